/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsengeqt modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsengeqt")
public class dsengeqtApplicationV1 extends ENOXApplicationV1
{
}
