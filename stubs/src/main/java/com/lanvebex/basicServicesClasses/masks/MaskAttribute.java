/* Stand-in for the PLM platform's mask model: one attribute of a mask element. */
package com.lanvebex.basicServicesClasses.masks;

public class MaskAttribute {

    private final String name;

    public MaskAttribute(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Merges another definition of the same attribute into this one: the stand-in keeps no settings to merge. */
    public void concatenateAttribute(MaskAttribute other, boolean override, boolean keepOrder) {
    }
}
