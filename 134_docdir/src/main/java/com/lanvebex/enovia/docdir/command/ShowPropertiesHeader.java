package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;

/**
 * The command Header class for the Show/Hide/Full View Properties Icon button/ Menu item
 * 
 * This header is enabled as soon as the master CATlet is set.
 * 
 */
public class ShowPropertiesHeader extends CmdHeader                                  
{
    private DocumentCATlet docCATlet;
    /**
     * Never read in this class.
     */
    private boolean flag=false;

    public ShowPropertiesHeader()
    {
        super();
    }

    /** 
     * setMasterCATlet Method
     */
    public void setMasterCATlet (ICATlet catlet)
    {
        // No listener is registered, so the header stays enabled whatever the selection.
        super.setMasterCATlet (catlet);
        setEnabled(true);
    }

    /** 
     * Cleanup Method
     */
    public void cleanup()
    {
    }
}
