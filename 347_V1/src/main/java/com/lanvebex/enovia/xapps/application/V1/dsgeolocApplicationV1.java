/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsgeoloc modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsgeoloc")
public class dsgeolocApplicationV1 extends ENOXApplicationV1
{
}
