package com.valretix.core.strategy.driver.clock;

public interface IClockGuard {

    /**
     * @param alarmEvent 2 配置超时, 4 加载超时, 8 展示超时, 16 空闲
     */
    void onAlarm(int alarmEvent);
}
