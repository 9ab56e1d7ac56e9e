/*
 * Controls the toolbar entry for the import command. The entry is enabled only when the document
 * view reports a type-1 change whose data is exactly one non-null node with the display type
 * "displaytypenodemasterrevision". setMasterCATlet registers the header as a view-change listener
 * and starts it disabled, and cleanup unregisters it. The toolbar button exists only while the
 * "EnableEpic" level is active.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;

import java.awt.Container;

public class ImportFromEpicHeader extends CmdHeader
                                  implements DocDirViewChgEventListener
{
    
	private boolean flag   = false;            

	/**
	 * Set in setMasterCATlet and cleared in cleanup, so cleanup needs setMasterCATlet to have run
	 * first.
	 */
	private DocumentCATlet docCATlet = null;


    public void setMasterCATlet(ICATlet catlet)
    {
        DocumentCATlet.trace.println("Entering ImportFromEpicHeader::setMasterCATlet()");

		// The cast requires the master catlet to be a DocumentCATlet.
		docCATlet = (DocumentCATlet) catlet;
		
        super.setMasterCATlet(docCATlet);
      
        docCATlet.addDocDirViewChgEventListener(this);
        
        // Stays disabled until the first view-change event selects a suitable node.
        setEnabled(false);

        DocumentCATlet.trace.println("Exiting ImportFromEpicHeader::setMasterCATlet()");
        
    } // setMasterCATlet

    
    public void cleanup()
    {
        DocumentCATlet.trace.println("Entering ImportFromEpicHeader::cleanup()");
        
        docCATlet.removeDocDirViewChgEventListener(this);
    
        docCATlet = null;
        
        DocumentCATlet.trace.println("Exiting ImportFromEpicHeader::cleanup()");
        
    } // cleanup

	  
    
    public void docDirViewChanged(DocDirViewChgEvent e)
    {
        DocumentCATlet.trace.println("Entering ImportFromEpicHeader::docDirViewChanged(DocDirViewChgEvent)");

        // The event data is cast to DocumentNode[], so events of this kind must carry that array.
        DocumentNode[] nodes =  (DocumentNode[]) e.getEventData();
        
        // An empty or multiple selection disables the command.
        if (nodes.length == 1)
        {
            DocumentNode node = nodes[0];

            if (node != null)
            {
               if (e.getType() == 1)
               {
                  // Any event type other than 1, or any other display type, disables it.
                  if (node.getDisplayNodeType().equals("displaytypenodemasterrevision"))
                     setEnabled(true);
                  else
                     setEnabled(false);
               } // if
               else
                  setEnabled(false);
            } // if   
            else
               setEnabled(false);
            
        } // if
        else
           setEnabled(false);

        DocumentCATlet.trace.println("Exiting ImportFromEpicHeader::docDirViewChanged()");

    } // docDirViewChanged

    
    public CmdRep createToolbarRep(Container dump)
    {
        
    	
    	  // Without the "EnableEpic" level, null is returned and no toolbar entry is made.
    	  if (CATLevel.getInstance().isActiveLevel("EnableEpic"))    	  
    	  {
    	     return super.createToolbarRep(dump);
    	  }
    	   
        
        return null;
        
    } // createToolbarRep
    
}
