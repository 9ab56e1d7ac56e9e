/* Stand-in for the PLM platform kernel's object bosObjectEventsIterator, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosObjectEventsIterator {

    public short get_pageSize() {
        return 0;
    }

    public void init(String a0, String a1, bosIntegerSt[] a2, bosIntegerSt[] a3, String[] a4, String[] a5, boolean a6, boolean a7, boolean a8, int a9) {
    }

    public bosObjectEventSt[] next() {
        return null;
    }

    public void purge() {
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }
}
