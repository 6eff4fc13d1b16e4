/*
 * Stand-in for Play Core's AppUpdateManager, which cannot be had here: there is no update unless a test
 * published one with publishUpdate(true); then an immediate update is offered and starting it opens
 * the store's update screen (action "com.google.android.play.core.UPDATE", package of the app).
 */
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

public class AppUpdateManager {
    private static final String ACTION_UPDATE = "com.google.android.play.core.UPDATE";

    private static volatile boolean updatePublished;

    AppUpdateManager() {
    }

    /* Test hook: whether the store has an update for the app (none by default). */
    public static void publishUpdate(boolean available) {
        updatePublished = available;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        boolean available = updatePublished;
        return Task.forResult(new AppUpdateInfo(
                available ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE,
                available));
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity,
            int requestCode) throws IntentSender.SendIntentException {
        if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE
                || !info.isUpdateTypeAllowed(appUpdateType)) {
            return false;
        }
        activity.startActivityForResult(new Intent(ACTION_UPDATE).setPackage(activity.getPackageName()),
                requestCode);
        return true;
    }
}
