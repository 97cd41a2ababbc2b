/*
 * Holds one status report from the pet house as plain fields: light state and colour, fan motor
 * speed, infrared presence, temperature, humidity, two alert flags and four fault flags. The
 * control fragment parses each device data report into a new instance and reads it to draw its
 * screen. The nested enum supplies the data-point names that commands are written under.
 */
package com.mirorio.pethouse.bean;

public class PetHouseStatus {
    /**
     * The fragment compares readings against these limits with a strict greater-than, so a
     * temperature of 35 still counts as comfortable and 36 selects the warning icon; humidity
     * works the same way with 80.
     */
    public static final int MAX_COMFORT_TEMP = 35;
    public static final int MAX_COMFORT_HUMIDITY = 80;

    /**
     * Field names keep the data-point spelling used in OperableField, such as LED_OnOff and
     * Motor_Speed, and reports are parsed onto these fields by JSON key.
     */
    private boolean LED_OnOff;
    private String LED_Color;
    private int LED_R;
    private int LED_G;
    private int LED_B;

    /**
     * The sign carries the mode. The command manager writes 5 for blowing, -5 for dehumidifying
     * and 0 for stop, and updateUI reads only whether the value is above, below or equal to zero.
     */
    private int Motor_Speed;

    /**
     * When this is true, updateUI shows the pet_at_home text; otherwise it shows no_pet_at_home.
     */
    private boolean Infrared;

    private int Temperature;
    private int Humidity;

    private boolean Alert_1;
    private boolean Alert_2;

    private boolean Fault_LED;
    private boolean Fault_Motor;
    private boolean Fault_TemHum;
    private boolean Fault_IR;

public boolean isLED_OnOff() {
    return LED_OnOff;
}

    public void setLED_OnOff(boolean LED_OnOff) {
        this.LED_OnOff = LED_OnOff;
    }

    public String getLED_Color() {
        return LED_Color;
    }

    public void setLED_Color(String LED_Color) {
        this.LED_Color = LED_Color;
    }

    public int getLED_R() {
        return LED_R;
    }

    public void setLED_R(int LED_R) {
        this.LED_R = LED_R;
    }

    public int getLED_G() {
        return LED_G;
    }

    public void setLED_G(int LED_G) {
        this.LED_G = LED_G;
    }

    public int getLED_B() {
        return LED_B;
    }

    public void setLED_B(int LED_B) {
        this.LED_B = LED_B;
    }

    public int getMotor_Speed() {
        return Motor_Speed;
    }

    public void setMotor_Speed(int Motor_Speed) {
        this.Motor_Speed = Motor_Speed;
    }

    public boolean isInfrared() {
        return Infrared;
    }

    public void setInfrared(boolean Infrared) {
        this.Infrared = Infrared;
    }

    public int getTemperature() {
        return Temperature;
    }

    public void setTemperature(int Temperature) {
        this.Temperature = Temperature;
    }

    public int getHumidity() {
        return Humidity;
    }

    public void setHumidity(int Humidity) {
        this.Humidity = Humidity;
    }

    public boolean isAlert_1() {
        return Alert_1;
    }

    public void setAlert_1(boolean Alert_1) {
        this.Alert_1 = Alert_1;
    }

    public boolean isAlert_2() {
        return Alert_2;
    }

    public void setAlert_2(boolean Alert_2) {
        this.Alert_2 = Alert_2;
    }

    public boolean isFault_LED() {
        return Fault_LED;
    }

    public void setFault_LED(boolean Fault_LED) {
        this.Fault_LED = Fault_LED;
    }

    public boolean isFault_Motor() {
        return Fault_Motor;
    }

    public void setFault_Motor(boolean Fault_Motor) {
        this.Fault_Motor = Fault_Motor;
    }

    public boolean isFault_TemHum() {
        return Fault_TemHum;
    }

    public void setFault_TemHum(boolean Fault_TemHum) {
        this.Fault_TemHum = Fault_TemHum;
    }

    public boolean isFault_IR() {
        return Fault_IR;
    }

    public void setFault_IR(boolean Fault_IR) {
        this.Fault_IR = Fault_IR;
    }

    /**
     * Lists the data points the app writes to. getFieldName returns the exact key, which differs
     * in case from the constant name; for example, LED_ON_OFF maps to LED_OnOff.
     */
    public enum OperableField {

        LED_R("LED_R"),
        LED_G("LED_G"),
        LED_B("LED_B"),
        LED_ON_OFF("LED_OnOff"),
        LED_COLOR("LED_Color"),
        MOTOR_SPEED("Motor_Speed");

        private String fieldName;

        OperableField(String fieldName) {
            this.fieldName = fieldName;
        }

        public String getFieldName() {
            return fieldName;
        }
    };
}
