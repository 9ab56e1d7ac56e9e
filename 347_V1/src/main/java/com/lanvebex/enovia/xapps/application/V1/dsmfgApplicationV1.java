/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsmfg modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsmfg")
public class dsmfgApplicationV1 extends ENOXApplicationV1
{
}
