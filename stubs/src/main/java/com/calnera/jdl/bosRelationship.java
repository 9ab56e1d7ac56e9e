/* Stand-in for the PLM platform kernel's object bosRelationship, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosRelationship {

    public bosClientTaskSt[] Remove(MatrixSession session, String a1, boolean a2) {
        return null;
    }

    public bosClientTaskSt[] addInterface(MatrixSession session, String a1, String a2) {
        return null;
    }

    public boolean checkAccess(MatrixSession session, String a1, short a2) {
        return false;
    }

    public bosHistorySt[] filteredHistory(MatrixSession session, String a1, String[] a2, boolean a3, String a4, String a5, String a6, boolean a7, boolean a8, int a9) {
        return null;
    }

    public bosClientTaskSt[] freeze(MatrixSession session, String a1) {
        return null;
    }

    public bosAttrLiteSt[] getAttributeValues(MatrixSession session, String a1, String[] a2, boolean a3) {
        return null;
    }

    public bosRelationshipAttrWithUnitsSt getAttributesWithUnits(MatrixSession session, String a1, boolean a2, String a3) {
        return null;
    }

    public bosRelationshipAttrWithUnitsSt getAttributesWithUnitsFromList(MatrixSession session, String a1, String[] a2, boolean a3, String a4) {
        return null;
    }

    public bosBusObjOwnerSt[] getOwnership(MatrixSession session, String a1) {
        return null;
    }

    public bosRelationshipChangeSt getRelationshipChangeSt(MatrixSession session, String a1) {
        return null;
    }

    public bosRelationshipSt getRelationshipInfo(MatrixSession session, String a1, bosActiveVisualsSt a2) {
        return null;
    }

    public bosBusinessObjectSt getRelationshipRoot(MatrixSession session, String a1, bosActiveVisualsSt a2) {
        return null;
    }

    public String[] history(MatrixSession session, String a1) {
        return null;
    }

    public boolean isFrozen(MatrixSession session, String a1) {
        return false;
    }

    public bosClientTaskSt[] lockForUpdate(MatrixSession session, String a1) {
        return null;
    }

    public bosRelationshipAttrbSt open(MatrixSession session, String a1, boolean a2) {
        return null;
    }

    public bosClientTaskSt[] removeInterface(MatrixSession session, String a1, String a2) {
        return null;
    }

    public bosClientTaskSt[] reserve(MatrixSession session, String a1, String a2) {
        return null;
    }

    public bosClientTaskSt[] setAttributeValues(MatrixSession session, String a1, bosAttrLiteSt[] a2) {
        return null;
    }

    public void setOwnership(MatrixSession session, String a1, boolean a2, boolean a3, boolean a4, String a5, String a6, String a7) {
    }

    public void setRelationshipType(MatrixSession session, String a1, String a2) {
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }

    public bosClientTaskSt[] thaw(MatrixSession session, String a1) {
        return null;
    }

    public bosClientTaskSt[] unreserve(MatrixSession session, String a1) {
        return null;
    }

    public bosClientTaskSt[] update(MatrixSession session, String a1, bosRelationshipAttrbSt a2) {
        return null;
    }
}
