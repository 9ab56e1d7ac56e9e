/*
 * Publishes the same shared V1 services under the /resources/v1/dssoft path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/dssoft")
public class dsoftApplicationV1_old extends ENOXApplicationV1{

}
