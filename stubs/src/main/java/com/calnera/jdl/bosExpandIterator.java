/* Stand-in for the PLM platform kernel's object bosExpandIterator, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosExpandIterator {

    public short get_pageSize() {
        return 0;
    }

    public bosSelectExpandSt next() {
        return null;
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }

    public bosSelectExpandSt start(bosExpandSt a0, String[] a1, String[] a2, String[] a3) {
        return null;
    }
}
