// Stand-in for the device-cloud SDK (an in-memory model, not the real service).
package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.enumration.GizUserGenderType;

/**
 * A copy of one account's profile, as handed out by GizWifiSDK.getUserInfo.
 */
public class GizUserInfo {

    private String username;
    private String phone;
    private String name;
    private GizUserGenderType userGender = GizUserGenderType.GizUserGenderUnknown;

    public GizUserInfo() {
    }

    GizUserInfo(String username, String phone, String name, GizUserGenderType userGender) {
        this.username = username;
        this.phone = phone;
        this.name = name;
        this.userGender = userGender;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GizUserGenderType getUserGender() {
        return userGender;
    }

    public void setUserGender(GizUserGenderType userGender) {
        this.userGender = userGender;
    }
}
