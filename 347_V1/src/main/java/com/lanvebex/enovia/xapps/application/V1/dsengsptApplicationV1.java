/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsengspt modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsengspt")
public class dsengsptApplicationV1 extends ENOXApplicationV1
{
}
