/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dschar modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dschar")
public class dscharApplicationV1 extends ENOXApplicationV1
{
}
