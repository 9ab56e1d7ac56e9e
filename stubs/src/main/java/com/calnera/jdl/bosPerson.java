/* Stand-in for the PLM platform kernel's object bosPerson, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosPerson {

    public bosAccessMaskSt getAccessMask(MatrixSession session, String a1) {
        return null;
    }

    public boolean isAssigned(MatrixSession session, String a1, String a2) {
        return false;
    }

    public String[] list(MatrixSession session, boolean a1) {
        return null;
    }

    public bosPersonAttrbSt open(MatrixSession session, String a1, boolean a2) {
        return null;
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }
}
