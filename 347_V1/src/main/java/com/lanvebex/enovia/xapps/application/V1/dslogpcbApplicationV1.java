/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dslogpcb modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dslogpcb")
public class dslogpcbApplicationV1 extends ENOXApplicationV1
{
}
