package com.lanvebex.enovia.pscompare.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.command.ZeroGraphBase;
import com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet;
import com.lanvebex.enovia.pscompare.catlet.view.PSCompareTreeView;
import com.lanvebex.enovia.widgets.tree.VPMTree;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Command used to reset / home the graph, collapsing all nodes
 * to the root and rejigging the zoom
 *
 */
public class ZeroGraph extends ZeroGraphBase {	
	
	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.catweb.base.catlet.command.Command#start()
	 */
	public void start() {
		// First, collapse the tree to the root
		collapseTree();
		// Then, reset any stored zoom level
		resetZoom();

		// Do any superclass stuff we need to do
		super.start();
	}
	
	/*
	 * Collapses the tree to the root
	 */
	protected void collapseTree() {
		
		// I need access to tree to collapse nodes
		VPMTree tree = null;
		// Each step logs and returns on failure, so the collapse is skipped but resetZoom still
		// runs.
		try {
			tree = (VPMTree)getTree();
		} catch (ClassCastException e) {
			super.cmdTrace.println("ERROR in ZeroGraph::collapseTree",0);
			super.cmdTrace.println("- tree not instance of VPMTree",0);
			return;
		}
		
		// And to collapse the tree, I need to know the path to the root
		TreePath treePath = null;
		try {
			TreeNode treeNode = (TreeNode)tree.getModel().getRoot();
			// Null when the root is not mapped to a path; checked below before collapsing.
			treePath = tree.getPathForNode(treeNode);
		} catch (ClassCastException e) {
			super.cmdTrace.println("ERROR in ZeroGraph::collapseTree",0);
			super.cmdTrace.println("- tree root not instance of TreeNode",0);
			return;
		}
		
		if (treePath == null) {
			super.cmdTrace.println("ERROR in ZeroGraph::collapseTree",0);
			super.cmdTrace.println("- Could not determine root of tree",0);
			return;
		}
		
		// Collapse the tree
		tree.collapsePath(treePath);
	}
	
	/*
	 * Resets the tree's zoom level to 1.0 (100%)
	 */
	protected void resetZoom() {
		
		// I need access to tree to set the zoom
		VPMTree tree = null;
		try {
			// A null from getTree passes the cast and fails on setScale with a
			// NullPointerException, which is not caught here.
			tree = (VPMTree)getTree();
		} catch (ClassCastException e) {
			super.cmdTrace.println("ERROR in ZeroGraph::resetZoom",0);
			super.cmdTrace.println("- tree not instance of VPMTree",0);
			return;
		}
		
		// Set zoom, by default, to 100%
		tree.setScale(1.0);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.iirbrowser.command.ZeroGraphBase#createTraceInstance()
	 */
	protected Trace createTraceInstance () {
		return Trace.getInstance("PS_Compare_Command");
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.iirbrowser.command.ZeroGraphBase#getTree()
	 */
	protected Object getTree () {
		try {
			// Any failure, including a master that is not a PSCompareCATlet, yields null rather
			// than an exception.
			PSCompareTreeView treeView = ((PSCompareCATlet)getMasterCATlet()).getTreeView();
			return treeView.getTree();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
