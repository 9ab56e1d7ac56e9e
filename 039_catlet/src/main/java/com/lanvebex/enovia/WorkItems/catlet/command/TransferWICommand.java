/*
 * Lets the user hand the selected work items over to a new owner. doCommand turns each selected
 * tree node into an XNode through getXNode and passes the array to the work item model's
 * changeOwner. Only if that returns true does it open a transfer dialog, prefilled with the first
 * item's current user, organization and project. The dialog reports the chosen recipient back
 * through propertyChange, which attaches the comments, transfers each node through the transfer
 * model, refreshes the table and tree nodes, disposes the dialog and ends the command. initialize
 * must run first, because it binds models[0] to the transfer model and registers this command as
 * its listener; cleanup removes that listener.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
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

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.omg.CORBA.Any;

/**
 * This command class is responsible for transferring the Owner of the WI.
 */
public class TransferWICommand extends WICommand
                    implements PropertyChangeListener {

  /**
   * Filled by doCommand and read again in propertyChange, so the transfer acts on the nodes
   * selected when the command started.
   */
  protected WITreeNode[] selection;

  /**
   * Read once at construction and used only to centre the transfer dialog.
   */
  private Dimension ScreenSize=Toolkit.getDefaultToolkit().getScreenSize();

  private PropertyChangeSupport supportEvent = new PropertyChangeSupport(this);
  
  /**
   * Both boxes stay null until defineMiddlePanel runs, so getTransferObjType can only be called
   * after the dialog has been built.
   */
  private JCheckBox p_inst=null;
  private JCheckBox p_vers=null;

  private JPanel middlePanel;

  private final String title_transfer_instance = VpmLanguage.VPMInstanceEditorRB.getString("title_transfer_instance");
  private final String helpmsg_transfer_instance = VpmLanguage.VPMInstanceEditorRB.getString("helpmsg_transfer_instance");
  private final String transfer_complete = EnoviaLanguage.WorkItemsRB.getString("WorkItemsChangedOwner");
  private final String transfer_failed = EnoviaLanguage.WorkItemsRB.getString("WorkItemsChangedOwner_fail");
  private final String transferErrorMsg = EnoviaLanguage.WorkItemsRB.getString("WorkItemsChangedOwner_errmsg");
  
  private Trace transferCommandTrace = Trace.getInstance("ActionTrace");

  /**
   * Set only when changeOwner succeeds; propertyChange reads the mail flag and description from it
   * and disposes it.
   */
  private GenericTransfer transferDialog = null;

  /**
   * Constructor
   */
  public TransferWICommand() {
    // One view slot and one model slot, which initialize fills.
    views = new ViewInterface[1];
    models = new Model[1];
  }

  /**
   * Suspends the command.
   */
  public void suspend() {
  }

  /**
   * Resumes the command.
   */
  public void resume() {
  }


  public void doCommand() {
    transferCommandTrace.println("++++++++ TransferWICommand doCommand() ++++++++", 5);
    WICATlet catlet = (WICATlet)getMasterCATlet();

    boolean warning=false;
    

    WITreeSubModel treeSubModel = (WITreeSubModel)catlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
    selection = treeSubModel.getSelectedNodes();
    EnovigatorNode en = treeSubModel.getCurrentNode();

    // If any selected node fails to resolve, objTerm becomes 1 and nothing is transferred; with
    // three nodes where the second lookup returns null, control goes straight to the completion
    // event at the final else.
    XNode[] piUID = new XNode [selection.length];
    int objTerm=0;
    for (int i=0; i< selection.length; i++){

      piUID[i]=null;
      piUID[i]=getXNode(((EnovigatorNode)selection[i]).getNode().UUID);

      if (piUID[i]==null)objTerm=1;

    }

    if (objTerm==0){
      // Only the first XNode gets this Type before the array is passed to changeOwner; the other
      // entries keep theirs.
      piUID[0].Type = "CheckSecurity";
      transferCommandTrace.println("Calling changeOwner");
      if (catlet.getWIModel().changeOwner(piUID))
        {

        	// walk up to the enclosing frame, which owns the transfer dialog
        	Component ct = (Component)catlet;
          	// The loop has no null check, so it relies on the CATlet sitting inside a Frame.
          	Component fr;
          	for (fr=ct.getParent();
           		!(fr instanceof Frame);
          		fr=fr.getParent()){};

	          // The owner shown in the dialog comes from the last element of the first XNode's
	          // Nodes array, even when several items are selected.
	          EnovigatorNode vpmn = new WITreeNode(piUID[0].Nodes[piUID[0].Nodes.length-1]);

	          String user = vpmn.getValue("V_user");
	          String organization = vpmn.getValue("V_organization");
	          String project = vpmn.getValue("V_project");

	          Owner myowner = new Owner(user,organization,project);
	          
	          transferDialog = new GenericTransfer((Frame)fr,title_transfer_instance,defineMiddlePanel(),myowner);
	
	          transferDialog.addPropertyChangeListener(this);
	
	          // Closing the window ends the command with the same event code 1 that is used on
	          // success and on failure.
	          transferDialog.addWindowListener(new WindowAdapter(){
	          public void windowClosing(WindowEvent e){
	              fireCommandEvent(new CommandEvent(TransferWICommand.this,TransferWICommand.this,1));
	            }
	          });
	
	          transferDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	          transferDialog.pack();
	          // Centres the dialog, e.g. a 1920-pixel-wide screen and a 400-pixel-wide dialog give
	          // x = 960 - 200 = 760.
	          int xpos=ScreenSize.width/2-transferDialog.getSize().width/2;
	          int ypos=ScreenSize.height/2-transferDialog.getSize().height/2;
	          transferDialog.setLocation(xpos,ypos);
	          transferDialog.setVisible(true);
	          transferDialog.setModal(true);

	          // stop hides this same message when the command ends.
	          getMasterCATlet().displayStatusBarMessage(helpmsg_transfer_instance);
	
	      }
	      else {
	        // changeOwner returned false, so the command ends without opening the dialog.
	        fireCommandEvent(new CommandEvent(this,this,1));
	      }
    	}else{ 
    			fireCommandEvent(new CommandEvent(this,this,1));
    	}
  }


  public void stop(){
    getMasterCATlet().hideStatusBarMessage(helpmsg_transfer_instance);
  }

  /**
   * Frees resources.
   */
  public void cleanup() {
    ((TransferModel)models[0]).removePropertyChangeListener(this);

  }


  public void initialize() {
    // Binds the shared transfer model and the tree view; cleanup later casts models[0], so
    // initialize must have run before it.
    models[0] = ((WICATlet)this.getMasterCATlet()).getTransferModel();
    views[0] = ((WICATlet)this.getMasterCATlet()).getSubView("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
    ((TransferModel)models[0]).addPropertyChangeListener(this);

  }

  public boolean isDeletable() {
    return false;
  }

  /**
   * Dummy method.
   */
  public void runCommand() {

  }

  /**
   * The returned panel is empty; by default instance is selected and version is not, so
   * getTransferObjType returns 1 unless a box is changed.
   */
  public JPanel defineMiddlePanel(){
    Insets temp=new Insets(6,8,6,8);

    middlePanel = new  JPanel();
    middlePanel.setLayout(new GridBagLayout());

    p_inst = new  JCheckBox("Part Instance",true);
    p_vers = new  JCheckBox("Part Version",true);
    p_inst.setSelected(true);
    p_vers.setSelected(false);

    return middlePanel;
  }

  /**
   * Maps the two boxes to a code: instance only gives 1, version only 2, both 3, neither 0.
   */
  public int getTransferObjType(){
    int type=0;

    if (p_inst.isSelected() && !p_vers.isSelected())
      type=1;
    else if (!p_inst.isSelected() && p_vers.isSelected())
      type=2;
    else if (p_inst.isSelected() && p_vers.isSelected())
      type=3;
    return type;
  }

  
  public void propertyChange(PropertyChangeEvent evt) {

	    WICATlet catlet = (WICATlet)getMasterCATlet();

	    transferCommandTrace.println("evt.getPropertyName() = " +evt.getPropertyName());

	    // For this event the dialog supplies the chosen Owner as the new value.
	    if (evt.getPropertyName().equals("New_Recipient")){

		  boolean notify = transferDialog.isSendMailChecked();
  		  String comments = transferDialog.getDescription();
  		  int transferType = getTransferObjType();

  		  transferCommandTrace.println("Type = " + getTransferObjType());

  		  XNode[] nodeList = new XNode[selection.length];


  		  // For each node, the comments are added as a "temp_comments" attribute on Nodes[0] by
  		  // copying its attribute list into an array one slot longer; a node with 5 attributes
  		  // ends up with 6, the comment at index 5.
  		  for ( int x=0 ; x < selection.length; x++) {
  		    nodeList[x] = ((VpmCorbaNode)selection[x]).getXNode();

  		    Any myAny = VpmUtilities.convertStringToAny(comments);

  		    ProductAttribute myPA = new ProductAttribute("temp_comments", myAny);
  			int len = nodeList[x].Nodes[0].AttributeList.length;

  			ProductAttribute[] temparray = new ProductAttribute[len + 1];

  			for (int m = 0; m < len ; m++) {
  			  temparray[m] = nodeList[x].Nodes[0].AttributeList[m];
  			}

  			nodeList[x].Nodes[0].AttributeList = temparray;
  			nodeList[x].Nodes[0].AttributeList[len] = myPA;
  		  }

  		  // One reused single-element array: each pass puts the next node in slot 0, the transfer
  		  // result replaces the array, and its first node refreshes the table and the selected
  		  // tree node.
  		  XNode[] newNodes = new XNode[1];

  		  // Only Error is caught; its message goes to the status bar and the vpmSE check below
  		  // still runs.
  		  try {
            Owner ownr = (Owner)evt.getNewValue();

            WINtbkView wiTable = (WINtbkView)catlet.getSubView("com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView"); 

            for ( int x=0 ; x < selection.length; x++) {
	            newNodes[0] = nodeList[x];
	            newNodes = ((TransferModel)models[0]).transferThisInstance(newNodes, ownr, comments, notify, 4);
	            wiTable.setView(new WITreeNode(newNodes[0].Nodes[0]));
	            ((VpmCorbaNode)selection[x]).setNode(newNodes[0].Nodes[0]);
  		  	} // The end for loop of tranfer instance/version

  		} catch (Error er) {
  			getMasterCATlet().displayStatusBarMessage(er.getMessage());
  		}

  		// vpmSE is the transfer model's failure flag; resetting it keeps one failed transfer from
  		// marking the next one as failed.
  		if (((TransferModel)models[0]).vpmSE) {
  			getMasterCATlet().displayStatusBarMessage(transfer_failed);
  			((TransferModel)models[0]).vpmSE = false;
  		} else {
  			catlet.getWIModel().fireWIStatus(new WIStatusEvent(this, transfer_complete));
  		}


  		// The dialog is disposed before the command ends, on both the success path and the failure
  		// path.
  		transferDialog.dispose();

  		fireCommandEvent(new CommandEvent(this,this,1));

	  }

	  // Both events mark the command invalid through the inherited support's "Validity" property.
	  if (evt.getPropertyName().equals("UserNotOwner")){
	    support.firePropertyChange("Validity", null, "False");
	  }
	  
	  if (evt.getPropertyName().equals("YouMustSaveToResume")) {
	    support.firePropertyChange("Validity", null, "False");
	  }

	}

  
  /**
   * Runs the "VDPGetXNode" server command with the UUID bytes as Param0. It returns the result on
   * success; on failure it shows any returned messages in an error dialog, and on an exception it
   * prints the stack trace, so in both cases it returns null and doCommand abandons the transfer.
   */
  public XNode getXNode(byte[] nuid) {

    transferCommandTrace.println("Entering getXNode");

     XNode myXnode = null;

      try {
          ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetXNode");

          ((ENOVIBaseCommand)command).setParameter("Param0", new CATOctetList(nuid));
          ((ENOVIBaseCommand)command).setParameter("Param1", "");

          if(command.execute())
          {
              myXnode = command.getXNodeResult("Result");
          }
          else
          {
              ENOVIMessage emsgs[] = command.getMessages();
              if(emsgs != null && emsgs.length > 0)
              {
                  VpmUtilities.displayVPMErrorDialog(emsgs);
              }
          }
      }
      catch(Exception ex)
      {
          ex.printStackTrace();
      }

    transferCommandTrace.println("Exiting getXNode");

      return myXnode;

  }

}
