/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dstestER modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dstestER")
public class dstestERApplicationV1 extends ENOXApplicationV1
{
}
