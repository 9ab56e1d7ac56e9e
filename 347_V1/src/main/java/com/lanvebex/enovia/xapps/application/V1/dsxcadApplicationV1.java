/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsxcad modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsxcad")
public class dsxcadApplicationV1 extends ENOXApplicationV1
{
}
