/*
 * Declares how change orders are obtained: by looking one up from an identifier, or by creating
 * one from type, name, vault, policy and attributes.
 */
package com.lanvebex.enovia.change.interfaces.changegovernance;

import matrix.db.AttributeList;
import matrix.db.Context;

public interface IPublicChangeOrderServices {
    IPublicChangeOrder retrieveChangeOrder(Context context, String identifier) throws Exception;
    IPublicChangeOrder createPublicChangeOrder(Context context, String type, String name, String vault, String policy, AttributeList attributes) throws Exception;
}
