/*
 * Shows a two-tree copy dialog in which the user picks sub-objects of a source work item in tree1
 * and places them under a new work item in tree2. The constructor reads a configured number of
 * categories and hangs one category root per index under each side. It then copies enforced
 * categories over automatically and opens the dialog through the superclass. The add and remove
 * handlers edit tree2 through its DefaultTreeModel, nesting affected objects under subtype and PRC
 * group nodes, while two hashtables map each source node already pasted to its pasted copy. On OK,
 * processtheInfo flattens tree2 into nodeseq, with the new node first.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.WorkItems.catlet.view.WITreeCellRenderer;
import com.lanvebex.enovia.cw_infra.EditCopySelector;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.singleIDL.command.VDO_GetBaseType;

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
 * Relies on the dialog object cp, inherited from EditCopySelector, for its two trees; tree1 is
 * always the source and tree2 the target, and the per-index arrays below tie the two together.
 */
public class WICopySelector extends EditCopySelector implements ActionListener,TreeSelectionListener{

	/**
	 * Sub-model whose doExpand is called to load a node's children before they are counted,
	 * filtered or copied.
	 */
	public WITreeSubModel smodel;
	private WICATlet masterCATlet;
	/**
	 * Root of the target tree; every tree2 selection path built here starts with it, followed by
	 * one rightroot entry.
	 */
	public WITreeNode TheNewNode;
	public WITreeNode ThewiNode;
	public DefaultMutableTreeNode  firstNode;
	public DefaultMutableTreeNode  secondNode;
	/**
	 * Category roots under TheNewNode, one per configured index i, filled by prepareRightNode;
	 * index i matches listOfNames, listOfSubobjects and listOfNodes.
	 */
	public WITreeNode[] rightroot;
	private EventListenerList listenerList;
	/**
	 * Only the keys are read: a category whose leaf type from listOfNodes is a key is copied in
	 * the constructor, and its add and remove buttons are disabled.
	 */
	private Hashtable  enforceTypeList;
	private Trace WITrace;
	/**
	 * Dialog result: null until OK is pressed, then the vector built by processtheInfo.
	 */
	public Vector nodeseq;
	private Vector _listeners;
	/**
	 * Category count read from Subobjects.NumEntries; it sizes every per-category array and bounds
	 * every category loop.
	 */
	public int NumSubObjects;
	/**
	 * Parallel per-category arrays: display title, category root type, and the type of leaf node
	 * that may be pasted under that root.
	 */
	public String[] listOfNames,listOfSubobjects, listOfNodes;
	/**
	 * Attachments already pasted: the key is the source tree1 node and the value is the WITreeNode
	 * inserted in tree2; checkifexists fills it and the remove handlers empty it.
	 */
	private Hashtable addedattachments = new Hashtable();
	/**
	 * Same as addedattachments, for affected objects and affected-object subtypes.
	 */
	private Hashtable addedAffectedObjects = new Hashtable();

	/**
	 * Both title-taking constructors ignore their title and frame; the dialog title always comes
	 * from getTitle, and an empty table means no category is enforced.
	 */
	public WICopySelector (String title, WICATlet wicatlet, WITreeNode firstNode, WITreeNode secondNode, WITreeSubModel wismodel) {
		this(wicatlet, firstNode, secondNode, wismodel, new Hashtable());
	}

	public WICopySelector (Frame f, String title, WICATlet wicatlet, WITreeNode firstNode, WITreeNode secondNode, WITreeSubModel wismodel) {
		this(wicatlet, firstNode, secondNode, wismodel, new Hashtable());
	}


	/**
	 * Order matters: the config arrays must be filled before prepareLeftNode and prepareRightNode
	 * index them, and rightroot must exist before the enforced-copy loop reads it.
	 */
	public WICopySelector(WICATlet wicatlet, WITreeNode firstNode, WITreeNode secondNode, WITreeSubModel wismodel, Hashtable h) {
		smodel = null;
		ThewiNode = null;
		this.secondNode = null;
		rightroot = null;
		listenerList = null;
		WITrace = Trace.getInstance("WITrace");
		nodeseq = null;
		_listeners = null;
		NumSubObjects = 0;
		listOfNames = null;
		listOfSubobjects = null;
		listOfNodes = null;

		WITrace.println("+++++ WICopySelector: constructor +++++",5);

		listenerList = new EventListenerList();
		masterCATlet = wicatlet;
		smodel = wismodel;
		enforceTypeList = h;

		// A non-numeric Subobjects.NumEntries throws NumberFormatException out of the constructor
		// before any tree is built.
		NumSubObjects = (new Integer(WIConstants.getString("Subobjects.NumEntries"))).intValue();
		listOfNames = new String[NumSubObjects];
		listOfSubobjects = new String[NumSubObjects];
		listOfNodes = new String[NumSubObjects];

		// Index i links three keys: title.i from the WorkItems resource bundle, and Subobjects.i
		// and Node.i from WIConstants. For example, NumEntries 3 reads the keys .0 to .2.
		for (int i=0; i<NumSubObjects; i++) {
			listOfNames[i] = EnoviaLanguage.WorkItemsRB.getString("title."+i);
			listOfSubobjects[i] = WIConstants.getString("Subobjects."+i);
			listOfNodes[i] = WIConstants.getString("Node."+i);
		}

		// The left root gets lazily filled category roots and the right root gets empty ones.
		ThewiNode = prepareLeftNode(firstNode);
		TheNewNode = prepareRightNode(secondNode);
		// From here on, firstNode and secondNode name the prepared parameters, which are what the
		// loop below and showCopySelector use.
		firstNode = ThewiNode;
		secondNode = TheNewNode;

		// Enforced types are copied over automatically
		for(int i=0; i<NumSubObjects; i++)
		{
			if(enforceTypeList.containsKey(listOfNodes[i]))
			{
				// The left category root is found by its type, but the right one is taken by
				// index, so both sides rely on the same configured order.
				WITreeNode wtn1 = firstNode.getProperRoot(listOfSubobjects[i]);
				WITreeNode wtn2 = rightroot[i];

				if (WITrace.getActive()) {
					wtn1.dump();
					wtn2.dump();
				}

				// When either root is missing, the category is reported on standard output and
				// skipped.
				if(wtn1 != null && wtn2 !=null) {
					// Adds the children directly rather than through the tree model; this runs
					// before showCopySelector builds the dialog.
					copyObjects(wtn1, wtn2);
				}else {
					System.out.println("WICopySelector:  Automatic copy of subObjects can't be completed - one of the roots is null");
				}
			}
		}

		// Opens the dialog with both prepared roots and the localized title.
		super.showCopySelector(null, getTitle(), firstNode, secondNode);
	}

	/**
	 * Adds one category root per index under wtn. Each is marked unpopulated and holds a single
	 * placeholder child of type NULL, which treeExpansionModification removes on first expansion
	 * before loading the real children. Returns wtn itself.
	 */
	public WITreeNode prepareLeftNode(WITreeNode wtn)
	{
		WITrace.println("+++++ WICopySelector prepareLeftNode() +++++",5);

		WITreeNode[] leftnode = new WITreeNode[NumSubObjects];
		for(int i=0; i<NumSubObjects; i++)
		{
			leftnode[i] = new WITreeNode(listOfSubobjects[i]);
			leftnode[i].getNode().Name = listOfNames[i];
			leftnode[i].setPopulated(false);
			leftnode[i].add(new WITreeNode("NULL"));
			wtn.add(leftnode[i]);
		}

		return wtn;
	}

	/**
	 * Adds one empty category root per index under wtn and keeps them in rightroot, so later code
	 * reaches category i of tree2 without searching. Returns wtn itself.
	 */
	public WITreeNode prepareRightNode(WITreeNode wtn)
	{
		WITrace.println("+++++ WICopySelector prepareRightNode() +++++",5);

		rightroot = new WITreeNode[NumSubObjects];
		for(int i=0; i<NumSubObjects; i++)
		{
			rightroot[i] = new WITreeNode(listOfSubobjects[i]);
			rightroot[i].getNode().Name = listOfNames[i];
			wtn.add(rightroot[i]);
		}

		return wtn;
	}

	public String getTitle() {
		return EnoviaLanguage.WorkItemsRB.getString("CopySelectorTitle");
	}

	/**
	 * Builds the result before disposing the dialog, because processtheInfo reads tree2 through
	 * cp.
	 */
	public void okModification()
	{
		WITrace.println("+++++ WICopySelector: okModification() +++++",5);

		nodeseq = processtheInfo();
		cp.dispose();
	}

	/**
	 * Leaves nodeseq as it was, which is null if OK was never pressed.
	 */
	public void cancelModification()
	{
		WITrace.println("+++++ WICopySelector: cancelModification() +++++",5);
		cp.dispose();
	}

	/**
	 * Installs a separate WITreeCellRenderer instance on each tree.
	 */
	public void getApplicationRenderer()
	{
		cp.tree1.setCellRenderer(new WITreeCellRenderer());
		cp.tree2.setCellRenderer(new WITreeCellRenderer());
	}

	/**
	 * Copies the single node selected in tree1 into tree2 only when the copied node's type is
	 * listOfNodes[i] and the tree2 selection's type is listOfSubobjects[i] for the same i; any
	 * other pair does nothing.
	 */
	public void addModification()
	{
		WITrace.println("+++++ WICopySelector: addModification() +++++",5);

		TreePath copyPath = cp.tree1.getSelectionPath();
		TreePath pastePath = cp.tree2.getSelectionPath();

		// Both trees need a selection; valuechangedModification selects the matching tree2
		// category root when a tree1 node is picked.
		if(copyPath == null || pastePath == null) {
			WITrace.println("copyPath is NULL and/or pastePath is NULL");
			return;
		}

		WITreeNode copyNode = (WITreeNode)copyPath.getLastPathComponent();
		WITreeNode pasteNode = (WITreeNode)pastePath.getLastPathComponent();

		for (int i = 0; i < NumSubObjects; i++) {
			if (copyNode.getType().equals(listOfNodes[i]))
			{
				// The copy is built before the duplicate check because checkifexists stores it as
				// the pasted value for attachments and affected objects.
				WITreeNode wtn1 = new WITreeNode(listOfNodes[i]);
				if (pasteNode.getType().equals(listOfSubobjects[i])) {

					boolean checkifexists = false;
					int insertindex = 0;
					WITreeNode parentNode = null;
					// Affected objects are pasted into a copy of their grouping: a subtype root
					// named like the source's parent and, when that parent is a PRC root, a PRC
					// root inside it.
					if(copyNode.getType().equals("ENOVIA_AFLAffected_Object"))
					{
						parentNode = (WITreeNode)copyNode.getParent();
						// The source shape here is category root, then subtype root, then PRC
						// root, then object; each group level is found by name in tree2 or cloned
						// and inserted.
						if(parentNode.getType().equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT"))
						{
							WITreeNode parentOfparentNode = (WITreeNode)parentNode.getParent();
							WITreeNode parentofthisNodeinpasteTree = getAffObjSubTypeRootinPastetree(rightroot[i], parentOfparentNode.getName());
							if(parentofthisNodeinpasteTree == null) {
								parentofthisNodeinpasteTree = parentOfparentNode.cloneNode();

								((DefaultTreeModel)cp.tree2.getModel()).insertNodeInto(parentofthisNodeinpasteTree, pasteNode, pasteNode.getChildCount());
							}

							WITreeNode acoppyoftheRootinPastetree = getAffObjSubTypePrcRootinPastetree(rightroot[i], parentOfparentNode.getName(), parentNode.getName());
							if(acoppyoftheRootinPastetree == null){
								acoppyoftheRootinPastetree = parentNode.cloneNode();
								// The subtype root is looked up again by the name it was found or
								// created with, so the cloned PRC root goes under it.
								WITreeNode affObjSubTypeRoot = getAffObjSubTypeRootinPastetree(rightroot[i],parentofthisNodeinpasteTree.getName());
								((DefaultTreeModel)cp.tree2.getModel()).insertNodeInto(acoppyoftheRootinPastetree, affObjSubTypeRoot, affObjSubTypeRoot.getChildCount());
							}

							parentNode = acoppyoftheRootinPastetree;
							checkifexists = true;
							// For affected objects checkifexists also records the source-to-copy
							// pair, so one call per paste is what keeps addedAffectedObjects
							// accurate.
							checkifexists = checkifexists(parentNode, copyNode, wtn1);
						}else {
							// The parent is a plain subtype root: the tree2 subtype root with the
							// same name is reused, or a clone is inserted under the paste node.
							WITreeNode copyParent = parentNode;
							parentNode = getAffObjSubTypeRootinPastetree(rightroot[i], copyParent.getName());
							if(parentNode == null){
								parentNode = copyParent.cloneNode();
								((DefaultTreeModel)cp.tree2.getModel()).insertNodeInto(parentNode, pasteNode, pasteNode.getChildCount());
							}
							checkifexists = checkifexists(parentNode, copyNode, wtn1);

						}
					}else
					{
						// Attachments are checked through addedattachments; other types are
						// checked by name among rightroot[i]'s children.
						checkifexists = checkifexists(rightroot[i], copyNode, wtn1);
					}

					if(!checkifexists) {//if this particular node is not existing
						wtn1.setName(copyNode.getName());
						wtn1.setDerivedType(copyNode.getDerivedType());

						if (copyNode.getType().equals("ENOVIA_AFLAffected_Object")) {
							// Affected objects keep the source's ref, while other types use the
							// source UUID as the ref too.
							wtn1.setUUID(copyNode.getUUID());
							wtn1.setRef(copyNode.getRef());
						} else {
							wtn1.setUUID(copyNode.getUUID());
							wtn1.setRef(copyNode.getUUID());
							if (copyNode.getType().equals("ENOVIA_AFLAssociatedProduct")) {
								// Associated products also carry every attribute listed on the
								// source's Node, with each value read from the source by name.
								Node n = copyNode.getNode();
								if(n.AttributeList != null) {
									for (int j = 0; j < n.AttributeList.length; j++) {
										String attrname = n.AttributeList[j].Name;
										wtn1.addNewAttribute(attrname, copyNode.getStringValue(attrname));
									}
								}
							}
						}

						// Affected objects go under the group node resolved above; all others go
						// straight under the selected category root, always at the end.
						if (copyNode.getType().equals("ENOVIA_AFLAffected_Object")) {
							((DefaultTreeModel)cp.tree2.getModel()).insertNodeInto(wtn1, parentNode, parentNode.getChildCount());
						}else {
							((DefaultTreeModel)cp.tree2.getModel()).insertNodeInto(wtn1, pasteNode, pasteNode.getChildCount());
						}
						cp.tree2.scrollPathToVisible(new TreePath(wtn1.getPath()));
					}
				}
			}
		}
	}

	/**
	 * Removes the selected tree2 node if its type is one of the leaf types, then drops it from the
	 * tracking tables so the same source can be added again.
	 */
	public void removeModification()
	{
		WITrace.println("+++++ WICopySelector: removeModification() +++++",5);
		TreePath removePath = cp.tree2.getSelectionPath();

		if(removePath == null) {
			WITrace.println("selectionPath is NULL");
			return;
		}

		WITreeNode removeNode = (WITreeNode)removePath.getLastPathComponent();

		for (int i = 0; i < NumSubObjects; i++) {
			if (removeNode.getType().equals(listOfNodes[i])){
				// Removing an affected object also prunes group nodes left empty: first the PRC or
				// subtype parent, then that node's parent when its X_type is VPMBOPartInstance and
				// it has no children left.
				if(removeNode.getType().equals("ENOVIA_AFLAffected_Object"))
				{
					WITreeNode parentNode = (WITreeNode)removeNode.getParent();
					((DefaultTreeModel)cp.tree2.getModel()).removeNodeFromParent(removeNode);

					if(parentNode.getChildCount() ==0)
					{
						WITreeNode newParent = (WITreeNode)parentNode.getParent();
						((DefaultTreeModel)cp.tree2.getModel()).removeNodeFromParent(parentNode);

						if(newParent.getValue("X_type").equals("VPMBOPartInstance") && newParent.getChildCount()==0)
						{
							((DefaultTreeModel)cp.tree2.getModel()).removeNodeFromParent(newParent);
						}
					}

				}else{
					((DefaultTreeModel)cp.tree2.getModel()).removeNodeFromParent(removeNode);
				}
			}
			// These checks sit inside the category loop and repeat once per category; after the
			// first removal getKey finds no entry, so later passes do nothing.
			if(removeNode.getType().equals("ENOVIA_AFLAttachement"))
			{
				// The tables are keyed by the source node, so the pasted node has to be looked up
				// by value.
				WITreeNode key = getKey(removeNode);
				if(key != null){
					addedattachments.remove(key);
				}
			}
			if(removeNode.getType().equals("ENOVIA_AFLAffected_Object") ||
					Utilities.isaKindofAffSubType(removeNode.getType())){
				WITreeNode key =getKey(removeNode);
				if(key != null){
					addedAffectedObjects.remove(key);
				}
			}
		}

		// Re-applies the tree1 selection so tree2's selection and the add buttons match it again.
		reinstateModificationPath();

	}

	/**
	 * Reverse lookup: scans the attachment table for attachments and the affected-object table for
	 * everything else, and returns the key whose value is this exact instance, compared with ==
	 * rather than equals. Returns null when none matches; the cost is linear in the table size.
	 */
	private WITreeNode getKey(WITreeNode valueObject){
		WITrace.println("+++++ WICopySelector: getKey() +++++",5);
		Enumeration keys;
		if(valueObject.getType().equals("ENOVIA_AFLAttachement")){
			keys = addedattachments.keys();
		}
		else {
			keys = addedAffectedObjects.keys();
		}

		Object key = null;
		while(keys.hasMoreElements())
		{
			WITreeNode wtn = (WITreeNode)keys.nextElement();
			if(valueObject.getType().equals("ENOVIA_AFLAttachement")){
				if(valueObject == (WITreeNode)addedattachments.get(wtn)){
					return wtn;
				}
			}
			else{
				if(valueObject == (WITreeNode)addedAffectedObjects.get(wtn)){
					return wtn;
				}
			}
		}
		return null;

	}

	/**
	 * Copies all children of the tree1 selection into tree2, provided tree2's selection is the
	 * category root of the same index. The selection may be a category root, a subtype root or a
	 * PRC root, so the code branches on both the selected node and each of its children.
	 */
	public void addallModification()
	{
		WITrace.println("+++++ WICopySelector: addallModification() +++++",5);

		TreePath copyPath = cp.tree1.getSelectionPath();
		TreePath pastePath = cp.tree2.getSelectionPath();
		if(copyPath == null || pastePath == null) {
			WITrace.println("copyPath is NULL and/or pastePath is NULL");
			return;
		}

		WITreeNode copyNode = (WITreeNode)copyPath.getLastPathComponent();
		WITreeNode pasteNode = (WITreeNode)pastePath.getLastPathComponent();
		WITreeNode wtn2 = null;

		// Loads the children first so the counts below reflect real nodes.
		smodel.doExpand(copyNode);

		// Removing while walking forward: the index and the count both step back after a removal
		// so the child that shifts into the same index is examined next. For example, with A, B, C
		// and B rejected, C moves to index 1 and is checked next.
		int childcount = copyNode.getChildCount();
		// Affected objects whose type may not be copied are dropped from the copy tree
		for(int childindex=0;childindex < childcount;childindex++)
		{
			WITreeNode wit = (WITreeNode)copyNode.getChildAt(childindex);
			String subType = wit.getStringValue("V_type");
			// Filtering applies only when the selected node is named Affected Objects; its
			// children are checked by V_type against the AffObjType list.
			if(0==copyNode.getName().compareTo("Affected Objects"))
			{
				boolean flag = ShouldCopyBeEnabled(subType,"AffObjType");
				if(flag==false){
					copyNode.remove(childindex);
					childindex--;
					childcount--;
				}  

			}
		}

		for (int i = 0; i < NumSubObjects; i++) {
			// The subtype-root and PRC-root tests hold for every i, so for such a selection each
			// category is tried and only the one whose root is selected in tree2 passes the next
			// test.
			if(copyNode.getType().equals(listOfSubobjects[i]) || copyNode.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT")|| copyNode.getType().equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT"))

			{
				int copynodecount = copyNode.getChildCount();
				WITreeNode[] wtn1;
				WITreeNode[] cpChildChild;

				if (pasteNode.getType().equals(listOfSubobjects[i])) {

					for(int i1=0;i1<copynodecount;i1++)
					{
						WITreeNode cpChild = (WITreeNode)copyNode.getChildAt(i1);
						// The child is a PRC root, so the selection acts as a subtype root: it is
						// found by name in tree2 or cloned under the paste node, and one copy is
						// prepared per object in the PRC root.
						if(cpChild.getType().equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT")){
							//display the PRC1 and then populate its leaf Children
							wtn2 = getAffObjSubTypeRootinPastetree(rightroot[i], copyNode.getName());
							if(wtn2 == null){
								wtn2 = copyNode.cloneNode();
								((DefaultTreeModel)cp.tree2.getModel()).insertNodeInto(wtn2, pasteNode, pasteNode.getChildCount());
							}

							int count = cpChild.getChildCount();
							wtn1 = new WITreeNode[count];
							cpChildChild = new WITreeNode[count];
							for(int k = 0; k<count; k++)
							{
								wtn1[k] = new WITreeNode(listOfNodes[i]);
								cpChildChild[k] = (WITreeNode)cpChild.getChildAt(k);
								wtn1[k].setName(cpChildChild[k].getName());
								wtn1[k].setUUID(cpChildChild[k].getUUID());
								wtn1[k].setRef(cpChildChild[k].getRef());
								wtn1[k].setDerivedType(cpChildChild[k].getDerivedType());
							}
						}else if(cpChild.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT"))
						{
							//display the root
							int count = cpChild.getChildCount();
							// The child is a subtype root: one copy is prepared per child of it,
							// and those children may be objects or PRC roots, which the second
							// loop tells apart.
							wtn1 = new WITreeNode[count];
							cpChildChild = new WITreeNode[count];
							for(int k = 0; k<count; k++)
							{
								cpChildChild[k] = (WITreeNode)cpChild.getChildAt(k);
								wtn1[k] = new WITreeNode(listOfNodes[i]);
								wtn1[k].setName(cpChildChild[k].getName());
								wtn1[k].setUUID(cpChildChild[k].getUUID());
								wtn1[k].setRef(cpChildChild[k].getRef());
								wtn1[k].setDerivedType(cpChildChild[k].getDerivedType());
							}
						}else if(copyNode.getType().equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT"))
						{
							// The selection is a PRC root and cpChild is one of its objects. The
							// PRC root's parent is mirrored as a subtype root in tree2, and a
							// single copy is prepared only when the paste target is
							// WI_AFF_OBJ_ROOT; otherwise wtn1[0] stays null.
							System.out.println("in affobj PRC");
							WITreeNode parentOfThisPRCRootNode = (WITreeNode)copyNode.getParent();
							wtn2 = getAffObjSubTypeRootinPastetree(rightroot[i], parentOfThisPRCRootNode.getName());
							if(wtn2 == null){
								wtn2 = parentOfThisPRCRootNode.cloneNode();
								((DefaultTreeModel)cp.tree2.getModel()).insertNodeInto(wtn2, pasteNode, pasteNode.getChildCount());
							}
							wtn1 = new WITreeNode[1];
							cpChildChild = new WITreeNode[1];

							if(pasteNode.getType().equals("WI_AFF_OBJ_ROOT")){
								wtn1[0] = new WITreeNode(listOfNodes[i]);
								wtn1[0].setUUID(cpChild.getRef());
								wtn1[0].setRef(cpChild.getRef());
								wtn1[0].setDerivedType(cpChild.getDerivedType());
								wtn1[0].setName(cpChild.getName());
							}
						}else if(copyNode.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT"))
						{
							//display the root
							System.out.println("in affobj");
							// The selection is a subtype root: one copy per direct child, left
							// null unless the paste target is WI_AFF_OBJ_ROOT.
							wtn1 = new WITreeNode[1];
							cpChildChild = new WITreeNode[1];
							if(pasteNode.getType().equals("WI_AFF_OBJ_ROOT")){
								wtn1[0] = new WITreeNode(listOfNodes[i]);
								wtn1[0].setUUID(cpChild.getRef());
								wtn1[0].setRef(cpChild.getRef());
								wtn1[0].setDerivedType(cpChild.getDerivedType());
								wtn1[0].setName(cpChild.getName());
							}


						}else {
							// Plain category child: one copy that uses the source UUID as both
							// UUID and ref, as addModification does.
							wtn1 = new WITreeNode[1];
							cpChildChild = new WITreeNode[1];
							wtn1[0] = new WITreeNode(listOfNodes[i]);
							wtn1[0].setUUID(cpChild.getUUID());
							wtn1[0].setRef(cpChild.getUUID());
							wtn1[0].setDerivedType(cpChild.getDerivedType());
							wtn1[0].setName(cpChild.getName());
							if (cpChild.getType().equals("ENOVIA_AFLAssociatedProduct")) {
								// The attribute list and the values are both read from cpChild,
								// so the product's own attributes are copied.
								Node n = cpChild.getNode();
								if(n.AttributeList != null) {
									for (int j = 0; j < n.AttributeList.length; j++) {
										String attrname = n.AttributeList[j].Name;
										wtn1[0].addNewAttribute(attrname, cpChild.getStringValue(attrname));
									}
								}
							}
						}

						// Second pass: finds the tree2 parent for each prepared copy and asks
						// checkifexists whether it is new, which for attachments and affected
						// objects also records the pair.
						for(int j=0; j<wtn1.length; j++)
						{
							if(cpChild.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT"))
								cpChildChild[j].cloneNode();
							else 
								cpChild.cloneNode();
							
							WITreeNode gcpparentnode = null;
							WITreeNode parentOfThisRootNode =null;
							boolean checkifexists = false;
							boolean isaprcRootobj = false;
							// PRC-root child: the PRC root is mirrored inside the subtype root
							// wtn2 found in the first pass, and the mirror becomes the parent for
							// the copies.
							if(cpChild.getType().equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT")){
								gcpparentnode = getAffObjSubTypePrcRootinPastetree(rightroot[i], copyNode.getName(),cpChild.getName());
								if(gcpparentnode == null){
									gcpparentnode = cpChild.cloneNode();
									parentOfThisRootNode = getAffObjSubTypeRootinPastetree(rightroot[i], wtn2.getName());
									((DefaultTreeModel)cp.tree2.getModel()).insertNodeInto(gcpparentnode, parentOfThisRootNode, parentOfThisRootNode.getChildCount());
								}
								wtn2 = gcpparentnode;
								checkifexists = true;
								checkifexists = checkifexists(wtn2, cpChildChild[j], wtn1[j]);
							}else if(cpChild.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT")){
								gcpparentnode = getAffObjSubTypeRootinPastetree(rightroot[i], cpChild.getName());
								if(gcpparentnode == null){
									gcpparentnode = cpChild.cloneNode();
									((DefaultTreeModel)cp.tree2.getModel()).insertNodeInto(gcpparentnode, pasteNode, pasteNode.getChildCount());
								}
								wtn2 = gcpparentnode;
								// A PRC root inside a subtype root is handled completely here. It
								// is mirrored and its objects are copied one by one; then
								// checkifexists is set true so the common insert below skips it.
								if(cpChildChild[j].getType().equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT")){
									isaprcRootobj = true;
									gcpparentnode = getAffObjSubTypePrcRootinPastetree(rightroot[i], cpChild.getName(),cpChildChild[j].getName());
									if(gcpparentnode == null){
										gcpparentnode = cpChildChild[j].cloneNode();
										parentOfThisRootNode = getAffObjSubTypeRootinPastetree(rightroot[i], wtn2.getName());
										((DefaultTreeModel)cp.tree2.getModel()).insertNodeInto(gcpparentnode, parentOfThisRootNode, parentOfThisRootNode.getChildCount());
									}
									wtn2 = gcpparentnode;
									if(cpChildChild[j].getChildCount()>0){
										int gcpgcpChildcount = cpChildChild[j].getChildCount();
										WITreeNode[] gcpChildChild = new WITreeNode[gcpgcpChildcount];
										WITreeNode[] gcpChildChildChild = new WITreeNode[gcpgcpChildcount];
										for(int k = 0; k<gcpgcpChildcount; k++)
										{
											gcpChildChild[k] = new WITreeNode(listOfNodes[i]);
											gcpChildChildChild[k] = (WITreeNode)cpChildChild[j].getChildAt(k);
											
											gcpChildChild[k].setName(gcpChildChildChild[k].getName());
											gcpChildChild[k].setUUID(gcpChildChildChild[k].getUUID());
											gcpChildChild[k].setRef(gcpChildChildChild[k].getRef());
											gcpChildChild[k].setDerivedType(gcpChildChildChild[k].getDerivedType());
											checkifexists = checkifexists(wtn2, gcpChildChildChild[k], gcpChildChild[k]);
											if(!checkifexists){//if this particular node is not existing
												((DefaultTreeModel)cp.tree2.getModel()).insertNodeInto(gcpChildChild[k], wtn2, wtn2.getChildCount());
											}
										}
										checkifexists = true;
									}else
										checkifexists = true;
								}else
									checkifexists = checkifexists(wtn2, cpChildChild[j], wtn1[j]);
							}else if(copyNode.getType().equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT"))
							{
								parentOfThisRootNode = (WITreeNode)copyNode.getParent();
								gcpparentnode = getAffObjSubTypePrcRootinPastetree(rightroot[i], parentOfThisRootNode.getName(),copyNode.getName());
								if(gcpparentnode == null){
									gcpparentnode = copyNode.cloneNode();
									WITreeNode gcpparentnodelparent = getAffObjSubTypeRootinPastetree(rightroot[i], wtn2.getName());
									((DefaultTreeModel)cp.tree2.getModel()).insertNodeInto(gcpparentnode, gcpparentnodelparent, gcpparentnodelparent.getChildCount());
								}
								wtn2 = gcpparentnode;
								checkifexists = true;
								// A null copy, meaning the paste target was not WI_AFF_OBJ_ROOT,
								// counts as existing, so nothing is inserted.
								checkifexists = wtn1[j] == null || checkifexists(gcpparentnode, cpChild, wtn1[j]);
							}else if(copyNode.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT"))
							{
								// Copies go under the subtype root's mirror only when the paste
								// target is WI_AFF_OBJ_ROOT; any other target is treated as
								// already present.
								if(pasteNode.getType().equals("WI_AFF_OBJ_ROOT"))	{
									gcpparentnode = getAffObjSubTypeRootinPastetree(rightroot[i], copyNode.getName());
									if(gcpparentnode == null){
										gcpparentnode = copyNode.cloneNode();
										((DefaultTreeModel)cp.tree2.getModel()).insertNodeInto(gcpparentnode, pasteNode, pasteNode.getChildCount());
									}
									wtn2 = gcpparentnode;
									checkifexists = true;
									checkifexists = checkifexists(gcpparentnode, cpChild, wtn1[j]);
								}else
									checkifexists = true;
							}else 
								checkifexists = checkifexists(rightroot[i], cpChild, wtn1[j]);

							if(!checkifexists) {//if this particular node is not existing
								// Group-related copies go under the resolved group node wtn2;
								// plain ones go at the end of the selected category root.
								if(cpChild.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT") || copyNode.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT") || cpChild.getType().equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT") || copyNode.getType().equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT")){
									// isaprcRootobj is set only on the PRC branch above, whose
									// objects were already inserted there.
									if(!isaprcRootobj)
										((DefaultTreeModel)cp.tree2.getModel()).insertNodeInto(wtn1[j], wtn2, wtn2.getChildCount());
								}else
									((DefaultTreeModel)cp.tree2.getModel()).insertNodeInto(wtn1[j], pasteNode, pasteNode.getChildCount());

								cp.tree2.scrollPathToVisible(new TreePath(wtn1[j].getPath()));
							}
						}
					}
				}
			}
		} // end of for (all sub-types)
	}

	/**
	 * Empties a tree2 node, which may be a category root, a PRC root or a subtype root. Children
	 * are removed from the last index down so the remaining indices stay valid. It ends with a
	 * model reload and a re-applied selection.
	 */
	public void removeallModification()
	{
		WITrace.println("+++++ WICopySelector: removeallModification() +++++",5);
		TreePath removePath = cp.tree2.getSelectionPath();
		if(removePath == null) {
			WITrace.println("selectionPath is NULL");
			return;
		}
		WITreeNode wtn = (WITreeNode)removePath.getLastPathComponent();
		for (int i = 0; i < NumSubObjects; i++)
			if (wtn.getType().equals(listOfSubobjects[i]))	{
				int childcount = wtn.getChildCount();
				WITrace.println("No. of children to remove :"+childcount);
				// Counts down from the last child so each removal leaves the lower indices
				// untouched; for example, three children are removed at 2, then 1, then 0.
				childcount--;
				while(childcount>=0)	{
					WITrace.println("Removing "+childcount);
					// A table is cleared when the loop reaches index 0, judged by that child's
					// type; a subtype root at any index clears the affected-object table.
					if(childcount==0 && ((WITreeNode)wtn.getChildAt(childcount)).getType().equals("ENOVIA_AFLAttachement"))
					{
						addedattachments.clear();
					}else if(childcount==0 && (((WITreeNode)wtn.getChildAt(childcount)).getType().equals("ENOVIA_AFLAffected_Object")||
							Utilities.isaKindofAffSubType(((WITreeNode)wtn.getChildAt(childcount)).getType()))){
						addedAffectedObjects.clear();
					}else if(((WITreeNode)wtn.getChildAt(childcount)).getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT")){
						addedAffectedObjects.clear();
						// The subtype root's PRC-root objects and its own children are removed
						// bottom-up before the subtype root itself is removed after this branch.
						WITreeNode affObjSubTypeRoot = (WITreeNode)wtn.getChildAt(childcount);
						int count = affObjSubTypeRoot.getChildCount();
						count--;
						while(count >=0){
							WITreeNode child = (WITreeNode)affObjSubTypeRoot.getChildAt(count);
							if(child.getType().equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT")){
								int affobjprcRootchildCount = child.getChildCount();
								affobjprcRootchildCount--;
								while(affobjprcRootchildCount >=0)
								{
									((DefaultTreeModel)cp.tree2.getModel()).removeNodeFromParent((MutableTreeNode)child.getChildAt(affobjprcRootchildCount));
									affobjprcRootchildCount--;
								}
							}
							((DefaultTreeModel)cp.tree2.getModel()).removeNodeFromParent((MutableTreeNode)affObjSubTypeRoot.getChildAt(count));
							count--;
						}
					}
					((DefaultTreeModel)cp.tree2.getModel()).removeNodeFromParent((MutableTreeNode)wtn.getChildAt(childcount));
					childcount--;
				}
			}
		// PRC root: each object's source key is dropped from addedAffectedObjects, then the PRC
		// root is removed, and its parent too if that leaves it empty.
		if(wtn.getType().equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT"))	{
			WITreeNode pRCRoot = wtn;
			int prcRootChildCount = pRCRoot.getChildCount();
			prcRootChildCount--;
			while(prcRootChildCount >=0){
				// getKey runs before the removal, while the child can still be reached by index.
				WITreeNode key = getKey((WITreeNode)pRCRoot.getChildAt(prcRootChildCount));
				if(key != null){
					addedAffectedObjects.remove(key);
				}
				((DefaultTreeModel)cp.tree2.getModel()).removeNodeFromParent((MutableTreeNode)pRCRoot.getChildAt(prcRootChildCount));
				prcRootChildCount--;
			}
			WITreeNode parentNode = (WITreeNode)wtn.getParent();
			((DefaultTreeModel)cp.tree2.getModel()).removeNodeFromParent(pRCRoot);

			if(parentNode.getChildCount()==0){
				((DefaultTreeModel)cp.tree2.getModel()).removeNodeFromParent(parentNode);
			}
		}


		// Subtype root: same as the PRC case one level higher. PRC roots inside are emptied first,
		// and the subtype root is removed even when it had no children.
		if(wtn.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT"))
		{
			WITreeNode affObjSubTypeRoot = wtn;
			int affObjSubTypeRootCount = affObjSubTypeRoot.getChildCount();
			affObjSubTypeRootCount--;
			while(affObjSubTypeRootCount >=0){
				WITreeNode child = (WITreeNode)wtn.getChildAt(affObjSubTypeRootCount);
				if(child.getType().equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT")){
					int prcRootChildCount = child.getChildCount();
					prcRootChildCount--;
					while(prcRootChildCount >=0){
						WITreeNode key = getKey((WITreeNode)child.getChildAt(prcRootChildCount));
						if(key != null){
							addedAffectedObjects.remove(key);
						}
						((DefaultTreeModel)cp.tree2.getModel()).removeNodeFromParent((MutableTreeNode)child.getChildAt(prcRootChildCount));
						prcRootChildCount--;
					}
				}
				WITreeNode key = getKey((WITreeNode)wtn.getChildAt(affObjSubTypeRootCount));
				if(key != null){
					addedAffectedObjects.remove(key);
				}
				((DefaultTreeModel)cp.tree2.getModel()).removeNodeFromParent((MutableTreeNode)wtn.getChildAt(affObjSubTypeRootCount));
				affObjSubTypeRootCount--;
			}
			((DefaultTreeModel)cp.tree2.getModel()).removeNodeFromParent(affObjSubTypeRoot);
		}

		((DefaultTreeModel)cp.tree2.getModel()).reload();
		reinstateModificationPath();
	}

	/**
	 * Lazy loading of tree1: on a node's first expansion the placeholder child is removed with a
	 * nodesWereRemoved event. smodel.doExpand then adds the real children, which are reported with
	 * nodesWereInserted at indices 0 to n-1.
	 */
	public void treeExpansionModification(TreeExpansionEvent tee)
	{
		WITrace.println("+++++ WICopySelector: treeExpansionModification() +++++",5);

		WITreeNode wtn = (WITreeNode)tee.getPath().getLastPathComponent();
		wtn.dump();
		boolean populated = wtn.isPopulated();

		// The placeholder child of an unpopulated node is dropped before expanding
		if (!populated && wtn.getChildCount() > 0) {
			// Kept only so the removed placeholder can be reported in the event.
			WITreeNode tsn = (WITreeNode)wtn.getChildAt(0);
			wtn.removeAllChildren();
			int[] index = new int[1];
			WITreeNode[] childNodes = new WITreeNode[1];
			index[0] = 0;
			childNodes[0] = tsn;
			((DefaultTreeModel)cp.tree1.getModel()).nodesWereRemoved(wtn,index,childNodes);
		}
		
		wtn.setExpanded(true);
		smodel.doExpand(wtn);

		// Affected objects whose type may not be copied are not displayed
		int childcount = wtn.getChildCount();
		// childcount counts down the original total, while index1 walks forward and steps back
		// after a removal so the shifted child is read next. For example, with 3 children and the
		// second rejected, index1 takes the values 0, 1, 1.
		childcount--;
		int index1 = -1;
		while(childcount>=0)
		{
			index1 = index1+1;
			WITreeNode wit = (WITreeNode)wtn.getChildAt(index1);
			String subType = wit.getStringValue("V_type");
			if(0==wtn.getName().compareTo("Affected Objects"))
			{
				boolean flag = ShouldCopyBeEnabled(subType,"AffObjType");
				if(flag==false){
					wtn.remove(index1);
					index1--;
				}  

			}
			childcount--;
		}
		int newChildCount = wtn.getChildCount();
		int[] index = new int[newChildCount];
		// The insert event is fired only on first expansion; later expansions send no event here.
		if (!populated && newChildCount > 0) {
			for(int i1=0; i1<newChildCount; i1++)
				index[i1] = i1;
			((DefaultTreeModel)cp.tree1.getModel()).nodesWereInserted(wtn,index);

		}

	}

	/**
	 * Only records the collapsed state on the node.
	 */
	public void treeCollapsedModification(TreeExpansionEvent tee)
	{
		WITrace.println("+++++ WICopySelector: treeCollapsedModification() +++++",5);

		WITreeNode wn = (WITreeNode)tee.getPath().getLastPathComponent();
		wn.setExpanded(false);
	}

	public void treeSelectionModification() {}

	/**
	 * Keeps tree2's selection and the buttons in step with the node selected. A tree1 selection
	 * selects the matching category root in tree2 and enables or disables the add buttons; a tree2
	 * selection only toggles the remove buttons.
	 */
	public void valuechangedModification(TreeSelectionEvent tse)
	{
		WITrace.println("+++++ WICopySelector: valuechangedModification() +++++",5);
		if(tse.getPath() == null)
			return;

		WITreeNode wn = ((WITreeNode)tse.getPath().getLastPathComponent());
		wn.dump();

		// Affected-object and link subtypes are retyped in place to the generic types so they
		// match the configured leaf types; the tree node itself is changed.
		if(Utilities.isaKindofAff(wn))
		{
			wn.setType("ENOVIA_AFLAffected_Object");
		}
		if(Utilities.isaKindofLnk(wn))
		{
			wn.setType("ENOVIA_AFLLink");
		}
		if ( (JTree)tse.getSource() == cp.tree1) {
			for(int i=0; i<NumSubObjects; i++)
			{
				if (wn.getType().equals(listOfNodes[i]) || wn.getType().equals(listOfSubobjects[i])){ //this is a class id i



					// Enforced categories were copied in full by the constructor, so their add
					// buttons are disabled.
					if(enforceTypeList.containsKey(listOfNodes[i]))
					{
						disableAddButtons();
					}
					else{
						enableAddButtons();
					}
					TreePath tp = new TreePath(new WITreeNode[]{TheNewNode, rightroot[i]});
					cp.tree2.setSelectionPath(tp);
				}else{
					// Group nodes match through their parent: a subtype root by its parent's
					// category type, and a PRC root only for WI_AFF_OBJ_ROOT when the parent's
					// X_type is VPMBOPartInstance.
					if(wn.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT"))
					{
						WITreeNode parentNode = (WITreeNode)wn.getParent();
						if (parentNode.getType().equals(listOfNodes[i]) ||
								parentNode.getType().equals(listOfSubobjects[i])){
							TreePath tp = new TreePath(new WITreeNode[]{TheNewNode, rightroot[i]});
							cp.tree2.setSelectionPath(tp);
						}
					}else if(wn.getType().equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT"))
					{
						WITreeNode parentNode = (WITreeNode)wn.getParent();
						Object parentType = parentNode.getValue("X_type");
						if (parentType.equals("VPMBOPartInstance") && listOfSubobjects[i].equals("WI_AFF_OBJ_ROOT")){
							TreePath tp = new TreePath(new WITreeNode[]{TheNewNode, rightroot[i]});
							cp.tree2.setSelectionPath(tp);
						}

					}
				}
			}
		} else {
			for(int i=0; i<NumSubObjects; i++) {
				if (wn.getType().equals(listOfNodes[i]) || wn.getType().equals(listOfSubobjects[i])){ //this is a class id i
					if(enforceTypeList.containsKey(listOfNodes[i]))
					{
						disableRemoveButtons();
					}
					else{
						enableRemoveButtons();
					}
				}
			}
			WITrace.println("The source is cp.tree2");
		}
	}

	/**
	 * Flattens tree2: TheNewNode comes first, then each child of each category root in index
	 * order. Subtype roots are replaced by their children and PRC roots by their objects, so group
	 * nodes never appear in the result.
	 */
	public Vector processtheInfo()
	{
		WITrace.println("+++++ WICopySelector: processtheInfo() +++++",5);

		Vector leftNodes = new Vector();
		leftNodes.addElement(TheNewNode);
		WITreeNode wx = new WITreeNode("ENOVIA_AFLAction");
		WITreeNode root = (WITreeNode)((DefaultTreeModel)cp.tree2.getModel()).getRoot();
		WITreeNode nodes = null;

		WITreeNode[] wtn1 = new WITreeNode[NumSubObjects];
		for (int i = 0; i < NumSubObjects; i++) {
			// Categories are read by child position, relying on the order prepareRightNode added
			// them in.
			wtn1[i] = (WITreeNode)root.getChildAt(i);
			WITrace.println ("*************"+wtn1+"*********");
			if (wtn1[i].getChildCount() > 0) {
				for(int ij = 0; ij < wtn1[i].getChildCount(); ij++) {
					WITrace.println(((WITreeNode)wtn1[i].getChildAt(ij)).getName());
					WITreeNode wltChild = (WITreeNode)wtn1[i].getChildAt(ij);
					if(wltChild.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT"))
					{
						int count = wltChild.getChildCount();
						if(count > 0){
							for(int k = 0; k <count; k++ ) {
								WITreeNode child = (WITreeNode)wltChild.getChildAt(k);
								if(child.getType().equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT")){
									if(child.getChildCount() > 0){
										for(int l = 0; l < child.getChildCount(); l++) {
											leftNodes.addElement((WITreeNode)child.getChildAt(l));
										}
									}
								}else
									leftNodes.addElement(child);
							}
						}
					}else
						leftNodes.addElement((WITreeNode)wtn1[i].getChildAt(ij));
				}
			}
		}
		return leftNodes;
	}

	/**
	 * Returns the first direct child whose name equals objectName, whatever its type, or null when
	 * none does.
	 */
	private WITreeNode getAffObjSubTypeRootinPastetree(WITreeNode parentNode, String objectName){
		WITreeNode resultNode = 	null;
		Enumeration childNodes = parentNode.children();
		Object childNode = null;
		while(childNodes.hasMoreElements())
		{
			WITreeNode child = (WITreeNode)childNodes.nextElement();
			if(child.getName().equals(objectName))
				return child;
		}
		return resultNode;
	}

	/**
	 * Searches only children typed WI_AFF_OBJ_SUBTYPE_ROOT named objectName, and returns their
	 * child named prcRootName; returns null if either name is not found.
	 */
	private WITreeNode getAffObjSubTypePrcRootinPastetree(WITreeNode parentNode, String objectName, String prcRootName){
		Enumeration childNodes = parentNode.children();
		Object childNode = null;
		while(childNodes.hasMoreElements())
		{
			WITreeNode child = (WITreeNode)childNodes.nextElement();
			if(child.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT")&& child.getName().equals(objectName)){
				Enumeration grandchildNodes = child.children();
				while(grandchildNodes.hasMoreElements())
				{
					WITreeNode grandchild = (WITreeNode)grandchildNodes.nextElement();
					if(grandchild.getName().equals(prcRootName))
						return grandchild;
				}

			}
		}
		return null;
	}

	/**
	 * Duplicate test with side effects. For attachments and affected-object types, the source node
	 * is the key: if it is known the method returns true, otherwise it records source to pastenode
	 * and returns false, so a second call answers true. Other types are compared by name with
	 * parentNode's children, and nothing is recorded.
	 */
	public boolean checkifexists(WITreeNode parentNode, WITreeNode compareobject, WITreeNode pastenode)
	{
		WITrace.println("+++++ WICopySelector: checkifexists() +++++",5);

		if(compareobject.getType().equals("ENOVIA_AFLAttachement"))
		{
			if(addedattachments.containsKey(compareobject))
				return true;
			else{
				addedattachments.put(compareobject,pastenode);
				return false;
			}
		}else if(compareobject.getType().equals("ENOVIA_AFLAffected_Object")
				|| Utilities.isaKindofAffSubType(compareobject.getType()))
		{
			if(addedAffectedObjects.containsKey(compareobject))
				return true;
			else{
				addedAffectedObjects.put(compareobject,pastenode);
				return false;
			}
		}
		else
		{
			Enumeration childNodes = parentNode.children();
			WITreeNode childNode = null;
			boolean flag = false;
			while(childNodes.hasMoreElements())
			{
				childNode = (WITreeNode)childNodes.nextElement();
				if(childNode.getName().equals(compareobject.getName()))
				{
					flag = true;
					break;
				}
			}
			return flag;
		}
	}

	/**
	 * Loads wn1's children through smodel and appends a clone of each to wn2 in order, with no
	 * duplicate check and no tracking-table entries.
	 */
	private void copyObjects(WITreeNode wn1, WITreeNode wn2)
	{
		WITrace.println("+++++ WICopySelector: copyObjects() +++++",5);

		smodel.doExpand(wn1);

		int childcount = wn1.getChildCount();
		WITreeNode ch = null;

		for (int i=0; i<childcount; i++) {
			wn2.add (((WITreeNode)wn1.getChildAt(i)).cloneNode());
		}
	}

	/**
	 * Repeats the tree1 half of valuechangedModification for the current tree1 selection after
	 * tree2 was edited. For PRC roots it matches the category through the grandparent's type
	 * instead of the parent's X_type.
	 */
	public void reinstateModificationPath() {
		WITrace.println("+++++ WICopySelector: reinstateModification() +++++",5);

		TreePath tp = cp.tree1.getSelectionPath();
		if (tp != null) {
			WITreeNode wn = ((WITreeNode)tp.getLastPathComponent());
			wn.dump();
			if(Utilities.isaKindofAff(wn))
			{
				wn.setType("ENOVIA_AFLAffected_Object");
			}
			if(Utilities.isaKindofLnk(wn))
			{
				wn.setType("ENOVIA_AFLLink");
			}
			for(int i=0; i<NumSubObjects; i++) {
				if (wn.getType().equals(listOfNodes[i]) || wn.getType().equals(listOfSubobjects[i])){ //this is a class id i
					if(enforceTypeList.containsKey(listOfNodes[i]))
					{
						disableAddButtons();
					}
					else{
						enableAddButtons();
					}
					TreePath tp1 = new TreePath(new WITreeNode[]{TheNewNode, rightroot[i]});
					cp.tree2.setSelectionPath(tp1);
				}else{
					if(wn.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT"))
					{
						WITreeNode parentNode = (WITreeNode)wn.getParent();
						if (parentNode.getType().equals(listOfNodes[i]) ||
								parentNode.getType().equals(listOfSubobjects[i])){
							TreePath tp1 = new TreePath(new WITreeNode[]{TheNewNode, rightroot[i]});
							cp.tree2.setSelectionPath(tp1);
						}
					}else if(wn.getType().equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT"))
					{
						WITreeNode parentOfParentNode = (WITreeNode)wn.getParent();
						parentOfParentNode = (WITreeNode)parentOfParentNode.getParent();
						if (parentOfParentNode.getType().equals(listOfNodes[i]) ||
								parentOfParentNode.getType().equals(listOfSubobjects[i])){
							TreePath tp1 = new TreePath(new WITreeNode[]{TheNewNode, rightroot[i]});
							cp.tree2.setSelectionPath(tp1);
						}
					}
				}
			}
		}
	}
	/**
	 * Tells whether sType is listed under configXMLtag, for example AffObjType.0 to
	 * AffObjType.n-1. A direct match counts, as does a match of its base type, or
	 * ENOVIA_VPMItemInstance against a listed VPMBOPartInstance or VPMBOProductInstance. A
	 * non-numeric count leaves zero entries and the answer false.
	 */
	private boolean ShouldCopyBeEnabled(String sType,String configXMLtag){
		int NumEntries=0;
		boolean flag=false;
		try {

			NumEntries = (new Integer(WIConstants.getString(configXMLtag+".NumEntries"))).intValue();
		} catch(NumberFormatException numExc) {
			System.out.println ("Error while converting string to integer");
		}
		String[] inputNode= new String[NumEntries];
		for (int i=0; i<NumEntries; i++) {
			inputNode[i] = WIConstants.getString(configXMLtag+"."+i);
			if(sType.equals(inputNode[i]))
			{
				flag = true;
				WITrace.println("Setting the flag to TRUE ");
				break;
			}
			/********added code for checking ENOVIA_VPMItemInstance*********/
			else if((inputNode[i].equals("VPMBOPartInstance")||inputNode[i].equals("VPMBOProductInstance"))
					&& sType.equals("ENOVIA_VPMItemInstance"))
			{
				flag = true;
				WITrace.println("Setting the flag to TRUE ");
				break;
			}
			// The base type is fetched once per entry; an exception from these comparisons is
			// printed and the loop goes on to the next entry.
			String type = VDO_GetBaseType.getBaseType(sType);
			try{
				if(inputNode[i].equals(type))
				{
					flag = true;
					WITrace.println("Setting the flag to TRUE for checking the base type");
					break;
				}
				/********added code for checking ENOVIA_VPMItemInstance*********/
				else if((inputNode[i].equals("VPMBOPartInstance")||inputNode[i].equals("VPMBOProductInstance"))
						&& type.equals("ENOVIA_VPMItemInstance"))
				{
					flag = true;
					WITrace.println("Setting the flag to TRUE ");
					break;
				}
			}catch(Exception ceDetail){
				ceDetail.printStackTrace();
			}

		}
		return flag;
	}

}  // end of class
