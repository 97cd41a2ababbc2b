/*
 * Decodes a FreezerStatus's Sensor_Error and Other_Error bit sets into FreezerError codes. Both
 * methods run the same seven mask checks in the same fixed order, four on the sensor field and
 * then three on the other field, so output follows that order rather than bit order.
 * getErrorStringWithDesp writes one "code:description" line per set fault, and getErrorString
 * writes a comma-separated code list. Each drops its final separator and returns an empty string
 * when no checked bit is set.
 */
package com.mirorio.konka.freezer.utils;

import com.gizwits.energy.android.lib.base.AbstractConstantClass;
import com.mirorio.konka.freezer.bean.FreezerError;
import com.mirorio.konka.freezer.bean.FreezerStatus;

/**
 * The private constructor leaves the static methods as the only entry points.
 */
public final class FreezerErrorUtils extends AbstractConstantClass {
    private FreezerErrorUtils() {
    }

    /**
     * Example: Sensor_Error 0x08 and Other_Error 0x20 give "ED:冷冻化霜传感器故障" and "EL:冷冻化霜加热器故障" on
     * two lines, with no newline after the last.
     */
    public static String getErrorStringWithDesp(FreezerStatus status) {
        StringBuilder builder = new StringBuilder();
        // A null status throws NullPointerException here, before anything is built.
        int sensorError = status.getSensor_Error();
        int otherError = status.getOther_Error();

        // Any nonzero result counts; all masks are small positive ints, so > 0 behaves like != 0.
        if((FreezerError.FreshSensorError.getMask() & sensorError) > 0) {
            builder.append(FreezerError.FreshSensorError.getErrorCode());
            builder.append(":");
            builder.append("冷藏传感器故障");
            builder.append("\n");
        }

        if((FreezerError.FreezerSensorError.getMask() & sensorError) > 0) {
            builder.append(FreezerError.FreezerSensorError.getErrorCode());
            builder.append(":");
            builder.append("冷冻传感器故障");
            builder.append("\n");
        }

        if((FreezerError.TemperatureSensorError.getMask() & sensorError) > 0) {
            builder.append(FreezerError.TemperatureSensorError.getErrorCode());
            builder.append(":");
            builder.append("环温传感器故障");
            builder.append("\n");
        }

        if((sensorError & FreezerError.FreezerHeaterSensorError.getMask()) > 0) {
            builder.append(FreezerError.FreezerHeaterSensorError.getErrorCode());
            builder.append(":");
            builder.append("冷冻化霜传感器故障");
            builder.append("\n");
        }

        // From here on, the masks are tested against Other_Error instead of Sensor_Error.
        if((FreezerError.FreezerHeaterError.getMask() & otherError) > 0) {
            builder.append(FreezerError.FreezerHeaterError.getErrorCode());
            builder.append(":");
            builder.append("冷冻化霜加热器故障");
            builder.append("\n");
        }

        if((FreezerError.MainBoardError.getMask() & otherError) > 0) {
            builder.append(FreezerError.MainBoardError.getErrorCode());
            builder.append(":");
            builder.append("主电路板和控制面板通讯故障");
            builder.append("\n");
        }

        // FreezerFanError shares mask 0x10 with TemperatureSensorError, but the two never clash
        // because this test reads Other_Error.
        if((otherError & FreezerError.FreezerFanError.getMask()) > 0) {
            builder.append(FreezerError.FreezerFanError.getErrorCode());
            builder.append(":");
            builder.append("风扇故障");
            builder.append("\n");
        }

        // When no fault matched, the guard keeps setLength from receiving -1, which would throw.
        if(builder.length() > 0) {
            builder.setLength(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Example: Sensor_Error 0x12 and Other_Error 0x01 match ER (0x02), EE (0x10) and CE (0x01),
     * giving "ER,EE,CE".
     */
    public static String getErrorString(FreezerStatus status) {
        StringBuilder builder = new StringBuilder();
        int sensorError = status.getSensor_Error();
        int otherError = status.getOther_Error();

        if((FreezerError.FreshSensorError.getMask() & sensorError) > 0) {
            builder.append(FreezerError.FreshSensorError.getErrorCode());
            builder.append(",");
        }

        if((FreezerError.FreezerSensorError.getMask() & sensorError) > 0) {
            builder.append(FreezerError.FreezerSensorError.getErrorCode());
            builder.append(",");
        }

        if((FreezerError.TemperatureSensorError.getMask() & sensorError) > 0) {
            builder.append(FreezerError.TemperatureSensorError.getErrorCode());
            builder.append(",");
        }

        if((sensorError & FreezerError.FreezerHeaterSensorError.getMask()) > 0) {
            builder.append(FreezerError.FreezerHeaterSensorError.getErrorCode());
            builder.append(",");
        }

        if((FreezerError.FreezerHeaterError.getMask() & otherError) > 0) {
            builder.append(FreezerError.FreezerHeaterError.getErrorCode());
            builder.append(",");
        }

        if((FreezerError.MainBoardError.getMask() & otherError) > 0) {
            builder.append(FreezerError.MainBoardError.getErrorCode());
            builder.append(",");
        }

        if((otherError & FreezerError.FreezerFanError.getMask()) > 0) {
            builder.append(FreezerError.FreezerFanError.getErrorCode());
            builder.append(",");
        }

        // Removes the trailing comma left by the last matched code.
        if(builder.length() > 0) {
            builder.setLength(builder.length() - 1);
        }
        return builder.toString();
    }
}
