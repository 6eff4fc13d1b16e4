/* Stand-in for Play Core's AppUpdateInfo, which cannot be had here: whether an update is out and how it may be applied. */
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.AppUpdateType;

public final class AppUpdateInfo {
    private final int updateAvailability;
    private final boolean immediateAllowed;

    AppUpdateInfo(int updateAvailability, boolean immediateAllowed) {
        this.updateAvailability = updateAvailability;
        this.immediateAllowed = immediateAllowed;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    /**
     * Flexible updates are never allowed here; only IMMEDIATE can be.
     */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return immediateAllowed && appUpdateType == AppUpdateType.IMMEDIATE;
    }
}
