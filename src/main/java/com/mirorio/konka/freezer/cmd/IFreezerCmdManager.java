/*
 * One command per writable freezer setting, added on top of ICmdManager; FreezerCmdManagerImpl
 * sends each argument unchanged as a single data point write.
 */
package com.mirorio.konka.freezer.cmd;

import com.mirorio.cmd.ICmdManager;

public interface IFreezerCmdManager extends ICmdManager {
    void setPowerOn(boolean on);
    void setChildLock(boolean lockOn);
    void setFreshRoomPowerOff(boolean off);
    void setVariableRoomPowerOff(boolean off);
    void setFreshRoomTargetTemperature(int temperature);
    void setFreezerRoomTargetTemperature(int temperature);
    void setPurifyLevel(int level);
    void setWorkMode(int mode);
}
