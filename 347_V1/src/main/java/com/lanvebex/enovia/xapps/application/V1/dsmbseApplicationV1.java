/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsmbse modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsmbse")
public class dsmbseApplicationV1 extends ENOXApplicationV1
{
}
