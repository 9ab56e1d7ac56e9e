/* Stand-in for the PLM platform kernel's structure bosWebReportSt, a value its XML dispatcher (MatrixXMLDispatch) reads and writes; no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosWebReportSt {

    public bosWebReportSt(MatrixXMLSerializable serial, String a1, int a2) {
    }

    public void encode(MatrixXMLSerializable serial, String a1, int a2) {
    }
}
