/*
 * Cuts the document-tree selection in two stages. First it places the selected XNodes on the
 * shared clipboard and asks the document model to copy the non-catalog ones. Then it removes them
 * from their current parent with a server call chosen by the parent's type or the link kind.
 * startCommand calls copyObjectToBeCut before performCut, and both read the selection afresh from
 * the master CATlet, so the selection must not change between them. Catalog parents are handed to
 * cutCatalogCode, which cuts through the catalog model and notifies the catalog tree controller.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

public class CutDocumentCommand
  extends DocumentCommand
  implements ClipboardOwner
{
  /**
   * Set to true when copyObjectToBeCut puts content on the clipboard, and back to false when
   * lostOwnership reports that the content has been replaced.
   */
  private boolean isOwner;
  private XNodeFlavor copyObject_ = null;
  protected String markerServer;
  /**
   * Status bar texts read from the DocumentDirector resource bundle once, when the class loads;
   * the copy, unlink, folder and catalog steps all share them.
   */
  private static final String successMsg = EnoviaLanguage.DocumentDirectorRB.getString("cutSuccess");

  private static final String failMsg = EnoviaLanguage.DocumentDirectorRB.getString("cutFailed");

  DocumentCATlet _docCATlet = null;
  DocumentModel _docModel = null;
  private CatalogModel _catalogModel;
  private CatalogTreeController _controller;

  /**
   * Called because this command is passed as clipboard owner in copyObjectToBeCut. The CATlet's
   * paste-done flag decides whether restoreNodeforPasteNotDoneAfterCut is asked to put back the
   * nodes that performCut removed from their parent.
   */
  public void lostOwnership(Clipboard clipboard, Transferable contents)
  {
    this.isOwner = false;

    if (!this._docCATlet.getPasteDoneSinceCut())
    {
      this._docCATlet.restoreNodeforPasteNotDoneAfterCut();
      DocumentCATlet.trace.println("TWL in lostOwnership command");
    } 
  }

  /**
   * Caches the CATlet, its document model, its catalog controller and its catalog model; every
   * other method reads these fields, so initialize must run before the command starts.
   */
  public void initialize() {
    super.initialize();
    this._docCATlet = ((DocumentCATlet)getMasterCATlet());
    this._docModel = this._docCATlet.getDocumentModel();
    this._controller = this._docCATlet.getCatalogController();
    this._catalogModel = this._controller.getCatalogModel();
  }

  protected boolean startCommand()
  {
    DocumentCATlet.trace.println("Entering CutDocumentCommand::startCommand()");
    //1.We get the selected object
Object object=null;

//2.We get the selected object associated document node.

DocumentNode node_ = null;

NodeFlavor[] nodeFlavor_ = new NodeFlavor[0];

	DocumentNode current_[] = this._docCATlet.getCurrentNodes();
	
	
    //3.We copy the object to clipboard
    if (copyObjectToBeCut())
    	
    { 
      DocumentCATlet.trace.println("Object copied to clipboard Successfully"); 
      System.out.println("inside of CUT, performCut call");
           
      // performCut runs only after the clipboard holds the selection, so the removed nodes can
      // still be pasted; its result only changes the trace text, and startCommand returns true
      // either way.
      if (performCut()){
    	  DocumentCATlet.trace.println("True Cut Successful");
      }
      else{
    	  DocumentCATlet.trace.println("True Cut failed");
      }
 
      // copyObjectToBeCut has already fired an event of the same type 1, so listeners receive two
      // events per cut.
      fireCommandEvent(new CommandEvent(this, this, 1));
      DocumentCATlet.trace.println("Exiting CutDocumentCommand::startCommand()");     

      return true;
    }

    return false;
  }

  protected void finishCommand(boolean valid)
  {
  }

  public void suspend()
  {
  }

  public void resume()
  {
  }

  public boolean validateViewPanel()
  {
    return true;
  }

  public void setViewDefaults()
  {
  }

  protected JPanel getViewPanel()
  {
    return null;
  }

  /**
   * Reports whether a single selected document file is final. For each ENOVIA_VPMDocFile selection
   * it asks the server for the preferred iteration format, builds a node from the result and its
   * second Node, and reads isFinal. Every final file shows an error message, but true is returned
   * only when the selection holds exactly one node. For example, three selected files with one
   * final show the message once and return false.
   */
  protected boolean isReleased(DocumentNode[] current_) {
    boolean isReleasedFile_ = false;

    for (int i = 0; i < current_.length; i++)
    {
      XNode[] nodeToPass_ = new XNode[1];
      nodeToPass_[0] = current_[i].getXNode();

      if ((nodeToPass_ != null) && (nodeToPass_[0] != null) && 
        (nodeToPass_[0].Type.equals("ENOVIA_VPMDocFile")))
      {
        XNode[] preferredNode_ = this._docModel.makeServerCall(
          nodeToPass_, "getPreferred", 
          "ENOVIA_VPMDocumentIterationFormat", true);

        if ((preferredNode_ != null) && (preferredNode_[0] != null))
        {
          DocumentNode revNode_ = new DocumentNode(
            preferredNode_[0], preferredNode_[0].Nodes[1], 
            "displaytypenodemasterrevision", 
            "displaytypenodeformatfile");

          String value_ = ((EnovigatorNode)revNode_).getStringValue(
            "isFinal");

          if (value_.equals("TRUE"))
          {
            DocDirUtil.sendErrorMessage(EnoviaLanguage.DocumentDirectorRB.getString("errCutRel"));

            if (current_.length == 1)
            {
              isReleasedFile_ = true;
            }
          }
        }
      }

    }

    return isReleasedFile_;
  }

  /**
   * Puts the selection on the VPM clipboard and copies its non-catalog nodes on the server; every
   * path that reaches the end returns true. Catalog selections are swapped for their attached
   * catalog XNode, or kept as they are when none is attached, and they switch DocDirUtil's
   * from-catalogs flag on.
   */
  protected boolean copyObjectToBeCut() {
	System.out.println("copyObjectToBeCut");  
	int indexCount_ = 0;
    NodeFlavor nodeFlavor=null;
    int type_=0;
	
    NodeFlavor[] nodeFlavor_ = new NodeFlavor[0];

    DocumentNode[] current_ = this._docCATlet.getCurrentNodes();
    //Create a collection of XNodes for the serverside method.

    XNode[] selectedNodes_ = new XNode[current_.length];
    

    QueryXNodeSeqFlavor xSeqflavor=null;
    XNodeFlavor[] nodeObjects_ = new XNodeFlavor[current_.length];
    
    // A selection with a null XNode leaves a null slot in nodeObjects_ and takes no part in the
    // substitution.
    for (int i = 0; i < current_.length; i++)
    {
      selectedNodes_[i] = current_[i].getXNode();
      XNode xNodeTmp_ = selectedNodes_[i];
      if (xNodeTmp_ != null)
      {
        if ((xNodeTmp_.Type.equals("displaytypenodecatalog")) ||
          (xNodeTmp_.Type.equals("CATCatalogDescription")))
        {
          xNodeTmp_ = ((EnovigatorNode)current_[i]).getAttachedCatalogXNode();

          if (xNodeTmp_ == null)
          {
            System.out.println("Copying Catalog Chapter");
            xNodeTmp_ = selectedNodes_[i];
          }
          
          DocDirUtil.setFromCatalogs(true);
        }

        NodeFlavor[] nodeCollection_ = new NodeFlavor[xNodeTmp_.Nodes.length];

        for (int j = 0; j < xNodeTmp_.Nodes.length; j++)
        {
            Node node_ = xNodeTmp_.Nodes[j];
            // The UUID bytes are copied into a new array, so the clipboard flavor does not share
            // the XNode's array.
            byte[] obid_ = new byte[node_.UUID.length];
            System.arraycopy(node_.UUID, 0, obid_, 0, node_.UUID.length);
            nodeCollection_[j] = new NodeFlavor(obid_, node_.Type, node_.Name, node_.Level, node_.Name);
        }

        nodeObjects_[i] = new XNodeFlavor(xNodeTmp_.Name, xNodeTmp_.Type, nodeCollection_);
        // Rebuilt for each non-null selection over the whole nodeObjects_ array, so after the loop
        // it holds every flavor; it stays null when every selection has a null XNode.
        xSeqflavor = new QueryXNodeSeqFlavor(nodeObjects_);
      }

      // From here on the slot holds the substituted catalog XNode, and the loop below tests that
      // node's type, which includes CATCatalogChapter.
      selectedNodes_[i] = xNodeTmp_;
      
    }

    this.isOwner = true;
    Vector nodesToCopyList_ = new Vector();
    XNode[] xNodesToCopy_ = null;

    for (int i = 0; i < selectedNodes_.length; i++)
    {
      // Each catalog selection is kept out of the server copy list and only shows the success
      // message. Selections without an XNode are not copied.
      if ((selectedNodes_[i] != null) && ((selectedNodes_[i].Type.equals("displaytypenodecatalog")) || 
        (selectedNodes_[i].Type.equals("CATCatalogDescription")) || 
        (selectedNodes_[i].Type.equals("CATCatalogChapter"))))
      {
        this._docCATlet.displayStatusBarMessage(successMsg); 
        
      }
      else if (selectedNodes_[i] != null)
      {
        nodesToCopyList_.addElement(selectedNodes_[i]);
      }

      // Rebuilt after every element, so after the loop it holds all collected nodes; with an empty
      // selection the loop never runs, the array stays null and no copy call is made.
      xNodesToCopy_ = new XNode[nodesToCopyList_.size()];
      nodesToCopyList_.copyInto(xNodesToCopy_);
    }

    if ((xNodesToCopy_ != null) && (xNodesToCopy_.length > 0))
    {
      if (this._docModel.copySeq(xNodesToCopy_)) {
        this._docCATlet.displayStatusBarMessage(successMsg);
      }    
      else this._docCATlet.displayStatusBarMessage(failMsg);

    }
  
    // This command is passed as the clipboard owner so that it can later receive lostOwnership.
    VPMClipboard.clipboard.resetOwner(); 	  
    VPMClipboard.clipboard.setContents(xSeqflavor, this);
    fireCommandEvent(new CommandEvent(this, this, 1));
    DocumentCATlet.trace.println("Copy Successful"); 
    return true;
  }

  /**
   * Removes the selection from the parent of its first node with one server call, picked by the
   * parent type or the link kind, and returns true on every path. The first selected node must
   * have a tree parent, since that parent's XNode and display type are read before any check. Only
   * the first node's parent and link flags choose the branch, while the child lists sent cover the
   * whole selection.
   */
  protected boolean performCut()    {
	  int indexCount_=0;
	  
	  XNode[] childNodes_ = null;
	  
	    this._docCATlet.displayStatusBarMessage("performCut");

	    //Get the XNodes of the current Selections.
	    DocumentNode[] selectedNodes_ = this._docCATlet.getCurrentNodes();
	    childNodes_ = new XNode[selectedNodes_.length];

	    for (int i = 0; i < selectedNodes_.length; i++) {
	      childNodes_[i] = selectedNodes_[i].getXNode();
	      }	    	
	    DocumentNode parentDocumentNode_ = (DocumentNode)((DefaultMutableTreeNode)selectedNodes_[0]).getParent();
	    XNode parentXNode_ = parentDocumentNode_.getXNode();
	    String parentDisplayNodeType_ = parentDocumentNode_.getDisplayNodeType();
	    
	    System.out.println("PARENT DISPLAY TYPE IS ::::: "+parentDisplayNodeType_);	    
	    
	    // The branch chain runs on the first pass only, because every branch acts on the whole
	    // selection.
	    for (int m = 0; m < selectedNodes_.length; m++) {
	    	DocumentNode ckhIndNode_ = selectedNodes_[m];
	        XNode childXNode_ = ckhIndNode_.getXNode();   
	        System.out.println("CHILD TYPE IS ::::: "+childXNode_.Type);	
	        System.out.println("PARENT TYPE IS ::::: "+parentXNode_.Type);
	        System.out.println("m is ::::: "+m);

	    XNode[] selectedNodes = new XNode[selectedNodes_.length];
	    
	    for (int i = 0; i < selectedNodes_.length; i++) {
	      selectedNodes[i] = selectedNodes_[i].getXNode();	      
	      }      	
	      System.out.println("selectedNodes(before if number ::::: "+m);
	      
	    // When the parent has no XNode, nothing is removed.
	    if (parentXNode_ != null) {
	      // Under a part version or a catalog parent, the cut goes through cutCatalogCode, and its
	      // result is not checked here.
	      if ((parentXNode_.Type.equals("ENOVIA_ENOVStdPartVersion")) || 
	        (parentXNode_.Type.equals("displaytypenodecatalog")) || 
	        (parentXNode_.Type.equals("CATCatalogDescription")))
	      {
	        if ((selectedNodes_ != null) && (selectedNodes_.length > 0))
	        {
	          DocumentNode selectedNode = selectedNodes_[0];

	          XNode catalogXNode = selectedNode.getXNode();
	          cutCatalogCode();
	        }
	      }
	      else if ((selectedNodes_[0].isAssociatedLink()) || 
	        ((((DocumentNode)((DefaultMutableTreeNode)selectedNodes_[0]).getParent() != null)) && 
	        (((DocumentNode)((DefaultMutableTreeNode)selectedNodes_[0]).getParent()).isAssociatedLink())))
	      {
	        XNode[] nodesToSend_ = new XNode[2];
	        
	        if (selectedNodes_[0].isAssociatedLink())
	        	nodesToSend_[0] = selectedNodes_[0].getAssociatedLinkParentXNode();
	        else {
	          nodesToSend_[0] = ((DocumentNode)((DefaultMutableTreeNode)selectedNodes_[0]).getParent()).getAssociatedLinkParentXNode();
	        }

	        // Builds one Node with a single attribute per selected child, holding the child's V_ID
	        // value under the name V_Id and the UUID of the child's first Node.
	        EnovXNode enovNode_ = new EnovXNode();

	        for (int j = 0; j < childNodes_.length; j++)
	        {
	          Node node_ = DocDirUtil.createNode(1);
	          Any valueAny_ = null;

	          // If the conversion throws, the error is printed and the Node is still added with a
	          // null value.
	          try
	          {
	        	String anyVIDStr=DocDirUtil.getAttributeValue(childNodes_[j].Nodes[0], "V_ID");
	        	valueAny_ = VpmUtilities.convertStringToAny(anyVIDStr);
	          }
	          catch (SystemException e)
	          {
	            System.out.println("Model ==> addNameAndValueToNode: " + e.toString());
	            e.printStackTrace();
	          }

	          node_.AttributeList[0].Name = "V_Id";
	          node_.AttributeList[0].Value = valueAny_;
	          node_.UUID = childNodes_[j].Nodes[0].UUID;
	          enovNode_.add(new EnovigatorNode(node_));
	        }

	        nodesToSend_[1] = enovNode_.xnode;

	        // Slot 0 holds the link owner and slot 1 holds the children.
	        if (this._docModel.makeServerCall(nodesToSend_, "deleteAssociatedLink", ""))
	        	this._docCATlet.displayStatusBarMessage(successMsg);
	        else {
	        	this._docCATlet.displayStatusBarMessage(failMsg);
	        }

	      }
	      else if ((selectedNodes_[0].isHierarchicalLink()) || 
	        ( ((DocumentNode)((DefaultMutableTreeNode)selectedNodes_[0]).getParent()).isHierarchicalLink()) )	     	  
	      {
	    	  DocumentNode[] selectedDocumentNode = new DocumentNode[1];        
	    	  selectedDocumentNode[0] =  selectedNodes_[0];           
	    	  DocumentNode[] selectedDocumentNodes = selectedDocumentNode;    
	      
	    	  XNode[] selectedXNode = new XNode[selectedDocumentNodes.length];   
	    	  selectedXNode[0] = childNodes_[0];
	    	  XNode[] xNodeToCut = childNodes_;
	      
	    	  XNode[] childXNodes = null;
	    	  XNode parentXNode = null;
	    	  EnovXNode enovXNodeToSend_ = null;
	    	  XNode[] childOfParentNodes_ = null;
	      
	    	  // Slot 0 is the parent. Slot 1 lists the children to unlink; every
	    	  // selection is sent.
	    	  XNode[] nodesToSend_ = new XNode[2];
	            
	          // For a TOC node the parent is the tree parent's XNode. Otherwise the
	          // hierarchical-link parent is read from the node itself, or from its tree parent
	          // when only the parent is the link.
	          if (selectedDocumentNodes[0].isHierarchicalLink()){
	        	  if (selectedDocumentNodes[0].isTOC())
	        		  parentXNode = ((DocumentNode)((DefaultMutableTreeNode)selectedDocumentNodes[0]).getParent()).getXNode(); 
	        	  else
	        	  parentXNode = selectedDocumentNodes[0].getHierarchicalLinkParentXNode();
	          }
	          else{
	        	  parentXNode = ((DocumentNode)((DefaultMutableTreeNode)selectedDocumentNodes[0]).getParent()).getHierarchicalLinkParentXNode();
	          }
	       	  
	          nodesToSend_[0] = parentXNode;
	                  
	          enovXNodeToSend_ = new EnovXNode();
	          
	  
	          for (int j = 0; j < xNodeToCut.length; j++)
	          {
	            Node node_ = DocDirUtil.createNode(1);
	            Any valueAny_ = null;

	            try
	            {
	              valueAny_ = VpmUtilities.convertStringToAny(DocDirUtil.getAttributeValue(xNodeToCut[j].Nodes[0], "V_ID"));
	            }
	            catch (SystemException e)
	            {
	              System.out.println("Model ==> addNameAndValueToNode: " + e.toString());
	              e.printStackTrace();
	            }

	            node_.AttributeList[0].Name = "V_Id";
	            node_.AttributeList[0].Value = valueAny_;
	            
	            // TOC children are identified by the UUID of their hierarchical-link child XNode,
	            // looked up by the same index j in a fresh read of the current nodes, so that read
	            // must keep the order of childNodes_.
	            if (selectedDocumentNodes[0].isTOC()){
		            XNode tempChildNode = this._docCATlet.getCurrentNodes()[j].getHierarchicalLinkChildXNode();
		            node_.UUID = tempChildNode.Nodes[0].UUID;
	            	}
	            else{
		            node_.UUID = xNodeToCut[j].Nodes[0].UUID;
	            }
	            
	            enovXNodeToSend_.add(new EnovigatorNode(node_));

	          }
	        
	        nodesToSend_[1] = enovXNodeToSend_.xnode;
	        
	        if (this._docModel.makeServerCall(nodesToSend_, "deleteHierarchicalLink", ""))
	        	this._docCATlet.displayStatusBarMessage(successMsg);
	        else {
	        	this._docCATlet.displayStatusBarMessage(failMsg);
	        }
	        // Returns at once, so this branch never reaches the break below.
	        return true;

	      }
	      else if (parentXNode_.Type.equals("ENOVIA_VPMTPFolderVersion"))
	      {
	        // Folder parent: the call gets the folder first and then every child; for example, two
	        // children give [folder, c0, c1].
	        XNode[] nodesToSend_ = new XNode[childNodes_.length + 1];
	        DocumentNode parentDocNode = (DocumentNode)((DefaultMutableTreeNode)selectedNodes_[0]).getParent();
	        nodesToSend_[0] = parentDocNode.getXNode();
	        System.arraycopy(childNodes_, 0, nodesToSend_, 1, childNodes_.length);

	        // On failure the method still returns true; only the status text differs.
	        if (!this._docModel.makeServerCall(nodesToSend_, "deleteFromFolder", "")) {
	          this._docCATlet.displayStatusBarMessage(failMsg);
	          return true;
	        }
	        this._docCATlet.displayStatusBarMessage(successMsg);

	      } 
	      else 
	      {
	     // Do Nothing
	      }

	    }
	      break;
	      }
	    return true;
	  }

  /**
   * Cuts each selected catalog node from its tree parent through the catalog model. A node is cut
   * only when the controller's checkLockOwner returns true for it and the first node's SubTyp_65
   * value is neither null nor empty; other nodes are skipped without a message. The flag returned
   * is the result of the last node actually cut: a first success and a second failure give false,
   * and the result is false when no node qualifies.
   */
  protected boolean cutCatalogCode(){

    DocumentNode current_[] = _docCATlet.getCurrentNodes();
    XNode[] childNode_ = new XNode[0];
    XNode parentNode_ = null;
    boolean success = false;
    String libName_ = ((EnovigatorNode)_docCATlet.getCurrentNodes()[0]).getStringValue("SubTyp_65");
    String parentDocumentType_ = null;
    DocumentNode parentDocumentNode_ = null;
    DocumentNode ckCheckIndNode_ = null;
    XNode checkXNode_ = current_[0].getXNode();  
    
    for (int i = 0; i < current_.length; i++)
    {
    	parentDocumentNode_ = (DocumentNode)((DefaultMutableTreeNode)current_[i]).getParent();
        // Processing stops at the first node with no tree parent, and nodes already cut stay cut.
        if (parentDocumentNode_ == null)
        	break; 
        XNode parentXNode_ = parentDocumentNode_.getXNode();
        
    	// Under the catalog root, the target is replaced by a new XNode named Root Chapter that
    	// wraps the root's Node.
    	if ( ( (EnovigatorNode)parentDocumentNode_).getNode().Type.equals("displaytypenodecatalogroot") ) 	    
        {
      	  Node[] pasteNodeTo_ = new Node[1];      
      	  pasteNodeTo_[0] = ((EnovigatorNode)parentDocumentNode_).getNode();
    	  XNode pasteNodeToXNode_ = new XNode("Root Chapter", "Root Chapter", pasteNodeTo_);     
    	  parentXNode_ = pasteNodeToXNode_;
        }
        XNode childXNode_ = current_[i].getXNode();
        boolean isChildLocked_ = this._controller.checkLockOwner(childXNode_);
        if (isChildLocked_ && libName_ != null && !libName_.equals(""))
        {
          XNode[] returnArray_ = this._catalogModel.cutCatalogObject(childXNode_, parentXNode_, true);

          if (returnArray_ != null)
          {
            success = true;
          }
          else
          {
            success = false;
          }

          // The change event is fired even when the cut returned null, and then it carries that
          // null array.
          CatalogDataChangeEvent evnt_ = new CatalogDataChangeEvent(this, returnArray_, 2, 202);
          fireCatalogDataChangeEvent(evnt_);
          
          if (success)
        	  this._docCATlet.displayStatusBarMessage(this.successMsg);
          else
        	  this._docCATlet.displayStatusBarMessage(this.failMsg);
        }
    }
    return success;
  }
  
  public void fireCatalogDataChangeEvent(CatalogDataChangeEvent event)
  {
    this._controller.fireChangeEvent(event);
  }
}
