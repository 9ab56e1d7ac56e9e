package com.lanvebex.enovia.e6wv3.foundation.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple definition of an array of String.
 *
 */
public class StringElements extends ArrayList<String> {

    /**
     * Replaces default ID!
     */
    static final long serialVersionUID = 0L;
    
    /**
     * Constructs an empty list.
     * 
     */
    public StringElements() {        
    }

    /**
     * Constructs an empty list of the specified initial capacity.
     * 
     * @param initialCapacity the initial capacity of the list
     * @throws IllegalArgumentException if the specified initial capacity is negative
     */
    public StringElements(int initialCapacity) {
        // A negative capacity throws IllegalArgumentException, as in ArrayList.
        super(initialCapacity);
    }
    
    /**
     * Constructs a list containing the elements of the specified collection, in the order they are returned by the collection's iterator.
     * 
     * @param l the collection whose elements are to be placed into this list
     * @throws NullPointerException if the specified collection is null
     */
    public StringElements(List<String> l) {
        // The elements are copied in iterator order, and a null list throws NullPointerException.
        super(l);
    }
}
