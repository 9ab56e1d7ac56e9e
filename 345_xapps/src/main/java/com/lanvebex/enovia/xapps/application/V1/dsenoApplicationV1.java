/*
 * Publishes the shared V1 services under /resources/v1/modeler/dseno, adding nothing else.
 */
package com.lanvebex.enovia.xapps.application.V1;

import javax.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dseno")
public class dsenoApplicationV1 extends ENOXApplicationV1{

}
