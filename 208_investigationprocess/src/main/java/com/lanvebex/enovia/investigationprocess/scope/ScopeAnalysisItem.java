/*
 * Holds one scope analysis of an investigation request as an in-memory cache backed by storage.
 * Static factories create or load the item, then a batch of DAOs fills its people, pointer,
 * secondary-scope and disposition caches. The people mutators follow one order: lock the parent
 * and this object, reload basic and people data, run license and state checks, call a NoCheck
 * method, then refresh the RASCI stamp. NoCheck methods skip checks and loading, and change cache
 * and storage only when the cache really changes. The current state object decides whether an
 * action is allowed, and the access table plus license checks produce the access map.
 */
package com.lanvebex.enovia.investigationprocess.scope;

import com.lanvebex.createcontent.ENONewDictionaryServices;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewBOProxy;
import com.lanvebex.createcontent.models.ENONewContext;
import com.lanvebex.createcontent.models.ENONewOptions;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.disposition.DispositionType;
import com.lanvebex.enovia.investigationprocess.disposition.Disposition;
import com.lanvebex.enovia.investigationprocess.disposition.DispositionCollection;
import com.lanvebex.enovia.investigationprocess.disposition.DispositionDAO;
import com.lanvebex.enovia.investigationprocess.disposition.DispositionItem;
import com.lanvebex.enovia.investigationprocess.disposition.DispositionRefinedDAO;
import com.lanvebex.enovia.investigationprocess.disposition.DispositionSupersededDAO;
import com.lanvebex.enovia.investigationprocess.newservices.ENONewScopeAnalysisImpl;
import com.lanvebex.enovia.investigationprocess.pointer.fixedin.FixedIn;
import com.lanvebex.enovia.investigationprocess.pointer.fixedin.FixedInDAO;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedBy;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedByDAO;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.SecondaryImpactedByBuilder;
import com.lanvebex.enovia.investigationprocess.pointer.introducedin.IntroducedIn;
import com.lanvebex.enovia.investigationprocess.pointer.introducedin.IntroducedInDAO;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainstDAO;
import com.lanvebex.enovia.investigationprocess.pointer.template.InvestigationResourcePointerBuilder;
import com.lanvebex.enovia.investigationprocess.pointer.template.ScopeAnalysisAddPointerEngine;
import com.lanvebex.enovia.investigationprocess.pointer.template.ScopeAnalysisRemovePointerEngine;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.investigationprocess.scope.accesstable.ScopeAccessTable;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisState;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisTransition;
import com.lanvebex.enovia.investigationprocess.template.AbstractInvestigation;
import com.lanvebex.enovia.investigationprocess.template.InvestigationPeople;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerBuilder;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerKey;
import com.lanvebex.enovia.pointer.InvestigationPointerType;
import com.lanvebex.enovia.pointer.fixedin.XFixedInKey;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.pointer.introducedin.XIntroducedInKey;
import com.lanvebex.enovia.pointer.reportedagainst.XReportedAgainstKey;
import com.lanvebex.enovia.scope.ScopeAnalysisFunctionality;
import com.lanvebex.enovia.scope.ScopeAnalysisMember;
import com.lanvebex.enovia.scope.state.ScopeAnalysisBusinessState;
import com.lanvebex.enovia.scope.state.ScopeAnalysisMaturityState;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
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
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.services.ChangeBackgroundJobService;
import com.lanvebex.enovia.unifiedchange.versionutils.VersionGraphService;
import com.lanvebex.enovia.unifiedchange.versionutils.graph.ECMVersionGraph;
import com.lanvebex.enovia.unifiedchange.versionutils.graph.ECMVersionGraphFactory;
import com.lanvebex.enovia.unifiedchange.versionutils.graph.ECMVersionNode;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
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
import java.util.Stack;
import java.util.stream.Collectors;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.util.MatrixException;
import matrix.util.Pair;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ScopeAnalysisItem extends AbstractInvestigation implements ScopeAnalysis{
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ATTRIBUTES
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");
	
	// ROOT HOLDER
	protected final InvestigationRequest _ir;
	
	// DAOS
	protected final BasicScopeDAO _basicDAO;
	/**
	 * Unlike the other DAOs, this one is built with the parent investigation as well as this
	 * scope.
	 */
	protected final ScopePeopleDAO _peopleDAO;
	/**
	 * Cache of owner, originator, coordinator and the person and group lists for assignees,
	 * contributors and followers. The NoCheck people methods update it before they write the
	 * matching DAO change.
	 */
	protected final InvestigationPeople _people; 
	protected final ReportedAgainstDAO _reportedAgainstDAO;
	/**
	 * Holds at most one reported-against pointer, and null means none. It is not final because add
	 * and remove replace the reference instead of clearing a collection.
	 */
	protected ReportedAgainst _reportedAgainst;
	protected final FixedInDAO _fixedInDAO;
	/**
	 * Keyed by pointer key, so putIfAbsent in addNoCheckFixedIn rejects a second pointer with the
	 * same key.
	 */
	protected final Map<XFixedInKey,FixedIn> _fixedInMap;
	protected final IntroducedInDAO _introducedInDAO;
	/**
	 * Keyed the same way as the Fixed In map. Duplicates are rejected by key in
	 * addNoCheckIntroducedIn.
	 */
	protected final Map<XIntroducedInKey,IntroducedIn> _introducedInMap;
	protected final ImpactedByDAO _impactedByDAO;
	/**
	 * Keyed by Impacted By key. containsImpactedBy and createDisposition look pointers up here, so
	 * it must be loaded before those calls mean anything.
	 */
	protected final Map<XImpactedByKey,ImpactedBy> _impactedByMap;
	protected final SecondaryScopeAnalysisDAO _secondaryScopeDAO; 
	/**
	 * Child secondary scopes only. This item keeps no parent scopes, as
	 * initializeParentSecondaryScope shows.
	 */
	protected final ScopeAnalysisCollection _secondaryScopeMap;
	/**
	 * When the last pair recorded for a child is removed, the whole child link is removed with it.
	 */
	protected final Map<String,Set<Pair<XImpactedByKey,XImpactedByKey>>> _impactedByReferenceMap; // ID of the child secondary scope analysis, pairs of ImpactedBy keys
	protected final DispositionDAO _dispositionDAO;
	/**
	 * Active dispositions. The reconnect methods move entries between this collection and the
	 * refined one, and checkDeleteManagement refuses deletion while it is non-empty.
	 */
	protected final DispositionCollection _dispositionMap;
	protected final DispositionRefinedDAO _dispositionRefinedDAO;
	/**
	 * Refined dispositions. Entries arrive from the active collection and leave either back to it
	 * or on to the superseded collection.
	 */
	protected final DispositionCollection _dispositionRefinedMap;
	protected final DispositionSupersededDAO _dispositionSupersededDAO;
	/**
	 * Superseded dispositions. Entries only arrive here from the refined collection.
	 */
	protected final DispositionCollection _dispositionSupersededMap;
	
	// STATES
	private ScopeAnalysisState _state;
	
	// ACCESS
	private final ScopeAccessTable _table;
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// CREATE|LOAD|INITIALIZE
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	//// CREATE /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static ScopeAnalysisItem createScopeAnalysis(Context pContext, InvestigationRequest pParent, String pType, String pName,
			String pPolicy, Map<String,String> pAdditionalAttributes) throws Exception {
		// Delegates with no source reported-against pointer, so the creation engine receives null
		// for it.
		return createScopeAnalysis(pContext,pParent,null,pType,pName,pPolicy,pAdditionalAttributes);
	}
	
	/**
	 * Loads the parent's basic, people, scope and reported-against data, builds the object through
	 * the generic creation engine, then reloads the new scope from storage. It registers the
	 * reloaded scope in the parent's cache, so the parent and the returned item agree.
	 */
	public static ScopeAnalysisItem createScopeAnalysis(Context pContext, InvestigationRequest pParent, ReportedAgainst pFromRA, String pType, String pName,
			String pPolicy, Map<String,String> pAdditionalAttributes) throws Exception {
		try {
			_log.trace("createScopeAnalysis under {} start",pParent);
			
			//LOAD ALL NECESSARY DATA FOR CREATE THE ITEM
			pParent.loadInvestigationBatch(pContext, EnumSet.of(InvestigationRequest.InvestigationLoader.BASIC,InvestigationRequest.InvestigationLoader.PEOPLE,
					InvestigationRequest.InvestigationLoader.SCOPE_ANALYSIS,InvestigationRequest.InvestigationLoader.REPORTED_AGAINST));
			
			// The adapter carries the enforced name and the engine context, and it must be fully
			// configured before the proxy is built from it.
			ENONewScopeAnalysisImpl createAdapter = new ENONewScopeAnalysisImpl();
			// Starts from an empty attribute map. The policy travels in this map under the key
			// "policy" instead of as a constructor argument.
			ENONewType enoType = new ENONewType(pType,null, null,null, null, new HashMap<String,String>());
			Map<String, String> attributes = enoType.getAttributes();
			// A null or empty policy adds nothing to the map.
			if(pPolicy != null && !pPolicy.isEmpty()) {
				attributes.put("policy", pPolicy);
			}
			enoType.setAttributes(attributes);
			// A null or empty name sets no enforced name on the adapter.
			if(pName != null && !pName.isEmpty()) {
				createAdapter.setEnforcedName(pName);
			}

			ENONewOptions options = new ENONewOptions();
			// The parent's physical id goes to the engine as the option parameter
			// "investigationPid".
			options.addParamValue("investigationPid", pParent.getPhysicalId());

			//INITIALIZATION OF THE GENERIC ENGINE
			createAdapter.setENONewContext(new ENONewContext(null, pContext));
			createAdapter.setENONewDictionaryServices(new ENONewDictionaryServices());
			// The proxy exposes the CreateParameters that are customised next, so it has to exist
			// before the attribute list can be extended.
			ENONewBOProxy proxy = createAdapter.createProxyForUIinitialization(enoType,options);
			
			//CUSTOMIZING THE CREATE PARAMETERS
			CreateParameters createParams = proxy.getCreateParameters();
			AttributeList attrList = createParams.getAttributeList();
			// A null map adds nothing. Each entry is resolved to an AttributeType and opened
			// against the context before it joins the list.
			if(pAdditionalAttributes != null) {
				for( Map.Entry<String, String> entry : pAdditionalAttributes.entrySet() ) {
					String anAttributeName=entry.getKey();
					_log.trace("anAttributeName : {}",anAttributeName);
					
					String anAttributeValue=entry.getValue();
					_log.trace("anAttributeName : {}",anAttributeName);
					
					// Entries with a null name are skipped, while a null value is passed on
					// unchanged to the Attribute.
					if(anAttributeName==null)
						continue;
					
					AttributeType anAType = new AttributeType(anAttributeName);
					anAType.open(pContext);
					Attribute anAttr = new Attribute(anAType, anAttributeValue);
					attrList.add(anAttr);
				}
			}
			// The extended list is written back to the create parameters before the object is
			// created.
			createParams.setAttributeList(attrList);
			// The created object is cast to IOxIdentifiable to read its physical id. The parent
			// and the source reported-against pointer, which may be null, are handed to the
			// engine.
			String scopeId = ((IOxIdentifiable)createAdapter.createNewObject(enoType,proxy,options,pParent,pFromRA)).getOxid().getPhysicalid();

			//SYNCHRONIZE THE INVESTIGATION
			ScopeAnalysisItem scope = loadExistingScopeAnalysis(pContext,pParent,scopeId);
			pParent.updateScopeCache(scope);
			
			_log.trace("createScopeAnalysis under {} end",pParent);
			return scope;
		} catch (ENONewAppException e) {
			// Engine errors become a plain Exception whose message joins all error messages with
			// commas. Exceptions of other types propagate unchanged.
			throw new Exception(String.join(",", e.getErrorMessage()));
		}
	}
	
	//// LOAD ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static ScopeAnalysisItem loadExistingScopeAnalysis(Context pContext, String pID) throws Exception {
		// find the parent Investigation
		String IVRequestRelName = "to[Scope Analysis].from.physicalid";
		// One query on this scope's physical id selects the physical id at the far end of its
		// incoming Scope Analysis relationship.
		SingleObjectQuerySelectParams params = new SingleObjectQuerySelectParams();
		params.addPid(pID);//ScopeAnalysis pid
		params.addSelectable(IVRequestRelName);	
		
		// The value read here is the parent investigation's physical id, not the scope's own id.
		String scopeId = params.query(pContext).getElementSelectData(pID,IVRequestRelName);
		_log.trace("parent Investigation id : {}",scopeId);
		InvestigationRequest ir = InvestigationRequest.loadExistingInvestigationRequest(pContext, scopeId);
		
		// ne charger que la basic
		ScopeAnalysisItem scopeItem = loadExistingScopeAnalysis(pContext, ir, pID,EnumSet.noneOf(ScopeLoader.class));	//LIGHT LOAD
		// mettre dans ir le cache du scope analysis
		ir.initializeScope(Arrays.asList(scopeItem));

		// renvoyer le scope analysis
		return scopeItem;
	}
	
	public static ScopeAnalysisItem loadExistingScopeAnalysis(Context pContext, InvestigationRequest pParentIV, String pID) throws Exception {
		// Passes an empty loader set, so only the BASIC and PEOPLE loaders added by the
		// four-argument overload run.
		return loadExistingScopeAnalysis(pContext,pParentIV,pID,EnumSet.noneOf(ScopeLoader.class));//MEDIUM LOAD
	}
	

	/**
	 * Builds a fresh item on each call, with a freshly loaded access table. BASIC and PEOPLE are
	 * always loaded in addition to whatever the caller requests.
	 */
	public static ScopeAnalysisItem loadExistingScopeAnalysis(Context pContext, InvestigationRequest pParentIV, String pID,EnumSet<ScopeLoader> pScopeLoader) throws Exception {
		_log.trace("loadExistingScopeAnalysis start : {} under {} with data {}",pID,pParentIV.getPhysicalId(),pScopeLoader);
		ScopeAccessTable table = ScopeAccessTable.loadAccessTable(pContext);
		ScopeAnalysisItem scopeItem = new ScopeAnalysisItem(pParentIV,pID,table);
		// The caller's EnumSet is changed in place, so a set reused after this call also contains
		// BASIC and PEOPLE.
		pScopeLoader.add(ScopeLoader.BASIC);
		pScopeLoader.add(ScopeLoader.PEOPLE);
		// All requested DAOs are loaded together through one loadScopeBatch call.
		scopeItem.loadScopeBatch(pContext, pScopeLoader);
		_log.trace("loadExistingScopeAnalysis end : {} under {} with data {}",pID,pParentIV.getPhysicalId(),pScopeLoader);
		return scopeItem;
	}
	
	//// INITIALIZE /////////////////////////////////////////////////////////////////////////////////////////////////////////

	protected ScopeAnalysisItem(InvestigationRequest pParentIV, String pID,ScopeAccessTable pTable) throws MatrixException {
		// The parent class receives only the physical id. Every cache starts empty, and _state
		// stays null until initializeState or setStateNoCheck assigns it, so methods that delegate
		// to the state need one of those calls first.
		super(pID);
		// The access table is kept as given and used by getAccessMap.
		_table = pTable;
		// ROOT HOLDER LINK
		_ir = pParentIV;

		// DAOS
		_basicDAO = new BasicScopeDAO(this);
		_peopleDAO = new ScopePeopleDAO(this,_ir);
		_people = new InvestigationPeople();
		_reportedAgainstDAO = new ReportedAgainstDAO(this);
		_fixedInDAO = new FixedInDAO(this);
		_fixedInMap = new HashMap<>();
		_introducedInDAO = new IntroducedInDAO(this);
		_introducedInMap = new HashMap<>();
		_impactedByDAO = new ImpactedByDAO(this);
		_impactedByMap = new HashMap<>();
		_secondaryScopeDAO = new SecondaryScopeAnalysisDAO(this); 
		_secondaryScopeMap = new ScopeAnalysisCollection();
		_impactedByReferenceMap = new HashMap<>(); 
		_dispositionDAO = new DispositionDAO(this);
		_dispositionMap = new DispositionCollection();
		_dispositionRefinedDAO = new DispositionRefinedDAO(this);
		_dispositionRefinedMap = new DispositionCollection();
		_dispositionSupersededDAO = new DispositionSupersededDAO(this);
		_dispositionSupersededMap = new DispositionCollection();
	}
	
	//// STAMPS INITIALIZATION //////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void initializeStamps(StampDTO pStamps) {
		// Copies the three stamps from the DTO. The CE stamp is not part of it and is not touched
		// here.
		_inputStamp = pStamps.inputStamp();
		_outputStamp = pStamps.outputStamp();
		_rasciStamp = pStamps.rasciStamp();
	}
	
	//// CE STAMPING ////////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public String getCeStamp() {
		return _ceStamp;
	}
	
	public void updateCeStamp(Context pContext) throws MatrixException {
		// The new CE stamp comes from the context. The DAO gets both old and new values, so the
		// field is overwritten only after the DAO call.
		String newCEStampValue = pContext.getCEStamp();
		_basicDAO.updateStamp(_ceStamp, newCEStampValue);
		_ceStamp = newCEStampValue;
	}
	
	//// INPUT STAMPING /////////////////////////////////////////////////////////////////////////////////////////////////////

	public String getInputStamp() {	
		return _inputStamp;
	}
	
	@Override
	public void updateInputStamp(Context pContext) throws MatrixException {
		// One freshly computed value is shared by the four pointer DAOs and the stored attribute,
		// so they all end up holding the same stamp.
		String newInputStampValue= computeStamp();
		_log.trace("newInputStamp : {}", newInputStampValue);
		// Each pointer DAO receives the old stamp as well, which is why _inputStamp is reassigned
		// only after all of them and the attribute write.
		_reportedAgainstDAO.updateStamp(_inputStamp, newInputStampValue);
		_introducedInDAO.updateStamp(_inputStamp, newInputStampValue);
		_fixedInDAO.updateStamp(_inputStamp, newInputStampValue);
		_impactedByDAO.updateStamp(_inputStamp, newInputStampValue);
		
		// Writes the value to the "Change Update Stamps.Input Stamp" attribute of this object
		// through an MQL modify, with the object id, attribute name and value passed as the $1 to
		// $3 arguments.
		MqlUtil.mqlCommand(pContext, "mod bus $1 $2 $3", true, new String[]{_physicalId, "Change Update Stamps.Input Stamp", newInputStampValue});
		_inputStamp =newInputStampValue;
	}
	
	//// OUTPUT STAMPING ////////////////////////////////////////////////////////////////////////////////////////////////////

	public String getOutputStamp() {
		return _outputStamp;
	}
	
	@Override
	public void updateOutputStamp(Context pContext) throws MatrixException {
		// The output stamp covers dispositions only: one computed value goes to the disposition
		// DAO, then to the Output Stamp attribute, and finally to the field.
		String newOutputStampValue= computeStamp();
		_log.trace("newOutputStamp : {}", newOutputStampValue);
		_dispositionDAO.updateStamp(_outputStamp, newOutputStampValue);
		
		MqlUtil.mqlCommand(pContext, "mod bus $1 $2 $3", true, new String[]{_physicalId, "Change Update Stamps.Output Stamp", newOutputStampValue});
		_outputStamp =newOutputStampValue;
	}
	
	//// RASCI STAMPING /////////////////////////////////////////////////////////////////////////////////////////////////////

	public String getRasciStamp() {
		return _rasciStamp;
	}
	
	public void updateRasciStamp(Context pContext) throws MatrixException {
		// The RASCI stamp covers people: one computed value goes to the people DAO, then to the
		// RASCI Stamp attribute, and then to the field.
		String newRasciStampValue= computeStamp();
		_log.trace("newRasciStamp : {}", newRasciStampValue);
		_peopleDAO.updateStamp(_rasciStamp, newRasciStampValue);
		
		MqlUtil.mqlCommand(pContext, "mod bus $1 $2 $3", true, new String[]{_physicalId, "Change Update Stamps.RASCI Stamp", newRasciStampValue});
		_rasciStamp =newRasciStampValue;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// NON STATIC METHODS 
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	//// PARENT MANAGEMENT //////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public InvestigationRequest getScopeHolder() {
		return _ir;
	}
	
	//// DAO LOAD ///////////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void loadBasic(Context pContext) throws Exception {
		// Loads only the basic data, with no people or pointers.
		_basicDAO.load(pContext);
	}
	
	//// THREAD SAFETY //////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void lockForUpdate(Context pContext) throws MatrixException {
		// Locks the parent investigation first and then this object. update follows the same
		// parent-then-self order.
		_ir.lockForUpdate(pContext);
		_object.lockForUpdate(pContext);
	}
	
	@Override
	public void update(Context pContext) throws MatrixException {
		// Parent first, then this object, matching lockForUpdate.
		_ir.update(pContext);
		_object.update(pContext);
	}
	
	//// SCOPE GENERIC LOAD /////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void loadScopeBatch(Context pContext, EnumSet<ScopeLoader> pLoadTypes) throws Exception {
		_log.trace("loadScopeBatch start {}",pLoadTypes);
		
		// One engine collects the DAOs for every requested loader, so they are all loaded by a
		// single engine.load call.
		DAOEngine engine = new DAOEngine();
		
		for(ScopeLoader current : pLoadTypes) {
			engine.addDAO(getScopeDAO(current));	
		}
		engine.load(pContext);
		_log.trace("loadScopeBatch end {}",pLoadTypes);
	}
	
	@Override
	public List<? extends TemplateDAO<?>> getScopeDAO(Collection<ScopeLoader> pLoadTypes) {
		// Maps each loader to its DAO in the collection's iteration order. Stream.toList returns
		// an unmodifiable list.
		return pLoadTypes.stream().map(scopeType -> getScopeDAO(scopeType)).toList();
	}
	
	@Override
	public TemplateDAO<?> getScopeDAO(ScopeLoader pLoadType) {
		// Exhaustive switch expression with no default, so a new ScopeLoader constant will not
		// compile until it gets a case here.
		return switch(pLoadType) {
			case BASIC -> _basicDAO;
			case PEOPLE -> _peopleDAO;
			case REPORTED_AGAINST -> _reportedAgainstDAO;
			case FIXED_IN -> _fixedInDAO;
			case INTRODUCED_IN -> _introducedInDAO;
			case IMPACTED_BY -> _impactedByDAO;
			case SECONDARY_SCOPE_ANALYSIS -> _secondaryScopeDAO; 
			case DISPOSITION -> _dispositionDAO;
			case DISPOSITION_REFINED -> _dispositionRefinedDAO;
			case DISPOSTION_SUPERSEDED -> _dispositionSupersededDAO;
		};
	}

	@Override
	public ScopeAccessTable getScopeAccessTable() {
		return _table;
	}
	
	//// STATE INITIALIZATION ///////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public ScopeAnalysisState getScopeAnalysisState() {
		return _state;
	}
	
	public AttributeList getAttributeList() {
		// Reads the attributes of the current state, so _state must already be set.
		return _state.getAssociatedAttributes();
	}
	
	//// PEOPLE /////////////////////////////////////////////////////////////////////////////////////////////////////////////

	//// LOAD PEOPLE ////////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void loadPeople(Context pContext) throws Exception {
		// Reloads basic data, this scope's people and the parent investigation's people. The
		// parent's people feed the investigation owner and coordinator roles in
		// getScopeMemberAccessSet.
		_basicDAO.load(pContext);
		_peopleDAO.load(pContext);
		_ir.loadPeople(pContext);
	}
	
	//// GET CACHE //////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public InvestigationPeople getPeople() {
		// Returns the cache as it stands, without loading.
		return _people;
	}
	
	//// GET PEOPLE /////////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public InvestigationPeople getPeople(Context pContext) throws Exception {
		// Loads first, then returns the same cache object that the no-argument overload returns.
		loadPeople(pContext);
		return getPeople();
	}
	
	//// SCOPE USER MANAGEMENT //////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public EnumSet<ScopeAnalysisMember> getScopeMemberAccessSet(Context pContext) throws Exception {
		_log.trace("getScopeMemberAccessSet start");
		// NA is always present, so the result is never empty. Every later check only adds a role,
		// so a user can hold several roles at once.
		EnumSet<ScopeAnalysisMember> resultSet = EnumSet.of(ScopeAnalysisMember.NA);
		// The current user is built from the context's user name.
		ECMPerson currentUser = new ECMPerson(pContext.getUser());
		
		_log.trace("currentUser : {}",currentUser);
		
		// ADMIN depends on the user's roles in this scope's organization and project, and the
		// boolean arguments choose which roles qualify.
		if(ChangeCommonServices.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(pContext,currentUser.getName(),getOrganization(),getProject(),true, true, true,false,false,false,false,false,false,false,false))
			resultSet.add(ScopeAnalysisMember.ADMIN);
		
		// These checks read the _people cache only and load nothing. If people were not loaded
		// first, the roles come out missing.
		if(_people.isOwner(currentUser))
			resultSet.add(ScopeAnalysisMember.OWNER);
		
		if(_people.isCoordinator(currentUser))
			resultSet.add(ScopeAnalysisMember.COORDINATOR);
		
		// Assignee, contributor and follower roles count both direct membership and membership
		// through an assigned group.
		if(_people.containsAssignee(currentUser)||_people.containsAssigneeInGroup(currentUser))
			resultSet.add(ScopeAnalysisMember.ASSIGNEE);
		
		if(_people.containsContributor(currentUser)||_people.containsContributorInGroup(currentUser))
			resultSet.add(ScopeAnalysisMember.CONTRIBUTOR);
		
		if(_people.containsFollower(currentUser)||_people.containsFollowerInGroup(currentUser))
			resultSet.add(ScopeAnalysisMember.FOLLOWER);
		
		// Investigation roles come from the parent's cached people. Example: a user who
		// coordinates this scope and owns the investigation gets {NA, COORDINATOR,
		// INVESTIGATION_OWNER}.
		InvestigationPeople investigationPeople = _ir.getPeople();
		if(investigationPeople.isOwner(currentUser))
			resultSet.add(ScopeAnalysisMember.INVESTIGATION_OWNER);
		if(investigationPeople.isCoordinator(currentUser))
			resultSet.add(ScopeAnalysisMember.INVESTIGATION_COORDINATOR);
		
		_log.trace("resultSet : {}",resultSet);
		_log.trace("getScopeMemberAccessSet end");

		return resultSet;
	}

	@Override
	public void initializeOwner(ECMPerson pPerson) {
		// Sets the cache only, with no storage write, and is used while the item is being filled.
		_people.setOwner(pPerson);
	}
	
	@Override
	public void initializeOriginator(ECMPerson pPerson) {
		// Sets the cached originator only.
		_people.setOriginator(pPerson);
	}

	//// COORDINATOR MANAGEMENT /////////////////////////////////////////////////////////////////////////////////////////////

	public void checkCoordinatorManagement(Context pContext) throws Exception {
		// Coordinator management needs only the issue-level license, whereas assignee, contributor
		// and follower management need the full license.
		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(pContext);
		// After the license check, the current state decides whether its maturity allows
		// coordinator changes, throwing otherwise.
		_state.checkCoordinatorManagement(pContext);
	}
	
	@Override
	public void initializeCoordinator(ECMPerson pPerson) {
		// Cache only, and replaces any coordinator already cached, unlike addNoCheckCoordinator.
		_people.setCoordinator(pPerson);
	}
	
	public void setCoordinator(Context pContext, String pPerson) throws Exception{
		_log.trace("setChangeCoordinator start : {}",pPerson);
		// Locks first, then reloads basic and people data, so the checks and the comparison below
		// work on stored values.
		lockForUpdate(pContext);
		_basicDAO.load(pContext);
		_peopleDAO.load(pContext);
		checkCoordinatorManagement(pContext);
		ECMPerson coordinator = _people.getCoordinator();
		// If the name equals the current coordinator's name, the method returns without any write
		// or stamp change.
		if(coordinator != null && pPerson != null && pPerson.equals(coordinator.getName())) {
			return;
		}
		// The old coordinator must go first because addNoCheckCoordinator refuses to add while one
		// is set. With no current coordinator, this removal returns false and writes nothing.
		removeNoCheckCoordinator(pContext,coordinator);
		// A null or empty name therefore just clears the coordinator. Example: with coordinator
		// "A", passing "B" removes A, adds B and refreshes the stamp, while passing "" only
		// removes A.
		if(pPerson != null && !pPerson.isEmpty()) {
			ECMPerson newCoordinator = new ECMPerson(pPerson);
			addNoCheckCoordinator(pContext,newCoordinator);
		}
		// Refreshed on every path that gets past the early return.
		updateRasciStamp(pContext);
		_log.trace("setChangeCoordinator end : {}",pPerson);
	}
	
	@Override
	public boolean addNoCheckCoordinator(Context pContext, ECMPerson pCoordinator) throws MatrixException {
		_log.trace("addNoCheckCoordinator start : {}",pCoordinator);
		boolean canUpdate= false;
		// Fills an empty slot only. An existing coordinator is never replaced here, and the call
		// then returns false without touching storage.
		if(_people.getCoordinator() == null) {
			canUpdate = true;
			_people.setCoordinator(pCoordinator);
		}
		if(!canUpdate) {
			return false;
		}
		// Runs only after the cache has accepted the new coordinator.
		_peopleDAO.saveCoordinator(pContext, pCoordinator);
		_log.trace("addNoCheckCoordinator end : {}",pCoordinator);
		return true;

	}
	
	@Override
	public boolean removeNoCheckCoordinator(Context pContext, ECMPerson pCoordinator) throws MatrixException {
		_log.trace("removeNoCheckCoordinator start : {}",pCoordinator);
		boolean canUpdate= false;
		// Removes only when the given person is the current coordinator. Otherwise it returns
		// false with no DAO call.
		if(_people.getCoordinator()!= null && _people.isCoordinator(pCoordinator)) {
			_people.resetCoordinator();
			canUpdate = true;
		}
		if(!canUpdate) {
			return false;
		}
		_peopleDAO.deleteCoordinator(pContext, pCoordinator);
		_log.trace("removeNoCheckCoordinator end : {}",pCoordinator);
		return true;
	}
	
	//// ASSIGNEE MANAGEMENT ////////////////////////////////////////////////////////////////////////////////////////////////

	public void checkAssigneeManagement(Context pContext) throws Exception {
		// Requires the full license before the state check.
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(pContext);
		_state.checkAssigneeManagement(pContext);
	}
	
	//// INITIALIZE PEOPLE //////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void initializeAssignee(List<ECMPerson> pAssignees) {
		// Replaces the cached list wholesale and writes nothing to storage.
		_people.resetAssignee();
		_people.addAssignee(pAssignees);
	}
	
	//// ADD ASSIGNEE ///////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void addAssignee(Context pContext, String pAssignee) throws Exception {
		_log.trace("addAssignee start : {}",pAssignee);
		// A null name returns before locking, so nothing is locked, loaded or stamped.
		if (pAssignee == null) {
			return;
		}
		lockForUpdate(pContext);
		_basicDAO.load(pContext);
		// Reloaded so that the duplicate check in addNoCheckAssignee sees the stored list.
		_peopleDAO.load(pContext);
		
		checkAssigneeManagement(pContext);
		ECMPerson newAssignee = new ECMPerson(pAssignee);
		addNoCheckAssignee(pContext, newAssignee);
		// Runs whatever addNoCheckAssignee returns, so adding an existing assignee still changes
		// the RASCI stamp.
		updateRasciStamp(pContext);
		_log.trace("addAssignee end : {}",pAssignee);
	}

	@Override
	public boolean addNoCheckAssignee(Context pContext, ECMPerson pAssignee) throws MatrixException {
		_log.trace("addNoCheckAssignee start : {}",pAssignee);
		// A person already in the cache is rejected before the cache or storage changes.
		if (_people.containsAssignee(pAssignee)) {
			return false;
		}
		_people.addAssignee(pAssignee);
		// Runs only after the cache has accepted the new assignee.
		_peopleDAO.saveAssignee(pContext, pAssignee);
		_log.trace("addNoCheckAssignee end : {}",pAssignee);
		return true;
	}
	
	//// REMOVE ASSIGNEE ////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void removeAssignee(Context pContext, String pAssignee) throws Exception {
		_log.trace("removeAssignee start : {}",pAssignee);
		// Same early null return as for adding, before any lock.
		if (pAssignee == null) {
			return;
		}
		
		lockForUpdate(pContext);
		_basicDAO.load(pContext);
		_peopleDAO.load(pContext);
		
		checkAssigneeManagement(pContext);
		ECMPerson newAssignee = new ECMPerson(pAssignee);
		removeNoCheckAssignee(pContext, newAssignee);
		updateRasciStamp(pContext);
		_log.trace("removeAssignee end : {}",pAssignee);
	}
	
	@Override
	public boolean removeNoCheckAssignee(Context pContext, ECMPerson pAssignee) throws MatrixException {
		_log.trace("removeNoCheckAssignee start : {}",pAssignee);
		// A person who is not cached as an assignee returns false with no DAO call.
		if (!_people.containsAssignee(pAssignee)) {
			return false;
		}
		_people.removeAssignee(pAssignee);
		_peopleDAO.deleteAssignee(pContext, pAssignee);
		_log.trace("removeNoCheckAssignee end : {}",pAssignee);
		return true;
	}

	//// INITIALIZE GROUP ASSIGNEE //////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void initializeAssigneeGroup(List<ECMGroupUser> pAssignees) {
		// Replaces the cached assignee groups and writes nothing.
		_people.resetAssigneeGroups();
		_people.addAssigneeGroup(pAssignees);
	}
	
	//// ADD ASSIGNEE GROUP /////////////////////////////////////////////////////////////////////////////////////////////////

	public void addGroupAsAssignee(Context pContext, String pGroup) throws Exception {
		// Resolves the group by name, then uses the group overload, which does the null check, the
		// locking and the checks.
		ECMGroupUser newAssignee = ECMGroupUser.loadUserGroup(pContext, pGroup);
		addGroupAsAssignee(pContext, newAssignee);
	}
	
	@Override
	public void addGroupAsAssignee(Context pContext, ECMGroupUser pAssignee) throws Exception {
		_log.trace("addGroupAsAssignee start : {}",pAssignee);
		// A null group, for example one the name lookup did not resolve, returns before locking.
		if (pAssignee == null) {
			return;
		}
		
		lockForUpdate(pContext);
		_basicDAO.load(pContext);
		_peopleDAO.load(pContext);
		
		checkAssigneeManagement(pContext);
		addNoCheckAssigneeGroup(pContext, pAssignee);
		updateRasciStamp(pContext);
		_log.trace("addGroupAsAssignee end : {}",pAssignee);
	}
	
	@Override
	public boolean addNoCheckAssigneeGroup(Context pContext, ECMGroupUser pAssignee) throws MatrixException {
		_log.trace("addNoCheckAssigneeGroup start : {}",pAssignee);
		// Groups are deduplicated the same way as persons, through the cache.
		if (_people.containsAssigneeGroup(pAssignee)) {
			return false;
		}
		_people.addAssigneeGroup(pAssignee);
		_peopleDAO.saveGroupAssignee(pContext, pAssignee);
		_log.trace("addNoCheckAssigneeGroup end : {}",pAssignee);
		return true;
	}
	
	//// REMOVE ASSIGNEE GROUP //////////////////////////////////////////////////////////////////////////////////////////////
	
	public void removeGroupAsAssignee(Context pContext, String pGroup) throws Exception {
		// Same name resolution as for adding a group.
		ECMGroupUser newAssignee = ECMGroupUser.loadUserGroup(pContext, pGroup);
		removeGroupAsAssignee(pContext, newAssignee);
	}
	
	@Override
	public void removeGroupAsAssignee(Context pContext, ECMGroupUser pAssignee) throws Exception {
		_log.trace("removeGroupAsAssignee start : {}",pAssignee);
		if (pAssignee == null) {
			return;
		}
		
		lockForUpdate(pContext);
		_basicDAO.load(pContext);
		_peopleDAO.load(pContext);
		
		checkAssigneeManagement(pContext);
		removeNoCheckAssigneeGroup(pContext, pAssignee);
		updateRasciStamp(pContext);
		_log.trace("removeGroupAsAssignee end : {}",pAssignee);
	}
	
	@Override
	public boolean removeNoCheckAssigneeGroup(Context pContext, ECMGroupUser pAssignee) throws MatrixException {
		_log.trace("removeNoCheckAssigneeGroup start : {}",pAssignee);
		// A group that is not cached returns false and nothing is deleted.
		if (!_people.containsAssigneeGroup(pAssignee)) {
			return false;
		}
		_people.removeAssigneeGroup(pAssignee);
		_peopleDAO.deleteGroupAssignee(pContext, pAssignee);
		_log.trace("removeNoCheckAssigneeGroup end : {}",pAssignee);
		return true;
	}
	
	//// CONTRIBUTOR MANAGEMENT /////////////////////////////////////////////////////////////////////////////////////////////

	public void checkContributorManagement(Context pContext) throws Exception {
		// Contributors need the full license, then the state's approval.
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(pContext);
		_state.checkContributorManagement(pContext);
	}
	
	//// INITIALIZE CONTRIBUTOR /////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void initializeContributor(List<ECMPerson> pContributors) {
		// Replaces the cached contributors wholesale.
		_people.resetContributor();
		_people.addContributor(pContributors);
	}
	
	//// ADD CONTRIBUTOR ////////////////////////////////////////////////////////////////////////////////////////////////////

	public void addContributor(Context pContext, String pContributor) throws Exception {
		_log.trace("addContributor start : {}",pContributor);
		if (pContributor == null) {
			return;
		}
		
		lockForUpdate(pContext);
		_basicDAO.load(pContext);
		_peopleDAO.load(pContext);
		
		// Runs after the reload, so a rejection reflects the stored state of this object.
		checkContributorManagement(pContext);
		ECMPerson newContributor = new ECMPerson(pContributor);
		// The result is ignored, so the stamp below changes even when the contributor was already
		// present.
		addNoCheckContributor(pContext, newContributor);
		updateRasciStamp(pContext);
		_log.trace("addContributor end : {}",pContributor);
	}
	
	@Override
	public boolean addNoCheckContributor(Context pContext, ECMPerson pContributor) throws MatrixException {
		_log.trace("addNoCheckContributor start : {}",pContributor);
		// A duplicate contributor returns false before any write.
		if (_people.containsContributor(pContributor)) {
			return false;
		}
		_people.addContributor(pContributor);
		_peopleDAO.saveContributor(pContext, pContributor);
		_log.trace("addNoCheckContributor end : {}",pContributor);
		return true;
	}
	
	//// REMOVE CONTRIBUTOR /////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void removeContributor(Context pContext, String pContributor) throws Exception {
		_log.trace("removeContributor DAOProxy start : {}",pContributor);
		if (pContributor == null) {
			return;
		}
		
		lockForUpdate(pContext);
		_basicDAO.load(pContext);
		_peopleDAO.load(pContext);
		
		checkContributorManagement(pContext);
		ECMPerson newContributor = new ECMPerson(pContributor);
		removeNoCheckContributor(pContext,newContributor);
		updateRasciStamp(pContext);
		_log.trace("removeContributor DAOProxy end : {}",pContributor);
	}
	
	@Override
	public boolean removeNoCheckContributor(Context pContext, ECMPerson pContributor) throws MatrixException {
		_log.trace("removeNoCheckContributor start : {}",pContributor);
		// A person who is not a contributor returns false before any write.
		if (!_people.containsContributor(pContributor)) {
			return false;
		}
		_people.removeContributor(pContributor);
		_peopleDAO.deleteContributor(pContext, pContributor);
		_log.trace("removeNoCheckContributor end : {}",pContributor);
		return true;
	}

	//// INITIALIZE GROUP CONTRIBUTOR ///////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void initializeContributorGroup(List<ECMGroupUser> pContributors) {
		_people.resetContributorGroups();
		_people.addContributorGroup(pContributors);
	}
	
	//// ADD GROUP CONTRIBUTOR //////////////////////////////////////////////////////////////////////////////////////////////

	public void addGroupAsContributor(Context pContext, String pGroup) throws Exception {
		// Resolves the group by name before delegating to the group overload.
		ECMGroupUser newAssignee = ECMGroupUser.loadUserGroup(pContext, pGroup);
		addGroupAsContributor(pContext, newAssignee);
	}
	
	@Override
	public void addGroupAsContributor(Context pContext, ECMGroupUser pContributor) throws Exception {
		_log.trace("addGroupAsContributor DAOProxy start : {}",pContributor);
		if (pContributor == null) {
			return;
		}
		
		lockForUpdate(pContext);
		_basicDAO.load(pContext);
		_peopleDAO.load(pContext);
		
		checkContributorManagement(pContext);
		addNoCheckContributorGroup(pContext, pContributor);
		updateRasciStamp(pContext);
		_log.trace("addGroupAsContributor DAOProxy end : {}",pContributor);
	}
	
	@Override
	public boolean addNoCheckContributorGroup(Context pContext, ECMGroupUser pContributor) throws MatrixException {
		_log.trace("addNoCheckContributorGroup start : {}",pContributor);
		// A group already contributing returns false with no DAO call.
		if (_people.containsContributorGroup(pContributor)) {
			return false;
		}
		_people.addContributorGroup(pContributor);
		_peopleDAO.saveGroupContributor(pContext, pContributor);
		_log.trace("addNoCheckContributorGroup end : {}",pContributor);
		return true;
	}
	
	//// REMOVE GROUP CONTRIBUTOR ///////////////////////////////////////////////////////////////////////////////////////////
	
	public void removeGroupAsContributor(Context pContext, String pGroup) throws Exception {
		ECMGroupUser newAssignee = ECMGroupUser.loadUserGroup(pContext, pGroup);
		removeGroupAsContributor(pContext, newAssignee);
	}
	
	@Override
	public void removeGroupAsContributor(Context pContext, ECMGroupUser pContributor) throws Exception {
		_log.trace("removeGroupAsContributor DAOProxy start : {}",pContributor);
		if (pContributor == null) {
			return;
		}
		
		lockForUpdate(pContext);
		_basicDAO.load(pContext);
		_peopleDAO.load(pContext);
		
		checkContributorManagement(pContext);
		removeNoCheckContributorGroup(pContext, pContributor);
		updateRasciStamp(pContext);
		_log.trace("removeGroupAsContributor DAOProxy end : {}",pContributor);
	}
	
	@Override
	public boolean removeNoCheckContributorGroup(Context pContext, ECMGroupUser pContributor) throws MatrixException {
		_log.trace("removeNoCheckContributorGroup start : {}",pContributor);
		// A group that is not contributing returns false with no DAO call.
		if (!_people.containsContributorGroup(pContributor)) {
			return false;
		}
		_people.removeContributorGroup(pContributor);
		_peopleDAO.deleteGroupContributor(pContext, pContributor);
		_log.trace("removeNoCheckContributorGroup end : {}",pContributor);
		return true;
	}

	//// FOLLOWER MANAGEMENT ////////////////////////////////////////////////////////////////////////////////////////////////

	public void checkFollowerManagement(Context pContext) throws Exception {
		// Followers need the full license, then the state's approval.
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(pContext);
		_state.checkFollowerManagement(pContext);
	}
	
	//// INITIALIZE FOLLOWER ////////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void initializeFollower(List<ECMPerson> pFollowers) {
		// Replaces the cached followers wholesale.
		_people.resetFollower();
		_people.addFollower(pFollowers);
	}
	
	//// ADD FOLLOWER ///////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void addFollower(Context pContext, String pFollower) throws Exception {
		_log.trace("addFollower DAOProxy start : {}",pFollower);
		// A null name returns before any lock or load.
		if (pFollower == null) {
			return;
		}
		
		lockForUpdate(pContext);
		_basicDAO.load(pContext);
		_peopleDAO.load(pContext);
		
		checkFollowerManagement(pContext);
		ECMPerson newFollower = new ECMPerson(pFollower);
		addNoCheckFollower(pContext,newFollower);
		updateRasciStamp(pContext);
		_log.trace("addFollower DAOProxy end : {}",pFollower);
	}
	
	@Override
	public boolean addNoCheckFollower(Context pContext, ECMPerson pFollower) throws MatrixException {
		_log.trace("addNoCheckFollower start : {}",pFollower);
		// A duplicate follower returns false before any write.
		if (_people.containsFollower(pFollower)) {
			return false;
		}
		_people.addFollower(pFollower);
		_peopleDAO.saveFollower(pContext, pFollower);
		_log.trace("addNoCheckFollower end : {}",pFollower);
		return true;
	}
	
	//// REMOVE FOLLOWER ////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void removeFollower(Context pContext, String pFollower) throws Exception {
		_log.trace("removeFollower DAOProxy start : {}",pFollower);
		if (pFollower == null) {
			return;
		}
		
		lockForUpdate(pContext);
		_basicDAO.load(pContext);
		_peopleDAO.load(pContext);
		
		checkFollowerManagement(pContext);
		ECMPerson newFollower = new ECMPerson(pFollower);
		removeNoCheckFollower(pContext,newFollower);
		updateRasciStamp(pContext);
		_log.trace("removeFollower DAOProxy end : {}",pFollower);
	}
	
	@Override
	public boolean removeNoCheckFollower(Context pContext, ECMPerson pFollower) throws MatrixException {
		_log.trace("removeNoCheckFollower start : {}",pFollower);
		// A person who is not following returns false before any write.
		if (!_people.containsFollower(pFollower)) {
			return false;
		}
		_people.removeFollower(pFollower);
		_peopleDAO.deleteFollower(pContext, pFollower);
		_log.trace("removeNoCheckFollower end : {}",pFollower);
		return true;
	}

	//// INITIALIZE FOLLOWER GROUP //////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void initializeFollowerGroup(List<ECMGroupUser> pFollowers) {
		// Replaces the cached follower groups wholesale.
		_people.resetFollowerGroups();
		_people.addFollowerGroup(pFollowers);
	}
	
	//// ADD GROUP FOLLOWER /////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void addGroupAsFollower(Context pContext, String pGroup) throws Exception {
		// Resolves the group by name before delegating.
		ECMGroupUser newAssignee = ECMGroupUser.loadUserGroup(pContext, pGroup);
		addGroupAsFollower(pContext, newAssignee);
	}
	
	@Override
	public void addGroupAsFollower(Context pContext, ECMGroupUser pFollower) throws Exception {
		_log.trace("addGroupAsFollower DAOProxy start : {}",pFollower);
		if (pFollower == null) {
			return;
		}
		
		lockForUpdate(pContext);
		_basicDAO.load(pContext);
		_peopleDAO.load(pContext);
		
		checkFollowerManagement(pContext);
		addNoCheckFollowerGroup(pContext,pFollower);
		updateRasciStamp(pContext);
		_log.trace("addGroupAsFollower DAOProxy end : {}",pFollower);
	}
	
	@Override
	public boolean addNoCheckFollowerGroup(Context pContext, ECMGroupUser pFollower) throws MatrixException {
		_log.trace("addNoCheckFollowerGroup start : {}",pFollower);
		// A group already following returns false with no DAO call.
		if (_people.containsFollowerGroup(pFollower)) {
			return false;
		}
		_people.addFollowerGroup(pFollower);
		_peopleDAO.saveGroupFollower(pContext, pFollower);
		_log.trace("addNoCheckFollowerGroup end : {}",pFollower);
		return true;
	}
	
	//// REMOVE GROUP FOLLOWER //////////////////////////////////////////////////////////////////////////////////////////////
	
	public void removeGroupAsFollower(Context pContext, String pGroup) throws Exception {
		ECMGroupUser newAssignee = ECMGroupUser.loadUserGroup(pContext, pGroup);
		removeGroupAsFollower(pContext, newAssignee);
	}
	
	@Override
	public void removeGroupAsFollower(Context pContext, ECMGroupUser pFollower) throws Exception {
		_log.trace("removeGroupAsFollower DAOProxy start : {}",pFollower);
		if (pFollower == null) {
			return;
		}
		
		lockForUpdate(pContext);
		_basicDAO.load(pContext);
		_peopleDAO.load(pContext);
		
		checkFollowerManagement(pContext);
		removeNoCheckFollowerGroup(pContext,pFollower);
		updateRasciStamp(pContext);
		_log.trace("removeGroupAsFollower DAOProxy end : {}",pFollower);
		
	}
	
	@Override
	public boolean removeNoCheckFollowerGroup(Context pContext, ECMGroupUser pFollower) throws MatrixException {
		_log.trace("removeNoCheckFollowerGroup start : {}",pFollower);
		// A group that is not following returns false with no DAO call.
		if (!_people.containsFollowerGroup(pFollower)) {
			return false;
		}
		_people.removeFollowerGroup(pFollower);
		_peopleDAO.deleteGroupFollower(pContext, pFollower);
		_log.trace("removeNoCheckFollowerGroup end : {}",pFollower);
		return true;
	}

	//// SCOPE ANALYSIS STATES //////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void initializeState(ScopeAnalysisState pState) {
		// Replaces the cached state only. Storage and the inherited _current and business-state
		// name fields are left untouched, unlike in setStateNoCheck.
		_state = pState;
	}
	
	@Override
	public void setStateNoCheck(Context pContext, ScopeAnalysisState pState) throws MatrixException {
		// The maturity and business state db names are copied into the inherited fields before
		// saving, so toString and other readers see the new state.
		_current = pState.getMaturityState().getDbName();
		_businessStateName = pState.getBusinessState().getDbName();
		_state = pState;
		// Saved through the basic DAO without any transition check.
		_basicDAO.saveState(pContext, pState);
	}
	
	//// SCOPE ANALYSIS STATE TRANSITION ////////////////////////////////////////////////////////////////////////////////////

	@Override
	public ScopeAnalysisTransition getTransitionTo(Context pContext, ScopeAnalysisBusinessState pBusinessState) throws Exception {
		// The target state is derived from this scope and the requested business state, then
		// wrapped in a transition from this scope.
		ScopeAnalysisState targetState = ScopeAnalysisState.getScopeTargetState(this, pBusinessState);
		return new ScopeAnalysisTransition(this,targetState);
	}
	
	@Override
	public Iterable<ScopeAnalysisTransition> getAllowedScopeStateTransitions(Context pContext) throws Exception {
		// The allowed transitions are computed by ScopeAnalysisTransition for this scope.
		return ScopeAnalysisTransition.getAllAvailableTransitions(pContext,this);
	}
	
	@Override
	public void performBusinessInAction(Context pContext, ScopeAnalysisTransition pTransition) throws Exception {
		// The current state performs the transition's action, so which code runs depends on the
		// state this scope is in.
		_state.performBusinessInAction(pContext,pTransition);
	}
	
	//// SECONDARY SCOPE ANALYSIS PARENT LOAD ///////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void initializeParentSecondaryScope(List<ScopeAnalysis> pParents,Map<String,Set<Pair<XImpactedByKey,XImpactedByKey>>> pPointerCreatedOnPreviousScope) {
		//this scope analysis keeps no parent secondary scope
	}
	
	@Override
	public ScopeAnalysisCollection getParentScopeAnalysisCollection() {
		// Returns a fresh empty collection on each call, so anything added to the result is lost.
		return new ScopeAnalysisCollection();
	}
	
	@Override
	public ScopeAnalysisCollection getParentScopeAnalysisCollection(Context pContext) {
		return getParentScopeAnalysisCollection();
	}
	
	//// SECONDARY SCOPE ANALYSIS CHILD LOAD ///////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void initializeChildSecondaryScope(List<ScopeAnalysis> pChild,Map<String,Set<Pair<XImpactedByKey,XImpactedByKey>>> pPointerCreatedOnNextScope) {
		// Replaces both child caches from the supplied data and writes nothing to storage.
		_secondaryScopeMap.clear();
		_secondaryScopeMap.addAll(pChild);
		_impactedByReferenceMap.clear();
		_impactedByReferenceMap.putAll(pPointerCreatedOnNextScope);
	}
	
	@Override
	public ScopeAnalysisCollection getChildScopeAnalysisCollection() {	
		return _secondaryScopeMap;
	}
	
	@Override
	public ScopeAnalysisCollection getChildScopeAnalysisCollection(Context pContext) throws Exception {
		// Reloads only the secondary scope DAO, without the basic reload that most getters taking
		// a context do first.
		loadScopeBatch(pContext,EnumSet.of(ScopeLoader.SECONDARY_SCOPE_ANALYSIS));
		return getChildScopeAnalysisCollection();
	}
	
	//// SECONDARY SCOPE ANALYSIS CHILD PARENT ADD |REMOVE//////////////////////////////////////////////////////////////////
	
	@Override
	public boolean addNoCheckChildSecondaryScopeAnalysis(Context pContext, ScopeAnalysis pChild) throws MatrixException {
		_log.trace("addNoCheckChildSecondaryScopeAnalysis start : {}",pChild);
		
		// The collection's add result decides: a child already present returns false and nothing
		// is saved.
		if(!_secondaryScopeMap.add(pChild))
			return false;
		
		_secondaryScopeDAO.saveSecondaryScopeAnalysis(pContext,pChild);
		
		_log.trace("addNoCheckChildSecondaryScopeAnalysis end : {}",pChild);
		return true;
	}
	
	@Override
	public boolean addNoCheckSecondaryImpactedByReferencePair(Context pContext, ScopeAnalysis pChild,
			Pair<XImpactedByKey, XImpactedByKey> pImpactedByKey) throws MatrixException {
		_log.trace("addNoCheckChildSecondaryScopeAnalysis start : {}",pChild);
		
		// Creates the pair set for the child, keyed by its physical id, the first time a pair is
		// recorded.
		_impactedByReferenceMap.putIfAbsent(pChild.getPhysicalId(), new HashSet<>());
		// A pair already recorded returns false. This method records the pair only and does not
		// add the child to _secondaryScopeMap.
		if(!_impactedByReferenceMap.get(pChild.getPhysicalId()).add(pImpactedByKey))
			return false;
		
		_secondaryScopeDAO.addPairSecondaryScopeAnalysis(pContext,pChild,pImpactedByKey);
		
		_log.trace("addNoCheckChildSecondaryScopeAnalysis end : {}",pChild);
		return true;
	}
	
	@Override
	public boolean removeNoCheckChildSecondaryScopeAnalysis(Context pContext, ScopeAnalysis pChild) throws MatrixException {
		_log.trace("removeNoCheckChildSecondaryScopeAnalysis start : {}",pChild);
		
		// A child that is not cached returns false with no DAO call.
		if(!_secondaryScopeMap.remove(pChild))
			return false;
		
		_secondaryScopeDAO.deleteSecondaryScopeAnalysis(pContext,pChild);
		
		_log.trace("removeNoCheckChildSecondaryScopeAnalysis end : {}",pChild);
		return true;
	}
	

	@Override
	public boolean removeNoCheckSecondaryImpactedByReferencePair(Context pContext, ScopeAnalysis pChild,
			Pair<XImpactedByKey, XImpactedByKey> pImpactedByKey) throws MatrixException {
		_log.trace("removeNoCheckChildSecondaryScopeAnalysis start : {}",pChild);
		
		// Returns false when no pair was ever recorded for this child.
		if(!_impactedByReferenceMap.getOrDefault(pChild.getPhysicalId(), new HashSet<>()).remove(pImpactedByKey))
			return false;
		
		// If the removed pair was the child's last one, the whole child link is removed instead,
		// and removePairSecondaryScopeAnalysis is not called for that pair. Example: with pairs
		// {p1, p2}, removing p1 deletes that pair, and removing p2 then removes the child.
		if(_impactedByReferenceMap.get(pChild.getPhysicalId()).isEmpty()) {
			return removeNoCheckChildSecondaryScopeAnalysis(pContext,pChild);
		}
		
		_secondaryScopeDAO.removePairSecondaryScopeAnalysis(pContext,pChild,pImpactedByKey);
		
		_log.trace("removeNoCheckChildSecondaryScopeAnalysis end : {}",pChild);
		return true;
	}
	
	//// DISPOSITION MANAGEMENT /////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void checkDispositionManagement(Context pContext) throws Exception {
		// Disposition management needs the full license, then the state's approval.
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(pContext);
		_state.checkDispositionManagement(pContext);
	}

	@Override
	public void checkRefineDispositionManagement(Context pContext) throws Exception {
		// Refined disposition management skips the license check and asks only the state.
		_state.checkRefineDispositionManagement(pContext);
	}
	
	//// UPDATE DISPOSITION CACHE ///////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void updateDispositionCache(Disposition pDisposition) {
		// Swaps the cached entry for the given disposition, leaving the refined and superseded
		// collections as they are.
		_dispositionMap.replace(pDisposition);
	}
	
	//// INITIALIZE DISPOSITION /////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void initializeDisposition(List<Disposition> pDisposition) {
		// Rebuilds the active cache from the list, one add per item.
		_dispositionMap.clear();
		for(Disposition anItem : pDisposition) {
			_dispositionMap.add(anItem);
		}
	}
	
	@Override
	public void initializeRefinedDisposition(List<Disposition> pDisposition) {
		// Same rebuild for the refined collection.
		_dispositionRefinedMap.clear();
		for(Disposition anItem : pDisposition) {
			_dispositionRefinedMap.add(anItem);
		}
	}
	
	@Override
	public void initializeSupersededDisposition(List<Disposition> pDisposition) {
		// Same rebuild for the superseded collection.
		_dispositionSupersededMap.clear();
		for(Disposition anItem : pDisposition) {
			_dispositionSupersededMap.add(anItem);
		}
	}

	//// DISPOSITION LOAD ///////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void loadDisposition(Context pContext) throws Exception {
		// Basic data and active dispositions only.
		_basicDAO.load(pContext);
		_dispositionDAO.load(pContext);
	}

	//// DISPOSITION CREATE//////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public Disposition createDisposition(Context pContext, XImpactedByKey pImpactedByKey, DispositionType pType) throws Exception {
		_log.trace("createDisposition start with {}",pImpactedByKey);
		// Impacted By must be loaded for the key lookup below, and dispositions are loaded in the
		// same batch.
		EnumSet<ScopeLoader> loadTypes = EnumSet.of(ScopeLoader.BASIC,ScopeLoader.PEOPLE,ScopeLoader.DISPOSITION,ScopeLoader.IMPACTED_BY);
		loadScopeBatch(pContext,loadTypes );
		ImpactedBy linkedImpactedBy = _impactedByMap.get(pImpactedByKey);
		if(linkedImpactedBy == null) {
			// A key missing from the loaded cache aborts creation before anything is written.
			throw new Exception("Cannot find Impacted By to create Disposition");
		}
		_log.trace("createDisposition end with {}",pImpactedByKey);
		// Creates the disposition linked to the found Impacted By, with "Disposition" passed as
		// both type and policy and the given disposition type.
		return DispositionItem.createDisposition(pContext, this, linkedImpactedBy,"Disposition", null, "Disposition", null,pType);
	}
	
	@Override
	public Disposition createDisposition(Context pContext, ScopeAnalysis pInputScope,SecondaryImpactedByBuilder pSecondary) throws Exception {
		_log.trace("createDisposition (secondary) start with {}",pSecondary);
		EnumSet<ScopeLoader> loadTypes = EnumSet.of(ScopeLoader.BASIC,ScopeLoader.PEOPLE,ScopeLoader.DISPOSITION,ScopeLoader.IMPACTED_BY);
		loadScopeBatch(pContext,loadTypes );
		// The builder creates the Impacted By on this scope. The key overload then reloads the
		// same batch and must find that key in _impactedByMap, or it throws.
		ImpactedBy impactedBy = pSecondary.buildPointer(pContext,this);
		_log.trace("createDisposition (secondary) end with {}",pSecondary);
		return createDisposition(pContext,impactedBy.getKey(),pSecondary.getDispositionType());
	}
	
	//// DISPOSITION GET CACHE //////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public DispositionCollection getDispositionCollection() {
		return _dispositionMap;
	}

	//// GET DISPOSITION ////////////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public DispositionCollection getDispositionCollection(Context pContext) throws Exception {
		loadDisposition(pContext);
		return getDispositionCollection();
	}

	@Override
	public DispositionCollection getRefinedDispositionCollection(Context pContext) throws Exception {
		// Basic and refined data only, and the live cache is returned.
		_basicDAO.load(pContext);
		_dispositionRefinedDAO.load(pContext);
		return _dispositionRefinedMap;
	}

	@Override
	public DispositionCollection getSupersededDispositionCollection(Context pContext) throws Exception {
		_basicDAO.load(pContext);
		// Basic and superseded data only, and the live cache is returned.
		_dispositionSupersededDAO.load(pContext);
		return _dispositionSupersededMap;
	}
	
	//// ADD DISPOSITION ////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public boolean addNoCheckDisposition(Context pContext, Disposition pDisposition) throws MatrixException {
		_log.trace("addNoCheckDisposition start : {}",pDisposition);
		
		// A duplicate disposition returns false with no DAO call.
		if(!_dispositionMap.add(pDisposition)) {
			return false;
		}
		_dispositionDAO.saveDisposition(pContext, pDisposition);
		_log.trace("addNoCheckDisposition end : {}",pDisposition);
		return true;
	}
	
	//// REMOVE DISPOSITION /////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public boolean removeNoCheckDisposition(Context pContext, Disposition pDisposition) throws MatrixException {
		_log.trace("removeNoCheckDisposition start : {}",pDisposition);
		// A disposition that is not active returns false with no DAO call.
		if(!_dispositionMap.remove(pDisposition)) {
			return false;
		}
		_dispositionDAO.deleteDisposition(pContext, pDisposition);
		_log.trace("removeNoCheckDisposition end : {}",pDisposition);
		return true;
	}
	
	//// RECONNECT DISPOSITION //////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public boolean reconnectNoCheckDisposition(Context pContext, Disposition pDisposition) throws MatrixException {
		_log.trace("reconnectNoCheckDisposition start : {}",pDisposition);
		
		// Moves a disposition from refined back to active. It must be in the refined collection,
		// otherwise the call returns false and nothing changes.
		if(!_dispositionRefinedMap.remove(pDisposition)) {
			return false;
		}
		
		if(!_dispositionMap.add(pDisposition)) {
			return false;
		}

		// A single DAO call performs the matching move in storage.
		_dispositionDAO.reconnectDisposition(pContext, pDisposition);
		_log.trace("reconnectNoCheckDisposition end : {}",pDisposition);
		return true;
	}
	
	@Override
	public boolean reconnectNoCheckRefinedDisposition(Context pContext, Disposition pDisposition) throws MatrixException {
		_log.trace("reconnectNoCheckRefinedDisposition start : {}",pDisposition);
		// The reverse move, from active to refined, which also requires the disposition to be
		// active.
		if(!_dispositionMap.remove(pDisposition)) {
			return false;
		}
		if(!_dispositionRefinedMap.add(pDisposition)) {
			return false;
		}
		//****** call the DAO
		_dispositionRefinedDAO.reconnectRefinedDisposition(pContext, pDisposition);
		_log.trace("reconnectNoCheckRefinedDisposition end : {}",pDisposition);
		return true;
	}

	@Override
	public boolean reconnectNoCheckSupersededDisposition(Context pContext, Disposition pDisposition)
			throws MatrixException {
		_log.trace("reconnectNoCheckSupersededDisposition start : {}",pDisposition);
		// Refined to superseded. An active disposition has to be refined first, because only the
		// refined collection is checked.
		if(!_dispositionRefinedMap.remove(pDisposition)) {
			return false;
		}
		if(!_dispositionSupersededMap.add(pDisposition)) {
			return false;
		}
		_dispositionSupersededDAO.reconnectSupersededDisposition(pContext, pDisposition);
		_log.trace("reconnectNoCheckSupersededDisposition end : {}",pDisposition);
		return true;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// RESOURCE POINTERS METHODS 
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	//// RESOURCE POINTER ADD ///////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public ECMReport addResourcePointer(Context pContext, IXInvestigationResourcePointerBuilder pBuilder) throws Exception {
		// Wraps the single builder in a list and uses the collection overload.
		return addResourcePointer(pContext,Arrays.asList(pBuilder));
	}
	
	@Override
	public ECMReport addResourcePointer(Context pContext, Collection<? extends IXInvestigationResourcePointerBuilder> pBuilderCollection) throws Exception {

		_log.trace("addResourcePointer start {}",pBuilderCollection);
		
		// Groups the non-null builders by pointer type only to decide which caches to preload. The
		// builders themselves go to the engine afterwards.
		Map<InvestigationPointerType, ? extends Collection<? extends IXInvestigationResourcePointerBuilder>> undeterminedPointerByType = pBuilderCollection.stream()
		.filter(builder -> builder != null)
		.collect(Collectors.groupingBy(anUndeterminedBuilder->anUndeterminedBuilder.getPointerType()));
		
		// Basic and people data are loaded on every call, whatever the pointer types.
		_basicDAO.load(pContext);
		_peopleDAO.load(pContext);
		
		
		for(InvestigationPointerType current : undeterminedPointerByType.keySet()) {
			switch(current) {
			// Fixed In and Introduced In builders need the parent's reported-against data, this
			// scope's pointer and disposition caches, and each disposition's Impacted By link. A
			// mix of Fixed In and Impacted By builders runs both preload branches.
			case FIXED_IN,INTRODUCED_IN:
				_ir.loadReportedAgainst(pContext);
				loadScopeBatch(pContext, EnumSet.of(ScopeLoader.REPORTED_AGAINST,ScopeLoader.FIXED_IN,ScopeLoader.INTRODUCED_IN,ScopeLoader.IMPACTED_BY,ScopeLoader.DISPOSITION));
				_dispositionMap.loadDispositionBatch(pContext, EnumSet.of(Disposition.DispositionLoader.IMPACTED_BY));
				break;
			// Impacted By builders need no parent data and no Fixed In or Introduced In caches.
			case IMPACTED_BY:
				loadScopeBatch(pContext, EnumSet.of(ScopeLoader.REPORTED_AGAINST,ScopeLoader.IMPACTED_BY,ScopeLoader.DISPOSITION));
				_dispositionMap.loadDispositionBatch(pContext, EnumSet.of(Disposition.DispositionLoader.IMPACTED_BY));
				break;
			// Other pointer types trigger no extra preload here.
			default:
				break;
			}	
		}
		
		ScopeAnalysisAddPointerEngine engine = new ScopeAnalysisAddPointerEngine(this);
		for(IXInvestigationResourcePointerBuilder builder : pBuilderCollection) {
			// Each builder is cast to InvestigationResourcePointerBuilder, so any other
			// implementation fails with a ClassCastException at this point.
			engine.consumePointerBuilder((InvestigationResourcePointerBuilder)builder);
		}
		
		// The engine applies all consumed builders and returns their outcome in one ECMReport.
		ECMReport report = engine.process(pContext);
		_log.trace("addResourcePointer end {}",pBuilderCollection);
		return report;
	}
	
	//// RESOURCE POINTER REMOVE

	@Override
	public ECMReport removeResourcePointer(Context pContext, IXInvestigationResourcePointerKey pKey) throws Exception {
		// Wraps the single key in a list and uses the collection overload.
		return removeResourcePointer(pContext,Arrays.asList(pKey));
	}
	
	@Override
	public ECMReport removeResourcePointer(Context pContext, Collection<? extends IXInvestigationResourcePointerKey> pKeyCollection) throws Exception {
		_log.trace("removeResourcePointer start {}",pKeyCollection);
		
		// Non-null keys are grouped by pointer type only to choose the preload.
		Map<InvestigationPointerType, ? extends Collection<? extends IXInvestigationResourcePointerKey>> undeterminedPointerByType = pKeyCollection.stream()
		.filter(key -> key != null)
		.collect(Collectors.groupingBy(key->key.getPointerType()));
		
		_basicDAO.load(pContext);
		_peopleDAO.load(pContext);
		
		for(InvestigationPointerType current : undeterminedPointerByType.keySet()) {
			switch(current) {
			case FIXED_IN,INTRODUCED_IN:
				// Called for its loading effect on the parent; the returned collection is not
				// used.
				_ir.getReportedAgainstCollection(pContext);
				// Only Fixed In and Introduced In removals add this batch. Removals of other types
				// here get only the basic and people loads.
				loadScopeBatch(pContext, EnumSet.of(ScopeLoader.REPORTED_AGAINST,ScopeLoader.FIXED_IN,ScopeLoader.INTRODUCED_IN,ScopeLoader.IMPACTED_BY,ScopeLoader.DISPOSITION));
				_dispositionMap.loadDispositionBatch(pContext, EnumSet.of(Disposition.DispositionLoader.IMPACTED_BY));
				break;
			default:
				break;
			}	
		}
		
		
		ScopeAnalysisRemovePointerEngine engine = new ScopeAnalysisRemovePointerEngine(this);
		for(IXInvestigationResourcePointerKey key : pKeyCollection) {
			engine.consumePointer(key);
		}
		
		// The remove engine processes every consumed key and reports the results together.
		ECMReport report = engine.process(pContext);
		_log.trace("addResourcePointer end {}",pKeyCollection);
		return report;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// REPORTED AGAINST
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	//// REPORTED AGAINST MANAGEMENT ///////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void checkReportedAgainstManagement(Context pContext) throws Exception {
		// Every reported-against check throws, and getAccessMap reports Manage Reported Against as
		// false. In this class the pointer changes only through the NoCheck methods below.
		throw new Exception("Reported Against cannot be managed in scope analysis");
	}

	@Override
	public void checkAddReportedAgainstValid(Context pContext, Collection<ReportedAgainst> pPointers, ReportedAgainst pPointer) throws Exception {
		throw new Exception("Reported Against cannot be managed in scope analysis");
	}
	
	@Override
	public void checkRemoveReportedAgainstValid(Context pContext, Collection<ReportedAgainst> pPointers, ReportedAgainst pValue) throws Exception {
		throw new Exception("Reported Against cannot be managed in scope analysis");
	}
	
	//// REPORTED AGAINST INITIALIZE ///////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void initializeReportedAgainst(List<ReportedAgainst> pReportedAgainst) {
		// Keeps the first element at most, and an empty list clears the pointer.
		_reportedAgainst = null;
		if(!pReportedAgainst.isEmpty())
			_reportedAgainst = pReportedAgainst.get(0);
	}
	
	//// REPORTED AGAINST LOAD /////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void loadReportedAgainst(Context pContext) throws Exception {
		_basicDAO.load(pContext);
		_reportedAgainstDAO.load(pContext);
	}
	
	//// REPORTED AGAINST GET CACHE ///////////////////////////////////////////////////////////////////////////////////////

	@Override
	public ReportedAgainst getReportedAgainst() {
		return _reportedAgainst;

	}
	
	//// REPORTED AGAINST GET ///////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public ReportedAgainst getReportedAgainst(Context pContext) throws Exception {
		loadReportedAgainst(pContext);
		return getReportedAgainst();
	}
	
	public ReportedAgainst getReportedAgainst(IXInvestigationResourcePointerKey pKey) {
		// Compares against the single cached pointer and returns null when there is none or the
		// keys differ.
		if(_reportedAgainst != null && _reportedAgainst.getKey().equals(pKey))
			return _reportedAgainst;
		else
			return null;
	}
	
	@Override
	public ReportedAgainst getReportedAgainst(Context pContext,XReportedAgainstKey pKey) throws Exception {
		loadReportedAgainst(pContext);
		return getReportedAgainst(pKey);
	}
	
	@Override
	public Collection<ReportedAgainst> getReportedAgainstCollection() {
		// Returns a new list on each call, either empty or holding one element. The one-element
		// list from Arrays.asList is fixed-size.
		return _reportedAgainst==null?new ArrayList<>():Arrays.asList(_reportedAgainst);
	}
	
	@Override
	public Collection<ReportedAgainst> getReportedAgainstCollection(Context pContext) throws Exception {
		loadReportedAgainst(pContext);
		return getReportedAgainstCollection();
	}

	//// REPORTED AGAINST ADD ////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public boolean addNoCheckReportedAgainst(Context pContext, ReportedAgainst pReportedAgainst) throws Exception {
		_log.trace("addNoCheckReportedAgainst start : {}",pReportedAgainst);
		boolean firstBranch=false;
		
		// A null argument returns false without any write.
		if(pReportedAgainst == null)
			return firstBranch;
		
		// A null or blank family identifier throws before the cache changes.
		if(pReportedAgainst.getFamilyIdentifier() == null || pReportedAgainst.getFamilyIdentifier().isBlank())
			throw new Exception("Internal Error: Family Identifier of Reported Against is undefined");
		
		// Only one reported-against is allowed. When one is already cached, the call returns false
		// and does not replace it.
		firstBranch = _reportedAgainst == null;
		
		if(!firstBranch)
			return firstBranch;
		
		// The cache is set before the DAO saves the pointer.
		_reportedAgainst = pReportedAgainst;
		_reportedAgainstDAO.saveReportedAgainst(pContext, pReportedAgainst);
		
		// Basic data is reloaded before the family id comparison.
		_basicDAO.load(pContext);
		// Related FamilyId is rewritten only when it is null, empty or different from the
		// pointer's family. Example: with stored "F1" and a new family "F2", the field becomes
		// "F2" and the attribute is rewritten, while with "F1" again nothing is written.
		if(_relatedFamilyId == null || _relatedFamilyId.isEmpty() || !_relatedFamilyId.equals(pReportedAgainst.getFamilyIdentifier())) {
			_relatedFamilyId = pReportedAgainst.getFamilyIdentifier();
			// The field is set before the runnable runs, and the attribute write happens inside
			// ECMUtils.execRunnableWithTransactionData with the given key and value.
			ECMUtils.execRunnableWithTransactionData(pContext, "IRModeler", "TRUE", () -> {

				//SYNC THE ATTRIBUTES AS WELL
				AttributeList attrL = new AttributeList();
				AttributeType attrType = new AttributeType("Related FamilyId");
				attrType.open(pContext);
				attrL.add(new Attribute(attrType, pReportedAgainst.getFamilyIdentifier()));
				
				_object.setAttributes(pContext, attrL);
				// After the attribute is set, the object is pushed with update and the CE stamp is
				// refreshed.
				update(pContext);
				updateCeStamp(pContext);
			});
		}
		
		_log.trace("addNoCheckReportedAgainst end : {}",pReportedAgainst);
		return true;	
	}
	
	//// REPORTED AGAINST REMOVE /////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public boolean removeNoCheckReportedAgainst(Context pContext, ReportedAgainst pReportedAgainst) throws Exception {
		_log.trace("removeNoCheckReportedAgainst start : {}",pReportedAgainst);
		boolean firstBranch=false;
		
		if(pReportedAgainst == null)
			return firstBranch;
		
		// The argument is not compared with the cached pointer. Any non-null argument clears
		// whatever is cached, and the DAO deletes the argument.
		firstBranch = _reportedAgainst != null;
		
		if(!firstBranch)
			return firstBranch;
		
		_reportedAgainst = null;
		_reportedAgainstDAO.deleteReportedAgainst(pContext, pReportedAgainst);
	
		// Clears Related FamilyId unless it is already empty; a null field also triggers the
		// write.
		if (_relatedFamilyId == null || !_relatedFamilyId.isEmpty() ) {
			_relatedFamilyId = "";
			ECMUtils.execRunnableWithTransactionData(pContext, "IRModeler", "TRUE", () -> {
				
				AttributeList attrL = new AttributeList();
				AttributeType attrType = new AttributeType("Related FamilyId");
				attrType.open(pContext);
				attrL.add(new Attribute(attrType, ""));
				
				_object.setAttributes(pContext, attrL);
				update(pContext);
				updateCeStamp(pContext);
				
			});
		}
		
		_log.trace("removeNoCheckReportedAgainst end : {}",pReportedAgainst);
		return true;
		
	}
	
	//// CONTAINS REPORTED AGAINST ////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public boolean containsReportedAgainst(XReportedAgainstKey pKey) {
		// Both a pointer must be cached and its key must match.
		return _reportedAgainst != null && _reportedAgainst.getKey().equals(pKey);
	}
	
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// INTRODUCED IN
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	//// INTRODUCED IN MANAGEMENT ///////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void checkIntroducedInManagement(Context pContext) throws Exception {
		// Introduced In management needs the full license, then the state's approval.
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(pContext);
		_state.checkIntroducedInManagement(pContext);
	}

	@Override
	public void checkIntroducedInValid(Context pContext, Collection<IntroducedIn> pPointers, IntroducedIn pPointer) throws Exception {
		// Validity of a new pointer against the existing ones is decided entirely by the current
		// state.
		_state.checkIntroducedInValid(pContext, pPointers, pPointer);
	}
	
	//// INTRODUCED IN INITIALIZE //////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void initializeIntroducedIn(List<IntroducedIn> pIntroducedIn) {
		// Rebuilds the map from the list. A later item with the same key replaces an earlier one.
		_introducedInMap.clear();
		for(IntroducedIn current :pIntroducedIn) {
			_introducedInMap.put(current.getKey(), current);
		}
	}
	
	//// INTRODUCED IN LOAD  ///////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void loadIntroducedIn(Context pContext) throws Exception {
		_basicDAO.load(pContext);
		_introducedInDAO.load(pContext);
	}
	
	//// INTRODUCED IN GET CACHE ///////////////////////////////////////////////////////////////////////////////////////

	@Override
	public Collection<IntroducedIn> getIntroducedInCollection() {
		// A live view of the map values, so later cache changes show through it.
		return _introducedInMap.values();
	}
	
	@Override
	public IntroducedIn getIntroducedIn(XIntroducedInKey pElementKey) {
		return _introducedInMap.get(pElementKey);
	}
	
	@Override
	public IntroducedIn getIntroducedIn(Context pContext,XIntroducedInKey pKey) throws Exception {
		loadIntroducedIn(pContext);
		return getIntroducedIn(pKey);
	}
	
	@Override
	public Collection<IntroducedIn> getIntroducedInCollection(Context pContext) throws Exception {
		loadIntroducedIn(pContext);
		// Returns a copy, which callers can keep while the cache changes. The Fixed In and
		// Impacted By counterparts return live views instead.
		return new ArrayList<>(getIntroducedInCollection());
	}
	
	////INTRODUCED IN ADD //////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public boolean addNoCheckIntroducedIn(Context pContext, IntroducedIn pIntroducedIn) throws MatrixException {
		_log.trace("addNoCheckIntroducedIn start : {}",pIntroducedIn);
		boolean firstBranch=false;
		
		if(pIntroducedIn == null)
			return firstBranch;
		
		// putIfAbsent both checks and inserts. A key already present returns false and keeps the
		// existing pointer.
		firstBranch = _introducedInMap.putIfAbsent(pIntroducedIn.getKey(), pIntroducedIn) == null;
		
		if(!firstBranch)
			return firstBranch;
		
		_introducedInDAO.saveIntroducedIn(pContext, pIntroducedIn);
		
		_log.trace("addNoCheckIntroducedIn end : {}",pIntroducedIn);
		return true;	
	}
	
	////INTRODUCED IN REMOVE //////////////////////////////////////////////////////////////////////////////////////////////	
	
	@Override
	public boolean removeNoCheckIntroducedIn(Context pContext, IntroducedIn pIntroducedIn) throws MatrixException {
		_log.trace("removeNoCheckIntroducedIn start : {}",pIntroducedIn);
		boolean firstBranch=false;
		
		if(pIntroducedIn == null)
			return firstBranch;
		
		// Removal is by key, so a different object with the same key removes the cached entry, and
		// the DAO receives the argument.
		firstBranch = _introducedInMap.remove(pIntroducedIn.getKey()) != null;
		
		if(!firstBranch)
			return firstBranch;
		
		_introducedInDAO.deleteIntroducedIn(pContext, pIntroducedIn);
		
		_log.trace("removeNoCheckIntroducedIn end : {}",pIntroducedIn);
		return true;
	}
	
	////CONTAINS INTRODUCED IN /////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public boolean containsIntroducedIn(XIntroducedInKey pKey) {
		return _introducedInMap.containsKey(pKey);
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// FIXED IN
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	//// FIXED IN MANAGEMENT ////////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void checkFixedInManagement(Context pContext) throws Exception {
		// Fixed In management needs the full license, then the state's approval.
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(pContext);
		_state.checkFixedInManagement(pContext);
	}

	@Override
	public void checkFixedInValid(Context pContext, Collection<FixedIn> pPointers, FixedIn pPointer) throws Exception {
		// Validity is decided by the current state, as for Introduced In.
		_state.checkFixedInValid(pContext, pPointers, pPointer);
	}
	
	//// FIXED IN INITIALIZE ////////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void initializeFixedIn(List<FixedIn> pFixedIn) {
		// Rebuilds the map, with the last item winning for a repeated key.
		_fixedInMap.clear();
		for(FixedIn current :pFixedIn) {
			_fixedInMap.put(current.getKey(), current);
		}
	}
	
	//// FIXED IN LOAD//////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void loadFixedIn(Context pContext) throws Exception {
		_basicDAO.load(pContext);
		_fixedInDAO.load(pContext);
	}
	
	//// FIXED IN GET CACHE ////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public Collection<FixedIn> getFixedInCollection() {
		// A live view of the map values. Changing the map while iterating it can throw
		// ConcurrentModificationException.
		return _fixedInMap.values();
	}
	
	@Override
	public FixedIn getFixedIn(XFixedInKey pElementKey) {
		return _fixedInMap.get(pElementKey);
	}
	
	@Override
	public FixedIn getFixedIn(Context pContext,XFixedInKey pKey) throws Exception {
		loadFixedIn(pContext);
		return getFixedIn(pKey);
	}
	
	@Override
	public Collection<FixedIn> getFixedInCollection(Context pContext) throws Exception {
		loadFixedIn(pContext);
		return getFixedInCollection();
	}
	
	////FIXED IN ADD //////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public boolean addNoCheckFixedIn(Context pContext, FixedIn pFixedIn) throws MatrixException {
		_log.trace("addNoCheckFixedIn start : {}",pFixedIn);
		boolean firstBranch=false;
		
		if(pFixedIn == null)
			return firstBranch;
		
		// A key already present returns false and keeps the existing pointer, with no DAO call.
		firstBranch =_fixedInMap.putIfAbsent(pFixedIn.getKey(), pFixedIn) == null;
		
		if(!firstBranch)
			return firstBranch;
		
		_fixedInDAO.saveFixedIn(pContext, pFixedIn);
		
		_log.trace("addNoCheckFixedIn end : {}",pFixedIn);
		return true;
	}
	
	////FIXED IN REMOVE ///////////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public boolean removeNoCheckFixedIn(Context pContext, FixedIn pFixedIn) throws MatrixException {
		_log.trace("removeNoCheckFixedIn start : {}",pFixedIn);
		boolean firstBranch=false;
		
		if(pFixedIn == null)
			return firstBranch;
		
		// Removes by key and then deletes the argument through the DAO.
		firstBranch = _fixedInMap.remove(pFixedIn.getKey()) != null;
		
		if(!firstBranch)
			return firstBranch;
		
		_fixedInDAO.deleteFixedIn(pContext, pFixedIn);
		
		_log.trace("removeNoCheckFixedIn end : {}",pFixedIn);
		return true;
	}
	
	////CONTAINS FIXED IN /////////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public boolean containsFixedIn(XFixedInKey pKey) {
		return _fixedInMap.containsKey(pKey);
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// IMPACTED BY
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	//// IMPACTED BY MANAGEMENT /////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void checkImpactedByManagement(Context pContext) throws Exception {
		// Impacted By management needs the full license, then the state's approval.
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(pContext);
		_state.checkImpactedByManagement(pContext);
	}

	@Override
	public void checkImpactedByValid(Context pContext, Collection<ImpactedBy> pPointers, ImpactedBy pPointer) throws Exception {
		_state.checkImpactedByValid(pContext, pPointers, pPointer);
	}
	
	//// IMPACTED BY INITIALIZE//////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void initializeImpactedBy(List<ImpactedBy> pImpactedBy) {
		// Rebuilds the map from the list.
		_impactedByMap.clear();
		for(ImpactedBy current :pImpactedBy) {
			_impactedByMap.put(current.getKey(), current);
		}
	}
	
	//// IMPACTED BY LOAD ///////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void loadImpactedBy(Context pContext) throws Exception {
		_basicDAO.load(pContext);
		_impactedByDAO.load(pContext);
	}
	
	//// IMPACTED BY GET CACHE //////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public Collection<ImpactedBy> getImpactedByCollection() {
		// A live view, like the Fixed In collection.
		return _impactedByMap.values();
	}
	
	@Override
	public ImpactedBy getImpactedBy(XImpactedByKey pElementKey) {
		return _impactedByMap.get(pElementKey);
	}
	
	//// IMPACTED BY GET ////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public ImpactedBy getImpactedBy(Context pContext,XImpactedByKey pKey) throws Exception {
		loadImpactedBy(pContext);
		return getImpactedBy(pKey);
	}
	
	@Override
	public Collection<ImpactedBy> getImpactedByCollection(Context pContext) throws Exception {
		loadImpactedBy(pContext);
		return getImpactedByCollection();
	}
	
	//// IMPACTED BY COMPUTE /////////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void computeImpactedBy(Context pContext) throws Exception {
		// The computation is done by the current state.
		_state.computeImpactedBy(pContext);
	}
	
	@Override
	public void addNewVersionImpactedBy(Context pContext, Collection<ChangeBackgroundJobService.SerializableENOVersioningAncestor> pNewVersionsRelation) throws Exception {
		_log.trace("addNewVersionImpactedBy start");
		// Basic and Impacted By data are loaded, since membership in the Impacted By cache selects
		// which relations count.
		loadScopeBatch(pContext, EnumSet.of(ScopeLoader.BASIC,ScopeLoader.IMPACTED_BY));
		Map<String,EnumSet<ENOVersioningSemanticRelationType>> toAdd = new HashMap<>();
		for(ChangeBackgroundJobService.SerializableENOVersioningAncestor ancestor : pNewVersionsRelation) {
			// A relation counts only when its ancestor is already an Impacted By of this scope.
			XImpactedByKey key = new XImpactedByKey(ancestor.getAncestorPid());
			if(this.containsImpactedBy(key)) {
				// Intents are gathered per holder, so a holder reached through several ancestors
				// or intents ends up with one combined set.
				toAdd.putIfAbsent(ancestor.getHolderPid(), EnumSet.noneOf(ENOVersioningSemanticRelationType.class));
				toAdd.get(ancestor.getHolderPid()).add(ancestor.getIntent());
			}
		}
		_log.trace("new version to add : {}",toAdd);
		EnumSet<ENOVersioningSemanticRelationType> versionTypes = EnumSet.copyOf(VersionGraphService.VERSION_TYPES);
		
		
		// A holder is kept only if every collected intent is a version type. Example: a holder
		// with intents {V}, V in VERSION_TYPES, is kept, while a holder that also has an intent
		// outside VERSION_TYPES is dropped.
		List<String> filteredElements = toAdd.entrySet().stream().filter(entry->versionTypes.containsAll(entry.getValue())).map(entry->entry.getKey()).toList();
		
		_log.trace("new version to add with filtered intent: {}",filteredElements);
		
		for(String newToImpact : filteredElements) {
			// Each kept holder becomes a new Impacted By built from a business object handler. A
			// key already cached is skipped by addNoCheckImpactedBy.
			this.addNoCheckImpactedBy(pContext,new ImpactedBy.InternalBuilder(this).setResourceHandler(ResourceFactory.getInstance().createBusinessObjectHandler(pContext, newToImpact)).build());
		}
		
		// The input stamp is refreshed and the object updated once after all additions, even when
		// none were made.
		this.updateInputStamp(pContext);
		this.update(pContext);
		_log.trace("addNewVersionImpactedBy end");
	}
	
	//// IMPACTED BY ADD ////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public boolean addNoCheckImpactedBy(Context pContext, ImpactedBy pImpactedBy) throws MatrixException {
		_log.trace("addNoCheckImpactedBy start : {}",pImpactedBy);
		boolean firstBranch=false;
		
		if(pImpactedBy == null)
			return firstBranch;
		
		firstBranch =_impactedByMap.putIfAbsent(pImpactedBy.getKey(), pImpactedBy) == null;
		
		if(!firstBranch)
			return firstBranch;
		
		// Runs only for a key that was not already cached.
		_impactedByDAO.saveImpactedBy(pContext, pImpactedBy);
		
		_log.trace("addNoCheckImpactedBy end : {}",pImpactedBy);
		return true;
	}
	
	//// IMPACTED BY REMOVE /////////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public boolean removeNoCheckImpactedBy(Context pContext, ImpactedBy pImpactedBy) throws MatrixException {
		_log.trace("removeNoCheckImpactedBy start : {}",pImpactedBy);
		boolean firstBranch=false;
		
		if(pImpactedBy == null)
			return firstBranch;
		
		// Removes by key and then deletes the argument through the DAO.
		firstBranch = _impactedByMap.remove(pImpactedBy.getKey()) != null;
		
		if(!firstBranch)
			return firstBranch;
		
		_impactedByDAO.deleteImpactedBy(pContext, pImpactedBy);
		
		_log.trace("removeNoCheckImpactedBy end : {}",pImpactedBy);
		return true;
	}
	
	
	//// CONTAINS IMPACTED BY ///////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public boolean containsImpactedBy(XImpactedByKey pKey) {
		return _impactedByMap.containsKey(pKey);
	}	
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////// 
	// FUNCTIONAL LOAD
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public Set<String> getWindowOfImpactIds(Context pContext) throws Exception {
		// Uses the cached pointers, which must already be loaded. With no cached reported-against,
		// the window is empty.
		return getWindowOfImpactIdsBasedOnProvidedPointers(pContext,_reportedAgainst, _introducedInMap.values(),_fixedInMap.values());
	}
	
	/**
	 * Walks the version graph built from the opening resources and marks each node as impacted or
	 * not. Roots start impacted, opening resources switch the mark on, closing ones switch it off,
	 * and other nodes inherit their predecessor's mark. Returns the physical ids of the marked
	 * nodes.
	 */
	@Override
	public Set<String> getWindowOfImpactIdsBasedOnProvidedPointers(Context pContext,ReportedAgainst pFrom, Collection<IntroducedIn> pOpenPointer,Collection<FixedIn> pClosePointers) throws Exception {
		_log.trace("getWindowOfImpactIdsSetBasedOnProvidedPointers starts");
		// No reported-against means no window, and a new empty set is returned.
		if (pFrom == null) {
			return new HashSet<>();
		}
		
		ResourceHandler from = pFrom.getPointedResource();
		
		//BUILD A COLLECTION OF IDS
		Set<String> pointedOpeningResources = new HashSet<>();
		Set<String> pointedClosingResources = new HashSet<>();
		
		// The reported-against resource always opens the window, and Introduced In resources add
		// further openings.
		pointedOpeningResources.add(from.getURI());
		for(IntroducedIn currentIn : pOpenPointer) {
			pointedOpeningResources.add(currentIn.getPointedResource().getURI());
		}
		
		// Fixed In resources close the window.
		for(FixedIn currentFixed : pClosePointers) {
			pointedClosingResources.add(currentFixed.getPointedResource().getURI());
		}
		
		_log.trace("pointedOpeningResources : {}",pointedOpeningResources);
		_log.trace("pointedClosingResources : {}",pointedClosingResources);
		
		ECMVersionGraph graph = ECMVersionGraphFactory.buildECMVersionGraphFromSuccessor(pContext, pointedOpeningResources);
		
		List<ECMVersionNode> graphRootNodes = new ArrayList<>();
		graphRootNodes.addAll(graph.getRootNodesCollection());
		
		_log.trace("graphRootNodes : {}",graphRootNodes);
		
		Map<ECMVersionNode,Boolean> computedResult = new HashMap<>(); 
		
		// A depth-first walk that uses an explicit stack of (node, inherited mark) pairs instead
		// of recursion.
		Stack<Pair<ECMVersionNode,Boolean>> pileProcess = new Stack<>();

		for(ECMVersionNode current : graphRootNodes) {
			// Every root starts marked impacted, even one that is not an opening resource.
			pileProcess.push(Pair.make(current,true));
		}
		
		
		while(!pileProcess.isEmpty()) {
			Pair<ECMVersionNode,Boolean> currentItem = pileProcess.pop();
			ECMVersionNode current = currentItem.getKey();
			
			boolean isImpacted = currentItem.getValue();
			_log.trace("version: {}, requireImpactedBy : {}",current,isImpacted);
			// The first pop of a node fixes its mark and later visits are ignored. A node
			// reachable from both an impacted and a non-impacted branch takes whichever mark is
			// popped first.
			if(computedResult.containsKey(current)) {
				continue; //process already done
				
			}
			//computation
			if(pointedClosingResources.contains(current.getPhysicalId())) {
				isImpacted = false; // if this node is part of the families that close the item, he is not impacted
			} else if(pointedOpeningResources.contains(current.getPhysicalId())) {
				isImpacted = true; // if this node opens the window of impact, he is impacted
			}
			
			_log.trace("computation result for isImpacted : {}",isImpacted);
			computedResult.put(current, isImpacted);
			//aggregate
			for(ECMVersionNode nextToAdd : graph.getDirectSuccessorsIterable(current)) {
				// Successors are pushed with this node's final mark, which they keep unless they
				// open or close the window themselves.
				pileProcess.push(Pair.make(nextToAdd, isImpacted));
			}
		}
		
		// Keeps only the nodes marked true. Example: for a chain A to B to C to D with A reported
		// against and C a Fixed In, A is true, B inherits true, C is false and D inherits false,
		// giving {A, B}.
		Set<String> windowOfImpact = computedResult.entrySet().stream().filter(entry -> entry.getValue()).map(entry -> entry.getKey().getPhysicalId()).collect(Collectors.toSet());
		
		_log.trace("getWindowOfImpactIdsSetBasedOnProvidedPointers ends with : {}",windowOfImpact);
		return windowOfImpact;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// DELETE AND CLOSE  
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	//// CHECK DELETE //////////////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void checkDeleteManagement(Context pContext) throws Exception {
		_log.trace("checkDeleteManagement start");
		// Deletion needs only the issue-level license, then the state's approval.
		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(pContext);
		_state.checkDeleteManagement(pContext);
		
		//a scope analysis holding dispositions cannot be deleted
		if(!_dispositionMap.isEmpty()) {
			// Reads the disposition cache without loading it, so dispositions must already be
			// loaded for this check to see them. The error carries a notice formatted from the
			// change string resource.
			throw new ECMErrorException(_physicalId,ChangeCommonServices.getFormattedNoticeFromChangeObjectId(pContext, _physicalId,"emxEnterpriseChangeMgtStringResource","Scope.Notice.DeleteContainsDisposition") );
		}

		_log.trace("checkDeleteManagement end");
	}
	
	//// DELETE //////////////////////////////////////////////////////////////////////////////////////////////////////

	public void deleteNoCheckPreProcess(Context pContext) throws Exception {
		_log.trace("deleteNoCheckPreProcess start");
		//PEOPLE MANAGEMENT
		ECMPerson person;
		
		// Loads people first. The steps below then clear people through the NoCheck methods, which
		// delete one stored entry each.
		InvestigationPeople peopleCache = getPeople(pContext);
		
		//COORDINATOR
		person = peopleCache.getCoordinator();
		// A missing coordinator is skipped.
		if( person != null)
			removeNoCheckCoordinator(pContext,person);
		
		//ASSIGNEE
		for(ECMPerson current : peopleCache.getAssigneeList())
			removeNoCheckAssignee(pContext,current);
		for(ECMGroupUser current : peopleCache.getGroupAssigneeList())
			removeNoCheckAssigneeGroup(pContext,current);

		//FOLLOWER
		for(ECMPerson current : peopleCache.getFollowerList())
			removeNoCheckFollower(pContext,current);
		for(ECMGroupUser current : peopleCache.getGroupFollowerList())
			removeNoCheckFollowerGroup(pContext,current);
		
		// Detaches this scope from the parent investigation and refreshes the parent's output
		// stamp. This method itself does not delete the object.
		_ir.removeNoCheckScopeAnalysis(pContext, this);
		_ir.updateOutputStamp(pContext);
		_log.trace("deleteNoCheckPreProcess end");
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ACCESS
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public Map<String, Boolean> getAccessMap(Context pContext) throws Exception {
		_log.trace("getAccessMap start");
		// Builds a map from action names to booleans for the current user.
		Map<String,Boolean> accessMap = new HashMap<>();
		
		// Loads basic and people data so the maturity state and member roles below are current.
		loadScopeBatch(pContext, EnumSet.of(ScopeLoader.BASIC,ScopeLoader.PEOPLE));
		
		ScopeAnalysisMaturityState maturityState = _state.getMaturityState();
		EnumSet<ScopeAnalysisMember> scopeMemberAccessSet = getScopeMemberAccessSet(pContext);
				
		// The full license is tested by running its check and treating any exception as a failure.
		boolean isFullLicenseAllowed = ECMUtils.isRunningWithoutException(() -> PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(pContext));
		// A full license counts as licensed, so the lesser issue-license check runs only when the
		// full one fails.
		boolean isLicenseAllowed = isFullLicenseAllowed;
		if(!isLicenseAllowed) { //optim, if already true, no need to compute
			isLicenseAllowed = ECMUtils.isRunningWithoutException(() -> PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(pContext));
		}
		
		//License-based access
		accessMap.put("Delete", isLicenseAllowed && _object.checkAccess(pContext, (short) 2)
				&& _table.checkAccessGranted(ScopeAnalysisFunctionality.DELETE, maturityState, scopeMemberAccessSet));
		// Each entry ANDs a license tier, for some an object access check or maturity guard, and
		// the access table lookup for the user's roles and maturity. Example: with only the issue
		// license, Edit can be true but Manage Assignee is always false.
		accessMap.put("Edit", isLicenseAllowed && _object.checkAccess(pContext, (short) 1)
				&& _table.checkAccessGranted(ScopeAnalysisFunctionality.EDIT, maturityState, scopeMemberAccessSet));
		// Promote is refused at STATE_CLOSE and Demote at STATE_OPEN before any further check.
		accessMap.put("Promote", isLicenseAllowed
				&& maturityState != ScopeAnalysisMaturityState.STATE_CLOSE && _object.checkAccess(pContext, (short) 11)
				&& _table.checkAccessGranted(ScopeAnalysisFunctionality.PROMOTE, maturityState, scopeMemberAccessSet));
		accessMap.put("Demote", isLicenseAllowed
				&& maturityState != ScopeAnalysisMaturityState.STATE_OPEN && _object.checkAccess(pContext, (short) 12)
				&& _table.checkAccessGranted(ScopeAnalysisFunctionality.DEMOTE, maturityState, scopeMemberAccessSet));
		accessMap.put("Move", isLicenseAllowed
				&& _object.checkAccess(pContext, (short) 9)
				&& _table.checkAccessGranted(ScopeAnalysisFunctionality.MOVE, maturityState, scopeMemberAccessSet));
		accessMap.put("Attachment", isLicenseAllowed
				&& _table.checkAccessGranted(ScopeAnalysisFunctionality.MANAGE_ATTACHMENT, maturityState, scopeMemberAccessSet));
		
		//License and M/d/a access
		accessMap.put("Manage Coordinator", isLicenseAllowed
				&& _table.checkAccessGranted(ScopeAnalysisFunctionality.COORDINATOR_MANAGEMENT, maturityState, scopeMemberAccessSet));
		// The people list entries here need the full license, while coordinator management above
		// needs only the issue license.
		accessMap.put("Manage Assignee", isFullLicenseAllowed
				&& _table.checkAccessGranted(ScopeAnalysisFunctionality.ASSIGNEE_MANAGEMENT, maturityState, scopeMemberAccessSet));
		accessMap.put("Manage Contributor", isFullLicenseAllowed
				&& _table.checkAccessGranted(ScopeAnalysisFunctionality.CONTRIBUTOR_MANAGEMENT, maturityState, scopeMemberAccessSet));
		accessMap.put("Manage Follower", isFullLicenseAllowed
				&& _table.checkAccessGranted(ScopeAnalysisFunctionality.FOLLOWER_MANAGEMENT, maturityState, scopeMemberAccessSet));
		// Always false, consistent with the reported-against checks that always throw.
		accessMap.put("Manage Reported Against", false); 
		accessMap.put("Manage Introduced In", isFullLicenseAllowed
				&& _table.checkAccessGranted(ScopeAnalysisFunctionality.INTRODUCED_IN_MANAGEMENT, maturityState, scopeMemberAccessSet));
		accessMap.put("Manage Fixed In", isFullLicenseAllowed
				&& _table.checkAccessGranted(ScopeAnalysisFunctionality.FIXED_IN_MANAGEMENT, maturityState, scopeMemberAccessSet));
		accessMap.put("Manage Disposition", isFullLicenseAllowed
				&& _table.checkAccessGranted(ScopeAnalysisFunctionality.DISPOSITION_MANAGEMENT, maturityState, scopeMemberAccessSet));
		
		//No licence access
		accessMap.put("Manage Issue", _table.checkAccessGranted(ScopeAnalysisFunctionality.MANAGE_ISSUES, maturityState, scopeMemberAccessSet));
		// Requesting clarification needs the full license, whereas providing it needs only the
		// issue license.
		accessMap.put("Request Clarification", isFullLicenseAllowed
				&& _table.checkAccessGranted(ScopeAnalysisFunctionality.REQUEST_CLARIFICATION, maturityState, scopeMemberAccessSet));
		accessMap.put("Provide Clarification", isLicenseAllowed
				&& _table.checkAccessGranted(ScopeAnalysisFunctionality.PROVIDE_CLARIFICATION, maturityState, scopeMemberAccessSet));

		accessMap.put("Transfer Ownership", isLicenseAllowed
				&& _table.checkAccessGranted(ScopeAnalysisFunctionality.TRANSFER_OWNERSHIP, maturityState, scopeMemberAccessSet));

		accessMap.put("Search", isLicenseAllowed
				&& _table.checkAccessGranted(ScopeAnalysisFunctionality.PROVIDE_CLARIFICATION, maturityState, scopeMemberAccessSet));

		accessMap.put("Comment", isLicenseAllowed
				&& _table.checkAccessGranted(ScopeAnalysisFunctionality.COMMENT, maturityState, scopeMemberAccessSet));
		
		return accessMap;
	}
	
	@Override
	public String toString() {
		// Lists identity and state fields only, with none of the caches.
		return "ScopeAnalysisItem [_physicalId=" + _physicalId + ", _type=" + _type + ", _name=" + _name + ", _title="
				+ _title + ", _policy=" + _policy + ", _current=" + _current + ", _relatedFamilyId=" + _relatedFamilyId
				+ "]";
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// DEPRECATED METHODS
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	@Deprecated
	public List<Disposition> getDispositionList(Context pContext) throws Exception {
		// Loads, then copies the cache into a new list.
		loadDisposition(pContext);
		return new ArrayList<>(getDispositionCollection());
	}
	
	@Deprecated
	public List<ReportedAgainst> getReportedAgainstList(Context pContext) throws Exception {
		loadReportedAgainst(pContext);
		// Loads, then copies the zero- or one-element collection into a new list.
		return new ArrayList<>(getReportedAgainstCollection());
	}
	
	@Deprecated
	public List<IntroducedIn> getIntroducedInList(Context pContext) throws Exception {
		loadIntroducedIn(pContext);
		// Loads, then copies the cached values into a new list.
		return new ArrayList<>(getIntroducedInCollection());
	}
	
	@Deprecated
	public List<FixedIn> getFixedInList(Context pContext) throws Exception {
		loadFixedIn(pContext);
		// Loads, then copies the cached values into a new list.
		return new ArrayList<>(getFixedInCollection());
	}
	
	@Deprecated
	public List<ImpactedBy> getImpactedByList(Context pContext) throws Exception {
		loadImpactedBy(pContext);
		// Loads, then copies the cached values into a new list.
		return new ArrayList<>(getImpactedByCollection());
	}

}
