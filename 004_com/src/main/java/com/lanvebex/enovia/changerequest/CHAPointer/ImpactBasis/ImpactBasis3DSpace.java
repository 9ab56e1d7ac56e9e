/*
 * Impact basis that points at a business object through a path owned by the change analysis, with
 * the reason kept in the path's "Reason for Change" attribute. Instances are made only through
 * InternalBuilder, either by the two-step database load or by ImpactBasisBuilder for a new
 * pointer. connectToCHA creates the path and records its id, which setWhyInternal and
 * disconnectFromCHA then use, so those two need a loaded or connected instance. Public writes such
 * as setWhy and delete go through the owning ChangeAnalysis, while the internal methods work on
 * the path directly.
 */
package com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis;

import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.changerequest.interfaces.PointedElementKindOf;
import com.lanvebex.enovia.changerequestitf.CHAPointer.ChangeAnalysisPointerType;
import com.lanvebex.enovia.changerequestitf.CHAPointer.XImpactBasisKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.PathElementFactory;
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

public class ImpactBasis3DSpace extends ImpactBasis {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	private ChangeAnalysis _cha;

	/**
	 * Id of the path linking the change analysis to the object: filled from the database on load,
	 * replaced by connectToCHA and set to null by disconnectFromCHA.
	 */
	private String _pathId;

	/**
	 * Cached reason text; setWhyInternal stores null as an empty string, but a builder given null
	 * passes null through.
	 */
	private String _why;

	private BusinessObjectHandler _busHandler;


	public ImpactBasis3DSpace(InternalBuilder builder) {
		_cha = builder._cha;
		_pathId = builder._pathId;
		_busHandler = builder._busHandler;
		_why = builder._why;
	}


	public String getPathId() {
		return _pathId;
	}

	@Override
	public BusinessObjectHandler getResourceHandler() {
		return _busHandler;
	}

	public String getPointedObjectURI() {
		return _busHandler.getURI();
	}

	@Override
	public String getWhy() {
		return _why;
	}

	public ChangeAnalysisPointerType getPointerType() {
		return ChangeAnalysisPointerType.IMPACT_BASIS;
	}


	/**
	 * Does not write the path itself; it hands the owning change analysis a one-entry map from
	 * this pointer to the new text.
	 */
	public void setWhy(Context ctx, String iWhy) throws Exception {

		_cha.modifyWhyForImpactBasis(ctx, Collections.singletonMap(this, iWhy));
	}

	@Override
	public void setWhyInternal(Context ctx, String iWhy) throws Exception {


		_log.trace("Impact Basis setWhy starts on _pathId: {}, _physicalId: {}, why: {}", _pathId, _busHandler.getPhysicalId(), iWhy);
		// Needs _pathId from a load or from connectToCHA; the attribute is written on that path,
		// not on the pointed object.
		Path path = new Path(_pathId);
		AttributeList attrList = new AttributeList();
		AttributeType attrType = new AttributeType("Reason for Change");
		attrType.open(ctx);

		// A null reason is written as an empty string, so the attribute is cleared rather than
		// skipped.
		if (iWhy == null) {
			attrList.add(new Attribute(attrType, ""));
		} else {
			attrList.add(new Attribute(attrType, iWhy));
		}
		path.setAttributes(ctx, attrList);

		// The cache changes only after setAttributes returns, so a failed write leaves the old
		// reason in _why.
		if (iWhy == null) {
			_why = "";
		} else {
			_why = iWhy;
		}
		_log.trace("Impact Basis setWhy ends");

	}


	/**
	 * Rejects anything but a one-element list, then requires the object to be present in the
	 * prefetched query results before its type is checked.
	 */
	public static boolean checkIsValid(Context context, List<ResourceHandler> resourceList, QueriesWithResults queryResults) throws Exception {
		if (resourceList.size() != 1) {
			throw new Exception("Affected Item must contain exactly one argument");
		}

		String busId = resourceList.get(0).getURI();

		BusinessObjectWithSelect busPathWithSelect = queryResults.getBusinessObjectWithSelect(busId);
		if (busPathWithSelect == null) {
			throw new ECMErrorException(busId, ChangeCommonServices.getFormattedNoticeFromObjectId(context, busId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.MissingObject"));
		} else {
			String selectable_type_kindof_ChangeAnalysis = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeAnalysis(context) + "]";
			StringList selects = new StringList();
			selects.add(selectable_type_kindof_ChangeAnalysis);
			// The kind-of test is a separate select on the object, not part of the prefetched
			// results; its value is compared case-insensitively with TRUE, so null or any other
			// value lets the object through.
			BusinessObjectWithSelect busWithSelect = new BusinessObject(busId).select(context, selects, false);
			String kindOfChangeAnalysis = busWithSelect.getSelectData(selectable_type_kindof_ChangeAnalysis);
			_log.trace("kindOfChangeAnalysis : {}", kindOfChangeAnalysis);

			// A Change Analysis cannot itself be used as an impact basis
			if ((kindOfChangeAnalysis != null) && kindOfChangeAnalysis.equalsIgnoreCase("TRUE")) {
				throw new ECMErrorException(busId, ChangeCommonServices.getFormattedNoticeFromObjectId(context, busId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.NotAllowedAsImpactBasis"));
			}
			return true;
		}
	}

	/**
	 * The first query reads only the ids of the change analysis's impact basis paths; the second
	 * fetches those paths with the element selectables plus the reason attribute, and the overload
	 * below builds the pointers.
	 */
	public static Map<XImpactBasisKey, ImpactBasis> loadExistingImpactBasisFromDatabase(Context iContext, ChangeAnalysis iChangeAnalysis) throws Exception {


		_log.trace("loadExistingImpactBasisFromDatabase start");

		String objectPhysicalId = iChangeAnalysis.getPhysicalId();
		String selectable_paths_CA_to_AeffectedItem = "paths[" + PLMJUnifiedChangeUtils.getPath_AbstractChangeAnalysisImpactBasis(iContext) + "].path.id";
		SingleObjectQuerySelectParams objectQueryParams = new SingleObjectQuerySelectParams();
		objectQueryParams.addPid(objectPhysicalId);
		objectQueryParams.addSelectable(selectable_paths_CA_to_AeffectedItem);
		SingleObjectQueryWithResults changeRequestWithResults = objectQueryParams.query(iContext);
		BusinessObjectWithSelect changeRequestWithSelectable = changeRequestWithResults.getElementWithSelect(objectPhysicalId);
		StringList impactBasisPathIds = changeRequestWithSelectable.getSelectDataList(selectable_paths_CA_to_AeffectedItem);
		_log.trace("impactBasisPathIds : {}", impactBasisPathIds);

		Map<XImpactBasisKey, ImpactBasis> mapPathAndImpactBasis = new HashMap<>();
		// With no paths the empty map is returned and the second query is skipped.
		if (impactBasisPathIds == null || impactBasisPathIds.isEmpty()) {
			return mapPathAndImpactBasis;
		}
		SinglePathQuerySelectParams affectedItemPathQueryParams = new SinglePathQuerySelectParams();
		affectedItemPathQueryParams.addPid(impactBasisPathIds);
		affectedItemPathQueryParams.addSelectable(getImpactBasisPathSelectable());
		SinglePathQueryWithResults pathsWithSelect = affectedItemPathQueryParams.query(iContext);

		_log.trace("loadExistingImpactBasisFromDatabase end");
		return loadExistingImpactBasisFromDatabase(iContext, iChangeAnalysis, pathsWithSelect.getListElementWithSelect());
	}

	/**
	 * Builds one pointer per path from its id, its business object element and its reason
	 * attribute. Each pointer is both key and value because it extends XImpactBasisKey, so if two
	 * compare equal as keys the later one replaces the earlier.
	 */
	public static Map<XImpactBasisKey, ImpactBasis> loadExistingImpactBasisFromDatabase(Context context, ChangeAnalysis changeAnalysis, Collection<PathWithSelect> pathWithSelect) throws Exception {


		_log.trace("loadExistingImpactBasisFromDatabase with pathWithSelect start");
		Map<XImpactBasisKey, ImpactBasis> mapPathAndImpactBasis = new HashMap<>();
		for (PathWithSelect path : pathWithSelect) {
			ImpactBasis impactBasis = new InternalBuilder(changeAnalysis).setPathId(path.getSelectData("id"))
					.setResourceHandler(PathElementFactory.buildBusinessObjectHandler(path))
					.setWhy(path.getSelectData("attribute[Reason for Change]")).build();
			mapPathAndImpactBasis.put(impactBasis, impactBasis);

		}
		_log.trace("loadExistingImpactBasisFromDatabase with pathWithSelect end");
		return mapPathAndImpactBasis;
	}

	/**
	 * Element selectables from PathElementFactory plus the reason attribute, which is the exact
	 * selectable the loader reads back; the list returned by the factory is appended to in place.
	 */
	public static List<String> getImpactBasisPathSelectable() {


		List<String> affectedItemPathSelectables = PathElementFactory.getPathElementSelectables();
		affectedItemPathSelectables.add("attribute[Reason for Change]");

		return affectedItemPathSelectables;
	}


	/**
	 * Creates a path of the impact basis path type, owned by the change analysis, with the
	 * handler's element at position 0, and keeps the returned path id for later writes and
	 * removal.
	 */
	@Override
	public void connectToCHA(Context ctx, BusinessObject chaDbId) throws Exception {


		_log.trace("connectToCHA Impact Basis start");
		AddPathParams params = AddPathParams.getParams();
		params.setOwningObjectId(chaDbId.getObjectId());
		params.setPathType(PLMJUnifiedChangeUtils.getPath_AbstractChangeAnalysisImpactBasis(ctx));
		params.addPathElement(_busHandler.buildPathElement(ctx, 0));

		// An empty or null reason sets no attribute at all on the new path.
		if (_why != null && !_why.isEmpty()) {
			params.setAttributeList(AttributeList.create("Reason for Change", _why));
		}

		_pathId = chaDbId.addPath(ctx, params);
		_log.trace("created path : {}", _pathId);

		_log.trace("connectToCHA Impact Basis end");
	}

	@Override
	public void disconnectFromCHA(Context ctx) throws MatrixException {
		_log.trace("disconnectFromCHA Impact Basis start : {}", _pathId);
		// Removes the path in the database and clears _pathId, so setWhyInternal or another
		// disconnect needs a new connectToCHA first.
		Path path = new Path(_pathId);
		path.remove(ctx);
		_pathId = null;
	}

	/**
	 * Removal goes through the change analysis with a one-element list, and flushErrors is called
	 * on what that returns.
	 */
	public void delete(Context iCtx) throws Exception {
		_cha.removeImpactBasisPointerInternal(iCtx, Arrays.asList(this)).flushErrors();
	}

	public static class InternalBuilder {

		private ChangeAnalysis _cha;

		private String _pathId;

		private BusinessObjectHandler _busHandler;


		/**
		 * Defaults to empty, so a pointer built without setWhy has an empty reason; setWhy(null)
		 * overrides this with null.
		 */
		private String _why = "";



		public InternalBuilder(ChangeAnalysis iCha) {
			_cha = iCha;
		}


		public InternalBuilder setPathId(String iPathId) {
			_pathId = iPathId;
			return this;
		}


		public InternalBuilder setResourceHandler(BusinessObjectHandler iBusHandler) {
			_busHandler = iBusHandler;
			return this;
		}



		public InternalBuilder setWhy(String iReasonForChange) {
			_why = iReasonForChange;
			return this;
		}


		public ImpactBasis3DSpace build() {
			return new ImpactBasis3DSpace(this);
		}

	}



	@Override
	public String toString() {
		return "ImpactBasis [_pathId=" + _pathId + ", _busHandler=" + _busHandler + ", _why=" + _why + "]";
	}

	/**
	 * The deprecated identity getters delegate to the business object handler; getKindOf is fixed
	 * at OBJECT because this variant holds only a BusinessObjectHandler.
	 */
	@Override
	@Deprecated
	public String getPhysicalId() {
		return _busHandler.getPhysicalId();
	}

	@Deprecated
	public String getLogicalId() {
		return _busHandler.getLogicalId();
	}

	@Deprecated
	public String getMajorId() {
		return _busHandler.getMajorId();
	}

	@Deprecated
	public String getType() {
		return _busHandler.getType();
	}


	@Deprecated
	public PointedElementKindOf getKindOf() {
		return PointedElementKindOf.OBJECT;
	}


	@Override
	@Deprecated
	public boolean objectExists(Context ctx) throws Exception {
		return _busHandler.elementExists(ctx);
	}
}
