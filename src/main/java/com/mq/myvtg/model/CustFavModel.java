/*
 * Plain holder for one favourite entry, a string function id plus int icon, title and type, filled
 * through the constructor or the setters.
 */
package com.mq.myvtg.model;

public class CustFavModel {

    private String functId;
    private int icon;
    private int title;
    private int type;


    public CustFavModel() {
    }

    /**
     * The argument order is type, id, icon, title, which differs from the field order; swapping
     * the three ints compiles without error.
     */
    public CustFavModel(int type, String functionID, int icon, int title) {
        this.type = type;
        this.functId = functionID;
        this.icon = icon;
        this.title = title;
    }

    public String getFunctId() {
        return functId;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setFunctId(String functionID) {
        this.functId = functionID;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
