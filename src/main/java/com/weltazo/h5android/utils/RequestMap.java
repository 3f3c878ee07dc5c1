/*
 * Builds the parameter maps for the login, game-URL and payment requests. Each map mixes caller
 * arguments with static values from TaoYouApplication and the session fields held by
 * TaoYouUserInfo. gameUrl and getPayMsg read that session, so they carry real identifiers only
 * after its setters have run. Before then the HashMap just stores null for those keys.
 */
package com.weltazo.h5android.utils;

import android.content.Context;

import com.weltazo.h5android.TaoYouApplication;
import com.weltazo.h5android.bean.TaoYouUserInfo;

import java.util.HashMap;

public class RequestMap {

    public static HashMap<String, String> quickSDKLogin(Context context, String token, String productCode, String uid, String channelCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("productCode", productCode);
        map.put("uid", uid);
        map.put("channelCode", channelCode);

        // The device fields come from Utils. This login map takes tpfCodeAll, while getPayMsg
        // takes tpfCode.
        map.put("gc", TaoYouApplication.gc);
        map.put("tpfCode", TaoYouApplication.tpfCodeAll);
        map.put("device", Utils.getModel());
        map.put("system", Utils.getSystem());
        map.put("IMEI", Utils.getIdenty(context));
        map.put("mac", Utils.getMacAddress());

        return map;
    }

    public static HashMap<String, String> gameUrl() {
        HashMap<String, String> map = new HashMap<>();
        map.put("gc", TaoYouApplication.gc);
        map.put("ty_cid", TaoYouUserInfo.getInstance().getTy_cid());
        map.put("ty_ctoken", TaoYouUserInfo.getInstance().getTy_ctoken());
        map.put("gopenid", TaoYouUserInfo.getInstance().getGopenid());
        return map;
    }


    public static HashMap<String, String> getPayMsg(String gorderno, String payMoney, String product_name) {

        HashMap<String, String> map = new HashMap<>();
        map.put("tpfCode", TaoYouApplication.tpfCode);
        map.put("pscodeEnum", "USIOYO");
        map.put("gc", TaoYouApplication.gc);
        map.put("ty_ctoken", TaoYouUserInfo.getInstance().getTy_ctoken());
        map.put("ty_cid", TaoYouUserInfo.getInstance().getTy_cid());
        map.put("gopenid", TaoYouUserInfo.getInstance().getGopenid());
        map.put("gameOrderNo", gorderno);
        // The current time as epoch milliseconds, written as a decimal string.
        map.put("time", String.valueOf(System.currentTimeMillis()));
        map.put("unitPrice", payMoney);
        map.put("itemName", product_name);
        // Each order is sent as one unit priced at payMoney, with the discount fixed at zero.
        map.put("count", "1");
        map.put("ty_payDiscount", "0");

        return map;
    }
}
