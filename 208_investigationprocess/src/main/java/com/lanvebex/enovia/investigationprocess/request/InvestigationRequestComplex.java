/*
 * Represents one investigation request loaded from the database and coordinates each change to it
 * with its scope analyses, reported-against pointers, issues and people. Static factories create
 * or load an instance and read its basic and people data at once; the other parts are filled on
 * demand through loadInvestigationBatch, which hands the chosen DAOs to one DAOEngine. Public
 * mutators follow one order: lock the object, load the needed parts, run the license and state
 * check, apply a NoCheck variant, then refresh the matching stamp. A NoCheck variant changes
 * memory, persists through a DAO and repeats the change on each cached scope analysis. The state
 * object in _state drives every check and state event, so it must be set before those methods run.
 */
package com.lanvebex.enovia.investigationprocess.request;

import com.lanvebex.createcontent.ENONewDictionaryServices;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewBOProxy;
import com.lanvebex.createcontent.models.ENONewContext;
import com.lanvebex.createcontent.models.ENONewOptions;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.disposition.DispositionType;
import com.lanvebex.enovia.investigationprocess.disposition.Disposition;
import com.lanvebex.enovia.investigationprocess.disposition.DispositionCollection;
import com.lanvebex.enovia.investigationprocess.newservices.ENONewInvestigationRequestImpl;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedBy;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.SecondaryImpactedByBuilder;
import com.lanvebex.enovia.investigationprocess.pointer.issue.IssueDAO;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainstAddProcessor;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainstBuilder;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainstDAO;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainstRemoveProcessor;
import com.lanvebex.enovia.investigationprocess.request.accesstable.InvestigationAccessTable;
import com.lanvebex.enovia.investigationprocess.request.notification.NotificationIRAddCoordinator;
import com.lanvebex.enovia.investigationprocess.request.notification.NotificationIRRemoveCoordinator;
import com.lanvebex.enovia.investigationprocess.request.state.InvestigationRequestState;
import com.lanvebex.enovia.investigationprocess.request.state.InvestigationRequestTransition;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis.ScopeLoader;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysisCollection;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysisDAO;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysisItem;
import com.lanvebex.enovia.investigationprocess.scope.SecondaryScopeAnalysisItem;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisState;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisTransition;
import com.lanvebex.enovia.investigationprocess.template.AbstractInvestigation;
import com.lanvebex.enovia.investigationprocess.template.InvestigationPeople;
import com.lanvebex.enovia.modeler.InvestigationRequestFunctionality;
import com.lanvebex.enovia.modeler.InvestigationRequestMember;
import com.lanvebex.enovia.modeler.state.InvestigationRequestBusinessState;
import com.lanvebex.enovia.modeler.state.InvestigationRequestMaturityState;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerBuilder;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerKey;
import com.lanvebex.enovia.pointer.InvestigationPointerType;
import com.lanvebex.enovia.pointer.impactedby.IXSecondaryImpactedByBuilder;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.pointer.reportedagainst.XReportedAgainstKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerAddProcessor;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerRemoveProcessor;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMPerson;
import com.lanvebex.enovia.unifiedchange.dao.DAOEngine;
import com.lanvebex.enovia.unifiedchange.dao.StampDTO;
import com.lanvebex.enovia.unifiedchange.dao.TemplateDAO;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.services.Change3DNotificationServices;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.util.MatrixException;

/**
 * Keeps an in-memory copy of each loaded part of the request next to the DAO that fills and
 * persists it: people, reported-against pointers, scope analyses and issue identifiers. Getters
 * without a Context return only what is already cached; the overloads that take a Context reload
 * the part first and then return the same cached object.
 */
public class InvestigationRequestComplex extends AbstractInvestigation implements InvestigationRequest {

	/**
	 * Creates a new request of the given type through ENONewInvestigationRequestImpl and returns
	 * it reloaded by physical id. A non-empty policyName goes into the type attributes under the
	 * key "policy", and a non-empty stringName is enforced as the object name. Each entry of
	 * mapVarAttributes with a non-null key is appended to the create parameters as an attribute of
	 * that name; a null map adds nothing.
	 */
	public static InvestigationRequestComplex createInvestigationRequest(Context context, String type, String stringName,String policyName, Map<String, String> mapVarAttributes) throws Exception {
		try {
			_log.trace("createInvestigationRequest start");
			ENONewInvestigationRequestImpl newObject = new ENONewInvestigationRequestImpl();
			ENONewType theENOType = new ENONewType(type, null,null,null,null, new HashMap<>());
			// The type's attribute map is read, amended and set back, so that the policy travels
			// with the type definition used to build the proxy below.
			Map theAttributes = theENOType.getAttributes();
			if (policyName != null && !policyName.isEmpty()) {
				theAttributes.put("policy", policyName);
			}
			theENOType.setAttributes(theAttributes);
			if (stringName != null && !stringName.isEmpty()) {
				newObject.setEnforcedName(stringName);
			}
			ENONewOptions theOptions = new ENONewOptions();
			ENONewContext theENOContext = new ENONewContext(null, context);
			newObject.setENONewContext(theENOContext);
			newObject.setENONewDictionaryServices(new ENONewDictionaryServices());
			// The proxy carries the CreateParameters whose attribute list is extended below; the
			// same proxy and options then go to createNewObject, so the added attributes take part
			// in the creation.
			ENONewBOProxy theBOProxy = newObject.createProxyForUIinitialization(theENOType, theOptions);
			CreateParameters createParams = theBOProxy.getCreateParameters();
			AttributeList theAttributeList = createParams.getAttributeList();

			if (mapVarAttributes != null) {
				for (Map.Entry<String, String> anAttribute : mapVarAttributes.entrySet()) {
					String anAttributeName = anAttribute.getKey();
					_log.trace("anAttributeName : {}", anAttributeName);
					String anAttributeValue = anAttribute.getValue();
					_log.trace("anAttributeName : {}", anAttributeName);
					if (anAttributeName != null) {
						// Opening the AttributeType against the context binds the name to the
						// schema attribute before a value is attached; a null value is passed
						// through as it is, and only a null name is skipped.
						AttributeType theAttributeType = new AttributeType(anAttributeName);
						theAttributeType.open(context);
						Attribute theAttribute = new Attribute(theAttributeType, anAttributeValue);
						theAttributeList.add(theAttribute);
					}
				}
			}
			createParams.setAttributeList(theAttributeList);
			INavBusObject result = newObject.createNewObject(theENOType, theBOProxy, theOptions);
			_log.trace("createInvestigationRequest end");
			// The created object is not wrapped directly: the request is reloaded by its physical
			// id, so the caller gets an instance whose basic and people data come from the
			// database.
			return loadExistingInvestigationRequest(context, ((IOxIdentifiable) result).getOxid().getPhysicalid());
		} catch (ENONewAppException e) {
			throw new Exception(String.join(",", e.getErrorMessage()));
		}
	}

	/**
	 * Builds an instance for an existing object and reads only its basic and people data.
	 * Reported-against, scope, impacted-by and issue data stay empty until a load method asks for
	 * them. The notification services are initialised first, and the access table is loaded again
	 * on each call.
	 */
	public static InvestigationRequestComplex loadExistingInvestigationRequest(Context context, String physicalId) throws Exception {
		_log.trace("loadExistingInvestigationRequest complex start : {}", physicalId);
		Change3DNotificationServices.initializingNotificationServerForChangeAction(context);
		InvestigationRequestComplex theResult = new InvestigationRequestComplex(physicalId,InvestigationAccessTable.loadAccessTable(context));
		theResult._basicDAO.load(context);
		theResult._peopleDAO.load(context);
		_log.trace("loadExistingInvestigationRequest complex end : {}", physicalId);
		return theResult;
	}

	/**
	 * Access rules that getAccessMap consults for each functionality, given the maturity state and
	 * the set of roles the user holds.
	 */
	private final InvestigationAccessTable _table;
	/**
	 * Current state of the request. In this class it is assigned only through initializeState and
	 * setStateNoCheck, and every check, state event and getAttributeList call dereferences it.
	 */
	private InvestigationRequestState _state;
	/**
	 * _peopleDAO fills and persists _people, which the membership tests and the cascades to scope
	 * analyses read.
	 */
	protected final InvestigationPeopleDAO _peopleDAO;
	protected final InvestigationPeople _people;
	/**
	 * Loads and saves the basic data, the state and the ce stamp.
	 */
	protected final BasicInvestigationDAO _basicDAO;


	protected final ReportedAgainstDAO _reportedAgainstDAO;
	/**
	 * Keyed by XReportedAgainstKey, so one key maps to at most one pointer; adds use putIfAbsent
	 * and removes go by key.
	 */
	protected final Map<XReportedAgainstKey,ReportedAgainst> _reportedAgainstMap;

	protected final ScopeAnalysisDAO _scopeAnalysisDAO;
	/**
	 * Cached scope analyses. Every people change and state change is repeated on each member, so
	 * this collection must be loaded before such changes.
	 */
	protected final ScopeAnalysisCollection _scopeAnalysisCollection;


	protected final IssueDAO _issueDAO;
	/**
	 * Held as a set, so a repeated issue identifier is kept once.
	 */
	protected final Set<String> _issuesList;
	
	/**
	 * Each DAO receives this instance and every cache starts empty; nothing is read from the
	 * database until a load method runs.
	 */
	protected InvestigationRequestComplex(String physicalId,InvestigationAccessTable table) throws MatrixException {
		super(physicalId);
		_table = table;
		_basicDAO = new BasicInvestigationDAO(this);
		_peopleDAO = new InvestigationPeopleDAO(this);
		_people = new InvestigationPeople();
		_reportedAgainstDAO = new ReportedAgainstDAO(this);
		_reportedAgainstMap = new HashMap<>();
		_scopeAnalysisDAO = new ScopeAnalysisDAO(this);
		_scopeAnalysisCollection = new ScopeAnalysisCollection();
		_issueDAO = new IssueDAO(this);
		_issuesList = new HashSet<>();
	}
	
	/**
	 * Reloads only the basic data through its DAO.
	 */
	@Override
	public void loadBasic(Context context) throws Exception {
		_basicDAO.load(context);
	}

	/**
	 * Delegates to the business object held by the superclass; each public mutator calls this
	 * before it loads data or writes.
	 */
	@Override
	public void lockForUpdate(Context context) throws MatrixException{
			_object.lockForUpdate(context);
	}

	/**
	 * Commits the business object's pending changes; setAttributes calls it right after writing
	 * the attributes.
	 */
	@Override
	public void update(Context context) throws MatrixException {
		_object.update(context);
	}


	/**
	 * Returns null until initializeState or setStateNoCheck has run.
	 */
	@Override
	public InvestigationRequestState getInvestigationRequestState() {
		return _state;
	}


	/**
	 * Collects the DAO for each requested loader into one DAOEngine and loads them together in a
	 * single call, so callers name the parts they need instead of loading each DAO by hand. An
	 * EnumSet iterates in the enum's declaration order, which is the order in which the DAOs are
	 * added to the engine.
	 */
	@Override
	public void loadInvestigationBatch(Context context,EnumSet<InvestigationLoader> loaders) throws Exception {
		_log.trace("loadInvestigationBatch start {}",loaders);
		DAOEngine engine = new DAOEngine();
		for (InvestigationLoader investigationLoader : loaders) {
			TemplateDAO<?> theDAO = getInvestigationDAO(investigationLoader);
			engine.addDAO(theDAO);
		}
		engine.load(context);
		_log.trace("loadInvestigationBatch end {}",loaders);
	}

	/**
	 * Maps each loader in the collection's iteration order and returns an unmodifiable list, since
	 * Stream.toList is used.
	 */
	@Override
	public List<? extends TemplateDAO<?>> getInvestigationDAO(Collection<InvestigationLoader> loaders) {
		return loaders.stream().map(aLoader -> getInvestigationDAO(aLoader)).toList();
	}
	
	/**
	 * Returns the field DAO that matches the loader; as the switch has no default, any constant
	 * not listed here leaves the result null.
	 */
	@Override
	public TemplateDAO<?> getInvestigationDAO(InvestigationLoader anInvestigationLoader) {
		TemplateDAO<?> dao = null;
		switch (anInvestigationLoader) {
		case BASIC:
			dao = _basicDAO;
			break;
		case PEOPLE:
			dao = _peopleDAO;
			break;
		case REPORTED_AGAINST:
			dao = _reportedAgainstDAO;
			break;
		case SCOPE_ANALYSIS:
			dao = _scopeAnalysisDAO;
			break;
		case ISSUE:
			dao = _issueDAO;
			break;
		}
		return dao;
	}

	@Override
	public InvestigationAccessTable getIRAccessTable() {
		return _table;
	}

	/**
	 * The attributes come from the state object, not from the database, so the result depends on
	 * _state being set.
	 */
	@Override
	public AttributeList getAttributeList() {
		return _state.getAssociatedAttributes();
	}

	/****** Stamps Management ***********************/

	@Override
	public void initializeStamps(StampDTO stamps) {
		// Copies the input, output and RASCI stamps from the DTO into the inherited fields without
		// writing anything; the ce stamp is left unchanged.
		_inputStamp = stamps.inputStamp();
		_outputStamp = stamps.outputStamp();
		_rasciStamp = stamps.rasciStamp();
	}

	@Override
	public String getCeStamp() {
		return _ceStamp;
	}

	/**
	 * Takes the new ce stamp from the context and lets the basic DAO swap the old value for the
	 * new one before the field is overwritten, because the DAO call needs the old value.
	 */
	public void updateCeStamp(Context context) throws MatrixException {
		String newCeStamp = context.getCEStamp();
		_basicDAO.updateStamp(_ceStamp, newCeStamp);
		_ceStamp =newCeStamp;
	}

	public String getInputStamp() {
		return _inputStamp;
	}

	/**
	 * Computes a fresh stamp, passes the old and new values to the reported-against and issue
	 * DAOs, and writes the new value to the "Change Update Stamps.Input Stamp" attribute with an
	 * MQL modify. The field is replaced only at the end, so a failure in an earlier step leaves it
	 * at its old value.
	 */
	public void updateInputStamp(Context context) throws MatrixException {
		String newInputStamp = computeStamp();
		_log.trace("newInputStamp : {}", newInputStamp);
		_reportedAgainstDAO.updateStamp(_inputStamp, newInputStamp);
		_issueDAO.updateStamp(_inputStamp, newInputStamp);
		MqlUtil.mqlCommand(context, "mod bus $1 $2 $3", true,
				new String[] { _physicalId, "Change Update Stamps.Input Stamp", newInputStamp });
		_inputStamp = newInputStamp;
	}

	public String getOutputStamp() {
		return _outputStamp;
	}

	@Override
	public void updateOutputStamp(Context context) throws MatrixException {
		String newOutputStamp = computeStamp();
		_log.trace("newOutputStamp : {}", newOutputStamp);
		_scopeAnalysisDAO.updateStamp(_outputStamp, newOutputStamp);
		MqlUtil.mqlCommand(context, "mod bus $1 $2 $3", true,
				new String[] { _physicalId, "Change Update Stamps.Output Stamp", newOutputStamp });
		_outputStamp = newOutputStamp;
	}

	public String getRasciStamp() {
		return _rasciStamp;
	}

	/**
	 * Refreshed after each people mutation; only the people DAO swaps the stamp, and the value
	 * goes to the RASCI stamp attribute.
	 */
	public void updateRasciStamp(Context context) throws MatrixException {
		String newRasciStamp = computeStamp();
		_log.trace("newRasciStamp : {}", newRasciStamp);
		_peopleDAO.updateStamp(_rasciStamp, newRasciStamp);
		MqlUtil.mqlCommand(context, "mod bus $1 $2 $3", true,
				new String[] { _physicalId, "Change Update Stamps.RASCI Stamp", newRasciStamp });
		_rasciStamp = newRasciStamp;
	}

	/********************** PEOPLE ********************************/

	
	@Override
	public void loadPeople(Context context) throws Exception {
		_basicDAO.load(context);
		_peopleDAO.load(context);
	}
	
	@Override
	public InvestigationPeople getPeople() {
		return _people;
	}

	/**
	 * Reloads basic and people data on every call, then returns the same InvestigationPeople
	 * instance that the object holds.
	 */
	@Override
	public InvestigationPeople getPeople(Context context) throws Exception {
		loadPeople(context);
		return _people;
	}

	/**
	 * Builds the set of roles the context user holds on this request, always starting with NA.
	 * ADMIN comes from a role check in the request's organization and project. OWNER and
	 * COORDINATOR need a direct match; ASSIGNEE, CONTRIBUTOR and FOLLOWER also count when the user
	 * belongs to a group in that role. For an owner who sits in an assignee group the result is
	 * {NA, OWNER, ASSIGNEE}. People data is read from the cache, so it must already be loaded.
	 */
	@Override
	public EnumSet<InvestigationRequestMember> getInvestigationMemberAccessSet(Context context) throws Exception {
		_log.trace("getInvestigationMemberAccessSet start");
		EnumSet<InvestigationRequestMember> resultSet = EnumSet.of(InvestigationRequestMember.NA);
		ECMPerson currentUser = new ECMPerson(context.getUser());
		_log.trace("currentUser : {}" , currentUser);
		boolean admin = ChangeCommonServices.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context,currentUser.getName(), getOrganization(),
				getProject(), true, true, true, false, false, false, false, false, false, false, false);
		if (admin) {
			resultSet.add(InvestigationRequestMember.ADMIN);
		}
		if (_people.isOwner(currentUser)) {
			resultSet.add(InvestigationRequestMember.OWNER);
		}
		if (_people.isCoordinator(currentUser)) {
			resultSet.add(InvestigationRequestMember.COORDINATOR);
		}
		if (_people.containsAssignee(currentUser) || _people.containsAssigneeInGroup(currentUser)) {
			resultSet.add(InvestigationRequestMember.ASSIGNEE);
		}
		if (_people.containsContributor(currentUser) || _people.containsContributorInGroup(currentUser)) {
			resultSet.add(InvestigationRequestMember.CONTRIBUTOR);
		}
		if (_people.containsFollower(currentUser) || _people.containsFollowerInGroup(currentUser)) {
			resultSet.add(InvestigationRequestMember.FOLLOWER);
		}
		_log.trace("resultSet : {}" ,resultSet);
		_log.trace("getInvestigationMemberAccessSet end");
		return resultSet;
	}
	
	/**
	 * Sets the owner in memory only; nothing is persisted and no stamp changes, as with the other
	 * initialize methods.
	 */
	@Override
	public void initializeOwner(ECMPerson owner) {
		_people.setOwner(owner);
	}


	@Override
	public void initializeOriginator(ECMPerson originator) {
		_people.setOriginator(originator);
	}

	/**
	 * License first, then the state rule; each throws to refuse the change, so the mutator that
	 * calls it stops before any write.
	 */
	public void checkCoordinatorManagement(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
		_state.checkCoordinatorManagement(context);
	}

	@Override
	public void initializeCoordinator(ECMPerson coordinator) {
		_people.setCoordinator(coordinator);
	}

	/**
	 * Replaces the coordinator after locking, loading basic, people and scope data and checking
	 * rights. When the name equals the current coordinator's, it returns early without touching
	 * the stamp. Otherwise the current coordinator is removed and, for a non-empty name, the new
	 * one is added; a null or empty name only clears the role. Example: current "A" and name "B"
	 * remove A, add B and refresh the RASCI stamp.
	 */
	public void setCoordinator(Context context, String coordinatorName) throws Exception {
		_log.trace("setChangeCoordinator start : {}", coordinatorName);
		lockForUpdate(context);
		loadInvestigationBatch(context,EnumSet.of(InvestigationLoader.BASIC,InvestigationLoader.PEOPLE,InvestigationLoader.SCOPE_ANALYSIS));
		checkCoordinatorManagement(context);
		ECMPerson oldCoordinator = _people.getCoordinator();
		if (oldCoordinator != null && coordinatorName != null && coordinatorName.equals(oldCoordinator.getName())) {
			return;
		}
		// With no current coordinator, the removal sees an empty role and returns false without
		// any write.
		removeNoCheckCoordinator(context, oldCoordinator);
		if (coordinatorName != null && !coordinatorName.isEmpty()) {
			addNoCheckCoordinator(context, new ECMPerson(coordinatorName));
		}
		updateRasciStamp(context);
		_log.trace("setChangeCoordinator end : {}", coordinatorName);
	}

	/**
	 * Adds only when the role is empty, so a caller that replaces a coordinator must remove the
	 * old one first; otherwise it returns false and writes nothing. On success the coordinator is
	 * saved, added to each cached scope analysis, and a history entry is logged.
	 */
	public boolean addNoCheckCoordinator(Context context, ECMPerson coordinator) throws Exception {
		_log.trace("addNoCheckCoordinator start : {}", coordinator);
		boolean modified = false;
		if (_people.getCoordinator() == null) {
			_people.setCoordinator(coordinator);
			modified = true;
		}
		if (!modified) {
			return false;
		}
		_peopleDAO.saveCoordinator(context, coordinator);
		for (ScopeAnalysis scopeAnalysis : _scopeAnalysisCollection) {
			scopeAnalysis.addNoCheckCoordinator(context, coordinator);
		}
		new NotificationIRAddCoordinator(this, Arrays.asList(coordinator.getName())).logHistory(context);
		_log.trace("addNoCheckCoordinator end : {}", coordinator);
		return true;
	}

	/**
	 * Clears the role only when the given person is the current coordinator; any other person, or
	 * an empty role, returns false with no write. On success the deletion is persisted, repeated
	 * on each cached scope analysis and logged to history.
	 */
	public boolean removeNoCheckCoordinator(Context context, ECMPerson coordinator) throws Exception {
		_log.trace("removeNoCheckCoordinator start : {}", coordinator);
		boolean modified = false;
		if (_people.getCoordinator() != null) {
			if (_people.isCoordinator(coordinator)) {
				_people.resetCoordinator();
				modified = true;
			}
		}
		if (!modified) {
			return false;
		}
		_peopleDAO.deleteCoordinator(context, coordinator);
		_log.trace("removeNoCheckCoordinator end : {}", coordinator);
		for (ScopeAnalysis scopeAnalysis : _scopeAnalysisCollection) {
			scopeAnalysis.removeNoCheckCoordinator(context, coordinator);
		}
		new NotificationIRRemoveCoordinator(this, Arrays.asList(coordinator.getName())).logHistory(context);
		return true;
	}
	/**
	 * Needs the full license, while the coordinator check uses checkForLicenseAllowedIssue; the
	 * contributor and follower checks use the full license too.
	 */
	public void checkAssigneeManagement(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);
		_state.checkAssigneeManagement(context);
	}

	/**
	 * Replaces the cached assignee list with the given one; nothing is persisted.
	 */
	@Override
	public void initializeAssignee(List<ECMPerson> assigneeCollection) {
		_people.resetAssignee();
		_people.addAssignee(assigneeCollection);
	}

	/**
	 * A null name returns before the lock. Scope data is loaded because addNoCheckAssignee repeats
	 * the addition on each cached scope analysis. The RASCI stamp is refreshed even when the
	 * person was already an assignee and nothing changed.
	 */
	public void addAssignee(Context context, String assigneeName) throws Exception {
		_log.trace("addAssignee start : {}", assigneeName);
		if (assigneeName == null) {
			return;
		}
		lockForUpdate(context);
		loadInvestigationBatch(context,EnumSet.of(InvestigationLoader.BASIC,InvestigationLoader.PEOPLE,InvestigationLoader.SCOPE_ANALYSIS));
		checkAssigneeManagement(context);
		addNoCheckAssignee(context,new ECMPerson(assigneeName));
		updateRasciStamp(context);
		_log.trace("addAssignee end : {}", assigneeName);
	}

	/**
	 * A person already in the list returns false with no write; otherwise memory, persistence and
	 * each cached scope analysis are updated, in that order.
	 */
	public boolean addNoCheckAssignee(Context context, ECMPerson person) throws MatrixException {
		_log.trace("addNoCheckAssignee start : {}", person);
		if (_people.containsAssignee(person)) {
			return false;
		}
		_people.addAssignee(person);
		_peopleDAO.saveAssignee(context, person);
		for (ScopeAnalysis scopeAnalysis : _scopeAnalysisCollection) {
			scopeAnalysis.addNoCheckAssignee(context, person);
		}
		_log.trace("addNoCheckAssignee end : {}", person);
		return true;
	}

	/**
	 * Mirrors addAssignee: null name returns early, then lock, load, check, remove, stamp; the
	 * stamp is refreshed even if the person was not an assignee.
	 */
	public void removeAssignee(Context context, String assigneeName) throws Exception {
		_log.trace("removeAssignee start : {}", assigneeName);
		if (assigneeName == null) {
			return;
		}
		lockForUpdate(context);
		loadInvestigationBatch(context,EnumSet.of(InvestigationLoader.BASIC,InvestigationLoader.PEOPLE,InvestigationLoader.SCOPE_ANALYSIS));
		checkAssigneeManagement(context);
		ECMPerson person = new ECMPerson(assigneeName);
		removeNoCheckAssignee(context, person);
		updateRasciStamp(context);
		_log.trace("removeAssignee end : {}", assigneeName);
	}

	/**
	 * A person not in the list returns false; otherwise the removal is made in memory, persisted,
	 * and repeated on each cached scope analysis.
	 */
	public boolean removeNoCheckAssignee(Context context, ECMPerson person) throws MatrixException {
		_log.trace("removeNoCheckAssignee start : {}", person);
		if (!_people.containsAssignee(person)) {
			return false;
		}
		_people.removeAssignee(person);
		_peopleDAO.deleteAssignee(context, person);
		_log.trace("removeNoCheckAssignee end : {}", person);
		for (ScopeAnalysis scopeAnalysis : _scopeAnalysisCollection) {
			scopeAnalysis.removeNoCheckAssignee(context, person);
		}
		return true;
	}

	/**
	 * Replaces the cached assignee groups with the given list, in memory only.
	 */
	@Override
	public void initializeAssigneeGroup(List<ECMGroupUser> groups) {
		_people.resetAssigneeGroups();
		_people.addAssigneeGroup(groups);
	}

	/**
	 * Resolves the name with ECMGroupUser.loadUserGroup and delegates; if that yields null, the
	 * delegate returns at its null check without locking.
	 */
	public void addGroupAsAssignee(Context context, String groupName) throws Exception {
		addGroupAsAssignee(context, ECMGroupUser.loadUserGroup(context, groupName));
	}

	/**
	 * Same sequence as addAssignee, but for a group; a null group returns before the lock.
	 */
	@Override
	public void addGroupAsAssignee(Context context, ECMGroupUser group) throws Exception {
		_log.trace("addGroupAsAssignee start : {}", group);
		if (group == null) {
			return;
		}
		lockForUpdate(context);
		loadInvestigationBatch(context,EnumSet.of(InvestigationLoader.BASIC,InvestigationLoader.PEOPLE,InvestigationLoader.SCOPE_ANALYSIS));
		checkAssigneeManagement(context);
		addNoCheckAssigneeGroup(context, group);
		updateRasciStamp(context);
		_log.trace("addGroupAsAssignee end : {}", group);
	}

	/**
	 * A group already assigned returns false; otherwise it is added in memory, saved and added to
	 * each cached scope analysis.
	 */
	public boolean addNoCheckAssigneeGroup(Context context, ECMGroupUser group) throws MatrixException {
		_log.trace("addNoCheckAssigneeGroup start : {}", group);
		if (_people.containsAssigneeGroup(group)) {
			return false;
		}
		_people.addAssigneeGroup(group);
		_peopleDAO.saveGroupAssignee(context, group);
		for (ScopeAnalysis scopeAnalysis : _scopeAnalysisCollection) {
			scopeAnalysis.addNoCheckAssigneeGroup(context, group);
		}
		_log.trace("addNoCheckAssigneeGroup end : {}", group);
		return true;
	}

	/**
	 * Resolves the group by name and delegates to the overload below.
	 */
	public void removeGroupAsAssignee(Context context, String groupName) throws Exception {
		removeGroupAsAssignee(context, ECMGroupUser.loadUserGroup(context, groupName));
	}

	/**
	 * Same sequence as removeAssignee, for a group; a null group returns before the lock.
	 */
	@Override
	public void removeGroupAsAssignee(Context context, ECMGroupUser group) throws Exception {
		_log.trace("removeGroupAsAssignee start : {}", group);
		if (group == null) {
			return;
		}
		lockForUpdate(context);
		loadInvestigationBatch(context,EnumSet.of(InvestigationLoader.BASIC,InvestigationLoader.PEOPLE,InvestigationLoader.SCOPE_ANALYSIS));
		checkAssigneeManagement(context);
		removeNoCheckAssigneeGroup(context, group);
		updateRasciStamp(context);
		_log.trace("removeGroupAsAssignee end : {}", group);
	}

	/**
	 * A group not assigned returns false; otherwise it is removed in memory, deleted through the
	 * DAO and removed from each cached scope analysis.
	 */
	public boolean removeNoCheckAssigneeGroup(Context context, ECMGroupUser group) throws MatrixException {
		_log.trace("removeNoCheckAssigneeGroup start : {}", group);
		if (!_people.containsAssigneeGroup(group)) {
			return false;
		}
		_people.removeAssigneeGroup(group);
		_peopleDAO.deleteGroupAssignee(context, group);
		for (ScopeAnalysis scopeAnalysis : _scopeAnalysisCollection) {
			scopeAnalysis.removeNoCheckAssigneeGroup(context, group);
		}
		_log.trace("removeNoCheckAssigneeGroup end : {}", group);
		return true;
	}

	/**
	 * Full license, then the state rule for contributors.
	 */
	public void checkContributorManagement(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);
		_state.checkContributorManagement(context);
	}

	/**
	 * Replaces the cached contributor list in memory only.
	 */
	@Override
	public void initializeContributor(List<ECMPerson> contributor) {
		_people.resetContributor();
		_people.addContributor(contributor);
	}

	/**
	 * Null name returns early; then lock, load basic, people and scope data, check, add, and
	 * refresh the RASCI stamp even when nothing was added.
	 */
	public void addContributor(Context context, String contributorName) throws Exception {
		_log.trace("addContributor start : {}", contributorName);
		if (contributorName == null) {
			return;
		}
		lockForUpdate(context);
		loadInvestigationBatch(context,EnumSet.of(InvestigationLoader.BASIC,InvestigationLoader.PEOPLE,InvestigationLoader.SCOPE_ANALYSIS));
		checkContributorManagement(context);
		addNoCheckContributor(context, new ECMPerson(contributorName));
		updateRasciStamp(context);
		_log.trace("addContributor end : {}", contributorName);
	}

	/**
	 * Duplicate contributor returns false; otherwise memory, the DAO and each cached scope
	 * analysis are updated.
	 */
	public boolean addNoCheckContributor(Context context, ECMPerson contributor) throws MatrixException {
		_log.trace("addNoCheckContributor start : {}", contributor);
		if (_people.containsContributor(contributor)) {
			return false;
		}
		_people.addContributor(contributor);
		_peopleDAO.saveContributor(context, contributor);
		for (ScopeAnalysis scopeAnalysis : _scopeAnalysisCollection) {
			scopeAnalysis.addNoCheckContributor(context, contributor);
		}
		_log.trace("addNoCheckContributor end : {}", contributor);
		return true;
	}

	/**
	 * Null name returns early; the stamp is refreshed even when the person was not a contributor.
	 */
	public void removeContributor(Context context, String contributorName) throws Exception {
		_log.trace("removeContributor DAOProxy start : {}", contributorName);
		if (contributorName == null) {
			return;
		}
		lockForUpdate(context);
		loadInvestigationBatch(context,EnumSet.of(InvestigationLoader.BASIC,InvestigationLoader.PEOPLE,InvestigationLoader.SCOPE_ANALYSIS));
		checkContributorManagement(context);
		removeNoCheckContributor(context, new ECMPerson(contributorName));
		updateRasciStamp(context);
		_log.trace("removeContributor DAOProxy end : {}", contributorName);
	}

	/**
	 * Absent contributor returns false; otherwise the removal reaches memory, the DAO and each
	 * cached scope analysis.
	 */
	public boolean removeNoCheckContributor(Context context, ECMPerson person) throws MatrixException {
		_log.trace("removeNoCheckContributor start : {}", person);
		if (!_people.containsContributor(person)) {
			return false;
		}
		_people.removeContributor(person);
		_peopleDAO.deleteContributor(context, person);
		for (ScopeAnalysis scopeAnalysis : _scopeAnalysisCollection) {
			scopeAnalysis.removeNoCheckContributor(context, person);
		}
		_log.trace("removeNoCheckContributor end : {}", person);
		return true;
	}

	/**
	 * Replaces the cached contributor groups in memory only.
	 */
	@Override
	public void initializeContributorGroup(List<ECMGroupUser> groups) {
		_people.resetContributorGroups();
		_people.addContributorGroup(groups);
	}

	/**
	 * Resolves the group by name; a null result stops the delegate at its null check.
	 */
	public void addGroupAsContributor(Context context, String groupName) throws Exception {
		addGroupAsContributor(context, ECMGroupUser.loadUserGroup(context, groupName));
	}

	/**
	 * Null group returns before the lock; otherwise the usual lock, load, check, add and stamp
	 * sequence.
	 */
	@Override
	public void addGroupAsContributor(Context context, ECMGroupUser group) throws Exception {
		_log.trace("addGroupAsContributor DAOProxy start : {}", group);
		if (group == null) {
			return;
		}
		lockForUpdate(context);
		loadInvestigationBatch(context,EnumSet.of(InvestigationLoader.BASIC,InvestigationLoader.PEOPLE,InvestigationLoader.SCOPE_ANALYSIS));
		checkContributorManagement(context);
		addNoCheckContributorGroup(context, group);
		updateRasciStamp(context);
		_log.trace("addGroupAsContributor DAOProxy end : {}", group);
	}

	/**
	 * Duplicate group returns false; otherwise it is added in memory, saved and added to each
	 * cached scope analysis.
	 */
	public boolean addNoCheckContributorGroup(Context context, ECMGroupUser group) throws MatrixException {
		_log.trace("addNoCheckContributorGroup start : {}", group);
		if (_people.containsContributorGroup(group)) {
			return false;
		}
		_people.addContributorGroup(group);
		_peopleDAO.saveGroupContributor(context, group);
		for (ScopeAnalysis scopeAnalysis : _scopeAnalysisCollection) {
			scopeAnalysis.addNoCheckContributorGroup(context, group);
		}
		_log.trace("addNoCheckContributorGroup end : {}", group);
		return true;
	}

	/**
	 * Resolves the group by name and delegates.
	 */
	public void removeGroupAsContributor(Context context, String groupName) throws Exception {
		removeGroupAsContributor(context, ECMGroupUser.loadUserGroup(context, groupName));
	}

	/**
	 * Null group returns before the lock; the RASCI stamp is refreshed even if the group was not a
	 * contributor.
	 */
	@Override
	public void removeGroupAsContributor(Context context, ECMGroupUser group) throws Exception {
		_log.trace("removeGroupAsContributor DAOProxy start : {}", group);
		if (group == null) {
			return;
		}
		lockForUpdate(context);
		loadInvestigationBatch(context,EnumSet.of(InvestigationLoader.BASIC,InvestigationLoader.PEOPLE,InvestigationLoader.SCOPE_ANALYSIS));
		checkContributorManagement(context);
		removeNoCheckContributorGroup(context, group);
		updateRasciStamp(context);
		_log.trace("removeGroupAsContributor DAOProxy end : {}", group);
	}

	/**
	 * Absent group returns false; otherwise memory, the DAO and each cached scope analysis are
	 * updated.
	 */
	public boolean removeNoCheckContributorGroup(Context context, ECMGroupUser group) throws MatrixException {
		_log.trace("removeNoCheckContributorGroup start : {}", group);
		if (!_people.containsContributorGroup(group)) {
			return false;
		}
		_people.removeContributorGroup(group);
		_peopleDAO.deleteGroupContributor(context, group);
		for (ScopeAnalysis scopeAnalysis : _scopeAnalysisCollection) {
			scopeAnalysis.removeNoCheckContributorGroup(context, group);
		}
		_log.trace("removeNoCheckContributorGroup end : {}", group);
		return true;
	}

	/**
	 * Full license, then the state rule for followers.
	 */
	public void checkFollowerManagement(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);
		_state.checkFollowerManagement(context);
	}

	/**
	 * Replaces the cached follower list in memory only.
	 */
	@Override
	public void initializeFollower(List<ECMPerson> follower) {
		_people.resetFollower();
		_people.addFollower(follower);
	}

	/**
	 * Null name returns early; then lock, load, check, add, and refresh the stamp even when
	 * nothing was added.
	 */
	public void addFollower(Context context, String followerName) throws Exception {
		_log.trace("addFollower DAOProxy start : {}", followerName);
		if (followerName == null) {
			return;
		}
		lockForUpdate(context);
		loadInvestigationBatch(context,EnumSet.of(InvestigationLoader.BASIC,InvestigationLoader.PEOPLE,InvestigationLoader.SCOPE_ANALYSIS));
		checkFollowerManagement(context);
		addNoCheckFollower(context, new ECMPerson(followerName));
		updateRasciStamp(context);
		_log.trace("addFollower DAOProxy end : {}", followerName);
	}

	/**
	 * Duplicate follower returns false; otherwise memory, the DAO and each cached scope analysis
	 * are updated.
	 */
	public boolean addNoCheckFollower(Context context, ECMPerson person) throws MatrixException {
		_log.trace("addNoCheckFollower start : {}", person);
		if (_people.containsFollower(person)) {
			return false;
		}
		_people.addFollower(person);
		_peopleDAO.saveFollower(context, person);
		for (ScopeAnalysis scopeAnalysis : _scopeAnalysisCollection) {
			scopeAnalysis.addNoCheckFollower(context, person);
		}
		_log.trace("addNoCheckFollower end : {}", person);
		return true;
	}

	/**
	 * Null name returns early; the stamp is refreshed even when the person was not a follower.
	 */
	public void removeFollower(Context context, String followerName) throws Exception {
		_log.trace("removeFollower DAOProxy start : {}", followerName);
		if (followerName == null) {
			return;
		}
		lockForUpdate(context);
		loadInvestigationBatch(context,EnumSet.of(InvestigationLoader.BASIC,InvestigationLoader.PEOPLE,InvestigationLoader.SCOPE_ANALYSIS));
		checkFollowerManagement(context);
		removeNoCheckFollower(context, new ECMPerson(followerName));
		updateRasciStamp(context);
		_log.trace("removeFollower DAOProxy end : {}", followerName);
	}

	/**
	 * Absent follower returns false; otherwise the removal reaches memory, the DAO and each cached
	 * scope analysis.
	 */
	public boolean removeNoCheckFollower(Context context, ECMPerson person) throws MatrixException {
		_log.trace("removeNoCheckFollower start : {}", person);
		if (!_people.containsFollower(person)) {
			return false;
		}
		_people.removeFollower(person);
		_peopleDAO.deleteFollower(context, person);
		for (ScopeAnalysis scopeAnalysis : _scopeAnalysisCollection) {
			scopeAnalysis.removeNoCheckFollower(context, person);
		}
		_log.trace("removeNoCheckFollower end : {}", person);
		return true;
	}

	/**
	 * Replaces the cached follower groups in memory only.
	 */
	@Override
	public void initializeFollowerGroup(List<ECMGroupUser> groups) {
		_people.resetFollowerGroups();
		_people.addFollowerGroup(groups);
	}

	/**
	 * Resolves the group by name and delegates.
	 */
	public void addGroupAsFollower(Context context, String groupName) throws Exception {
		addGroupAsFollower(context, ECMGroupUser.loadUserGroup(context, groupName));
	}

	/**
	 * Null group returns before the lock; otherwise the usual lock, load, check, add and stamp
	 * sequence.
	 */
	@Override
	public void addGroupAsFollower(Context context, ECMGroupUser group) throws Exception {
		_log.trace("addGroupAsFollower DAOProxy start : {}", group);
		if (group == null) {
			return;
		}
		lockForUpdate(context);
		loadInvestigationBatch(context,EnumSet.of(InvestigationLoader.BASIC,InvestigationLoader.PEOPLE,InvestigationLoader.SCOPE_ANALYSIS));
		checkFollowerManagement(context);
		addNoCheckFollowerGroup(context, group);
		updateRasciStamp(context);
		_log.trace("addGroupAsFollower DAOProxy end : {}", group);
	}

	/**
	 * Duplicate group returns false; otherwise it is added in memory, saved and added to each
	 * cached scope analysis.
	 */
	public boolean addNoCheckFollowerGroup(Context context, ECMGroupUser group) throws MatrixException {
		_log.trace("addNoCheckFollowerGroup start : {}", group);
		if (_people.containsFollowerGroup(group)) {
			return false;
		}
		_people.addFollowerGroup(group);
		_peopleDAO.saveGroupFollower(context, group);
		for (ScopeAnalysis scopeAnalysis : _scopeAnalysisCollection) {
			scopeAnalysis.addNoCheckFollowerGroup(context, group);
		}
		_log.trace("addNoCheckFollowerGroup end : {}", group);
		return true;
	}

	/**
	 * Resolves the group by name and delegates.
	 */
	public void removeGroupAsFollower(Context context, String groupName) throws Exception {
		removeGroupAsFollower(context, ECMGroupUser.loadUserGroup(context, groupName));
	}

	/**
	 * Null group returns before the lock; the stamp is refreshed even if the group was not a
	 * follower.
	 */
	@Override
	public void removeGroupAsFollower(Context context, ECMGroupUser group) throws Exception {
		_log.trace("removeGroupAsFollower DAOProxy start : {}", group);
		if (group == null) {
			return;
		}
		lockForUpdate(context);
		loadInvestigationBatch(context,EnumSet.of(InvestigationLoader.BASIC,InvestigationLoader.PEOPLE,InvestigationLoader.SCOPE_ANALYSIS));
		checkFollowerManagement(context);
		removeNoCheckFollowerGroup(context, group);
		updateRasciStamp(context);
		_log.trace("removeGroupAsFollower DAOProxy end : {}", group);
	}

	/**
	 * Absent group returns false; otherwise memory, the DAO and each cached scope analysis are
	 * updated.
	 */
	public boolean removeNoCheckFollowerGroup(Context context, ECMGroupUser group) throws MatrixException {
		_log.trace("removeNoCheckFollowerGroup start : {}", group);
		if (!_people.containsFollowerGroup(group)) {
			return false;
		}
		_people.removeFollowerGroup(group);
		_peopleDAO.deleteGroupFollower(context, group);
		for (ScopeAnalysis scopeAnalysis : _scopeAnalysisCollection) {
			scopeAnalysis.removeNoCheckFollowerGroup(context, group);
		}
		_log.trace("removeNoCheckFollowerGroup end : {}", group);
		return true;
	}


	/**
	 * Loads basic data, then reads the attributes straight from the business object rather than
	 * from _state.
	 */
	public AttributeList getAttributes(Context context) throws Exception {
		_log.trace("getAttributes start");
		loadBasic(context);
		return _object.getAttributes(context).getAttributes();
	}

	/**
	 * Loads, locks, writes the attributes, commits with update and then refreshes the ce stamp, so
	 * the stamp records this write. No license or state check runs here; checkAttributesManagement
	 * is a separate call.
	 */
	@Override
	public void setAttributes(Context context, AttributeList attributes) throws Exception {
		_log.trace("setAttributes start : {}", attributes);
		loadBasic(context);
		lockForUpdate(context);
		_object.setAttributes(context, attributes);
		update(context);
		updateCeStamp(context);
		_log.trace("setAttribute end : {}", attributes);
		
	}

	
	/**
	 * Same license level as coordinator management, then the state rule for attributes.
	 */
	public void checkAttributesManagement(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
		_state.checkAttributesManagement(context);
	}

	
	/**
	 * Sets the state in memory only; nothing is persisted and no scope analysis is touched.
	 */
	@Override
	public void initializeState(InvestigationRequestState state) {
		_state = state;
	}

	/**
	 * Moves the request to the target state without any check: the maturity and business state
	 * names and _state are updated, the state is saved, and each cached scope analysis is set to
	 * the equivalent state that the request state derives for it. Scopes missing from the cache
	 * are not moved.
	 */
	@Override
	public void setStateNoCheck(Context context, InvestigationRequestState targetState) throws MatrixException {
		_current = targetState.getMaturityState().getDbName();
		_businessStateName = targetState.getBusinessState().getDbName();
		_state = targetState;
		_basicDAO.saveState(context, _state);
		for (ScopeAnalysis scopeAnalysis : _scopeAnalysisCollection) {
			ScopeAnalysisState scopeEquivalentState = _state.getScopeEquivalentState(scopeAnalysis);
			scopeAnalysis.setStateNoCheck(context, scopeEquivalentState);
		}
	}

	/**
	 * Derives the target state from the current request and the requested business state, and
	 * wraps it in a transition from this request.
	 */
	@Override
	public InvestigationRequestTransition getTransitionTo(Context context,InvestigationRequestBusinessState finalState) throws Exception {
		InvestigationRequestState targetState = InvestigationRequestState.getInvestigationTargetState(this,finalState);
		return new InvestigationRequestTransition(this,targetState);
	}

	/**
	 * Delegates to the transition class, which works out the reachable transitions for this
	 * request.
	 */
	@Override
	public Iterable<InvestigationRequestTransition> getAllowedInvestigationStateTransitions(Context context) throws Exception {
		return InvestigationRequestTransition.getAllAvailableTransitions(context, this);
	}
	
	public Iterable<String> getTransitionCommentHistory(Context context){
		List<String> transitionCommentHistory = new ArrayList<>();
		return transitionCommentHistory;
	}

	/**
	 * Runs the request state's action for the transition, then the matching action on each scope
	 * analysis.
	 */
	@Override
	public void performBusinessInAction(Context context, InvestigationRequestTransition transition) throws Exception {
		_state.performBusinessInAction(context, transition);
		// The scope batch is loaded after the request's own action, so each scope carries its
		// people, dispositions, pointers and state when its action runs.
		_scopeAnalysisCollection.loadScopeBatch(context,EnumSet.of(ScopeLoader.BASIC,ScopeLoader.PEOPLE,
				ScopeLoader.DISPOSITION,ScopeLoader.REPORTED_AGAINST,
				ScopeLoader.INTRODUCED_IN,ScopeLoader.FIXED_IN,
				ScopeLoader.IMPACTED_BY));
		for (ScopeAnalysis aScopeAnalysis : _scopeAnalysisCollection) {
			// The origin comes from the request's origin state mapped to this scope, and the end
			// is the scope's current state, so scopes must already hold their new state when this
			// runs.
			ScopeAnalysisState originScopeState = transition.getOriginIRState().getScopeEquivalentState(aScopeAnalysis);
			ScopeAnalysisState finalScopeState = aScopeAnalysis.getScopeAnalysisState();
			ScopeAnalysisTransition aTransition = new ScopeAnalysisTransition(aScopeAnalysis,originScopeState, finalScopeState);
			aScopeAnalysis.performBusinessInAction(context, aTransition);
		}
	}
	
	/********************* ISSUES MANAGEMENT *****************************/

	@Override
	public void loadIssues(Context context) throws Exception {
		// Issues need only the basic and issue DAOs.
		loadInvestigationBatch(context,EnumSet.of(InvestigationLoader.BASIC,InvestigationLoader.ISSUE));
	}

	@Override
	public Collection<String> getIssueCollection() {
		return _issuesList;
	}

	/**
	 * Reloads, then returns the live cached set rather than a copy.
	 */
	@Override
	public Collection<String> getIssueCollection(Context context) throws Exception {
		loadIssues(context);
		return getIssueCollection();
	}

	/**
	 * Replaces the cached identifiers in memory only; duplicates in the list collapse in the set.
	 */
	@Override
	public void initializeIssuesPid(List<String> issues) {
		_issuesList.clear();
		_issuesList.addAll(issues);
	}

	/**
	 * Looks up the cached set only; nothing is loaded.
	 */
	@Override
	public boolean containsIssuePid(String issueId) {
		return _issuesList.contains(issueId);
	}

	/********************* SCOPE ANALYSIS MANAGEMENT *****************************/


	@Override
	public void checkScopeAnalysisManagement(Context context) throws Exception {
		// Issue-level license check, then the state rule for scope analyses.
		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
		_state.checkScopeAnalysisManagement(context);
	}

	/**
	 * Swaps the cached entry for the given scope analysis through the collection's replace;
	 * nothing is persisted.
	 */
	@Override
	public void updateScopeCache(ScopeAnalysis scopeAnalysis) {
		_scopeAnalysisCollection.replace(scopeAnalysis);
	}
	
	/**
	 * Replaces the cached scope analyses in memory only.
	 */
	@Override
	public void initializeScope(List<ScopeAnalysis> scopeAnalysisList) {
		_scopeAnalysisCollection.clear();
		_scopeAnalysisCollection.addAll(scopeAnalysisList);
	}
	
	/**
	 * Loads basic data and the scope analysis list, but not the people, unlike the batch used by
	 * the people mutators.
	 */
	@Override
	public void loadScopeAnalysis(Context context) throws Exception {
		_basicDAO.load(context);
		_scopeAnalysisDAO.load(context);
	}

	/**
	 * Loads basic, people, scope and reported-against data, plus each cached scope's basic and
	 * reported-against data, then looks up the pointer by key in the cache. An unknown key throws
	 * before anything is created; otherwise ScopeAnalysisItem creates the scope with type and
	 * policy "Scope Analysis".
	 */
	@Override
	public ScopeAnalysis createScopeAnalysis(Context context, XReportedAgainstKey aKey) throws Exception {
		loadInvestigationBatch(context,EnumSet.of(InvestigationLoader.BASIC,InvestigationLoader.PEOPLE,InvestigationLoader.SCOPE_ANALYSIS,InvestigationLoader.REPORTED_AGAINST));
		_scopeAnalysisCollection.loadScopeBatch(context,EnumSet.of(ScopeLoader.BASIC,ScopeLoader.REPORTED_AGAINST));
		ReportedAgainst reportedAgainst = getReportedAgainst(aKey);
		if (reportedAgainst == null) {
			throw new Exception("Cannot find Reported Against to create Scope Analysis");
		}
		return ScopeAnalysisItem.createScopeAnalysis(context, this, reportedAgainst, "Scope Analysis", null, "Scope Analysis", null);
	}

	@Override
	public ScopeAnalysisCollection getScopeAnalysisCollection() {
		return _scopeAnalysisCollection;
	}

	/**
	 * Reloads basic and scope data, then returns the same cached collection.
	 */
	@Override
	public ScopeAnalysisCollection getScopeAnalysisCollection(Context context) throws Exception {
		loadScopeAnalysis(context);
		return getScopeAnalysisCollection();
	}

	/**
	 * A null scope, or one the collection already holds, returns false with no write. On success
	 * the scope is saved and receives a copy of every role of the request: coordinator if set,
	 * then assignees, assignee groups, contributors, contributor groups, followers and follower
	 * groups. The state records the addition last.
	 */
	@Override
	public boolean addNoCheckScopeAnalysis(Context context, ScopeAnalysis scopeAnalysis) throws Exception {
		_log.trace("addNoCheckScopeAnalysis start : {}", scopeAnalysis);
		if (scopeAnalysis == null) {
			return false;
		}
		if (!_scopeAnalysisCollection.add(scopeAnalysis)) {
			return false;
		}
		_scopeAnalysisDAO.saveScopeAnalysis(context, scopeAnalysis);
		ECMPerson coordinator = _people.getCoordinator();
		if (coordinator != null) {
			scopeAnalysis.addNoCheckCoordinator(context, coordinator);
		}
		for (ECMPerson anAssignee : _people.getAssigneeList()) {
			scopeAnalysis.addNoCheckAssignee(context, anAssignee);
		}
		for (ECMGroupUser anAssigneeGroup : _people.getGroupAssigneeList()) {
			scopeAnalysis.addNoCheckAssigneeGroup(context, anAssigneeGroup);
		}
		for (ECMPerson aContributor : _people.getContributorList()) {
			scopeAnalysis.addNoCheckContributor(context, aContributor);
		}
		for (ECMGroupUser groupContributor : _people.getGroupContributorList()) {
			scopeAnalysis.addNoCheckContributorGroup(context, groupContributor);
		}
		for (ECMPerson aFollower : _people.getFollowerList()) {
			scopeAnalysis.addNoCheckFollower(context, aFollower);
		}
		for (ECMGroupUser groupFollower : _people.getGroupFollowerList()) {
			scopeAnalysis.addNoCheckFollowerGroup(context, groupFollower);
		}
		_state.addScopeAnalysisEvent(context,scopeAnalysis);
		_log.trace("addNoCheckScopeAnalysis end : {}", scopeAnalysis);
		return true;
	}

	/**
	 * A null scope, or one not in the collection, returns false. Otherwise the link is deleted
	 * through the DAO; the people and the state are not touched here.
	 */
	@Override
	public boolean removeNoCheckScopeAnalysis(Context context, ScopeAnalysis scopeAnalysis) throws MatrixException {
		_log.trace("removeNoCheckScopeAnalysis start : {}", scopeAnalysis);
		if (scopeAnalysis == null) {
			return false;
		}
		if (!_scopeAnalysisCollection.remove(scopeAnalysis)) {
			return false;
		}
		_scopeAnalysisDAO.deleteScopeAnalysis(context, scopeAnalysis);
		_log.trace("removeNoCheckScopeAnalysis end : {}", scopeAnalysis);
		return true;
	}

	

	/**
	 * Loads the request and each scope with its people, dispositions and impacted-by data, then
	 * creates the disposition on the first scope that holds the key. When none does, it falls back
	 * as below, and throws if that also finds no scope.
	 */
	@Override
	public Disposition createDisposition(Context context, XImpactedByKey key,DispositionType type) throws Exception {
		_log.trace("createDisposition start from : {}", key);
		loadInvestigationBatch(context,EnumSet.of(InvestigationLoader.BASIC,InvestigationLoader.PEOPLE,InvestigationLoader.SCOPE_ANALYSIS));
		_scopeAnalysisCollection.loadScopeBatch(context,EnumSet.of(ScopeLoader.BASIC,ScopeLoader.PEOPLE,
				ScopeLoader.DISPOSITION,ScopeLoader.IMPACTED_BY));
		for (ScopeAnalysis aScope : _scopeAnalysisCollection) {
			if (aScope.containsImpactedBy(key)) {
				return aScope.createDisposition(context, key, type);
			}
		}
		// Example: a key that points at URI u and sits in no scope leads to a scope whose
		// reported-against key equals the key built from u and whose impacted-by list is still
		// empty; that list is computed first, then the disposition is made on it.
		String pointedURI = key.getPointedURI();
		XReportedAgainstKey secondaryKey = new XReportedAgainstKey(pointedURI);
		// Fall back on a scope of the same Reported Against whose Impacted By are not computed yet
		for (ScopeAnalysis scopeAnalysis : _scopeAnalysisCollection) {
			if (scopeAnalysis.getImpactedByCollection().isEmpty() && scopeAnalysis.containsReportedAgainst(secondaryKey)) {
				scopeAnalysis.computeImpactedBy(context);
				return scopeAnalysis.createDisposition(context,key,type);
			}
		}
		throw new Exception("Cannot find Impacted By to create Disposition");
	}
	
	/**
	 * Creates a disposition on the scope analysis of the secondary family, next to the primary
	 * family's scope. Both family ids come from the builder; the primary scope must exist, while a
	 * missing secondary scope is created here, so a second call with the same builder finds it.
	 */
	@Override
	public Disposition createDispositionThroughVerticalAssessment(Context context, IXSecondaryImpactedByBuilder builder)
			throws Exception {
		_log.trace("createDispositionThroughVerticalAssessment start from : {}", builder);
		SecondaryImpactedByBuilder theBuilder = (SecondaryImpactedByBuilder)builder;
		theBuilder.getPrimaryImpactedByKey();
		String primaryFamilyId = theBuilder.computePrimaryFamilyId(context);
		_log.trace("primaryFamilyIdentifier : {}", primaryFamilyId);
		String secondaryFamilyId = theBuilder.computeSecondaryFamilyId(context);
		_log.trace("secondaryFamilyIdentifier : {}", secondaryFamilyId);
		loadInvestigationBatch(context,EnumSet.of(InvestigationLoader.BASIC,InvestigationLoader.PEOPLE,InvestigationLoader.SCOPE_ANALYSIS));
		ScopeAnalysis primaryScopeAnalysis = null;
		ScopeAnalysis secondaryScopeAnalysis = null;
		Iterator<ScopeAnalysis> iterator = _scopeAnalysisCollection.iterator();
		// The loop stops once both scopes are found. As the test is else-if, a scope that matches
		// the primary id is never taken as secondary, so with equal ids a new secondary scope
		// would be created.
		while ((primaryScopeAnalysis == null || secondaryScopeAnalysis == null) && iterator.hasNext()) {
			ScopeAnalysis aScope = iterator.next();
			String scopeRelatedFamilyId = aScope.getRelatedFamilyId();
			_log.trace("scopeRelatedFamilyId : {}",scopeRelatedFamilyId);
			if (scopeRelatedFamilyId.equals(primaryFamilyId)) {
				primaryScopeAnalysis = aScope;
			} else if (scopeRelatedFamilyId.equals(secondaryFamilyId)){
				secondaryScopeAnalysis = aScope;
			}
		}
		if (primaryScopeAnalysis == null) {
			throw new Exception("Internal Error : primary scope could not be found");
		}
		if (secondaryScopeAnalysis == null) {
			// The new secondary scope gets its "Related FamilyId" attribute set to the secondary
			// id, which is what the loop above matches on next time.
			Map<String, String> variableMap = new HashMap<>();
			variableMap.put("Related FamilyId", secondaryFamilyId);
			secondaryScopeAnalysis = SecondaryScopeAnalysisItem.createScopeAnalysis(context, primaryScopeAnalysis,
					"Scope Analysis", null, "Scope Analysis", variableMap);
		}
		_log.trace("createDispositionThroughVerticalAssessment end from : {}", builder);
		return secondaryScopeAnalysis.createDisposition(context,primaryScopeAnalysis,theBuilder);
	}
	
	/**
	 * Flattens the dispositions of the cached scopes into one collection without loading anything.
	 */
	@Override
	public DispositionCollection getDispositionCollection() {
		return new DispositionCollection(
				_scopeAnalysisCollection.stream().flatMap(t -> t.getDispositionCollection().stream()).toList());
	}

	/**
	 * Loads basic and scope data and each scope's dispositions before flattening, so the result
	 * matches the database.
	 */
	@Override
	public DispositionCollection getDispositionCollection(Context context) throws Exception {
		loadInvestigationBatch(context,EnumSet.of(InvestigationLoader.BASIC,InvestigationLoader.SCOPE_ANALYSIS));
		_scopeAnalysisCollection.loadScopeBatch(context,EnumSet.of(ScopeLoader.BASIC,ScopeLoader.DISPOSITION));
		return new DispositionCollection(
				_scopeAnalysisCollection.stream().flatMap(t -> t.getDispositionCollection().stream()).toList());
	}
	

	
	/********************* REPORTED AGAINST MANAGEMENT *****************************/

	@Override
	public ECMReport addResourcePointer(Context context,IXInvestigationResourcePointerBuilder builder) throws Exception {
		// Wraps the single builder in a list and uses the batch path.
		return addResourcePointer(context, Arrays.asList(builder));
	}

	/**
	 * Groups non-null builders by pointer type and runs one processor per supported type. Only
	 * REPORTED_AGAINST is handled; other types are skipped in both switches. Example: three
	 * reported-against builders and a null give one group of three and one
	 * ReportedAgainstAddProcessor. An empty input still loads basic and people data and returns a
	 * new ECMReport to which no processor report is added.
	 */
	@Override
	public ECMReport addResourcePointer(Context context,Collection<? extends IXInvestigationResourcePointerBuilder> builders) throws Exception {
		_log.trace("addResourcePointer start {}", builders);
		Map<InvestigationPointerType,List<IXInvestigationResourcePointerBuilder>> builderMap = builders.stream()
				.filter(t -> t != null)
				.collect(Collectors.groupingBy(t -> t.getPointerType()));
		_basicDAO.load(context);
		_peopleDAO.load(context);
		// Reported-against processing needs the pointer map and the scope list, so those DAOs load
		// only when that type is present.
		for (InvestigationPointerType aType : builderMap.keySet()) {
			switch (aType) {
			case REPORTED_AGAINST: {
				_reportedAgainstDAO.load(context);
				_scopeAnalysisDAO.load(context);
				break;
			}
			default:
				continue;
			}
		}
		List<ResourcePointerAddProcessor> processors = new ArrayList<>();
		for (Entry<InvestigationPointerType, List<IXInvestigationResourcePointerBuilder>> entry : builderMap
				.entrySet()) {
			InvestigationPointerType aType = entry.getKey();
			List<IXInvestigationResourcePointerBuilder> aBuilderList = entry.getValue();
			switch (aType) {
			case REPORTED_AGAINST: {
				Collection<ReportedAgainstBuilder> ReportedAgainstBuilders = aBuilderList.stream()
						.map(t -> (ReportedAgainstBuilder) t).collect(Collectors.toList());
				ReportedAgainstAddProcessor aProcessor = new ReportedAgainstAddProcessor(this, ReportedAgainstBuilders);
				processors.add(aProcessor);
				break;
			}
			default:
				continue;
			}
		}
		// Two phases: every processor first adds its selects to one shared QueriesSelectParams,
		// the queries run once in build, and each processor then gets the combined results before
		// it processes. The per-processor reports are merged into one.
		QueriesSelectParams queriesSelectParams = new QueriesSelectParams();
		for (ResourcePointerAddProcessor processor : processors) {
			processor.populateQueryParams(context, queriesSelectParams);
		}
		QueriesWithResults queriesResult = queriesSelectParams.build(context);
		ECMReport result = new ECMReport();
		for (ResourcePointerAddProcessor processor : processors) {
			processor.setQueryResults(queriesResult);
			ECMReport processorResult = processor.process(context);
			result.addReport(processorResult);
		}
		_log.trace("addResourcePointer end {}", builders);
		return result;
	}

	@Override
	public ECMReport removeResourcePointer(Context context, IXInvestigationResourcePointerKey key) throws Exception {
		return removeResourcePointer(context, Arrays.asList(key));
	}

	/**
	 * Same flow as addResourcePointer, but with keys and remove processors; only REPORTED_AGAINST
	 * keys are handled.
	 */
	@Override
	public ECMReport removeResourcePointer(Context context,Collection<? extends IXInvestigationResourcePointerKey> keys) throws Exception {
		_log.trace("removeResourcePointer start {}", keys);
		Map<InvestigationPointerType, List<IXInvestigationResourcePointerKey>> keyMap = keys.stream()
				.filter(t -> t != null)
				.collect(Collectors.groupingBy(t -> t.getPointerType()));
		_basicDAO.load(context);
		_peopleDAO.load(context);
		for (InvestigationPointerType aType : keyMap.keySet()) {
			switch (aType) {
			case REPORTED_AGAINST: {
				_reportedAgainstDAO.load(context);
				_scopeAnalysisDAO.load(context);
				break;
			}
			default:
				continue;
			}
		}
		List<ResourcePointerRemoveProcessor> processors = new ArrayList<>();
		for (Entry<InvestigationPointerType, List<IXInvestigationResourcePointerKey>> entry : keyMap.entrySet()) {
			InvestigationPointerType aType = entry.getKey();
			List<IXInvestigationResourcePointerKey> aBuilderList = entry.getValue();
			switch (aType) {
			case REPORTED_AGAINST: {
				// Each key is looked up in the cached pointer map, so a key that is not present
				// contributes a null element to the list handed to the processor.
				Collection<ReportedAgainst> ReportedAgainsts = aBuilderList.stream().map(t -> _reportedAgainstMap.get(t)).collect(Collectors.toList());
				ReportedAgainstRemoveProcessor aProcessor = new ReportedAgainstRemoveProcessor(this,ReportedAgainsts);
				processors.add(aProcessor);
				break;
			}
			default:
				continue;
			}
		}
		QueriesSelectParams queriesSelectParams = new QueriesSelectParams();
		for (ResourcePointerRemoveProcessor processor : processors) {
			processor.populateQueryParams(context, queriesSelectParams);
		}
		QueriesWithResults queriesResult = queriesSelectParams.build(context);
		ECMReport result = new ECMReport();
		for (ResourcePointerRemoveProcessor processor : processors) {
			processor.setQueryResults(queriesResult);
			ECMReport processorResult = processor.process(context);
			result.addReport(processorResult);
		}
		_log.trace("removeResourcePointer end {}", keys);
		return result;
	}

	/**************** REPORTED AGAINST MANAGEMENT **************************/
	
	@Override
	public void checkReportedAgainstManagement(Context context) throws Exception {
		// Issue-level license check, then the state rule for reported-against pointers.
		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
		_state.checkReportedAgainstManagement(context);
	}
	
	/**
	 * Delegates to the current state, which decides whether the object may join the given
	 * collection.
	 */
	@Override
	public void checkAddReportedAgainstValid(Context context, Collection<ReportedAgainst> collection,
			ReportedAgainst object) throws Exception {
		_state.checkAddReportedAgainstValid(context, collection, object);
	}

	/**
	 * Delegates to the current state, which decides whether the object may leave the given
	 * collection.
	 */
	@Override
	public void checkRemoveReportedAgainstValid(Context context, Collection<ReportedAgainst> collection,
			ReportedAgainst object) throws Exception {
		_state.checkRemoveReportedAgainstValid(context, collection, object);
	}
	
	/**
	 * Rebuilds the map from the list in memory only; when two pointers share a key, the later one
	 * wins.
	 */
	@Override
	public void initializeReportedAgainst(List<ReportedAgainst> reportedAgainstList) {
		_reportedAgainstMap.clear();
		for (ReportedAgainst aReportedAgainst : reportedAgainstList) {
			_reportedAgainstMap.put(aReportedAgainst.getKey(),aReportedAgainst);
		}
	}
	
	@Override
	public void loadReportedAgainst(Context context) throws Exception {
		_basicDAO.load(context);
		_reportedAgainstDAO.load(context);
	}

	/**
	 * Returns the map's live values view, which reflects later adds and removes.
	 */
	@Override
	public Collection<ReportedAgainst> getReportedAgainstCollection() {
		return _reportedAgainstMap.values();
	}

	@Override
	public ReportedAgainst getReportedAgainst(XReportedAgainstKey key) {
		return _reportedAgainstMap.get(key);
	}

	@Override
	public ReportedAgainst getReportedAgainst(Context context, XReportedAgainstKey key) throws Exception {
		// Reloads basic and reported-against data, then looks the key up in the cache.
		loadReportedAgainst(context);
		return getReportedAgainst(key);
	}

	@Override
	public Collection<ReportedAgainst> getReportedAgainstCollection(Context context) throws Exception {
		loadReportedAgainst(context);
		return getReportedAgainstCollection();
	}


	/**
	 * Null returns false. A missing or blank family identifier throws before any change.
	 * putIfAbsent keeps the first pointer for a key, so a duplicate returns false with no write;
	 * otherwise the pointer is saved and the state records the addition.
	 */
	@Override
	public boolean addNoCheckReportedAgainst(Context context, ReportedAgainst reportedAgainst) throws Exception {
		_log.trace("addNoCheckReportedAgainst start : {}", reportedAgainst);
		if (reportedAgainst == null) {
			return false;
		}
		if (reportedAgainst.getFamilyIdentifier() == null || reportedAgainst.getFamilyIdentifier().isBlank()) {
			throw new Exception("Internal Error: Family Identifier of Reported Against is undefined");
		}
		if (_reportedAgainstMap.putIfAbsent(reportedAgainst.getKey(), reportedAgainst) != null) {
			return false;
		}
		_reportedAgainstDAO.saveReportedAgainst(context, reportedAgainst);
		_state.addReportedAgainstEvent(context, reportedAgainst);
		_log.trace("addNoCheckReportedAgainst end : {}", reportedAgainst);
		return true;
	}

	/**
	 * Removal goes by key, so a different instance with the same key removes the cached pointer,
	 * while the DAO delete and the state event receive the passed object. An unknown key returns
	 * false.
	 */
	@Override
	public boolean removeNoCheckReportedAgainst(Context context, ReportedAgainst reportedAgainst) throws Exception {
		_log.trace("removeNoCheckReportedAgainst start : {}", reportedAgainst);
		if (reportedAgainst == null) {
			return false;
		}
		if (_reportedAgainstMap.remove(reportedAgainst.getKey()) == null) {
			return false;
		}
		_reportedAgainstDAO.deleteReportedAgainst(context, reportedAgainst);
		_state.removeReportedAgainstEvent(context, reportedAgainst);

		_log.trace("removeNoCheckReportedAgainst end : {}", reportedAgainst);
		return true;
	}
	
	@Override
	public boolean containsReportedAgainst(XReportedAgainstKey key) {
		// A null key returns false directly, without consulting the map.
		if (key == null) {
			return false;
		}
		return _reportedAgainstMap.containsKey(key);
	}

	/****************IMPACTED BY MANAGEMENT**************************/
	
	@Override
	public void loadImpactedBy(Context context) throws Exception {
		// Loads basic and scope data, then each scope's basic and impacted-by data.
		loadInvestigationBatch(context,EnumSet.of(InvestigationLoader.BASIC,InvestigationLoader.SCOPE_ANALYSIS));
		_scopeAnalysisCollection.loadScopeBatch(context,EnumSet.of(ScopeLoader.BASIC,ScopeLoader.IMPACTED_BY));
	}
	
	@Override
	public Collection<ImpactedBy> getImpactedByCollection() {
		return _scopeAnalysisCollection.stream()
				.flatMap(aScopeAnalysis -> aScopeAnalysis.getImpactedByCollection().stream())
				.toList();
	}
	
	@Override
	public Collection<ImpactedBy> getImpactedByCollection(Context context) throws Exception {
		loadImpactedBy(context);
		return getImpactedByCollection();
	}
	
	/**************** INSTANCE MANAGEMENT **************************/

	@Override
	public void checkDeleteManagement(Context context) throws Exception {
		// Checks the license and the request state, then each cached scope; the first refusal
		// throws, so the scopes must be loaded for their checks to count.
		_log.trace("checkDeleteManagement start");
		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
		_state.checkDeleteManagement(context);
		for (ScopeAnalysis aScopeAnalysis : _scopeAnalysisCollection) {
			aScopeAnalysis.checkDeleteManagement(context);
		}
		_log.trace("checkDeleteManagement end");
	}

	@Override
	public void deleteNoCheckPreProcess(Context context) throws MatrixException {
		// Removes each cached scope's business object from the database; the cached collection
		// itself is not cleared.
		_log.trace("deleteNoCheckPreProcess start");
		for (ScopeAnalysis aScopeAnalysis : _scopeAnalysisCollection) {
			aScopeAnalysis.getBusinessObject().remove(context);
		}
		_log.trace("deleteNoCheckPreProcess end");
	}

	@Override
	public String toString() {
		return "InvestigationRequestComplex [_physicalId=" + _physicalId + ", _type=" + _type + ", _name=" + _name
				+ ", _title=" + _title + ", _policy=" + _policy + ", _current=" + _current + ", _people=" + _people
				+ "]";
	}

	@Override
	public Map<String, Boolean> getAccessMap(Context context) throws Exception {
		_log.trace("getAccessMap start");
		Map<String, Boolean> resultMap = new HashMap<>();
		loadInvestigationBatch(context,EnumSet.of(InvestigationLoader.BASIC,InvestigationLoader.PEOPLE));
		InvestigationRequestMaturityState maturityState = _state.getMaturityState();
		EnumSet<InvestigationRequestMember> memberAccessSet = getInvestigationMemberAccessSet(context);
		// A license check that throws is turned into false; the full license implies the basic
		// one, so the basic check runs only when the full one fails.
		boolean hasFullLicense = ECMUtils.isRunningWithoutException(()->PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context));
		boolean hasBasicLicense = hasFullLicense || ECMUtils.isRunningWithoutException(()->PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context));
		resultMap.put("Delete",hasBasicLicense && _object.checkAccess(context,(short)2) && _table.checkAccessGranted(InvestigationRequestFunctionality.DELETE, maturityState, memberAccessSet));
		resultMap.put("Edit",hasBasicLicense && _object.checkAccess(context,(short)1) && _table.checkAccessGranted(InvestigationRequestFunctionality.EDIT, maturityState, memberAccessSet));
		// Promotion is refused in the close state and demotion in the open state, before any
		// access check runs.
		resultMap.put("Promote",hasBasicLicense && maturityState != InvestigationRequestMaturityState.STATE_CLOSE && _object.checkAccess(context,(short)11) && _table.checkAccessGranted(InvestigationRequestFunctionality.PROMOTE, maturityState, memberAccessSet));
		resultMap.put("Demote",hasBasicLicense && maturityState != InvestigationRequestMaturityState.STATE_OPEN && _object.checkAccess(context,(short)12) && _table.checkAccessGranted(InvestigationRequestFunctionality.DEMOTE, maturityState, memberAccessSet));
		resultMap.put("Move",hasBasicLicense && _object.checkAccess(context,(short)9) && _table.checkAccessGranted(InvestigationRequestFunctionality.MOVE, maturityState, memberAccessSet));
		resultMap.put("Attachment",hasBasicLicense && _table.checkAccessGranted(InvestigationRequestFunctionality.MANAGE_ATTACHMENT, maturityState, memberAccessSet));
		resultMap.put("Manage Coordinator",hasBasicLicense && _table.checkAccessGranted(InvestigationRequestFunctionality.COORDINATOR_MANAGEMENT, maturityState, memberAccessSet));
		resultMap.put("Manage Assignee",hasFullLicense && _table.checkAccessGranted(InvestigationRequestFunctionality.ASSIGNEE_MANAGEMENT, maturityState, memberAccessSet));
		resultMap.put("Manage Contributor",hasFullLicense && _table.checkAccessGranted(InvestigationRequestFunctionality.CONTRIBUTOR_MANAGEMENT, maturityState, memberAccessSet));
		resultMap.put("Manage Follower",hasFullLicense && _table.checkAccessGranted(InvestigationRequestFunctionality.FOLLOWER_MANAGEMENT, maturityState, memberAccessSet));
		resultMap.put("Manage Reported Against",hasBasicLicense && _table.checkAccessGranted(InvestigationRequestFunctionality.REPORTED_AGAINST_MANAGEMENT, maturityState, memberAccessSet));
		resultMap.put("Manage Scope Analysis",hasBasicLicense && _table.checkAccessGranted(InvestigationRequestFunctionality.SCOPE_ANALYSIS_MANAGEMENT, maturityState, memberAccessSet));
		resultMap.put("Manage Disposition",hasFullLicense && _table.checkAccessGranted(InvestigationRequestFunctionality.DISPOSITION_MANAGEMENT, maturityState, memberAccessSet));
		// This entry depends only on the access table, with no license flag.
		resultMap.put("Manage Issue",_table.checkAccessGranted(InvestigationRequestFunctionality.MANAGE_ISSUES, maturityState, memberAccessSet));
		resultMap.put("Request Clarification",hasFullLicense &&_table.checkAccessGranted(InvestigationRequestFunctionality.REQUEST_CLARIFICATION, maturityState, memberAccessSet));
		resultMap.put("Provide Clarification",hasBasicLicense &&_table.checkAccessGranted(InvestigationRequestFunctionality.PROVIDE_CLARIFICATION, maturityState, memberAccessSet));
		resultMap.put("Search",hasBasicLicense &&_table.checkAccessGranted(InvestigationRequestFunctionality.PROVIDE_CLARIFICATION, maturityState, memberAccessSet));
		resultMap.put("Transfer Ownership",hasBasicLicense && _table.checkAccessGranted(InvestigationRequestFunctionality.TRANSFER_OWNERSHIP, maturityState, memberAccessSet));
		resultMap.put("Comment",hasBasicLicense && _table.checkAccessGranted(InvestigationRequestFunctionality.COMMENT, maturityState, memberAccessSet));
		return resultMap;
	}


	/**
	 * Returns a modifiable copy of the freshly loaded scope analyses.
	 */
	@Override
	@Deprecated
	public List<ScopeAnalysis> getScopeAnalysisList(Context context) throws Exception {
		loadScopeAnalysis(context);
		return new ArrayList<>(getScopeAnalysisCollection());
	}

	/**
	 * Loads basic and scope data with each scope's dispositions, then copies the flattened result.
	 */
	@Override
	@Deprecated
	public List<Disposition> getDispositionList(Context context) throws Exception {
		loadInvestigationBatch(context,EnumSet.of(InvestigationLoader.BASIC,InvestigationLoader.SCOPE_ANALYSIS));
		_scopeAnalysisCollection.loadScopeBatch(context,EnumSet.of(ScopeLoader.BASIC,ScopeLoader.DISPOSITION));
		return new ArrayList<>(getDispositionCollection());
	}

	/**
	 * Uses DispositionType.FIX as the disposition type.
	 */
	@Override
	@Deprecated
	public Disposition createDisposition(Context context, XImpactedByKey key) throws Exception {
		return createDisposition(context, key, DispositionType.FIX);
	}

	/**
	 * Reloads issues and returns them as a modifiable list copy.
	 */
	@Deprecated
	public List<String> getIssuesList(Context context) throws Exception {
		loadIssues(context);
		return new ArrayList<>(getIssueCollection());
	}


	/**
	 * Reloads reported-against data and returns a modifiable list copy.
	 */
	@Deprecated
	public List<ReportedAgainst> getReportedAgainstList(Context context) throws Exception {
		loadReportedAgainst(context);
		return new ArrayList<>(getReportedAgainstCollection());
	}

	
	/**
	 * Reloads impacted-by data and returns a modifiable list copy.
	 */
	@Deprecated
	public List<ImpactedBy> getImpactedByList(Context context) throws Exception {
		loadImpactedBy(context);
		return new ArrayList<>(getImpactedByCollection());
	}
	
}
