/*
 * Stand-in (not the real thing) for the maker's adx SDK entry point: it hands out the one adx
 * manager, whose settings the adx server would send; a test or the example sets them.
 */
package com.lannevel.adx.sdk;

public class AdTool {
    private static final AdTool adTool = new AdTool();
    private final AdxManager adxManager = new AdxManager();

    public static AdTool getAdTool() {
        return adTool;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }
}
