/*
 * Models an investigation request that also serves as its one scope analysis, so it implements
 * both interfaces on a single object. A static factory creates the underlying business object and
 * reloads it. A second static method rebuilds an instance from a physical id by loading its basic
 * and people data. In-memory state (people, one reported-against pointer, the fixed-in,
 * introduced-in and impacted-by maps, dispositions, issue ids) is filled by DAOs that are built
 * with this object and loaded one at a time or as a batch. Each public mutator locks the object,
 * reloads basic and people data, asks the current state object for permission, changes memory and
 * storage through a no-check method, then refreshes a stamp. The state objects must be chosen by
 * updateStateMachine before any check or access-map call.
 */
package com.lanvebex.enovia.investigationprocess.request;

import com.lanvebex.createcontent.ENONewDictionaryServices;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewBOProxy;
import com.lanvebex.createcontent.models.ENONewContext;
import com.lanvebex.createcontent.models.ENONewOptions;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.investigationprocess.disposition.Disposition;
import com.lanvebex.enovia.investigationprocess.disposition.DispositionDAO;
import com.lanvebex.enovia.investigationprocess.disposition.DispositionItem;
import com.lanvebex.enovia.investigationprocess.newservices.ENONewInvestigationRequestImpl;
import com.lanvebex.enovia.investigationprocess.pointer.fixedin.FixedIn;
import com.lanvebex.enovia.investigationprocess.pointer.fixedin.FixedInAddProcessor;
import com.lanvebex.enovia.investigationprocess.pointer.fixedin.FixedInBuilder;
import com.lanvebex.enovia.investigationprocess.pointer.fixedin.FixedInDAO;
import com.lanvebex.enovia.investigationprocess.pointer.fixedin.FixedInRemoveProcessor;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedBy;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedByAddProcessor;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedByBuilder;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedByDAO;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedByRemoveProcessor;
import com.lanvebex.enovia.investigationprocess.pointer.introducedin.IntroducedIn;
import com.lanvebex.enovia.investigationprocess.pointer.introducedin.IntroducedInAddProcessor;
import com.lanvebex.enovia.investigationprocess.pointer.introducedin.IntroducedInBuilder;
import com.lanvebex.enovia.investigationprocess.pointer.introducedin.IntroducedInDAO;
import com.lanvebex.enovia.investigationprocess.pointer.introducedin.IntroducedInRemoveProcessor;
import com.lanvebex.enovia.investigationprocess.pointer.issue.IssueDAO;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainstAddProcessor;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainstBuilder;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainstDAO;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainstRemoveProcessor;
import com.lanvebex.enovia.investigationprocess.request.accesstable.InvestigationAccessTable;
import com.lanvebex.enovia.investigationprocess.request.accesstable.InvestigationRequestFunctionality;
import com.lanvebex.enovia.investigationprocess.request.accesstable.InvestigationRequestMember;
import com.lanvebex.enovia.investigationprocess.request.accesstable.InvestigationRequestSymbolicState;
import com.lanvebex.enovia.investigationprocess.request.state.InvestigationRequestClose;
import com.lanvebex.enovia.investigationprocess.request.state.InvestigationRequestInWork;
import com.lanvebex.enovia.investigationprocess.request.state.InvestigationRequestOpen;
import com.lanvebex.enovia.investigationprocess.request.state.InvestigationRequestState;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.accesstable.ScopeAccessTable;
import com.lanvebex.enovia.investigationprocess.scope.accesstable.ScopeAnalysisFunctionality;
import com.lanvebex.enovia.investigationprocess.scope.accesstable.ScopeAnalysisMember;
import com.lanvebex.enovia.investigationprocess.scope.accesstable.ScopeAnalysisSymbolicState;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeClose;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeInWork;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeOpen;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeState;
import com.lanvebex.enovia.investigationprocess.template.AbstractInvestigation;
import com.lanvebex.enovia.investigationprocess.template.InvestigationPeople;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerBuilder;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerKey;
import com.lanvebex.enovia.pointer.InvestigationPointerType;
import com.lanvebex.enovia.pointer.fixedin.XFixedInKey;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.pointer.introducedin.XIntroducedInKey;
import com.lanvebex.enovia.pointer.reportedagainst.XReportedAgainstKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerAddProcessor;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerRemoveProcessor;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMPerson;
import com.lanvebex.enovia.unifiedchange.dao.DAOEngine;
import com.lanvebex.enovia.unifiedchange.dao.StampDTO;
import com.lanvebex.enovia.unifiedchange.dao.TemplateDAO;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.services.ChangeBackgroundJobService;
import com.lanvebex.enovia.unifiedchange.versionutils.VersionGraphService;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Investigation Request that acts as its own single Scope Analysis.
 */
public class InvestigationRequestStandalone extends AbstractInvestigation implements InvestigationRequest, ScopeAnalysis {
	
	/**
	 * Shared by every instance and by both static factories; it only emits trace-level start and
	 * end markers and intermediate values.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");
	
	/**
	 * Creates the business object through the creation service and returns a freshly loaded
	 * instance, so callers get basic and people data already read from storage. Only
	 * ENONewAppException is turned into a plain Exception whose message joins the service's error
	 * messages with commas; other exceptions reach the caller unchanged.
	 */
	public static InvestigationRequestStandalone createInvestigationRequest(Context anEnditService, String anInvestigationTypeName, String anInstanceName, String anInvestigationPolicy, Map<String, String> anAttributeNameValueMap) throws Exception {
		try {
			_log.trace("createInvestigationRequest start");
			
			// Connection object that carries context, naming and dictionary services through the
			// creation calls below.
			final ENONewInvestigationRequestImpl connection = new ENONewInvestigationRequestImpl();
			
			// The type descriptor starts with an empty mutable attribute map, which makes the
			// optional policy entry below possible.
			final ENONewType type = new ENONewType(anInvestigationTypeName, null, null, null, null,  new HashMap<>());
			
			// The map is read, changed and then written back with setAttributes, so the change
			// reaches the type whether or not the getter hands out its own map.
			Map<String, String> aTypeAttributes = type.getAttributes();
			// A null or empty policy adds no "policy" entry, and the default of the creation
			// service applies.
			if (anInvestigationPolicy != null && !anInvestigationPolicy.isEmpty()) {
				aTypeAttributes.put("policy", anInvestigationPolicy);
			}
			type.setAttributes(aTypeAttributes);
			
			// An enforced name is set only for a non-empty name; otherwise the connection keeps
			// its own naming.
			if (anInstanceName != null && !anInstanceName.isEmpty()) {
				connection.setEnforcedName(anInstanceName);
			}
			
			final ENONewOptions options = new ENONewOptions();
			
			// The context must be attached before the proxy is requested, because building the
			// proxy goes through this connection.
			connection.setENONewContext(new ENONewContext(null, anEnditService));
			
			connection.setENONewDictionaryServices(new ENONewDictionaryServices());
			
			// The proxy supplies the create parameters whose attribute list is extended with the
			// caller's values before the object is actually created.
			ENONewBOProxy proxy = connection.createProxyForUIinitialization(type, options);
			
			CreateParameters params = proxy.getCreateParameters();
			
			AttributeList inputAttributes = params.getAttributeList();
			
			// Set user defined attribute
			if (anAttributeNameValueMap != null) {
				// Each caller entry becomes one Attribute. A null map skips the whole loop, and an
				// entry with a null name is dropped without error.
				for (Map.Entry<String, String> entry : anAttributeNameValueMap.entrySet()) {
					String anAttributeName = entry.getKey();
					_log.trace("anAttributeName : {}", anAttributeName);
					String anAttributeValue = entry.getValue();
					_log.trace("anAttributeName : {}", anAttributeName);
					if (anAttributeName != null) {
						// The attribute type is opened against the same session before an
						// Attribute is built from it, so a name that is not defined makes this
						// call throw.
						AttributeType aType = new AttributeType(anAttributeName);
						aType.open(anEnditService);
						// A null value is passed through to the Attribute as is; only the name is
						// checked.
						Attribute a = new Attribute(aType,anAttributeValue);
						inputAttributes.add(a);
					}
				}
			}
			
			// The extended list is stored back on the parameters so that createNewObject below
			// sees the caller's attributes.
			params.setAttributeList(inputAttributes);
			
			// Creation happens here. Everything above only prepares the type, proxy and
			// parameters.
			final INavBusObject object = connection.createNewObject(type, proxy, options);
			
			_log.trace("createInvestigationRequest end");
			
			// The new object must implement IOxIdentifiable, or the cast throws. Its physical id
			// is used to read the object back as a complete instance instead of building one from
			// the creation result.
			return loadExistingInvestigationRequest(anEnditService, ((IOxIdentifiable)object).getOxid().getPhysicalid());
		} catch (ENONewAppException e) {
			// The error list is flattened into one message; for example the messages "a" and "b"
			// become "a,b".
			throw new Exception(String.join(",", e.getErrorMessage()));
		}
	}
	
	/**
	 * Builds an instance for an existing object. Only basic and people data are loaded; the
	 * pointer, disposition and issue collections stay empty until their own load methods or a
	 * batch load run.
	 */
	public static InvestigationRequestStandalone loadExistingInvestigationRequest(Context anEnditService, String aPhysicalId) throws Exception {
		_log.trace("loadExistingInvestigationRequest standalone start : {}", aPhysicalId);
		
		// Both access tables are loaded again on every call and passed to the instance, which
		// holds them for its whole life.
		InvestigationAccessTable anInvestigationAccessTable = InvestigationAccessTable.loadAccessTable(anEnditService);
		
		ScopeAccessTable aScopeAccessTable = ScopeAccessTable.loadAccessTable(anEnditService);
		
		InvestigationRequestStandalone anInvestigationRequest = new InvestigationRequestStandalone(aPhysicalId, anInvestigationAccessTable, aScopeAccessTable);
		
		// Basic data is loaded before people data, the same order used by every loader in this
		// class.
		anInvestigationRequest._basicDAO.load(anEnditService);
		anInvestigationRequest._peopleDAO.load(anEnditService);
		
		_log.trace("loadExistingInvestigationRequest standalone end : {}", aPhysicalId);
		
		return anInvestigationRequest;
	}

	// Investigation DAO
	protected final InvestigationPeopleDAO _peopleDAO;
	/**
	 * Holds owner, originator, coordinator and the assignee, contributor and follower lists and
	 * groups. It is filled by the people DAO or the initialize methods, and every membership check
	 * reads it.
	 */
	protected final InvestigationPeople _people;
	
	// Scope DAO
	protected final ReportedAgainstDAO _reportedAgainstDAO;
	/**
	 * At most one reported-against pointer. Null means none, and it is the only pointer kept
	 * outside a map.
	 */
	protected ReportedAgainst _reportedAgainst;
	
	protected final FixedInDAO _fixedInDAO;
	/**
	 * Fixed-in pointers keyed by their key, so adding a duplicate key is refused instead of stored
	 * twice.
	 */
	protected final Map<XFixedInKey, FixedIn> _fixedInMap;
	
	protected final IntroducedInDAO _introducedInDAO;
	/**
	 * Introduced-in pointers keyed by their key, managed the same way as the fixed-in map.
	 */
	protected final Map<XIntroducedInKey, IntroducedIn> _introducedInMap;
	
	protected final ImpactedByDAO _impactedByDAO;
	/**
	 * Impacted-by pointers keyed by their key; createDisposition and addNewVersionImpactedBy look
	 * entries up here.
	 */
	protected final Map<XImpactedByKey, ImpactedBy> _impactedByMap;
	
	protected final DispositionDAO _dispositionDAO;
	/**
	 * Dispositions keyed by physical id; a non-empty map blocks deletion in checkDeleteManagement.
	 */
	protected final Map<String, Disposition> _dispositionMap;
	
	protected final IssueDAO _issueDAO;
	/**
	 * Physical ids of linked issues. As a set, it keeps each id once whatever the input order.
	 */
	protected final Set<String> _issuesList;
	
	/**
	 * Builds the DAOs and empty collections only and reads nothing from storage;
	 * loadExistingInvestigationRequest performs the first loads. The state fields are not set
	 * here, so updateStateMachine must run before any check method.
	 */
	protected InvestigationRequestStandalone(String aPhysicalId, InvestigationAccessTable anInvestigationAccessTable, ScopeAccessTable aScopeAccessTable) throws MatrixException {
		super(aPhysicalId);
		
		// The access tables are kept for building the state objects in updateStateMachine and for
		// answering getAccessMap.
		this._tableIR = anInvestigationAccessTable;
		this._tableSA = aScopeAccessTable;
		
		// Investigation DAO
		this._peopleDAO = new InvestigationPeopleDAO(this);
		this._people = new InvestigationPeople();
		
		// Scope DAO
		this._fixedInDAO = new FixedInDAO(this);
		this._fixedInMap = new HashMap<>();
		
		this._reportedAgainstDAO = new ReportedAgainstDAO(this);
		
		this._introducedInDAO = new IntroducedInDAO(this);
		this._introducedInMap = new HashMap<>();
		
		this._impactedByDAO = new ImpactedByDAO(this);
		this._impactedByMap = new HashMap<>();
		
		this._dispositionDAO = new DispositionDAO(this);
		this._dispositionMap = new HashMap<>();
		
		this._issueDAO = new IssueDAO(this);
		this._issuesList = new HashSet<>();
	}
	
	/**
	 * Copies the input, output and RASCI stamps from a transfer object. The CE stamp is not part
	 * of it.
	 */
	public void initializeStamps(StampDTO aDTO) {
		this._inputStamp = aDTO.inputStamp();
		this._outputStamp = aDTO.outputStamp();
		this._rasciStamp = aDTO.rasciStamp();
	}
	
	/**
	 * Returns the stamp last set by updateCeStamp.
	 */
	public String getCeStamp() {
		return this._ceStamp;
	}
	
	/**
	 * Reads the session's current CE stamp and passes the old and new values to the basic DAO
	 * before the field is replaced, so the DAO still receives the previous stamp.
	 */
	public void updateCeStamp(Context anEnditService) throws MatrixException {
		final String newCeStamp = anEnditService.getCEStamp();
		
		// Must run before the field is overwritten below, or the old and new arguments would be
		// the same value.
		this._basicDAO.updateStamp(this._ceStamp, newCeStamp);
		
		this._ceStamp = newCeStamp;
	}

	/**
	 * Returns the cached input stamp, which initializeStamps or updateInputStamp last set.
	 */
	public String getInputStamp() {
		return this._inputStamp;
	}
	
	@Override
	public void updateInputStamp(Context anEnditService) throws MatrixException {
		// A fresh stamp is computed once and shared by all five DAOs and the stored attribute, so
		// they all end up with the same value.
		String newInputStamp = this.computeStamp();
		_log.trace("newInputStamp : {}", newInputStamp);

		// The input stamp covers reported-against, introduced-in, fixed-in, impacted-by and issue
		// data, so each of these DAOs gets the old and new values.
		this._reportedAgainstDAO.updateStamp(this._inputStamp, newInputStamp);
		this._introducedInDAO.updateStamp(this._inputStamp, newInputStamp);
		this._fixedInDAO.updateStamp(this._inputStamp, newInputStamp);
		this._impactedByDAO.updateStamp(this._inputStamp, newInputStamp);
		this._issueDAO.updateStamp(this._inputStamp, newInputStamp);
		
		// Writes the new stamp into the object's "Change Update Stamps.Input Stamp" attribute
		// through an MQL modify command with positional arguments, so the values are bound and not
		// spliced into the command text.
		MqlUtil.mqlCommand(anEnditService, "mod bus $1 $2 $3", true, this._physicalId, "Change Update Stamps.Input Stamp", newInputStamp);
		
		// Replaced last, so every call above still sees the previous stamp as the old value.
		this._inputStamp = newInputStamp;
	}
	
	@Override
	public String getOutputStamp() {
		// Returns the cached output stamp.
		return this._outputStamp;
	}

	@Override
	public void updateOutputStamp(Context anEnditService) throws MatrixException {
		// Same three steps as updateInputStamp, but the output stamp covers dispositions only.
		String newOutputStamp = this.computeStamp();
		_log.trace("newOutputStamp : {}", newOutputStamp);
		
		// Only the disposition DAO is tied to the output stamp.
		this._dispositionDAO.updateStamp(this._outputStamp, newOutputStamp);
		
		// The stored attribute is "Change Update Stamps.Output Stamp"; the field is updated after
		// the write.
		MqlUtil.mqlCommand(anEnditService, "mod bus $1 $2 $3", true, this._physicalId, "Change Update Stamps.Output Stamp", newOutputStamp);
		
		this._outputStamp = newOutputStamp;
	}
	
	/**
	 * Returns the cached RASCI stamp.
	 */
	public String getRasciStamp() {
		return this._rasciStamp;
	}
	
	public void updateRasciStamp(Context anEnditService) throws MatrixException {
		// Called at the end of every people mutator, so any change to coordinator, assignees,
		// contributors or followers produces a new RASCI stamp, even when the no-check step
		// changed nothing.
		String newRASCIStamp = this.computeStamp();
		_log.trace("newRasciStamp : {}", newRASCIStamp);

		// Only the people DAO is tied to the RASCI stamp.
		this._peopleDAO.updateStamp(this._rasciStamp, newRASCIStamp);
		
		// The stored attribute is "Change Update Stamps.RASCI Stamp"; the field is replaced
		// afterwards.
		MqlUtil.mqlCommand(anEnditService, "mod bus $1 $2 $3", true, this._physicalId, "Change Update Stamps.RASCI Stamp", newRASCIStamp);
		
		this._rasciStamp = newRASCIStamp;
	}

	/**
	 * Permission checks for the investigation side. Null until updateStateMachine maps the current
	 * state.
	 */
	private InvestigationRequestState _stateIR;
	/**
	 * Loaded once by the static loader and shared with each state object built for this instance.
	 */
	private final InvestigationAccessTable _tableIR;
	/**
	 * Permission checks for the scope side, chosen in step with _stateIR from the same
	 * current-state value.
	 */
	private ScopeState _stateSA;
	private final ScopeAccessTable _tableSA;
	
	/**
	 * The scope analysis and its holder are the same object.
	 */
	@Override
	public InvestigationRequest getScopeHolder() {
		return this;
	}
	
	/**
	 * Delegates to the underlying business object; every public people mutator and setAttributes
	 * calls this first.
	 */
	@Override
	public void lockForUpdate(Context anEnditService) throws MatrixException {
		this._object.lockForUpdate(anEnditService);
	}
	
	/**
	 * Writes pending changes of the business object; addNewVersionImpactedBy and setAttributes
	 * call it last.
	 */
	@Override
	public void update(Context anEnditService) throws MatrixException {
		this._object.update(anEnditService);
	}
	
	
	@Override
	public void updateStateMachine() {
		// Picks both state objects from the current state name. "Open", "In Work" and "Close" are
		// the only values handled; any other value leaves both fields as they were, which is null
		// if nothing was mapped before.
		switch (this._current) {
			case "Open":
				this._stateIR = new InvestigationRequestOpen(this, this._tableIR);
				this._stateSA = new ScopeOpen(this, this._tableSA);
				break;
			case "In Work":
				this._stateIR = new InvestigationRequestInWork(this, this._tableIR);
				this._stateSA = new ScopeInWork(this, this._tableSA);
				break;
			case "Close":
				this._stateIR = new InvestigationRequestClose(this, this._tableIR);
				this._stateSA = new ScopeClose(this, this._tableSA);
				break;
		}
	}
	
	@Override
	public void loadInvestigationBatch(Context anEnditService, EnumSet<InvestigationLoader> someLoaders) throws Exception {
		// Loads the chosen parts in one engine pass. For example {BASIC, PEOPLE} adds the basic
		// and people DAOs, and a single load call reads both.
		_log.trace("loadInvestigationBatch start {}", someLoaders);
		final DAOEngine aDAOEngine = new DAOEngine();
		// EnumSet iterates in declaration order, so DAOs are added in enum order whatever order
		// the caller listed them in.
		for (InvestigationLoader aLoader : someLoaders) {
			aDAOEngine.addDAO(getDAO(aLoader));
		}
		
		aDAOEngine.load(anEnditService);
		_log.trace("loadInvestigationBatch end {}", someLoaders);
	}
	
	/**
	 * Maps an investigation loader to the DAO that fills that part. SCOPE_ANALYSIS and any
	 * constant not listed give null, which is passed to addDAO as is.
	 */
	private TemplateDAO<?> getDAO(InvestigationLoader aLoaderType) {
		switch (aLoaderType) {
			case BASIC: return this._basicDAO;
			case PEOPLE: return this._peopleDAO;
			case REPORTED_AGAINST: return this._reportedAgainstDAO;
			case SCOPE_ANALYSIS: return null;
			case ISSUE: return this._issueDAO;
		}
		return null;
	}
	
	@Override
	public void loadScopeBatch(Context anEnditService, EnumSet<ScopeLoader> someLoaders) throws Exception {
		_log.trace("loadScopeBatch start {}", someLoaders);
		
		final DAOEngine aDAOEngine = new DAOEngine();
		for (ScopeLoader aLoader : someLoaders) {
			aDAOEngine.addDAO(getDAO(aLoader));
		}
		
		aDAOEngine.load(anEnditService);
		_log.trace("loadScopeBatch end {}", someLoaders);
	}
	
	/**
	 * ISSUE is not a scope loader, so issues load only through loadIssues or the investigation
	 * batch. A constant that is not listed gives null.
	 */
	private TemplateDAO<?> getDAO(ScopeLoader aLoaderType) {
		switch (aLoaderType) {
			case BASIC : return this._basicDAO;
			case PEOPLE: return this._peopleDAO;
			case REPORTED_AGAINST: return this._reportedAgainstDAO;
			case FIXED_IN: return this._fixedInDAO;
			case INTRODUCED_IN: return this._introducedInDAO;
			case IMPACTED_BY: return this._impactedByDAO;
			case DISPOSITION: return this._dispositionDAO;
		}
		
		return null;
	}
	
	//**********************************************************************************************
	// People Service
	//**********************************************************************************************

	@Override
	public void loadPeople(Context anEnditService) throws Exception {
		// Basic data comes first, the same order every loader here uses.
		this._basicDAO.load(anEnditService);
		this._peopleDAO.load(anEnditService);
	}
	
	@Override
	public InvestigationPeople getPeople() {
		// Returns the cached people without reading storage; it is empty until a people load or
		// the initialize methods run.
		return this._people;
	}
	
	@Override
	public InvestigationPeople getPeople(Context anEnditService) throws Exception {
		// Reloads basic and people data each call, so the result reflects storage at call time.
		this.loadPeople(anEnditService);
		
		return this._people;
	}
	
	//**********************************************************************************************
	// People and Owner Management
	//**********************************************************************************************
	
	@Override
	public EnumSet<InvestigationRequestMember> getInvestigationMemberAccessSet(Context anEnditService) throws Exception {
		// Builds the set of roles the session user holds on this request. The person checks read
		// the cached people, so people must be loaded first (getAccessMap does this).
		_log.trace("getInvestigationMemberAccessSet start");
		final EnumSet<InvestigationRequestMember> aResultSet = EnumSet.noneOf(InvestigationRequestMember.class);
		
		// Wraps the session user name so it can be compared with the cached people entries.
		final ECMPerson aCurrentUser = new ECMPerson(anEnditService.getUser());
		
		_log.trace("currentUser : {}", aCurrentUser);
		
		// Adds ADMIN when the shared role service reports that the user has one of the required
		// roles in this object's organization and project. The boolean flags select which roles
		// count and are passed as is.
		if (ChangeCommonServices.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(anEnditService, aCurrentUser.getName(), getOrganization(), getProject(), true, true, true, false, false, false, false, false, false, false, false)) {
			aResultSet.add(InvestigationRequestMember.ADMIN);
		}
		
		// Roles are not exclusive; one user can be owner, coordinator and assignee at the same
		// time, and each match adds its own entry.
		if (this._people.isOwner(aCurrentUser)) {
			aResultSet.add(InvestigationRequestMember.OWNER);
		}
		
		if (this._people.isCoordinator(aCurrentUser)) {
			aResultSet.add(InvestigationRequestMember.COORDINATOR);
		}
		
		// A user counts as assignee when named directly or when they belong to an assignee group;
		// contributor and follower below follow the same rule.
		if (this._people.containsAssignee(aCurrentUser) || this._people.containsAssigneeInGroup(aCurrentUser)) {
			aResultSet.add(InvestigationRequestMember.ASSIGNEE);
		}
		if (this._people.containsContributor(aCurrentUser) || this._people.containsContributorInGroup(aCurrentUser)) {
			aResultSet.add(InvestigationRequestMember.CONTRIBUTOR);
		}
		if (this._people.containsFollower(aCurrentUser) || this._people.containsFollowerInGroup(aCurrentUser)) {
			aResultSet.add(InvestigationRequestMember.FOLLOWER);
		}
		
		_log.trace("resultSet : {}", aResultSet);
		_log.trace("getInvestigationMemberAccessSet end");
		// An empty set means the user has no role here; the access table then decides what that
		// allows.
		return aResultSet;
	}
	
	@Override
	public EnumSet<ScopeAnalysisMember> getScopeMemberAccessSet(Context anEnditService) throws Exception {
		// Applies the same rules as getInvestigationMemberAccessSet but fills the scope-side enum,
		// because the scope access table is keyed by its own member type. Both read the same
		// cached people.
		_log.trace("getScopeMemberAccessSet start");
		final EnumSet<ScopeAnalysisMember> aResultSet = EnumSet.noneOf(ScopeAnalysisMember.class);
		
		final ECMPerson aCurrentUser = new ECMPerson(anEnditService.getUser());
		
		_log.trace("currentUser : {}", aCurrentUser);
		
		if (ChangeCommonServices.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(anEnditService, aCurrentUser.getName(), getOrganization(), getProject(), true, true, true, false, false, false, false, false, false, false, false)) {
			aResultSet.add(ScopeAnalysisMember.ADMIN);
		}
		
		if (this._people.isOwner(aCurrentUser)) {
			aResultSet.add(ScopeAnalysisMember.OWNER);
		}
		
		if (this._people.isCoordinator(aCurrentUser)) {
			aResultSet.add(ScopeAnalysisMember.COORDINATOR);
		}
		
		if (this._people.containsAssignee(aCurrentUser) || this._people.containsAssigneeInGroup(aCurrentUser)) {
			aResultSet.add(ScopeAnalysisMember.ASSIGNEE);
		}
		if (this._people.containsContributor(aCurrentUser) || this._people.containsContributorInGroup(aCurrentUser)) {
			aResultSet.add(ScopeAnalysisMember.CONTRIBUTOR);
		}
		if (this._people.containsFollower(aCurrentUser) || this._people.containsFollowerInGroup(aCurrentUser)) {
			aResultSet.add(ScopeAnalysisMember.FOLLOWER);
		}
		
		_log.trace("resultSet : {}", aResultSet);
		_log.trace("getScopeMemberAccessSet end");
		return aResultSet;
	}
	
	//**********************************************************************************************
	// Owner and Originator Management
	//**********************************************************************************************

	@Override
	public void initializeOwner(ECMPerson anOwner) {
		// Sets the cached owner only; nothing is written to storage.
		this._people.setOwner(anOwner);
	}
	
	@Override
	public void initializeOriginator(ECMPerson anOriginator) {
		// Sets the cached originator only; nothing is written to storage.
		this._people.setOriginator(anOriginator);
	}
	
	//**********************************************************************************************
	// Coordinator Management
	//**********************************************************************************************
	
	public void checkCoordinatorManagement(Context anEnditService) throws Exception {
		// Throws when the current investigation state does not allow coordinator changes; _stateIR
		// must be set first.
		this._stateIR.checkCoordinatorManagement(anEnditService);
	}
	
	@Override
	public void initializeCoordinator(ECMPerson aCoordinator) {
		// Sets the cached coordinator without checks or storage, for use while loading.
		this._people.setCoordinator(aCoordinator);
	}

	public void setCoordinator(Context anEnditService, String aCoordinatorName) throws Exception {
		// Replaces the coordinator. The order is lock, reload, state check, remove old, add new,
		// then RASCI stamp, so the check runs against fresh data.
		_log.trace("setChangeCoordinator start : {}", aCoordinatorName);
		this.lockForUpdate(anEnditService);
		
		this._basicDAO.load(anEnditService);
		this._peopleDAO.load(anEnditService);
		
		this.checkCoordinatorManagement(anEnditService);
		
		// Read after the reload so the comparison uses the stored coordinator and not stale cache.
		ECMPerson oldCoordinator = this._people.getCoordinator();
		
		// Naming the current coordinator again returns here, so nothing is written and the RASCI
		// stamp is not refreshed. For example, with coordinator "u1", a call with "u1" stops here,
		// while a call with "u2" goes on.
		if (oldCoordinator != null && aCoordinatorName != null && (aCoordinatorName.equals(oldCoordinator.getName()))) {
			// Same coordinator
			return;
		}
		
		// Runs even when the new name is null or empty, so such a call only clears the current
		// coordinator. With no current coordinator, the remove returns false and does nothing.
		this.removeNoCheckCoordinator(anEnditService, oldCoordinator);
		if (aCoordinatorName != null && !aCoordinatorName.isEmpty()) {
			// Called after the removal, so the slot is free and the add succeeds.
			this.addNoCheckCoordinator(anEnditService, new ECMPerson(aCoordinatorName));
		}
		
		this.updateRasciStamp(anEnditService);
		_log.trace("setChangeCoordinator end : {}", aCoordinatorName);
	}
	
	/**
	 * Fills the coordinator slot only when it is empty; a coordinator already present is kept and
	 * the call returns false without writing to storage.
	 */
	public boolean addNoCheckCoordinator(Context anEnditService, ECMPerson aCoordinatorToAdd) throws MatrixException {
		_log.trace("addNoCheckCoordinator start : {}", aCoordinatorToAdd);
		boolean modified = false;
		
		if (this._people.getCoordinator() == null) {
			this._people.setCoordinator(aCoordinatorToAdd);
			modified = true;
		}
		
		if (!modified) {
			return false;
		}
		
		// Saved only after the cache changed, so the cache and storage agree.
		this._peopleDAO.saveCoordinator(anEnditService, aCoordinatorToAdd);
		_log.trace("addNoCheckCoordinator end : {}", aCoordinatorToAdd);
		return true;
	}
	
	/**
	 * Clears the slot only when the given person is the current coordinator; otherwise it returns
	 * false and writes nothing.
	 */
	public boolean removeNoCheckCoordinator(Context anEnditService, ECMPerson aCoordinatorToRemove) throws MatrixException {
		_log.trace("removeNoCheckCoordinator start : {}", aCoordinatorToRemove);
		boolean modified = false;
		
		if (this._people.getCoordinator() != null && this._people.isCoordinator(aCoordinatorToRemove)) {
			this._people.resetCoordinator();
			modified = true;
		}
		
		if (!modified) {
			return false;
		}
		
		// The deletion passes the given person, who matched the cached coordinator in the check
		// above.
		this._peopleDAO.deleteCoordinator(anEnditService, aCoordinatorToRemove);
		
		_log.trace("removeNoCheckCoordinator end : {}", aCoordinatorToRemove);
		return true;
	}

	//**********************************************************************************************
	// Assignee Management
	//**********************************************************************************************
	
	public void checkAssigneeManagement(Context anEnditService) throws Exception {
		// Throws when the current investigation state does not allow assignee changes.
		this._stateIR.checkAssigneeManagement(anEnditService);
	}
	
	@Override
	public void initializeAssignee(List<ECMPerson> theAssignees) {
		// Replaces and does not merge: the cached assignee list is reset before the given list is
		// added.
		this._people.resetAssignee();
		this._people.addAssignee(theAssignees);
	}
	
	public void addAssignee(Context anEnditService, String anAssigneeName) throws Exception {
		// A null name returns before locking, so nothing is locked, loaded or stamped.
		_log.trace("addAssignee start : {}", anAssigneeName);
		if (anAssigneeName == null) {
			return;
		}
		this.lockForUpdate(anEnditService);
		
		this._basicDAO.load(anEnditService);
		this._peopleDAO.load(anEnditService);
		
		// The state check follows the reload, so it sees the stored state.
		this.checkAssigneeManagement(anEnditService);
		
		this.addNoCheckAssignee(anEnditService, new ECMPerson(anAssigneeName));
		
		// Runs even when the person was already an assignee and nothing was added.
		this.updateRasciStamp(anEnditService);
		
		_log.trace("addAssignee end : {}", anAssigneeName);
	}
	
	/**
	 * Adding an existing assignee returns false and skips the save, so storage never gets the same
	 * person twice through this method.
	 */
	public boolean addNoCheckAssignee(Context anEnditService, ECMPerson anAssigneeToAdd) throws MatrixException {
		_log.trace("addNoCheckAssignee start : {}", anAssigneeToAdd);
		
		if (this._people.containsAssignee(anAssigneeToAdd)) {
			return false;
		}
		
		this._people.addAssignee(anAssigneeToAdd);
		
		this._peopleDAO.saveAssignee(anEnditService, anAssigneeToAdd);
		
		_log.trace("addNoCheckAssignee end : {}", anAssigneeToAdd);
		return true;
	}
	
	/**
	 * Null names return early; the flow otherwise matches addAssignee.
	 */
	public void removeAssignee(Context anEnditService, String aPersonName) throws Exception {
		_log.trace("removeAssignee start : {}", aPersonName);
		if (aPersonName == null) {
			return;
		}
		this.lockForUpdate(anEnditService);
		
		this._basicDAO.load(anEnditService);
		this._peopleDAO.load(anEnditService);
		
		this.checkAssigneeManagement(anEnditService);
		
		this.removeNoCheckAssignee(anEnditService, new ECMPerson(aPersonName));
		
		this.updateRasciStamp(anEnditService);
		
		_log.trace("removeAssignee end : {}", aPersonName);
	}
	
	/**
	 * Returns false without touching storage when the person is not a direct assignee. Membership
	 * through a group is not considered here.
	 */
	public boolean removeNoCheckAssignee(Context anEnditService, ECMPerson anAssigneeToRemove) throws MatrixException {
		_log.trace("removeNoCheckAssignee start : {}", anAssigneeToRemove);
		
		if (!this._people.containsAssignee(anAssigneeToRemove)) {
			return false;
		}
		
		this._people.removeAssignee(anAssigneeToRemove);
		
		this._peopleDAO.deleteAssignee(anEnditService, anAssigneeToRemove);
		
		_log.trace("removeNoCheckAssignee end : {}", anAssigneeToRemove);
		return true;
	}	
	
	@Override
	public void initializeAssigneeGroup(List<ECMGroupUser> theAssigneeGroups) {
		// Replaces the cached assignee groups with the given list.
		this._people.resetAssigneeGroups();
		this._people.addAssigneeGroup(theAssigneeGroups);
	}
	
	public void addGroupAsAssignee(Context anEnditService, String aGroupName) throws Exception {
		// Resolves the group by name, then uses the object overload, which returns early if the
		// result is null.
		this.addGroupAsAssignee(anEnditService, ECMGroupUser.loadUserGroup(anEnditService, aGroupName));
	}
	
	@Override
	public void addGroupAsAssignee(Context anEnditService, ECMGroupUser aGroupToAdd) throws Exception {
		// A null group returns before the lock; the remaining steps match addAssignee.
		_log.trace("addGroupAsAssignee start : {}", aGroupToAdd);
		if (aGroupToAdd == null) {
			return;
		}
		this.lockForUpdate(anEnditService);
		
		this._basicDAO.load(anEnditService);
		this._peopleDAO.load(anEnditService);
	
		this.checkAssigneeManagement(anEnditService);
		
		this.addNoCheckAssigneeGroup(anEnditService, aGroupToAdd);
		
		this.updateRasciStamp(anEnditService);
		
		_log.trace("addGroupAsAssignee end : {}", aGroupToAdd);
	}
	
	/**
	 * A group already present returns false and is not saved again.
	 */
	public boolean addNoCheckAssigneeGroup(Context anEnditService, ECMGroupUser aGroupToAdd) throws MatrixException {
		_log.trace("addNoCheckAssigneeGroup start : {}", aGroupToAdd);
		
		if (this._people.containsAssigneeGroup(aGroupToAdd)) {
			return false;
		}
		
		this._people.addAssigneeGroup(aGroupToAdd);
		
		this._peopleDAO.saveGroupAssignee(anEnditService, aGroupToAdd);
		
		_log.trace("addNoCheckAssigneeGroup end : {}", aGroupToAdd);
		return true;
	}
	
	/**
	 * Resolves the name, then delegates to the object overload.
	 */
	public void removeGroupAsAssignee(Context anEnditService, String aGroupName) throws Exception {
		this.removeGroupAsAssignee(anEnditService, ECMGroupUser.loadUserGroup(anEnditService, aGroupName));
	}
	
	@Override
	public void removeGroupAsAssignee(Context anEnditService, ECMGroupUser aGroupToRemove) throws Exception {
		// A null group returns early; otherwise lock, reload, check, remove, then stamp.
		_log.trace("removeGroupAsAssignee start : {}", aGroupToRemove);
		if (aGroupToRemove == null) {
			return;
		}
		this.lockForUpdate(anEnditService);
		
		this._basicDAO.load(anEnditService);
		this._peopleDAO.load(anEnditService);
		
		this.checkAssigneeManagement(anEnditService);
		
		this.removeNoCheckAssigneeGroup(anEnditService, aGroupToRemove);
		
		this.updateRasciStamp(anEnditService);
		
		_log.trace("removeGroupAsAssignee end : {}", aGroupToRemove);
	}
	
	/**
	 * Returns false when the group is not an assignee group; the DAO delete runs only after a real
	 * removal from the cache.
	 */
	public boolean removeNoCheckAssigneeGroup(Context anEnditService, ECMGroupUser aGroupToRemove) throws MatrixException {
		_log.trace("removeNoCheckAssigneeGroup start : {}", aGroupToRemove);
		
		if (!this._people.containsAssigneeGroup(aGroupToRemove)) {
			return false;
		}
		
		this._people.removeAssigneeGroup(aGroupToRemove);
		
		this._peopleDAO.deleteGroupAssignee(anEnditService, aGroupToRemove);
		
		_log.trace("removeNoCheckAssigneeGroup end : {}", aGroupToRemove);
		return true;
	}

	//**********************************************************************************************
	// Contributor Service
	//**********************************************************************************************
	
	public void checkContributorManagement(Context anEnditService) throws Exception {
		// Throws when the current investigation state does not allow contributor changes.
		this._stateIR.checkContributorManagement(anEnditService);
	}
	
	@Override
	public void initializeContributor(List<ECMPerson> theContributors) {
		// Replaces the cached contributor list and does not merge into it.
		this._people.resetContributor();
		this._people.addContributor(theContributors);
	}
	
	public void addContributor(Context anEnditService, String aContributorName) throws Exception {
		// Same lock, reload, check, change and stamp sequence as addAssignee, applied to
		// contributors.
		_log.trace("addContributor start : {}", aContributorName);
		if (aContributorName == null) {
			return;
		}
		this.lockForUpdate(anEnditService);
		
		this._basicDAO.load(anEnditService);
		this._peopleDAO.load(anEnditService);
		
		this.checkContributorManagement(anEnditService);
		
		this.addNoCheckContributor(anEnditService, new ECMPerson(aContributorName));
		
		this.updateRasciStamp(anEnditService);
		
		_log.trace("addContributor end : {}", aContributorName);
	}
	
	/**
	 * Skips duplicates: a contributor already present returns false and writes nothing.
	 */
	public boolean addNoCheckContributor(Context anEnditService, ECMPerson aContributorToAdd) throws MatrixException {
		_log.trace("addNoCheckContributor start : {}", aContributorToAdd);
		
		if (this._people.containsContributor(aContributorToAdd)) {
			return false;
		}
		
		this._people.addContributor(aContributorToAdd);
		
		this._peopleDAO.saveContributor(anEnditService, aContributorToAdd);
		
		_log.trace("addNoCheckContributor end : {}", aContributorToAdd);
		return true;
	}
	
	public void removeContributor(Context anEnditService, String aContributorName) throws Exception {
		// A null name returns early; otherwise the sequence matches removeAssignee.
		_log.trace("removeContributor DAOProxy start : {}", aContributorName);
		if (aContributorName == null) {
			return;
		}
		this.lockForUpdate(anEnditService);
		
		this._basicDAO.load(anEnditService);
		this._peopleDAO.load(anEnditService);
		
		this.checkContributorManagement(anEnditService);
		
		this.removeNoCheckContributor(anEnditService, new ECMPerson(aContributorName));
		
		this.updateRasciStamp(anEnditService);
		
		_log.trace("removeContributor DAOProxy end : {}", aContributorName);
	}
	
	/**
	 * Only direct contributors are removed; a person present only through a group is left alone.
	 */
	public boolean removeNoCheckContributor(Context anEnditService, ECMPerson aContributorToRemove) throws MatrixException {
		_log.trace("removeNoCheckContributor start : {}", aContributorToRemove);
		
		if (!this._people.containsContributor(aContributorToRemove)) {
			return false;
		}
		
		this._people.removeContributor(aContributorToRemove);
		
		this._peopleDAO.deleteContributor(anEnditService, aContributorToRemove);
		
		_log.trace("removeNoCheckContributor end : {}", aContributorToRemove);
		return true;
	}

	@Override
	public void initializeContributorGroup(List<ECMGroupUser> theContributorGroups) {
		// Replaces the cached contributor groups with the given list.
		this._people.resetContributorGroups();
		this._people.addContributorGroup(theContributorGroups);
	}
	
	public void addGroupAsContributor(Context anEnditService, String aGroupName) throws Exception {
		// Resolves the group by name and delegates to the object overload.
		this.addGroupAsContributor(anEnditService, ECMGroupUser.loadUserGroup(anEnditService, aGroupName));
	}
	
	@Override
	public void addGroupAsContributor(Context anEnditService, ECMGroupUser aGroupToAdd) throws Exception {
		// A null group returns before locking.
		_log.trace("addGroupAsContributor DAOProxy start : {}", aGroupToAdd);
		if (aGroupToAdd == null) {
			return;
		}
		this.lockForUpdate(anEnditService);
		
		this._basicDAO.load(anEnditService);
		this._peopleDAO.load(anEnditService);
		
		this.checkContributorManagement(anEnditService);
		
		this.addNoCheckContributorGroup(anEnditService, aGroupToAdd);
		
		this.updateRasciStamp(anEnditService);
		
		_log.trace("addGroupAsContributor DAOProxy end : {}", aGroupToAdd);
	}
	
	/**
	 * A duplicate group returns false and is not saved.
	 */
	public boolean addNoCheckContributorGroup(Context anEnditService, ECMGroupUser aGroupToAdd) throws MatrixException {
		_log.trace("addNoCheckContributorGroup start : {}", aGroupToAdd);
		
		if (this._people.containsContributorGroup(aGroupToAdd)) {
			return false;
		}
		
		this._people.addContributorGroup(aGroupToAdd);
		
		this._peopleDAO.saveGroupContributor(anEnditService, aGroupToAdd);
		
		_log.trace("addNoCheckContributorGroup end : {}", aGroupToAdd);
		return true;
	}
	
	public void removeGroupAsContributor(Context anEnditService, String aGroupName) throws Exception {
		// Resolves the name, then delegates to the object overload.
		this.removeGroupAsContributor(anEnditService, ECMGroupUser.loadUserGroup(anEnditService, aGroupName));
	}
	
	@Override
	public void removeGroupAsContributor(Context anEnditService, ECMGroupUser aGroupToRemove) throws Exception {
		// A null group returns early; the steps otherwise mirror addGroupAsContributor.
		_log.trace("removeGroupAsContributor DAOProxy start : {}", aGroupToRemove);
		if (aGroupToRemove == null) {
			return;
		}
		this.lockForUpdate(anEnditService);
		
		this._basicDAO.load(anEnditService);
		this._peopleDAO.load(anEnditService);
		
		this.checkContributorManagement(anEnditService);
		
		this.removeNoCheckContributorGroup(anEnditService, aGroupToRemove);
		
		this.updateRasciStamp(anEnditService);
		
		_log.trace("removeGroupAsContributor DAOProxy end : {}", aGroupToRemove);
	}
	
	/**
	 * Storage is touched only after the group was found and removed from the cache.
	 */
	public boolean removeNoCheckContributorGroup(Context anEnditService, ECMGroupUser aGroupToRemove) throws MatrixException {
		_log.trace("removeNoCheckContributorGroup start : {}", aGroupToRemove);
		
		if (!this._people.containsContributorGroup(aGroupToRemove)) {
			return false;
		}
		
		this._people.removeContributorGroup(aGroupToRemove);
		
		this._peopleDAO.deleteGroupContributor(anEnditService, aGroupToRemove);
		
		_log.trace("removeNoCheckContributorGroup end : {}", aGroupToRemove);
		return true;
	}

	//**********************************************************************************************
	// Follower Management
	//**********************************************************************************************

	public void checkFollowerManagement(Context anEnditService) throws Exception {
		// Throws when the current investigation state does not allow follower changes.
		this._stateIR.checkFollowerManagement(anEnditService);
	}
	
	@Override
	public void initializeFollower(List<ECMPerson> theFollowers) {
		// Replaces the cached follower list.
		this._people.resetFollower();
		this._people.addFollower(theFollowers);
	}

	public void addFollower(Context anEnditService, String aFollowerName) throws Exception {
		// The same sequence as the other people mutators, applied to followers.
		_log.trace("addFollower DAOProxy start : {}", aFollowerName);
		if (aFollowerName == null) {
			return;
		}
		this.lockForUpdate(anEnditService);
		
		this._basicDAO.load(anEnditService);
		this._peopleDAO.load(anEnditService);
		
		this.checkFollowerManagement(anEnditService);
		
		this.addNoCheckFollower(anEnditService, new ECMPerson(aFollowerName));
		
		this.updateRasciStamp(anEnditService);
		
		_log.trace("addFollower DAOProxy end : {}", aFollowerName);
	}
	
	/**
	 * Adding an existing follower returns false and skips the save.
	 */
	public boolean addNoCheckFollower(Context anEnditService, ECMPerson aFollowerToAdd) throws MatrixException {
		_log.trace("addNoCheckFollower start : {}", aFollowerToAdd);
		
		if (this._people.containsFollower(aFollowerToAdd)) {
			return false;
		}
		
		this._people.addFollower(aFollowerToAdd);
		
		this._peopleDAO.saveFollower(anEnditService, aFollowerToAdd);
		
		_log.trace("addNoCheckFollower end : {}", aFollowerToAdd);
		return true;
	}
	
	public void removeFollower(Context anEnditService, String aFollowerName) throws Exception {
		// A null name returns early without locking.
		_log.trace("removeFollower DAOProxy start : {}", aFollowerName);
		if (aFollowerName == null) {
			return;
		}
		this.lockForUpdate(anEnditService);
		
		this._basicDAO.load(anEnditService);
		this._peopleDAO.load(anEnditService);
		
		this.checkFollowerManagement(anEnditService);
		
		this.removeNoCheckFollower(anEnditService, new ECMPerson(aFollowerName));
		
		this.updateRasciStamp(anEnditService);
		
		_log.trace("removeFollower DAOProxy end : {}", aFollowerName);
	}
	
	/**
	 * Removes only a direct follower; returns false when the person is not listed.
	 */
	public boolean removeNoCheckFollower(Context anEnditService, ECMPerson aFollowerToRemove) throws MatrixException {
		_log.trace("removeNoCheckFollower start : {}", aFollowerToRemove);
		
		if (!this._people.containsFollower(aFollowerToRemove)) {
			return false;
		}
		
		this._people.removeFollower(aFollowerToRemove);
		
		this._peopleDAO.deleteFollower(anEnditService, aFollowerToRemove);
		
		_log.trace("removeNoCheckFollower end : {}", aFollowerToRemove);
		return true;
	}

	@Override
	public void initializeFollowerGroup(List<ECMGroupUser> theFollowerGroups) {
		// Replaces the cached follower groups with the given list.
		this._people.resetFollowerGroups();
		this._people.addFollowerGroup(theFollowerGroups);
	}

	public void addGroupAsFollower(Context anEnditService, String aGroupName) throws Exception {
		// Resolves the group by name and delegates to the object overload.
		this.addGroupAsFollower(anEnditService, ECMGroupUser.loadUserGroup(anEnditService, aGroupName));
	}
	
	@Override
	public void addGroupAsFollower(Context anEnditService, ECMGroupUser aGroupToAdd) throws Exception {
		// A null group returns before locking.
		_log.trace("addGroupAsFollower DAOProxy start : {}", aGroupToAdd);
		if (aGroupToAdd == null) {
			return;
		}
		this.lockForUpdate(anEnditService);
		
		this._basicDAO.load(anEnditService);
		this._peopleDAO.load(anEnditService);
		
		this.checkFollowerManagement(anEnditService);
		
		this.addNoCheckFollowerGroup(anEnditService, aGroupToAdd);
		
		this.updateRasciStamp(anEnditService);
		
		_log.trace("addGroupAsFollower DAOProxy end : {}", aGroupToAdd);
	}
	
	/**
	 * A duplicate group returns false and is not saved.
	 */
	public boolean addNoCheckFollowerGroup(Context anEnditService, ECMGroupUser aGroupToAdd) throws MatrixException {
		_log.trace("addNoCheckFollowerGroup start : {}", aGroupToAdd);
		
		if (this._people.containsFollowerGroup(aGroupToAdd)) {
			return false;
		}
		
		this._people.addFollowerGroup(aGroupToAdd);
		
		this._peopleDAO.saveGroupFollower(anEnditService, aGroupToAdd);
		
		_log.trace("addNoCheckFollowerGroup end : {}", aGroupToAdd);
		return true;
	}
	
	public void removeGroupAsFollower(Context anEnditService, String aGroupName) throws Exception {
		// Resolves the name, then delegates to the object overload.
		this.removeGroupAsFollower(anEnditService, ECMGroupUser.loadUserGroup(anEnditService, aGroupName));
	}
	
	@Override
	public void removeGroupAsFollower(Context anEnditService, ECMGroupUser aGroupToRemove) throws Exception {
		// A null group returns early; otherwise the steps mirror the add overload.
		_log.trace("removeGroupAsFollower DAOProxy start : {}", aGroupToRemove);
		if (aGroupToRemove == null) {
			return;
		}
		this.lockForUpdate(anEnditService);
		
		this._basicDAO.load(anEnditService);
		this._peopleDAO.load(anEnditService);
		
		this.checkFollowerManagement(anEnditService);
		
		this.removeNoCheckFollowerGroup(anEnditService, aGroupToRemove);
		
		this.updateRasciStamp(anEnditService);
		
		_log.trace("removeGroupAsFollower DAOProxy end : {}", aGroupToRemove);
	}
	
	/**
	 * Storage is touched only after a real removal from the cached follower groups.
	 */
	public boolean removeNoCheckFollowerGroup(Context anEnditService, ECMGroupUser aGroupToRemove) throws MatrixException {
		_log.trace("removeNoCheckFollowerGroup start : {}", aGroupToRemove);
		
		if (!this._people.containsFollowerGroup(aGroupToRemove)) {
			return false;
		}
		
		this._people.removeFollowerGroup(aGroupToRemove);
		
		this._peopleDAO.deleteGroupFollower(anEnditService, aGroupToRemove);
		
		_log.trace("removeNoCheckFollowerGroup end : {}", aGroupToRemove);
		return true;
	}

	//**********************************************************************************************
	// Attribute Management
	//**********************************************************************************************
	
	@Override
	public AttributeList getAttributes(Context anEnditService) throws Exception {
		// Reloads basic data, then reads every attribute from the business object. No lock is
		// taken because nothing is written.
		_log.trace("getAttributes start");
		
		this.loadBasic(anEnditService);
		return this._object.getAttributes(anEnditService).getAttributes();
	}
	
	@Override
	public void setAttributes(Context anEnditService, AttributeList someAttributes) throws Exception {
		// The order is load, lock, set, update, then CE stamp. The stamp changes only after update
		// returns, so a failure before that leaves the stamp alone.
		_log.trace("setAttributes start : {}", someAttributes);
		
		this.loadBasic(anEnditService);
		this.lockForUpdate(anEnditService);
		
		// The attribute write runs inside the transaction-data helper with the "IRModeler" key set
		// to "TRUE" for the duration of the call.
		ECMUtils.execRunnableWithTransactionData(anEnditService, "IRModeler", "TRUE", () -> this._object.setAttributes(anEnditService, someAttributes));
		
		this.update(anEnditService);
		
		// Attribute edits move the CE stamp, not the input, output or RASCI stamps.
		this.updateCeStamp(anEnditService);
		
		_log.trace("setAttribute end : {}", someAttributes);
	}

	//**********************************************************************************************
	// Promotion and Demotion Management
	//**********************************************************************************************

	@Override
	public void checkPromotionManagement(Context anEnditService) throws Exception {
		// Promotion permission comes from the investigation-side state only; the scope-side state
		// is not consulted.
		this._stateIR.checkPromotionManagement(anEnditService);
	}
	
	@Override
	public void performStateInitPromoteAction(Context anEnditService) throws Exception {
		// The state-specific promote action is delegated to the current investigation state.
		this._stateIR.performStateInitPromoteAction(anEnditService);
	}

	@Override
	public void checkDemotionManagement(Context anEnditService) throws Exception {
		// Demotion permission is likewise decided by the investigation-side state.
		this._stateIR.checkDemotionManagement(anEnditService);
	}
	
	@Override
	public void performStateInitDemoteAction(Context anEnditService) throws Exception {
		// The state-specific demote action is delegated to the current investigation state.
		this._stateIR.performStateInitDemoteAction(anEnditService);
	}
	
	//**********************************************************************************************
	// Issue Management
	//**********************************************************************************************
	
	@Override
	public void loadIssues(Context anEnditService) throws Exception {
		// Basic data first, then the issue DAO.
		this._basicDAO.load(anEnditService);
		this._issueDAO.load(anEnditService);
	}

	@Override
	public List<String> getIssuesList() {
		// Returns a new list each call, so callers can change it without affecting the cached set;
		// order is not defined.
		return new ArrayList<>(this._issuesList);
	}
	
	@Override
	public List<String> getIssuesList(Context anEnditService) throws Exception {
		// Reloads before reading, so the copy reflects storage at call time.
		this.loadIssues(anEnditService);
		return this.getIssuesList();
	}

	@Override
	public void initializeIssuesPid(List<String> theIssuesPid) {
		// Replaces and does not merge; duplicate ids in the input collapse to one.
		this._issuesList.clear();
		this._issuesList.addAll(theIssuesPid);
	}

	@Override
	public boolean containsIssuePid(Context anEnditService, String aPhysicalId) {
		// Checks only the cached ids; the context is not used, so issues must be loaded first for
		// an accurate answer.
		return this._issuesList.contains(aPhysicalId);
	}

	//**********************************************************************************************
	// Scope Analysis Management
	//**********************************************************************************************
	
	@Override
	public void checkScopeAnalysisManagement(Context anEnditService) throws Exception {
		// Always throws, so any caller that checks before adding a scope analysis stops here; this
		// object already is its single scope.
		throw new Exception("Standalone Investigation Request cannot have more than one Scope Analysis");
	}
	
	/**
	 * Scope analyses are never stored separately, so incoming lists are ignored.
	 */
	@Override
	public void initializeScope(List<ScopeAnalysis> theAnalysises) {
		// Nothing to initialize
	}

	/**
	 * No separate scope objects exist, so there is nothing to configure.
	 */
	@Override
	public void setLoadScopeAnalysisWith(final Collection<ScopeLoader> someScopeLoaders) {
		// Nothing to load
	}

	/**
	 * Nothing to load; the scope data lives on this object and loads through its own DAOs.
	 */
	@Override
	public void loadScopeAnalysis(Context anEnditService) {
		// Nothing to load
	}

	@Override
	public ScopeAnalysis createScopeAnalysis(Context anEnditService, XReportedAgainstKey aReportedAgainstToLink) throws Exception {
		// Always throws; a second scope analysis cannot exist.
		throw new Exception("Cannot create another Scope Analysis under a standalone Investigation Request");
	}
	
	//**********************************************************************************************
	// Scope Analysis Service
	//**********************************************************************************************

	@Override
	public List<ScopeAnalysis> getScopeAnalysisList() { 
		// A one-element list holding this object. Arrays.asList gives a fixed-size list, so
		// callers cannot add or remove entries.
		return Arrays.asList(this);
	}
	
	@Override
	public List<ScopeAnalysis> getScopeAnalysisList(Context anEnditService) { 
		//Already loaded on standalone
		return this.getScopeAnalysisList();
	}

	@Override
	public boolean addNoCheckScopeAnalysis(Context anEnditService, ScopeAnalysis aScopeAnalysis) {
		// Always false; the scope list cannot change.
		return false;
	}

	@Override
	public boolean removeNoCheckScopeAnalysis(Context anEnditService, ScopeAnalysis aScopeAnalysis) {
		// Always false; this object cannot be removed from its own scope list.
		return false;
	}

	@Override
	public boolean containsScopeAnalysis(String aScopePhysicalId) {
		// True only for this object's own physical id; a null argument gives false.
		return this._physicalId.equals(aScopePhysicalId);
	}
	
	@Override
	public void checkDispositionManagement(Context anEnditService) throws Exception {
		// Disposition rules come from the scope-side state, unlike the people rules, which use the
		// investigation-side state.
		this._stateSA.checkDispositionManagement(anEnditService);
	}

	@Override
	public void initializeDisposition(List<Disposition> theDispositions) {
		// Replaces the cached map, keyed by physical id; for two inputs with the same id, the
		// later one wins.
		this._dispositionMap.clear();
		for (Disposition eachDisposition : theDispositions) {
			this._dispositionMap.put(eachDisposition.getPhysicalId(), eachDisposition);
		}
	}

	@Override
	public void setLoadDispositionWith(final Collection<Disposition.DispositionLoader> someDispositionLoaders) {
		// Only configures the disposition DAO for its next load; nothing is read here.
		this._dispositionDAO.loadDispositionWith(someDispositionLoaders);
	}

	@Override
	public void loadDisposition(Context anEnditService) throws Exception {
		// Basic data first, then the disposition DAO.
		this._basicDAO.load(anEnditService);
		this._dispositionDAO.load(anEnditService);
	}
	
	@Override
	public Disposition createDisposition(Context anEnditService, XImpactedByKey aImpactedByToLink) throws Exception {
		// Loads basic, people, disposition and impacted-by data in one batch, then requires the
		// given key to be a stored impacted-by pointer, throwing before anything is created if it
		// is not. The new disposition is linked to that pointer with the fixed values passed
		// below.
		_log.trace("createDisposition start with {}", aImpactedByToLink);
		this.loadScopeBatch(anEnditService, EnumSet.of(ScopeLoader.BASIC, ScopeLoader.PEOPLE, ScopeLoader.DISPOSITION, ScopeLoader.IMPACTED_BY));

		ImpactedBy aImpactedByToLinkObject = this._impactedByMap.get(aImpactedByToLink);
		if (aImpactedByToLinkObject == null) {
			throw new Exception("Cannot find Impacted By to create Disposition");
		}

		_log.trace("createDisposition end with {}", aImpactedByToLink);
		return DispositionItem.createDisposition(anEnditService, this, aImpactedByToLinkObject, "Disposition", null, "Disposition");
	}
	
	@Override
	public List<Disposition> getDispositionList() {
		// Returns a new list of the cached dispositions in map order.
		return new ArrayList<>(this._dispositionMap.values());
	}

	@Override
	public List<Disposition> getDispositionList(Context anEnditService) throws Exception {
		// Reloads dispositions before copying them.
		this.loadDisposition(anEnditService);
		return this.getDispositionList();
	}

	@Override
	public boolean addNoCheckDisposition(Context anEnditService, Disposition aCAToAdd) throws MatrixException {
		// A null argument returns false. putIfAbsent both tests for and stores the entry, so an id
		// already present returns false and the DAO save is skipped.
		_log.trace("addNoCheckDisposition start : {}", aCAToAdd);
		
		if (aCAToAdd == null) {
			return false;
		}
		
		final boolean modified = this._dispositionMap.putIfAbsent(aCAToAdd.getPhysicalId(), aCAToAdd) == null;
		
		if (!modified) {
			return false;
		}
		
		this._dispositionDAO.saveDisposition(anEnditService, aCAToAdd);
		
		_log.trace("addNoCheckDisposition end : {}", aCAToAdd);
		return true;
	}
	
	@Override
	public boolean removeNoCheckDisposition(Context anEnditService, Disposition aCAToRemove) throws MatrixException {
		// Removes by physical id; an id not in the cache returns false and the DAO delete does not
		// run.
		_log.trace("removeNoCheckDisposition start : {}", aCAToRemove);
		
		if (aCAToRemove == null) {
			return false;
		}
		
		final boolean modified = this._dispositionMap.remove(aCAToRemove.getPhysicalId()) != null;
		
		if (!modified) {
			return false;
		}
		
		this._dispositionDAO.deleteDisposition(anEnditService, aCAToRemove);
		
		_log.trace("removeNoCheckDisposition end : {}", aCAToRemove);
		return true;
	}

	@Override
	public boolean containsDisposition(String aCAPhysicalId) {
		// Reads the cache only, so dispositions must be loaded first.
		return this._dispositionMap.containsKey(aCAPhysicalId);
	}
	
	//**********************************************************************************************
	// Resource Management
	//**********************************************************************************************
	
	@Override
	public ECMReport addResourcePointer(Context anEnditService, IXInvestigationResourcePointerBuilder aBuilder) throws Exception {
		// Wraps one builder in a list; a null builder is dropped by the null filter in the
		// collection overload, which then does nothing.
		return this.addResourcePointer(anEnditService, Arrays.asList(aBuilder));
	}

	@Override
	public ECMReport addResourcePointer(Context anEnditService, Collection<? extends IXInvestigationResourcePointerBuilder> someBuilders) throws Exception {
		// Groups the builders by pointer type after dropping nulls, loads only the DAOs those
		// types need, and builds one add processor per type. All processors share one query build,
		// then each processes the results and adds its report to one combined report. For example,
		// two fixed-in builders and one impacted-by builder give two processors and a single query
		// run.
		_log.trace("addResourcePointer start {}", someBuilders);
		final Map<InvestigationPointerType, List<IXInvestigationResourcePointerBuilder>> someBuildersMap = someBuilders
			.stream()
			.filter(eachBuilder -> eachBuilder != null)
			.collect(
				Collectors.groupingBy(
					eachBuilder -> eachBuilder.getPointerType()));

		// People are loaded with basic data even though only pointers are being added.
		this._basicDAO.load(anEnditService);
		this._peopleDAO.load(anEnditService);
		// Only pointer types present in the input are loaded; a type that has no case here loads
		// nothing.
		for (InvestigationPointerType eachPointerType : someBuildersMap.keySet()) {
			switch (eachPointerType) {
				case REPORTED_AGAINST: this._reportedAgainstDAO.load(anEnditService);break;
				case FIXED_IN: this._fixedInDAO.load(anEnditService);break;
				case INTRODUCED_IN: this._introducedInDAO.load(anEnditService);break;
				case IMPACTED_BY: this._impactedByDAO.load(anEnditService);break;
				default: break;
			}
		}

		final List<ResourcePointerAddProcessor> someProcessors = new ArrayList<>();
		for (Map.Entry<InvestigationPointerType, List<IXInvestigationResourcePointerBuilder>> eachTypeAndBuilders : someBuildersMap
			.entrySet()) {
			final InvestigationPointerType aPointerType = eachTypeAndBuilders.getKey();
			final List<IXInvestigationResourcePointerBuilder> someBuildersForType = eachTypeAndBuilders
				.getValue();
			// Each builder is cast to the concrete builder class for its type, so a builder
			// reporting FIXED_IN must really be a FixedInBuilder or a ClassCastException follows.
			switch (aPointerType) {
				case REPORTED_AGAINST:
					someProcessors.add(
						new ReportedAgainstAddProcessor(
							this,
							someBuildersForType
								.stream()
								.map(eachBuilder -> (ReportedAgainstBuilder) eachBuilder)
								.collect(Collectors.toList())));
					break;
				case FIXED_IN:
					someProcessors.add(
						new FixedInAddProcessor(
							this,
							someBuildersForType
								.stream()
								.map(eachBuilder -> (FixedInBuilder) eachBuilder)
								.collect(Collectors.toList())));
					break;
				case INTRODUCED_IN:
					someProcessors.add(
						new IntroducedInAddProcessor(
							this,
							someBuildersForType
								.stream()
								.map(eachBuilder -> (IntroducedInBuilder) eachBuilder)
								.collect(Collectors.toList())));
					break;
				case IMPACTED_BY:
					someProcessors.add(
						new ImpactedByAddProcessor(
							this,
							someBuildersForType
								.stream()
								.map(eachBuilder -> (ImpactedByBuilder) eachBuilder)
								.collect(Collectors.toList())));
					break;
				// Pointer types without a case get no processor, so their builders are ignored.
				default: break;
			}
		}

		// Every processor adds its needs to one shared parameter object, so the stored data is
		// queried once for all types together.
		final QueriesSelectParams aQueryParams = new QueriesSelectParams();
		for (ResourcePointerAddProcessor eachProcessor : someProcessors) {
			eachProcessor.populateQueryParams(anEnditService, aQueryParams);
		}

		// Built only after every processor has contributed, because each processor needs the
		// combined results.
		final QueriesWithResults someQueries = aQueryParams.build(anEnditService);

		final ECMReport aReport = new ECMReport();
		// Results are attached just before each processor runs; reports are merged in processor
		// order.
		for (ResourcePointerAddProcessor eachProcessor : someProcessors) {
			eachProcessor.setQueryResults(someQueries);
			aReport.addReport(eachProcessor.process(anEnditService));
		}
		_log.trace("addResourcePointer end {}", someBuilders);
		return aReport;
	}

	@Override
	public ECMReport removeResourcePointer(Context anEnditService, IXInvestigationResourcePointerKey aKey) throws Exception {
		// Wraps one key; a null key is filtered out later, so the call does nothing.
		return this.removeResourcePointer(anEnditService, Arrays.asList(aKey));
	}

	@Override
	public ECMReport removeResourcePointer(Context anEnditService, Collection<? extends IXInvestigationResourcePointerKey> someKeys) throws Exception {
		// Mirrors addResourcePointer: it groups keys by type after dropping nulls, loads only the
		// needed DAOs, maps keys to cached pointers, then runs the shared query and processes each
		// type.
		_log.trace("removeResourcePointer start {}", someKeys);
		final Map<InvestigationPointerType, List<IXInvestigationResourcePointerKey>> someKeysMap = someKeys
			.stream()
			.filter(eachKey -> eachKey != null)
			.collect(
				Collectors.groupingBy(
					eachKey -> eachKey.getPointerType()));

		this._basicDAO.load(anEnditService);
		this._peopleDAO.load(anEnditService);
		for (InvestigationPointerType eachPointerType : someKeysMap.keySet()) {
			switch (eachPointerType) {
				case REPORTED_AGAINST: this._reportedAgainstDAO.load(anEnditService);break;
				case FIXED_IN: this._fixedInDAO.load(anEnditService);break;
				case INTRODUCED_IN: this._introducedInDAO.load(anEnditService);break;
				case IMPACTED_BY: this._impactedByDAO.load(anEnditService);break;
				default: break;
			}
		}

		final List<ResourcePointerRemoveProcessor> someProcessors = new ArrayList<>();
		for (Map.Entry<InvestigationPointerType, List<IXInvestigationResourcePointerKey>> eachTypeAndKeys : someKeysMap
			.entrySet()) {
			final InvestigationPointerType aPointerType = eachTypeAndKeys.getKey();
			final List<IXInvestigationResourcePointerKey> someKeysForType = eachTypeAndKeys.getValue();
			switch (aPointerType) {
				case REPORTED_AGAINST:
					// A reported-against removal gets a processor only when one is cached, and
					// only keys equal to its key are kept; with none cached, those keys are
					// ignored.
					if (this._reportedAgainst != null) {
						someProcessors.add(
							new ReportedAgainstRemoveProcessor(
								this,
								someKeysForType
									.stream()
									.filter(eachKey -> this._reportedAgainst.getKey().equals(eachKey))
									.map(eachKey -> this._reportedAgainst)
									.collect(Collectors.toList())));
					}
					break;
				case FIXED_IN:
					// Each key is looked up in the fixed-in map; a key with no matching entry adds
					// null to the list passed to the processor.
					someProcessors.add(
						new FixedInRemoveProcessor(
							this,
							someKeysForType
								.stream()
								.map(eachKey -> this._fixedInMap.get(eachKey))
								.collect(Collectors.toList())));
					break;
				case INTRODUCED_IN:
					someProcessors.add(
						new IntroducedInRemoveProcessor(
							this,
							someKeysForType
								.stream()
								.map(eachKey -> this._introducedInMap.get(eachKey))
								.collect(Collectors.toList())));
					break;
				case IMPACTED_BY:
					someProcessors.add(
						new ImpactedByRemoveProcessor(
							this,
							someKeysForType
								.stream()
								.map(eachKey -> this._impactedByMap.get(eachKey))
								.collect(Collectors.toList())));
					break;
				default: break;
			}
		}

		// All remove processors share one query build, as on the add side.
		final QueriesSelectParams aQueryParams = new QueriesSelectParams();
		for (ResourcePointerRemoveProcessor eachProcessor : someProcessors) {
			eachProcessor.populateQueryParams(anEnditService, aQueryParams);
		}
		final QueriesWithResults someQueries = aQueryParams.build(anEnditService);

		final ECMReport aReport = new ECMReport();
		// Each processor receives the shared results, runs, and adds its report to the combined
		// report.
		for (ResourcePointerRemoveProcessor eachProcessor : someProcessors) {
			eachProcessor.setQueryResults(someQueries);
			aReport.addReport(eachProcessor.process(anEnditService));
		}
		_log.trace("removeResourcePointer end {}", someKeys);
		return aReport;
	}
	
	//**********************************************************************************************
	// Reported Against Service
	//**********************************************************************************************
	
	@Override
	public void checkReportedAgainstManagement(Context anEnditService) throws Exception {
		// Reported-against rules come from the investigation-side state.
		this._stateIR.checkReportedAgainstManagement(anEnditService);
	}

	@Override
	public void checkAddReportedAgainstValid(Context anEnditService, ReportedAgainst aReportedAgainstToAdd) throws Exception {
		// Allows only one reported-against pointer; adding a second one throws, whatever the
		// argument is.
		if (this._reportedAgainst != null) {
			throw new Exception("Standalone IR can only have one Reported Against");
		}
	}

	@Override
	public void initializeReportedAgainst(List<ReportedAgainst> theReportedAgainstList) { 
		// Keeps only the first element; an empty list leaves no pointer, and any further elements
		// are ignored.
		this._reportedAgainst = null;
		if (!theReportedAgainstList.isEmpty()) {
			this._reportedAgainst = theReportedAgainstList.get(0);
		}
	}
	
	@Override
	public void loadReportedAgainst(Context anEnditService) throws Exception {
		// Basic data first, then the reported-against DAO.
		this._basicDAO.load(anEnditService);
		this._reportedAgainstDAO.load(anEnditService);
	}
	
	@Override
	public ReportedAgainst getReportedAgainst() { 
		// Returns the cached pointer or null when none is held.
		return this._reportedAgainst; 
	}
	
	@Override
	public ReportedAgainst getReportedAgainst(Context anEnditService) throws Exception { 
		// Reloads before returning.
		this.loadReportedAgainst(anEnditService);
		
		return this.getReportedAgainst(); 
	}

	@Override
	public List<ReportedAgainst> getReportedAgainstList() {
		// Returns a new empty list when no pointer exists, and otherwise a fixed-size one-element
		// list.
		if (this._reportedAgainst == null) {
			return new ArrayList<>();
		}
		return Arrays.asList(this._reportedAgainst);
	}
	
	@Override
	public ReportedAgainst getReportedAgainst(XReportedAgainstKey aKey) {
		// Returns the pointer only when its key equals the given key; otherwise null.
		if (this._reportedAgainst != null && this._reportedAgainst.getKey().equals(aKey)) {
			return this._reportedAgainst;
		}
		return null;
	}
	
	@Override
	public ReportedAgainst getReportedAgainst(Context anEnditService, XReportedAgainstKey aKey) throws Exception {
		// Reloads, then matches the key against the single pointer.
		this.loadReportedAgainst(anEnditService);
		
		return this.getReportedAgainst(aKey);
	}

	@Override
	public List<ReportedAgainst> getReportedAgainstList(Context anEnditService) throws Exception {
		// Reloads, then returns the zero- or one-element list.
		this.loadReportedAgainst(anEnditService);
		return this.getReportedAgainstList();
	}

	@Override
	public boolean addNoCheckReportedAgainst(Context anEnditService, ReportedAgainst aReportedAgainstToAdd) throws MatrixException {
		// Null returns false. A second pointer is refused with false and nothing is saved, which
		// keeps the single-slot rule.
		_log.trace("addNoCheckReportedAgainst start : {}", aReportedAgainstToAdd);
		
		if (aReportedAgainstToAdd == null) {
			return false;
		}
		
		final boolean modified = this._reportedAgainst == null;
		
		if (!modified) {
			return false;
		}
		
		this._reportedAgainst = aReportedAgainstToAdd;
		this._reportedAgainstDAO.saveReportedAgainst(anEnditService, aReportedAgainstToAdd);
		
		_log.trace("addNoCheckReportedAgainst end : {}", aReportedAgainstToAdd);
		return true;
	}

	@Override
	public boolean removeNoCheckReportedAgainst(Context anEnditService, ReportedAgainst aReportedAgainstToRemove) throws MatrixException {
		// Null returns false, and so does an empty slot. Otherwise the held pointer is cleared
		// without comparing it with the argument, and the argument is what the DAO deletes.
		_log.trace("removeNoCheckReportedAgainst start : {}", aReportedAgainstToRemove);
		
		if (aReportedAgainstToRemove == null) {
			return false;
		}
		
		final boolean modified = this._reportedAgainst != null;
		
		if (!modified) {
			return false;
		}
		
		this._reportedAgainst = null;
		this._reportedAgainstDAO.deleteReportedAgainst(anEnditService, aReportedAgainstToRemove);
		
		_log.trace("removeNoCheckReportedAgainst end : {}", aReportedAgainstToRemove);
		return true;
	}

	@Override
	public boolean containsReportedAgainst(XReportedAgainstKey aKey) {
		// False when none is held or when the keys differ.
		return this._reportedAgainst != null && this._reportedAgainst.getKey().equals(aKey);
	}
	
	//**********************************************************************************************
	// Introduced In Service
	//**********************************************************************************************
	
	@Override
	public void checkIntroducedInManagement(Context anEnditService) throws Exception {
		// Introduced-in rules come from the scope-side state.
		this._stateSA.checkIntroducedInManagement(anEnditService);
	}
	
	@Override
	public void checkIntroducedInValid(Context anEnditService, IntroducedIn aIntroducedInToAdd) throws Exception {
		// Validity of a particular pointer is decided by the scope-side state.
		this._stateSA.checkIntroducedInValid(anEnditService, aIntroducedInToAdd);
	}

	@Override
	public void initializeIntroducedIn(List<IntroducedIn> theIntroducedInList) {
		// Replaces the map; for two entries with the same key, the later one wins.
		this._introducedInMap.clear();
		for (IntroducedIn eachIntroducedIn : theIntroducedInList) {
			this._introducedInMap.put(eachIntroducedIn.getKey(), eachIntroducedIn);
		}
	}
	
	@Override
	public void loadIntroducedIn(Context anEnditService) throws Exception {
		// Basic data first, then the introduced-in DAO.
		this._basicDAO.load(anEnditService);
		this._introducedInDAO.load(anEnditService);
	}
	
	@Override
	public List<IntroducedIn> getIntroducedInList() { 
		// Returns a new list each call, in map order.
		return new ArrayList<>(this._introducedInMap.values());
	}
	
	@Override
	public IntroducedIn getIntroducedIn(XIntroducedInKey aKey) { 
		// Returns null for an unknown key.
		return this._introducedInMap.get(aKey); 
	}
	
	@Override
	public IntroducedIn getIntroducedIn(Context anEnditService, XIntroducedInKey aKey) throws Exception {
		// Only the introduced-in DAO is loaded here, without basic data.
		this._introducedInDAO.load(anEnditService);
		
		return this.getIntroducedIn(aKey); 
	}
	
	@Override
	public List<IntroducedIn> getIntroducedInList(Context anEnditService) throws Exception {
		// Loads basic and introduced-in data, then copies the values.
		this.loadIntroducedIn(anEnditService);
		return this.getIntroducedInList();
	}

	@Override
	public boolean addNoCheckIntroducedIn(Context anEnditService, IntroducedIn aIntroducedInToAdd) throws MatrixException {
		// Null returns false; putIfAbsent refuses a key already present, so no duplicate is saved.
		_log.trace("addNoCheckIntroducedIn start : {}", aIntroducedInToAdd);
		
		if (aIntroducedInToAdd == null) {
			return false;
		}
		
		final boolean modified = this._introducedInMap.putIfAbsent(aIntroducedInToAdd.getKey(), aIntroducedInToAdd) == null;
		
		if (!modified) {
			return false;
		}
		
		this._introducedInDAO.saveIntroducedIn(anEnditService, aIntroducedInToAdd);
		
		_log.trace("addNoCheckIntroducedIn end : {}", aIntroducedInToAdd);
		return true;
	}

	@Override
	public boolean removeNoCheckIntroducedIn(Context anEnditService, IntroducedIn aIntroducedInToRemove) throws MatrixException {
		_log.trace("removeNoCheckIntroducedIn start : {}", aIntroducedInToRemove);
		
		// Removes by key; when the key is absent, nothing is deleted from storage.
		if (aIntroducedInToRemove == null) {
			return false;
		}
		
		final boolean modified = this._introducedInMap.remove(aIntroducedInToRemove.getKey()) != null;
		
		if (!modified) {
			return false;
		}
		
		this._introducedInDAO.deleteIntroducedIn(anEnditService, aIntroducedInToRemove);
		
		_log.trace("removeNoCheckIntroducedIn end : {}", aIntroducedInToRemove);
		return true;
	}

	@Override
	public boolean containsIntroducedIn(XIntroducedInKey aKey) {
		// Reads the cache only.
		return this._introducedInMap.containsKey(aKey);
	}
	
	//**********************************************************************************************
	// Fixed In Service
	//**********************************************************************************************
	
	@Override
	public void checkFixedInManagement(Context anEnditService) throws Exception {
		// Fixed-in rules come from the scope-side state.
		this._stateSA.checkFixedInManagement(anEnditService);
	}
	
	@Override
	public void checkFixedInValid(Context anEnditService, FixedIn aFixedInToAdd) throws Exception {
		// Validity of a particular fixed-in pointer is decided by the scope-side state.
		this._stateSA.checkFixedInValid(anEnditService, aFixedInToAdd);
	}

	@Override
	public void initializeFixedIn(List<FixedIn> theFixedInList) {
		// Replaces the map; for duplicate keys, the last one wins.
		this._fixedInMap.clear();
		for (FixedIn eachFixedIn : theFixedInList) {
			this._fixedInMap.put(eachFixedIn.getKey(), eachFixedIn);
		}
	}
	
	@Override
	public void loadFixedIn(Context anEnditService) throws Exception {
		// Basic data first, then the fixed-in DAO.
		this._basicDAO.load(anEnditService);
		this._fixedInDAO.load(anEnditService);
	}
	
	@Override
	public List<FixedIn> getFixedInList() { 
		// Returns a new list of cached values.
		return new ArrayList<>(this._fixedInMap.values());
	}
	
	@Override
	public FixedIn getFixedIn(XFixedInKey aKey) { 
		// Returns null for an unknown key.
		return this._fixedInMap.get(aKey); 
	}
	
	@Override
	public FixedIn getFixedIn(Context anEnditService, XFixedInKey aKey) throws Exception {
		// Loads only the fixed-in DAO before the lookup.
		this._fixedInDAO.load(anEnditService);
		
		return this.getFixedIn(aKey); 
	}
	
	@Override
	public List<FixedIn> getFixedInList(Context anEnditService) throws Exception {
		// Loads only the fixed-in DAO, not basic data, before copying.
		this._fixedInDAO.load(anEnditService);
		return this.getFixedInList();
	}

	@Override
	public boolean addNoCheckFixedIn(Context anEnditService, FixedIn aFixedInToAdd) throws MatrixException {
		// Null returns false; an existing key returns false and is not saved.
		_log.trace("addNoCheckFixedIn start : {}", aFixedInToAdd);
		
		if (aFixedInToAdd == null) {
			return false;
		}
		
		final boolean modified = this._fixedInMap.putIfAbsent(aFixedInToAdd.getKey(), aFixedInToAdd) == null;
		
		if (!modified) {
			return false;
		}
		
		this._fixedInDAO.saveFixedIn(anEnditService, aFixedInToAdd);
		
		_log.trace("addNoCheckFixedIn end : {}", aFixedInToAdd);
		return true;
	}

	@Override
	public boolean removeNoCheckFixedIn(Context anEnditService, FixedIn aFixedInToRemove) throws MatrixException {
		// Removes by key; storage is changed only when the key was cached.
		_log.trace("removeNoCheckFixedIn start : {}", aFixedInToRemove);
		
		if (aFixedInToRemove == null) {
			return false;
		}
		
		final boolean modified = this._fixedInMap.remove(aFixedInToRemove.getKey()) != null;
		
		if (!modified) {
			return false;
		}
		
		this._fixedInDAO.deleteFixedIn(anEnditService, aFixedInToRemove);
		
		_log.trace("removeNoCheckFixedIn end : {}", aFixedInToRemove);
		return true;
	}

	@Override
	public boolean containsFixedIn(XFixedInKey aKey) {
		// Reads the cache only.
		return this._fixedInMap.containsKey(aKey);
	}
	
	//**********************************************************************************************
	// Impacted By Service
	//**********************************************************************************************
	
	@Override
	public void checkImpactedByManagement(Context anEnditService) throws Exception {
		// Impacted-by rules come from the scope-side state.
		this._stateSA.checkImpactedByManagement(anEnditService);
	}
	
	@Override
	public void checkImpactedByValid(Context anEnditService, ImpactedBy aImpactedByToAdd) {
		// Declares no checked exception, so any failure here must be unchecked.
		this._stateSA.checkImpactedByValid(anEnditService, aImpactedByToAdd);
	}

	@Override
	public void initializeImpactedBy(List<ImpactedBy> theImpactedByList) {
		// Replaces the map; for duplicate keys, the last one wins.
		this._impactedByMap.clear();
		for (ImpactedBy eachImpactedBy : theImpactedByList) {
			this._impactedByMap.put(eachImpactedBy.getKey(), eachImpactedBy);
		}
	}
	
	@Override
	public void loadImpactedBy(Context anEnditService) throws Exception {
		// Basic data first, then the impacted-by DAO.
		this._basicDAO.load(anEnditService);
		this._impactedByDAO.load(anEnditService);
	}
	
	@Override
	public List<ImpactedBy> getImpactedByList() { 
		// Returns a new list of cached values.
		return new ArrayList<>(this._impactedByMap.values());
	}
	
	@Override
	public ImpactedBy getImpactedBy(XImpactedByKey aKey) { 
		// Returns null for an unknown key.
		return this._impactedByMap.get(aKey); 
	}
	
	@Override
	public ImpactedBy getImpactedBy(Context anEnditService, XImpactedByKey aKey) throws Exception {
		// Reloads basic and impacted-by data, then looks up the key.
		this.loadImpactedBy(anEnditService);
		
		return this.getImpactedBy(aKey); 
	}
	
	@Override
	public List<ImpactedBy> getImpactedByList(Context anEnditService) throws Exception {
		// Reloads, then copies the values.
		this.loadImpactedBy(anEnditService);
		return this.getImpactedByList();
	}

	@Override
	public void computeImpactedBy(Context anEnditService) throws Exception {
		// How impacted-by pointers are computed is left to the scope-side state.
		this._stateSA.computeImpactedBy(anEnditService);
	}
	
	@Override
	public void addNewVersionImpactedBy(Context anEnditService, Collection<ChangeBackgroundJobService.SerializableENOVersioningAncestor> someNewAncestors) throws Exception {
		// Adds new versions whose ancestor is already impacted. Intents are grouped per new
		// version, and a version is kept only when every one of its intents is a supported version
		// type. Each survivor is added through the no-check path, then the input stamp is
		// refreshed and the object updated. No state check runs here.
		_log.trace("addNewVersionImpactedBy start");
		this.loadScopeBatch(anEnditService, EnumSet.of(ScopeLoader.BASIC, ScopeLoader.IMPACTED_BY));
		
		final Map<String, EnumSet<ENOVersioningSemanticRelationType>> someValidNewVersionsTypeMapping = new HashMap<>();

		// Collect the intents of new versions whose ancestor is already impacted
		for(ChangeBackgroundJobService.SerializableENOVersioningAncestor eachAncestor : someNewAncestors) {
			// The ancestor's physical id becomes an impacted-by key, so only ancestors already
			// present in the map count.
			final XImpactedByKey anImpactedByKey = new XImpactedByKey(eachAncestor.getAncestorPid());
			if (this._impactedByMap.containsKey(anImpactedByKey)) {
				// Groups all intents by holder. For example, holder N1 reached from impacted
				// ancestor A with intents X and Y maps to {X, Y}, while a holder whose ancestor is
				// not impacted is skipped.
				someValidNewVersionsTypeMapping.putIfAbsent(eachAncestor.getHolderPid(), EnumSet.noneOf(ENOVersioningSemanticRelationType.class));
				someValidNewVersionsTypeMapping.get(eachAncestor.getHolderPid()).add(eachAncestor.getIntent());
			}
		}
		
		_log.trace("new version to add : {}", someValidNewVersionsTypeMapping);
		
		// Supported types
		final EnumSet<ENOVersioningSemanticRelationType> someSupportedTypes = EnumSet.copyOf(VersionGraphService.VERSION_TYPES);
		
		// Filter on supported types
		final List<String> someValidNewVersions = someValidNewVersionsTypeMapping
			.entrySet()
			.stream()
			.filter(eachTypeMapping -> someSupportedTypes.containsAll(eachTypeMapping.getValue()))
			.map(Map.Entry::getKey)
			.toList();
		_log.trace("new version to add with filtered intent: {}", someValidNewVersions);

		for (String eachNewVersionPid : someValidNewVersions) {
			// Each pointer is built around a handler for the new version's physical id; a version
			// already present is refused by putIfAbsent inside addNoCheckImpactedBy.
			this.addNoCheckImpactedBy(anEnditService, new ImpactedBy.InternalBuilder(this).setResourceHandler(ResourceFactory.getInstance().createBusinessObjectHandler(anEnditService, eachNewVersionPid)).build());
		}
		
		// Runs even when no version was added, so the input stamp still changes.
		this.updateInputStamp(anEnditService);
		this.update(anEnditService);
		_log.trace("addNewVersionImpactedBy end");
	}
	
	@Override
	public boolean addNoCheckImpactedBy(Context anEnditService, ImpactedBy aImpactedByToAdd) throws MatrixException {
		// Null returns false; a key already present returns false and skips the save.
		_log.trace("addNoCheckImpactedBy start : {}", aImpactedByToAdd);
		
		if (aImpactedByToAdd == null) {
			return false;
		}
		
		final boolean modified = this._impactedByMap.putIfAbsent(aImpactedByToAdd.getKey(), aImpactedByToAdd) == null;
		
		if (!modified) {
			return false;
		}
		
		this._impactedByDAO.saveImpactedBy(anEnditService, aImpactedByToAdd);
		
		_log.trace("addNoCheckImpactedBy end : {}", aImpactedByToAdd);
		return true;
	}

	@Override
	public boolean removeNoCheckImpactedBy(Context anEnditService, ImpactedBy aImpactedByToRemove) throws MatrixException {
		// Removes by key; when the key was not cached, the DAO delete does not run.
		_log.trace("removeNoCheckImpactedBy start : {}", aImpactedByToRemove);
		
		if (aImpactedByToRemove == null) {
			return false;
		}
		
		final boolean modified = this._impactedByMap.remove(aImpactedByToRemove.getKey()) != null;
		
		if (!modified) {
			return false;
		}
		
		this._impactedByDAO.deleteImpactedBy(anEnditService, aImpactedByToRemove);
		
		_log.trace("removeNoCheckImpactedBy end : {}", aImpactedByToRemove);
		return true;
	}

	@Override
	public boolean containsImpactedBy(XImpactedByKey aKey) {
		// Reads the cache only.
		return this._impactedByMap.containsKey(aKey);
	}
	
	//**********************************************************************************************
	// Delete Service
	//**********************************************************************************************
	
	@Override
	public void checkDeleteManagement(Context anEnditService) throws Exception {
		// The investigation-side state check runs first; then any cached disposition blocks
		// deletion with a notice text taken from the resource bundle. The disposition test reads
		// the cache, so dispositions must be loaded for it to be accurate.
		_log.trace("checkDeleteManagement start");
		this._stateIR.checkDeleteManagement(anEnditService);
		
		if (!this._dispositionMap.isEmpty()) {
			throw new ECMErrorException(this._physicalId, ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
					anEnditService,
					this._physicalId,
					"emxEnterpriseChangeMgtStringResource",
					"Scope.Notice.DeleteContainsDisposition"));
		}
		_log.trace("checkDeleteManagement end");
	}

	@Override
	public void deleteNoCheckPreProcess(Context anEnditService) {
		// Nothing runs before deletion besides the trace markers.
		_log.trace("deleteNoCheckPreProcess start");
		_log.trace("deleteNoCheckPreProcess end");
	}

	//**********************************************************************************************
	// Access Service
	//**********************************************************************************************
	
	@Override
	public Map<String, Boolean> getAccessMap(Context anEnditService) throws Exception {
		// Builds a map from action label to allowed flag for the session user, combining license,
		// business-object access and the access tables.
		_log.trace("getAccessMap start");
		final HashMap<String, Boolean> result = new HashMap<>();

		// Basic and people data are needed for the member sets; the state fields must already be
		// mapped, or reading the symbolic state fails.
		this.loadInvestigationBatch(anEnditService, EnumSet.of(InvestigationLoader.BASIC, InvestigationLoader.PEOPLE));
		final InvestigationRequestSymbolicState stateIR = this._stateIR.getSymbolicState();
		final ScopeAnalysisSymbolicState stateAS = this._stateSA.getSymbolicState();

		final EnumSet<InvestigationRequestMember> anAccessSetIR = this.getInvestigationMemberAccessSet(anEnditService);
		final EnumSet<ScopeAnalysisMember> anAccessSetSA = this.getScopeMemberAccessSet(anEnditService);

		// Starts as true and becomes false only when the license check throws; the exception
		// itself is discarded.
		boolean isUnifiedCPStudioUser = true;
		try {
			PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(anEnditService);
		} catch (Exception e) {
			isUnifiedCPStudioUser = false;
		}
		
		// Delete change
		result.put("Delete",
				isUnifiedCPStudioUser && this._object.checkAccess(anEnditService, (short) 2)
						&& this._tableIR.checkAccessGranted(InvestigationRequestFunctionality.DELETE, stateIR, anAccessSetIR));

		// Edit change
		result.put("Edit",
				isUnifiedCPStudioUser && this._object.checkAccess(anEnditService, (short) 1)
						&& this._tableIR.checkAccessGranted(InvestigationRequestFunctionality.EDIT, stateIR, anAccessSetIR));

		// Promote change
		result.put("Promote",
				isUnifiedCPStudioUser && stateIR != InvestigationRequestSymbolicState.STATE_CLOSE
						&& this._object.checkAccess(anEnditService, (short) 11)
						&& this._tableIR.checkAccessGranted(InvestigationRequestFunctionality.PROMOTE, stateIR, anAccessSetIR));

		// Demote change
		result.put("Demote",
				isUnifiedCPStudioUser && stateIR != InvestigationRequestSymbolicState.STATE_OPEN
						&& this._object.checkAccess(anEnditService, (short) 12)
						&& this._tableIR.checkAccessGranted(InvestigationRequestFunctionality.DEMOTE, stateIR, anAccessSetIR));

		// Move change
		result.put("Move",
				this._object.checkAccess(anEnditService, (short) 9)
						&& this._tableIR.checkAccessGranted(InvestigationRequestFunctionality.MOVE, stateIR, anAccessSetIR));

		// Attachment Access
		result.put("Attachment",
				isUnifiedCPStudioUser && this._tableIR.checkAccessGranted(InvestigationRequestFunctionality.MANAGE_ATTACHMENT, stateIR, anAccessSetIR));

		// Coordinator Management
		result.put("Manage Coordinator",
				isUnifiedCPStudioUser && this._tableIR.checkAccessGranted(InvestigationRequestFunctionality.COORDINATOR_MANAGEMENT, stateIR, anAccessSetIR));

		// Assignee Management
		result.put("Manage Assignee",
				isUnifiedCPStudioUser && this._tableIR.checkAccessGranted(InvestigationRequestFunctionality.ASSIGNEE_MANAGEMENT, stateIR, anAccessSetIR));

		// Contributor Management
		result.put("Manage Contributor",
				isUnifiedCPStudioUser && this._tableIR.checkAccessGranted(InvestigationRequestFunctionality.CONTRIBUTOR_MANAGEMENT, stateIR, anAccessSetIR));

		// Follower Management
		result.put("Manage Follower",
				isUnifiedCPStudioUser && this._tableIR.checkAccessGranted(InvestigationRequestFunctionality.FOLLOWER_MANAGEMENT, stateIR, anAccessSetIR));

		// Reported Against Management
		result.put("Manage Reported Against",
				isUnifiedCPStudioUser && this._tableIR.checkAccessGranted(InvestigationRequestFunctionality.REPORTED_AGAINST_MANAGEMENT, stateIR, anAccessSetIR));

		// Scope Analysis Management
		result.put("Manage Scope Analysis",
				isUnifiedCPStudioUser && this._tableIR.checkAccessGranted(InvestigationRequestFunctionality.SCOPE_ANALYSIS_MANAGEMENT, stateIR, anAccessSetIR));

		// Introduced In Management
		result.put("Manage Introduced In",
				isUnifiedCPStudioUser && this._tableSA.checkAccessGranted(ScopeAnalysisFunctionality.INTRODUCED_IN_MANAGEMENT, stateAS, anAccessSetSA));

		// Fixed In Management
		result.put("Manage Fixed In",
				isUnifiedCPStudioUser && this._tableSA.checkAccessGranted(ScopeAnalysisFunctionality.FIXED_IN_MANAGEMENT, stateAS, anAccessSetSA));

		// Disposition Management
		result.put("Manage Disposition",
				isUnifiedCPStudioUser && this._tableSA.checkAccessGranted(ScopeAnalysisFunctionality.DISPOSITION_MANAGEMENT, stateAS, anAccessSetSA));

		// "Delete", "Edit", "Promote" and "Demote" need the license, object access and the table.
		// "Promote" is false in the closed state and "Demote" in the open state. "Move" skips the
		// license check. The management entries use the license and the table only, with
		// introduced-in, fixed-in and disposition taken from the scope-side table.
		return result;
	}
	
	//**********************************************************************************************
	// To string
	//**********************************************************************************************
	
	@Override
	public String toString() {
		// Lists identity and state fields plus the people; pointer collections and dispositions
		// are left out.
		return "InvestigationRequestStandalone ["
				+ "_physicalId=" + _physicalId
				+ ", _type=" + _type
				+ ", _name=" + _name 
				+ ", _title=" + _title 
				+ ", _policy=" + _policy
				+ ", _current=" + _current 
				+ ", _people=" + _people 
				+ "]";
	}
}
