/* Stand-in for the desktop client's launcher of the external parts-catalog editor (a package no part declares):
 * the editor is an outside program that is not here, so launching it does nothing. */
package com.lanvebex.enovia.clientlaunch;

import java.util.Vector;

public class AspectClient {

    public String aspectPath_;
    public String aspectDB_;
    public String user_;
    public String password_;
    public Vector propNames_;
    public Vector properties_;
    public String classname_;
    public String configuration_;

    public void launchAspect() {
    }
}
