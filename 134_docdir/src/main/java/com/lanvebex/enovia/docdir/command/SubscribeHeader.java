/*
 * Enables the subscribe command only when the tree selection is exactly one table of contents or
 * document revision. setMasterCATlet registers the header as a view-change listener on the master
 * catlet and starts it disabled; cleanup removes that listener. Each selection event re-evaluates
 * the single selected node.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

/**
* Class for Subscribe Header. This class is used for creating a Subscribe header that is associated with master catlet.
*
* <p>The header is enabled only when a single table of contents or document revision is selected.
 */
public class SubscribeHeader extends CmdHeader implements DocDirViewChgEventListener
{
    /**
     * Read only by setValidation, which sets both validity and enablement from it.
     */
    private boolean flag = false;
    
    //////////////////////////////////////////////////////////////////////////
    /**
     Sets the master catlet for subscribe header
     @param masterCATlet the master catlet which contains this header. 
     */
    public void setMasterCATlet( ICATlet masterCATlet ) {
        super.setMasterCATlet( masterCATlet );
        ((DocumentCATlet) getMasterCATlet()).addDocDirViewChgEventListener( this );
        setEnabled( false );
    }    
    
	//////////////////////////////////////////////////////////////////////////

    public void cleanup() {
        ((DocumentCATlet) getMasterCATlet()).removeDocDirViewChgEventListener( this );
    }
    
    //////////////////////////////////////////////////////////////////////////
    
    private void setValidation()
    {
    	if (flag)
        {
            setValid( true);
            setEnabled( true);
        }
        else
        {
            setValid(false);
            setEnabled( false);
        }
    }
    
    //////////////////////////////////////////////////////////////////////////
    
    public void docDirViewChanged( DocDirViewChgEvent event )
    {
        DocumentCATlet.trace.println("Entering SubscribeHeader::docDirViewChanged(DocDirViewChgEvent)");
        boolean enableFlag=false;
        
        DocumentNode[] node = (DocumentNode[])event.getEventData();
        
        // A selection of zero or several nodes disables the header.
        if (node.length == 1)
        {
            // selection change
            if (event.getType() == 1)
            {               
                DocumentNode currentNode = ((DocumentNode)node[0]);
                if (currentNode == null)
                {
                    setEnabled( enableFlag);
                    return;
                }                    

                // For example, a single document revision enables the header, while a document
                // iteration disables it.
                enableFlag = (currentNode != null && (currentNode.isTOC() || (((EnovigatorNode)currentNode).getNode().Type.equals("ENOVIA_VPMDocumentRevision")) ));

                setEnabled( enableFlag);                
            }
        }
        else
            setEnabled( enableFlag);
        
        DocumentCATlet.trace.println("Exiting SubscribeHeader::docDirViewChanged(DocDirViewChgEvent)");
    }
    
}
