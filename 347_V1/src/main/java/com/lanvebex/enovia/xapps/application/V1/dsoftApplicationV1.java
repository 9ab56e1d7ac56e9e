/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dssoft modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dssoft")
public class dsoftApplicationV1 extends ENOXApplicationV1
{
}
