/*
 * Keeps a cached view of one change request read from the database, and applies writes to it after
 * lifecycle, licence and role checks. The constructors validate the object and set identity and
 * lifecycle flags from a single select, through fill and updateBasics. Each other group of linked
 * data is loaded lazily and carries its own entry in _stamps; a loader rebuilds its group only
 * when isUpToDate rejects that entry. Writes need an active transaction and lock the object.
 * Afterwards they either move stamps forward with updateStamp or updateStampsFromTo, keeping the
 * cache valid, or drop a stamp so the next read reloads.
 */
package com.lanvebex.enovia.changerequest.impl;

import com.lanvebex.changegovernance.interfaces.IChangeGovernanceEntity;
import com.lanvebex.changegovernance.interfaces.IChangeGovernanceServices;
import com.lanvebex.changegovernance.interfaces.IXChangeGovernanceEntity;
import com.lanvebex.createcontent.ENONewDictionaryServices;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewBOProxy;
import com.lanvebex.createcontent.models.ENONewContext;
import com.lanvebex.createcontent.models.ENONewOptions;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeAnalysis;
import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeRequest;
import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.changecommon.interfaces.IECMRoute;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroup;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.changerequest.CRPointer.AffectedItem.AffectedItem;
import com.lanvebex.enovia.changerequest.CRPointer.AffectedItem.AffectedItem3DSpace;
import com.lanvebex.enovia.changerequest.CRPointer.AffectedItem.AffectedItemAddProcessor;
import com.lanvebex.enovia.changerequest.CRPointer.AffectedItem.AffectedItemBuilder;
import com.lanvebex.enovia.changerequest.CRPointer.AffectedItem.AffectedItemExternalLink;
import com.lanvebex.enovia.changerequest.CRPointer.AffectedItem.AffectedItemMoveProcessor;
import com.lanvebex.enovia.changerequest.CRPointer.AffectedItem.AffectedItemRemoveProcessor;
import com.lanvebex.enovia.changerequest.CRPointer.ContextItem.ContextItemBuilder;
import com.lanvebex.enovia.changerequest.CRPointer.ContextItem.ContextItemRemoveProcessor;
import com.lanvebex.enovia.changerequest.CRPointer.ReportedAgainst.ReportedAgainst;
import com.lanvebex.enovia.changerequest.CRPointer.ReportedAgainst.ReportedAgainst3DSpace;
import com.lanvebex.enovia.changerequest.CRPointer.ReportedAgainst.ReportedAgainstAddProcessor;
import com.lanvebex.enovia.changerequest.CRPointer.ReportedAgainst.ReportedAgainstBuilder;
import com.lanvebex.enovia.changerequest.CRPointer.ReportedAgainst.ReportedAgainstExternalLink;
import com.lanvebex.enovia.changerequest.CRPointer.ReportedAgainst.ReportedAgainstMoveProcessor;
import com.lanvebex.enovia.changerequest.CRPointer.ReportedAgainst.ReportedAgainstRemoveProcessor;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis.ImpactBasis;
import com.lanvebex.enovia.changerequest.exceptions.ChangeRequestException;
import com.lanvebex.enovia.changerequest.impl.People.CRPeople;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.changerequest.interfaces.IAffectedItem;
import com.lanvebex.enovia.changerequest.interfaces.IChangeAnalysis;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequest;
import com.lanvebex.enovia.changerequest.interfaces.IContextItem;
import com.lanvebex.enovia.changerequest.newservices.ENONewChangeAnalysisApplicationAdapter;
import com.lanvebex.enovia.changerequest.newservices.ENONewChangeRequestApplicationAdapter;
import com.lanvebex.enovia.changerequestitf.CRPointer.ChangeRequestPointerType;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXAffectedItem;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXAffectedItemKey;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXChangeRequestResourcePointerBuilder;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXChangeRequestResourcePointerKey;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXContextItem;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXReportedAgainst;
import com.lanvebex.enovia.changerequestitf.CRPointer.XAffectedItemKey;
import com.lanvebex.enovia.changerequestitf.CRPointer.XContextItemKey;
import com.lanvebex.enovia.changerequestitf.CRPointer.XReportedAgainstKey;
import com.lanvebex.enovia.changerequestitf.modeler.CRAnalysisType;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeAnalysis;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeRequest;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeRequestCloneParameters;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMMaturityGraphServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMRoute;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.ecmutils.ClientTaskProcessor;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.plm.config.expression.itf.ConfigExpressionFactory;
import com.lanvebex.plm.config.expression.itf.EnumTypeExpr;
import com.lanvebex.plm.config.expression.itf.IApplicabilityExpression;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.calnera.apps.common.InboxTask;
import com.calnera.apps.common.Route;
import com.calnera.apps.common.RouteTemplate;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.JPO;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Change Request modeler object: the cached view of one change request and of what hangs off it (people, context
 * items, affected items, reported against, change analyses, implementing changes, governed change requests, approval
 * routes and applicability). Each cached group has its own stamp and is reloaded from the database only when that
 * stamp no longer matches the object.
 */
public class ChangeRequest implements IChangeRequest, IXChangeRequest, IPublicChangeRequest, IChangeGovernanceEntity,
		IXChangeGovernanceEntity {

	/**
	 * Within this class it is used only by the start trace in createChangeRequest.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	/**
	 * The cached groups whose stamps the input/output stamp updates refresh.
	 */
	public static enum Stamps {
		/**
		 * Each constant keys one entry of _stamps. CONTEXT, AFFECTED and REPORTEDAGAINST are set
		 * through updateInputStamp, and CHANGEANALYSIS, GOVERNANCE and IMPLEMENTATION through
		 * updateOutputStamp. ATTRIBUTES, PEOPLE, APPLICABILITY and ROUTES are put directly by
		 * their loaders, though updateStamp also advances any of them that are in step.
		 */
		ATTRIBUTES, PEOPLE, CONTEXT, AFFECTED, REPORTEDAGAINST, CHANGEANALYSIS, IMPLEMENTATION, GOVERNANCE, APPLICABILITY, ROUTES
	}

	/**
	 * _objectPhysicalId, _objectM1Id and _objectType are set once in fill and never refreshed. The
	 * other basics below are rewritten by every updateBasics call.
	 */
	private String _objectPhysicalId = null;
	private String _objectM1Id = null;
	private String _objectType = null;
	private String _objectName = null;
	private String _objectPolicy = null;
	private String _objectCurrent = null;
	/**
	 * The object's stamp as this cache last saw it. A group counts as in step when its entry in
	 * _stamps equals this value, which updateStamp and loadChangeRequestBasics both compare
	 * against.
	 */
	private String _ceStamp = null;
	private String _organization = null;
	private String _project = null;
	private String _description = null;
	private String _title = null;
	/**
	 * DETAILED is the start value, and updateBasics also picks it for any analysis-type value
	 * other than "Simple".
	 */
	private CRAnalysisType _analysisType = CRAnalysisType.DETAILED;

	/**
	 * The four position flags are recomputed together in updateBasics. All four stay false for a
	 * cancelled request, so the checks built on them add !_isCancelled; otherwise false would read
	 * as a state already reached.
	 */
	private boolean _isBeforeInWork = false;
	private boolean _isBeforeApproval = false;
	private boolean _isBeforeApproved = false;
	private boolean _isBeforeComplete = false;
	private boolean _isCancelled = false;
	/**
	 * Set from the on-hold interface select. checkModifiable rejects writes while it is true, and
	 * resume requires it to be true.
	 */
	private boolean _isOnHold = false;

	/**
	 * Built from the physical id in fill. Every select, lock, connect and update in this class
	 * goes through this handle.
	 */
	private BusinessObject _object = null;

	/**
	 * Filled by getAttributes and patched in place by setAttributes, so it holds the caller's
	 * values without a fresh read.
	 */
	private AttributeList _attributes = new AttributeList();
	/**
	 * Replaced as a whole by getPeople and empty until then, so methods in this class call
	 * getPeople before reading it.
	 */
	private CRPeople _people = new CRPeople();

	/**
	 * The pointer objects are stored as their own keys through put(item, item). A lookup with a
	 * separately built key therefore finds an entry only through the key classes' equals and
	 * hashCode.
	 */
	private Map<XContextItemKey, com.lanvebex.enovia.changerequest.CRPointer.ContextItem.ContextItem> _contextItems = new HashMap<>();
	private Map<XAffectedItemKey, AffectedItem> _affectedItems = new HashMap<>();
	private Map<XReportedAgainstKey, ReportedAgainst> _reportedAgainst = new HashMap<>();
	/** Whether the cached affected items carry their change analyses: caches must then be kept mapped */
	private boolean _mappingOn = false;

	/** Change analyses of the request, by physical id, in their three kinds of link */
	protected Map<String, ChangeAnalysis> _connectedChangeAnalyses = new LinkedHashMap<>();
	/**
	 * Filled by loadChangeAnalyses according to the relationship that links each analysis.
	 * LinkedHashMap keeps the order in which the select returned the ids.
	 */
	protected Map<String, ChangeAnalysis> _connectedDispatchedChangeAnalyses = new LinkedHashMap<>();
	public Map<String, ChangeAnalysis> _connectedRefinedChangeAnalyses = new LinkedHashMap<>();

	/** Changes implementing the request, directly and through its change analyses */
	protected Set<String> _implementingCAs = new HashSet<>();
	/**
	 * The four sets are replaced whole on each reload. Adding or removing a direct link patches
	 * only _implementingCAs and _implementingCOs and leaves the two indirect sets as they were.
	 */
	protected Set<String> _implementingCOs = new HashSet<>();
	public Set<String> _indirectImplementingCAs = new HashSet<>();
	public Set<String> _indirectImplementingCOs = new HashSet<>();

	/**
	 * The first id from an incoming implementation link coming from a change-request type, or null
	 * when there is none.
	 */
	private String _parentChangeRequestId = null;
	/**
	 * A List, not a Set, so connectChildChangeRequest tests contains itself before adding.
	 */
	private List<String> _governedChangeRequestIds = new ArrayList<>();
	private Set<String> _meetings = new HashSet<>();
	private Set<String> _decisions = new HashSet<>();

	/**
	 * Null until getApplicabilityExpression first runs. A null value forces a rebuild even when
	 * the APPLICABILITY stamp is current.
	 */
	private IApplicabilityExpression _applicabilityExpression = null;

	/**
	 * Sorted with Collections.sort after each reload; getLastApprovalRoute reads index 0 of this
	 * order.
	 */
	protected List<ECMRoute> _connectedRoutes = new ArrayList<>();
	/**
	 * Only templates that contain an approval task are kept here.
	 */
	private List<RouteTemplate> _connectedApprovalRouteTemplates = new ArrayList<>();
	/**
	 * The subset of _connectedApprovalRouteTemplates whose current state equals the Active state
	 * of their own policy.
	 */
	private List<RouteTemplate> _connectedActiveApprovalRouteTemplates = new ArrayList<>();

	/**
	 * A missing entry means the group was never loaded or its stamp was dropped. isUpToDate treats
	 * null as stale, so the next read reloads that group.
	 */
	private final Map<Stamps, String> _stamps = new HashMap<>();

	private ChangeRequest() {
	}

	/**
	 * constructor from Business Object Physical Id
	 */
	public ChangeRequest(Context context, String objectId) throws Exception {
		// Wraps the id in a BusinessObject and leaves every check and read to the BusinessObject
		// constructor.
		this(context, new BusinessObject(objectId));
	}

	/**
	 * constructor from BusinessObject
	 */
	public ChangeRequest(Context context, BusinessObject iBO) throws Exception {
		// The order is existence, then read licence, then one select with getBasicSelectables
		// passed to fill. A failure at any step throws, so no instance is produced.
		if (!iBO.exists(context)) {
			throw new Exception(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
					context.getLocale(), "UnifiedChangeMgt.Notice.ChangeConstructor.NotAccessible"));
		}
		PLMJUnifiedChangeUtils.checkForReadLicenseAllowed(context);
		fill(context, iBO.select(context, getBasicSelectables(context), false), this);
	}

	/**
	 * Load a Change Request from its physical id
	 */
	public static ChangeRequest loadExistingChangeRequestFromDatabase(Context context, String physicalId) throws Exception {
		// Each call builds a fresh object whose group caches are all empty and unstamped, so each
		// group reloads on its first read.
		return new ChangeRequest(context, physicalId);
	}

	private static StringList getBasicSelectables(Context context) {
		// The keys must match, character for character, the strings that fill and updateBasics
		// pass to getSelectData. The kind-of, interface and analysis-type keys are built the same
		// way in both places for that reason.
		StringList sl = new StringList();
		sl.add("type");
		sl.add("type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeRequest(context) + "]");
		sl.add("physicalid");
		sl.add("id");
		sl.add("interface[" + PropertyUtil.getSchemaProperty(context, "interface_ChangeOnHold") + "]");
		sl.add("policy");
		sl.add("cestamp");
		sl.add("current");
		sl.add("organization");
		sl.add("project");
		sl.add("name");
		sl.add("description");
		sl.add("attribute[Title]");
		sl.add("attribute[" + PLMJUnifiedChangeUtils.getAttribute_ChangeRequestAnalysisType(context) + "]");
		// Lets fill reject an object that the select did not report as existing, before the
		// kind-of check.
		sl.add("exists");
		return sl;
	}

	private static void fill(Context context, BusinessObjectWithSelect bws, ChangeRequest cr) throws Exception {
		// "exists" must be exactly "TRUE", while the kind-of value below is compared ignoring
		// case. A null select result fails here too, with the same not-accessible notice.
		if (bws == null || !"TRUE".equals(bws.getSelectData("exists"))) {
			throw new Exception(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
					context.getLocale(), "UnifiedChangeMgt.Notice.ChangeConstructor.NotAccessible"));
		}
		String kindOf = bws.getSelectData("type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeRequest(context) + "]");
		// A null kind-of value or anything other than TRUE rejects the object as not a change
		// request, so this class never wraps another type.
		if (kindOf == null || !kindOf.equalsIgnoreCase("TRUE")) {
			throw new Exception(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
					context.getLocale(), "UnifiedChangeMgt.ChangeRequest.Notice.NotAChangeRequest"));
		}
		cr._objectPhysicalId = bws.getSelectData("physicalid");
		cr._objectM1Id = bws.getSelectData("id");
		// The handle is rebuilt from the physical id rather than reusing the one passed in, so
		// later calls address the object by physical id whichever constructor ran.
		cr._object = new BusinessObject(cr._objectPhysicalId);
		// Set only here; updateBasics refreshes the other basics but never the type.
		cr._objectType = bws.getSelectData("type");
		cr.updateBasics(context, bws);
	}

	/**
	 * Sets the basics and the lifecycle position flags from a select holding the basic selectables.
	 */
	private void updateBasics(Context context, BusinessObjectWithSelect bws) throws Exception {
		_objectPolicy = bws.getSelectData("policy");
		// This stamp becomes the reference point: any group entry equal to it counts as in step
		// with the object.
		_ceStamp = bws.getSelectData("cestamp");
		_objectCurrent = bws.getSelectData("current");
		_organization = bws.getSelectData("organization");
		_project = bws.getSelectData("project");
		_objectName = bws.getSelectData("name");
		_description = bws.getSelectData("description");
		String title = bws.getSelectData("attribute[Title]");
		// An empty or missing Title falls back to the name. For example, Title "" with name
		// "CR-0001" gives _title "CR-0001".
		_title = (title == null || title.isEmpty()) ? _objectName : title;
		String analysisType = bws.getSelectData("attribute[" + PLMJUnifiedChangeUtils.getAttribute_ChangeRequestAnalysisType(context) + "]");
		// The match ignores case: "simple" or "SIMPLE" give SIMPLE, while null, empty or any other
		// text gives DETAILED.
		_analysisType = "Simple".equalsIgnoreCase(analysisType) ? CRAnalysisType.SIMPLE : CRAnalysisType.DETAILED;
		String itfOnHold = bws.getSelectData("interface[" + PropertyUtil.getSchemaProperty(context, "interface_ChangeOnHold") + "]");
		_isOnHold = itfOnHold != null && itfOnHold.equalsIgnoreCase("TRUE");
		// Cancelled means the policy itself is the cancelled policy, not a state within it; cancel
		// reaches it by switching the policy.
		_isCancelled = _objectPolicy != null && _objectPolicy.equals(PropertyUtil.getSchemaProperty(context, "policy_Cancelled"));
		// The flags are cleared first so a cancelled request ends with all four false, instead of
		// keeping values from an earlier read.
		_isBeforeInWork = _isBeforeApproval = _isBeforeApproved = _isBeforeComplete = false;
		if (!_isCancelled) {
			// Each flag is current index < target index on the graph. If the graph gave In Work 1,
			// In Approval 2, Approved 3 and Complete 4, and current were 2, the flags would be
			// false, false, true, true. isInApproval would then be true and isApproved false.
			ECMMaturityGraphServices.MaturityGraph mG = ECMMaturityGraphServices.getGraphFromPolicy(context, _objectPolicy);
			int inWork = mG.getStateIndexOnPolicy(context, PropertyUtil.getSchemaProperty(context, "policy", _objectPolicy, "state_InWork"));
			int inApproval = mG.getStateIndexOnPolicy(context, PropertyUtil.getSchemaProperty(context, "policy", _objectPolicy, "state_InApproval"));
			int approved = mG.getStateIndexOnPolicy(context, PropertyUtil.getSchemaProperty(context, "policy", _objectPolicy, "state_Approved"));
			int complete = mG.getStateIndexOnPolicy(context, PropertyUtil.getSchemaProperty(context, "policy", _objectPolicy, "state_Complete"));
			int current = mG.getStateIndexOnPolicy(context, _objectCurrent);
			_isBeforeInWork = current < inWork;
			_isBeforeApproval = current < inApproval;
			_isBeforeApproved = current < approved;
			_isBeforeComplete = current < complete;
		}
	}

	/**
	 * Refreshes the basics when the object changed since they were read.
	 */
	public void loadChangeRequestBasics(Context context) throws Exception {
		// Returns early while the stored object stamp still passes checkIfCEStampIsUpToDate, so
		// the select below runs only when that check fails. A null _ceStamp always reloads.
		if (_ceStamp != null && PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, _object, _ceStamp)) {
			return;
		}
		// The group stamps and the old object stamp are copied before updateBasics overwrites
		// _ceStamp, because the filter below compares against the old value.
		Map<Stamps, String> previous = new HashMap<>(_stamps);
		String previousStamp = _ceStamp;
		updateBasics(context, _object.select(context, getBasicSelectables(context), false));
		// the cached groups that were in step with the object are not: they reload on their next read
		_stamps.clear();
		// Example: old _ceStamp "s1", PEOPLE "s1", ROUTES "s0". PEOPLE is dropped, so the next
		// getPeople reloads. ROUTES keeps "s0" and is still judged by isUpToDate on its next read.
		previous.forEach((k, v) -> {
			if (!v.equals(previousStamp)) {
				_stamps.put(k, v);
			}
		});
	}

	/**
	 * Creates a Change Request through the creation adapter.
	 *
	 * @param pPolicy if null - default policy from chosen type
	 * @param pName if null or empty - auto-generated
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static ChangeRequest createChangeRequest(Context context, String pPolicy, String pType, String pName,
			String pDescription, AttributeList pAttributes) throws Exception {
		// The adapter computes the defaults for the type. Caller values are merged into its proxy,
		// the object is created, and it is then reloaded by physical id.
		_log.trace("createChangeRequest start");
		try {
			ENONewChangeRequestApplicationAdapter adapter = new ENONewChangeRequestApplicationAdapter();
			// Only the type name is given. The empty HashMap becomes the type attribute map that
			// may receive the policy below.
			ENONewType specificType = new ENONewType(pType, null, null, null, null, new HashMap<String, String>());
			Map typeAttributes = specificType.getAttributes();
			// The policy travels in the type's attribute map under the key "policy". A null or
			// empty pPolicy leaves the map untouched.
			if (pPolicy != null && !pPolicy.isEmpty()) {
				typeAttributes.put("policy", pPolicy);
			}
			specificType.setAttributes(typeAttributes);
			if (pName != null && !pName.isEmpty()) {
				adapter.setEnforcedName(pName);
			}
			ENONewOptions options = new ENONewOptions();
			// The context and dictionary services are set before createProxyForUIinitialization,
			// which builds the proxy from this adapter.
			adapter.setENONewContext(new ENONewContext(null, context));
			adapter.setENONewDictionaryServices(new ENONewDictionaryServices());
			ENONewBOProxy proxy = adapter.createProxyForUIinitialization(specificType, options);
			// Both the default attribute list and the basic values are edited in place, then
			// written back to the proxy before createNewObject.
			AttributeList defaults = proxy.getCreateParameters().getAttributeList();
			Map basics = proxy.getProxy().getBasicValues();
			if (pDescription != null && !pDescription.isEmpty()) {
				basics.put("description", pDescription);
			}
			if (pAttributes != null) {
				// A caller attribute whose name matches a default overwrites its value; one with
				// no match is appended as a new Attribute. For example, defaults {A, B} plus
				// caller {B=2, C=3} give {A, B=2, C=3}. If the caller repeats a name, the later
				// value wins.
				for (Iterator it = pAttributes.iterator(); it.hasNext();) {
					Attribute toAdd = (Attribute) it.next();
					boolean found = false;
					for (Iterator dit = defaults.iterator(); dit.hasNext();) {
						Attribute existing = (Attribute) dit.next();
						if (existing.getName().equals(toAdd.getName())) {
							existing.setValue(toAdd.getValue());
							found = true;
							break;
						}
					}
					if (!found) {
						AttributeType attributeType = new AttributeType(toAdd.getName());
						// The AttributeType is opened against the context before the new Attribute
						// is built from it.
						attributeType.open(context);
						defaults.add(new Attribute(attributeType, toAdd.getValue()));
					}
				}
			}
			proxy.getCreateParameters().setAttributeList(defaults);
			proxy.getProxy().setBasicValues(basics);
			IOxIdentifiable created = (IOxIdentifiable) adapter.createNewObject(specificType, proxy, options);
			// Reloading by physical id puts the new object through the same existence and kind
			// checks as any other load, and returns it with empty caches.
			return loadExistingChangeRequestFromDatabase(context, created.getOxid().getPhysicalid());
		} catch (ENONewAppException e) {
			// Only ENONewAppException is translated, with its messages joined by commas; every
			// other exception passes through unchanged.
			throw new Exception(String.join(",", e.getErrorMessage()));
		}
	}

	/*************************** STAMPS ***************************/

	/**
	 * Marks a cached group of the input side (what the request is about) as written by the caller.
	 */
	public void updateInputStamp(Context context, Stamps iStamp) throws Exception {
		// Same effect as updateOutputStamp; both delegate to updateStamp, and the two names only
		// state which side the caller wrote.
		updateStamp(context, iStamp);
	}

	/**
	 * Marks a cached group of the output side (analyses, implementation) as written by the caller; null only carries
	 * the groups that were in step forward.
	 */
	public void updateOutputStamp(Context context, Stamps iStamp) throws Exception {
		updateStamp(context, iStamp);
	}

	private void updateStamp(Context context, Stamps iStamp) throws Exception {
		// The new stamp comes from the context, not from a select on the object.
		String cestamp = context.getCEStamp();
		for (Stamps s : Stamps.values()) {
			String value = _stamps.get(s);
			// Example: _ceStamp "s1", AFFECTED "s1", PEOPLE "s0", a call with CONTEXT, and a
			// context stamp of "s2". AFFECTED and CONTEXT become "s2", PEOPLE keeps "s0", and
			// _ceStamp becomes "s2".
			if ((value != null && value.equals(_ceStamp)) || s == iStamp) {
				_stamps.put(s, cestamp);
			}
		}
		// Assigned only after the loop, because the loop compares each entry with the old
		// _ceStamp.
		_ceStamp = cestamp;
	}

	/**
	 * Moves every stamp equal to pFromStamp to pToStamp, used after a write that the caches already hold.
	 */
	public void updateStampsFromTo(String pFromStamp, String pToStamp) {
		// Unlike updateStamp, this forces no group forward; it only renames a stamp value. Writers
		// pass the old _ceStamp and the context stamp, so every group in step before the write
		// stays in step after it.
		if (_ceStamp != null && _ceStamp.equals(pFromStamp)) {
			_ceStamp = pToStamp;
		}
		for (Map.Entry<Stamps, String> e : _stamps.entrySet()) {
			// Null entries are skipped, so a group that was never loaded stays unloaded.
			if (e.getValue() != null && e.getValue().equals(pFromStamp)) {
				e.setValue(pToStamp);
			}
		}
	}

	private boolean isUpToDate(Context context, Stamps stamp) throws Exception {
		// A missing entry reads as stale; otherwise checkIfCEStampIsUpToDate judges the stored
		// value against the object.
		String value = _stamps.get(stamp);
		return value != null && PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, _object, value);
	}

	public String getceStamp() {
		return _ceStamp;
	}

	/*************************** BASICS ***************************/

	@Override
	public String getPhysicalId() {
		return _objectPhysicalId;
	}

	@Override
	public String getM1Id() {
		return _objectM1Id;
	}

	@Override
	public BusinessObject getBusinessObject() {
		return _object;
	}

	@Override
	public String getType() {
		return _objectType;
	}

	@Override
	public String getName() {
		return _objectName;
	}

	@Override
	public String getOrganization() {
		return _organization;
	}

	@Override
	public String getProject() {
		return _project;
	}

	@Override
	public String getPolicy() {
		return _objectPolicy;
	}

	@Override
	public String getCurrent() {
		return _objectCurrent;
	}

	@Override
	public String getDescription() {
		return _description;
	}

	@Override
	public String getTitle() {
		return _title;
	}

	@Override
	public AnalysisType getAnalysisType() {
		// SIMPLE maps to Simple and every other value to Detailed, mirroring the default chosen in
		// updateBasics.
		return _analysisType == CRAnalysisType.SIMPLE ? AnalysisType.Simple : AnalysisType.Detailed;
	}

	@Override
	public CRAnalysisType getCRAnalysisType() {
		return _analysisType;
	}

	/**
	 * These plain flag getters return values from the last read without touching the database. The
	 * overloads that take a Context reload the basics first.
	 */
	public boolean isBeforeInWork() {
		return _isBeforeInWork;
	}

	public boolean isBeforeApproval() {
		return _isBeforeApproval;
	}

	public boolean isBeforeApproved() {
		return _isBeforeApproved;
	}

	public boolean isBeforeComplete() {
		return _isBeforeComplete;
	}

	public boolean isCancelled() {
		return _isCancelled;
	}

	public boolean isComplete() {
		// A cancelled request has _isBeforeComplete false, so without the !_isCancelled guard it
		// would report complete.
		return !_isCancelled && !_isBeforeComplete;
	}

	public boolean isMappingOn() {
		return _mappingOn;
	}

	/**
	 * Each Context overload calls loadChangeRequestBasics first, so it may run a select when the
	 * object has changed since the last read.
	 */
	@Override
	public boolean isCancelled(Context context) throws Exception {
		loadChangeRequestBasics(context);
		return _isCancelled;
	}

	@Override
	public boolean isOnHold(Context context) throws Exception {
		loadChangeRequestBasics(context);
		return _isOnHold;
	}

	@Override
	public boolean isComplete(Context context) throws Exception {
		loadChangeRequestBasics(context);
		return isComplete();
	}

	@Override
	public boolean isApproved(Context context) throws Exception {
		loadChangeRequestBasics(context);
		return !_isCancelled && !_isBeforeApproved;
	}

	public boolean isInApproval(Context context) throws Exception {
		loadChangeRequestBasics(context);
		// True only from In Approval up to, but not including, Approved.
		return !_isCancelled && !_isBeforeApproval && _isBeforeApproved;
	}

	/*************************** LIFECYCLE ***************************/

	private void checkModifiable(Context context) throws Exception {
		// Order: active transaction, then refreshed basics so the flags are current, then full
		// licence, on hold, and cancelled. A request that is both on hold and cancelled reports
		// the on-hold notice.
		if (!context.isTransactionActive()) {
			throw new Exception("Transaction should be active");
		}
		loadChangeRequestBasics(context);
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);
		if (_isOnHold) {
			throw notice(context, "UnifiedChangeMgt.ChangeRequest.Notice.OnHold");
		}
		if (_isCancelled) {
			throw notice(context, "UnifiedChangeMgt.ChangeRequest.Notice.Cancel");
		}
	}

	/**
	 * Returns the exception rather than throwing it, so callers write throw notice(...) and the
	 * compiler sees the method end there.
	 */
	private Exception notice(Context context, String key) throws Exception {
		return new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
				"emxEnterpriseChangeMgtStringResource", key));
	}

	private void checkOwnerOrCoordinator(Context context, String key) throws Exception {
		// Refreshes the people cache first. Only the owner and the coordinator pass; assignees and
		// followers get the notice for the given key.
		getPeople(context);
		if (!_people.isOwner(context.getUser()) && !_people.isCoordinator(context.getUser())) {
			throw notice(context, key);
		}
	}

	@Override
	public void cancel(Context context, String comment) throws Exception {
		// Checks run first, then the lock. History is written before the policy switch, and the
		// basics are re-read afterwards so _isCancelled follows the new policy.
		checkModifiable(context);
		checkOwnerOrCoordinator(context, "UnifiedChangeMgt.ChangeRequest.Notice.UserRole.Cancel");
		_object.lockForUpdate(context);
		PLMJUnifiedChangeUtils.addOnCancelHistory(context, _objectPhysicalId, context.getUser(), comment);
		_object.setPolicy(context, new matrix.db.Policy(PropertyUtil.getSchemaProperty(context, "policy_Cancelled")));
		_object.update(context);
		loadChangeRequestBasics(context);
	}

	@Override
	public void setOnHold(Context context, String comment) throws Exception {
		// The on-hold interface is added to the object; the basics re-read afterwards set
		// _isOnHold from that interface select.
		checkModifiable(context);
		checkOwnerOrCoordinator(context, "UnifiedChangeMgt.ChangeRequest.Notice.UserRole.Hold");
		_object.lockForUpdate(context);
		PLMJUnifiedChangeUtils.addOnHoldHistory(context, _objectPhysicalId, context.getUser(), comment);
		_object.addBusinessInterface(context, new matrix.db.BusinessInterface(
				PropertyUtil.getSchemaProperty(context, "interface_ChangeOnHold"), context.getVault()));
		_object.update(context);
		loadChangeRequestBasics(context);
	}

	@Override
	public void resume(Context context, String comment) throws Exception {
		// This does not call checkModifiable, because that rejects any request on hold. It repeats
		// that method's transaction, basics and licence steps and then requires the request to be
		// on hold. A cancelled request is not rejected here.
		if (!context.isTransactionActive()) {
			throw new Exception("Transaction should be active");
		}
		loadChangeRequestBasics(context);
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);
		if (!_isOnHold) {
			throw notice(context, "UnifiedChangeMgt.ChangeRequest.Notice.NotOnHold");
		}
		checkOwnerOrCoordinator(context, "UnifiedChangeMgt.ChangeRequest.Notice.UserRole.Resume");
		_object.lockForUpdate(context);
		PLMJUnifiedChangeUtils.addOnResumeHistory(context, _objectPhysicalId, context.getUser(), comment);
		_object.removeBusinessInterface(context, new matrix.db.BusinessInterface(
				PropertyUtil.getSchemaProperty(context, "interface_ChangeOnHold"), context.getVault()));
		_object.update(context);
		loadChangeRequestBasics(context);
	}

	/*************************** ATTRIBUTES ***************************/

	public void checkAttributesManagementPrivileges(Context context) throws Exception {
		// Looser than checkModifiable: there is no transaction test and being on hold is allowed.
		// Only a cancelled state blocks, followed by the owner-or-coordinator check.
		loadChangeRequestBasics(context);
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);
		if (_isCancelled) {
			throw notice(context, "UnifiedChangeMgt.ChangeRequest.Notice.Cancel");
		}
		checkOwnerOrCoordinator(context, "UnifiedChangeMgt.ChangeRequest.Notice.UserRole.AttributesManagement");
	}

	@Override
	public AttributeList getAttributes(Context context) throws Exception {
		if (!isUpToDate(context, Stamps.ATTRIBUTES)) {
			// The values and the stamp come from two separate reads, the stamp taken by a second
			// select just after the values.
			_attributes = _object.getAttributeValues(context);
			_stamps.put(Stamps.ATTRIBUTES, _object.select(context, new StringList("cestamp"), false).getSelectData("cestamp"));
		}
		return _attributes;
	}

	@Override
	public void setAttributes(Context context, AttributeList attributeList) throws Exception {
		setAttributes(context, attributeList, true);
	}

	/** As setAttributes; internal callers may leave out the privilege check (the transaction is still needed). */
	public void setAttributes(Context context, AttributeList attributeList, boolean checkPrivileges) throws Exception {
		// The transaction is required even when checkPrivileges is false.
		if (!context.isTransactionActive()) {
			throw new Exception("Transaction should be active");
		}
		if (checkPrivileges) {
			checkAttributesManagementPrivileges(context);
		}
		// Loads the cache first so the loop below patches a full list rather than an empty or
		// stale one.
		getAttributes(context);
		_object.lockForUpdate(context);
		_object.setAttributes(context, attributeList);
		_object.update(context);
		// Moves every in-step stamp to the context stamp, so this write does not make the other
		// caches reload.
		updateStampsFromTo(_ceStamp, context.getCEStamp());
		for (Iterator it = attributeList.iterator(); it.hasNext();) {
			Attribute attribute = (Attribute) it.next();
			// Replacement by name: an existing entry with the same name is removed and the new one
			// appended. Setting "Title" also refreshes _title.
			_attributes.removeIf(a -> a.getName().equals(attribute.getName()));
			_attributes.add(attribute);
			if (attribute.getName().equals("Title")) {
				_title = attribute.getValue();
			}
		}
	}

	@Override
	public void setDescription(Context context, String description) throws Exception {
		// Same sequence as setAttributes with the privilege check always on. The cached
		// _description is set directly, then the stamps move forward.
		if (!context.isTransactionActive()) {
			throw new Exception("Transaction should be active");
		}
		checkAttributesManagementPrivileges(context);
		_object.lockForUpdate(context);
		_object.setDescription(context, description);
		_object.update(context);
		_description = description;
		updateStampsFromTo(_ceStamp, context.getCEStamp());
	}

	/*************************** PEOPLE ***************************/

	/**
	 * Loads the people of the request (owner, originator, coordinator, assignees, followers and their groups).
	 */
	public CRPeople getPeople(Context context) throws Exception {
		// A current PEOPLE stamp returns the cache without any select.
		if (isUpToDate(context, Stamps.PEOPLE)) {
			return _people;
		}
		String coordinator = "from[" + PLMJUnifiedChangeUtils.getRel_ChangeCoordinator(context) + "].to.name";
		String assignees = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context) + "].to["
				+ PLMJUnifiedChangeUtils.getType_Person(context) + "].name";
		String groupAssignees = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context) + "].to["
				+ PLMJUnifiedChangeUtils.getType_GroupProxy(context) + "].physicalid";
		String followers = "from[" + PLMJUnifiedChangeUtils.getRel_Follower(context) + "].to["
				+ PLMJUnifiedChangeUtils.getType_Person(context) + "].name";
		String groupFollowers = "from[" + PLMJUnifiedChangeUtils.getRel_Follower(context) + "].to["
				+ PLMJUnifiedChangeUtils.getType_GroupProxy(context) + "].physicalid";
		StringList selects = new StringList();
		selects.add("cestamp");
		selects.add("owner");
		selects.add("attribute[Originator]");
		selects.add(coordinator);
		selects.add(assignees);
		selects.add(groupAssignees);
		selects.add(followers);
		selects.add(groupFollowers);
		// All people data comes from one select, and the stamp stored below is taken from that
		// same select, so stamp and data match.
		BusinessObjectWithSelect bws = _object.select(context, selects, false);
		CRPeople people = new CRPeople();
		people.setOwner(bws.getSelectData("owner"));
		String originator = bws.getSelectData("attribute[Originator]");
		// An empty originator or coordinator leaves that role unset on CRPeople, so
		// getChangeOriginator and getChangeCoordinator return null.
		if (originator != null && !originator.isEmpty()) {
			people.setChangeOriginator(originator);
		}
		String coordinatorName = bws.getSelectData(coordinator);
		if (coordinatorName != null && !coordinatorName.isEmpty()) {
			people.setChangeCoordinator(coordinatorName);
		}
		// nonNull turns a missing list into an empty one, so the add calls never receive null.
		people.addAssignee(nonNull(bws.getSelectDataList(assignees)));
		people.addFollower(nonNull(bws.getSelectDataList(followers)));
		// Group entries are physical ids, each resolved against the context through
		// addAssigneeGroup or addFollowerGroup.
		for (String group : nonNull(bws.getSelectDataList(groupAssignees))) {
			people.addAssigneeGroup(context, group);
		}
		for (String group : nonNull(bws.getSelectDataList(groupFollowers))) {
			people.addFollowerGroup(context, group);
		}
		// _people is replaced only after everything is built, so a failure partway through keeps
		// the previous people.
		_people = people;
		_stamps.put(Stamps.PEOPLE, bws.getSelectData("cestamp"));
		return _people;
	}

	private static List<String> nonNull(StringList list) {
		// Returns the StringList itself as a List<String>, not a copy; only a null list is
		// replaced, by a new empty ArrayList.
		return list == null ? new ArrayList<>() : list;
	}

	@Override
	public String getOwner(Context context) throws Exception {
		getPeople(context);
		// Null when CRPeople holds no owner; otherwise the owner's name.
		return _people.getOwner() == null ? null : _people.getOwner().getName();
	}

	@Override
	public String getChangeOriginator(Context context) throws Exception {
		getPeople(context);
		return _people.getChangeOriginator() == null ? null : _people.getChangeOriginator().getName();
	}

	@Override
	public String getChangeCoordinator(Context context) throws Exception {
		getPeople(context);
		return _people.getChangeCoordinator() == null ? null : _people.getChangeCoordinator().getName();
	}

	@Override
	public List<String> getAssignees(Context context) throws Exception {
		getPeople(context);
		return _people.getAssigneeList().stream().map(p -> p.getName()).collect(Collectors.toList());
	}

	@Override
	public List<String> getFollowers(Context context) throws Exception {
		getPeople(context);
		return _people.getFollowerList().stream().map(p -> p.getName()).collect(Collectors.toList());
	}

	public List<ECMGroupUser> getInternalGroupAssigneeList(Context context) throws Exception {
		getPeople(context);
		return _people.getGroupAssigneeList();
	}

	@Override
	public List<IECMUserGroup> getGroupAssigneeList(Context context) throws Exception {
		// Copying into a new list widens the element type to IECMUserGroup.
		return new ArrayList<>(getInternalGroupAssigneeList(context));
	}

	@Override
	public List<IECMUserGroup> getGroupFollowerList(Context context) throws Exception {
		getPeople(context);
		return new ArrayList<>(_people.getGroupFollowerList());
	}

	@Override
	public List<IChangeGovernanceServices.UserGroup> getGroupAssignees(Context context) throws Exception {
		getPeople(context);
		return _people.getOldGroupAssigneeList();
	}

	@Override
	public List<IChangeGovernanceServices.UserGroup> getGroupFollowers(Context context) throws Exception {
		getPeople(context);
		return _people.getOldGroupFollowerList();
	}

	/**
	 * Runs one people change through the change triggers program, after the checks all people changes share.
	 */
	private void changePeople(Context context, String trigger, String value, boolean onlyBeforeApproval) throws Exception {
		// A null or empty value makes the call a no-op, before any check or lock runs.
		if (value == null || value.isEmpty()) {
			return;
		}
		checkModifiable(context);
		// Only assignee changes pass true here, so followers and the coordinator can still change
		// after approval has started, while the request is neither on hold nor cancelled.
		if (onlyBeforeApproval && !_isBeforeApproval) {
			throw notice(context, "UnifiedChangeMgt.ChangeRequest.Notice.InApproval");
		}
		checkOwnerOrCoordinator(context, "UnifiedChangeMgt.ChangeRequest.Notice.UserRole.PeopleManagement");
		_object.lockForUpdate(context);
		// Calls method trigger of program "UnifiedChangeCommonTriggers" with the request's
		// physical id and the value as its two arguments.
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, trigger, new String[] { _objectPhysicalId, value });
		_object.update(context);
		// Dropping the PEOPLE stamp makes the getPeople below reload instead of returning the
		// cache.
		_stamps.remove(Stamps.PEOPLE);
		getPeople(context);
	}

	@Override
	public void setChangeCoordinator(Context context, String userName) throws Exception {
		// Asking for the current coordinator returns at once. Otherwise the old coordinator is
		// removed first; a null or empty userName therefore removes the coordinator and adds none.
		getPeople(context);
		if (_people.getChangeCoordinator() != null) {
			if (_people.getChangeCoordinator().getName().equals(userName)) {
				return;
			}
			changePeople(context, "removeCoordinator", _people.getChangeCoordinator().getName(), false);
		}
		changePeople(context, "addCoordinator", userName, false);
	}

	@Override
	public void addFollower(Context context, String userName) throws Exception {
		changePeople(context, "addFollower", userName, false);
	}

	@Override
	public void addGroupAsFollower(Context context, String groupName) throws Exception {
		// The group name is resolved to its physical id through loadUserGroup before changePeople
		// runs its checks.
		changePeople(context, "addFollowerAsGroup", ECMGroupUser.loadUserGroup(context, groupName).getPid(), false);
	}

	@Override
	public void removeFollower(Context context, String userName) throws Exception {
		changePeople(context, "removeFollower", userName, false);
	}

	@Override
	public void removeGroupAsFollower(Context context, String groupName) throws Exception {
		changePeople(context, "removeFollowerAsGroup", ECMGroupUser.loadUserGroup(context, groupName).getPid(), false);
	}

	@Override
	public void addAssignee(Context context, String userName) throws Exception {
		// The assignee methods pass true, so they work only before the request reaches In
		// Approval.
		changePeople(context, "addAssignee", userName, true);
	}

	@Override
	public void addGroupAsAssignee(Context context, String groupName) throws Exception {
		changePeople(context, "addAssigneeAsGroup", ECMGroupUser.loadUserGroup(context, groupName).getPid(), true);
	}

	@Override
	public void removeAssignee(Context context, String userName) throws Exception {
		changePeople(context, "removeAssignee", userName, true);
	}

	@Override
	public void removeGroupAsAssignee(Context context, String groupName) throws Exception {
		changePeople(context, "removeAssigneeAsGroup", ECMGroupUser.loadUserGroup(context, groupName).getPid(), true);
	}

	/**
	 * Gives the owner the security vector of the request's assignees.
	 */
	public void addSOVForOwner(Context context) throws Exception {
		// Runs no privilege or lifecycle check, and does nothing when the owner is null or empty.
		String owner = getOwner(context);
		if (owner != null && !owner.isEmpty()) {
			// The $1 to $6 placeholders are filled in order from the array: the M1 id, "-", the
			// owner name with "_PRJ" appended, "Owner_Access", "read" and "show".
			com.calnera.apps.domain.util.MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true,
					new String[] { _objectM1Id, "-", owner + "_PRJ", "Owner_Access", "read", "show" });
		}
	}

	/*************************** RESOURCE POINTERS ***************************/

	private void checkPointerManagementPrivileges(Context context) throws Exception {
		// Shared by the four check...ManagementPrivileges methods: the request must be modifiable
		// and before In Approval, and the user must be owner, coordinator or assignee. Followers
		// do not pass.
		checkModifiable(context);
		if (!_isBeforeApproval) {
			throw notice(context, "UnifiedChangeMgt.ChangeRequest.Notice.InApproval");
		}
		getPeople(context);
		String user = context.getUser();
		if (!_people.isOwner(user) && !_people.isCoordinator(user) && !_people.containsAssignee(user)) {
			throw notice(context, "UnifiedChangeMgt.ChangeRequest.Notice.UserRole.AffectedItemsManagement");
		}
	}

	public void checkContextItemsManagementPrivileges(Context context) throws Exception {
		checkPointerManagementPrivileges(context);
	}

	public void checkAffectedItemsManagementPrivileges(Context context) throws Exception {
		checkPointerManagementPrivileges(context);
	}

	public void checkReportedAgainstManagementPrivileges(Context context) throws Exception {
		checkPointerManagementPrivileges(context);
	}

	public void checkChangeAnalysisManagementPrivileges(Context context) throws Exception {
		checkPointerManagementPrivileges(context);
	}

	@Override
	public IECMReport addResourcePointer(Context context, IXChangeRequestResourcePointerBuilder builder) throws Exception {
		return addResourcePointer(context, Arrays.asList(builder));
	}

	@Override
	public IECMReport addResourcePointer(Context context, Collection<IXChangeRequestResourcePointerBuilder> builders)
			throws Exception {
		// Builders are grouped by pointer type and each group is handled once. groupingBy builds a
		// HashMap, so the order in which types run is not fixed.
		Map<ChangeRequestPointerType, List<IXChangeRequestResourcePointerBuilder>> byType = builders.stream()
				.collect(Collectors.groupingBy(IXChangeRequestResourcePointerBuilder::getPointerType));
		ECMReport report = new ECMReport();
		for (Map.Entry<ChangeRequestPointerType, List<IXChangeRequestResourcePointerBuilder>> entry : byType.entrySet()) {
			switch (entry.getKey()) {
			case AFFECTED_ITEM:
				// Each builder is cast to AffectedItemBuilder; a builder of another class in this
				// group throws ClassCastException.
				report.addReport(addAffectedItemPointerInternal(context,
						entry.getValue().stream().map(b -> (AffectedItemBuilder) b).collect(Collectors.toList())));
				break;
			case REPORTED_AGAINST:
				ReportedAgainstAddProcessor raProcessor = new ReportedAgainstAddProcessor(this,
						entry.getValue().stream().map(b -> (ReportedAgainstBuilder) b).collect(Collectors.toList()));
				// The processor's query is built from its own params and stored before process
				// runs, the same two steps used for every processor in this class.
				raProcessor.setQueryResults(raProcessor.getQueryParams(context).build(context));
				report.addReport(raProcessor.process(context));
				break;
			case CONTEXT_ITEM:
				// Context items are handled inline: the privilege check runs once per call, then
				// the cache is loaded so the duplicate test compares against current data.
				checkContextItemsManagementPrivileges(context);
				loadContextItems(context);
				for (IXChangeRequestResourcePointerBuilder b : entry.getValue()) {
					com.lanvebex.enovia.changerequest.CRPointer.ContextItem.ContextItem item = ((ContextItemBuilder) b)
							.buildPointer(context, this);
					// A pointer already cached under an equal key is skipped silently, with no
					// entry in the report.
					if (!_contextItems.containsKey(item)) {
						item.connectToCR(context, this);
						_contextItems.put(item, item);
					}
				}
				// The CONTEXT stamp moves forward even when nothing was added.
				updateInputStamp(context, Stamps.CONTEXT);
				break;
			// Any other pointer type is ignored and adds nothing to the report.
			default:
				break;
			}
		}
		return report;
	}

	public ECMReport addAffectedItemPointerInternal(Context context, List<AffectedItemBuilder> builders) throws Exception {
		// Called by addResourcePointer and addObjectsAsAffectedItemFromIdentifiersWithWhy. The
		// processor receives this request and the builders, builds its query, and then processes.
		AffectedItemAddProcessor processor = new AffectedItemAddProcessor(this, builders);
		processor.setQueryResults(processor.getQueryParams(context).build(context));
		return processor.process(context);
	}

	public ECMReport removeAffectedItemPointerInternal(Context context, List<AffectedItem> items) throws Exception {
		AffectedItemRemoveProcessor processor = new AffectedItemRemoveProcessor(this, items);
		processor.setQueryResults(processor.getQueryParams(context).build(context));
		return processor.process(context);
	}

	public ECMReport removeReportedAgainstPointerInternal(Context context, List<ReportedAgainst> items) throws Exception {
		ReportedAgainstRemoveProcessor processor = new ReportedAgainstRemoveProcessor(this, items);
		processor.setQueryResults(processor.getQueryParams(context).build(context));
		return processor.process(context);
	}

	public ECMReport removeContextItemPointerInternal(Context context,
			List<com.lanvebex.enovia.changerequest.CRPointer.ContextItem.ContextItem> items) throws Exception {
		ContextItemRemoveProcessor processor = new ContextItemRemoveProcessor(this, items);
		processor.setQueryResults(processor.getQueryParams(context).build(context));
		return processor.process(context);
	}

	@Override
	public IECMReport removeResourcePointer(Context context, IXChangeRequestResourcePointerKey key) throws Exception {
		return removeResourcePointer(context, Arrays.asList(key));
	}

	@Override
	public IECMReport removeResourcePointer(Context context, Collection<IXChangeRequestResourcePointerKey> keys)
			throws Exception {
		// Keys are resolved against freshly loaded caches. A key with no cached pointer is
		// filtered out silently, so removing something not linked has no effect for that key.
		Map<ChangeRequestPointerType, List<IXChangeRequestResourcePointerKey>> byType = keys.stream()
				.collect(Collectors.groupingBy(IXChangeRequestResourcePointerKey::getPointerType));
		ECMReport report = new ECMReport();
		for (Map.Entry<ChangeRequestPointerType, List<IXChangeRequestResourcePointerKey>> entry : byType.entrySet()) {
			switch (entry.getKey()) {
			case AFFECTED_ITEM:
				loadAffectedItems(context);
				report.addReport(removeAffectedItemPointerInternal(context, entry.getValue().stream()
						.map(k -> _affectedItems.get((XAffectedItemKey) k)).filter(i -> i != null).collect(Collectors.toList())));
				break;
			case REPORTED_AGAINST:
				loadReportedAgainst(context);
				report.addReport(removeReportedAgainstPointerInternal(context, entry.getValue().stream()
						.map(k -> _reportedAgainst.get((XReportedAgainstKey) k)).filter(i -> i != null).collect(Collectors.toList())));
				break;
			case CONTEXT_ITEM:
				loadContextItems(context);
				report.addReport(removeContextItemPointerInternal(context, entry.getValue().stream()
						.map(k -> _contextItems.get((XContextItemKey) k)).filter(i -> i != null).collect(Collectors.toList())));
				break;
			default:
				break;
			}
		}
		return report;
	}

	@Override
	public IECMReport moveResourcePointer(Context context, IXChangeRequest destination,
			IXChangeRequestResourcePointerKey key) throws Exception {
		return moveResourcePointer(context, destination, Arrays.asList(key));
	}

	@Override
	public IECMReport moveResourcePointer(Context context, IXChangeRequest destination,
			Collection<IXChangeRequestResourcePointerKey> keys) throws Exception {
		// The destination must be this class, or the cast throws ClassCastException.
		ChangeRequest to = (ChangeRequest) destination;
		Map<ChangeRequestPointerType, List<IXChangeRequestResourcePointerKey>> byType = keys.stream()
				.collect(Collectors.groupingBy(IXChangeRequestResourcePointerKey::getPointerType));
		ECMReport report = new ECMReport();
		for (Map.Entry<ChangeRequestPointerType, List<IXChangeRequestResourcePointerKey>> entry : byType.entrySet()) {
			switch (entry.getKey()) {
			case AFFECTED_ITEM: {
				loadAffectedItems(context);
				AffectedItemMoveProcessor processor = new AffectedItemMoveProcessor(this, to, entry.getValue().stream()
						.map(k -> _affectedItems.get((XAffectedItemKey) k)).filter(i -> i != null).collect(Collectors.toList()));
				processor.setQueryResults(processor.getQueryParams(context).build(context));
				report.addReport(processor.process(context));
				break;
			}
			case REPORTED_AGAINST: {
				loadReportedAgainst(context);
				ReportedAgainstMoveProcessor processor = new ReportedAgainstMoveProcessor(this, to, entry.getValue().stream()
						.map(k -> _reportedAgainst.get((XReportedAgainstKey) k)).filter(i -> i != null).collect(Collectors.toList()));
				processor.setQueryResults(processor.getQueryParams(context).build(context));
				report.addReport(processor.process(context));
				break;
			}
			default:
				// Context items, and any type other than the two above, throw. A group processed
				// earlier in the same call has already run, because the grouped map has no fixed
				// order.
				throw new Exception("Context items cannot be moved between change requests");
			}
		}
		return report;
	}

	/* context items */

	public void loadContextItems(Context context) throws Exception {
		// The basics are refreshed first so stale group stamps are dropped before isUpToDate looks
		// at CONTEXT.
		loadChangeRequestBasics(context);
		if (!isUpToDate(context, Stamps.CONTEXT)) {
			_contextItems.clear();
			_contextItems.putAll(com.lanvebex.enovia.changerequest.CRPointer.ContextItem.ContextItem
					.loadExistingContextItemsFromDatabase(context, this));
		}
		// Runs even when the cache was current, advancing CONTEXT and every in-step group to the
		// context stamp.
		updateInputStamp(context, Stamps.CONTEXT);
	}

	public boolean removeContextItemCache(com.lanvebex.enovia.changerequest.CRPointer.ContextItem.ContextItem item) {
		// Touches only the cache and returns true only when an entry was actually removed.
		return _contextItems.remove(item) != null;
	}

	@Override
	public IXContextItem getContextItem(Context context, XContextItemKey key) throws Exception {
		loadContextItems(context);
		return _contextItems.get(key);
	}

	@Override
	public List<IXContextItem> getContextItemsList(Context context) throws Exception {
		loadContextItems(context);
		return new ArrayList<>(_contextItems.values());
	}

	@Override
	public List<IContextItem> getContextItems(Context context) throws Exception {
		loadContextItems(context);
		List<IContextItem> items = new ArrayList<>();
		for (com.lanvebex.enovia.changerequest.CRPointer.ContextItem.ContextItem item : _contextItems.values()) {
			// The last argument is always "businessobject", consistent with ContextItemBuilder
			// refusing relationships.
			items.add(new ContextItem(item.getPathId(), item.getResourceHandler().getPhysicalId(),
					item.getResourceHandler().getLogicalId(), item.getResourceHandler().getMajorId(),
					item.getResourceHandler().getType(), "businessobject"));
		}
		return items;
	}

	@Override
	public void addObjectsAsContextFromIdentifiers(Context context, List<String> identifiers) throws Exception {
		// One builder per identifier. Errors collected in the report go to flushErrors instead of
		// being returned to the caller.
		List<IXChangeRequestResourcePointerBuilder> builders = new ArrayList<>();
		for (String id : identifiers) {
			ContextItemBuilder builder = new ContextItemBuilder();
			builder.addBusinessObject(context, id);
			builders.add(builder);
		}
		addResourcePointer(context, builders).flushErrors();
	}

	@Override
	public void removeObjectsFromContextItems(Context context, List<String> identifiers) throws Exception {
		// Identifiers are wrapped as simple context-item keys and matched against the loaded
		// cache.
		removeResourcePointer(context, identifiers.stream()
				.map(id -> (IXChangeRequestResourcePointerKey) new com.lanvebex.enovia.changerequestitf.CRPointer.XSimpleContextItemKey(id))
				.collect(Collectors.toList())).flushErrors();
	}

	/* affected items */

	public void loadAffectedItems(Context context) throws Exception {
		loadChangeRequestBasics(context);
		// Both loaders fill the same map. A key returned by both keeps the external-link entry,
		// because its putAll runs second.
		if (!isUpToDate(context, Stamps.AFFECTED)) {
			_affectedItems.clear();
			_affectedItems.putAll(AffectedItem3DSpace.loadExistingAffectedItemsFromDatabase(context, this));
			_affectedItems.putAll(AffectedItemExternalLink.loadExistingAffectedItemsFromDatabase(context, this));
			// Mapping is reset because the reloaded items carry no change analyses yet.
			_mappingOn = false;
		}
		updateInputStamp(context, Stamps.AFFECTED);
	}

	public List<AffectedItem> getInternalAffectedItems(Context context) throws Exception {
		loadAffectedItems(context);
		return new ArrayList<>(_affectedItems.values());
	}

	/**
	 * The affected items, each holding the change analyses of the request that have it as impact basis; the caches
	 * are kept mapped from then on.
	 */
	public List<AffectedItem> getInternalAffectedItemsWithMappedChangeAnalysis(Context context) throws Exception {
		// The mapping is built once and reused until loadAffectedItems reloads the items and
		// resets _mappingOn.
		loadAffectedItems(context);
		if (!_mappingOn) {
			for (AffectedItem item : _affectedItems.values()) {
				// Lists are cleared first so analyses from an earlier mapping are not added twice.
				item.clearChangeAnalysisList();
			}
			for (ChangeAnalysis cha : getInternalConnectedChangeAnalysises(context)) {
				for (ImpactBasis basis : cha.getInternalImpactBasis(context)) {
					// Matching is by resource URI through getAffectedItemCache. An impact basis
					// whose resource is not an affected item of this request is skipped.
					AffectedItem item = getAffectedItemCache(basis.getResourceHandler());
					if (item != null) {
						item.addChangeAnalysis(cha);
					}
				}
			}
			_mappingOn = true;
		}
		return new ArrayList<>(_affectedItems.values());
	}

	@Override
	public IXAffectedItem getAffectedItem(Context context, XAffectedItemKey key) throws Exception {
		loadAffectedItems(context);
		return _affectedItems.get(key);
	}

	@Override
	public List<IXAffectedItem> getAffectedItemsList(Context context) throws Exception {
		return new ArrayList<>(getInternalAffectedItems(context));
	}

	@Override
	public List<IXAffectedItem> getAffectedItemsWithMappedChangeAnalysisList(Context context) throws Exception {
		return new ArrayList<>(getInternalAffectedItemsWithMappedChangeAnalysis(context));
	}

	@Override
	public List<IAffectedItem> getAffectedItems(Context context) throws Exception {
		return new ArrayList<>(getInternalAffectedItems(context));
	}

	@Override
	public List<IAffectedItem> getAffectedItems(Context context, boolean initializeIdToWhy) throws Exception {
		return new ArrayList<>(initializeIdToWhy ? getInternalAffectedItemsWithMappedChangeAnalysis(context)
				: getInternalAffectedItems(context));
	}

	public AffectedItem getAffectedItemCache(IResourceHandler resource) {
		// A linear scan comparing URIs, returning null when none matches; each call costs one pass
		// over the affected items.
		for (AffectedItem item : _affectedItems.values()) {
			if (item.getResourceHandler().getURI().equals(resource.getURI())) {
				return item;
			}
		}
		return null;
	}

	public boolean addAffectedItemCache(AffectedItem item) {
		// Returns true only when no entry existed under an equal key; an equal key's pointer is
		// replaced.
		return _affectedItems.put(item, item) == null;
	}

	public boolean removeAffectedItemCache(AffectedItem item) {
		return _affectedItems.remove(item) != null;
	}

	public boolean containsAffectedItemCache(AffectedItem item) {
		return _affectedItems.containsKey(item);
	}

	public boolean containsAffectedItemCache(IResourceHandler resource) {
		return getAffectedItemCache(resource) != null;
	}

	@Override
	public void modifyAffectedItemsWhy(Context context, Map<IXAffectedItemKey, String> whyByKey) throws Exception {
		// An unknown key throws after the earlier entries of the map have already been set.
		checkAffectedItemsManagementPrivileges(context);
		loadAffectedItems(context);
		_object.lockForUpdate(context);
		for (Map.Entry<IXAffectedItemKey, String> e : whyByKey.entrySet()) {
			AffectedItem item = _affectedItems.get(e.getKey());
			if (item == null) {
				throw notice(context, "UnifiedChangeMgt.ChangeRequest.Notice.MissingObject");
			}
			item.setWhyInternal(context, e.getValue());
		}
		_object.update(context);
		// The AFFECTED stamp and every in-step group move forward, so the changed why values do
		// not force a reload.
		updateInputStamp(context, Stamps.AFFECTED);
	}

	@Override
	public void addObjectsAsAffectedItemFromIdentifiers(Context context, List<String> identifiers) throws Exception {
		// LinkedHashMap keeps input order, and a repeated identifier collapses into one entry with
		// an empty why.
		Map<String, String> withWhy = new LinkedHashMap<>();
		identifiers.forEach(id -> withWhy.put(id, ""));
		addObjectsAsAffectedItemFromIdentifiersWithWhy(context, withWhy);
	}

	@Override
	public void addObjectsAsAffectedItemFromIdentifiersWithWhy(Context context, Map<String, String> identifiersAndWhy)
			throws Exception {
		List<AffectedItemBuilder> builders = new ArrayList<>();
		for (Map.Entry<String, String> e : identifiersAndWhy.entrySet()) {
			AffectedItemBuilder builder = new AffectedItemBuilder();
			builder.addBusinessObject(context, e.getKey());
			builder.setWhy(e.getValue());
			builders.add(builder);
		}
		addAffectedItemPointerInternal(context, builders).flushErrors();
	}

	@Override
	public void removeObjectsFromAffectedItems(Context context, List<String> identifiers) throws Exception {
		removeResourcePointer(context, identifiers.stream()
				.map(id -> (IXChangeRequestResourcePointerKey) new com.lanvebex.enovia.changerequestitf.CRPointer.XSimpleAffectedItemKey(id))
				.collect(Collectors.toList())).flushErrors();
	}

	@Override
	public void setWhyForAffectedItems(Context context, Map<String, String> identifierAndWhy) throws Exception {
		Map<IXAffectedItemKey, String> byKey = new HashMap<>();
		// Identifiers become simple affected-item keys, so an identifier not among the affected
		// items makes modifyAffectedItemsWhy throw.
		identifierAndWhy.forEach((id, why) -> byKey.put(new com.lanvebex.enovia.changerequestitf.CRPointer.XSimpleAffectedItemKey(id), why));
		modifyAffectedItemsWhy(context, byKey);
	}

	/* reported against */

	public void loadReportedAgainst(Context context) throws Exception {
		loadChangeRequestBasics(context);
		// Same scheme as loadAffectedItems: 3D-space entries first, then external links, whose
		// putAll wins on equal keys.
		if (!isUpToDate(context, Stamps.REPORTEDAGAINST)) {
			_reportedAgainst.clear();
			_reportedAgainst.putAll(ReportedAgainst3DSpace.loadExistingReportedAgainstFromDatabase(context, this));
			_reportedAgainst.putAll(ReportedAgainstExternalLink.loadExistingReportedAgainstFromDatabase(context, this));
		}
		updateInputStamp(context, Stamps.REPORTEDAGAINST);
	}

	public boolean addReportedAgainstCache(ReportedAgainst item) {
		return _reportedAgainst.put(item, item) == null;
	}

	public boolean removeReportedAgainstCache(ReportedAgainst item) {
		return _reportedAgainst.remove(item) != null;
	}

	public boolean containsReportedAgainstCache(ReportedAgainst item) {
		return _reportedAgainst.containsKey(item);
	}

	@Override
	public IXReportedAgainst getReportedAgainst(Context context, XReportedAgainstKey key) throws Exception {
		loadReportedAgainst(context);
		return _reportedAgainst.get(key);
	}

	@Override
	public List<IXReportedAgainst> getReportedAgainstList(Context context) throws Exception {
		loadReportedAgainst(context);
		return new ArrayList<>(_reportedAgainst.values());
	}

	@Override
	public List<String> getReportedAgainstIdentifiers(Context context) throws Exception {
		loadReportedAgainst(context);
		// Each entry is reported by its resource handler's URI.
		return _reportedAgainst.values().stream().map(r -> r.getResourceHandler().getURI()).collect(Collectors.toList());
	}

	@Override
	public void addReportedAgainstFromIdentifiers(Context context, List<String> identifiers) throws Exception {
		List<IXChangeRequestResourcePointerBuilder> builders = new ArrayList<>();
		for (String id : identifiers) {
			ReportedAgainstBuilder builder = new ReportedAgainstBuilder();
			builder.addBusinessObject(context, id);
			builders.add(builder);
		}
		addResourcePointer(context, builders).flushErrors();
	}

	@Override
	public void removeReportedAgainstFromIdentifiers(Context context, List<String> identifiers) throws Exception {
		removeResourcePointer(context, identifiers.stream()
				.map(id -> (IXChangeRequestResourcePointerKey) new com.lanvebex.enovia.changerequestitf.CRPointer.XSimpleReportedAgainstKey(id))
				.collect(Collectors.toList())).flushErrors();
	}

	/*************************** CHANGE ANALYSES ***************************/

	private void loadChangeAnalyses(Context context) throws Exception {
		// The basics are refreshed first so that a stale CHANGEANALYSIS stamp is dropped before
		// the check.
		loadChangeRequestBasics(context);
		if (isUpToDate(context, Stamps.CHANGEANALYSIS)) {
			return;
		}
		_connectedChangeAnalyses.clear();
		_connectedDispatchedChangeAnalyses.clear();
		_connectedRefinedChangeAnalyses.clear();
		// The codes "0", "1" and "2" pick the target map below: plain, dispatched, and refined
		// analyses.
		String[][] kinds = { { PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context), "0" },
				{ PLMJUnifiedChangeUtils.getRel_ChangeAnalysisDispatch(context), "1" },
				{ PLMJUnifiedChangeUtils.getRel_ChangeAnalysisRefine(context), "2" } };
		for (String[] kind : kinds) {
			// One select per relationship, three in total.
			StringList ids = _object.select(context, new StringList("from[" + kind[0] + "].to.physicalid"), false)
					.getSelectDataList("from[" + kind[0] + "].to.physicalid");
			Map<String, ChangeAnalysis> target = kind[1].equals("0") ? _connectedChangeAnalyses
					: kind[1].equals("1") ? _connectedDispatchedChangeAnalyses : _connectedRefinedChangeAnalyses;
			for (String id : nonNull(ids)) {
				// Each id becomes a new ChangeAnalysis with this request as parent. An analysis
				// linked by two relationships becomes two separate objects in two maps.
				target.put(id, new ChangeAnalysis(context, id, this));
			}
		}
		updateOutputStamp(context, Stamps.CHANGEANALYSIS);
	}

	public List<ChangeAnalysis> getInternalConnectedChangeAnalysises(Context context) throws Exception {
		loadChangeAnalyses(context);
		return new ArrayList<>(_connectedChangeAnalyses.values());
	}

	public List<ChangeAnalysis> getInternalConnectedDispatchedChangeAnalyses(Context context) throws Exception {
		loadChangeAnalyses(context);
		return new ArrayList<>(_connectedDispatchedChangeAnalyses.values());
	}

	public List<ChangeAnalysis> getInternalConnectedRefinedChangeAnalyses(Context context) throws Exception {
		loadChangeAnalyses(context);
		return new ArrayList<>(_connectedRefinedChangeAnalyses.values());
	}

	public void addChangeAnalysisToCache(Context context, ChangeAnalysis cha) throws Exception {
		// Touches only the cache, keyed by physical id, replacing any analysis with the same id.
		// The add and remove methods below work the same way on their own maps.
		_connectedChangeAnalyses.put(cha.getPhysicalId(), cha);
	}

	public void removeChangeAnalysisFromCache(Context context, ChangeAnalysis cha) throws Exception {
		_connectedChangeAnalyses.remove(cha.getPhysicalId());
	}

	public void addChangeAnalysisDispatchToCache(Context context, ChangeAnalysis cha) throws Exception {
		_connectedDispatchedChangeAnalyses.put(cha.getPhysicalId(), cha);
	}

	public void removeChangeAnalysisDispatchFromCache(Context context, ChangeAnalysis cha) throws Exception {
		_connectedDispatchedChangeAnalyses.remove(cha.getPhysicalId());
	}

	public void addChangeAnalysisRefineToCache(Context context, ChangeAnalysis cha) throws Exception {
		_connectedRefinedChangeAnalyses.put(cha.getPhysicalId(), cha);
	}

	public void removeChangeAnalysisRefineFromCache(Context context, ChangeAnalysis cha) throws Exception {
		_connectedRefinedChangeAnalyses.remove(cha.getPhysicalId());
	}

	@Override
	public List<IChangeAnalysis> getConnectedChangeAnalysises(Context context) throws Exception {
		return new ArrayList<>(getInternalConnectedChangeAnalysises(context));
	}

	@Override
	public List<IChangeAnalysis> getConnectedDispatchedChangeAnalyses(Context context) throws Exception {
		return new ArrayList<>(getInternalConnectedDispatchedChangeAnalyses(context));
	}

	@Override
	public List<IChangeAnalysis> getConnectedRefinedChangeAnalyses(Context context) throws Exception {
		return new ArrayList<>(getInternalConnectedRefinedChangeAnalyses(context));
	}

	@Override
	public List<IXChangeAnalysis> getConnectedChangeAnalysisesList(Context context) throws Exception {
		return new ArrayList<>(getInternalConnectedChangeAnalysises(context));
	}

	@Override
	public List<IXChangeAnalysis> getConnectedDispatchedChangeAnalysesList(Context context) throws Exception {
		return new ArrayList<>(getInternalConnectedDispatchedChangeAnalyses(context));
	}

	@Override
	public List<IXChangeAnalysis> getConnectedRefinedChangeAnalysesList(Context context) throws Exception {
		return new ArrayList<>(getInternalConnectedRefinedChangeAnalyses(context));
	}

	@Override
	public List<IPublicChangeAnalysis> getConnectedPublicChangeAnalysises(Context context) throws Exception {
		return new ArrayList<>(getInternalConnectedChangeAnalysises(context));
	}

	@Override
	public List<IPublicChangeAnalysis> getConnectedPublicDispatchedChangeAnalyses(Context context) throws Exception {
		return new ArrayList<>(getInternalConnectedDispatchedChangeAnalyses(context));
	}

	@Override
	public List<IPublicChangeAnalysis> getConnectedPublicRefinedChangeAnalyses(Context context) throws Exception {
		return new ArrayList<>(getInternalConnectedRefinedChangeAnalyses(context));
	}

	/**
	 * The analyses of this request and, below them, those of the requests it governs.
	 */
	private List<ChangeAnalysis> getRolledUpView(Context context, Set<String> visited) throws Exception {
		// This request's own analyses come first. The visited set keeps each request from being
		// expanded twice, so a governance cycle ends. For example, with A governing B and B
		// governing A, starting at A gives A's analyses and then B's.
		List<ChangeAnalysis> view = new ArrayList<>(getInternalConnectedChangeAnalysises(context));
		if (visited.add(_objectPhysicalId)) {
			for (String governed : getGovernedChangeRequestsIds(context)) {
				if (!visited.contains(governed)) {
					view.addAll(new ChangeRequest(context, governed).getRolledUpView(context, visited));
				}
			}
		}
		return view;
	}

	@Override
	public List<IChangeAnalysis> getChangeAnalysisRolledUpView(Context context) throws Exception {
		return new ArrayList<>(getRolledUpView(context, new HashSet<>()));
	}

	@Override
	public List<IXChangeAnalysis> getChangeAnalysisRolledUpViewList(Context context) throws Exception {
		return new ArrayList<>(getRolledUpView(context, new HashSet<>()));
	}

	/**
	 * Connects an existing change analysis to this request.
	 */
	public void connectChangeAnalysis(Context context, String changeAnalysisId) throws Exception {
		// Runs no privilege check. It links this request to the analysis, caches a new
		// ChangeAnalysis for it, and advances the stamps so the cache counts as current.
		ConnectParameters params = new ConnectParameters();
		params.setRelType(PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context));
		params.setFrom(true);
		params.setTarget(changeAnalysisId);
		_object.connect(context, params);
		ChangeAnalysis cha = new ChangeAnalysis(context, changeAnalysisId, this);
		addChangeAnalysisToCache(context, cha);
		updateOutputStamp(context, Stamps.CHANGEANALYSIS);
	}

	@Override
	public ChangeAnalysis createChangeAnalysis(Context context, String name) throws Exception {
		// Requires the pointer-management privileges before creating anything.
		checkChangeAnalysisManagementPrivileges(context);
		ENONewChangeAnalysisApplicationAdapter adapter = new ENONewChangeAnalysisApplicationAdapter();
		ENONewType type = new ENONewType(PLMJUnifiedChangeUtils.getCRIATypeToCreateInDispatch(context), null, null, null,
				null, new HashMap<String, String>());
		if (name != null && !name.isEmpty()) {
			adapter.setEnforcedName(name);
		}
		ENONewOptions options = new ENONewOptions();
		// the adapter connects the created analysis to the request given here
		options.addParamValue("InternalModelerCreateChangeRequest", this);
		adapter.setENONewContext(new ENONewContext(null, context));
		adapter.setENONewDictionaryServices(new ENONewDictionaryServices());
		ENONewBOProxy proxy = adapter.createProxyForUIinitialization(type, options);
		IOxIdentifiable created = (IOxIdentifiable) adapter.createNewObject(type, proxy, options);
		String id = created.getOxid().getPhysicalid();
		// Returns the cached instance if creation put one there, so caller and cache share one
		// object; otherwise returns a new one that is not cached.
		ChangeAnalysis cha = _connectedChangeAnalyses.get(id);
		return cha != null ? cha : new ChangeAnalysis(context, id, this);
	}

	@Override
	public IPublicChangeAnalysis createPublicChangeAnalysis(Context context, String name) throws Exception {
		return createChangeAnalysis(context, name);
	}

	private List<ChangeAnalysis> analyses(Context context, List<String> ids, Map<String, ChangeAnalysis> from) throws Exception {
		// Every id is resolved before the list is returned, so an unconnected id fails the whole
		// call before any analysis is acted on. Empty ids give an empty list, and a repeated id
		// appears twice.
		loadChangeAnalyses(context);
		List<ChangeAnalysis> found = new ArrayList<>();
		for (String id : ids) {
			ChangeAnalysis cha = from.get(id);
			if (cha == null) {
				throw notice(context, "UnifiedChangeMgt.ChangeRequest.Notice.ChangeAnalysisNotConnected");
			}
			found.add(cha);
		}
		return found;
	}

	@Override
	public void deleteChangeAnalysises(Context context, List<String> ids) throws Exception {
		for (ChangeAnalysis cha : analyses(context, ids, _connectedChangeAnalyses)) {
			cha.delete(context);
		}
	}

	@Override
	public void cancelChangeAnalysises(Context context, List<String> ids, String comment) throws Exception {
		for (ChangeAnalysis cha : analyses(context, ids, _connectedChangeAnalyses)) {
			cha.cancel(context, comment);
		}
	}

	@Override
	public void refineChangeAnalysises(Context context, List<String> ids) throws Exception {
		loadChangeAnalyses(context);
		List<ChangeAnalysis> toRefine = new ArrayList<>();
		for (String id : ids) {
			// The dispatched map is looked up first; the plain map is used only for ids not found
			// there.
			ChangeAnalysis cha = _connectedDispatchedChangeAnalyses.containsKey(id) ? _connectedDispatchedChangeAnalyses.get(id)
					: _connectedChangeAnalyses.get(id);
			if (cha == null) {
				throw notice(context, "UnifiedChangeMgt.ChangeRequest.Notice.ChangeAnalysisNotConnected");
			}
			toRefine.add(cha);
		}
		for (ChangeAnalysis cha : toRefine) {
			cha.refine(context);
		}
	}

	@Override
	public void dispatchImpactAnalysisFromParentChangeRequest(Context context, List<String> ids) throws Exception {
		// The parent is loaded fresh and receives this request as child, so the parent's own
		// governed-list check applies.
		String parentId = getParentChangeRequestId(context);
		if (parentId == null || parentId.isEmpty()) {
			throw notice(context, "UnifiedChangeMgt.ChangeRequest.Notice.NoParentChangeRequest");
		}
		new ChangeRequest(context, parentId).internalDispatchImpactAnalysisToChildChangeRequest(context, ids, this);
	}

	@Override
	public void undispatchImpactAnalysisFromParentChangeRequest(Context context, List<String> ids) throws Exception {
		for (ChangeAnalysis cha : analyses(context, ids, _connectedDispatchedChangeAnalyses)) {
			cha.undispatchInChangeRequest(context, this);
		}
	}

	/**
	 * Dispatches analyses of this request to one of the requests it governs.
	 */
	public void internalDispatchImpactAnalysisToChildChangeRequest(Context context, List<String> ids, ChangeRequest child)
			throws Exception {
		// The child must appear by physical id in this request's governed list; otherwise nothing
		// is dispatched.
		if (!getGovernedChangeRequestsIds(context).contains(child.getPhysicalId())) {
			throw notice(context, "UnifiedChangeMgt.ChangeRequest.Notice.NotAGovernedChangeRequest");
		}
		for (ChangeAnalysis cha : analyses(context, ids, _connectedChangeAnalyses)) {
			cha.dispatchToChangeRequest(context, child);
		}
	}

	@Override
	public void dispatchImpactAnalysisToChildChangeRequest(Context context, List<String> ids,
			IChangeRequest destination) throws Exception {
		internalDispatchImpactAnalysisToChildChangeRequest(context, ids, (ChangeRequest) destination);
	}

	@Override
	public void dispatchImpactAnalysisToChildChangeRequest(Context context, List<String> ids,
			IXChangeRequest destination) throws Exception {
		internalDispatchImpactAnalysisToChildChangeRequest(context, ids, (ChangeRequest) destination);
	}

	@Override
	public void dispatchPublicImpactAnalysisToChildChangeRequest(Context context, List<String> ids,
			IPublicChangeRequest destination) throws Exception {
		internalDispatchImpactAnalysisToChildChangeRequest(context, ids, (ChangeRequest) destination);
	}

	/**
	 * All three undispatch...ToChildChangeRequest overloads cast the destination and run
	 * undispatch on the child, which looks the ids up in its own dispatched map.
	 */
	@Override
	public void undispatchImpactAnalysisToChildChangeRequest(Context context, List<String> ids,
			IChangeRequest destination) throws Exception {
		((ChangeRequest) destination).undispatchImpactAnalysisFromParentChangeRequest(context, ids);
	}

	@Override
	public void undispatchImpactAnalysisToChildChangeRequest(Context context, List<String> ids,
			IXChangeRequest destination) throws Exception {
		((ChangeRequest) destination).undispatchImpactAnalysisFromParentChangeRequest(context, ids);
	}

	@Override
	public void undispatchPublicImpactAnalysisToChildChangeRequest(Context context, List<String> ids,
			IPublicChangeRequest destination) throws Exception {
		((ChangeRequest) destination).undispatchImpactAnalysisFromParentChangeRequest(context, ids);
	}

	/*************************** GOVERNANCE ***************************/

	private void loadGovernance(Context context) throws Exception {
		loadChangeRequestBasics(context);
		if (isUpToDate(context, Stamps.GOVERNANCE)) {
			return;
		}
		String rel = PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context);
		String crType = PLMJUnifiedChangeUtils.getType_ChangeRequest(context);
		// Selects the parent through an incoming implementation link from a change-request type,
		// and the governed requests through outgoing links of the same relationship.
		String parent = "to[" + rel + "].from[" + crType + "].physicalid";
		String governed = "from[" + rel + "].to[" + crType + "].physicalid";
		String meetings = "from[" + PropertyUtil.getSchemaProperty(context, "relationship_MeetingContext") + "].to.physicalid";
		String decisions = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_Decision") + "].from.physicalid";
		StringList selects = new StringList();
		selects.add(parent);
		selects.add(governed);
		selects.add(meetings);
		selects.add(decisions);
		BusinessObjectWithSelect bws = _object.select(context, selects, false);
		List<String> parents = nonNull(bws.getSelectDataList(parent));
		// Only the first parent is kept when several are returned.
		_parentChangeRequestId = parents.isEmpty() ? null : parents.get(0);
		_governedChangeRequestIds = new ArrayList<>(nonNull(bws.getSelectDataList(governed)));
		_meetings = new HashSet<>(nonNull(bws.getSelectDataList(meetings)));
		_decisions = new HashSet<>(nonNull(bws.getSelectDataList(decisions)));
		updateOutputStamp(context, Stamps.GOVERNANCE);
	}

	/**
	 * Makes the given change request one that this request governs.
	 */
	public void connectChildChangeRequest(Context context, String childChangeRequestId) throws Exception {
		// An id already governed makes the call a no-op. No privilege or lifecycle check runs
		// here.
		loadGovernance(context);
		if (_governedChangeRequestIds.contains(childChangeRequestId)) {
			return;
		}
		ConnectParameters params = new ConnectParameters();
		params.setRelType(PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context));
		params.setFrom(true);
		params.setTarget(childChangeRequestId);
		_object.connect(context, params);
		_governedChangeRequestIds.add(childChangeRequestId);
		updateOutputStamp(context, Stamps.GOVERNANCE);
	}

	@Override
	public String getParentChangeRequestId(Context context) throws Exception {
		loadGovernance(context);
		return _parentChangeRequestId;
	}

	@Override
	public List<String> getGovernedChangeRequestsIds(Context context) throws Exception {
		loadGovernance(context);
		return new ArrayList<>(_governedChangeRequestIds);
	}

	@Override
	public List<String> getConnectedMeetingsIdentifiers(Context context) throws Exception {
		loadGovernance(context);
		return new ArrayList<>(_meetings);
	}

	@Override
	public List<String> getConnectedDecisionsIdentifiers(Context context) throws Exception {
		loadGovernance(context);
		return new ArrayList<>(_decisions);
	}

	/*************************** IMPLEMENTATION ***************************/

	/**
	 * Loads the changes implementing the request directly, and those implementing its change analyses.
	 */
	public void getImplementingObjects(Context context) throws Exception {
		loadChangeRequestBasics(context);
		if (isUpToDate(context, Stamps.IMPLEMENTATION)) {
			return;
		}
		String rel = PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context);
		String ca = "from[" + rel + "].to[" + PLMJUnifiedChangeUtils.getType_ChangeAction(context) + "].physicalid";
		String co = "from[" + rel + "].to[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(context) + "].physicalid";
		String chaRel = PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context);
		// Indirect changes are found through each linked analysis and then that analysis's own
		// implementation links.
		String indirectCa = "from[" + chaRel + "].to.from[" + rel + "].to[" + PLMJUnifiedChangeUtils.getType_ChangeAction(context) + "].physicalid";
		String indirectCo = "from[" + chaRel + "].to.from[" + rel + "].to[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(context) + "].physicalid";
		StringList selects = new StringList();
		selects.add(ca);
		selects.add(co);
		selects.add(indirectCa);
		selects.add(indirectCo);
		BusinessObjectWithSelect bws = _object.select(context, selects, false);
		_implementingCAs = new HashSet<>(nonNull(bws.getSelectDataList(ca)));
		_implementingCOs = new HashSet<>(nonNull(bws.getSelectDataList(co)));
		_indirectImplementingCAs = new HashSet<>(nonNull(bws.getSelectDataList(indirectCa)));
		_indirectImplementingCOs = new HashSet<>(nonNull(bws.getSelectDataList(indirectCo)));
		updateOutputStamp(context, Stamps.IMPLEMENTATION);
	}

	@Override
	public List<String> getImplementingChangeActionIdentifiers(Context context) throws Exception {
		getImplementingObjects(context);
		return new ArrayList<>(_implementingCAs);
	}

	@Override
	public List<String> getImplementingChangeOrderIdentifiers(Context context) throws Exception {
		getImplementingObjects(context);
		return new ArrayList<>(_implementingCOs);
	}

	@Override
	public Set<String> getIndirectImplementingChangeActionIdentifiers(Context context) throws Exception {
		getImplementingObjects(context);
		return new HashSet<>(_indirectImplementingCAs);
	}

	@Override
	public Set<String> getIndirectImplementingChangeOrderIdentifiers(Context context) throws Exception {
		getImplementingObjects(context);
		return new HashSet<>(_indirectImplementingCOs);
	}

	@Override
	public void addImplementingChangeFromIdentifier(Context context, String identifier) throws Exception {
		// Only owner or coordinator may add, on a request that is neither on hold nor cancelled;
		// the cache is loaded so the duplicate test uses current data.
		checkModifiable(context);
		checkOwnerOrCoordinator(context, "UnifiedChangeMgt.ChangeRequest.Notice.UserRole.ImplementationManagement");
		getImplementingObjects(context);
		BusinessObjectWithSelect change = new BusinessObject(identifier).select(context, new StringList(new String[] {
				"physicalid", "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeAction(context) + "]",
				"type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(context) + "]" }), false);
		String pid = change.getSelectData("physicalid");
		boolean isCA = "TRUE".equalsIgnoreCase(change.getSelectData("type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeAction(context) + "]"));
		boolean isCO = "TRUE".equalsIgnoreCase(change.getSelectData("type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(context) + "]"));
		// The identifier must be a kind of change action or change order. An object of both kinds
		// is filed under change actions.
		if (!isCA && !isCO) {
			throw notice(context, "UnifiedChangeMgt.ChangeRequest.Notice.NotAChange");
		}
		// Checked after the kind test, so a duplicate returns silently only for valid changes.
		if (_implementingCAs.contains(pid) || _implementingCOs.contains(pid)) {
			return;
		}
		ConnectParameters params = new ConnectParameters();
		params.setRelType(PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context));
		params.setFrom(true);
		params.setTarget(pid);
		_object.connect(context, params);
		(isCA ? _implementingCAs : _implementingCOs).add(pid);
		updateOutputStamp(context, Stamps.IMPLEMENTATION);
	}

	@Override
	public void removeImplementingChangeFromIdentifier(Context context, String identifier) throws Exception {
		checkModifiable(context);
		checkOwnerOrCoordinator(context, "UnifiedChangeMgt.ChangeRequest.Notice.UserRole.ImplementationManagement");
		// The identifier is resolved to a physical id so it can be matched by the where clause
		// below.
		String pid = new BusinessObject(identifier).select(context, new StringList("physicalid"), false).getSelectData("physicalid");
		String rel = PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context);
		// The filtered select returns the id of every implementation link to that object; none
		// means nothing is removed, but the stamps still advance.
		String select = "from[" + rel + "|to.physicalid==" + pid + "].id";
		StringList relIds = _object.select(context, new StringList(select), false).getSelectDataList(select);
		for (String relId : nonNull(relIds)) {
			new Relationship(relId).remove(context);
		}
		_implementingCAs.remove(pid);
		_implementingCOs.remove(pid);
		updateOutputStamp(context, Stamps.IMPLEMENTATION);
	}

	/*************************** APPLICABILITY ***************************/

	public IApplicabilityExpression getApplicabilityExpression(Context context) throws Exception {
		// Rebuilt when the stamp is stale or no expression is cached; the stamp comes from a
		// separate select after the build.
		if (!isUpToDate(context, Stamps.APPLICABILITY) || _applicabilityExpression == null) {
			_applicabilityExpression = ConfigExpressionFactory.initApplicabilityExpression(context, _object);
			_stamps.put(Stamps.APPLICABILITY, _object.select(context, new StringList("cestamp"), false).getSelectData("cestamp"));
		}
		return _applicabilityExpression;
	}

	@Override
	public String getXMLApplicabilityExpression(Context context) throws Exception {
		IApplicabilityExpression expression = getApplicabilityExpression(context);
		return expression == null ? null : expression.getExpression(context, EnumTypeExpr.TypeXML);
	}

	@Override
	public String getDisplayValueForApplicability(Context context) throws Exception {
		IApplicabilityExpression expression = getApplicabilityExpression(context);
		return expression == null ? null : expression.getExpression(context, EnumTypeExpr.TypeXSLTransformed);
	}

	@Override
	public JsonObject getApplicabilityJsonFormat(Context context) throws Exception {
		return new ChangeRequestApplicabilityHandler().getApplicabilityAsJson(context).build();
	}

	@Override
	public void setApplicabilityExpression(Context context, String expression) throws Exception {
		checkModifiable(context);
		// Allowed only before Approved, and additionally needs the configuration licence checked
		// below.
		if (!_isBeforeApproved) {
			throw notice(context, "UnifiedChangeMgt.ChangeRequest.Notice.Approved");
		}
		checkOwnerOrCoordinator(context, "UnifiedChangeMgt.ChangeRequest.Notice.UserRole.ApplicabilityExpressionManagement");
		PLMJUnifiedChangeUtils.checkForLicenseAllowedConfig(context);
		_object.lockForUpdate(context);
		// The expression is set through the object returned by getApplicabilityExpression and then
		// built again from the object.
		getApplicabilityExpression(context).setExpressions(context, new IConfigExpressionServices.CfgExpressionDomain[] {
				IConfigExpressionServices.CfgExpressionDomain.set(expression, IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION) });
		_applicabilityExpression = ConfigExpressionFactory.initApplicabilityExpression(context, _object);
		_object.update(context);
		// Stamps in step move to the context stamp, so this write does not force reloads.
		updateStampsFromTo(_ceStamp, context.getCEStamp());
	}

	/*************************** ROUTES ***************************/

	private void loadRoutesAndTemplates(Context context) throws Exception {
		// The basics are refreshed first so that _objectPolicy, used in the where clause, is
		// current.
		loadChangeRequestBasics(context);
		if (isUpToDate(context, Stamps.ROUTES)) {
			return;
		}
		_connectedRoutes.clear();
		_connectedApprovalRouteTemplates.clear();
		_connectedActiveApprovalRouteTemplates.clear();
		StringList objectSelects = new StringList();
		objectSelects.add("physicalid");
		objectSelects.add("policy");
		objectSelects.add("current");
		objectSelects.add("originated.generic");
		String kindOfRouteTemplate = "type.kindof[" + PropertyUtil.getSchemaProperty(context, "type_RouteTemplate") + "]";
		objectSelects.add(kindOfRouteTemplate);
		StringList relSelects = new StringList();
		String routeBaseState = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_RouteBaseState") + "]";
		String iterationNumber = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_StateIterationNumber") + "]";
		relSelects.add(routeBaseState);
		relSelects.add(iterationNumber);
		String baseState = PLMJUnifiedChangeUtils.getProperty(context, "attribute_RouteBaseState");
		// Keeps only links whose base-state attribute holds the policy's state name for "Prepare"
		// or "In Approval", reverse-looked-up through FrameworkUtil.
		String relWhere = "attribute[" + baseState + "]=='" + FrameworkUtil.reverseLookupStateName(context, _objectPolicy, "Prepare")
				+ "' OR attribute[" + baseState + "]=='" + FrameworkUtil.reverseLookupStateName(context, _objectPolicy, "In Approval") + "'";
		ExpandParams expandParams = ExpandParams.getParams();
		expandParams.setRelPattern(PLMJUnifiedChangeUtils.getRel_ObjectRoute(context));
		expandParams.setTypePattern("*");
		expandParams.setBusSelects(objectSelects);
		expandParams.setRelSelects(relSelects);
		expandParams.setGetTo(false);
		expandParams.setGetFrom(true);
		// A single level outward from the request, duplicates suppressed and derived types
		// included.
		expandParams.setRecurse((short) 1);
		expandParams.setObjWhere("");
		expandParams.setRelWhere(relWhere);
		expandParams.setLimit((short) 0);
		expandParams.setPreventDuplicates(true);
		expandParams.setDerivedTypes(true);
		// try-with-resources closes the iterator even when a row fails to parse.
		try (ExpansionIterator it = _object.getExpansionIterator(context, expandParams)) {
			while (it != null && it.hasNext()) {
				RelationshipWithSelect rel = (RelationshipWithSelect) it.next();
				BusinessObjectWithSelect bows = rel.getTarget();
				String current = bows.getSelectData("current");
				String policy = bows.getSelectData("policy");
				String physicalId = bows.getSelectData("physicalid");
				if ("TRUE".equalsIgnoreCase(bows.getSelectData(kindOfRouteTemplate))) {
					RouteTemplate template = new RouteTemplate(physicalId);
					// Templates without an approval task are dropped; those with one count as
					// active only in their policy's Active state.
					if (template.containsApprovalTask(context)) {
						_connectedApprovalRouteTemplates.add(template);
						String active = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Active");
						if (current != null && active != null && current.equals(active)) {
							_connectedActiveApprovalRouteTemplates.add(template);
						}
					}
					// Templates never become routes, so the route handling below sees route
					// objects only.
					continue;
				}
				String define = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Define");
				String inProcess = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InProcess");
				// A route counts as active in its policy's Define or In Process state.
				boolean isActive = current != null && (current.equals(define) || current.equals(inProcess));
				// The originated date must match this pattern, or parse throws and the whole load
				// fails.
				Date originated = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z").parse(bows.getSelectData("originated.generic"));
				String iteration = rel.getSelectData(iterationNumber);
				// An empty or missing iteration counts as 0; non-numeric text throws
				// NumberFormatException.
				int counter = (iteration == null || iteration.isEmpty()) ? 0 : Integer.parseInt(iteration);
				// The base-state value on the link is resolved as a state property of this
				// request's policy and stored as the route's expected state.
				String expectedState = PropertyUtil.getSchemaProperty(context, "policy", _objectPolicy, rel.getSelectData(routeBaseState));
				_connectedRoutes.add(new ECMRoute(new Route(physicalId), counter, originated, isActive, expectedState));
			}
		}
		Collections.sort(_connectedRoutes);
		// The stamp is set to _ceStamp, the object stamp from the basics read at the start.
		_stamps.put(Stamps.ROUTES, _ceStamp);
	}

	@Override
	public void addApprovalRouteTemplate(Context context, String templateId) throws Exception {
		// Only owner or coordinator, before In Approval, on a request that is neither on hold nor
		// cancelled.
		checkModifiable(context);
		if (!_isBeforeApproval) {
			throw notice(context, "UnifiedChangeMgt.ChangeRequest.Notice.InApproval");
		}
		checkOwnerOrCoordinator(context, "UnifiedChangeMgt.ChangeRequest.Notice.UserRole.RouteTemplateManagement");
		loadRoutesAndTemplates(context);
		RouteTemplate template = new RouteTemplate(templateId);
		if (!template.containsApprovalTask(context)) {
			throw notice(context, "UnifiedChangeMgt.ChangeRequest.Notice.RouteTemplateWithoutApproval");
		}
		// A template already connected, compared by object id, returns without a new link.
		for (RouteTemplate connected : _connectedApprovalRouteTemplates) {
			if (connected.getObjectId(context).equals(template.getObjectId(context))) {
				return;
			}
		}
		ConnectParameters params = new ConnectParameters();
		params.setRelType(PLMJUnifiedChangeUtils.getRel_ObjectRoute(context));
		params.setFrom(true);
		params.setTarget(templateId);
		_object.connect(context, params);
		// The stamp is dropped so the next read reloads routes and templates.
		_stamps.remove(Stamps.ROUTES);
	}

	@Override
	public void removeApprovalRouteTemplate(Context context, String templateId) throws Exception {
		checkModifiable(context);
		if (!_isBeforeApproval) {
			throw notice(context, "UnifiedChangeMgt.ChangeRequest.Notice.InApproval");
		}
		checkOwnerOrCoordinator(context, "UnifiedChangeMgt.ChangeRequest.Notice.UserRole.RouteTemplateManagement");
		// Every Object Route link to that physical id is removed, and the stamp dropped.
		String pid = new BusinessObject(templateId).select(context, new StringList("physicalid"), false).getSelectData("physicalid");
		String rel = PLMJUnifiedChangeUtils.getRel_ObjectRoute(context);
		String select = "from[" + rel + "|to.physicalid==" + pid + "].id";
		for (String relId : nonNull(_object.select(context, new StringList(select), false).getSelectDataList(select))) {
			new Relationship(relId).remove(context);
		}
		_stamps.remove(Stamps.ROUTES);
	}

	@Override
	public List<RouteTemplate> getAllActiveApprovalRouteTemplates(Context context) throws Exception {
		loadRoutesAndTemplates(context);
		return new ArrayList<>(_connectedActiveApprovalRouteTemplates);
	}

	@Override
	public List<RouteTemplate> getAllApprovalRouteTemplates(Context context) throws Exception {
		loadRoutesAndTemplates(context);
		return new ArrayList<>(_connectedApprovalRouteTemplates);
	}

	@Override
	public List<Route> getAllApprovalRoutes(Context context) throws Exception {
		loadRoutesAndTemplates(context);
		// Returned in the order set by the sort in loadRoutesAndTemplates.
		return _connectedRoutes.stream().map(r -> r._route).collect(Collectors.toList());
	}

	@Override
	public Route getLastApprovalRoute(Context context) throws Exception {
		loadRoutesAndTemplates(context);
		// Index 0 after the sort, or null when the request has no matching routes.
		return _connectedRoutes.isEmpty() ? null : _connectedRoutes.get(0)._route;
	}

	@Override
	public List<Route> getAllActiveApprovalRoutes(Context context) throws Exception {
		loadRoutesAndTemplates(context);
		return _connectedRoutes.stream().filter(ECMRoute::isActiveRoute).map(r -> r._route).collect(Collectors.toList());
	}

	@Override
	public List<ECMRoute> getAllECMApprovalRoutes(Context context, String routeStatus) throws Exception {
		loadRoutesAndTemplates(context);
		// A null status returns an empty list rather than matching anything.
		if (routeStatus == null) {
			return new ArrayList<>();
		}
		return _connectedRoutes.stream().filter(r -> routeStatus.equals(r.getState())).collect(Collectors.toList());
	}

	@Override
	public Map<Integer, List<ECMRoute>> getIterationOrderedAllECMApprovalRoutes(Context context, String routeStatus)
			throws Exception {
		loadRoutesAndTemplates(context);
		if (routeStatus == null) {
			return new HashMap<>();
		}
		// Routes whose state equals routeStatus are grouped by iteration counter, so each key
		// holds the routes of one iteration.
		return _connectedRoutes.stream().filter(r -> routeStatus.equals(r.getState()))
				.collect(Collectors.groupingBy(ECMRoute::getCounter));
	}

	/*************************** APPROVAL ***************************/

	/**
	 * The open tasks (not yet at the Complete state of their policy) of the active approval routes.
	 */
	private Set<String> retrieveTasksToAcceptOrAssess(Context context) throws Exception {
		// Only active routes are expanded. The set drops a task reached through two routes.
		loadRoutesAndTemplates(context);
		Set<String> tasks = new HashSet<>();
		for (ECMRoute route : _connectedRoutes) {
			if (!route._isActive) {
				continue;
			}
			StringList taskSelects = new StringList();
			taskSelects.add("physicalid");
			taskSelects.add("current");
			taskSelects.add("policy");
			ExpandParams params = ExpandParams.getParams();
			params.setRelPattern(PropertyUtil.getSchemaProperty(context, "relationship_RouteTask"));
			params.setTypePattern(PLMJUnifiedChangeUtils.getType_InboxTask(context));
			params.setBusSelects(taskSelects);
			params.setRelSelects(new StringList());
			// Follows Route Task links inward to inbox tasks, one level.
			params.setGetTo(true);
			params.setGetFrom(false);
			params.setRecurse((short) 1);
			params.setObjWhere("");
			params.setRelWhere("");
			params.setLimit((short) 0);
			params.setPreventDuplicates(true);
			params.setDerivedTypes(true);
			try (ExpansionIterator it = new BusinessObject(route._route.getObjectId()).getExpansionIterator(context, params)) {
				while (it != null && it.hasNext()) {
					BusinessObjectWithSelect task = ((RelationshipWithSelect) it.next()).getTarget();
					String complete = PropertyUtil.getSchemaProperty(context, "policy", task.getSelectData("policy"), "state_Complete");
					// Tasks already at their policy's Complete state are left out.
					if (!task.getSelectData("current").equals(complete)) {
						tasks.add(task.getSelectData("physicalid"));
					}
				}
			}
		}
		return tasks;
	}

	/**
	 * Sets the approval status and the comment of a task and completes it; a task assigned to a group or a role is
	 * accepted first. Any failure comes back as the messages the platform queued for the client.
	 */
	private void takeActionOnTask(Context context, InboxTask task, boolean toBeAccepted, String status, String comments,
			String finalState) throws Exception {
		// Group or role tasks are accepted first. Status and comments are set, and the task is
		// then moved to the final state passed in.
		try {
			if (toBeAccepted) {
				task.acceptTask(context);
			}
			Map<String, String> values = new HashMap<>();
			values.put(PropertyUtil.getSchemaProperty(context, "attribute_ApprovalStatus"), status);
			values.put(PropertyUtil.getSchemaProperty(context, "attribute_Comments"), comments);
			task.setAttributeValues(context, values);
			task.setState(context, finalState);
			// An aborting or inactive transaction after setState is treated as a failure.
			Context.TransactionType trxType = context.getTransactionInfo();
			if (trxType.equals(Context.TransactionType.TRANSACTION_TYPE_ABORTING)
					|| trxType.equals(Context.TransactionType.TRANSACTION_TYPE_INACTIVE)) {
				throw new Exception("Transaction killed...");
			}
		} catch (Exception e) {
			// Every failure is replaced by a ChangeRequestException built from the client task
			// messages joined by newlines; the caught exception's own message is not used.
			throw new ChangeRequestException(ClientTaskProcessor.getMessageFromClientTasks(context, Boolean.TRUE, "\n"));
		}
	}

	/**
	 * Approves or rejects (status "Approve" or "Reject") every open approval task of the request that is the user's,
	 * directly or through a group or role. Only at state In Approval; fails where the user had no task.
	 */
	private void assessApprovalTasks(Context context, String status, String comments) throws Exception {
		// The lock comes before the maturity test. The request must not be cancelled and must be
		// at In Approval or later but before Approved.
		loadChangeRequestBasics(context);
		_object.lockForUpdate(context);
		if (_isCancelled || _isBeforeApproval || !_isBeforeApproved) {
			throw notice(context, "UnifiedChangeMgt.NoticeCAA.ApproveReject.Maturity");
		}
		boolean isTreated = false;
		for (String taskId : retrieveTasksToAcceptOrAssess(context)) {
			InboxTask task = new InboxTask(taskId);
			if (!task.exists(context)) {
				continue;
			}
			StringList taskSelects = new StringList();
			taskSelects.add("current");
			taskSelects.add("policy");
			BusinessObjectWithSelect bws = task.select(context, taskSelects);
			String complete = PropertyUtil.getSchemaProperty(context, "policy", bws.getSelectData("policy"), "state_Complete");
			// Each task's state is read again, because completing an earlier task in this loop may
			// have moved this one.
			if (bws.getSelectData("current").equals(complete)) {
				continue;
			}
			// A task assigned directly to the user is completed without accepting it first.
			if (task.getTaskAssignee(context).equals(context.getUser())) {
				takeActionOnTask(context, task, false, status, comments, complete);
				isTreated = true;
			}
			// A task assigned to a group or role is accepted and then completed.
			if (task.checkIfTaskIsAssignedToUserGroup(context) || task.checkIfTaskIsAssignedToGroupOrRole(context)) {
				takeActionOnTask(context, task, true, status, comments, complete);
				isTreated = true;
			}
		}
		// The notice is thrown only when no task of the user was handled in the loop.
		if (!isTreated) {
			throw notice(context, "UnifiedChangeMgt.NoticeCAA.ApproveReject.NoTask");
		}
		// The basics are re-read so the flags show the state as it stands after the tasks were
		// completed.
		loadChangeRequestBasics(context);
	}

	public void approveChangeRequest(Context context, String comments) throws Exception {
		assessApprovalTasks(context, "Approve", comments);
	}

	public void rejectChangeRequest(Context context, String comments) throws Exception {
		assessApprovalTasks(context, "Reject", comments);
	}

	/*************************** ISSUES ***************************/

	/**
	 * The issues the request answers: the objects of kind Issue linked to it by Resolved To, read on each call (as a
	 * super user, so the list does not depend on the caller's access).
	 */
	public List<String> getDirectAnsweredIssues(Context context) throws Exception {
		String kindOfIssue = "type.kindof[" + PLMJUnifiedChangeUtils.getType_Issue(context) + "]";
		StringList busSelects = new StringList();
		busSelects.add("physicalid");
		busSelects.add(kindOfIssue);
		ExpandParams params = ExpandParams.getParams();
		params.setRelPattern(PLMJUnifiedChangeUtils.getRel_ResolvedTo(context));
		params.setTypePattern("*");
		params.setBusSelects(busSelects);
		params.setRelSelects(new StringList());
		params.setGetTo(true);
		params.setGetFrom(false);
		params.setRecurse((short) 1);
		params.setObjWhere("");
		params.setRelWhere("");
		params.setLimit((short) 0);
		params.setPreventDuplicates(true);
		params.setDerivedTypes(true);
		// When no transaction is active, one is started here and committed in the finally block
		// below.
		boolean isTransactionActive = context.isTransactionActive();
		if (!isTransactionActive) {
			context.start(false);
		}
		Set<String> issues = new java.util.LinkedHashSet<>();
		// The pushed context is popped in finally, so the caller's context comes back even when
		// the expansion fails.
		ContextUtil.pushContext(context, null, null, null);
		try (ExpansionIterator it = _object.getExpansionIterator(context, params)) {
			while (it != null && it.hasNext()) {
				BusinessObjectWithSelect bws = ((RelationshipWithSelect) it.next()).getTarget();
				// Only objects of kind Issue are kept. The LinkedHashSet keeps expansion order and
				// drops repeats.
				if ("TRUE".equalsIgnoreCase(bws.getSelectData(kindOfIssue))) {
					issues.add(bws.getSelectData("physicalid"));
				}
			}
		} finally {
			ContextUtil.popContext(context);
			if (!isTransactionActive) {
				context.commit();
			}
		}
		return new ArrayList<>(issues);
	}

	/*************************** CLONE / ACCESS ***************************/

	@Override
	@Deprecated
	public IXChangeRequest clone(Context context, IXChangeRequestCloneParameters parameters) throws Exception {
		// Errors gathered in a local report go to flushErrors before the clone is returned.
		ECMReport report = new ECMReport();
		IXChangeRequest clone = clone(context, report, parameters);
		report.flushErrors();
		return clone;
	}

	/**
	 * A new request of the same type and policy, with the title, description and attributes of this one.
	 */
	@Override
	public IXChangeRequest clone(Context context, IECMReport report, IXChangeRequestCloneParameters parameters)
			throws Exception {
		// The new request gets this one's policy, type and description, a null name so one is
		// generated, and a copy of the attribute list.
		loadChangeRequestBasics(context);
		AttributeList attributes = new AttributeList();
		for (Iterator it = getAttributes(context).iterator(); it.hasNext();) {
			attributes.add((Attribute) it.next());
		}
		return createChangeRequest(context, _objectPolicy, _objectType, null, _description, attributes);
	}

	@Override
	public HashMap<String, Boolean> getAccessMap(Context context) throws Exception {
		// Basics and people are refreshed first. For example, an owner of a request at In Approval
		// and not on hold gets modifyPeople false, but modifyApplicability and cancel true.
		loadChangeRequestBasics(context);
		getPeople(context);
		String user = context.getUser();
		boolean leader = _people.isOwner(user) || _people.isCoordinator(user);
		// Modifiable means neither cancelled nor on hold and still before In Approval, the same
		// gate the pointer and people writes use.
		boolean modifiable = !_isCancelled && !_isOnHold && _isBeforeApproval;
		HashMap<String, Boolean> access = new HashMap<>();
		access.put("modifyAttributes", leader && !_isCancelled);
		access.put("modifyPeople", leader && modifiable);
		access.put("modifyAffectedItems", modifiable && (leader || _people.containsAssignee(user)));
		access.put("modifyChangeAnalysis", modifiable && (leader || _people.containsAssignee(user)));
		access.put("modifyRouteTemplates", leader && modifiable);
		access.put("modifyApplicability", leader && !_isCancelled && !_isOnHold && _isBeforeApproved);
		access.put("cancel", leader && !_isCancelled && !_isOnHold);
		access.put("hold", leader && !_isCancelled && !_isOnHold);
		access.put("resume", leader && _isOnHold);
		return access;
	}

	@Override
	public int hashCode() {
		// Identity is the physical id alone, matching equals below; two objects loaded separately
		// for one request are equal.
		return java.util.Objects.hashCode(_objectPhysicalId);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ChangeRequest && java.util.Objects.equals(_objectPhysicalId, ((ChangeRequest) obj)._objectPhysicalId);
	}
}
