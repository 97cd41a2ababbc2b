/*
 * Writes a single datapoint: name and value go into a one-entry map, which is passed to
 * device.write with the next serial number from a process-wide counter.
 */
package com.mirorio.cmd;

import com.gizwits.gizwifisdk.api.GizWifiDevice;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 向设备写一个数据点，每条命令使用新的序号
 */
public final class CmdSender {

    /**
     * Starts at 0, so the first command carries 1; because it is atomic, concurrent senders get
     * distinct numbers.
     */
    private static final AtomicInteger sn = new AtomicInteger();

    public static void sendCmd(GizWifiDevice device, String name, Object value) {
        ConcurrentHashMap<String, Object> data = new ConcurrentHashMap<>();
        data.put(name, value);
        device.write(data, sn.incrementAndGet());
    }
}
