/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dseehw modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dseehw")
public class dseehwApplicationV1 extends ENOXApplicationV1
{
}
