/*
 * One shared role record for the app, created on first request and read through getters.
 */
package com.weltazo.h5android.bean;

public class RoleInfo {

    /**
     * Public, so it can be read directly, but it stays null until getInstance is first called.
     */
    public static RoleInfo instance;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String zoneId;
    private String zoneName;
    private String balance;
    private int vip;
    private String partyName;


    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each creating one.
     */
    public static RoleInfo getInstance() {
        if (instance == null) {
            synchronized (RoleInfo.class) {
                if (instance == null) {
                    instance = new RoleInfo();
                }
            }
        }
        return instance;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public String getBalance() {
        return balance;
    }

    public int getVip() {
        return vip;
    }

    public String getPartyName() {
        return partyName;
    }
}
