/* Stand-in for the PLM platform kernel's object bosPathType, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosPathType {

    public String[] getAttributes(MatrixSession session, String a1, boolean a2) {
        return null;
    }

    public bosPathTypeSt[] getChildren(MatrixSession session, String a1, boolean a2) {
        return null;
    }

    public bosFormSt[] getForms(MatrixSession session, String a1, boolean a2, boolean a3, boolean a4) {
        return null;
    }

    public bosIconSt[] getIcons(MatrixSession session, String[] a1) {
        return null;
    }

    public bosProgramSt[] getMethods(MatrixSession session, String a1, boolean a2, boolean a3) {
        return null;
    }

    public String[] getParents(MatrixSession session, String a1, boolean a2) {
        return null;
    }

    /**
     * hasChildren and isAbstract always answer false, while getChildren and list answer null, so
     * callers get neither children nor an empty array.
     */
    public boolean hasChildren(MatrixSession session, String a1) {
        return false;
    }

    public boolean isAbstract(MatrixSession session, String a1) {
        return false;
    }

    public bosPathTypeSt[] list(MatrixSession session, boolean a1) {
        return null;
    }

    public bosPathTypeSt[] listFiltered(MatrixSession session, boolean a1, bosActiveVisualsSt a2) {
        return null;
    }

    public bosPathTypeAttrbSt open(MatrixSession session, String a1, boolean a2) {
        return null;
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }
}
