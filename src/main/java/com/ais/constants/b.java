package com.ais.constants;

/** This build's store id. */
public class b {
    public static String a = "1";
}
