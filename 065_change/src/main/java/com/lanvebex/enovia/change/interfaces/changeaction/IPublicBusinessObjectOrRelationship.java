/*
 * Deprecated contract exposing one argument as either a business object or a relationship, with
 * its id, type and physical id.
 */
package com.lanvebex.enovia.change.interfaces.changeaction;

import matrix.db.BusinessObject;
import matrix.db.Relationship;

@Deprecated
public interface IPublicBusinessObjectOrRelationship {

    BusinessObject getArgumentAsBusinessObject();

    Relationship getArgumentAsRelationship();

    String getId();

    String getType();

    String getPhysicalid();

}
