/* Stand-in for the PLM platform kernel's object bosPageObject, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosPageObject {

    public void Remove(MatrixSession session, String a1) {
    }

    public boolean exists(MatrixSession session, String a1) {
        return false;
    }

    public int getCreationTime(MatrixSession session, String a1) {
        return 0;
    }

    public String getMimeType(MatrixSession session, String a1) {
        return null;
    }

    public int getModificationTime(MatrixSession session, String a1) {
        return 0;
    }

    public String getPageObjectData(MatrixSession session, String a1) {
        return null;
    }

    public String[] list(MatrixSession session) {
        return null;
    }

    public bosPageObjectAttrbSt open(MatrixSession session, String a1, String a2, String a3) {
        return null;
    }

    public void setMimeType(MatrixSession session, String a1, String a2) {
    }

    public void setPageObjectData(MatrixSession session, String a1, String a2) {
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }

    public void update(MatrixSession session, bosPageObjectAttrbSt a1) {
    }
}
