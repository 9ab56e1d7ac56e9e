/*
 * Represents one context item of a change request: a path of the change request context type,
 * owned by the request, whose element points to a 3DSpace object through a BusinessObjectHandler.
 * Items are made only through InternalBuilder, either from paths read back by
 * loadExistingContextItemsFromDatabase or before connectToCR creates the path. connectToCR records
 * the request and the new path id, and disconnectFromCR removes the path and clears both.
 * checkIsValid requires exactly one resource and that it appears in earlier query results.
 */
package com.lanvebex.enovia.changerequest.CRPointer.ContextItem;

import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequestitf.CRPointer.ChangeRequestPointerType;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXContextItem;
import com.lanvebex.enovia.changerequestitf.CRPointer.XContextItemKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.PathElementFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SinglePathQuerySelectParams;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.AddPathParams;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Path;
import matrix.db.PathWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Context item of a change request: a 3DSpace object held by a path of the change request context path type.
 */
public class ContextItem extends XContextItemKey implements IXContextItem {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	/**
	 * Null until the item is built from a loaded path or connected; disconnectFromCR sets both
	 * back to null.
	 */
	private ChangeRequest _cr;
	private String _pathId;
	private BusinessObjectHandler _busHandler;

	/**
	 * The constructor is private, so this is the only way to build an item. The request is
	 * required, while the path id and handler stay null unless set.
	 */
	public static class InternalBuilder {
		private ChangeRequest _cr;
		private String _pathId;
		private BusinessObjectHandler _busHandler;

		public InternalBuilder(ChangeRequest cr) {
			_cr = cr;
		}

		public InternalBuilder setPathId(String pathId) {
			_pathId = pathId;
			return this;
		}

		public InternalBuilder setResourceHandler(BusinessObjectHandler busHandler) {
			_busHandler = busHandler;
			return this;
		}

		public ContextItem build() {
			return new ContextItem(this);
		}
	}

	private ContextItem(InternalBuilder builder) {
		_cr = builder._cr;
		_pathId = builder._pathId;
		_busHandler = builder._busHandler;
	}

	public String getPathId() {
		return _pathId;
	}

	@Override
	public BusinessObjectHandler getResourceHandler() {
		return _busHandler;
	}

	@Override
	public String getPointedObjectURI() {
		return _busHandler.getURI();
	}

	@Override
	public ChangeRequestPointerType getPointerType() {
		return ChangeRequestPointerType.CONTEXT_ITEM;
	}

	/**
	 * Loads the context items of a change request from its context paths.
	 */
	public static Map<XContextItemKey, ContextItem> loadExistingContextItemsFromDatabase(Context context,
			ChangeRequest changeRequest) throws Exception {
		_log.trace("loadExistingContextItemsFromDatabase start");
		Map<XContextItemKey, ContextItem> contextItems = new HashMap<>();
		String objectPid = changeRequest.getPhysicalId();
		// Selects the ids of the request's paths of the change request context type.
		final String selectable = "paths[" + PLMJUnifiedChangeUtils.getPath_ChangeRequestContext(context) + "].path.id";
		SingleObjectQuerySelectParams objectQueryParams = new SingleObjectQuerySelectParams();
		objectQueryParams.addPid(objectPid);
		objectQueryParams.addSelectable(selectable);
		BusinessObjectWithSelect result = objectQueryParams.query(context)
				.getElementWithSelect(objectPid);
		// A missing object or an empty selection gives an empty map.
		StringList pathIds = result == null ? null : result.getSelectDataList(selectable);
		if (pathIds != null && !pathIds.isEmpty()) {
			SinglePathQuerySelectParams pathQueries = new SinglePathQuerySelectParams();
			pathQueries.addPid(pathIds);
			pathQueries.addSelectable(PathElementFactory.getPathElementSelectables());
			// Raw cast of the query's element list to path results.
			List<PathWithSelect> pathList = (List<PathWithSelect>) (List) pathQueries.query(context).getListElementWithSelect();
			for (PathWithSelect pathWithSelect : pathList) {
				ContextItem item = new InternalBuilder(changeRequest).setPathId(pathWithSelect.getSelectData("id"))
						.setResourceHandler(PathElementFactory.buildBusinessObjectHandler(pathWithSelect)).build();
				// The item is both key and value of its entry.
				contextItems.put(item, item);
			}
		}
		_log.trace("loadExistingContextItemsFromDatabase end");
		return contextItems;
	}

	public void connectToCR(Context context, ChangeRequest changeRequest) throws Exception {
		_log.trace("ConnectToCR Context Item start");
		AddPathParams addPathParams = AddPathParams.getParams();
		addPathParams.setOwningObjectId(changeRequest.getPhysicalId());
		addPathParams.setPathType(PLMJUnifiedChangeUtils.getPath_ChangeRequestContext(context));
		// The handler supplies the element at position 0.
		addPathParams.addPathElement(_busHandler.buildPathElement(context, 0));
		_cr = changeRequest;
		// The path is added on the request's business object, and the returned id is kept for
		// later removal.
		_pathId = _cr.getBusinessObject().addPath(context, addPathParams);
		_log.trace("created path : {}", _pathId);
	}

	public void disconnectFromCR(Context context) throws MatrixException {
		_log.trace("disconnectFromCR Context Item start : {}", _pathId);
		// The path is removed before the fields are cleared, so if removal throws they keep their
		// values.
		new Path(_pathId).remove(context);
		_cr = null;
		_pathId = null;
	}

	@Override
	public void delete(Context context) throws Exception {
		// Needs _cr to be set; otherwise this throws NullPointerException. Errors collected by the
		// removal are flushed at once.
		_cr.removeContextItemPointerInternal(context, Arrays.asList(this)).flushErrors();
	}

	public static boolean checkIsValid(Context context, List<ResourceHandler> resObjs, QueriesWithResults queryResults)
			throws Exception {
		// A context item points to exactly one object; any other count throws.
		if (resObjs.size() != 1) {
			throw new Exception("Context Item must contain exactly one argument");
		}
		String uri = resObjs.get(0).getURI();
		// The URI must have a result in queryResults; otherwise the missing-object notice is
		// thrown as an ECMErrorException.
		if (queryResults.getBusinessObjectWithSelect(uri) == null) {
			throw new ECMErrorException(uri, ChangeCommonServices.getFormattedNoticeFromObjectId(context, uri,
					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeRequest.Notice.MissingObject"));
		}
		// Never returns false; each failure throws instead.
		return true;
	}

	@Override
	public String toString() {
		return "ContextItem [_pathId=" + _pathId + ", _busHandler=" + _busHandler + "]";
	}
}
