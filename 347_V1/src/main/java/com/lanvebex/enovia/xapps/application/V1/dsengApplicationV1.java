/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dseng modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dseng")
public class dsengApplicationV1 extends ENOXApplicationV1
{
}
