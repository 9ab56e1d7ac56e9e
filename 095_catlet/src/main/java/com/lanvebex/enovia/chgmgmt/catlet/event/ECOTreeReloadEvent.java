package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

import java.util.EventObject;

/**
 * The tree is to be rebuilt from a new list of change objects. The arguments are those of the
 * query that gave the list (none for a plain reload); a reload from the catlet's initialization
 * does not replace a tree already shown.
 */
public class ECOTreeReloadEvent extends EventObject
{
    private ECOTreeNode[] ecoList = null;
    /**
     * Empty, not null, by default, so a plain reload with no query gives no arguments.
     */
    private String[] args = new String[0];
    /**
     * True marks a reload from initialization, which must not replace a tree already shown.
     */
    private boolean isFromInitialization = false;

    public ECOTreeReloadEvent(Object source, ECOTreeNode[] ecoList)
    {
        super(source);
        this.ecoList = ecoList;
    }

    public ECOTreeNode[] getEcoList()
    {
        return ecoList;
    }

    public String[] getArgs()
    {
        return args;
    }

    public void setArgs(String[] args)
    {
        // Null is stored as given; the empty default holds only until this is called.
        this.args = args;
    }

    public boolean getIsFromInitialization()
    {
        return isFromInitialization;
    }

    public void setIsFromInitialization(boolean isFromInitialization)
    {
        this.isFromInitialization = isFromInitialization;
    }
}
