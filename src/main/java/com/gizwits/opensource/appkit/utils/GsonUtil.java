package com.gizwits.opensource.appkit.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.Strictness;

/**
 * 解析设备 "data" 数据节点文本的 Gson
 */
public final class GsonUtil {

    /**
     * The node's text is the map's toString ({key=value, ...}), which only a lenient reader
     * accepts.
     */
    public static Gson createSecurityGson() {
        return new GsonBuilder().setStrictness(Strictness.LENIENT).create();
    }
}
