/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dspfl modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dspfl")
public class dspflApplicationV1 extends ENOXApplicationV1
{
}
