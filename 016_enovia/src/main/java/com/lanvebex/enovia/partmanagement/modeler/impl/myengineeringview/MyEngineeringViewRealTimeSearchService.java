package com.lanvebex.enovia.partmanagement.modeler.impl.myengineeringview;

import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IEngineeringViewRefinements;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IMyEngineeringViewService;
import com.lanvebex.enovia.partmanagement.modeler.kernel.PartMgtKernel;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Implementation service class that will retrieve Engineering Objects using given refinements. 
 * The query is executed using DomainObject.findObjects.
 * @exclude
 */
public class MyEngineeringViewRealTimeSearchService implements IMyEngineeringViewService {

    /**
     * Counts the objects matching the refinements
     * @param context - user's context
     * @param refinements  implementation specific to query type
     * @return - integer corresponding to total counts
     * @throws MatrixException - unexpected error
     */
    @Override
    public int getCount(Context context, IEngineeringViewRefinements refinements) throws MatrixException {
        // Uses the same type, name, revision and where clause as getObjects but not the owner, so
        // the count can differ from the rows returned when an owner is set.
        return PartMgtKernel.getObjectCount(context, refinements.getType(context), refinements.getName(context),refinements.getRevision(context), refinements.getWhereExpression(context));

    }

    /**
     * Gets the objects matching the refinements, most recently modified first
     * @param context - user's context
     * @param refinements - refinements
     * @return - MapList
     * @throws MatrixException - unexpected error
     */
    @Override
    public MapList getObjects(Context context, IEngineeringViewRefinements refinements) throws MatrixException {
        // Multi-valued refinements are joined with commas; results are sorted by modification date
        // descending and capped by the query limit cast to short, so limits above 32767 wrap.
        return DomainObject.findObjects(context, FrameworkUtil.join(refinements.getType(context), ","), FrameworkUtil.join(refinements.getName(context), ","), FrameworkUtil.join(refinements.getRevision(context), ","), FrameworkUtil.join(refinements.getOwner(context), ","), "*", refinements.getWhereExpression(context),
                null, true, PartMgtUtil.createStringList(refinements.getObjectSelect(context)), (short) refinements.getQueryLimit(), null, null, new StringList(),
                new StringList("-modified"));
    }
}
