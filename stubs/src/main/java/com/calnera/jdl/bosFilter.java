/* Stand-in for the PLM platform kernel's object bosFilter, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosFilter {

    public void Create(MatrixSession session, String a1, String a2, bosFilterSt a3) {
    }

    public void Remove(MatrixSession session, String a1, String a2) {
    }

    public bosFilterSt createCopy(MatrixSession session, String a1, String a2, String a3) {
        return null;
    }

    public boolean exists(MatrixSession session, String a1, String a2) {
        return false;
    }

    public bosFilterSt getFilter(MatrixSession session, String a1, String a2) {
        return null;
    }

    public String[] list(MatrixSession session, boolean a1) {
        return null;
    }

    public bosFilterAttrbSt open(MatrixSession session, String a1, String a2) {
        return null;
    }

    public void rename(MatrixSession session, String a1, String a2, String a3) {
    }

    public void setFilter(MatrixSession session, bosFilterSt a1) {
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }
}
