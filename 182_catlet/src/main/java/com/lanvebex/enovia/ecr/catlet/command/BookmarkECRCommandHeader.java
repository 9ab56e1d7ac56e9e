/*
 * Turns the bookmark command on and marks it valid only while the selected tree node has type
 * "ENOVIA_ECR"; any other selection turns it off and marks it invalid.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

public class BookmarkECRCommandHeader extends TreeSelectionDependentHeader
{
    public BookmarkECRCommandHeader() {
    }

    public void wiTreeNodeSelected( ECRTreeSelectionEvent event ) {
  // get node
  boolean enablorDisablor;

  ECRTreeNode selection = event.getSelectedNode();

  // The selected node is cast to EnovigatorNode to read its type.
  enablorDisablor = ((EnovigatorNode)selection).getType().equals("ENOVIA_ECR");

  setEnabled( enablorDisablor ) ;
  setValid(enablorDisablor);
    }

}
