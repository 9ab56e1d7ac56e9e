/*
 * Transfers ownership of the document nodes selected in the master DocumentCATlet to a new owner
 * chosen in a GenericTransfer dialog. initialize must run first: it fills models[0], caches the
 * catlet, its document model, logon event and shared TransferModel, and registers this command on
 * the document model. start snapshots the current selection into documentNode, seeds the dialog
 * with the first node's user, organization and project, and shows it centered. The dialog reports
 * back through propertyChange: "New_Recipient" checks locks, sends the nodes to TransferModel,
 * refreshes the cache and reports the outcome in the status bar, while two other property names
 * only turn Validity to "False".
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.JCATletAbstract;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Transfers the ownership of the selected document nodes.
 * 
 */
public class TransferCommand extends DocumentCommand implements PropertyChangeListener, InstanceSelectedEventListener
{
	/**
	 * Cells from the most recent InstanceSelected event.
	 */
	protected CellTree [] selection;
	/**
	 * Read once at construction and used by start to center the dialog.
	 */
	private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
	private PropertyChangeSupport supportEvent = new PropertyChangeSupport(this);
	
    private DocumentCATlet documentCatlet;
	private DocumentModel documentModel;
	/**
	 * Snapshot taken in start; propertyChange transfers exactly these nodes, not whatever is
	 * selected when the dialog answers.
	 */
	private DocumentNode[] documentNode;
	private JCheckBox p_inst = null;
	private JCheckBox p_vers = null;
    
  	private JPanel middlePanel;

	/**
	 * These localized strings are looked up once, when the command object is constructed.
	 */
	private final String title_transfer_instance=VpmLanguage.VPMInstanceEditorRB.getString("title_transfer_instance");
  	private final String helpmsg_transfer_instance=VpmLanguage.VPMInstanceEditorRB.getString("helpmsg_transfer_instance");
  	private final String transfer_complete=VpmLanguage.VPMInstanceEditorRB.getString("transfer_complete");
  	private final String transfer_failed=VpmLanguage.VPMInstanceEditorRB.getString("transfer_failed");
	/**
	 * Created by start only when the selection is non-empty; propertyChange reads its mail
	 * checkbox and description before it is disposed.
	 */
	private GenericTransfer transferDialog=null;
	protected LogonEvent logon;
	private TransferModel transferModel=null;
	
	/**
	 * Only the array is allocated here; slot 0 is filled by initialize, which start, stop and
	 * cleanup rely on.
	 */
	public TransferCommand()
	{
		// Initialize the model array
		models = new Model[1];
	}

	/**
	 * Initialize the TransferCommand Object
	 */
	public void initialize()
	{
		// The superclass is initialized before any catlet references are read.
		super.initialize();
		DocumentCATlet.trace.println("Entering TransferCommand::initialize()");

		// Save a reference to the master catlet for our MVC
		models[0] = getMasterCATlet().getModel();
		documentCatlet=(DocumentCATlet)getMasterCATlet();
		documentModel=documentCatlet.getDocumentModel();
		logon=((DocumentCATlet)getMasterCATlet()).getLogonEvent();
		
	    // register a property change listener to handle the Transfer events
		((DocumentModel)models[0]).addPropertyChangeListener(this);
		
		StartingModel startModel = new StartingModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
		
		// Shared with the catlet; its vpmSE flag is inspected after each transfer.
		transferModel=documentCatlet.getTransferModel();
	}

	public void suspend()
	{
	}
	/**
	 * Resume the TransferCommand Object
	 */
	public void resume()
	{
	}

	/**
	 * Delegates to start and reports success even when the selection was empty and no dialog
	 * appeared.
	 */
	protected boolean startCommand()
	{
		start();
		return true;
	}

	public void start()
	{
		XNode xNode = documentCatlet.getCurrentXNode();
			
		// Walk up to the enclosing frame
		Component gui = ((JCATletAbstract)documentCatlet).getView().getGUI();
		// Climbs the AWT parent chain until it reaches a Frame, because GenericTransfer is built
		// with a Frame owner.
		while(!(gui instanceof Frame))
		{
			gui=gui.getParent(); 
		}
		
		documentNode = documentCatlet.getCurrentNodes();
		
		// With a null or empty selection nothing is shown and no command event is fired.
		if(documentNode!=null && documentNode.length > 0)
		{
			// The owner shown as the current value comes from the first selected node only, even
			// when several are selected.
			String obj_owner = ((EnovigatorNode)documentNode[0]).getStringValue("V_user");
			String obj_org = ((EnovigatorNode)documentNode[0]).getStringValue("V_organization");
			String obj_project = ((EnovigatorNode)documentNode[0]).getStringValue("V_project");
			Owner ownerValue = new Owner(obj_owner, obj_org, obj_project);
			transferDialog = new GenericTransfer((Frame)gui, title_transfer_instance, defineMiddlePanel(),ownerValue);

			// Lets the dialog's "New_Recipient", "UserNotOwner" and "YouMustSaveToResume" events
			// reach propertyChange.
			transferDialog.addPropertyChangeListener(this);
			transferDialog.addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e) {
					// Closing the window ends the command with the same event type 1 that a
					// finished transfer fires.
					fireCommandEvent(new CommandEvent(TransferCommand.this, TransferCommand.this, 1));
				}
			});
			
			transferDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			transferDialog.pack();
			
			// Centers the dialog; for a 1920-pixel-wide screen and a 400-pixel-wide dialog, X =
			// 960 - 200 = 760.
			int X = ScreenSize.width/2 - transferDialog.getSize().width/2;
			int Y = ScreenSize.height/2 - transferDialog.getSize().height/2;
			transferDialog.setLocation(X, Y);
			transferDialog.setVisible(true);
			transferDialog.setModal(true);

	       ((DocumentCATlet)getMasterCATlet()).displayStatusBarMessage(helpmsg_transfer_instance);
		}
	}

    /**
     * Hides the help message that start put in the status bar.
     */
    public void stop()
    {
    	((DocumentCATlet)getMasterCATlet()).hideStatusBarMessage(helpmsg_transfer_instance);
    }

    /**
     * Undoes the listener registration made in initialize.
     */
    public void cleanup()
    {
        ((DocumentModel)models[0]).removePropertyChangeListener(this);
    }
    
    /**
     * Interface method that processes when an item is selected
     * in the Transfer Tree
     */
	public void InstanceSelected( InstanceSelectedEvent ev )
	{
		selection = ev.getCellsSelected();
		System.out.println("TransferCommand.. InstanceSelected.");
	}

	public boolean isDeletable()
	{
		return false;	// Indicates that this object is not deletable
	}

	public boolean validateViewPanel()
	{
		return true;
	}	

	/**
	 * Inherited method.
	 */
	public void runCommand()
	{
	}

	/**
	 * Inherited method.
	 */
	protected void setViewDefaults()
	{
	}
	
	/**
	 * Inherited method.
	 */
	protected JPanel getViewPanel()
	{
		return null;
	}

     /**
      * Each call replaces middlePanel with a new empty GridBagLayout panel that becomes the
      * dialog's middle section.
      */
     public JPanel defineMiddlePanel()
    {
    	Insets insets = new Insets(6, 8, 6, 8);
    	
    	middlePanel = new JPanel();
    	middlePanel.setLayout(new GridBagLayout());
    	
    	return middlePanel;
    }
    
	public int getTransferObjType()
	{ 
		// Encodes the two checkboxes: instance only gives 1, version only 2, both 3, neither 0.
		int transferObjType=0;
		
	    if( p_inst.isSelected() && !p_vers.isSelected() )
		{ transferObjType=1; }
	    else if(!p_inst.isSelected() && p_vers.isSelected() )
		{ transferObjType=2; }
		else if( p_inst.isSelected() && p_vers.isSelected() )
		{ transferObjType=3; }
		
		return transferObjType;
	}	
	
	
	public void finishCommand(boolean suppress)
	{
	}
	
	/*
	 * Handles the events of the transfer dialog
	 */
  public void propertyChange(PropertyChangeEvent evt)
  {
  	if (evt.getPropertyName().equals("New_Recipient"))
	{

	 	// Only the mail flag and description are read from the dialog; the new owner arrives as
	 	// the event's new value.
	 	boolean needGotoMailMsgObj=false;
	 	
	 	needGotoMailMsgObj=transferDialog.isSendMailChecked();
	 	String msg = transferDialog.getDescription();
	 	
		 try 
		 {
			 // Returning here leaves the dialog open and skips the command event at the end of the
			 // method.
			 if(documentNode==null) { return; }
			 
			XNode toTransferXNode[] = new XNode[documentNode.length];
		 	for (int i=0; i<documentNode.length; i++)
			{
		 		// A node locked by another user aborts the whole batch before anything is sent;
		 		// for three nodes where the second is locked elsewhere, none are transferred, the
		 		// dialog stays open and no command event fires.
		 		if( (((EnovigatorNode)documentNode[i]).getStringValue("is_locked")).equals("1") &&
			    (!((EnovigatorNode)documentNode[i]).getStringValue("my_lock").equals("1")) )
            	{
            		CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMInstanceEditorRB.getString("instance_locked_by_other"));
            		return;
                }
		 		               	
		 		toTransferXNode[i] = documentNode[i].getXNode();	       	
		 		// Store the description as a temporary comment for the mail
				System.out.println("KP1!");
				// A throwaway DocumentNode on the master sub-node carries the description as
				// "temp_comments" for the mail.
				DocumentNode current_docnode = new DocumentNode(toTransferXNode[i], toTransferXNode[i].Nodes[0], "", "");
				((EnovigatorNode)current_docnode).setStringValue("temp_comments", transferDialog.getDescription());
			}
		 	
		 	XNode[] toTransfer;
			String atr[] = new String[toTransferXNode.length];
	        
		 	// The first node's shape decides for the whole batch: more than two sub-nodes are
		 	// repacked by packBo2fromBo5, otherwise the XNodes are sent unchanged.
		 	if(toTransferXNode[0].Nodes.length>2)
		 	{
		 		toTransfer = DocumentModel.packBo2fromBo5(toTransferXNode);
		 	}
		 	else
		 	{
		 		atr=null;
		 		toTransfer=toTransferXNode;
		 	}
	        
		 	XNode[] newTransferedNodes = transferModel.transferThisInstance(toTransfer, (Owner)(evt.getNewValue()), msg, 
							    												needGotoMailMsgObj,4);
		 	
		 	// The transfer returns the newly transferred nodes
		 	if(newTransferedNodes!=null && newTransferedNodes.length > 0)
            {
            	// When the originals had more than four sub-nodes, the first result is rebuilt:
            	// master, revision, name and type come from the transfer result, contents,
            	// properties and thumbnails from the original, and any slots past index 4 stay
            	// null.
            	if (toTransferXNode[0].Nodes.length>4)
            	{
                XNode returnXNode = new XNode();
                returnXNode.Nodes=  new Node[toTransferXNode[0].Nodes.length];
                returnXNode.Name=newTransferedNodes[0].Nodes[1].Name;
                returnXNode.Type=newTransferedNodes[0].Nodes[1].Type;
                returnXNode.Nodes[0] = newTransferedNodes[0].Nodes[0];//Master
                returnXNode.Nodes[1] = newTransferedNodes[0].Nodes[1];//revision
                returnXNode.Nodes[2] = toTransferXNode[0].Nodes[2];//Contents
                returnXNode.Nodes[3] = toTransferXNode[0].Nodes[3];//Properties
                returnXNode.Nodes[4]= toTransferXNode[0].Nodes[4];//Thumbnails
                newTransferedNodes[0] = returnXNode;
            	}
                String checkedOutTo = "";
                String checkedInFrom = "";
                // Owners are read separately from the master (Nodes[0]) and the revision
                // (Nodes[1]) of the first result.
                DocumentNode docNode = new DocumentNode(newTransferedNodes[0],newTransferedNodes[0].Nodes[0],checkedOutTo,checkedInFrom);
                String master_owner =((EnovigatorNode)docNode).getStringValue("V_user");
                DocumentNode reference_owner = new DocumentNode(newTransferedNodes[0],newTransferedNodes[0].Nodes[1],checkedOutTo,checkedInFrom);
                String rev_owner =((EnovigatorNode)reference_owner).getStringValue("V_user");
                
                System.out.println("master_owner is"+master_owner);
                System.out.println("rev_owner is"+rev_owner);
                	// Every returned node is sent to the server cache refresh, not only the first.
                	documentModel.makeServerCall(newTransferedNodes ,"refreshCache", "ALL_NODES_FLAG=FALSE");
            }
		 		

		 	 // The dialog is disposed whether or not the transfer returned nodes.
		 	 transferDialog.dispose();
		 	 // When the transfer model has set vpmSE, the failure message is shown and the flag is
		 	 // cleared so it does not mark the next transfer as failed.
		 	 if(transferModel.vpmSE) 
		 	 {
		 		documentCatlet.displayStatusBarMessage(transfer_failed);
		 		transferModel.vpmSE=false;
		 	 } else {
		 			documentCatlet.displayStatusBarMessage(transfer_complete);
		 	 }
		 } catch (Error error) 
		   {
		    	// Errors as well as Exceptions end up as a status-bar message instead of
		    	// propagating.
		    	documentCatlet.displayStatusBarMessage(error.getMessage());
		   }
		 catch (Exception ex) 
		 {
			 ex.printStackTrace();
			 documentCatlet.displayStatusBarMessage(ex.getMessage());
		 }
		 // Reached after success or a caught failure, ending the command; the null-selection and
		 // lock-conflict returns skip it.
		 fireCommandEvent(new CommandEvent(this, this, 1));		 
	  }
	 
	  // Both refusal events fire "Validity" = "False" on the inherited support object rather than
	  // on supportEvent.
	  if(evt.getPropertyName().equals("UserNotOwner"))
	  {
		  // If the user does not own the instance:
		  support.firePropertyChange("Validity", null, "False");
	  }
	  if(evt.getPropertyName().equals("YouMustSaveToResume"))
	  {
		  support.firePropertyChange("Validity", null, "False");
  	  }
	}
}
