/*
 * Bookmarks the ECR node currently selected in the tree. doCommand reads the current node from the
 * tree sub-model and asks the master CATlet to build a portal URL for it. It then adds a project
 * bookmark named after the node and fires a completion event. The command reports itself as not
 * deletable.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import javax.swing.tree.DefaultMutableTreeNode;

public class BookmarkECRCommand extends ECRCommand {

    private Trace ECRCommandTrace = Trace.getInstance("ECRCommand");


    /**
     * Method doCommand
     *
     * Override for the doCommand() method in the Command class.
     * Adds a bookmark for the current ECR node to the project.
     * 
     */
    public void doCommand() {
  ECRCATlet cat = (ECRCATlet)getMasterCATlet();
  ECRTreeSubModel tsm = (ECRTreeSubModel)cat.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
  ECRTreeNode node = (ECRTreeNode)tsm.getCurrentNode();
  PortalURL url = cat.createUrl(node);
  DefaultMutableTreeNode item = (DefaultMutableTreeNode)node;
  // The tree node's user object is cast to a VPM Node, and its Name forms the bookmark label; a
  // node named "ECR-12" gives "ECR-12 / CR".
  Node vpmNode = (Node)item.getUserObject();
  String bookName = vpmNode.Name + " / " + "CR";
  // When createUrl returns null no bookmark is added, but the completion event below is still
  // fired.
  if(url != null)
  {
    com.lanvebex.catweb.base.util.CommonSupport.addBookmarkInProject(bookName,url);
  }
        fireCommandEvent(new CommandEvent(this, this, 1));
    }


  public boolean isDeletable()
  {
    return false;
  }
}
