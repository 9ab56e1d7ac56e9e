/*
 * Reads an investigation request's basic data from the database into a shared holder object and
 * checks whether that cached copy is still current. The holder given to the constructor is shared
 * by every method: isUpToDate compares the holder's cached state, organization, project and
 * change-event stamp against a fresh query and also refreshes the holder's update stamps. loadFull
 * expects a query built from parameters filled by populateQueryParamsFull and already executed,
 * because it reads exactly those selectables. Business-state persistence and loading go to an
 * InvestigationStateDAO built on the same holder, and loadFull ends by loading that state.
 */
package com.lanvebex.enovia.investigationprocess.request;

import com.lanvebex.enovia.investigationprocess.request.state.InvestigationRequestState;
import com.lanvebex.enovia.investigationprocess.request.state.InvestigationStateDAO;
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

public class BasicInvestigationDAO extends TemplateDAO<InvestigationRequest> {

	/**
	 * Built on the same holder as this DAO, so state saves and loads act on the same investigation
	 * request.
	 */
	private final InvestigationStateDAO _stateDAO;

	/**
	 * Basic Investigation Data Access Object (basic stamp)
	 * @param holder InvestigationRequest
	 */
	public BasicInvestigationDAO(InvestigationRequest holder) {
		// Registers this DAO as the basic-stamp level with the parent, which also keeps the holder
		// used by every method below.
		super(StampType.BASIC_STAMP, holder);
		_stateDAO = new InvestigationStateDAO(holder);
	}
	
	/**
	 * Passes straight to the state DAO; the holder is not reloaded afterwards.
	 */
	public void saveState(final Context context, InvestigationRequestState state) throws MatrixException {
		_stateDAO.saveState(context, state);
	}

	/**
	 * Return to indicate whether the check is up to date (true) or must be reload (false)
	 * @param context Context
	 * @return boolean
	 * @throws Exception Exception
	 */
	public boolean isUpToDate(Context context) throws Exception {
		// Runs its own small query instead of reusing the full load, fetching only the fields the
		// freshness checks compare plus the three update stamps.
		_log.trace("Check basic up to date start");
		boolean upToDate = false;

		// SINGLE QUERY START

		// Prepare adhoc query to check basic stamp
		SingleObjectQuerySelectParams params = new SingleObjectQuerySelectParams();

		// Use only physical id
		params.addPid(_holder.getPhysicalId());

		// Prepare Single Query to verify the basic stamp using physical id
		params.addSelectable(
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
		// One database round trip for the single physical id added above.
		SingleObjectQueryWithResults query = params.query(context);

		// Retrieve result for the specified Physical Id
		BusinessObjectWithSelect elementWithSelect = query.getElementWithSelect(_holder.getPhysicalId());

		// The physical id and id are only logged; none of the checks below compares them.
		String physicalId = elementWithSelect.getSelectData("physicalid");
		_log.trace("physicalId : {}", physicalId);

		String m1Id = elementWithSelect.getSelectData("id");
		_log.trace("m1Id : {}", m1Id);

		String current = elementWithSelect.getSelectData("current");
		_log.trace("current : {}", current);

		String project = elementWithSelect.getSelectData("project");
		_log.trace("project : {}", project);

		String organization = elementWithSelect.getSelectData("organization");
		_log.trace("organization : {}", organization);

		String ceStamp = elementWithSelect.getSelectData("cestamp");
		_log.trace("ceStamp : {}", ceStamp);

		final String inputStamp = elementWithSelect.getSelectData("attribute[Change Update Stamps.Input Stamp]");
		_log.trace("inputStamp : {}", inputStamp);

		final String outputStamp = elementWithSelect.getSelectData("attribute[Change Update Stamps.Output Stamp]");
		_log.trace("outputStamp : {}", outputStamp);

		final String rasciStamp = elementWithSelect.getSelectData("attribute[Change Update Stamps.RASCI Stamp]");
		_log.trace("rasciStamp : {}", rasciStamp);

		final StampDTO dto = new StampDTO.Builder()
				.inputStamp(inputStamp)
				.outputStamp(outputStamp)
				.rasciStamp(rasciStamp)
				.build();

		// The holder's update stamps are refreshed whatever the result of the checks, so calling
		// this method changes the holder even when it returns false.
		_holder.initializeStamps(dto);

		// SINGLE QUERY END

		// Check basic stamps
		if (!current.equals(_holder.getCurrent())) {
			
			// A lifecycle state change means the cached data is stale.
			upToDate = false;
		
		} else if (!organization.equals(_holder.getOrganization()) || !project.equals(_holder.getProject())) {
			
			// A change of organization or project also counts as stale, even when the stamp would
			// match.
			upToDate = false;
		
		} else if (_holder.getCeStamp() == null) {
			
			// No cached stamp means the holder was never fully loaded; returning here also keeps
			// the stamp comparisons below from calling equals on null.
			upToDate = false;
		
		} else if (context.isTransactionActive()) {
			
		    // If we are in a transaction, use the transaction cestamp instead of the real object cestamp
			String transactionCeStamp = context.getCEStamp();
			
			_log.trace("transactionCEStamp : {}", transactionCeStamp);
			
			// Inside a transaction the context's stamp is the reference, so a holder stamped "S1"
			// is current only if the transaction also reports "S1".
			upToDate = _holder.getCeStamp().equals(transactionCeStamp);

		} else {
			
			// Standard case
			upToDate = ceStamp.equals(_holder.getCeStamp());
			
		}
		
		// At this point upToDate is true only when every earlier branch passed and the stamps
		// matched.
		_log.trace("Check basic up to date end : {}", upToDate);

		return upToDate;
	}
	
	/**
	 * Populate the query parameters needed to load the holder (Basic Level)
	 * @param params SingleObjectQuerySelectParams
	 */
	public void populateQueryParamsFull(SingleObjectQuerySelectParams params) {
		// Use only physical id
		params.addPid(_holder.getPhysicalId());

		// Selectables needed for the full basic load
		params.addSelectable(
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
				"interface[Investigation Request Business State Cancelled].name"
			);
	}

	/**
	 * Load the content of the holder (Basic Level)
	 * @param context Context
	 * @param query SingleObjectQueryWithResults
	 * @throws Exception Exception
	 */
	public void loadFull(Context context, SingleObjectQueryWithResults query) throws Exception  {
	
		// The query must already hold the row for the holder's physical id; this method issues no
		// query for the basic fields.
		_log.trace("loadFull basic start");
				
		// Retrieve result for the specified Physical Id
		BusinessObjectWithSelect elementWithSelect = query.getElementWithSelect(_holder.getPhysicalId());

		String physicalId = elementWithSelect.getSelectData("physicalid");
		_log.trace("physicalId : {}", physicalId);

		String m1Id = elementWithSelect.getSelectData("id");
		_log.trace("m1Id : {}", m1Id);

		String type = elementWithSelect.getSelectData("type");
		_log.trace("type : {}", type);

		String name = elementWithSelect.getSelectData("name");
		_log.trace("name : {}", name);

		String revision = elementWithSelect.getSelectData("revision");
		_log.trace("revision : {}", revision);

		String policy = elementWithSelect.getSelectData("policy");
		_log.trace("policy : {}", policy);

		String ceStamp = elementWithSelect.getSelectData("cestamp");
		_log.trace("ceStamp : {}", ceStamp);

		String current = elementWithSelect.getSelectData("current");
		_log.trace("current : {}", current);
		
		String project = elementWithSelect.getSelectData("project");
		_log.trace("project : {}", project);
		
		String organization = elementWithSelect.getSelectData("organization");
		_log.trace("organization : {}", organization);
		
		String title = elementWithSelect.getSelectData("attribute[Title]");
		_log.trace("title : {}", title);
		
		String itfDefine = elementWithSelect.getSelectData("interface[Investigation Request Business State Define].name");
		_log.trace("itfDefine : {}", itfDefine);
		String itfNeedClarification = elementWithSelect.getSelectData("interface[Investigation Request Business State Need Clarification].name");
		_log.trace("itfNeedClarification : {}", itfNeedClarification);
		String itfEvaluate = elementWithSelect.getSelectData("interface[Investigation Request Business State Evaluate].name");
		_log.trace("itfEvaluate : {}", itfEvaluate);
		String itfAssess = elementWithSelect.getSelectData("interface[Investigation Request Business State Assess].name");
		_log.trace("itfAssess : {}", itfAssess);
		String itfPermanentClose = elementWithSelect.getSelectData("interface[Investigation Request Business State Permanent Close].name");
		_log.trace("itfPermanentClose : {}", itfPermanentClose);
		String itfProvisionalClose = elementWithSelect.getSelectData("interface[Investigation Request Business State Provisional Close].name");
		_log.trace("itfProvisionalClose : {}", itfProvisionalClose);
		String itfCancelled = elementWithSelect.getSelectData("interface[Investigation Request Business State Cancelled].name");
		_log.trace("itfCancelled : {}", itfCancelled);
		
		// The seven business-state interfaces are meant to be mutually exclusive on one object.
		List<String> itfLst0 = Arrays.asList(itfDefine, itfNeedClarification, itfEvaluate, itfAssess, itfPermanentClose, itfProvisionalClose, itfCancelled);
		// Null or empty values are dropped, so only interfaces whose name came back count. For
		// example, if only the Assess select returns a name, the list holds that one name.
		List<String> itfLst1 = itfLst0.stream().filter(s -> (s != null && !s.isEmpty())).toList();

		// Zero or several business-state interfaces stop the load before the holder is touched, so
		// a failed call leaves the holder's previous basic data in place.
		if (itfLst1.size() != 1) {
			throw new Exception("Internal Error : not exactly one business state interface is set on the object");
		}

		// The single remaining entry is the interface name, which is stored as the business state.
		String businessStateName = itfLst1.get(0);
		_log.trace("businessStateName : {}", businessStateName);

		final BasicDTO dto = new BasicDTO.Builder()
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
				.build();

		// The basic fields, including the change-event stamp that isUpToDate later compares, are
		// set on the holder here.
		_holder.initializeBasic(dto);

		// The business state is loaded through the shared state DAO only after the basic data is
		// stored, so it runs against an already initialized holder.
		_stateDAO.load(context);

		_log.trace("loadFull basic end");
	}

	}
