/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsppr modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsppr")
public class dspprApplicationV1 extends ENOXApplicationV1
{
}
