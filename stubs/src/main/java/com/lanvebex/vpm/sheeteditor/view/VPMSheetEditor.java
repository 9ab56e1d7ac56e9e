/* Stand-in for the client platform's sheet editor: a table of expanded product nodes, one a row, showing the name and
 * type of each row's object (its last node). The platform's sheet editor shows the attributes of the identity card of
 * the rows' type, which the stand-in does not have. */
package com.lanvebex.vpm.sheeteditor.view;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class VPMSheetEditor extends JTable {

    private static final long serialVersionUID = 1L;

    /** The rows of the sheet. */
    public static class SheetModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;

        private final List<XNode> rows = new ArrayList<>();

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? "Name" : "Type";
        }

        @Override
        public Object getValueAt(int row, int column) {
            XNode xnode = rows.get(row);
            Node node = xnode.Nodes == null || xnode.Nodes.length == 0 ? null : xnode.Nodes[xnode.Nodes.length - 1];
            if (node == null) {
                return column == 0 ? xnode.Name : xnode.Type;
            }
            return column == 0 ? node.Name : node.Type;
        }

        public XNode getXNode(int row) {
            return rows.get(row);
        }

        /** The nodes of all the rows. */
        public XNode[] getAllXNodes() {
            return rows.toArray(new XNode[0]);
        }

        void add(XNode[] xnodes) {
            if (xnodes == null || xnodes.length == 0) {
                return;
            }
            int first = rows.size();
            for (XNode xnode : xnodes) {
                rows.add(xnode);
            }
            fireTableRowsInserted(first, rows.size() - 1);
        }

        void clear() {
            rows.clear();
            fireTableDataChanged();
        }
    }

    private final SheetModel sheetModel = new SheetModel();

    public VPMSheetEditor() {
        setModel(sheetModel);
    }

    public SheetModel getSheetModel() {
        return sheetModel;
    }

    /** Adds a row for each node. */
    public void add(XNode[] xnodes) {
        sheetModel.add(xnodes);
    }

    /** Adds a row for the node. */
    public void add(XNode xnode) {
        sheetModel.add(new XNode[] {xnode});
    }

    private boolean checkForAttributesInMask;

    /** Whether the sheet shows only the attributes of the nodes' mask. */
    public void setCheckForAttributesInMask(boolean check) {
        checkForAttributesInMask = check;
    }

    /** Removes all the rows. */
    public void clear() {
        sheetModel.clear();
    }

    /** The nodes of the selected rows, null when no row is selected. */
    public XNode[] getSelectedXNodes() {
        int[] selected = getSelectedRows();
        if (selected.length == 0) {
            return null;
        }
        XNode[] xnodes = new XNode[selected.length];
        for (int i = 0; i < selected.length; i++) {
            xnodes[i] = sheetModel.getXNode(convertRowIndexToModel(selected[i]));
        }
        return xnodes;
    }
}
