/*
 * Error kinds; each one's public code is its ordinal, 0 through 7.
 */
package com.valretix;

/**
 * 聚合SDK的错误类型; 对外的错误码是 ordinal(), 顺序不可调整
 */
public enum ValretixAdsError {
    INITIALIZE_FAILED,
    INVALID_ARGUMENT,
    CONFIG_ERROR,
    REQUEST_CONFIG_FAILED,
    ACTIVITY_ERROR,
    SHOW_ERROR,
    THIRD_PARTY_ERROR,
    INTERNAL_ERROR
}
