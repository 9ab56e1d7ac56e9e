/* Stand-in for the PLM platform kernel's object bosBusinessObjectFile, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

/**
 * Holds no fields, so the block calls keep no transfer state: putNextBlock discards each block,
 * and getNextBlock and startFileCheckout give null even after startCheckout or startCheckin has
 * been called, as does every FCS call whatever its flags.
 */
public class bosBusinessObjectFile {

    public bosReplicationCheckSt checkReplicationStatus(bosBusinessObjectProxySt[] a0, boolean a1) {
        return null;
    }

    public bosFCSReturnSt checkinFCS(boolean a0, boolean a1, String a2, String a3, String a4, String a5, String a6, String a7, String a8) {
        return null;
    }

    public bosFCSReturnSt checkinFCSBegin(boolean a0, String a1, String a2, String a3) {
        return null;
    }

    public bosFCSReturnSt checkinFCSEnd(bosBusinessObjectProxySt a0) {
        return null;
    }

    public bosClientTaskSt[] checkinFromServer(boolean a0, boolean a1, String a2, String a3, String[] a4) {
        return null;
    }

    public bosFCSReturnSt checkinVcFCSBegin(String a0, int a1) {
        return null;
    }

    public bosFCSReturnSt checkoutFCS(boolean a0, String a1, String a2, String a3, boolean a4) {
        return null;
    }

    public bosFCSReturnSt checkoutFCSNew(bosBusinessObjectProxySt a0, boolean a1) {
        return null;
    }

    public bosStringReturnSt checkoutForView(boolean a0, String a1, String[] a2, String a3) {
        return null;
    }

    public bosClientTaskSt[] checkoutToServer(boolean a0, String a1, String[] a2, String a3) {
        return null;
    }

    public bosFCSReturnSt checkoutVcFCS(bosBusinessObjectProxySt a0, boolean a1) {
        return null;
    }

    public void copyOnWrite(bosBusinessObjectProxySt[] a0, bosBusinessObjectProxySt[] a1) {
    }

    public bosClientTaskSt[] endCheckin(String a0, String a1, String a2, String a3, boolean a4, boolean a5) {
        return null;
    }

    public bosClientTaskSt[] endCheckout(String a0, boolean a1) {
        return null;
    }

    public void fastSync(bosBusinessObjectProxySt[] a0) {
    }

    public bosLocationSt getCheckinFCSLocation(String a0, String a1) {
        return null;
    }

    public bosLocationSt getCheckoutFCSLocation(String a0, String a1, String a2) {
        return null;
    }

    public bosFileTransportSt getNextBlock() {
        return null;
    }

    public bosLocationSt getVcFCSLocation(int a0, String a1) {
        return null;
    }

    public bosStringReturnSt openForView() {
        return null;
    }

    public void putNextBlock(bosFileTransportSt a0) {
    }

    public bosCopyOnWriteCheckSt selectCopyOnWrite(bosBusinessObjectProxySt[] a0, bosBusinessObjectProxySt[] a1) {
        return null;
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }

    public int startCheckin(String a0, boolean a1) {
        return 0;
    }

    public bosFileInfoSt startCheckout(String a0, String a1, boolean a2) {
        return null;
    }

    public void startFileCheckin(String a0, bosFileTransportSt a1) {
    }

    public bosFileTransportSt startFileCheckout(String a0) {
        return null;
    }

    public void syncMetadata(bosBusinessObjectProxySt a0) {
    }
}
