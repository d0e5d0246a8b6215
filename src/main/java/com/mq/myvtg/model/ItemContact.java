package com.mq.myvtg.model;

/** One phone contact read from the address book: its id, display name, number and photo. */
public class ItemContact {
    private final String id;
    private final String name;
    private final String phone;
    private final String urlIcon;

    public ItemContact(String id, String name, String phone, String urlIcon) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.urlIcon = urlIcon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    /** The contact's photo URI, or null. */
    public String getUrlIcon() {
        return urlIcon;
    }
}
