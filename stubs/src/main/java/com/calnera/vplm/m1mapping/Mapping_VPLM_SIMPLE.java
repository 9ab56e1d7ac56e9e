/* Stand-in for the PLM platform's mapping of a single-valued dictionary attribute onto a database attribute. */
package com.calnera.vplm.m1mapping;

import matrix.db.AttributeType;
import matrix.db.Context;

public interface Mapping_VPLM_SIMPLE extends Mapping {

    AttributeType getM1Attribute(Context context);
}
