/* Stand-in for the client platform's utilities: dates from and to their fields (month 1 to 12, as in the
 * platform's CORBA date) and text in the locale's short date form. */
package com.lanvebex.vpm.base.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class VpmUtilities {

    public static Date createDate(int year, int month, int day, int hour, int min, int sec) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day, hour, min, sec);
        return cal.getTime();
    }

    /** Year, month (1 to 12), day, hour, minute, second of the date. */
    public static int[] separateElements(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return new int[] {cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
            cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND)};
    }

    public static DateFormat getDateFormatObject() {
        return DateFormat.getDateInstance(DateFormat.SHORT);
    }

    public static String formatDate(Date date, DateFormat format) {
        return date == null ? "" : format.format(date);
    }

    /** Null when the text does not parse. */
    public static Date parseDate(String text, DateFormat format) {
        try {
            return text == null ? null : format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The client's custom settings (image names and the like): its settings file CustomPE.properties. */
    public static com.lanvebex.catweb.base.util.ExtendedProperties customPE = loadCustomPE();

    private static com.lanvebex.catweb.base.util.ExtendedProperties loadCustomPE() {
        try {
            return new com.lanvebex.catweb.base.util.ExtendedProperties("CustomPE.properties");
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The value of a CORBA Any as text; the stand-in writes no other kinds than these (""). */
    public static String convertAnyToString(org.omg.CORBA.Any any) {
        switch (any.type().kind().value()) {
            case org.omg.CORBA.TCKind._tk_string:
                return any.extract_string();
            case org.omg.CORBA.TCKind._tk_boolean:
                return String.valueOf(any.extract_boolean());
            case org.omg.CORBA.TCKind._tk_short:
                return String.valueOf(any.extract_short());
            case org.omg.CORBA.TCKind._tk_long:
                return String.valueOf(any.extract_long());
            case org.omg.CORBA.TCKind._tk_double:
                return String.valueOf(any.extract_double());
            default:
                return "";
        }
    }

    /** The text in a CORBA Any. */
    public static org.omg.CORBA.Any convertStringToAny(String value) {
        org.omg.CORBA.Any any = org.omg.CORBA.ORB.init().create_any();
        any.insert_string(value);
        return any;
    }

    /** Shows the popup at the mouse event on the invoker, moved where needed to lie whole on the screen. */
    public static void showPopupMenuInScreen(javax.swing.JPopupMenu menu, java.awt.Component invoker,
            java.awt.event.MouseEvent event) {
        if (invoker == null || !invoker.isShowing()) {
            return;
        }
        java.awt.Dimension size = menu.getPreferredSize();
        java.awt.Rectangle screen = invoker.getGraphicsConfiguration().getBounds();
        java.awt.Point at = new java.awt.Point(event.getX(), event.getY());
        javax.swing.SwingUtilities.convertPointToScreen(at, invoker);
        int x = Math.max(screen.x, Math.min(at.x, screen.x + screen.width - size.width));
        int y = Math.max(screen.y, Math.min(at.y, screen.y + screen.height - size.height));
        java.awt.Point local = new java.awt.Point(x, y);
        javax.swing.SwingUtilities.convertPointFromScreen(local, invoker);
        menu.show(invoker, local.x, local.y);
    }

    /** The trace channel of timings ("trace.VpmTime"); the flag asks for time stamps, which the stand-in's trace does not print. */
    public static com.lanvebex.catweb.base.util.Trace getTimeTrace(boolean withTime) {
        return com.lanvebex.catweb.base.util.Trace.getInstance("VpmTime");
    }

    /** Shows the server's error messages to the user in the platform's error box, which the user closes with OK (the
     * stand-in's box does not hold the screen up meanwhile); without a display, on the stand-in client's message
     * window (standard error). */
    public static void displayVPMErrorDialog(String[] messages) {
        if (messages == null || messages.length == 0) {
            return;
        }
        if (java.awt.GraphicsEnvironment.isHeadless()) {
            for (String message : messages) {
                com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, message);
            }
            return;
        }
        javax.swing.JDialog box = new javax.swing.JOptionPane(String.join("\n", messages),
                javax.swing.JOptionPane.ERROR_MESSAGE).createDialog("Error");
        box.setModal(false);
        javax.swing.SwingUtilities.invokeLater(() -> box.setVisible(true));
    }

    /** Shows the server's error messages to the user, as displayVPMErrorDialog(String[]) shows their texts. */
    public static void displayVPMErrorDialog(com.lanvebex.vpm.infrastructure.ENOVIMessage[] messages) {
        String[] texts = new String[messages == null ? 0 : messages.length];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = messages[i].getMessage();
        }
        displayVPMErrorDialog(texts);
    }

    /** Shows the dialog (a modal one until it is closed). */
    public static void displayDialog(java.awt.Dialog dialog) {
        dialog.setVisible(true);
    }

    /** The client's format of dates with their time: the default locale's. */
    public static java.text.DateFormat getDateTimeFormatObject() {
        return java.text.DateFormat.getDateTimeInstance();
    }

    /** Prints the expanded node (type, name and each of its nodes) to standard output. */
    public static void dumpXNode(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xnode) {
        if (xnode == null) {
            System.out.println("XNode null");
            return;
        }
        System.out.println("XNode " + xnode.Type + " " + xnode.Name);
        if (xnode.Nodes != null) {
            for (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node node : xnode.Nodes) {
                System.out.println("  Node " + node.Type + " " + node.Name);
            }
        }
    }

    /** The bytes written as hexadecimal digits in the text (two a byte); null for null or text that is no such digits. */
    public static byte[] stringToByteArray(String text) {
        if (text == null || text.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(text.charAt(2 * i), 16);
            int low = Character.digit(text.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[i] = (byte) (high * 16 + low);
        }
        return bytes;
    }

    /** The value of the node's attribute of that name as text, "" where the node has none. */
    public static String getAttributeValue(String name, com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node node) {
        String value = com.lanvebex.vpm.util.AppliUtilities.getStringValue(node, name);
        return value == null ? "" : value;
    }

    /** The value of the attribute of that name of the expanded node's node of that type, "" where there is none. */
    public static String getAttributeValue(String name, String type,
            com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xnode) {
        if (xnode != null && xnode.Nodes != null) {
            for (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node node : xnode.Nodes) {
                if (node != null && type.equals(node.Type)) {
                    return getAttributeValue(name, node);
                }
            }
        }
        return "";
    }

    /** Sets the node's attribute of that name to the text (adds the attribute where the node has none). */
    public static void setAttributeValue(String name, com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node node,
            String value) {
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute attribute =
                com.lanvebex.vpm.util.AppliUtilities.getAttribute(node, name);
        if (attribute != null) {
            attribute.Value = convertStringToAny(value);
            return;
        }
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute[] old =
                node.AttributeList == null ? new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute[0]
                        : node.AttributeList;
        node.AttributeList = java.util.Arrays.copyOf(old, old.length + 1);
        node.AttributeList[old.length] =
                new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute(name, convertStringToAny(value));
    }

    /** A copy of the expanded node and of each of its nodes (with copies of their attribute lists; the attribute values
     * are shared). */
    public static com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode deepCopyXNode(
            com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xnode) {
        if (xnode == null) {
            return null;
        }
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[] nodes = null;
        if (xnode.Nodes != null) {
            nodes = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[xnode.Nodes.length];
            for (int i = 0; i < nodes.length; i++) {
                com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node n = xnode.Nodes[i];
                nodes[i] = n == null ? null : new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node(
                        n.UUID == null ? null : n.UUID.clone(), n.Ref == null ? null : n.Ref.clone(), n.Name,
                        copy(n.AttributeList), copy(n.ContextPropertiesList), n.Type, n.DerivedType, n.Level,
                        n.ChildrenCount, n.ExpandedStatus);
            }
        }
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode copy =
                new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode(xnode.Name, xnode.Type, nodes);
        copy.Environment = xnode.Environment;
        return copy;
    }

    private static com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute[] copy(
            com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute[] list) {
        if (list == null) {
            return null;
        }
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute[] copy = list.clone();
        for (int i = 0; i < copy.length; i++) {
            copy[i] = copy[i] == null ? null : (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute) copy[i].clone();
        }
        return copy;
    }

    /** Sets the attribute of that name on the expanded node's node of that type (where it has one). */
    public static void setAttributeValue(String name, String type,
            com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xnode, String value) {
        if (xnode != null && xnode.Nodes != null) {
            for (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node node : xnode.Nodes) {
                if (node != null && type.equals(node.Type)) {
                    setAttributeValue(name, node, value);
                    return;
                }
            }
        }
    }

    /** Turns an expanded document file into its document revision's form: the stand-in keeps the node as it is. */
    public static void convertDocFileToDocRevision(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xnode) {
    }
}
