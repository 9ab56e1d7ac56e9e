/*
 * Resolves a default proposed change for many Where resources at once, running the same cascade as
 * a single DefaultProposedBuilder but with one aggregated query per stage instead of one per
 * resource. The modify stage (only when that setting is on), then the none stage, then the
 * implicit stage each claim some builders and drop them from a working set, so later stages see
 * only what is left. Within a stage every builder builds its checks, adds its query needs to one
 * shared parameter object, the query runs once, then each builder reads its results and runs its
 * decision check.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operation.defaultbuilder;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeBuilder;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Default linker builder list
 * Computes the default proposed changes for several Where resources with aggregated queries
 */
public class DefaultProposedBuilderList extends ArrayList<DefaultProposedBuilder> {
	
	private static final long serialVersionUID = 1L;

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	public DefaultProposedBuilderList() {
		super();
	}
	
	public DefaultProposedBuilderList(Collection<? extends DefaultProposedBuilder> c) {
		super(c);
	}
	

	/**
	 * Build default ProposedChangeBuilder Map by Where resource
	 * @param it_context
	 * @return 
	 */
	public Map<ResourceHandler,ProposedChangeBuilder> getDefaultProposedBuilder(Context it_context)
		throws Exception
	{
		_log.trace("getDefaultProposedBuilder start");
		Map<ResourceHandler,ProposedChangeBuilder> lo_result = new HashMap<>();

		// Duplicate entries collapse to one here, so each builder is processed once; HashSet
		// iteration order is unspecified, so builders are queried and checked in no fixed order.
		Set<DefaultProposedBuilder> lo_processedBuilders = new HashSet<>(this);
		
		//MODIFY DEFAULT
		if(ChangeActionUtil.getEnableProposedChangeDefaultAsModifyExpression(it_context)){
			_log.trace("modify default enabled");
			List<DefaultProposedBuilder> lo_processedBuilderModify = processDefaultModify(it_context, lo_processedBuilders);
			for(DefaultProposedBuilder lo_processedBuilder : lo_processedBuilderModify){
				// If two builders share a Where, the later put replaces the earlier entry.
				lo_result.put(lo_processedBuilder.getWhere(), lo_processedBuilder.getModifyProposed());
			}
			// Builders that got Modify leave the working set, so the None and implicit stages skip
			// them.
			lo_processedBuilders.removeAll(lo_processedBuilderModify);
		}
		
		_log.trace("remaining default builder : {}", lo_processedBuilders.size());
		// Returning early avoids running aggregated queries with no builder to feed them.
		if(lo_processedBuilders.isEmpty()){
			return lo_result;
		}
		
		//NONE DEFAULT
		List<DefaultProposedBuilder> lo_processedBuilderNone = processDefaultNone(it_context, lo_processedBuilders);
		for(DefaultProposedBuilder lo_processedBuilder : lo_processedBuilderNone){
			// A builder lands here only when its configured check threw, since checkNoneIsDefault
			// returns true only on an exception.
			lo_result.put(lo_processedBuilder.getWhere(), lo_processedBuilder.getNoneProposed());
		}
		lo_processedBuilders.removeAll(lo_processedBuilderNone);
		
		_log.trace("remaining default builder : {}", lo_processedBuilders.size());
		if(lo_processedBuilders.isEmpty()){
			return lo_result;
		}
		
		//IMPLICIT
		List<ProposedChangeBuilder> lo_defaultProposedBuilder = processDefaultProposed(it_context, lo_processedBuilders);
		// Every builder still in the set yields one entry, because getDefaultProposedChangeBuilder
		// falls back to the None builder when no candidate is valid.
		for(ProposedChangeBuilder lo_proposedBuilder : lo_defaultProposedBuilder){
			// Keyed by getWhereResource of the chosen proposed builder, not by the list builder's
			// getWhere as in the earlier stages.
			lo_result.put(lo_proposedBuilder.getWhereResource(), lo_proposedBuilder);
		}
		_log.trace("getDefaultProposedBuilder end");
		return lo_result;
	}

////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Process Default Modify Case
	 * @param it_context
	 * @param it_processedBuilders
	 * @return 
	 */
	private List<DefaultProposedBuilder> processDefaultModify(Context it_context, Collection<DefaultProposedBuilder> it_processedBuilders)
		throws Exception
	{
		_log.trace("processDefaultModify start");
		
		for(DefaultProposedBuilder lo_processedBuilder : it_processedBuilders){
			// Checks must exist before the populate loop, since each builder asks its check chain
			// which relationships and attributes to select.
			lo_processedBuilder.buildModifyCheckChain();
		}
		
		//QUERY PARAMS
		QueriesSelectParams lo_queryPopulate = new QueriesSelectParams();
		for(DefaultProposedBuilder lo_processedBuilder : it_processedBuilders){
			lo_processedBuilder.populateModifyQueryParams(it_context,lo_queryPopulate);
		}
		
		//BUILD AGGREGATED QUERY
		QueriesWithResults lo_queryResults = lo_queryPopulate.build(it_context);
		
		//QUERY RESULTS
		for(DefaultProposedBuilder lo_processedBuilder : it_processedBuilders){
			// Results are read only after the single build call; each builder takes its share from
			// the common result object.
			lo_processedBuilder.retrieveModifyQueryResults(it_context,lo_queryResults);
		}
		
		//CHECK MODIFY IS DEFAULT
		List<DefaultProposedBuilder> lo_result = new ArrayList<>();
		for(DefaultProposedBuilder lo_processedBuilder : it_processedBuilders){
			// checkModifyIsDefault catches the validation exception and returns false, so a
			// failing builder just stays in the set for the next stage.
			if(lo_processedBuilder.checkModifyIsDefault(it_context)){
				lo_result.add(lo_processedBuilder);
			}
		}
		
		_log.trace("processDefaultModify end");
		return lo_result;
	}
		
////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Process Default None Case
	 * @param it_context
	 * @param it_processedBuilders
	 * @return 
	 */
	private List<DefaultProposedBuilder> processDefaultNone(Context it_context, Collection<DefaultProposedBuilder> it_processedBuilders)
		throws Exception
	{
		_log.trace("processDefaultNone start");
		
		for(DefaultProposedBuilder lo_processedBuilder : it_processedBuilders){
			// Puts the configured check into each builder's chain and marks it ignored when the
			// Where is an external resource.
			lo_processedBuilder.buildCheckConfiguredCheckChain();
		}
		
		//QUERY PARAMS
		QueriesSelectParams lo_queryPopulate = new QueriesSelectParams();
		for(DefaultProposedBuilder lo_processedBuilder : it_processedBuilders){
			lo_processedBuilder.populateConfiguredQueryParams(it_context,lo_queryPopulate);
		}
		
		//BUILD AGGREGATED QUERY
		QueriesWithResults lo_queryResults = lo_queryPopulate.build(it_context);
		
		//QUERY RESULTS
		for(DefaultProposedBuilder lo_processedBuilder : it_processedBuilders){
			lo_processedBuilder.retrieveConfiguredQueryResults(it_context,lo_queryResults);
		}
		
		//CHECK NONE IS DEFAULT
		List<DefaultProposedBuilder> lo_result = new ArrayList<>();
		for(DefaultProposedBuilder lo_processedBuilder : it_processedBuilders){
			// An allowed operation means None is not the default, so the builder moves on to the
			// implicit stage.
			if(lo_processedBuilder.checkNoneIsDefault(it_context)){
				lo_result.add(lo_processedBuilder);
			}
		}
		
		_log.trace("processDefaultNone end");
		return lo_result;
	}
		
////////////////////////////////////////////////////////////////////////////////
	
	  private List<ProposedChangeBuilder> processDefaultProposed(Context it_context, Collection<DefaultProposedBuilder> it_processedBuilders)
		throws Exception
	{ 
		_log.trace("processDefaultProposed start");
		
		//IGNORE POSSIBLE CHECKS
		for(DefaultProposedBuilder lo_processedBuilder : it_processedBuilders){
			// Runs before any candidate is added; in DefaultProposedBuilderWithCA and
			// DefaultProposedBuilderWithoutCA it does nothing.
			lo_processedBuilder.ignoreChecks();
		}

		//ADD ALL PROPOSED TO CHECK
		if(ChangeActionUtil.getECMActivateVersionGraph(it_context)){
			// With the version graph setting on, candidates are Release, Evolution, Study, Fix,
			// Derivative, Obsolete and Modify; otherwise Release, new version, new minor version,
			// Obsolete and Modify, in that order, which is the order later tried.
			for(DefaultProposedBuilder lo_processedBuilder : it_processedBuilders){
				lo_processedBuilder.populateDefaultProposedWithVersionGraphAllowedList();
			}
		} else {
			for(DefaultProposedBuilder lo_processedBuilder : it_processedBuilders){
				lo_processedBuilder.populateDefaultProposedList();
			}
		}
		
		//QUERY PARAMS
		RelatedQueryParams lo_queryPopulate = new RelatedQueryParams();
		for(DefaultProposedBuilder lo_processedBuilder : it_processedBuilders){
			// Related queries form their own aggregated query and run before the attribute selects
			// below.
			lo_processedBuilder.populateRelatedQueryParams(it_context,lo_queryPopulate);
		}
		
		//BUILD AGGREGATED QUERY
		RelatedQueryResults lo_queryResults = lo_queryPopulate.query(it_context);
		
		//QUERY RESULTS
		for(DefaultProposedBuilder lo_processedBuilder : it_processedBuilders){
			lo_processedBuilder.retrieveRelatedQueryResults(it_context,lo_queryResults);
		}
		
		//QUERY PARAMS
		QueriesSelectParams lo_queryPopulate2 = new QueriesSelectParams();
		for(DefaultProposedBuilder lo_processedBuilder : it_processedBuilders){
			// Each candidate was given the builder's shared chain via setCheckChain, so this chain
			// also still holds the checks added by the modify and none stages.
			lo_processedBuilder.populateQueryParams(it_context,lo_queryPopulate2);
		}
		
		//BUILD AGGREGATED QUERY
		QueriesWithResults lo_queryResults2 = lo_queryPopulate2.build(it_context);
		
		//QUERY RESULTS
		for(DefaultProposedBuilder lo_processedBuilder : it_processedBuilders){
			lo_processedBuilder.retrieveQueryResults(it_context,lo_queryResults2);
		}
		
		//PROCESS DEFAULT PROPOSED FOR ALL RESOURCE
		List<ProposedChangeBuilder> lo_proposedChangeBuilders = new ArrayList<>();
		for(DefaultProposedBuilder lo_processedBuilder : it_processedBuilders){
			// Output order follows the working set's iteration, not the list's order; the map
			// built from it is unaffected.
			lo_proposedChangeBuilders.add(lo_processedBuilder.getDefaultProposedChangeBuilder(it_context));
		}

		_log.trace("processDefaultProposed end");
		return lo_proposedChangeBuilders;
	}
	
}
