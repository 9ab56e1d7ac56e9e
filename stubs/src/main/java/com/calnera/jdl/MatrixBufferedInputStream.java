/* Stand-in for the PLM platform kernel's stream of a remote request. */
package com.calnera.jdl;

public class MatrixBufferedInputStream {
}
