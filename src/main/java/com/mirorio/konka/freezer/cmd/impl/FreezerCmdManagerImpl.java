/*
 * Turns each setting call into one CmdSender.sendCmd on the bound device, with the matching
 * OperableField name as the key and the argument as the value. No value is checked or converted
 * here. These calls leave any FreezerStatus instance untouched.
 */
package com.mirorio.konka.freezer.cmd.impl;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.mirorio.cmd.CmdSender;
import com.mirorio.konka.freezer.bean.FreezerStatus;
import com.mirorio.konka.freezer.cmd.IFreezerCmdManager;

public class FreezerCmdManagerImpl implements IFreezerCmdManager {
    /**
     * Target of every command; it is set once in the constructor and never replaced.
     */
    private GizWifiDevice device;

    public FreezerCmdManagerImpl(GizWifiDevice device) {
        this.device = device;
    }

    @Override
    public void setPowerOn(boolean on) {
        CmdSender.sendCmd(device, FreezerStatus.OperableField.POWER.getFieldName(), on);
    }

    @Override
    public void setChildLock(boolean lockOn) {
        CmdSender.sendCmd(device, FreezerStatus.OperableField.CHILD_LOCK.getFieldName(), lockOn);
    }

    @Override
    public void setFreshRoomPowerOff(boolean off) {
        // The flag goes out as is under OnOff_FreshRoom, so passing true writes true to that data
        // point.
        CmdSender.sendCmd(device, FreezerStatus.OperableField.FRESH_ROOM_POWER.getFieldName(), off);
    }

    @Override
    public void setVariableRoomPowerOff(boolean off) {
        CmdSender.sendCmd(device, FreezerStatus.OperableField.VARIABLE_ROOM_POWER.getFieldName(), off);
    }

    @Override
    public void setFreshRoomTargetTemperature(int temperature) {
        // The value is passed through without being compared to FRESH_ROOM_MIN_TEMPERATURE.
        CmdSender.sendCmd(device, FreezerStatus.OperableField.TEMPERATURE_TARGET_FRESH_ROOM.getFieldName(), temperature);
    }

    @Override
    public void setFreezerRoomTargetTemperature(int temperature) {
        CmdSender.sendCmd(device, FreezerStatus.OperableField.TEMPERATURE_TARGET_FREEZER_ROOM.getFieldName(), temperature);
    }

    @Override
    public void setPurifyLevel(int level) {
        CmdSender.sendCmd(device, FreezerStatus.OperableField.PURIFY_STATUS.getFieldName(), level);
    }

    @Override
    public void setWorkMode(int mode) {
        CmdSender.sendCmd(device, FreezerStatus.OperableField.WORK_MODE.getFieldName(), mode);
    }
}
