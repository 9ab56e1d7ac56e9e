/*
 * Answers every request without querying: getCount returns 0 and getObjects returns null for any
 * refinements, so a caller that iterates the object list must handle null and treat the count as
 * zero.
 */
package com.lanvebex.enovia.partmanagement.modeler.impl.myengineeringview;

import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IEngineeringViewRefinements;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IMyEngineeringViewService;
import com.calnera.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Indexed search variant of the engineering view service; not implemented.
 * @exclude
 */
public class MyEngineeringViewIndexedSearchService implements IMyEngineeringViewService {

    @Override
    public int getCount(Context context, IEngineeringViewRefinements refinements) throws MatrixException {

        // not implemented
        return 0;
    }

    @Override
    public MapList getObjects(Context context, IEngineeringViewRefinements refinements) throws MatrixException {

        // not implemented
        return null;
    }
}
