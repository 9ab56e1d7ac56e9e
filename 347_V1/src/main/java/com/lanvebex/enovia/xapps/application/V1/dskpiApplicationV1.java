/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dskpi modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dskpi")
public class dskpiApplicationV1 extends ENOXApplicationV1
{
}
