/*
 * Holds the session identifiers ty_ctoken, ty_cid and gopenid in one process-wide instance that
 * the request builders read. Each field stays null until its setter is called.
 */
package com.weltazo.h5android.bean;

public class TaoYouUserInfo {

    public static TaoYouUserInfo instance;
    private String ty_ctoken;
    private String ty_cid;
    private String gopenid;


    /**
     * Creates the instance lazily, checking for null again inside the class lock so that two
     * threads arriving together do not each build one.
     */
    public static TaoYouUserInfo getInstance() {
        if (instance == null) {
            synchronized (TaoYouUserInfo.class) {
                if (instance == null) {
                    instance = new TaoYouUserInfo();
                }
            }
        }
        return instance;
    }

    public String getTy_ctoken() {
        return ty_ctoken;
    }

    public void setTy_ctoken(String ty_ctoken) {
        this.ty_ctoken = ty_ctoken;
    }

    public String getTy_cid() {
        return ty_cid;
    }

    public void setTy_cid(String ty_cid) {
        this.ty_cid = ty_cid;
    }

    public String getGopenid() {
        return gopenid;
    }

    public void setGopenid(String gopenid) {
        this.gopenid = gopenid;
    }
}
