/* Stand-in for the PLM platform kernel's object bosTable, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosTable {

    public void Create(MatrixSession session, String a1, String a2, bosTableSt a3) {
    }

    public void Remove(MatrixSession session, String a1, String a2) {
    }

    public bosTableSt createCopy(MatrixSession session, String a1, String a2, String a3) {
        return null;
    }

    public bosTableCellDataSt editCellAttribute(MatrixSession session, String a1, String a2, bosActiveVisualsSt a3, bosTableEditAttrSt a4) {
        return null;
    }

    public bosTableCellDataSt editCellDescription(MatrixSession session, String a1, String a2, bosActiveVisualsSt a3, bosTableEditDescriptionSt a4) {
        return null;
    }

    public boolean exists(MatrixSession session, String a1, String a2) {
        return false;
    }

    public bosTableRelationSt[] expandAndPopulate(MatrixSession session, bosTableSt a1, String a2, bosActiveVisualsSt a3, String[] a4, boolean a5, boolean a6, short a7, boolean a8) {
        return null;
    }

    public String[] getDerivatives(MatrixSession session, String a1, String a2) {
        return null;
    }

    public bosTableSt getTable(MatrixSession session, String a1, String a2) {
        return null;
    }

    public bosTableColumnSt[] getTableDefinition(MatrixSession session, String a1, String a2, boolean a3) {
        return null;
    }

    public String[] list(MatrixSession session, boolean a1) {
        return null;
    }

    public bosTableAttrbSt open(MatrixSession session, String a1, String a2) {
        return null;
    }

    public bosTableDataSt[] populate(MatrixSession session, bosTableSt a1, String a2, bosActiveVisualsSt a3, String[] a4) {
        return null;
    }

    public bosTableRelationSt[] populateRel(MatrixSession session, bosTableSt a1, String a2, bosActiveVisualsSt a3, bosRelInstanceSt[] a4) {
        return null;
    }

    public void rename(MatrixSession session, String a1, String a2, String a3) {
    }

    public void setTable(MatrixSession session, bosTableSt a1, bosTableAttrbSt a2) {
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }
}
