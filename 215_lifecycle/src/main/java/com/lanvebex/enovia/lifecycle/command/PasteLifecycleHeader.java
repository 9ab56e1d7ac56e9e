/*
 * Enables the paste-lifecycle command only while the shared clipboard holds a lifecycle.
 * setMasterCATlet subscribes the header to clipboard property changes and applies the initial,
 * disabled state, and cleanup unsubscribes it. A "VPMUsualDesktop" change triggers checkClipBoard.
 * That method sets isLifecycleCopied from whether the clipboard content is an XNodeFlavor typed
 * "LifecycleGraph" and then re-applies the state. Other property names go to the superclass
 * handler.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;

import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;

public class PasteLifecycleHeader extends CmdHeader
{
  /**
   * This starts false, so the command is disabled until the first clipboard check finds a
   * lifecycle.
   */
  private boolean isLifecycleCopied = false;
  private Trace trace = Trace.getInstance("LifecycleCommand");

  public void setMasterCATlet(ICATlet mastercatlet)
  {
    super.setMasterCATlet(mastercatlet);
    VPMClipboard.clipboard.addPropertyChangeListener(this);
    // The clipboard is not inspected here, so a lifecycle already copied stays unnoticed until the
    // next "VPMUsualDesktop" change.
    setValidation();
  }
  
  public void cleanup()
  {
        VPMClipboard.clipboard.removePropertyChangeListener(this);
  }
    
  private void setValidation()
  {
    trace.println("In setValidation PasteLifecycleHeader", 50);
    if (isLifecycleCopied)
    {
        trace.println("command is available", 50);
	    setValid(true);
	    setEnabled(true);
    }
    else
    {
        trace.println("command is not available", 50);
	    setValid(false);
	    setEnabled(false);
    }
  }
  
  private void checkClipBoard()
  {
      Transferable contents = VPMClipboard.clipboard.getContents(this);
      if(contents != null)
      {
          if (contents.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
          {
                XNodeFlavor xnf = null;
                Object content = null;
                try
                {
                    content = contents.getTransferData(VPMDatasFlavor.XnodeFlavor);
                    xnf = (XNodeFlavor)content;
                } 
                catch (Exception e)
                {
                    // On a read failure the method returns before setValidation, so both the flag
                    // and the command state keep their previous values.
                    EnovLogger.exception(this, e, "");
                    return;
                }
                
                if(xnf != null)
                {
                    // Every remaining branch sets the flag explicitly, so a stale true cannot
                    // survive a change to other content.
                    if (xnf.getType().equals("LifecycleGraph"))
                    {
                            isLifecycleCopied = true;
                    }
                    else
                    {
                        isLifecycleCopied = false;
                    }
                }
                else
                {
                    isLifecycleCopied = false;
                }
          }
          else
          {
              isLifecycleCopied = false;
          }          
      }
      else
      {
          isLifecycleCopied = false;
      }
      setValidation();
  }
  
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (evt.getPropertyName().equals("VPMUsualDesktop"))
        {
            checkClipBoard();

        }
        else
        {
            // Property changes other than the clipboard's desktop change are left to the base
            // header's own handling.
            super.propertyChange(evt);
        }
    }
}
