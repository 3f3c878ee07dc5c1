/*
 * Hosts an H5 game in a WebView and connects it to the QuickSDK login, logout, account-switch,
 * payment and exit callbacks. gameStart registers the notifiers and then initializes the SDK. A
 * successful init starts login, and the login result is exchanged with the backend for a
 * TaoYouUserInfo. That triggers a request for the game URL, which mHandler passes to the main
 * thread and which is loaded with a JsApi bridge attached. The page then calls back through
 * JsToAndroidInf to hide the loading view, report role data and start payments, while firstTime
 * limits the backend role upload to once after each login or account switch.
 */
package com.weltazo.h5android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.weltazo.h5android.bean.RoleInfo;
import com.weltazo.h5android.bean.TaoYouUserInfo;
import com.weltazo.h5android.utils.GameStringCallBack;
import com.weltazo.h5android.utils.HttpUtils;
import com.weltazo.h5android.utils.RequestMap;
import com.weltazo.h5android.webview.DWebView;
import com.weltazo.h5android.webview.JsApi;
import com.weltazo.h5android.webview.JsToAndroidInf;

import java.util.Calendar;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements JsToAndroidInf {

    private DWebView webView;
    /**
     * Full-screen loading view; it is shown again on logout and hidden by hideLoading.
     */
    private View loadingBackground;
    /**
     * Time in ms of the last accepted payByNative call; the starting 0 lets the first request
     * through.
     */
    private long lastClickTime = 0;
    /**
     * Message.what that routes a game URL from the HTTP callback to mHandler.
     */
    private static final int GAME_URL_TAG = 100;
    /**
     * Minimum gap in ms between accepted payment requests.
     */
    private final long PER_CLICK_TIME = 1000;

    /**
     * True until the first getRoleData call after a login or account switch; it gates the one-time
     * upRoleData upload.
     */
    private boolean firstTime = true;

    @Override
    protected void initView() {
        webView = findViewById(R.id.webView);
        loadingBackground = findViewById(R.id.view_loading);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_main;
    }

    /**
     * Asks the backend for the game URL using the RequestMap.gameUrl parameters. A non-null data
     * object is turned into the final URL by HttpUtils.transformUrl and sent to mHandler rather
     * than loaded here, so the WebView is only touched on mHandler's thread. Errors are only
     * logged, and the loading view stays up.
     */
    private void getGameUrl() {
        HashMap<String, String> hashMap = RequestMap.gameUrl();
        HttpUtils.get(UrlConstants.GET_GAME_URL, hashMap, new GameStringCallBack() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Log.i("TYMicroEnd", "onError: " + response + e.toString());
            }

            @Override
            public void onSuccess(Call call, JSONObject data, String ret) {
                if (data != null) {
                    String transformUrl = HttpUtils.transformUrl(data);
                    Log.i("TYMicroEnd", transformUrl);
                    //加载URL
                    Message message = new Message();
                    message.what = GAME_URL_TAG;
                    Bundle bundle = new Bundle();
                    bundle.putString("gameUrl", transformUrl);
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so handleMessage
     * runs on the main thread's Looper; only GAME_URL_TAG is acted on and other codes fall
     * through.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GAME_URL_TAG:
                    String gameUrl = msg.getData().getString("gameUrl");
                    loadGameUrl(gameUrl);
                    break;
            }
        }
    };

    /**
     * Creates a new JsApi that forwards page calls to this activity, loads the URL, and installs
     * the bridge and a client whose onPageFinished hides the loading view. It runs again after
     * each relogin, each time with a new JsApi and a new client.
     */
    private void loadGameUrl(String gameUrl) {
        //========数据通信
        JsApi mJsApi = new JsApi();
        mJsApi.setJsInterface(this);
        //注册到js中
        webView.loadUrl(gameUrl);
        webView.setJavascriptInterface(mJsApi);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(webView, url);
                hideLoading();
            }
        });
    }

    @Override
    protected void gameStart() {
        // Portrait orientation is set on the SDK before init.
        QuickSDK.getInstance().setIsLandScape(false);
        // Notifiers are registered before init so that the init result and every later callback
        // has a receiver.
        initQkNotifiers();
        // SDK初始化
        Sdk.getInstance().init(this, "YOUR_QUICKSDK_PRODUCT_CODE", "YOUR_QUICKSDK_PRODUCT_KEY");
    }

    /**
     * Chains one handler per SDK event. Login cancel and failure call quickLogin again, so the
     * login screen returns until a login succeeds. Logout shows the loading view, resets firstTime
     * and logs in again. An account switch resets firstTime and repeats the backend login. Payment
     * results only show a toast, and a successful exit finishes the activity.
     */
    private void initQkNotifiers() {
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {//初始化成功
                quickLogin();
            }

            @Override
            public void onFailed(String message, String trace) {//初始化失败
                showToast("初始化失败");
            }

        }).setLoginNotifier(new LoginNotifier() {// 设置QuickSDK登录回调，游戏进行处理

            // 登录成功
            @Override
            public void onSuccess(UserInfo userInfo) {

                // A null UserInfo is dropped without prompting another login.
                if (userInfo != null) {
                    getTaoYouAccount(userInfo);
                }
            }

            // 登录取消
            @Override
            public void onCancel() {
                runUiThreadToast("登录取消");
                // 游戏取消登录处理
                quickLogin();
            }

            // 登录失败
            @Override
            public void onFailed(String message, String trace) {
                runUiThreadToast("登录失败");
                // 游戏登录失败处理
                quickLogin();
            }

        }).setLogoutNotifier(new LogoutNotifier() {

            // 注销成功
            @Override
            public void onSuccess() {
                // Posted to the UI thread because it changes views.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        //重新加载页面
                        loadingBackground.setVisibility(View.VISIBLE);
                        initLoading();
                        // Reset so that the next getRoleData call uploads role data again for the
                        // new login.
                        firstTime = true;
                        quickLogin();
                    }
                });

            }

            // 注销失败
            @Override
            public void onFailed(String message, String trace) {
            }

        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {

            // 切换账号成功
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (userInfo != null) {
                    // Same reset as on logout, so the new account gets its own role upload.
                    firstTime = true;
                    getTaoYouAccount(userInfo);
                }
            }

            // 切换账号失败
            @Override
            public void onFailed(String message, String trace) {
            }

            // 切换账号取消
            @Override
            public void onCancel() {

            }

        }).setPayNotifier(new PayNotifier() {

            // 支付成功
            @Override
            public void onSuccess(String cpOrderID, String orderID,
                                  String extrasParams) {
                runUiThreadToast("支付成功");
            }

            // 支付取消
            @Override
            public void onCancel(String cpOrderID) {
                runUiThreadToast("支付取消");
            }

            // 支付失败
            @Override
            public void onFailed(String cpOrderID, String orderID,
                                 String extrasParams) {
                runUiThreadToast("支付失败");
            }

        }).setExitNotifier(new ExitNotifier() {

            // 退出成功
            @Override
            public void onSuccess() {
                // Only a reported successful exit closes the activity; a failed exit leaves it
                // open.
                finish();
            }

            // 退出失败
            @Override
            public void onFailed(String message, String trace) {
            }

        });
    }

    /**
     * Sends the SDK UID and token, the product code and the channel type from Extend to the
     * backend login. When data is non-null, Gson parses it into the shared
     * TaoYouUserInfo.instance, which payByNative and upRoleData read later. Only after that does
     * it fetch the game URL and report role info to the SDK. A null data object stops the flow
     * with the loading view still showing.
     */
    private void getTaoYouAccount(UserInfo userInfo) {
        String UID = userInfo.getUID();
        String token = userInfo.getToken();
        HashMap<String, String> hashMap = RequestMap.quickSDKLogin(this, token, "YOUR_QUICKSDK_PRODUCT_CODE", UID,
                                                                   String.valueOf(Extend.getInstance().getChannelType()));
        HttpUtils.post(UrlConstants.QUICK_LOGIN, hashMap, new GameStringCallBack() {
            @Override
            public void onSuccess(Call call, JSONObject data, String ret) {
                Log.i("TYMicroEnd", ret);
                if (data != null) {
                    //解析json
                    Gson gson = new Gson();
                    TaoYouUserInfo.instance = gson.fromJson(data.toString(), TaoYouUserInfo.class);
                    getGameUrl();
                    upRoleInfo();
                }
            }

        });
    }

    // 调起QuickSDK登录
    private void quickLogin() {
        User.getInstance().login(this);
    }

    /**
     * Builds the SDK role from the RoleInfo singleton and a one-unit order, then starts the SDK
     * payment; the result arrives on the PayNotifier. payMoney must parse as a double, or
     * Double.valueOf throws.
     */
    private void pay(String gorderno, String productId, String roleName, String gameArea, String productName,
                     String payMoney) {
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(RoleInfo.getInstance().getZoneId());
        gameRoleInfo.setServerName(RoleInfo.getInstance().getZoneName());
        gameRoleInfo.setGameRoleName(RoleInfo.getInstance().getRoleName());
        gameRoleInfo.setGameRoleID(RoleInfo.getInstance().getRoleId());
        gameRoleInfo.setGameUserLevel(String.valueOf(RoleInfo.getInstance().getRoleLevel()));
        gameRoleInfo.setVipLevel("1");
        gameRoleInfo.setGameBalance(RoleInfo.getInstance().getBalance());
        gameRoleInfo.setPartyName("默认");

        OrderInfo orderInfo = new OrderInfo();
        // 游戏订单号
        orderInfo.setCpOrderID(gorderno);
        // 商品名
        orderInfo.setGoodsName(productName);
        // 购买的商品数量
        orderInfo.setCount(1);
        // 商品金额，单位元
        orderInfo.setAmount((Double.valueOf(payMoney) / 100));
        // 游戏商品的ID
        orderInfo.setGoodsID(productId);
        // 透传参数，支付结果通知成功时原样通知游戏
        orderInfo.setExtrasParams(roleName);
        // 调用支付接口
        Payment.getInstance().pay(this, orderInfo, gameRoleInfo);
    }

    /**
     * Reports a role made of literal values to the SDK right after the backend login, before the
     * page has supplied role data. The same object is passed first with the flag true and then
     * with it false.
     */
    private void upRoleInfo() {
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID("1"); // 所属游戏区服ID 数字
        gameRoleInfo.setServerName("demo 1");// 所属游戏区服名称
        gameRoleInfo.setGameRoleName("demoNo.1");// 角色名称
        gameRoleInfo.setGameRoleID("1121121");// 角色ID(游戏中的ID)
        gameRoleInfo.setGameBalance("1");// 角色游戏币
        gameRoleInfo.setVipLevel("1"); // VIP等级(数字)
        gameRoleInfo.setGameUserLevel("1");// 角色等级(数字)
        gameRoleInfo.setPartyName("无帮派"); // 所属帮派(无为"无帮派")
        gameRoleInfo.setRoleCreateTime("1473141432");// 角色创建时间(10位时间戳秒为单位)
        gameRoleInfo.setPartyId("1");// 帮派Id
        gameRoleInfo.setGameRoleGender("男");// 性别(男或者女)
        gameRoleInfo.setGameRolePower("110");// 角色战力(数字)
        gameRoleInfo.setPartyRoleId("1");// 帮派角色Id
        gameRoleInfo.setPartyRoleName("帮主");// 帮派角色
        gameRoleInfo.setProfessionId("1");// 职业ID(数字)
        gameRoleInfo.setProfession("法师");// 职业
        gameRoleInfo.setFriendlist("无");// 好友列表

        User.getInstance().setGameRoleInfo(MainActivity.this, gameRoleInfo, true);
        User.getInstance().setGameRoleInfo(MainActivity.this, gameRoleInfo, false);
    }

    /**
     * Same report as upRoleInfo, but zone, name, id, balance and level come from RoleInfo, so it
     * reflects what the page last stored there; the other fields stay literal.
     */
    private void upRoleInfoLast() {
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(RoleInfo.getInstance().getZoneId()); // 所属游戏区服ID 数字
        gameRoleInfo.setServerName(RoleInfo.getInstance().getZoneName());// 所属游戏区服名称
        gameRoleInfo.setGameRoleName(RoleInfo.getInstance().getRoleName());// 角色名称
        gameRoleInfo.setGameRoleID(RoleInfo.getInstance().getRoleId());// 角色ID(游戏中的ID)
        gameRoleInfo.setGameBalance(RoleInfo.getInstance().getBalance());// 角色游戏币
        gameRoleInfo.setVipLevel("1"); // VIP等级(数字)
        gameRoleInfo.setGameUserLevel(String.valueOf(RoleInfo.getInstance().getRoleLevel()));// 角色等级(数字)
        gameRoleInfo.setPartyName("无帮派"); // 所属帮派(无为"无帮派")
        gameRoleInfo.setRoleCreateTime("1473141432");// 角色创建时间(10位时间戳秒为单位)
        gameRoleInfo.setPartyId("1");// 帮派Id
        gameRoleInfo.setGameRoleGender("男");// 性别(男或者女)
        gameRoleInfo.setGameRolePower("1");// 角色战力(数字)
        gameRoleInfo.setPartyRoleId("1");// 帮派角色Id
        gameRoleInfo.setPartyRoleName("帮主");// 帮派角色
        gameRoleInfo.setProfessionId("1");// 职业ID(数字)
        gameRoleInfo.setProfession("默认职业");// 职业
        gameRoleInfo.setFriendlist("无");// 好友列表
        User.getInstance().setGameRoleInfo(MainActivity.this, gameRoleInfo, true);
        User.getInstance().setGameRoleInfo(MainActivity.this, gameRoleInfo, false);
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideDialogLoading();
                if (loadingBackground != null) {
                    if (loadingBackground.getVisibility() == View.VISIBLE) {
                        loadingBackground.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    @Override
    public void payByNative(final String gorderno, final String productId, final String roleName, final String gameArea
            , final String productName, final String payMoney) {
        // Calls less than 1000 ms after the last accepted one are dropped. With lastClickTime at
        // 5000, a call at 5800 is ignored, while one at 6001 goes through and becomes the new
        // mark. The mark is set before the request, so a failed order still blocks retries for a
        // second.
        long currTime = Calendar.getInstance().getTimeInMillis();
        // 防止重复点击下单
        if ((currTime - lastClickTime) > PER_CLICK_TIME) {
            lastClickTime = currTime;
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("ty_ctoken", TaoYouUserInfo.getInstance().getTy_ctoken());
            hashMap.put("ty_cid", TaoYouUserInfo.getInstance().getTy_cid());
            hashMap.put("gopenid", TaoYouUserInfo.getInstance().getGopenid());
            hashMap.put("tpfCode", "QUICK");
            hashMap.put("gc", TaoYouApplication.gc);
            hashMap.put("gorderno", gorderno);
            hashMap.put("productId", productId);
            hashMap.put("payMoney", payMoney);
            hashMap.put("gameArea", gameArea);
            hashMap.put("roleName", roleName);
            hashMap.put("roleLevel", "" + RoleInfo.getInstance().getRoleLevel());
            hashMap.put("productName", productName);
            hashMap.put("productNum", "" + 1);
            HttpUtils.post(UrlConstants.QUICK_OREDER, hashMap, new GameStringCallBack() {
                @Override
                public void onSuccess(Call call, JSONObject data, String ret) {
                    if ("0".equals(ret)) {
                        pay(gorderno, productId, roleName, gameArea, productName, payMoney);
                    }
                }
            });

        }
    }

    @Override
    public void getRoleData(String jsonObject) {
        upRoleInfoLast();
        if (firstTime) {
            upRoleData();
            firstTime = false;
        }

    }

    /**
     * Posts the RoleInfo fields together with the TaoYouUserInfo credentials, the game code and
     * tpfCode as scope; time is the current epoch in milliseconds. The response is only logged.
     * Because firstTime is cleared right after this call, a failed upload is not retried until the
     * next login.
     */
    private void upRoleData() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ty_ctoken", TaoYouUserInfo.getInstance().getTy_ctoken());
        hashMap.put("ty_cid", TaoYouUserInfo.getInstance().getTy_cid());
        hashMap.put("gameCode", TaoYouApplication.gc);
        hashMap.put("ty_cscope", TaoYouApplication.tpfCode);
        hashMap.put("roleId", String.valueOf(RoleInfo.getInstance().getRoleId()));
        hashMap.put("roleName", RoleInfo.getInstance().getRoleName());
        hashMap.put("roleLevel", String.valueOf(RoleInfo.getInstance().getRoleLevel()));
        hashMap.put("zoneId", String.valueOf(RoleInfo.getInstance().getZoneId()));
        hashMap.put("zoneName", RoleInfo.getInstance().getZoneName());
        hashMap.put("balance", String.valueOf(RoleInfo.getInstance().getBalance()));
        hashMap.put("vip", String.valueOf(RoleInfo.getInstance().getVip()));
        hashMap.put("partyName", RoleInfo.getInstance().getPartyName());
        hashMap.put("time", "" + System.currentTimeMillis());
        HttpUtils.post(UrlConstants.UP_ROLE_DATA, hashMap, new GameStringCallBack() {
            @Override
            public void onSuccess(Call call, JSONObject data, String ret) {
                Log.i("TYMicroEnd", "upRoleData==onSuccess: " + ret);
            }
        });
    }
}
