/* Stand-in for the PLM platform kernel's base of its dispatchers: the table that maps "class.method" to a class branch (major) and a method (minor); no kernel stands here: the table is empty. */
package com.calnera.jdl;

public class MatrixDispatch {

    public static int[] major = new int[0];
    public static int[] minor = new int[0];

    public static int lookup(String a0) {
        return 0;
    }
}
