package com.valretix.aggregate;

/**
 * 聚合模块的渠道清单, 每个渠道对应 com.valretix.factory.<渠道>ChannelFactory
 */
public final class BuildConfig {

    public static final String[] CHANNEL = {"Alliance", "Baidu", "GDT", "Kuaishou", "Mobvista", "Oneway",
            "QYS", "Sigmob", "Toutiao"};
}
