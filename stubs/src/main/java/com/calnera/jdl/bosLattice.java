/* Stand-in for the PLM platform kernel's object bosLattice, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosLattice {

    public bosIconSt[] getIcons(MatrixSession session, String[] a1) {
        return null;
    }

    public bosVaultSt[] list(MatrixSession session, boolean a1) {
        return null;
    }

    public bosVaultSt[] listAll(MatrixSession session, boolean a1) {
        return null;
    }

    public bosVaultSt[] listInPartition(MatrixSession session, String a1, boolean a2) {
        return null;
    }

    public bosLatticeAttrbSt open(MatrixSession session, String a1) {
        return null;
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }
}
