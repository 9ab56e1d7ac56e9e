/* Stand-in for the PLM platform kernel's structure bosBusinessTypeSt, a value its XML dispatcher (MatrixXMLDispatch) reads and writes; no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosBusinessTypeSt {
}
