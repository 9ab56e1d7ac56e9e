/*
 * Adds a project bookmark for the current work-item tree node. It builds a portal URL for the node
 * and names the bookmark after the node's name and the alias of its derived type. It then fires a
 * command event.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;

public class BookmarkWICommand extends WICommand {
    private Trace WITrace = Trace.getInstance("ActionTrace");

    public BookmarkWICommand() {

        super();
    }

    public void doCommand() {
        WITrace.println("++++++++++  BookmarkWICommand:  doCommand  ++++++++++", 5);
        WICATlet c = (WICATlet) getMasterCATlet();
        Hashtable type_tb = WIConstants.typestable;
        WITreeNode objectNode_ = ((WITreeSubModel) c.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel")).getCurrentNode();
        PortalURL url = c.createUrl(objectNode_);
        // The derived type of the node's user object is mapped to a display alias through the
        // constants type table. For example, node "A1" gives the name "A1 / " followed by that
        // alias.
        String WorkItemAlias = Utilities.entityToAlias(type_tb, ((Node) ((DefaultMutableTreeNode)objectNode_).getUserObject()).DerivedType);
        String URLName = ((Node) ((DefaultMutableTreeNode)objectNode_).getUserObject()).Name + " / " + WorkItemAlias;
        // A null URL skips only the bookmark; the command event below is still fired.
        if (url != null) {
            CommonSupport.addBookmarkInProject(URLName, url);
        }
        fireCommandEvent(new CommandEvent(this, this, 1));
    }

    public boolean isDeletable() {
        return false;
    }

}
