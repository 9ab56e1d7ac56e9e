/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dslognet modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dslognet")
public class dslognetApplicationV1 extends ENOXApplicationV1
{
}
