/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dscstr modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dscstr")
public class dscstrApplicationV1 extends ENOXApplicationV1
{
}
