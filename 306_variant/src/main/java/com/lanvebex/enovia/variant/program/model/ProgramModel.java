/*
 * Keeps a Swing tree of programs, milestones and products in step with a server, reached through
 * one ServerReference, by sending named EDV_ requests and turning the returned XNode arrays into
 * tree nodes through ProgramFactory. Reads load lazily: a node whose only child is a HolderNode
 * counts as unloaded, and the loader replaces that placeholder with the server's answer. Changes
 * such as create, modify, delete, attach, detach and milestone-value edits go to the server first
 * and mark the model dirty until save succeeds. Listeners are usually notified next, and creations
 * and deletions also pass through treeModel so TreeModelListeners see them. Most server calls show
 * the waiting cursor, hide it in a finally block and rethrow failures as ProgramException.
 */
package com.lanvebex.enovia.variant.program.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.model.interfaces.ISearchModel;
import com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.servercomm.ServerReference;
import com.lanvebex.enovia.variant.base.object.EnovOctetSeq;
import com.lanvebex.enovia.variant.base.object.HolderNode;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.QuickSort;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.program.object.Milestone;
import com.lanvebex.enovia.variant.program.object.MilestoneValue;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramFactory;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.enovia.variant.program.object.ProgramRootNode;
import com.lanvebex.enovia.variant.program.object.ProgramSearch;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Date;
import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public
class ProgramModel implements MilestoneValueModifier, ISearchModel {

	/**
	 * Cached FSMVERBOSE level; null until getFSMVerbose first runs, then fixed for the life of
	 * this model.
	 */
	private Integer verbose;
	/**
	 * Set to true after change requests to the server return, and cleared only by save or
	 * setIsDirty, so callers can tell whether unsaved server edits exist.
	 */
	private boolean isDirty = false;
	
	/**
	 * When the PROGRAMMODELMODE system property is "category", the first
	 * Program listed on the EDV_getProgramList response is ignored.
	 */
	static public boolean categoryMode = "category".equals(System.getProperty("PROGRAMMODELMODE"));

	/**
	 * ProgramListeners called by the fire methods; each fire method locks this Vector while it
	 * iterates.
	 */
	private Vector listeners;
	/**
	 * Single tree model for the whole view. Its root is replaced by reload and refreshLocal, and
	 * structural edits go through insertNodeInto or removeNodeFromParent so TreeModelListeners are
	 * told.
	 */
	private DefaultTreeModel treeModel;

	private StartingModel startModel;
	private Trace trace = Trace.getInstance("ProgramModel");

	//
	// This instance is used to access the server.
	// 
	private ServerReference programRef;
	/**
	 * Criteria of the last reload that found programs; search, refreshLocal and failed reloads
	 * leave it unchanged.
	 */
	private XNode lastSearch;
	
	/**
	 * Builds an empty tree under a ProgramRootNode and creates a fresh ServerReference; programs
	 * appear later through reload, createProgram or an insert call.
	 */
	public ProgramModel(StartingModel startingModel, boolean packable) {
		
		trace.println("ProgramModel()", 10); 
		
		if (categoryMode)
			System.out.println("RUNNING ProgramModel in Category Mode...");

		listeners = new Vector();
		treeModel = new DefaultTreeModel(new ProgramRootNode(VariantLanguage.getString("prgmRootLbl"), "programRootIcon"));
		setStartingModel(startingModel);
		programRef = new ServerReference();		
	}

	public ProgramModel(StartingModel startingModel) {
		this(startingModel, true);
	}
	
	public ProgramModel() {
	  this(new StartingModel(CommonSupport.getClientId(), CommonSupport.getServerHost()), true);
	}

	public ProgramModel(String clientId, String serverHost) {
		this(new StartingModel(clientId, serverHost), true);
	}
	
	/**
	 * Parses the FSMVERBOSE system property once. A missing or non-integer value leaves -99
	 * because the parse failure is swallowed, and no ordinary level passes isVerbose against -99.
	 */
	private Integer getFSMVerbose() {
		if (verbose == null) {
			try {
				String p = System.getProperty("FSMVERBOSE");
				if (p != null)
					verbose = new Integer(p.trim());
			} catch (Exception ex) {
			}
			if (verbose == null)
				verbose = new Integer(-99);
		}
		return verbose;
	}

	/**
	 * True when the active Trace level reaches level, or when level is at most FSMVERBOSE plus 2.
	 * Example: with trace inactive and FSMVERBOSE=2, isVerbose(4) gives 4-2=2 <= 2, so true; with
	 * the property unset, 2 <= -99 fails.
	 */
	public boolean isVerbose(int level) {
		if (trace.getActive() && level <= trace.getLevel())
			return true;
		if (level-2 <= getFSMVerbose().intValue())
			return true;
		return false;
	}



	public boolean isDirty() {
		return isDirty;
	}
		
	protected void setIsDirty(boolean value) {
		isDirty = value;
	}
	
	public StartingModel getStartingModel() {
		return startModel;
	}	
	
	public void setStartingModel(StartingModel startModel) {
		this.startModel = startModel;
	}	
	
	public TreeModel getTreeModel() {
		return treeModel;
	}

	public DefaultMutableTreeNode getRoot() {
		return (DefaultMutableTreeNode)treeModel.getRoot();
	}

	public XNode getLastSearch() {
		return lastSearch;
	}	
	
	/**
	 * Lazy loader for a program's milestones. It runs only when the program's sole child is the
	 * HolderNode placeholder, so a second call, or a call on a program already expanded, returns
	 * at once. The placeholder is removed before the request, and each returned XNode becomes one
	 * Milestone appended in server order. Children are added on the node itself, not through
	 * treeModel, so no insertion event fires here.
	 */
	public void loadChildren(Program program) throws ENOVGeneralException {
        if (program.getChildCount() != 1 || !(program.getChildAt(0) instanceof HolderNode))
        	return;
        
        // Remove HolderNode
        program.removeAllChildren();

		XNode[] nodes = null;
		try {
			CommonSupport.showWaitingCursor();
			XNode xnode = program.getXNode();

			if (isVerbose(4))
				NodeUtilities.print(xnode, "getMECHildren input", "");
			nodes = programRef.sendMessageToServer("EDV_getMEChildren", xnode);
			if (isVerbose(4))
				NodeUtilities.print(nodes, "getMECHildren output", "");
			
			// A null response leaves the program with no children at all.
			if (nodes != null) {
				for (int i=0;i<nodes.length;i++)
					program.add(ProgramFactory.createMilestone(nodes[i]));
			}
			
		} catch (com.lanvebex.vpm.util.exceptions.ENOVGeneralException e) {
			throw new ProgramException(e);
		} catch (org.omg.CORBA.SystemException e) {
			throw new ProgramException(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ProgramException(e);
		} finally {
			CommonSupport.hideWaitingCursor();
		}
	}

	/**
	 * Asks the server for the milestone values of one program on one product. The request array is
	 * always [program, product] in that order, and each result is built with the product so it
	 * stays linked to it.
	 */
	public MilestoneValue[] getMilestoneValues(Program program, ProgramProduct product) throws ENOVGeneralException {
		XNode[] nodes = null;
		try {
			CommonSupport.showWaitingCursor();
			XNode[] xnodes = new XNode[2];
			xnodes[0] = program.getXNode();
			xnodes[1] = product.getXNode();

			if (isVerbose(4))				
				NodeUtilities.print(xnodes, "getListOfMV input", "");				
			nodes = programRef.sendMessageToServer("EDV_getListOfMV", xnodes);
			if (isVerbose(4))
				NodeUtilities.print(nodes, "getListOfMV output", "");

			// One MilestoneValue per returned node, in the same order; an empty response gives an
			// empty array.
			MilestoneValue[] values = new MilestoneValue[nodes.length];
			for (int i=0;i<nodes.length;i++)
				values[i] = ProgramFactory.createMilestoneValue(nodes[i], product);
			return values;
			
		} catch (com.lanvebex.vpm.util.exceptions.ENOVGeneralException e) {
			throw new ProgramException(e);
		} catch (org.omg.CORBA.SystemException e) {
			throw new ProgramException(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ProgramException(e);
		} finally {
			CommonSupport.hideWaitingCursor();
		}
	}	  
	
	/**
	 * Sends a criteria XNode that wraps a newly created Node, with no filter set by this code, and
	 * returns whatever the server lists for it.
	 */
	public MutableTreeNode getAllPrograms() throws ENOVGeneralException  {
		return getPrograms(NodeUtilities.createXNode(NodeUtilities.createNode()));
	}
	
	/**
	 * Returns a detached DefaultMutableTreeNode labelled ENOVIA_PROGRAM that holds one Program per
	 * returned node. It does not touch treeModel, so the caller, reload for instance, decides
	 * whether it becomes the root.
	 */
	public MutableTreeNode getPrograms(XNode xnode) throws ENOVGeneralException  {
		XNode[] nodes = null;
		DefaultMutableTreeNode dmtn = new DefaultMutableTreeNode("ENOVIA_PROGRAM");
		try {			
			CommonSupport.showWaitingCursor();
			if (isVerbose(4))
				NodeUtilities.print(xnode, "getProgramList input", "");
			nodes = programRef.sendMessageToServer("EDV_getProgramList", xnode);
			
			if (isVerbose(4))
				NodeUtilities.print(nodes, "getProgramList output", "");

			// A null or empty response yields a node with no children, which reload treats as not
			// found.
			if (nodes != null && nodes.length != 0) {
				int l = nodes.length;
				int n = 0;
				// In category mode the loop starts at 1, so n, not i, gives the insert position.
				// Example: three nodes in category mode put nodes[1] at 0 and nodes[2] at 1.
				for (int i=categoryMode?1:0;i<l;i++) 
                    dmtn.insert(ProgramFactory.createProgram(nodes[i]), n++);               
			}

			return dmtn;

		} catch (com.lanvebex.vpm.util.exceptions.ENOVGeneralException e) {
			throw new ProgramException(e);
		} catch (org.omg.CORBA.SystemException e) {
			throw new ProgramException(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ProgramException(e);
		} finally {
			CommonSupport.hideWaitingCursor();
		} 
		
	}
	
	/**
	 * Returns the server's XNode array unchanged: no category-mode skipping, no tree change and no
	 * waiting cursor. Only ENOVGeneralException is rethrown as ProgramException.
	 */
	public XNode[] search(XNode searchCriteria) throws ENOVGeneralException {		
		
		XNode[] nodes = null;
		try {			
			if (isVerbose(4))
				NodeUtilities.print(searchCriteria, "getProgramList input", "");
			nodes = programRef.sendMessageToServer("EDV_getProgramList", searchCriteria);
			
			if (isVerbose(4))
				NodeUtilities.print(nodes, "getProgramList output", "");

			return nodes;
			
		} catch (com.lanvebex.vpm.util.exceptions.ENOVGeneralException e) {
			throw new ProgramException(e);
		} 
	}
		
	/**
	 * Asks the server to refresh its memory first, then rebuilds the local tree from it. Because
	 * it is synchronized like reload, the two never swap the root at the same time.
	 */
	public synchronized void refresh() throws ENOVGeneralException {		
		try {
			if (isVerbose(4))
				trace.println("ProgramModel::refrech()");			
			programRef.sendMessageToServer("EDV_refreshMemory");
			refreshLocal();
		} catch (com.lanvebex.vpm.util.exceptions.ENOVGeneralException e) {
			throw new ProgramException(e);
		} 
	}
	
	/**
	 * Re-queries each current top-level program, using its toString label as a case-sensitive
	 * filter, and gathers all matches under a new ProgramRootNode. Programs that no longer match
	 * drop out, and the new root holds freshly created Program nodes. An empty tree returns with
	 * no server call and no event.
	 */
	public void refreshLocal() throws ENOVGeneralException {
		if (isVerbose(4))
			trace.println("ProgramModel::refrechLocal()");		
		
		// Aggregate programs based on prior list
		TreeNode node = (MutableTreeNode)treeModel.getRoot();
		int  num = node.getChildCount();
		if (num <= 0)
			return;
		
		DefaultMutableTreeNode dmtn = new ProgramRootNode(VariantLanguage.getString("Milestone", "programTreeTitle"), "programRootIcon");
		// One ProgramSearch is reused; each pass overwrites its filter before the criteria XNode
		// is built.
		ProgramSearch filter = new ProgramSearch();
		for (int i=0; i<num; i++) {
			filter.setProgramFilter(node.getChildAt(i).toString());
			filter.setCaseSensitive(true);			
			XNode pg = filter.getXNode();
			TreeNode root = getPrograms(pg);
			int n = root.getChildCount();
			// add moves a node out of its old parent, so root.getChildAt(0) is always the next
			// program not yet moved. Example: with two matches, the first add takes match A, which
			// leaves B at index 0 for the second.
			for (int j=0; j<n; j++)
				dmtn.add((MutableTreeNode)root.getChildAt(0));
		}
		
		// The root is swapped only after every program has been re-queried, so a failing query
		// leaves the old tree in place.
		treeModel.setRoot(dmtn);
		fireProgramObjectListReloaded();
	}
	
 	/**
 	 * Replaces the tree root with the programs matching searchCriteria. If none match, it throws
 	 * wNoProgramsFound before touching the tree or lastSearch, so the old view stays.
 	 */
 	public synchronized void reload(XNode searchCriteria) throws ENOVGeneralException {
 		TreeNode root = getPrograms(searchCriteria);
 		if (root.getChildCount() == 0)
		     throw new ProgramException("wNoProgramsFound");
 		treeModel.setRoot(root);
 		this.lastSearch = searchCriteria;
		fireProgramObjectListReloaded();  	
	}
	
	/**
		Inserts the milestone of the given xnode together with its program
	   and its sibling milestones, unless they are already in the tree.
	*/	
	public void insertMlstWithPrgmAndSiblings(XNode xnode) throws ENOVGeneralException {
		// The server answers with the program in nodes[0] and its milestones in nodes[1] onward;
		// the loops below rely on this layout.
		XNode[] nodes = null;
		try {			
			if (isVerbose(4))
				NodeUtilities.print(xnode,"ProgramModel::insertMlstWithPrgmAndSiblings()::input","");
			nodes = programRef.sendMessageToServer("EDV_getMEChildren", xnode);			
			if (isVerbose(4))
				NodeUtilities.print(nodes,"PorgramModel::insertMlstWithPrgmAndSiblings()::output","");			
			
			boolean isPrgmNew = true;
			// An equal program already under the root is reused, so the milestones land under the
			// node the tree shows rather than under a duplicate.
			Program p = ProgramFactory.createProgram(nodes[0]);
			for (int i=0; i<getRoot().getChildCount(); i++)
			  if (p.equals((Program)getRoot().getChildAt(i))) {
			  	  isPrgmNew = false;
			  	  p = (Program)getRoot().getChildAt(i);
			  	  break;
			  }
			trace.println("ProgramModel::insertMlstWithPrgmAndSiblings()::isPrgmNew="+isPrgmNew, 4);
			// A new program is inserted through treeModel so the view is told of it.
			if (isPrgmNew)
				treeModel.insertNodeInto(p, getRoot(), getRoot().getChildCount());

			boolean isMlstNew = true;
			Milestone ms = ProgramFactory.createMilestone(xnode);
			// The search stops at a HolderNode, because a program whose milestones are not yet
			// loaded has nothing to compare against.
			for (int i=0; i<p.getChildCount(); i++) {
				if (p.getChildAt(i) instanceof HolderNode) break;
				if (ms.equals((Milestone)p.getChildAt(i))) {
					isMlstNew = false;
					ms = (Milestone)p.getChildAt(i);
					break;
				}
			}
			trace.println("ProgramModel::insertMlstWithPrgmAndSiblings()::isMlstNew="+isMlstNew, 4);
			// When the milestone is missing, the program's children (a placeholder or older
			// milestones) are cleared on the node and replaced through treeModel by the server's
			// full sibling list. ms is switched to the inserted sibling equal to it, so the
			// creation event names the node that is actually in the tree.
			if (isMlstNew) {
				p.removeAllChildren();
				for (int i=1; i<nodes.length; i++) {
					Milestone sibling = ProgramFactory.createMilestone(nodes[i]);
					treeModel.insertNodeInto(sibling, p, p.getChildCount());
					if (ms.equals(sibling)) 
						ms = sibling;
				}
			} 
			// Fired whether the milestone was new or already present.
			fireProgramObjectCreated(ms);
			
		} catch (com.lanvebex.vpm.util.exceptions.ENOVGeneralException e) {
			throw new ProgramException(e);
		} catch (org.omg.CORBA.SystemException e) {
			throw new ProgramException(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ProgramException(e);
		} 
	}
		
	/**
	 * Creates a top-level program: the request holds only the new node, and the first returned
	 * node becomes a Program appended after the root's last child. An empty response raises
	 * wBadData before isDirty is set.
	 */
	public void createProgram(XNode node) throws ENOVGeneralException {
		
		XNode[] nodes = null;
		
		try {
			CommonSupport.showWaitingCursor();
			XNode[] xnodes = new XNode[1];
			xnodes[0] = node;

			if (isVerbose(4))
				NodeUtilities.print(xnodes, "createMEObject input", "");			
			nodes = programRef.sendMessageToServer("EDV_createMEObject", xnodes);
			if (isVerbose(4))
				NodeUtilities.print(nodes, "createMEObject output", "");

			if (nodes.length == 0) {
				throw new ProgramException("wBadData");
			}			
			isDirty = true;
			ProgramObject prg = ProgramFactory.createProgram(nodes[0]);
			DefaultMutableTreeNode root = getRoot();
			treeModel.insertNodeInto(prg, root, root.getChildCount());
			fireProgramObjectCreated(prg);			

		} catch (com.lanvebex.vpm.util.exceptions.ENOVGeneralException e) {
			throw new ProgramException(e);
		} catch (org.omg.CORBA.SystemException e) {
			throw new ProgramException(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ProgramException(e);
		} finally {
			CommonSupport.hideWaitingCursor();
		}		
	}
		
	/**
	 * Creates a milestone under parent. The request order is [new node, parent], unlike
	 * createProgram's single entry.
	 */
	public void createMilestone(Program parent, XNode node) throws ENOVGeneralException {
		
		XNode[] nodes = null;
		
		try {
			/* 
			  The parent program must have its children loaded before
			  the new milestone is created and added to it.
			 */
			loadChildren(parent);
			
			// Without that load the new milestone would sit beside the HolderNode, the program
			// would no longer have exactly one child, and loadChildren would skip it from then on,
			// so the other milestones would never appear.
			CommonSupport.showWaitingCursor();
			XNode[] xnodes = new XNode[2];
			xnodes[0] = node;
			xnodes[1] = parent.getXNode();

			if (isVerbose(4))
				NodeUtilities.print(xnodes, "createMEObject input", "");			
			nodes = programRef.sendMessageToServer("EDV_createMEObject", xnodes);
			if (isVerbose(4))
				NodeUtilities.print(nodes, "createMEObject output", "");

			if (nodes.length == 0) {
				throw new ProgramException("wBadData");
			}			
			isDirty = true;
			ProgramObject obj = ProgramFactory.createMilestone(nodes[0]);
			// Appended through treeModel after the loaded milestones, so it shows at the end of
			// the list.
			treeModel.insertNodeInto(obj, parent, parent.getChildCount());
			fireProgramObjectCreated(obj);			

		} catch (com.lanvebex.vpm.util.exceptions.ENOVGeneralException e) {
			throw new ProgramException(e);
		} catch (org.omg.CORBA.SystemException e) {
			throw new ProgramException(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ProgramException(e);
		} finally {
			CommonSupport.hideWaitingCursor();
		}		
	}

	/**
	 * Deletes every object held by controller in one server request. The controller stays locked
	 * for the whole operation so its size and contents match between createXNodeSeq and the
	 * removal loop; a null or empty controller sends nothing.
	 */
	public void deleteProgramObjects(ProgramObjectController controller) throws ENOVGeneralException {
		
		ProgramObject obj = null;		
		try {
			CommonSupport.showWaitingCursor();
			if (controller != null) {
				synchronized (controller) {
					int l = controller.getSize();
					if (l > 0) {	
						XNode[] xnodes = controller.createXNodeSeq();	
					    if (isVerbose(4))
							NodeUtilities.print(xnodes, "deleteMEObject input", "");
						programRef.sendMessageToServer("EDV_deleteMEObject", xnodes);
						if (isVerbose(4))
							NodeUtilities.print(xnodes, "deleteMEObject output", "");
						
						isDirty = true;
						
						// Listeners hear of each deletion before the node leaves the tree, so they
						// can still read its parent and position.
						for (int i=0;i<l;i++) {
							obj = controller.getProgramObject(i);
							fireProgramObjectDeleted(obj);
							treeModel.removeNodeFromParent(obj);
						}
					}
				} 			
			}

		} catch (com.lanvebex.vpm.util.exceptions.ENOVGeneralException e) {
			throw new ProgramException(e);
		} catch (org.omg.CORBA.SystemException e) {
			throw new ProgramException(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ProgramException(e);
		} finally {
			CommonSupport.hideWaitingCursor();
		}
	}

	/**
	 * Commits pending server changes. isDirty is cleared only after the request returns, so a
	 * failed save leaves the model dirty.
	 */
	public void save() throws ENOVGeneralException {
		
		try {
			CommonSupport.showWaitingCursor();
			if (isVerbose(4))
				System.out.println("saveMEObject input");
			programRef.sendMessageToServer("EDV_saveMEObject");
			if (isVerbose(4))
				System.out.println("saveMEObject output");
			
			isDirty = false;

		} catch (com.lanvebex.vpm.util.exceptions.ENOVGeneralException e) {
			throw new ProgramException(e);
		} catch (org.omg.CORBA.SystemException e) {
			throw new ProgramException(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ProgramException(e);
		} finally {
			CommonSupport.hideWaitingCursor();
		}		
	}
	
	public void modify(ProgramObject prg) throws ENOVGeneralException	{
		modify(prg, true);				
	}
	
	/**
	 * Sends the object's current XNode as a modify request. If the server returns nodes, the
	 * object adopts the first as its new XNode; with none it keeps its own. Passing fire=false
	 * updates server and object without a listener event.
	 */
	public void modify(ProgramObject prg, boolean fire) throws ENOVGeneralException	{
		
		XNode[] nodes = null;
		
		try {
			CommonSupport.showWaitingCursor();
			XNode[] xnodes = new XNode[1];
			xnodes[0] = prg.getXNode();

		    if (isVerbose(4))
				NodeUtilities.print(xnodes, "modifyMEObject input", "");				
			nodes = programRef.sendMessageToServer("EDV_modifyMEObject", xnodes);
			if (isVerbose(4))
				NodeUtilities.print(nodes, "modifyMEObject output", "");

			isDirty = true;
			
			if (nodes.length > 0) {
			  if (nodes.length > 1)
			    System.out.println("- WARNING! Expected only one xnode from server");
			  prg.setXNode(nodes[0]);
			}
			
			if (fire)
				fireProgramObjectModified(prg);			

		} catch (com.lanvebex.vpm.util.exceptions.ENOVGeneralException e) {
			throw new ProgramException(e);
		} catch (org.omg.CORBA.SystemException e) {
			throw new ProgramException(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ProgramException(e);
		} finally {
			CommonSupport.hideWaitingCursor();
		}		
	}
	
	// Returns 1 if duplicate object is not inserted.
	public int insertProgramObject(XNode xnode) throws ENOVGeneralException {
		// Checks only the root's direct children for a duplicate.
		return insertProgramObject(xnode, getRoot());
	}

	/**
	 * The duplicate test compares the UUID of xnode's first Node with each child's Node UUID
	 * through EnovOctetSeq.equal, and every child must be a ProgramObject for the cast. It returns
	 * 0 after appending a new object through treeModel, or 1 with no change when a match exists.
	 */
	private int insertProgramObject(XNode xnode, MutableTreeNode parent) throws ENOVGeneralException {
		trace.println("ProgramModel::insertProgramObject", 4);
		
		if (isVerbose(4))
			NodeUtilities.print(xnode, "insertProgramObject xnode", "");
		
		byte[] uuid = xnode.Nodes[0].UUID;
		byte[] target;
		int l = parent.getChildCount();
		for (int i=0; i<l; i++) {
			target = ((ProgramObject) parent.getChildAt(i)).getNode().UUID;
			if (EnovOctetSeq.equal(target, uuid))
				return 1;
		}
			
		ProgramObject pgObj = ProgramFactory.createProgramObject(xnode);
		treeModel.insertNodeInto(pgObj, parent, parent.getChildCount());		
		return 0;
	}

	/**
	 * Lazy loader for the programs under a product, using the same single-HolderNode test as
	 * loadChildren. All returned programs are added, without the category-mode skip of
	 * getPrograms(XNode), and directly on the node, so no tree event fires.
	 */
	public void getPrograms(ProgramProduct prd) throws ENOVGeneralException {
		if (prd.getChildCount() != 1 || !(prd.getChildAt(0) instanceof HolderNode))
			return;
		prd.removeAllChildren();

		XNode[] nodes = null;		
		try {
			CommonSupport.showWaitingCursor();
			
			XNode xnode = ProgramSearch.createSearchXNode(prd);
			if (isVerbose(4))
				NodeUtilities.print(xnode, "getProgramList input", "");
			nodes = programRef.sendMessageToServer("EDV_getProgramList", xnode);
			if (isVerbose(4))
				NodeUtilities.print(nodes, "getProgramList output", "");
				
			DefaultMutableTreeNode pgmRoot = prd;				
			int l = nodes.length;
			for (int i=0; i<l; i++)
				pgmRoot.add(ProgramFactory.createProgram(nodes[i]));

		} catch (com.lanvebex.vpm.util.exceptions.ENOVGeneralException e) {
			throw new ProgramException(e);
		} catch (org.omg.CORBA.SystemException e) {
			throw new ProgramException(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ProgramException(e);
		} finally {
			CommonSupport.hideWaitingCursor();
		}
	}
	
	/**
	 * Lazy loader for a program's products through EDV_getMEProducts. The waiting cursor is shown
	 * before the try, and the finally block still hides it.
	 */
	public void getProducts(Program prog) throws ENOVGeneralException	{
	    if (prog.getChildCount() != 1 || !(prog.getChildAt(0) instanceof HolderNode))
	    	return;

	    prog.removeAllChildren();
		CommonSupport.showWaitingCursor();
		XNode[] nodes = null;
		
		try {
			XNode xnode = prog.getXNode();

		    if (isVerbose(4))
				NodeUtilities.print(xnode, "getMEProducts input", "");				
			nodes = programRef.sendMessageToServer("EDV_getMEProducts", xnode);
			if (isVerbose(4))
				NodeUtilities.print(nodes, "getMEProducts output", "");
			
			DefaultMutableTreeNode root = prog;				
			int l = nodes.length;
			for (int i=0; i<l; i++)
				root.add(ProgramFactory.createProgramProduct(nodes[i]));

		} catch (com.lanvebex.vpm.util.exceptions.ENOVGeneralException e) {
			throw new ProgramException(e);
		} catch (org.omg.CORBA.SystemException e) {
			throw new ProgramException(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ProgramException(e);
		} finally {
			CommonSupport.hideWaitingCursor();
		}
	}
	
	/**
	 * Appends the products attached to argument under host, each built from the first Node of a
	 * returned XNode. Unlike getProducts it has no placeholder check, so every call appends; a
	 * null response appends nothing.
	 */
	public void getAttachedChildren(DefaultMutableTreeNode host, ProgramObject argument, XNode model) throws ENOVGeneralException {
		
		XNode xnode = argument.getXNode();

		XNode[] nodes = null;
		
		try {
			CommonSupport.showWaitingCursor();
            if (isVerbose(4))
				NodeUtilities.print(xnode, "getMEProducts input", "");				
			nodes = programRef.sendMessageToServer("EDV_getMEProducts", xnode);
			if (isVerbose(4))
				NodeUtilities.print(nodes, "getMEProducts output", "");

			int l = 0;
			if (nodes != null)
				l = nodes.length;
			Node productNode;
			for (int i=0; i<l; i++) {
				productNode = nodes[i].Nodes[0];
				host.add(new ProgramProduct(productNode));
			}			       	

		} catch (com.lanvebex.vpm.util.exceptions.ENOVGeneralException e) {
			throw new ProgramException(e);
		} catch (org.omg.CORBA.SystemException e) {
			throw new ProgramException(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ProgramException(e);
		} finally {
			CommonSupport.hideWaitingCursor();
		}
	}

	/**
	 * Sends the attach, then fires productsAttached. Listeners therefore get
	 * programAttachmentsModified from the inner attach first, and neither event on failure.
	 */
	public void attach(ProgramObject[] prgmObjs, XNode[] products) throws ENOVGeneralException {
		XNode[] nodes = new XNode[prgmObjs.length];
		for (int i=0; i<prgmObjs.length; i++)
			nodes[i] = prgmObjs[i].getXNode();
		attach(nodes, products);
		fireProductsAttached(prgmObjs, products);		
	}

	/**
	 * The request holds all program objects followed by all products. Listeners hear of it only
	 * after the finally block, so an exception skips the event.
	 */
	public void attach(XNode prgmObjs[], XNode products[]) throws ENOVGeneralException {
		try {
			CommonSupport.showWaitingCursor();
			XNode[] xnodes = merge(prgmObjs, products);
			
			if (isVerbose(4))
				NodeUtilities.print(xnodes, "attachMEObject input", "");
			xnodes = programRef.sendMessageToServer("EDV_attachMEObject", xnodes);
			if (isVerbose(4))
				NodeUtilities.print(xnodes, "attachMEObject output", "");
						
			isDirty = true;

		} catch (com.lanvebex.vpm.util.exceptions.ENOVGeneralException e) {
			throw new ProgramException(e);
		} catch (org.omg.CORBA.SystemException e) {
			throw new ProgramException(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ProgramException(e);
		} finally {
			CommonSupport.hideWaitingCursor();
		}		
		fireProgramAttachmentsModified();
	}
		
      /**
       * Concatenates prgmObjs then products. Example: two program objects and three products give
       * a five-entry array with the products at 2, 3 and 4.
       */
      private XNode[] merge(XNode prgmObjs[], XNode products[]) {
        int p = prgmObjs.length;
        int q = products.length;
        XNode[] nodes = new XNode[p+q];
        System.arraycopy(prgmObjs, 0, nodes, 0, p);
        System.arraycopy(products, 0, nodes, p, q);
        return nodes;
      }
      
      
     /**
      * The request layout is [program, product1..productN], so two products give a three-entry
      * array. Events fire as in attach: programAttachmentsModified first, then productsDetached.
      */
     public void detach(Program program, ProgramProduct[] prds) throws ENOVGeneralException {
		XNode[] xnodes = new XNode[prds.length+1];
		xnodes[0] = (program.getXNode());
		for (int i=0; i<prds.length; i++)
			xnodes[i+1] = (prds[i].getXNode());
		detach(xnodes);
		fireProductsDetached(program, prds);		
	

    }
	
	public void detach(XNode[] xnodes) throws ENOVGeneralException {
		try {
			CommonSupport.showWaitingCursor();
			
			if (isVerbose(4))
				NodeUtilities.print(xnodes, "detachMEObject input", "");
			// The server's reply replaces xnodes only for tracing; nothing else reads it.
			xnodes = programRef.sendMessageToServer("EDV_detachMEObject", xnodes);
			if (isVerbose(4))
				NodeUtilities.print(xnodes, "detachMEObject output", "");			
			isDirty = true;

		} catch (com.lanvebex.vpm.util.exceptions.ENOVGeneralException e) {
			throw new ProgramException(e);
		} catch (org.omg.CORBA.SystemException e) {
			throw new ProgramException(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ProgramException(e);
		} finally {
			CommonSupport.hideWaitingCursor();
		}
		fireProgramAttachmentsModified();
	}

    public void detach(XNode prgmObjs[], XNode products[]) throws ENOVGeneralException {
		detach(merge(prgmObjs, products));
	}
    
    public void detach(XNode prgmObj, XNode product) throws ENOVGeneralException {
		detach(new XNode[] {prgmObj, product});
	}
				


    /**
     * Single entry point for milestone-value edits, chosen by which of date and range is null:
     * both null deletes, both set is refused with wDateRange, and exactly one set creates or
     * modifies. A value counts as new when its Node UUID is null or empty. date and range are
     * stored on mv before any check or request, so they remain even if the call then fails.
     */
    public void modifyMilestoneValue(MilestoneValue mv, Date date, Number range) throws ENOVGeneralException	{
		
		XNode[] nodes = null;
		
		try {						
			CommonSupport.showWaitingCursor();
			mv.setStartDate(date);
			mv.setStartRange(range);
			
			boolean isNew = (mv.getNode().UUID != null && mv.getNode().UUID.length != 0 ? false : true);
	
			if (date == null && range == null) {
					
				// Means a delete operation.
				XNode xnode = mv.getXNode();
				// A value never stored has nothing to delete on the server, so only local state is
				// reset.
				if (!isNew) {
					XNode[] xnodes = new XNode[1];
					xnodes[0] = xnode;
					if (isVerbose(4))
						NodeUtilities.print(xnodes, "deleteMEObject input", "");
					nodes = programRef.sendMessageToServer("EDV_deleteMEObject", xnodes);
					if (isVerbose(4))
						NodeUtilities.print(nodes, "deleteMEObject output", "");						
					isDirty = true;					
				}
	
				// Reset the UUID to empty so the value is treated as new again.
				xnode.Nodes[(xnode.Nodes.length-1)].UUID = new byte[0]; 
	
			} else if (date != null && range != null) {
				
				// One of these must be null since is date with no range or range with no date. 
				throw new ProgramException("wDateRange");
				
			} else {
	
				// Means either a create or modify operation.
				if (isNew) {
	
					// New values are sent as mv's create sequence rather than as its single XNode.
					XNode[] xnodes = mv.getCreateXNodeSeq();
			
					if (isVerbose(4))
						NodeUtilities.print(xnodes, "createMEObject input", "");
					nodes = programRef.sendMessageToServer("EDV_createMEObject", xnodes);
					if (isVerbose(4))
						NodeUtilities.print(nodes, "createMEObject output", "");						
					isDirty = true;
	
				} else {
					
					XNode[] xnodes = new XNode[1];
					xnodes[0] = mv.getXNode();
	
					if (isVerbose(4))
						NodeUtilities.print(xnodes, "modifyMEObject input", "");				
					nodes = programRef.sendMessageToServer("EDV_modifyMEObject", xnodes);
					if (isVerbose(4))
						NodeUtilities.print(nodes, "modifyMEObject output", "");
					isDirty = true;
				}	
			}	
			// mv adopts nodes[0] only when the reply holds two or more nodes; a single-node or
			// empty reply leaves its XNode as it was set above.
			if ((nodes != null ? nodes.length : 0) > 1) {
				mv.setXNode(nodes[0]);
			}		
			
		} catch (com.lanvebex.vpm.util.exceptions.ENOVGeneralException e) {
			throw new ProgramException(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ProgramException(e);
		} finally {
			CommonSupport.hideWaitingCursor();
		}				
	}

	/**
	 * Resubmits mv's stored date and range: if both are set this throws wDateRange, and if neither
	 * is set it deletes.
	 */
	public void modifyMilestoneValue(MilestoneValue mv) throws ENOVGeneralException	{
		modifyMilestoneValue(mv, mv.getStartDate(), mv.getStartRange());
	}

	/**
	 * Passing a null date here deletes the value, since range is forced to null as well.
	 */
	public void setMilestoneValueStartDate(MilestoneValue mv, Date date) throws ENOVGeneralException {
		modifyMilestoneValue(mv, date, null);
	}

	public void setMilestoneValueStartRange(MilestoneValue mv, Number range) throws ENOVGeneralException {

		modifyMilestoneValue(mv, null, range);
	}		

	/**
	 * Behaves as the two-argument form; ms is not consulted.
	 */
	public void setMilestoneValueStartDate(Milestone ms, MilestoneValue mv, Date date) throws ENOVGeneralException {		
		modifyMilestoneValue(mv, date, null);
	}

	public void setMilestoneValueStartRange(Milestone ms, MilestoneValue mv, Number range)  throws ENOVGeneralException {
		modifyMilestoneValue(mv, null, range);
	}
	 
	
	// Sort Tree nodes based on ascending flag.
	// Sort is performed from first level node only. All children propagate up automatically.
	public void sortTree(boolean isAscending)	{

		System.out.println("MMZ sortTree in ProgramModel");
		// Children are removed and re-added on the root node directly, which fires no per-node
		// events, so the final reload is what makes the view redraw the new order.
		synchronized (treeModel)    {
			DefaultMutableTreeNode root         = getRoot();
			int numofChildren                   = root.getChildCount();
			
			if (numofChildren <=0)  return;
			// copy nodes into array
			MutableTreeNode[] tempList = new MutableTreeNode[numofChildren];
			for(int i = 0; i < numofChildren; i++)
				tempList[i] = (MutableTreeNode)root.getChildAt(i);
			// sorts array in place
			QuickSort.sort(tempList, isAscending); 
			// Remove all children
			root.removeAllChildren();
			// copy list over into tree
			for(int i = 0; i < numofChildren; i++)
				root.add(tempList[i]); 
			//Tell the model to reload
			treeModel.reload();
		}
	}

	/**
	 * Lets outside code trigger programObjectListReloaded with the current root without changing
	 * the tree.
	 */
	public void invokeProgramObjectListReloaded() {
		fireProgramObjectListReloaded();
	}
	
	public void addProgramListener(ProgramListener listener) {
		listeners.addElement(listener);
    }
    
    public void removeProgramListener(ProgramListener listener) {
		listeners.removeElement(listener);
    }
    
	/**
	 * Each fire method holds the listeners lock for the whole loop, so add and remove calls from
	 * other threads wait until every listener has run.
	 */
	protected void fireProgramObjectModified(ProgramObject prg) {
		synchronized (listeners) {
			int l = listeners.size();
			for (int i = 0; i < l; i++) 
		  		((ProgramListener) listeners.elementAt(i)).programObjectModified(prg);
		}			
	}    
	
		
	protected void fireProgramAttachmentsModified() {
		synchronized (listeners) {
			int l = listeners.size();
			for (int i = 0; i < l; i++) 
		  		((ProgramListener) listeners.elementAt(i)).programAttachmentsModified();
		}			
	}    
	    
	protected void fireProgramObjectDeleted(ProgramObject obj) {
		synchronized (listeners) {
			int l = listeners.size();
			for (int i = 0; i < l; i++)
		  		((ProgramListener) listeners.elementAt(i)).programObjectDeleted(obj);
		}			
	}

	protected void fireProgramObjectCreated(ProgramObject obj) {
		synchronized (listeners) {
			int l = listeners.size();
			for (int i = 0; i < l; i++)
				((ProgramListener) listeners.elementAt(i)).programObjectCreated(obj);
		}			
	}

	/**
	 * Passes the root current at firing time, which is the new root after reload or refreshLocal.
	 */
	protected void fireProgramObjectListReloaded() {
		synchronized (listeners) {
			DefaultMutableTreeNode root = getRoot();
			int l = listeners.size();
			for (int i = 0; i < l; i++)
				((ProgramListener) listeners.elementAt(i)).programObjectListReloaded(root);
		}			
	}
	
	protected void fireProductsAttached(ProgramObject[] progarmObjects, XNode[] products) {
		synchronized (listeners) {
			int l = listeners.size();
			for (int i = 0; i < l; i++)
				((ProgramListener) listeners.elementAt(i)).productsAttached(progarmObjects, products);
		}			
	}
	
	protected void fireProductsDetached(Program program, ProgramProduct[] products) {
		synchronized (listeners) {
			int l = listeners.size();
			for (int i = 0; i < l; i++)
				((ProgramListener) listeners.elementAt(i)).productsDetached(program, products);
		}			
	}

	
	/**
	 * Tree listeners attach to the shared treeModel, so they stay registered when reload or
	 * refreshLocal replaces the root.
	 */
	public void addTreeModelListener(TreeModelListener listener) {
		treeModel.addTreeModelListener(listener);
	}
	
	public void removeTreeModelListener(TreeModelListener listener) {
		treeModel.removeTreeModelListener(listener);
	}
	
	
}
