/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dslib modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dslib")
public class dslibApplicationV1 extends ENOXApplicationV1
{
}
