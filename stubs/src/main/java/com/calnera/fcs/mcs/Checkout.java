/* Stand-in for the platform file server's check-out of files. No file server stands behind the in-memory store: nothing can be checked out. */
package com.calnera.fcs.mcs;

public class Checkout {
}
