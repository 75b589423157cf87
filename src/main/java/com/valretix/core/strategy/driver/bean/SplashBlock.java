/*
 * Mutable data holder for one splash ad block's settings: its own id and name, a rate, a show
 * limit and show count, an ads version, a third-party network name and block id, an app key and
 * app secret, a priority flag and an index. It has no logic; each field has one plain getter and
 * one plain setter, and nothing here checks or links the values.
 */
package com.valretix.core.strategy.driver.bean;

public class SplashBlock {
    private String ourBlockID;
    private String blockIdName;
    /**
     * Stored as given, with no range check.
     */
    private double rate;
    /**
     * Both counters start at -1 rather than Java's default 0; only their setters change them.
     */
    private int ourShowLimit = -1;
    private int showNumber = -1;
    /**
     * Starts at 1, unlike the other numeric fields.
     */
    private int adsVersion = 1;
    private String thirdPartyName;
    private String thirdPartyBlockID;
    private String appKey;
    private String appSecret;
    /**
     * Defaults to false; its accessors are named isPriority and setPriority, so the bean property
     * reads as "priority".
     */
    private boolean isPriority;
    /**
     * Starts at 0 until setIndex is called.
     */
    private int index = 0;

    public String getOurBlockID() {
        return ourBlockID;
    }

    public void setOurBlockID(String ourBlockID) {
        this.ourBlockID = ourBlockID;
    }

    public String getBlockIdName() {
        return blockIdName;
    }

    public void setBlockIdName(String blockIdName) {
        this.blockIdName = blockIdName;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public int getOurShowLimit() {
        return ourShowLimit;
    }

    public void setOurShowLimit(int ourShowLimit) {
        this.ourShowLimit = ourShowLimit;
    }

    public int getShowNumber() {
        return showNumber;
    }

    public void setShowNumber(int showNumber) {
        this.showNumber = showNumber;
    }

    public int getAdsVersion() {
        return adsVersion;
    }

    public void setAdsVersion(int adsVersion) {
        this.adsVersion = adsVersion;
    }

    public String getThirdPartyName() {
        return thirdPartyName;
    }

    public void setThirdPartyName(String thirdPartyName) {
        this.thirdPartyName = thirdPartyName;
    }

    public String getThirdPartyBlockID() {
        return thirdPartyBlockID;
    }

    public void setThirdPartyBlockID(String thirdPartyBlockID) {
        this.thirdPartyBlockID = thirdPartyBlockID;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public boolean isPriority() {
        return isPriority;
    }

    public void setPriority(boolean priority) {
        isPriority = priority;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
