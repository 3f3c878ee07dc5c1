/*
 * Holds the backend endpoints as compile-time string constants. Every endpoint except ITOYO_URL is
 * BASE_URL plus a path, so changing BASE_URL moves all of them together; the split YJLOGIN literal
 * joins into a single constant at compile time.
 */
package com.weltazo.h5android;

public class UrlConstants {

    /*联网环境*/
    public static final String BASE_URL = "https://api.h5game.example:8062/";
    /*获取游戏url*/
    public static final String GET_GAME_URL = BASE_URL + "sdk/app/login/game/getGtoken.shtml";
    /*快速登录获取account*/
    public static final String QUICK_LOGIN = BASE_URL + "app/passport/quick/loginQuick.shtml";
    /*快速游戏下单*/
    public static final String QUICK_OREDER = BASE_URL + "app/quick/pay/preWapGameOrder.shtml";
    /*上报角色信息*/
    public static final String UP_ROLE_DATA = BASE_URL + "sdk/app/login/game/updCpUserRole.shtml";
    /*itoyo url*/
    public static final String ITOYO_URL = "http://m.h5game.example/";
    /*亿杰登录*/
    public static final String YJLOGIN = BASE_URL + "app/passport/yijie/loginYijie" +
                                         ".shtml";

    /*亿杰验证订单信息*/
    public static final String GET_YJ_ORDER_MSG = BASE_URL + "app/pay/yijie/handleOrder.shtml";

}
