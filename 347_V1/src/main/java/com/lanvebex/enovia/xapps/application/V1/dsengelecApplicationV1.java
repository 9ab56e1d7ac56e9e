/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsengelec modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsengelec")
public class dsengelecApplicationV1 extends ENOXApplicationV1
{
}
