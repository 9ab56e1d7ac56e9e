/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsscm modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsscm")
public class dsscmApplicationV1 extends ENOXApplicationV1
{
}
