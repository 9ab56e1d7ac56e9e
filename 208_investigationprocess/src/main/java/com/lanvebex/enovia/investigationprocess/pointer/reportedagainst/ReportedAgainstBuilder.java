/*
 * Collects the resource for a new Reported Against pointer, validates it, fills in a family
 * identifier after the query run, and turns it into a ReportedAgainst. The add processor asks
 * getQuerySelectables for what to fetch, checkIsValid requires exactly one resource, and
 * enrichment and buildPointer both read that single resource, so validation must come first.
 * External links and composee handlers are refused by throwing an exception.
 */
package com.lanvebex.enovia.investigationprocess.pointer.reportedagainst;

import com.lanvebex.enovia.changecommon.pointer.PointerForbiddenType;
import com.lanvebex.enovia.investigationprocess.pointer.template.InvestigationResourcePointerBuilder;
import com.lanvebex.enovia.investigationprocess.template.IRCommonManager;
import com.lanvebex.enovia.pointer.InvestigationPointerType;
import com.lanvebex.enovia.pointer.reportedagainst.IXReportedAgainstBuilder;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ComposeeHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerBuilder;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.versionutils.graph.ECMVersionGraphFactory;

import java.util.EnumSet;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

public class ReportedAgainstBuilder extends ResourcePointerBuilder<ReportedAgainst, IRCommonManager.ReportedAgainstManager> implements IXReportedAgainstBuilder,
		InvestigationResourcePointerBuilder
{
	private String _familyIdentifier;

	public ReportedAgainstBuilder() {
		super(EnumSet.allOf(PointerForbiddenType.class));
	}
	
	@Override
	public Void consumeExternalLink(ExternalLinkHandler handler) throws Exception
	{	
		throw new Exception("Reported Against does not handle external item for now");
	}

	@Override
	public Void consumeComposee(ComposeeHandler<?> handler) throws Exception
	{	
		throw new Exception("Reported Against does not handle composee item for now");
	}

	@Override
	public InvestigationPointerType getPointerType() {
		return InvestigationPointerType.REPORTED_AGAINST;
	}
	
	/**
	 * Returns an object's selectables
	 *
	 * @param context current context
	 * @return selectables of an object
	 */
	public static StringList getQuerySelectables(matrix.db.Context context)
	{
		StringList sl = new StringList();
	    // This selectable string must stay identical to the one read back in
	    // enrichBuilderFromQueryResults, since select data is looked up by the exact expression.
	    sl.add("from[isVersionOf].to[GenericPLMItem].attribute[GenericPLMItem.familyId]");
		
		return sl;
	}

	@Override
	protected boolean checkIsValid(Context context, QueriesWithResults resultQueries) throws Exception
	{
		// Check that a single object is provided
		if(this._resourceList.size() != 1)
		{
			// For example, an empty resource list or a list of two resources both end here; the
			// later get(0) calls in enrichment and building depend on exactly one entry.
			throw new Exception("Exactly one element must be provided");
		}
		
		return ReportedAgainst.checkIsValid(context, _resourceList.get(0), resultQueries);
	}
	
	@Override
	public void enrichBuilderFromQueryResults(Context context, QueriesWithResults queriesWithResults) throws Exception
	{
		// Query results are looked up by the resource URI; a missing entry gives null, which the
		// check below skips rather than dereferences.
		BusinessObjectWithSelect bows = queriesWithResults.getBusinessObjectWithSelect(this._resourceList.get(0).getURI());
		
		if (bows != null)
		{
			this._familyIdentifier = bows.getSelectData("from[isVersionOf].to[GenericPLMItem].attribute[GenericPLMItem.familyId]");
		}

		this._familyIdentifier = ECMVersionGraphFactory.getFamilyIdentifierFromResource(context, this._resourceList.get(0));

	}

	@Override
	public ReportedAgainst buildPointer(Context context, IRCommonManager.ReportedAgainstManager holder)
	{		

		// No connection is set here, so the new pointer has a null connection until the DAO saves
		// it.
		return new ReportedAgainst.InternalBuilder(holder)
				.setResourceHandler(_resourceList.get(0))
				.setFamilyIdentifier(_familyIdentifier)
				.build();

	}

	@Override
	public String toString() {
		return "ReportedAgainstBuilder [_familyIdentifier=" + _familyIdentifier + "]";
	}
}
