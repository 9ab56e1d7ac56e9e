/*
 * Publishes the same shared V1 services under the /resources/v1/dsfct path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/dsfct")
public class dsfctApplicationV1_old extends ENOXApplicationV1{

}
