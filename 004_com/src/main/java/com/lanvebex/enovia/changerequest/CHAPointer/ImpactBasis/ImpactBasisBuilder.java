/*
 * Collects one resource and an optional reason for a new impact basis, validates them and builds
 * the matching pointer. Both steps dispatch on the first resource: a BusinessObjectHandler leads
 * to ImpactBasis3DSpace, and any other handler leads to ImpactBasisExternalLink.
 */
package com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis;

import com.lanvebex.enovia.changecommon.pointer.PointerForbiddenType;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.changerequestitf.CHAPointer.ChangeAnalysisPointerType;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXImpactBasisBuilder;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerBuilder;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.EnumSet;

import matrix.db.Context;
import matrix.util.StringList;

public class ImpactBasisBuilder extends ResourcePointerBuilder<ImpactBasis, ChangeAnalysis> implements IXImpactBasisBuilder {


	/**
	 * Null until setWhy is called, and passed to the pointer as is, so a new pointer built without
	 * it gets a null reason and connectToCHA writes no reason attribute.
	 */
	protected String _why;

	public ImpactBasisBuilder() {
		super(EnumSet.allOf(PointerForbiddenType.class));
	}

	@Override
	public Void consumeRelationship(RelationshipHandler relationshipHandler) throws Exception {
		throw new Exception("Impact Basis can only points toward a Business Object");
	}


	public void setWhy(String iReason) {
		_why = iReason;

	}

	/**
	 * Fixed object selectables that the add processor queries for every impact basis; the context
	 * is not read.
	 */
	public static StringList getQuerySelectables(Context ctx) {


		StringList selectables = new StringList();
		selectables.add("exists");
		selectables.add("physicalid");
		selectables.add("majorid");
		selectables.add("logicalid");
		selectables.add("updatestamp");
		selectables.add("type");
		selectables.add("id");


		return selectables;
	}


	public ChangeAnalysisPointerType getPointerType() {
		return ChangeAnalysisPointerType.IMPACT_BASIS;
	}


	protected boolean checkIsValid(Context context, QueriesWithResults listQueryResults) throws Exception {
		// The size check comes first so that the get(0) below always has an element; a
		// two-resource list fails here.
		if (_resourceList.size() != 1) {
			throw new Exception("Impact Basis must contain exactly one argument");
		}
		if (_resourceList.get(0) instanceof BusinessObjectHandler) {
			return ImpactBasis3DSpace.checkIsValid(context, _resourceList, listQueryResults);
		} else {
			return ImpactBasisExternalLink.checkIsValid(context, _resourceList, listQueryResults);
		}

	}



	@Override
	public ImpactBasis buildPointer(Context iCtx, ChangeAnalysis iResource) {
		if (_resourceList.get(0) instanceof BusinessObjectHandler) {
			return new ImpactBasis3DSpace.InternalBuilder(iResource).setResourceHandler(((ResourceHandler) _resourceList.get(0)).getAsBusinessObjectHandler()).setWhy(_why).build();
		} else {
			return new ImpactBasisExternalLink.InternalBuilder(iResource).setResourceHandler(((ResourceHandler) _resourceList.get(0))).setWhy(_why).build();
		}
	}


}
