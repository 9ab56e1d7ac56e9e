/* Stand-in for the platform file server's copy of files between objects. No file server stands behind the in-memory store: nothing can be copied. */
package com.calnera.fcs.mcs;

public class Copy {
}
