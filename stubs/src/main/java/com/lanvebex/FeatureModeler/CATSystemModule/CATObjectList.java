/* Stand-in for the platform's list of objects as server commands answer them (a list of strings is one): its elements
 * count from 1. */
package com.lanvebex.FeatureModeler.CATSystemModule;

public abstract class CATObjectList {

    public abstract int size();

    /** The element at that place, the first being 1. */
    public abstract Object get(int index);

    public abstract String[] toArray(String[] array);
}
