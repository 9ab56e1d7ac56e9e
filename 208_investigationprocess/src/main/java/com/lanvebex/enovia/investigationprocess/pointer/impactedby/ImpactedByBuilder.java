/*
 * Gathers exactly one resource for an Impacted By pointer and validates it. It enriches the
 * builder with the family identifier and then builds an ImpactedBy that has no connection yet.
 * External links and composees are refused with an exception, and the pointer type it reports is
 * IMPACTED_BY.
 */
package com.lanvebex.enovia.investigationprocess.pointer.impactedby;

import com.lanvebex.enovia.changecommon.pointer.PointerForbiddenType;
import com.lanvebex.enovia.disposition.DispositionType;
import com.lanvebex.enovia.investigationprocess.pointer.template.InvestigationResourcePointerBuilder;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.investigationprocess.template.IRCommonManager.ImpactedByManager;
import com.lanvebex.enovia.pointer.InvestigationPointerType;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ComposeeHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerBuilder;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.versionutils.graph.ECMVersionGraphFactory;

import java.util.EnumSet;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

public class ImpactedByBuilder extends ResourcePointerBuilder<ImpactedBy, ImpactedByManager>
implements InvestigationResourcePointerBuilder{

	private String			 	   	_familyIdentifier;
	private XImpactedByKey				_primaryImpactedByKey;
	private DispositionType				_dispositionType;
	private InvestigationRequest		_investigationRequestHolder;


	/**
	 * Passes every PointerForbiddenType value to the base builder.
	 */
	public ImpactedByBuilder() {
		super(EnumSet.allOf(PointerForbiddenType.class));
	}

	@Override
	public Void consumeExternalLink(ExternalLinkHandler externalLink) throws Exception {
		// Throwing here makes an external link fail the whole build instead of being silently
		// skipped.
		throw new Exception("Impacted By does not handle external item for now");
	}
	@Override
	public Void consumeComposee(ComposeeHandler<?> composee) throws Exception {
		throw new Exception("Impacted By does not handle composee item for now");
	}

	@Override
	public InvestigationPointerType getPointerType() {
		return InvestigationPointerType.IMPACTED_BY;
	}

	/**
	 * This string must match the one read in enrichBuilderFromQueryResults exactly, or
	 * getSelectData returns nothing for it.
	 */
	public static StringList getQuerySelectables(Context context) {
		StringList selectables = new StringList();
		selectables.add("from[isVersionOf].to[GenericPLMItem].attribute[GenericPLMItem.familyId]");
		return selectables;
	}

	@Override
	protected boolean checkIsValid(Context context, QueriesWithResults queryWithResults) throws Exception{
		// Both zero resources and two or more throw an exception, which guarantees the get(0)
		// calls in the later methods.
		if(_resourceList.size()!=1){
			throw new Exception("Exactly one element must be provided");
		}
        return ImpactedBy.checkIsValid(context, _resourceList.get(0), queryWithResults); 
	}

	@Override
	public void enrichBuilderFromQueryResults(Context context, QueriesWithResults queryWithResults) throws Exception{
		// The result is null when the query returned nothing for this URI, and in that case no
		// queried value is read.
		BusinessObjectWithSelect result = queryWithResults.getBusinessObjectWithSelect(_resourceList.get(0).getURI());
		if(result!=null) {
			_familyIdentifier = result.getSelectData("from[isVersionOf].to[GenericPLMItem].attribute[GenericPLMItem.familyId]");
		}
		// The family identifier from the version graph takes precedence over the queried one
		_familyIdentifier = ECMVersionGraphFactory.getFamilyIdentifierFromResource(context, _resourceList.get(0));
	}

	@Override
	public ImpactedBy buildPointer(Context context, ImpactedByManager holder) {

		// No connection is set here, so the pointer's connection stays null until
		// ImpactedByDAO.saveImpactedBy creates one.
		return new ImpactedBy.InternalBuilder(holder)
				.setResourceHandler(_resourceList.get(0))
				.setfamilyIdentifier(_familyIdentifier)
				.build();
	}

	@Override
	public String toString() {
		return "ImpactedByBuilder [_familyIdentifier=" + _familyIdentifier + ", _primaryImpactedByKey="
				+ _primaryImpactedByKey + ", _dispositionType=" + _dispositionType + ", _investigationRequestHolder="
				+ _investigationRequestHolder + "]";
	}




}
