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

    /** A new node of that name and type, with no attributes. */
    public static Node createNode(String name, String type) {
        return VpmCorbaNode.createNode(name, type);
    }

    /** The value of the node's attribute as text, null where it has none. */
    public static String getValueAsString(Node node, String name) {
        return getStringValue(node, name);
    }

    /** The value of the node's boolean attribute, null where it has none or it is of another kind. */
    public static Boolean getBooleanValue(Node node, String name) {
        ProductAttribute attribute = getAttribute(node, name);
        if (attribute == null || attribute.Value == null
                || attribute.Value.type().kind().value() != org.omg.CORBA.TCKind._tk_boolean) {
            return null;
        }
        return Boolean.valueOf(attribute.Value.extract_boolean());
    }

    /** Sets the node's attribute (adding it where the node has none). */
    private static void setValue(Node node, String name, org.omg.CORBA.Any value) {
        ProductAttribute attribute = getAttribute(node, name);
        if (attribute != null) {
            attribute.Value = value;
            return;
        }
        ProductAttribute[] old = node.AttributeList == null ? new ProductAttribute[0] : node.AttributeList;
        ProductAttribute[] list = java.util.Arrays.copyOf(old, old.length + 1);
        list[old.length] = new ProductAttribute(name, value);
        node.AttributeList = list;
    }

    public static void setStringValue(Node node, String name, String value) {
        setValue(node, name, VpmUtilities.convertStringToAny(value));
    }

    public static void setBooleanValue(Node node, String name, boolean value) {
        org.omg.CORBA.Any any = org.omg.CORBA.ORB.init().create_any();
        any.insert_boolean(value);
        setValue(node, name, any);
    }

    /** The object of that identifier, as the VPM server has it: the stand-in has no VPM server (null: none). */
    public static XNode getXNodeFromUUID(byte[] uuid) {
        return null;
    }

    /** Whether the two UUIDs are the same bytes. */
    public static boolean compareUUID(byte[] uuid, byte[] otherUuid) {
        return java.util.Arrays.equals(uuid, otherUuid);
    }
}
