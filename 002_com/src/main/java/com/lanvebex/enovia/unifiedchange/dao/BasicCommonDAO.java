/*
 * Keeps a holder's basic identity data (type, name, revision, policy, state, project,
 * organization, title, CE stamp) in step with the database, registered under the basic stamp type.
 * isUpToDate runs its own query before DAOEngine builds the shared one. That query refreshes the
 * holder's input, output and RASCI stamps and decides whether the cached basic data is still
 * valid. When it is not, DAOEngine calls populateQueryParamsFull to add this DAO's selectables to
 * the shared single query and then loadFull to read the answer back into a BasicDTO for the
 * holder.
 */
package com.lanvebex.enovia.unifiedchange.dao;

import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

/**
 * BasicCommon object DAO. Those basic attributes and stamps are loaded with
 * full single query
 */
public class BasicCommonDAO extends TemplateDAO<BasicCommonHolder> {

    public BasicCommonDAO(BasicCommonHolder holder) {
        super(StampType.BASIC_STAMP, holder);
    }

    /**
     * Needs the holder's physical id to be set already, since both the query pid and the result
     * lookup use it.
     */
    @Override
    public boolean isUpToDate(Context context) throws Exception {
        _log.trace("Check basic up to date start");

        // This is a separate query of its own because DAOEngine asks every DAO whether it is up to
        // date before it builds the shared query.
        SingleObjectQuerySelectParams params = new SingleObjectQuerySelectParams();
        params.addPid(_holder.getPhysicalId());
        // The three stamp attributes are selected only here, not in populateQueryParamsFull, so
        // the holder's input, output and RASCI stamps are refreshed by this check alone.
        params.addSelectable("physicalid", "id", "current", "project", "organization", "cestamp",
                "attribute[Change Update Stamps.Input Stamp]", "attribute[Change Update Stamps.Output Stamp]",
                "attribute[Change Update Stamps.RASCI Stamp]");

        SingleObjectQueryWithResults queryResult = params.query(context);
        BusinessObjectWithSelect objWithSel = queryResult.getElementWithSelect(_holder.getPhysicalId());

        String physicalId = objWithSel.getSelectData("physicalid");
        _log.trace("physicalId : {}", physicalId);

        String m1Id = objWithSel.getSelectData("id");
        _log.trace("m1Id : {}", m1Id);

        String current = objWithSel.getSelectData("current");
        _log.trace("current : {}", current);

        String project = objWithSel.getSelectData("project");
        _log.trace("project : {}", project);

        String organization = objWithSel.getSelectData("organization");
        _log.trace("organization : {}", organization);

        String ceStamp = objWithSel.getSelectData("cestamp");
        _log.trace("ceStamp : {}", ceStamp);

        String inputStamp = objWithSel.getSelectData("attribute[Change Update Stamps.Input Stamp]");
        _log.trace("inputStamp : {}", inputStamp);

        String outputStamp = objWithSel.getSelectData("attribute[Change Update Stamps.Output Stamp]");
        _log.trace("outputStamp : {}", outputStamp);

        String rasciStamp = objWithSel.getSelectData("attribute[Change Update Stamps.RASCI Stamp]");
        _log.trace("rasciStamp : {}", rasciStamp);

        StampDTO stampDTO = new StampDTO.Builder().inputStamp(inputStamp).outputStamp(outputStamp)
                .rasciStamp(rasciStamp).build();
        // The stamps are pushed into the holder on every check, whatever the up-to-date result
        // turns out to be, so other DAOs see current stamp values.
        _holder.initializeStamps(stampDTO);

        final boolean mxUpToDate;
        // Checks run in order: lifecycle state, then organization and project together, then a
        // missing cached CE stamp, then the CE stamp value itself; the first mismatch makes the
        // data outdated.
        if (!current.equals(_holder.getCurrent())) {
            mxUpToDate = false;
        } else if (!(organization.equals(_holder.getOrganization()) && project.equals(_holder.getProject()))) {
            // If organization/project have changed, the object is not up to date anymore.
            mxUpToDate = false;
        } else if (_holder.getCeStamp() == null) {
            // A null cached CE stamp means the holder was never fully loaded, so a full load is
            // forced.
            mxUpToDate = false;
        } else {
            // Inside an active transaction the cached stamp is compared with the transaction's CE
            // stamp instead of the stored one; outside it, a cached "A" against a stored "A" is up
            // to date, and against "B" it is not.
            if (context.isTransactionActive()) {
                // In a transaction, compare with the CE stamp of the transaction
                String transactionCEStamp = context.getCEStamp();
                _log.trace("transactionCEStamp : {}", transactionCEStamp);
                mxUpToDate = _holder.getCeStamp().equals(transactionCEStamp);
            } else {
                mxUpToDate = ceStamp.equals(_holder.getCeStamp());
            }
        }
        _log.trace("Check basic up to date end : {}", mxUpToDate);
        return mxUpToDate;
    }

    /**
     * Adds the object's pid and the full basic selectables to the query that DAOEngine shares
     * between DAOs.
     */
    @Override
    public void populateQueryParamsFull(SingleObjectQuerySelectParams params) {
        params.addPid(_holder.getPhysicalId());
        params.addSelectable("physicalid", "id", "type", "name", "revision", "policy", "cestamp", "current", "project",
                "organization", "attribute[Title]");
    }

    /**
     * Reads the shared results by the holder's physical id, so populateQueryParamsFull must have
     * added that pid before the query ran.
     */
    @Override
    public void loadFull(Context context, SingleObjectQueryWithResults queryResults) throws Exception {
        _log.trace("loadFull basic start");

        BusinessObjectWithSelect objWithSel = queryResults.getElementWithSelect(_holder.getPhysicalId());

        String physicalId = objWithSel.getSelectData("physicalid");
        _log.trace("physicalId : {}", physicalId);

        String m1Id = objWithSel.getSelectData("id");
        _log.trace("m1Id : {}", m1Id);

        String type = objWithSel.getSelectData("type");
        _log.trace("type : {}", type);

        String name = objWithSel.getSelectData("name");
        _log.trace("name : {}", name);

        String revision = objWithSel.getSelectData("revision");
        _log.trace("revision : {}", revision);

        String policy = objWithSel.getSelectData("policy");
        _log.trace("policy : {}", policy);

        String ceStamp = objWithSel.getSelectData("cestamp");
        _log.trace("ceStamp : {}", ceStamp);

        String current = objWithSel.getSelectData("current");
        _log.trace("current : {}", current);

        String project = objWithSel.getSelectData("project");
        _log.trace("project : {}", project);

        String organization = objWithSel.getSelectData("organization");
        _log.trace("organization : {}", organization);

        String title = objWithSel.getSelectData("attribute[Title]");
        _log.trace("title : {}", title);

        // itfBusinessStateName and relatedFamilyId are not set here, so they stay null in this
        // DTO.
        BasicDTO basicDTO = new BasicDTO.Builder().physicalId(physicalId).m1Id(m1Id).type(type).name(name)
                .revision(revision).policy(policy).ceStamp(ceStamp).current(current).project(project)
                .organization(organization).title(title).build();
        // Replaces the holder's basic data with the freshly queried values, including the CE stamp
        // that the next isUpToDate compares against.
        _holder.initializeBasic(basicDTO);

        _log.trace("loadFull basic end");
    }

}
