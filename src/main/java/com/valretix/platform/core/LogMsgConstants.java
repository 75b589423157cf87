/*
 * Builds shared log text; getParameterEmptyLogger("appKey") yields "The param appKey is empty."
 */
package com.valretix.platform.core;

/**
 * 日志和错误回调用到的提示语
 */
public final class LogMsgConstants {

    private LogMsgConstants() {
    }

    public static String getParameterEmptyLogger(String paramName) {
        return "The param " + paramName + " is empty.";
    }
}
