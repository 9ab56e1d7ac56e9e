/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dstrs modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dstrs")
public class dstrsApplicationV1 extends ENOXApplicationV1
{
}
