/*
 * Holds one snapshot of the freezer's state as plain fields with getters and setters, plus the
 * integer codes those fields take. OperableField lists the settings the app can write, and the
 * data point name under which FreezerCmdManagerImpl sends each one. Those names match the field
 * names here. Sensor_Error and Other_Error are bit sets that FreezerErrorUtils decodes. toString
 * prints every field followed by the decoded error codes.
 */
package com.mirorio.konka.freezer.bean;

import com.mirorio.konka.freezer.utils.FreezerErrorUtils;

import java.io.Serializable;

public class FreezerStatus implements Serializable {
    // 冰箱属性字段
    public final static int WORK_MODE_MANUAL = 0;
    /**
     * Codes for WorkMode, which starts as WORK_MODE_MANUAL; setWorkMode in the command manager
     * forwards one of these as the WorkMode data point.
     */
    public final static int WORK_MODE_ECO = 2;
    public final static int WORK_MODE_QUICK_FREEZE = 3;
    public final static int WORK_MODE_QUICK_COOLING = 4;

    /**
     * Named Environment_Quality values; the field starts at ENVIRONMENT_QUALITY_RED, which is 0.
     */
    public final static int ENVIRONMENT_QUALITY_RED = 0;
    public final static int ENVIRONMENT_QUALITY_YELLOW = 50;
    public final static int ENVIRONMENT_QUALITY_GREEN = 70;

    /**
     * 冷藏门未关时。APP显示警告
     */
    public final static int FRESHDOOR_STATUS_OPENED_WARNING = 1;
    /**
     * 冷藏门关闭时，冰箱正常工作
     */
    public final static int FRESHDOOR_STATUS_CLOSED = 0;
    /**
     * 净化滤钟等级枚举
     */
    public final static int PURIFY_STATUS_AUTO = 0;
    /**
     * With PURIFY_STATUS_AUTO these give the five PurifyStatus codes, 0 to 4, that setPurifyLevel
     * forwards unchanged.
     */
    public final static int PURIFY_STATUS_HEIGHT = 1;
    public final static int PURIFY_STATUS_MIDDLE = 2;
    public final static int PURIFY_STATUS_LOW = 3;
    public final static int PURIFY_STATUS_CLOSE = 4;

    /**
     * Named lower bounds for the freezer room and fresh room target temperatures.
     */
    public final static int FREEZER_ROOM_MIN_TEMPERATURE = -24;
    public final static int FRESH_ROOM_MIN_TEMPERATURE = 2;

    /**
     * Writable settings. Each constant carries the data point name that FreezerCmdManagerImpl
     * sends as the key with the new value, so renaming a string changes what the device receives.
     */
    public static enum OperableField {

        /**
         * 机器电源
         */
        POWER("OnOff_Power"),
        /**
         * 儿童锁
         */
        CHILD_LOCK("OnOff_ChildLock"),
        /**
         * 冷藏室电源
         */
        FRESH_ROOM_POWER("OnOff_FreshRoom"),
        /**
         * 变温室电源
         */
        VARIABLE_ROOM_POWER("OnOff_VariableRoom"),
        /**
         * 工作模式
         */
        WORK_MODE("WorkMode"),
        /**
         * 冷冻室设置温度
         */
        TEMPERATURE_TARGET_FREEZER_ROOM("Temperature_Target_FreezerRoom"),
        /**
         * 冷藏室设置温度
         */
        TEMPERATURE_TARGET_FRESH_ROOM("Temperature_Target_FreshRoom"),
        /**
         * 净化档位
         */
        PURIFY_STATUS("PurifyStatus");

        private String fieldName;

        OperableField(String fieldName) {
            this.fieldName = fieldName;
        }

        public String getFieldName() {
            return fieldName;
        }
    }

    /**
     * Defaults hold until a setter runs, so a fresh instance reports power on, manual mode,
     * automatic purify level and no errors.
     */
    private int PurifyStatus = PURIFY_STATUS_AUTO;
    private boolean OnOff_ChildLock = false;
    private boolean OnOff_FreshRoom = false;
    private boolean OnOff_VariableRoom = false;
    private int Temperature_Target_FreezerRoom = -30;
    private boolean OnOff_Power = true;
    private int Temperature_Target_FreshRoom = 0;
    private int WorkMode = WORK_MODE_MANUAL;
    private int Environment_Quality = ENVIRONMENT_QUALITY_RED;
    /**
     * Starts at 0, which is FRESHDOOR_STATUS_CLOSED; FRESHDOOR_STATUS_OPENED_WARNING is 1.
     */
    private int Status_FreshDoor = 0;
    /**
     * Bit sets matched against FreezerError masks; for example, Sensor_Error 0x42 sets the 0x40
     * and 0x02 bits and decodes to "ER,EF".
     */
    private int Sensor_Error = 0;
    private int Other_Error = 0;
    private boolean Purifying_Switch;
    /**
     * Raw serial bytes, null until assigned, and read only through getKonkaSnAsString.
     */
    private byte[] KonkaSn;

    public FreezerStatus() {
    }

    public int getPurifyStatus() {
        return PurifyStatus;
    }

    public void setPurifyStatus(int purifyStatus) {
        PurifyStatus = purifyStatus;
    }

    public boolean isOnOff_ChildLock() {
        return OnOff_ChildLock;
    }

    public void setOnOff_ChildLock(boolean onOff_ChildLock) {
        OnOff_ChildLock = onOff_ChildLock;
    }

    public boolean isOnOff_FreshRoom() {
        return OnOff_FreshRoom;
    }

    public void setOnOff_FreshRoom(boolean onOff_FreshRoom) {
        OnOff_FreshRoom = onOff_FreshRoom;
    }

    public int getEnvironment_Quality() {
        return Environment_Quality;
    }

    public void setEnvironment_Quality(int environment_Quality) {
        Environment_Quality = environment_Quality;
    }

    public boolean isOnOff_VariableRoom() {
        return OnOff_VariableRoom;
    }

    public void setOnOff_VariableRoom(boolean onOff_VariableRoom) {
        OnOff_VariableRoom = onOff_VariableRoom;
    }

    public int getTemperature_Target_FreezerRoom() {
        return Temperature_Target_FreezerRoom;
    }

    public void setTemperature_Target_FreezerRoom(int temperature_Target_FreezerRoom) {
        Temperature_Target_FreezerRoom = temperature_Target_FreezerRoom;
    }

    public int getStatus_FreshDoor() {
        return Status_FreshDoor;
    }

    public void setStatus_FreshDoor(int status_FreshDoor) {
        Status_FreshDoor = status_FreshDoor;
    }

    public boolean isOnOff_Power() {
        return OnOff_Power;
    }

    public void setOnOff_Power(boolean onOff_Power) {
        OnOff_Power = onOff_Power;
    }

    public int getTemperature_Target_FreshRoom() {
        return Temperature_Target_FreshRoom;
    }

    public void setTemperature_Target_FreshRoom(int temperature_Target_FreshRoom) {
        Temperature_Target_FreshRoom = temperature_Target_FreshRoom;
    }

    public int getWorkMode() {
        return WorkMode;
    }

    public void setWorkMode(int workMode) {
        WorkMode = workMode;
    }

    public int getSensor_Error() {
        return Sensor_Error;
    }

    public void setSensor_Error(int sensor_Error) {
        Sensor_Error = sensor_Error;
    }

    public int getOther_Error() {
        return Other_Error;
    }

    public void setOther_Error(int other_Error) {
        Other_Error = other_Error;
    }

    public boolean getPurifying_Switch() {
        return Purifying_Switch;
    }

    public void setPurifying_Switch(boolean purifying_Switch) {
        Purifying_Switch = purifying_Switch;
    }

    /**
     * Appends each byte as a signed decimal with no separator, so {1, -2, 10} gives "1-210"; a
     * null array gives an empty string.
     */
    public String getKonkaSnAsString() {
        StringBuilder builder = new StringBuilder();
        if(KonkaSn != null) {
            for(byte b : KonkaSn) {
                builder.append(b);
            }
        }
        return builder.toString();
    }

    /**
     * The last part comes from FreezerErrorUtils.getErrorString, which reads Sensor_Error and
     * Other_Error, so it is empty when no checked bit is set.
     */
    @Override
    public String toString() {
        return "OnOff_Power: " + OnOff_Power +
                " WorkMode: " + WorkMode +
                " OnOff_ChildLock: " + OnOff_ChildLock +
                " OnOff_FreshRoom: " + OnOff_FreshRoom +
                " OnOff_VariableRoom: " + OnOff_VariableRoom +
                " Temperature_Target_FreezerRoom: " + Temperature_Target_FreezerRoom +
                " Temperature_Target_FreshRoom: " + Temperature_Target_FreshRoom +
                " Status_FreshDoor " + Status_FreshDoor +
                " PurifyStatus: " + PurifyStatus +
                " Environment_Quality: " + Environment_Quality +
                " Purifying_Switch: " + Purifying_Switch +
                " KonkaSn: " + getKonkaSnAsString() +
                " Sensor_Error: " + Sensor_Error +
                " Other_Error: " + Other_Error +
                " errorCode: " + FreezerErrorUtils.getErrorString(this);
    }
}
