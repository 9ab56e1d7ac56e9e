/* Stand-in for the PLM platform kernel's object bosCue, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosCue {

    public void Create(MatrixSession session, String a1, String a2, bosVisualCueSt a3) {
    }

    public void Remove(MatrixSession session, String a1, String a2) {
    }

    public bosVisualCueSt createCopy(MatrixSession session, String a1, String a2, String a3) {
        return null;
    }

    public boolean exists(MatrixSession session, String a1, String a2) {
        return false;
    }

    public bosVisualCueSt getVisualCue(MatrixSession session, String a1, String a2) {
        return null;
    }

    public String[] list(MatrixSession session, boolean a1) {
        return null;
    }

    public bosCueAttrbSt open(MatrixSession session, String a1, String a2) {
        return null;
    }

    public void rename(MatrixSession session, String a1, String a2, String a3) {
    }

    public void setVisualCue(MatrixSession session, bosVisualCueSt a1) {
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }
}
