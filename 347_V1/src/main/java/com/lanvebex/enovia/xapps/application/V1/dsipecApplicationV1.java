/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsipec modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsipec")
public class dsipecApplicationV1 extends ENOXApplicationV1
{
}
