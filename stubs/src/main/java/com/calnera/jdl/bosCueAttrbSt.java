/* Stand-in for the PLM platform kernel's structure bosCueAttrbSt, a value its XML dispatcher (MatrixXMLDispatch) reads and writes; no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosCueAttrbSt {

    public void encode(MatrixXMLSerializable serial, String a1, int a2) {
    }
}
