/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dslog modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dslog")
public class dslogApplicationV1 extends ENOXApplicationV1
{
}
