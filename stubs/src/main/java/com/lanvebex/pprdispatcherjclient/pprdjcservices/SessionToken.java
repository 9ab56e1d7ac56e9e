/* Stand-in for the desktop client's token of a server session (only passed on; no server stands here). */
package com.lanvebex.pprdispatcherjclient.pprdjcservices;

public class SessionToken {
}
