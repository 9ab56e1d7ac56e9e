/*
 * Transfers the document nodes that are current when the command starts to a new owner through a
 * modal GenericTransfer dialog. initialize must run before start: it stores the catlet, the
 * document model and the transfer model, and registers for model property changes, which cleanup
 * removes again. start finds the enclosing Frame, builds the current owner from the first node's
 * V_user, V_organization and V_project values, then opens and centres the dialog with this command
 * as its listener. When the dialog reports "New_Recipient", propertyChange checks locks, collects
 * the XNodes, calls the transfer model, reports any errors, refreshes the cache and closes the
 * dialog. "UserNotOwner" and "YouMustSaveToResume" instead report the command as not valid.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.command.view.GenericTransfer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class TransferCommand extends DocumentCommand 
								implements PropertyChangeListener,InstanceSelectedEventListener {
	/**
	 * Holds the cells from the most recent InstanceSelectedEvent.
	 */
	protected CellTree  [] selection ;

	/**
	 * Read once when the object is constructed, and used only to centre the dialog.
	 */
	private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();

	private PropertyChangeSupport supportEvent = new PropertyChangeSupport(this);

	private DocumentCATlet			documentCatlet;
	private DocumentModel			documentModel;
	/**
	 * Captured in start and used again in propertyChange, so the transfer works on the selection
	 * as it was when the dialog opened.
	 */
	private DocumentNode[]          documentNode;

	private JCheckBox p_inst = null;
	private JCheckBox p_vers = null;
	private JPanel middlePanel;
	
	private final String title_transfer_instance =VpmLanguage.VPMInstanceEditorRB.getString("title_transfer_instance");
	private final String helpmsg_transfer_instance =VpmLanguage.VPMInstanceEditorRB.getString("helpmsg_transfer_instance");
	private final String transfer_complete =VpmLanguage.VPMInstanceEditorRB.getString("transfer_complete");
	private final String transfer_failed =VpmLanguage.VPMInstanceEditorRB.getString("transfer_failed");
	private final String transfer_failed_msg =VpmLanguage.VPMInstanceEditorRB.getString("transfer_failed_msg");
	private GenericTransfer transferDialog = null  ;
	protected LogonEvent logon;

	private TransferModel transferModel = null;
            	
	public TransferCommand() {
		super();
		models = new Model[1];
     }

	public void initialize()
	{
		super.initialize();
      	DocumentCATlet.trace.println("Entering TransferCommand::initialize()");
	  	models[0] = getMasterCATlet().getModel();
	  	documentCatlet = (DocumentCATlet)getMasterCATlet();
	  	documentModel = documentCatlet.getDocumentModel();
	logon =  (((DocumentCATlet)getMasterCATlet()).getLogonEvent());
	  	((DocumentModel)models[0]).addPropertyChangeListener(this);
             new StartingModel(CommonSupport.getClientId(),CommonSupport.getServerHost());
             transferModel = documentCatlet.getTransferModel();
	  }

      public void suspend()
      {
      }
	
      public void resume()
      {
      } 

      protected boolean startCommand()
      {
		// Returns true even when there is no current node and start therefore shows no dialog.
		start();
		return true;
      }

	public void start() {
	
		documentCatlet.getCurrentXNode();
		Component comp = documentCatlet.getView().getGUI();
		// Walks up the parent chain because GenericTransfer needs a Frame as its owner. The view's
		// GUI must therefore sit inside a Frame.
		while (!(comp instanceof Frame)){
			comp = comp.getParent();
		}
		documentNode = documentCatlet.getCurrentNodes();
		// No dialog is shown without a current node, and only the first node supplies the "from"
		// owner.
		if (documentNode !=null && documentNode.length>0)
		{
			String owner = documentNode[0].getStringValue("V_user");
			String organization = documentNode[0].getStringValue("V_organization");
			String project = documentNode[0].getStringValue("V_project");
			Owner from =  new Owner(owner,organization,project);
			transferDialog = new GenericTransfer((Frame)comp,title_transfer_instance,defineMiddlePanel(),from);

			transferDialog.addPropertyChangeListener(this);

			transferDialog.addWindowListener(new TransferCommandClosure(this));

			transferDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

			transferDialog.pack();

			//position dans le milieu de l'ecran !
			int posx = ScreenSize.width /2 - transferDialog.getSize().width/2;
			int posy = ScreenSize.height /2 - transferDialog.getSize().height/2;
			transferDialog.setLocation(posx,posy);
			// The dialog is modal, so setVisible blocks while the dialog runs and propertyChange
			// handles its events.
			transferDialog.setModal(true);
			transferDialog.setVisible(true);
		}
	}

	public void stop() 	{
		getMasterCATlet().hideStatusBarMessage(helpmsg_transfer_instance);
	}

	public void cleanup()
	{
		((DocumentModel)models[0]).removePropertyChangeListener(this);
	}
      
	public void InstanceSelected(InstanceSelectedEvent e) {
		selection = e.getCellsSelected();

		System.out.println("TransferCommand.. InstanceSelected.");
	}

public boolean isDeletable() { 
	// Justification : Do not need deletable command 
	return false;
}

public boolean validateViewPanel() {
	return true;
}

public void runCommand() {
	// Justification : See start() method instead
}

protected void setViewDefaults() {
	// Justification : See start() method instead
}

protected JPanel getViewPanel() {
	return null;
}

public JPanel defineMiddlePanel() {
	Insets buttonInsets = new Insets(6, 8, 6, 8);
	middlePanel = new JPanel();

	middlePanel.setLayout(new GridBagLayout());

	return middlePanel;
	}

    /**
     * Maps the two check boxes to a code: 0 means neither is selected, 1 means instance only, 2
     * means version only and 3 means both.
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

    public void finishCommand(boolean success){
    }

      public void propertyChange(PropertyChangeEvent event) {

 	   // Only this event performs the transfer; the send-mail choice and the comment are read from
 	   // the dialog before any checks run.
 	   if (event.getPropertyName().equals("New_Recipient")){

         boolean sendByMail = transferDialog.isSendMailChecked();
         String comments = transferDialog.getDescription();

	try {
         if (documentNode == null)
		return;

            XNode[] transferSeq = new XNode[documentNode.length];
   	    for (int i=0; i<documentNode.length; i++) {
            // A node locked by someone else (is_locked "1" while my_lock is not "1") stops the
            // whole transfer before the server is called. This return skips disposing the dialog
            // and firing the command event.
            if ((documentNode[i].getStringValue("is_locked")).equals("1") && !(documentNode[i].getStringValue("my_lock")).equals("1"))
              {

             CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMInstanceEditorRB.getString("instance_locked_by_other"));
	       return;
              }
   	    	transferSeq[i] = (XNode)   documentNode[i].getXNode();
		System.out.println("KP1!"); 	    
		// Sets the dialog's comment as "temp_comments" on a DocumentNode built over the XNode and
		// its first node. The wrapper itself is not stored.
		new DocumentNode (transferSeq[i],
                transferSeq[i].Nodes[0],"","").setStringValue ("temp_comments",transferDialog.getDescription());
    	    }
    	    DocumentCATlet.trace.println("transferSeq length is "+transferSeq.length);
    	    XNode[] BO2Seq;
    	    // The first node alone decides the path: if it has more than two nodes, every entry is
    	    // packed through packBo2fromBo5, otherwise the XNodes are sent unchanged.
    	    if (transferSeq[0].Nodes.length>2) {
		//documentNode instance + associated documents are to transfere
		BO2Seq = documentModel.packBo2fromBo5(transferSeq);
	    }
    	    else {
		//only file documents are to transfere
		BO2Seq = new XNode[transferSeq.length];
		BO2Seq=transferSeq;
	    }
    
	    if (BO2Seq!=null)
		DocumentCATlet.trace.println("BO2Seq length is "+BO2Seq.length);
	    else
	    	DocumentCATlet.trace.println("BO2Seq is null");

          // The new owner is the Owner carried as the event's new value.
          BObjectKey[] promotionResult = transferModel.transfer(BO2Seq,(Owner)event.getNewValue(),comments,sendByMail, null);
		String[][] promotionErrors = transferModel.getErrorMessages(promotionResult);
		// Each error row becomes "row[0] : row[1]" on its own line below transfer_failed_msg, and
		// all of it is shown in a single message.
		if (promotionErrors != null && promotionErrors.length != 0) {
			int lgtab = promotionErrors.length;
			String promotionMsg = transfer_failed_msg +"\n";
			for (int i=0; i<lgtab; i++) {
				promotionMsg+=promotionErrors[i][0] +" : "+ promotionErrors[i][1]+"\n";
			}	
			CommonSupport.sendNonAckMessage( 1, promotionMsg );
		}

    if(BO2Seq!=null)
      if (BO2Seq.length>0)
      {
	//Replace the modified BO1 final name for the target
	if (transferSeq[0].Nodes.length>4)
         {
          XNode transferedLastBO5N = new XNode();
          transferedLastBO5N.Nodes = new Node [transferSeq[0].Nodes.length];
          transferedLastBO5N.Name=BO2Seq[0].Nodes[1].Name;
          transferedLastBO5N.Type=BO2Seq[0].Nodes[1].Type;
          transferedLastBO5N.Nodes[0]= BO2Seq[0].Nodes[0];
          transferedLastBO5N.Nodes[1]= BO2Seq[0].Nodes[1];
          transferedLastBO5N.Nodes[2]= transferSeq[0].Nodes[2];
          transferedLastBO5N.Nodes[3]= transferSeq[0].Nodes[3];
          transferedLastBO5N.Nodes[4]= transferSeq[0].Nodes[4];
          BO2Seq[0]=transferedLastBO5N;
 
         }
 
        // Both owner values are only printed.
        String master_owner= (new DocumentNode(BO2Seq[0],
                                  BO2Seq[0].Nodes[0],"","")).getStringValue("V_user");
        String rev_owner= (new DocumentNode(BO2Seq[0],
                                  BO2Seq[0].Nodes[1],"","")).getStringValue("V_user");
        System.out.println("master_owner is "+master_owner);
        System.out.println("rev_owner is "+rev_owner);

        // Refreshes the cache for the transferred nodes with ALL_NODES_FLAG=FALSE, and only when
        // the packed array is non-empty.
        documentModel.makeServerCall(BO2Seq, "refreshCache", "ALL_NODES_FLAG=FALSE");
      }
         transferDialog.dispose();
				if (null != promotionResult) {
					getMasterCATlet().displayStatusBarMessage(transfer_failed);
				}
				else {
					getMasterCATlet().displayStatusBarMessage(transfer_complete);
					}		
			}
			catch (Error er) {
					// Errors as well as exceptions end up as a status-bar message, after which
					// execution continues to the command event below.
					getMasterCATlet().displayStatusBarMessage(er.getMessage());
			}
			catch (Exception e) {
				e.printStackTrace();
				getMasterCATlet().displayStatusBarMessage(e.getMessage());
			}
			// Fired after a transfer attempt whether it succeeded or threw, but not after the
			// early returns for a null node array or a locked node.
			fireCommandEvent(new CommandEvent(this,this,1));
		}
		if (event.getPropertyName().equals("UserNotOwner")){
			// Both notifications mark the command as not valid through the inherited support
			// object.
			support.firePropertyChange("Validity",null,"False");
		}
		if (event.getPropertyName().equals("YouMustSaveToResume")){
			support.firePropertyChange("Validity",null,"False");
		}

	}
}
