/*
 * Holds an impacted item stored as a path on a change analysis object. The path points at one
 * business object through the resource handler and carries the "Reason for Change" and "Impacted
 * Item Status" attributes. Instances come from InternalBuilder, either fresh from
 * ImpactedItemBuilder or read back by the two loadExistingImpactedItemFromDatabase methods.
 * setWhy, setStatus and delete pass the change to the owning ChangeAnalysis as a one-entry
 * request. The *Internal setters write the attribute on the stored path and then update the cached
 * field. connectToCHA creates the path and records its id, and disconnectFromCHA removes the path
 * and clears the id.
 */
package com.lanvebex.enovia.changerequest.CHAPointer.ImpactedItem;

import com.lanvebex.enovia.changecommon.interfaces.IPathElementHandler;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.changerequest.interfaces.IImpactedItem;
import com.lanvebex.enovia.changerequest.interfaces.PointedElementKindOf;
import com.lanvebex.enovia.changerequest.servicesimpl.ChangeRequestServices;
import com.lanvebex.enovia.changerequestitf.CHAPointer.ChangeAnalysisPointerType;
import com.lanvebex.enovia.changerequestitf.CHAPointer.XImpactedItemKey;
import com.lanvebex.enovia.changerequestitf.CHAPointer.XImpactedItemStatus;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.PathElementFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SinglePathQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SinglePathQueryWithResults;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.AddPathParams;
import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Path;
import matrix.db.PathWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ImpactedItem3DSpace extends ImpactedItem {
	protected static final XLogger		_log						= XLoggerFactory.getXLogger("ChangeRequest");

	/**
	 * Owning change analysis; the public setters and delete route through it.
	 */
	private ChangeAnalysis				_cha;
	/**
	 * Id of the path on the change analysis. It is null until connectToCHA or a load sets it, and
	 * it is null again after disconnectFromCHA.
	 */
	private String						_pathId;
	private ResourceHandler				_resourceHandler;
	private String						_why;
	private XImpactedItemStatus			_impactedItemStatus;

	/**
	 * Copies every builder field. Unless the builder overrode them, why is "" and status is
	 * IMPACTED.
	 */
	public ImpactedItem3DSpace(final InternalBuilder internalBuilder) {
		super();
		_cha				= internalBuilder._cha;
		_pathId				= internalBuilder._pathId;
		_resourceHandler	= internalBuilder._resourceHandler;
		_why				= internalBuilder._why;
		_impactedItemStatus	= internalBuilder._impactedItemStatus;
	}

	public String getPathId() {
		return _pathId;
	}

	@Override
	public ResourceHandler getResourceHandler() {
		return _resourceHandler;
	}
	
	public String getPointedObjectURI() {
		return _resourceHandler.getURI();
	}

	@Override
	public String getWhy() {
		return _why;
	}

	@Override
	public XImpactedItemStatus getXImpactedItemStatus() {
		return _impactedItemStatus;
	}

	public ChangeAnalysisPointerType getPointerType() {
		return ChangeAnalysisPointerType.IMPACTED_ITEM;
	}

	public void setWhy(Context context, String why) throws Exception {
		// The item itself is the key of a one-entry map, so the change goes through the change
		// analysis's batch method rather than straight to the path.
		_cha.modifyWhyForImpactedItems(context, Collections.singletonMap(this, why));
	}
	
	@Override
	public void setWhyInternal(Context context, String why) throws Exception {
		// Writes to the path named by _pathId, so the item must already be connected or loaded.
		_log.trace("ImpactedItem setWhy starts on _pathId: {}, _physicalId: {}, why: {}", _pathId,
				_resourceHandler.getURI(), why);
		// generate ImpactedItem database representation
		Path myPathData					= new Path(_pathId);
		// generate Attribute List to be filled for the ImpactedItem
		AttributeList myAttributeList	= new AttributeList();
		AttributeType MadeForChangeAT	= new AttributeType("Reason for Change");
		MadeForChangeAT.open(context);
		// A null reason is stored as an empty string.
		if (why == null) {
			myAttributeList.add(new Attribute(MadeForChangeAT, ""));
		} else {
			myAttributeList.add(new Attribute(MadeForChangeAT, why));
		}
		myPathData.setAttributes(context, myAttributeList);
		// The cache is updated only after setAttributes returns. If the write throws, getWhy keeps
		// the old value, and after a null input it returns "" rather than null.
		if (why == null) {
			_why			= "";
		} else {
			_why			= why;
		}
		_log.trace("ImpactedItem setWhy ends");
	}
	
	public void setStatus(Context context, XImpactedItemStatus status) throws Exception {
		// Same pattern as setWhy: a one-entry map handed to the owning change analysis.
		_cha.modifyStatusForImpactedItemsList(context, Collections.singletonMap(this, status));
	}

	@Override
	public void setStatusInternal(Context context, XImpactedItemStatus status) throws Exception {
		_log.trace("ImpactedItem setStatus starts on _pathId: {}, _physicalId: {}, status: {}", _pathId,
				_resourceHandler.getURI(), status);
		// generate ImpactedItem database representation
		Path myPathData					= new Path(_pathId);
		// generate Attribute List to be filled for the ImpactedItem
		AttributeList myAttributeList	= new AttributeList();
		AttributeType impactedItemStatus = new AttributeType("Impacted Item Status");
		impactedItemStatus.open(context);
		// status.getDBValue() is called before any write, so a null status throws before the path
		// is touched.
		myAttributeList.add(new Attribute(impactedItemStatus, status.getDBValue()));

		myPathData.setAttributes(context, myAttributeList);
		// The cached status changes only after the database write succeeds.
		_impactedItemStatus = status;
		_log.trace("ImpactedItem setStatus ends");
	}

	/**
	 * Checks an item for a business object. There must be exactly one resource, its URI must be
	 * present in the batch query results, and its type is passed to the allowed-type check. The
	 * method returns true or throws.
	 */
	public static boolean checkIsValid(Context context, List<ResourceHandler> resourceList, QueriesWithResults queryResults)
			throws Exception {
		if (resourceList.size() != 1) {
			throw new Exception("Impacted Item must contain exactly one argument");
		} 
		String toCheckId = resourceList.get(0).getURI();
		BusinessObjectWithSelect toCheckBus = queryResults.getBusinessObjectWithSelect(toCheckId);
		// The target was not found by the earlier batch query. The error carries the id and a
		// notice built from the resource bundle.
		if (toCheckBus == null) {
			throw new ECMErrorException(toCheckId, ChangeCommonServices.getFormattedNoticeFromObjectId(context, toCheckId,
					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.MissingObject"));
		}
		String objType = toCheckBus.getSelectData("type");

		// check that type is allowed
		ChangeRequestServices.isTypeAllowedAsImpactedItem(context, objType);

		return true;
	}

	/**
	 * Reads in two queries. First it reads the change analysis's impacted item path ids, then it
	 * queries those paths with getImpactedItemPathSelectable and builds the items. A null or empty
	 * id list returns an empty map without the second query.
	 */
	public static Map<XImpactedItemKey, ImpactedItem> loadExistingImpactedItemFromDatabase(final Context context, final ChangeAnalysis cha) throws Exception {
		_log.trace("loadExistingImpactedItemFromDatabase start");
		final String chaPhysicalId					= cha.getPhysicalId();
		// Uses the same path type that connectToCHA creates, so connected items are found here.
		String impactedItemPathIdSelectable	= "paths[" + PLMJUnifiedChangeUtils.getPath_AbstractChangeAnalysisImpactedItem(context) + "].path.id";
		SingleObjectQuerySelectParams	querySelectParamsAllPID		= new SingleObjectQuerySelectParams();
		querySelectParamsAllPID.addPid(chaPhysicalId);
		querySelectParamsAllPID.addSelectable(impactedItemPathIdSelectable);
		SingleObjectQueryWithResults	objectQueryResultsAllPID	= querySelectParamsAllPID.query(context);
		BusinessObjectWithSelect		objectWithSelectAllPID		= objectQueryResultsAllPID.getElementWithSelect(chaPhysicalId);
		StringList						impactedItemPathIdsList		= objectWithSelectAllPID.getSelectDataList(impactedItemPathIdSelectable);
		_log.trace("impactedItemPathIds : {}", impactedItemPathIdsList);
		if (impactedItemPathIdsList != null && !impactedItemPathIdsList.isEmpty()) {
			SinglePathQuerySelectParams		querySelectParamsPathId		= new SinglePathQuerySelectParams();
			querySelectParamsPathId.addPid(impactedItemPathIdsList);
			querySelectParamsPathId.addSelectable(getImpactedItemPathSelectable());
			SinglePathQueryWithResults		pathQueryResultsPathId		= querySelectParamsPathId.query(context);
			_log.trace("loadExistingImpactedItemFromDatabase end");
			return loadExistingImpactedItemFromDatabase(context, cha, pathQueryResultsPathId.getListElementWithSelect());
		}
		return new HashMap<>();
	}

	/**
	 * Builds one item for each path, with id, target handler, reason and status taken from that
	 * path's selects. Each item is both key and value. If two paths give equal keys, HashMap.put
	 * keeps the later one.
	 */
	public static Map<XImpactedItemKey, ImpactedItem> loadExistingImpactedItemFromDatabase(final Context context, final ChangeAnalysis cha, Collection<PathWithSelect> pathList) throws Exception {
		_log.trace("loadExistingImpactedItemFromDatabase with pathWithSelect start");
		Map<XImpactedItemKey, ImpactedItem> retour	= new HashMap<>();
		for (PathWithSelect currIt : pathList) {
			ImpactedItem3DSpace item = new InternalBuilder(cha)
										.setPathId(currIt.getSelectData("id"))
										.setResourceHandler(PathElementFactory.buildBusinessObjectHandler(currIt))
										.setWhy(currIt.getSelectData("attribute[Reason for Change]"))
										.setImpactedItemStatus(XImpactedItemStatus.translateFromString(currIt.getSelectData("attribute[Impacted Item Status]")))
										.build();
			retour.put(item, item);
		}
		_log.trace("loadExistingImpactedItemFromDatabase with pathWithSelect end");
		return retour;
	}

	/**
	 * Adds the two attribute selectables to the list returned by PathElementFactory. That list
	 * must therefore be modifiable.
	 */
	public static List<String> getImpactedItemPathSelectable() {
		List<String> retour = PathElementFactory.getPathElementSelectables();
		retour.add("attribute[Reason for Change]");
		retour.add("attribute[Impacted Item Status]");
		return retour;
	}

	@Override
	public void connectToCHA(Context context, BusinessObject changeAnalysis) throws Exception {
		_log.trace("connectToCHA Impacted Items start");
		AddPathParams addPathParams = AddPathParams.getParams();
		// The path is owned by the given change analysis object, with the same path type the
		// loader queries.
		addPathParams.setOwningObjectId(changeAnalysis.getObjectId());
		addPathParams.setPathType(PLMJUnifiedChangeUtils.getPath_AbstractChangeAnalysisImpactedItem(context));
		
		// add path element : 
		addPathParams.addPathElement(((IPathElementHandler) _resourceHandler).buildPathElement(context, 0));
		
		// add relationship attributes
		if (_why != null && !_why.isEmpty()) {
			addPathParams.setAttributeList(AttributeList.create("Reason for Change", _why));
		}

		// execution : connect ImpactedItem to the CHA 
		_pathId = changeAnalysis.addPath(context, addPathParams);
		_log.trace("created path : {}", _pathId);
		_log.trace("connectToCHA Impacted Items end");
	}

	@Override
	public void disconnectFromCHA(Context context) throws MatrixException {
		_log.trace("disconnectFromCHA Impacted Items start : {}", _pathId);
		// If remove throws, _pathId keeps its value because the reset comes after.
		Path path 	= new Path(_pathId);
		path.remove(context);
		_pathId = null;
	}

	public void delete(Context context) throws Exception {
		// Removal goes through the change analysis with a one-element list; flushErrors is called
		// on the result it returns.
		_cha.removeImpactedItemPointerInternal(context, Arrays.<ImpactedItem>asList(this)).flushErrors();
	}

	public static class InternalBuilder {

		private ChangeAnalysis				_cha;
		private String						_pathId;
		private ResourceHandler				_resourceHandler;
		/**
		 * Defaults used when a setter is not called. Passing null to setWhy replaces "" with null.
		 */
		private String						_why					= "";
		private XImpactedItemStatus			_impactedItemStatus		= XImpactedItemStatus.IMPACTED;

		public InternalBuilder(ChangeAnalysis cha) {
			_cha = cha;
		}

		public InternalBuilder setPathId(String pathId) {
			_pathId = pathId;
			return this;
		}

		public InternalBuilder setResourceHandler(ResourceHandler resourceHandler) {
			_resourceHandler = resourceHandler;
			return this;
		}

		public InternalBuilder setWhy(String why) {
			_why = why;
			return this;
		}

		public InternalBuilder setImpactedItemStatus(XImpactedItemStatus impactedItemStatus) {
			_impactedItemStatus = impactedItemStatus;
			return this;
		}

		public ImpactedItem3DSpace build() {
			return new ImpactedItem3DSpace(this);
		}
	}

	@Override
	public String toString() {
		return "ImpactedItem [_pathId=" + _pathId + ", _resourceHandler=" + _resourceHandler + ", _why=" + _why
				+ ", _impactedItemStatus=" + _impactedItemStatus + "]";
	}

	@Override
	@Deprecated
	public String getPhysicalId() {
		// This and the next three getters cast the handler to IPathElementHandler and read the
		// matching id or type from it.
		return ((IPathElementHandler)_resourceHandler).getPhysicalId();
	}

	@Deprecated
	public String getLogicalId() {
		return ((IPathElementHandler)_resourceHandler).getLogicalId();
	}

	@Deprecated
	public String getMajorId() {
		return ((IPathElementHandler)_resourceHandler).getMajorId();
	}

	@Deprecated
	public String getType() {
		return ((IPathElementHandler)_resourceHandler).getType();
	}

	@Deprecated
	public PointedElementKindOf getKindOf() {
		// Returns OBJECT whatever the handler is.
		return PointedElementKindOf.OBJECT;
	}

	@Deprecated
	public void setStatus(Context context, IImpactedItem.ImpactedItemStatus status) throws Exception {
		// Converts the old enum and writes the path directly. Unlike
		// setStatus(XImpactedItemStatus), it does not pass through the owning change analysis.
		setStatusInternal(context, XImpactedItemStatus.translateFromOldEnum(status));
	}

	@Deprecated
	public IImpactedItem.ImpactedItemStatus getImpactedItemStatus() {
		return XImpactedItemStatus.translateToOldEnum(_impactedItemStatus);
	}

	@Override
	@Deprecated
	public boolean objectExists(Context context) throws Exception {
		// Only business object and relationship handlers are checked; any other handler makes this
		// throw instead of returning false.
		if (_resourceHandler instanceof BusinessObjectHandler || _resourceHandler instanceof RelationshipHandler) {
			return ((IPathElementHandler)_resourceHandler).elementExists(context);
		} else {
			throw new Exception("Context Item is neither object or relationship");
		}
	}
}
