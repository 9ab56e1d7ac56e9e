package com.lanvebex.enovia.ecr.catlet.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRAddedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRDataUpdateEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptCallbackListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptCallbackTypesListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.link.identityCardMain;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;
import com.lanvebex.vpm.util.VpmCorbaNode;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class ECRNtbkView extends vpmApplicationSubView implements ECRDynamicPromptCallbackListener, 
ECRDynamicPromptCallbackTypesListener, ECRDataUpdateEventListener,
ActionListener, MouseListener, CopyFlagResetListener ,ECRAddedEventListener{
	
	
  	private JPanel blankPanel = null;
  	private JPanel dataPanel = null;
  	
  	private CATJOvalButton bSaveECP = null;
  	private CATJOvalButton bCancelECP = null;
  	private CATJOvalButton bSaveMP = null;
  	private CATJOvalButton bCancelMP = null;
  	private CATJOvalButton bSaveAP = null;
  	private CATJOvalButton bCancelAP = null;
  	private CATJOvalButton bSaveAFP = null;
  	private CATJOvalButton bCancelAFP = null;
  	private CATJOvalButton bSaveLP = null;
  	private CATJOvalButton bCancelLP = null;  	
  	private CATJOvalButton bSaveDP = null;
  	private CATJOvalButton bCancelDP = null;
  	private CATJOvalButton bSaveASP = null;
  	private CATJOvalButton bCancelASP = null;
	private JScrollPane nodePanelSP = null;
    private JPanel buttonsPanel = null;
    private JPanel focalPanel = null;
    private CATJOvalButton bLinkQueryFD = null;
    private JLabel lType = null;
    private JComboBox cbType = null;
    private JPanel typePickListPanel = null;
    private JPanel graphPanel = null;
	private JScrollPane graphPanelSP = null;

    /** Trace object of the view.*/
    private Trace ECRNtbkTrace = Trace.getInstance("ActionNtbk");
    
    /** Identity card of the view. */
  private identityCardMain mainIdentityCard = null;

  /** View of the attributes, used to read back the modified nodes. */
  protected AttributCustoView myViewAttribut = null;
  
  /** 
	 * The UE Dialog Panel used in new creation of ECR object
	 */
  protected ECRUEDialogPanel createView = null;
  
  /** 
	 * The UE Dialog Panel used in modification of ECR object
	 */
  protected ECRUEDialogPanel modifyView = null;
  /** Identity card used for ECR objects. */
  private ECRIdentityCardMain mainIdentityCard2 = null;
  /** 
	 * XNode returned by the form view
	 */
  private XNode curFormViewXNode = null;
  
   /** 
	 * Node shown again when Cancel is pressed in the ECR modify view
	 */
  private Node prevFormViewNode = null;
  
  
  /** 
	 * The UE Dialog Panel used in new creation of Action object
	 */
  protected ECRUEDialogPanel wi_createView = null;
  
  /** 
	 * The UE Dialog Panel used in modification of Action object
	 */
  protected ECRUEDialogPanel wi_modifyView = null;
  
  /** Identity card used for Action objects. */
  private ECRIdentityCardMain wi_mainIdentityCard2 = null;
  
   /** 
	 * Node shown again when Cancel is pressed in the Action modify view
	 */
  private Node wi_prevFormViewNode = null;
  
  /**
  * Search panel used to link existing Action items
  */ 
  protected ECRUEDialogSearchPanel wi_existView = null;
  protected ECRUEDialogPanel eco_createView = null;
  /**
   * Derived type kept from the copied node
   */
  private String DerivedType = "";
  /**
   * flag to check if WI is added using existing WI
   */
  private boolean linkfromexistingWi = false;
  /**
   * flag set while a copy is being created
   */
  private boolean isCopy=false;
  private JComboBox cbTypeFD = null;
  
  private JComboBox cbSheetType = null;
  private JLabel cbSheetLabel = null;
  private JPanel northSheetPanel = null;
  
  /**
  * Attributes for link creation
  */ 
  
  private JComboBox cbAffIOFD = null;  
  private JComboBox cbLinkFD = null;
  private JComboBox cbWorkItemLinkFD = null;
  
  private JComboBox cbDelivTypeFD = null;
  
  
private JPanel midPanel,topPanel,bottomPanel,advancedPanel;

private  CheckboxGroup cbg = null;
private  Checkbox std,adv;

private JTextField tfAttAP = null;

private JTextField tfAffAP = null;

private JTextField tfDelAP = null;

private CATJOvalButton bAffQueryAP,bAttQueryAP,bDelQueryAP;

private  ECRTreeNode csvnode = null;

private JPanel srchdataPanel = null;

private JScrollPane srchnodePanelSP = null;

private JComboBox cbSrchTypeFD = null;

public JComboBox []CBox = null;

public JRadioButton GRascRadios[];
public JRadioButton GRdescRadios[] = null;

public CATJOvalButton SortOK = null;
public CATJOvalButton SortCancel= null;

private VPMSheetEditor sheetView = null;

  private ECRTreeNode parentTreeNode;

private JPanel sheetPanel = null;

private CATJOvalButton editRowButton;

private ECRCATlet catlet = null;

private ECRTreeView tView = null;

private ECRTreeSubModel tsm = null;

private ECRClearView clearView = null;
private JPanel clearPanel = null;

private CATJOvalButton clearOkButton;

private CATJOvalButton clearCancelButton;

private String xnodeEnv="";
private String wi_xnodeEnv="";

private void saveDeliv() {
	ECRNtbkTrace.println("++++++++++  ECRNtbkView:  saveDeliv() ++++++++++", 5); 
  String strArray[] = new String[1];
  strArray[0] = "ENOVIA_AFLAction";
  XNode xnode = curFormViewXNode;
  
  // Only the first node of the form result is saved, so the result must hold at least one node.
  // curFormViewXNode must already be set by a "getResult" event.
  Node newDeliv = xnode.Nodes[0];
  Node newModifyNode = newDeliv;
  ECRNtbkTrace.println("+++++ saveDeliv():Derived Type of Deliv Node set to:" +newModifyNode.DerivedType);
  // A non-null result lists resource keys for messages. Each one is shown, and the save is dropped
  // without touching the sub model.
  String []validationString = checkActionIntegrity(xnode);
  
  if (validationString != null)
	{
		// Raise error popup with message in Validation String
		for (int i = 0; i < validationString.length; i++)
		{
			// get value from Resource Bundle and show it
			CommonSupport.hideWaitingCursor();
			CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString(validationString[i]));
			CommonSupport.hideWaitingCursor();
			CommonSupport.removeInstance();				
		}
		return;
	} 
  
  // We convert it to ECRTreeNode, so to retain the modified display name.
  ECRTreeNode scratchNode = new ECRTreeNode(newModifyNode);
  
  ECRNtbkTrace.println("[ECRNtbkView: To Be saved Node given below]");
  scratchNode.dump();
  
  /* An empty status means a new Action item is being created */
  boolean temp;
  // A missing or blank V_status marks a new Action item. Any non-blank status marks an update of
  // an existing one.
  if (((EnovigatorNode)scratchNode).getValue("V_status") == null)
  	temp = true;
  else
  {
  	  String value = ((EnovigatorNode)scratchNode).getStringValue("V_status").trim();
  	  // A status of only spaces trims to an empty string, so it also counts as new.
  	  if (value.length() > 0 && !value.equals(" "))
		  temp = false;
	  else
	  	  temp = true;  
  }
  
  // The create flag must be set before the scratch node and the save call, which read it.
  getSubModel().createActionItem = temp;
  
  getSubModel().setScratchNode(scratchNode);
  ECRNtbkTrace.println("[ECRNtbkView: invoking saveDeliv() on ECRNtbkSubModel]");
  getSubModel().saveDeliv();
 
}
private void updateAffected() {
	ECRNtbkTrace.println("++++++++++  ECRNtbkView: updateAffected() ++++++++++", 5);
  String typeStr = "ENOVIA_CMAFFECTED_OBJECT";
  String strArray[] = new String[1];
  strArray[0] = typeStr;
  // Reads the edited values back from the attribute view, limited to this one type. The first node
  // then replaces the data of the node being edited.
  XNode xnode = myViewAttribut.getModifyXNode(strArray);
  Node newModifyNode = xnode.Nodes[0];
  ECRTreeNode originalNode = null; 
  // Check if this is a result of a sheet mode add..
  if ( ! getSubModel().getWasSheetModeRowEdited() )
  	originalNode	= getSubModel().getDisplayNode();
  else
  	originalNode	= getSubModel().getSelectedRowTreeNode();
  
  ((VpmCorbaNode)originalNode).setNode(newModifyNode);
  ((EnovigatorNode)originalNode).setDerivedType(typeStr);
  ECRNtbkTrace.println("[ECRNtbkView: To Be saved Node given below]");
  originalNode.dump();
  
  getSubModel().setScratchNode(originalNode);
  ECRNtbkTrace.println("[ECRNtbkView: invoking updateAffected on ECRNtbkSubModel]");
  getSubModel().updateAffected();
 
}
private void updateAttach() {
	ECRNtbkTrace.println("++++++++++  ECRNtbkView:  updateAttach() ++++++++++", 5);
 
  String strArray[] = new String[1];
  strArray[0] = "ENOVIA_AFLAttachement";
  XNode xnode = myViewAttribut.getModifyXNode(strArray);
  Node newModifyNode = xnode.Nodes[0];
  ECRTreeNode originalNode = null; 
  // Check if this is a result of a sheet mode add..
  if ( ! getSubModel().getWasSheetModeRowEdited() )
  	originalNode	= getSubModel().getDisplayNode();
  else
  	originalNode	= getSubModel().getSelectedRowTreeNode();
  
  ((VpmCorbaNode)originalNode).setNode(newModifyNode);
   ECRNtbkTrace.println("[ECRNtbkView: To Be saved Node given below]");
  originalNode.dump();
  
  getSubModel().setScratchNode(originalNode);
  ECRNtbkTrace.println("[ECRNtbkView: invoking updateAttach on ECRNtbkSubModel]");
  getSubModel().updateAttach();
 
}

private void saveLink()
{
	ECRNtbkTrace.println("++++++++++  ECRNtbkView:  saveLink() ++++++++++", 5);
 	String strArray[] = new String[1];
	strArray[0]= "ENOVIA_ECR";
  	XNode xnode = myViewAttribut.getModifyXNode(strArray);
  	Node newModifyNode = xnode.Nodes[0];
		 /**
   		* Setting DerivedType 
   		*/
   		if(newModifyNode.DerivedType == null)
   		{
   			// A node read back from a copy form may have no derived type. It falls back to the
   			// type kept from the copied source, and to "" when no copy has been made.
   			newModifyNode.DerivedType = DerivedType;
   		}
  		ECRTreeNode scratchNode = new ECRTreeNode(newModifyNode);
 	String LinkType = (String)cbLinkFD.getSelectedItem();
	// The link type is stored with the "ENOVIA_" prefix added to the combo box text, for example
	// "Affected" becomes "ENOVIA_Affected".
	scratchNode.addNewAttribute("V_link_type","ENOVIA_" + LinkType);
 	ECRNtbkTrace.println("[ECRNtbkView: To Be saved Node given below]");
  	scratchNode.dump();
  	getSubModel().setScratchNode(scratchNode);
  	ECRNtbkTrace.println("[ECRNtbkView: invoking saveWI on ECRNtbkSubModel]");
	// linkfromexistingWi chooses between linking an existing Action and linking one that was just
	// created.
	if(linkfromexistingWi)
		getSubModel().saveExistingLink();
	else
  		getSubModel().saveNewLink();
}
  /**
   * Cleans it up.
   */
  public void cleanup() {
  	ECRNtbkTrace.println("++++++++++ ECRNtbkView:  cleanup() ++++++++++", 5);
  	blankPanel = null;
  	

  	dataPanel = null;
  	
  	bSaveECP = null;
  	bCancelECP = null;
  	bSaveMP = null;
  	bCancelMP = null;
  	bSaveAP = null;
  	bCancelAP = null;
  	bSaveAFP = null;
  	// Only this cancel button is detached as an action listener. The other buttons are just
  	// dropped.
  	bCancelAFP.removeActionListener(this);
  	bCancelAFP = null;
 
  	bSaveLP = null;
  	bCancelLP = null;
 
  	bSaveDP = null;
  	bCancelDP = null;
 
  	bSaveASP = null;
  	bCancelASP = null;
 
   
	
	nodePanelSP = null;
    // Children are removed before the field is nulled. These panels, the sheet and clear views and
    // all the dialog panels below must be non-null, or cleanup throws partway through.
    buttonsPanel.removeAll();
    buttonsPanel = null;
    focalPanel.removeAll();
    focalPanel = null;
    bLinkQueryFD = null;
    lType = null;
    cbType = null;
    typePickListPanel = null;
    graphPanel = null;
	graphPanelSP = null;
    
    
    cbTypeFD = null;
    cbSheetType = null;
    cbSheetLabel = null;
    northSheetPanel = null;
    cbAffIOFD = null;
  	cbLinkFD = null;
  	cbWorkItemLinkFD = null;
  	
  	cbDelivTypeFD = null;
  	
	    midPanel = null;
	    topPanel = null;
	    bottomPanel = null;
	    advancedPanel = null;
	    cbg = null;
	    std = null;
	    adv = null;
	    tfAttAP = null;
	    tfAffAP = null;
	    tfDelAP = null;
	    bAffQueryAP = null;
	    bAttQueryAP = null;
	    bDelQueryAP = null;
	    
	    csvnode = null;
	    
	    srchdataPanel = null;
	    srchnodePanelSP = null;
	    
	    cbSrchTypeFD = null;
	    
	    CBox = null;
	    GRascRadios = null;
	    GRdescRadios = null;
	    SortOK = null;
	    SortCancel = null;
	    parentTreeNode = null;
	    sheetPanel = null;
	    editRowButton = null;
	    catlet = null;
	    tView = null;
	    tsm = null;
	    sheetView.removeMouseListener(this);
	    clearView.removeMouseListener(this);
	    clearView = null;
	    sheetView = null;
	    clearPanel = null;
	    clearOkButton = null;
	    clearCancelButton = null;
		// Listeners are removed before the panels are emptied and nulled, so this view is no
		// longer called back once cleanup ends.
		mainIdentityCard2.removePropertyChangeListener(this);
		createView.removePropertyChangeListener(this);
		modifyView.removePropertyChangeListener(this);
		wi_createView.removePropertyChangeListener(this);
		wi_modifyView.removePropertyChangeListener(this);
		wi_mainIdentityCard2.removePropertyChangeListener(this);
		eco_createView.removePropertyChangeListener(this);
		wi_existView.removePropertyChangeListener(this);
		mainIdentityCard2.removeAll();
		createView.removeAll();
		modifyView.removeAll();
		wi_createView.removeAll();
		wi_modifyView.removeAll();
		wi_mainIdentityCard2.removeAll();
		eco_createView.removeAll();
		wi_existView.removeAll();
		wi_mainIdentityCard2 = null;
	    mainIdentityCard = null;
	    
	    mainIdentityCard2 = null;
	    
	    curFormViewXNode = null;
	    
	     prevFormViewNode = null;
	    
	    createView = null;
	    
	    modifyView = null;
	     wi_createView = null ;
  		wi_modifyView = null ;
  		eco_createView = null;
  		wi_existView = null;
	    // The model reference is cleared last, after every listener that could reach it has been
	    // removed.
	    super.myModelInstance = null;
  }
  
  /** This method is a handler if any of its registered properties 
	 * are changed.
	 * @param event This takes a PropertyChangeEvent object.
	 */
  public void propertyChange(PropertyChangeEvent event) {

	ECRNtbkTrace.println("++++++++++  ECRNtbkView:  propertyChange() ++++++++++", 5);
 
	// Dispatches on the property name. "1" shows the node carried as the new value, "5" shows the
	// empty view and "4" opens a create form primed from a copied node. Both "1" and "5" clear
	// isCopy so a later Cancel does not treat the form as a copy.
	if( event.getPropertyName().equals("1") ) { // load the node
		isCopy=false; 
		setView((ECRTreeNode)event.getNewValue());
	}else if( event.getPropertyName().equals("5") ) { // Node is NULL
		isCopy=false;
		setNullView();
	} else if(event.getPropertyName().equals("4"))  {
		ECRTreeNode newNode = (ECRTreeNode)event.getNewValue();
		ECRTreeNode oldNode = (ECRTreeNode)event.getOldValue();
		newNode.dump();
		oldNode.dump();
		
		// Builds the copy from the old node, not the new one, so the attribute values come from
		// the source object. The environment is taken from the old node's "Environment" attribute,
		// which must be present or this line throws.
		XNode xNode =oldNode.convertToXNode(((EnovigatorNode)oldNode).getName(), ((EnovigatorNode)oldNode).getType() ,	oldNode.getAttr("Environment").Name);
		VpmUtilities.dumpXNode(xNode);
		// Works on a deep copy so that clearing the name and the release flag below does not
		// change the source node still shown in the tree.
		XNode clearedXXNode = VpmUtilities.deepCopyXNode(xNode);
		VpmUtilities.dumpXNode(clearedXXNode);
		ECRTreeNode clearedNode = new ECRTreeNode(clearedXXNode.Nodes[0]);
		/**
		 * setting the derived type to be same as the one of newly copied object
		 */
		
         ((EnovigatorNode)clearedNode).setDerivedType(((EnovigatorNode)newNode).getDerivedType());
		 ((EnovigatorNode)clearedNode).setStringValue("V_name","");
		 ((EnovigatorNode)clearedNode).setStringValue("C508_isReleased","FALSE");
		 // Keeps the source's derived type so that saveLink can fill in a missing DerivedType
		 // later. It keeps this value until the next copy.
		 DerivedType = ((EnovigatorNode)oldNode).getDerivedType();
	     // Set only after the cleared node is ready. Cancel in the create view uses this flag to
	     // reset createView.ecrCopy.
	     isCopy =true;
		//set the environment attribute of the new node to the environment of the copied node
		if(clearedNode.getAttr("Environment")== null)
			clearedNode.addNewAttribute("Environment",((EnovigatorNode)oldNode).getStringValue("Environment"));
		
		ECRNtbkTrace.println("MAP:::::Dumping the newly created node for the new copy....");
		clearedNode.dump();
		setECRFormView(clearedNode);		
	}else if( event.getPropertyName().equals("getResult") ) {
		
		// Get the modified XNode and save it.
		curFormViewXNode = (XNode)event.getNewValue();
		// Only ECR and Action results record their environment. Any other type leaves both stored
		// environments unchanged.
		if(curFormViewXNode.Nodes[0].Type.equals("ENOVIA_ECR")){
			xnodeEnv = curFormViewXNode.Environment;
			ECRNtbkTrace.println("+++++ Env of xnode for ECR="+xnodeEnv);
		}else if(curFormViewXNode.Nodes[0].Type.equals("ENOVIA_AFLAction")){
			wi_xnodeEnv = curFormViewXNode.Environment;
			ECRNtbkTrace.println("+++++ Env of xnode for WI="+wi_xnodeEnv);
		}
		
				
		ECRNtbkTrace.println("+++++ XNode returned from UEDialogPanel +++++");
		Utilities.DumpXnode(curFormViewXNode, "", 0);

		ECRNtbkTrace.println("+++++ END - XNode returned from UEDialogPanel +++++");
		
		// Check which dialog box this was invoked from.
		
		if (createView.wasOkButtonPressed() || createView.wasAddButtonPressed() ) {
			// addMode tells the sub model whether saveWI creates a new ECR or updates an existing
			// one.
			getSubModel().addMode = true;
			saveWI();
		} else if ( modifyView.wasOkButtonPressed() ) {
				getSubModel().addMode = false;
				saveWI();
				// A save that started from a sheet row clears the sheet flag and asks for the tree
				// root to be rebuilt. The update flag is then lowered.
				if ( getSubModel().getWasSheetModeRowEdited() ){
					getSubModel().setWasSheetModeRowEdited(false);
					fireECRDynamicPromptEvent(new ECRDynamicPromptEvent(this, "setTreeRootNode", ""));
					getSubModel().setUpdateFlag(false);
				}
					
			// Buttons are reset after the save so that the next event is not routed to this dialog
			// again.
			modifyView.resetButtons();
			}
		else {
			if ( wi_createView.wasOkButtonPressed() || wi_createView.wasAddButtonPressed() ) {
				// wi_addMode is reused for ECO creation below, so it is shared by Action and ECO
				// saves.
				getSubModel().wi_addMode = true;
				saveDeliv();
			} else if ( wi_modifyView.wasOkButtonPressed() ) {
					getSubModel().wi_addMode = false;
					saveDeliv();
					if ( getSubModel().getWasSheetModeRowEdited() ){
						getSubModel().setWasSheetModeRowEdited(false);
						// An Action edit started from a sheet row rebuilds the action item root
						// instead of the tree root.
						fireECRDynamicPromptEvent(new ECRDynamicPromptEvent(this, "setActionItemRootNode", ""));
					}// end of if ( getSubModel().getWasSheetModeRowEdited() )
					
				wi_modifyView.resetButtons();
				}
			else {
				if (eco_createView.wasOkButtonPressed() || eco_createView.wasAddButtonPressed()  ) {
					getSubModel().wi_addMode = true;
					saveEco();
				}
				else {
					if (wi_existView.wasOkButtonPressed() || wi_existView.wasAddButtonPressed() ) {
												
						 // Fire an event to alert the Sub Model
						 ECRTreeNode scratchNode = new ECRTreeNode( curFormViewXNode.Nodes[0]);
			                  fireECRCommandEvent(new ECRCommandEvent(this, scratchNode, null, "addExistingWi"));
					}

				}
				
			}
				}
	} else if( event.getPropertyName().equals("cancelOperation") ) {
		
		// For Cancel, the create dialogs go back to the current tree node and reset the display
		// node. A String old value means there is no prior node, so null is passed. The modify
		// dialogs instead show the node saved before editing.
		if (createView.wasCancelButtonPressed()) {
			if(isCopy)
			{
				isCopy =false;
				createView.ecrCopy=false;
			}
			// setView runs before resetDisplayNode, so the view shows ECRCATlet.currentTreeNode
			// even when the display node is reset to another node.
			setView(ECRCATlet.currentTreeNode);
			if ( event.getOldValue() instanceof String )
				getSubModel().resetDisplayNode(null);
			else
				getSubModel().resetDisplayNode( (ECRTreeNode) event.getOldValue() );
			} 
			else if ( modifyView.wasCancelButtonPressed() ) {
			setView( new ECRTreeNode(prevFormViewNode) );
			} else if (wi_createView.wasCancelButtonPressed()) {
			setView(ECRCATlet.currentTreeNode);
			if ( event.getOldValue() instanceof String )
				getSubModel().resetDisplayNode(null);
			else
				getSubModel().resetDisplayNode( (ECRTreeNode) event.getOldValue() );
			} else if (wi_existView.wasCancelButtonPressed()) {
				setView(ECRCATlet.currentTreeNode);
				if ( event.getOldValue() instanceof String )
					getSubModel().resetDisplayNode(null);
				else
					getSubModel().resetDisplayNode( (ECRTreeNode) event.getOldValue() );
			}
			else if ( wi_modifyView.wasCancelButtonPressed() ) {
			setView( new ECRTreeNode(wi_prevFormViewNode) );
			} 
			else if (eco_createView.wasCancelButtonPressed()) {
				setView(ECRCATlet.currentTreeNode);
				if ( event.getOldValue() instanceof String )
					getSubModel().resetDisplayNode(null);
				else
					getSubModel().resetDisplayNode( (ECRTreeNode) event.getOldValue() );
				}
			
  	} else if( event.getPropertyName().equals("editActivated") ) {
  		// Edit switches the modify dialog to a "write" mask for its own type. Only the first
  		// dialog whose edit flag is set is updated.
  		if( modifyView.wasEditButtonPressed() ) {
  			ECRNtbkTrace.println("+++++ inside modifyView.wasEditButtonPressed property change", 5);
			String arrayStr[] = {"ENOVIA_ECR"};
			String maskStr = "write";
  			modifyView.attType = arrayStr;
  			modifyView.attMask = maskStr;
  		}else if ( wi_modifyView.wasEditButtonPressed() ) {
  			ECRNtbkTrace.println("+++++ inside wi_modifyView.wasEditButtonPressed property change +++++", 5);
			String arrayStrNew[] = {"ENOVIA_AFLAction"};
			String maskStrNew = "write";
			wi_modifyView.attType = arrayStrNew;
			wi_modifyView.attMask = maskStrNew;
  		}
  	} else if( event.getPropertyName().equals("newTypeSelected") ) {
		String selectedType = (String) event.getNewValue();
		String wi_ECO = "ENOVIA_ECO";
		// Each selected type primes its own create dialog with a "create" mask. Selecting an
		// Action also primes the existing-Action search panel. Any other type is ignored.
		if (selectedType.equals("ENOVIA_ECR") ) 
		{			
			String arrayStr[] = {"ENOVIA_ECR"};
			String maskStr = "create";
			createView.attType = arrayStr;
			createView.attMask = maskStr;
			createView.newTypeSelected = true;
		} else if (selectedType.equals("ENOVIA_AFLAction")) 
		{ 
				
			String arrayStrNew[] = {"ENOVIA_AFLAction"};
			String maskStrNew = "create";
			wi_createView.attType = arrayStrNew;
			wi_createView.attMask = maskStrNew;
			wi_createView.newTypeSelected = true;
			wi_existView.attType = arrayStrNew;
			wi_existView.attMask = maskStrNew;
			wi_existView.newTypeSelected = true;
		}
		else if(selectedType.equals(wi_ECO))
		{
				String arrayStrECO[] = {wi_ECO};
			String maskStrECO = "create";
			eco_createView.attType = arrayStrECO;
			eco_createView.attMask = maskStrECO;
			eco_createView.newTypeSelected = true;
		}
  	}
else if(event.getPropertyName().equals("SearchAndOK"))
  {
  	ECRTreeNode scratchNode=null;
  	// Every XNode returned by the search fires its own "addExistingWi" command, with only its
  	// first node. An empty array fires nothing.
  	XNode[] xnode2 =(XNode[])event.getNewValue();
  	int noofXNodes = xnode2.length;
  	for(int i=0; i<noofXNodes; i++)
  	{
  		scratchNode=new ECRTreeNode(xnode2[i].Nodes[0]);
  		fireECRCommandEvent(new ECRCommandEvent(this, scratchNode, null, "addExistingWi")); 
  	}
  
  } 
  }

}
