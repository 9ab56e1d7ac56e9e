/* Stand-in for the platform's list of strings as server commands take and answer them: its elements count from 1. */
package com.lanvebex.FeatureModeler.CATSystemModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CATStringList extends CATObjectList {

    private final List<String> elements = new ArrayList<>();

    public CATStringList(String[] strings) {
        elements.addAll(Arrays.asList(strings));
    }

    public int size() {
        return elements.size();
    }

    /** The element at that place, the first being 1. */
    public Object get(int index) {
        return elements.get(index - 1);
    }

    public String[] toArray(String[] array) {
        return elements.toArray(array);
    }

    public CATStringList() {
    }
}
