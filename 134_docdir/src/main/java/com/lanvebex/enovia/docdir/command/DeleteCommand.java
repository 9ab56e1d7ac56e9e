/*
 * Deletes whatever is selected in the document tree, after asking the user to confirm. start
 * checks the first selected node. Standard parts and catalog nodes go to deleteCatalogCode.
 * Everything else goes to deleteCode, which picks a server call from the node's link, folder or
 * type and posts a matching success or failure text in the status bar. initialize must run before
 * start because it sets the catlet, the catalog controller and its model, which every later method
 * uses. The shared DocumentModel in models[0] sends all document-side server calls.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.command.StdPartCommand;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEvent;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

public class DeleteCommand extends Command {

	/**
	 * Catalog controller and its model, both taken from the catlet in initialize. Catalog
	 * deletions and change events go through them.
	 */
	private  CatalogTreeController controller_;
	private  CatalogModel catalogModel_;

	private Node    parentChapter_;

	/**
	 * Status-bar texts, loaded once when the class loads, in success and failure pairs for each
	 * kind of deletion that deleteCode and start report.
	 */
	private static final String successMsg              	= EnoviaLanguage.DocumentDirectorRB.getString("iterdeleteSuccess");
	private static final String failMsg                 	= EnoviaLanguage.DocumentDirectorRB.getString("iterdeleteFailed");
    private static final String successMsg1             	= EnoviaLanguage.DocumentDirectorRB.getString("shtdeleteSuccess");
    private static final String failMsg1                	= EnoviaLanguage.DocumentDirectorRB.getString("shtdeleteFailed");
	private static final String successMsg2             	= EnoviaLanguage.DocumentDirectorRB.getString("docdeleteSuccess");
	private static final String failMsg2                	= EnoviaLanguage.DocumentDirectorRB.getString("docdeleteFailed");
	private static final String successMsg3             	= EnoviaLanguage.DocumentDirectorRB.getString("tocdeleteSuccess");
	private static final String failMsg3                	= EnoviaLanguage.DocumentDirectorRB.getString("tocdeleteFailed");
	private static final String successMsg4             	= EnoviaLanguage.DocumentDirectorRB.getString("ObjectsdeleteSuccess");
	private static final String failMsg4                	= EnoviaLanguage.DocumentDirectorRB.getString("ObjectsdeleteFailed");
	private static final String successMsgAssocLinks       	= EnoviaLanguage.DocumentDirectorRB.getString("assocDocDeleteSuccess");
	private static final String failureMsgAssocLinks      	= EnoviaLanguage.DocumentDirectorRB.getString("assocDocDeleteFailed");
	private static final String successMsgHierarchLinks    	= EnoviaLanguage.DocumentDirectorRB.getString("hierarchDocDeleteSuccess");
	private static final String failureMsgHierarchLinks   	= EnoviaLanguage.DocumentDirectorRB.getString("hierarchDocDeleteFailed");
	private static final String  successMsgFolder    	= EnoviaLanguage.DocumentDirectorRB.getString("flddeleteSuccess");
	private static final String  failMsgFolder       	= EnoviaLanguage.DocumentDirectorRB.getString("flddeleteFailed");
 	private static final String  successMsgFromfld   	= EnoviaLanguage.DocumentDirectorRB.getString("fromflddeleteSuccess");
 	private static final String  failMsgFromfld      	= EnoviaLanguage.DocumentDirectorRB.getString("fromflddeleteFailed");
	/**
	 * Default prompt used by confirmCatalogDelete. setConfirmMessages replaces it for standard
	 * parts and catalog nodes; for other types it keeps its last value.
	 */
	private String message 						= "Do you really want to delete this item ?";

	/**
	 * Catalog prompts chosen by setConfirmMessages: plain delete, standard-part delete and detach.
	 */
	private String confirmMessage1 = EnoviaLanguage.CatalogRB.getString("catalogDelete");
	private String confirmMessage2 = EnoviaLanguage.CatalogRB.getString("stdPartDelete");
	private String confirmMessage3 = EnoviaLanguage.CatalogRB.getString("catalogDetach");

	private String catalogDeleteSuccess = EnoviaLanguage.CatalogRB.getString("DeleteCatalogSuccess");
	private String catalogDeleteFail = EnoviaLanguage.CatalogRB.getString("DeleteCatalogFailed");


	private String catalogDetachSuccess = EnoviaLanguage.CatalogRB.getString("DetachCatalogSuccess");
	private String catalogDetachFail = EnoviaLanguage.CatalogRB.getString("DetachCatalogFailed");


	private String stdPartDeleteSuccess = EnoviaLanguage.CatalogRB.getString("DeleteStdPartSuccess");
	private String stdPartDeleteFail = EnoviaLanguage.CatalogRB.getString("DeleteStdPartFailed");

  private DocumentNtbkView myDocumentNtbkView;
  private DocumentCATlet catlet;
   
	/**
	 * Reserves a single model slot; initialize fills it with the master catlet's model, which
	 * deleteCode later casts to DocumentModel.
	 */
	public DeleteCommand()
	{
		super.models = new Model[1];
	}


	/**
	 * Caches the catlet, controller and catalog model for the other methods. The notebook view is
	 * found by class; if that lookup throws, the exception is logged and the view field stays
	 * null.
	 */
	public void initialize()
	{
		super.models[0] = getMasterCATlet().getModel();
		catlet =(DocumentCATlet)getMasterCATlet();
		controller_ = catlet.getCatalogController();
		catalogModel_ = controller_.getCatalogModel();
		try{
			Class classDocNtkView=Class.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView");
			myDocumentNtbkView=(DocumentNtbkView)catlet.getSubView(classDocNtkView);
		}catch(Exception e){e.printStackTrace();EnovLogger.exception(this,e,"Exception while processing initialize");}
	}

    /**
     * Entry point of the command. Only the first selected node decides which deletion path handles
     * the whole selection.
     */
    public void start()
	{
		 
		DocumentCATlet.trace.println("Entering DeleteCommand::start()");

		((DocumentCATlet)getMasterCATlet()).setActiveCommand(this);
		
		DocumentNode[]  selectedNodes= catlet.getCurrentNodes();
		
		// A plain sheet revision, one that is neither a hierarchical nor an associated link, is
		// refused. That early return also skips the command event fired at the end.
		if(selectedNodes!=null && selectedNodes.length>0){
        if(((VpmCorbaNode)selectedNodes[0]).getNode().Type.equals("ENOVIA_VPMDocumentRevision") && !selectedNodes[0].isHierarchicalLink() && !selectedNodes[0].isAssociatedLink() && selectedNodes[0].isSheet()){
       	catlet.displayStatusBarMessage(failMsg1);
        	DocumentCATlet.trace.println("DeleteCommand::Sheet found. Cannot delete."); 
        	catlet.setUsrDisplay(true);
        	return ;				    			
        }
    	XNode xnode = ((VpmCorbaNode)selectedNodes[0]).getXNode();
    	// The prompt must be set before confirmCatalogDelete shows it.
    	setConfirmMessages();
        // Standard parts and the three catalog node kinds are handled by catalog deletion; all
        // other types are handled by document deletion.
        if ((xnode.Type.equals("ENOVIA_ENOVStdPartVersion")) ||
        	(xnode.Type.equals("displaytypenodecatalog")) ||
        	(xnode.Type.equals("CATCatalogDescription")) ||
        	(xnode.Type.equals("CATCatalogChapter"))) {
        	if (confirmCatalogDelete()){	
				deleteCatalogCode();   	  	  		
        	}
        } else {
        	if (confirmDelete()){
			deleteCode();
        	}
        }
		}else{
        	DocumentCATlet.trace.println("No nodes selected");
		}
        // Fired after any confirm or cancel and when nothing is selected, so listeners learn that
        // the command has ended.
        fireCommandEvent(new CommandEvent(this, this, 1));
        DocumentCATlet.trace.println("Exiting DeleteCommand::start()");
    }
    
    public void stop()
	{
    }

	public void cleanup()
	{
	}
	public void suspend()
	{
	}
    public void resume()
	{
	}
    /**
     * Passes catalog change events to the controller so catalog views can refresh.
     */
    public void fireCatalogDataChangeEvent(CatalogDataChangeEvent event) {
        controller_.fireChangeEvent(event);
    } 

	/**
	 * Shows OK and Cancel, with Cancel as the default. Returns true only when the result equals
	 * YES_OPTION (0), which is the index of the first button, OK.
	 */
	private boolean confirmDelete(){
		String docMessage=EnoviaLanguage.getDocMessage("CmdOK");
		String docMessage1=EnoviaLanguage.getDocMessage("CmdCancel");
		String options[] = { docMessage, docMessage1 };
		
		int result = CATJOvalButtonPane.showOptionDialog((JCATlet)getMasterCATlet(), EnoviaLanguage.DocumentDirectorRB.getString("deleteMsgTag"),
												 BaseLanguage.getWidgetsString("Messages_Warning"),
												 JOptionPane.DEFAULT_OPTION,
												 JOptionPane.WARNING_MESSAGE,
												 null,  
												 options,
												 options[1]);

		if (result == JOptionPane.YES_OPTION){
			return true;
		}
		return false;
    }
	/**
	 * Same dialog as confirmDelete, except that the text is the field set by setConfirmMessages
	 * rather than a fixed resource string.
	 */
	private boolean confirmCatalogDelete(){
		String docMessage=EnoviaLanguage.getDocMessage("CmdOK");
		String docMessage1=EnoviaLanguage.getDocMessage("CmdCancel");
		String options[] = { docMessage, docMessage1 };
		
		int result = CATJOvalButtonPane.showOptionDialog((JCATlet)getMasterCATlet(), message,
												 BaseLanguage.getWidgetsString("Messages_Warning"),
												 JOptionPane.DEFAULT_OPTION,
												 JOptionPane.WARNING_MESSAGE,
												 null,  
												 options,
												 options[1]);

		if (result == JOptionPane.YES_OPTION){
			return true;
		}
		return false;
    }
	/**
	 * Single-button warning. Returns true only when its lone OK button, index 0, is chosen.
	 */
	private boolean displayTOCDeleteWarning(){
		String docMessage=EnoviaLanguage.getDocMessage("CmdOK");
		String options[]={docMessage};
		
		int result = CATJOvalButtonPane.showOptionDialog((JCATlet)getMasterCATlet(), EnoviaLanguage.DocumentDirectorRB.getString("deleteMsgTag2"),
												 BaseLanguage.getWidgetsString("Messages_Warning"),
												 JOptionPane.DEFAULT_OPTION,
												 JOptionPane.WARNING_MESSAGE,
												 null,  
												 options,
												 options[0]);

		if (result == JOptionPane.YES_OPTION){
			return true;
		}
		return false;
    }
    /**
	 *  Deletes the selected document catlet nodes: links, folder contents, folders, iterations, formats, TOCs or documents.
	 */
    public void deleteCode(){ 
    	 
		DocumentCATlet.trace.println("Entering DeleteCommand::delteCode()");

		// Every branch below looks at currentNodes[0] and its parent to choose one server call for
		// the whole selection. xn holds the selected nodes' XNodes in selection order.
		DocumentNode[] currentNodes = catlet.getCurrentNodes();
		
		XNode[] xn = new XNode[currentNodes.length];
	        
		boolean bParsed=currentNodes.length>1?true:false;
		boolean bassociatedLink = false;
	    DocumentCATlet.trace.println("getDisplayNodeType = "+((DocumentNode)((DefaultMutableTreeNode)currentNodes[0]).getParent()).getDisplayNodeType());
		
        for(int i=0;i<currentNodes.length;i++){
        	xn[i] = currentNodes[i].getXNode();
        }
			
        // If the parent is a standard-part version, the selected document is only detached from
        // that part. The tree state is then restored through a DocDirEvent (type 2, subtype 202),
        // and the method returns before user display is switched off.
        VpmCorbaNode parent = (VpmCorbaNode) ((DefaultMutableTreeNode)currentNodes[0]).getParent(); 
        
        if(parent != null)
        {
        	XNode parentNode =parent.getXNode();
        	if( parentNode !=null &&  parentNode.Type.equals("ENOVIA_ENOVStdPartVersion"))
        	{
        		StdPartCommand stdpartCommand = new  StdPartCommand(catlet.getCatalogController());
        		stdpartCommand.DetachDocument(parentNode, currentNodes[0].getXNode());
        		DocDirEvent e=new DocDirEvent(this,new XNode[]{currentNodes[0].getXNode()},2);
        		e.setSubType(202);
        		DocumentModel mymodel = (DocumentModel)super.models[0];
			    mymodel.restoreTreeStateForServerFailure(e); 
        	return;
        	}
        	
        }
		// User display stays off during the server call and is switched back on at the end of
		// every path that reaches the status-bar messages.
		catlet.setUsrDisplay(false);
	    // Applies when the node or its parent is an associated link, unless the node is a format
	    // file. The request is two XNodes: the link's parent, then a packed XNode of the children
	    // to unlink.
	    if((currentNodes[0].isAssociatedLink() || ((DocumentNode)((DefaultMutableTreeNode)currentNodes[0]).getParent()).isAssociatedLink())
	    		&& !currentNodes[0].getDisplayNodeType().equals("displaytypenodeformatfile")){
			bassociatedLink= true;	
		    XNode[] xn1 = new XNode[2];
		    if(currentNodes[0].isAssociatedLink())
			    xn1[0]= currentNodes[0].getAssociatedLinkParentXNode();
		    else
			    xn1[0] = ((DocumentNode)((DefaultMutableTreeNode)currentNodes[0]).getParent()).getAssociatedLinkParentXNode();
	   	    EnovXNode enovXNode = new EnovXNode();
		    // Builds, for each selected node, a one-attribute Node carrying its V_ID value as V_Id
		    // and its UUID. If converting V_ID fails, the exception is printed and the value stays
		    // null.
		    for (int i = 0; i < xn.length; i++) {
			    Node node = DocDirUtil.createNode(1);
			    Any V_Idany = null;
			    try {
				    V_Idany = VpmUtilities.convertStringToAny(DocDirUtil.getAttributeValue(xn[i].Nodes[0], "V_ID"));
		    	} catch (SystemException s) {
		    		System.out.println("Model ==> addNameAndValueToNode: " + s.toString());
		    		s.printStackTrace();
			    }
			    node.AttributeList[0].Name = "V_Id";
			    node.AttributeList[0].Value = V_Idany;
			    node.UUID = xn[i].Nodes[0].UUID;
			    enovXNode.add(new EnovigatorNode(node));
		    }
		    // For three selected nodes, xn1 therefore has length 2, and xn1[1] holds three small
		    // nodes.
		    xn1[1] = enovXNode.xnode;
			    DocumentModel docModel = (DocumentModel)super.models[0];
			    boolean bDeleted = docModel.makeServerCall(xn1, "deleteAssociatedLink", "");
				if(bDeleted)
					catlet.displayStatusBarMessage(successMsgAssocLinks);
				else
					catlet.displayStatusBarMessage(failureMsgAssocLinks);	    	
	    }
	    else if((currentNodes[0].isHierarchicalLink() || ((DocumentNode)((DefaultMutableTreeNode)currentNodes[0]).getParent()).isHierarchicalLink())
	    		&& !currentNodes[0].getDisplayNodeType().equals("displaytypenodeformatfile")) {
			bassociatedLink= true;	
		    XNode[] xn1 = new XNode[2];
		    if(currentNodes[0].isHierarchicalLink()) {
			    if(currentNodes[0].isTOC())
				    xn1[0]= ((DocumentNode) ((DefaultMutableTreeNode)currentNodes[0]).getParent()).getXNode();
		    	else
			    	xn1[0]= currentNodes[0].getHierarchicalLinkParentXNode();
	        }else{
			    xn1[0] = ((DocumentNode)((DefaultMutableTreeNode)currentNodes[0]).getParent()).getHierarchicalLinkParentXNode();
	        }
	   	    EnovXNode enovXNode = new EnovXNode();
			for (int i = 0; i < xn.length; i++) {
				Node node = DocDirUtil.createNode(1);
				Any V_Idany = null;
				try {
					V_Idany = VpmUtilities.convertStringToAny(DocDirUtil.getAttributeValue(xn[i].Nodes[0], "V_ID"));
				} catch (SystemException s) {
					System.out.println("Model ==> addNameAndValueToNode: " + s.toString());
					s.printStackTrace();
				}
				node.AttributeList[0].Name = "V_Id";
				node.AttributeList[0].Value = V_Idany;
				// Reads catlet.getCurrentNodes() again by index i, so it relies on that call
				// returning the same array, in the same order, as currentNodes.
				if(currentNodes[0].isTOC())
			    	node.UUID = catlet.getCurrentNodes()[i].getHierarchicalLinkChildXNode().Nodes[0].UUID;
				else	
			    	node.UUID = xn[i].Nodes[0].UUID;
			    enovXNode.add(new EnovigatorNode(node));
	        }
		    xn1[1] = enovXNode.xnode;
			DocumentModel docModel = (DocumentModel)super.models[0];
			boolean bDeleted = docModel.makeServerCall(xn1, "deleteHierarchicalLink", "");
			if(bDeleted)
				catlet.displayStatusBarMessage(successMsgHierarchLinks);
			else
				catlet.displayStatusBarMessage(failureMsgHierarchLinks);	    	
	    }
		else if(((DocumentNode) ((DefaultMutableTreeNode)currentNodes[0]).getParent()).getDisplayNodeType().equals("displaytypenodefolder")){
		    XNode[] xn1 = new XNode[currentNodes.length+1];
		    xn1[0]= ((DocumentNode) ((DefaultMutableTreeNode)currentNodes[0]).getParent()).getXNode();
	        System.arraycopy(xn,0,xn1,1,xn.length);
			DocumentModel docModel = (DocumentModel)super.models[0];
			boolean bDeleted = docModel.makeServerCall(xn1, "deleteFromFolder", "");
			if(bDeleted)
				catlet.displayStatusBarMessage(successMsgFromfld);
			else
				catlet.displayStatusBarMessage(failMsgFromfld);	    	
		}
		else if(currentNodes[0].getDisplayNodeType().equals("displaytypenodefolder")){
		    DocumentModel docModel = (DocumentModel)super.models[0];
			boolean bDeleted = docModel.makeServerCall(xn, "deleteFolder", "");
			if(bDeleted)
				catlet.displayStatusBarMessage(successMsgFolder);
			else
				catlet.displayStatusBarMessage(failMsgFolder);	    	
		}
        else if (!((EnovigatorNode)catlet.getCurrentNodes()[0]).getNode().Type.equals("ENOVIA_VPMDocumentRevision") &&
        		  !((EnovigatorNode)catlet.getCurrentNodes()[0]).getNode().Type.equals("displaytypenodeformatfile")) {

			if ( ((EnovigatorNode)catlet.getCurrentNodes()[0]).getNode().Type.equals("ENOVIA_VPMDocumentIteration")) {
				DocumentModel docModel = (DocumentModel)super.models[0];
				boolean bDeleted = docModel.makeServerCall(xn, "Delete", "ENOVIA_VPMDocumentIteration");
				if(bDeleted)
					catlet.displayStatusBarMessage(successMsg);
				else
					catlet.displayStatusBarMessage(failMsg);	    	
			} else if(((EnovigatorNode)catlet.getCurrentNodes()[0]).getNode().Type.equals("ENOVIA_VPMDocumentIterationFormat")) {
				DocumentModel docModel = (DocumentModel)super.models[0];
				boolean bDeleted = docModel.makeServerCall(xn, "Delete", "ENOVIA_VPMDocumentIterationFormat");
				if(bDeleted)
					catlet.displayStatusBarMessage(successMsg2);
				else
					catlet.displayStatusBarMessage(failMsg2);	    	
			} else if(catlet.getCurrentNodes()[0].isTOC()) {
				// TOC nodes are first reordered by setMultiSeq. One node uses deleteTOC with the
				// TOC version type. Several nodes use a generic Delete with the revision type and
				// the multi-object messages.
				boolean bDeleted = true;
				xn = setMultiSeq(xn);
				String meth = "deleteTOC";
				String type = "ENOVIA_VPMTOCVersion";
				String suc = successMsg3;
				String fail = failMsg3;
				if(currentNodes.length > 1){
					meth = "Delete";
					type = "ENOVIA_VPMDocumentRevision";
					suc = successMsg4;
					fail = failMsg4;
				}
				DocumentModel docModel = (DocumentModel)super.models[0];
				bDeleted = docModel.makeServerCall(xn, meth, type);
				if(bDeleted)
					catlet.displayStatusBarMessage(suc);
				else
					catlet.displayStatusBarMessage(fail);
			}
        } else {
        	// Document revisions and format files reach this generic revision delete.
        	DocumentModel docModel = (DocumentModel)super.models[0];		
    			boolean bDeleted = docModel.makeServerCall(xn,"Delete","ENOVIA_VPMDocumentRevision");
            if(bDeleted)
            		catlet.displayStatusBarMessage(successMsg2);
      
			else
              catlet.displayStatusBarMessage(failMsg2);
              

        }

		catlet.setUsrDisplay(true);
	 
}
    /**
	 *  Set the value of the message displayed in the warning dialog box.
     */
    public void setConfirmMessages() { 
    	// Reads the SubTyp_65 value from the first selected node; when it is non-empty, catalog
    	// nodes are offered as a detach rather than a delete.
    	DocumentNode[] nodes = catlet.getCurrentNodes();
		String cName = ((EnovigatorNode)catlet.getCurrentNodes()[0]).getStringValue("SubTyp_65");
    	XNode xnode = ((VpmCorbaNode)nodes[0]).getXNode();
        if (xnode.Type.equals("ENOVIA_ENOVStdPartVersion")) {
        	message = confirmMessage2;
        } else {
            if ((xnode.Type.equals("displaytypenodecatalog")) ||
	        	(xnode.Type.equals("CATCatalogDescription")) ||
	        	(xnode.Type.equals("CATCatalogChapter"))) {
		        if ((cName != null) && (!cName.equals(""))) {
		        	message = confirmMessage3;
		        } else {
		        	message = confirmMessage1;
		        }
            }
        }
    }

    /**
     * Handles each selected node in turn. The detach-or-delete choice uses SubTyp_65 from the
     * first node only. xnode1_ is a one-element array, reused to carry the current node in each
     * change event.
     */
    public void deleteCatalogCode(){
    	DocumentNode[] nodes = catlet.getCurrentNodes();
    	XNode[] xn = new XNode[0];
        
		DocumentNode[] currentNodes1 = catlet.getCurrentNodes();
		XNode xnode1_[] = new XNode[1];
		String cName = ((EnovigatorNode)currentNodes1[0]).getStringValue("SubTyp_65");
		XNode xNodeRoot = nodes[0].getXNode();
        for (int i=0; i<nodes.length; i++) {
        	DocumentNode parentNodeReq = (DocumentNode)((DefaultMutableTreeNode)nodes[i]).getParent();
        	XNode parentNode = parentNodeReq.getXNode();
        	// The catalog root has no chapter of its own, so a root chapter is built around it
        	if(((EnovigatorNode)parentNodeReq).getNode().Type.equals("displaytypenodecatalogroot")){
    			Node[] catalogRootNode = new Node[1];
    			catalogRootNode[0]=((EnovigatorNode)parentNodeReq).getNode();
    	        parentNode= new XNode("Root Chapter","Root Chapter", catalogRootNode);
            }
        	// node is the object to remove, and parentNode is the container it is removed from.
        	// Both are passed to the catalog model.
        	XNode node = nodes[i].getXNode();


        	xnode1_[0] = nodes[i].getXNode();
            
            // Standard parts are deleted through StdPartCommand. On success, a change event (2,
            // 202) is fired with the still-empty xn array, followed by the status message.
            if (node.Type.equals("ENOVIA_ENOVStdPartVersion")) {
            	boolean bDeleted = true;
            	StdPartCommand stdpartCommand = new  StdPartCommand(catlet.getCatalogController());
        		bDeleted = stdpartCommand.DeleteStdPart(node);
        		if(bDeleted)
        			fireCatalogDataChangeEvent(new CatalogDataChangeEvent(this, xn, 2, 
        					202));
			
                if(bDeleted)        		
            		catlet.displayStatusBarMessage(stdPartDeleteSuccess);
                else
                	catlet.displayStatusBarMessage(stdPartDeleteFail);
        		
            } else {
            	// Other catalog nodes are touched only when checkLockOwner accepts them; otherwise
            	// no call is made and no message is shown.
            	if (controller_.checkLockOwner(node)) {
                    if ((cName != null) && (!cName.equals(""))) {
                		// Detach counts as successful only when cutCatalogObject returns a
                		// non-empty array. On success, a change event (2, 214) is fired for the
                		// current node.
                		xn = catalogModel_.cutCatalogObject(node, parentNode, true);
                		boolean bCut=false;
        			    if (( xn == null || xn.length == 0))
        			    	bCut=false;
        			    else {
        			    	bCut=true;
        			    	fireCatalogDataChangeEvent(new CatalogDataChangeEvent(this, xnode1_, 2, 
        			    			214));
        			    }
        			    if(bCut)        		
                			catlet.displayStatusBarMessage(catalogDetachSuccess);
                        else
                        	catlet.displayStatusBarMessage(catalogDetachFail);
                    } else {
                		// Delete counts as successful whenever deleteChapter returns any non-null
                		// array, even an empty one.
                		xn = catalogModel_.deleteChapter(node, parentNode, true);
                		boolean bDel=false;
        		         if (xn != null) {
           		         	bDel=true;
           		         	fireCatalogDataChangeEvent(new CatalogDataChangeEvent(this, xnode1_, 2, 
           		         			214));
           		         } else
           		         	bDel=false;
        			    if(bDel)        		
                			catlet.displayStatusBarMessage(catalogDeleteSuccess);
                        else
                        	catlet.displayStatusBarMessage(catalogDeleteFail);
                    }
                }
            }
        }
        
		
    }
    
    /**
     * Sorts the array in place by getName in descending order, using adjacent swaps, and returns
     * the same array. Each pass swaps neighbours whose first name compares lower than the second.
     * Passes repeat until one makes no swap, up to a limit of 100. Example: names A, C, B become
     * C, A, B after one swap, then C, B, A after the next; a further pass makes no swap and stops
     * the loop.
     */
    public XNode[] setMultiSeq(XNode[] xn){
    	XNode temp;
    	boolean flag = true;
    	int z = 0;
    	while(flag == true && z < 100){
    		flag = false;	    	
    		for(int k = 0; k < xn.length-1; k++){
    			String nodeName1 = xn[k].getName();
    			String nodeName2 = xn[k + 1].getName();
    			if(nodeName1.compareTo(nodeName2) < 0){
    				temp = xn[k];
    				xn[k] = xn[k+1];
    				xn[k+1] = temp;
    				flag = true;
    			}
    		}
    		z++;
    	}
    	return xn;
    }
   
}
