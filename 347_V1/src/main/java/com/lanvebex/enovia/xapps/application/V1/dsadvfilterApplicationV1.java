/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsadvfilter modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsadvfilter")
public class dsadvfilterApplicationV1 extends ENOXApplicationV1
{
}
