package com.mirorio.cmd;

/**
 * 设备命令管理器的公共接口
 */
public interface ICmdManager {
}
