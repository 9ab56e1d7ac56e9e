/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsbks modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsbks")
public class dsbksApplicationV1 extends ENOXApplicationV1
{
}
