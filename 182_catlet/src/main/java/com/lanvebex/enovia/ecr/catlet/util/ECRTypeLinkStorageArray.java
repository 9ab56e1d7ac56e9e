package com.lanvebex.enovia.ecr.catlet.util;

import com.lanvebex.catweb.base.util.Trace;

import java.util.Vector;

/** The links allowed between ECR types, as read from the server, and the lookups on them. */
public class ECRTypeLinkStorageArray {
    private static Trace ECRUtilTrace = Trace.getInstance("ActionUtilTrace");

    private Vector links;

    public ECRTypeLinkStorageArray(int initialCapacity) {
        links = new Vector(initialCapacity);
    }

    public void add(ECRTypeLinkStorage link) {
        links.addElement(link);
    }

    public int getLength() {
        return links.size();
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for i outside 0 to getLength()-1.
     */
    public ECRTypeLinkStorage get(int i) {
        return (ECRTypeLinkStorage) links.elementAt(i);
    }

    /** The link types (each once) that may leave the given ECR type. */
    public Vector getlinkTypes(String fromType) {
        Vector result = new Vector();
        for (int i = 0; i < links.size(); i++) {
            ECRTypeLinkStorage link = get(i);
            // Types match exactly and case-sensitively. contains drops a link type already found
            // through another to-type.
            if (link.getFromType().equals(fromType) && !result.contains(link.getLinkType())) {
                result.addElement(link.getLinkType());
            }
        }
        return result;
    }

    /** The link types (each once) that may go from the first ECR type to the second. */
    public Vector getlinkTypes(String fromType, String toType) {
        Vector result = new Vector();
        for (int i = 0; i < links.size(); i++) {
            ECRTypeLinkStorage link = get(i);
            if (link.getFromType().equals(fromType) && link.getToType().equals(toType)
                    && !result.contains(link.getLinkType())) {
                result.addElement(link.getLinkType());
            }
        }
        return result;
    }

    /** The ECR types (each once) a link of the given type may lead to from the given type. */
    public Vector getActionTypes(String fromType, String linkType) {
        Vector result = new Vector();
        for (int i = 0; i < links.size(); i++) {
            ECRTypeLinkStorage link = get(i);
            if (link.getFromType().equals(fromType) && link.getLinkType().equals(linkType)
                    && !result.contains(link.getToType())) {
                result.addElement(link.getToType());
            }
        }
        return result;
    }

    public void printArray() {
        for (int i = 0; i < links.size(); i++) {
            // One trace line per link, labelled with the index get(i) takes.
            ECRUtilTrace.println("ECRTypeLinkStorageArray[" + i + "] " + get(i), 5);
        }
    }
}
