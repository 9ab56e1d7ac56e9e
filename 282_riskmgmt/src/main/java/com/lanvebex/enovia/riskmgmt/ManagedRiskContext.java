/*
 * Reads the risks linked to one business object, either through a risk relationship or through a
 * related-task link, and sorts them into a 5 by 5 grid by occurrence and severity; it also lists
 * the object's direct work-breakdown children. getRiskMatrix builds the RPN relationship selects,
 * fetches the risks through getRisks and hands the list to getMatrixForRisks, which reads values
 * back with the same select keys, so the key expressions in both methods must stay identical.
 * Database failures are rethrown as RiskMgmtException.
 */
package com.lanvebex.enovia.riskmgmt;

import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

public class ManagedRiskContext extends DomainObject implements RiskMgmtSymNames {

    public ManagedRiskContext(String objectID) throws Exception {
        super(objectID);
    }

    public List<ManagedRiskWithSelect> getRisks(Context context, Set<String> enoviaSelect, Set<String> enoviaRelSelect,
                                                Set<String> enoviaRPNRelSelect) throws RiskMgmtException {
        List<ManagedRiskWithSelect> riskList = null;
        try {
            // The where expression goes to ManagedRisk.getManagedRiskWithSelect together with this
            // object's id, and the caller's three select sets pass through unchanged.
            String busWhere = RiskMgmtUtil.concat("from[", SYM_REL_RISK.get(context), "].to");
            riskList = ManagedRisk.getManagedRiskWithSelect(context, this.getObjectId(), busWhere, enoviaSelect,
                    enoviaRelSelect, enoviaRPNRelSelect);
        } catch (Exception exp) {
            throw new RiskMgmtException(exp);
        }
        return riskList;
    }

    public List<ManagedRiskWithSelect> getRisksRelatedToCAPATask(Context context, Set<String> enoviaSelect,
                                                                 Set<String> enoviaRelSelect, Set<String> enoviaRPNRelSelect) throws RiskMgmtException {
        List<ManagedRiskWithSelect> riskList = null;
        try {
            String busWhere = RiskMgmtUtil.concat("to[", SYM_REL_RELATED_TASK.get(context), "].from[",
                    SYM_TYPE_RISK.get(context), "]");
            riskList = ManagedRisk.getManagedRiskWithSelect(context, this.getObjectId(), busWhere, enoviaSelect,
                    enoviaRelSelect, enoviaRPNRelSelect);
        } catch (Exception exp) {
            throw new RiskMgmtException(exp);
        }
        return riskList;
    }

    public List<ManagedRiskWithSelect>[][] getRiskMatrix(Context context, Set<String> enoviaSelect,
                                                         Set<String> enoviaRelSelect, List<ManagedRiskWithSelect> unmatchedRisks) throws RiskMgmtException {
        // The id select is added to the caller's own set, so the set passed in is changed and must
        // be mutable.
        enoviaSelect.add(DomainConstants.SELECT_ID);
        Set<String> enoviaRPNRelSelect = new HashSet<>();
        enoviaRPNRelSelect.add(SYM_ATTR_SEVERITY.getExpr(context));
        enoviaRPNRelSelect.add(SYM_ATTR_OCCURENCE.getExpr(context));
        // Severity, occurrence and the effective date in generic form are always requested, and
        // getMatrixForRisks looks them up with these exact keys.
        enoviaRPNRelSelect.add(RiskMgmtUtil.concatExpr(SYM_ATTR_EFFECTIVE_DATE.getExpr(context), "generic"));
        if (!(RiskMgmtUtil.isNullOrEmpty(enoviaRelSelect))) {
            // Caller relationship selects join the RPN set while null is passed as the plain
            // relationship select, so their values come back as per-key lists from getRPNRelValue,
            // not from getRelValue.
            enoviaRPNRelSelect.addAll(enoviaRelSelect);
        }
        List<ManagedRiskWithSelect>[][] riskRating = getMatrixForRisks(context, unmatchedRisks,
                getRisks(context, enoviaSelect, null, enoviaRPNRelSelect));
        return riskRating;
    }

    protected List<ManagedRiskWithSelect>[][] getMatrixForRisks(Context context, List<ManagedRiskWithSelect> unmatchedRisks,
                                                                List<ManagedRiskWithSelect> riskList) throws RiskMgmtException {
        // A cell stays null until a risk lands in it, so callers must check each cell for null.
        List<ManagedRiskWithSelect>[][] riskRating = new ArrayList[5][5];    //5*5 grid: rows by occurrence, columns by severity

        if (!(RiskMgmtUtil.isNullOrEmpty(riskList))) {

            for (ManagedRiskWithSelect obj : riskList) {
                List<String> severityValues = obj.getRPNRelValue(SYM_ATTR_SEVERITY.getExpr(context));
                List<String> occurrenceValues = obj.getRPNRelValue(SYM_ATTR_OCCURENCE.getExpr(context));
                List<String> effectDateValues = obj
                        .getRPNRelValue(RiskMgmtUtil.concatExpr(SYM_ATTR_EFFECTIVE_DATE.getExpr(context), "generic"));
                // A risk can carry several RPN relationships, and the last entry of the dates
                // sorted with this pattern picks which one is used.
                List<String> sortedDates = RiskMgmtUtil.isNullOrEmpty(effectDateValues) ? null
                        : RiskMgmtUtil.getSortedDates(effectDateValues, "yyyy/MM/dd@HH:mm:ss:z");
                // The index of that date in the unsorted date list selects the severity, and the
                // same index selects the occurrence, so the lists are taken as parallel; with
                // dates [d1, d2], severities [2, 4] and d2 sorted last, severity is 4.
                String severity = (RiskMgmtUtil.isNullOrEmpty(severityValues)
                        || RiskMgmtUtil.isNullOrEmpty(effectDateValues)) ? "" :
                        severityValues.get(effectDateValues.indexOf(sortedDates.get(sortedDates.size() - 1)));
                String occurrance = (RiskMgmtUtil.isNullOrEmpty(occurrenceValues)
                        || RiskMgmtUtil.isNullOrEmpty(effectDateValues)) ? "" :
                        occurrenceValues.get(effectDateValues.indexOf(sortedDates.get(sortedDates.size() - 1)));


                // A risk missing a severity, occurrence or date goes to unmatchedRisks if the
                // caller passed a list, and is otherwise dropped.
                if ((RiskMgmtUtil.isNullOrEmpty(severity)) || (RiskMgmtUtil.isNullOrEmpty(occurrance))) {
                    if (unmatchedRisks != null)
                        unmatchedRisks.add(obj);
                    continue;
                }

                // Values are 1-based and must parse as integers from 1 to 5; severity 3 with
                // occurrence 2 lands in riskRating[1][2].
                int severityLevel = Integer.parseInt(severity) - 1;
                int probability = Integer.parseInt(occurrance) - 1;

                List<ManagedRiskWithSelect> riskData = riskRating[probability][severityLevel];

                if (RiskMgmtUtil.isNullOrEmpty(riskData)) {
                    riskData = new ArrayList<>();
                    riskRating[probability][severityLevel] = riskData;
                }
                riskData.add(obj);
            }
        }
        return riskRating;

    }

    public List<Map<?, ?>> getWBSTasks(final Context ctx, StringList objectSelect, StringList relSelect, String excludeState)
            throws RiskMgmtException {
        try {
            String whereClause = RiskMgmtUtil.concat("current", "!=", excludeState);
            StringBuilder types = new StringBuilder();
            types.append(SYM_TYPE_TASK.get(ctx));
            types.append(",");
            types.append(SYM_TYPE_GATE.get(ctx));
            types.append(",");
            types.append(SYM_TYPE_MILESTONE.get(ctx));
            types.append(",");
            types.append(SYM_TYPE_PHASE.get(ctx));
            // Follows subtask relationships outward from this object for one level only, keeping
            // objects whose current state differs from excludeState and whose type is one of the
            // four comma-joined types.
            return getRelatedObjects(ctx, SYM_REL_SUBTASK.get(ctx), types.toString(), objectSelect, relSelect, false, true,
                    (short) 1, whereClause, null, 0);
        } catch (Exception exp) {
            throw new RiskMgmtException(exp);
        }
    }
}
