/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsdo modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsdo")
public class dsdoApplicationV1 extends ENOXApplicationV1
{
}
