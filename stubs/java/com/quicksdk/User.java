// Stand-in for the QuickSDK channel SDK, which can't be had here.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {

    private static final User INSTANCE = new User();

    public static User getInstance() {
        return INSTANCE;
    }

    /** Signs in the local test player, with a fresh token each time. */
    public void login(Activity activity) {
        Log.i("QuickSDK", "login");
        QuickSDK.getInstance().getLoginNotifier().onSuccess(new UserInfo("local-player", UUID.randomUUID().toString()));
    }

    /** The role is accepted and logged. */
    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateRole) {
        Log.i("QuickSDK", "setGameRoleInfo " + gameRoleInfo);
    }
}
