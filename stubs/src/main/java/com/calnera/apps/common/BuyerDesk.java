/* Stand-in for the PLM platform's BuyerDesk bean: a Buyer Desk business object of the store. */
package com.calnera.apps.common;

import com.calnera.apps.domain.DomainObject;

public class BuyerDesk extends DomainObject {

    public BuyerDesk() {
        super();
    }

    public BuyerDesk(String objectId) {
        super(objectId);
    }
}
