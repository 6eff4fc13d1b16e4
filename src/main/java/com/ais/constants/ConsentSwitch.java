package com.ais.constants;

import org.cocos2dx.lib.AISCommon;

/** This build's consent switch. */
public class ConsentSwitch {
    /**
     * Only code that reads enableGDPR after this call sees it off.
     */
    public static void apply() {
        AISCommon.enableGDPR = false;
    }
}
