package com.lanvebex.enovia.ecr.catlet.util;

/** One allowed link: from a ECR type, through a link type, to a ECR type (shown names). */
public class ECRTypeLinkStorage {
    private String fromType;
    private String linkType;
    private String toType;

    public ECRTypeLinkStorage(String fromType, String linkType, String toType) {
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

    /**
     * For example, from A through L to B gives "A -L-> B". printArray writes these lines to the
     * trace.
     */
    public String toString() {
        return fromType + " -" + linkType + "-> " + toType;
    }
}
