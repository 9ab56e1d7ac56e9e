/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsprcs modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsprcs")
public class dsprcsApplicationV1 extends ENOXApplicationV1
{
}
