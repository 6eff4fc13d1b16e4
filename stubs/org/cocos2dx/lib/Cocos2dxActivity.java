/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity, which is not rebuilt here: a plain Activity that
 * keeps the context for the engine's static helpers and answers whether ads were bought.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only keeps the context; the engine's activity also builds its GL view.
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public void setEnableVirtualButton(boolean value) {
        // The engine's own view hides the navigation buttons; there is no engine view here.
    }

    public void setKeepScreenOn(boolean value) {
        if (value) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static Context getContext() {
        return sContext;
    }

    /** True once ads were bought: the "isAdPurchased" flag in the preferences named after the package. */
    public static boolean checkAd() {
        return sContext != null
                && sContext.getSharedPreferences(sContext.getPackageName(), 0).getBoolean("isAdPurchased", false);
    }
}
