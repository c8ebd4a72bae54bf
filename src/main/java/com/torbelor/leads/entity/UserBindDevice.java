package com.torbelor.leads.entity;

/**
 * The push device id sent to member/bind/device.
 */
public class UserBindDevice {
    private String deviceId;

    public UserBindDevice(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
