/*
 * Supplies tree data in test mode from the TestCommonRulesEditor singleton instead of a server.
 * getRoots wraps a productClass for each root in a container node that has a null Node, and hands
 * that container to the listener in a type-100 event. getChildren appends the children that the
 * editor returns under the given node.
 */
package com.lanvebex.enovia.variant.base.view;

import com.lanvebex.enovia.variant.testServer.TestCommonRulesEditor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.PCModelInterface;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productClassEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

class TestPCModel implements PCModelInterface {


	private TestCommonRulesEditor ref = TestCommonRulesEditor.getInstance();

    
	/**
	 * Only one listener is kept; adding a listener replaces the previous one.
	 */
	private productClassEventListener listener;


	public TestPCModel() {
    }

    public void getRoots() {

		XNode[] xroots = ref.getRoots();

		
		
		
		// Container with no Node; ProductTree hides it by making the tree root invisible.
		VpmCorbaNode nodes = new VpmCorbaNode((Node) null);

		for (int i=0; i < xroots.length; i++) {

			XNode xnode = xroots[i];
			// The last entry of the XNode's Nodes path is used as the node to display.
			Node node = (xnode.Nodes[xnode.Nodes.length-1]);
			nodes.add(new productClass(node));
			
		}
		// With no listener registered, the built roots are discarded.
		if (listener != null) {
			// 100: a new product root was added
			VpmNodeEvent event = new VpmNodeEvent(this, 100, nodes);
			listener.productClassActionPerformed(event);
		}

		
	}


	public void getChildren(VpmCorbaNode node) {

		Node refNode = node.getNode();
		
		XNode[] xchildren = ref.getChildren(refNode);
		
		for (int i=0; i < xchildren.length; i++) {
			XNode xnode = xchildren[i];
			Node refChild = (xnode.Nodes[xnode.Nodes.length-1]);

			node.add(new productClass(refChild));

		}

	}
	

    /** Add a PCModel listerner */
    public void addProductClassEventListener(productClassEventListener l) {
        listener = l;
    }

    /** Remove a PCModel listener */
    public void removeProductClassEventListener(productClassEventListener l) {
        // Clears the listener whatever argument is passed.
        listener = null;
    }
	

    public productClass getCurrentProductRootClass() {
		// Always returns null; the same holds for getCurrentProductClass.
		return null;
	}


    public productClass getCurrentProductClass() {
		return null;
	}

}
