/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsspp modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsspp")
public class dssppApplicationV1 extends ENOXApplicationV1
{
}
