/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dscfg modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dscfg")
public class dscfgApplicationV1 extends ENOXApplicationV1
{
}
