/* Stand-in for the PLM platform kernel's object bosTip, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosTip {

    public void Create(MatrixSession session, String a1, String a2, bosTipSt a3) {
    }

    public void Remove(MatrixSession session, String a1, String a2) {
    }

    public bosTipSt createCopy(MatrixSession session, String a1, String a2, String a3) {
        return null;
    }

    public boolean exists(MatrixSession session, String a1, String a2) {
        return false;
    }

    public bosTipSt getTip(MatrixSession session, String a1, String a2) {
        return null;
    }

    public java.lang.String[] list(MatrixSession session, boolean a1) {
        return null;
    }

    public bosTipAttrbSt open(MatrixSession session, String a1, String a2) {
        return null;
    }

    public void rename(MatrixSession session, String a1, String a2, String a3) {
    }

    public void setTip(MatrixSession session, bosTipSt a1) {
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }
}
