/*
 * Declares two operations an implementation supplies, both taking the database context, the user's
 * discipline instance selection and an ItemReferenceInfoPre snapshot: one updates item attributes,
 * the other answers whether maturity may change to the selected state.
 */
package com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.openness;

import com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.UserSelection;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.openness.IdsflSingleImplementation;

import matrix.db.Context;

public interface IdsConsolidatePreProcess extends IdsflSingleImplementation
{
    void updateItemAttributes(Context context,
        UserSelection disciplineInstanceSelection,
        ItemReferenceInfoPre itemReferenceInfoPre)
        throws ENOXException;

    Boolean canChangeMaturityToSelectedState(Context context,
        UserSelection disciplineInstanceSelection,
        ItemReferenceInfoPre itemReferenceInfoPre)
        throws ENOXException;
}
