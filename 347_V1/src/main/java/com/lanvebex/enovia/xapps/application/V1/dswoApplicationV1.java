/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dswo modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dswo")
public class dswoApplicationV1 extends ENOXApplicationV1
{
}
