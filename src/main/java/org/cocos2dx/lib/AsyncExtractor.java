/*
 * Extracts every entry of a zip file into an output folder on the AsyncTask worker thread. When
 * extraction finishes, the listener is called on the main looper; if reading or writing threw, the
 * failure is logged with the file name instead. Entries are written under outputDir by their
 * stored names, and parent folders are created first.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.Log;

import org.cocos2dx.async.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unzips a downloaded file into a folder in the background, then tells its listener. */
public class AsyncExtractor extends AsyncTask<Void[], Void, Void> {
    public interface OnCompleted {
        void onComplete();
    }

    private final String zipFilePath;
    private final String outputDir;
    private final String fileName;
    private OnCompleted listener;

    public AsyncExtractor(String zipFilePath, String outputDir, Context context, String fileName) {
        this.zipFilePath = zipFilePath;
        this.outputDir = outputDir;
        this.fileName = fileName;
    }

    public void setOnCompletedListner(OnCompleted listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void[] params) throws Exception {
        // Each read copies at most 10240 bytes of the current entry.
        byte[] buffer = new byte[10240];
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFilePath))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(outputDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // A file entry may come without a directory entry before it, so its parent folders
                // are created here.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int count;
                    // read returns -1 at the end of the current entry, not at the end of the
                    // archive, so each pass of the outer loop copies exactly one entry.
                    while ((count = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onBackgroundError(Exception e) {
        Log.e("AsyncExtractor", "Unzipping " + fileName + " failed", e);
    }

    /**
     * Runs only if cancel() was not called. With no listener set, the notice is skipped.
     */
    @Override
    protected void onPostExecute(Void result) {
        if (listener != null) {
            listener.onComplete();
        }
    }
}
