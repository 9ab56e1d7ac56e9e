/*
 * Keeps the tree model behind the ECR tree view and applies incoming events to it: reloads, newly
 * added ECRs, retrieved or added subobjects, node updates and deletions. Each ECR node gets a
 * fixed set of category child nodes, and each category starts with one "NULL" placeholder child so
 * the view shows it as expandable. On select or expand, an unpopulated node loses its placeholder.
 * Once the subobjects are retrieved, the real children are inserted and the node is marked
 * populated. Selection, expansion and status notifications go to typed listeners kept in one
 * EventListenerList, while root changes go to PropertyChangeListeners. The tree must be set with
 * setTree before any method that selects, scrolls or expands.
 */
package com.lanvebex.enovia.ecr.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.cw_infra.CMTreeNodeList;
import com.lanvebex.enovia.cw_infra.SortFilter;
import com.lanvebex.enovia.cw_infra.SortFilterManager;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRComparator;
import com.lanvebex.enovia.ecr.catlet.ECRConstants;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRAddedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRAddedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRStatusEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRStatusEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectAddedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectAddedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectsRetrievedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectsRetrievedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeMultiSelectionEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeMultiSelectionEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeDeletedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeDeletedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeExpandedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeExpandedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeUpdateEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeUpdateEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeReloadEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeReloadEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEventListener;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
import com.lanvebex.enovia.ecr.catlet.view.ECRTreeView;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Serves as both the Swing model and the listener for data events, so each handler below changes
 * the node structure and then reports the change through the DefaultTreeModel notify methods.
 */
public class ECRTreeSubModel extends DefaultTreeModel implements
        vpmApplicationSubModel, ECRTreeReloadEventListener,
        ECRSubObjectsRetrievedEventListener, ECRSubObjectAddedEventListener,
        ECRAddedEventListener, ECRTreeNodeDeletedEventListener,
        ECRTreeNodeUpdateEventListener
{
    /**
     * Last node passed to doSelect; only doSelect assigns it, and getCurrentWi and getAllEcrNodes
     * read it.
     */
    private ECRTreeNode curNode_ = null;

    /**
     * View that selection, scrolling and expansion act on; stays null until setTree is called.
     */
    private JTree tree = null;

    /**
     * Holds the typed ECR listeners as class/listener pairs; the add, remove and fire methods
     * below all share it.
     */
    private EventListenerList listenerList = null;

    /**
     * Dispatches the named root and selection property changes fired by the reload, delete and
     * clear methods.
     */
    private PropertyChangeSupport propSupport = null;

    private Trace ECRTreeTrace = Trace.getInstance("ActionTreeTrace");

    // for multi-select
    private ECRTreeNode selectedNodes[] = null;

    /**
     * Flag that is only stored and returned here, through setSelectionValidity and
     * getSelectionValidity.
     */
    private boolean selectionIsValid = true;

    /**
     * Node that is only stored and returned here, through setEcrCopyNode and getEcrCopyNode.
     */
    private ECRTreeNode ecrCopyNode = null;

    /**
     * The given node becomes the tree root; wiTreeReloaded later replaces it with a fresh
     * "ECR_TREE_ROOT" node.
     */
    public ECRTreeSubModel(DefaultMutableTreeNode rootWiNode)
    {
        super(rootWiNode);
        super.setRoot(rootWiNode);
        listenerList = new EventListenerList();
        propSupport = new PropertyChangeSupport(this);
    }

    /**
     * Must be called before selection, scrolling or expansion, because those methods dereference
     * this field.
     */
    public void setTree(JTree tree)
    {
        ECRTreeTrace.println(
                "++++++++++  WITreeSubmodel:  setTree() ++++++++++", 5);
        this.tree = tree;
    }

    public void setEcrCopyNode(ECRTreeNode node)
    {
        ECRTreeTrace.println("ECRTreeSubmodel:  setEcrCopyNode", 5);
        this.ecrCopyNode = node;
    }

    public ECRTreeNode getEcrCopyNode()
    {
        ECRTreeTrace.println("ECRTreeSubmodel:  getEcrCopyNode", 5);
        return ecrCopyNode;
    }

    /**
     * Sorts the given root's nodes in the given JTree, not in the stored one, by wrapping them in
     * a CMTreeNodeList and applying the filters with an ECRComparator.
     */
    public void sortTree(JTree tree, ECRTreeNode root,
            SortFilter[] sortFilters)
    {
        ECRTreeTrace.println("ECRTreeSubmodel:  sortTree", 5);
        CMTreeNodeList nodeList = new CMTreeNodeList(tree, root);
        ECRComparator comparator = new ECRComparator();
        SortFilterManager.applyFilters(sortFilters, nodeList, comparator);
    }

    /**
     * Populates a single node with the ECR level top nodes
     * 
     * @param rootECRNode
     *            the root node of the target to be populated
     */
    protected void doWiPopulate(ECRTreeNode rootECRNode)
    {
        ECRTreeTrace.println("ECRTreeSubmodel:  doECRPopulate -  dynamic", 5);

        // number of top nodes under each ECR
        int numTopNodes = Integer.parseInt(ECRConstants
                .getString("objects.NumEntries"));

        // The three arrays are sized by the configured entry count; for example, a count of 4
        // gives four category nodes under the ECR, each with one placeholder child.
        String nodeLabels[] = new String[numTopNodes];
        String nodeEntries[] = new String[numTopNodes];
        ECRTreeNode newNodes[] = new ECRTreeNode[numTopNodes];

        // add fake subobjects to the target node for expansion
        for (int j = 0; j < numTopNodes; j++)
        {
            nodeLabels[j] = EnoviaLanguage.ECRRB
                    .getString("objtitle." + j);
            nodeEntries[j] = ECRConstants.getString("objects." + j);

            // The configured entry "objects.j" gives the category node's type, and the resource
            // "objtitle.j" supplies its displayed name.
            newNodes[j] = new ECRTreeNode(nodeEntries[j]);
            ((EnovigatorNode) newNodes[j]).getNode().Name = nodeLabels[j];
            // Marked unpopulated so that doSelect and doExpand strip the placeholder, and
            // wiSubObjectsRetrieved later fills the real children.
            newNodes[j].setPopulated(false);
            // add the place holder
            newNodes[j].add(new ECRTreeNode("NULL"));

            // Each category node gets the ECR's UUID, which ties it to the owning ECR.
            byte[] uuid = ((EnovigatorNode) rootECRNode).getUUID();
            ((EnovigatorNode) newNodes[j]).setUUID(uuid);

            // add the object type nodes (history, deliv, etc..) to the ECR
            // node
            rootECRNode.add(newNodes[j]);
        }
    }

    /**
     * Returns the current node as selected by the user.
     * 
     * @return the current node as an ECRTreeNode
     */
    public synchronized ECRTreeNode getCurrentNode()
    {
        return curNode_;
    }

    /**
     * Returns the ECR for the current node
     * 
     * @return an ECRTreeNode
     */
    public synchronized ECRTreeNode getCurrentWi()
    {
        // Resolves the owning ECR from the current node's type, based on its depth below the ECR;
        // any other type, such as the tree root, yields null.
        ECRTreeTrace.println(
                "++++++++++  ECRTreeSubmodel:  getCurrentWi() ++++++++++", 5);
        ECRTreeNode rootEcrNode = null;

        String curType;
        // Reads curNode_, so doSelect must have been called before this method.
        curType = ((EnovigatorNode) this.getCurrentNode()).getType();
        if (curType.equals("ENOVIA_ECR"))
        {
            rootEcrNode = this.getCurrentNode();
        }
        else
        if (curType.equals("ENOVIA_AFLAttachement")
                || curType.equals("ENOVIA_CMAFFECTED_OBJECT")
                || curType.equals("ENOVIA_AFLAction")
                || curType.equals("ENOVIA_AFLHistory"))
        {
            // Leaf subobjects hang two levels below the ECR (object, then category root, then
            // ECR), so the grandparent is returned.
            rootEcrNode = (ECRTreeNode) ((DefaultMutableTreeNode) this
                    .getCurrentNode()).getParent().getParent();
        }
        else if (curType.equals("ECR_AFF_OBJ_ROOT")
                || curType.equals("ECR_HISTORY_ROOT")
                || curType.equals("ECR_DELIV_ROOT")
                || curType.equals("ECR_ATTACH_ROOT"))
        {
            // Category roots sit directly under the ECR.
            rootEcrNode = (ECRTreeNode) ((DefaultMutableTreeNode) this
                    .getCurrentNode()).getParent();
        }

        return rootEcrNode;
    }

    /**
     * Returns all of the wi level nodes in the tree
     * 
     * @return all ECRTreeNodes in the current tree
     */
    public ECRTreeNode[] getAllEcrNodes()
    {
        // Returns every child of the current ECR's parent, that is, all ECRs at the same level, or
        // null when no current ECR can be resolved.
        ECRTreeTrace.println(
                "+++++  ECRTreeSubmodel:  getAllEcrNodes() +++++", 5);
        ECRTreeNode allEcrNodes[] = null;

        if (this.getCurrentWi() != null)
        {
            // The current ECR is resolved a second time here; since both calls read curNode_, they
            // agree unless doSelect runs in between.
            DefaultMutableTreeNode root = (ECRTreeNode) ((DefaultMutableTreeNode) this
                    .getCurrentWi()).getParent();
            int numChildren = root.getChildCount();

            // The array is filled in tree order, so index j matches getChildAt(j).
            allEcrNodes = new ECRTreeNode[numChildren];
            for (int j = 0; j < numChildren; j++)
            {
                allEcrNodes[j] = (ECRTreeNode) root.getChildAt(j);
            }

            return allEcrNodes;
        }
        return allEcrNodes;
    }

    /**
     * Forces reselection of a specific TreeNode.
     */
    public void reSelectNode(ECRTreeNode curNode)
    {
        ECRTreeTrace
                .println("++++++++++  WITreeSubmodel:  reSelectNode() ++++++++++", 5);
        // Removes the path and then sets it again, so the selection counts as changed and
        // selection listeners are notified even when the node was already selected.
        TreePath curPath = new TreePath(this.getPathToRoot(curNode));
        tree.removeSelectionPath(curPath);
        tree.setSelectionPath(curPath);
    }

    /**
     * Stores the array as given, with no copy, and tells multi-selection listeners the last node
     * selected along with the full set.
     */
    public void doMultiSelect(ECRTreeNode lastSelNode,
            ECRTreeNode multiSelectArray[])
    {
        ECRTreeTrace.println(
                "++++++ ECRTreeSubmodel:  doMultiSelect +++++++", 5);
        this.selectedNodes = multiSelectArray;
        fireECRTreeMultiSelectionEvent(new ECRTreeMultiSelectionEvent(this,
                lastSelNode, multiSelectArray));
    }

    /**
     * Reads the count straight from the JTree rather than from selectedNodes, so the two can
     * differ.
     */
    public int getTreeSelectionCount()
    {
        return tree.getSelectionCount();
    }

    /**
     * Returns the array last passed to doMultiSelect, or null if that method was never called.
     */
    public ECRTreeNode[] getSelectedNodes()
    {
        ECRTreeTrace.println(
                "+++++ ECRTreeSubmodel:  getSelectedNodes +++++", 5);
        return selectedNodes;
    }

    public void setSelectionValidity(boolean prevAction)
    {
        ECRTreeTrace.println(
                "+++++ ECRTreeSubmodel:  setSelectionValidity +++++", 5);
        this.selectionIsValid = prevAction;
    }

    public boolean getSelectionValidity()
    {
        ECRTreeTrace.println(
                "+++++ ECRTreeSubmodel:  getSelectionValidity +++++", 5);
        return selectionIsValid;
    }

    public void clearSelection()
    {
        ECRTreeTrace.println(
                "+++++ ECRTreeSubmodel:  clearSelection +++++", 5);
        // The old value is null, so PropertyChangeSupport always dispatches this event; the new
        // value is a fresh root-typed node, not the real root.
        firePropertyChange(ECRTreeView.CLEAR_CURRENT_SELECTION, null,
                new ECRTreeNode("ECR_TREE_ROOT"));
    }

    public void selectNode(ECRTreeNode node)
    {
        ECRTreeTrace.println("+++++ ECRTreeSubmodel:  selectNode +++++", 5);
        forceSelect(node);
    }

    /**
     * Builds the path from the model root down to the node, so the node must already be attached
     * under the current root.
     */
    public void forceSelect(ECRTreeNode node)
    {
        ECRTreeTrace
                .println("++++++++++  ECRTreeSubmodel:  forceSelect() ++++++++++", 5);
        TreePath curPath = new TreePath(this.getPathToRoot(node));
        tree.setSelectionPath(curPath);
        return;
    }

    /**
     * Builds children only from the first XNode in the array. Its entry at index 0 is skipped, and
     * entries 1 to n-1 each become a child of workNode, so an XNode with 5 nodes adds 4 children.
     */
    private void doSubobjectPopulate(ECRTreeNode workNode, XNode subobjs[])
    {
        ECRTreeTrace
                .println("++++++++++  ECRTreeSubmodel:  doSubobjectPopulate() ++++++++++", 5);

        XNode topNode = null;
        int m = 0;
        ECRTreeNode subNode = null;
        int numNodes = 0;

        m = subobjs.length;
        ECRTreeTrace
                .println("[ECRTreeSubModel:Size of the XnodeSeq  " + m);
        // An empty array would fail here, so callers must pass at least one XNode.
        topNode = subobjs[0];
        numNodes = topNode.Nodes.length;
        ECRTreeTrace.println(
                "[ECRTreeSubModel:Number of nodes in the Xnode " + numNodes);
        Utilities.DumpXnode(topNode, "", 0);
        for (int i = 1; i < numNodes; i++)
        {

            subNode = new ECRTreeNode(topNode.Nodes[i]);

            ECRTreeTrace.println("MAP::::topNode environment is => "
                    + topNode.Environment);
            // Copies the XNode's Environment onto a child only when the child lacks that
            // attribute, so a value already set is kept.
            if (subNode.getAttr("Environment") == null)
            {
                subNode.addNewAttribute("Environment", topNode.Environment);
            }

            subNode.dump();
            workNode.add(subNode);
        }
        // Marked populated before the insert notification, so a later select or expand does not
        // treat the new children as a placeholder.
        workNode.setPopulated(true);

        int newChildCount = workNode.getChildCount();
        if (newChildCount > 0)
        {
            // Reports every current child as inserted, including any that were present before the
            // loop; for example, 3 new children under an emptied node give indices {0,1,2}.
            int[] mIndex = new int[newChildCount];
            for (int i = 0; i < newChildCount; i++)
            {
                mIndex[i] = i;
            }
            this.nodesWereInserted(workNode, mIndex);
        }
    }

    /**
     * Handler looked up by name from wiSubObjectAdded, for affected objects.
     */
    protected void addAffected(ECRSubObjectAddedEvent event)
    {
        ECRTreeTrace.println(
                "++++++++++  WITreeSubmodel:  addAffected() ++++++++++", 5);
        ECRTreeNode subObjectNodes[] = event.getSubObjects();

        ECRTreeNode subObjRoot = event
                .getWi()
                .getProperRoot("ECR_AFF_OBJ_ROOT");
        boolean curSubExpanded = subObjRoot.isPopulated();
        int numChildAlready = subObjRoot.getChildCount();

        // If the affected-object root is already loaded, each new node is appended. Otherwise only
        // the first node is passed on, and addSubobject expands the root and selects the matching
        // child.
        if (curSubExpanded && numChildAlready != 0)
        {
            for (int i = 0; i < subObjectNodes.length; i++)
            {
                addSubobject(
                        event.getWi().getProperRoot("ECR_AFF_OBJ_ROOT"),
                        subObjectNodes[i]);
            }
        }
        else
        {
            // Assumes the event carries at least one subobject.
            addSubobject(
                    event.getWi().getProperRoot("ECR_AFF_OBJ_ROOT"),
                    subObjectNodes[0]);
        }
    }

    /**
     * Handler looked up by name from wiSubObjectAdded, for attachments. The target root is the
     * attachment category when the event's node is an ECR, and that node itself otherwise.
     */
    protected void addAttach(ECRSubObjectAddedEvent event)
    {
        ECRTreeTrace.println(
                "++++++++++  WITreeSubmodel:  addAttach() ++++++++++", 5);
        ECRTreeNode subObjectNodes[] = event.getSubObjects();
        ECRTreeNode subObjRoot;

        subObjRoot = event.getWi();
        /*
         * Get the proper root only when its an ECR.
         */

        ECRTreeTrace.println("MAP:::: Dumping...", 5);
        subObjRoot.dump();

        String type = ((EnovigatorNode) subObjRoot).getType();
        ECRTreeTrace.println("MAP:::: subObjRoot.getType..." + type, 5);
        // Any other node type is used directly as the parent, for example when the event's node is
        // already the attachment root.
        if (((EnovigatorNode) subObjRoot).getType().equals("ENOVIA_ECR"))
            subObjRoot = subObjRoot.getProperRoot("ECR_ATTACH_ROOT");

        // Uses the same loaded-or-not split as addAffected, with all nodes appended or only the
        // first used for lookup.
        boolean curSubExpanded = subObjRoot.isPopulated();
        int numChildAlready = subObjRoot.getChildCount();

        if (curSubExpanded && numChildAlready != 0)
        {
            for (int i = 0; i < subObjectNodes.length; i++)
            {
                addSubobject(subObjRoot, subObjectNodes[i]);
            }
        }
        else
        {
            addSubobject(subObjRoot, subObjectNodes[0]);
        }
    }

    /**
     * Handler looked up by name from wiSubObjectAdded; adds the event's single subobject under the
     * ECR_LINK_ROOT category.
     */
    protected void addLink(ECRSubObjectAddedEvent event)
    {
        ECRTreeTrace.println(
                "++++++++++  WITreeSubmodel:  addLink() ++++++++++", 5);
        ECRTreeNode node = event.getSubobject();
        addSubobject(event.getWi().getProperRoot("ECR_LINK_ROOT"), node);
    }

    /**
     * Handler looked up by name from wiSubObjectAdded; adds the event's single subobject under the
     * deliverables category.
     */
    protected void addDeliv(ECRSubObjectAddedEvent event)
    {
        ECRTreeTrace
                .println(
                        "++++++++++  ECRTreeSubmodel:  addDeliv() ++++++++++",
                        5);
        ECRTreeNode node = event.getSubobject();
        addSubobject(event.getWi().getProperRoot("ECR_DELIV_ROOT"), node);

    }

    /**
     * Adds the node directly when the category is loaded and non-empty. Otherwise it expands the
     * category and selects an existing child whose V_name matches the new node. Any
     * NullPointerException raised along the way ends the method with no further action.
     */
    protected void addSubobject(ECRTreeNode subObjectRoot,
            ECRTreeNode newSubobject)
    {
        ECRTreeTrace
                .println("++++++++++  ECRTreeSubmodel:  addSubObject() ++++++++++",
                        5);
        try
        {
            // if the subobject root is not populated then populate it
            if (subObjectRoot.isPopulated()
                    && ((DefaultMutableTreeNode) subObjectRoot).getChildCount() != 0)
            {
                ((DefaultMutableTreeNode) subObjectRoot).add(newSubobject);
                // The new child is last, so its index is count-1; for example, after the append
                // makes 3 children, index 2 is reported.
                this.nodesWereInserted(subObjectRoot, new int[] { ((DefaultMutableTreeNode) subObjectRoot)
                        .getChildCount() - 1 });
                String curSubType = ((EnovigatorNode) newSubobject).getType();
                String curRootType = ((EnovigatorNode) subObjectRoot).getType();
                // An action added under the deliverables root sets the shared flag
                // ECRCATlet.actionItemAdded.
                if (curSubType.equals("ENOVIA_AFLAction")
                        && curRootType.equals("ECR_DELIV_ROOT"))
                    ECRCATlet.actionItemAdded = true;
                forceSelect(newSubobject);
            }
            else
            {
                // doExpand strips the placeholder and notifies expansion listeners; the loop then
                // scans whatever children the category holds after that call.
                this.doExpand(subObjectRoot);
                int count = subObjectRoot.getChildCount();
                for (int i = 0; i < count; i++)
                {
                    ECRTreeNode curObj = (ECRTreeNode) ((DefaultMutableTreeNode) subObjectRoot)
                            .getChildAt(i);
                    // Children are matched by their "V_name" value, not by identity, because the
                    // new node itself is not inserted on this path.
                    if (((EnovigatorNode) newSubobject).getValue("V_name").equals(((EnovigatorNode) curObj).getValue("V_name")))
                    {
                        String curSubType = ((EnovigatorNode) newSubobject)
                                .getType();
                        String curRootType = ((EnovigatorNode) subObjectRoot)
                                .getType();
                        if (curSubType.equals("ENOVIA_AFLAction")
                                && curRootType.equals("ECR_DELIV_ROOT"))
                            ECRCATlet.actionItemAdded = true;
                        this.forceSelect((ECRTreeNode) ((DefaultMutableTreeNode) subObjectRoot)
                                .getChildAt(i));
                        tree.scrollPathToVisible(new TreePath(
                                ((ECRTreeNode) ((DefaultMutableTreeNode) subObjectRoot)
                                        .getChildAt(i)).getPath()));
                        // Stops at the first match, so duplicate names select only the earliest
                        // child.
                        break;
                    }
                }

            }
        }
        catch (NullPointerException npe)
        {
        }
    }

    public void doSelect(ECRTreeNode selectedNode)
    {
        ECRTreeTrace
                .println("++++++++++  ECRTreeSubmodel:  doSelect() ++++++++++", 5);
        ECRTreeNode placeHolder = null;

        // An unpopulated node with children holds only the placeholder, so removing all children
        // and reporting index 0 describes the full change.
        if (selectedNode.isPopulated() == false
                && ((DefaultMutableTreeNode) selectedNode).getChildCount() > 0)
        {
            placeHolder = (ECRTreeNode) ((DefaultMutableTreeNode) selectedNode)
                    .getChildAt(0);

            ((DefaultMutableTreeNode) selectedNode).removeAllChildren();
            this.nodesWereRemoved(selectedNode, new int[] { 0 },
                    new ECRTreeNode[] { placeHolder });
        }
        // The current node is recorded before listeners run, so they can call getCurrentNode or
        // getCurrentWi during the event.
        curNode_ = selectedNode;
        ECRTreeTrace
                .println(
                        "ECRTreeSubModel:doSelect() Firing ECRTreeSelectionEvent",
                        4);
        fireECRTreeSelectionEvent(new ECRTreeSelectionEvent(this, curNode_));
    }

    /**
     * Strips the placeholder the same way doSelect does, but does not change curNode_, and
     * notifies expansion listeners instead.
     */
    public void doExpand(ECRTreeNode selectedNode)
    {
        ECRTreeTrace
                .println("++++++++++  ECRTreeSubmodel:  doExpand() ++++++++++", 5);
        ECRTreeNode placeHolder = null;

        if (selectedNode.isPopulated() == false
                && ((DefaultMutableTreeNode) selectedNode).getChildCount() > 0)
        {
            placeHolder = (ECRTreeNode) ((DefaultMutableTreeNode) selectedNode)
                    .getChildAt(0);

            ((DefaultMutableTreeNode) selectedNode).removeAllChildren();
            this.nodesWereRemoved(selectedNode, new int[] { 0 },
                    new ECRTreeNode[] { placeHolder });
        }
        ECRTreeTrace
                .println(
                        "ECRTreeSubModel:doExpand() Firing ECRTreeNodeExpandedEvent",
                        4);

        fireECRTreeNodeExpandedEvent(new ECRTreeNodeExpandedEvent(this,
                selectedNode));
    }

    /**
     * Replaces the whole tree with the ECRs in the event. One ECR is selected and expanded;
     * several leave the root selected; none triggers a property event that depends on whether this
     * is the first load and on the event's arguments.
     */
    public void wiTreeReloaded(ECRTreeReloadEvent event)
    {
        ECRTreeTrace
                .println(
                        "++++++++++  ECRTreeSubmodel:  wiTreeReloaded() ++++++++++",
                        5);

        XNode wis[] = event.getXnSeq();

        XNode topNode = null;
        ECRTreeNode node = null;
        ECRTreeNode ecrToSelect = null;
        ECRTreeNode objType = null;
        // Built before the branch because it becomes the new root in both the empty and non-empty
        // cases.
        ECRTreeNode newTreeRoot = new ECRTreeNode("ECR_TREE_ROOT");
        ECRTreeNode oldTreeRoot = (ECRTreeNode) this.getRoot();

        ((EnovigatorNode) newTreeRoot).getNode().Name = EnoviaLanguage.ECRRB
                .getString("RootNodeName");
        // Carrier node whose attributes are filled from the event arguments and sent as the old
        // value of "urlRootNode".
        objType = new ECRTreeNode("ENOVIA_ECR");

        int m = wis.length;
        ECRTreeTrace
                .println("[ECRTreeSubModel:Size of the XnodeSeq  " + m);
        if (wis.length > 0)
        {
            for (int i = 0; i < m; i++)
            {
                topNode = wis[i];
                // Only the first entry of each XNode becomes the ECR node; doSubobjectPopulate
                // skips that same index when building children.
                node = new ECRTreeNode(topNode.Nodes[0]);
                ECRTreeTrace.println("MAP::::topNode environment is => "
                        + topNode.Environment);
                if (node.getAttr("Environment") == null)
                {
                    node.addNewAttribute("Environment", topNode.Environment);
                }

                node.dump();
                // Adds the category nodes before the ECR is attached, so it shows as expandable
                // right away.
                doWiPopulate(node);
                newTreeRoot.add(node);
                ecrToSelect = node;
            }
            // The new root is installed only after every ECR node is built; the last ECR in the
            // loop is kept for the single-result case.
            this.setRoot(newTreeRoot);
            // With exactly one result, the method selects and expands that ECR, then returns
            // without firing nodeStructureChanged or "wiTreeRootNode".
            if (wis.length == 1)
            {
                ECRTreeTrace.println("wiTreeReloaded:::: size is 1");

                if (ecrToSelect.getChildCount() > 0)
                {
                    TreePath treePath;
                    ECRTreeTrace.println("wiTreeReloaded::::Expanding the node");
                    treePath = ((VpmNode) ecrToSelect).getTreePath();
                    tree.setSelectionPath(treePath);
                    tree.fireTreeExpanded(treePath);
                    tree.expandPath(treePath);
                }

                return;
            }
            // With several results, the new root is selected, the view is told the structure
            // changed, and "wiTreeRootNode" reports the old and new roots.
            forceSelect(newTreeRoot);
            this.nodeStructureChanged((ECRTreeNode) this.getRoot());
            ECRTreeTrace
                    .println(
                            "ECRTreeSubModel:wiTreeReloaded()  Firing PropertyChangeEvent",
                            4);
            firePropertyChange("wiTreeRootNode", oldTreeRoot,
                    (ECRTreeNode) this.getRoot());
        }
        else
        {
            // The arguments are read only when no ECRs came back, where they may describe a node
            // to open.
            String attributes[] = event.getArgs();
            this.setRoot(newTreeRoot);
            forceSelect(newTreeRoot);
            this.nodeStructureChanged((ECRTreeNode) this.getRoot());
            ECRTreeTrace
                    .println(
                            "ECRTreeSubModel:wiTreeReloaded() Firing PropertyChangeEvent",
                            4);
            // ECRCATlet.initCatlet is checked and cleared here, so only the first empty reload
            // after it is set can fire "urlRootNode" or this branch's "wiTreeRootNode"; later
            // empty reloads fire "noQueryResult".
            if (ECRCATlet.initCatlet == true)
            {
                ECRCATlet.initCatlet = false;

                // A non-empty argument array is read as names in the first half and values in the
                // second half.
                if (attributes.length != 0)
                {
                    // first half holds the names, second half the values
                    int j = 0;
                    // Pairs index j with index j+half; for example, [a, b, x, y] gives a=x and
                    // b=y, and with 5 entries the last one is never read.
                    while (j < attributes.length / 2)
                    {
                        objType.addNewAttribute(attributes[j],
                                attributes[j + (attributes.length / 2)]);
                        j++;

                    }

                    // The filled carrier node is passed as the old value, and the new empty root
                    // as the new value.
                    firePropertyChange("urlRootNode", objType, newTreeRoot);
                }
                else
                    firePropertyChange("wiTreeRootNode", oldTreeRoot,
                            (ECRTreeNode) this.getRoot());

            }
            else
                firePropertyChange("noQueryResult", oldTreeRoot,
                        (ECRTreeNode) this.getRoot());
        }
    }

    /**
     * Re-selects the updated node so selection listeners run again for it.
     */
    public void wiTreeNodeUpdated(ECRTreeNodeUpdateEvent event)
    {
        ECRTreeTrace.println(
                "++++++++++ WITreeSubmodel:  wiTreeNodeUpdated() ++++++++++", 5);
        ECRTreeNode updatedNode = event.getTreeNode();
        this.reSelectNode(updatedNode);
    }

    /**
     * Dispatches to the method of this class named by event.getMethodName(), for example
     * addAffected. The parameter type must equal the event's runtime class exactly, and the method
     * must be declared on the runtime class of this object. Failures are logged and stack traces
     * printed; nothing is rethrown.
     */
    public void wiSubObjectAdded(ECRSubObjectAddedEvent event)
    {
        ECRTreeTrace
                .println("++++++++++  ECRTreeSubmodel:  wiSubObjectAdded() ++++++++++", 5);
        try
        {
            Class cls = this.getClass();
            Class[] params = new Class[1];
            Method mthd;

            // Look up the handler named by the event
            params[0] = event.getClass();
            // getDeclaredMethod searches only the runtime class itself, so a handler inherited
            // from a superclass would not be found here.
            mthd = cls.getDeclaredMethod(event.getMethodName(), params);

            // Invoke the method
            mthd.invoke(this, new Object[] { event });

        }
        catch (NoSuchMethodException nse)
        {
            EnovLogger
                    .exception(this, nse, EnoviaLanguage.ECRRB
                            .getString("ecrtsmexception"));
            nse.printStackTrace();
        }
        catch (SecurityException se)
        {
            EnovLogger
                    .exception(this, se, EnoviaLanguage.ECRRB
                            .getString("ecrtsmexception"));
            se.printStackTrace();
        }
        catch (InvocationTargetException te)
        {
            EnovLogger
                    .exception(this, te, EnoviaLanguage.ECRRB
                            .getString("ecrtsmexception"));
            te.getTargetException().printStackTrace();
        }
        catch (IllegalAccessException aE)
        {
            EnovLogger
                    .exception(this, aE, EnoviaLanguage.ECRRB
                            .getString("ecrtsmexception"));
            aE.printStackTrace();
        }
    }

    /**
     * Appends each ECR from the event to the current root, fills in its categories, reports the
     * insertion, and selects and scrolls to it. For several ECRs, the last one remains selected.
     */
    public void ECRAdded(ECRAddedEvent event)
    {
        ECRTreeTrace
                .println("++++++++++  WITreeSubmodel:  wiAdded() ++++++++++", 5);
        XNode wis[] = event.getXnSeq();
        int m, i;

        m = wis.length;
        if (m < 0 || m > wis.length)
            m = wis.length;

        XNode topNode = null;
        ECRTreeNode node = null;
        int menuXlation[] = null;

        ECRTreeTrace
                .println("[ECRTreeSubModel: Size of the XnodeSeq  ]" + m);
        for (i = 0; i < m; i++)
        {
            topNode = wis[i];
            // As in wiTreeReloaded, the XNode's first entry becomes the ECR node; no Environment
            // attribute is copied on this path.
            node = new ECRTreeNode(topNode.Nodes[0]);
            doWiPopulate(node);
            ((ECRTreeNode) this.getRoot()).add(node);
            // Looks up the node's index after the append; getIndex returns -1 only if the node is
            // not a child of the root.
            menuXlation = new int[] { ((ECRTreeNode) this.getRoot())
                    .getIndex(node) };
            // If the index is -1, the whole root is reported as changed instead of a single
            // insert.
            if (menuXlation[0] != -1)
                this.nodesWereInserted((ECRTreeNode) this.getRoot(),
                        menuXlation);
            else
                this.nodeStructureChanged((ECRTreeNode) this.getRoot());
            // Both forceSelect and setSelectionPath select the same node's path before the view
            // scrolls to it.
            forceSelect(node);
            TreePath treePath;
            treePath = ((VpmNode) node).getTreePath();
            tree.setSelectionPath(treePath);
            tree.scrollPathToVisible(treePath);
        }
    }

    /**
     * Routes retrieved subobjects by type to the matching category of the node's ECR and fills
     * that category. Types that match no category are ignored.
     */
    public void wiSubObjectsRetrieved(ECRSubObjectsRetrievedEvent event)
    {
        ECRTreeTrace
                .println(
                        "++++++++++  ECRTreeSubmodel:  wiSubObjectRetrieved() ++++++++++",
                        5);
        ECRTreeNode workNode = event.getNode();
        XNode[] xnArray;

        String type = event.getType();
        xnArray = event.getXnArray();

        // Nothing is populated when either command flag is set on the node.
        if (!workNode.isDAOCommandflag()
                && !workNode.isDAttachCommandflag())
            if (type.equals("ENOVIA_AFLHistory"))
            {
                // getProperRoot resolves the named category for the node; its children are then
                // built from the retrieved XNodes.
                workNode = workNode.getProperRoot("ECR_HISTORY_ROOT");
                this.doSubobjectPopulate(workNode, xnArray);
            }
            else if (type.equals("ENOVIA_AFLAttachement"))
            {
                workNode = workNode.getProperRoot("ECR_ATTACH_ROOT");
                this.doSubobjectPopulate(workNode, xnArray);
            }
            else if (Utilities.isaKindofAff(type))
            {
                workNode = workNode.getProperRoot("ECR_AFF_OBJ_ROOT");
                this.doSubobjectPopulate(workNode, xnArray);
            }
            else
            // For Deliverables
            if (type.equals("ENOVIA_DELIVERABLE_LINK"))
            {
                workNode = workNode.getProperRoot("ECR_DELIV_ROOT");
                this.doSubobjectPopulate(workNode, xnArray);
            }
    }

    /**
     * Removes the node from its parent, reports the removal, and proposes the parent's path as the
     * new selection.
     */
    public void wiTreeNodeDeleted(ECRTreeNodeDeletedEvent event)
    {
        ECRTreeTrace.println(
                "++++++++++  WITreeSubmodel:  wiTreeNodeDeleted() ++++++++++", 5);
        ECRTreeNode nodeToDelete = event.getNode();
        // The path and the index are captured before removal, because after removeFromParent the
        // node no longer reaches the root and getIndex would return -1.
        TreePath deletePath = new TreePath(this.getPathToRoot(nodeToDelete));

        DefaultMutableTreeNode parent = (ECRTreeNode) ((DefaultMutableTreeNode) nodeToDelete)
                .getParent();
        int myIndex = parent.getIndex(nodeToDelete);

        ((DefaultMutableTreeNode) nodeToDelete).removeFromParent();
        // Reports the index the node held before removal, along with the removed node itself.
        this.nodesWereRemoved(parent, new int[] { myIndex },
                new ECRTreeNode[] { nodeToDelete });

        TreePath parentPath = new TreePath(this.getPathToRoot(parent));
        ECRTreeTrace.println("WITreeSubmodel:wiTreeNodeDeleted()  Firing property change");
        // The deleted path is the old value and the parent path the new value, so listeners can
        // move the selection up one level.
        firePropertyChange("newSelectionPath", deletePath, parentPath);
    }

    /**
     * Cached Class key for selection listeners, looked up by name on first use through class$.
     */
    static Class class$selectionListener;

    /**
     * Every add, remove and fire for this listener type must use the same Class key, because the
     * fire loop compares keys with ==.
     */
    public synchronized void addECRTreeSelectionEventListener(
            ECRTreeSelectionEventListener l)
    {
        listenerList.add(
                class$selectionListener == null ? (class$selectionListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEventListener"))
                        : class$selectionListener, l);
    }

    public synchronized void removeECRTreeSelectionEventListener(
            ECRTreeSelectionEventListener l)
    {
        listenerList.remove(
                class$selectionListener == null ? (class$selectionListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEventListener"))
                        : class$selectionListener, l);
    }

    /**
     * EventListenerList stores class and listener pairs in one flat array, so the loop steps by 2
     * from the end and notifies the most recently added listener first.
     */
    protected void fireECRTreeSelectionEvent(ECRTreeSelectionEvent e)
    {
        Object[] listeners = listenerList.getListenerList();

        // For example, with two pairs the array length is 4, so the loop visits i=2 and then i=0,
        // checking the key at i and calling the listener at i+1.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == (class$selectionListener == null ? (class$selectionListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEventListener"))
                    : class$selectionListener))
            {
                ((ECRTreeSelectionEventListener) listeners[i + 1])
                        .wiTreeNodeSelected(e);
            }
        }
    }

    /**
     * Cached Class key for multi-selection listeners; it follows the same lookup and compare rules
     * as the selection key.
     */
    static Class class$multiSelectionListener;

    public synchronized void addECRTreeMultiSelectionEventListener(
            ECRTreeMultiSelectionEventListener l)
    {
        listenerList.add(
                class$multiSelectionListener == null ? (class$multiSelectionListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRTreeMultiSelectionEventListener"))
                        : class$multiSelectionListener, l);
    }

    public synchronized void removeECRTreeMultiSelectionEventListener(
            ECRTreeMultiSelectionEventListener l)
    {
        listenerList.remove(
                class$multiSelectionListener == null ? (class$multiSelectionListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRTreeMultiSelectionEventListener"))
                        : class$multiSelectionListener, l);
    }

    /**
     * Same reverse pairwise walk as fireECRTreeSelectionEvent, calling ecrTreeMultiNodeSelected on
     * each matching listener.
     */
    protected void fireECRTreeMultiSelectionEvent(
            ECRTreeMultiSelectionEvent e)
    {
        Object[] listeners = listenerList.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == (class$multiSelectionListener == null ? (class$multiSelectionListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRTreeMultiSelectionEventListener"))
                    : class$multiSelectionListener))
            {
                ((ECRTreeMultiSelectionEventListener) listeners[i + 1])
                        .ecrTreeMultiNodeSelected(e);
            }
        }
    }

    /**
     * Cached Class key for expansion listeners, which doExpand reaches through
     * fireECRTreeNodeExpandedEvent.
     */
    static Class class$nodeExpandedListener;

    public synchronized void addECRTreeNodeExpandedEventListener(
            ECRTreeNodeExpandedEventListener l)
    {
        listenerList.add(
                class$nodeExpandedListener == null ? (class$nodeExpandedListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeExpandedEventListener"))
                        : class$nodeExpandedListener, l);
    }

    public synchronized void removeECRTreeNodeExpandedEventListener(
            ECRTreeNodeExpandedEventListener l)
    {
        listenerList.remove(
                class$nodeExpandedListener == null ? (class$nodeExpandedListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeExpandedEventListener"))
                        : class$nodeExpandedListener, l);
    }

    protected void fireECRTreeNodeExpandedEvent(ECRTreeNodeExpandedEvent e)
    {
        Object[] listeners = listenerList.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == (class$nodeExpandedListener == null ? (class$nodeExpandedListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeExpandedEventListener"))
                    : class$nodeExpandedListener))
            {
                ((ECRTreeNodeExpandedEventListener) listeners[i + 1])
                        .wiTreeNodeExpanded(e);
            }
        }
    }

    /**
     * Cached Class key for status listeners; fireECRStatus is public, so other classes can send
     * status events through this model.
     */
    static Class class$statusListener;

    public synchronized void addECRStatusEventListener(
            ECRStatusEventListener l)
    {
        listenerList.add(
                class$statusListener == null ? (class$statusListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRStatusEventListener"))
                        : class$statusListener, l);
    }

    public synchronized void removeECRStatusEventListener(
            ECRStatusEventListener l)
    {
        listenerList.remove(
                class$statusListener == null ? (class$statusListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRStatusEventListener"))
                        : class$statusListener, l);
    }

    /**
     * Notifies status listeners from the most recently added to the first, in the same way as the
     * other fire methods.
     */
    public void fireECRStatus(ECRStatusEvent e)
    {
        Object[] listeners = listenerList.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == (class$statusListener == null ? (class$statusListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRStatusEventListener"))
                    : class$statusListener))
            {
                ((ECRStatusEventListener) listeners[i + 1]).wiStatus(e);
            }
        }
    }

    /**
     * Property listeners receive the root, URL, empty-result, selection-path and clear-selection
     * events fired by the methods above.
     */
    public synchronized void addPropertyChangeListener(
            PropertyChangeListener l)
    {
        propSupport.addPropertyChangeListener(l);
    }

    public synchronized void removePropertyChangeListener(
            PropertyChangeListener l)
    {
        propSupport.removePropertyChangeListener(l);
    }

    /**
     * PropertyChangeSupport skips dispatch when old and new values are equal and non-null, so the
     * named events fire only when the values differ.
     */
    protected void firePropertyChange(String name, Object oldval,
            Object newval)
    {
        propSupport.firePropertyChange(name, oldval, newval);
    }

    /**
     * Resolves a class by its fully qualified name and turns a missing class into a
     * NoClassDefFoundError, so the listener methods need no checked-exception handling.
     */
    static Class class$(String x0)
    {
        try
        {
            return Class.forName(x0);
        }
        catch (ClassNotFoundException x1)
        {
            throw new NoClassDefFoundError(x1.getMessage());
        }
    }
}
