/*
 * Prepares the supersede view for the node selected in the work item tree. doCommand loads the
 * notebook submodel with the link types of the selected node and passes the supersede link action
 * types to the notebook view. Only when the parent type allows an AFLSupersedeLink does it switch
 * the view and run the query. The sm and nview fields are set in doCommand and then read by
 * isLinkTypeAllowed, so that check depends on doCommand having run first.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This command invokes query to load all valid types during the supersedes
 * operation.
 */
public class WISupersedeCommand extends WICommand {
    private Trace WITrace = Trace.getInstance("ActionTrace");
    
    /** The WINtbkSubModel. */
    private   WINtbkSubModel  sm=null;
    
    /** The WINtbkView of this command. */
    private WINtbkView nview = null;

    /** Default constructor */
    public WISupersedeCommand() {
        super();
    }
    
    /** Determine selected node and invoke a query for valid types */
    public void doCommand() {
        WITrace.println("++++++++++  WISupersedeCommand:  doCommand  ++++++++++",5);

        WICATlet catlet = (WICATlet) getMasterCATlet();
        WITreeSubModel tsm =
       			  (WITreeSubModel)catlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");              
        sm = (WINtbkSubModel) catlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel");
        WITreeNode selNode   =  tsm.getCurrentNode();
        Vector         linkTypes = null;

        // Filled before any of the submodel lookups below, together with the selected node's
        // derived type.
        sm.setStorageArray (catlet.fillWiLinkTypes (selNode), selNode.getDerivedType());
         
        nview = (WINtbkView) catlet.getSubView(WINtbkView.class);

        // The derived type is converted to its alias through the view's types table before the
        // lookup, so the view must already be fetched; the selected link alias is converted back
        // to an entity name for the query below.
        linkTypes = sm.getWiLinkActionTypes(Utilities.entityToAlias(nview.getTypesTable(),selNode.getDerivedType()), "AFLSupersedeLink");
        nview.getLinkWiTypes (linkTypes);
        if (isLinkTypeAllowed() == true) {
            nview.setCurrentView("LINK_SUPERSEDE_VIEW");
            nview.doQuery(Utilities.aliasToEntity(nview.getTypesTable(),nview.getSelectedWorkItemLink()));
        }    
    }

    /**
     * Returns true only when the link types for the parent type's alias include AFLSupersedeLink.
     * An empty list and a list without that link both send the same noInvokeMsg message and return
     * false.
     */
    private boolean isLinkTypeAllowed() {
    	WITrace.println("++++++++++  WISupersedeCommand:  isLinkTypeAllowed() ++++++++++",5);
    	
        boolean retVal = false;
        String parentType = sm.getParentType ();

        Vector links =  sm.getWiLinkTypes(Utilities.entityToAlias(nview.getTypesTable(),parentType));
        Enumeration items = links.elements ();
        if(!links.isEmpty()){
        while (items.hasMoreElements ()) {
          String lType = (String) items.nextElement ();
          if (lType.equals("AFLSupersedeLink")) {

              retVal = true;
              break;
          }
        }
        if (!retVal)
        CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("noInvokeMsg"));
        } else {
               CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("noInvokeMsg"));
        } 
        return retVal;
      }
    
    /**
     * Reports that this command cannot be deleted.
     */
    public boolean isDeletable(){
    	return false;
    }
}
