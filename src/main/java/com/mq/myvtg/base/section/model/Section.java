/*
 * Holds a section id and its items; the list stays null until the first addItem creates it.
 */
package com.mq.myvtg.base.section.model;

import java.util.ArrayList;
import java.util.List;

public class Section {
    public int id = 0;
    public List<SectionItem> items = null;


    public Section(int id) {
        this.id = id;
    }

    public void addItem(SectionItem sectionItem) {
        if (items == null) {

            items = new ArrayList<>();
        }

        items.add(sectionItem);
    }
}
