/*
 * Plain mutable holder for one account: its identifiers, session id, the server's display flags
 * and the current role level. Strings start as empty and ints as zero, so an unset field never
 * reads as null unless a setter is handed null.
 */
package com.fennerix.proxy.framework.util;

/**
 * The logged-in account as the SDK server describes it, with the password it was opened with.
 */
public class UserData {
    private String uid = "";
    private String passport = "";
    private String password = "";
    private String sessionid = "";
    private int review;
    private int fbBut;
    /**
     * Threshold for the float menu's money item, set against user_roleLevel: in FloatTest, with
     * this at 10 and the level at 5 the item is hidden, and once enterGame sets the level to 10 it
     * shows.
     */
    private int wapPayRoleLevel;
    /**
     * Overwritten by WDSdk.enterGame and roleUpLevel with the role's level whenever a UserData
     * exists.
     */
    private int user_roleLevel;
    private String fbHomeUrl = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public int getReview() {
        return review;
    }

    public void setReview(int review) {
        this.review = review;
    }

    public int getFbBut() {
        return fbBut;
    }

    public void setFbBut(int fbBut) {
        this.fbBut = fbBut;
    }

    public int getWapPayRoleLevel() {
        return wapPayRoleLevel;
    }

    public void setWapPayRoleLevel(int wapPayRoleLevel) {
        this.wapPayRoleLevel = wapPayRoleLevel;
    }

    public int getUser_roleLevel() {
        return user_roleLevel;
    }

    public void setUser_roleLevel(int user_roleLevel) {
        this.user_roleLevel = user_roleLevel;
    }

    public String getFbHomeUrl() {
        return fbHomeUrl;
    }

    public void setFbHomeUrl(String fbHomeUrl) {
        this.fbHomeUrl = fbHomeUrl;
    }

    /**
     * Leaves out the password, so the result can be logged without it.
     */
    @Override
    public String toString() {
        return "uid:" + uid + " passport:" + passport + " sessionid:" + sessionid + " review:" + review
                + " fbBut:" + fbBut + " wapPayRoleLevel:" + wapPayRoleLevel + " user_roleLevel:" + user_roleLevel
                + " fbHomeUrl:" + fbHomeUrl;
    }
}
