/* Stand-in for the platform file server's default policy for download URLs (which file server, how long a URL holds). */
package com.calnera.fcs.mcs;

public class FileURLDefaultPolicy {
}
