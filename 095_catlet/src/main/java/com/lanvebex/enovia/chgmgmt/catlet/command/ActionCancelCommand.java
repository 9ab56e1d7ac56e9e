package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECONtbkView;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Command class for the "Cancel Command"
 */
public class ActionCancelCommand extends ChangeMgmtCommand
{
    // Trace
    private Trace ECOTrace = Trace.getInstance("ECOTrace");

    private ECOCATlet catlet = null;
    private ECOModel model = null;

    //Tree sub model
    private com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel smt = null;
    //NTabbook sub model
    private com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel sm = null; 

    // Notebook view
    private com.lanvebex.enovia.chgmgmt.catlet.ECONtbkView nview = null;

  /**
   * Default constructor.
   */
    public ActionCancelCommand ()
    {
        super ();
    }

  /**
   * Tells if the command is deletable when closing the CATlet.
   *
   * @return   false
   */
    public boolean isDeletable ()
    {
        return false;
    }

  /**
   * Performs the tasks associated with this command.
   */
    public void doCommand()
    { 
        // Rebuilds the sub-model's storage array for the selected node on every run, so the link
        // lookups below see the current node's allowed link types.
        ECOTrace.println("++++++++++  ActionCancelCommand:  doCommand  ++++++++++", 5);

        // Gets the catlet that this command is associated
        catlet = (ECOCATlet)getMasterCATlet();
        model = catlet.getECOModel();

        // Gets the Tree sub models
        smt = (com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel) catlet.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
        // Sets Tabbed View sub model
        sm = (com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel) catlet.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel");
        // Gets Notebookview
        nview = (com.lanvebex.enovia.chgmgmt.catlet.ECONtbkView)catlet.getSubView(ECONtbkView.class);
        // Gets selected node 
        com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode node = smt.getCurrentNode();  
        // Resets the storage array
        com.lanvebex.enovia.chgmgmt.catlet.util.ActionTypeLinkStorageArray changeSet = null;
        // Gets link type(s) allowed for that action type
        changeSet = catlet.fillWiLinkTypes(node);
        // Sets the storage array
        sm.setStorageArray(changeSet, ((EnovigatorNode)node).getDerivedType());

        // Query parameter
        String queryParams[] = null;

        // Gets Notebookview
        nview = (com.lanvebex.enovia.chgmgmt.catlet.ECONtbkView)catlet.getSubView(ECONtbkView.class);

        // Gets the link type(s)
        Vector actionTypes = sm.getWiLinkActionTypes(Utilities.entityToAlias(model.getTypesTable("ENOVIA_AFLAction"), ((EnovigatorNode)node).getDerivedType()), "AFLCancelLink");
        // If several cancel action types are returned, the loop keeps only the last one; if none,
        // cancelAction stays null.
        Enumeration types = actionTypes.elements();

        // Cancel action type
        String cancelAction = null;

        // Sets cancel action type
        while (types.hasMoreElements())
            cancelAction = (String) types.nextElement();

        // Checks if link type is allowed
        if (isLinkTypeAllowed())
        {
            // Sets query parameters
            String cancel = Utilities.aliasToEntity(model.getTypesTable("ENOVIA_AFLAction"), cancelAction);
            // The query is fired only when the parent type allows AFLCancelLink; otherwise
            // isLinkTypeAllowed has already shown a message and nothing is queried.
            queryParams = new String[] {cancel};

            // Sets current view
            nview.setCurrentView("LINK_CANCEL_VIEW");
            // Fires query
            nview.doQuery(queryParams);
        }
    }

 /**
  * Determines if link type is valid for this object
  *
  * @return true if the cancel link type is allowed
  */
   private boolean isLinkTypeAllowed()
   {
        // Trace
        ECOTrace.println("++++++++++  ActionCancelCommand:  isLinkTypeAllowed() ++++++++++", 5);

        // Local Data
        String actionType = null;
        // Checks the parent action type, read from the sub-model, and not the selected node's own
        // type.
        boolean isAllowed = false;

        // Gets the parent action type for this action type
        String parentAction = sm.getParentType(); 

        // Gets the link type(s)
        Vector actionTypes = sm.getWiLinkTypes(Utilities.entityToAlias(model.getTypesTable("ENOVIA_AFLAction"), parentAction));
        Enumeration options = actionTypes.elements();

        // Checks if the link types are allowed
        if (!actionTypes.isEmpty()) 
        {
            while (options.hasMoreElements()) 
            {
                actionType = (String) options.nextElement();

                // Check if link type is allowed
                if (actionType.equals("AFLCancelLink")) 
                    isAllowed = true;
            }    
        }

        // When no AFLCancelLink is found, including on an empty list, the user gets the
        // "noInvokeMsg" message before false is returned.
        if (!isAllowed)
            CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("noInvokeMsg"));
        
        return isAllowed;

   }
}
