package com.lanvebex.enovia.chgmgmt.catlet.util;

/**
 * One allowed link between actions: from an action type, through a link type, to an action type
 * (shown names), as ECOCATlet.fillWiLinkTypes reads them level by level from the server.
 */
public class ActionTypeLinkStorage
{
    private String fromType;
    private String linkType;
    private String toType;

    /**
     * Lookups call equals on these types, so a null from or to type makes them throw.
     */
    public ActionTypeLinkStorage(String fromType, String linkType, String toType)
    {
        this.fromType = fromType;
        this.linkType = linkType;
        this.toType = toType;
    }

    public String getFromType()
    {
        return fromType;
    }

    public String getLinkType()
    {
        return linkType;
    }

    public String getToType()
    {
        return toType;
    }

    public String toString()
    {
        // Reads as "from -link-> to"; for a from type A, link L and to type B this gives "A -L->
        // B".
        return fromType + " -" + linkType + "-> " + toType;
    }
}
