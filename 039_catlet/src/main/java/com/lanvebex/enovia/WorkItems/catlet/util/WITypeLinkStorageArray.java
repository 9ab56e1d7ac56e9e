package com.lanvebex.enovia.WorkItems.catlet.util;

import com.lanvebex.catweb.base.util.Trace;

import java.util.Vector;

/** The links allowed between work item types, as read from the server, and the lookups on them. */
public class WITypeLinkStorageArray {
    private static Trace WIUtilTrace = Trace.getInstance("ActionUtilTrace");

    /**
     * Kept in the order added, duplicates included; the lookups below list each result once.
     */
    private Vector links;

    /**
     * The capacity only presizes the vector; it grows past it as links are added.
     */
    public WITypeLinkStorageArray(int initialCapacity) {
        links = new Vector(initialCapacity);
    }

    public void add(WITypeLinkStorage link) {
        links.addElement(link);
    }

    public int getLength() {
        return links.size();
    }

    public WITypeLinkStorage get(int i) {
        return (WITypeLinkStorage) links.elementAt(i);
    }

    /** The link types (each once) that may leave the given work item type. */
    public Vector getlinkTypes(String fromType) {
        Vector result = new Vector();
        for (int i = 0; i < links.size(); i++) {
            WITypeLinkStorage link = get(i);
            // Stored links must have non-null types, or equals is called on null; a null argument
            // simply matches nothing.
            if (link.getFromType().equals(fromType) && !result.contains(link.getLinkType())) {
                result.addElement(link.getLinkType());
            }
        }
        return result;
    }

    /** The link types (each once) that may go from the first work item type to the second. */
    public Vector getlinkTypes(String fromType, String toType) {
        Vector result = new Vector();
        for (int i = 0; i < links.size(); i++) {
            WITypeLinkStorage link = get(i);
            if (link.getFromType().equals(fromType) && link.getToType().equals(toType)
                    && !result.contains(link.getLinkType())) {
                result.addElement(link.getLinkType());
            }
        }
        return result;
    }

    /** The work item types (each once) a link of the given type may lead to from the given type. */
    public Vector getActionTypes(String fromType, String linkType) {
        Vector result = new Vector();
        for (int i = 0; i < links.size(); i++) {
            WITypeLinkStorage link = get(i);
            if (link.getFromType().equals(fromType) && link.getLinkType().equals(linkType)
                    && !result.contains(link.getToType())) {
                result.addElement(link.getToType());
            }
        }
        return result;
    }

    public void printArray() {
        for (int i = 0; i < links.size(); i++) {
            // Written at trace level 5, one line per link.
            WIUtilTrace.println("WITypeLinkStorageArray[" + i + "] " + get(i), 5);
        }
    }
}
