/*
 * Models one disposition under a scope analysis: a database object whose cached fields, people,
 * routes, route templates and impacted-by and resolved-by pointers are filled by DAOs bound to
 * this instance, and whose lifecycle rules are delegated to a state object chosen from the current
 * state name. Static factories pick the concrete subclass from a DispositionType, read from the
 * object's type interface when loading. Public mutators follow one order: lock the scope and the
 * object, batch-load what the checks need, run the license and state checks, apply a NoCheck
 * change to both memory and database, then rewrite a stamp. The NoCheck methods skip locking and
 * checks, so callers must have done both.
 */
package com.lanvebex.enovia.investigationprocess.disposition;

import com.lanvebex.enovia.disposition.DispositionType;
import com.lanvebex.enovia.investigationprocess.disposition.accesstable.DispositionAccessTable;
import com.lanvebex.enovia.investigationprocess.disposition.accesstable.DispositionFunctionality;
import com.lanvebex.enovia.investigationprocess.disposition.accesstable.DispositionMember;
import com.lanvebex.enovia.investigationprocess.disposition.accesstable.DispositionSymbolicState;
import com.lanvebex.enovia.investigationprocess.disposition.people.DispositionPeople;
import com.lanvebex.enovia.investigationprocess.disposition.people.DispositionPeopleDAO;
import com.lanvebex.enovia.investigationprocess.disposition.state.DispositionApproved;
import com.lanvebex.enovia.investigationprocess.disposition.state.DispositionComplete;
import com.lanvebex.enovia.investigationprocess.disposition.state.DispositionFrozen;
import com.lanvebex.enovia.investigationprocess.disposition.state.DispositionInWork;
import com.lanvebex.enovia.investigationprocess.disposition.state.DispositionOpen;
import com.lanvebex.enovia.investigationprocess.disposition.state.DispositionState;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedBy;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedByAddProcessor;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedByBuilder;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedByDAO;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedByRemoveProcessor;
import com.lanvebex.enovia.investigationprocess.pointer.resolvedby.ResolvedBy;
import com.lanvebex.enovia.investigationprocess.pointer.resolvedby.ResolvedByAddProcessor;
import com.lanvebex.enovia.investigationprocess.pointer.resolvedby.ResolvedByBuilder;
import com.lanvebex.enovia.investigationprocess.pointer.resolvedby.ResolvedByDAO;
import com.lanvebex.enovia.investigationprocess.pointer.resolvedby.ResolvedByRemoveProcessor;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.template.InvestigationPeople;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerBuilder;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerKey;
import com.lanvebex.enovia.pointer.InvestigationPointerType;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.pointer.resolvedby.XResolvedByKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerAddProcessor;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerRemoveProcessor;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMPerson;
import com.lanvebex.enovia.unifiedchange.changedata.ECMRoute;
import com.lanvebex.enovia.unifiedchange.dao.BasicDTO;
import com.lanvebex.enovia.unifiedchange.dao.DAOEngine;
import com.lanvebex.enovia.unifiedchange.dao.RouteDAO;
import com.lanvebex.enovia.unifiedchange.dao.RouteTemplateDAO;
import com.lanvebex.enovia.unifiedchange.dao.StampDTO;
import com.lanvebex.enovia.unifiedchange.dao.TemplateDAO;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.lanvebex.enovia.unifiedchange.services.ChangeBackgroundJobService;
import com.lanvebex.enovia.unifiedchange.versionutils.VersionGraphService;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.calnera.apps.common.Route;
import com.calnera.apps.common.RouteTemplate;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.JPO;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public abstract class DispositionItem implements Disposition {
	/**
	 * One static logger shared by this class and every subclass instance; all trace output goes
	 * under the same "InvestigationRequest" category.
	 */
	protected final static XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

	/**
	 * Parent scope analysis. Locking, updating, several permission checks and the hand-off of
	 * impacted-by pointers all go through it.
	 */
	protected final ScopeAnalysis _scope;
	/**
	 * Bound to this item; it serves the BASIC loader and loadBasic, and it also writes the CE
	 * stamp and swaps the type interfaces.
	 */
	protected final BasicDispositionDAO _basicDAO;

	/**
	 * Handle on the database object, built from the physical id; used for locking, access checks,
	 * existence checks and removal.
	 */
	protected BusinessObject _object;
	protected String _m1Id;
	protected String _physicalId;
	protected String _type;
	protected String _name;
	protected String _revision;
	protected String _title;
	protected String _policy;
	/**
	 * Lifecycle state name as read from the database; updateStateMachine turns it into _state.
	 */
	protected String _current;
	protected String _organization;
	protected String _project;
	protected String _relatedFamilyId;

	/**
	 * The CE stamp is replaced only through updateCeStamp, which gives the DAO both old and new
	 * values before overwriting this field.
	 */
	protected String _ceStamp;
	/**
	 * The input, output and RASCI stamps are set together by initializeStamps and each is
	 * rewritten on its own by the matching update method.
	 */
	protected String _inputStamp;
	protected String _outputStamp;
	protected String _rasciStamp;

	/**
	 * Unset after the first constructor until BASIC data arrives through initializeBasic, so every
	 * method that delegates to _state needs the basic load first.
	 */
	protected DispositionState _state;
	/**
	 * Consulted only by getAccessMap to grant or deny each functionality for a symbolic state and
	 * member set.
	 */
	protected final DispositionAccessTable _table;
	protected final DispositionType _dispositionType;

	/**
	 * Each DAO below is paired with the collection that its matching initialize method clears and
	 * refills; the collections start empty and stay empty until the corresponding loader runs.
	 */
	protected final DispositionPeopleDAO _peopleDAO;
	protected final DispositionPeople _people;
	protected final RouteDAO _routeDAO;
	protected final List<ECMRoute> _routeList;
	protected final RouteTemplateDAO _routeTemplateDAO;
	protected final List<RouteTemplate> _routeTemplateList;
	protected final ImpactedByDAO _impactedByDAO;
	/**
	 * Keyed by pointer key, so one impacted-by per key; the NoCheck add uses putIfAbsent on it to
	 * detect duplicates.
	 */
	protected final Map<XImpactedByKey, ImpactedBy> _impactedByMap;
	protected final ResolvedByDAO _resolvedByDAO;
	protected final Map<XResolvedByKey, ResolvedBy> _resolvedByMap;

	/**
	 * Holds the disposition produced by a refine; addNoCheckNewVersion returns whatever this field
	 * contains after its trigger call.
	 */
	protected Disposition _refinedDisposition;

	/**
	 * Convenience overload with no impacted-by; it passes null through to the typed factory.
	 */
	public static DispositionItem createDisposition(Context context, ScopeAnalysis scope, String finalRev,
			String finalTitle, String owner, AttributeList attList, DispositionType dispositionType) throws Exception {
		return createDisposition(context, scope, null, finalRev, finalTitle, owner, attList, dispositionType);
	}

	/**
	 * Dispatches creation to the subclass for the requested type; each branch returns, so the
	 * throw after the switch is reached only for an enum constant that has no case here.
	 */
	public static DispositionItem createDisposition(Context context, ScopeAnalysis scope, ImpactedBy impactedBy,
			String finalRev, String finalTitle, String owner, AttributeList attList, DispositionType dispositionType)
			throws Exception {
		switch (dispositionType) {
		case DOCUMENT:
			return DispositionDocument.createDisposition(context, scope, impactedBy, finalRev, finalTitle, owner,
					attList);
		case FIX:
			return DispositionFix.createDisposition(context, scope, impactedBy, finalRev, finalTitle, owner, attList);
		case NO_FIX:
			return DispositionNoFix.createDisposition(context, scope, impactedBy, finalRev, finalTitle, owner, attList);
		case NOT_IMPACTED:
			return DispositionNotImpacted.createDisposition(context, scope, impactedBy, finalRev, finalTitle, owner,
					attList);
		case NONE:
			return DispositionNone.createDisposition(context, scope, impactedBy, finalRev, finalTitle, owner, attList);
		}
		throw new IncompatibleClassChangeError();
	}

	/**
	 * Loads a disposition from its id alone. One query reads which relationship it hangs from and
	 * its parent's id, the parent scope is loaded from that id, the disposition is loaded with no
	 * extra loaders, and the scope is told about it under the first matching relationship.
	 */
	public static DispositionItem loadExistingDisposition(Context context, String dispositionId) throws Exception {

		SingleObjectQuerySelectParams selectParams = new SingleObjectQuerySelectParams();
		selectParams.addPid(dispositionId);
		selectParams.addSelectable("to[Disposition]");
		selectParams.addSelectable("to[Refined Disposition]");
		selectParams.addSelectable("to[Superseded Disposition]");
		selectParams.addSelectable("to.from.physicalid");
		selectParams.addSelectable("to.from.type.kindof[Scope Analysis]");

		SingleObjectQueryWithResults results = selectParams.query(context);

		// Flags are compared with the literal "TRUE"; any other value, such as "FALSE", counts as
		// not set.
		boolean isDisposition = results.getElementSelectData(dispositionId, "to[Disposition]").equals("TRUE");
		_log.trace("is disposition : {}", isDisposition);

		boolean isRefinedDisposition = results.getElementSelectData(dispositionId, "to[Refined Disposition]")
				.equals("TRUE");
		_log.trace("is refined disposition : {}", isRefinedDisposition);

		boolean isSupersededDisposition = results.getElementSelectData(dispositionId, "to[Superseded Disposition]")
				.equals("TRUE");
		_log.trace("is superseded disposition : {}", isSupersededDisposition);

		String scopeId = results.getElementSelectData(dispositionId, "to.from.physicalid");
		_log.trace("parent id : {}", scopeId);

		String parentIsKindOfScopeAnalysis = results.getElementSelectData(dispositionId,
				"to.from.type.kindof[Scope Analysis]");
		_log.trace("parent kind of scope : {}", parentIsKindOfScopeAnalysis);

		// The parent id comes from the single to.from.physicalid select, so this reads one parent
		// only.
		ScopeAnalysis scope = ScopeAnalysis.loadExistingScopeAnalysis(context, scopeId);
		DispositionItem disposition = DispositionItem.loadExistingDisposition(context, scope, dispositionId,
				EnumSet.noneOf(DispositionLoader.class));

		// Checked in order Disposition, Refined, Superseded; only the first true flag registers
		// the item. Example: Disposition "FALSE" and Refined "TRUE" calls
		// initializeRefinedDisposition. If none is true the scope is not initialised with it.
		if (isDisposition) {
			scope.initializeDisposition(Arrays.asList(disposition));
		} else if (isRefinedDisposition) {
			scope.initializeRefinedDisposition(Arrays.asList(disposition));
		} else if (isSupersededDisposition) {
			scope.initializeSupersededDisposition(Arrays.asList(disposition));
		}

		return disposition;
	}

	public static DispositionItem loadExistingDisposition(Context context, ScopeAnalysis scope, String dispositionId)
			throws Exception {
		return loadExistingDisposition(context, scope, dispositionId, EnumSet.noneOf(DispositionLoader.class));
	}

	/**
	 * Reads the five disposition type interface names in one query, derives the type from which
	 * one is present, then hands the id and loader set to the matching subclass loader.
	 */
	public static DispositionItem loadExistingDisposition(Context context, ScopeAnalysis scope, String dispositionId,
			EnumSet<DispositionLoader> loaderSet) throws Exception {
		_log.trace("loadExistingDisposition start : {} under {}", dispositionId, scope.getPhysicalId());

		DispositionType dispositionType;
		new BusinessObject(dispositionId);

		SingleObjectQuerySelectParams selectParams = new SingleObjectQuerySelectParams();
		selectParams.addPid(dispositionId);
		selectParams.addSelectable("interface[OOTB Document Disposition].name");
		selectParams.addSelectable("interface[OOTB Fix Disposition].name");
		selectParams.addSelectable("interface[OOTB NoFix Disposition].name");
		selectParams.addSelectable("interface[OOTB NotImpacted Disposition].name");
		selectParams.addSelectable("interface[OOTB None Disposition].name");

		SingleObjectQueryWithResults queryWithResults = selectParams.query(context);
		BusinessObjectWithSelect objectWithSelects = queryWithResults.getElementWithSelect(dispositionId);

		String itfDocument = objectWithSelects.getSelectData("interface[OOTB Document Disposition].name");
		_log.trace("itfDocument : {}", itfDocument);

		String itfFix = objectWithSelects.getSelectData("interface[OOTB Fix Disposition].name");
		_log.trace("itfFix : {}", itfFix);

		String itfNoFix = objectWithSelects.getSelectData("interface[OOTB NoFix Disposition].name");
		_log.trace("itfNoFix : {}", itfNoFix);

		String itfNotImpacted = objectWithSelects.getSelectData("interface[OOTB NotImpacted Disposition].name");
		_log.trace("itfNotImpacted : {}", itfNotImpacted);

		String itfNone = objectWithSelects.getSelectData("interface[OOTB None Disposition].name");
		_log.trace("itfNone : {}", itfNone);

		// Absent interfaces come back null or empty; filtering them leaves only the names of
		// interfaces actually set on the object.
		List<String> itfList = Arrays.asList(itfDocument, itfFix, itfNoFix, itfNotImpacted, itfNone).stream()
				.filter(value -> value != null && !value.isEmpty()).toList();

		// More than one interface is an error. Example: Fix and NoFix both set gives a list of two
		// and this throws. With exactly one, its name read back is mapped by
		// DispositionType.getDispositionType.
		if (itfList.size() > 1) {
			throw new Exception("Internal Error : not exactly one disposition type interface is set on the object");
		} else if (itfList.size() == 0) { // No type interface set: defaults to FIX
			dispositionType = DispositionType.FIX;
		} else {
			String itf = itfList.get(0);
			dispositionType = DispositionType.getDispositionType(itf);
		}
		_log.trace("dispositionType : {}", dispositionType);

		DispositionItem result;
		// The loader set is forwarded so the subclass decides what extra data to load; the default
		// branch throws for an unhandled type.
		switch (dispositionType) {
		case DOCUMENT:
			result = DispositionDocument.loadExistingDisposition(context, scope, dispositionId, loaderSet);
			break;
		case FIX:
			result = DispositionFix.loadExistingDisposition(context, scope, dispositionId, loaderSet);
			break;
		case NO_FIX:
			result = DispositionNoFix.loadExistingDisposition(context, scope, dispositionId, loaderSet);
			break;
		case NOT_IMPACTED:
			result = DispositionNotImpacted.loadExistingDisposition(context, scope, dispositionId, loaderSet);
			break;
		case NONE:
			result = DispositionNone.loadExistingDisposition(context, scope, dispositionId, loaderSet);
			break;
		default:
			throw new IncompatibleClassChangeError();
		}

		_log.trace("loadExistingDisposition end : {} under {}", dispositionId, scope.getPhysicalId());
		return result;
	}

	/**
	 * Builds an empty shell for an existing object: only the id, access table, type and handle are
	 * set. Basic fields stay null and _state unset until BASIC is loaded, and every collection
	 * starts empty.
	 */
	public DispositionItem(ScopeAnalysis scope, String physicalId, DispositionAccessTable table,
			DispositionType type) throws MatrixException {
		_table = table;
		_scope = scope;
		_physicalId = physicalId;
		_object = new BusinessObject(physicalId);
		_dispositionType = type;
		_basicDAO = new BasicDispositionDAO(this);

		// The people DAO receives the scope's holder as well as this item.
		_peopleDAO = new DispositionPeopleDAO(this, _scope.getScopeHolder());
		_people = new DispositionPeople();
		_routeDAO = new RouteDAO(this);
		_routeList = new ArrayList<>();
		_routeTemplateDAO = new RouteTemplateDAO(this);
		_routeTemplateList = new ArrayList<>();
		_impactedByDAO = new ImpactedByDAO(this);
		_impactedByMap = new HashMap<>();
		_resolvedByDAO = new ResolvedByDAO(this);
		_resolvedByMap = new HashMap<>();
	}

	/**
	 * Builds a disposition of another type over the same database object, copying identity and
	 * basic fields from the given one. People, routes, route templates, pointers, the other stamps
	 * and the related family id are not copied; their collections start empty.
	 */
	public DispositionItem(Disposition disposition, DispositionType targetDispositionType) {
		_table = disposition.getDispositionAccessTable();
		_scope = disposition.getDispositionHolder();
		_physicalId = disposition.getPhysicalId();
		_object = disposition.getBusinessObject();
		_dispositionType = targetDispositionType;
		_m1Id = disposition.getM1Id();
		_ceStamp = disposition.getCeStamp();
		_type = disposition.getType();
		_name = disposition.getName();
		_revision = disposition.getRevision();
		_policy = disposition.getPolicy();
		_current = disposition.getCurrent();
		_project = disposition.getProject();
		_organization = disposition.getOrganization();
		_title = disposition.getTitle();
		// Must follow the copy of _current, since the state machine is chosen from that value.
		updateStateMachine();

		_basicDAO = new BasicDispositionDAO(this);

		_peopleDAO = new DispositionPeopleDAO(this, _scope.getScopeHolder());
		_people = new DispositionPeople();
		_routeDAO = new RouteDAO(this);
		_routeList = new ArrayList<>();
		_routeTemplateDAO = new RouteTemplateDAO(this);
		_routeTemplateList = new ArrayList<>();
		_impactedByDAO = new ImpactedByDAO(this);
		_impactedByMap = new HashMap<>();
		_resolvedByDAO = new ResolvedByDAO(this);
		_resolvedByMap = new HashMap<>();
	}

	//////////////////////////////////////////////////
	///// ------- Update local stamp ----------- /////
	//////////////////////////////////////////////////

	public void initializeStamps(StampDTO stampDTO) {
		// Sets all three stamps from one DTO; the CE stamp is handled separately through
		// initializeBasic.
		_inputStamp = stampDTO.inputStamp();
		_outputStamp = stampDTO.outputStamp();
		_rasciStamp = stampDTO.rasciStamp();
	}

	@Override
	public String getCeStamp() {
		return _ceStamp;
	}

	/**
	 * Takes the new stamp from the context and passes the old one to the DAO first, so the field
	 * is overwritten only after the DAO call returns without throwing.
	 */
	public void updateCeStamp(Context context) throws MatrixException {
		String newCeStamp = context.getCEStamp();

		_basicDAO.updateStamp(_ceStamp, newCeStamp);
		_ceStamp = newCeStamp;
	}

	public String getInputStamp() {
		return _inputStamp;
	}

	public void updateInputStamp(Context context) throws MatrixException {
		if (!_object.exists(context)) { // Object already removed: nothing to record
			return;
		}
		// computeStamp yields the new value; the impacted-by DAO is given the old and new stamps
		// before the attribute is written.
		String newInputStamp = computeStamp();

		_log.trace("newInputStamp : {}", newInputStamp);

		_impactedByDAO.updateStamp(_inputStamp, newInputStamp);

		// Id, attribute name and value reach the MQL command through the $1..$3 placeholders
		// instead of being concatenated into the command text; the field is updated only after the
		// command returns.
		MqlUtil.mqlCommand(context, "mod bus $1 $2 $3", true,
				new String[] { _physicalId, "Change Update Stamps.Input Stamp", newInputStamp });
		_inputStamp = newInputStamp;
	}

	public String getOutputStamp() {
		return _outputStamp;
	}

	/**
	 * Unlike the input stamp, this one has no existence check and no DAO update: it only computes,
	 * writes the attribute and caches the value.
	 */
	public void updateOutputStamp(Context context) throws MatrixException {
		String newOutputStamp = computeStamp();

		_log.trace("newOutputStamp : {}", newOutputStamp);

		MqlUtil.mqlCommand(context, "mod bus $1 $2 $3", true,
				new String[] { _physicalId, "Change Update Stamps.Output Stamp", newOutputStamp });
		_outputStamp = newOutputStamp;
	}

	public String getRasciStamp() {
		return _rasciStamp;
	}

	/**
	 * Rewritten after every people or route template change; the people DAO sees old and new
	 * stamps before the attribute is written.
	 */
	public void updateRasciStamp(Context context) throws MatrixException {
		String newRasciStamp = computeStamp();
		_log.trace("newRasciStamp : {}", newRasciStamp);

		_peopleDAO.updateStamp(_rasciStamp, newRasciStamp);

		MqlUtil.mqlCommand(context, "mod bus $1 $2 $3", true,
				new String[] { _physicalId, "Change Update Stamps.RASCI Stamp", newRasciStamp });
		_rasciStamp = newRasciStamp;
	}

	///////////////////////////////////////////////
	///// ------- Business Logic ----------- /////
	///////////////////////////////////////////////

	@Override
	public ScopeAnalysis getDispositionHolder() {
		return _scope;
	}

	/**
	 * Overwrites every basic field from the DTO. The state object is rebuilt only on the first
	 * load or when the state name changed. Example: old "Open", new "In Work" gives
	 * DispositionInWork; old and new both "Open" keep the existing state object.
	 */
	public void initializeBasic(BasicDTO basicDTO) {
		String oldCurrent = _current;

		_physicalId = basicDTO.physicalId();
		_m1Id = basicDTO.m1Id();
		_ceStamp = basicDTO.ceStamp();
		_type = basicDTO.type();
		_name = basicDTO.name();
		_revision = basicDTO.revision();
		_policy = basicDTO.policy();
		_current = basicDTO.current();
		_project = basicDTO.project();
		_organization = basicDTO.organization();
		_title = basicDTO.title();

		if (oldCurrent == null || !oldCurrent.equals(_current)) { // State changed: rebuild the state machine
			updateStateMachine();
		}
	}

	/**
	 * Locks the parent scope before the object; update below uses the same order, so all mutators
	 * take locks in one sequence.
	 */
	public void lockForUpdate(Context context) throws MatrixException {
		_scope.lockForUpdate(context);
		_object.lockForUpdate(context);
	}

	public void update(Context context) throws MatrixException {
		_scope.update(context);
		_object.update(context);
	}

	/**
	 * Maps the five known state names to their state classes. Any other name leaves _state as it
	 * was, and a null _current throws NullPointerException because switching on a null String
	 * does.
	 */
	public void updateStateMachine() {
		switch (_current) {
		case "Open":
			_state = new DispositionOpen(this);
			break;
		case "In Work":
			_state = new DispositionInWork(this);
			break;
		case "Frozen":
			_state = new DispositionFrozen(this);
			break;
		case "Approved":
			_state = new DispositionApproved(this);
			break;
		case "Complete":
			_state = new DispositionComplete(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void loadDispositionBatch(Context context, EnumSet<DispositionLoader> loaderSet) throws Exception {
		_log.trace("loadDispositionBatch start {}", loaderSet);
		DAOEngine batch = new DAOEngine();

		for (DispositionLoader loader : loaderSet) {
			batch.addDAO(getDispositionDAO(loader));
		}
		batch.load(context);

		_log.trace("loadDispositionBatch end {}", loaderSet);
	}

	@Override
	public List<? extends TemplateDAO<?>> getDispositionDAO(Collection<DispositionLoader> loader) {
		return loader.stream().map(el -> this.getDispositionDAO(el)).toList();
	}

	@Override
	public TemplateDAO<?> getDispositionDAO(DispositionLoader loader) {
		switch (loader) {
		case BASIC:
			return _basicDAO;
		case PEOPLE:
			return _peopleDAO;
		case IMPACTED_BY:
			return _impactedByDAO;
		case ROUTE:
			return _routeDAO;
		case ROUTE_TEMPLATE:
			return _routeTemplateDAO;
		case RESOLVED_BY:
			return _resolvedByDAO;
		}
		throw new IncompatibleClassChangeError();
	}

	@Override
	public DispositionAccessTable getDispositionAccessTable() {
		return _table;
	}

	@Override
	public void loadBasic(Context context) throws Exception {
		_basicDAO.load(context);
	}

	@Override
	public BusinessObject getBusinessObject() {
		return _object;
	}

	@Override
	public String getM1Id() {
		return _m1Id;
	}

	@Override
	public String getPhysicalId() {
		return _physicalId;
	}

	@Override
	public String getType() {
		return _type;
	}

	@Override
	public String getName() {
		return _name;
	}

	@Override
	public String getRevision() {
		return _revision;
	}

	@Override
	public String getPolicy() {
		return _policy;
	}

	@Override
	public String getCurrent() {
		return _current;
	}

	/**
	 * Delegates to _state, so BASIC must have been loaded (or the conversion constructor used)
	 * before calling.
	 */
	@Override
	public DispositionSymbolicState getSymbolicState() {
		return _state.getSymbolicState();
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
	public String getTitle() {
		return "";
	}

	/**
	 * Returns the database name of the disposition type, the same name used for its type
	 * interface.
	 */
	public String getBusinessStateName() {
		return _dispositionType.getDbName();
	}

	public String getRelatedFamilyId() {
		return _relatedFamilyId;
	}

	//////////////////////////////////////////////////////////////
	///// ------- Disposition Type Management ----------- /////
	//////////////////////////////////////////////////////////////

	public void checkEditDispositionTypeManagement(Context context) throws Exception {
		// Entirely decided by the current state object; throws to refuse the change.
		_state.checkEditDispositionTypeManagement(context);
	}

	public abstract void checkIsValidDispositionType(Context context) throws Exception;

	public DispositionType getDispositionType() {
		return _dispositionType;
	}

	/**
	 * Changes the disposition's type in the database and returns a new instance of the target
	 * subclass; this instance keeps its old type, so callers must switch to the returned object.
	 */
	@Override
	public DispositionItem modifyDispositionType(Context context, DispositionType targetDispositionType)
			throws Exception {
		// Basic and people data are loaded before the equality test, so the state check and the
		// conversion constructor see current values.
		this.loadDispositionBatch(context, EnumSet.of(DispositionLoader.BASIC, DispositionLoader.PEOPLE));

		// Same type returns this without any check or write.
		if (_dispositionType == targetDispositionType) {
			return this;
		}

		this.checkEditDispositionTypeManagement(context);

		DispositionItem newDisposition;
		// Example: FIX to NO_FIX builds DispositionNoFix from this object, which it then
		// validates; only after that validation are the interfaces swapped.
		switch (targetDispositionType) {
		case DOCUMENT:
			newDisposition = new DispositionDocument(this);
			break;
		case FIX:
			newDisposition = new DispositionFix(this);
			break;
		case NO_FIX:
			newDisposition = new DispositionNoFix(this);
			break;
		case NOT_IMPACTED:
			newDisposition = new DispositionNotImpacted(this);
			break;
		case NONE:
			newDisposition = new DispositionNone(this);
			break;
		default:
			throw new IncompatibleClassChangeError();
		}
		newDisposition.checkIsValidDispositionType(context);

		this.setNoCheckDispositionType(context, targetDispositionType);

		// The scope's cache is pointed at the new instance so later lookups return the new type.
		_scope.updateDispositionCache(newDisposition);
		this.updateCeStamp(context);

		return newDisposition;
	}

	@Override
	public void setNoCheckDispositionType(Context context, DispositionType dispositionType) throws MatrixException {
		_basicDAO.deleteInterface(context, _dispositionType.getDbName());
		_basicDAO.saveInterface(context, dispositionType.getDbName());
	}

	////////////////////////////////////////////////
	///// ------- People Management ----------- /////
	////////////////////////////////////////////////

	@Override
	public EnumSet<DispositionMember> getDispositionMemberAccessSet(Context context) throws Exception {
		_log.trace("getDispositionMemberAccessSet start");
		EnumSet<DispositionMember> resultSet = EnumSet.of(DispositionMember.NA);

		ECMPerson currentUser = new ECMPerson(context.getUser());
		_log.trace("currentUser : {}", currentUser);

		// Admin when the user holds one of the minimum roles selected by the flag list in this
		// item's organization and project, or is a system administrator.
		boolean isAdmin = ChangeCommonServices.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, currentUser.getName(),
				getOrganization(), getProject(), true, true, true, false, false, false, false, false, false, false,
				false) || ChangeCommonServices.isUserSystemAdmin(context, currentUser.getName());
		if (isAdmin) {
			resultSet.add(DispositionMember.ADMIN);
		}
		if (_people.isOwner(currentUser)) {
			resultSet.add(DispositionMember.OWNER);
		}
		// Direct membership or membership through an assigned group both count. Example: a user in
		// an assignee group who also coordinates the scope gets {NA, ASSIGNEE, SCOPE_COORDINATOR}.
		if (_people.containsAssignee(currentUser) || _people.containsAssigneeInGroup(currentUser)) {
			resultSet.add(DispositionMember.ASSIGNEE);
		}
		if (_people.containsFollower(currentUser) || _people.containsFollowerInGroup(currentUser)) {
			resultSet.add(DispositionMember.FOLLOWER);
		}
		InvestigationPeople scopePeople = _scope.getPeople();
		if (scopePeople.isOwner(currentUser)) {
			resultSet.add(DispositionMember.SCOPE_OWNER);
		}
		if (scopePeople.isCoordinator(currentUser)) {
			resultSet.add(DispositionMember.SCOPE_COORDINATOR);
		}
		InvestigationPeople investigationPeople = _scope.getScopeHolder().getPeople();
		if (investigationPeople.isOwner(currentUser)) {
			resultSet.add(DispositionMember.INVESTIGATION_OWNER);
		}
		if (investigationPeople.isCoordinator(currentUser)) {
			resultSet.add(DispositionMember.INVESTIGATION_COORDINATOR);
		}

		_log.trace("resultSet : {}", resultSet);
		_log.trace("getDispositionMemberAccessSet end");
		return resultSet;
	}

	@Override
	public void loadPeople(Context context) throws Exception {
		_basicDAO.load(context);
		_peopleDAO.load(context);

		_scope.loadPeople(context);
	}

	@Override
	public DispositionPeople getPeople() {
		return _people;
	}

	@Override
	public DispositionPeople getPeople(Context context) throws Exception {
		this.loadPeople(context);
		return this.getPeople();
	}

	@Override
	public void initializeOwner(ECMPerson owner) {
		_people.setOwner(owner);
	}

	public void initializeOriginator(ECMPerson originator) {
		// Intentionally ignored
	}

	// Assignee
	public void checkAssigneeManagement(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);
		_state.checkAssigneeManagement(context);
	}

	@Override
	public void initializeAssignee(List<ECMPerson> assignee) {
		_people.resetAssignee();
		_people.addAssignee(assignee);
	}

	/**
	 * Null name is a no-op. The lock is taken before loading so the checks and the duplicate test
	 * see committed data. The RASCI stamp is recomputed even when the user was already an
	 * assignee.
	 */
	public void addAssignee(Context context, String userName) throws Exception {
		_log.trace("addAssignee start : {}", userName);
		if (userName == null) {
			return;
		}

		this.lockForUpdate(context);
		this.loadDispositionBatch(context, EnumSet.of(DispositionLoader.BASIC, DispositionLoader.PEOPLE));

		this.checkAssigneeManagement(context);

		ECMPerson user = new ECMPerson(userName);

		this.addNoCheckAssignee(context, user);

		this.updateRasciStamp(context);
		_log.trace("addAssignee end : {}", userName);
	}

	/**
	 * No lock or permission check; the caller must have done both. Returns false without writing
	 * when the user is already an assignee; otherwise memory is updated before the DAO saves.
	 */
	public boolean addNoCheckAssignee(Context context, ECMPerson user) throws MatrixException {
		_log.trace("addNoCheckAssignee start : {}", user);
		if (_people.containsAssignee(user)) {
			return false;
		}

		_people.addAssignee(user);
		_peopleDAO.saveAssignee(context, user);

		_log.trace("addNoCheckAssignee end : {}", user);
		return true;
	}

	/**
	 * Same sequence as addAssignee; removing someone who is not an assignee still rewrites the
	 * RASCI stamp.
	 */
	public void removeAssignee(Context context, String userName) throws Exception {
		_log.trace("removeAssignee start : {}", userName);
		if (userName == null) {
			return;
		}

		this.lockForUpdate(context);
		this.loadDispositionBatch(context, EnumSet.of(DispositionLoader.BASIC, DispositionLoader.PEOPLE));

		this.checkAssigneeManagement(context);

		ECMPerson user = new ECMPerson(userName);

		this.removeNoCheckAssignee(context, user);

		this.updateRasciStamp(context);
		_log.trace("removeAssignee end : {}", userName);
	}

	/**
	 * Returns false without writing when the user is not an assignee; memory first, then the DAO
	 * delete.
	 */
	public boolean removeNoCheckAssignee(Context context, ECMPerson user) throws MatrixException {
		_log.trace("removeNoCheckAssignee start : {}", user);
		if (!_people.containsAssignee(user)) {
			return false;
		}

		_people.removeAssignee(user);
		_peopleDAO.deleteAssignee(context, user);

		_log.trace("removeNoCheckAssignee end : {}", user);
		return true;
	}

	/**
	 * Replaces the assignee group list wholesale.
	 */
	@Override
	public void initializeAssigneeGroup(List<ECMGroupUser> assigneeGroup) {
		_people.resetAssigneeGroups();
		_people.addAssigneeGroup(assigneeGroup);
	}

	/**
	 * Resolves the group by name; whatever loadUserGroup returns goes to the typed overload, which
	 * ignores null.
	 */
	public void addGroupAsAssignee(Context context, String groupString) throws Exception {
		ECMGroupUser group = ECMGroupUser.loadUserGroup(context, groupString);
		this.addGroupAsAssignee(context, group);
	}

	@Override
	public void addGroupAsAssignee(Context context, ECMGroupUser group) throws Exception {
		_log.trace("addGroupAsAssignee start : {}", group);
		if (group == null) {
			return;
		}

		this.lockForUpdate(context);
		this.loadDispositionBatch(context, EnumSet.of(DispositionLoader.BASIC, DispositionLoader.PEOPLE));

		this.checkAssigneeManagement(context);

		this.addNoCheckAssigneeGroup(context, group);
		this.updateRasciStamp(context);
		_log.trace("addGroupAsAssignee end : {}", group);
	}

	/**
	 * Duplicate group returns false with no database write.
	 */
	public boolean addNoCheckAssigneeGroup(Context context, ECMGroupUser group) throws MatrixException {
		_log.trace("addNoCheckAssigneeGroup start : {}", group);
		if (_people.containsAssigneeGroup(group)) {
			return false;
		}

		_people.addAssigneeGroup(group);
		_peopleDAO.saveGroupAssignee(context, group);

		_log.trace("addNoCheckAssigneeGroup end : {}", group);
		return true;
	}

	public void removeGroupAsAssignee(Context context, String groupString) throws Exception {
		ECMGroupUser group = ECMGroupUser.loadUserGroup(context, groupString);
		this.removeGroupAsAssignee(context, group);
	}

	@Override
	public void removeGroupAsAssignee(Context context, ECMGroupUser group) throws Exception {
		_log.trace("removeGroupAsAssignee start : {}", group);
		if (group == null) {
			return;
		}

		this.lockForUpdate(context);
		this.loadDispositionBatch(context, EnumSet.of(DispositionLoader.BASIC, DispositionLoader.PEOPLE));

		this.checkAssigneeManagement(context);

		this.removeNoCheckAssigneeGroup(context, group);

		this.updateRasciStamp(context);
		_log.trace("removeGroupAsAssignee end : {}", group);
	}

	/**
	 * Absent group returns false with no database write.
	 */
	public boolean removeNoCheckAssigneeGroup(Context context, ECMGroupUser group) throws MatrixException {
		_log.trace("removeNoCheckAssigneeGroup start : {}", group);
		if (!_people.containsAssigneeGroup(group)) {
			return false;
		}

		_people.removeAssigneeGroup(group);
		_peopleDAO.deleteGroupAssignee(context, group);

		_log.trace("removeNoCheckAssigneeGroup end : {}", group);
		return true;
	}

	// Reviewer
	public void checkReviewerManagement(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);
		_state.checkReviewerManagement(context);
	}

	@Override
	public void initializeReviewer(List<ECMPerson> reviewer) {
		_people.resetReviewer();
		_people.addReviewer(reviewer);
	}

	/**
	 * Null name is a no-op; lock, load basic and people, check, add, then rewrite the RASCI stamp.
	 */
	public void addReviewer(Context context, String userName) throws Exception {
		_log.trace("addReviewer start : {}", userName);
		if (userName == null) {
			return;
		}

		this.lockForUpdate(context);
		this.loadDispositionBatch(context, EnumSet.of(DispositionLoader.BASIC, DispositionLoader.PEOPLE));

		this.checkReviewerManagement(context);

		ECMPerson user = new ECMPerson(userName);

		this.addNoCheckReviewer(context, user);

		this.updateRasciStamp(context);
		_log.trace("addReviewer end : {}", userName);
	}

	/**
	 * Duplicate reviewer returns false with no database write.
	 */
	public boolean addNoCheckReviewer(Context context, ECMPerson user) throws MatrixException {
		_log.trace("addNoCheckReviewer start : {}", user);
		if (_people.containsReviewer(user)) {
			return false;
		}

		_people.addReviewer(user);
		_peopleDAO.saveReviewer(context, user);

		_log.trace("addNoCheckReviewer end : {}", user);
		return true;
	}

	/**
	 * Mirrors addReviewer; the stamp is rewritten even when nothing was removed.
	 */
	public void removeReviewer(Context context, String userName) throws Exception {
		_log.trace("removeReviewer start : {}", userName);
		if (userName == null) {
			return;
		}

		this.lockForUpdate(context);
		this.loadDispositionBatch(context, EnumSet.of(DispositionLoader.BASIC, DispositionLoader.PEOPLE));

		this.checkReviewerManagement(context);

		ECMPerson user = new ECMPerson(userName);

		this.removeNoCheckReviewer(context, user);

		this.updateRasciStamp(context);
		_log.trace("removeReviewer end : {}", userName);
	}

	/**
	 * Absent reviewer returns false with no database write.
	 */
	public boolean removeNoCheckReviewer(Context context, ECMPerson user) throws MatrixException {
		_log.trace("removeNoCheckReviewer start : {}", user);
		if (!_people.containsReviewer(user)) {
			return false;
		}

		_people.removeReviewer(user);
		_peopleDAO.deleteReviewer(context, user);

		_log.trace("removeNoCheckReviewer end : {}", user);
		return true;
	}

	// Follower
	public void checkFollowerManagement(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);
		_state.checkFollowerManagement(context);
	}

	@Override
	public void initializeFollower(List<ECMPerson> follower) {
		// Replaces the follower list wholesale.
		_people.resetFollower();
		_people.addFollower(follower);
	}

	/**
	 * Null name is a no-op; lock, load basic and people, check, add, then rewrite the RASCI stamp.
	 */
	public void addFollower(Context context, String userName) throws Exception {
		_log.trace("addFollower start : {}", userName);
		if (userName == null) {
			return;
		}

		this.lockForUpdate(context);
		this.loadDispositionBatch(context, EnumSet.of(DispositionLoader.BASIC, DispositionLoader.PEOPLE));

		this.checkFollowerManagement(context);

		ECMPerson user = new ECMPerson(userName);

		this.addNoCheckFollower(context, user);

		this.updateRasciStamp(context);
		_log.trace("addFollower end : {}", userName);
	}

	/**
	 * Duplicate follower returns false with no database write.
	 */
	public boolean addNoCheckFollower(Context context, ECMPerson user) throws MatrixException {
		_log.trace("addNoCheckFollower start : {}", user);
		if (_people.containsFollower(user)) {
			return false;
		}

		_people.addFollower(user);
		_peopleDAO.saveFollower(context, user);

		_log.trace("addNoCheckFollower end : {}", user);
		return true;
	}

	/**
	 * Mirrors addFollower; the stamp is rewritten even when nothing was removed.
	 */
	public void removeFollower(Context context, String userName) throws Exception {
		_log.trace("removeFollower start : {}", userName);
		if (userName == null) {
			return;
		}

		this.lockForUpdate(context);
		this.loadDispositionBatch(context, EnumSet.of(DispositionLoader.BASIC, DispositionLoader.PEOPLE));

		this.checkFollowerManagement(context);

		ECMPerson user = new ECMPerson(userName);

		this.removeNoCheckFollower(context, user);

		this.updateRasciStamp(context);
		_log.trace("removeFollower end : {}", userName);
	}

	/**
	 * Absent follower returns false with no database write.
	 */
	public boolean removeNoCheckFollower(Context context, ECMPerson user) throws MatrixException {
		_log.trace("removeNoCheckFollower start : {}", user);
		if (!_people.containsFollower(user)) {
			return false;
		}

		_people.removeFollower(user);
		_peopleDAO.deleteFollower(context, user);

		_log.trace("removeNoCheckFollower end : {}", user);
		return true;
	}

	@Override
	public void initializeFollowerGroup(List<ECMGroupUser> followerGroups) {
		_people.resetFollowerGroups();
		_people.addFollowerGroup(followerGroups);
	}

	/**
	 * Resolves the group by name and delegates; a null result is ignored by the typed overload.
	 */
	public void addGroupAsFollower(Context context, String groupString) throws Exception {
		ECMGroupUser group = ECMGroupUser.loadUserGroup(context, groupString);
		this.addGroupAsFollower(context, group);
	}

	@Override
	public void addGroupAsFollower(Context context, ECMGroupUser group) throws Exception {
		_log.trace("addGroupAsFollower start : {}", group);
		if (group == null) {
			return;
		}

		this.lockForUpdate(context);
		this.loadDispositionBatch(context, EnumSet.of(DispositionLoader.BASIC, DispositionLoader.PEOPLE));

		this.checkFollowerManagement(context);

		this.addNoCheckFollowerGroup(context, group);

		this.updateRasciStamp(context);
		_log.trace("addGroupAsFollower end : {}", group);
	}

	/**
	 * Duplicate group returns false with no database write.
	 */
	public boolean addNoCheckFollowerGroup(Context context, ECMGroupUser group) throws MatrixException {
		_log.trace("addNoCheckFollowerGroup start : {}", group);
		if (_people.containsFollowerGroup(group)) {
			return false;
		}

		_people.addFollowerGroup(group);
		_peopleDAO.saveGroupFollower(context, group);

		_log.trace("addNoCheckFollowerGroup end : {}", group);
		return true;
	}

	/**
	 * Resolves the group by name and delegates to the typed overload.
	 */
	public void removeGroupAsFollower(Context context, String groupString) throws Exception {
		ECMGroupUser group = ECMGroupUser.loadUserGroup(context, groupString);
		this.removeGroupAsFollower(context, group);
	}

	@Override
	public void removeGroupAsFollower(Context context, ECMGroupUser group) throws Exception {
		_log.trace("removeGroupAsFollower start : {}", group);
		if (group == null) {
			return;
		}

		this.lockForUpdate(context);
		this.loadDispositionBatch(context, EnumSet.of(DispositionLoader.BASIC, DispositionLoader.PEOPLE));

		this.checkFollowerManagement(context);

		this.removeNoCheckFollowerGroup(context, group);

		this.updateRasciStamp(context);
		_log.trace("removeGroupAsFollower end : {}", group);
	}

	/**
	 * Absent group returns false with no database write.
	 */
	public boolean removeNoCheckFollowerGroup(Context context, ECMGroupUser group) throws MatrixException {
		_log.trace("removeNoCheckFollowerGroup start : {}", group);
		if (!_people.containsFollowerGroup(group)) {
			return false;
		}

		_people.removeFollowerGroup(group);
		_peopleDAO.deleteGroupFollower(context, group);

		_log.trace("removeNoCheckFollowerGroup end : {}", group);
		return true;
	}

	///////////////////////////////////////////////////////////
	///// ------- Route Template Management ----------- /////
	///////////////////////////////////////////////////////////

	public void checkRouteTemplateManagement(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);
		_state.checkRouteTemplateManagement(context);
	}

	/**
	 * Validity of a given template is decided entirely by the state object.
	 */
	public void checkRouteTemplateValid(Context context, RouteTemplate routeTemplate) throws Exception {
		_state.checkRouteTemplateValid(context, routeTemplate);
	}

	/**
	 * Replaces the cached template list with the loaded one.
	 */
	public void initializeRouteTemplate(List<RouteTemplate> routeTemplate) throws Exception {
		_routeTemplateList.clear();
		_routeTemplateList.addAll(routeTemplate);
	}

	@Override
	public void loadRouteTemplate(Context context) throws Exception {
		_routeTemplateDAO.load(context);
	}

	@Override
	public List<RouteTemplate> getRouteTemplateList() {
		return _routeTemplateList;
	}

	@Override
	public List<RouteTemplate> getRouteTemplateList(Context context) throws Exception {
		this.loadRouteTemplate(context);
		return this.getRouteTemplateList();
	}

	/**
	 * Null id is a no-op. After loading, a disposition that already has a template is refused:
	 * with one template in the list this throws ECMErrorException carrying this item's id.
	 */
	public void addApprovalRouteTemplate(Context context, String routeTemplateId) throws Exception {
		_log.trace("addApprovalRouteTemplate start {}", routeTemplateId);
		if (routeTemplateId == null) {
			return;
		}

		this.lockForUpdate(context);
		this.loadDispositionBatch(context,
				EnumSet.of(DispositionLoader.BASIC, DispositionLoader.PEOPLE, DispositionLoader.ROUTE_TEMPLATE));

		this.checkRouteTemplateManagement(context);

		if (_routeTemplateList.size() != 0) {
			throw new ECMErrorException(_physicalId, "Disposition can only have one Route Template at most");
		}
		RouteTemplate routeTemplate = new RouteTemplate(routeTemplateId);
		// The template is validated by the state before it is saved.
		this.checkRouteTemplateValid(context, routeTemplate);

		this.addNoCheckRouteTemplate(context, routeTemplate);

		this.updateRasciStamp(context);
		_log.trace("addApprovalRouteTemplate end {}", routeTemplateId);
	}

	/**
	 * _routeTemplateList is an ArrayList, whose add always returns true, so duplicates are kept
	 * out only by the one-template rule in addApprovalRouteTemplate.
	 */
	public boolean addNoCheckRouteTemplate(Context context, RouteTemplate routeTemplate) throws MatrixException {
		_log.trace("addNoCheckRouteTemplate start : {}", routeTemplate);
		if (routeTemplate == null) {
			return false;
		}

		boolean hasChanged = _routeTemplateList.add(routeTemplate);
		if (!hasChanged) {
			return false;
		}

		_routeTemplateDAO.saveRouteTemplate(context, routeTemplate);

		_log.trace("addNoCheckRouteTemplate end : {}", routeTemplate);
		return true;
	}

	/**
	 * Null id is a no-op; the RASCI stamp is rewritten whether or not the template was attached.
	 */
	public void removeApprovalRouteTemplate(Context context, String physicalId) throws Exception {
		_log.trace("removeApprovalRouteTemplate start {}", physicalId);
		if (physicalId == null) {
			return;
		}

		this.lockForUpdate(context);
		this.loadDispositionBatch(context,
				EnumSet.of(DispositionLoader.BASIC, DispositionLoader.PEOPLE, DispositionLoader.ROUTE_TEMPLATE));

		this.checkRouteTemplateManagement(context);

		RouteTemplate routeTemplate = new RouteTemplate(physicalId);

		this.removeNoCheckRouteTemplate(context, routeTemplate);

		this.updateRasciStamp(context);
		_log.trace("removeApprovalRouteTemplate end {}", physicalId);
	}

	/**
	 * Removal matches through RouteTemplate.equals; if nothing matches it returns false and no
	 * database delete is made.
	 */
	public boolean removeNoCheckRouteTemplate(Context context, RouteTemplate routeTemplate) throws MatrixException {
		_log.trace("removeNoCheckRouteTemplate start : {}", routeTemplate);
		if (routeTemplate == null) {
			return false;
		}

		boolean hasChanged = _routeTemplateList.remove(routeTemplate);
		if (!hasChanged) {
			return false;
		}

		_routeTemplateDAO.deleteRouteTemplate(context, routeTemplate);

		_log.trace("removeNoCheckRouteTemplate end : {}", routeTemplate);
		return true;
	}

	///////////////////////////////////////////////////////////
	///// ------- Route Management ----------- /////
	///////////////////////////////////////////////////////////

	public void initializeRoute(List<ECMRoute> route) throws Exception {
		_routeList.clear();
		_routeList.addAll(route);
	}

	@Override
	public void loadRoute(Context context) throws Exception {
		_routeDAO.load(context);
	}

	/**
	 * Unwraps each cached ECMRoute into a new list; call loadRoute or the context overload first
	 * for fresh data.
	 */
	@Override
	public List<Route> getRouteList() {
		return _routeList.stream().map(el -> el._route).toList();
	}

	@Override
	public List<Route> getRouteList(Context context) throws Exception {
		this.loadRoute(context);
		return this.getRouteList();
	}

	/**
	 * Same unwrapping, keeping only routes that ECMRoute reports as active.
	 */
	@Override
	public List<Route> getActiveRouteList() {
		return _routeList.stream().filter(ECMRoute::isActiveRoute).map(el -> el._route).toList();
	}

	@Override
	public List<Route> getActiveRouteList(Context context) throws Exception {
		this.loadRoute(context);
		return this.getActiveRouteList();
	}

	@Override
	public Route createApprovalRoute(Context context) throws Exception {
		_log.trace("createApprovalRoute start");
		this.lockForUpdate(context);
		this.loadDispositionBatch(context, EnumSet.of(DispositionLoader.BASIC, DispositionLoader.PEOPLE,
				DispositionLoader.ROUTE_TEMPLATE, DispositionLoader.ROUTE));

		if (_routeTemplateList.isEmpty() && _people.getReviewerList().isEmpty()) {
			return null;
		}

		// Each template is validated again; the id kept is the last one in the list, and at most
		// one can be attached.
		String routeTemplateId = "";
		for (RouteTemplate routeTemplate : _routeTemplateList) {
			this.checkRouteTemplateValid(context, routeTemplate);
			routeTemplateId = routeTemplate.getPhysicalId(context);
		}

		// Reviewer name to task attributes; every reviewer gets the same fixed title and
		// instruction strings.
		Map<String, Map<String, String>> reviewersMap = new HashMap<String, Map<String, String>>();
		for (ECMPerson reviewer : _people.getReviewerList()) {
			String reviewerName = reviewer.getName();
			_log.trace("reviewerName : {}", reviewerName);

			Map<String, String> perReviewersAttMap = new HashMap<String, String>();

			String taskTitle = "Disposition Approval Title";
			_log.trace("taskTitle : {}", taskTitle);

			String taskInstructions = "Disposition Approval Instruction";
			_log.trace("taskInstruction : {}", taskInstructions);

			perReviewersAttMap.put("Route Instructions", taskInstructions);
			perReviewersAttMap.put("Title", taskTitle);

			reviewersMap.put(reviewerName, perReviewersAttMap);
		}

		String routeDescription = "Disposition Route Description";

		// Attribute names come from schema symbolic names; the route promotes the connected object
		// on completion and demotes it on rejection.
		Map<String, String> routeAttributeMap = new HashMap<String, String>();
		routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteCompletionAction"),
				"Promote Connected Object");
		routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteBasePurpose"), "Approval");
		routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_DemoteOnRejection"), "Yes");

		Map<String, String> customAttributeMap = new HashMap<String, String>();
		customAttributeMap.put("Modeler Type", "Disposition");

		// The route owner is the disposition owner, so people must be loaded.
		String routeOwner = _people.getOwner().getName();

		try {
			// Creation runs under a pushed context; the finally block pops it so the caller's
			// context is restored even if creation throws.
			ContextUtil.pushContext(context, null, null, null);

			_log.trace(
					"Call createAndStartRouteFromTemplateAndReviewers with parameters -> routeTemplateId :{}, routeDescription :{}, routeOwner :{}, _objectPhysicalId:{}, _objectPolicy:{}, _objectCurrent:{}, routeAttributes:{}, reviewersMap:{}, customAttributes:{}",
					routeTemplateId, routeDescription, routeOwner, _physicalId, _policy, _current, routeAttributeMap,
					reviewersMap, customAttributeMap);
			// This disposition's policy and current state are passed so the route is tied to the
			// state it is in now.
			return Route.createAndStartRouteFromTemplateAndReviewers(context, routeTemplateId, routeDescription,
					routeOwner, _physicalId, _policy, _current, routeAttributeMap, null, reviewersMap, false, true,
					customAttributeMap);
		} finally {
			ContextUtil.popContext(context);
			_log.trace("createApprovalRoute end");
		}
	}

	@Override
	public void completeRouteConnectedToDispositionForState(Context context, String state) throws Exception {
		_log.trace("completeRouteConnectedToDispositionForState start");
		BusinessObject businessObject = new BusinessObject(_physicalId);

		boolean isTxnActive = false;
		if (context.isTransactionActive())
			isTxnActive = true;

		// Without an open transaction the method refuses to run before touching anything.
		if (!isTxnActive)
			throw new Exception("Transaction should be active");

		businessObject.lockForUpdate(context);

		List<Route> inProcessRouteList = new ArrayList<>();
		List<Route> definedRouteList = new ArrayList<>();

		String currentSelect = "current";
		String policySelect = "policy";
		String physicalIdSelect = "physicalid";
		String isOriginatedGenericSelect = "originated.generic";
		String isKindOfCompletedRouteSelect = "type.kindof["
				+ PropertyUtil.getSchemaProperty(context, "type_Route") + "]";
		String routeBasePurposeSelect = "attribute["
				+ PLMJUnifiedChangeUtils.getProperty(context, "attribute_RouteBasePurpose") + "]";
		String routeStatusSelect = "attribute["
				+ PLMJUnifiedChangeUtils.getProperty(context, "attribute_RouteStatus") + "]";
		String routeBaseStateSelect = "attribute["
				+ PLMJUnifiedChangeUtils.getProperty(context, "attribute_RouteBaseState") + "]";

		StringList businessSelect = new StringList();
		businessSelect.add(currentSelect);
		businessSelect.add(policySelect);
		businessSelect.add(physicalIdSelect);
		businessSelect.add(isOriginatedGenericSelect);
		businessSelect.add(isKindOfCompletedRouteSelect);
		businessSelect.add(routeBasePurposeSelect);
		businessSelect.add(routeStatusSelect);

		String relTypePattern = PropertyUtil.getSchemaProperty(context, "relationship_ObjectRoute");
		StringList relSelectList = new StringList();
		relSelectList.add(routeBaseStateSelect);

		// The iterator is closed in the finally block so the database cursor is released even when
		// reading a row throws.
		ExpansionIterator relItr = null;
		try {
			relItr = businessObject.getExpansionIterator(context, relTypePattern, "*", businessSelect, relSelectList,
					false, true, (short) 1, "", "", (short) 0, false, true, (short) 1024, false);

			if (relItr != null) {
				while (relItr.hasNext()) {
					RelationshipWithSelect relItem = relItr.next();

					BusinessObjectWithSelect selectedBusObj = relItem.getTarget();
					String current = selectedBusObj.getSelectData(currentSelect);
					_log.trace("current : {}", current);

					String policy = selectedBusObj.getSelectData(policySelect);
					_log.trace("policy : {}", policy);

					String routePhysicalId = selectedBusObj.getSelectData(physicalIdSelect);
					_log.trace("physicalid : {}", routePhysicalId);

					String isOriginatedGeneric = selectedBusObj.getSelectData(isOriginatedGenericSelect);
					_log.trace("originatedGeneric : {}", isOriginatedGeneric);

					String isKindOfCompletedRoute = selectedBusObj.getSelectData(isKindOfCompletedRouteSelect);
					_log.trace("isKindOfRoute : {}", isKindOfCompletedRoute);

					String routeBasePurpose = selectedBusObj.getSelectData(routeBasePurposeSelect);
					_log.trace("routeBasePurpose : {}", routeBasePurpose);

					String routeStatus = selectedBusObj.getSelectData(routeStatusSelect);
					_log.trace("routeStatus : {}", routeStatus);

					// Only objects of a Route kind whose base purpose is exactly "Approval" are
					// considered.
					if (isKindOfCompletedRoute != null && isKindOfCompletedRoute.equalsIgnoreCase("TRUE")
							&& (routeBasePurpose != null && routeBasePurpose.equals("Approval"))) {

						String routeBaseState = relItem.getSelectData(routeBaseStateSelect);
						_log.trace("relRouteBaseStateAttribute : {}", routeBaseState);
						// An empty base state is skipped; otherwise the symbolic name is resolved
						// against this disposition's policy to get the real state name.
						if (routeBaseState != null && !routeBaseState.isEmpty()) {
							String realState = PropertyUtil.getSchemaProperty(context, "policy", this.getPolicy(),
									routeBaseState);
							_log.trace("realState : {}", realState);

							if (realState != null && realState.equals(state)) {
								// The route's current state is compared with its own policy's
								// InProcess and Define names. If InProcess does not resolve, the
								// route is skipped even when it is in Define.
								if (current != null && PropertyUtil.getSchemaProperty(context, "policy", policy,
										"state_InProcess") != null) {
									if (current.equals(PropertyUtil.getSchemaProperty(context, "policy", policy,
											"state_InProcess"))) {
										inProcessRouteList.add(new Route(routePhysicalId));
									} else if (current.equals(
											PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Define"))) {
										definedRouteList.add(new Route(routePhysicalId));
									}
								}
							}
						}
					}
				}
			}
		} finally {
			if (relItr != null)
				relItr.close();
		}

		// Deletion and completion wait until expansion is finished and the iterator closed, so the
		// graph is not changed while it is being read.
		for (Route definedRoute : definedRouteList) {
			definedRoute.deleteRoute(context, true);
		}

		for (Route inProcessRoute : inProcessRouteList) {
			ChangeCommonServices.completeRoute(context, inProcessRoute, EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.Notice.Route.Task.Completion.Comment"));

		}

		this.updateRasciStamp(context);
		_log.trace("completeRouteConnectedToDispositionForState end");
	}

	/////////////////////////////////////////////////
	///// ------- State Management ----------- /////
	/////////////////////////////////////////////////

	@Override
	public void checkPromotionManagement(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
		_state.checkPromotionManagement(context);
	}

	@Override
	public void performStateInitPromoteAction(Context context) throws Exception {
		_state.performStateInitPromoteAction(context);
	}

	/**
	 * Issue-level license check, then the state's demotion rules.
	 */
	@Override
	public void checkDemotionManagement(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
		_state.checkDemotionManagement(context);
	}

	@Override
	public void performStateInitDemoteAction(Context context) throws Exception {
		_state.performStateInitDemoteAction(context);
	}

	/////////////////////////////////////////////////////
	///// ------- Pointer Generic Management ----------- /////
	/////////////////////////////////////////////////////

	@Override
	public ECMReport addResourcePointer(Context context, IXInvestigationResourcePointerBuilder builder) throws Exception {
		return this.addResourcePointer(context, Arrays.asList(builder));
	}

	@Override
	public ECMReport addResourcePointer(Context context,
			Collection<? extends IXInvestigationResourcePointerBuilder> pointerBuilderCollection) throws Exception {
		_log.trace("addResourcePointer start {}", pointerBuilderCollection);

		Map<InvestigationPointerType, List<IXInvestigationResourcePointerBuilder>> pointerBuilderMap = pointerBuilderCollection
				.stream().filter(el -> el != null)
				.collect(Collectors.groupingBy(IXInvestigationResourcePointerBuilder::getPointerType));

		this.loadPeople(context);
		// Loads only the pointer DAOs for types actually present; any other type falls through and
		// loads nothing.
		for (InvestigationPointerType type : pointerBuilderMap.keySet()) {
			switch (type) {
			case IMPACTED_BY:
				_impactedByDAO.load(context);
				continue;
			case RESOLVED_BY:
				_resolvedByDAO.load(context);
				continue;
			}
		}

		List<ResourcePointerAddProcessor> processorList = new ArrayList<>();
		for (Map.Entry<InvestigationPointerType, List<IXInvestigationResourcePointerBuilder>> entry : pointerBuilderMap
				.entrySet()) {

			InvestigationPointerType pointerType = entry.getKey();
			List<IXInvestigationResourcePointerBuilder> pointerList = entry.getValue();
			switch (pointerType) {
			case IMPACTED_BY:
				// Each builder is cast to the class for its declared type; a builder whose class
				// does not match its pointer type throws ClassCastException here.
				processorList.add(new ImpactedByAddProcessor(this, pointerList.stream()
						.map(ImpactedByBuilder.class::cast).collect(Collectors.toList())));
				continue;
			case RESOLVED_BY:
				processorList.add(new ResolvedByAddProcessor(this, pointerList.stream()
						.map(ResolvedByBuilder.class::cast).collect(Collectors.toList())));
				continue;
			}
		}

		// Every processor contributes its selectables first, so one build answers all of them;
		// results are then handed to each processor before it runs.
		QueriesSelectParams selectParams = new QueriesSelectParams();
		for (ResourcePointerAddProcessor processor : processorList) {
			processor.populateQueryParams(context, selectParams);
		}
		QueriesWithResults queriesWithResults = selectParams.build(context);

		ECMReport report = new ECMReport();
		for (ResourcePointerAddProcessor processor : processorList) {
			processor.setQueryResults(queriesWithResults);
			report.addReport(processor.process(context));
		}

		_log.trace("addResourcePointer end {}", pointerBuilderCollection);
		return report;
	}

	@Override
	public ECMReport removeResourcePointer(Context context, IXInvestigationResourcePointerKey key) throws Exception {
		return this.removeResourcePointer(context, Arrays.asList(key));
	}

	@Override
	public ECMReport removeResourcePointer(Context context,
			Collection<? extends IXInvestigationResourcePointerKey> pointerKeyCollection) throws Exception {
		_log.trace("removeResourcePointer start {}", pointerKeyCollection);

		Map<InvestigationPointerType, List<IXInvestigationResourcePointerKey>> pointerKeyMap = pointerKeyCollection.stream()
				.filter(el -> el != null)
				.collect(Collectors.groupingBy(IXInvestigationResourcePointerKey::getPointerType));

		this.loadPeople(context);
		for (InvestigationPointerType type : pointerKeyMap.keySet()) {
			switch (type) {
			case IMPACTED_BY:
				_impactedByDAO.load(context);
				continue;
			case RESOLVED_BY:
				_resolvedByDAO.load(context);
				continue;
			}
		}

		List<ResourcePointerRemoveProcessor> processorList = new ArrayList<>();
		for (Map.Entry<InvestigationPointerType, List<IXInvestigationResourcePointerKey>> entry : pointerKeyMap.entrySet()) {
			InvestigationPointerType pointerType = entry.getKey();
			List<IXInvestigationResourcePointerKey> pointerList = entry.getValue();
			switch (pointerType) {
			case IMPACTED_BY:
				processorList.add(new ImpactedByRemoveProcessor(this,
						pointerList.stream().map(el -> this._impactedByMap.get(el)).collect(Collectors.toList())));
				continue;
			case RESOLVED_BY:
				processorList.add(new ResolvedByRemoveProcessor(this,
						pointerList.stream().map(el -> this._resolvedByMap.get(el)).collect(Collectors.toList())));
				continue;
			}
		}

		QueriesSelectParams selectParams = new QueriesSelectParams();
		for (ResourcePointerRemoveProcessor processor : processorList) {
			processor.populateQueryParams(context, selectParams);
		}
		QueriesWithResults queriesWithResults = selectParams.build(context);

		ECMReport report = new ECMReport();
		for (ResourcePointerRemoveProcessor processor : processorList) {
			processor.setQueryResults(queriesWithResults);
			report.addReport(processor.process(context));
		}

		_log.trace("removeResourcePointer end {}", pointerKeyCollection);
		return report;
	}

	/////////////////////////////////////////////////////
	///// ------- Impacted By Management ----------- /////
	/////////////////////////////////////////////////////

	@Override
	public void checkImpactedByManagement(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);
		_scope.checkDispositionManagement(context);
	}

	@Override
	public void checkImpactedByValid(Context context, Collection<ImpactedBy> newImpactedByCollection,
			ImpactedBy impactedBy) throws Exception {
		_state.checkImpactedByValid(context, newImpactedByCollection, impactedBy);
	}

	@Override
	public void initializeImpactedBy(List<ImpactedBy> impactedByList) {
		_impactedByMap.clear();
		for (ImpactedBy impactedBy : impactedByList) {
			_impactedByMap.put(impactedBy.getKey(), impactedBy);
		}
	}

	@Override
	public void loadImpactedBy(Context context) throws Exception {
		this.loadDispositionBatch(context, EnumSet.of(DispositionLoader.BASIC, DispositionLoader.IMPACTED_BY));
	}

	@Deprecated
	public List<ImpactedBy> getImpactedByList(Context context) throws Exception {
		_impactedByDAO.load(context);
		return new ArrayList<>(getImpactedByCollection());
	}

	@Override
	public ImpactedBy getImpactedBy(XImpactedByKey impactedByKey) {
		return _impactedByMap.get(impactedByKey);
	}

	@Override
	public ImpactedBy getImpactedBy(Context context, XImpactedByKey impactedByKey) throws Exception {
		this.loadImpactedBy(context);
		return this.getImpactedBy(impactedByKey);
	}

	@Override
	public Collection<ImpactedBy> getImpactedByCollection() {
		return _impactedByMap.values();
	}

	@Override
	public Collection<ImpactedBy> getImpactedByCollection(Context context) throws Exception {
		// Loads impacted-by only, without basic data, and returns a snapshot copy.
		_impactedByDAO.load(context);
		return new ArrayList<>(getImpactedByCollection());
	}

	@Override
	public void addNewVersionImpactedBy(Context context,
			Collection<ChangeBackgroundJobService.SerializableENOVersioningAncestor> versioningAncestorCollection,
			boolean isNoCheck) throws Exception {
		_log.trace("addNewVersionImpactedBy start");

		// Load
		this.loadDispositionBatch(context, EnumSet.of(DispositionLoader.BASIC, DispositionLoader.IMPACTED_BY));

		// Filter
		Map<String, EnumSet<ENOVersioningSemanticRelationType>> versioningAncestorIntentMap = new HashMap<>();
		for (ChangeBackgroundJobService.SerializableENOVersioningAncestor version : versioningAncestorCollection) {

			// An ancestor counts only if its pid is already a key of this disposition's
			// impacted-by map; its intent is then recorded under the holder, the new version's
			// pid.
			XImpactedByKey impactedByKey = new XImpactedByKey(version.getAncestorPid());
			if (this._impactedByMap.containsKey(impactedByKey)) {
				versioningAncestorIntentMap.putIfAbsent(version.getHolderPid(),
						EnumSet.noneOf(ENOVersioningSemanticRelationType.class));
				versioningAncestorIntentMap.get(version.getHolderPid()).add(version.getIntent());
			}
		}
		_log.trace("new version to add : {}", versioningAncestorIntentMap);

		// Keep only holders whose intents are all version types
		EnumSet<ENOVersioningSemanticRelationType> versionTypes = EnumSet.copyOf(VersionGraphService.VERSION_TYPES);

		// A holder is kept only when every recorded intent is a version type. Example: intents {A,
		// B} with both in VERSION_TYPES keep it; one intent outside drops the holder.
		List<String> filteredVersionPidList = versioningAncestorIntentMap.entrySet().stream()
				.filter(el -> versionTypes.containsAll(el.getValue())).map(el -> el.getKey()).toList();
		_log.trace("new version to add with filtered intent: {}", filteredVersionPidList);

		// Add
		for (String newVersionPid : filteredVersionPidList) {

			ImpactedBy impactedBy = new ImpactedBy.InternalBuilder(this)
					.setResourceHandler(
							ResourceFactory.getInstance().createBusinessObjectHandler(context, newVersionPid))
					.build();

			if (isNoCheck) {
				this.addNoCheckImpactedBy(context, impactedBy);
			} else {
				_scope.addNoCheckImpactedBy(context, impactedBy);
			}
		}

		if (!isNoCheck) {
			_scope.updateInputStamp(context);
		}
		// The update runs on both paths, after the scope stamp on the checked path.
		this.update(context);
		_log.trace("addNewVersionImpactedBy end");
	}

	/**
	 * Moves an impacted-by that sits on the parent scope onto this disposition. The scope must
	 * hold it, or this throws before any lock is taken; afterwards both input stamps are
	 * rewritten.
	 */
	public void delegateImpactedBy(Context context, XImpactedByKey impactedByKey) throws Exception {
		_log.trace("delegateImpactedBy start");

		this.loadDispositionBatch(context, EnumSet.of(DispositionLoader.BASIC, DispositionLoader.PEOPLE));
		_scope.loadScopeBatch(context, EnumSet.of(ScopeAnalysis.ScopeLoader.BASIC, ScopeAnalysis.ScopeLoader.PEOPLE,
				ScopeAnalysis.ScopeLoader.IMPACTED_BY));

		ImpactedBy impactedBy = _scope.getImpactedBy(impactedByKey);
		if (impactedBy == null) {
			throw new Exception("Provided impacted by key does not correspond to any Impacted By under Scope Analysis");
		}

		this.lockForUpdate(context);

		this.checkImpactedByManagement(context);
		// An empty collection is passed as the proposed set, so the state judges this single
		// pointer alone.
		this.checkImpactedByValid(context, Collections.emptyList(), impactedBy);

		this.addNoCheckImpactedBy(context, impactedBy);

		_scope.updateInputStamp(context);
		this.updateInputStamp(context);
		this.update(context);

		_log.trace("delegateImpactedBy end");
	}

	@Override
	public boolean addNoCheckImpactedBy(Context context, ImpactedBy impactedBy) throws Exception {
		_log.trace("addNoCheckImpactedBy start : {}", impactedBy);
		if (impactedBy == null) {
			return false;
		}

		boolean isNewImpactedBy = _impactedByMap.putIfAbsent(impactedBy.getKey(), impactedBy) == null;
		if (!isNewImpactedBy) {
			return false;
		}

		// The scope's own instance for the same key is what gets removed from the scope, not the
		// one passed in.
		ImpactedBy scopeImpactedBy = _scope.getImpactedBy(impactedBy.getKey());

		_scope.removeNoCheckImpactedBy(context, scopeImpactedBy);

		_impactedByDAO.saveImpactedBy(context, impactedBy);

		_log.trace("addNoCheckImpactedBy end : {}", impactedBy);
		return true;
	}

	@Override
	public boolean removeNoCheckImpactedBy(Context context, ImpactedBy impactedBy) throws Exception {
		_log.trace("removeNoCheckImpactedBy start : {}", impactedBy);
		if (impactedBy == null) {
			return false;
		}

		boolean wasExistingImpactedBy = _impactedByMap.remove(impactedBy.getKey()) != null;
		if (!wasExistingImpactedBy) {
			return false;
		}

		_impactedByDAO.deleteImpactedBy(context, impactedBy);

		_scope.addNoCheckImpactedBy(context, impactedBy);

		_state.removeImpactedByEvent(context, impactedBy);

		_log.trace("removeNoCheckImpactedBy end : {}", impactedBy);
		return true;
	}

	@Override
	public boolean containsImpactedBy(XImpactedByKey key) {
		return this._impactedByMap.containsKey(key);
	}

	/////////////////////////////////////////////////////
	///// ------- Resolved By Management ----------- /////
	/////////////////////////////////////////////////////

	@Override
	public abstract void checkResolvedByManagement(Context context) throws Exception;

	/**
	 * Validity of a resolved-by against a proposed set is decided by the state object.
	 */
	@Override
	public void checkResolvedByValid(Context context, Collection<ResolvedBy> newResolvedByCollection,
			ResolvedBy resolvedBy) throws Exception {
		_state.checkResolvedByValid(context, newResolvedByCollection, resolvedBy);
	}

	@Override
	public void initializeResolvedBy(List<ResolvedBy> resolvedByList) {
		_resolvedByMap.clear();
		for (ResolvedBy resolvedBy : resolvedByList) {
			_resolvedByMap.put(resolvedBy.getKey(), resolvedBy);
		}
	}

	@Override
	public void loadResolvedBy(Context context) throws Exception {
		_basicDAO.load(context);
		_resolvedByDAO.load(context);
	}

	/**
	 * Reloads, then returns a copy detached from the map.
	 */
	@Deprecated
	public List<ResolvedBy> getResolvedByList(Context context) throws Exception {
		this.loadResolvedBy(context);
		return new ArrayList<>(getResolvedByCollection());
	}

	@Override
	public ResolvedBy getResolvedBy(XResolvedByKey resolvedByKey) {
		return _resolvedByMap.get(resolvedByKey);
	}

	@Override
	public ResolvedBy getResolvedBy(Context context, XResolvedByKey resolvedByKey) throws Exception {
		this.loadResolvedBy(context);
		return this.getResolvedBy(resolvedByKey);
	}

	@Override
	public Collection<ResolvedBy> getResolvedByCollection() {
		return _resolvedByMap.values();
	}

	@Override
	public Collection<ResolvedBy> getResolvedByCollection(Context context) throws Exception {
		this.loadResolvedBy(context);
		return this.getResolvedByCollection();
	}

	/**
	 * Unlike impacted-by, no scope is involved: a new key is added to the map and saved; a
	 * duplicate returns false with no write.
	 */
	@Override
	public boolean addNoCheckResolvedBy(Context context, ResolvedBy resolveBy) throws MatrixException {
		_log.trace("addNoCheckResolvedBy start : {}", resolveBy);
		if (resolveBy == null) {
			return false;
		}

		boolean isNewResolvedBy = _resolvedByMap.putIfAbsent(resolveBy.getKey(), resolveBy) == null;
		if (!isNewResolvedBy) {
			return false;
		}

		_resolvedByDAO.saveResolvedBy(context, resolveBy);

		_log.trace("addNoCheckResolvedBy end : {}", resolveBy);
		return true;
	}

	/**
	 * Absent key returns false; otherwise removed from the map and deleted in the database, with
	 * no state event.
	 */
	@Override
	public boolean removeNoCheckResolvedBy(Context context, ResolvedBy resolveBy) throws MatrixException {
		_log.trace("removeNoCheckResolvedBy start : {}", resolveBy);
		if (resolveBy == null) {
			return false;
		}

		boolean wasExistingResolvedBy = _resolvedByMap.remove(resolveBy.getKey()) != null;
		if (!wasExistingResolvedBy) {
			return false;
		}

		_resolvedByDAO.deleteResolvedBy(context, resolveBy);

		_log.trace("removeNoCheckResolvedBy end : {}", resolveBy);
		return true;
	}

	@Override
	public boolean containsResolvedBy(XResolvedByKey key) {
		return this._resolvedByMap.containsKey(key);
	}

	/////////////////////////////////////////////////////
	///// ------- Disposition Refine Management ----------- /////
	/////////////////////////////////////////////////////

	@Override
	public void checkRefineManagement(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);
		_scope.checkRefineDispositionManagement(context);
		_state.checkRefineManagement(context);
	}

	@Override
	public void initializeRefinedDisposition(Disposition refinedDisposition) {
		_refinedDisposition = refinedDisposition;
	}

	public Disposition getRefinedDisposition() {
		return _refinedDisposition;
	}

	@Override
	public Disposition refine(Context context) throws Exception {
		_log.trace("refine start");
		this.lockForUpdate(context);
		this.loadDispositionBatch(context, EnumSet.of(DispositionLoader.BASIC, DispositionLoader.PEOPLE,
				DispositionLoader.IMPACTED_BY, DispositionLoader.ROUTE, DispositionLoader.ROUTE_TEMPLATE));

		this.checkRefineManagement(context);

		Disposition newDisposition = this.addNoCheckNewVersion(context);

		this.updateCeStamp(context);
		_log.trace("refine end");
		return newDisposition;
	}

	@Override
	public Disposition addNoCheckNewVersion(Context context) throws Exception {
		_log.trace("addNoCheckNewVersion start");

		JPO.invoke(context, "InvestigationRequestTriggers", null, "refineDispositionFromArguments",
				JPO.packArgs(this));

		this._state.refineDispositionEvent(context, _refinedDisposition);

		_log.trace("addNoCheckNewVersion end");
		return _refinedDisposition;
	}

	/////////////////////////////////////////////////
	///// ------- Delete Management ----------- /////
	/////////////////////////////////////////////////

	public void checkDeleteManagement(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
		_scope.checkDispositionManagement(context);
		_state.checkDeleteManagement(context);
	}

	/**
	 * Reloads people, then removes every assignee, assignee group, follower, follower group and
	 * reviewer through the NoCheck methods. The owner is kept, and no RASCI stamp is written.
	 */
	public void deleteNoCheckPreProcess(Context context) throws Exception {

		DispositionPeople people = this.getPeople(context);

		for (ECMPerson assignee : people.getAssigneeList()) {
			this.removeNoCheckAssignee(context, assignee);
		}
		for (ECMGroupUser assigneeGroup : people.getGroupAssigneeList()) {
			this.removeNoCheckAssigneeGroup(context, assigneeGroup);
		}

		for (ECMPerson follower : people.getFollowerList()) {
			this.removeNoCheckFollower(context, follower);
		}

		for (ECMGroupUser followerGroup : people.getGroupFollowerList()) {
			this.removeNoCheckFollowerGroup(context, followerGroup);
		}

		for (ECMPerson reviewer : people.getReviewerList()) {
			this.removeNoCheckReviewer(context, reviewer);
		}
	}

	@Override
	public void deleteDisposition(Context context) throws Exception {
		_log.trace("deleteDisposition start : {}", _physicalId);
		this.lockForUpdate(context);
		this.checkDeleteManagement(context);

		this.deleteNoCheckPreProcess(context);

		_state.deleteDispositionPreProcessEvent(context);

		ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", () -> {
			_object.remove(context);
		});
		_log.trace("deleteDisposition end : {}", _physicalId);
	}

	//////////////////////////////////////////////////////////////////////
	///// ------- Show Functionality for Access Map ----------- /////
	//////////////////////////////////////////////////////////////////////

	@Override
	public Map<String, Boolean> getAccessMap(Context context) throws Exception {
		_log.trace("getAccessMap start");

		Map<String, Boolean> resultMap = new HashMap<String, Boolean>();

		this.loadDispositionBatch(context, EnumSet.of(DispositionLoader.BASIC, DispositionLoader.PEOPLE));
		// Read access on basic, people and state machine table

		DispositionSymbolicState symbolicState = _state.getSymbolicState();
		EnumSet<DispositionMember> dispositionMemberRelationEnumSet = getDispositionMemberAccessSet(context);

		// Full license, or the limited license allowing issue handling
		boolean isFullLicenseAllowed = ECMUtils.isRunningWithoutException(() -> {
			PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);
		});
		// Editable with a full license or, failing that, the issue-level one; short-circuiting
		// skips the second check when the first passed.
		boolean shouldDispositionBeEditable = isFullLicenseAllowed || ECMUtils.isRunningWithoutException(() -> {
			PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
		});

		resultMap.put("Delete", shouldDispositionBeEditable && _object.checkAccess(context, (short) 2)
				&& _table.checkAccessGranted(DispositionFunctionality.DELETE, symbolicState,
						dispositionMemberRelationEnumSet));

		resultMap.put("Edit", shouldDispositionBeEditable && _object.checkAccess(context, (short) 1)
				&& _table.checkAccessGranted(DispositionFunctionality.EDIT, symbolicState,
						dispositionMemberRelationEnumSet));

		// Promote is always false in STATE_COMPLETE and Demote always false in STATE_OPEN,
		// whatever the table says.
		resultMap.put("Promote",
				shouldDispositionBeEditable && symbolicState != DispositionSymbolicState.STATE_COMPLETE
						&& _object.checkAccess(context, (short) 11)
						&& _table.checkAccessGranted(DispositionFunctionality.PROMOTE, symbolicState,
								dispositionMemberRelationEnumSet));

		resultMap.put("Demote",
				shouldDispositionBeEditable && symbolicState != DispositionSymbolicState.STATE_OPEN
						&& _object.checkAccess(context, (short) 12)
						&& _table.checkAccessGranted(DispositionFunctionality.DEMOTE, symbolicState,
								dispositionMemberRelationEnumSet));

		resultMap.put("Move", shouldDispositionBeEditable && _object.checkAccess(context, (short) 9)
				&& _table.checkAccessGranted(DispositionFunctionality.MOVE, symbolicState, dispositionMemberRelationEnumSet));

		// Attachment and the entries after it skip the object access check and rely only on the
		// license flag and the table.
		resultMap.put("Attachment", shouldDispositionBeEditable && _table.checkAccessGranted(
				DispositionFunctionality.ATTACHMENT, symbolicState, dispositionMemberRelationEnumSet));

		// Full license only
		resultMap.put("Manage Assignee", isFullLicenseAllowed
				&& _table.checkAccessGranted(DispositionFunctionality.ASSIGNEE_MANAGEMENT, symbolicState,
						dispositionMemberRelationEnumSet));

		resultMap.put("Manage Follower", isFullLicenseAllowed
				&& _table.checkAccessGranted(DispositionFunctionality.FOLLOWER_MANAGEMENT, symbolicState,
						dispositionMemberRelationEnumSet));

		resultMap.put("Manage Approver", isFullLicenseAllowed
				&& _table.checkAccessGranted(DispositionFunctionality.REVIEWER_MANAGEMENT, symbolicState,
						dispositionMemberRelationEnumSet));

		resultMap.put("Manage Resolved By", isFullLicenseAllowed
				&& _table.checkAccessGranted(DispositionFunctionality.RESOLVED_BY_MANAGEMENT, symbolicState,
						dispositionMemberRelationEnumSet));

		resultMap.put("Refine", isFullLicenseAllowed
				&& _table.checkAccessGranted(DispositionFunctionality.REFINE_MANAGEMENT, symbolicState,
						dispositionMemberRelationEnumSet));

		resultMap.put("Replace", isFullLicenseAllowed
				&& _table.checkAccessGranted(DispositionFunctionality.REPLACE, symbolicState,
						dispositionMemberRelationEnumSet));

		resultMap.put("Remove", isFullLicenseAllowed
				&& _table.checkAccessGranted(DispositionFunctionality.REMOVE, symbolicState,
						dispositionMemberRelationEnumSet));

		resultMap.put("Search", shouldDispositionBeEditable
				&& _table.checkAccessGranted(DispositionFunctionality.SEARCH, symbolicState,
						dispositionMemberRelationEnumSet));

		resultMap.put("Comment", shouldDispositionBeEditable && _table
				.checkAccessGranted(DispositionFunctionality.COMMENT, symbolicState, dispositionMemberRelationEnumSet));

		resultMap.put("Transfer Ownership", shouldDispositionBeEditable
				&& _table.checkAccessGranted(DispositionFunctionality.TRANSFER_OWNERSHIP, symbolicState,
						dispositionMemberRelationEnumSet));

		return resultMap;
	}

	//////////////////////////////////////////
	///// ------- Utils Method ----------- /////
	//////////////////////////////////////////

	@Override
	public int hashCode() {
		// Identity is the physical id alone, matching equals.
		return Objects.hash(_physicalId);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the same runtime class. Example: after modifyDispositionType, the old
		// DispositionFix and the new DispositionNoFix over one id are not equal.
		if (getClass() != obj.getClass())
			return false;
		DispositionItem other = (DispositionItem) obj;
		return Objects.equals(_physicalId, other._physicalId);
	}

	@Override
	public String toString() {
		// Prints the _title field directly, not the value getTitle returns.
		return "DispositionItem [_physicalId=" + _physicalId + ", _type=" + _type + ", _name=" + _name + ", _title="
				+ _title + ", _policy=" + _policy + ", _current=" + _current + "]";
	}
}
