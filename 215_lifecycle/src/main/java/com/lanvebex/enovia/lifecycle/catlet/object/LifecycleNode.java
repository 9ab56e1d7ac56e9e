/*
 * Wraps an Enovigator node and optionally attaches a lifecycle graph. The predicates decide which
 * user actions are allowed from the graph's numeric modification type and, in some cases, its
 * status string. A hasGraph flag records whether a graph was supplied, and getGraph consults it.
 * Validity is a separate flag that callers set themselves.
 */
package com.lanvebex.enovia.lifecycle.catlet.object;

import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * A node that, in addition to the Enovigator node data,
 * has instance data to contain a LifecycleGraph object.
 */
public class LifecycleNode extends EnovigatorNode {

	private LifecycleGraph lifecycle_ = null;
	private XNode lifecycleXNode_ = null;
	/**
	 * When false, getGraph returns null and clears lifecycle_.
	 */
	private boolean hasGraph = false;
	private boolean isValid_ = true;
	
	public static final String DUMMY_TYPE = "Dummy_Node_Type";
	
	
	public LifecycleNode(Node n) {	super(n); }
	
	/**
	 * hasGraph follows whether lg is null, so passing no graph gives the same result as the
	 * node-only constructor.
	 */
	public LifecycleNode(Node n, XNode g, LifecycleGraph lg) {
		super(n);
		lifecycleXNode_ = g;
		lifecycle_ = lg;
		if (lifecycle_ == null)
			hasGraph = false;
		else
			hasGraph = true;	
	}
	
	public LifecycleNode(Node n, LifecycleGraph lg) {
		super(n);
		lifecycle_ = lg;
		hasGraph = true;
	}
	
	public boolean isValid()	{	return isValid_; 	}
	public void setValid(boolean b){ isValid_ = b;	}
	
	/**
	 * With no graph, the result is false; with a graph, it is true for any modification type other
	 * than 3.
	 */
	public boolean isModified() {
		boolean b = false;
		if (lifecycle_ != null && lifecycle_.getModificationType() !=  3)
			b = true;
		return b;
	}
	/**
	 * True only for modification type 1; a null graph prints a message and returns false.
	 */
	public boolean isDeletable() {
		boolean b = false;
		if (lifecycle_ != null) {
			if (lifecycle_.getModificationType() ==  1)
				b = true;
		}
		else
			System.out.println("***In isDeletable.  Graph is NULL.");
			
		return b;
			
	}
	/**
	 * With no graph, the result is true; with a graph, it is true for any type other than 1.
	 * isChangeable uses the same logic.
	 */
	public boolean isCopyable() {
		boolean b = false;
		if (lifecycle_ == null)
			b = true;
		else if (lifecycle_ != null)  {
			if (lifecycle_.getModificationType() !=  1)
				b = true;
		}
		return b;
	}	
	public boolean isModifiable2() {
		boolean b = false;
		if (lifecycle_ != null) {
			if (lifecycle_.getModificationType() == 3 && lifecycle_.getStatus().equals("Define"))
				b = true;
		}
		return b;
	}	
	public boolean isAttachable() {
		boolean b = false;
		// A null graph short-circuits to true; otherwise the type must differ from 1 and the
		// status must be "Active".
		if (lifecycle_ == null || (lifecycle_!=null && lifecycle_.getModificationType() != 1 &&
								   lifecycle_.getStatus().equals("Active")))
			b = true;

		return b;
	}
	public boolean isModifiable() {
		boolean b = false;
		if (lifecycle_ != null) {
			if (lifecycle_.getModificationType() == 1
					|| lifecycle_.getModificationType() == 2)
					b = true;
		}
		return b;
	}
	public boolean isChangeable() {
		boolean b = false;
		if (lifecycle_ == null)
		{
			b = true;
		}else if (lifecycle_!=null)
		{
			if (lifecycle_.getModificationType() != 1)
				b = true;
		}

		System.out.println("IsChangeable = "+b);
		return b;
	}
	public LifecycleGraph getGraph() {
		if (! hasGraph)
			lifecycle_ = null;
		
		return lifecycle_;	
	}

	// Sets a Lifecycle Graph built from the given XNode
	public void setGraph(XNode g)	{ 
		// Builds a new graph from g on every call and replaces any earlier graph; lifecycleXNode_
		// is left unchanged.
		lifecycle_ = new LifecycleGraph(g);
		hasGraph = true;
	}
	public void setLifecycle(LifecycleGraph lg){	
		lifecycle_ = lg;
		hasGraph = true;
	}
	public static VpmCorbaNode createTreeFromNodeSeq(Node[] nodes) {
		// Returns a fresh root node built from a fixed name and type.
		VpmCorbaNode rvRootNode = new VpmCorbaNode(VpmCorbaNode.createNode("Root", "TREE_ROOT"));
		return rvRootNode;
	}
}
