/*
 * Decides whether dragged work item nodes may be dropped on a folder of the work item tree, and
 * performs the drop. The constructor reads three lists of allowed types from WIConstants.
 * canDropOn checks every dragged XNode against the target folder, mapping a few types to the names
 * those lists use, and handleDrop passes each XNode to a WIPasteCommand together with the target
 * and its parent. cleanup drops the references to the CATlet and the model.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.command.WIPasteCommand;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.vpm.base.dnd.AbstractTreeDropTargetListener;

import java.awt.datatransfer.Transferable;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * An implementation of <code>DropTargetListener</code> for handling drops on a tree.
 */
public class WITreeDropTargetListener extends AbstractTreeDropTargetListener {

    private Trace WITrace = Trace.getInstance("ActionTrace");
    protected WICATlet catlet;
    protected WIModel model;
    private String[] allowableAffTypes;
    private String[] allowableAttTypes;
    private String[] allowableAssTypes;

    public WITreeDropTargetListener(JTree atree, WICATlet pcatlet) {
        super(atree);

        catlet = pcatlet;
        model  = catlet.getWIModel();
        initializeAllowableTypes();
    }

    /**
     * Every XNode must be accepted, and the first rejection returns false. The type tested is that
     * of the last node in each XNode.
     */
    protected boolean canDropOn(Transferable[] trs, TreePath tPath) {
        WITrace.println("WITreeDropTargetListener::canDropOn");
        if (tPath == null) return false;

        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] xnodes = getXNodes(trs);
        if (xnodes == null || xnodes.length == 0){
            WITrace.println("- zero xnodes!!  This is unexpected!");
            return false;
        }

        boolean status = true;

        for (int i = 0; i < xnodes.length; i++) {
            String xNodeType = xnodes[i].Nodes[xnodes[i].Nodes.length-1].Type;
            
            Object lastPathElement = tPath.getLastPathComponent();

            if(lastPathElement == null){
                return false;
            }

            WITrace.println("- current node: " + lastPathElement.getClass().getName());
            if(lastPathElement instanceof WITreeNode){

                String targetFolderType  = ((WITreeNode) tPath.getLastPathComponent()).getType();

                // Example: an ENOVIA_VPMDocFile dropped on WI_AFF_OBJ_ROOT is looked up as
                // ENOVIA_VPMDocumentRevision in the AffObjType list, and an action dropped on
                // WI_ATTACH_ROOT as ENOVIA_AFLBaseAction in the AttObjType list. Link and tree
                // roots take actions only and consult no list.
                if(targetFolderType.equals("WI_ATTACH_ROOT")){
                    if(xNodeType.equals("ENOVIA_AFLAction")) xNodeType ="ENOVIA_AFLBaseAction";
                    status = ShouldPasteBeEnabled(xNodeType,"AttObjType");
                }else if(targetFolderType.equals("WI_AFF_OBJ_ROOT")){
                    if(xNodeType.equals("ENOVIA_VPMDocFile"))xNodeType ="ENOVIA_VPMDocumentRevision";
                    status = ShouldPasteBeEnabled(xNodeType,"AffObjType");
                }else if(targetFolderType.equals("WI_LINK_ROOT")){
                    if(!xNodeType.equals("ENOVIA_AFLAction")) return false;
                }else if(targetFolderType.equals("WI_TREE_ROOT")){
                    if(!xNodeType.equals("ENOVIA_AFLAction")) return false;
                }else if(targetFolderType.equals("WI_ASSO_PROD_ROOT")){
                    status = ShouldPasteBeEnabled(xNodeType,"AssObjType");
                }else{//any other node accepts no drop
                    return false;
                }
            }else{
                return false;
            }
            if(!status){
                return false;
            }
        }
        return true;
    }

    /**
     * Each list is read as KEY.NumEntries followed by KEY.0 to KEY.(n-1), so an
     * AffObjType.NumEntries of 3 reads AffObjType.0, .1 and .2. A count that is not a number is
     * not caught here, so its NumberFormatException leaves the constructor.
     */
    private void initializeAllowableTypes() {

        int num_AffObj_cfgs= Integer.parseInt(WIConstants.getString("AffObjType.NumEntries"));
        allowableAffTypes = new String[num_AffObj_cfgs];

        for (int i = 0; i < num_AffObj_cfgs; i++) {
            allowableAffTypes[i] =
                WIConstants.getString("AffObjType." + i);
        }
       
        int num_AttObj_cfgs= Integer.parseInt(WIConstants.getString("AttObjType.NumEntries"));
        allowableAttTypes = new String[num_AttObj_cfgs];

        for (int i = 0; i < num_AttObj_cfgs; i++) {
            allowableAttTypes[i] =
                WIConstants.getString("AttObjType." + i);
        }
        
        int num_AssObj_cfgs= Integer.parseInt(WIConstants.getString("AssObjType.NumEntries"));
        allowableAssTypes = new String[num_AssObj_cfgs];
 
        for (int i = 0; i < num_AssObj_cfgs; i++) {
            allowableAssTypes[i] =
                WIConstants.getString("AssObjType." + i);
        }
    }

    /**
     * The category string picks which list is searched; an unknown category, or a type absent from
     * the list, gives false.
     */
    private boolean ShouldPasteBeEnabled(String type,String targetFolderType) {
        boolean enable = false;
        

        if(targetFolderType.equals("AffObjType")){
            for (int i = 0; i < allowableAffTypes.length; i++) {
                if (type.equals(allowableAffTypes[i])){
                    enable = true;
                    break;
                }
            }
        }

        if(targetFolderType.equals("AttObjType")){
            for (int i = 0; i < allowableAttTypes.length; i++) {
                if (type.equals(allowableAttTypes[i])){
                    enable = true;
                    break;
                }
            }
        }
        if(targetFolderType.equals("AssObjType")){
            for (int i = 0; i < allowableAssTypes.length; i++) {
                if (type.equals(allowableAssTypes[i])){
                    enable = true;
                    break;
                }
            }
        }
        return enable;
    }



    /**
     * Returns true once the drop has been passed on, with no result taken from the paste itself.
     */
    protected boolean handleDrop(Transferable[] trs, TreePath tPath) {
        WITrace.println("WITreeDropTargetListener::handleDrop");
        if (tPath == null) return false;
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] xnodes = getXNodes(trs);
        if (xnodes == null || xnodes.length == 0) return false;

        WITreeNode target = (WITreeNode) tPath.getLastPathComponent();
        WITreeNode targetparent = null;
        // A WI_TREE_ROOT target serves as its own parent; any other target uses the node one level
        // up in the drop path.
        if(((com.lanvebex.enovia.enovigator.object.EnovigatorNode)target).getType().equals("WI_TREE_ROOT")){
            targetparent=target;
        }else{
            targetparent = (WITreeNode) (tPath.getParentPath()).getLastPathComponent();
        }

        if(targetparent==null){
          return false;
        }
        if (targetparent instanceof WITreeNode) {
            doDropOnWI(target, xnodes, targetparent);
            }
        return true;
    }
    
    /**
     * One command serves all XNodes, with the CATlet registered to receive its events, and the
     * nodes are pasted in array order.
     */
    private void doDropOnWI(WITreeNode target, com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] xnodes, WITreeNode targetparent) {
        WITrace.println("WITreeDropTargetListener::doDropOnWI");
        WIPasteCommand pastecmd = new WIPasteCommand();
        pastecmd.addWICommandEventListener(catlet);

        for(int i=0; i<xnodes.length;i++){
            pastecmd.pasteToFolder(target, xnodes[i], catlet,targetparent);
        }
    }

    /**
     * Drops handled after this would pass a null CATlet to the paste command.
     */
    public void cleanup() {
        catlet    = null;
        model     = null;
    }
}
