/*
 * A command header that follows the document directory selection and turns the selected nodes into
 * editor data sources. setMasterCATlet must run first: it caches the model and the tree subview,
 * and it registers this object as a view-change listener on the master catlet and as a
 * double-click listener on the tree. docDirViewChanged stores each selection and enables the
 * command only for a single file, TOC version or folder version node. getSelectedDocuments and
 * getLocksForUpdate later read that same stored selection, and cleanup undoes both registrations.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocDirDataSource;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.catlet.view.DocumentTreeView;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;

public class LaunchEditorHeader extends SendToEditorCommandHeader implements DocDirViewChgEventListener
{
	private DocumentCATlet docCATlet;
	private DocumentModel dModel;
	private DocumentTreeView dView;
	/**
	 * Stays null until the first view-change event arrives, and getSelectedDocuments returns null
	 * while it is unset.
	 */
	private DocumentNode[] selectedNodes_ = null;
	/**
	 * Overwritten on each document-type pass of the loop in getSelectedDocuments, so it holds the
	 * file node looked up for the latest such node.
	 */
	private DocumentNode vaultItem;
	
	private boolean isCATIA = false;

	public void setMasterCATlet( ICATlet p_Catlet )
	{
	  	docCATlet = ( DocumentCATlet ) p_Catlet;

	  	// The later reads go through getMasterCATlet, so they come after the superclass setter has
	  	// run.
	  	super.setMasterCATlet( p_Catlet );

	  	dModel = ( DocumentModel ) ( ( DocumentCATlet )getMasterCATlet() ).getModel();
	  	
	  	((DocumentCATlet)getMasterCATlet()).addDocDirViewChgEventListener( this );

  		// The command starts disabled, and only a qualifying selection event enables it.
  		setEnabled( false );
	  	
	  	Class clazz = null;
		try
		{
			clazz = Class.forName( "com.lanvebex.enovia.docdir.catlet.view.DocumentTreeView" );	
			// The tree subview is looked up by its class object. The same instance is used for the
			// double-click registration below and for removing it in cleanup.
			dView = (DocumentTreeView)( ( DocumentCATlet )getMasterCATlet() ).getSubView( clazz );
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}		
		
  		dView.addDblClickListener(this);
  	}// end of public void setMasterCATlet( ICATlet p_Catlet )
	
	/**
	 * Builds one data source per stored node, index for index. A node whose type matches none of
	 * the branches leaves its slot null, and any exception discards the partial array and returns
	 * null.
	 */
	public EnovDataSource[] getSelectedDocuments()
	{
		if ( selectedNodes_ == null )
		{
			return null;
		}
		DocDirDataSource[] nodesList = new DocDirDataSource[selectedNodes_.length];
		EnovDataSource[] sources = new EnovDataSource[selectedNodes_.length];
		
		try
		{			//create an array of new DocDirDataSource(s) and initialize
			//with nodes of selectedNodes_ array
			for ( int i = 0; i < selectedNodes_.length; i++ )
			{								
				XNode XnodeToEdit = DocDirUtil.getXNode(selectedNodes_[i]);
				// The default data source wraps the selected node itself; the branches below may
				// replace it.
				nodesList[i] = new DocDirDataSource( XnodeToEdit, selectedNodes_[i] );

				if((((EnovigatorNode)selectedNodes_[i]).getNode()).Type.equals("ENOVIA_VPMDocumentRevision")
					|| (((EnovigatorNode)selectedNodes_[i]).getNode()).Type.equals("ENOVIA_VPMDocumentIteration")
					|| (((EnovigatorNode)selectedNodes_[i]).getNode()).Type.equals("ENOVIA_VPMDocumentIterationFormat") 
					|| (((EnovigatorNode)selectedNodes_[i]).getNode()).Type.equals("ENOVIA_VPMDocFile")) 
				{
					// Revision, iteration, iteration-format and file nodes all resolve the related
					// file node here, which supplies the client path further down.
					vaultItem = DocDirUtil.getDocumentNode(selectedNodes_[i].getXNode(),"ENOVIA_VPMDocFile");
				
					DocumentNode TNFnode = DocDirUtil.getDocumentNode(selectedNodes_[i].getXNode(),"ENOVIA_VPMDocumentIterationFormat");
					
					if( (((EnovigatorNode)selectedNodes_[i]).getNode()).Type.equals("ENOVIA_VPMDocumentIterationFormat")
							|| (((EnovigatorNode)selectedNodes_[i]).getNode()).Type.equals("ENOVIA_VPMDocumentIteration")) 
					{
						// When an iteration or iteration format is selected, the data source is
						// rebuilt on its owning revision node.
						DocumentNode RevisionNode = DocDirUtil.getDocumentNode(selectedNodes_[i].getXNode(),"ENOVIA_VPMDocumentRevision");
						nodesList[i] = new DocDirDataSource(DocDirUtil.getXNode(RevisionNode), RevisionNode);
					}

					System.out.println("SNI-----------------> This is before it is a CATIA XNode");						
					if(DocDirUtil.isCADModel(TNFnode))
					{
System.out.println("SNI-----------------> This is a CATIA XNode");
						
						TNFnode = DocDirUtil.getDocumentNode(selectedNodes_[i].getXNode(), "ENOVIA_VPMDocumentRevision");
						
						nodesList[i]	= new DocDirDataSource(DocDirUtil.getXNode(TNFnode), TNFnode);
						
						// For a CAD model the source wraps the revision, but it also carries the
						// originally selected XNode.
						nodesList[i].setCATIAXNode(selectedNodes_[i].getXNode());
					}

					
					if (vaultItem != null)
					{
						String path = ((EnovigatorNode)vaultItem).getValue("V_last_ci_path");
						String fileName = ((EnovigatorNode)vaultItem).getValue("V_last_ci_name");		
						// Path and name are joined with no separator, so "C:/work/" plus
						// "a.CATPart" gives "C:/work/a.CATPart". The stored path therefore has to
						// end with its own separator.
						nodesList[i].setClientPathName(path + fileName);						
					}
					sources[i] = nodesList[i];
					if ((sources != null) && (sources.length > 0))
					{
						// This marks entry 0 of the array, not entry i; with one selected node the
						// two are the same.
						sources[0].setDocDir();
					}
				} else if(((EnovigatorNode)selectedNodes_[i]).getNode().Type.equals("ENOVIA_VPMTOCVersion"))
				{
					sources[i] = nodesList[i];
					if ((sources != null) && (sources.length > 0))
					{
						sources[0].setDocDir();
					}
				
				} else if(((EnovigatorNode)selectedNodes_[i]).getNode().Type.equals("ENOVIA_VPMTPFolderVersion"))
				{
					// Folder versions are passed through as they are, without the setDocDir mark.
					sources[i] = nodesList[i];
				}								
			}
			return sources;
		}
		catch ( Exception e )
		{
			DocumentCATlet.trace.println( "Exception: " + e.toString() + " -instanciating DocDirDataSource" );
			return null;
		}
  	}// end of public EnovDataSource[] getSelectedDocuments()
	
	public void docDirViewChanged( DocDirViewChgEvent event )
	{
		DocumentCATlet.trace.println( "Entering LaunchEditorHeader::docDirViewChanged(DocDirViewChgEvent)" );
		// The stored array is shared with getSelectedDocuments and getLocksForUpdate.
		selectedNodes_ = ( DocumentNode[] )event.getEventData();

		// Any multi-node selection makes the command invalid and disabled. A single-node event
		// whose type is not 1 leaves the current state untouched.
		if ( selectedNodes_.length == 1 )
		{
			// 1: single selection
			if ( event.getType() == 1 )
			{
				if( selectedNodes_[0].getXNode() == null )
				{
					setEnabled(false);
					return;
				}
				if( (selectedNodes_[0].getXNode()).Type.equals("ENOVIA_VPMDocFile") )
				{

					DocumentNode docRev = DocDirUtil.getDocumentNode(selectedNodes_[0].getXNode(), "ENOVIA_VPMDocumentRevision");
					String isExternal = ( ( EnovigatorNode )docRev ).getStringValue( "V_IsExternal" );					
					// The comparison is case-sensitive, so only "TRUE" on the revision's
					// V_IsExternal blocks a file node.
					if ( isExternal.equals( "TRUE" ) )
					{
						setEnabled( false );
						return;
					}
					setValid( true );
					setEnabled( true );
				}
				else if( ( selectedNodes_[0].getXNode() ).Type.equals( "ENOVIA_VPMTOCVersion" ) )
				{
					setValid(true);
					setEnabled(true);	
				}
				else if( ( selectedNodes_[0].getXNode() ).Type.equals( "ENOVIA_VPMTPFolderVersion" ) )
				{
					setValid(true);
					setEnabled(true);	
				}
				else
				{
					// Other node types are disabled, but the valid flag keeps whatever value it
					// had before.
					setEnabled(false);
				}

			}
		}
		else
		{
			setValid(false);
			setEnabled(false);
		}
		DocumentCATlet.trace.println( "Exiting LaunchEditorHeader::docDirViewChanged(DocDirViewChgEvent)" );		
	} // docDirViewChanged end

	
	 public CmdRep createToolbarRep(Container container)
	 {
	     // Returns null rather than a representation, so this header supplies no toolbar entry of
	     // its own.
	     return null;
	 }

	 public CmdRep createMenuRep(Container container)
	 {
	     return null;
	 }
	 
	 /**
	  * Sends every stored node's XNode to the model in a single "lock" call for the revision type.
	  * The call needs a prior selection event, and its result is not used.
	  */
	 public void getLocksForUpdate()
	 {
		 XNode nodesArray[] = new XNode [ selectedNodes_.length ];
		 for ( int i = 0; i < selectedNodes_.length; i++ )
		 {
		 	 nodesArray[i] = selectedNodes_[i].getXNode();
		 }
		 dModel.makeServerCall(nodesArray, "lock", "ENOVIA_VPMDocumentRevision");
	 }// end of public void getLocksForUpdate()
	 /**
	  * Preparation for catlet deletion
	  */
	 public void cleanup()
	 {
          DocumentCATlet.trace.println("LaunchEditorHeadr::cleanup");
          ((DocumentCATlet)getMasterCATlet()).removeDocDirViewChgEventListener( this );
          dView.removeDblClickListener(this);
          dModel = null;
          // With the model and view cleared, getLocksForUpdate cannot be used again until
          // setMasterCATlet has run once more.
          dView = null;
	 }

 } // end of public class LaunchEditorHeader extends SendToEditorCommandHeader implements DocDirViewChgEventListener
