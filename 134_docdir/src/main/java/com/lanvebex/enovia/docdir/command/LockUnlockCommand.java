/*
 * A command that toggles locks on the nodes currently selected in the master document catlet.
 * initialize must run before start, because it fills the one-slot model and view arrays that start
 * reads. start chooses one of three routes by the type of the first selected node: standard parts
 * go to StdPartCommand, catalog nodes are locked or unlocked one at a time through the catalog
 * model, and everything else goes to a document-model server call. Outcomes appear as status-bar
 * messages, and a type-1 command event signals the end of the command.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.enovia.catalogsearch.command.StdPartCommand;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEvent;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.beans.PropertyChangeEvent;

import javax.swing.event.ChangeEvent;

public class LockUnlockCommand extends Command
{	
	private Node[] selections;
	/**
	 * Message texts are read once from the resource bundle when the class loads.
	 */
	private static final String lsuccessMsg 	= EnoviaLanguage.DocumentDirectorRB.getString("lockSuccess");
	private static final String lfailMsg 	= EnoviaLanguage.DocumentDirectorRB.getString("lockFailed"); 
	private static final String ulsuccessMsg 	= EnoviaLanguage.DocumentDirectorRB.getString("unlockSuccess");
	private static final String ulfailMsg 	= EnoviaLanguage.DocumentDirectorRB.getString("unlockFailed"); 

	public LockUnlockCommand()
	{
		DocumentCATlet.trace.println( "Entering LockUnlockCommand::LockUnlockCommand()" );
		// Each array holds one slot, and initialize fills both slots.
		super.models = new Model[1];		
		super.views = new ViewInterface[1];
		DocumentCATlet.trace.println( "Exiting LockUnlockCommand::LockUnlockCommand()" );
	}
	
	public void initialize()
	{
		DocumentCATlet.trace.println( "Entering LockUnlockCommand::initialize()" );
		Class clazz = null;
        try
        {
        	// If this lookup fails, clazz stays null and getSubView below is called with null.
        	clazz = Class.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView");
        }
		catch( Exception ex )
        {
        	System.out.println("Exception while processing initialize");
			ex.printStackTrace();
		}
		super.views[0] = ( ( DocumentCATlet ) getMasterCATlet() ).getSubView(clazz);
		// start casts this model to DocumentModel, so the master catlet's model has to be of that
		// type.
		super.models[0] = getMasterCATlet().getModel();
		DocumentCATlet.trace.println( "Exiting LockUnlockCommand::initialize()" );		
	} // end of public void initialize()
	
	public void start()
	{
		DocumentCATlet.trace.println( "Entering LockUnlockCommand::start()" );		
		((DocumentCATlet)getMasterCATlet()).setActiveCommand(this);
		try
		{
			DocumentCATlet.trace.println( "Entering CheckDocumentCommand::startCommand()" );
			DocumentCATlet masterCATlet = ( DocumentCATlet ) getMasterCATlet();
  			// Only the first node decides the route, and on the document route it also decides
  			// lock versus unlock. All selected nodes are sent together.
  			DocumentNode selectedNode[] = masterCATlet.getCurrentNodes();
			EnovigatorNode node = selectedNode[0];
			System.out.println("XXXXX" + node.getStringValue("is_locked"));
			System.out.println("XXXXX" + node.getStringValue("V_IsCheckedIn"));
			XNode nodesArray[] = new XNode [ selectedNode.length ];
			for ( int i = 0; i < selectedNode.length; i++ )
		 	{
		 	  // nodesArray is parallel to selectedNode, and the catalog loop relies on the shared
		 	  // index.
		 	  nodesArray[i] = (XNode)selectedNode[i].getXNode();
		 	}
			if( node.getNode().Type.equals("ENOVIA_ENOVStdPartVersion") )
			{						
				StdPartCommand cmd = new StdPartCommand(( ( DocumentCATlet )getMasterCATlet() ).getCatalogController());
				// The standard-part route hands over the whole array and shows no status message
				// here.
				cmd.LockUnLockStdPart(nodesArray);
			}
			else if(node.getNode().Type.equals("displaytypenodecatalog") || node.getNode().Type.equals("CATCatalogDescription")|| node.getNode().Type.equals("CATCatalogChapter") )
			{							
				CatalogModel catalogModel = ( ( DocumentCATlet )getMasterCATlet() ).getCatalogController().getCatalogModel();
				
				XNode selections[] = new XNode [ selectedNode.length ];
			
				for ( int i = 0; i < selectedNode.length; i++ )
				{
					XNode[] returnNode = null;
					// Each catalog node's lock state is read from its raw attribute list: "0"
					// means lock it, any other value means unlock it. A node without is_locked
					// yields null, and the equals call then throws into the catch block below.
					String lockherarchykey = getAttributeValue(((EnovigatorNode)selectedNode[i]).getNode(),"is_locked");
					if(lockherarchykey.equals("0"))
					{
						returnNode = catalogModel.lockChapter(nodesArray[i]);
						// A call counts as successful only when it returns an array whose first
						// node is not named "NO_DATA".
						if( returnNode != null && !returnNode[0].Name.equals("NO_DATA") )
						{
							masterCATlet.displayStatusBarMessage( lsuccessMsg );
						}
						else
						{
							masterCATlet.displayStatusBarMessage( lfailMsg );	
						}				
					}
					else
					{
						returnNode = catalogModel.unlockChapter(nodesArray[i]);
						if( returnNode != null && !returnNode[0].Name.equals("NO_DATA") )
						{
							masterCATlet.displayStatusBarMessage( ulsuccessMsg );
						}
						else
						{
							masterCATlet.displayStatusBarMessage( ulfailMsg );	
						}
					}
					// When the call returns null, the node as sent is kept in its slot.
					selections[i] = ( returnNode != null ) ? returnNode[0] : nodesArray[i];
				}				
				// Only slot 0 is checked. If the first of two chapters locks and the second fails,
				// the event is still fired and carries both slots.
				if(selections != null && !selections[0].Name.equals("NO_DATA"))
				{
					// 2: catalog objects, 203: lock/unlock
					CatalogDataChangeEvent	 cEvent = new CatalogDataChangeEvent ( this, selections, 2, 203 );
					masterCATlet.catalogDataChanged(cEvent);	
				}
				else
				{
					DocumentCATlet.trace.println("error in lock/unlock catalogs");
				}
				
			}
			else
			{
				String isLocked = node.getStringValue("is_locked"); 
				// Any value other than "1" on the first node, such as "0" or "", locks the whole
				// selection; "1" unlocks it.
				if( !isLocked.equals("1") )
				{
					boolean isSuccess = ((DocumentModel)models[0]).makeServerCall( nodesArray, "lock", "ENOVIA_VPMDocumentRevision" );
				
					if (isSuccess)
					{
						masterCATlet.displayStatusBarMessage( lsuccessMsg );
					}
					else // special processing if lock failed
					{
						masterCATlet.displayStatusBarMessage( lfailMsg );
						DocumentCATlet.trace.println("THN: lock failed");
						XNode[] preferredNode 	= new XNode[1];
						// After a failed lock, the server is asked for the preferred iteration of
						// the same nodes, using the four-argument form of the call that returns
						// nodes.
						preferredNode = ((DocumentModel)models[0]).makeServerCall( nodesArray, "getPreferred", "ENOVIA_VPMDocumentIteration", true );
						
						if ((preferredNode!=null))
				        {
							// The event is fired through the catlet's document model, not through
							// models[0].
							DocumentModel documentModel = ((DocumentCATlet)getMasterCATlet()).getDocumentModel();
					
				            DocDirEvent docDirEvent  = null;
				            docDirEvent	= new DocDirEvent( this, preferredNode, 2 );
				            docDirEvent.setSubType( 203 );
				            // Subtype 203 on a type-2 event follows the same lock/unlock coding as
				            // the catalog event above.
				            documentModel.fireDocDirActionPerformed( docDirEvent );
				            DocumentCATlet.trace.println("THN: after fireDocDirActionPerformed");
				        }
						
					}
				  }
				 else
				  {
					 boolean isSuccess = ((DocumentModel)models[0]).makeServerCall( nodesArray, "unlock", "ENOVIA_VPMDocumentRevision" );
					 if (isSuccess)
					  {
						 	masterCATlet.displayStatusBarMessage( ulsuccessMsg );
					  }
					else
					  {
					    masterCATlet.displayStatusBarMessage( ulfailMsg );	
					  }
				  }
			}
			// On normal completion this line and the finally block each fire an event. After an
			// exception, only the finally block fires one.
			fireCommandEvent( new CommandEvent( this, this, 1 ) );
		}
		catch	( Exception ex  )
		{
			System.out.println("Exception while in LockUnlockCommand");
			ex.printStackTrace();
		}
		finally
		{
            fireCommandEvent( new CommandEvent( this, this, 1 ) );
		}
		DocumentCATlet.trace.println( "Entering LockUnlockCommand::start()" ); 		
	} // end of public void start()
	 
	 
	public boolean isDeletable()
	{
		return false;
	}
	
	public void propertyChange(PropertyChangeEvent changeevent)
	{
		// A "stopCommand" property change ends the command with the same type-1 event that start
		// fires.
		if( changeevent.getPropertyName().equals("stopCommand") )
            fireCommandEvent( new CommandEvent( this, this, 1 ) );
	}

	public void stop()
	{
 		DocumentCATlet.trace.println("Createrev stop()");
	}

	public void stateChanged(ChangeEvent changeevent)
	{

	}
	
	public void suspend()
	{
	}

	public void resume()
	{
	}	
	
	//No special checks to be made of commands - always enable
	public boolean isValid()
	{
		return true;
	}
	
	public void	cleanup() {}
	
	/**
	 * Scans the node's attributes in order and converts the first one whose name matches exactly.
	 * Returns null when no attribute matches or when the conversion throws.
	 */
	private String getAttributeValue(Node nodeTmp, String attributeValue)
	{
		for (int i = 0; i < nodeTmp.AttributeList.length; i++)
        {
			ProductAttribute attrTmp = nodeTmp.AttributeList[i];
			
            if (!attributeValue.equals(attrTmp.Name))
                continue;
            else
            {
                try
                {
                    return VpmUtilities.convertAnyToString(attrTmp.Value);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    return null;
                }
            }                
        }
        return null;
	}
}
