package com.lanvebex.enovia.WorkItems.catlet.util;

/** One allowed link: from a work item type, through a link type, to a work item type (shown names). */
public class WITypeLinkStorage {
    private String fromType;
    private String linkType;
    private String toType;

    public WITypeLinkStorage(String fromType, String linkType, String toType) {
        this.fromType = fromType;
        this.linkType = linkType;
        this.toType = toType;
    }

    public String getFromType() {
        return fromType;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getToType() {
        return toType;
    }

    public String toString() {
        // For the types A, L and B this gives "A -L-> B"; printArray writes this text into the
        // trace.
        return fromType + " -" + linkType + "-> " + toType;
    }
}
