/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsrm modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsrm")
public class dsrmApplicationV1 extends ENOXApplicationV1
{
}
