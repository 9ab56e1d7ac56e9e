/* Stand-in for the platform's list of integers as server commands answer them: its elements count from 1. */
package com.lanvebex.FeatureModeler.CATSystemModule;

public class CATIntList {

    private final int[] elements = new int[0];

    public int size() {
        return elements.length;
    }

    /** The element at that place, the first being 1. */
    public int get(int index) {
        return elements[index - 1];
    }
}
