/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsrsc modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsrsc")
public class dsrscApplicationV1 extends ENOXApplicationV1
{
}
