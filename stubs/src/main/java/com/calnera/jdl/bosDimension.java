/* Stand-in for the PLM platform kernel's object bosDimension, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosDimension {

    public String[] getAttributeTypes(MatrixSession session, String a1, String a2, boolean a3) {
        return null;
    }

    public bosUnitSt getDefaultUnit(MatrixSession session, String a1, String a2) {
        return null;
    }

    public bosUnitSt getSystemUnit(MatrixSession session, String a1, String a2, String a3, String a4) {
        return null;
    }

    public bosUnitSt[] getUnits(MatrixSession session, String a1, String a2, boolean a3) {
        return null;
    }

    public String[] list(MatrixSession session, String a1, boolean a2) {
        return null;
    }

    public bosDimensionSt open(MatrixSession session, String a1, String a2) {
        return null;
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }
}
