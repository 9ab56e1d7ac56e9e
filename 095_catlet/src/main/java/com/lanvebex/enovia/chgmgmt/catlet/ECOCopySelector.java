/*
 * Builds and drives a two-tree copy dialog in which the user copies change-management sub-objects
 * from a left tree (cp.tree1, under root) into category folders of a right tree (cp.tree2, under
 * rootNode). The constructor reads the category list from ChangeMgmtConstants and the
 * ChangeManagementRB bundle into three parallel arrays, adds one folder per category on each side,
 * auto-copies categories whose node type is in enforceTypeList, and then calls showCopySelector.
 * The add, remove, expansion and selection callbacks edit the right tree through its
 * DefaultTreeModel. Two hashtables, keyed by left-hand node, record which attachments and affected
 * objects were already copied. On OK, processtheInfo flattens the right tree into nodeseq, whose
 * first element is the right root.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.cw_infra.EditCopySelector;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Index i means the same category in listOfNames, listOfSubobjects, listOfNodes and rightroot, and
 * every loop over NumSubObjects relies on that alignment.
 */
public class ECOCopySelector extends EditCopySelector implements ActionListener,TreeSelectionListener
{

    /**
     * Only its doExpand is used here, to load a node's children before they are counted, copied or
     * announced.
     */
    private ECOTreeSubModel smodel = null;
    private ECOCATlet masterCATlet = null;
    /**
     * Right-hand root as returned by prepareRightNode; valuechangedModification builds paths from
     * it, and processtheInfo puts it first in the result.
     */
    private ECOTreeNode TheNewNode;
    private ECOTreeNode ThewiNode = null;
    private DefaultMutableTreeNode firstNode;
    private DefaultMutableTreeNode secondNode = null;
    /**
     * Right-hand category folders in category order, all direct children of TheNewNode; duplicate
     * checks and subtype-folder lookups search under these.
     */
    private ECOTreeNode[] rightroot = null;
    private EventListenerList listenerList = null;
    /**
     * Keys are compared against listOfNodes entries with containsKey only; values are never read.
     */
    private Hashtable enforceTypeList = null;
    private Trace ECOTrace;
    /**
     * Stays null until okModification runs, and so stays null when the dialog is closed through
     * cancelModification.
     */
    public Vector nodeseq = null;
    private Vector _listeners = null;
    /**
     * Count of configured entries, lowered by one for each extracted root type when
     * hasChildrenRootNodes is true; it sizes every per-category array.
     */
    private int NumSubObjects = 0;
    private String[] listOfNames = null;
    private String[] listOfSubobjects = null;
    private String[] listOfNodes = null;
    /**
     * Configured index of the extracted action root type, or -1 when it was not found or
     * extraction was not requested.
     */
    private int saveActionIndex = -1;
    private int saveAffectedObjectIndex = -1;
    /**
     * Maps each left-hand attachment node to the node created for it on the right; getKey searches
     * the values to find the key again when the right-hand node is removed.
     */
    private Hashtable addedattachments = new Hashtable();
    /**
     * Same scheme as addedattachments, for affected objects, their subtypes and affected products.
     */
    private Hashtable addedAffectedObjects = new Hashtable();

    /**
     * Delegates with an empty enforced-type table and no extraction, so no category is auto-copied
     * and add/remove buttons follow the selection only.
     */
    public ECOCopySelector(String s,ECOCATlet catlet,ECOTreeNode root,
                           ECOTreeNode rootNode,ECOTreeSubModel cmodel)
    {
        this(catlet,root,rootNode,cmodel,new Hashtable(),false);
    }

    /**
     * Behaves exactly like the constructor without a frame.
     */
    public ECOCopySelector(Frame frame,String s,ECOCATlet catlet,ECOTreeNode root,
                           ECOTreeNode rootNode,ECOTreeSubModel cmodel)
    {
        this(catlet,root,rootNode,cmodel,new Hashtable(),false);
    }

    /**
     * With hasChildrenRootNodes false, every configured entry gets its own category folder.
     */
    public ECOCopySelector(ECOCATlet catlet,ECOTreeNode root,
                           ECOTreeNode rootNode,ECOTreeSubModel cmodel, Hashtable enforceTypeList)
    {
        this(catlet,root,rootNode, cmodel,enforceTypeList,false);
    }

    public ECOCopySelector(ECOCATlet catlet,ECOTreeNode root,
                           ECOTreeNode rootNode,ECOTreeSubModel cmodel, Hashtable enforceTypeList, boolean hasChildrenRootNodes)
    {

        // The trace is set up first because prepareLeftNode and prepareRightNode, called below,
        // log through it.
        ECOTrace = Trace.getInstance("ECOTrace");
        ECOTrace.println("+++++ ECOCopySelector: constructor +++++", 5);
        listenerList = new EventListenerList();
        masterCATlet = catlet;
        smodel = cmodel;
        this.enforceTypeList = enforceTypeList;

        //figure out how many subobject node types we have...
        //check if we need to extract out the ECO_DELIV_ROOT and ECO_AFF_OBJ_ROOT nodes
        NumSubObjects = (Integer.parseInt(ChangeMgmtConstants.getString("Subobjects.NumEntries")));
        // Scans every configured entry and records the index of each of the two root types,
        // dropping one from the count for each; for example 6 entries with the roots at 1 and 4
        // give NumSubObjects 4.
        if (hasChildrenRootNodes) {
            String tester = "";
            // n is captured before the loop, so the decrements inside do not shorten the scan.
            for (int j=0, n=NumSubObjects; j<n; j++) {
                tester = ChangeMgmtConstants.getString("Subobjects." + j);

                if (tester.equals("ECO_DELIV_ROOT")) {
                    saveActionIndex = j;
                    NumSubObjects --;
                }
                if (tester.equals("ECO_AFF_OBJ_ROOT")) {
                    saveAffectedObjectIndex = j;
                    NumSubObjects --;
                }
            }
        }
        //
        //  If hasChildrenRootNodes is true, the extracted node types are skipped and
        //  the entries behind them are shifted down in the lists.
        //
        listOfNames = new String[NumSubObjects];
        listOfSubobjects = new String[NumSubObjects];
        listOfNodes = new String[NumSubObjects];
        int offsetNodeTypes = 0;
        // Adds back the extracted entries so the following loop walks every configured index, e.g.
        // 4 + 2 = 6 in the example above.
        if ((saveActionIndex > -1) && (saveAffectedObjectIndex > -1)) offsetNodeTypes = NumSubObjects + 2;
        else if ((saveActionIndex > -1) || (saveAffectedObjectIndex > -1)) offsetNodeTypes = NumSubObjects + 1;
        else offsetNodeTypes = NumSubObjects + 0;

        // Maps configured index j to array slot: below both extracted indices to j, between them
        // to j - 1, above both to j - 2, and an extracted index itself matches no branch. With
        // roots at 1 and 4, indices 0, 2, 3, 5 land in slots 0, 1, 2, 3. When hasChildrenRootNodes
        // is false the first branch copies j to slot j.
        for (int j=0; j<offsetNodeTypes; j++) {
            if (((j < saveActionIndex) && (j < saveAffectedObjectIndex) && (offsetNodeTypes == NumSubObjects + 2)) ||
                !hasChildrenRootNodes) {
                listOfNames [j] = EnoviaLanguage.ChangeManagementRB.getString("title." + j);
                listOfSubobjects [j] = ChangeMgmtConstants.getString("Subobjects." + j);
                listOfNodes [j] = ChangeMgmtConstants.getString("Node." + j);
            }
            else if (((j < saveActionIndex) && (offsetNodeTypes == NumSubObjects + 1)) ||
                     ((j < saveAffectedObjectIndex) && (offsetNodeTypes == NumSubObjects + 1))) {
                listOfNames [j] = EnoviaLanguage.ChangeManagementRB.getString("title." + j);
                listOfSubobjects [j] = ChangeMgmtConstants.getString("Subobjects." + j);
                listOfNodes [j] = ChangeMgmtConstants.getString("Node." + j);
            }
            else if (((j > saveActionIndex) && (j > saveAffectedObjectIndex) && (offsetNodeTypes == NumSubObjects + 2))) {
                listOfNames [j - 2] = EnoviaLanguage.ChangeManagementRB.getString("title." + j);
                listOfSubobjects [j - 2] = ChangeMgmtConstants.getString("Subobjects." + j);
                listOfNodes [j - 2] = ChangeMgmtConstants.getString("Node." + j);
            }
            else if (((j > saveActionIndex) || (j > saveAffectedObjectIndex)) && (offsetNodeTypes > NumSubObjects) &&
                     (j != saveActionIndex) && (j != saveAffectedObjectIndex)) {
                listOfNames [j - 1] = EnoviaLanguage.ChangeManagementRB.getString("title." + j);
                listOfSubobjects [j - 1] = ChangeMgmtConstants.getString("Subobjects." + j);
                listOfNodes [j - 1] = ChangeMgmtConstants.getString("Node." + j);
            }
        }

        // Must follow the list filling, since both prepare methods read listOfSubobjects and
        // listOfNames for each category.
        ThewiNode = prepareLeftNode(root);
        // Also fills rightroot, which the enforced-copy loop just below indexes.
        TheNewNode = prepareRightNode(rootNode);

        ECOTreeNode ewiroot = ThewiNode;
        ECOTreeNode newroot = TheNewNode;

        // enforced types are copied to the right side automatically
        for (int i=0; i<NumSubObjects; i++)
        {
            ECOTrace.println("+++++ ECOCopySelector: checking enforceTypeList +++++", 5);
            // For each enforced category, the current children of the left category are cloned
            // into the matching right folder before the dialog is shown.
            if (this.enforceTypeList.containsKey(listOfNodes[i])) {
                // The left category root is looked up on the original root by the category's
                // sub-object type.
                ECOTreeNode eorigobjroot = root.getProperRoot(listOfSubobjects[i]);
                ECOTreeNode erightroot = rightroot[i];
                // If either root is null, that category is skipped with only a console message.
                if (eorigobjroot != null && erightroot != null)
                    copyObjects(eorigobjroot, erightroot);
                else
                    System.out.println("ECOCopySelector:  Automatic copy of subObjects can't be completed - one of the roots is null");
            }
        }

        // Called last, so the trees handed over already contain the category folders and the
        // enforced copies.
        super.showCopySelector(null, getTitle(), ewiroot, newroot);
    }


    /**
     * Adds one folder per category under treeRoot, named from listOfNames and marked unpopulated,
     * and returns the same treeRoot. Each folder gets a "NULL" placeholder child so it shows as
     * expandable; treeExpansionModification replaces it with real children on first expansion.
     */
    public ECOTreeNode prepareLeftNode(ECOTreeNode treeRoot)
    {
        ECOTrace.println("+++++ ECOCopySelector: prepareLeftNode +++++", 5);

        ECOTreeNode anode[] = new ECOTreeNode[NumSubObjects];

        for(int i = 0; i < NumSubObjects; i++)
        {
            anode[i] = new ECOTreeNode(listOfSubobjects[i]);

            ((EnovigatorNode) anode[i]).getNode().Name = listOfNames[i];
            // treeExpansionModification reads this flag to decide whether to strip the placeholder
            // and announce the inserted children.
            anode[i].setPopulated(false);
            // placeholder child, removed on first expansion
            ((DefaultMutableTreeNode) anode[i]).add(new ECOTreeNode("NULL"));
			((DefaultMutableTreeNode) treeRoot).add(anode[i]);
        }

        return treeRoot;
    }

    /**
     * Adds one empty folder per category under targetRoot and keeps them in rightroot in category
     * order; the folders get no placeholder because they are filled only by copying.
     */
    public ECOTreeNode prepareRightNode(ECOTreeNode targetRoot)
    {
        ECOTrace.println("+++++ ECOCopySelector: prepareRightNode +++++", 5);
        // A new array replaces any earlier one, so a second call would detach rightroot from
        // folders already in the tree.
        rightroot = new ECOTreeNode[NumSubObjects];
        for(int i = 0; i < NumSubObjects; i++)
        {
            rightroot[i] = new ECOTreeNode(listOfSubobjects[i]);
            ((EnovigatorNode) rightroot[i]).getNode().Name = listOfNames[i];
			((DefaultMutableTreeNode) targetRoot).add(rightroot[i]);
        }

        return targetRoot;
    }

    public String getTitle() {
        ECOTrace.println("+++++ ECOCopySelector: getTitle() +++++", 5);
        return EnoviaLanguage.ChangeManagementRB.getString("CopySelectorTitle");
    }

    public void okModification()
    {
        ECOTrace.println("+++++ ECOCopySelector: okModification() +++++", 5);
        // The right tree is collected before the dialog is disposed, and nodeseq holds the result
        // afterwards.
        nodeseq = processtheInfo();
		((Dialog)super.cp).dispose();
    }


    public void cancelModification()
    {
        // Closes the dialog without collecting anything, leaving nodeseq as it was.
        ECOTrace.println("+++++ ECOCopySelector: cancelModification() +++++", 5);
        ((Dialog)super.cp).dispose();
    }


    /**
     * Installs a separate ECOTreeCellRenderer instance on each of the two trees.
     */
    public void getApplicationRenderer ()
    {
		super.cp.tree1.setCellRenderer(
			new ECOTreeCellRenderer());
		super.cp.tree2.setCellRenderer(
			new ECOTreeCellRenderer());
    }



    // 'add' button listener
    public void addModification ()
    {
        // Copies the single node selected in cp.tree1 into the category folder selected in
        // cp.tree2. A new node of the category's node type receives the source's attributes, name,
        // UUID and derived type, is checked against what is already on the right through
        // checkifexists, and only if not present is inserted through the model so cp.tree2
        // repaints.
        ECOTrace.println("+++++ ECOCopySelector: addModification() +++++", 5);
        TreePath nodeFromCurrent = super.cp.tree1.getSelectionPath ();
        TreePath addToPath       = super.cp.tree2.getSelectionPath ();
        // Both trees need a selection; otherwise only a trace line is written and nothing changes.
        if ((nodeFromCurrent == null) || (addToPath == null)) {
        ECOTrace.println("copyPath is NULL and/or pastePath is NULL");
        }
        else {
            ECOTreeNode copyNode = (ECOTreeNode) nodeFromCurrent.getLastPathComponent ();
            ECOTreeNode pasteNode = (ECOTreeNode) addToPath.getLastPathComponent ();
            // Finds the category whose node type equals the left selection and then requires the
            // right selection to be that category's folder; with a folder of another category
            // selected on the right, nothing is copied.
            for(int i = 0; i < NumSubObjects; i++)
            {
                if (((EnovigatorNode)copyNode).getType().equals(listOfNodes[i])) {
                    // Built fresh for each match and filled below; it is only inserted if
                    // checkifexists reports the source as not yet copied.
                    ECOTreeNode copyLclNode = new ECOTreeNode(listOfNodes[i]);
                    if(((EnovigatorNode)pasteNode).getType().equals(listOfSubobjects[i]))
                    {
                        Node lnode = ((EnovigatorNode)copyNode).getNode();
                        // Link nodes whose derived type passes the check below are inspected for a
                        // parent-action relation.
                        if (((EnovigatorNode)copyNode).getType().equals("ENOVIA_AFLLink"))
                        {
                            System.out.println("IS REL");
                            String reltype = ((EnovigatorNode)copyNode).getNode().DerivedType;
                            System.out.println("relectype is " + reltype);
                            // reltype must be non-null; startsWith with offset 7 compares from the
                            // eighth character on.
                            if (reltype != null && reltype.startsWith("V506eco_link", 7))
                            {
                                System.out.println("Found Hier");
                                String paction = ((EnovigatorNode)copyNode).getValue("Parent Action");
                                String cname = ((EnovigatorNode)copyNode).getNode().Name;
                                // Expects the node name to contain "|": the text before the last
                                // "|", trimmed, is compared with the Parent Action value; e.g.
                                // name "A1 | L2" gives "A1".
                                String pname = cname.substring(0,cname.lastIndexOf("|"));
                                // A link whose parent action matches its own name prefix is
                                // flagged on the source node, so the flag travels when the source
                                // node is cloned further down.
                                if ((paction != null) && (paction.equals(pname.trim())))
                                {
                                    System.out.println("Found parentact");
                                    copyNode.addNewAttribute("C_RelParent", "Y");
                                }
                            }
                        }
                        // Each attribute of the source Node is copied onto copyLclNode by name; a
                        // Node with a null AttributeList contributes none.
                        if ( lnode.AttributeList != null )
                        {
                            for ( int j = 0; j < lnode.AttributeList.length; j++ )
                            {
                                String attr_name = lnode.AttributeList[j].Name;

                                copyLclNode.addNewAttribute( attr_name, ((EnovigatorNode)copyNode).getStringValue( attr_name ));
                                System.out.println("    ATTR(" + j + ") - Name [" + attr_name + "]" + "Copying Value " + ((EnovigatorNode)copyNode).getStringValue( attr_name ));
                                if ((((EnovigatorNode)copyNode).getType().equals("ENOVIA_CMEFFECTIVITY")) &&
                                    attr_name.equals("X_apv_uuid"))
                                {
                                    // Copy X_apv_uuid attribute instead of node binary UUID to the target node
                                    ((EnovigatorNode)copyLclNode).setUUID(((EnovigatorNode)copyNode).getOctetSeqValue("X_apv_uuid"));
                                    System.out.println("ZED - setUUID of copyNode with OctetSeqValue of attribute X_apv_uuid");
                                }
                                copyLclNode.addNewAttribute( attr_name, ((EnovigatorNode)copyNode).getValue( attr_name ));
                            }
                        }
                        ECOTreeNode anode = null;
                        boolean exists;
                        // Affected objects go under a right-hand subtype folder named after the
                        // left node's parent, so the right tree mirrors the left grouping.
                        if (((EnovigatorNode)copyNode).getType().equals("ENOVIA_CMAFFECTED_OBJECT"))
                        {
                            ECOTreeNode pnode = (ECOTreeNode)((DefaultMutableTreeNode)copyNode).getParent();
                            // The subtype folder is searched by name among the children of
                            // rightroot[i]; if missing, a clone of the left parent is inserted
                            // under pasteNode.
                            anode = getAffObjSubTypeRootinPastetree(rightroot[i],((EnovigatorNode)pnode).getName());
                            if(anode == null)
                            {
                                anode = pnode.cloneNode();
                                ((DefaultTreeModel)super.cp.tree2.getModel()).insertNodeInto(anode,pasteNode,((DefaultMutableTreeNode)pasteNode).getChildCount ());
                            }
                            //check if this node is already present in the right side of its parent object type
                            exists = checkifexists(anode,copyNode,copyLclNode);
                        } else {
                            // Other types are checked against the direct children of the category
                            // folder; attachments are instead checked against addedattachments
                            // inside checkifexists.
                            exists = checkifexists(rightroot[i],copyNode,copyLclNode);
                        }
                        // UUID source depends on type: actions keep their own UUID, effectivities
                        // keep the one set from X_apv_uuid above, and all others take the source's
                        // getRef value.
                        if (!exists) {
                            copyLclNode.setName(((EnovigatorNode)copyNode).getName());
                            if (((EnovigatorNode)copyNode).getType().equals("ENOVIA_AFLAction")) {
                                copyLclNode.setUUID(((EnovigatorNode)copyNode).getUUID());
                            } else if (((EnovigatorNode)copyNode).getType().equals("ENOVIA_CMEFFECTIVITY")) {
                                System.out.println("Skip resetting UUID of CMEFFECTIVITY to .Ref");
                            } else {
                                copyLclNode.setUUID(((EnovigatorNode)copyNode).getRef());
                            }

                            copyLclNode.setDerivedType(((EnovigatorNode)copyNode).getDerivedType());

                            // A link is inserted as a clone of the original left-hand node and not
                            // as the copy, so the left-hand tree keeps its own node.
                            if (((EnovigatorNode)copyLclNode).getType().equals("ENOVIA_AFLLink"))
                            {
                                // The clone replaces copyLclNode, so for links the attributes and
                                // UUID set above are not used; the C_RelParent flag set on
                                // copyNode earlier travels with the clone.
                                copyLclNode = copyNode.cloneNode();
                            }

                            //then add it to the right position in the tree
                            if (((EnovigatorNode)copyNode).getType().equals("ENOVIA_CMAFFECTED_OBJECT"))
                            {
                               ((DefaultTreeModel)super.cp.tree2.getModel()).insertNodeInto(copyLclNode,anode,
                                                  ((DefaultMutableTreeNode)anode).getChildCount ());
                            } else {
                               ((DefaultTreeModel)super.cp.tree2.getModel()).insertNodeInto(copyLclNode,pasteNode,
                                                  ((DefaultMutableTreeNode)pasteNode).getChildCount ());
                            }
                            // Scrolls cp.tree2 so the newly inserted node is visible.
                            super.cp.tree2.scrollPathToVisible (new TreePath (((DefaultMutableTreeNode)copyLclNode).getPath()));
                        }
                    }
                }
            }
        }
    }



    public void removeModification ()
    {
        // Removes the node selected in cp.tree2 through its model and drops any attachment or
        // affected-object registration for it, so the same left-hand object can be copied again.
        ECOTrace.println("+++++ ECOCopySelector: removeModification() +++++", 5);
        TreePath removeTreePath = super.cp.tree2.getSelectionPath ();
        // Without a selection in cp.tree2 nothing is removed.
        if(removeTreePath == null)
        {
            ECOTrace.println("selectionPath is NULL");
            return;
        }
        else if(removeTreePath == null) System.out.println("selectionPath is NULLLLLLLLLLLLLLLLLLLLLLLLL");
        // Taken before removal so the parent can be reselected afterwards, leaving a selection in
        // cp.tree2.
        TreePath reSelect = removeTreePath.getParentPath();

        ECOTreeNode nodeToRemove = (ECOTreeNode) removeTreePath.getLastPathComponent ();
        // A node is removed when its type is a category node type or a kind of link, and it still
        // has a parent; because removal clears the parent, a node matching on several passes of
        // this loop is removed only once, and category folders and the root never match.
        for (int i = 0; i < NumSubObjects; i++) {
            if( (((EnovigatorNode)nodeToRemove).getType().equals(listOfNodes[i]) ||
                     com.lanvebex.enovia.chgmgmt.catlet.util.Utilities.isaKindofLnk(nodeToRemove)) &&
                ((DefaultMutableTreeNode)nodeToRemove).getParent() != null)
            {
                if(((EnovigatorNode)nodeToRemove).getType().equals("ENOVIA_CMAFFECTED_OBJECT"))
                {
                    ECOTreeNode pNode = (ECOTreeNode)((DefaultMutableTreeNode)nodeToRemove).getParent();
                    ((DefaultTreeModel)super.cp.tree2.getModel()).removeNodeFromParent(nodeToRemove);
                    // A subtype folder left empty by the removal is removed as well, so no bare
                    // grouping folder remains.
                    if (pNode.getChildCount() == 0) {
                       ((DefaultTreeModel)super.cp.tree2.getModel()).removeNodeFromParent(pNode);
                    }
                }
                else
                    ((DefaultTreeModel)super.cp.tree2.getModel()).removeNodeFromParent(nodeToRemove);
                super.cp.tree2.setSelectionPath(reSelect);
            }
            // This bookkeeping runs on every pass of the loop; after the first pass getKey finds
            // no entry, so later passes change nothing.
            if (((EnovigatorNode)nodeToRemove).getType().equals("ENOVIA_AFLAttachement"))
            {
                // The map is keyed by the left-hand node, so the key is found by reverse lookup
                // from the right-hand node being removed.
                ECOTreeNode mnode = getKey(nodeToRemove);
                if (mnode != null)
                    addedattachments.remove(mnode);
            }
            if (((EnovigatorNode)nodeToRemove).getType().equals("ENOVIA_CMAFFECTED_OBJECT") ||
                com.lanvebex.enovia.chgmgmt.catlet.util.Utilities.isaKindofAffSubType(((EnovigatorNode)nodeToRemove).getType()) ||
                ((EnovigatorNode)nodeToRemove).getType().equals("ENOVIA_CMAFF_PROD"))
            {
                ECOTreeNode mnode = getKey(nodeToRemove);
                if (mnode != null)
                    addedAffectedObjects.remove(mnode);
            }
        }
    }


    // finds the original node that was registered for the given copied node
    private ECOTreeNode getKey(ECOTreeNode mnode)
    {
        // Linear reverse lookup comparing values by reference; returns null when no entry maps to
        // mnode, for instance for nodes cloned by copyObjects, which are never registered.
        ECOTrace.println("+++++ ECOCopySelector: getKey() +++++", 5);
        Enumeration items = null;
        if (((EnovigatorNode)mnode).getType().equals("ENOVIA_AFLAttachement"))
            items = addedattachments.keys();
        else
            items = addedAffectedObjects.keys();
        // Attachments are looked up in addedattachments, every other type in addedAffectedObjects.
        while (items.hasMoreElements())
        {
            ECOTreeNode qnode = (ECOTreeNode)items.nextElement();
            if (((EnovigatorNode)mnode).getType().equals("ENOVIA_AFLAttachement"))
            {
                if (mnode == (ECOTreeNode)addedattachments.get(qnode))
                {
                    return qnode;
                }
            }
            else
            {
                if (mnode == (ECOTreeNode)addedAffectedObjects.get(qnode))
                {
                    return qnode;
                }
            }
        }
        return null;
    }



    public void addallModification ()
    {
        // Copies every child of the folder selected in cp.tree1 into the folder of the same
        // category selected in cp.tree2, skipping ones already present. A child that is an
        // affected-object subtype folder is copied item by item, a version root contributes
        // nothing, and any other child is copied as one node.
        ECOTrace.println("+++++ ECOCopySelector: addallModification() +++++", 5);

        TreePath nodeFromCurrent = super.cp.tree1.getSelectionPath ();
        TreePath addToPath       = super.cp.tree2.getSelectionPath ();

        // Did the user select a row from the left & right panes?
        if ((nodeFromCurrent == null) || (addToPath == null)) {
        ECOTrace.println("copyPath is NULL and/or pastePath is NULL");
        }
        else  // user has selected a row in left & right tree panes
        {
            ECOTreeNode copyNode    = (ECOTreeNode) nodeFromCurrent.getLastPathComponent ();
            ECOTreeNode pasteNode   = (ECOTreeNode) addToPath.getLastPathComponent ();
            ECOTreeNode anode = null;
            // Loads the selected node's children so the count below covers an unexpanded folder
            // too.
            smodel.doExpand(copyNode);

            // Acts only when the left selection is the folder of category i, or an affected-object
            // subtype folder, and the right selection is the folder of category i.
            for (int i = 0; i < NumSubObjects; i++)
            {
                // Are the selected rows of the same object category?
                if( (((EnovigatorNode)copyNode).getType().equals(listOfSubobjects[i]) ||
                     ((EnovigatorNode)copyNode).getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT")) &&
                    ((EnovigatorNode)pasteNode).getType().equals(listOfSubobjects[i])) {

                    // Copy all children of the left tree selection that are not yet present on the right
                    int numChildren = ((DefaultMutableTreeNode)copyNode).getChildCount ();
                    // newallNode holds the left sources and copyNewallNode the new nodes, index
                    // for index; the inner loop below runs once per entry of copyNewallNode.
                    for (int j = 0; j < numChildren; j++)
                    {
                        ECOTreeNode childNode   = (ECOTreeNode) ((DefaultMutableTreeNode)copyNode).getChildAt (j); // left tree selected child
                        ECOTreeNode newallNode[] = null;
                        ECOTreeNode copyNewallNode[] = null;
                        int numAffItemChildren;
                        // For a subtype folder, one copy per grandchild is prepared, named like it
                        // and carrying its attributes.
                        if( ((EnovigatorNode)childNode).getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT"))
                        {
                            numAffItemChildren = ((DefaultMutableTreeNode)childNode).getChildCount();
                            newallNode = new ECOTreeNode[numAffItemChildren];
                            copyNewallNode = new ECOTreeNode[numAffItemChildren];
                            for(int k = 0;k < numAffItemChildren;k ++)
                            {
                                copyNewallNode[k] = new ECOTreeNode(listOfNodes[i]);
                                newallNode[k] = (ECOTreeNode)((DefaultMutableTreeNode)childNode).getChildAt (k); // left tree selected grandchild
                                String newallName = ((EnovigatorNode)newallNode[k]).getName();
                                copyNewallNode[k].setName(newallName);
                                Node lnode = ((EnovigatorNode)newallNode[k]).getNode();
                                if ( lnode.AttributeList != null ) {
                                    for ( int ii = 0; ii < lnode.AttributeList.length; ii++ ) {
                                        String attr_name = lnode.AttributeList[ii].Name;
                                        System.out.println("    ATTR(" + ii + ") - Name [" + attr_name + "]" + "Copying Value " +
                                        ((EnovigatorNode)newallNode[k]).getStringValue( attr_name ));
                                        copyNewallNode[k].addNewAttribute( attr_name, ((EnovigatorNode)newallNode[k]).getValue( attr_name ));
                                    }
                                }
                            }
                        } else if(((EnovigatorNode)childNode).getType().equals("ECO_VERSION_ROOT")) {
                           // A zero-length copy array makes the insertion loop below run zero
                           // times, so version roots are never copied.
                           newallNode = new ECOTreeNode[1];
                           copyNewallNode = new ECOTreeNode[0];
                        }
                        else
                        {
                            // Any other child yields exactly one copy carrying its name and
                            // attributes.
                            newallNode = new ECOTreeNode[1];
                            copyNewallNode = new ECOTreeNode[1];
                            copyNewallNode[0] = new ECOTreeNode(listOfNodes[i]);
                            copyNewallNode[0].setName(((EnovigatorNode)childNode).getName());

                        // copy attributes to the new node
                            if (((EnovigatorNode)childNode).getType().equals("ENOVIA_AFLLink"))
                            {
                                String reltype = ((EnovigatorNode)childNode).getNode().DerivedType;
                                System.out.println("relectype is " + reltype);
                                if (reltype != null && reltype.startsWith("V506eco_link", 7))
                                {
                                    String paction = ((EnovigatorNode)childNode).getValue("Parent Action");
                                    String cname = ((EnovigatorNode)childNode).getNode().Name;
                                    // Same rule as in addModification: the name must contain "|",
                                    // and the trimmed prefix before the last one is compared with
                                    // Parent Action.
                                    String pname = cname.substring(0,cname.lastIndexOf("|"));
                                    if ((paction != null) && (paction.equals(pname.trim())))
                                    {
                                        System.out.println("Found parentact");
                                        childNode.addNewAttribute("C_RelParent", "Y");
                                    }
                                }
                            }
                            Node lnode = ((EnovigatorNode)childNode).getNode();
                            if ( lnode.AttributeList != null )
                            {
                                for ( int s = 0; s < lnode.AttributeList.length; s++ )
                                {
                                    String attr_name = lnode.AttributeList[s].Name;
                                    System.out.println("    ATTR(" + s + ") - Name [" + attr_name + "]" + "Copying Value " + ((EnovigatorNode)childNode).getStringValue( attr_name ));
                                    copyNewallNode[0].addNewAttribute( attr_name, ((EnovigatorNode)childNode).getValue( attr_name ));
                                    if ((((EnovigatorNode)childNode).getType().equals("ENOVIA_CMEFFECTIVITY")) &&
                                        attr_name.equals("X_apv_uuid"))
                                    {
                                        // Copy X_apv_uuid attribute instead of node binary UUID to the target node
                                        ((EnovigatorNode)copyNewallNode[0]).setUUID(((EnovigatorNode)childNode).getOctetSeqValue("X_apv_uuid"));
                                        System.out.println("ZED - setUUID of newaffallNode with OctetSeqValue of attribute X_apv_uuid");
                                    }
                                }
                            }
                        }

                        // newallLocalNode is a clone of the left source and serves only as the
                        // source of UUID, reference and derived type; it is not inserted.
                        for(int k = 0;k < copyNewallNode.length;k ++)
                        {
                            ECOTreeNode newallLocalNode = null;
                            if( ((EnovigatorNode)childNode).getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT"))
                               newallLocalNode = newallNode[k].cloneNode();
                            else
                               newallLocalNode = childNode.cloneNode();
                            //check if this node is already present in the right side
                            boolean flagarg;
                            // Picks the right-hand parent and duplicate check: a child subtype
                            // folder or a selected subtype folder maps to the right subtype folder
                            // of the same name under rightroot[i], created under pasteNode if
                            // missing; everything else is checked against rightroot[i].
                            if (((EnovigatorNode)childNode).getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT"))
                            {
                                anode = getAffObjSubTypeRootinPastetree(rightroot[i],((EnovigatorNode)childNode).getName());
                                if(anode == null)
                                {
                                    anode = childNode.cloneNode();
                                    ((DefaultTreeModel)super.cp.tree2.getModel()).insertNodeInto(anode,pasteNode,
                                              ((DefaultMutableTreeNode)pasteNode).getChildCount ());
                                }
                                flagarg = checkifexists(anode,newallNode[k], copyNewallNode[k]);
                            }
                            else if(((EnovigatorNode)copyNode).getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT"))
                            {
                                // Here the left selection itself is a subtype folder, so its
                                // direct children are placed under the matching right-hand subtype
                                // folder.
                                anode = getAffObjSubTypeRootinPastetree(rightroot[i],((EnovigatorNode)copyNode).getName());
                                if(anode == null)
                                {
                                    anode = copyNode.cloneNode();
                                    ((DefaultTreeModel)super.cp.tree2.getModel()).insertNodeInto(anode,pasteNode,
                                              ((DefaultMutableTreeNode)pasteNode).getChildCount ());
                                }
                                flagarg = checkifexists(anode,childNode, copyNewallNode[k]);
                            }
                            else
                            {
                                // checkifexists registers attachments and affected objects as a
                                // side effect, so a false result here is always followed by the
                                // insertion below.
                                flagarg = checkifexists(rightroot[i],childNode, copyNewallNode[k]);
                            }
                            if (!flagarg) {
                                    // Actions keep the source UUID, effectivities keep the one
                                    // taken from X_apv_uuid, and others take the source's
                                    // reference.
                                    if(((EnovigatorNode)childNode).getType().equals("ENOVIA_AFLAction"))
                                    {
                                        ((EnovigatorNode)copyNewallNode[k]).setUUID(((EnovigatorNode)newallLocalNode).getUUID());
                                    }
                                    else if (((EnovigatorNode)newallLocalNode).getType().equals("ENOVIA_CMEFFECTIVITY")) {
                                        System.out.println("Skip resetting UUID of CMEFFECTIVITY to .Ref");
                                    }
                                    else
                                    {
                                        ((EnovigatorNode)copyNewallNode[k]).setUUID(((EnovigatorNode)newallLocalNode).getRef());
                                    }
                                    if (((EnovigatorNode)newallLocalNode).getType().equals("ENOVIA_AFLAction")) {
                                        ((EnovigatorNode)copyNewallNode[k]).setUUID(((EnovigatorNode)newallLocalNode).getUUID());
                                    }
                                    ((EnovigatorNode)copyNewallNode[k]).setDerivedType(((EnovigatorNode)newallLocalNode).getDerivedType());
                                    // Links are inserted as a clone of the left child at index j,
                                    // replacing the prepared copy.
                                    if (com.lanvebex.enovia.chgmgmt.catlet.util.Utilities.isaKindofLnk(copyNewallNode[k]))
                                        copyNewallNode[k] = ((ECOTreeNode)((DefaultMutableTreeNode)copyNode).getChildAt (j)).cloneNode();
                                    // Insertion goes under pasteNode unless a subtype folder was
                                    // involved, in which case it goes under anode found or created
                                    // above.
                                    if (!((EnovigatorNode)childNode).getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT") && !((EnovigatorNode)copyNode).getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT")) {
                                        ((DefaultTreeModel)super.cp.tree2.getModel()).insertNodeInto(copyNewallNode[k],pasteNode,
                                                          ((DefaultMutableTreeNode)pasteNode).getChildCount ());
                                    } else {
                                        ((DefaultTreeModel)super.cp.tree2.getModel()).insertNodeInto(copyNewallNode[k],anode,
                                                          ((DefaultMutableTreeNode)anode).getChildCount ());
                                    }
                                    super.cp.tree2.scrollPathToVisible (new TreePath (((DefaultMutableTreeNode)copyNewallNode[k]).getPath()));
                            }
                        }
                    }

                }
            }

        }
    }


    // returns the child of targetnode with the given name, or null
    private ECOTreeNode getAffObjSubTypeRootinPastetree(ECOTreeNode targetnode, String copyname)
    {
        // Searches only the direct children of targetnode and returns the first whose name equals
        // copyname, or null if none does.
        ECOTreeNode anode = null;
        Enumeration econodes = ((DefaultMutableTreeNode)targetnode).children ();
        while (econodes.hasMoreElements())
        {
            anode = (ECOTreeNode)econodes.nextElement();
            if (((EnovigatorNode)anode).getName().equals(copyname)) return anode;
        }
        return null;
    }


    public void removeallModification ()
    {
        // Empties the category folder selected in cp.tree2, last child first, through its model,
        // then reloads the model and reselects the folder.
        ECOTrace.println("+++++ ECOCopySelector: removeallModification() +++++", 5);

        // Is the user selecting right tree row
        TreePath removeTreePath = super.cp.tree2.getSelectionPath ();
        // Don't allow them to remove any left tree rows
        if(removeTreePath == null) {
           ECOTrace.println("selectionPath is NULL");
        } else {
            ECOTreeNode nodeToRemove = (ECOTreeNode) removeTreePath.getLastPathComponent ();

            for (int j = 0; j < NumSubObjects; j++){
                // Only a selected category folder is emptied; any other selection just leads to
                // the reload and reselect below.
                if(((EnovigatorNode)nodeToRemove).getType().equals(listOfSubobjects[j])) {
                    // Is it a valid row (allow removal of children)
                    int numChildren = ((DefaultMutableTreeNode)nodeToRemove).getChildCount ();
                    ECOTrace.println("No. of children to remove :" + numChildren);
                    // we need to reverse the removal to keep the integer order correct....
                    for (int k = (numChildren - 1); k >= 0; k--) {
                        ECOTrace.println("Removing " + k);
                        // The maps are cleared when the child at index 0, the last one removed, is
                        // an attachment or affected object, and they are cleared whole, not just
                        // for this folder.
                        if(k == 0 && ((ECOTreeNode)((DefaultMutableTreeNode)nodeToRemove).getChildAt (k)).getType().equals("ENOVIA_AFLAttachement"))
                            addedattachments.clear();
                        else if(k == 0 && ((((ECOTreeNode)((DefaultMutableTreeNode)nodeToRemove).getChildAt (k)).getType().equals("ENOVIA_CMAFFECTED_OBJECT")) ||
                        com.lanvebex.enovia.chgmgmt.catlet.util.Utilities.isaKindofAffSubType(((ECOTreeNode)((DefaultMutableTreeNode)nodeToRemove).getChildAt (k)).getType()) ||
                        ((ECOTreeNode)((DefaultMutableTreeNode)nodeToRemove).getChildAt (k)).getType().equals("ENOVIA_CMAFF_PROD")))
                            addedAffectedObjects.clear();
                        else if(((ECOTreeNode)((DefaultMutableTreeNode)nodeToRemove).getChildAt (k)).getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT"))
                        {
                            // A subtype folder's own children are removed first, last to first,
                            // before the folder itself is removed below.
                            addedAffectedObjects.clear();
                            ECOTreeNode affectedRoot = (ECOTreeNode)((DefaultMutableTreeNode)nodeToRemove).getChildAt (k);
                            for (int kk = (affectedRoot.getChildCount()-1); kk >= 0; kk--) {
                                ((DefaultTreeModel)super.cp.tree2.getModel()).removeNodeFromParent ((MutableTreeNode)affectedRoot.getChildAt (kk));
                            }
                        }
                        ((DefaultTreeModel)super.cp.tree2.getModel()).removeNodeFromParent ((MutableTreeNode)((DefaultMutableTreeNode)nodeToRemove).getChildAt (k));
                    }
                }
            }
            ((DefaultTreeModel)super.cp.tree2.getModel()).reload();
            // After reload the folder is reselected so it stays the target for further adds.
            super.cp.tree2.setSelectionPath(removeTreePath);
        }
    }


    public void treeExpansionModification(TreeExpansionEvent event)
    {
        ECOTrace.println("+++++ ECOCopySelector: treeExpansionModification() +++++", 5);

        ECOTreeNode node = (ECOTreeNode) event.getPath().getLastPathComponent ();

        // Read before doExpand runs, so it tells whether this is the folder's first expansion.
        boolean populated = node.isPopulated();

        // If the node already has a child, we'll delete it since it's a place holder
        if (populated == false) {
           // On first expansion the placeholder child from prepareLeftNode is dropped and
           // cp.tree1's model is told about the removal.
           if (((DefaultMutableTreeNode)node).getChildCount() > 0)
           {
               ECOTreeNode chNode = (ECOTreeNode)((DefaultMutableTreeNode)node).getChildAt(0);
               ((DefaultMutableTreeNode)node).removeAllChildren();
               ((DefaultTreeModel)super.cp.tree1.getModel()).nodesWereRemoved(node,
                                   new int[] { 0 }, new ECOTreeNode[] {chNode});
           }
        }

        ((VpmCorbaNode)node).setExpanded(true);
        // Loads the real children into the node.
        smodel.doExpand(node);
        int count = ((DefaultMutableTreeNode)node).getChildCount();
        // Indices 0 to count - 1 announce the whole child list as new, e.g. {0, 1, 2} for three
        // children; this happens only on first expansion.
        int nodeIndices[] = new int[count];
        if (populated == false) {
           if (count > 0)
           {
               for (int i = 0; i < count; i++) {
                   nodeIndices[i] = i;
               }
               ((DefaultTreeModel)super.cp.tree1.getModel()).nodesWereInserted(node, nodeIndices);
           }
        }
    }


    public void treeCollapsedModification(TreeExpansionEvent event)
    {
        ECOTrace.println("+++++ ECOCopySelector: treeCollapsedModification +++++", 5);
        // Only the node's expanded flag is reset; its loaded children stay in place.
        ECOTreeNode enode = (ECOTreeNode) event.getPath().getLastPathComponent ();
        ((EnovigatorNode)enode).setExpanded(false);
    }


    public void treeSelectionModification()
    {
    }


    public void valuechangedModification(TreeSelectionEvent event)
    {
        ECOTrace.println("+++++ ECOCopySelector: valuechangedModification() +++++", 5);

        // A null path, as on deselection, changes nothing.
        if (event.getPath() != null)
        {
            ECOTreeNode selectednode = (ECOTreeNode) event.getPath().getLastPathComponent ();
            // A selection in cp.tree1 selects the matching category folder in cp.tree2, which
            // addModification and addallModification require as the target.
            if( ((JTree) event.getSource()) == super.cp.tree1 )
            {
                for(int i = 0;i < NumSubObjects;i++)
                {
                    // Matches an item of the category, the category folder itself, or a link whose
                    // parent is the category folder; for a link the parent must exist.
                    if( ((EnovigatorNode)selectednode).getType().equals(listOfNodes[i]) ||
                        ((EnovigatorNode)selectednode).getType().equals(listOfSubobjects[i]) ||
                        (com.lanvebex.enovia.chgmgmt.catlet.util.Utilities.isaKindofLnk(selectednode) &&
                         ((ECOTreeNode)((DefaultMutableTreeNode)selectednode).getParent()).getType().equals(listOfSubobjects[i])) )
                    {
                        // enforced types cannot be added by hand
                        if (enforceTypeList.containsKey(listOfNodes[i]))
                        {
                            super.disableAddButtons();
                        } else {
                            super.enableAddButtons();
                        }
                        // The two-element path holds only because every rightroot entry is a
                        // direct child of TheNewNode, as prepareRightNode arranges.
                        TreePath tp2 = new TreePath(new ECOTreeNode[]{TheNewNode, rightroot[i]});
                        super.cp.tree2.setSelectionPath(tp2);
                    }
                    else if( ((EnovigatorNode)selectednode).getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT"))
                    {
                        // A subtype folder only moves the right-hand selection to its category
                        // folder; the add buttons keep their state.
                        ECOTreeNode pnode = (ECOTreeNode)((DefaultMutableTreeNode)selectednode).getParent();
                        if ((pnode.getType().equals(listOfNodes[i]) ||
                             pnode.getType().equals(listOfSubobjects[i])))
                        {
                            TreePath tp2 = new TreePath(new ECOTreeNode[]{TheNewNode, rightroot[i]});
                            super.cp.tree2.setSelectionPath(tp2);
                        }
                    }
                }
            }
            else
            {
                // In cp.tree2 the remove buttons follow the enforced list; selections that match
                // no category leave them as they were.
                for(int i = 0;i < NumSubObjects;i++)
                {
                    if( ((EnovigatorNode)selectednode).getType().equals(listOfNodes[i]) ||
                        ((EnovigatorNode)selectednode).getType().equals(listOfSubobjects[i]) )
                    {
                        // enforced types cannot be removed by hand
                        if (enforceTypeList.containsKey(listOfNodes[i]))
                        {
                            super.disableRemoveButtons();
                        } else {
                            super.enableRemoveButtons();
                        }
                    }
                }
                ECOTrace.println("The source is cp.tree2");
            }
        }
    }


    //  This method collects the tree selections made by the user.
    public Vector processtheInfo ()
    {
        // Builds the result in right-tree order: the right root first, then each folder's
        // children, with subtype folders replaced by their own children; e.g. a folder holding A
        // and a subtype folder with B and C yields A, B, C.
        ECOTrace.println("+++++ ECOCopySelector: processtheInfo() +++++", 5);
        Vector returnVec = new Vector ();
        // TheNewNode is placed first so callers receive the right root together with the chosen
        // items.
        returnVec.addElement (TheNewNode);
        ECOTreeNode dnode = new ECOTreeNode("ENOVIA_ECO");
        DefaultMutableTreeNode rootofpaste = (ECOTreeNode) ((DefaultTreeModel) super.cp.tree2.getModel()).getRoot();
        ECOTreeNode gnode = null;
        ECOTreeNode tnodes[] = new ECOTreeNode[NumSubObjects];

        for(int i = 0;i < NumSubObjects;i++)
        {
            // Child i of the right root is read as category i's folder, the order in which
            // prepareRightNode added them.
            tnodes[i] = (ECOTreeNode) rootofpaste.getChildAt(i);
            if(((DefaultMutableTreeNode)tnodes[i]).getChildCount() > 0)
            {
                for (int j = 0; j < ((DefaultMutableTreeNode)tnodes[i]).getChildCount(); j++)  {
                    gnode = (ECOTreeNode) ((DefaultMutableTreeNode)tnodes[i]).getChildAt(j); // right tree child
                    // Only one level of subtype folder is flattened; an empty subtype folder adds
                    // nothing.
                    if (((EnovigatorNode)gnode).getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT")) {
                        if (((DefaultMutableTreeNode)gnode).getChildCount() > 0) {
                            for (int k = 0; k < ((DefaultMutableTreeNode)gnode).getChildCount(); k++) {
                                returnVec.addElement((ECOTreeNode) ((DefaultMutableTreeNode)gnode).getChildAt(k)); //gchild
                            }
                        }
                    } else {
                        returnVec.addElement((ECOTreeNode) ((DefaultMutableTreeNode)tnodes[i]).getChildAt(j)); //child
                    }
                }
            }
        }

        return (returnVec);
    }

    // tells whether orignode was already copied; registers attachments and affected objects on first copy
    public boolean checkifexists(ECOTreeNode tnode, ECOTreeNode orignode, ECOTreeNode copylclnode)
    {
        // Reports whether orignode was already copied. For attachments and affected objects the
        // first call registers orignode with the new copy and returns false, and later calls
        // return true; every other type is matched by name among tnode's direct children.
        ECOTrace.println("+++++ ECOCopySelector: checkifexists() +++++", 5);
        // attachments are tracked in addedattachments
        if (((EnovigatorNode)orignode).getType().equals("ENOVIA_AFLAttachement"))
        {
            boolean atflag = false;
            // tnode is not consulted for attachments, so the same attachment is copied only once,
            // whatever folder is targeted.
            if (addedattachments.containsKey(orignode))
            {
                atflag = true;
            }
            else
                addedattachments.put(orignode, copylclnode);
            return atflag;
        }

        // Affected objects, their subtypes and affected products all share addedAffectedObjects.
        if (((EnovigatorNode)orignode).getType().equals("ENOVIA_CMAFFECTED_OBJECT") ||
            com.lanvebex.enovia.chgmgmt.catlet.util.Utilities.isaKindofAffSubType(((EnovigatorNode)orignode).getType()) ||
            ((EnovigatorNode)orignode).getType().equals("ENOVIA_CMAFF_PROD"))
        {
            boolean aoflag = false;
            if (addedAffectedObjects.containsKey(orignode))
            {
                aoflag = true;
            }
            else
                addedAffectedObjects.put(orignode, copylclnode);
            return aoflag;
        }
        else
        {
            // A different object with the same name counts as already present, so it is not
            // copied.
            Enumeration c = ((DefaultMutableTreeNode)tnode).children ();
            boolean flag = false;
            DefaultMutableTreeNode nodeFound = null;
            while (c.hasMoreElements()) {
                nodeFound = (DefaultMutableTreeNode)c.nextElement();
                if (((EnovigatorNode)nodeFound).getName().equals(((EnovigatorNode)orignode).getName())) {
                    // we found a match on name - flip the flag and leave....
                    flag = true;
                    break;
                }
            }
            return flag;
        }

    }


    private void copyObjects(ECOTreeNode origobjroot, ECOTreeNode erightroot)
    {
        // Clones every child of origobjroot under erightroot; used for enforced categories before
        // the dialog is shown.
        ECOTrace.println("+++++ ECOCopySelector: copyObjects() +++++", 5);
        // Loads the children first so an unexpanded left folder is copied in full.
        smodel.doExpand(origobjroot);
        int numChildren = ((DefaultMutableTreeNode)origobjroot).getChildCount ();
        ECOTreeNode origObjNode = null;
        // Nodes are added directly, without model events, and are not registered in either
        // hashtable, so getKey returns null for them later.
        for (int i = 0; i < numChildren; i++) {
            origObjNode   = (ECOTreeNode) ((DefaultMutableTreeNode)origobjroot).getChildAt (i);
            ((DefaultMutableTreeNode)erightroot).add(origObjNode.cloneNode());
        }
    }

}
