/*
 * Declares one handle for either a business object or a relationship, with accessors for both
 * forms and its identifiers.
 */
package com.lanvebex.enovia.change.interfaces.changeaction;

import matrix.db.BusinessObject;
import matrix.db.Relationship;

public interface IPublicBusinessObjectOrRelationship {
    BusinessObject getArgumentAsBusinessObject();
    Relationship getArgumentAsRelationship();
    String getId();
    String getType();
    String getPhysicalid();

}
