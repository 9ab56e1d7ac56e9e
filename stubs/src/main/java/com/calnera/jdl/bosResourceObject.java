/* Stand-in for the PLM platform kernel's object bosResourceObject, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosResourceObject {

    public void Remove(MatrixSession session, String a1) {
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

    public byte[] getResourceObjectData(MatrixSession session, String a1) {
        return null;
    }

    public String[] list(MatrixSession session) {
        return null;
    }

    public bosResourceObjectAttrbSt open(MatrixSession session, String a1, String a2, String a3) {
        return null;
    }

    public void setMimeType(MatrixSession session, String a1, String a2) {
    }

    public void setResourceObjectData(MatrixSession session, byte[] a1, String a2) {
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }

    public void update(MatrixSession session, bosResourceObjectAttrbSt a1) {
    }
}
