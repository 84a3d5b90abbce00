/*
 * Value holder: the label and bytes are kept as given, while the items are wrapped read-only.
 */
package com.lannofen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds a label, an unmodifiable list of items and raw data.
 */
public class PayloadHolder {

    public final static List EMPTY_ITEMS = Collections.unmodifiableList(new ArrayList());

    public String label;
    public List items;
    public byte[] data;

    public PayloadHolder(String label, List items , byte[] data) {
        this.label = label;
        // The wrapper is a view, so later changes to the caller's list still show through; a null
        // list throws here.
        this.items = Collections.unmodifiableList(items);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public String getLabel() {
        return label;
    }

    public List getItems() {
        return items;
    }

}
