package org.cocos2dx.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs {@link #doInBackground} on a background thread. {@link #onPreExecute} runs on the caller's thread;
 * {@link #onProgress}, {@link #onBackgroundError} and {@link #onPostExecute} run on the main looper, the last
 * only while the task is not cancelled.
 */
public abstract class AsyncTask<Params, Progress, Result> {
    /**
     * Daemon threads never keep the JVM alive for an unfinished task. The cached pool reuses idle
     * threads and adds one per concurrent task.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "AsyncTask");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by cancel on any thread and read on the main looper; volatile makes the write
     * visible there.
     */
    private volatile boolean cancelled;

    protected abstract Result doInBackground(Params params) throws Exception;

    protected abstract void onBackgroundError(Exception e);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgress(Progress progress) {
    }

    protected void onCancelled() {
    }

    protected void publishProgress(Progress progress) {
        mainHandler.post(() -> onProgress(progress));
    }

    public AsyncTask<Params, Progress, Result> execute() {
        return execute(null);
    }

    public AsyncTask<Params, Progress, Result> execute(Params params) {
        // Runs synchronously, so it has finished before doInBackground can start.
        onPreExecute();
        EXECUTOR.execute(() -> {
            try {
                Result result = doInBackground(params);
                mainHandler.post(() -> {
                    // Checked when the result is delivered, so a cancel after doInBackground
                    // returned still skips it. Errors are delivered even when cancelled.
                    if (!cancelled) {
                        onPostExecute(result);
                    }
                });
            } catch (Exception e) {
                mainHandler.post(() -> onBackgroundError(e));
            }
        });
        return this;
    }

    /** Marks the task cancelled, so that {@link #onPostExecute} is skipped; it does not call {@link #onCancelled}. */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
