/*
 * Holds several AllowedProposedBuilder instances and computes their allowed candidates together,
 * returning them per resource. Each phase of the base class's sequence runs over every builder
 * before the next phase starts, so the related-object query and the select query are each built
 * from all builders' parameters and executed once. A builder that has already been run adds its
 * candidates a second time.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operation.allowedbuilder;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeBuilder;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class AllowedProposedBuilderList extends ArrayList<AllowedProposedBuilder>
{
	private static final long serialVersionUID = 1L;

	
	final static protected XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/** each step is run for all builders at once, so the queries are shared instead of repeated per builder */
	public Map<ResourceHandler, List<ProposedChangeBuilder>> getAllowedProposedBuilderList(Context context) throws Exception
	{
		_log.trace("getAllowedProposedBuilderList start");
		// ignore non-respected rule (limiting factor)
		for (AllowedProposedBuilder allowedProposedBuilder : this)
			allowedProposedBuilder.ignoreChecks();
		
		// select operation rule depending on version graph activation
		if(ChangeActionUtil.getECMActivateVersionGraph(context))
		{
			// The version-graph setting is read once and applies to every builder in this call.
			for (AllowedProposedBuilder allowedProposedBuilder : this)
				allowedProposedBuilder.populateProposedWithVersionGraphAllowedList(context);
		}
		else
		{
			for (AllowedProposedBuilder allowedProposedBuilder : this)
				allowedProposedBuilder.populateProposedList();
		}
		

		RelatedQueryParams relatedQueryParams = new RelatedQueryParams();
		for (AllowedProposedBuilder allowedProposedBuilder : this)
			allowedProposedBuilder.populateRelatedQueryParams(context, relatedQueryParams);
		
		RelatedQueryResults relatedQueryResults = relatedQueryParams.query(context);
		
		for (AllowedProposedBuilder allowedProposedBuilder : this)
			allowedProposedBuilder.retrieveRelatedQueryResults(context, relatedQueryResults);

		QueriesSelectParams params = new QueriesSelectParams();
		for (AllowedProposedBuilder allowedProposedBuilder : this)
			allowedProposedBuilder.populateQueryParams(context, params);
		
		QueriesWithResults results = params.build(context);
		// retrieve query result
		for (AllowedProposedBuilder allowedProposedBuilder : this)
			allowedProposedBuilder.retrieveQueryResults(context, results);

		// populate result structure
		Map<ResourceHandler, List<ProposedChangeBuilder>> allowedProposedList = new HashMap<>();
		// Keyed by getWhere(): builders whose resources are equal under ResourceHandler's equals
		// and hashCode collapse to one entry holding the later builder's list. An empty list
		// yields an empty map, though both queries are still built and run.
		for (AllowedProposedBuilder allowedProposedBuilder : this)
		{
			List<ProposedChangeBuilder> allowedProposedChangeBuilder = allowedProposedBuilder.getAllowedProposedChangeBuilder(context);
			allowedProposedList.put(allowedProposedBuilder.getWhere(), allowedProposedChangeBuilder);
		}
		_log.trace("getAllowedProposedBuilderList end");
		return allowedProposedList;
	}
}
