/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dssrc modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dssrc")
public class dssrcApplicationV1 extends ENOXApplicationV1
{
}
