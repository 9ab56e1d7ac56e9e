/* Stand-in for the PLM platform kernel's object bosQueryIterator, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosQueryIterator {

    public short get_pageSize() {
        return 0;
    }

    public bosSelectObjectsDataSt next() {
        return null;
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }

    public bosSelectObjectsDataSt start(bosQuerySt a0, String[] a1, String[] a2) {
        return null;
    }
}
