/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsdrw modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsdrw")
public class dsdrwApplicationV1 extends ENOXApplicationV1
{
}
