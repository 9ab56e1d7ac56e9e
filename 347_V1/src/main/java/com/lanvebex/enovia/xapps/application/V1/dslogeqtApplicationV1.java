/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dslogeqt modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dslogeqt")
public class dslogeqtApplicationV1 extends ENOXApplicationV1
{
}
