/* Stand-in for the product editor's product class object: a tree node over a product (class) node, which knows
 * whether its children were loaded. */
package com.lanvebex.vpm.product.catlet.model.object;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class productClass extends VpmCorbaNode {

    private static final long serialVersionUID = 1L;

    /** Whether the children of the product class were loaded. */
    public boolean isChildrenTreePresent = false;

    public productClass(Node node) {
        super(node);
    }

    public boolean isChildrenTreePresent() {
        return isChildrenTreePresent;
    }

    @Override
    public String toString() {
        Node node = getNode();
        return node == null || node.Name == null ? "" : node.Name;
    }
}
