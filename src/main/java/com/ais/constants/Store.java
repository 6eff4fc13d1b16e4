package com.ais.constants;

/** This build's store id. */
public class Store {
    /**
     * Not final, so this String is not a compile-time constant inlined into the classes that read
     * it.
     */
    public static String id = "1";
}
