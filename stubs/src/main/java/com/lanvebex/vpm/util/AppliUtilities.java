/* Stand-in for the client platform's product node helpers: a node's attribute by name, its value as text or as a
 * number (0 where the node has no such attribute or it is no number), and a trace of an expanded node. */
package com.lanvebex.vpm.util;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class AppliUtilities {

    /** The node's attribute of that name, null where it has none. */
    public static ProductAttribute getAttribute(Node node, String name) {
        if (node == null || node.AttributeList == null) {
            return null;
        }
        for (ProductAttribute attribute : node.AttributeList) {
            if (attribute != null && name.equals(attribute.Name)) {
                return attribute;
            }
        }
        return null;
    }

    /** The value of the node's attribute as text, null where it has none. */
    public static String getStringValue(Node node, String name) {
        ProductAttribute attribute = getAttribute(node, name);
        return attribute == null || attribute.Value == null ? null : VpmUtilities.convertAnyToString(attribute.Value);
    }

    public static int getIntValue(Node node, String name) {
        String value = getStringValue(node, name);
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Prints the expanded node (name, type and its nodes) to standard output, each line after the indent. */
    public static void print(XNode xnode, String indent, String title) {
        if (xnode == null) {
            return;
        }
        System.out.println(indent + title + xnode.Type + " " + xnode.Name);
        if (xnode.Nodes != null) {
            for (Node node : xnode.Nodes) {
                System.out.println(indent + "  " + node.Type + " " + node.Name);
            }
        }
    }
}
