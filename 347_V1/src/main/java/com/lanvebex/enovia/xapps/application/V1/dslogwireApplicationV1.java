/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dslogwire modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dslogwire")
public class dslogwireApplicationV1 extends ENOXApplicationV1
{
}
