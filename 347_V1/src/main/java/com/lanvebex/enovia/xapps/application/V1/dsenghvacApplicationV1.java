/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsenghvac modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsenghvac")
public class dsenghvacApplicationV1 extends ENOXApplicationV1
{
}
