// Stand-in for the QuickSDK channel SDK, which can't be had here.
package com.quicksdk;

public class Extend {

    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    /** The channel of this stand-in. */
    public int getChannelType() {
        return 0;
    }
}
