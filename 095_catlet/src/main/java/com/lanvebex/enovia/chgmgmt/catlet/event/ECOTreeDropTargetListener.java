/*
 * Decides whether dragged nodes may be dropped on a folder of the ECO tree, and passes accepted
 * drops to a paste command. The constructor loads three lists of allowed types (affected,
 * attachment and effectivity) from ChangeMgmtConstants. canDropOn checks the type of each dragged
 * XNode against the folder type at the drop path, using those lists for three folder kinds and
 * fixed types for the others. handleDrop picks a parent node and sends every XNode to
 * ChangeMgmtPasteCommand.pasteToFolder, with the catlet registered as the command's listener.
 * cleanup releases the catlet and model references.
 */
package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ChangeMgmtConstants;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.command.ChangeMgmtPasteCommand;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.dnd.AbstractTreeDropTargetListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Transferable;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Initiates the paste cut/copied nodes as affected items.
 */
public class ECOTreeDropTargetListener extends AbstractTreeDropTargetListener
{
    
   private Trace ECOTrace = Trace.getInstance("ECOTrace");

   protected ECOCATlet catlet;
   
   protected ECOModel model;
   private String[] allowableAffTypes;
    private String[] allowableAttTypes;
    private String[] allowableEffTypes;

    public ECOTreeDropTargetListener(JTree tree, ECOCATlet catlet)
   {
       super(tree);
       this.catlet = catlet;
       model = catlet.getECOModel();
       // The lists are filled once, here, and are not reloaded later. If a NumEntries value is not
       // an integer, Integer.parseInt throws and construction fails.
       initializeAllowableTypes();
   }

   /**
    * Determines whether the specified transferables can be paste at the specified
    * tree path. 
    * @param transferables the transferables array
    * @param treePath the tree path
    * @return true if the paste operation is allowed
    */
   protected boolean canDropOn (Transferable[] transferables, TreePath treePath)
   {
      
      ECOTrace.println("ECOTreeDropTargetListener::canDropOn");
      // A drop with no target path is refused before the transferables are read.
      if (treePath == null)
      {
         return false;
      }
         
      // get the xnodes representing the transferables
      XNode[] xnodes = getXNodes(transferables);
      if (xnodes == null || xnodes.length == 0)
      {
        ECOTrace.println("- zero xnodes!!  This is unexpected!");
         return false;
      }
      boolean rtn = true;
      
      // check each node for a valid drop opereration
      for (int i = 0; i < xnodes.length; i++)
      {
          // The type tested is that of the last entry in the XNode's Nodes array.
          String type = xnodes[i].Nodes[xnodes[i].Nodes.length-1].Type;
          
          Object selObj = treePath.getLastPathComponent();
          if (selObj == null)
            return false;
          ECOTrace.println("- current node: "+selObj.getClass().getName());
          
          // A drop target that is not an ECOTreeNode accepts no drop.
          if (selObj instanceof ECOTreeNode)
          {
              String selObjType = ((ECOTreeNode)treePath.getLastPathComponent()).getType();
              // Each folder type has its own rule. A folder type not listed below, or a target
              // that is not an ECOTreeNode, refuses the drop.
              if (selObjType.equals("ECO_ATTACH_ROOT"))
              {
                  String attachType = type;
                  // An action is checked against the attachment list as ENOVIA_AFLBaseAction. The
                  // other XNodes' types stay as they are.
                  if(attachType.equals("ENOVIA_AFLAction")){
                      attachType="ENOVIA_AFLBaseAction";    
                  }

                  if(ShouldPasteBeEnabled(attachType,"AttObjType") )
                  {
                      rtn = true;
                      // The attachment-root branch returns for the first XNode, so later XNodes in
                      // the same drop are never checked against that folder.
                      return true;
                  }else
                      return false;

              } else if (selObjType.equals("ECO_AFF_OBJ_ROOT"))
              {
                  String affectedType = type;

                  // Document files are checked as document revisions
                  if(affectedType.equals("ENOVIA_VPMDocFile"))
                  {

                      // A document file passes only if ENOVIA_VPMDocumentRevision is in the
                      // affected list.
                      affectedType="ENOVIA_VPMDocumentRevision";
                  }
                  rtn = ShouldPasteBeEnabled(affectedType,"AffObjType");
              } else if (selObjType.equals("ECO_DELIV_ROOT"))
              {

                  if (type.equals("ENOVIA_AFLAction"))
                  {
                      rtn = true;
                  }else {
                      return false;
                  }

             } else if (selObjType.equals("ECO_TREE_ROOT"))
             {

                 if (type.equals("ENOVIA_ECO"))
                 {
                     rtn = true;
                 } else
                 {
                     return false;
                 }

             } else if (selObjType.equals("ECO_RESP_ROOT"))
             {
                 // The responsibility folder accepts no drops of any type.
                 return false;
             } else if (selObjType.equals("ECO_EFF_ROOT"))
             {
                  String affectedType = type;

                  rtn = ShouldPasteBeEnabled (affectedType,"EffObjType");
              } else if (selObjType.equals("ECO_RELATEDEC_ROOT"))
              {
                  if(type.equals("ENOVIA_ECO"))
                  {
                      rtn = true;
                  }else
                      return false;
              }else {
                  return false;
              }
          }
          else
              return false;
          // The loop stops at the first XNode that fails. The drop is allowed only when every
          // XNode passes its folder's rule.
          if (!rtn) return rtn;
      }
      return rtn;
   }
   
   /**
    * Initializes the allowable Types that can be added as Affected Objects.
    */
       private void initializeAllowableTypes()
   {
        // Each list has a count under "<list>.NumEntries" and entries keyed "<list>.0" up to
        // "<list>.(count-1)". For example, a count of 3 reads AffObjType.0, AffObjType.1 and
        // AffObjType.2.
        int typeCnt = Integer.parseInt(ChangeMgmtConstants.getString("AffObjType.NumEntries"));
        allowableAffTypes = new String[typeCnt];
        for (int i = 0; i < typeCnt; i++)
        {
            allowableAffTypes[i] = ChangeMgmtConstants.getString("AffObjType."+i);
        }

        typeCnt = Integer.parseInt(ChangeMgmtConstants.getString("AttObjType.NumEntries"));
        allowableAttTypes = new String[typeCnt];
        for (int i = 0; i < typeCnt; i++)
        {
            allowableAttTypes[i] = ChangeMgmtConstants.getString("AttObjType."+i);
        }
        typeCnt = Integer.parseInt(ChangeMgmtConstants.getString("EffObjType.NumEntries"));
        allowableEffTypes = new String[typeCnt];
        for (int i = 0; i < typeCnt; i++)
        {
            allowableEffTypes[i] = ChangeMgmtConstants.getString("EffObjType."+i);
        }
        
   }
       
       /**
        * TypeList picks which array to search, and the match is exact and case-sensitive. A
        * TypeList other than the three known names finds nothing and returns false. An empty list
        * also returns false.
        */
       private boolean ShouldPasteBeEnabled (String Type,String TypeList){
           
            boolean found = false;
          
            if(TypeList.equals("AffObjType")){
                for (int i = 0; i < allowableAffTypes.length; i++)
                {
                   if (Type.equals(allowableAffTypes[i]))
                   {
                       found = true;
                      break;
                   }
                }
            }
            if(TypeList.equals("AttObjType")){
                for (int i = 0; i < allowableAttTypes.length; i++)
                {
                    if (Type.equals(allowableAttTypes[i]))
                   {
                       found = true;
                      break;
                   }
                }
            }
            if(TypeList.equals("EffObjType")){
                for (int i = 0; i < allowableEffTypes.length; i++)
                {
                    if (Type.equals(allowableEffTypes[i]))
                   {
                       return true;
                   }
                }
            }
          return found;
     }

   /**
    * Paste transferables into the tree.
    * @param transferables the transferables to drop
    * @param treePath the tree path to receive the elements on the parent.
    * @return true if success
    */
   protected boolean handleDrop (Transferable[] transferables, TreePath treePath)
   {
      ECOTrace.println("ECOTreeDropTargetListener::handleDrop");
      if (treePath == null)
      {
         return false;
      }
      // get the xnodes in the transferables
      XNode[] xnodes = getXNodes(transferables);
      if (xnodes == null || xnodes.length == 0)
      {
         return false;
      }

   
      ECOTreeNode selectedECOTreeNode = null;
      // The cast throws ClassCastException if the drop target is not an ECOTreeNode.
      selectedECOTreeNode=(ECOTreeNode)treePath.getLastPathComponent();
      ECOTreeNode folder=null;
      // A drop on ECO_TREE_ROOT uses the root itself as the parent. Any other target uses the node
      // above it on the path.
      if(((EnovigatorNode)selectedECOTreeNode).getType().equals("ECO_TREE_ROOT")){
          folder = selectedECOTreeNode;
      }else{
          folder = (ECOTreeNode)treePath.getParentPath().getLastPathComponent();
      }
      if (folder == null){
         return false;
      }

      // now make the transition to the model appropriate for the paste. Assume it is ok!
      if (folder instanceof ECOTreeNode)
      {
          // The drop target goes in as doDropOnECO's folder argument, and the parent chosen above
          // goes in as ecoObject.
          doDropOnECO (selectedECOTreeNode,xnodes,folder);
      }
      
      // True is returned once a parent is found, whatever the paste command then does.
      return true;
   }

   /**
    * Paste items into an affected items folder.
    * @param folder the node the items were dropped on
    * @param xnodes the nodes to paste 
    * @param ecoObject the parent node of the drop target
    */
   private void doDropOnECO (ECOTreeNode folder, XNode[] xnodes,ECOTreeNode ecoObject)
   {
      ECOTrace.println("ECOTreeDropTargetListener::doDropOnECO");
      // One command serves all XNodes of the drop. The catlet is added as a listener before the
      // first paste, so it receives the command's events.
      ChangeMgmtPasteCommand changeMgmtPasteCmd = new ChangeMgmtPasteCommand();
      changeMgmtPasteCmd.addChangeMgmtCommandEventListener(catlet);
      for(int i = 0; i < xnodes.length; i++){
         
          
          // XNodes are pasted one at a time, in array order, all to the same target and parent.
          changeMgmtPasteCmd.pasteToFolder(folder, xnodes[i],catlet,ecoObject);

      }
    
   }

   /**
    * Only the catlet and model references are cleared. The allowed-type arrays stay loaded.
    */
   public void cleanup(){
      catlet = null;
      model = null;
   }

}
