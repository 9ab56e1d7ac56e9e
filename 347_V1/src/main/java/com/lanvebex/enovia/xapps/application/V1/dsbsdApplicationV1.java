/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsbsd modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsbsd")
public class dsbsdApplicationV1 extends ENOXApplicationV1
{
}
