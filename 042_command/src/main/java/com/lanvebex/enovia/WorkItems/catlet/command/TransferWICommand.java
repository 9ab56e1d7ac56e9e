package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.command.view.GenericTransfer;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.omg.CORBA.Any;

/**
 * Class used to transfer an XNode owned by a user to an other user and/or an organization
 */
public class TransferWICommand extends WICommand implements PropertyChangeListener {
    
    
    protected WITreeNode[] selection;
    private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
    private PropertyChangeSupport supportEvent = new PropertyChangeSupport(this);
    private JCheckBox p_mod = null;
    private JPanel middlePanel;  // middle panel of the GenericTransfer dialog

    //transferdialog Strings
    private final String title_transfer_instance = VpmLanguage.VPMInstanceEditorRB.getString("title_transfer_instance");
    private final String helpmsg_transfer_instance = VpmLanguage.VPMInstanceEditorRB.getString("helpmsg_transfer_instance");
    private final String transfer_complete = EnoviaLanguage.WorkItemsRB.getString("WorkItemsChangedOwner");
    private final String transfer_failed = EnoviaLanguage.WorkItemsRB.getString("WorkItemsChangedOwner_fail");
    private final String wiErrorLog = EnoviaLanguage.WorkItemsRB.getString("ErrorLog");
    private final String transfer_failed_msg = EnoviaLanguage.WorkItemsRB.getString("WorkItemsChangedOwnerFailed");
    private final String transfer_all_mods = EnoviaLanguage.WorkItemsRB.getString("TransferAllMods");

    private Trace transferCommandTrace = Trace.getInstance("ActionTrace");  //tracer for action commands
    
    private GenericTransfer transferDialog = null;
    
    
    /**
     * Constructor of TransferWICommand
     */
    public TransferWICommand() {
        super();
        // Both arrays hold one slot: models[0] is the TransferModel and views[0] the tree
        // sub-view, filled in initialize().
        views = new ViewInterface[1];
        models = new Model[1];
    } 

    /**
    * suspend the command, i.e.when the right click menu appears
    */
    public void suspend() {
    }

    /**
    * resume the command, i.e.when the right click menu disappears
    */
    public void resume() {
    }
    
    /**
     * Method which contains the main code of the associated CommandModel 
     */
    public void doCommand() {
        transferCommandTrace.println("++++++++ TransferWICommand doCommand() ++++++++", 5);     
        WICATlet masterCATlet = (WICATlet)getMasterCATlet();  //get the right catlet
        WITreeSubModel subModel = (WITreeSubModel)masterCATlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");  //get the right submodel
 
        selection = subModel.getSelectedNodes();  //get XNodes in the tree selected
        subModel.getCurrentNode();  //unused
        
        // Every selected node is fetched again from the server by UUID; if any lookup returns
        // null, ev becomes 1, no dialog is opened and the command ends at once.
        XNode[] nodes = new XNode[selection.length];  //get XNodes from selection          
        int ev = 0;
        for (int i=0; i<selection.length; i++){
            nodes[i] = null;
            nodes[i] = getXNode((selection[i].getNode()).UUID);
            if (nodes[i]==null) {
                ev = 1;  //XNode could not be retrieved
            }
        }
        
        if (ev == 0) {

            System.out.println("XNode.Type : " + nodes[0].Type);

            // find the enclosing frame for the dialog
            java.awt.Frame f=null;
            java.awt.Container cont;
            
            cont = masterCATlet.getParent();  
            // Walks up the container chain until a Frame is found so the dialog has a parent
            // window; the loop assumes such a Frame exists above the CATlet.
            while (!(cont instanceof java.awt.Frame)) {
                cont = cont.getParent();
            }
            f = (java.awt.Frame)cont;
            
            XNode[] hierarchicalNodes = nodes[0].Nodes;
            XNode rootNode = hierarchicalNodes[hierarchicalNodes.length - 1];
            WITreeNode witreenode = new WITreeNode(rootNode); //convert to WITreeNode
            String username = witreenode.getValue("V_user");
            String orga = witreenode.getValue("V_organization");
            String proj = witreenode.getValue("V_project");
            Owner owner = new Owner(username, orga, proj);
            
            transferDialog = new GenericTransfer(f, title_transfer_instance,
                                                 defineMiddlePanel(), owner);
            transferDialog.addPropertyChangeListener(this);
            transferDialog.addWindowListener(new TransferWICommandClosure(this));

            transferDialog.setDefaultCloseOperation(GenericTransfer.DISPOSE_ON_CLOSE);
            transferDialog.pack();
            
            //Display the Transfer Panel
            VpmUtilities.displayDialog(transferDialog);
            getMasterCATlet().displayStatusBarMessage(helpmsg_transfer_instance);
            
        } else {
            fireCommandEvent(new CommandEvent(this, this, 1));
        }   
    }
    
    /**
     * Method called by the CAA framework to stop the command  
     */
    public void stop(){
        getMasterCATlet().hideStatusBarMessage(helpmsg_transfer_instance);
    }
    
    /**
     * Method called by the CAA framework to clean the CommandModel
     */
    public void cleanup(){
        ((TransferModel)models[0]).removePropertyChangeListener(this);
    }
    
    /**
     * Method called by the CAA framework to initialize the CommandModel
     */
    public void initialize(){  
        transferCommandTrace.println("++++++++ TransferWICommand initialize() ++++++++", 5);
        models[0] = ((WICATlet)getMasterCATlet()).getTransferModel();
        views[0] = (ViewInterface)((WICATlet)getMasterCATlet()).getSubView("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
        ((TransferModel)models[0]).addPropertyChangeListener(this);
    }

     
     
    /**
     * Returns true if processing on specific objects could be canceled, and 
     * false if processing should not be stopped.
     * @return a boolean
     */
    public boolean isDeletable(){
        // This command's processing is never reported as cancelable.
        return false;
    }
    
    /**
     * Method to launch the command 
     */
    public void runCommand() {      
    }   
    
    
    /**
     * Function which built the middle panel which will be shown to the user when choosing 
     * the option "Transfer"
     * @return object type JPanel
     */
    public JPanel defineMiddlePanel() {
        Insets insets = new Insets(6, 8, 6, 8);
        middlePanel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        middlePanel.setLayout(layout);
        
        // The default state of the MOD checkbox comes from the "Mod_Checkbox_Checked" constant;
        // any nonzero integer checks it, and a value that is not an integer throws
        // NumberFormatException.
        if (0!=Integer.parseInt((WIConstants.getString("Mod_Checkbox_Checked")))) {
            p_mod = new JCheckBox(transfer_all_mods, true);
        } else {
            p_mod = new JCheckBox(transfer_all_mods, false);
        }
        middlePanel.add(p_mod);
        
        return middlePanel;
    }
    
    
    /**
    * Method notified by the transfer dialog and model for recipient information
    * @param evt a PropertyChangeEvent object
    */
    public void propertyChange(PropertyChangeEvent evt) {
        transferCommandTrace.println("XYZ: TransferWICommand propertyChange(PropertyChangeEvent evt) has been called", 5);
        String[][] errorMessages = null;
        WICATlet masterCATlet = (WICATlet)getMasterCATlet();  //get the right catlet    
        WINtbkView nbkViewer = null;
        transferCommandTrace.println("evt.getPropertyName() = " + evt.getPropertyName());
        
        // "New_Recipient" is fired once the user confirms the dialog; its new value is the chosen
        // Owner.
        if (evt.getPropertyName().equals("New_Recipient")) {
                        
            boolean sendMail = transferDialog.isSendMailChecked(); //check if send mail = true
            String comment = transferDialog.getDescription();  //get comment for transfer
            Owner ow = (Owner)evt.getNewValue();  //get new recipient
            XNode[] nodes = new XNode[selection.length];  //get XNodes from selection
            
            for (int i=0; i<selection.length; i++){
                nodes[i] = (selection[i]).getXNode(); //get XNode from selection  
                
                //set "temp_comments" attribute in XNode                
                Any any_comments = VpmUtilities.convertStringToAny(comment);
                ProductAttribute temp_comm = new ProductAttribute("temp_comments", any_comments);
                int len = nodes[i].Nodes[0].AttributeList.length;
                // Copies the attribute list into an array one slot longer so "temp_comments" can
                // be appended; each call of this handler appends another entry, it never replaces
                // an earlier one.
                ProductAttribute[] new_attributes = new ProductAttribute[len+1];
                for (int j = 0; j < len; j++)
                    new_attributes[j] = nodes[i].Nodes[0].AttributeList[j];
                (nodes[i].Nodes[0]).AttributeList = new_attributes;
                (nodes[i].Nodes[0]).AttributeList[len] = temp_comm;
            }   

            try {
                nbkViewer = (WINtbkView)masterCATlet.getSubView("com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView");
            
                // transfer receives the whole node array at once; getErrorMessages turns its
                // result into rows of [object, reason], and null or empty means every node was
                // transferred.
                errorMessages = TransferModel.getErrorMessages(TransferModel.transfer(nodes, ow, comment, sendMail, getExtraOptions()));
                
                if (errorMessages != null && errorMessages.length != 0) {
                    int er_len = errorMessages.length;
                    String err_msg = "";
                    err_msg = err_msg + transfer_failed_msg + "\n"; // Transfering failed on:
                    for (int i=0; i<er_len; i++){
                        err_msg = err_msg + errorMessages[i][0] + " : " + errorMessages[i][1] + "\n";
                    }
                    CommonSupport.sendNonAckMessage(1, err_msg);
                } 

                // Runs even when some transfers failed, so every selected tree node is refreshed
                // with the XNode returned in nodes[i].Nodes[0]; the old Ref is carried over before
                // setNode replaces the node.
                for(int i=0; i<selection.length; i++){
                    // update atributes of private XNode
                    nbkViewer.setView((new WITreeNode(nodes[i].Nodes[0])));
                    (nodes[i].Nodes[0]).Ref = (selection[i].getRef());
                    (selection[i]).setNode(nodes[i].Nodes[0]);
                }
            }catch(Error er){
                getMasterCATlet().displayStatusBarMessage(er.getMessage());
            }

            // The final status message depends only on errorMessages; if an Error was caught
            // above, errorMessages may still be null and the "complete" message overwrites the
            // error text just shown.
            if (errorMessages != null && errorMessages.length != 0) {
                getMasterCATlet().displayStatusBarMessage(transfer_failed);
            } else {
                getMasterCATlet().displayStatusBarMessage(transfer_complete);
            }
            
            transferDialog.dispose();            
            // The same command event is fired on the failure path in doCommand, so listeners see
            // one end event whether or not the dialog was shown.
            fireCommandEvent(new CommandEvent(this, this, 1));
        }
        //check for validity
        if (evt.getPropertyName().equals("UserNotOwner")){
            support.firePropertyChange("Validity",null, "False");
        }
        if (evt.getPropertyName().equals("YouMustSaveToResume")){
            support.firePropertyChange("Validity",null, "False");
        }     
    }

    
    private String[] getExtraOptions() {
        // Returns null when the middle panel was never built or the box is unchecked; otherwise a
        // one-element array holding "MOD".
        if (p_mod == null) return null;

        String[] options = null;
        Vector opts = new Vector();

        if(p_mod.isSelected()) {
            opts.add("MOD");
            options = new String[opts.size()];
            opts.copyInto(options);
            return options;
        }
        return null;
    }

    
    /**
     * Returns the XNode for the valid UUID
     */
    public XNode getXNode(byte[] id){
        transferCommandTrace.println("Entering getXNode");
        XNode xnode = null;
        try{
            // Create the "getXNode" command.
            ENOVIAppCommand cmdXNode = ENOVAppCommandFactory.createCommand("VDPGetXNode");        
            // "Param0" carries the UUID bytes wrapped in a CATOctetList; "Param1" is passed as an
            // empty string.
            cmdXNode.setParameter("Param0", new CATOctetList(id));
            cmdXNode.setParameter("Param1", "");
                
            // Execute the command.
            if (cmdXNode.execute()) {
                // Only a successful execute yields a node; on failure the server messages are
                // shown and null is returned, as it is when an exception is thrown.
                xnode = cmdXNode.getXNodeResult("Result");
            }else{
                ENOVIMessage[] messages = cmdXNode.getMessages();
                if ( (messages != null) && (messages.length > 0) )
                    VpmUtilities.displayVPMErrorDialog(messages);
            }
        }catch(Exception ex){
           ex.printStackTrace();
        }
        transferCommandTrace.println("Exiting getXNode");
        return xnode;
    
    }
    
    
} // End of class TransferWICommand
