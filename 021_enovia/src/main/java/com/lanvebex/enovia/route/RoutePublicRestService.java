package com.lanvebex.enovia.route;

import jakarta.ws.rs.Path;

/**
 * The resources of the public route application (RoutePublicModeler, "dsrt"). None of the build names a route of it,
 * so it serves none.
 */
@Path("/")
public class RoutePublicRestService {
}
