/*
 * Keeps one change analysis business object in memory and holds each of its facets as a lazily
 * loaded cache: basic data and lifecycle state, attributes, impact basis, impacted items, people,
 * implementing changes, related change requests, version graph and applicability. Each public
 * accessor first asks the inner ChangeAnalysisFacetsLoader to refresh the facet it needs.
 * basicsLoading always re-reads the three stamp attributes, and a facet is reloaded only when the
 * stamp recorded for it no longer matches. Changes go either through _chaState, a state object
 * picked from the policy and current state, or through add, move and remove processors that share
 * one batched query. Writers call updateStamps so that the stored stamp attributes and the cached
 * facet stamps move together.
 */
package com.lanvebex.enovia.changerequest.impl.changeanalysis;

import com.lanvebex.changegovernance.interfaces.IChangeGovernanceEntity;
import com.lanvebex.changegovernance.interfaces.IChangeGovernanceServices;
import com.lanvebex.changegovernance.interfaces.IXChangeGovernanceEntity;
import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeAnalysis;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroup;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis.ImpactBasis;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis.ImpactBasis3DSpace;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis.ImpactBasisAddProcessor;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis.ImpactBasisBuilder;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis.ImpactBasisExternalLink;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis.ImpactBasisMoveProcessor;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis.ImpactBasisRemoveProcessor;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactedItem.ImpactedItem;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactedItem.ImpactedItem3DSpace;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactedItem.ImpactedItemAddProcessor;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactedItem.ImpactedItemBuilder;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactedItem.ImpactedItemExternalLink;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactedItem.ImpactedItemMoveProcessor;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactedItem.ImpactedItemRemoveProcessor;
import com.lanvebex.enovia.changerequest.CHAPointer.Template.ChangeAnalysisPointerAddProcessor;
import com.lanvebex.enovia.changerequest.CHAPointer.Template.ChangeAnalysisPointerMoveProcessor;
import com.lanvebex.enovia.changerequest.CHAPointer.Template.ChangeAnalysisPointerRemoveProcessor;
import com.lanvebex.enovia.changerequest.exceptions.ImpactAnalysisIdDoesNotExistException;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.impl.People.CHAPeople;
import com.lanvebex.enovia.changerequest.interfaces.IChangeAnalysis;
import com.lanvebex.enovia.changerequest.interfaces.IChangeAnalysisCloneParameters;
import com.lanvebex.enovia.changerequest.interfaces.IImpactBasis;
import com.lanvebex.enovia.changerequest.interfaces.IImpactedItem;
import com.lanvebex.enovia.changerequest.servicesimpl.ECMVersionGraph;
import com.lanvebex.enovia.changerequestitf.CHAPointer.ChangeAnalysisPointerType;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXChangeAnalysisResourcePointerBuilder;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXChangeAnalysisResourcePointerKey;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXImpactBasis;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXImpactBasisKey;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXImpactedItem;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXImpactedItemKey;
import com.lanvebex.enovia.changerequestitf.CHAPointer.XImpactBasisKey;
import com.lanvebex.enovia.changerequestitf.CHAPointer.XImpactedItemKey;
import com.lanvebex.enovia.changerequestitf.CHAPointer.XImpactedItemStatus;
import com.lanvebex.enovia.changerequestitf.CHAPointer.XSimpleImpactBasisKey;
import com.lanvebex.enovia.changerequestitf.CHAPointer.XSimpleImpactedItemKey;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeAnalysis;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeAnalysisCloneParameters;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMMaturityGraphServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.versioning.factory.VersioningFactory;
import com.lanvebex.enovia.versioning.interfaces.IVersioningServices;
import com.lanvebex.plm.config.expression.itf.ConfigExpressionFactory;
import com.lanvebex.plm.config.expression.itf.EnumTypeExpr;
import com.lanvebex.plm.config.expression.itf.IApplicabilityExpression;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectAttributes;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeAnalysis implements IChangeAnalysis,IXChangeAnalysis,IPublicChangeAnalysis,IChangeGovernanceEntity,  IXChangeGovernanceEntity{

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	/**
	 * Change Analysis facets loading management
	 */
	ChangeAnalysisFacetsLoader _chaLoader = new ChangeAnalysisFacetsLoader();

	/**
	 * State of the Change Analysis
	 */
	protected ChangeAnalysisState _chaState;

	/**
	 * Change Analysis basic data
	 */
	protected String _objectPhysicalId = null;
	/**
	 * Filled from the "id" selectable. Together with _objectPhysicalId it is the identity used by
	 * equals and hashCode, so it stays null until basic data has been loaded.
	 */
	protected String _objectM1Id = null;
	protected String _objectType = null;
	protected String _objectName = null;
	protected String _objectPolicy = null;
	/**
	 * basicsLoading compares this with the database's current state. While it is null, as before
	 * the first load, the comparison fails and a full reload of basic data follows.
	 */
	protected String _objectCurrent = null;
	protected String _title = null;
	protected String _organization = null;
	protected String _project = null;
	protected String _description = null;
	protected String _revision = null;
	protected boolean _isOnHold = false;
	/**
	 * Read from "cestamp". basicsLoading and attributesLoading check it with
	 * checkIfCEStampIsUpToDate. The stamp writers refresh it from the context after their own
	 * write, so this object's own update is not taken as an outside change.
	 */
	protected String _ceStamp = null;
	/**
	 * True when the object carries the Change Update Stamps interface. Each stamp writer adds the
	 * interface the first time it runs while this is false.
	 */
	protected boolean _stampInterfaceAvailability = false ;
	/**
	 * The three stamp attribute values follow one split. The input stamp covers impact basis,
	 * change requests and version graph. The output stamp covers impacted items and
	 * implementation. The RASCI stamp covers people. They are null when the interface is missing.
	 */
	protected String _inputStamp = null ;
	protected String _outputStamp = null ;
	protected String _rasciStamp = null ;
	/**
	 * Set to true when the object is a kind of Impact Analysis. updateBasicsFromSelectables only
	 * ever sets it to true and never back to false.
	 */
	protected boolean _isLegacy = false;

	/**
	 * Change Analysis People linked
	 */
	protected CHAPeople _people = new CHAPeople();


	/**
	 * Matrix + data
	 */
	protected BusinessObject _object = null;
	/**
	 * attributesLoading replaces this list as a whole, so callers of getAttributes get whatever
	 * instance is current at the time of the call.
	 */
	protected AttributeList _attributes = new AttributeList();

	/**
	 * Impact Basis map by key
	 */
	protected Map<IXImpactBasisKey,ImpactBasis> _impactBasisElements = new HashMap<>();
	/**
	 * Impacted Items map by key
	 */
	protected Map<IXImpactedItemKey,ImpactedItem> _impactedItemsElements = new HashMap<>();

	/**
	 * Applicable Expression
	 */
	protected IApplicabilityExpression _applicabilityExpression = null;

	/**
	 * Change Actions/Orders implemented by Change Analysis
	 */
	protected Set<String> _implementingCAs = new HashSet<>();
	/**
	 * Both are sets, so a change reported twice through the implementation relationship is stored
	 * only once.
	 */
	protected Set<String> _implementingCOs = new HashSet<>();

	/**
	 * Context Change Request for the Change Analysis
	 */
	protected ChangeRequest _contextualChangeRequest = null;
	/**
	 * Change Requests owning the Change Analysis
	 */
	protected List<String> _owningCrIds = new ArrayList<>();
	/**
	 * Change Requests dispatched to the Change Analysis
	 */
	protected List<String> _dispatchCrIds = new ArrayList<>();
	/**
	 * Change Requests refined in the Change Analysis
	 */
	protected List<String> _refineCrIds = new ArrayList<>();

	/**
	 * Null until versionGraphLoading or setVersionGraph runs. checkVersionGraph treats null as
	 * stale whatever the stamps say.
	 */
	protected ECMVersionGraph _versionGraph = null;

	/**
	 * Constructor of a Change Analysis Object from object identifier
	 *
	 * @param iPhysicalId
	 *            object identifier
	 * @throws Exception
	 */
	public ChangeAnalysis(String iPhysicalId) throws Exception {
		// Only records the identifier. It does no existence check and no basic loading, so
		// _chaState stays null until a loader call fills it. isCancelled() without a context needs
		// such a load first.
		_object = new BusinessObject(iPhysicalId);
		_objectPhysicalId = iPhysicalId;
	}

	/**
	 * Constructor of a Change Analysis Object from object identifier
	 *
	 * @param pContext
	 * @param iPhysicalId
	 *            object identifier
	 * @throws Exception
	 */
	public ChangeAnalysis(Context pContext, String iPhysicalId) throws Exception {
		// Delegates with no contextual change request, so the main constructor decides whether to
		// load one from the owning links.
		this(pContext, new BusinessObject(iPhysicalId));
	}

	/**
	 * Constructor of a Change Analysis Object from {@link BusinessObject}
	 * representing the Change Analysis
	 *
	 * @param pContext
	 * @param iBusObj
	 *            BusinessObject corresponding to the Change Analysis
	 * @throws Exception
	 */
	public ChangeAnalysis(Context pContext, BusinessObject iBusObj) throws Exception {
		this(pContext, iBusObj, null);
	}

	/**
	 * Constructor of a Change Analysis Object from object identifier and context
	 * Change Request
	 *
	 * @param pContext
	 * @param iPhysicalId
	 *            Change Analysis object identifier
	 * @param iChangeRequest
	 *            contextual Change Request for the Change Analysis
	 * @throws Exception
	 */
	public ChangeAnalysis(Context pContext, String iPhysicalId, ChangeRequest iChangeRequest) throws Exception {
		this(pContext, new BusinessObject(iPhysicalId), iChangeRequest);
	}

	/**
	 *
	 * Constructor of a Change Analysis Object
	 *
	 * @param pContext
	 * @param iBusObj
	 * @param iChangeRequest
	 * @throws Exception
	 */
	public ChangeAnalysis(Context pContext, BusinessObject iBusObj, ChangeRequest iChangeRequest) throws Exception {
		// Checks that the object exists and is a kind of abstract change analysis, loads basic
		// data and then settles the contextual change request. Every failed check throws, so no
		// half-built instance is returned.
		_log.trace("ChangeAnalysis standalone constructor starts");

		// checking if the businessObject exists
		if (!iBusObj.exists(pContext)) {
			// This runs before any select, so a missing identifier fails with the specific
			// does-not-exist exception and never reaches the select below.
			throw new ImpactAnalysisIdDoesNotExistException(EnoviaResourceBundle.getProperty(pContext,
					"emxEnterpriseChangeMgtStringResource", pContext.getLocale(),
					"UnifiedChangeMgt.Notice.ChangeConstructor.NotAccessible"));
		}

		StringList selectList = new StringList();

		// The kindof selectable is built from the schema name that PLMJUnifiedChangeUtils returns,
		// and the select gives back "TRUE" or "FALSE" for it.
		String isKindOfImpactAnalysis = "type.kindof[" + PLMJUnifiedChangeUtils.getType_AbstractChangeAnalysis(pContext)
				+ "]";
		selectList.add(isKindOfImpactAnalysis);

		String OBJECT_ID = "physicalid";
		selectList.add(OBJECT_ID);
		String DOES_EXISTS = "exists";
		selectList.add(DOES_EXISTS);

		BusinessObjectWithSelect objectWithSelect = iBusObj.select(pContext, selectList, false);

		// Only the exact value "TRUE" for "exists" counts. A null, empty or other value falls to
		// the generic not-accessible exception at the end of the constructor.
		if (objectWithSelect != null && objectWithSelect.getSelectData(DOES_EXISTS) != null
				&& !objectWithSelect.getSelectData(DOES_EXISTS).isEmpty()
				&& objectWithSelect.getSelectData(DOES_EXISTS).equals("TRUE")) {
			String itfChangeAnalysis = objectWithSelect.getSelectData(isKindOfImpactAnalysis);
			_log.trace("kindOfAbstractChangeAnalysis : {}", itfChangeAnalysis);
			if (itfChangeAnalysis != null && itfChangeAnalysis.equalsIgnoreCase("TRUE")) {

				String parentId = objectWithSelect.getSelectData(OBJECT_ID);
				_log.trace("physicalId : {}", parentId);
				// _object is rebuilt from the physicalid that the database returned. All later
				// loader selects use that returned identifier, not the object passed in.
				_object = new BusinessObject(parentId);
				_objectPhysicalId = parentId;

				/**
				 * Loading of the Change Analysis facets modeling
				 */
				_chaLoader.basicsLoading(pContext);

				// With no change request supplied, the owning links are loaded. Its own
				// basicsLoading call finds the data just loaded and is cheap. With exactly one
				// owner it becomes the contextual request; with zero or several owners it stays
				// null.
				if (iChangeRequest == null) {
					_chaLoader.changeRequestLoading(pContext);
					if (_owningCrIds.size() == 1) {
						// the contextual Change Request is only loaded when a single Change Request owns
						// the Change Analysis
						_contextualChangeRequest = ChangeRequest.loadExistingChangeRequestFromDatabase(pContext,
								_owningCrIds.get(0));
					}
				} else {
					// A supplied change request is used as it is, and the owning, dispatch and
					// refine lists are left empty until changeRequestLoading runs.
					_contextualChangeRequest = iChangeRequest;
				}

			} else {
				// The object exists but is not a kind of abstract change analysis.
				throw new Exception(EnoviaResourceBundle.getProperty(pContext, "emxEnterpriseChangeMgtStringResource",
						pContext.getLocale(), "UnifiedChangeMgt.ChangeAnalysis.Notice.InputIsNotAChangeAnalysis"));

			}
		} else {
			throw new Exception(EnoviaResourceBundle.getProperty(pContext, "emxEnterpriseChangeMgtStringResource",
					pContext.getLocale(), "UnifiedChangeMgt.Notice.ChangeConstructor.NotAccessible"));
		}
	}

	/*****************************************************
	 * FILL FROM CHANGE REQUEST STRATEGY
	 *******************************************************/
	/**
	 * Change Analysis loading from {@link BusinessObjectWithSelect}
	 * representing the Change Analysis from the upper Change Request
	 *
	 * @param context
	 * @param iBwsCHAWithSelect
	 *            {@link BusinessObjectWithSelect}
	 * @param iQueryWithResults
	 *            {@link QueriesWithResults} linked to the Change Analysis
	 * @throws Exception
	 */
	public void fillChangeAnalysisFromChangeRequest(Context context, BusinessObjectWithSelect iBwsCHAWithSelect,
			QueriesWithResults iQueryWithResults) throws Exception {
		// Fills the object from a row that a parent change request query already selected, with no
		// per-facet database calls. The row must carry getBasicSelectables plus the path, link,
		// people, implementation and change request selectables. The maps and lists are added to
		// without clearing, and no facet stamps are recorded here.
		_log.trace("fillChangeAnalysisFromChangeRequest start for id: {}", _objectPhysicalId);

		/**
		 * Change Analysis basic loading
		 */
		_chaLoader.updateBasicsFromSelectables(context, iBwsCHAWithSelect);

		/**
		 * Impact Basis elements loading
		 */

		String impactBasisElementsPathSelectable = ChangeAnalysis.getImpactBasisPathIdSelectable(context);
		// Each entry is the id of a path object that links this analysis to an impact basis
		// resource. getSubListPathWithSelect looks these ids up in the shared query results under
		// the "Impact Basis" label.
		StringList listImpactsBasisElementsId = iBwsCHAWithSelect.getSelectDataList(impactBasisElementsPathSelectable);
		// External impact basis entries are stored as links rather than paths, so they come from a
		// separate "links[...].link.id" selectable and a separate loader.
		String impactBasisElementsExternalSelectable = "links["
				+ PLMJUnifiedChangeUtils.getLink_AbstractChangeAnalysisImpactBasis(context) + "].link.id";
		StringList listImpactsBasisExternalIds = iBwsCHAWithSelect.getSelectDataList(impactBasisElementsExternalSelectable);
		// putAll merges into the existing map. An entry with an equal key is overwritten, and
		// older entries whose keys are absent from this row stay in the map.
		_impactBasisElements.putAll(ImpactBasis3DSpace.loadExistingImpactBasisFromDatabase(context, this,
				iQueryWithResults.getSubListPathWithSelect("Impact Basis", listImpactsBasisElementsId)));
		_impactBasisElements.putAll(ImpactBasisExternalLink.loadExistingImpactBasisFromDatabase(context, this,
				iQueryWithResults.getSubListLinkWithSelect("Impact Basis", listImpactsBasisExternalIds)));

		/**
		 * Impacted Items linked loading
		 */

		String impactedItemsElementsPathSelectable = ChangeAnalysis.getImpactedItemPathIdSelectable(context);
		// Same two-part loading as impact basis, with path-based entries from the "Impacted Items"
		// path selectable and external entries from the link selectable.
		StringList listImpactedItemIds = iBwsCHAWithSelect.getSelectDataList(impactedItemsElementsPathSelectable);
		String impactedItemsElementsExternalSelectable = "links["
				+ PLMJUnifiedChangeUtils.getLink_AbstractChangeAnalysisImpactedItem(context) + "].link.id";
		StringList listImpactsItemsExternalIds = iBwsCHAWithSelect.getSelectDataList(impactedItemsElementsExternalSelectable);
		_impactedItemsElements.putAll(ImpactedItem3DSpace.loadExistingImpactedItemFromDatabase(context, this,
				iQueryWithResults.getSubListPathWithSelect("Impacted Items", listImpactedItemIds)));
		_impactedItemsElements.putAll(ImpactedItemExternalLink.loadExistingImpactedItemFromDatabase(context, this,
				iQueryWithResults.getSubListLinkWithSelect("Impacted Items", listImpactsItemsExternalIds)));


		/**
		 * People linked to the Change Analysis loading
		 */
		_chaLoader.updatePeopleFromSelectables(context, iBwsCHAWithSelect);

		/**
		 * Change Actions/Orders implemented by the Change Analysis
		 */
		_chaLoader.updateImplementingChangesFromSelectables(context, iBwsCHAWithSelect);

		/**
		 * Change Requests linked to the Change Analysis
		 */
		_chaLoader.updateChangeRequestsFromSelectables(context, iBwsCHAWithSelect);

		_log.trace("fillChangeAnalysisFromChangeRequest end");

	}

	/***************************************************************
	 * MODELER NEEDED ACCESSORS
	 *****************************************************************/
	/**
	 * Contextual Change Request setter
	 *
	 * @param iChangeRequest
	 */
	public void setContextualChangeRequest(ChangeRequest iChangeRequest) {
		// Only replaces the reference. The owning, dispatch and refine id lists are not reloaded
		// or checked against the given request.
		this._contextualChangeRequest = iChangeRequest;
	}

	public void setVersionGraph(ECMVersionGraph iVersionGraph) {
		// The caller supplies a graph built elsewhere. Setting the version graph stamp to the
		// current input stamp makes checkVersionGraph treat this graph as current until the input
		// stamp changes. While _inputStamp is null the check still reports stale.
		this._versionGraph = iVersionGraph;
		this._chaLoader._chaSync._versionGraphStamp = _inputStamp;
	}

	/***************************************************************
	 * SELECTABLES
	 ******************************************************************/

	public static StringList getBasicSelectables(Context context) {

		// The keys added here must match the ones read in updateBasicsFromSelectables. A
		// selectable left out of this list makes the matching field null after a full reload or a
		// fill from a change request.
		StringList selectables = new StringList();

		final String OBJECT_PHYSICALID = "physicalid";
		selectables.add(OBJECT_PHYSICALID);

		final String OBJECT_CURRENT = "current";
		selectables.add(OBJECT_CURRENT);

		final String OBJECT_POLICY = "policy";
		selectables.add(OBJECT_POLICY);

		final String OBJECT_PROJECT = "project";
		selectables.add(OBJECT_PROJECT);

		final String OBJECT_ORGANIZATION = "organization";
		selectables.add(OBJECT_ORGANIZATION);

		final String OBJECT_DESCRIPTION = "description";
		selectables.add(OBJECT_DESCRIPTION);


		final String OBJECT_NAME = "name";
		selectables.add(OBJECT_NAME);

		final String OBJECT_REVISION = "revision";
		selectables.add(OBJECT_REVISION);

		final String OBJECT_M1ID = "id";
		selectables.add(OBJECT_M1ID);

		final String OBJECT_ENGLISHTYPE = "type";
		selectables.add(OBJECT_ENGLISHTYPE);

		final String OBJECT_TITLE = "attribute[Title]";
		selectables.add(OBJECT_TITLE);

		final String CE_STAMP = "cestamp";
		selectables.add(CE_STAMP);

		// The on-hold interface name comes from a schema property. A "TRUE" value for it sets
		// _isOnHold.
		final String INTERFACE_ONHOLD = "interface[" + PropertyUtil.getSchemaProperty(context, "interface_ChangeOnHold") + "]";
		selectables.add(INTERFACE_ONHOLD);

		// A "TRUE" value here marks the analysis as legacy in updateBasicsFromSelectables.
		final String KIND_IMPACT_ANALYSIS = "kindof[" + PLMJUnifiedChangeUtils.getType_ImpactAnalysis(context) + "]";
		selectables.add(KIND_IMPACT_ANALYSIS);

		// This presence flag decides whether the three stamp attributes below are taken at all.
		// Without the interface they are kept as null.
		final String ITF_CHANGE_UPDATE_STAMPS = "interface[Change Update Stamps]";
		selectables.add(ITF_CHANGE_UPDATE_STAMPS);

		final String INPUT_STAMP = "attribute[Change Update Stamps.Input Stamp]";
		selectables.add(INPUT_STAMP);

		final String OUTPUT_STAMP = "attribute[Change Update Stamps.Output Stamp]";
		selectables.add(OUTPUT_STAMP);

		final String RASCI_STAMP = "attribute[Change Update Stamps.RASCI Stamp]";
		selectables.add(RASCI_STAMP);

		return selectables;
	}

	/** Selectables for Impact Basis elements fill **/
	public static String getImpactBasisPathIdSelectable(Context context) {
		// Gives the ids of the path objects for impact basis entries.
		// fillChangeAnalysisFromChangeRequest reads it from the parent row.
		return "paths[" + PLMJUnifiedChangeUtils.getPath_AbstractChangeAnalysisImpactBasis(context) + "].path.id";
	}

	public static StringList getImpactBasisPathSelectables(Context context) {

		StringList selectables = new StringList();

		// Selects from each impact basis path object. "id" is the path id used to match the
		// sublist, the element[0] values describe the first element of the path, and the reason
		// attribute holds the why text.
		selectables.add("id");
		selectables.add("element[0].physicalid");
		selectables.add("element[0].logicalid");
		selectables.add("element[0].majorid");
		selectables.add("element[0].type");
		selectables.add("element[0].kind");

		selectables.add("attribute[Reason for Change]");

		return selectables;
	}

	/** Selectables for Impacted Items elements fill **/
	public static String getImpactedItemPathIdSelectable(Context context) {
		// Counterpart of getImpactBasisPathIdSelectable for the impacted item path.
		return "paths[" + PLMJUnifiedChangeUtils.getPath_AbstractChangeAnalysisImpactedItem(context) + "].path.id";
	}

	public static StringList getImpactedItemPathSelectables(Context context) {

		StringList selectables = new StringList();

		selectables.add("id");
		selectables.add("element[0].physicalid");
		selectables.add("element[0].logicalid");
		selectables.add("element[0].majorid");
		selectables.add("element[0].type");
		selectables.add("element[0].kind");

		selectables.add("attribute[Reason for Change]");
		// Impacted items differ from impact basis only by this extra status attribute, which
		// modifyStatusForImpactedItemsList writes.
		selectables.add("attribute[Impacted Item Status]");

		return selectables;
	}

	/** Selectables for People elements fill **/
	public static StringList getPeopleSelectables(Context context) {

		// The same technical assignee relationship is read twice with different target type
		// filters. Person targets are returned by name and group proxy targets by physicalid.
		String ASSIGNEE_NAME = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context) + "].to["
				+ PLMJUnifiedChangeUtils.getType_Person(context) + "].name";
		String ASSIGNEE_GROUP_PROXY_PID = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context) + "].to["
				+ PLMJUnifiedChangeUtils.getType_GroupProxy(context) + "].physicalid";

		StringList selectables = new StringList();

		final String OBJECT_OWNER = "owner";
		selectables.add(OBJECT_OWNER);

		final String ORIGINATOR = "attribute[Originator]";
		selectables.add(ORIGINATOR);

		selectables.add(ASSIGNEE_NAME);
		selectables.add(ASSIGNEE_GROUP_PROXY_PID);

		return selectables;
	}

	/** Selectables for Implementation elements fill **/
	public static StringList getChangeImplementationSelectables(Context context) {

		// The three lists come from the same relationship in the same order.
		// updateImplementingChangesFromSelectables pairs them by index.
		String IMPLEMENTING_CHANGE_PHYSICALID = "from[" + PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context)
				+ "].to.physicalid";
		String IMPLEMENTING_CHANGE_KIND_ACTION = "from[" + PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context)
				+ "].to.type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeAction(context) + "]";
		String IMPLEMENTING_CHANGE_KIND_ORDER = "from[" + PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context)
				+ "].to.type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(context) + "]";

		StringList selectables = new StringList();

		selectables.add(IMPLEMENTING_CHANGE_PHYSICALID);
		selectables.add(IMPLEMENTING_CHANGE_KIND_ACTION);
		selectables.add(IMPLEMENTING_CHANGE_KIND_ORDER);

		return selectables;
	}

	/** Selectables for Change Request elements fill **/
	public static StringList getChangeRequestSelectables(Context context) {

		// All three relationships are filtered to change request type on the "from" side. The
		// results land in _owningCrIds, _dispatchCrIds and _refineCrIds.
		String CHA_OWNING_CHANGE_REQUEST_ID = "to[" + PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context) + "].from["
				+ PLMJUnifiedChangeUtils.getType_ChangeRequest(context) + "].physicalid";
		String CHA_DISPATCHED_CHANGE_REQUEST_ID = "to["
				+ PLMJUnifiedChangeUtils.getRel_ChangeAnalysisDispatch(context) + "].from["
				+ PLMJUnifiedChangeUtils.getType_ChangeRequest(context) + "].physicalid";
		String CHA_REFINED_CHANGE_REQUEST_ID = "to["
				+ PLMJUnifiedChangeUtils.getRel_ChangeAnalysisRefine(context) + "].from["
				+ PLMJUnifiedChangeUtils.getType_ChangeRequest(context) + "].physicalid";

		StringList selectables = new StringList();

		selectables.add(CHA_OWNING_CHANGE_REQUEST_ID);
		selectables.add(CHA_DISPATCHED_CHANGE_REQUEST_ID);
		selectables.add(CHA_REFINED_CHANGE_REQUEST_ID);


		return selectables;
	}

	public enum ChangeAnalysisFacets {
		/**
		 * Names the facet groups that ChangeAnalysisFacetsLoader loads separately.
		 */
		BASIC, ATTRIBUTES, IMPACTBASIS, IMPACTEDITEMS, PEOPLE, CHANGEIMPLEMENTATION, CHANGEREQUEST
	}

	public enum Stamps {
		/**
		 * Each value names the facet whose stamp a caller wants refreshed after writing to it.
		 * updateStamps maps each value to one of the three stamp attributes.
		 */
		IMPACTBASIS,IMPACTEDITEM,PEOPLE,IMPLEMENTATION,CHANGEREQUEST,VERSIONGRAPH;
	}

	public void updateStamps(Context context,Stamps iStamp) throws Exception{

		// IMPACTBASIS and CHANGEREQUEST bump the input stamp, IMPACTEDITEM and IMPLEMENTATION the
		// output stamp, and PEOPLE the RASCI stamp. VERSIONGRAPH has no case, so it reaches
		// default and nothing is written.
		switch (iStamp) {
			case IMPACTBASIS : {
				this._chaLoader._chaSync.updateInputStamp(context, iStamp);
				break;
			}
			case IMPACTEDITEM : {
				this._chaLoader._chaSync.updateOutputStamp(context, iStamp);
				break;
			}
			case PEOPLE : {
				this._chaLoader._chaSync.updateRACIStamp(context, iStamp);
				break;
			}
			case IMPLEMENTATION : {
				this._chaLoader._chaSync.updateOutputStamp(context, iStamp);
				break;
			}
			case CHANGEREQUEST: {
				this._chaLoader._chaSync.updateInputStamp(context, iStamp);
				break;
			}
			default : {}
		}
	}

	public ChangeAnalysisFacetsLoader getLoader(){
		// Returns the live loader, so its facet stamps and mapping flag are shared with the
		// caller.
		return this._chaLoader ;
	}

	/**
	 * Inner class for Change Analysis facets loading management
	 */
	public class ChangeAnalysisFacetsLoader {

		/**
		 * Once a mapped getter sets this, it stays true for the life of the loader. Every later
		 * impactedItemLoading then also rebuilds the change action consumers.
		 */
		private boolean _mappedChangeActionWithImpactedItems = false ;

		/**
		 * Inner Inner class facets synchronization management for a Change Analysis
		 */
		protected ChangeAnalysisFacetsSynchronization _chaSync = new ChangeAnalysisFacetsSynchronization();

		/**
		 * Change Analysis basic data management
		 */
		public void basicsLoading(Context context) throws Exception {

			// Runs before almost every other operation. It first selects a few cheap values,
			// always refreshes the stamp fields from them, and runs the full basic select only
			// when current state, organization, project or CE stamp show a change.
			_log.trace("basicsLoading start");

			BusinessObject businessObject = new BusinessObject(_objectPhysicalId);

			StringList selectList = new StringList();

			final String CURRENT = "current";
			selectList.add(CURRENT);
			final String PROJECT = "project";
			selectList.add(PROJECT);
			final String ORGANIZATION = "organization";
			selectList.add(ORGANIZATION);

			final String CHANGE_STAMPS_INTERFACE = "interface[Change Update Stamps]";
			selectList.add(CHANGE_STAMPS_INTERFACE);
			final String INPUT_STAMP = "attribute[Change Update Stamps.Input Stamp]";
			selectList.add(INPUT_STAMP);
			final String OUTPUT_STAMP = "attribute[Change Update Stamps.Output Stamp]";
			selectList.add(OUTPUT_STAMP);
			final String RASCI_STAMP = "attribute[Change Update Stamps.RASCI Stamp]";
			selectList.add(RASCI_STAMP);


			// The third argument of select is false, as in the other loader selects.
			BusinessObjectWithSelect objectWithSelect = businessObject.select(context, selectList, false);

			String current_actual = objectWithSelect.getSelectData(CURRENT);
			_log.trace("current : {}", current_actual);
			String project_actual = objectWithSelect.getSelectData(PROJECT);
			_log.trace("project : {}", project_actual);
			String organization_actual = objectWithSelect.getSelectData(ORGANIZATION);
			_log.trace("organization : {}", organization_actual);

			String itfChangeStamps = objectWithSelect.getSelectData(CHANGE_STAMPS_INTERFACE);
			_log.trace("interfaceChangeUpdateStamps : {}", itfChangeStamps);
			String inputStamp = objectWithSelect.getSelectData(INPUT_STAMP);
			_log.trace("inputStamp : {}", inputStamp);
			String outputStamp = objectWithSelect.getSelectData(OUTPUT_STAMP);
			_log.trace("outputStamp : {}", outputStamp);
			String rasciStamp = objectWithSelect.getSelectData(RASCI_STAMP);
			_log.trace("rasciStamp : {}", rasciStamp);


			// Example: with cached current "IN_WORK", the same organization and project, and a CE
			// stamp that checkIfCEStampIsUpToDate accepts, the result is true and the full select
			// is skipped. A different current state or a null _ceStamp gives false.
			boolean isUpToDate = false;
			if (current_actual.equals(_objectCurrent)) {
				if (organization_actual.equals(_organization) && project_actual.equals(_project)) {
					// A null _ceStamp means basic data was never loaded, so a full load is forced.
					if (_ceStamp == null) {
						isUpToDate = false;
					} else {
						isUpToDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, businessObject, _ceStamp);
					}
				}
			}
			_log.trace("isUpToDate : {}", isUpToDate);

			// This runs before the early return. Facet checks therefore always compare against
			// stamp values just read from the database, even when the other basic data is reused.
			if (itfChangeStamps != null && itfChangeStamps.equalsIgnoreCase("TRUE")) {
				_stampInterfaceAvailability = true ;
				_inputStamp = inputStamp;
				_outputStamp = outputStamp;
				_rasciStamp = rasciStamp;
			} else {
				_stampInterfaceAvailability = false ;
				_inputStamp = null;
				_outputStamp = null;
				_rasciStamp = null;
			}

			// The early return also skips the closing trace below.
			if (isUpToDate){
				return ;
			} else {
				// The full select uses the two-argument select with getBasicSelectables. Its
				// result also sets _chaState.
				updateBasicsFromSelectables(context, businessObject.select(context, getBasicSelectables(context)));
			}
			_log.trace("basicsLoading end");

		}

		/**
		 * Update of the Change Analysis basic data from {@link BusinessObjectWithSelect}
		 *
		 * @param context
		 * @param iBusWithSelect
		 *            {@link BusinessObjectWithSelect}
		 */
		public void updateBasicsFromSelectables(Context context, BusinessObjectWithSelect iBusWithSelect)
				throws Exception {

			// Copies each basic selectable into its field and then picks the state object. It is
			// shared by basicsLoading and by fills from a change request query, so both paths set
			// _chaState the same way.
			_log.trace("updateBasicsFromSelectables start");

			final String OBJECT_PHYSICALID = "physicalid";
			String physicalId = iBusWithSelect.getSelectData(OBJECT_PHYSICALID);
			_log.trace("physicalId : {}", physicalId);
			final String OBJECT_CURRENT = "current";
			String current = iBusWithSelect.getSelectData(OBJECT_CURRENT);
			_log.trace("current : {}", current);
			final String OBJECT_POLICY = "policy";
			String policy = iBusWithSelect.getSelectData(OBJECT_POLICY);
			_log.trace("policy : {}", policy);
			final String OBJECT_PROJECT = "project";
			String project = iBusWithSelect.getSelectData(OBJECT_PROJECT);
			_log.trace("project : {}", project);
			final String OBJECT_ORGANIZATION = "organization";
			String organization = iBusWithSelect.getSelectData(OBJECT_ORGANIZATION);
			_log.trace("organization : {}", organization);
			final String OBJECT_DESCRIPTION = "description";
			String description = iBusWithSelect.getSelectData(OBJECT_DESCRIPTION);
			_log.trace("description : {}", description);
			final String OBJECT_NAME = "name";
			String name = iBusWithSelect.getSelectData(OBJECT_NAME);
			_log.trace("name : {}", name);
			final String OBJECT_REVISION = "revision";
			String revision = iBusWithSelect.getSelectData(OBJECT_REVISION);
			_log.trace("revision : {}", revision);
			final String OBJECT_M1ID = "id";
			String m1Id = iBusWithSelect.getSelectData(OBJECT_M1ID);
			_log.trace("m1Id : {}", m1Id);
			final String OBJECT_ENGLISHTYPE = "type";
			String englishType = iBusWithSelect.getSelectData(OBJECT_ENGLISHTYPE);
			_log.trace("type : {}", englishType);
			final String OBJECT_TITLE = "attribute[Title]";
			String title = iBusWithSelect.getSelectData(OBJECT_TITLE);
			_log.trace("title : {}", title);

			final String CE_STAMP = "cestamp";
			String ceStamp = iBusWithSelect.getSelectData(CE_STAMP);
			_log.trace("cestamp : {}", ceStamp);

			final String INTERFACE_ONHOLD = "interface[" + PropertyUtil.getSchemaProperty(context, "interface_ChangeOnHold") + "]";
			String itfOnHold = iBusWithSelect.getSelectData(INTERFACE_ONHOLD);
			_log.trace("itfOnHold : {}", itfOnHold);

			final String KIND_IMPACT_ANALYSIS = "kindof[" + PLMJUnifiedChangeUtils.getType_ImpactAnalysis(context) + "]";
			String objectKindIsImpactAnalysis = iBusWithSelect.getSelectData(KIND_IMPACT_ANALYSIS);
			_log.trace("kindOfImpactAnalysis : {}", objectKindIsImpactAnalysis);


			final String ITF_CHANGE_UPDATE_STAMPS = "interface[Change Update Stamps]";
			String itfChangeStamps = iBusWithSelect.getSelectData(ITF_CHANGE_UPDATE_STAMPS);
			_log.trace("interfaceChangeUpdateStamps : {}", itfChangeStamps);
			final String INPUT_STAMP = "attribute[Change Update Stamps.Input Stamp]";
			String inputStamp =	iBusWithSelect.getSelectData(INPUT_STAMP);
			_log.trace("inputStamp : {}", inputStamp);
			final String OUTPUT_STAMP = "attribute[Change Update Stamps.Output Stamp]";
			String outputStamp = iBusWithSelect.getSelectData(OUTPUT_STAMP);
			_log.trace("outputStamp : {}", outputStamp);
			final String RASCI_STAMP = "attribute[Change Update Stamps.RASCI Stamp]";
			String rasciStamp = iBusWithSelect.getSelectData(RASCI_STAMP);
			_log.trace("rasciStamp : {}", rasciStamp);


			// Every basic field is overwritten, including with null when a selectable is missing
			// from the row.
			_objectPhysicalId = physicalId;
			_objectCurrent = current;
			_objectPolicy = policy;
			_project = project;
			_organization = organization;
			_description = description;
			_objectName = name;
			_objectM1Id = m1Id;
			_revision = revision;
			_objectType = englishType;
			_title = title;
			_ceStamp = ceStamp;


			// Only the exact value "TRUE", ignoring case, means on hold. A null or other value
			// clears the flag.
			if (itfOnHold != null && itfOnHold.equalsIgnoreCase("TRUE")) {
				_isOnHold = true;
			} else {
				_isOnHold = false;
			}

			// Marks legacy on a case-insensitive "TRUE". There is no else branch, so a later
			// "FALSE" leaves an earlier true in place.
			if (objectKindIsImpactAnalysis != null && !objectKindIsImpactAnalysis.isEmpty()
					&& objectKindIsImpactAnalysis.equalsIgnoreCase("TRUE")) {
				_isLegacy = true;
			}

			// Same rule as in basicsLoading: without the interface, all three stamps become null,
			// and the facet checks then always report stale.
			if (itfChangeStamps != null && itfChangeStamps.equalsIgnoreCase("TRUE")){
				_stampInterfaceAvailability = true ;
				_inputStamp = inputStamp;
				_outputStamp = outputStamp;
				_rasciStamp = rasciStamp;
			} else {
				_stampInterfaceAvailability = false ;
				_inputStamp = null;
				_outputStamp = null;
				_rasciStamp = null;
			}

			/**
			 * Manage State CANCELLED
			 */
			if (policy.equals(PropertyUtil.getSchemaProperty(context, "policy_Cancelled"))) {
				// The cancelled policy is tested first, so a cancelled object gets
				// ChangeAnalysisCancel whatever its current state.
				_chaState = new ChangeAnalysisCancel(ChangeAnalysis.this);

			} else {
				/**
				 * Update state according to current
				 */
				ECMMaturityGraphServices.MaturityGraph lifecycleGraph = ECMMaturityGraphServices
						.getGraphFromPolicy(context, policy);

				// The names of the approval and complete states are resolved from the policy's
				// schema properties, and their positions come from the maturity graph of that
				// policy.
				String inApproval = PropertyUtil.getSchemaProperty(context,"policy", policy, "state_InApproval");
				_log.trace("inApprovalState : {}", inApproval);
				String complete = PropertyUtil.getSchemaProperty(context,"policy", policy, "state_Complete");
				_log.trace("completeState : {}", complete);

				// Managing the state index using the state mapping
				int currentStateIndex = lifecycleGraph.getStateIndexOnPolicy(context, current);
				_log.trace("currentIndex : {}", currentStateIndex);
				int inApprovalIndex = lifecycleGraph.getStateIndexOnPolicy(context, inApproval);
				_log.trace("inApprovalIndex : {}", inApprovalIndex);
				int completeIndex = lifecycleGraph.getStateIndexOnPolicy(context, complete);
				_log.trace("completeIndex : {}", completeIndex);

				// Example: inApprovalIndex 2 and completeIndex 4. A current index of 5 gives
				// Complete, 3 gives InApproval, and 1 gives InWork. The checks run from the latest
				// state down, so an index at or past complete never ends up InApproval.
				if (currentStateIndex >= completeIndex) {
					_chaState = new ChangeAnalysisComplete(ChangeAnalysis.this);
				} else if (currentStateIndex >= inApprovalIndex) {
					_chaState = new ChangeAnalysisInApproval(ChangeAnalysis.this);
				} else {
					_chaState = new ChangeAnalysisInWork(ChangeAnalysis.this);
				}

			}
			_log.trace("updateBasicsFromSelectables end");
		}

		/**
		 * Change Analysis attributes data management
		 */
		public void attributesLoading(Context context) throws Exception {

			// Basic data is refreshed first, so _ceStamp is current before the attribute check and
			// before it is copied into _attributesStamp.
			_log.trace("attributesLoading start");

			basicsLoading(context);
			// Attributes use the CE stamp rather than one of the three stamp attributes. They are
			// reloaded whenever the object's CE stamp has moved since they were last read.
			boolean isUpToDate = _chaSync.checkAttributes(context);

			_log.trace("isUpToDate : {}", isUpToDate);

			if (isUpToDate){
				return ;
			} else {
				// The whole attribute list is replaced from a fresh BusinessObject. The stamp is
				// then set to _ceStamp so the next check can skip the read.
				_attributes.clear();
				BusinessObjectAttributes boAttributes = new BusinessObject(_objectPhysicalId).getAttributes(context);
				_attributes = boAttributes.getAttributes();
				_chaSync._attributesStamp = _ceStamp;
			}

			_log.trace("attributesLoading end");

		}

		/**
		 * Change Analysis Impact Basis data management
		 */
		public void impactBasisLoading(Context context) throws Exception {

			// Reloads both kinds of impact basis entries, database paths and external links,
			// unless the recorded impact basis stamp still equals the input stamp.
			_log.trace("impactBasisLoading start");

			basicsLoading(context);
			boolean isUpToDate = _chaSync.checkImpactBasis();

			_log.trace("isUpToDate : {}", isUpToDate);

			if (isUpToDate){
				return ;
			} else {
				/**
				 * Impact Basis elements loading
				 */
				_impactBasisElements.clear();
				// Clearing first means that entries deleted in the database by other code
				// disappear from the cache.
				_impactBasisElements.putAll(ImpactBasis3DSpace.loadExistingImpactBasisFromDatabase(context,
					ChangeAnalysis.this));

				_impactBasisElements.putAll(ImpactBasisExternalLink.loadExistingImpactBasisFromDatabase(context,
					ChangeAnalysis.this));

				// With a null or empty input stamp, no facet stamp is recorded, so the next call
				// reloads again.
				if(_inputStamp!=null && !_inputStamp.isEmpty()){
					_chaSync._impactBasisStamp = _inputStamp ;
				}

			}

			_log.trace("impactBasisLoading ends");

		}

		/**
		 * Change Analysis Impacted Items data management
		 */
		public void impactedItemLoading(Context context) throws Exception {

			// Reloads impacted items when the impacted item stamp no longer matches the output
			// stamp. When the mapping flag is set, it also rebuilds which change action operations
			// touch each item.
			_log.trace("impactedItemLoading start");

			basicsLoading(context);
			boolean isUpToDate = _chaSync.checkImpactedItem();

			_log.trace("isUpToDate : {}", isUpToDate);

			// Clears and reloads both path-based and external impacted items, as
			// impactBasisLoading does for impact basis.
			if (!isUpToDate){
				/**
				 * Impacted Items elements loading
				 */
				_impactedItemsElements.clear();
				_impactedItemsElements
				.putAll(ImpactedItem3DSpace.loadExistingImpactedItemFromDatabase(context, ChangeAnalysis.this));

				_impactedItemsElements.putAll(
						ImpactedItemExternalLink.loadExistingImpactedItemFromDatabase(context, ChangeAnalysis.this));
			}

			// This block runs even when the items were up to date, because change action proposals
			// can change without any stamp on this object moving.
			if (_mappedChangeActionWithImpactedItems) {

				// Existing consumers are cleared first, so repeated calls do not add the same
				// change action operation twice.
				_impactedItemsElements.values().stream().forEach(item -> item.clearChangeActionOperationConsumer());


				StringList relSelect = new StringList();

				StringList businessSelect = new StringList();

				final String OBJECT_PHYSICALID = "physicalid";
				businessSelect.add(OBJECT_PHYSICALID);

				// One-level expansion from this analysis along the change implementation
				// relationship to change action types (derived types included). Only the target
				// physicalid is selected.
				ExpandParams expParams = ExpandParams.getParams();
				expParams.setId(_objectPhysicalId);
				expParams.setRelPattern(PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context));
				expParams.setTypePattern(PLMJUnifiedChangeUtils.getType_ChangeAction(context));

				expParams.setBusSelects(businessSelect);
				expParams.setRelSelects(relSelect);
				expParams.setGetFrom(true);
				// The expansion goes one level deep with limit 0 and pages of 1024, and duplicate
				// targets are suppressed.
				expParams.setRecurse((short) 1);
				expParams.setLimit((short) 0);
				expParams.setCheckHidden(false);
				expParams.setPreventDuplicates(true);
				expParams.setPageSize((short) 1024);
				expParams.setSubstitute(false);
				expParams.setDerivedTypes(true);

				List<String> changeActionPhysicalIds = new ArrayList<>();
				// try-with-resources closes the expansion iterator even when reading a row throws.
				try (ExpansionIterator relItr = expParams.exec(context)) {
					while (relItr != null && relItr.hasNext()) {

						String objectWithSelectList = ((RelationshipWithSelect) relItr.next()).getTarget()
								.getSelectData(OBJECT_PHYSICALID);
						_log.trace("busPid : {}", objectWithSelectList);

						// Fill internal Change Actions
						changeActionPhysicalIds.add(objectWithSelectList);

					}
				}

				// All change actions found are loaded in one call, and the proposed changes of
				// each are read below.
				List<ChangeAction> changeActions = ChangeAction.loadExistingChangeActionFromDatabase(context,
							changeActionPhysicalIds);


				// Every impacted item is matched against every proposed change. Example: change
				// action A proposes changes on resources R1 and R2, and the items are R1 and R3.
				// Item R1 gets one consumer (A with the detailed operation) and R3 gets none.
				for (ChangeAction changeAction : changeActions) {

					List<ProposedChange> proposedList = changeAction.getInternalProposed(context);

					for (ImpactedItem item : _impactedItemsElements.values()) {
						proposedList.stream()
								.filter(proposed -> proposed.impactResource(item.getResourceHandler()))
								.forEach(proposed -> item.addChangeActionOperationConsumer(changeAction,
										proposed.getOperationDetailed()));
					}

				}

			}

			// The input stamp, when present, is recorded as the impacted item facet stamp.
			if(_inputStamp!=null && !_inputStamp.isEmpty()){
				_chaSync._impactedItemStamp = _inputStamp ;
			}

			_log.trace("impactedItemLoading ends");

		}

		/**
		 * Change Analysis People data management
		 */
		public void peopleLoading(Context context) throws Exception {

			// People depend on the RASCI stamp. When it matches, owner and group assignees are
			// still re-read, while person assignees and originator are kept from the cache.
			_log.trace("peopleLoading start");

			BusinessObject businessObject = new BusinessObject(_objectPhysicalId);

			basicsLoading(context);
			boolean isUpToDate = _chaSync.checkPeople();

			_log.trace("isUpToDate : {}", isUpToDate);

			// Even in this branch, owner and group assignee physicalids are selected again and the
			// group list is rebuilt from scratch.
			if (isUpToDate) {
				StringList selectables = new StringList();

				String OBJECT_OWNER = "owner";
				selectables.add(OBJECT_OWNER);

				String ASSIGNEE_PHYSICALID = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context) + "].to["
						+ PLMJUnifiedChangeUtils.getType_GroupProxy(context) + "].physicalid";
				selectables.add(ASSIGNEE_PHYSICALID);

				String ASSIGNEE_CESTAMP = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context) + "].to["
						+PLMJUnifiedChangeUtils.getType_GroupProxy(context) + "].cestamp";

				selectables.add(ASSIGNEE_CESTAMP);

				BusinessObjectWithSelect objectWithSelect = businessObject.select(context, selectables, false);

				_people.setOwner(objectWithSelect.getSelectData(OBJECT_OWNER));

				StringList groupAssigneePhysicalid = objectWithSelect.getSelectDataList(ASSIGNEE_PHYSICALID);
				_log.trace("groupAssigneesPhysicalid : {}", groupAssigneePhysicalid);
				StringList groupAssigneeCeStamp = objectWithSelect.getSelectDataList(ASSIGNEE_CESTAMP);
				_log.trace("groupAssigneescestamp : {}", groupAssigneeCeStamp);

				// Group assignees are reset before re-adding, so a group removed in the database
				// disappears from the list.
				_people.resetAssigneeGroups();

				if (groupAssigneePhysicalid != null && !groupAssigneePhysicalid.isEmpty()) {
					for (int i = 0; i < groupAssigneePhysicalid.size(); i++) {
						String groupAssigneePid = (String) groupAssigneePhysicalid.get(i);
						String cestamp = (String) groupAssigneePhysicalid.get(i);
						_people.addAssigneeGroup(context, groupAssigneePid);
					}
				}

			} else {

				// A fresh CHAPeople drops every cached person, group, owner and originator before
				// they are refilled.
				_people = new CHAPeople();

				// Filling People information
				updatePeopleFromSelectables(context, businessObject.select(context, getPeopleSelectables(context), false));

				// With a null or empty RASCI stamp, no people stamp is recorded, so people reload
				// on every call.
				if(_rasciStamp!=null && !_rasciStamp.isEmpty()){
					_chaSync._peopleStamp = _rasciStamp ;
				}

			}

		}

		public void updatePeopleFromSelectables(Context context, BusinessObjectWithSelect iBusWithSelect)
				throws Exception {

			// Adds to _people without resetting it. Callers that reload create a new CHAPeople
			// first. The originator is set only when it is non-empty.
			String OBJECT_OWNER = "owner";
			String owner = iBusWithSelect.getSelectData(OBJECT_OWNER);
			_log.trace("owner : {}", owner);

			String ORIGINATOR = "attribute[Originator]";
			String originator = iBusWithSelect.getSelectData(ORIGINATOR);
			_log.trace("originator : {}", originator);

			String ASSIGNEE = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context) + "].to["
					+ PLMJUnifiedChangeUtils.getType_Person(context) + "].name";
			StringList assignees = iBusWithSelect.getSelectDataList(ASSIGNEE);
			_log.trace("assignees : {}", assignees);

			String ASSIGNEE_GROUP_PHYSICALID = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context) + "].to["
					+ PLMJUnifiedChangeUtils.getType_GroupProxy(context) + "].physicalid";
			StringList groupAssigneesPhysicalid = iBusWithSelect.getSelectDataList(ASSIGNEE_GROUP_PHYSICALID);
			_log.trace("groupAssigneesPhysicalid : {}", groupAssigneesPhysicalid);

			_people.setOwner(owner);

			if (originator != null && !originator.isEmpty()) {
				_people.setChangeOriginator(originator);
			}
			if (assignees != null) {
				_people.addAssignee(assignees);
			}
			// Each group proxy physicalid is added on its own through addAssigneeGroup with the
			// context.
			if (groupAssigneesPhysicalid != null) {
				for (int i = 0; i < groupAssigneesPhysicalid.size(); i++) {
					_people.addAssigneeGroup(context, (String) groupAssigneesPhysicalid.get(i));
				}
			}

		}

		/**
		 * Change Analysis Applicability data management
		 */
		public void applicabilityLoading(Context context) throws Exception {

			_log.trace("peopleLoading start");

			BusinessObject businessObject = new BusinessObject(_objectPhysicalId);

			// No stamp check: the applicability expression is rebuilt from the database on every
			// call.
			_applicabilityExpression = ConfigExpressionFactory.initApplicabilityExpression(context, businessObject);

			_log.trace("peopleLoading end");

		}

		/**
		 * Change Analysis implementing Change Actions/Orders data management
		 */
		public void implementingChangesLoading(Context context) throws Exception {

			// Implementing changes depend on the output stamp and are reloaded when the
			// implementation stamp no longer matches it.
			_log.trace("implementingChangesLoading start");

			BusinessObject businessObject = new BusinessObject(_objectPhysicalId);

			basicsLoading(context);
			boolean isUpToDate = _chaSync.checkImplementation();

			_log.trace("isUpToDate : {}", isUpToDate);

			if (isUpToDate){
				return ;
			} else {
				// Both sets are cleared because updateImplementingChangesFromSelectables only
				// adds.
				_implementingCAs.clear();
				_implementingCOs.clear();
				// Filling Change Actions/Orders information
				updateImplementingChangesFromSelectables(context,
						businessObject.select(context, getChangeImplementationSelectables(context), false));

				// With a null or empty output stamp, no facet stamp is recorded.
				if(_outputStamp!=null && !_outputStamp.isEmpty()){
					_chaSync._implementationStamp = _outputStamp ;
				}

			}

			_log.trace("implementingChangesLoading end");

		}

		public void updateImplementingChangesFromSelectables(Context context, BusinessObjectWithSelect iBusWithSelect) {

			// Only adds to the sets. The three lists must have the same length and order, because
			// entry i of each kind list describes entry i of the id list.
			String IMPLEMENTING_CHANGE_PHYSICALID = "from[" + PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context)
			+ "].to.physicalid";
			StringList implPhysicalIds = iBusWithSelect.getSelectDataList(IMPLEMENTING_CHANGE_PHYSICALID);
			_log.trace("implementingPhysicalIds : {}", implPhysicalIds);

			String IMPLEMENTING_CHANGE_KIND_ACTION = "from[" + PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context)
					+ "].to.type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeAction(context) + "]";
			StringList implKindOfChangeAction = iBusWithSelect.getSelectDataList(IMPLEMENTING_CHANGE_KIND_ACTION);
			_log.trace("implementingKindOfChangeActions : {}", implKindOfChangeAction);

			String IMPLEMENTING_CHANGE_KIND_ORDER = "from[" + PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context)
					+ "].to.type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(context) + "]";
			StringList implKindOfChangeOrder = iBusWithSelect.getSelectDataList(IMPLEMENTING_CHANGE_KIND_ORDER);
			_log.trace("implementingKindOfChangeOrders : {}", implKindOfChangeOrder);

			// Example: ids [A, B], action kinds [TRUE, FALSE], order kinds [FALSE, TRUE]. A goes
			// to _implementingCAs and B to _implementingCOs. An id with neither flag TRUE is
			// skipped. The action check comes first, so a target that is both goes only to the
			// actions set.
			if (implPhysicalIds != null && !implPhysicalIds.isEmpty()) {

				for (int i = 0; i < implPhysicalIds.size(); i++) {

					String implementingPhysicalId = (String) implPhysicalIds.get(i);
					_log.trace("implementingPhysicalId : {}", implementingPhysicalId);

					String implementingKindOfChangeAction = (String) implKindOfChangeAction.get(i);
					_log.trace("implementingKindOfChangeAction : {}", implementingKindOfChangeAction);

					String implementingKindOfChangeOrder = (String) implKindOfChangeOrder.get(i);
					_log.trace("implementingKindOfChangeOrder : {}", implementingKindOfChangeOrder);

					if (implementingKindOfChangeAction != null && implementingKindOfChangeAction.equals("TRUE")) {
						_implementingCAs.add(implementingPhysicalId);
					} else if (implementingKindOfChangeOrder != null && implementingKindOfChangeOrder.equals("TRUE")) {
						_implementingCOs.add(implementingPhysicalId);
					}
				}
			}

		}

		/**
		 * Change Analysis Change Requests data management
		 */
		public void changeRequestLoading(Context context) throws Exception {

			// Change request links depend on the input stamp. When they are stale, the three id
			// lists are cleared and reloaded.
			_log.trace("changeRequestLoading start");

			BusinessObject businessObject = new BusinessObject(_objectPhysicalId);

			basicsLoading(context);
			boolean isUpToDate = _chaSync.checkChangeRequest();

			_log.trace("isUpToDate : {}", isUpToDate);

			if (isUpToDate){
				return ;
			} else {
				// The lists are cleared here because updateChangeRequestsFromSelectables appends
				// without clearing.
				_owningCrIds.clear();
				_dispatchCrIds.clear();
				_refineCrIds.clear();
				// Filling Change Request information
				updateChangeRequestsFromSelectables(context,
						businessObject.select(context, getChangeRequestSelectables(context), false));

				// With a null or empty input stamp, no facet stamp is recorded.
				if(_inputStamp!=null && !_inputStamp.isEmpty()){
					_chaSync._changeRequestStamp = _inputStamp ;
				}
			}

		}

		public void updateChangeRequestsFromSelectables(Context context, BusinessObjectWithSelect iBusWithSelect)
				throws Exception {

			// Appends the owning, dispatched and refined change request ids to the three lists.
			// Null or empty selections leave a list unchanged. The contextual change request is
			// only logged, not changed.
			String CHA_OWNING_CHANGE_REQUEST_ID = "to[" + PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context) + "].from["
					+ PLMJUnifiedChangeUtils.getType_ChangeRequest(context) + "].physicalid";
			StringList parentChangeRequestIdsOwning = iBusWithSelect.getSelectDataList(CHA_OWNING_CHANGE_REQUEST_ID);
			_log.trace("ownerCrIds : {}", parentChangeRequestIdsOwning);

			String CHA_DISPATCHED_CHANGE_REQUEST_ID = "to["
					+ PLMJUnifiedChangeUtils.getRel_ChangeAnalysisDispatch(context) + "].from["
					+ PLMJUnifiedChangeUtils.getType_ChangeRequest(context) + "].physicalid";
			StringList childChangeRequestIdsDispatch = iBusWithSelect.getSelectDataList(CHA_DISPATCHED_CHANGE_REQUEST_ID);
			_log.trace("dispatchCrIds : {}", childChangeRequestIdsDispatch);

			String CHA_REFINED_CHANGE_REQUEST_ID = "to["
					+ PLMJUnifiedChangeUtils.getRel_ChangeAnalysisRefine(context) + "].from["
					+ PLMJUnifiedChangeUtils.getType_ChangeRequest(context) + "].physicalid";
			StringList parentChangeRequestIdsRefine = iBusWithSelect.getSelectDataList(CHA_REFINED_CHANGE_REQUEST_ID);
			_log.trace("refineCrIds : {}", parentChangeRequestIdsRefine);


			if (parentChangeRequestIdsOwning != null && !parentChangeRequestIdsOwning.isEmpty()) {
				_owningCrIds.addAll(parentChangeRequestIdsOwning);
			}

			if (childChangeRequestIdsDispatch != null && !childChangeRequestIdsDispatch.isEmpty()) {
				_dispatchCrIds.addAll(childChangeRequestIdsDispatch);
			}

			if (parentChangeRequestIdsRefine != null && !parentChangeRequestIdsRefine.isEmpty()) {
				_refineCrIds.addAll(parentChangeRequestIdsRefine);
			}

			if (_contextualChangeRequest != null) {
				_log.trace("contextualCrId : {}", _contextualChangeRequest.getPhysicalId());
			}

		}

		/**
		 * Version Graph from Versioning Services
		 */
		public void versionGraphLoading(Context context) throws Exception {

			// Rebuilds the version graph from the versioning services when the stamp or the graph
			// is missing.
			_log.trace("versionGraphLoading start");

			basicsLoading(context);
			boolean isUpToDate = _chaSync.checkVersionGraph();

			_log.trace("isUpToDate : {}", isUpToDate);

			if (isUpToDate){
				return ;
			} else {
				// The field is cleared before the rebuild, so if getGraph throws, the next check
				// reports stale.
				_versionGraph = null ;
				IVersioningServices version = VersioningFactory.getVersioningServices();
				ECMVersionGraph versionGraph = new ECMVersionGraph();
				// The full version graph of this object is indexed into a fresh ECMVersionGraph.
				versionGraph.indexVersion(version.getGraph(context, _objectPhysicalId));

				_versionGraph = versionGraph ;

				if(_inputStamp!=null && !_inputStamp.isEmpty()){
					_chaSync._versionGraphStamp = _inputStamp ;
				}
			}

		}

		/**
		 * Holds one recorded stamp per facet. A facet counts as current when its recorded stamp
		 * equals the matching stamp attribute, and the update methods keep these in step after
		 * local writes.
		 */
		public class ChangeAnalysisFacetsSynchronization {

			/**
			 * Matrix Stamps allowing the Change Analysis facets synchronization
			 */
			protected String _attributesStamp = null;
			/**
			 * Each stamp is null until its facet loads with a non-empty stamp attribute. A null
			 * value always makes the matching check return false.
			 */
			protected String _impactBasisStamp = null;
			protected String _impactedItemStamp = null;
			protected String _peopleStamp = null;
			protected String _implementationStamp = null;
			protected String _changeRequestStamp = null;
			protected String _versionGraphStamp = null;

			/**
			 * Writes a new input stamp and keeps the input-side facets that were already current
			 * marked as current. Input-side facets that were stale stay stale, so they still
			 * reload.
			 */
			public void updateInputStamp(Context context,Stamps iStamp) throws Exception {

				_log.trace("updateInputStamp on Change Analysis start");

				// The first write adds the interface through MQL and resets the cached stamps to
				// empty strings. No facet stamp is recorded while a stamp is empty, so only the
				// requested facet receives the new value below.
				if (_stampInterfaceAvailability == false) {

					/**
					 * Add interface [Change Update Stamps]
					 */
					MqlUtil.mqlCommand(context, "mod bus $1 add interface $2", true,
							new String[] { _objectPhysicalId, "Change Update Stamps" });

					_stampInterfaceAvailability = true ;
					_inputStamp = "" ;
					_outputStamp = "" ;
					_rasciStamp = "" ;

				}

				// The calendar is read in UTC for the current instant and then cleared and set to
				// a fixed day, which gives midnight UTC of that day as the reference.
				Calendar rightNow = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
				long currentTimeInMillis = rightNow.getTimeInMillis();
				rightNow.clear();
				rightNow.set(2021, Calendar.JANUARY, 1);

				// The stamp is the number of milliseconds since that reference, written as a
				// decimal string. Example: 5000 ms after the reference, the stamp is "5000".
				String msSinceIn2021String = Long.valueOf(currentTimeInMillis - rightNow.getTimeInMillis()).toString();

				_log.trace("msSince2021String : {}",msSinceIn2021String);

				// Example: input stamp "100", impact basis stamp "100", change request stamp "50",
				// and a call with CHANGEREQUEST at "200". Impact basis matched, so it becomes
				// "200". Change request was requested, so it becomes "200". Version graph, if
				// null, stays null.
				if((_impactBasisStamp!=null && _impactBasisStamp.equals(_inputStamp)) || iStamp.equals(Stamps.IMPACTBASIS)) {
					_impactBasisStamp = msSinceIn2021String ;
				}

				if((_changeRequestStamp!=null && _changeRequestStamp.equals(_inputStamp)) || iStamp.equals(Stamps.CHANGEREQUEST)) {
					_changeRequestStamp = msSinceIn2021String ;
				}

				if((_versionGraphStamp!=null && _versionGraphStamp.equals(_inputStamp)) || iStamp.equals(Stamps.VERSIONGRAPH)) {
					_versionGraphStamp = msSinceIn2021String ;
				}

				// The attribute is written through a parameterized MQL "mod bus" command on the
				// physical id.
				MqlUtil.mqlCommand(context, "mod bus $1 $2 $3", true,
						new String[] { _objectPhysicalId, "Change Update Stamps.Input Stamp", msSinceIn2021String });

				// The cached input stamp is moved only after the database write, so a failed
				// command leaves the facet comparisons as they were.
				_inputStamp = msSinceIn2021String ;

				// Taking the CE stamp from the context after the write keeps basicsLoading from
				// seeing this object's own change as an outside one.
				_ceStamp = context.getCEStamp() ;

			}

			/**
			 * Output-side counterpart of updateInputStamp. The impacted item and implementation
			 * stamps follow the new output stamp only when they matched the old one or were the
			 * one requested.
			 */
			public void updateOutputStamp(Context context,Stamps iStamp) throws Exception {

				_log.trace("updateOutputStamp on Change Request start");

				if (_stampInterfaceAvailability == false) {

					/**
					 * Add interface [Change Update Stamps]
					 */
					MqlUtil.mqlCommand(context, "mod bus $1 add interface $2", true,
							new String[] { _objectPhysicalId, "Change Update Stamps" });

					_stampInterfaceAvailability = true ;
					_inputStamp = "" ;
					_outputStamp = "" ;
					_rasciStamp = "" ;


				}

				Calendar rightNow = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
				long currentTimeInMillis = rightNow.getTimeInMillis();
				rightNow.clear();
				rightNow.set(2021, Calendar.JANUARY, 1);

				String msSinceIn2021String = Long.valueOf(currentTimeInMillis - rightNow.getTimeInMillis()).toString();

				_log.trace("msSince2021String : {}",msSinceIn2021String);

				// A null or stale impacted item stamp is updated only when IMPACTEDITEM is the
				// stamp requested.
				if((_impactedItemStamp!=null && _impactedItemStamp.equals(_outputStamp)) || iStamp.equals(Stamps.IMPACTEDITEM)) {
					_impactedItemStamp = msSinceIn2021String ;
				}

				if((_implementationStamp!=null && _implementationStamp.equals(_outputStamp)) || iStamp.equals(Stamps.IMPLEMENTATION)) {
					_implementationStamp = msSinceIn2021String ;
				}

				MqlUtil.mqlCommand(context, "mod bus $1 $2 $3", true, new String[] { _objectPhysicalId,
						"Change Update Stamps.Output Stamp", msSinceIn2021String});

				_outputStamp = msSinceIn2021String ;

				_ceStamp = context.getCEStamp() ;

			}


			/**
			 * RASCI-side counterpart. Only the people stamp depends on it.
			 */
			public void updateRACIStamp(Context context,Stamps iStamp) throws Exception {

				_log.trace("updateRACIStamp on Change Request start");

				if (_stampInterfaceAvailability == false) {

					/**
					 * Add interface [Change Update Stamps]
					 */
					MqlUtil.mqlCommand(context, "mod bus $1 add interface $2", true,
							new String[] { _objectPhysicalId, "Change Update Stamps" });

					_stampInterfaceAvailability = true ;
					_inputStamp = "" ;
					_outputStamp = "" ;
					_rasciStamp = "" ;


				}

				Calendar rightNow = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
				long currentTimeInMillis = rightNow.getTimeInMillis();
				rightNow.clear();
				rightNow.set(2021, Calendar.JANUARY, 1);

				String msSinceIn2021String = Long.valueOf(currentTimeInMillis - rightNow.getTimeInMillis()).toString();

				_log.trace("msSince2021String : {}",msSinceIn2021String);

				// Example: RASCI stamp "300", people stamp "300", and the new value "400" makes
				// people "400", so the next peopleLoading takes the up-to-date branch.
				if((_peopleStamp!=null && _peopleStamp.equals(_rasciStamp)) || iStamp.equals(Stamps.PEOPLE)) {
					_peopleStamp = msSinceIn2021String ;
				}

				MqlUtil.mqlCommand(context, "mod bus $1 $2 $3", true, new String[] { _objectPhysicalId,
						"Change Update Stamps.RASCI Stamp", msSinceIn2021String});

				_rasciStamp = msSinceIn2021String ;

				_ceStamp = context.getCEStamp() ;


				ChangeAnalysis._log.trace("setRASCIStamp on Change Request end");

			}

			/**
			 * Attributes use the object's CE stamp instead of one of the three stamp attributes.
			 * It returns false until attributes have been loaded once.
			 */
			public boolean checkAttributes(Context context) throws Exception {
				boolean ret = false ;
				if(_attributesStamp!=null){
					ret =  PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, new BusinessObject(_objectPhysicalId), _attributesStamp);
				}
				return ret ;
			}

			public boolean checkImpactBasis() {

				boolean ret = false;

				// Current only when both stamps are non-null and equal. A missing stamp interface
				// (null input stamp) always means reload.
				if(_impactBasisStamp!=null && _inputStamp!=null && _impactBasisStamp.equals(_inputStamp)){
					ret = true ;
				}

				return ret ;
			}

			public boolean checkImpactedItem() {

				boolean ret = false ;

				// Impacted items are checked against the output stamp.
				if(_impactedItemStamp!=null && _outputStamp!=null && _impactedItemStamp.equals(_outputStamp)){
					ret =  true ;
				}

				return ret ;
			}

			public boolean checkPeople() {
				boolean ret = false ;

				// People are checked against the RASCI stamp.
				if(_peopleStamp!=null && _rasciStamp!=null && _peopleStamp.equals(_rasciStamp)){
					ret = true ;
				}

				return ret ;
			}

			public boolean checkImplementation() {
				boolean ret = false ;

				if(_implementationStamp!=null && _outputStamp!=null && _implementationStamp.equals(_outputStamp)){
					ret = true ;
				}

				return ret ;
			}

			public boolean checkChangeRequest() {
				boolean ret = false ;

				if(_changeRequestStamp!=null && _inputStamp!=null && _changeRequestStamp.equals(_inputStamp)){
					ret = true ;
				}

				return ret ;
			}

			public boolean checkVersionGraph() {
				boolean ret = false ;

				// Besides the stamp match, a graph must be present, so clearing _versionGraph
				// forces a rebuild.
				if(_versionGraph!=null && _versionGraphStamp!=null && _inputStamp!=null && _versionGraphStamp.equals(_inputStamp)){
					ret = true ;
				}
				return ret ;
			}
		}

	}

	/****************************************
	 * Change Analysis basics from FACETSLOADER
	 ****************************************/
	public void loadChangeAnalysisBasics(Context context) throws Exception {
		// Lets callers outside the loader refresh basic data and _chaState on their own.
		_chaLoader.basicsLoading(context);
	}

	public String getPhysicalId() {
		_log.trace("getPhysicalId : {}", _objectPhysicalId);
		return _objectPhysicalId;
	}
	public String getM1Id() {
		_log.trace("getM1Id : {}", _objectM1Id);
		return _objectM1Id;
	}
	@Override
	public BusinessObject getBusinessObject() {
		_log.trace("getBusinessObject");
		// Returns a new BusinessObject built from the held one rather than the field itself.
		return new BusinessObject(_object);
	}

	public String getType() {

		_log.trace("getType : {}", _objectType);

		return _objectType;
	}

	public String getName() {

		_log.trace("getName : {}", _objectName);

		return _objectName;
	}

	public String getOrganization() {

		_log.trace("getOrganization : {}",_organization);

		return _organization;
	}

	public String getProject() {
		_log.trace("getProject : {}",_project);

		return _project;
	}

	public String getCurrent() {

		_log.trace("getCurrent : {}",_objectCurrent);

		return _objectCurrent;
	}

	public String getPolicy() {
		_log.trace("getPolicy : {}",_objectPolicy);

		return _objectPolicy;
	}

	public String getDescription() {

		_log.trace("getDescription : {}",_description);

		return _description;
	}

	public String getRevision() {
		_log.trace("getRevision : {}",_revision);

		return _revision;
	}

	public String getCeStamp() {
		_log.trace("getceStamp : {}",_ceStamp);

		return _ceStamp;

	}

	public String getTitle() {

		_log.trace("getTitle : {}",_title);

		return _title;
	}

	public boolean isLegacy() {
		_log.trace("isLegacy : {}",_isLegacy);
		return _isLegacy;
	}


	/******************************************
	 * Change Analysis state and lifecycle management
	 *******************************************/

	/**
	 * Check if Change Analysis is in approval
	 */
	public boolean isInApproval(Context context) throws Exception {

		// Basic data is refreshed first so the state object reflects the current database state.
		_chaLoader.basicsLoading(context);

		return _chaState.isState(ChangeAnalysisState.ExistingState.IN_APPROVAL);
	}

	/**
	 * Check if Change Analysis is complete
	 */
	public boolean isComplete(Context context) throws Exception {

		_chaLoader.basicsLoading(context);

		return( _chaState.isState(ChangeAnalysisState.ExistingState.COMPLETE));
	}

	/**
	 * Check if the Change Analysis is cancelled
	 *
	 * @return true if the Change Analysis is cancelled
	 */
	public boolean isCancelled() {

		// Uses whatever _chaState was last loaded, with no database call. It needs a prior load,
		// unlike the context overload below.
		return(_chaState.isState(ChangeAnalysisState.ExistingState.CANCELLED));


	}

	/**
	 * Check if the Change Analysis is cancelled
	 *
	 * @param context
	 * @return true if the Change Analysis is cancelled
	 */
	public boolean isCancelled(Context context) throws Exception {

		_chaLoader.basicsLoading(context);

		return (_chaState.isState(ChangeAnalysisState.ExistingState.CANCELLED));
	}


	/**
	 * Cancel Change Analysis without acknowledging dispatching and implementations
	 *
	 * @throws Exception
	 */
	 public void cancel(Context context,String iComment) throws Exception {

		 // Unlike setOnHold and resume, cancel defaults the acknowledgement to false.
		 cancel(context, iComment, false);

	 }


	 /**
		 * Cancel Change Analysis with the given acknowledgement of dispatching and implementations
		 *
		 * @throws Exception
		 */
		 public void cancel(Context context,String iComment,boolean iAck) throws Exception {

			_log.trace("cancel CHA, start {}, {}, {}", _objectPhysicalId, iComment, iAck);

			_chaLoader.basicsLoading(context);
			// The state object decides whether cancelling is allowed and carries it out, so the
			// rules differ between in-work, in-approval, complete and cancelled.
			_chaState.cancel(context, iComment, iAck);

			_log.trace("cancel end");
		 }

	 /**
		 * Last Cancel Comment used for Change Analysis cancellation
		 *
		 * @throws Exception
		 */
		public String getCancelComment(Context context) throws Exception {

			_log.trace("getCancelComment start");

			// Reads the last cancel entry from the object's history. It does not load basic data
			// first.
			return PLMJUnifiedChangeUtils.getLastCancelHistory(context, _objectPhysicalId);
		}

		/**
		 * Check if Change Analysis is onHold
		 *
		 * @throws Exception
		 */
		public boolean isOnHold(Context context) throws Exception {

			_chaLoader.basicsLoading(context);

			// The on-hold flag comes from the interface value read by the preceding basic load.
			return _isOnHold ;
		}

		/**
		 * SetOnHold acknowledging dispatching and implementations
		 *
		 * @throws Exception
		 */
		public void setOnHold(Context context, String iComment) throws Exception {

			// Defaults the acknowledgement to true.
			setOnHold(context, iComment, true);
		}


		/**
		 * SetOnHold with the given acknowledgement of dispatching and implementations
		 *
		 * @throws Exception
		 */
		public void setOnHold(Context context, String iComment,boolean iAck) throws Exception {

			_log.trace("setOnHold start {}, {}",iComment);

			_chaLoader.basicsLoading(context);
			_chaState.setOnHold(context, iComment, iAck);

			_log.trace("setOnHold end");

		}

		/**
		 * Resume acknowledging dispatching and implementations
		 *
		 * @param context
		 * @param iComment
		 * @throws Exception
		 */
		public void resume(Context context, String iComment) throws Exception {

			// Defaults the acknowledgement to true, the same as setOnHold.
			resume(context, iComment, true);
		}

		/**
		 * Resume with the given acknowledgement of dispatching and implementations
		 *
		 * @param context
		 * @param iComment
		 * @param iAck
		 * @throws Exception
		 */
		public void resume(Context context, String iComment,boolean iAck) throws Exception {

			_log.trace("resume start {}, {}",iComment,iAck);

			_chaLoader.basicsLoading(context);
			_chaState.resume(context, iComment,iAck);

			_log.trace("resume end");
		}

		/**
		 * Last hold or resume comment used for the Change Analysis
		 *
		 * @throws Exception
		 */
		public String getOnHoldResumeComment(Context context) throws Exception {

			_log.trace("getOnHoldResumeComment start");

			_chaLoader.basicsLoading(context);

			// Which history entry is returned depends on the current on-hold flag, so the comment
			// always matches the latest hold or resume action.
			if (_isOnHold) {
				// the Object is on state On Hold
				return PLMJUnifiedChangeUtils.getLastOnHoldHistory(context, _objectPhysicalId);
			} else {
				// the Object is on state On resume
				return PLMJUnifiedChangeUtils.getLastResumeHistory(context, _objectPhysicalId);
			}
		}

	/****************************************
	 * GENERIC MANAGEMENT OF INTERNAL RESOURCE POINTERS
	 ****************************************/

	@Override
	public ECMReport addResourcePointer(Context pContext, IXChangeAnalysisResourcePointerBuilder pPointerToAdd)
			throws Exception {

		// Wraps the single builder in a list and uses the batched path below.
		return addResourcePointer(pContext, Arrays.asList(pPointerToAdd));
	}

	@Override
	public ECMReport addResourcePointer(Context pContext, Collection<IXChangeAnalysisResourcePointerBuilder> iPointersToAdd)
			throws Exception {

		_log.trace("addResourcePointer start {}", iPointersToAdd);

		// Builders are grouped by pointer type. Each group gets one processor, and types other
		// than impact basis and impacted item are ignored.
		Map<ChangeAnalysisPointerType, List<IXChangeAnalysisResourcePointerBuilder>> allPointer = iPointersToAdd
				.stream().collect(Collectors.groupingBy(IXChangeAnalysisResourcePointerBuilder::getPointerType));
		List<ChangeAnalysisPointerAddProcessor> addProcessorList = new ArrayList<>();

		for (Map.Entry<ChangeAnalysisPointerType, List<IXChangeAnalysisResourcePointerBuilder>> pack : allPointer
				.entrySet()) {
			ChangeAnalysisPointerType type = pack.getKey();
			List<IXChangeAnalysisResourcePointerBuilder> pointers = pack.getValue();
			switch (type) {
			case IMPACT_BASIS:
				_log.trace("****IMPACT_BASIS case");
				// Each builder in the group is cast to ImpactBasisBuilder, so a builder that
				// reports IMPACT_BASIS must be that class.
				ImpactBasisAddProcessor impactBasisAddProcessor = new ImpactBasisAddProcessor(this,
						pointers.stream().map(p -> (ImpactBasisBuilder) p).collect(Collectors.toList()));
				addProcessorList.add(impactBasisAddProcessor);
				break;
			case IMPACTED_ITEM:
				ImpactedItemAddProcessor impactedItemAddProcessor = new ImpactedItemAddProcessor(this,
						pointers.stream().map(p -> (ImpactedItemBuilder) p).collect(Collectors.toList()));
				addProcessorList.add(impactedItemAddProcessor);
				break;
			default:
				break;
			}
		}

		_log.trace("*****addProcessorList size{}", addProcessorList.size());

		// The query parameters of all processors are merged so the database is queried once for
		// every processor.
		QueriesSelectParams globalParam = new QueriesSelectParams();
		for (ChangeAnalysisPointerAddProcessor processor : addProcessorList) {
			globalParam.addAll(processor.getQueryParams(pContext));
		}

		// With an empty input, no processor exists, and the merged parameters are still built
		// before an empty report is returned.
		QueriesWithResults globalResult = globalParam.build(pContext);

		ECMReport retReport = new ECMReport();

		// Each processor reads the shared results and adds its own report to the combined one. A
		// processor that throws stops the ones after it.
		for (ChangeAnalysisPointerAddProcessor processor : addProcessorList) {
			processor.setQueryResults(globalResult);
			ECMReport processorReport = processor.process(pContext);
			retReport.addReport(processorReport);
		}
		_log.trace("addResourcePointer end {}", iPointersToAdd);
		return retReport;

	}

	@Override
	public ECMReport moveResourcePointer(Context context, IXChangeAnalysis iFrom, IXChangeAnalysisResourcePointerKey iPointerToMove)
			throws Exception {

		return moveResourcePointer(context, iFrom, Arrays.asList(iPointerToMove));

	}

	@Override
	public ECMReport moveResourcePointer(Context context, IXChangeAnalysis iFrom,
			Collection<IXChangeAnalysisResourcePointerKey> iPointersToMove) throws Exception {

		_log.trace("moveResourcePointer start {}", iPointersToMove);

		// The keys are grouped by pointer type as in addResourcePointer.
		Map<ChangeAnalysisPointerType, List<IXChangeAnalysisResourcePointerKey>> pointersToDeleteFromChangeAction = iPointersToMove
				.stream()
				.collect(Collectors.groupingBy(IXChangeAnalysisResourcePointerKey::getPointerType));

		// The affected facet caches are refreshed first, so the keys below resolve to current
		// cached elements.
		for (ChangeAnalysisPointerType type : pointersToDeleteFromChangeAction.keySet()) {
			switch (type) {
			case IMPACT_BASIS:
				_chaLoader.impactBasisLoading(context);
				break;
			case IMPACTED_ITEM:
				_chaLoader.impactedItemLoading(context);
				break;
			default:
				break;
			}
		}

		// The source must be this concrete class, or the cast throws ClassCastException.
		ChangeAnalysis csAnalysis = (ChangeAnalysis)iFrom ;

		List<ChangeAnalysisPointerMoveProcessor> moveProcessorList = new ArrayList<>();
		for (Map.Entry<ChangeAnalysisPointerType, List<IXChangeAnalysisResourcePointerKey>> packageValue : pointersToDeleteFromChangeAction
				.entrySet()) {
			ChangeAnalysisPointerType type = packageValue.getKey();
			List<IXChangeAnalysisResourcePointerKey> pointers = packageValue.getValue();
			switch (type) {
			case IMPACT_BASIS:
				// Keys are looked up in this object's own caches. A key with no cached entry maps
				// to null in the list given to the processor.
				ImpactBasisMoveProcessor impactBasisMoveProcessor = new ImpactBasisMoveProcessor(this, csAnalysis,
						pointers.stream().map(pointer -> (XImpactBasisKey) pointer)
								.map(key -> _impactBasisElements.get(key)).collect(Collectors.toList()));
				moveProcessorList.add(impactBasisMoveProcessor);
				break;
			case IMPACTED_ITEM:
				ImpactedItemMoveProcessor impactedItemMoveProcessor = new ImpactedItemMoveProcessor(this, csAnalysis,
						pointers.stream().map(pointer -> (XImpactedItemKey) pointer)
								.map(key -> _impactedItemsElements.get(key)).collect(Collectors.toList()));
				moveProcessorList.add(impactedItemMoveProcessor);
				break;
			default:
				break;
			}
		}

		// As with add, all processors share one batched query before they process in turn.
		QueriesSelectParams globalParams = new QueriesSelectParams();
		for (ChangeAnalysisPointerMoveProcessor processor : moveProcessorList) {
			globalParams.addAll(processor.getQueryParams(context));
		}
		QueriesWithResults globalResults = globalParams.build(context);

		ECMReport retReport = new ECMReport();

		for (ChangeAnalysisPointerMoveProcessor processor : moveProcessorList) {
			processor.setQueryResults(globalResults);
			ECMReport processorReport = processor.process(context);
			retReport.addReport(processorReport);
		}

		_log.trace("moveResourcePointer end {}", iPointersToMove);

		return retReport;
	}

	@Override
	public ECMReport removeResourcePointer(Context pContext, IXChangeAnalysisResourcePointerKey pPointerToRemove)
			throws Exception {

		return removeResourcePointer(pContext, Arrays.asList(pPointerToRemove));
	}

	@Override
	public ECMReport removeResourcePointer(Context pContext,
			Collection<IXChangeAnalysisResourcePointerKey> iPointersToRemove) throws Exception {

		_log.trace("removeResourcePointer start {}", iPointersToRemove);

		Map<ChangeAnalysisPointerType, List<IXChangeAnalysisResourcePointerKey>> pointersToDeleteFromChangeAction = iPointersToRemove
				.stream().collect(Collectors.groupingBy(IXChangeAnalysisResourcePointerKey::getPointerType));

		// Refreshes only the caches that the requested pointer types need before resolving keys.
		for (ChangeAnalysisPointerType type : pointersToDeleteFromChangeAction.keySet()) {
			switch (type) {
			case IMPACT_BASIS:
				_chaLoader.impactBasisLoading(pContext);
				break;
			case IMPACTED_ITEM:
				_chaLoader.impactedItemLoading(pContext);
				break;
			default:
				break;
			}
		}

		List<ChangeAnalysisPointerRemoveProcessor> changeActionRemoveProcessors = new ArrayList<>();
		for (Map.Entry<ChangeAnalysisPointerType, List<IXChangeAnalysisResourcePointerKey>> packageValue : pointersToDeleteFromChangeAction
				.entrySet()) {
			ChangeAnalysisPointerType type = packageValue.getKey();
			List<IXChangeAnalysisResourcePointerKey> pointers = packageValue.getValue();
			switch (type) {
			case IMPACT_BASIS:
				// Keys with no cached entry map to null in the processor's list.
				ImpactBasisRemoveProcessor impactBasisMoveProcessor = new ImpactBasisRemoveProcessor(this,
						pointers.stream().map(pointer -> (XImpactBasisKey) pointer)
								.map(key -> _impactBasisElements.get(key)).collect(Collectors.toList()));
				changeActionRemoveProcessors.add(impactBasisMoveProcessor);
				break;
			case IMPACTED_ITEM:
				ImpactedItemRemoveProcessor impactedItemMoveProcessor = new ImpactedItemRemoveProcessor(this,
						pointers.stream().map(pointer -> (XImpactedItemKey) pointer)
								.map(key -> _impactedItemsElements.get(key)).collect(Collectors.toList()));
				changeActionRemoveProcessors.add(impactedItemMoveProcessor);
				break;
			default:
				break;
			}
		}

		QueriesSelectParams globalParams = new QueriesSelectParams();
		for (ChangeAnalysisPointerRemoveProcessor processor : changeActionRemoveProcessors) {
			globalParams.addAll(processor.getQueryParams(pContext));
		}
		// One batched query for all remove processors, then each processes with the shared
		// results.
		QueriesWithResults globalResults = globalParams.build(pContext);

		ECMReport retReport = new ECMReport();
		for (ChangeAnalysisPointerRemoveProcessor processor : changeActionRemoveProcessors) {
			processor.setQueryResults(globalResults);
			ECMReport processorReport = processor.process(pContext);
			retReport.addReport(processorReport);
		}

		_log.trace("removeResourcePointer end {}", iPointersToRemove);


		return retReport;
	}

	/****************************************
	 * IMPACTBASIS FROM FACETSLOADER
	 ****************************************/

	/**
	 * Retrieve the {@link ImpactBasis} referenced by the Change Analysis for the given key
	 *
	 * @param context
	 *            the eMatrix Context object
	 * @param iKey
	 *            key of the Impact Basis
	 * @return the Impact Basis, or null if it is not referenced
	 * @throws Exception
	 */
	@Override
	public ImpactBasis getImpactBasis(Context context, XImpactBasisKey iKey) throws Exception{

		// Refreshes the impact basis cache, then looks the key up. The result is null when the key
		// is not present.
		_chaLoader.impactBasisLoading(context);

		return _impactBasisElements.get(iKey);

	}

	/**
	 * Retrieve {@link IImpactBasis} referenced by the Change Analysis
	 *
	 * @param context
	 *            the eMatrix Context object
	 * @return a List containing all IImpactBasis objects related to this Change
	 *         Analysis
	 * @throws Exception
	 */
	public List<IXImpactBasis> getImpactBasisList(Context context) throws Exception {

		// Widens the element type through a new list. The caller can change the list without
		// touching the cache.
		return new ArrayList<>(getInternalImpactBasis(context));
	}

	/**
	 * Retrieve internal Impact Basis referenced by the Change Analysis
	 *
	 * @param context
	 *            the eMatrix Context object
	 * @return a List containing all IImpactBasis objects related to this Change
	 *         Analysis
	 * @throws Exception
	 */
	public List<ImpactBasis> getInternalImpactBasis(Context context) throws Exception {

		_log.trace("getImpactBasis start");

		_chaLoader.impactBasisLoading(context);

		// Returns a snapshot of the cached values after a refresh.
		return new ArrayList<>(_impactBasisElements.values());
	}


	/**
	 * Check if the Change Analysis allows the privilege of adding/removing Impact
	 * Basis
	 *
	 * @param context
	 *            the eMatrix Context object
	 * @throws Exception
	 */
	public void checkImpactBasisManagementPrivileges(Context context) throws Exception {


		_chaLoader.basicsLoading(context);

		// The check is made by the current state object, so the answer depends on lifecycle and
		// cancellation.
		_chaState.checkImpactBasisManagementPrivileges(context);
	}

	/**
	 * Add Impact Basis objects
	 *
	 *
	 * @param pContext
	 *            the eMatrix Context object
	 * @param pPointersToAdd
	 *            the builders of the Impact Basis to be added
	 * @throws Exception
	 */

	public ECMReport addImpactBasisPointerInternal(Context pContext, Collection<ImpactBasisBuilder> pPointersToAdd)
		throws Exception {
	// Unlike addResourcePointer, no shared query results are set before process is called.
	ImpactBasisAddProcessor processor = new ImpactBasisAddProcessor(this, pPointersToAdd);
	return processor.process(pContext);
	}

	/**
	 * Remove Impact Basis
	 *
	 * @param pContext
	 *            the eMatrix Context object
	 * @param pIsToBeImpactBasis
	 *            impact basis to remove
	 * @throws Exception
	 */

	public ECMReport removeImpactBasisPointerInternal(Context pContext, Collection<ImpactBasis> pIsToBeImpactBasis)
			throws Exception {
		// Removes through a single processor, with no batched query step.
		ImpactBasisRemoveProcessor processor = new ImpactBasisRemoveProcessor(this, pIsToBeImpactBasis);
		return processor.process(pContext);
	}

	/**
	 * Modify Impact Basis why
	 *
	 * @param context
	 *            the eMatrix Context object
	 * @param iWhyModification
	 *            the Map key-indexed of why to change
	 */

	public void modifyWhyForImpactBasis(Context context, Map<IXImpactBasisKey, String> iWhyModification) throws Exception {
		_log.trace("modifyWhyForImpactBasis start {}", iWhyModification);

		_chaLoader.basicsLoading(context);

		// The state object applies the why changes, so lifecycle rules apply.
		_chaState.modifyInternalWhyForImpactBasis(context, iWhyModification);

		_log.trace("modifyInternalWhyForImpactBasis end");
	}

	public boolean addImpactBasisCache(ImpactBasis pCHABasisToAdd) {

		// The element is its own key. The result is true only when no equal key was present, and
		// an existing entry is replaced.
		return _impactBasisElements.put(pCHABasisToAdd, pCHABasisToAdd) == null;

	}

	public boolean removeImpactBasisCache(ImpactBasis pCHABasisToremove) {

		// True only when an equal key was present and removed.
		return _impactBasisElements.remove(pCHABasisToremove) != null;


	}

	public boolean containsImpactBasis(ImpactBasis pCHABasisToContain) {

		return _impactBasisElements.containsKey(pCHABasisToContain);
	}


	public boolean containsImpactBasis(IResourceHandler pResourceToContain) {

		// Builds a lookup key from the resource URI. It finds an entry only if that key type
		// compares equal to the stored elements.
		boolean reference = _impactBasisElements.containsKey(new XSimpleImpactBasisKey(pResourceToContain.getURI()));
		_log.trace("Change Analysis {}, contains Impact Basis {} : {}", _objectPhysicalId,
				pResourceToContain.getURI(), reference);
		return reference;
	}

	/****************************************
	 * IMPACTEDITEM FROM FACETSLOADER
	 ****************************************/

	/**
	 * Retrieve the {@link ImpactedItem} referenced by the Change Analysis for the given key
	 *
	 * @param context
	 *            the eMatrix Context object
	 * @param iKey
	 *            key of the Impacted Item
	 * @return the Impacted Item, or null if it is not referenced
	 * @throws Exception
	 */
	@Override
	public ImpactedItem getImpactedItem(Context context, XImpactedItemKey iKey) throws Exception{

		// Refreshes impacted items (and mappings, if enabled), then looks the key up. The result
		// is null when it is absent.
		_chaLoader.impactedItemLoading(context);

		return _impactedItemsElements.get(iKey);

	}

	/**
	 * Retrieve the {@link ImpactedItem} referenced by the Change Analysis for the given key
	 *
	 * @param context
	 *            the eMatrix Context object
	 * @param iKey
	 *            key of the Impacted Item
	 * @return the Impacted Item referencing its Change Action Operations, or null
	 *         if it is not referenced
	 * @throws Exception
	 */
	public ImpactedItem getImpactedItemWithMappedChangeAction(Context context, XImpactedItemKey iKey) throws Exception {

		// Turning the flag on here also makes every later impacted item load on this instance
		// rebuild the mappings.
		_chaLoader._mappedChangeActionWithImpactedItems = true ;
		_chaLoader.impactedItemLoading(context);

		return _impactedItemsElements.get(iKey);

	}


	/**
	 * Retrieve {@link IImpactedItem} referenced by the Change Analysis
	 *
	 * @param context
	 *            the eMatrix Context object
	 * @return a List containing all IImpactedItem objects related to this Change
	 *         Analysis
	 * @throws Exception
	 */
	public List<IXImpactedItem> getImpactedItemsList(Context context) throws Exception {

		return new ArrayList<>(getInternalImpactedItems(context));

	}

    /**
      * Retrieve {@link IImpactedItem} referenced by the Change Analysis
      *
      * @param context
      *        the eMatrix Context object
      * @return a List containing all IImpactedItem objects related to this Change
      *         Analysis but with internal ImpactedItem referencing their Change
      *         Action Operation
      * @throws Exception
      */
    public List<IXImpactedItem> getImpactedItemsListWithMappedChangeAction(Context context) throws Exception {

        // Widens to the interface type through a new list.
        return new ArrayList<>(getInternalImpactedItemsWithMappedChangeAction(context));

    }


	/**
	 * Retrieve internal {@link ImpactedItem} referenced by the Change Analysis
	 *
	 * @param context
	 *            the eMatrix Context object
	 * @return a List containing all IImpactedItem objects related to this Change
	 *         Analysis
	 * @throws Exception
	 */
	public List<ImpactedItem> getInternalImpactedItems(Context context) throws Exception {

		_log.trace("getImpactedItems start");

		_chaLoader.impactedItemLoading(context);

		// Returns a snapshot of the cached items after a refresh.
		return new ArrayList<>(_impactedItemsElements.values());
	}

	/**
	 * Retrieve internal {@link ImpactedItem} referenced by the Change Analysis
	 *
	 * @param context
	 *            the eMatrix Context object
	 * @return a List containing all IImpactedItem objects related to this Change
	 *         Analysis but with internal ImpactedItem referencing their Change
	 *         Action Operation
	 * @throws Exception
	 */
	public List<ImpactedItem> getInternalImpactedItemsWithMappedChangeAction(Context context) throws Exception {

		// Sets the persistent mapping flag and then reuses the plain getter, which triggers the
		// mapping during its load.
		_chaLoader._mappedChangeActionWithImpactedItems = true;

		return getInternalImpactedItems(context);
	}


	/**
	 * Check if the Change Analysis allows the privilege of adding/removing Impacted
	 * Items
	 *
	 * @param context
	 *            the eMatrix Context object
	 * @throws Exception
	 */
	public void checkImpactedItemManagementPrivileges(Context context) throws Exception {
		_chaLoader.basicsLoading(context);

		// The check is made by the current state object.
		_chaState.checkImpactedItemManagementPrivileges(context);

	}

	/**
	 * Add Impacted Items objects
	 *
	 * @param pContext
	 *            the calling context connection
	 * @param iPointersToAdd
	 *            the builders of the Impacted Items to be added
	 * @throws Exception
	 */
	public ECMReport addImpactedItemPointerInternal(Context pContext, Collection<ImpactedItemBuilder> iPointersToAdd)
			throws Exception {

		// Adds through a single processor, with no batched query step.
		ImpactedItemAddProcessor processor = new ImpactedItemAddProcessor(this, iPointersToAdd);
		return processor.process(pContext);
	}


	/**
	 * Remove Impacted item
	 *
	 * @param pContext
	 *            the eMatrix Context object
	 * @param pIsToBeImpactedItem
	 *            impacted item to remove
	 * @throws Exception
	 */
	public ECMReport removeImpactedItemPointerInternal(Context pContext, Collection<ImpactedItem> pIsToBeImpactedItem)
			throws Exception {
		// Removes through a single processor, with no batched query step.
		ImpactedItemRemoveProcessor processor = new ImpactedItemRemoveProcessor(this, pIsToBeImpactedItem);
		return processor.process(pContext);
	}


	/**
	 * Modify data about an Impacted Item’s Why
	 *
	 * @param iWhyModification
	 * @throws Exception
	 */
	public void modifyWhyForImpactedItems(Context context, Map<IXImpactedItemKey, String> iWhyModification) throws Exception {
		_log.trace("modifyInternalWhyForImpactedItems start {}", iWhyModification);

		_chaLoader.basicsLoading(context);

		// The state object applies the why changes to impacted items.
		_chaState.modifyInternalWhyForImpactedItems(context, iWhyModification);

		_log.trace("modifyInternalWhyForImpactedItems end");
	}

	/**
	 * Modify data about an Impacted Item’s status
	 *
	 * @param context
	 * @param iStatusModification
	 * @throws Exception
	 */
	public void modifyStatusForImpactedItemsList(Context context, Map<IXImpactedItemKey, XImpactedItemStatus> iStatusModification)
			throws Exception {

		_log.trace("modifyInternalStatusForImpactedItemsList start {}", iStatusModification);

		_chaLoader.basicsLoading(context);

		// The state object applies the status changes.
		_chaState.modifyInternalStatusForImpactedItemsList(context, iStatusModification);

		_log.trace("modifyInternalStatusForImpactedItemsList end");
	}

	public boolean addImpactedItemCache(ImpactedItem pCHAItemToAdd) {
		// The element is its own key. The result is true only for a new key.
		if (_impactedItemsElements.put(pCHAItemToAdd, pCHAItemToAdd) == null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean removeImpactedItemCache(ImpactedItem pCHAItemToremove) {
		if (_impactedItemsElements.remove(pCHAItemToremove) != null) {
			return true;
		} else {
			return false;
		}
	}


	public boolean containsImpactedItem(ImpactedItem pCHAItemToContain) {
		return _impactedItemsElements.containsKey(pCHAItemToContain);
	}

	public boolean containsImpactedItem(IResourceHandler pResourceToContain) {

		// URI-based lookup with XSimpleImpactedItemKey, the same as the impact basis counterpart.
		boolean reference = _impactedItemsElements.containsKey(new XSimpleImpactedItemKey(pResourceToContain.getURI()));

		_log.trace("Change Analysis {}, contains Impacted Item {} : {}", _objectPhysicalId,
				pResourceToContain.getURI(), reference);

		return reference;
	}

	/****************************************
	 * PEOPLE FROM FACETSLOADER
	 ****************************************/


	/**
	 * Get the Change Analysis owner
	 *
	 * @param context
	 * @return owner
	 * @throws Exception
	 */
	public String getOwner(Context context) throws Exception {
		_log.trace("getOwner start");
		_chaLoader.peopleLoading(context);
		// Returns the owner name, or null when no owner was loaded.
		if (_people.getOwner() != null) {
			return _people.getOwner().getName();
		} else {
			return null;
		}
	}

	/**
	 * Get the Change Analysis originator
	 *
	 * @param context
	 * @return originator
	 * @throws Exception
	 */
	public String getOriginator(Context context) throws Exception {
		_log.trace("getOriginator start");
		_chaLoader.peopleLoading(context);
		// Returns null when no originator was set, since updatePeopleFromSelectables sets it only
		// for a non-empty attribute.
		if (_people.getChangeOriginator() != null) {
			return _people.getChangeOriginator().getName();
		} else {
			return null;
		}
	}

	/**
	 * Get the Change Analysis assignee names list
	 *
	 * @param context
	 * @return assignees
	 * @throws Exception
	 */
	public List<String> getAssignees(Context context) throws Exception {
		_log.trace("getAssignees start");
		_chaLoader.peopleLoading(context);
		// Maps the cached assignees to their names in list order.
		return _people.getAssigneeList().stream().map(assignee -> assignee.getName()).collect(Collectors.toList());
	}

	/**
	 * Get the Change Analysis group assignee list
	 *
	 * @param context
	 * @return assignees
	 * @throws Exception
	 */
	public List<IECMUserGroup> getGroupAssigneeList(Context context) throws Exception {
		// Widens the group list to the interface type.
		return new ArrayList<>(getInternalGroupAssigneeList(context));
	}

	public List<ECMGroupUser> getInternalGroupAssigneeList(Context context) throws Exception {
		_chaLoader.peopleLoading(context);
		return new ArrayList<>(_people.getGroupAssigneeList());
	}

	/**
	 * Get the Change Analysis group assignee list
	 *
	 * @param context
	 * @return assignees
	 * @throws Exception
	 */
	@Deprecated
	public List<IChangeGovernanceServices.UserGroup> getGroupAssignees(Context context) throws Exception {
		_chaLoader.peopleLoading(context);
		// Returns the group list in the older governance type held by CHAPeople.
		return new ArrayList<>(_people.getOldGroupAssigneeList());
	}

	/**
	 * Add a Person as an <b>assignee</b> of the Change Analysis
	 *
	 * @param pContext
	 * @param personToAdd
	 * @throws Exception
	 */
	public void addAssignee(Context pContext, String personToAdd) throws Exception {

		_log.trace("addAssignee start personName : {}", personToAdd);

		_chaLoader.basicsLoading(pContext);

		// The state object decides whether a person can be assigned in the current state.
		_chaState.addAssignee(pContext, personToAdd);

		_log.trace("addAssignee end personName : {}", personToAdd);
	}

	/**
	 * Add a group as an <b>assignee</b> of the Change Analysis
	 *
	 * @param context
	 * @param groupAssigneeId
	 * @throws Exception
	 */
	public void addGroupAsAssignee(Context context, String groupAssigneeId) throws Exception {

		_log.trace("addGroupAsAssignee start groupURI : {}", groupAssigneeId);

		_chaLoader.basicsLoading(context);

		// The state object adds the group assignee.
		_chaState.addGroupAsAssignee(context, groupAssigneeId);

		_log.trace("addGroupAsAssignee end groupURI : {}", groupAssigneeId);
	}

	/**
	 * Remove a Person as an <b>assignee</b> of the Change Analysis
	 *
	 * @param pContext
	 * @param iPersonToRemove
	 * @throws Exception
	 */
	public void removeAssignee(Context pContext, String iPersonToRemove) throws Exception {

		_log.trace("removeAssignee start personName : {}", iPersonToRemove);

		_chaLoader.basicsLoading(pContext);
		// The state object removes the person.
		_chaState.removeAssignee(pContext, iPersonToRemove);

		_log.trace("removeAssignee end personName : {}", iPersonToRemove);
	}

	/**
	 * Remove a group as an <b>assignee</b> of the Change Analysis
	 *
	 * @param context
	 * @param groupAssigneeId
	 * @throws Exception
	 */
	public void removeGroupAsAssignee(Context context, String groupAssigneeId) throws Exception {

		_log.trace("removeGroupAsAssignee start groupURI : {}", groupAssigneeId);

		_chaLoader.basicsLoading(context);
		// The state object removes the group.
		_chaState.removeGroupAsAssignee(context, groupAssigneeId);

		_log.trace("removeGroupAsAssignee end groupURI : {}", groupAssigneeId);
	}

	/****************************************
	 * ATTRIBUTES FROM FACETSLOADER
	 ****************************************/

	/**
	 * Check if the Change Analysis allows the privilege of managing the attributes
	 *
	 * @param pContext
	 *            the eMatrix Context object
	 * @throws Exception
	 */
	public void checkAttributesManagementPrivileges(Context pContext) throws Exception {
		_log.trace("checkAttributesManagementPrivileges start");
		_chaLoader.basicsLoading(pContext);
		// The check is made by the current state object.
		_chaState.checkAttributesManagementPrivileges(pContext);
	}

	/**
	 * Get the attributes of the Change Analysis
	 *
	 * @param context
	 *            the eMatrix Context object
	 * @return the attribute list of the Change Analysis
	 */
	public AttributeList getAttributes(Context context) throws Exception {
		_log.trace("getAttributes start");
		// Returns the live list field after a refresh, not a copy.
		_chaLoader.attributesLoading(context);
		return _attributes;
	}

	/**
	 * Set the description of the Change Analysis
	 *
	 * @param context
	 *            the eMatrix Context object
	 * @param value
	 *            description to be set
	 */
	public void setDescription(Context context, String value) throws Exception {
		_log.trace("setDescription start {}", value);

		_chaLoader.basicsLoading(context);
		// The state object writes the description.
		_chaState.setDescription(context, value);
		_log.trace("setDescription end {}", value);
	}

	/**
	 * Set the attributes of the Change Analysis
	 *
	 * @param context
	 *            the eMatrix Context object
	 * @param attributeList
	 *            list of attributes to be set
	 */
	public void setAttributes(Context context, AttributeList attributeList) throws Exception {

		// Defaults the acknowledgement to true.
		setAttributes(context, attributeList, true);
	}

	public void setAttributes(Context context, AttributeList attributeList, boolean iAck)
			throws Exception {
		_log.trace("setAttributes start");

		_chaLoader.basicsLoading(context);
		// The state object writes the attributes.
		_chaState.setAttributes(context, attributeList, iAck);

		_log.trace("setAttributes end {}");
	}

	/****************************************
	 * IMPLEMENTATION FROM FACETSLOADER
	 ****************************************/


	/**
	 * Check if the Change Analysis allows the privilege of adding/removing
	 * implementation entities
	 *
	 * @throws Exception
	 */
	public void checkImplementationManagementPrivileges(Context context) throws Exception {

		_log.trace("checkImplementationManagementPrivileges start");

		_chaLoader.basicsLoading(context);
		// The check is made by the current state object.
		_chaState.checkImplementationManagementPrivileges(context);
	}


	/**
	 * Get the Change Actions implementing the Change Analysis
	 *
	 * @return a list of Change Action internal identifiers
	 * @throws Exception
	 */

	public List<String> getImplementingChangeActionIdentifiers(Context context) throws Exception {

		_log.trace("getImplementingChangeActionIdentifiers start");
		_chaLoader.implementingChangesLoading(context);
		// Returns a new list of the cached action ids after a refresh.
		return new ArrayList<>(_implementingCAs);
	}

	/**
	 * Get the Change Orders implementing the Change Analysis
	 *
	 * @return a list of Change Order internal identifiers
	 * @throws Exception
	 */
	public List<String> getImplementingChangeOrderIdentifiers(Context context) throws Exception {

		_log.trace("getImplementingChangeOrderIdentifiers start");

		_chaLoader.implementingChangesLoading(context);
		// Returns a new list of the cached order ids after a refresh.
		return new ArrayList<>(_implementingCOs);

	}

	/**
	 * Add implementation information
	 *
	 * @param context
	 * @param iChangeToImplement
	 * @throws Exception
	 */

	public void addImplementingChangeFromIdentifier(Context context, String iChangeToImplement) throws Exception {
		_log.trace("addImplementingChangeFromIdentifier start {}", iChangeToImplement);

		_chaLoader.basicsLoading(context);

		// The state object records the implementing change.
		_chaState.addImplementingChangeFromIdentifier(context, iChangeToImplement);

		_log.trace("addImplementingChangeFromIdentifier end {}", iChangeToImplement);

	}

	/**
	 * Delete implementation information from the implementation entity of the
	 * Change Analysis
	 *
	 * @param context
	 * @param pIdentifier
	 * @throws Exception
	 */
	public void removeImplementingChangeFromIdentifier(Context context, String pIdentifier) throws Exception {
		_log.trace("removeImplementingChangeFromIdentifier start {}", pIdentifier);

		_chaLoader.basicsLoading(context);

		// The state object removes the implementing change.
		_chaState.removeImplementingChangeFromIdentifier(context, pIdentifier);

		_log.trace("removeImplementingChangeFromIdentifier end");
	}

	/****************************************
	 * APPLICABILITY FROM FACETSLOADER
	 ****************************************/

	/**
	 * gets the Change Analysis applicability expression. This is the expression
	 * used to restrict the scope of applicability of the Change Analysis. It is a
	 * format xml string
	 *
	 * @param context
	 *            the eMatrix Context object
	 * @return the applicability expression
	 */
	public String getXMLApplicabilityExpression(Context context) throws Exception {
		_log.trace("getXMLApplicabilityExpression start");

		// The expression is rebuilt on every call. When the factory gives null, the method returns
		// null.
		_chaLoader.applicabilityLoading(context);

		if (_applicabilityExpression != null) {
			String ret = _applicabilityExpression.getExpression(context, EnumTypeExpr.TypeXML);
			_log.trace("ret : {}", ret);
			return ret;
		} else {
			return null;
		}
	}

	/**
	 * Set the applicability expression, preventing to set another applicability
	 * expression
	 *
	 * @param pContext
	 *            the eMatrix Context object
	 * @param iExpression
	 *            the applicability expression, the format is the xml one
	 */
	public void setApplicabilityExpression(Context pContext, String iExpression) throws Exception {

		// Defaults truncation to false, so an existing expression is not forced out.
		setApplicabilityExpression(pContext, iExpression, false);
	}

	/**
	 * Set the applicability expression
	 *
	 * @param pContext
	 *            the eMatrix Context object
	 * @param iExpression
	 *            the applicability expression, the format is the xml one
	 * @param iTruncate
	 *            boolean force truncate of existing applicability expression
	 */
	public void setApplicabilityExpression(Context pContext, String iExpression, boolean iTruncate) throws Exception {

		_log.trace("setApplicabilityExpression start {}, {}", iExpression, iTruncate);

		_chaLoader.basicsLoading(pContext);
		// The state object sets the expression.
		_chaState.setApplicabilityExpression(pContext, iExpression, iTruncate);

		_log.trace("setApplicabilityExpression end");
	}

	/****************************************
	 * BASIC ACTION FROM FACETS LOADER
	 ****************************************/

	/**
	 * Delete a Change Analysis
	 *
	 * @param context
	 * @throws Exception
	 *             if the problem occurs during delete operation
	 */
	public void delete(Context context) throws Exception {

		_log.trace("delete start, for Impact Analysis : {}", _objectPhysicalId);

		_chaLoader.basicsLoading(context);

		// The state object carries out deletion, so whether it is allowed depends on the lifecycle
		// state.
		_chaState.delete(context);

		_log.trace("delete end, for Impact Analysis : {}", _objectPhysicalId);

	}

	/***************************************************
	 * Modeler Server action on Change Analysis
	 ***************************************************/

	/**
	 * Dispatch the Change Analysis to a Change Request
	 *
	 * @param iToChangeRequest
	 *            input Change Request where the object should be dispatched under
	 * @throws Exception
	 */
	public void dispatchToChangeRequest(Context context, ChangeRequest iToChangeRequest) throws Exception {

		_log.trace("dispatchUnderNewChangeRequest start, for Impact Analysis : {}, toChangeRequest : {}",
					_objectPhysicalId, iToChangeRequest.getPhysicalId());

		_chaLoader.basicsLoading(context);
		// The state object dispatches to the given change request.
		_chaState.dispatchToChangeRequest(context, iToChangeRequest);

		_log.trace("dispatchUnderNewChangeRequest end, for Impact Analysis : {}, toChangeRequest : {}",
					_objectPhysicalId, iToChangeRequest.getPhysicalId());
	}

	/**
	 * Undispatch the Change Analysis dispatched to a Change Request
	 *
	 * @param iToChangeRequest
	 *            input Change Request where the object should be undispatched from
	 * @throws Exception
	 */
	public void undispatchInChangeRequest(Context context, ChangeRequest iToChangeRequest) throws Exception {

			_log.trace("undispatchInChangeRequest start, for Impact Analysis : {}, toChangeRequest : {}",
					_objectPhysicalId, iToChangeRequest.getPhysicalId());

			_chaLoader.basicsLoading(context);

			// The state object undispatches from the given change request.
			_chaState.undispatchInChangeRequest(context, iToChangeRequest);

			_log.trace("undispatchInChangeRequest end, for Impact Analysis : {}, toChangeRequest : {}",
					_objectPhysicalId, iToChangeRequest.getPhysicalId());

	}

	/**
	 * Refine Change Analysis
	 *
	 * @throws Exception
	 */
	public ChangeAnalysis refine(Context context) throws Exception {

		_log.trace("refine start, for Impact Analysis : {}, contextual Change Request : {}", _objectPhysicalId,
				_contextualChangeRequest != null ? _contextualChangeRequest.getPhysicalId() : null);

		_chaLoader.basicsLoading(context);

		// refine and doRefine differ only in which state method they call.
		return _chaState.refine(context);

	}


	/**
	 * Perform the refinement of the Change Analysis
	 *
	 * @throws Exception
	 */
	public ChangeAnalysis doRefine(Context context) throws Exception {

		_log.trace("doRefine start, for Impact Analysis : {}, contextual Change Request : {}", _objectPhysicalId,
				_contextualChangeRequest != null ? _contextualChangeRequest.getPhysicalId() : null);

		_chaLoader.basicsLoading(context);

		return _chaState.doRefine(context);

	}

	@Override
	public ChangeAnalysis clone(Context context, IXChangeAnalysisCloneParameters iParameters) throws Exception {

		// The parameters must be ChangeAnalysisCloneParameters, or the cast throws.
		return cloneInternal(context, (ChangeAnalysisCloneParameters) iParameters);

	}

	public ChangeAnalysis cloneInternal(Context context, ChangeAnalysisCloneParameters iParameters) throws Exception {

		_log.trace("clone start, for Impact Analysis : {}", _objectPhysicalId);

		_chaLoader.basicsLoading(context);

		// The state object clones and returns the new analysis.
		return _chaState.clone(context, iParameters);

	}


	/**
	 * Get the Change Request identifiers in which the Change Analysis was dispatched
	 * from
	 *
	 * @param context
	 *            the eMatrix Context object
	 * @throws Exception
	 */
	public List<String> getDispatchedFromChangeRequestIds(Context context) throws Exception {

		_chaLoader.basicsLoading(context);

		// These relationship getters ask the state object rather than reading the id lists
		// directly.
		return _chaState.getDispatchedFromChangeRequestIds(context);

	}

	/**
	 * Get the Change Request identifiers to which the Change Analysis was dispatched
	 *
	 * @param context
	 *            the eMatrix Context object
	 * @throws Exception
	 */
	public List<String> getDispatchedToChangeRequestIds(Context context) throws Exception {

		_chaLoader.basicsLoading(context);

		return _chaState.getDispatchedToChangeRequestIds(context);
	}

	/**
	 * Get the identifiers of the Change Requests owning the Change Analysis
	 *
	 * @param context
	 *            the eMatrix Context object
	 * @throws Exception
	 */
	public List<String> getOwningChangeRequestIds(Context context) throws Exception {

		_chaLoader.basicsLoading(context);

		return _chaState.getOwningChangeRequestIds(context);
	}

	/**
	 * Get the Change Request identifiers in which the Change Analysis was refined in
	 *
	 * @param context
	 *            the eMatrix Context object
	 * @throws Exception
	 */
	public List<String> getRefinedInChangeRequestIds(Context context) throws Exception {

		_chaLoader.basicsLoading(context);

		return _chaState.getRefinedInChangeRequestIds(context);
	}


	/**
	 * Contextual Change Request
	 */
	public ChangeRequest getContextualChangeRequest() {
		// May be null, as set by the constructor or setContextualChangeRequest.
		return _contextualChangeRequest;
	}


	/****************************************
	 * ACCESS FUNCTIONS
	 ****************************************/

	/**
	 * Get the Access Map of the Change Analysis
	 *
	 * @param context
	 *            the eMatrix Context object
	 * @return Access Map
	 *
	 */
	public HashMap<String, Boolean> getAccessMap(Context context) throws Exception {

		_log.trace("getAccessMap start");

		_chaLoader.basicsLoading(context);

		// The access map is computed by the current state object.
		return _chaState.getAccessMap(context);

	}

	/*********************
	 * GENERIC FUNCTIONS
	 **********************/
	@Override
	public int hashCode() {
		// Built from the M1 id and the physical id. An instance whose basic data was never loaded
		// hashes with a null M1 id.
		return Objects.hash(this._objectM1Id, this._objectPhysicalId);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ChangeAnalysis other = (ChangeAnalysis) obj;
		// Equal when both ids match and the classes are exactly the same, so a subclass instance
		// is never equal to a ChangeAnalysis.
		return Objects.equals(this._objectM1Id, other._objectM1Id)
				&& Objects.equals(this._objectPhysicalId, other._objectPhysicalId);

	}




	/***********************
	 * DEPRECATED FUNCTIONS
	 ***********************/

	@Deprecated
	public List<IImpactBasis> getImpactBasis(Context context) throws Exception {
		// Keeps only impact basis entries whose resource is not external.
		return getInternalImpactBasis(context).stream().filter(ib -> !ib.getResourceHandler().isExternalResource()).collect(Collectors.toList());
	}

	@Deprecated
	public void addObjectsAsImpactBasisFromIdentifiers(Context context, List<String> iToBeImpactBasis)
			throws Exception {
		// One builder per business id. Errors in the report are passed to flushErrors instead of
		// being returned.
		List<ImpactBasisBuilder> toAdd = new ArrayList<>();
		for (String identifier : iToBeImpactBasis) {
			ImpactBasisBuilder builder = new ImpactBasisBuilder();
			builder.addBusinessObject(context, identifier);
			toAdd.add(builder);
		}
		addImpactBasisPointerInternal(context, toAdd).flushErrors();
	}

	@Deprecated
	public void addObjectsAsImpactBasisFromIdentifiersWithWhy(Context context, Map<String, String> toBeAddedWithWhy)
			throws Exception {
		// Each map entry becomes a builder with its why text. Map order decides builder order.
		List<ImpactBasisBuilder> toAdd = new ArrayList<>();
		for (Map.Entry<String, String> entry : toBeAddedWithWhy.entrySet()) {
			String businessId = entry.getKey();
			String why = entry.getValue();
			ImpactBasisBuilder builder = new ImpactBasisBuilder();
			builder.addBusinessObject(context, businessId);
			builder.setWhy(why);
			toAdd.add(builder);
		}
		addImpactBasisPointerInternal(context, toAdd).flushErrors();
	}

	@Deprecated
	public List<String> getImpactedItemsWithIdentifiers(Context iContext)
			throws Exception {

		_log.trace("getImpactedItemsWithIdentifiers start");

		// Collects the physical ids of non-external impacted items from the refreshed cache.
		_chaLoader.impactedItemLoading(iContext);

		List<String> identifiers = new ArrayList<>();
		for (ImpactedItem item : _impactedItemsElements.values()) {
			if (!item.getResourceHandler().isExternalResource()) {
				identifiers.add(item.getPhysicalId());
			}
		}
		return identifiers;
	}

	@Deprecated
	public void removeObjectsFromImpactBasis(Context context, List<String> iToBeRemoved) throws Exception {
		List<ImpactBasis> toRemove = new ArrayList<>();

		// Ids are matched against the refreshed cache. Ids not present there are ignored.
		_chaLoader.impactBasisLoading(context);
		for (ImpactBasis basis : _impactBasisElements.values()) {
			if (iToBeRemoved.contains(basis.getPhysicalId())) {
				toRemove.add(basis);
			}
		}
		removeImpactBasisPointerInternal(context, toRemove).flushErrors();
	}

	@Deprecated
	public void setWhyForImpactBasis(Context context, Map<String, String> iWhyModification) throws Exception {


		Map<IXImpactBasisKey, String> toModify = new HashMap<>();

		// Translates physical ids to cached impact basis keys. Ids with no cached entry are
		// dropped before the state call.
		_chaLoader.impactBasisLoading(context);
		for (ImpactBasis basis : _impactBasisElements.values()) {
			if (iWhyModification.containsKey(basis.getPhysicalId())) {
				toModify.put(basis, iWhyModification.get(basis.getPhysicalId()));
			}
		}
		modifyWhyForImpactBasis(context, toModify);
	}

	@Deprecated
	public List<String> getImpactBasisWithIdentifiers(Context iContext) throws Exception {

		_log.trace("getImpactBasisWithIdentifiers start");

		// Collects the physical ids of non-external impact basis entries from the refreshed cache.
		_chaLoader.impactBasisLoading(iContext);

		List<String> identifiers = new ArrayList<>();
		for (ImpactBasis basis : _impactBasisElements.values()) {
			if (!basis.getResourceHandler().isExternalResource()) {
				identifiers.add(basis.getPhysicalId());
			}
		}
		return identifiers;
	}

	@Deprecated
	public List<IImpactedItem> getImpactedItems(Context iContext) throws Exception{
		// Keeps only impacted items whose resource is not external.
		return getInternalImpactedItems(iContext).stream().filter(i -> !i.getResourceHandler().isExternalResource()).collect(Collectors.toList());
	}

	@Deprecated
	public void addObjectsAsImpactedItemFromIdentifiers(Context iContext, List<String> iToBeImpactedItems)
			throws Exception {
		// One builder per id. Errors are passed to flushErrors.
		List<ImpactedItemBuilder> builders = new ArrayList<>();
		for (String id : iToBeImpactedItems) {
			ImpactedItemBuilder builder = new ImpactedItemBuilder();
			builder.addBusinessObject(iContext, id);
			builders.add(builder);
		}
		addImpactedItemPointerInternal(iContext, builders).flushErrors();
	}

	@Deprecated
	public void addObjectsAsImpactedItemFromIdentifiersWithWhy(Context context, Map<String, String> toBeAddedWithWhy)
			throws Exception {
		// Each map entry becomes a builder carrying its why text.
		List<ImpactedItemBuilder> toAdd = new ArrayList<>();
		for (Map.Entry<String, String> entry : toBeAddedWithWhy.entrySet()) {
			String businessId = entry.getKey();
			String why = entry.getValue();
			ImpactedItemBuilder builder = new ImpactedItemBuilder();
			builder.addBusinessObject(context, businessId);
			builder.setWhy(why);
			toAdd.add(builder);
		}
		addImpactedItemPointerInternal(context, toAdd).flushErrors();
	}

	@Deprecated
	public void removeObjectsFromImpactedItems(Context context, List<String> iToBeRemoved) throws Exception {
		List<ImpactedItem> toRemove = new ArrayList<>();
		// Ids are matched against the refreshed cache. Ids not present there are ignored.
		_chaLoader.impactedItemLoading(context);
		for (ImpactedItem item : _impactedItemsElements.values()) {
			if (iToBeRemoved.contains(item.getPhysicalId())) {
				toRemove.add(item);
			}
		}
		removeImpactedItemPointerInternal(context, toRemove).flushErrors();
	}

	@Deprecated
	public void setWhyForImpactedItems(Context context, Map<String, String> iWhyModification) throws Exception {
		Map<IXImpactedItemKey, String> toModify = new HashMap<>();

		// Translates physical ids to cached impacted item keys, as setWhyForImpactBasis does.
		_chaLoader.impactedItemLoading(context);
		for (ImpactedItem item : _impactedItemsElements.values()) {
			if (iWhyModification.containsKey(item.getPhysicalId())) {
				toModify.put(item, iWhyModification.get(item.getPhysicalId()));
			}
		}
		modifyWhyForImpactedItems(context, toModify);
	}

	@Deprecated
	public void setStatusForImpactedItems(Context iContext, Map<String, IImpactedItem.ImpactedItemStatus> iStatusModification) throws Exception {
		Map<IXImpactedItemKey, XImpactedItemStatus> toModify = new HashMap<>();

		_chaLoader.impactedItemLoading(iContext);
		for (ImpactedItem item : _impactedItemsElements.values()) {
			if (iStatusModification.containsKey(item.getPhysicalId())) {
				// The old status enum is translated to XImpactedItemStatus before the state call.
				toModify.put(item,
						XImpactedItemStatus.translateFromOldEnum(iStatusModification.get(item.getPhysicalId())));
			}
		}
		modifyStatusForImpactedItemsList(iContext, toModify);
	}

	@Deprecated
	@Override
	public ChangeAnalysis clone(Context context, IChangeAnalysisCloneParameters iParameters) throws Exception {
		// Same behavior as the newer clone overload. The parameters must be
		// ChangeAnalysisCloneParameters.
		return cloneInternal(context, (ChangeAnalysisCloneParameters) iParameters);
	}

}
