package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeSelection;
import com.lanvebex.vpm.base.dnd.DefaultTreeDragGestureListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Transferable;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Provides drag & drop feature for affected items.
 */

public class ECOTreeDragGestureListener extends DefaultTreeDragGestureListener
{
   private Trace ECOTrace = Trace.getInstance("ECOTrace");
   
   /**
    * Cached tree paths selection.
    */
   protected TreePath[] prevPaths;

   /**
    * Cached nodes selection.
    */
   protected XNode[] prevXNodes;
   private Node saveNode=null;
   private java.util.Map savedNodes = new java.util.IdentityHashMap();

   protected ECOCATlet catlet;
   protected ECOModel model;

   /**
    * Contructs a drag and drop listener for the affected items.
    * @param tree the tree managed by the catlet
    */
   public ECOTreeDragGestureListener(JTree tree, ECOCATlet catlet)
   {
      super(tree);
      this.catlet = catlet;
      model = catlet.getECOModel();
   }

   /**
    * Results are cached by array identity, not content: passing the same array again returns the
    * earlier result even if its nodes changed.
    */
   protected XNode[] getXNodes(TreePath[] paths)
   {
       ECOTrace.println("ECOTreeDragGestureListener::getXNodes");
      if (prevPaths == paths)
         return prevXNodes;

      // Returns null for the whole selection if any path ends in something other than an
      // ECOTreeNode or a node without a Node.
      XNode[] xnodes = new XNode[paths.length];
      // Each XNode built in the loop gets its own one-element array holding its node.
      Node[]  nodes = new Node[1];
      for (int i = 0; i<paths.length; i++)
      {
         Object obj = paths[i].getLastPathComponent();
         if (!(obj instanceof ECOTreeNode))
            return null;

         Node node = null;
         if (obj instanceof ECOTreeNode)
         {
            node = ((ECOTreeNode)obj).getNode();
            if (node == null) return null;
             // For affected, affected-product and attachment types, the original UUID and Ref are
             // kept in saveNode and UUID is then overwritten with Ref. createTransferables later
             // copies them back from the copy saved for that node.
             if(node.Type.equals("ENOVIA_CMAFFECTED_OBJECT")||Utilities.isaKindofAffSubType(node.Type)||node.Type.equals("ENOVIA_CMAFF_PROD") || node.Type.equals("ENOVIA_AFLAttachement"))
             {
                 // One saved copy is kept per node, so each node gets its own UUID and Ref back.
                 saveNode=new Node(node.UUID,node.Ref,node.Name,node.AttributeList,node.ContextPropertiesList,node.Type,node.DerivedType,node.Level,node.ChildrenCount,node.ExpandedStatus);
                 savedNodes.put(node, saveNode);
                 node.UUID=node.Ref;
             }
            nodes = new Node[] { node };
         }
         xnodes[i] = new XNode(node.Name, node.Type, nodes);
      }

      // The cache is updated only when every path converted; a null result leaves the previous
      // cache in place.
      prevPaths = paths;
      prevXNodes = xnodes;
      return xnodes;
   }

   /**
    * Creates the transferables for the selected nodes.
    *
    * @param selectionPaths a non-null array of selections
    * @return the transferable array, or null if no transferable can be created.
    */
   protected Transferable[] createTransferables(TreePath[] selectionPaths)
   {
     ECOTrace.println("ECOTreeDragGestureListener::createTransferables");
      // optomistically get a transferable for each selection.
      int len = selectionPaths != null ? selectionPaths.length : 0;
      ECOTrace.println("- The number of selectionPaths is"+len);
      if (len == 0)
         return null;

      Transferable[] t = new Transferable[len];

      // check to see if there are any non ECOTreeNode items.
      for (int i = 0; i<len; i++)
      {
         Object obj = selectionPaths[i].getLastPathComponent();
         if (!(obj instanceof ECOTreeNode))
         {
           ECOTrace.println("- selection contains non-eco tree node - no transferables created");
            return null;
         }
         if (obj instanceof ECOTreeNode)
         {
            ECOTreeNode node = (ECOTreeNode)obj;
            // The parent is assumed to be an ECOTreeNode and not null, so a root-level selection
            // throws here.
            ECOTreeNode  nodeparent = (ECOTreeNode)((DefaultMutableTreeNode)node).getParent();
            // Items under the deliverables root have Ref cleared to an empty array, which makes
            // the lookup below use UUID instead.
            if (nodeparent.getType().equals("ECO_DELIV_ROOT")){
               ((EnovigatorNode)node).getNode().Ref = new byte[0];
            }
            // Any change team node in the selection cancels the whole drag, including
            // transferables already made.
            if (((EnovigatorNode)node).getType().equals("ENOVIA_V506CHANGETEAM"))
            {
              return null;
            }

            XNode x;
            // An empty Ref means the model lookup falls back to the node's UUID.
            if(((EnovigatorNode)node).getNode().Ref.length<1){
               x = model.getXNode(((EnovigatorNode)node).getNode().UUID);
            }else{
               x = model.getXNode(((EnovigatorNode)node).getNode().Ref);
            }

            t[i] = new XNodeSelection(x);

            // Puts back the UUID and Ref that getXNodes saved for this node.
            Node node2 = ((ECOTreeNode)obj).getNode();
            if (node2 != null && (node2.Type.equals("ENOVIA_CMAFFECTED_OBJECT")||Utilities.isaKindofAffSubType(node2.Type)||node2.Type.equals("ENOVIA_CMAFF_PROD") || node2.Type.equals("ENOVIA_AFLAttachement"))){
                Node saved = (Node) savedNodes.remove(node2);
                if (saved != null){
                    node2.UUID=saved.UUID;
                    node2.Ref=saved.Ref;
                }
            }
         }
      }

      return t;
   }

} /* ECOTreeDragGestureListener */
