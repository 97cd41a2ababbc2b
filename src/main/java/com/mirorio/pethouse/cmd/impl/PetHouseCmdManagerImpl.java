/*
 * Turns each pet-house action into one data-point write on the bound device through CmdSender. The
 * three fan actions write Motor_Speed with 5, -5 or 0, and the light switch writes LED_OnOff with
 * the boolean it is given.
 */
package com.mirorio.pethouse.cmd.impl;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.mirorio.cmd.CmdSender;
import com.mirorio.pethouse.bean.PetHouseStatus;
import com.mirorio.pethouse.cmd.IPetHouseCmdManager;

public class PetHouseCmdManagerImpl implements IPetHouseCmdManager {

    private GizWifiDevice device;


    public PetHouseCmdManagerImpl(GizWifiDevice device) {
        this.device = device;
    }

    @Override
    public void dehumidifyingHouse() {
        // A negative speed selects dehumidifying, and updateUI reads any value below zero back as
        // the dehumidify box being checked.
        CmdSender.sendCmd(device, PetHouseStatus.OperableField.MOTOR_SPEED.getFieldName(), -5);
    }

    @Override
    public void blowingHouse() {
        CmdSender.sendCmd(device, PetHouseStatus.OperableField.MOTOR_SPEED.getFieldName(), 5);
    }

    @Override
    public void stopDraughtFan() {
        CmdSender.sendCmd(device, PetHouseStatus.OperableField.MOTOR_SPEED.getFieldName(), 0);
    }

    @Override
    public void lightSwitch(boolean open) {
        CmdSender.sendCmd(device, PetHouseStatus.OperableField.LED_ON_OFF.getFieldName(), open);
    }

}
