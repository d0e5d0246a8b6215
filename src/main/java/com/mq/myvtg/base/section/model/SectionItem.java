/*
 * Item row data: an id plus an isLast flag that SectionedAdapter sets at each bind.
 */
package com.mq.myvtg.base.section.model;

public class SectionItem {

    public int id = 0;
    public boolean isLast;

    public SectionItem(int id) {
        this.id = id;
    }


}
