/* Stand-in for the desktop query utility's reference to the VPM server. */
package com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.servercomm;

public class ServerReference {
}
