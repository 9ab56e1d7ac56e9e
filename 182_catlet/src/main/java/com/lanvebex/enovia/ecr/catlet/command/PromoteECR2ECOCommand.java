/*
 * Lets the user pick an ECO in a search dialog and asks the ECR CATlet to promote the current ECR
 * to it. start runs two RunSubStatusCheck calls on the current ECR and reaches super.start() only
 * when both pass. okModification takes the first search result, fires a "startPromoteECR2ECO"
 * event to the CATlet that initialize registered, and copies the CATlet's promotion result into
 * the command result. stop clears both CATlet promotion flags and detaches the dialog buttons.
 * initialize must run before okModification, because the listener list is only created there.
 */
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

import java.awt.Component;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
* This command searches for and links the ECO to the selected ECR.
**/

public class PromoteECR2ECOCommand extends AddObjectCommand
{
    private ECRTreeNode currentNode = null;
    private Trace ECRTrace = Trace.getInstance("ActionTrace");

    private Vector _listeners = null;
    private EventListenerList listenerList = null;

    /**
     * ECR node currently selected in the tree sub-model. Both doCommand and start refresh it, and
     * start passes it to the status checks.
     */
    ECRTreeNode currentECR;

    /**
    * Initialize the listeners
    */
    public void initialize()
    {
        super.initialize();
        ECRTrace.println("********** CreateAffectedObjectCommand.initialize() **********", 5);

        ECRCATlet tCATlet = ((ECRCATlet)getMasterCATlet());

        // The list must exist before the registration below, because addECRCommandEventListener
        // adds to it directly. Registering the master CATlet makes it the receiver of every event
        // fired by fireECRCommandEvent.
        listenerList = new EventListenerList();
        addECRCommandEventListener(tCATlet);

    }

    /**
    * Remember the currently selected ECR.
    */
    public void doCommand()
    {
        ECRTrace.println("++++++++++ CreateAffectedObjectCommand:  doCommand  ++++++++++", 5);

        ECRCATlet tMasterCATlet = (ECRCATlet)getMasterCATlet();
        ECRTreeSubModel tECRTreeSubModel = (ECRTreeSubModel)tMasterCATlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
        currentECR = tECRTreeSubModel.getCurrentNode();
    }

    /**
    * The selected object types for the search.
    * @return String[]  --  A string array of selected object types to search for
    */
    public String[] getListOfTypes()
    {
        ECRTrace.println("********** CreateAffectedObjectCommand.getListOfTypes() **********", 5);
        // The search is restricted to a single object type.
        String[] tTypes = new String[1];
        tTypes[0] = "ENOVIA_ECO";
        return tTypes;
    }

    /**
    * The done button has been selected, so fire a command event to start the
    * promotion with the selected ECO.
    */
    public void okModification()
    {
        ECRTrace.println("********** CreateAffectedObjectCommand.okModification() **********", 5);
        Vector tObjects = sd.srchCtrl.getSelection();

        ECRTreeNode ecoNode = null;
        // Only the first selected result is used. Its Nodes array is read from the end, so with
        // three entries the node at index 2 becomes the ECO node.
        if(tObjects.size()>0){

         XNode xnode = (XNode)tObjects.elementAt(0);
         int tl = xnode.Nodes.length;
         ecoNode = new ECRTreeNode(xnode.Nodes[tl - 1]);
        }
        // With an empty selection ecoNode stays null, the message is printed, and the event below
        // is still fired carrying a null node.
        if (ecoNode == null)
        {
            System.out.println("ECO is null");
        }

        // fireECRCommandEvent calls the listeners directly, so the CATlet has handled this event
        // before the next line reads its promotion result.
        fireECRCommandEvent(new ECRCommandEvent(this, ecoNode, null, "startPromoteECR2ECO"));
        setResult (((ECRCATlet)getMasterCATlet()).getPromotionResult());
    }

    /**
    * Return the title for the search dialog.
    * @return String  --  Title for the search dialog
    */
    public String getTitle()
    {
        ECRTrace.println("********** CreateAffectedObjectCommand.getTitle() **********", 5);
        return EnoviaLanguage.ECRRB.getString("COSearchPanelTitle");
    }

    /**
    * The top panel of the search dialog.
    * @return JPanel  --  The top panel
    */
    public JPanel defineTopPanel()
    {
        return null;
    }

    /**
    * Check the status of the current ECR before opening the search dialog.
    */
    public void start()
    {
    ECRTrace.println("********** PromoteECR2ECOCommand.start() **********", 5);
    ECRCATlet tMasterCATlet = (ECRCATlet)getMasterCATlet();
    // Both the result and the promotion type are set to true before any check runs, so they stay
    // true even when a check fails. Only stop resets them to false.
    this.setResult(true);
        tMasterCATlet.setPromotionType(true);
    ECRModel model = tMasterCATlet.getECRModel();
    ECRTreeSubModel tECRTreeSubModel =
            (ECRTreeSubModel) tMasterCATlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
    currentECR = tECRTreeSubModel.getCurrentNode();

    // First check, with "5". "ERROR" reports a server error and "N" reports that the ECR is not
    // completed, both compared ignoring case. Any other answer goes on to the second check.
    String ECRState = model.RunSubStatusCheck(currentECR, "5");
    if (true == ECRState.equalsIgnoreCase("ERROR"))
       {
       CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString("ServerErrorWhenValidating"));
       // Each failing branch fires a command event and does not call super.start().
       fireCommandEvent(new CommandEvent(this, this, 1));
       } else if (true == ECRState.equalsIgnoreCase("N"))
       {
       CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString("ECRNoPromoteNotInCompletedState"));
       fireCommandEvent(new CommandEvent(this, this, 1));
       } else {
       // Second check, with "6". "ERROR" gives the server-error message and "Y" gives the
       // rejected-state message. Only another answer calls super.start().
       String pretransitionStatus = model.RunSubStatusCheck(currentECR, "6");
       ECRTrace.println("Checking return Value: "+pretransitionStatus);
       if (true == pretransitionStatus.equalsIgnoreCase("ERROR")) {
               CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString("ServerErrorWhenValidating"));
              fireCommandEvent(new CommandEvent(this, this, 1));
       } else if
       (true == pretransitionStatus.equalsIgnoreCase("Y"))
         {
           CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString("ECRNoPromoteInRejectedState"));
          fireCommandEvent(new CommandEvent(this, this, 1));
          } else {
            super.start();
          }
       }
    }


    /**
    * Reset the promotion flags and hide the search dialog.
    */
    public void stop()
    {
        ECRTrace.println("********** CreateAffectedObjectCommand.stop() **********", 5);
        ECRCATlet tMasterCATlet = (ECRCATlet)getMasterCATlet();
        tMasterCATlet.setPromotionType(false);
        tMasterCATlet.setPromotionResult(false);
        // sd is touched only when it is non-null. The command unhooks itself from both of its
        // buttons.
        if (null != sd)
        {
            ((Component)sd).setVisible(false);
            ((AbstractButton)sd.OKButton).removeActionListener(this);
            ((AbstractButton)sd.CancelButton).removeActionListener(this);
        }
    }

    /**
    * Notify the registered ECR command listeners.
    */
    protected void fireECRCommandEvent(ECRCommandEvent pEvent)
    {
        ECRTrace.println("++++++++++ CreateDeliverableCommand:  fireECRCommandEventListener() ++++++++++", 5);
        // Swing's EventListenerList returns flat pairs of listener class and listener. That is why
        // the loop steps by two and reads the listener at i+1.
        Object[] listeners = listenerList.getListenerList();

        // The loop walks backwards, so the last registered listener is called first. With one
        // listener the array has length 2 and only i = 0 runs.
        for (int i = listeners.length-2; i>=0; i-=2)
        {
            if (listeners[i]==ECRCommandEventListener.class)
            {
                ((ECRCommandEventListener)listeners[i+1]).wiCommandPerformed(pEvent);
            }
        }
    }

    /**
    * Register a listener for ECR command events.
    */
    public synchronized void addECRCommandEventListener(ECRCommandEventListener l)
    {
        ECRTrace.println("++++++++++ CreateDeliverableCommand:  addECRCommandEventListener() ++++++++++", 5);
        listenerList.add(ECRCommandEventListener.class, l);
    }

    /**
    * This command is not deletable.
    * @return boolean  --  false
    */

    public boolean isDeletable()
    {
        ECRTrace.println("********** CreateAffectedObjectCommand.isDeletable() **********", 5);
        return false;
    }
}
