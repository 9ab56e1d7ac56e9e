/* Stand-in for the platform file server's end of a check-in. No file server stands behind the in-memory store: nothing can be checked in. */
package com.calnera.fcs.mcs;

public class CheckinEnd {
}
