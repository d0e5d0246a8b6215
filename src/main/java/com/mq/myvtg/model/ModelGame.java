/*
 * Plain holder for one game entry, built through one of four constructors. Fields a constructor
 * does not set stay null, 0 or false.
 */
package com.mq.myvtg.model;

public class ModelGame {

    public int resourceID;
    public String img;
    public String name;
    public String desc;
    public String linkWeb;
    public String linkApp;
    public String idApp;
    public boolean isWebApp;

    public ModelGame(String name, String desc, int resourceID) {
        this.name = name;
        this.desc = desc;
        this.resourceID = resourceID;
    }

    /**
     * The only constructor that sets idApp and linkApp.
     */
    public ModelGame(String name, String desc, int resourceID, String linkWeb, String idApp, String linkApp) {
        this.name = name;
        this.desc = desc;
        this.resourceID = resourceID;
        this.linkWeb = linkWeb;
        this.idApp = idApp;
        this.linkApp = linkApp;
    }

    /**
     * Uses an image string and leaves resourceID at 0.
     */
    public ModelGame(String name, String desc, String img, String linkWeb) {
        this.name = name;
        this.desc = desc;
        this.img = img;
        this.linkWeb = linkWeb;
    }


    /**
     * The only constructor that sets isWebApp; the other three leave it false.
     */
    public ModelGame(String name, String desc, int resourceID, String linkWeb, boolean isWebApp) {
        this.name = name;
        this.desc = desc;
        this.resourceID = resourceID;
        this.linkWeb = linkWeb;
        this.isWebApp = isWebApp;
    }
}
