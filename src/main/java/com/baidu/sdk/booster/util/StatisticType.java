/*
 * Holds one statistic category, UE_STATISTIC, and no other constants.
 */
package com.baidu.sdk.booster.util;

public enum StatisticType {
    UE_STATISTIC
}
