package com.lanvebex.basicServicesClasses.masks;

import java.util.ArrayList;
import java.util.List;

/** An element of a mask that lists attributes, in their order. */
public class MaskElement extends MaskElementBase {

    /**
     * Final and filled in place: callers add to the list returned by getAttributes.
     */
    private final List<MaskAttribute> attributes = new ArrayList<>();

    public List<MaskAttribute> getAttributes() {
        return attributes;
    }
}
