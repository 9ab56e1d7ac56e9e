/*
 * Starts the cancel-link workflow for the current work item in the tree. doCommand loads that
 * item's link types into the notebook sub-model and passes the link type aliases of the
 * "AFLCancelLink" action to the notebook view. Only if isLinkTypeAllowed finds "AFLCancelLink"
 * among the parent type's links does it switch the view to the cancel view and run a query for the
 * selected link type. isLinkTypeAllowed reads the sm and nview fields that doCommand sets, so it
 * must run after them.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.WorkItems.catlet.util.WITypeLinkStorageArray;
import com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.util.Enumeration;
import java.util.Vector;

public
class WICancelCommand
  extends WICommand
{
  private Trace WITrace = Trace.getInstance("ActionTrace");
  private WINtbkView nview = null;

  private WINtbkSubModel sm = null;

  public
  void
  doCommand()
  {
    WITrace.println("++++++++++  WICancelCommand:  doCommand  ++++++++++",5);
    WICATlet catlet = (WICATlet)getMasterCATlet();

    WITreeSubModel treeSubModel =
      (WITreeSubModel) catlet.getSubModel(
                         "com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");

    sm =
      (WINtbkSubModel) catlet.getSubModel(
                         "com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel");

    WITreeNode currentNode = treeSubModel.getCurrentNode();

    Vector vclinkobj = null;
    WITypeLinkStorageArray linkarray = null;

    linkarray = catlet.fillWiLinkTypes(currentNode);
    // The sub-model's parent type, read later by isLinkTypeAllowed, comes from this call with the
    // node's derived type.
    sm.setStorageArray(linkarray, ((EnovigatorNode)currentNode).getDerivedType());

    nview = (WINtbkView)catlet.getSubView(WINtbkView.class);

    Vector wiLinkTypeAliases =
      sm.getWiLinkActionTypes(Utilities.entityToAlias(nview.getTypesTable(),
                                                      ((EnovigatorNode)currentNode ).getDerivedType()),
                              "AFLCancelLink");
    nview.getLinkWiTypes(wiLinkTypeAliases);

// When the link is not allowed, the user has already been told inside isLinkTypeAllowed, and the
// view stays unchanged.
if (isLinkTypeAllowed()) {
      nview.setCurrentView("LINK_CANCEL_VIEW");
      nview.doQuery(Utilities.aliasToEntity(nview.getTypesTable(),nview.getSelectedWorkItemLink()));
    }

  }

  private boolean isLinkTypeAllowed(){

    WITrace.println("++++++++++  WICancelCommand:  isLinkTypeAllowed() ++++++++++",5);
    Vector vclinkobj = null;
    boolean allowed = false;
    String linkType = "";


    String parent = sm.getParentType();
    vclinkobj = sm.getWiLinkTypes(Utilities.entityToAlias(nview.getTypesTable(), parent));

    Enumeration eForLinkType;
	eForLinkType = vclinkobj.elements();

	// An empty list is rejected before the scan with the same "noInvokeMsg" notice as a list that
	// has no match.
	if (vclinkobj.isEmpty()==true)
	{
		CommonSupport.sendNonAckMessage(1,
                          EnoviaLanguage.WorkItemsRB.getString("noInvokeMsg"));

        return allowed;
	}

    // Stops at the first match, e.g. ["A","AFLCancelLink"] returns true on the second element.
    while (eForLinkType.hasMoreElements()) {

      linkType = (String)eForLinkType.nextElement();
      if(linkType.equals("AFLCancelLink"))
      {
        allowed=true;
        break;
      }
    }

    if (!allowed)
      CommonSupport.sendNonAckMessage(1,
                          EnoviaLanguage.WorkItemsRB.getString("noInvokeMsg"));
    return allowed;

  }//End of isLinkTypeAllowed();

  public
  boolean
  isDeletable()
  {
    return false;
  }

} // Class
