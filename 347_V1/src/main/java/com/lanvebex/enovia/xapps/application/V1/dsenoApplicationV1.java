/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dseno modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dseno")
public class dsenoApplicationV1 extends ENOXApplicationV1
{
}
