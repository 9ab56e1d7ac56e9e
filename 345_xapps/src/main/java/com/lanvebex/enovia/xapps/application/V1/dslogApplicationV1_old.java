/*
 * Publishes the same shared V1 services under the /resources/v1/dslog path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/dslog")
public class dslogApplicationV1_old extends ENOXApplicationV1{

}
