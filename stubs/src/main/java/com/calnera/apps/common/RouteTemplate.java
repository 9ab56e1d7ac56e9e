/* Stand-in for the PLM platform's RouteTemplate bean: a route template object of the in-memory Store. */
package com.calnera.apps.common;

import com.calnera.apps.domain.DomainObject;

public class RouteTemplate extends DomainObject {

    public RouteTemplate() {
        super();
    }

    public RouteTemplate(String objectId) {
        super(objectId);
    }
}
