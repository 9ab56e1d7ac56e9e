package com.lanvebex.enovia.investigationprocess.pointer.issue;

import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.unifiedchange.dao.TemplateDAO;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;

import java.util.ArrayList;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Loads the physical ids of the objects linked to the investigation request through "Resolved To",
 * reading from the from side of that relationship.
 */
public class IssueDAO extends TemplateDAO<InvestigationRequest>
{


	/**
	 * Constructor
	 */
	public IssueDAO(InvestigationRequest root)
	{
		super(StampType.OUTPUT_STAMP,root);
	}

	/**
	 * Populate query params full.
	 *
	 * @param params
	 *            the params
	 */
	@Override
	protected void populateQueryParamsFull(SingleObjectQuerySelectParams params)
	{
		// Set the physical ID using a String array containing the physical ID
		params.addPid(new String[] { _holder.getPhysicalId() });

		// This select string must match the one read back in loadFull exactly, or the result list
		// comes back empty.
		params.addSelectable(new String[]{"to[Resolved To].from.physicalid"});
	}

	/**
	 * Load full.
	 *
	 * @param context
	 *            the context
	 * @param singleObjectQueryWithResults
	 *            the single object query with results
	 */
	@Override
	protected void loadFull(Context context, SingleObjectQueryWithResults singleObjectQueryWithResults)
	{
		_log.trace("load Issues start");

		BusinessObjectWithSelect businessObjectWithSelect = singleObjectQueryWithResults.getElementWithSelect(_holder.getPhysicalId());
		
		StringList issuesPidsList = businessObjectWithSelect.getSelectDataList("to[Resolved To].from.physicalid");
		
		_log.trace("issuesPidsList : {}", issuesPidsList);
		
		// With no linked issues the holder is left untouched, so initializeIssuesPid is never
		// called with an empty list.
		if (issuesPidsList == null || issuesPidsList.isEmpty()) {
			return;
		}
		
		// The ids are copied into a new ArrayList so the holder does not keep the query's
		// StringList.
		_holder.initializeIssuesPid(new ArrayList<>(issuesPidsList));

		_log.trace("load Issue end");
	}
}
