package com.lanvebex.enovia.ecr.catlet.view;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRConstants;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRAddedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDataUpdateEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptCallbackListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptCallbackTypesListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.Search.view.InsertDefaultPanel;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;
import java.awt.CardLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.tree.DefaultMutableTreeNode;

public class ECRNtbkView extends vpmApplicationSubView implements ECRDynamicPromptCallbackListener , ECRDynamicPromptCallbackTypesListener,ECRDataUpdateEventListener,ActionListener,MouseListener,CopyFlagResetListener,ECRAddedEventListener {
    /* Trace */
    private Trace   ECRNtbkTrace          = Trace.getInstance("ActionNtbk");
    /* Model */
    private AttributsCustoModel myModelAttribut      = null;

  
    /* Sub Panels */
    protected ECRUEDialogPanel 		    wi_createView 	    	= null;
    protected ECRUEDialogPanel 		    wi_modifyView 	    	= null;
    private ECRIdentityCardMain      wi_mainIdentityCard2   = null;
    private Node                     wi_prevFormViewNode    = null;    
    protected ECRUEDialogSearchPanel    wi_existView   = null;
    protected ECRInsertPanel		        wi_insertView	      = null;
    
 
    private String 		attriString = "";
    private String      CurrentView=null; 
    private Hashtable typesTable = null;
    private Hashtable  actionTypesTable    = null;
    private JComboBox  cbSheetType         = null;
    private AttributsManager attributsManager = null;
    private final String nlssystem = EnoviaLanguage.ECRRB.getString("nlssystem");
    private final String nlsuser = EnoviaLanguage.ECRRB.getString("nlsuser");
    
    // Sheet View
    private VPMSheetEditor sheetView = null ;
    private CATJOvalButton editRowButton;
    
    //for sub view
    private ECRCATlet catlet= null;
    private ECRTreeView tView= null;
    
    // Sheet type used to filter the ECR rows
    private String  savedSheetType = null;
    private String AllEcrType = EnoviaLanguage.ECRRB.getString("AllEcrType");
    private boolean doSheetViewRefresh = true; 
    
   
	private String wi_xnodeEnv = ""; 

    private void setActionItemView (ECRTreeNode treeNode_i){

        ECRNtbkTrace.println("++++++++++ ECRNtbkView:setActionItemView() ++++++++++",5);
        // An empty V_name marks a node not yet created. The name must be non-null here, since it
        // is trimmed directly.
        boolean createMode = ((EnovigatorNode)treeNode_i).getStringValue("V_name").trim().equals("");
        this.setTitle("");

        if (createMode){
            ECRNtbkTrace.println("************** CREATE mode **************");
            Vector vTypes = new Vector();
            // The insert panel is limited to the single action type before it is started and its
            // tabs are initialized.
            vTypes.insertElementAt("ENOVIA_AFLAction", 0);
            ((InsertDefaultPanel)wi_insertView).addInsertType("ENOVIA_AFLAction", vTypes);
            ((InsertDefaultPanel)wi_insertView).start();
            wi_insertView.initTab();

            // actionTypesTable must be loaded first, since the alias lookup below reads it to map
            // the default type name to its entity.
            getActionTypes();
            String ecrTypeString = EnoviaLanguage.ECRRB.getString("DefaultActionType");
            ecrTypeString = Utilities.aliasToEntity(actionTypesTable, ecrTypeString);
            ECRNtbkTrace.println("+++++ Default action type is set to:"+ecrTypeString);
            wi_createView.setEcrType(ecrTypeString);            
            wi_createView.checkAndEnable();
            wi_existView.setEcrType(ecrTypeString);            
            wi_existView.checkAndEnable();
            wi_existView.initView();

            String[] typesToCreate = {"ENOVIA_AFLAction"};
            String strMode = "create";
            AttributCustoView attCustoView = wi_createView.getAttCustoView();
            AttributsCustoModel attCustoModel = wi_createView.getAttCustoModel();

            // Both panels receive separate managers that are built over the create panel's
            // custom-attribute view and model.
            wi_createView.setOurAttrManager(getOurAttributsManager(typesToCreate, strMode,attCustoView,attCustoModel));
            wi_existView.setOurAttrManager(getOurAttributsManager(typesToCreate, strMode,attCustoView,attCustoModel));
            ((CardLayout)getLayout()).show(this, "WI_INSERT_VIEW");
            this.repaint();
            
        }else {
            ECRNtbkTrace.println("************** BROWSE/MODIFY mode **************");
            Vector vTypes = new Vector();
            vTypes.addElement("ENOVIA_AFLAction");
            Node node_l = ((EnovigatorNode)treeNode_i).getNode();
            wi_prevFormViewNode = node_l;
            String strDerivedType = ((EnovigatorNode)treeNode_i).getDerivedType();
            // A missing derived type falls back to the base action type, so the identity card
            // always gets a type.
            if (strDerivedType == null || strDerivedType.equals("")){
                strDerivedType = "ENOVIA_AFLAction";
            }
            ECRNtbkTrace.println("********Derived Type of Node:"+strDerivedType+"***********");
            XNode xnode_l = new XNode();
            xnode_l.Name = strDerivedType;
            xnode_l.Type = strDerivedType;
            // wi_xnodeEnv is filled lazily, but the XNode's Environment is taken from the node
            // itself rather than from this field.
            if (wi_xnodeEnv == null || wi_xnodeEnv.equals("")){
                wi_xnodeEnv = EnoviaLanguage.ECRRB.getString("ActionEnv");
            }
            xnode_l.Environment = ((EnovigatorNode)treeNode_i).getValue("Environment");            
            ECRNtbkTrace.println("+++++ xnode.Environment="+xnode_l.Environment);
            xnode_l.Nodes = new Node[1];
            xnode_l.Nodes[0] = node_l;
            boolean resetCreateViews = true;

            // A pending add or edit keeps its panel shown, so a tree refresh during that operation
            // does not drop the user back to browse mode.
            if (wi_createView.wasAddButtonPressed() || wi_existView.wasAddButtonPressed()){
                ECRNtbkTrace.println("+++++ ECRNtbkView:setActionItemView():Add Mode +++++");
                ((CardLayout)getLayout()).show(this, "WI_INSERT_VIEW");
                // While adding, the reset flag decides whether the panels' buttons are reset
                // below.
                resetCreateViews = wi_getResetFlag();
            }
            else if (wi_modifyView.wasEditButtonPressed()){                        
                ECRNtbkTrace.println("+++++ Show MODIFY mode panel");
                ((CardLayout)getLayout()).show(this, "WI_MODIFY_VIEW");

            }else{                                
                ECRNtbkTrace.println("+++++ Show BROWSE mode panel");
                wi_recreateCurrentFormView();

                ((IdentityCardMain2)wi_mainIdentityCard2).InitializeIdentityCard(wi_modifyView, xnode_l, strDerivedType, "CATVpmVDABrowse", strDerivedType);
                WITreeNode cmNode = new WITreeNode(xnode_l.Nodes[0]);
                // Completed actions stay browsable but cannot be edited. The attribute value must
                // be non-null for this comparison.
                if (((EnovigatorNode)cmNode).getStringValue("C508_isCompleted").equalsIgnoreCase("TRUE")){
                    ECRNtbkTrace.println("+++++ ECONtbkView:setActionItemView(): The action is completed +++++");
                    wi_modifyView.disableEditButton();
                }
                
                //Removing the tabs
                ((IdentityCardMain2)wi_mainIdentityCard2).removeTab("Where Used");
                ((IdentityCardMain2)wi_mainIdentityCard2).removeTab("Configuration");
                ((IdentityCardMain2)wi_mainIdentityCard2).removeTab("Documents");
                ((IdentityCardMain2)wi_mainIdentityCard2).removeTab(VpmLanguage.VPMIdentityCardRB.getString("ExtensionsTab.Title"));
                ((IdentityCardMain2)wi_mainIdentityCard2).removeTab(VpmLanguage.VPMIdentityCardRB.getString("RelationCATlet.Title"));
                ((CardLayout)getLayout()).show(this, "WI_ID_CARD");
                // This is a static flag shared by every ECRUEDialogPanel instance.
                ECRUEDialogPanel.setBlankTitle = false;

            }
            this.repaint();
            
            //For resetting buttons in the panels that are getting instantiated.
            if (resetCreateViews){
                wi_createView.resetButtons();
                wi_existView.resetButtons();
                wi_modifyView.resetButtons();
            }
        }                

    }
    private void setSheetViewTypes () {
    	ECRNtbkTrace.println("+++++ ECRNtbkView:setSheetViewTypes() +++++",5);
    	// Combo box updates fire events, so refresh is suppressed while the items are filled. The
    	// flag is restored at the end of the method and stays false if an exception escapes in
    	// between.
    	doSheetViewRefresh = false ;
    	// The list is filled only once. Types added to the table later will not show up here.
    	if (cbSheetType.getItemCount() == 0) {
    		// The types table is filled through a prompt event answered under "ECR_VIEW". The
    		// current view is swapped only for the duration of the call, so later events still go
    		// to the previous view.
    		if(typesTable.isEmpty()){
    			String prev=CurrentView;
    			CurrentView="ECR_VIEW";
    			fireECRDynamicPromptEvent(new ECRDynamicPromptEvent(this, "getWiTypes", ""));
    			CurrentView=prev;

    		}
    		// Index 0 is always the "all types" entry, so the selection defaults to no filtering.
    		cbSheetType.addItem(AllEcrType);
    		Enumeration e1 = typesTable.elements();
    		while(e1.hasMoreElements()){
    			cbSheetType.addItem(e1.nextElement());			        	 
        	} 
    	}
    	// This guarantees a selection, so the saved sheet type used for filtering is never left
    	// unset by the combo box.
    	if (cbSheetType.getSelectedIndex() == -1) cbSheetType.setSelectedIndex(0);		
    	doSheetViewRefresh = true ;
    }
    
    /**
     * This function is used to show Sheet View data in case the selected
     * node is a folder.
     * @param  ecrNode_i  The folder node to show in the Sheet View panel
     */
    private void setSheetView (ECRTreeNode ecrNode_i) {
        ECRNtbkTrace.println("++++++++++ ECRNtbkView:  setSheetView ++++++++++",5);
        this.setTitle(EnoviaLanguage.ECRRB.getString("SheetViewDataName")+" "+ getDescriptiveTypeOfNode(ecrNode_i));
        
        XNode[] sheetXNodes = createXNodesForSheetRows (ecrNode_i);
        ECRNtbkTrace.println("============== Begin Dumping sheetXNodes =============");
        if (sheetXNodes != null) Utilities.DumpXnodeSeq(sheetXNodes, "......... before adding to SheetView ........");
        ECRNtbkTrace.println("============== End Dumping sheetXNodes =============");
           
        if (sheetXNodes == null) {
            // No rows means there is nothing to edit, so the edit button is disabled along with
            // clearing the sheet.
            sheetView.clear();
            editRowButton.setEnabled(false);
        }else {
            sheetView.clear();
            editRowButton.setEnabled(true);    
    	// Only the first row's Type is checked: every row built for one folder shares a single
    	// Type, so one test decides the whole batch. An empty array cannot reach here, because
    	// createXNodesForSheetRows returns null instead.
    	if (sheetXNodes[0].Type.equals("ENOVIA_AFLHistory")){ 
    		for (int i=0;i<sheetXNodes.length;i++){
    			EnovigatorNode histObj  = new ECRTreeNode(sheetXNodes[i].Nodes[0]);
    			histObj.setStringValue("V_operation",histObj.getName());
    			// History rows end up with one of two labels. A type of "nlssimple" or the user
    			// label becomes the user label, and anything else, including the system label
    			// itself, becomes the system label.
    			if (!histObj.getValue("V_hist_type").equals("nlssimple") && !histObj.getValue("V_hist_type").equals(nlsuser) ){
    				histObj.setStringValue("V_hist_type",nlssystem);
        		 
    			}
    			else{
    				histObj.setStringValue("V_hist_type",nlsuser);
    			}
    		 
        		 // The node is copied back after the edits so the sheet rows display the rewritten
        		 // operation and history-type values.
        		 sheetXNodes[i].Nodes[0] = histObj.getNode();
        	 }   
        	}
            sheetView.add(sheetXNodes);
            // Selects the first row so the edit button, enabled just above, always has a row to
            // act on.
            sheetView.setRowSelectionInterval(0,0);
        }
        ((CardLayout)getLayout()).show(this, "SHEET_VIEW");
        this.repaint();
    }
    public void setClearView(ECRCATlet catlet_i) {
        ECRNtbkTrace.println("++++++++++ ECRNtbkView:  setClearView ++++++++++",5);
        
        this.catlet = catlet_i;
        // The tree view is looked up by its class name and cached for later use by this view.
        tView = (ECRTreeView)(catlet.getSubView("com.lanvebex.enovia.ecr.catlet.view.ECRTreeView"));
        this.setTitle(EnoviaLanguage.ECRRB.getString("clearTitle"));
        ((CardLayout)getLayout()).show(this, "CLEAR_VIEW");
        this.repaint();
    }   

    /**
     * Get the descriptive title for a node.  The title is displayed in the view panel
     * when a folder or the main ECR is selected.
     * @param nodeToShow_i Node which defines the descriptive title
     */
    private String getDescriptiveTypeOfNode (ECRTreeNode nodeToShow_i) {
        ECRNtbkTrace.println("++++++++++ ECRNtbkView:  getDescriptiveTypeOfNode ++++++++++",5);
        String viewTypeString = "";
        if (nodeToShow_i.getType().equals("ECR_AFF_OBJ_ROOT")){
        	viewTypeString = EnoviaLanguage.ECRRB.getString("AffectedObjects");
        }else if (nodeToShow_i.getType().equals("ECR_DELIV_ROOT")){
        	viewTypeString = EnoviaLanguage.ECRRB.getString("Deliverable");
        }else if (nodeToShow_i.getType().equals("ECR_ATTACH_ROOT")){
        	viewTypeString = EnoviaLanguage.ECRRB.getString("Attachments");
        }else if (nodeToShow_i.getType().equals("ECR_HISTORY_ROOT")){
        	viewTypeString = EnoviaLanguage.ECRRB.getString("History");
        }else if (nodeToShow_i.getType().equals("ECR_TREE_ROOT")){
        	viewTypeString = EnoviaLanguage.ECRRB.getString("RootNodeName");
        }else if (nodeToShow_i.getType().equals("ECR_LINK_ROOT")){
        	viewTypeString = EnoviaLanguage.ECRRB.getString("Link");
        }
        return viewTypeString;
    }
    
    private ECRTreeNode getSelectedChildOfCurrentTreeNode(XNode node_i){
    	ECRNtbkTrace.println("++++++++++ ECRNtbkView:  getSelectedChildOfCurrentTreeNode ++++++++++",5);
        String uuidString = new String(UUIDObject.seqToString(node_i.Nodes[0].UUID));
    	// Children are matched by UUID string rather than by object identity, because the XNode
    	// may hold a different Node instance for the same object. The method returns null when no
    	// child matches.
    	for (int i = 0; i< (((DefaultMutableTreeNode)ECRCATlet.currentTreeNode)).getChildCount();i++){
    		byte[] byteArray = null ;
    		byteArray = ((ECRTreeNode)(((DefaultMutableTreeNode)ECRCATlet.currentTreeNode)).getChildAt(i)).getNode().UUID;
			String uuidStringOfCurrentChild =  new String(UUIDObject.seqToString(byteArray));
			if (uuidString.equals(uuidStringOfCurrentChild)){
			    System.out.println("The UUIDs matched!");
			    return (ECRTreeNode)(((DefaultMutableTreeNode)ECRCATlet.currentTreeNode)).getChildAt(i);
			}

		}
		return null;
    }
    
    /**
     * This function creates the XNodes that need to be shown as rows in the
     * sheet view.  The XNode structures are populated with the children of the
     * given folder node
     * @param currentNode_i The current folder node
     */
    private XNode[] createXNodesForSheetRows (ECRTreeNode currentNode_i) {
        ECRNtbkTrace.println("++++++++++ ECRNtbkView:  createXNodesForSheetRows ++++++++++",5);
        if (currentNode_i == null) return null;
        if (((EnovigatorNode)currentNode_i).getNode() == null) return null;
        int numberOfChildren_l = (((DefaultMutableTreeNode)currentNode_i)).getChildCount();
        // A folder with no children returns null, which callers treat as "no rows".
        if (numberOfChildren_l < 1) return null;
        XNode[] xnodeSeqToAdd_l = new XNode[numberOfChildren_l];
        boolean createXnodes_l = true;
        String envString = "ACTION";
        Node curentChild = null;
        if (((EnovigatorNode)currentNode_i).getType().equals("ECR_AFF_OBJ_ROOT")){
            for (int i=0; i<numberOfChildren_l; i++){
                curentChild = ((ECRTreeNode)(((DefaultMutableTreeNode)currentNode_i)).getChildAt(i)).getNode();
                xnodeSeqToAdd_l[i] = new XNode();
                xnodeSeqToAdd_l[i].Type = "ENOVIA_CMAFFECTED_OBJECT";
                xnodeSeqToAdd_l[i].Environment = "APLECO";
                xnodeSeqToAdd_l[i].Nodes = new Node[1];
                xnodeSeqToAdd_l[i].Nodes[0] = curentChild ;
            }
        } else if (((EnovigatorNode)currentNode_i).getType().equals("ECR_DELIV_ROOT")){
            for (int i=0; i<numberOfChildren_l; i++){
                curentChild = ((ECRTreeNode)(((DefaultMutableTreeNode)currentNode_i)).getChildAt(i)).getNode();
                xnodeSeqToAdd_l[i] = new XNode();
                xnodeSeqToAdd_l[i].Type = "ENOVIA_AFLAction";
                xnodeSeqToAdd_l[i].Environment = envString;
                xnodeSeqToAdd_l[i].Nodes = new Node[1];
                xnodeSeqToAdd_l[i].Nodes[0] = curentChild;
            }
        } else if (((EnovigatorNode)currentNode_i).getType().equals("ECR_ATTACH_ROOT")){
            for (int i=0; i<numberOfChildren_l; i++){
                curentChild = ((ECRTreeNode)(((DefaultMutableTreeNode)currentNode_i)).getChildAt(i)).getNode();
                xnodeSeqToAdd_l[i] = new XNode();
                xnodeSeqToAdd_l[i].Type = "ENOVIA_AFLAttachement";
                xnodeSeqToAdd_l[i].Environment = envString ;
                xnodeSeqToAdd_l[i].Nodes = new Node[1];
                xnodeSeqToAdd_l[i].Nodes[0] = curentChild ;
            }
        } else if (((EnovigatorNode)currentNode_i).getType().equals("ECR_HISTORY_ROOT")){
            for (int i=0; i<numberOfChildren_l; i++){
                curentChild = ((ECRTreeNode)(((DefaultMutableTreeNode)currentNode_i)).getChildAt(i)).getNode();
                xnodeSeqToAdd_l[i] = new XNode();
                xnodeSeqToAdd_l[i].Type = "ENOVIA_AFLHistory";
                xnodeSeqToAdd_l[i].Environment = envString;
                xnodeSeqToAdd_l[i].Nodes = new Node[1];
                xnodeSeqToAdd_l[i].Nodes[0] = curentChild ;
            }
        } else if (((EnovigatorNode)currentNode_i).getType().equals("ECR_TREE_ROOT")){
            int totalMatchFound = 0;
        	for (int i=0; i<numberOfChildren_l; i++){
                curentChild = ((ECRTreeNode)(((DefaultMutableTreeNode)currentNode_i)).getChildAt(i)).getNode();
                // savedSheetType must be non-null here, or the root folder throws. Children that
                // don't match leave null slots, which the compaction below removes.
                if (savedSheetType.equals(AllEcrType)){
                    xnodeSeqToAdd_l[i] = new XNode();
                    xnodeSeqToAdd_l[i].Type = "ENOVIA_ECR";
                    xnodeSeqToAdd_l[i].Environment = "APLECO";
                    xnodeSeqToAdd_l[i].Nodes = new Node[1];
                    xnodeSeqToAdd_l[i].Nodes[0] = curentChild ;
                    totalMatchFound++;
                }else{
                    if (curentChild.DerivedType.equals(savedSheetType)){
                        xnodeSeqToAdd_l[i] = new XNode();
                        xnodeSeqToAdd_l[i].Type = "ENOVIA_ECR";
                        xnodeSeqToAdd_l[i].Environment = "APLECO";
                        xnodeSeqToAdd_l[i].Nodes = new Node[1];
                        xnodeSeqToAdd_l[i].Nodes[0] = curentChild ;
                        totalMatchFound++;
                    }
                }
            }
            // If the filter matches no ECR, the method returns null rather than an empty array.
            // The caller then clears the sheet and disables editing.
            if (totalMatchFound == 0) createXnodes_l = false;
        } else if (((EnovigatorNode)currentNode_i).getType().equals("ECR_LINK_ROOT")){
            for (int i=0; i<numberOfChildren_l; i++){
                curentChild = ((ECRTreeNode)(((DefaultMutableTreeNode)currentNode_i)).getChildAt(i)).getNode();
                xnodeSeqToAdd_l[i] = new XNode();
                xnodeSeqToAdd_l[i].Type = "ENOVIA_AFLLink";
                xnodeSeqToAdd_l[i].Environment = envString;
                xnodeSeqToAdd_l[i].Nodes = new Node[1];
                xnodeSeqToAdd_l[i].Nodes[0] = curentChild ;
            }
        }
        // Drops the null slots so the result length equals the number of built rows. For example,
        // 5 children with 2 matching the filter give an array of length 2. A folder type not
        // listed above leaves every slot null and yields an empty array.
        if (createXnodes_l) {
            Vector vectorForXnodes = new Vector();
            for (int i=0; i<xnodeSeqToAdd_l.length; i++){
                if (xnodeSeqToAdd_l[i] != null) vectorForXnodes.addElement(xnodeSeqToAdd_l[i]);
            }
            XNode[] finalArray = new XNode[vectorForXnodes.size()];
            for (int i=0;i<vectorForXnodes.size(); i++){
                finalArray[i] = (XNode)vectorForXnodes.elementAt(i);
            }                
            return finalArray;
        }else {
            return null;
        }
    }
    
    /**
     * Handles the mousePressed event: a double click triggers the editRowButton.
     * @param e the mouse event
     */
    public void mousePressed(MouseEvent e) {
    	ECRNtbkTrace.println("++++++++++ ECRNtbkView:  mousePressed ++++++++++",5);
        // Single presses are ignored, and a double click acts like pressing the edit-row button.
        if (e.getClickCount() < 2 ) return;
        editRowButton.doClick();
    }

    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    public void mouseClicked (MouseEvent e) {}

    /**
     * Show the title of the view component.  The associated ECR name and the ECR type
     * are shown in the view component name.
     * @param currentECRNode_i Currently selected node
     */
    private void setTitleforNtbk(ECRTreeNode currentECRNode_i,boolean isNotSaved_i, boolean titleSwitch) {
    String title1="";
    String title2="";
	String ATTRI_TYPE_1 = "";
	String ATTRI_TYPE_2 = "";
	String ATTRI_TITLE_1 = "";
	String ATTRI_TITLE_2 = "";
	String attrValue1="";
	String attrValue2="";
	
 	ATTRI_TYPE_1 = ECRConstants.getString("TitleAttri1");
 	ATTRI_TYPE_2 = ECRConstants.getString("TitleAttri2");
	ATTRI_TITLE_1 = getAlias(ATTRI_TYPE_1 , "ENOVIA_ECR");
	ATTRI_TITLE_2 = getAlias(ATTRI_TYPE_2 , "ENOVIA_ECR");
	
	String dataToDisplay = "";
	attrValue1 = ((EnovigatorNode)currentECRNode_i).getValue(ECRConstants.getString("TitleAttri1"));

    // The first title attribute is shown through its NLS external value, while the second one is
    // used as a resource-bundle key, so its value must exist as a key.
    dataToDisplay = ATTRI_TITLE_1 +" : "+ VPMNLSUtils.getExternalValue(attrValue1, "ENOVLabelsCommon");
    title1 = dataToDisplay;
    
    dataToDisplay = "";
    attrValue2 = ((EnovigatorNode)currentECRNode_i).getValue(ECRConstants.getString("TitleAttri2"));     
    dataToDisplay = ATTRI_TITLE_2 +" : "+EnoviaLanguage.ECRRB.getString(attrValue2);
    title2 = dataToDisplay;
    // attriString is kept as a field and appended to the title only for saved ECRs.
    attriString =  title1+"     "+title2+"     "+EnoviaLanguage.ECRRB.getString("strtype")+" : "+ Utilities.entityToAlias(typesTable,((EnovigatorNode)currentECRNode_i).getDerivedType());   

    Object[] args = new Object[2];
    if (isNotSaved_i){
        args[0] = EnoviaLanguage.ECRRB.getString("NtbkDataViewName");
        args[1] = " (unsaved)";
    }else{
        args[0] = EnoviaLanguage.ECRRB.getString("NtbkDataViewName");
            String Attri = ((EnovigatorNode)currentECRNode_i).getName();
        args[1] = 
            Attri + 
            "       " + 
            attriString;
    }
    // In NtbkDataViewTitle, {0} is the view name and {1} is either " (unsaved)" or the ECR name
    // followed by its attributes.
    this.setTitle(MessageFormat.format(EnoviaLanguage.ECRRB.getString("NtbkDataViewTitle"), args));        
    }

    /**
     *  Return the model of data displayed in the view.
     * @return ECRNtbkSubModel This view model 
     */
    private ECRNtbkSubModel getSubModel(){
        // This cast assumes the superclass model was created as an ECRNtbkSubModel.
        return (ECRNtbkSubModel)super.myModelInstance;
    }

    public String getAlias(String strAname, String strAttrEntity)
	{
        ECRNtbkTrace.println("++++++++++  ECRNtbkView:  getAlias() ++++++++++",5);
        String strAlias = "";
		// The alias is read using "write" access. The method returns an empty string when no
		// attribute is found, and myModelAttribut must be set before this is called.
		AttributeIDL attrTemp = myModelAttribut.getAttributeIDL(strAname, strAttrEntity, "write");
		if (attrTemp != null)
			strAlias = attrTemp.alias;
        return strAlias;
	}

    private AttributsManager getAttributsManager(String[] attributesEquipments,String strMode){  
    
    // A new manager is created on every call, replacing the cached field. The arguments are not
    // used.
    attributsManager = new ECRNtbkViewClosure31(this, 1);
    
    return attributsManager;
  }



    private AttributsManager getOurAttributsManager(String[] attributesEquipments,String strMode, AttributCustoView attCustoView, AttributsCustoModel attCustoModel){
        ECRNtbkTrace.println("+++++ ECRNtbkView.getOurAttributsManager +++++");
        // A new manager is built for each call, so callers do not share state between managers.
        return new ECRNtbkViewClosure32(this, attCustoModel, attributesEquipments, strMode, attCustoView, 1);
    }

}
