/* Stand-in for the PLM platform's mapping of a dictionary class onto a database type. */
package com.calnera.vplm.m1mapping;

import matrix.db.BusinessType;
import matrix.db.Context;

public interface Mapping_VPLM_CLASS extends Mapping_VPLM_ENTITY {

    BusinessType getM1Type(Context context);
}
