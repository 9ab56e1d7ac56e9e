package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.command.AddObjectCommand;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEventListener;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * Command to promote the current ECR to an ECO selected through a search panel.
 */
public class PromoteECR2ECOCommand extends AddObjectCommand{

    private ECRTreeNode currentNode = null;
    private Trace ECRTrace      = Trace.getInstance("ActionTrace");
    private Vector _listeners       = null;
    private EventListenerList listenerList = null;
    
    /**
     * The ECR being promoted, read from the tree submodel in start and doCommand.
     */
    ECRTreeNode currentECR=null;
    
    /**
     * Initializes this command.
     */
    public void initialize() {
        super.initialize();
        ECRTrace.println("********** CreateAffectedObjectCommand.initialize() **********", 5);

        ECRCATlet masterCATlet = (ECRCATlet)getMasterCATlet();

        listenerList = new EventListenerList();
        // Registers the master CATlet as the only listener for startPromoteECR2ECO; listenerList
        // must exist before it is added.
        addECRCommandEventListener(masterCATlet);
   }// End of initialize()

    /**
     * Does the command
     */
    public void doCommand() {
        ECRTrace.println ("++++++++++ CreateAffectedObjectCommand:  doCommand  ++++++++++", 5);
        ECRCATlet masterCATlet = (ECRCATlet)getMasterCATlet();
        ECRTreeSubModel ECRSubModel = null;
        ECRSubModel = (ECRTreeSubModel)masterCATlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
    	currentECR = ECRSubModel.getCurrentNode();
    }
    
    // Overrides getListOfTypes()
    public String[] getListOfTypes() {
        ECRTrace.println("********** CreateAffectedObjectCommand.getListOfTypes() **********", 5);
        String[] listOfTypes = new String[1];
        listOfTypes[0] = "ENOVIA_ECO";
        return listOfTypes;
    }// End of getListOfTypes
    


    public void okModification(){
        ECRTrace.println("********** CreateAffectedObjectCommand.okModification() **********", 5);
        // this serve to get result from field search panel
        Vector listOfSelectedNodes = sd.srchCtrl.getSelection();
        ECRTreeNode ecoObject = null;
        if(listOfSelectedNodes.size()>0)
        {
    		// use the last node of the first selected path
    		 XNode node =(XNode)listOfSelectedNodes.elementAt(0);
			 int len=node.Nodes.length;
			 ecoObject=new ECRTreeNode(node.Nodes[len-1]);
        
        }
        if(ecoObject==null)
        { System.out.println("ECO is null");
        }
        // Fired even when no ECO was selected, so the listener receives a null object. The result
        // is then read from the CATlet, so the listener must handle the event synchronously.
        fireECRCommandEvent(new ECRCommandEvent(this, ecoObject, null, "startPromoteECR2ECO"));
		super.setResult(((ECRCATlet)getMasterCATlet()).getPromotionResult());
    }// End of okModification()


    /**
     * Returns the title of the command (displayed in the title bar of the command panel).
     */ 
    public String getTitle() {
        ECRTrace.println("********** CreateAffectedObjectCommand.getTitle() **********", 5);
        return EnoviaLanguage.ECRRB.getString("COSearchPanelTitle");
    }// End of getTitle()
    

    public JPanel defineTopPanel(){
     // use by mechanism FieldSearchCommand
        return null;
     }// End of defineTopPanel()

    /**
     * Promotion is allowed only when the ECR is in state 5 and not in state 6; either check
     * returning ERROR aborts. Each refusal shows a message and fires command event 1 instead of
     * opening the search.
     */
    public void start() {
    	ECRTrace.println ("********** PromoteECR2ECOCommand.start() **********", 5);

    	ECRCATlet masterCATlet = (ECRCATlet)getMasterCATlet();
    	// The result is set true up front; the refusal paths leave it so.
    	super.setResult(true);

    	// Promotion mode stays set until stop clears it.
    	masterCATlet.setPromotionType(true);

    	ECRModel ecrModel = masterCATlet.getECRModel();
    	ECRTreeSubModel ECRSubModel = (ECRTreeSubModel)masterCATlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
    	currentECR = ECRSubModel.getCurrentNode();

    	// 5 = state number of COMPLETED
    	String checkResult = ecrModel.RunSubStatusCheck(currentECR,"5");
    	if (checkResult.equalsIgnoreCase("ERROR"))
    	{
    		CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString("ServerErrorWhenValidating"));	
    		fireCommandEvent(new CommandEvent (this, this, 1));
    	}
    	else if( true == checkResult.equalsIgnoreCase("N") )
    	{
    		CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString("ECRNoPromoteNotInCompletedState"));	
    		fireCommandEvent(new CommandEvent (this, this, 1));
    	}
    	else 
    	{
    		// 6 = state number of REJECTED
    		checkResult = ecrModel.RunSubStatusCheck(currentECR,"6");
    		ECRTrace.println("Checking return Value: "+checkResult);

    		if (checkResult.equalsIgnoreCase("ERROR"))
    		{
    			CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString("ServerErrorWhenValidating"));	
    			fireCommandEvent(new CommandEvent (this, this, 1));
    		}
    		else if( true == checkResult.equalsIgnoreCase("Y") )
    		{
    			CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString("ECRNoPromoteInRejectedState"));	
    			fireCommandEvent(new CommandEvent (this, this, 1));
    		}
    		else
    		{
    			// Only this path opens the search panel of the parent command.
    			super.start();
    		}
    	}
    }// End of start()
    
    
    /**
     * Makes the references to null.
     */
    public void stop() {
        ECRTrace.println("********** CreateAffectedObjectCommand.stop() **********", 5);
        ECRCATlet masterCATlet = (ECRCATlet)getMasterCATlet();
    	// Clears the promotion state on every stop so later commands do not see stale flags.
    	masterCATlet.setPromotionType(false);
    	masterCATlet.setPromotionResult(false);
        
        if(sd != null){
            sd.setVisible(false);
            sd.OKButton.removeActionListener(this);
            sd.CancelButton.removeActionListener(this);
        }
        
    } // End of stop()

    /**
     * Fires an ECRCommandEvent to the registered ECRCommandEventListeners.
     * @param capturedECRCommandEvent the event to fire
     */
	protected void fireECRCommandEvent(ECRCommandEvent capturedECRCommandEvent){
	    ECRTrace.println ("++++++++++ CreateDeliverableCommand:  fireECRCommandEventListener() ++++++++++", 5);

	    // Guaranteed to return a non-null array
	    Object[] listeners = listenerList.getListenerList();
    	
	    // Process the listeners last to first, notifying
	    // those that are interested in this event
	    for (int i = listeners.length-2; i>=0; i-=2) {
		if (listeners[i]==ECRCommandEventListener.class) {
		    ((ECRCommandEventListener)listeners[i+1]).wiCommandPerformed(capturedECRCommandEvent);
		}	       
	    }
	} // End of fireECRCommandEvent

    /**
     * Adds an ECRCommandEventListener.
     *
     * @param l Listener
     */
    public synchronized void addECRCommandEventListener(ECRCommandEventListener l) {
	ECRTrace.println ("++++++++++ CreateDeliverableCommand:  addECRCommandEventListener() ++++++++++", 5);
	listenerList.add(ECRCommandEventListener.class, l);
    } // End of addECRCommandEventListener()
    
	public boolean isDeletable(){
        ECRTrace.println("********** CreateAffectedObjectCommand.isDeletable() **********", 5);
		// This command cannot be deleted.
		return (false);
	} // End of isDeletable() 
}// End of PromoteECR2ECOCommand Class
