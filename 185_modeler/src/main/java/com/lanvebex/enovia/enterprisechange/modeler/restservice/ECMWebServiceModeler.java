package com.lanvebex.enovia.enterprisechange.modeler.restservice;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

/**
 * ECMWebServiceModeler est une classe utilisée afin de consommer les requêtes REST liés à Enterprise Change Management.
 * Cette classe permet à l'utilisateur de lancer les services REST.
 */
@ApplicationPath("/resources/ecm/modeler")
public class ECMWebServiceModeler extends ModelerBase {

    /**
     * Only the classes listed here are served under /resources/ecm/modeler. A new endpoint class
     * stays unreachable until it is added to this array.
     */
    public Class<?>[] getServices() {
        return new Class[]{
                // REST liés à l'ordre de changement
                ChangeOrderWebServices.class,
                // REST liés à la décision.
                DecisionWebServices.class,
        };
    }

}
