package com.ais.constants;

import org.cocos2dx.lib.AISCommon;

/** This build's consent switch. */
public class a {
    public static void a() {
        AISCommon.enableGDPR = false;
    }
}
