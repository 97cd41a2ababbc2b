/*
 * Stores alarm times as longs in the "warning_sp" store, putting a fixed prefix before each caller
 * key, and returns -1 for any key never set.
 */
package com.mirorio.utils;

import android.content.Context;

import com.gizwits.energy.android.lib.utils.BaseSPUtil;

public class WarningSpUtils extends BaseSPUtil {
    private static final String PER_KEY_AIR_INDICATOR_OVER_THRESHOLD = "airIndicatorOverThreshold_";

    public WarningSpUtils(Context context) {
        super(context, "warning_sp");
    }

    public void setAirIndicatorOverThresholdTime(String key, long ms) {
        putLong(PER_KEY_AIR_INDICATOR_OVER_THRESHOLD + key, ms);
    }

    /**
     * 获取警报时间
     */
    public long getAirIndicatorOverThresholdTime(String key) {
        return getLong(PER_KEY_AIR_INDICATOR_OVER_THRESHOLD + key, -1);
    }
}
