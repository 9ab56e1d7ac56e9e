package com.lanvebex.enovia.made_from.services.restapp;

import com.lanvebex.enovia.made_from.services.rest.MustBeMadeFromRestService;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

/**
 * The Class MustBeMadeFromRestApp identifies the jakarta rest services call context
 */
@ApplicationPath("/resources/MadeFrom/v1")
public class MustBeMadeFromRestApp extends ModelerBase {

    /**
     * Define the rest services classes
     *
     * @return class list
     */
    @Override
    public Class<?>[] getServices() {
        // Only classes listed here are exposed under the /resources/MadeFrom/v1 path; a new REST
        // service class stays unreachable until added to this array.
        return new Class<?>[]{MustBeMadeFromRestService.class};
    }

}
