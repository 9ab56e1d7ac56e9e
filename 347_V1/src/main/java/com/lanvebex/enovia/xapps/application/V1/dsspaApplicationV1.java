/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsspa modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsspa")
public class dsspaApplicationV1 extends ENOXApplicationV1
{
}
