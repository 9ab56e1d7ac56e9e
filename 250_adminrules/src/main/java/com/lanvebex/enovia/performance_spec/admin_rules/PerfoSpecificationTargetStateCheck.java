package com.lanvebex.enovia.performance_spec.admin_rules;

import com.lanvebex.enovia.changeaction.dslc.IXDSLCChangeControlServices;
import com.lanvebex.enovia.changeaction.factory.XDSLCFactory;
import com.lanvebex.enovia.changeaction.service.XChangeControlDetails;
import com.lanvebex.enovia.performance_spec.dao.schema.PSSchemaConst;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.vplm.teamengineeringparameter.itf.ITeamEngineeringTransitionControls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Transition check that blocks promoting a specification while related first-revision
 * specifications lag behind and are not under the same change action.
 */
public class PerfoSpecificationTargetStateCheck implements ITeamEngineeringTransitionControls {

    @Override
    public int runTransitionControl(Context context, String[] args) throws Exception {
        String objId = args[0];
        String targetState = args[1];
        Map<String, StringList> stateMap = new HashMap<>();
        stateMap.put("FROZEN", StringList.create("FROZEN", "RELEASED", "OBSOLETE"));
        stateMap.put("RELEASED", StringList.create("RELEASED", "OBSOLETE"));
        // Null for any target other than FROZEN or RELEASED; the stateFound guard keeps it from
        // being dereferenced.
        StringList allowedStateList = stateMap.get(targetState);
        boolean stateFound = "FROZEN".equals(targetState) || "RELEASED".equals(targetState);
        if (stateFound) {
            DomainObject poSIORelated = DomainObject.newInstance(context, objId);
            String carID = getChangeActionId(context, poSIORelated.getPhysicalId(context));
            // Only first revisions of the related specifications are checked.
            String whereClause = "revision=='1'";
            MapList mlTargetState = poSIORelated.getRelatedObjects(
                    context,
                    PSSchemaConst.REL_PERFORMANCESPECOF,	//pattern to match relationships
                    PSSchemaConst.TYPE_PERFORMANCESPEC,					//pattern to match types
                    StringList.create("current", "id"), //object selects
                    new StringList(),					//relationship selects
                    true,								//to direction
                    false,								//from direction
                    (short) 1,							//recursion level
                    whereClause,						//object where clause
                    null, 								//relationship where clause
                    0);									//limit number of result

            // false while the current related object is not governed by the same change action
            boolean continueLoop = true;
            Map result;
            int mSize= mlTargetState.size();
            for (int mListCnt = 0; mListCnt < mSize; mListCnt++) {
                result = (Map) mlTargetState.get(mListCnt);
                String currentState = (String) result.get("current");
                String changeId = getChangeActionId(context, (String) result.get("id"));
                continueLoop = true;
                // A missing change action on either side counts as a mismatch, so two ungoverned
                // objects never pass as matching.
                if (null == carID || null == changeId || !carID.equals(changeId)) {
                    continueLoop = false;
                }
                // A related object in a lower state fails the check only when its own change
                // action does not match.
                if (!allowedStateList.contains(currentState) && !continueLoop) {
                    // Returning 1 blocks the transition at the first failing object.
                    return 1;
                }
            }
        }
        // States other than FROZEN and RELEASED always pass.
        return 0;
    }

    /**
     * Returns the change control status of the object, or null when it is NONE or ANY.
     *
     * @param context
     * @param objId
     * @return
     * @throws Exception
     */
    public String getChangeActionId(Context context, String objId) throws Exception {
        DomainObject dom = DomainObject.newInstance(context, objId);
        String poSPhysicalId = dom.getPhysicalId(context);
        List<String> performanceSpecList = new ArrayList<>();
        performanceSpecList.add(poSPhysicalId);
        IXDSLCChangeControlServices iXDSLCChangeControlServices = XDSLCFactory.CreateDSLCChangeControlServices();
        BusinessObject busObj = new BusinessObject(poSPhysicalId);
        iXDSLCChangeControlServices.addBusinessObject(context, busObj);
        Map mapChangeActionDetails = iXDSLCChangeControlServices.getChangeControlDetailsFromResources(context);
        // The details map is keyed by physical id, the same id the object was added under.
        XChangeControlDetails xChangeControlDetails = (XChangeControlDetails) mapChangeActionDetails.get(poSPhysicalId);
        String caExists = xChangeControlDetails.changeControlStatus();
        String caName = null;
        // NONE and ANY mean no single change action governs the object, so the status becomes
        // null.
        if (!"NONE".equals(caExists) && !"ANY".equals(caExists)) {
            caName = caExists;
        }
        return caName;
    }
}
