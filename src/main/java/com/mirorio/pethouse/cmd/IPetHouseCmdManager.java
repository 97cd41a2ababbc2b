/*
 * Pet-house control actions: blowing, dehumidifying, stopping the fan and switching the light.
 */
package com.mirorio.pethouse.cmd;

import com.mirorio.cmd.ICmdManager;

public interface IPetHouseCmdManager extends ICmdManager {

    void dehumidifyingHouse();

    void blowingHouse();

    void stopDraughtFan();

    void lightSwitch(boolean open);
}
