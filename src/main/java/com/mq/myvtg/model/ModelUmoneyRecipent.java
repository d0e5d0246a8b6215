/*
 * Holds one recipient entry built in code through its constructors. Phone, name, amount and
 * content are fixed at creation, and only isChoose can change afterwards, through setChoose.
 */
package com.mq.myvtg.model;

public class ModelUmoneyRecipent {

    private String phone;

    private String name;

    private int amount;

    private String content;

    /**
     * Starts false for every new object, since neither constructor sets it.
     */
    private boolean isChoose;

    /**
     * Leaves name null, so getName returns null for recipients made this way.
     */
    public ModelUmoneyRecipent(String phone, int amount, String content) {

        this.phone = phone;
        this.amount = amount;
        this.content = content;
    }

    public ModelUmoneyRecipent(String phone, String name, int amount, String content) {
        this.phone = phone;
        this.name = name;
        this.amount = amount;
        this.content = content;
    }

    public int getAmount() {
        return amount;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
