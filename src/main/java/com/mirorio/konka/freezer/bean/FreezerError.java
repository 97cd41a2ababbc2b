/*
 * Pairs each freezer fault with a bit mask and a two-character display code; FreezerErrorUtils
 * tests the first four masks against Sensor_Error and the last three against Other_Error.
 */
package com.mirorio.konka.freezer.bean;

public enum  FreezerError {
    FreshSensorError(0x02, "ER"),
    FreezerSensorError(0x40, "EF"),
    TemperatureSensorError(0x10, "EE"),
    FreezerHeaterSensorError(0x08, "ED"),
    FreezerHeaterError(0x20, "EL"),
    MainBoardError(0x01, "CE"),
    FreezerFanError(0x10, "2E");

    private int mask;
    private String errorCode;

    FreezerError(int mask, String errorCode) {
        this.mask = mask;
        this.errorCode = errorCode;
    }

    public int getMask() {
        return mask;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
