package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/** Command handler for changing the status for the documents in Document Directory catlet. 
 This command will enable/disable the menu and push buttons accordingly.
 Currently this header monitors the selection change in the tree view.
 Depending upon what was selected the header will be enabled or disabled. 
 
 @see  StatusChangeCommand
 @see  DocumentCATlet
 */

public class StatusChangeHeader extends CmdHeader implements DocDirViewChgEventListener

{
  
    private CmdSubmenuRep   ctxMenuRep;
    private CmdSubmenuRep   menuRep;
    private boolean isMultiSelection = false;
    private DocumentNode currNode;
    private DocumentCATlet docCATlet;
    
    //////////////////////////////////////////////////////////////////////////
    //  Public methods
    //
    /**
     Sets the master catlet for status change header
     @param masterCATlet the master catlet which contains this header.    
     */
    public void setMasterCATlet( ICATlet masterCATlet ) 
    {
        super.setMasterCATlet( masterCATlet );
      	docCATlet =    (DocumentCATlet) getMasterCATlet();
        docCATlet.addDocDirViewChgEventListener( this );
        // Disabled until a selection event arrives, because no node is selected when the header is
        // attached.
        setEnabled( false );
    }
    
    public void cleanup() 
    {
       	// Removes the listener so that a cleaned-up header gets no more selection events.
       	docCATlet.removeDocDirViewChgEventListener( this );
        super.cleanup();
    }
    
    //////////////////////////////////////////////////////////////////////////
    //  Public Methods :    
    
    public void docDirViewChanged( DocDirViewChgEvent event )
    {
        DocumentCATlet.trace.println("Entering StatusChangeHeader::docDirViewChanged()");
        boolean enableFlag = false;
        
        DocumentNode[] nodes = (DocumentNode[])event.getEventData();
        
        // if not 1 selection, disable
        if (nodes.length != 1)
        {
            setEnabled( enableFlag );
            return;
        }		
        
        // selection change
        if (event.getType()== 1)
        {
        	// if current selected node null, disable
        	DocumentNode docrev = nodes[0];
        	if (docrev == null)
        	{
                setEnabled( enableFlag );
                return;
        	}
	        
        	String type = ((EnovigatorNode)docrev).getNode().Type;
        	// Root, catalog, chapter and iteration display types have no status of their own, so
        	// the command stays disabled for them.
        	if (type.equals("displaytypenodecatalog") ||
	            type.equals("CATCatalogDescription") ||
	            type.equals("CATCatalogChapter") || 
	            type.equals("displaytypenodepartroot") || 
	            type.equals("displaytypenodedocumentroot") || 
	            type.equals("displaytypenodecatalogroot") || 
	            type.equals("displaytypenoderoot") || 
	            type.equals("DOC_TREE_ROOT") ||
	            type.equals("ENOVIA_VPMDocumentIteration") ||
	            type.equals("ENOVIA_VPMDocumentIterationFormat"))
        	{
                setEnabled( enableFlag );
                return;
       		} 
        
        	XNode xn = docrev.getXNode();
        	// Builds a revision node from Nodes[1]; the result is unused, but an XNode with fewer
        	// than two nodes disables the header.
        	if (xn.Nodes.length < 2)
        	{
                setEnabled( enableFlag );
                return;
        	}
        	DocumentNode localrev = new DocumentNode(xn, xn.Nodes[1],  "displaytypenodemasterrevision", "displaytypenodeformatfile");
	   	enableFlag=true;
        	setEnabled( enableFlag );
        }
    }
       
    //////////////////////////////////////////////////////////////////////////
    //  Private Methods :    
    private void setEnablement( boolean flag)
    {
        // Valid state, the header and both menu representations are kept in step so that the menu
        // and the context menu agree.
        setValid( flag );
        setEnabled( flag );
        if ( ctxMenuRep != null )
        {
            ctxMenuRep.setEnabled( flag );
            Component contextMenu = ((CmdRep)ctxMenuRep).getUI();
            if ( contextMenu != null )
            	contextMenu.setEnabled( flag );
        }
        if ( menuRep != null )
        {
            menuRep.setEnabled( flag );
            Component menu = ((CmdRep)menuRep).getUI();
            if ( menu != null )
            	menu.setEnabled( flag );
        }
    }
    
    //////////////////////////////////////////////////////////////////////////
    
    private void updateMenu( JMenu menu)
    {		
        // Clears any earlier transitions so that the items match the current node only.
        if (menu.getItemCount() > 0)
            menu.removeAll();      		   
        boolean breakFlag = false;
        String transit = null;
        int count = 1;
        // add one item per transition until an empty one is found
        while (!breakFlag){
            // Transitions are read as "transition1", "transition2" and so on until the first empty
            // value, so a gap ends the list.
            transit = ((EnovigatorNode)currNode).getValue("transition"+count);
            if (transit.length() > 0)
            {
                JMenuItem option =  new JMenuItem(transit);
                option.addActionListener(this);
                menu.add(option);
                count ++;
            }
            else
                breakFlag = true;
        }
        // Enabled only with at least one transition and a single selection.
        if (menu.getItemCount() > 0 && !isMultiSelection)
            setEnablement( true);
        else
            setEnablement( false);
        
    }
}
