package com.valretix.plugins.factory;

import java.util.Map;

/**
 * 接收渠道表的对象, 由 ChannelTower 注入
 */
public interface ITelevision {

    /** 广告类型, ChannelType 中的常量 */
    String televisionType();

    /** 平台名 -> 适配器类名 */
    Map getConfigBox();
}
