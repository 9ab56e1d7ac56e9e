/* Stand-in for the client platform's hash table: Java's. */
package com.lanvebex.vpm.base.util;

public class VpmHashTable extends java.util.Hashtable {

    private static final long serialVersionUID = 1L;
}
