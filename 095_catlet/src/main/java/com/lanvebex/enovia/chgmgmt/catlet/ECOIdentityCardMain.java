package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.vpm.base.link.IdentityCardMain2;

/**
 * The identity card the change management notebook shows for a change object or an action (its
 * attribute panel and tabs).
 */
public class ECOIdentityCardMain extends IdentityCardMain2
{
    /**
     * Passes the icon file name and identicationCardName on to IdentityCardMain2 unchanged.
     */
    public ECOIdentityCardMain(String iconFileName, String identicationCardName)
    {
        super(iconFileName, identicationCardName);
    }
}
