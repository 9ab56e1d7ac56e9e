/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dssyseng modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dssyseng")
public class dssysengApplicationV1 extends ENOXApplicationV1
{
}
