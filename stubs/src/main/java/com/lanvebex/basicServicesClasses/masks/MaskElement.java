/* Stand-in for the PLM platform's mask model: an element of a mask that lists attributes. */
package com.lanvebex.basicServicesClasses.masks;

import java.util.ArrayList;
import java.util.List;

public class MaskElement extends MaskElementBase {

    private final List<MaskAttribute> attributes = new ArrayList<>();

    public List<MaskAttribute> getAttributes() {
        return attributes;
    }
}
