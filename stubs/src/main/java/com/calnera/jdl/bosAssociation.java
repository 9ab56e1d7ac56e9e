/* Stand-in for the PLM platform kernel's object bosAssociation, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosAssociation {

    public String[] getPeopleInAssociation(MatrixSession session, String a1, boolean a2) {
        return null;
    }

    public String[] list(MatrixSession session, boolean a1) {
        return null;
    }

    public bosAssociationAttrbSt open(MatrixSession session, String a1) {
        return null;
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }
}
