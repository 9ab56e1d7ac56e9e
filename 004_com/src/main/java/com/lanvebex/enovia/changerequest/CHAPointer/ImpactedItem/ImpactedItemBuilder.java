/*
 * Collects the single resource an impacted item will point at, plus an optional reason. It
 * validates that resource against batch query results and creates an ImpactedItem3DSpace or an
 * ImpactedItemExternalLink. The choice depends on whether the first resource is a
 * BusinessObjectHandler, in both checkIsValid and buildPointer, so validation and creation pick
 * the same class. Every value of PointerForbiddenType is passed to the parent.
 */
package com.lanvebex.enovia.changerequest.CHAPointer.ImpactedItem;

import com.lanvebex.enovia.changecommon.pointer.PointerForbiddenType;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.changerequestitf.CHAPointer.ChangeAnalysisPointerType;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXImpactedItemBuilder;
import com.lanvebex.enovia.changerequestitf.CHAPointer.XImpactedItemStatus;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerBuilder;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.EnumSet;

import matrix.db.Context;
import matrix.util.StringList;

public class ImpactedItemBuilder extends ResourcePointerBuilder<ImpactedItem, ChangeAnalysis> implements IXImpactedItemBuilder {
	protected String							_why;

	public ImpactedItemBuilder() {
		super(EnumSet.allOf(PointerForbiddenType.class));
	}

	@Override
	public Void consumeRelationship(RelationshipHandler relationship) throws Exception {
		// Relationship resources are rejected as soon as they are consumed, with the message
		// shown.
		throw new Exception("Impact Basis can only points toward a Business Object");
	}

	public void setWhy(String why) {
		_why = why;
	}

	/**
	 * The selectables read for each target: existence, ids, stamp and type. The three kindof
	 * entries report whether its type derives from change request, change action or change order.
	 */
	public static StringList getQuerySelectables(Context context) {
		StringList retour = new StringList();
		retour.add("exists");
		retour.add("physicalid");
		retour.add("majorid");
		retour.add("logicalid");
		retour.add("updatestamp");
		retour.add("type");
		retour.add("id");
		retour.add("type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeRequest(context) + "]");
		retour.add("type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeAction(context) + "]");
		retour.add("type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(context) + "]");
		return retour;
	}
	
	public ChangeAnalysisPointerType getPointerType() {
		return ChangeAnalysisPointerType.IMPACTED_ITEM;
	}

	/**
	 * Needs exactly one resource. For example, a list of two throws here before either subclass
	 * check runs.
	 */
	protected boolean checkIsValid(Context context, QueriesWithResults queryResults) throws Exception {
		if (_resourceList.size() != 1) {
			throw new Exception("Impacted Item must contain exactly one argument");
		}
		if (_resourceList.get(0) instanceof BusinessObjectHandler) {
			return ImpactedItem3DSpace.checkIsValid(context, _resourceList, queryResults);
		} else {
			return ImpactedItemExternalLink.checkIsValid(context, _resourceList, queryResults);
		}

	}

	@Override
	public ImpactedItem buildPointer(Context context, ChangeAnalysis changeAction) {
		// No size check here: with an empty resource list get(0) throws, so checkIsValid is
		// expected to run first. A null _why overrides the builder's "" default.
		if (_resourceList.get(0) instanceof BusinessObjectHandler) {
			return new ImpactedItem3DSpace.InternalBuilder(changeAction)
					.setResourceHandler(((ResourceHandler) _resourceList.get(0)).getAsBusinessObjectHandler())
					.setWhy(_why)
					.setImpactedItemStatus(XImpactedItemStatus.IMPACTED)
					.build();
		} else {
			return new ImpactedItemExternalLink.InternalBuilder(changeAction)
					.setResourceHandler((ResourceHandler) _resourceList.get(0))
					.setWhy(_why)
					.setImpactedItemStatus(XImpactedItemStatus.IMPACTED)
					.build();
		}
	}
	
}
