/*
 * Lets the user hand the selected change-tree nodes to a new owner after a server-side security
 * check, then refreshes those nodes in the tree and notebook view. doCommand builds one XNode per
 * selected node and calls changeOwner. Only when that returns true does it open a GenericTransfer
 * dialog, with a checkbox panel when the current node is an ENOVIA_ECO. The dialog and the
 * TransferModel registered in initialize both report back through propertyChange. On
 * "New_Recipient" it tags each node with the typed description, transfers the nodes one at a time
 * and reloads them. It then posts a success or failure message from the model's vpmSE flag,
 * disposes the dialog and fires command event 1. The selection and transferDialog fields set by
 * doCommand are read there, so doCommand must run first.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECONtbkView;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.command.view.GenericTransfer;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;

import org.omg.CORBA.Any;

public class TransferECOCommand extends ChangeMgmtCommand implements PropertyChangeListener
{

  /**
   * Filled by doCommand and read by propertyChange to size the request array; the transfer loop
   * there indexes that array with a freshly read local selection.
   */
  protected ECOTreeNode[] selection;
  /**
   * Captured once at construction and used only to centre the transfer dialog.
   */
  private  Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
  private  PropertyChangeSupport supportEvent = new PropertyChangeSupport(this);
  /**
   * Both checkboxes are rebuilt on every doCommand by whichever panel builder runs, so
   * propertyChange and getTransferObjType always see the current dialog's boxes.
   */
  private JCheckBox p_inst = null;
  private JCheckBox p_vers= null;
  private JPanel middlePanel;
	
  /**
   * All message texts are looked up from the resource bundles once, when the command is
   * constructed.
   */
  private final String title_transfer_instance = VpmLanguage.VPMInstanceEditorRB.getString("title_transfer_instance");
  private final String helpmsg_transfer_instance = VpmLanguage.VPMInstanceEditorRB.getString("helpmsg_transfer_instance");
  private final String transfer_complete = EnoviaLanguage.ChangeManagementRB.getString("WorkItemsChangedOwner");
  private final String transfer_act_complete = EnoviaLanguage.ChangeManagementRB.getString("WorkItemsChangedActionOwner");
  private final String transfer_co_failed = EnoviaLanguage.ChangeManagementRB.getString("WorkItemsChangedOwner_fail");
  private final String transfer_act_failed = EnoviaLanguage.ChangeManagementRB.getString("WorkItemsChangedActionOwner_fail");
  private final String transferErrorMsg = EnoviaLanguage.ChangeManagementRB.getString("WorkItemsChangedOwner_errmsg");
  private Trace transferCommandTrace = Trace.getInstance("ECOCommand");
  /**
   * Assigned only when the security check passes; propertyChange dereferences it when it handles
   * "New_Recipient" and before it returns.
   */
  private GenericTransfer transferDialog = null;
  
  /**
   * One model slot and one view slot, both filled by initialize.
   */
  public TransferECOCommand()
  {
    views = new ViewInterface[1];
    models = new Model[1];
  }

  public void suspend() 
  {
  }

  public void resume() 
  {
  }
  

  public void doCommand()
  {

	transferCommandTrace.println("++++++++ TransferECOCommand doCommand() ++++++++",5);  
   	ECOCATlet cat = (ECOCATlet)this.getMasterCATlet();
   	int nbSelected =0;
	ECOTreeSubModel treeModel = (ECOTreeSubModel)cat.getSubModel(ECOTreeSubModel.class.getName());
	//Enovigator node
	selection=treeModel.getSelectedNodes();
	
	//Get the selected node type
	EnovigatorNode CurrentNode = (EnovigatorNode)treeModel.getCurrentNode();
		
    // request[i] holds the XNode of selection[i], so the two arrays share the same order.
    XNode[] request = new XNode [selection.length];
		
    for(int i=0; i<selection.length; i++)
    {
      VpmCorbaNode node = (VpmCorbaNode)(selection[i]);
			request[i] = node.getXNode();
	  }
    // The first request's Type is overwritten with "CheckSecurity" before changeOwner, and the
    // boolean result decides whether any dialog is shown.
    request[0].Type = "CheckSecurity";
	transferCommandTrace.println("Calling changeOwner");
	boolean  Secure = cat.getECOModel().changeOwner(request);
	transferCommandTrace.println("Secure = "+Secure);   
	if (Secure)	
	{
	  // GenericTransfer needs a Frame owner, so the loop climbs the component parents until it
	  // reaches one.
	  Component parentComponent = ((Component)cat).getParent();
		   
      while ( ! ( parentComponent instanceof Frame) )
        parentComponent = parentComponent.getParent();
	      
      // The empty panel still creates p_inst and p_vers, so later reads of them work for action
      // nodes too; an ECO swaps in the panel with the checkbox.
      JPanel dialogPanel = noMiddlePanel();
      // For an ECO, the dialog with the transfer choices is displayed
		
      if ( CurrentNode.getType().equals("ENOVIA_ECO"))
        dialogPanel = defineMiddlePanel();
		
      // The prefilled owner comes from the V_user, V_organization and V_project values of the last
      // node in the first request's node list.
      EnovigatorNode enNode = new ECOTreeNode(request[0].Nodes[request[0].Nodes.length-1]);
		
      String user_name		 	=  enNode.getValue("V_user");
      String organization  	=	 enNode.getValue("V_organization");
      String project  		=	 enNode.getValue("V_project");

      Owner own = new Owner(user_name,organization,project);
		
      transferDialog = new GenericTransfer(
				(Frame)parentComponent, 
				title_transfer_instance,
				dialogPanel,
				own);
	  
      transferDialog.addPropertyChangeListener((PropertyChangeListener)this);
		
      // Closing the window fires the same event code, 1, that a finished transfer fires.
      transferDialog.addWindowListener(new WindowAdapter()
      {
    	public void windowClosing(WindowEvent e)
	  	{
	      fireCommandEvent(new CommandEvent(TransferECOCommand.this,TransferECOCommand.this,1));
	  	}
	  });
   	  transferDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      transferDialog.pack();
		// Display the "Transfer instance" window at the middle of the screen
      int x = ScreenSize.width/2 - transferDialog.getSize().width/2;
      int y = ScreenSize.height/2 - transferDialog.getSize().height/2;
      transferDialog.setLocation(x, y);
      transferDialog.setVisible(true);
      transferDialog.setModal(true);
      this.getMasterCATlet().displayStatusBarMessage(helpmsg_transfer_instance);
	}	
}

  /**
   * Removes the help text that doCommand put on the status bar.
   */
  public void stop()
  {
    this.getMasterCATlet().hideStatusBarMessage(helpmsg_transfer_instance);
  }

  /**
   * Undoes the registration made in initialize; models[0] must already hold the TransferModel.
   */
  public void cleanup()
  {
    TransferModel transfermodel = ((TransferModel)models[0]);
    transfermodel.removePropertyChangeListener(this);
  }
  
  /**
   * Must run before doCommand and propertyChange, which cast models[0] to TransferModel.
   */
  public void initialize()
  {
	models[0] = ((ECOCATlet)this.getMasterCATlet()).getTransferModel();
    views[0] = ((ECOCATlet)this.getMasterCATlet()).getSubView(ECOTreeSubModel.class.getName());
    ((TransferModel)models[0]).addPropertyChangeListener((PropertyChangeListener)this);
  }

  public boolean isDeletable() 
  {
    return false;
  }

  public void runCommand()
  {
  }
  
  /**
   * Only p_inst is placed in the grid, at cell (0,0) with 6/8 pixel insets; p_vers is built but
   * not added to the panel.
   */
  public JPanel defineMiddlePanel() {
		Insets insets = new Insets(6, 8, 6, 8);
		middlePanel = new JPanel();
		middlePanel.setLayout(new GridBagLayout());
		p_inst = new JCheckBox(EnoviaLanguage.ChangeManagementRB.getString("TransferActionItems"), true);
		p_vers = new JCheckBox("Part Version", true);
		GenericTransfer.makeComponent(middlePanel, p_inst, 0, 0, 1,
				1, 0.0, 0.0, insets);
		// Both boxes are built checked and then cleared, so the dialog opens with nothing
		// selected.
		p_inst.setSelected(false);
		p_vers.setSelected(false);
		return middlePanel;
		
	}
  
  /**
   * Builds the same checkboxes as defineMiddlePanel but puts none of them in the returned panel.
   */
  public JPanel noMiddlePanel() {
		Insets insets = new Insets(6, 8, 6, 8);
		middlePanel = new JPanel();
		middlePanel.setLayout(new GridBagLayout());
		p_inst = new JCheckBox(EnoviaLanguage.ChangeManagementRB.getString("TransferActionItems"), true);
		p_vers = new JCheckBox("Part Version", true);
		p_inst.setSelected(false);
		p_vers.setSelected(false);
		return middlePanel;
		
	}

  /**
   * Encodes the two boxes as 0 when neither is checked, 1 for p_inst only, 2 for p_vers only and 3
   * for both; propertyChange only logs this value.
   */
  public int getTransferObjType() {
		int retval = 0;
		if (this.p_inst.isSelected()&& !this.p_vers.isSelected()) {
			retval = 1;
		} else if (!this.p_inst.isSelected() && this.p_vers.isSelected()) {
			retval = 2;
		} else if (this.p_inst.isSelected() && this.p_vers.isSelected()){
			retval = 3;
		}
		return retval;
	}



  public void propertyChange(PropertyChangeEvent evt) 
   {
    
 	 ECOCATlet cat = (ECOCATlet)this.getMasterCATlet();
  		
	 transferCommandTrace.println("evt.getPropertyName() = "+evt.getPropertyName());

	// The dialog raises "New_Recipient" when a new owner is confirmed; its new value is the Owner.
	if(evt.getPropertyName().equals("New_Recipient"))
    {

	
	boolean sendMail = this.transferDialog.isSendMailChecked();
    String appendDescription = this.transferDialog.getDescription();		    
    int transferObjType = getTransferObjType();
    transferCommandTrace.println("Type = "+transferObjType);
	//get selected nodes
	XNode[] request = new XNode [selection.length];
	
    //append description        
    for(int i=0; i<selection.length; i++)
    {
      	VpmCorbaNode node = (VpmCorbaNode)(selection[i]);
		request[i] = node.getXNode();
		// Each node gets a copy of its first sub-node's attribute list with one extra slot. For
		// example, 3 attributes become an array of 4, and index 3 holds "temp_comments" with the
		// description.
		Any value = VpmUtilities.convertStringToAny(appendDescription);
		ProductAttribute attr = new ProductAttribute("temp_comments", value);
	    int nbAttrs = request[i].Nodes[0].AttributeList.length;
		ProductAttribute[] newAttrList = new ProductAttribute[nbAttrs+1];
		for(int k=0; k<nbAttrs; k++)
			newAttrList[k] = request[i].Nodes[0].AttributeList[k];
	
		//attach the description to the first node in list
		request[i].Nodes[0].AttributeList = newAttrList;
	    request[i].Nodes[0].AttributeList[nbAttrs] = attr;
	}
	
    XNode[] result = new XNode [selection.length];
    
	try{
		Owner owner = (Owner)evt.getNewValue();
		// 4 transfers the node alone and 5 also covers action items; only p_inst is consulted.
		int objTypeTransfer = 4;
		if (p_inst.isSelected()) objTypeTransfer = 5;
		
		ECOTreeSubModel treeModel = (ECOTreeSubModel)cat.getSubModel(ECOTreeSubModel.class.getName());

    	//Get the selected nodes in the Enovigator Tree
    	ECOTreeNode[] selection = treeModel.getSelectedNodes();
		
		for(int i=0; i<selection.length; i++)
    	{
      		// Each node is sent in its own one-element request, so TransferModel handles it
      		// separately.
      		XNode[] cur_nd = new XNode[1];
			cur_nd[0] = request[i];
						
			((TransferModel)models[0]).transferThisInstance(cur_nd, owner, appendDescription, sendMail, objTypeTransfer);
			
			ECONtbkView ntbkView = (ECONtbkView)cat.getSubView(ECONtbkView.class.getName());
		
			//Retrieve the updated recipient info
			ECOModel model = cat.getECOModel();
			ECOTreeNode curNode = new ECOTreeNode(cur_nd[0].Nodes[0]);
			// The node is reloaded by UUID to pick up the new owner.
			XNode xnd = model.getXNode(((EnovigatorNode)curNode).getUUID());
			// A node that can no longer be fetched keeps its old node in the tree.
			if (xnd == null)
				continue;
			//keep the latest ref so it is saved in the selection tree
			if(((EnovigatorNode)curNode).getRef()!=null)
			{
				// The reloaded node keeps the tree node's current Ref, so the tree still points at
				// the same reference.
				xnd.Nodes[0].Ref = ((EnovigatorNode)curNode).getRef();
			}
			//Set the node value to latest info
			ECOTreeNode newnode =  new ECOTreeNode(xnd.Nodes[0]);
			
			//Environment may be lost in the tree, add it if not found in the xnode
			if (newnode.getAttr("Environment") == null)
			{
		    	newnode.addNewAttribute("Environment",xnd.Environment);
		    }
			
			// Each pass replaces the notebook content, so after the loop it shows the last
			// transferred node.
			ntbkView.setView(newnode);
			
			((VpmCorbaNode)selection[i]).setNode(xnd.Nodes[0]);
			
			 if (selection[i].getAttr("Environment") == null)
			{
		    	selection[i].addNewAttribute("Environment",xnd.Environment);
		    }
    	}
		}
	catch(Error err)
	{
    	getMasterCATlet().displayStatusBarMessage(err.getMessage());
    	}
	
	ECOTreeSubModel treeModel = (ECOTreeSubModel)cat.getSubModel(ECOTreeSubModel.class.getName());
	EnovigatorNode CurrentNode = (EnovigatorNode)treeModel.getCurrentNode();
	
	
			
	if (CurrentNode.getType().equals("ENOVIA_ECO"))
	{
		// vpmSE is set on the model when a transfer failed; it is cleared here so the next
		// transfer starts without the flag.
		if(((TransferModel)models[0]).vpmSE)
		{
			getMasterCATlet().displayStatusBarMessage(transfer_co_failed);
			((TransferModel)models[0]).vpmSE = false;
		}
		else
		{
			// When action items were transferred too, every named child under the ECO_DELIV_ROOT
			// ancestor is reloaded, keeping its Ref and its Environment value.
			if(p_inst.isSelected())
			{
				ECOModel model = cat.getECOModel();
				//Get the selected nodes in the Enovigator Tree
		    	ECOTreeNode[] selection = treeModel.getSelectedNodes();
		    for(int i=0; i<selection.length; i++)
		    	{
		    		DefaultMutableTreeNode delivRoot = (DefaultMutableTreeNode)selection[i].getProperRoot("ECO_DELIV_ROOT");
					Enumeration treeNodes = delivRoot.children();
					ECOTreeNode enNode = null;
					if(treeNodes != null){
						while (treeNodes.hasMoreElements()){
							enNode = (ECOTreeNode)treeNodes.nextElement();
							// Children with an empty name are skipped and left as they are.
							if(!"".equals(((EnovigatorNode)enNode).getName()))
							{
								//the environment can be lost from the refreshed xnode, keep the one stored earlier
								String env = ((EnovigatorNode)enNode).getValue("Environment");
								//get the latest ref and save it in the selection tree
								XNode xnd = model.getXNode(((EnovigatorNode)enNode).getUUID());
								// Children that can no longer be fetched keep their old node.
								if(xnd!=null)
								{
									xnd.Nodes[0].Ref = ((EnovigatorNode)enNode).getRef();
									((VpmCorbaNode)enNode).setNode(xnd.Nodes[0]);
									//Environment may be lost in the tree, add it if not found in the xnode
									if (enNode.getAttr("Environment")==null)
									{
									enNode.addNewAttribute("Environment",env);
									}
								}
							}
						}
					}
		    	}
			}
			getMasterCATlet().displayStatusBarMessage(transfer_complete);
		}
	}		
	else if (CurrentNode.getType().equals("ENOVIA_AFLAction"))
	{
		if(((TransferModel)models[0]).vpmSE)
		{
			getMasterCATlet().displayStatusBarMessage(transfer_act_failed);
			((TransferModel)models[0]).vpmSE = false;
		}
		else
			getMasterCATlet().displayStatusBarMessage(transfer_act_complete);
	}
	
	// Runs on success, on failure and after a caught Error, closing the dialog and ending the
	// command with event 1.
	transferDialog.dispose();
    fireCommandEvent(new CommandEvent(this,this,1));
		
    }
		
    // An owner check failure marks the command invalid through the inherited support object.
    if(evt.getPropertyName().equals("UserNotOwner"))
      {
	this.support.firePropertyChange("Validity",null,"False");
       }

    // A pending save marks the command invalid in the same way.
    if(evt.getPropertyName().equals("YouMustSaveToResume"))
      {
	this.support.firePropertyChange("Validity",null,"False");
      }

    
    
  }
	
    
}
