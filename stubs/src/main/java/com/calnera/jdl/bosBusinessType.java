/* Stand-in for the PLM platform kernel's object bosBusinessType, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

/**
 * Ignores the session and every argument: the list and get methods give null, not an array, so a
 * caller that loops over their result without a null check throws NullPointerException.
 */
public class bosBusinessType {

    public String[] getAttributes(MatrixSession session, String a1, String a2, boolean a3) {
        return null;
    }

    public bosBusinessTypeSt[] getChildren(MatrixSession session, String a1, String a2, boolean a3) {
        return null;
    }

    public bosFindLikeSt getFindLikeInfo(MatrixSession session, String a1, String a2, boolean a3) {
        return null;
    }

    public bosFormSt[] getForms(MatrixSession session, String a1, String a2, boolean a3, boolean a4, boolean a5) {
        return null;
    }

    public bosIconSt[] getIcons(MatrixSession session, String[] a1, String a2) {
        return null;
    }

    public bosProgramSt[] getMethods(MatrixSession session, String a1, String a2, boolean a3, boolean a4) {
        return null;
    }

    public String[] getParents(MatrixSession session, String a1, String a2, boolean a3) {
        return null;
    }

    public String[] getPolicies(MatrixSession session, String a1, String a2, boolean a3) {
        return null;
    }

    public String[] getPoliciesForPerson(MatrixSession session, String a1, String a2, boolean a3) {
        return null;
    }

    public bosRelationshipTypeSt[] getRelationshipTypes(MatrixSession session, String a1, boolean a2, boolean a3, boolean a4, String a5, boolean a6) {
        return null;
    }

    public boolean hasChildren(MatrixSession session, String a1, String a2) {
        return false;
    }

    public boolean isAbstract(MatrixSession session, String a1, String a2) {
        return false;
    }

    public bosBusinessTypeSt[] list(MatrixSession session, String a1, boolean a2) {
        return null;
    }

    public bosBusinessTypeSt[] listTopLevel(MatrixSession session, String a1, boolean a2) {
        return null;
    }

    public bosBusinessTypeAttrbSt open(MatrixSession session, String a1, String a2) {
        return null;
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }
}
