/* Stand-in for the PLM platform's requirement specification structure helper. */
package com.calnera.apps.requirements;

import com.calnera.apps.domain.DomainObject;

import matrix.db.Context;

public class SpecificationStructure {

    /** Renumbers the sequence order of the specification's children; the stand-in changes nothing. */
    public static void normalizeSequenceOrder(Context context, DomainObject specification) throws Exception {
    }
}
