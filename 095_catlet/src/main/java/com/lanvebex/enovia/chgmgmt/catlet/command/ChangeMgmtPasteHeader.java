package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ChangeMgmtConstants;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Description: Class that controls the header of the paste command.
 *              Supports pasting a single XNodeFlavor, a sequence of
 *              XNodeFlavor objects or a configured product class.
 */
public class ChangeMgmtPasteHeader
    extends TreeSelectionDependentHeader {

	  // Handle to trace file
	  private Trace ECOTrace = Trace.getInstance("ECOTrace");
	  
	  /** Constructor
	    */
	  public ChangeMgmtPasteHeader() 
	  {
	  }
	  
	  /** Default method
	   *  Description: Called when a node in an ECO tree is selected.
	   *               Enables the cmd depending on the type of the
	   *               selected node and the type of the object(s)
	   *               on the clipboard.
	   */
	  public void ecoTreeNodeSelected(ECOTreeSelectionEvent oTreeSelectionEvt) 
	  {
		    // Paste starts disabled, and stays disabled if the clipboard is empty or holds no
		    // supported flavor.
		    ECOTrace.println("+++++ ChangeMgmtPasteHeader:ecoTreeNodeSelected +++++",5);
		    boolean enable = false;
		    String selectedObjectType;
		    String pasteObjectType = "";	
			  	
		    EnovigatorNode selectedNode = (EnovigatorNode)oTreeSelectionEvt.getSelectedNode();
		    selectedObjectType = selectedNode.getType();

		    try {

		    	// The clipboard is read on every selection change, so the state reflects whatever
		    	// was copied last.
		    	Transferable content = VPMClipboard.clipboard.getContents(this);
		    	
		    	if (content!=null){
	            	//--examine the types of data that are available
		    		DataFlavor  flavors[] = content.getTransferDataFlavors();
                    ECOTrace.println("*** DataFlavor is : " + flavors[0].getHumanPresentableName());
	    		
                    // The flavors are tried in order (single node, node sequence, configured
                    // product class), and only the first one supported is used.
                    if( content.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor) )
                    {
		    			XNodeFlavor xNode = (XNodeFlavor)content.getTransferData(VPMDatasFlavor.XnodeFlavor);
			    		if (xNode!=null){
			    			pasteObjectType = xNode.getType();
			    		}
	    				// An empty type, or a null node, leaves paste disabled without consulting
	    				// the type rules.
	    				if (!pasteObjectType.equals("")){
	    					enable = checkEnableBasedOnSelectedNode(selectedObjectType, pasteObjectType); 
	    				}
	    			}else if( content.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
	    				XNodeFlavor xNodeSq[] = (XNodeFlavor[])content.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
	    				if(xNodeSq != null) {
	    					// Every node in the sequence must be pasteable; the first one that
	    					// fails stops the loop and leaves enable false.
	    					for(int j = 0; j < xNodeSq.length; j++) {
	    						pasteObjectType = xNodeSq[j].getType();
	    						// A node with an empty type keeps the result of the previous node,
	    						// or false if it is the first.
	    						if (!pasteObjectType.equals("")){
	    							enable = checkEnableBasedOnSelectedNode(selectedObjectType, pasteObjectType);
	    						}
	    						if(!enable) { //if ANY object can't be pasted, must disable paste command
	    							break;
	    						}
	    						
	    					}
	    				}
	    			}else if( content.isDataFlavorSupported(VPMDatasFlavor.configuratedPRCFlavor)) { 
	        			String prcType = " ";
	        			productClass doct = (productClass)content.getTransferData(
	        			VPMDatasFlavor.configuratedPRCFlavor);
	        			// The product class is checked by the type of its underlying node.
	        			prcType = (String)doct.getXNode().Type;
	        			enable = checkEnableBasedOnSelectedNode(selectedObjectType, prcType);
	        		}
		        }
		    	
		    }catch (UnsupportedFlavorException oException) {
		    	System.out.println("+++++ WIPasteHeader:UnsupportedFlavorException +++++");
		    	oException.printStackTrace();
		    }catch (IOException oException) {
		    	System.out.println("+++++ WIPasteHeader:IOException +++++");
		    	oException.printStackTrace();
		    }
		    // Enable only if we are working with ONE ECO object

		    ECOTreeNode[] oSelectedNodes = null;
		    
		    // The selected node list is only available when the event comes from an
		    // ECOTreeSubModel; any other source disables paste.
		    if(oTreeSelectionEvt.getSource() instanceof ECOTreeSubModel)
		    	oSelectedNodes = ((ECOTreeSubModel)oTreeSelectionEvt.getSource()).getSelectedNodes();
		    
		    // Clipboard compatibility alone is not enough: exactly one tree node must be selected
		    // as well.
		    enable = (enable && oSelectedNodes != null && oSelectedNodes.length == 1 ) ;
		       
			setEnabled(enable);
			setValid(enable);
	  }
	  
	  /**
	   * Description: Return the enabled state based on the selected object type and
	   *              the type of a single object to paste.
	   * @param selectedObjectType
	   * @param pasteObjectType
	   * @return boolean
	   */
	  private boolean checkEnableBasedOnSelectedNode (String selectedObjectType, String pasteObjectType) {
		  
		  boolean enable = false;
		  
		  ECOTrace.println("*** selectedType is : " + selectedObjectType);
		  ECOTrace.println("*** pasteObjectType is : " + pasteObjectType);
		  
		  // Each root type accepts its own set of paste types. The affected-object, attachment and
		  // effectivity roots read their lists from configuration, while the others compare
		  // against a fixed type. Any other selected type returns false.
		  if (selectedObjectType.equals("ECO_AFF_OBJ_ROOT")) {
		    	// document files are checked as document revisions
		    	if (pasteObjectType.equals("ENOVIA_VPMDocFile"))
			
		    		pasteObjectType = "ENOVIA_VPMDocumentRevision";		    	
			    			
		    	enable = ShouldPasteBeEnabled(pasteObjectType,"AffObjType");
		    	
		    } else if (selectedObjectType.equals("ECO_ATTACH_ROOT")) {
		    	if (pasteObjectType.equals("ENOVIA_AFLAction"))
		    		// actions are checked as base actions
		    		pasteObjectType = "ENOVIA_AFLBaseAction";
		    	if (ShouldPasteBeEnabled(pasteObjectType,"AttObjType"))
		    		enable = true;		    
		    } else if (selectedObjectType.equals("ECO_TREE_ROOT")) {
		    	if (pasteObjectType.equals("ENOVIA_ECO")){
		    		enable = true;
		    	}		    }
		    else if (selectedObjectType.equals("ECO_EFF_ROOT")) {
		        	enable = ShouldPasteBeEnabled(pasteObjectType, "EffObjType");
		    }
		    else if (selectedObjectType.equals("ECO_RELATEDEC_ROOT")) {
		    	if (pasteObjectType.equals("ENOVIA_ECO")){
		    		enable = true;
		    	}		    }
		    else if (selectedObjectType.equals("ECO_DELIV_ROOT")) {
		    	if (pasteObjectType.equals("ENOVIA_AFLAction")){
		    		enable = true;
		    	}		    }
		    else if (selectedObjectType.equals("ECO_RESP_ROOT")) {
		    	if (pasteObjectType.equals("ENOVIA_V506CHANGETEAM")){
		    		enable = true;
		    	}		    }
		    
		    return enable;
	  }
	  
	  /** Description: Checks if the given object type is in the list of
	    *               allowed types for the current node
	    * @param objectType
	    * @param key1 - For getting the actual types
	    */
	  private boolean ShouldPasteBeEnabled(String objectType,String key1) {
	    	// Reads "<key1>.NumEntries" and then the entries "<key1>.0" to "<key1>.(count-1)". For
	    	// example, with "AffObjType" and a count of 2, the keys are AffObjType.0 and
	    	// AffObjType.1.
	    	String[] listOfTypes;
	    	//Get the number of entries
	    	int count = Integer.parseInt(ChangeMgmtConstants.getString(key1+".NumEntries"));
	    	boolean flag = false;
	       	listOfTypes = new String[count];
	
	    	for (int i = 0; i < count; i++) {
	    		listOfTypes[i] = ChangeMgmtConstants.getString(key1+"."+i);
	    		
	    		ECOTrace.println("listOfTypes["+i+"] = "+listOfTypes[i]);
	    		ECOTrace.println("objectType = " + objectType);
	    		// The comparison is exact and case-sensitive.
	    		if(objectType.equals(listOfTypes[i])) {
	      
	    			flag = true; //Found a match
	    			ECOTrace.println("Setting the flag to TRUE ");
	    			break;
	    		}
	    	}
	    	return flag;
	    }
}
