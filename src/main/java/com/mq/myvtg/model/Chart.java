package com.mq.myvtg.model;

/**
 * One point of a charge graph: its x position, its y value (an amount) and the label shown under
 * it on the x axis ("" for none).
 */
public class Chart {

    private float xValue;
    private float yValue;
    private String xAxisValue;

    public Chart(float xValue, float yValue, String xAxisValue) {
        this.xValue = xValue;
        this.yValue = yValue;
        this.xAxisValue = xAxisValue;
    }

    public float getxValue() {
        return xValue;
    }

    public float getyValue() {
        return yValue;
    }

    public String getxAxisValue() {
        return xAxisValue;
    }
}
