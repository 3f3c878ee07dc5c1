/*
 * Constant codes read elsewhere; gc becomes the gameCode parameter of the game URL.
 */
package com.weltazo.h5android;

import android.app.Application;

public class TaoYouApplication extends Application {

    /*游戏编码*/
    public static final String gc = "YOUR_GAME_CODE";
    /*渠道编码*/
    public static final String tpfCode = "QUICK";
    /*登录渠道编码*/
    public static final String tpfCodeAll = "QUICK";
}
