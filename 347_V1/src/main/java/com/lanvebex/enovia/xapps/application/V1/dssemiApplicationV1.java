/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dssemi modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dssemi")
public class dssemiApplicationV1 extends ENOXApplicationV1
{
}
