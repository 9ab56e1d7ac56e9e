/* Stand-in for the PLM platform kernel's object bosToolSet, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosToolSet {

    public void Create(MatrixSession session, String a1, String a2, bosToolSetSt a3) {
    }

    public void Remove(MatrixSession session, String a1, String a2) {
    }

    public bosToolSetSt createCopy(MatrixSession session, String a1, String a2, String a3) {
        return null;
    }

    public boolean exists(MatrixSession session, String a1, String a2) {
        return false;
    }

    public bosProgramSt[] getMembers(MatrixSession session, String a1, String a2, boolean a3) {
        return null;
    }

    public bosToolSetSt getToolSet(MatrixSession session, String a1, String a2) {
        return null;
    }

    public java.lang.String[] list(MatrixSession session, boolean a1) {
        return null;
    }

    public bosToolSetAttrbSt open(MatrixSession session, String a1, String a2) {
        return null;
    }

    public void rename(MatrixSession session, String a1, String a2, String a3) {
    }

    public void setMembers(MatrixSession session, String a1, String a2, bosProgramSt[] a3) {
    }

    public void setToolSet(MatrixSession session, bosToolSetSt a1) {
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }
}
