package com.lanvebex.enovia.chgmgmt.catlet.util;

import com.lanvebex.catweb.base.util.Trace;

import java.util.Vector;

/**
 * The links allowed between action types, as read from the server, and the lookups on them.
 */
public class ActionTypeLinkStorageArray
{
    private static Trace ECOUtilTrace = Trace.getInstance("ECOUtilTrace");

    /**
     * Raw Vector of ActionTypeLinkStorage in the order added; duplicate links are kept, and only
     * the lookups drop repeats.
     */
    private Vector links;

    public ActionTypeLinkStorageArray(int initialCapacity)
    {
        links = new Vector(initialCapacity);
    }

    public void add(ActionTypeLinkStorage link)
    {
        links.addElement(link);
    }

    public int getLength()
    {
        return links.size();
    }

    public ActionTypeLinkStorage get(int i)
    {
        // Throws ArrayIndexOutOfBoundsException for an index outside 0 to getLength() - 1.
        return (ActionTypeLinkStorage) links.elementAt(i);
    }

    /** The link types (each once) that may leave the given action type. */
    public Vector getlinkTypes(String fromType)
    {
        Vector result = new Vector();
        for (int i = 0; i < links.size(); i++)
        {
            ActionTypeLinkStorage link = get(i);
            // contains keeps each link type once although several links may share it; the result
            // keeps the order of first appearance.
            if (link.getFromType().equals(fromType) && !result.contains(link.getLinkType()))
            {
                result.addElement(link.getLinkType());
            }
        }
        return result;
    }

    /** The link types (each once) that may go from the first action type to the second. */
    public Vector getlinkTypes(String fromType, String toType)
    {
        Vector result = new Vector();
        for (int i = 0; i < links.size(); i++)
        {
            ActionTypeLinkStorage link = get(i);
            if (link.getFromType().equals(fromType) && link.getToType().equals(toType)
                    && !result.contains(link.getLinkType()))
            {
                result.addElement(link.getLinkType());
            }
        }
        return result;
    }

    /** The action types (each once) a link of the given type may lead to from the given type. */
    public Vector getActionTypes(String fromType, String linkType)
    {
        Vector result = new Vector();
        for (int i = 0; i < links.size(); i++)
        {
            ActionTypeLinkStorage link = get(i);
            // A to type reached by several links of the same type is listed once.
            if (link.getFromType().equals(fromType) && link.getLinkType().equals(linkType)
                    && !result.contains(link.getToType()))
            {
                result.addElement(link.getToType());
            }
        }
        return result;
    }

    public void printArray()
    {
        for (int i = 0; i < links.size(); i++)
        {
            // Written at trace level 5, each line through the link's toString.
            ECOUtilTrace.println("ActionTypeLinkStorageArray[" + i + "] " + get(i), 5);
        }
    }
}
