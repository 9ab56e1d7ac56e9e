package com.lanvebex.basicServicesClasses.masks;

import java.util.LinkedHashMap;
import java.util.Map;

/** The elements of a mask by name, in the order of its layout. */
public class MaskContent {

    private final Map<String, MaskElementBase> elements = new LinkedHashMap<>();

    public Map<String, MaskElementBase> getMaskElements() {
        return elements;
    }

    public void addMaskElement(String name, MaskElementBase element) {
        // A second element of the same name replaces the first but keeps the first's place in the
        // order.
        elements.put(name, element);
    }
}
