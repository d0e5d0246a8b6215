package com.mq.myvtg.model;

/**
 * One U-Money agent (POS) found near the user; latitude and longitude as the server sent them,
 * distance in metres from the user's position.
 */
public class ModelUmoneyPOS {

    private String title;

    private String phone;

    private String latitude;

    private String longitude;

    private int distance;

    public ModelUmoneyPOS(String title, String phone, String latitude, String longitude, int distance) {
        this.title = title;
        this.phone = phone;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
    }

    public String getTitle() {
        return title;
    }

    public String getPhone() {
        return phone;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getDistance() {
        return distance;
    }
}
