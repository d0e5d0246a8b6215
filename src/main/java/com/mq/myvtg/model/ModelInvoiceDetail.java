/*
 * Wraps a Bitmap for a page. It has no no-argument constructor, so it is built in code.
 */
package com.mq.myvtg.model;

import android.graphics.Bitmap;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelInvoiceDetail extends ModelBasePageData {

    public Bitmap image;

    public ModelInvoiceDetail(Bitmap bitmap) {
        this.image = bitmap;
    }
}
