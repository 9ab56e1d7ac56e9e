/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsfct modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsfct")
public class dsfctApplicationV1 extends ENOXApplicationV1
{
}
