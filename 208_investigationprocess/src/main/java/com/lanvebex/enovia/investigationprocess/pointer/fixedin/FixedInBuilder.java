/*
 * Builds a Fixed In pointer from exactly one resource held in the base builder's resource list. It
 * refuses external links and composees by throwing, and checkIsValid rejects any list that does
 * not hold a single element. enrichBuilderFromQueryResults then resolves the family identifier,
 * and buildPointer hands the resource and that id to FixedIn.InternalBuilder. The resulting
 * pointer carries no connection; one is attached only when FixedInDAO saves it.
 */
package com.lanvebex.enovia.investigationprocess.pointer.fixedin;

import com.lanvebex.enovia.changecommon.pointer.PointerForbiddenType;
import com.lanvebex.enovia.investigationprocess.pointer.template.InvestigationResourcePointerBuilder;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.pointer.InvestigationPointerType;
import com.lanvebex.enovia.pointer.fixedin.IXFixedInBuilder;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ComposeeHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerBuilder;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.versionutils.graph.ECMVersionGraphFactory;

import java.util.EnumSet;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

public class FixedInBuilder extends ResourcePointerBuilder<FixedIn,ScopeAnalysis> implements IXFixedInBuilder, InvestigationResourcePointerBuilder
{
	private String _familyIdentifier;
	/*
	 * Constructor
	 */
	public FixedInBuilder()
	{
		// Every PointerForbiddenType value is handed to the base builder.
		super(EnumSet.allOf(PointerForbiddenType.class));
	}

	@Override
	public Void consumeExternalLink(ExternalLinkHandler externalLink) throws Exception 
	{
		// not handled yet
		throw new Exception("Fixed In does not handle external item for now");
	}
	@Override
	public Void consumeComposee(ComposeeHandler<?> composee) throws Exception 
	{
		// not handled yet
		throw new Exception("Fixed In does not handle composee item for now");

	}
	/*
	 * Data management
	 */
	@Override
	public InvestigationPointerType getPointerType() {
		return InvestigationPointerType.FIXED_IN;
	}
	public static StringList getQuerySelectables(Context context)
	{
		// Returns a new list holding one selectable, the family id reached through the isVersionOf
		// relation. enrichBuilderFromQueryResults reads it back at index 0, so this entry must
		// stay first if more are added.
		StringList s = new StringList();
		// select : version info
		s.add("from[isVersionOf].to[GenericPLMItem].attribute[GenericPLMItem.familyId]");
		return s;
	}
	@Override
	protected boolean checkIsValid(Context ctx, QueriesWithResults queries) throws Exception 
	{
		// check 0 : should have only one element, no more
		if(_resourceList.size() !=1)
		{
			// An empty list and a list of several resources both fail here. FixedIn.checkIsValid
			// returns true for any input, so this size test is the only way validation rejects a
			// builder.
			throw new Exception("Exactly one element must be provided");
		}

		// do the business check
		return FixedIn.checkIsValid(ctx,_resourceList.get(0), queries);
	}
	/**
	 * complete the family Id
	 */
	@Override
	public void enrichBuilderFromQueryResults(Context ctx,QueriesWithResults queries) throws Exception 
	{
		// Looks up the query row by the resource URI; when the results hold no row for it, obj is
		// null and the read below is skipped.
		BusinessObjectWithSelect obj = queries.getBusinessObjectWithSelect(_resourceList.get(0).getURI());
		if(obj !=null)
		{
			_familyIdentifier = obj.getSelectData(getQuerySelectables(ctx).get(0));
		}
		
		// the family Id is finally taken from the version graph
		_familyIdentifier = ECMVersionGraphFactory.getFamilyIdentifierFromResource(ctx, _resourceList.get(0));
		
	}
	@Override
	public FixedIn buildPointer(Context ctx, ScopeAnalysis scope)
	{
		// No connection is set, so the pointer's connection starts as null; the ScopeAnalysis is
		// passed in as the Fixed In holder.
		return new FixedIn.InternalBuilder(scope)
				.setResourceHandler(_resourceList.get(0))
				.setfamilyIdentifier(_familyIdentifier)
				.build();
	}
	@Override
	public String toString() {
		return "FixedInBuilder [_familyIdentifier=" + _familyIdentifier + "]";
	}


}
