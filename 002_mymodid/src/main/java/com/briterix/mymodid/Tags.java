/*
 * Constant mod identifier, version and display name strings, shared statically.
 */
package com.briterix.mymodid;

public class Tags {

    public static final String MODID = "hbm";
    public static final String VERSION = "3.0.0";
    public static final String MODNAME = "NTM-Extended-1.12.2";

    /**
     * Private constructor prevents instantiation.
     */
    private Tags() {

    }

}
