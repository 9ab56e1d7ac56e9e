/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsspec modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsspec")
public class dsspecApplicationV1 extends ENOXApplicationV1
{
}
