/* Stand-in for the PLM platform's mapping of a dictionary entity (type) onto the database schema. */
package com.calnera.vplm.m1mapping;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;

import matrix.db.Context;

public interface Mapping_VPLM_ENTITY extends Mapping {

    Mapping getAttributeMapping(Context context, IVPLMCoreDictionaryAttribute attribute);
}
