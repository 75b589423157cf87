package com.valretix.adutil.parser;

import java.io.Serializable;

/**
 * 原生广告加上自渲染模版需要的数据
 */
public class NativeCustomBean implements Serializable {

    private final String ourBlockId;
    private final NativeAdBean nativeAdBean;
    private final String templatePath;
    private final String showTime;
    private final String score;
    private final String actionText;

    public NativeCustomBean(String ourBlockId, NativeAdBean nativeAdBean, String templatePath,
                            String time, String score, String actionText) {
        this.ourBlockId = ourBlockId;
        this.nativeAdBean = nativeAdBean;
        this.templatePath = templatePath;
        this.showTime = time;
        this.score = score;
        this.actionText = actionText;
    }

    public String getOurBlockId() {
        return ourBlockId;
    }

    public NativeAdBean getNativeAdBean() {
        return nativeAdBean;
    }

    public String getTemplatePath() {
        return templatePath;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getScore() {
        return score;
    }

    public String getActionText() {
        return actionText;
    }
}
