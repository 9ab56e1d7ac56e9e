/*
 * Publishes the shared V1 services under /resources/v1/modeler/dsmer, adding nothing else.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsmer")
public class dsmerApplicationV1 extends ENOXApplicationV1{

}
