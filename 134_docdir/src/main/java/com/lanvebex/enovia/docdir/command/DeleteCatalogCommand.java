package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.command.StdPartCommand;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Command that deletes standard parts, and deletes or detaches catalog chapters, for the nodes
 * currently selected in the document CATlet.
 */
public class DeleteCatalogCommand extends Command { 

	private Trace trace = Trace.getInstance("CatalogSearch"); 
	private static EventListenerList listenerList = new EventListenerList();	
	private DocumentCATlet docCATlet_;
	private CatalogTreeController controller_;
	private CatalogModel catalogModel_;
	private Node parentChapter_;

	private JTextField chapterName_;
	private String message;

	private String confirmMessage1;
	private String confirmMessage2;
	private String confirmMessage3;

	public DeleteCatalogCommand() {

		message = EnoviaLanguage.DocumentDirectorRB.getString("deleteCatalogTag1");
		confirmMessage1 = EnoviaLanguage.CatalogRB.getString("catalogDelete");
		confirmMessage2 = EnoviaLanguage.CatalogRB.getString("stdPartDelete");
		confirmMessage3 = EnoviaLanguage.CatalogRB.getString("catalogDetach");
		chapterName_ = new JTextField(10);                                                                       
	}

	/**
	 * Catlet specific initializations.
	 */
	public void setMasterCATlet(ICATlet catlet) {
		super.setMasterCATlet(catlet);
	}

	public void initialize() {
		// Must run before start(), because start() and fireCatalogDataChangeEvent() use
		// controller_ and catalogModel_ set here.
		docCATlet_ = (DocumentCATlet)getMasterCATlet();
		controller_ = docCATlet_.getCatalogController();
		catalogModel_ = controller_.getCatalogModel();


	}

	private void enterSubchapterName() {
	}

	/**
	 * Unselect this command.
	 */
	private void unselectCommand() {
		fireCommandEvent(new CommandEvent(this, this, 1));
	}

	private void createSubchapter() {
	}

	/**
	 * Method invoked when a command is started. Asks for confirmation, then
	 * deletes standard parts, or detaches or deletes the selected catalog nodes.
	 */
	public void start() {
				
		DocumentNode[] nodes 	= docCATlet_.getCurrentNodes();		
		// The parent of the first selected node. Each selected node in the loop below is handled
		// against its own parent.
		VpmCorbaNode parent = (nodes != null && nodes.length > 0)
				? (VpmCorbaNode) ((DefaultMutableTreeNode)nodes[0]).getParent() : null;
		XNode[] cutNodes = new XNode[0];
		DocumentNode[]  selectedNodes = docCATlet_.getCurrentNodes();

		if (nodes != null && nodes.length > 0) {
		
		// The sub type is read from the first selected node only. It picks both the prompt text
		// and whether each node is cut or deleted.
		String subTyp_65  = ((EnovigatorNode)selectedNodes[0]).getStringValue("SubTyp_65");
	
		XNode xnode = ((VpmCorbaNode)nodes[0]).getXNode();
			//If node is a std part, alter prompt message to delete standard part	
			if( xnode.Type.equals("ENOVIA_ENOVStdPartVersion") )
			message = confirmMessage2;
			else
				 if (xnode.Type.equals("displaytypenodecatalog") ||
					xnode.Type.equals("CATCatalogDescription"))		
				{				
				
				// An empty sub type means the catalog itself is deleted. Any other value means it
				// is only detached from its parent.
				if(subTyp_65.equals("") || subTyp_65.equals(null))
					message = confirmMessage1;	
				else
					message = confirmMessage3;	
				}
			
			// Nothing is changed unless the user picks OK. Cancel or closing the dialog leaves
			// every node untouched.
			if(confirmDelete())
			{
			for(int i=0; i<nodes.length; i++) {
				XNode parentNode = ((VpmCorbaNode) ((DefaultMutableTreeNode)nodes[i]).getParent()).getXNode();
				XNode cutNode = ((VpmCorbaNode)nodes[i]).getXNode();				
								
				if( cutNode.Type.equals("ENOVIA_ENOVStdPartVersion") )  {
					
					new StdPartCommand( docCATlet_.getCatalogController() ).DeleteStdPart(cutNode);	
					// This event carries cutNodes as left by the previous iteration, which is the
					// initial empty array when no earlier node was cut or deleted.
					fireCatalogDataChangeEvent(new CatalogDataChangeEvent(this, cutNodes, 2, 202));
				}
				else
				if(controller_.checkLockOwner(cutNode)){ // to check whether user has permission to delete the object
				//if a sub type is set, cut the object, else delete the chapter
				if(!subTyp_65.equals("") && !subTyp_65.equals(null))
				{
					// The sub type from the first node applies to all nodes. With a sub type set,
					// each node is cut from parentNode rather than deleted.
					cutNodes = catalogModel_.cutCatalogObject( cutNode, parentNode, true); 
					fireCatalogDataChangeEvent(new CatalogDataChangeEvent(this, cutNodes, 2, 202));
				}
				else
				{
					// The chapter is deleted only after checkLockOwner above allowed it. Nodes
					// failing that check are skipped without a message.
					cutNodes = catalogModel_.deleteChapter( cutNode, parentNode,true);	
					fireCatalogDataChangeEvent(new CatalogDataChangeEvent(this, cutNodes, 2, 202));
				}
				
			 }
				}//end for(int i=0; i<nodes.length; i++)
			}//end if(confirmDelete())
		}
		else
			trace.println("No nodes selected");
				
		// Event code 1 unselects the command, as unselectCommand() does. It is fired on every
		// path, including cancel and an empty selection.
		fireCommandEvent(new CommandEvent(this, this, 1));

	}

	/**
	 * Method invoked when a command is stopped.
	 */
	public void stop() {
	}

	/**
	 * Method invoked when a command is finished.
	 */
	public void cleanup() {
	}

	/**
	 * Method invoked when a command is suspended.
	 */
	public void suspend() {
	}


	/**
	 * Method invoked when a command is resumed.
	 */
	public void resume() {
	}

	/**
	 * Forward a change event to the CatalogTreeController.
	 * @param event the change event
	 */
	private void fireCatalogDataChangeEvent(CatalogDataChangeEvent event) {	
		
		controller_.fireChangeEvent(event);
	}

	/**
	 * Display confirm message & return true for ok/false for cancel
	 * @return
	 */
	private boolean confirmDelete(){		
		
		String okStr = EnoviaLanguage.getDocMessage("CmdOK");    
		String noStr = EnoviaLanguage.getDocMessage("CmdCancel");   		
		String[] myOptions = new String[2];
		// Show the Choice Modal Dialog.
		myOptions[0] = okStr;  myOptions[1] = noStr;
		// Cancel (index 1) is the default button. Only OK at index 0 returns true. Closing the
		// dialog returns a value other than 0, so it counts as cancel.
		if(CATJOvalButtonPane.showOptionDialog((JCATlet)getMasterCATlet(), message, 
				BaseLanguage.getWidgetsString("Messages_Warning"),
				JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
				null, myOptions, myOptions[1])==0)
			return true;
		else 
			return false;
		
	}
}
