/*
 * Keeps a caller-supplied Hashtable, keyed by hex-encoded UUID, in step with the children of tree
 * nodes whose name matches the catalog, standard parts or folder tag from the DocumentDirector
 * resource bundle. Each of the four DocumentNode methods works out a child's key the same way and
 * updates the table. Each then hands the call to DefaultTreeModel in a finally block, so listeners
 * are notified even when the bookkeeping throws. Insertion adds only missing keys, a change
 * refreshes only keys already present, and removal deletes a key or repoints it to a remaining
 * sibling found by findSharedNode.
 */
package com.lanvebex.enovia.docdir.catlet.submodel;

import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class DefaultDocumentTreeModel extends DefaultTreeModel {
  /**
   * Held by reference, so the constructor's caller sees every update; values are the XNode
   * recorded for each key, and a null table makes the tracked-parent branches throw, which is
   * caught and only printed.
   */
  private Hashtable uuidTable=null;
      public DefaultDocumentTreeModel(TreeNode root, Hashtable table){
        super(root);
        uuidTable = table;
      }

    public DefaultDocumentTreeModel(TreeNode root, boolean asksAllowsChildren,
			Hashtable table) {
        super(root, asksAllowsChildren);
        uuidTable = table;
    }

  public void nodesWereInserted(DocumentNode parent, int indices[])
  {
        try{
          // Only these three parent names take part; for any other parent the table is left alone.
          // A parent that is not an EnovigatorNode throws ClassCastException, which the catch
          // below absorbs.
          if(((EnovigatorNode)parent).getNode().Name.equals(EnoviaLanguage.DocumentDirectorRB.getString("catalogNodeTag"))
             || ((EnovigatorNode)parent).getNode().Name.equals(EnoviaLanguage.DocumentDirectorRB.getString("stdPartsNodeTag"))
             || ((EnovigatorNode)parent).getNode().Name.equals(EnoviaLanguage.DocumentDirectorRB.getString("folderNodeTag"))){
              String uuid = null;
              for(int i = 0; i < indices.length; i++){
                    DocumentNode child = (DocumentNode)((DefaultMutableTreeNode)parent).getChildAt(indices[i]);
                    XNode node = child.getXNode();
                    if(node!=null && node.Nodes!=null && node.Nodes.length != 0){
                        // A one-element Nodes array keys on Nodes[0]; two or more key on Nodes[1],
                        // so a three-element array still uses Nodes[1].
                        if(node.Nodes.length == 1)
                            uuid = encodeUUID(node.Nodes[0].UUID);
                        else
                            uuid = encodeUUID(node.Nodes[1].UUID); //UUID of pointed object
                        // The first child recorded under a key wins; a later sibling with the same
                        // key does not replace it.
                        if(uuidTable.get(uuid) == null)
                            uuidTable.put(uuid, node);
                    }
               }
          }
         }catch(Exception e){
          // An exception skips the remaining children, but the finally block still runs.
          e.printStackTrace();
        }finally{
          // Runs even after a failure, so the tree view always receives the insertion event.
          super.nodesWereInserted(parent, indices);
        }
  }

  public void nodesWereRemoved(DocumentNode parent, int indices[], Object children[])
  {
        try{
          if(((EnovigatorNode)parent).getNode().Name.equals(EnoviaLanguage.DocumentDirectorRB.getString("catalogNodeTag"))
             || ((EnovigatorNode)parent).getNode().Name.equals(EnoviaLanguage.DocumentDirectorRB.getString("stdPartsNodeTag"))
             || ((EnovigatorNode)parent).getNode().Name.equals(EnoviaLanguage.DocumentDirectorRB.getString("folderNodeTag"))){
              String uuid = null;
              // Walks the children array rather than indices, because the removed nodes are no
              // longer at those positions under parent.
              for(int i=0;i<children.length;i++){
                    XNode node = ((DocumentNode)children[i]).getXNode();
                    if(node!=null && node.Nodes!=null && node.Nodes.length != 0){
                        if(node.Nodes.length == 1)
                            uuid = encodeUUID(node.Nodes[0].UUID);
                        else
                            uuid = encodeUUID(node.Nodes[1].UUID); //UUID of pointed object
                        // If another remaining child still shares that UUID, the entry is
                        // repointed to it, since the table holds one entry per key.
                        XNode other = findSharedNode(parent, uuid, null);
                        if(other == null)
                            uuidTable.remove(uuid);
                        else
                            uuidTable.put(uuid, other);
                    }
              }
          }
         }catch(Exception e){
            e.printStackTrace();
        }finally{
          super.nodesWereRemoved(parent, indices, children);
        }
  }

  public void removeNodeFromParent(DocumentNode node) {
      DocumentNode parent = (DocumentNode)((DefaultMutableTreeNode)node).getParent();
      if (parent==null) {
        return;
      }
      try{
        if(((EnovigatorNode)parent).getNode().Name.equals(EnoviaLanguage.DocumentDirectorRB.getString("catalogNodeTag"))
           || ((EnovigatorNode)parent).getNode().Name.equals(EnoviaLanguage.DocumentDirectorRB.getString("stdPartsNodeTag"))
           || ((EnovigatorNode)parent).getNode().Name.equals(EnoviaLanguage.DocumentDirectorRB.getString("folderNodeTag"))){
            String uuid = null;
            XNode child = node.getXNode();
            if(child!=null && child.Nodes!=null && child.Nodes.length != 0){
                if(child.Nodes.length == 1)
                    uuid = encodeUUID(child.Nodes[0].UUID);
                else
                    uuid = encodeUUID(child.Nodes[1].UUID); //UUID of pointed object
                // The node is still attached here, since the real removal happens in the finally
                // block, so it must be excluded from the sibling search.
                XNode other = findSharedNode(parent, uuid, node);
                if(other == null)
                    uuidTable.remove(uuid);
                else
                    uuidTable.put(uuid, other);
            }
        }
        }catch(Exception e){
        e.printStackTrace();
        }finally{
          // Runs even when the table update throws, so the node always leaves the tree.
          super.removeNodeFromParent(node);//in finally clause in case a exception is thrown
        }
  }

  public void nodesChanged(DocumentNode parent, int[] indices) {
      try{
        if(((EnovigatorNode)parent).getNode().Name.equals(EnoviaLanguage.DocumentDirectorRB.getString("catalogNodeTag"))
           || ((EnovigatorNode)parent).getNode().Name.equals(EnoviaLanguage.DocumentDirectorRB.getString("stdPartsNodeTag"))
           || ((EnovigatorNode)parent).getNode().Name.equals(EnoviaLanguage.DocumentDirectorRB.getString("folderNodeTag"))){
              String uuid = null;
              for(int i = 0; i < indices.length; i++){
                    DocumentNode child = (DocumentNode)((DefaultMutableTreeNode)parent).getChildAt(indices[i]);
                    XNode node = child.getXNode();
                    if(node!=null && node.Nodes!=null && node.Nodes.length != 0){
                        if(node.Nodes.length == 1)
                            uuid = encodeUUID(node.Nodes[0].UUID);
                        else
                            uuid = encodeUUID(node.Nodes[1].UUID); //UUID of pointed object
                        // Only keys already present are refreshed; a changed child whose key is
                        // absent is not added. If two siblings share a key, the changed one
                        // becomes the stored value.
                        if(uuidTable.containsKey(uuid)){
                            uuidTable.remove(uuid);
                            uuidTable.put(uuid, node); //will update xnode (internal state)
                        }
                    }
               }
          }
        }catch(Exception e){
        e.printStackTrace();
        }finally{
      // Listeners get the change event whether or not the table update succeeded.
      super.nodesChanged(parent,indices);
}
   }
  /**
   * Returns the XNode of a child of parent, other than exclude, keyed by uuid, or null.
   */
  private XNode findSharedNode(DocumentNode parent, String uuid, Object exclude){
      DefaultMutableTreeNode p = (DefaultMutableTreeNode)parent;
      // Linear scan over the current children, run once for each removed child.
      for(int i = 0; i < p.getChildCount(); i++){
          Object c = p.getChildAt(i);
          // Identity comparison, so only the exact node being removed is skipped.
          if(c == exclude)
              continue;
          XNode x = ((DocumentNode)c).getXNode();
          // Uses the same index rule as the callers: index 0 for a single element, otherwise index
          // 1.
          if(x!=null && x.Nodes!=null && x.Nodes.length != 0
             && uuid.equals(encodeUUID(x.Nodes[x.Nodes.length == 1 ? 0 : 1].UUID)))
              return x;
      }
      // Null tells the caller that no remaining child shares the key, so the entry is deleted.
      return null;
  }

  private String encodeUUID(byte[] aUUID){
      // Keys are compared as strings, so equal byte arrays always map to the same entry.
      return DocDirUtil.toHexString(aUUID);
   }
}
