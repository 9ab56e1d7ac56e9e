/*
 * Starts the ViewAttach command in response to a property change from the master CATlet.
 * setMasterCATlet calls super first, so the cast reads the newly set CATlet, and then registers
 * this header as a listener on it.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ViewAttachCommandHeader extends CategoryHeader
    implements PropertyChangeListener
{

    public ViewAttachCommandHeader()
    {
    }

    public void setMasterCATlet(ICATlet icatlet)
    {
        super.setMasterCATlet(icatlet);
        ((CategoryCATlet)((CmdHeader)this).getMasterCATlet()).addPropertyChangeListener(this);
    }

    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        // Only an InvokeCmd change whose new value is ViewAttach starts the command. A null new
        // value would throw at equals.
        if (propertychangeevent.getPropertyName().equals("InvokeCmd") && propertychangeevent.getNewValue().equals("ViewAttach"))
            startCommand();
    }
}
