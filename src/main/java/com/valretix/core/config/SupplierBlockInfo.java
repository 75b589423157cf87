package com.valretix.core.config;

import com.valretix.core.strategy.driver.bean.SplashBlock;

/**
 * 一个三方广告位的配置
 */
public class SupplierBlockInfo {
    private final String thirdPartyName;
    private final String thirdPartyAppKey;
    private final String thirdPartyAppSecret;
    private final String thirdPartyBlockId;
    private final String ourBlockId;

    public SupplierBlockInfo(SplashBlock block) {
        this.thirdPartyName = block.getThirdPartyName();
        this.thirdPartyAppKey = block.getAppKey();
        this.thirdPartyAppSecret = block.getAppSecret();
        this.thirdPartyBlockId = block.getThirdPartyBlockID();
        this.ourBlockId = block.getOurBlockID();
    }

    public String getThirdPartyName() {
        return thirdPartyName;
    }

    public String getThirdPartyAppKey() {
        return thirdPartyAppKey;
    }

    public String getThirdPartyAppSecret() {
        return thirdPartyAppSecret;
    }

    public String getThirdPartyBlockId() {
        return thirdPartyBlockId;
    }

    public String getOurBlockId() {
        return ourBlockId;
    }
}
