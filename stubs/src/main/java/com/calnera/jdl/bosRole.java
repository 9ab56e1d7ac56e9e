/* Stand-in for the PLM platform kernel's object bosRole, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosRole {

    public bosAssignmentSt[] getAssignments(MatrixSession session, String a1, boolean a2) {
        return null;
    }

    public bosAllVisualsSt getDefaultVisuals(MatrixSession session, String a1, boolean a2) {
        return null;
    }

    public String[] getRoleViews(MatrixSession session, String a1) {
        return null;
    }

    public boolean hasChildren(MatrixSession session, String a1) {
        return false;
    }

    public String[] list(MatrixSession session, boolean a1) {
        return null;
    }

    public String[] listTopLevel(MatrixSession session, boolean a1) {
        return null;
    }

    public bosRoleAttrbSt open(MatrixSession session, String a1, boolean a2) {
        return null;
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }
}
