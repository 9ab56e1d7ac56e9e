/*
 * Loads and checks the basic data of one scope analysis object held in _holder. isUpToDate runs
 * its own one-object query, copies the three update stamps onto _holder, then compares the queried
 * state, organization, project and change stamp with the values _holder already holds. The full
 * load is split in two: populateQueryParamsFull adds the pid and selectables to a query the caller
 * owns and runs, and loadFull reads that query's result, so the first must be applied before the
 * second is called. loadFull hands the basic values to _holder and then loads the state through
 * the same ScopeStateDAO that saveState writes through.
 */
package com.lanvebex.enovia.investigationprocess.scope;

import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisState;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeStateDAO;
import com.lanvebex.enovia.unifiedchange.dao.BasicDTO;
import com.lanvebex.enovia.unifiedchange.dao.StampDTO;
import com.lanvebex.enovia.unifiedchange.dao.TemplateDAO;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;

import java.util.Arrays;
import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.MatrixException;

public class BasicScopeDAO extends TemplateDAO<ScopeAnalysis> {

    /**
     * Built once from the scope analysis given to the constructor; saveState writes through it,
     * and loadFull reads through it after the basic values are set.
     */
    private final ScopeStateDAO _stateDAO;

    public BasicScopeDAO(ScopeAnalysis scopeAnalysis) {
        super(StampType.BASIC_STAMP, scopeAnalysis);
        _stateDAO = new ScopeStateDAO(scopeAnalysis);
    }

    /** Synchronize API **/

    public void saveState(final Context context, final ScopeAnalysisState state) throws MatrixException {
        // Delegates unchanged to the state DAO; no basic data is read or compared here.
        _stateDAO.saveState(context, state);
    }

    /**
     * Decides whether the data on _holder still matches the stored object. The checks run in a
     * fixed order and the first mismatch gives false: current state, then organization or project,
     * then a missing stamp on _holder, and only then the change stamp. Example: same current and
     * project but a different organization gives false without any stamp being compared.
     */
    @Override
    public boolean isUpToDate(Context context) throws Exception {
        _log.trace("Check basic up to date start");
        SingleObjectQuerySelectParams objectQuerySelect = new SingleObjectQuerySelectParams();
        // The query is keyed by the physical id of _holder and the result is fetched back with the
        // same id, so both calls must use one value.
        objectQuerySelect.addPid(_holder.getPhysicalId());
        // The three attribute selectables carry the input, output and RASCI stamps copied onto
        // _holder below; the others feed the comparisons.
        objectQuerySelect.addSelectable(
            "physicalid",
            "id",
            "current",
            "project",
            "organization",
            "cestamp",
            "attribute[Change Update Stamps.Input Stamp]",
            "attribute[Change Update Stamps.Output Stamp]",
            "attribute[Change Update Stamps.RASCI Stamp]"
        );
        SingleObjectQueryWithResults resultRecordsObjects = objectQuerySelect.query(context);
        BusinessObjectWithSelect businessObjectWithSelect = resultRecordsObjects.getElementWithSelect(_holder.getPhysicalId());

        final String physicalId = businessObjectWithSelect.getSelectData("physicalid");
        _log.trace("physicalId : {}", physicalId);

        final String m1Id = businessObjectWithSelect.getSelectData("id");
        _log.trace("m1Id : {}", m1Id);

        final String current = businessObjectWithSelect.getSelectData("current");
        _log.trace("current : {}", current);

        final String project = businessObjectWithSelect.getSelectData("project");
        _log.trace("project : {}", project);

        final String organization = businessObjectWithSelect.getSelectData("organization");
        _log.trace("organization : {}", organization);

        final String ceStamp = businessObjectWithSelect.getSelectData("cestamp");
        _log.trace("ceStamp : {}", ceStamp);

        final String inputStamp = businessObjectWithSelect.getSelectData("attribute[Change Update Stamps.Input Stamp]");
        _log.trace("inputStamp : {}", inputStamp);

        final String outputStamp = businessObjectWithSelect.getSelectData("attribute[Change Update Stamps.Output Stamp]");
        _log.trace("outputStamp : {}", outputStamp);

        final String rasciStamp = businessObjectWithSelect.getSelectData("attribute[Change Update Stamps.RASCI Stamp]");
        _log.trace("rasciStamp : {}", rasciStamp);

        StampDTO stampDTO = new StampDTO.Builder()
                .inputStamp(inputStamp)
                .outputStamp(outputStamp)
                .rasciStamp(rasciStamp)
                .build();
        // The stamps are set on _holder before any comparison, so they are refreshed whether the
        // method returns true or false.
        _holder.initializeStamps(stampDTO);

        final boolean isUpToDate;
        if(!current.equals(_holder.getCurrent())){
            isUpToDate = false;
        }else if(!organization.equals(_holder.getOrganization()) || !project.equals(_holder.getProject())){
            isUpToDate = false;
        }else if (_holder.getCeStamp() == null){
            isUpToDate = false;
        }else {

            // Inside an active transaction the stamp on _holder is compared with the stamp the
            // context reports for that transaction, not with the cestamp read by the query above.
            if(context.isTransactionActive()){
                String transactionCEStamp = context.getCEStamp();
                _log.trace("transactionCEStamp : {}", transactionCEStamp);
                if(_holder.getCeStamp().equals(transactionCEStamp)){
                    isUpToDate = true;
                }else{
                    isUpToDate = false;
                }
            } else {
                // Outside a transaction the result is true only when the cestamp selected from the
                // object equals the one on _holder.
                isUpToDate = ceStamp.equals(_holder.getCeStamp());
            }
        }

        _log.trace("Check basic up to date end : {}", isUpToDate);

        return isUpToDate;
    }

    /** FULL API **/

    public void populateQueryParamsFull(SingleObjectQuerySelectParams objectQuerySelect) {
        // Only adds the pid and selectables; the caller runs the query and later passes its result
        // to loadFull.
        objectQuerySelect.addPid(_holder.getPhysicalId());
        // loadFull keeps only those of the seven interface selectables that come back non-null and
        // non-empty, and requires exactly one of them.
        objectQuerySelect.addSelectable(
                "physicalid",
                "id",
                "type",
                "name",
                "revision",
                "policy",
                "cestamp",
                "current",
                "project",
                "organization",
                "attribute[Title]",
                "interface[Investigation Request Business State Define].name",
                "interface[Investigation Request Business State Need Clarification].name",
                "interface[Investigation Request Business State Evaluate].name",
                "interface[Investigation Request Business State Assess].name",
                "interface[Investigation Request Business State Permanent Close].name",
                "interface[Investigation Request Business State Provisional Close].name",
                "interface[Investigation Request Business State Cancelled].name",
                "attribute[Related FamilyId]"
        );
    }

    /**
     * Expects a result from a query prepared with populateQueryParamsFull and looks the object up
     * by the physical id of _holder.
     */
    public void loadFull(final Context context, SingleObjectQueryWithResults resultRecordsObjects) throws Exception {
        _log.trace("loadFull basic start");

        BusinessObjectWithSelect businessObjectWithSelect = resultRecordsObjects.getElementWithSelect(_holder.getPhysicalId());

        final String physicalId = businessObjectWithSelect.getSelectData("physicalid");
        _log.trace("physicalId : {}", physicalId);

        final String m1Id = businessObjectWithSelect.getSelectData("id");
        _log.trace("m1Id : {}", m1Id);

        final String type = businessObjectWithSelect.getSelectData("type");
        _log.trace("type : {}", type);

        final String name = businessObjectWithSelect.getSelectData("name");
        _log.trace("name : {}", name);

        final String revision = businessObjectWithSelect.getSelectData("revision");
        _log.trace("revision : {}", revision);

        final String policy = businessObjectWithSelect.getSelectData("policy");
        _log.trace("policy : {}", policy);

        final String ceStamp = businessObjectWithSelect.getSelectData("cestamp");
        _log.trace("ceStamp : {}", ceStamp);

        final String current = businessObjectWithSelect.getSelectData("current");
        _log.trace("current : {}", current);

        final String project = businessObjectWithSelect.getSelectData("project");
        _log.trace("project : {}", project);

        final String organization = businessObjectWithSelect.getSelectData("organization");
        _log.trace("organization : {}", organization);

        final String title = businessObjectWithSelect.getSelectData("attribute[Title]");
        _log.trace("title : {}", title);

        final String itfDefine = businessObjectWithSelect.getSelectData("interface[Investigation Request Business State Define].name");
        _log.trace("itfDefine : {}", itfDefine);
        final String itfNeedClarification = businessObjectWithSelect.getSelectData("interface[Investigation Request Business State Need Clarification].name");
        _log.trace("itfNeedClarification : {}", itfNeedClarification);
        final String itfEvaluate = businessObjectWithSelect.getSelectData("interface[Investigation Request Business State Evaluate].name");
        _log.trace("itfEvaluate : {}", itfEvaluate);
        final String itfAssess = businessObjectWithSelect.getSelectData("interface[Investigation Request Business State Assess].name");
        _log.trace("itfAssess : {}", itfAssess);
        final String itfPermanentClose = businessObjectWithSelect.getSelectData("interface[Investigation Request Business State Permanent Close].name");
        _log.trace("itfPermanentClose : {}", itfPermanentClose);
        final String itfProvisionalClose = businessObjectWithSelect.getSelectData("interface[Investigation Request Business State Provisional Close].name");
        _log.trace("itfProvisionalClose : {}", itfProvisionalClose);
        final String itfCancelled = businessObjectWithSelect.getSelectData("interface[Investigation Request Business State Cancelled].name");
        _log.trace("itfCancelled : {}", itfCancelled);

        final String relatedFamilyId = businessObjectWithSelect.getSelectData("attribute[Related FamilyId]");
        _log.trace("relatedFamilyId : {}", relatedFamilyId);

        // The seven interface values are gathered in a fixed order and nulls and empty strings are
        // dropped; Stream.toList yields an unmodifiable list.
        final List<String> itfBusinessStateList = Arrays.asList(itfDefine, itfNeedClarification, itfEvaluate, itfAssess, itfPermanentClose, itfProvisionalClose, itfCancelled).stream()
                .filter(el -> el != null && !el.isEmpty())
                .toList();

        // Zero or several business state interfaces both fail the load before anything is set on
        // _holder. Example: if both the Define and Evaluate selectables return a name, the list
        // has size 2 and the exception is thrown.
        if(itfBusinessStateList.size() != 1){
            throw new Exception("Internal Error : not exactly one business state interface is set on the object");
        }

        // With exactly one value left, it becomes the business state name stored in the DTO.
        final String businessStateName = itfBusinessStateList.get(0);
        _log.trace("businessStateName : {}", businessStateName);

        BasicDTO basicDTO = new BasicDTO.Builder()
                .physicalId(physicalId)
                .m1Id(m1Id)
                .type(type)
                .name(name)
                .revision(revision)
                .policy(policy)
                .ceStamp(ceStamp)
                .current(current)
                .project(project)
                .organization(organization)
                .title(title)
                .itfBusinessStateName(businessStateName)
                .relatedFamilyId(relatedFamilyId)
                .build();

        // Basic values are set on _holder first and the state is loaded afterwards, so a failure
        // in the state load leaves the basic data already in place.
        _holder.initializeBasic(basicDTO);

        _stateDAO.load(context);

        _log.trace("loadFull basic end");
    }
}
