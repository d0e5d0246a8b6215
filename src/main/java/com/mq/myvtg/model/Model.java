package com.mq.myvtg.model;

/**
 * A code with its display name (customer types, ID document types, payment types).
 */
public class Model {
    private final String code;
    private final String name;

    public Model(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
