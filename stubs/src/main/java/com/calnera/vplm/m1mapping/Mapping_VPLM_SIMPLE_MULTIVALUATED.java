/* Stand-in for the PLM platform's mapping of a multi-valued dictionary attribute onto a database relationship and attribute. */
package com.calnera.vplm.m1mapping;

import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.db.RelationshipType;

public interface Mapping_VPLM_SIMPLE_MULTIVALUATED extends Mapping {

    RelationshipType getM1Relationship(Context context);

    AttributeType getM1Attribute(Context context);
}
