/*
 * Serializable holder for one user's session id, uid and profile values: mobile, level, scores,
 * gender and name. Only sessionId and uid have getters.
 */
package com.rennoren.elite.modle;

import java.io.Serializable;

/**
 * The logged-in user, kept in the global cache by CurrentUserManager.
 */
public class userInfo implements Serializable {
    private String sessionId;
    private String uid;
    private String mobile;
    private int level;
    private int totalScore;
    private int remainderScore;
    private int gender;
    private String userName;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * This setter and the ones below have no matching getters, so these fields are written but
     * never read by this class.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public void setRemainderScore(int remainderScore) {
        this.remainderScore = remainderScore;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
