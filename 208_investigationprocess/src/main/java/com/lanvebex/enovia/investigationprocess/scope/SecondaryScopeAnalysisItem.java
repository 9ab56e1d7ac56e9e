/*
 * Models one secondary scope analysis that belongs to an investigation request. It keeps in-memory
 * caches of people, Impacted By pointers, parent scopes and three disposition collections, each
 * filled by its own DAO. Static factories either create the object through the new-content
 * services or find it by physical id, and then load it through loadScopeBatch, which gathers the
 * DAOs picked by ScopeLoader values into one DAOEngine pass. People mutators follow a fixed order:
 * lock, load basic and people data, let the current state veto the change, apply a NoCheck
 * operation that updates both cache and database, then refresh the RASCI stamp. Reported Against,
 * Introduced In and Fixed In are refused: their checks throw, getters return null or empty, and
 * NoCheck calls return false.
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
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedBy;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedByDAO;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.SecondaryImpactedByBuilder;
import com.lanvebex.enovia.investigationprocess.pointer.introducedin.IntroducedIn;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.investigationprocess.scope.accesstable.ScopeAccessTable;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisState;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisTransition;
import com.lanvebex.enovia.investigationprocess.template.AbstractInvestigation;
import com.lanvebex.enovia.investigationprocess.template.InvestigationPeople;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerBuilder;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerKey;
import com.lanvebex.enovia.pointer.fixedin.XFixedInKey;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.pointer.introducedin.XIntroducedInKey;
import com.lanvebex.enovia.pointer.reportedagainst.XReportedAgainstKey;
import com.lanvebex.enovia.scope.ScopeAnalysisFunctionality;
import com.lanvebex.enovia.scope.ScopeAnalysisMember;
import com.lanvebex.enovia.scope.state.ScopeAnalysisBusinessState;
import com.lanvebex.enovia.scope.state.ScopeAnalysisMaturityState;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceFactory;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMPerson;
import com.lanvebex.enovia.unifiedchange.dao.DAOEngine;
import com.lanvebex.enovia.unifiedchange.dao.EmptyDAO;
import com.lanvebex.enovia.unifiedchange.dao.StampDTO;
import com.lanvebex.enovia.unifiedchange.dao.TemplateDAO;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.services.ChangeBackgroundJobService;
import com.lanvebex.enovia.unifiedchange.versionutils.VersionGraphService;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.Pair;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds a secondary scope analysis as a leaf. It keeps a list of parent scopes, but its child
 * collection is always empty and calls that would add a child or a reference pair return false.
 */
public class SecondaryScopeAnalysisItem extends AbstractInvestigation implements ScopeAnalysis {

  /**
   * Uses the logger name shared with the investigation request code, so trace output for both
   * appears under one logger.
   */
  protected final static XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

  /**
   * The containing investigation request. Locking and updating go through it first, and deletion
   * unregisters this scope from it.
   */
  protected final InvestigationRequest _ir;
  protected final ScopeAnalysis _scope = null;//Placeholder, never assigned

  /**
   * Each DAO here is given this item in the constructor and is picked through getScopeDAO by its
   * ScopeLoader value.
   */
  protected final BasicScopeDAO _basicDAO;
  protected final ScopePeopleDAO _peopleDAO;
  /**
   * Cached people of this scope. It is filled through the initialize methods and changed in memory
   * by the NoCheck methods before they save.
   */
  protected final InvestigationPeople _people;

  protected final ImpactedByDAO _impactedByDAO;
  /**
   * Impacted By pointers keyed by their key. Adding uses putIfAbsent, so a second pointer with an
   * existing key is dropped and the first one stays.
   */
  protected final Map<XImpactedByKey, ImpactedBy> _impactedByMap;

  protected final SecondaryScopeAnalysisDAO _primaryScopeDAO;
  /**
   * Parent scopes of this secondary scope. The list is replaced as a whole by
   * initializeParentSecondaryScope, and it is loaded under the SECONDARY_SCOPE_ANALYSIS loader.
   */
  protected final ScopeAnalysisCollection _primaryScopeMap;
  /**
   * Maps a string key to the set of Impacted By key pairs referring to this scope. Like the parent
   * list, it is cleared and refilled in one step.
   */
  protected final Map<String, Set<Pair<XImpactedByKey, XImpactedByKey>>> _impactedByReferenceMap;
  
  protected final DispositionDAO _dispositionDAO;
  /**
   * Active dispositions. reconnectNoCheckRefinedDisposition moves items from here into the refined
   * collection, and reconnectNoCheckDisposition moves them back.
   */
  protected final DispositionCollection _dispositionMap;
  protected final DispositionRefinedDAO _dispositionRefinedDAO;
  /**
   * Refined dispositions: the middle stop between the active collection and the superseded
   * collection.
   */
  protected final DispositionCollection _dispositionRefinedMap;
  protected final DispositionSupersededDAO _dispositionSupersededDAO;
  /**
   * Superseded dispositions. Items only reach this collection from the refined collection.
   */
  protected final DispositionCollection _dispositionSupersededMap;

  /**
   * Stays null until initializeState or setStateNoCheck assigns it. Every check method that
   * delegates to the state needs one of those to have run first.
   */
  private ScopeAnalysisState _state;
  /**
   * Access table loaded once per factory call. getAccessMap queries it with the maturity state and
   * the caller's member set.
   */
  private final ScopeAccessTable _table;
   
  /**
   * Creates a new secondary scope under the investigation request of the given parent scope,
   * reloads it by physical id, and then registers it in the request cache and with the parent. A
   * null or empty policy or enforced name is left unset. A null specialized-attribute map adds no
   * attributes.
   */
  public static SecondaryScopeAnalysisItem createScopeAnalysis(Context context, ScopeAnalysis aParentScopeAnalysis, String aTypeName, String aEnforcedName, 
      String aPolicy, Map<String, String> aSpecializedAttribute) throws Exception {
      try {
         _log.trace("createSecondaryScopeAnalysis under {} start", aParentScopeAnalysis);
         
         InvestigationRequest lInvestigationRequest = aParentScopeAnalysis.getScopeHolder();
         // Loads the request's basic, people and scope data before creation, so the create call
         // and the later cache update both work on a loaded request.
         lInvestigationRequest.loadInvestigationBatch(context, EnumSet.of(
               InvestigationRequest.InvestigationLoader.BASIC,
               InvestigationRequest.InvestigationLoader.PEOPLE, 
               InvestigationRequest.InvestigationLoader.SCOPE_ANALYSIS));
      
         ENONewScopeAnalysisImpl lENONewScopeAnalysisImpl;
         
         lENONewScopeAnalysisImpl = new ENONewScopeAnalysisImpl();
         // Starts from an empty, mutable attribute map so that the policy can be put into it
         // below.
         ENONewType lENONewType = new ENONewType(aTypeName, null, null, null, null, new HashMap<String, String>());
           
         Map lTypeAttribute = lENONewType.getAttributes();
         // The policy is stored as the "policy" attribute of the type only when a non-empty value
         // is given. Otherwise the type keeps its empty map.
         if(aPolicy != null && !aPolicy.isEmpty()){ 
            lTypeAttribute.put("policy", aPolicy);
         }
         lENONewType.setAttributes(lTypeAttribute);
         
         if(aEnforcedName != null && !aEnforcedName.isEmpty()) {
            lENONewScopeAnalysisImpl.setEnforcedName(aEnforcedName);
         }
         
         ENONewOptions lENONewOptions = new ENONewOptions();
         // Passes the physical id of the containing request to the creation code as the
         // investigationPid option.
         lENONewOptions.addParamValue("investigationPid", lInvestigationRequest.getPhysicalId());
         
         lENONewScopeAnalysisImpl.setENONewContext(new ENONewContext(null, context));
         lENONewScopeAnalysisImpl.setENONewDictionaryServices(new ENONewDictionaryServices());
         
         // The proxy carries the create parameters. The specialized attributes below are appended
         // to its attribute list before the object is created.
         ENONewBOProxy lENONewBOProxy = lENONewScopeAnalysisImpl.createProxyForUIinitialization(lENONewType, lENONewOptions);
         
         CreateParameters lCreateParameters = lENONewBOProxy.getCreateParameters();
         AttributeList lCAttributeList = lCreateParameters.getAttributeList();
         
         // Each specialized entry becomes an attribute of the type named by its key. Entries with
         // a null key are skipped, while a null value is passed on unchanged.
         if(aSpecializedAttribute != null) {
            for (Map.Entry<String,String> lEntry :  aSpecializedAttribute.entrySet()) {
               String lAttributeName = lEntry.getKey();
               _log.trace("anAttributeName : {}", lAttributeName);
               String lAttributeValue = lEntry.getValue();
               _log.trace("anAttributeName : {}", lAttributeName);
               if (lAttributeName != null ) {
                  AttributeType lAttributeType = new AttributeType(lAttributeName);
                  // The attribute type is opened against the database before it is used in a new
                  // Attribute, so an unknown name fails here with an exception.
                  lAttributeType.open(context);
                  lCAttributeList.add(new Attribute(lAttributeType, lAttributeValue));
               }
            }
         }
         
         // Writes the extended list back so the create call sees the added attributes.
         lCreateParameters.setAttributeList(lCAttributeList);
         
         IOxIdentifiable lCreatedObjectKey = (IOxIdentifiable) lENONewScopeAnalysisImpl.createNewObject(lENONewType, lENONewBOProxy, lENONewOptions, lInvestigationRequest);
         
         var lCreatedOxid = lCreatedObjectKey.getOxid();
         String lCreatedPhysicalId = lCreatedOxid.getPhysicalid();
         // Reloads the new object through the factory so that the returned item has basic, people
         // and parent-scope data, instead of only the created key.
         SecondaryScopeAnalysisItem lScopeAnalysisItem = SecondaryScopeAnalysisItem.loadExistingScopeAnalysis(context, lInvestigationRequest, lCreatedPhysicalId);
         
         // The request cache is updated before the parent link is made, so the request already
         // knows the new scope when the parent is changed.
         lInvestigationRequest.updateScopeCache(lScopeAnalysisItem);
         
         // If the parent is itself a SecondaryScopeAnalysisItem, this call returns false and links
         // nothing.
         aParentScopeAnalysis.addNoCheckChildSecondaryScopeAnalysis(context, lScopeAnalysisItem);
         
         _log.trace("createSecondaryScopeAnalysis under {} end", aParentScopeAnalysis);
         return lScopeAnalysisItem;
      } catch (ENONewAppException lENONewAppException) {
         // Turns the new-content error into a plain Exception whose message is the error messages
         // joined by commas. For example, messages "a" and "b" become "a,b". Other exceptions
         // propagate unchanged.
         Exception lException = new Exception(String.join(",", lENONewAppException.getErrorMessage()));
         throw lException;
      }
   }
   
   //Static Creator aka Factory through DAOs
   public static SecondaryScopeAnalysisItem loadExistingScopeAnalysis(Context context, String aPhysicalId) throws Exception {

      // Finds the containing request from the scope alone: a single-object query reads the
      // physical id on the from side of the Scope Analysis relationship.
      SingleObjectQuerySelectParams lQParams = new SingleObjectQuerySelectParams();
      lQParams.addPid(new String[] {aPhysicalId});
      lQParams.addSelectable(new String[] {"to[Scope Analysis].from.physicalid"});
      
      var lResponse = lQParams.query(context);
      String lContainingInvestigationRequestPid = lResponse.getElementSelectData(aPhysicalId, "to[Scope Analysis].from.physicalid");
      
      _log.trace("parent Investigation id : {}", lContainingInvestigationRequestPid);
      
      // Loads the request first, because the scope item needs it in its constructor and in its
      // people DAO.
      InvestigationRequest lInvestigationRequest = InvestigationRequest.loadExistingInvestigationRequest(context ,lContainingInvestigationRequestPid);
      // An empty loader set is passed, but the loading overload always adds BASIC, PEOPLE and
      // SECONDARY_SCOPE_ANALYSIS.
      SecondaryScopeAnalysisItem lScopeAnalysisItem = loadExistingScopeAnalysis(context, lInvestigationRequest, aPhysicalId, EnumSet.noneOf(ScopeLoader.class));
      
      // Seeds the freshly loaded request with this single scope, so the request and the returned
      // item refer to each other.
      lInvestigationRequest.initializeScope(Arrays.asList(lScopeAnalysisItem));
      
      return lScopeAnalysisItem;
   }

   /**
    * Convenience overload for callers that already hold the request. It loads only the three
    * default loaders.
    */
   public static SecondaryScopeAnalysisItem loadExistingScopeAnalysis(Context context, InvestigationRequest aInvestigationRequest, String aScopeAnalysisPhysicalId) throws Exception {
      return loadExistingScopeAnalysis(context, aInvestigationRequest, aScopeAnalysisPhysicalId, EnumSet.noneOf(ScopeLoader.class));
   }
   
   /**
    * Builds the item with a newly loaded access table and loads the requested data together with
    * the three default loaders. The passed EnumSet is modified in place, so the caller's set
    * afterwards also holds BASIC, PEOPLE and SECONDARY_SCOPE_ANALYSIS.
    */
   public static SecondaryScopeAnalysisItem loadExistingScopeAnalysis(Context context, InvestigationRequest aInvestigationRequest, String aScopeAnalysisPhysicalId, EnumSet<ScopeLoader> someScopeLoader) throws Exception {
      _log.trace("loadExistingScopeAnalysis (secondary) start : {} under {} with data {}", aScopeAnalysisPhysicalId, aInvestigationRequest.getPhysicalId(), someScopeLoader);
      
      ScopeAccessTable lTable = ScopeAccessTable.loadAccessTable(context);
      SecondaryScopeAnalysisItem lScopeAnalysisItem = new SecondaryScopeAnalysisItem(aInvestigationRequest, aScopeAnalysisPhysicalId, lTable);
      
      // Because these defaults are always present, every factory-built item has its basic, people
      // and parent-scope data loaded before it is returned.
      someScopeLoader.add(ScopeLoader.BASIC);
      someScopeLoader.add(ScopeLoader.PEOPLE);
      someScopeLoader.add(ScopeLoader.SECONDARY_SCOPE_ANALYSIS);
      
      
      // All the loaders are run in one DAOEngine pass. For example, passing {DISPOSITION} loads
      // basic, people, parent-scope and disposition data together.
      lScopeAnalysisItem.loadScopeBatch(context, someScopeLoader);
      
      _log.trace("loadExistingScopeAnalysis (secondary) end : {} under {} with data {}", aScopeAnalysisPhysicalId, aInvestigationRequest.getPhysicalId(), someScopeLoader);
      return lScopeAnalysisItem;
   }
   
   /**
    * The constructor only wires the DAOs and creates empty caches, and it does no database reads.
    * _state stays null until a loader or setStateNoCheck sets it.
    */
   protected SecondaryScopeAnalysisItem(InvestigationRequest aInvestigationRequest, String aPid, ScopeAccessTable aTable) throws MatrixException {
      // The superclass keeps the physical id and the inherited stamp and descriptive fields used
      // throughout this class.
      super(aPid);
      
      _table = aTable;
      
      _ir = aInvestigationRequest;
      
      // Each DAO gets this item. The people DAO also gets the request.
      _basicDAO = new BasicScopeDAO(this);
      _peopleDAO = new ScopePeopleDAO(this, _ir);
      _people = new InvestigationPeople();
      
      _impactedByDAO = new ImpactedByDAO(this);
      _impactedByMap = new HashMap<>();
      
      // The DAO stored as _primaryScopeDAO is the one getScopeDAO returns for the
      // SECONDARY_SCOPE_ANALYSIS loader.
      _primaryScopeDAO = new SecondaryScopeAnalysisDAO(this);
      _primaryScopeMap = new ScopeAnalysisCollection();
      _impactedByReferenceMap = new HashMap<>();
      
      // There is one DAO and one collection for each of the three disposition states: active,
      // refined and superseded.
      _dispositionDAO = new DispositionDAO(this);
      _dispositionMap = new DispositionCollection();
      
      _dispositionRefinedDAO = new DispositionRefinedDAO(this);
      _dispositionRefinedMap= new DispositionCollection();
      
      _dispositionSupersededDAO = new DispositionSupersededDAO(this);
      _dispositionSupersededMap = new DispositionCollection();
   }
   
   /**
    * Copies the input, output and RASCI stamps from the transfer object. The CE stamp is not set
    * here.
    */
   @Override
   public void initializeStamps(StampDTO aStampDTO) {
      _inputStamp = aStampDTO.inputStamp();
      _outputStamp = aStampDTO.outputStamp();
      _rasciStamp = aStampDTO.rasciStamp();
   }
   
   //Scope Object
   @Override
   public String getCeStamp() {return _ceStamp;}
   
   /**
    * Reads the CE stamp from the context and passes the old and new values to the basic DAO before
    * replacing the cached value. This stamp is not written through MQL here.
    */
   public void updateCeStamp(Context context) throws MatrixException {
      String lceStamp = context.getCEStamp();
      
      _basicDAO.updateStamp(_ceStamp, lceStamp);
      _ceStamp = lceStamp;
   }
   
   public String getInputStamp() {return _inputStamp;}
   
   /**
    * Computes a new input stamp, lets the Impacted By DAO react to the old and new values, writes
    * the new value into the Input Stamp attribute with MQL, and only then replaces the cached
    * value.
    */
   @Override
   public void updateInputStamp(Context context) throws MatrixException {
      String lNewInputStamp = computeStamp();
      _log.trace("newInputStamp : {}", lNewInputStamp);
      
      // The old value must still be cached when the DAO is called, which is why the field is
      // assigned last.
      _impactedByDAO.updateStamp(_inputStamp, lNewInputStamp);
      // The MQL call takes positional arguments $1 to $3: physical id, attribute name and new
      // stamp.
      MqlUtil.mqlCommand(context, "mod bus $1 $2 $3", true, new String[] {_physicalId, "Change Update Stamps.Input Stamp", lNewInputStamp});
      
      _inputStamp = lNewInputStamp;
   }

   public String getOutputStamp() {return _outputStamp;}
   
   /**
    * Same steps as updateInputStamp, but with the disposition DAO and the Output Stamp attribute.
    * Parents and the request call the matching method after deletion of a child scope.
    */
   @Override
   public void updateOutputStamp(Context context) throws MatrixException {
      String lNewOutputStamp = computeStamp();
      _log.trace("newOutputStamp : {}", lNewOutputStamp);
      
      _dispositionDAO.updateStamp(_outputStamp, lNewOutputStamp);
      MqlUtil.mqlCommand(context, "mod bus $1 $2 $3", true, new String[] {_physicalId, "Change Update Stamps.Output Stamp", lNewOutputStamp});
      
      _outputStamp = lNewOutputStamp;
   }
   
   public String getRasciStamp() {return _rasciStamp;}
   
   /**
    * Same steps for the RASCI stamp through the people DAO. Every public people mutator calls it
    * at the end, even when the NoCheck step changed nothing.
    */
   public void updateRasciStamp(Context context) throws MatrixException {
      String lNewRasciStamp = computeStamp();
      _log.trace("newRasciStamp : {}", lNewRasciStamp);
      
      _peopleDAO.updateStamp(_rasciStamp, lNewRasciStamp);
      MqlUtil.mqlCommand(context, "mod bus $1 $2 $3", true, new String[] {_physicalId, "Change Update Stamps.RASCI Stamp", lNewRasciStamp});
      
      _rasciStamp = lNewRasciStamp;
   }
      
   //ScopeAnalysis Object
   @Override
   public InvestigationRequest getScopeHolder() {return _ir;}

   @Override
   public void loadBasic(Context context) throws Exception {
      _basicDAO.load(context);
   }
   
   /**
    * Locks the containing request first and then this scope's own object. Every public people
    * mutator calls this before it loads any data.
    */
   @Override
   public void lockForUpdate(Context context) throws MatrixException {
      //All are updated at once
      _ir.lockForUpdate(context);
      _object.lockForUpdate(context);
   }

   /**
    * Writes the request first and then this object, in the same order as lockForUpdate.
    */
   @Override
   public void update(Context context) throws MatrixException {
      //All are updated at once
      _ir.update(context);
      _object.update(context);
   }
 
   /**
    * Turns each loader value into its DAO and loads them all with one DAOEngine. Loaders for the
    * pointer kinds a secondary scope does not hold add an empty DAO.
    */
   @Override
   public void loadScopeBatch(Context context, EnumSet<ScopeLoader> someScopeDAO) throws Exception {
      _log.trace("loadScopeBatch start {}", someScopeDAO);
      
      DAOEngine lEngine = new DAOEngine();
      
      for(ScopeLoader lScopeLoader : someScopeDAO) {
         lEngine.addDAO(getScopeDAO(lScopeLoader));
      }
      
      lEngine.load(context);
      _log.trace("loadScopeBatch end {}", someScopeDAO);
   }
  
   /**
    * Maps each loader value to its DAO in the order given, and duplicates are kept. Stream.toList
    * returns an unmodifiable list.
    */
   @Override
   public List<? extends TemplateDAO<?>> getScopeDAO(Collection<ScopeLoader> someScopeDAO) {
      return someScopeDAO.stream()
            .map(aScopeDAO -> getScopeDAO(aScopeDAO))
            .toList();
   }

   /**
    * The switch expression covers every ScopeLoader constant without a default, so adding a
    * constant to the enum stops compilation until a case is added here.
    */
   @Override
   public TemplateDAO<?> getScopeDAO(ScopeLoader aScopeDAO) {
      return switch (aScopeDAO) {
         case BASIC -> _basicDAO;
         case PEOPLE -> _peopleDAO;
         // FIXED_IN, INTRODUCED_IN and REPORTED_AGAINST return the shared empty DAO, so loading
         // them does nothing for a secondary scope.
         case FIXED_IN -> EmptyDAO.emptyDAO();
         case INTRODUCED_IN -> EmptyDAO.emptyDAO();
         case REPORTED_AGAINST -> EmptyDAO.emptyDAO();
         case IMPACTED_BY -> _impactedByDAO;
         case DISPOSITION -> _dispositionDAO;
         case SECONDARY_SCOPE_ANALYSIS -> _primaryScopeDAO;
         case DISPOSITION_REFINED -> _dispositionRefinedDAO;
         case DISPOSTION_SUPERSEDED -> _dispositionSupersededDAO;
      };
   }

   @Override
   public ScopeAccessTable getScopeAccessTable() {return _table;}
   
   /**
    * Returns the cached state, which is null until it is initialized.
    */
   @Override
   public ScopeAnalysisState getScopeAnalysisState() {return _state;}
      
   /**
    * Delegates to the state, so it needs the state to be set before it is called.
    */
   public AttributeList getAttributeList() {return _state.getAssociatedAttributes();}
   
   //People DAO
   @Override
   public void loadPeople(Context context) throws Exception {
      // Loads the basic and people DAOs of this scope and then the request's people. The request's
      // people are needed because getScopeMemberAccessSet reads the request's owner and
      // coordinator.
      _basicDAO.load(context);
      _peopleDAO.load(context);
      _ir.loadPeople(context);
   }
   
   @Override
   public InvestigationPeople getPeople() {return _people;}

   /**
    * Loads before returning, so the returned object reflects the database. The overload without a
    * context returns whatever the cache holds.
    */
   @Override
   public InvestigationPeople getPeople(Context context) throws Exception {
      loadPeople(context);
      return _people;
   }
   
   /**
    * Works out the current user's roles from cached data only; it does no loading. The result
    * always contains NA and gains one flag per matching role. For example, a person who is this
    * scope's coordinator and owner of the request gets {NA, COORDINATOR, INVESTIGATION_OWNER}.
    */
   @Override
   public EnumSet<ScopeAnalysisMember> getScopeMemberAccessSet(Context context) throws Exception {
      _log.trace("getScopeMemberAccessSet start");
      
      // NA is always present, so the access table can grant rights even to users with no role.
      EnumSet<ScopeAnalysisMember> lResultSet = EnumSet.<ScopeAnalysisMember>of(ScopeAnalysisMember.NA);
      ECMPerson lCurrentUser = new ECMPerson(context.getUser());
      _log.trace("currentUser : {}", lCurrentUser);
      
      // The admin flag comes from a minimum-role check in the scope's organization and project,
      // using the given boolean options.
      boolean lIsAdmin = ChangeCommonServices.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, lCurrentUser.getName(), this.getOrganization(), this.getProject(), true, true, true, false, false, false, false, false, false, false, false);
      if(lIsAdmin) { lResultSet.add(ScopeAnalysisMember.ADMIN); }
      
      if(_people.isOwner(lCurrentUser)) { lResultSet.add(ScopeAnalysisMember.OWNER); }
      
      if(_people.isCoordinator(lCurrentUser)) { lResultSet.add(ScopeAnalysisMember.COORDINATOR); }
      
      // Assignee, contributor and follower each count either as a direct person or through
      // membership in a group.
      if(_people.containsAssignee(lCurrentUser) || _people.containsAssigneeInGroup(lCurrentUser)) { lResultSet.add(ScopeAnalysisMember.ASSIGNEE); }
      if(_people.containsContributor(lCurrentUser) || _people.containsContributorInGroup(lCurrentUser)) { lResultSet.add(ScopeAnalysisMember.CONTRIBUTOR); }
      if(_people.containsFollower(lCurrentUser) || _people.containsFollowerInGroup(lCurrentUser)) { lResultSet.add(ScopeAnalysisMember.FOLLOWER); }
      
      // Request-level owner and coordinator add their own flags, so loadPeople must have loaded
      // the request's people for these to be set.
      InvestigationPeople lIRPeople = _ir.getPeople();
      if(lIRPeople.isOwner(lCurrentUser)) { lResultSet.add(ScopeAnalysisMember.INVESTIGATION_OWNER); }
      if(lIRPeople.isCoordinator(lCurrentUser)) { lResultSet.add(ScopeAnalysisMember.INVESTIGATION_COORDINATOR); } 
      
      _log.trace("resultSet : {}", lResultSet);
      _log.trace("getScopeMemberAccessSet end");
      return lResultSet;
   }

   @Override
   public void initializeOwner(ECMPerson aOwner) {
      _people.setOwner(aOwner);
   }
   
   @Override
   public void initializeOriginator(ECMPerson aOriginator) {
      _people.setOriginator(aOriginator);
   }

   /**
    * Lets the current state reject coordinator changes, usually by throwing. It needs _state to be
    * set.
    */
   public void checkCoordinatorManagement(Context context) throws Exception {
      _state.checkCoordinatorManagement(context);
   }
   
   //Coordinator
   @Override
   public void initializeCoordinator(ECMPerson aCoordinator) {
      _people.setCoordinator(aCoordinator);
   }
   
   /**
    * Replaces the coordinator with the named person. The order is lock, load basic and people
    * data, state check, remove the old coordinator, add the new one, refresh the RASCI stamp. For
    * example, current A and requested B removes A and adds B. Requesting A returns early without a
    * stamp change. A null or empty name removes A and leaves no coordinator.
    */
   public void setCoordinator(Context context, String aCoordinatorName) throws Exception {
      _log.trace("setChangeCoordinator start : {}", aCoordinatorName);
      
      // The lock and loads come before the state check, so the check and the comparison below see
      // current database data.
      this.lockForUpdate(context);
      loadBasic(context);
      _peopleDAO.load(context);
      
      this.checkCoordinatorManagement(context);
      
      ECMPerson lCoordinatorToRemove = _people.getCoordinator();
      
      // The early return also skips updateRasciStamp, so an unchanged coordinator leaves the stamp
      // as it is.
      if(lCoordinatorToRemove != null && aCoordinatorName != null && aCoordinatorName.equals(lCoordinatorToRemove.getName())) {return;}//Same coordinator already set
      
      // With no current coordinator, the remove call receives null and returns false without
      // touching the database.
      removeNoCheckCoordinator(context, lCoordinatorToRemove);
      
      // Removal must come first, because addNoCheckCoordinator only fills an empty slot.
      if(aCoordinatorName != null && !aCoordinatorName.isEmpty()) {
         ECMPerson lCoordinatorToAdd = new ECMPerson(aCoordinatorName);
         addNoCheckCoordinator(context, lCoordinatorToAdd);
      }
      
      // Runs after both changes, so a replacement produces one stamp update.
      updateRasciStamp(context);
      
      _log.trace("setChangeCoordinator end : {}", aCoordinatorName);
   }

   /**
    * Sets the coordinator only when none is cached, then saves it. If any coordinator is present,
    * it returns false and saves nothing, even for a different person.
    */
   @Override
   public boolean addNoCheckCoordinator(Context context, ECMPerson aCoordinator) throws MatrixException {
      _log.trace("addNoCheckCoordinator start : {}", aCoordinator);
      
      boolean lIsChanged = false;
      if(_people.getCoordinator() == null) { _people.setCoordinator(aCoordinator); lIsChanged = true;}
      
      if(!lIsChanged) { return false;}
      
      _peopleDAO.saveCoordinator(context, aCoordinator);
      
      _log.trace("addNoCheckCoordinator end : {}", aCoordinator);
      
      return true;
   }

   /**
    * Clears the cached coordinator and deletes the link only when a coordinator is cached and the
    * argument matches it. It returns false otherwise.
    */
   @Override
   public boolean removeNoCheckCoordinator(Context context, ECMPerson aCoordinator) throws MatrixException {
      _log.trace("removeNoCheckCoordinator start : {}", aCoordinator);
      
      boolean lIsChanged = false;
      if(_people.getCoordinator() != null && _people.isCoordinator(aCoordinator)) { _people.resetCoordinator(); lIsChanged = true; }
      
      if(!lIsChanged) { return false;}
      
      _peopleDAO.deleteCoordinator(context, aCoordinator);
      
      _log.trace("removeNoCheckCoordinator end : {}", aCoordinator);
      
      return true;
   }

   //Assignee
   public void checkAssigneeManagement(Context context) throws Exception {
      _state.checkAssigneeManagement(context);
   }
   
   /**
    * Replaces the cached assignee list with the given one without touching the database. Loaders
    * use it to fill the cache.
    */
   @Override
   public void initializeAssignee(List<ECMPerson> someAssignees) {
      _people.resetAssignee();
      _people.addAssignee(someAssignees);
   }
   
   /**
    * Adds the named person as assignee after locking, loading and the state check. A null name
    * returns before the lock. The RASCI stamp is refreshed even if the person was already an
    * assignee.
    */
   public void addAssignee(Context context, String aPersonName) throws Exception { 
      _log.trace("addAssignee start : {}", aPersonName);
      
      if(aPersonName == null) { return;} 
      
      this.lockForUpdate(context);
      this.loadBasic(context);
      this._peopleDAO.load(context);
      
      // A state that forbids assignee changes stops the call here, before any cache or database
      // change.
      this.checkAssigneeManagement(context);
      
      ECMPerson lAssigneeToAdd = new ECMPerson(aPersonName);
      
      addNoCheckAssignee(context, lAssigneeToAdd);
      
      updateRasciStamp(context);
      
      _log.trace("addAssignee end : {}", aPersonName);
   }
   
   /**
    * Returns false for a person already cached as assignee. Otherwise it adds the person to the
    * cache and saves the link, and the two stay in step only if the cache was loaded first.
    */
   @Override
   public boolean addNoCheckAssignee(Context context, ECMPerson aAssigneeToAdd) throws MatrixException {
      _log.trace("addNoCheckAssignee start : {}", aAssigneeToAdd);
      
      if(_people.containsAssignee(aAssigneeToAdd)) { return false;}
      
      _people.addAssignee(aAssigneeToAdd);
      
      _peopleDAO.saveAssignee(context, aAssigneeToAdd);
      
      _log.trace("addNoCheckAssignee end : {}", aAssigneeToAdd);
      
      return true;
   }
   
   /**
    * Mirror of addAssignee. A name that is not an assignee makes the NoCheck step return false,
    * but the stamp is still refreshed.
    */
   public void removeAssignee(Context context, String aPersonName) throws Exception { 
      _log.trace("removeAssignee start : {}", aPersonName);
      
      if(aPersonName == null) { return;} 

      this.lockForUpdate(context);
      this.loadBasic(context);
      this._peopleDAO.load(context);
      
      this.checkAssigneeManagement(context);
      
      ECMPerson lAssigneeToRemove = new ECMPerson(aPersonName);
      
      removeNoCheckAssignee(context, lAssigneeToRemove);
      
      updateRasciStamp(context);
      
      _log.trace("removeAssignee end : {}", aPersonName);
   }
   
   /**
    * Returns false when the person is not cached as assignee. Otherwise it removes the person from
    * the cache and then deletes the link.
    */
   @Override
   public boolean removeNoCheckAssignee(Context context, ECMPerson aAssigneeToRemove) throws MatrixException {
      _log.trace("removeNoCheckAssignee start : {}", aAssigneeToRemove);
      
      if(!_people.containsAssignee(aAssigneeToRemove)) { return false; }
      
      _people.removeAssignee(aAssigneeToRemove);
      
      _peopleDAO.deleteAssignee(context, aAssigneeToRemove);
      
      _log.trace("removeNoCheckAssignee end : {}", aAssigneeToRemove);
      
      return true;
   }
   
   //Assignee Group
   @Override
   public void initializeAssigneeGroup(List<ECMGroupUser> someAssigneeGroup) {
      // Clears and refills the cached assignee groups from the list; nothing is saved.
      _people.resetAssigneeGroups();
      _people.addAssigneeGroup(someAssigneeGroup);
   }
   
   /**
    * Resolves the group by name and uses the group overload, which does nothing when it receives
    * null.
    */
   public void addGroupAsAssignee(Context context, String aGroupName) throws Exception {
      ECMGroupUser lAssigneeGroupToAdd = ECMGroupUser.loadUserGroup(context, aGroupName);
      addGroupAsAssignee(context, lAssigneeGroupToAdd);
   }
   
   /**
    * Same lock, load, check, change and stamp sequence as addAssignee, applied to a group.
    */
   @Override
   public void addGroupAsAssignee(Context context, ECMGroupUser aAssigneeToAdd) throws Exception { 
      _log.trace("addGroupAsAssignee start : {}", aAssigneeToAdd);
      
      if(aAssigneeToAdd == null) { return;} 
      
      this.lockForUpdate(context);
      this.loadBasic(context);
      this._peopleDAO.load(context);
      
      this.checkAssigneeManagement(context);
      
      addNoCheckAssigneeGroup(context, aAssigneeToAdd);
      
      updateRasciStamp(context);
      
      _log.trace("addGroupAsAssignee end : {}", aAssigneeToAdd);
   }
   
   /**
    * A group already cached as assignee returns false. Otherwise it is cached and saved.
    */
   @Override
   public boolean addNoCheckAssigneeGroup(Context context, ECMGroupUser aAssigneeToAdd) throws MatrixException {
      _log.trace("addNoCheckAssigneeGroup start : {}", aAssigneeToAdd);
      
      if(_people.containsAssigneeGroup(aAssigneeToAdd)) { return false;}
      
      _people.addAssigneeGroup(aAssigneeToAdd);
      
      _peopleDAO.saveGroupAssignee(context, aAssigneeToAdd);
      
      _log.trace("addNoCheckAssigneeGroup end : {}", aAssigneeToAdd);
      
      return true;
   }
   
   /**
    * Resolves the group by name and delegates to the group overload.
    */
   public void removeGroupAsAssignee(Context context, String aGroupName) throws Exception {
      ECMGroupUser lAssigneeGroupToRemove = ECMGroupUser.loadUserGroup(context, aGroupName);
      removeGroupAsAssignee(context, lAssigneeGroupToRemove);
   }
   
   /**
    * Mirror of addGroupAsAssignee. A null group returns before any lock is taken.
    */
   @Override
   public void removeGroupAsAssignee(Context context, ECMGroupUser aAssigneeToRemove) throws Exception { 
      _log.trace("removeGroupAsAssignee start : {}", aAssigneeToRemove);
      
      if(aAssigneeToRemove == null) { return;} 
      
      this.lockForUpdate(context);
      this.loadBasic(context);
      this._peopleDAO.load(context);
      
      this.checkAssigneeManagement(context);
      
      removeNoCheckAssigneeGroup(context, aAssigneeToRemove);
      
      updateRasciStamp(context);
      
      _log.trace("removeGroupAsAssignee end : {}", aAssigneeToRemove);
   }
   
   /**
    * Removes and deletes the group link only when the group is cached as assignee.
    */
   @Override
   public boolean removeNoCheckAssigneeGroup(Context context, ECMGroupUser aAssigneeToRemove) throws MatrixException {
      _log.trace("removeNoCheckAssigneeGroup start : {}", aAssigneeToRemove);
      
      if(!_people.containsAssigneeGroup(aAssigneeToRemove)) { return false; }
      
      _people.removeAssigneeGroup(aAssigneeToRemove);
      
      _peopleDAO.deleteGroupAssignee(context, aAssigneeToRemove);
      
      _log.trace("removeNoCheckAssigneeGroup end : {}", aAssigneeToRemove);
      
      return true;
   }
   
   //Contributor
   public void checkContributorManagement(Context context) throws Exception {
      _state.checkContributorManagement(context);
   }
   
   /**
    * Replaces the cached contributors with the given list, without saving.
    */
   @Override
   public void initializeContributor(List<ECMPerson> someContributor) {
      _people.resetContributor();
      _people.addContributor(someContributor);
   }
   
   /**
    * Adds the named contributor through the standard lock, load, check, change and stamp sequence.
    * The contributor check of the state decides whether it is allowed.
    */
   public void addContributor(Context context, String aPersonName) throws Exception { 
      
      _log.trace("addContributor start : {}", aPersonName);
      
      if(aPersonName == null) { return;} 
      
      this.lockForUpdate(context);
      this.loadBasic(context);
      this._peopleDAO.load(context);
      
      this.checkContributorManagement(context);
      
      ECMPerson lContributorToAdd = new ECMPerson(aPersonName);
      
      addNoCheckContributor(context, lContributorToAdd);
      
      updateRasciStamp(context);
      
      _log.trace("addContributor end : {}", aPersonName);
   }
   
   /**
    * Duplicate contributors return false and nothing is saved. A new one is cached first and then
    * saved.
    */
   @Override
   public boolean addNoCheckContributor(Context context, ECMPerson aContributorToAdd) throws MatrixException {
      _log.trace("addNoCheckContributor start : {}", aContributorToAdd);
      
      if(_people.containsContributor(aContributorToAdd)) { return false;}
      
      _people.addContributor(aContributorToAdd);
      
      _peopleDAO.saveContributor(context, aContributorToAdd);
      
      _log.trace("addNoCheckContributor end : {}", aContributorToAdd);
      
      return true;
   }
   
   /**
    * Removes the named contributor with the same sequence. An unknown name still refreshes the
    * RASCI stamp.
    */
   public void removeContributor(Context context, String aPersonName) throws Exception { 
      
      _log.trace("removeContributor DAOProxy start : {}", aPersonName);
      
      if(aPersonName == null) { return;} 
      
      this.lockForUpdate(context);
      this.loadBasic(context);
      this._peopleDAO.load(context);
      
      this.checkContributorManagement(context);
      
      ECMPerson lContributorToRemove = new ECMPerson(aPersonName);
      
      removeNoCheckContributor(context, lContributorToRemove);
      
      updateRasciStamp(context);
      
      _log.trace("removeContributor DAOProxy end : {}", aPersonName);
   }
   
   /**
    * Deletes the contributor link only if the person is cached as contributor.
    */
   @Override
   public boolean removeNoCheckContributor(Context context, ECMPerson aContributorToRemove) throws MatrixException {
      _log.trace("removeNoCheckContributor start : {}", aContributorToRemove);
      
      if(!_people.containsContributor(aContributorToRemove)) { return false; }
      
      _people.removeContributor(aContributorToRemove);
      
      _peopleDAO.deleteContributor(context, aContributorToRemove);
      
      _log.trace("removeNoCheckContributor end : {}", aContributorToRemove);
      
      return true;
   }
   
   //Contributor Group
   @Override
   public void initializeContributorGroup(List<ECMGroupUser> someContributorGroup) {
      // Replaces the cached contributor groups with the given list, without saving.
      _people.resetContributorGroups();
      _people.addContributorGroup(someContributorGroup);
   }
   
   /**
    * Resolves the group by name before the group overload runs.
    */
   public void addGroupAsContributor(Context context, String aGroupName) throws Exception {
      ECMGroupUser lContributorGropuToAdd = ECMGroupUser.loadUserGroup(context, aGroupName);
      addGroupAsContributor(context, lContributorGropuToAdd);
   }
   
   /**
    * Adds a contributor group after the contributor management check, then refreshes the RASCI
    * stamp.
    */
   @Override
   public void addGroupAsContributor(Context context, ECMGroupUser aContributorToAdd) throws Exception { 
      _log.trace("addGroupAsContributor DAOProxy start : {}", aContributorToAdd);
      
      if(aContributorToAdd == null) { return;} 
      
      this.lockForUpdate(context);
      this.loadBasic(context);
      this._peopleDAO.load(context);
      
      this.checkContributorManagement(context);
      
      addNoCheckContributorGroup(context, aContributorToAdd);
      
      updateRasciStamp(context);
      
      _log.trace("addGroupAsContributor DAOProxy end : {}", aContributorToAdd);
   }
   
   /**
    * Skips groups already cached as contributors. Otherwise it caches and saves the group.
    */
   @Override
   public boolean addNoCheckContributorGroup(Context context, ECMGroupUser aContributorToAdd) throws MatrixException {
      _log.trace("addNoCheckContributorGroup start : {}", aContributorToAdd);
      
      if(_people.containsContributorGroup(aContributorToAdd)) { return false;}
      
      _people.addContributorGroup(aContributorToAdd);
      
      _peopleDAO.saveGroupContributor(context, aContributorToAdd);
      
      _log.trace("addNoCheckContributorGroup end : {}", aContributorToAdd);
      
      return true;
   }
   
   /**
    * Resolves the group by name and removes it through the group overload.
    */
   public void removeGroupAsContributor(Context context, String aGroupName) throws Exception {
      ECMGroupUser lContributorGropuToRemove = ECMGroupUser.loadUserGroup(context, aGroupName);
      removeGroupAsContributor(context, lContributorGropuToRemove);
   }
   
   /**
    * Removes a contributor group through the standard sequence. A null group returns before
    * locking.
    */
   @Override
   public void removeGroupAsContributor(Context context, ECMGroupUser aContributorToRemove) throws Exception { 
      _log.trace("removeGroupAsContributor DAOProxy start : {}", aContributorToRemove);
      
      if(aContributorToRemove == null) { return;} 
      
      this.lockForUpdate(context);
      this.loadBasic(context);
      this._peopleDAO.load(context);
      
      this.checkContributorManagement(context);
      
      removeNoCheckContributorGroup(context, aContributorToRemove);
      
      updateRasciStamp(context);
      
      _log.trace("removeGroupAsContributor DAOProxy end : {}", aContributorToRemove);
   }
   
   /**
    * Deletes the group link only when the group is cached as contributor.
    */
   @Override
   public boolean removeNoCheckContributorGroup(Context context, ECMGroupUser aContributorToRemove) throws MatrixException {
      _log.trace("removeNoCheckContributorGroup start : {}", aContributorToRemove);
      
      if(!_people.containsContributorGroup(aContributorToRemove)) { return false; }
      
      _people.removeContributorGroup(aContributorToRemove);
      
      _peopleDAO.deleteGroupContributor(context, aContributorToRemove);
      
      _log.trace("removeNoCheckContributorGroup end : {}", aContributorToRemove);
      
      return true;
   }
   
   //Follower
   public void checkFollowerManagement(Context context) throws Exception {
      _state.checkFollowerManagement(context);
   }
   
   /**
    * Replaces the cached followers with the given list, without saving.
    */
   @Override
   public void initializeFollower(List<ECMPerson> someFollower) {
      _people.resetFollower();
      _people.addFollower(someFollower);
   }
   
   /**
    * Adds the named follower after the follower management check, then refreshes the RASCI stamp
    * whether or not anything changed.
    */
   public void addFollower(Context context, String aPersonName) throws Exception { 
      
      _log.trace("addFollower DAOProxy start : {}", aPersonName);
      
      if(aPersonName == null) { return;} 
      
      this.lockForUpdate(context);
      this.loadBasic(context);
      this._peopleDAO.load(context);
      
      this.checkFollowerManagement(context);
      
      ECMPerson aFollowerToAdd = new ECMPerson(aPersonName);
      
      addNoCheckFollower(context, aFollowerToAdd);
      
      updateRasciStamp(context);
      
      _log.trace("addFollower DAOProxy end : {}", aPersonName);
   }
   
   /**
    * Returns false for an existing follower. A new follower is cached and saved.
    */
   @Override
   public boolean addNoCheckFollower(Context context, ECMPerson aFollowerToAdd) throws MatrixException {
      _log.trace("addNoCheckFollower start : {}", aFollowerToAdd);
      
      if(_people.containsFollower(aFollowerToAdd)) { return false;}
      
      _people.addFollower(aFollowerToAdd);
      
      _peopleDAO.saveFollower(context, aFollowerToAdd);
      
      _log.trace("addNoCheckFollower end : {}", aFollowerToAdd);
      
      return true;
   }
   
   /**
    * Removes the named follower through the standard sequence.
    */
   public void removeFollower(Context context, String aPersonName) throws Exception { 
      
      _log.trace("removeFollower DAOProxy start : {}", aPersonName);
      
      if(aPersonName == null) { return;} 
      
      this.lockForUpdate(context);
      this.loadBasic(context);
      this._peopleDAO.load(context);
      
      this.checkFollowerManagement(context);
      
      ECMPerson lFollowerToRemove = new ECMPerson(aPersonName);
      
      removeNoCheckFollower(context, lFollowerToRemove);
      
      updateRasciStamp(context);
      
      _log.trace("removeFollower DAOProxy end : {}", aPersonName);
   }
   
   /**
    * Only a cached follower is removed and its link deleted.
    */
   @Override
   public boolean removeNoCheckFollower(Context context, ECMPerson aFollowerToRemove) throws MatrixException {
      _log.trace("removeNoCheckFollower start : {}", aFollowerToRemove);
      
      if(!_people.containsFollower(aFollowerToRemove)) { return false; }
      
      _people.removeFollower(aFollowerToRemove);
      
      _peopleDAO.deleteFollower(context, aFollowerToRemove);
      
      _log.trace("removeNoCheckFollower end : {}", aFollowerToRemove);
      
      return true;
   }
   
   //Follower Group
   @Override
   public void initializeFollowerGroup(List<ECMGroupUser> someFollowerGroup) {
      // Replaces the cached follower groups with the given list, without saving.
      _people.resetFollowerGroups();
      _people.addFollowerGroup(someFollowerGroup);
   }
   
   /**
    * Resolves the group by name and delegates to the group overload.
    */
   public void addGroupAsFollower(Context context, String aGroupName) throws Exception {
      ECMGroupUser lFollowerGropuToAdd = ECMGroupUser.loadUserGroup(context, aGroupName);
      addGroupAsFollower(context, lFollowerGropuToAdd);
   }
   
   /**
    * Adds a follower group after locking, loading and the follower check.
    */
   @Override
   public void addGroupAsFollower(Context context, ECMGroupUser aFollowerToAdd) throws Exception { 
      _log.trace("addGroupAsFollower DAOProxy start : {}", aFollowerToAdd);
      
      if(aFollowerToAdd == null) { return;} 
      
      this.lockForUpdate(context);
      this.loadBasic(context);
      this._peopleDAO.load(context);
      
      this.checkFollowerManagement(context);
      
      addNoCheckFollowerGroup(context, aFollowerToAdd);
      
      updateRasciStamp(context);
      
      _log.trace("addGroupAsFollower DAOProxy end : {}", aFollowerToAdd);
   }
   
   /**
    * Skips a group that already follows. Otherwise it caches and saves the group.
    */
   @Override
   public boolean addNoCheckFollowerGroup(Context context, ECMGroupUser aFollowerToAdd) throws MatrixException {
      _log.trace("addNoCheckFollowerGroup start : {}", aFollowerToAdd);
      
      if(_people.containsFollowerGroup(aFollowerToAdd)) { return false;}
      
      _people.addFollowerGroup(aFollowerToAdd);
      
      _peopleDAO.saveGroupFollower(context, aFollowerToAdd);
      
      _log.trace("addNoCheckFollowerGroup end : {}", aFollowerToAdd);
      
      return true;
   }
   
   /**
    * Resolves the group by name and removes it through the group overload.
    */
   public void removeGroupAsFollower(Context context, String aGroupName) throws Exception {
      ECMGroupUser lFollowerGropuToRemove = ECMGroupUser.loadUserGroup(context, aGroupName);
      removeGroupAsFollower(context, lFollowerGropuToRemove);
   }
   
   /**
    * Removes a follower group through the standard sequence. A null group returns at once.
    */
   @Override
   public void removeGroupAsFollower(Context context, ECMGroupUser aFollowerToRemove) throws Exception { 
      _log.trace("removeGroupAsFollower DAOProxy start : {}", aFollowerToRemove);

      if(aFollowerToRemove == null) { return;} 
      
      this.lockForUpdate(context);
      this.loadBasic(context);
      this._peopleDAO.load(context);
      
      this.checkFollowerManagement(context);
      
      removeNoCheckFollowerGroup(context, aFollowerToRemove);
      
      updateRasciStamp(context);
      
      _log.trace("removeGroupAsFollower DAOProxy end : {}", aFollowerToRemove);
   }
   
   /**
    * Deletes the follower group link only when the group is cached.
    */
   @Override
   public boolean removeNoCheckFollowerGroup(Context context, ECMGroupUser aFollowerToRemove) throws MatrixException {
      _log.trace("removeNoCheckFollowerGroup start : {}", aFollowerToRemove);
      
      if(!_people.containsFollowerGroup(aFollowerToRemove)) { return false; }
      
      _people.removeFollowerGroup(aFollowerToRemove);
      
      _peopleDAO.deleteGroupFollower(context, aFollowerToRemove);
      
      _log.trace("removeNoCheckFollowerGroup end : {}", aFollowerToRemove);
      
      return true;
   }

   //State
   @Override
   public void initializeState(ScopeAnalysisState aState) {_state = aState;}
   
   /**
    * Updates the inherited current-state and business-state names and the cached state before
    * saving through the basic DAO. If the save throws, the in-memory fields already hold the new
    * state.
    */
   @Override
   public void setStateNoCheck(Context context, ScopeAnalysisState aState) throws MatrixException {
      // The two names are the database names of the maturity state and the business state, read
      // from the new state object.
      _current = aState.getMaturityState().getDbName();
      _businessStateName = aState.getBusinessState().getDbName();
      
      _state = aState;
      
      _basicDAO.saveState(context, aState);
   }
   
   /**
    * Resolves the target state for the requested business state and wraps this scope and that
    * target in a transition.
    */
   @Override
   public ScopeAnalysisTransition getTransitionTo(Context context, ScopeAnalysisBusinessState aStateToSet) throws Exception {
      return new ScopeAnalysisTransition(this, ScopeAnalysisState.getScopeTargetState(this, aStateToSet));
   }
   
   /**
    * Delegates to the transition class, which works out the reachable transitions for this scope
    * in the given context.
    */
   @Override
   public Iterable<ScopeAnalysisTransition> getAllowedScopeStateTransitions(Context context) throws Exception {
      return ScopeAnalysisTransition.getAllAvailableTransitions(context, this);
   }
   
   /**
    * Lets the current state run the business action for the transition. It needs _state to be set.
    */
   @Override
   public void performBusinessInAction(Context context, ScopeAnalysisTransition aTransition) throws Exception {
      _state.performBusinessInAction(context, aTransition);
   }

   /**
    * Replaces both the parent list and the reference map as a whole. Clearing first means an empty
    * argument leaves no parents.
    */
   @Override
   public void initializeParentSecondaryScope(List<ScopeAnalysis> someScopeAnalysis, Map<String, Set<Pair<XImpactedByKey, XImpactedByKey>>> someReferences) {
      _primaryScopeMap.clear();
      _primaryScopeMap.addAll(someScopeAnalysis);
      
      _impactedByReferenceMap.clear();
      _impactedByReferenceMap.putAll(someReferences);
   }
   
   /**
    * Does nothing on purpose: a secondary scope keeps no children, so the data passed in is
    * dropped.
    */
   @Override
   public void initializeChildSecondaryScope(List<ScopeAnalysis> someScopeAnalysis, Map<String, Set<Pair<XImpactedByKey, XImpactedByKey>>> impactedByPair) {}
   
   @Override
   public ScopeAnalysisCollection getParentScopeAnalysisCollection() {
      return _primaryScopeMap;
   }
   
   /**
    * Loads parent-scope data before returning the cached list, so the result reflects the
    * database.
    */
   @Override
   public ScopeAnalysisCollection getParentScopeAnalysisCollection(Context aContext) throws Exception {
      loadScopeBatch(aContext, EnumSet.of(ScopeLoader.SECONDARY_SCOPE_ANALYSIS));
      
      return getParentScopeAnalysisCollection();
   }
   
   /**
    * Each call returns a new empty collection. Anything added to it is not kept.
    */
   @Override
   public ScopeAnalysisCollection getChildScopeAnalysisCollection() {
      return new ScopeAnalysisCollection(); //A secondary scope analysis has no child
   }
   
   @Override
   public ScopeAnalysisCollection getChildScopeAnalysisCollection(Context aContext) {
      return getChildScopeAnalysisCollection();
   }

   /**
    * The child and reference-pair mutators all return false and change nothing, because this item
    * keeps no children.
    */
   @Override
   public boolean addNoCheckChildSecondaryScopeAnalysis(Context aContext, ScopeAnalysis aChildScopeAnalysisToAdd) {return false;};
   
   @Override
   public boolean addNoCheckSecondaryImpactedByReferencePair(Context aContext, ScopeAnalysis aScopeAnalysisOwnerToAdd, Pair<XImpactedByKey, XImpactedByKey> aPairToAdd) {return false;};
   
   @Override
   public boolean removeNoCheckChildSecondaryScopeAnalysis(Context aContext, ScopeAnalysis aChildScopeAnalysisToAdd) {return false;};
    
   @Override
   public boolean removeNoCheckSecondaryImpactedByReferencePair(Context aContext, ScopeAnalysis aScopeAnalysisOwnerToRemove, Pair<XImpactedByKey, XImpactedByKey> aPairToRemove) {return false;};
   
   /**
    * Disposition and refined-disposition checks are left to the current state.
    */
   @Override
   public void checkDispositionManagement(Context aContext) throws Exception { _state.checkDispositionManagement(aContext); }

   @Override
   public void checkRefineDispositionManagement(Context aContext) throws Exception { _state.checkRefineDispositionManagement(aContext); }

   
   //Disposition
   @Override
   public void updateDispositionCache(Disposition aDispositionToUpdate) {_dispositionMap.replace(aDispositionToUpdate);}
   
   /**
    * Replaces the active dispositions with the given list; nothing is saved.
    */
   @Override
   public void initializeDisposition(List<Disposition> someDisposition) {
      _dispositionMap.clear();
      
      for(Disposition lDisposition : someDisposition) { _dispositionMap.add(lDisposition);}
   }
   
   //Disposition refined and superseded
   @Override
   public void initializeRefinedDisposition(List<Disposition> someDisposition) {
      // Replaces the refined dispositions with the given list; nothing is saved.
      _dispositionRefinedMap.clear();
      
      for(Disposition lDisposition : someDisposition) { _dispositionRefinedMap.add(lDisposition);}
   }
   
   /**
    * Replaces the superseded dispositions with the given list; nothing is saved.
    */
   @Override
   public void initializeSupersededDisposition(List<Disposition> someDisposition) {
      _dispositionSupersededMap.clear();
      
      for(Disposition lDisposition : someDisposition) { _dispositionSupersededMap.add(lDisposition);}
   }

   
   /**
    * Loads basic data and then the active dispositions.
    */
   @Override
   public void loadDisposition(Context context) throws Exception {
      _basicDAO.load(context);
      _dispositionDAO.load(context);
   }
  
   /**
    * Creates a disposition for one of this scope's own Impacted By pointers. After loading, it
    * throws if the key is not in the cached map, and otherwise it passes the pointer to the
    * disposition factory.
    */
   @Override
   public Disposition createDisposition(Context aContext, XImpactedByKey aImpactedByKey, DispositionType aDispositionType) throws Exception {
      _log.trace("createDisposition start with {}", aImpactedByKey);
      //Force Loading
      loadScopeBatch(aContext, EnumSet.of(ScopeLoader.BASIC, ScopeLoader.PEOPLE, ScopeLoader.DISPOSITION, ScopeLoader.IMPACTED_BY));
      
      // Looking up by key depends on the IMPACTED_BY load above. Without it, a freshly built item
      // would always throw here.
      ImpactedBy lImpactedBy =  _impactedByMap.get(aImpactedByKey);
      if(lImpactedBy == null) {
         throw new Exception("Cannot find Impacted By to create Disposition");
      }
      
      _log.trace("createDisposition end with {}", aImpactedByKey);
      
      return DispositionItem.createDisposition(aContext, this, lImpactedBy, "Disposition", null, "Disposition", null, aDispositionType);
   }
   
   /**
    * Creates a disposition that carries a new Impacted By pointer built from the builder, and then
    * links this scope to the owning scope. The owner is told about this child only when it is not
    * yet a parent, and the pair of the primary key and the new pointer key is always recorded on
    * the owner.
    */
   @Override
   public Disposition createDisposition(Context aContext, ScopeAnalysis aInvalidOwner, SecondaryImpactedByBuilder aSecondaryImpactedBy) throws Exception {
      _log.trace("createDisposition (secondary) start with {}", aSecondaryImpactedBy);
      //Force Loading
      loadScopeBatch(aContext, EnumSet.of(ScopeLoader.BASIC, ScopeLoader.PEOPLE, ScopeLoader.SECONDARY_SCOPE_ANALYSIS, ScopeLoader.DISPOSITION, ScopeLoader.IMPACTED_BY));
      
      // The disposition is created first without a pointer, because the builder needs it to build
      // the pointer.
      Disposition lDisposition = DispositionItem.createDisposition(aContext, this, "Disposition", null, "Disposition", null, aSecondaryImpactedBy.getDispositionType());
      ImpactedBy lImpactedBy = aSecondaryImpactedBy.buildPointer(aContext, lDisposition);
      
      // Attaches the new pointer to the disposition; the builder only created it.
      lDisposition.addNoCheckImpactedBy(aContext, lImpactedBy);
      
      //Register this scope as a child of the primary scope if not linked yet
      if(!_primaryScopeMap.contains(aInvalidOwner)) {
         // The contains check uses the parent list loaded above, so an existing parent is not
         // registered twice.
         aInvalidOwner.addNoCheckChildSecondaryScopeAnalysis(aContext, this);
      }
      
      //Record the primary / secondary Impacted By reference pair
      aInvalidOwner.addNoCheckSecondaryImpactedByReferencePair(aContext, this, Pair.make(aSecondaryImpactedBy.getPrimaryImpactedByKey(), lImpactedBy.getKey()));
      
      _log.trace("createDisposition (secondary) end with {}", aSecondaryImpactedBy);
      
      return lDisposition;
   }
   
   /**
    * Returns the cached active dispositions without loading them.
    */
   @Override
   public DispositionCollection getDispositionCollection() {return _dispositionMap;}
   
   @Override
   public DispositionCollection getDispositionCollection(Context aContext) throws Exception {
      loadDisposition(aContext);
      return getDispositionCollection();
   }
   
   /**
    * Loads basic and refined disposition data before returning the refined collection.
    */
   @Override
   public DispositionCollection getRefinedDispositionCollection(Context aContext) throws Exception {
      _basicDAO.load(aContext);
      _dispositionRefinedDAO.load(aContext);
      
      return _dispositionRefinedMap;
   }
   
   /**
    * Loads basic and superseded disposition data before returning the superseded collection.
    */
   @Override
   public DispositionCollection getSupersededDispositionCollection(Context aContext) throws Exception {
      _basicDAO.load(aContext);
      _dispositionSupersededDAO.load(aContext);

      return _dispositionSupersededMap;
   }
   
   
   /**
    * Adds to the cached active dispositions and saves only when the collection reports a change.
    * An item that is already present returns false.
    */
   @Override
   public boolean addNoCheckDisposition(Context aContext, Disposition aDispositionToAdd) throws MatrixException {
      _log.trace("addNoCheckDisposition start : {}", aDispositionToAdd);
      
      boolean lIsChanged = false;
      if(_dispositionMap.add(aDispositionToAdd)) {lIsChanged = true;}
      
      if(!lIsChanged) { return false; }
      
      _dispositionDAO.saveDisposition(aContext, aDispositionToAdd);
      
      _log.trace("addNoCheckDisposition end : {}", aDispositionToAdd);
      return true;
   }
   
   /**
    * Removes from the cache and deletes the link only when the item was present. Otherwise it
    * returns false.
    */
   @Override
   public boolean removeNoCheckDisposition(Context aContext, Disposition aDispositionToRemove) throws MatrixException {
      _log.trace("removeNoCheckDisposition start : {}", aDispositionToRemove);
      
      boolean lIsChanged = false;
      if(_dispositionMap.remove(aDispositionToRemove)) {lIsChanged = true;}
      
      if(!lIsChanged) { return false; }
      
      _dispositionDAO.deleteDisposition(aContext, aDispositionToRemove);
      
      _log.trace("removeNoCheckDisposition end : {}", aDispositionToRemove);
      return true;
   }
   
   
   /**
    * Moves a disposition from refined back to active. If it was not refined, it returns false with
    * nothing changed. If the active add fails, it returns false with the item already gone from
    * the refined cache and nothing saved.
    */
   @Override
   public boolean reconnectNoCheckDisposition(Context aContext, Disposition aDispositionInTransit) throws MatrixException {
      _log.trace("reconnectNoCheckDisposition start : {}", aDispositionInTransit);
      
      boolean lIsChanged = false;
      if(_dispositionRefinedMap.remove(aDispositionInTransit)) {lIsChanged = true;}
      if(!lIsChanged) { return false; }
      
      lIsChanged = false;
      if(_dispositionMap.add(aDispositionInTransit)) {lIsChanged = true;}
      if(!lIsChanged) { return false; }
      
      // A single DAO call moves the persisted link after both cache moves succeed.
      _dispositionDAO.reconnectDisposition(aContext, aDispositionInTransit);
      
      _log.trace("reconnectNoCheckDisposition end : {}", aDispositionInTransit);
      return true;
   }
   
   /**
    * Moves a disposition from active to refined, with the same early returns as the reverse move.
    */
   @Override
   public boolean reconnectNoCheckRefinedDisposition(Context aContext, Disposition aDispositionInTransit) throws MatrixException {
      _log.trace("reconnectNoCheckRefinedDisposition start : {}", aDispositionInTransit);
      
      boolean lIsChanged = false;
      if(_dispositionMap.remove(aDispositionInTransit)) {lIsChanged = true;}
      if(!lIsChanged) { return false; }
      
      lIsChanged = false;
      if(_dispositionRefinedMap.add(aDispositionInTransit)) {lIsChanged = true;}
      if(!lIsChanged) { return false; }
      
      _dispositionRefinedDAO.reconnectRefinedDisposition(aContext, aDispositionInTransit);
      
      _log.trace("reconnectNoCheckRefinedDisposition end : {}", aDispositionInTransit);
      return true;
   }
   
   /**
    * Moves a disposition from refined to superseded. A disposition that is only active cannot go
    * straight to superseded and returns false.
    */
   @Override
   public boolean reconnectNoCheckSupersededDisposition(Context aContext, Disposition aDispositionInTransit) throws MatrixException {
      _log.trace("reconnectNoCheckSupersededDisposition start : {}", aDispositionInTransit);
      
      boolean lIsChanged = false;
      if(_dispositionRefinedMap.remove(aDispositionInTransit)) {lIsChanged = true;}
      if(!lIsChanged) { return false; }
      
      lIsChanged = false;
      if(_dispositionSupersededMap.add(aDispositionInTransit)) {lIsChanged = true;}
      if(!lIsChanged) { return false; }
      
      _dispositionSupersededDAO.reconnectSupersededDisposition(aContext, aDispositionInTransit);
      
      _log.trace("reconnectNoCheckSupersededDisposition end : {}", aDispositionInTransit);
      return true;
   }
   
   //Resource Pointer Utils
   @Override
   public ECMReport addResourcePointer(Context aContext, IXInvestigationResourcePointerBuilder aBuilder) throws Exception {
      // Wraps the single builder in a one-element list and delegates to the collection overload.
      return addResourcePointer(aContext, Arrays.asList(aBuilder));
   }
   
   @Override
   public ECMReport addResourcePointer(Context aContext, Collection<? extends IXInvestigationResourcePointerBuilder> aBuilder) throws Exception {
      _log.trace("addResourcePointer start {}", aBuilder);
      ECMReport lReport = new ECMReport();
      
      return lReport;
   }
   
   @Override
   public ECMReport removeResourcePointer(Context aContext, IXInvestigationResourcePointerKey aKey) throws Exception {
      return removeResourcePointer(aContext, Arrays.asList(aKey));
   }
   
   @Override
   public ECMReport removeResourcePointer(Context aContext, Collection<? extends IXInvestigationResourcePointerKey> aKeys) throws Exception {
      _log.trace("removeResourcePointer start {}", aKeys);
      ECMReport lReport = new ECMReport();
      
      return lReport;
   }
   
   
   //Reported Against
   @Override
   public void checkReportedAgainstManagement(Context aContext) throws Exception {throw new Exception("Reported Against cannot be managed in scope analysis");}
   
   /**
    * The validity checks always throw, so no Reported Against can be added to or removed from this
    * scope.
    */
   @Override
   public void checkAddReportedAgainstValid(Context aContext, Collection<ReportedAgainst> someReportedAgainst, ReportedAgainst aInvalid) throws Exception {throw new Exception("Reported Against cannot be managed in scope analysis");}
   
   @Override
   public void checkRemoveReportedAgainstValid(Context aContext, Collection<ReportedAgainst> someReportedAgainst, ReportedAgainst aInvalid) throws Exception {throw new Exception("Reported Against cannot be managed in scope analysis");}

   /**
    * Ignores the list passed in, so loaders have no effect on this pointer kind.
    */
   @Override
   public void initializeReportedAgainst(List<ReportedAgainst> someReportedAgainst) {}
   
   /**
    * A secondary scope holds no Reported Against, so every read returns empty data. Add and
    * remove return false, and the checks always throw.
    */
   @Override
   public void loadReportedAgainst(Context aContext) throws Exception {}

   /**
    * Both getters return null rather than an empty pointer, so callers must check for null.
    */
   @Override
   public ReportedAgainst getReportedAgainst() {return null;}
   
   @Override
   public ReportedAgainst getReportedAgainst(Context aContext) throws Exception {return null;}
   
   @Override
   @Deprecated
   public ReportedAgainst getReportedAgainst(Context aContext, XReportedAgainstKey aKey) throws Exception {return null;}
   
   @Override
   @Deprecated
   public Collection<ReportedAgainst> getReportedAgainstCollection() {return Collections.emptyList();}
   
   @Override
   @Deprecated
   public Collection<ReportedAgainst> getReportedAgainstCollection(Context aContext) throws Exception {return Collections.emptyList();}
   
   @Override
   public boolean addNoCheckReportedAgainst(Context aContext, ReportedAgainst aReportedAgainst) throws Exception {return false;}
   
   @Override
   public boolean removeNoCheckReportedAgainst(Context aContext, ReportedAgainst aReportedAgainst) throws Exception {return false;}
   
   @Override
   public boolean containsReportedAgainst(XReportedAgainstKey aKey) {return false;}

   //Introduced In
   @Override
   public void checkIntroducedInManagement(Context aContext) throws Exception {throw new Exception("Cannot modify Introduced In on Secondary Scope Analysis");}

   /**
    * Always throws, whatever the data passed in.
    */
   @Override
   public void checkIntroducedInValid(Context aContext, Collection<IntroducedIn> someIntroducedIn, IntroducedIn aIntroducedIn) throws Exception {throw new Exception("Cannot modify Introduced In on Secondary Scope Analysis");}

   /**
    * Drops the given Introduced In list.
    */
   @Override
   public void initializeIntroducedIn(List<IntroducedIn> someIntroducedIn) {}
   
   //IntroducedInDAO Invalid
   @Override
   public void loadIntroducedIn(Context aContext) throws Exception {}

   /**
    * Introduced In getters return empty collections or null, and contains always returns false.
    */
   @Override
   public Collection<IntroducedIn> getIntroducedInCollection() {return Collections.emptyList();}
   
   @Override
   public IntroducedIn getIntroducedIn(XIntroducedInKey aKey){return null;}
   
   @Override
   public IntroducedIn getIntroducedIn(Context aContext, XIntroducedInKey aKey) throws Exception {return null;};
   
   @Override
   public Collection<IntroducedIn> getIntroducedInCollection(Context aContext) throws Exception { return Collections.emptyList();}
   
   @Override
   public boolean addNoCheckIntroducedIn(Context aContext, IntroducedIn aIntroducedIn) throws MatrixException {return false;}
   
   @Override
   public boolean removeNoCheckIntroducedIn(Context aContext, IntroducedIn aIntroducedIn) throws MatrixException {return false;}
   
   @Override
   public boolean containsIntroducedIn(XIntroducedInKey aKey){return false;};
   
   //Fixed In
   @Override
   public void checkFixedInManagement(Context aContext) throws Exception {throw new Exception("Cannot modify Fixed In on Secondary Scope Analysis");}

   /**
    * Always throws, so Fixed In cannot change on this scope.
    */
   @Override
   public void checkFixedInValid(Context aContext, Collection<FixedIn> someFixedIn, FixedIn aFixedIn) throws Exception {throw new Exception("Cannot modify Fixed In on Secondary Scope Analysis");}

   @Override
   public void initializeFixedIn(List<FixedIn> someFixedIn) {}
   
   //FixedInDAO Invalid
   @Override
   public void loadFixedIn(Context aContext) throws Exception {}
   
   /**
    * Fixed In reads return empty or null and never touch the database.
    */
   @Override
   public Collection<FixedIn> getFixedInCollection() {return Collections.emptyList();}
   
   @Override
   public FixedIn getFixedIn(XFixedInKey aKey) { return null;}
   
   @Override
   public FixedIn getFixedIn(Context aContext, XFixedInKey aKey) throws Exception {return null;};
   
   @Override
   public Collection<FixedIn> getFixedInCollection(Context aContext) throws Exception { return Collections.emptyList();}
   
   @Override
   public boolean addNoCheckFixedIn(Context aContext, FixedIn aFixedIn) throws MatrixException {return false;};
   
   @Override
   public boolean removeNoCheckFixedIn(Context aContext, FixedIn aFixedIn) throws MatrixException {return false;};
   
   @Override
   public boolean containsFixedIn(XFixedInKey aKey) { return false;};
   
   
   //Impacted By
   @Override
   public void checkImpactedByManagement(Context aContext) throws Exception {_state.checkImpactedByManagement(aContext);}
   
   /**
    * Unlike the other pointer kinds, Impacted By validation is left to the current state.
    */
   @Override
   public void checkImpactedByValid(Context aContext, Collection<ImpactedBy> someImpactedBy, ImpactedBy aImpactedBy) throws Exception {_state.checkImpactedByValid(aContext, someImpactedBy, aImpactedBy);}
   
   /**
    * Rebuilds the map keyed by each pointer's key. When two pointers share a key, the later one in
    * the list wins.
    */
   @Override
   public void initializeImpactedBy(List<ImpactedBy> someImpactedBy) {
      _impactedByMap.clear();
      
      // Keys come from getKey, so lookups by XImpactedByKey elsewhere depend on the key's
      // equality.
      for(ImpactedBy lImpactedBy : someImpactedBy) { _impactedByMap.put(lImpactedBy.getKey(), lImpactedBy); }
   }

   /**
    * Loads basic data and then the Impacted By pointers.
    */
   @Override
   public void loadImpactedBy(Context aContext) throws Exception {
      _basicDAO.load(aContext);
      _impactedByDAO.load(aContext);
   }
   
   /**
    * Returns the live values view of the map, so later changes to the map show through it.
    */
   @Override
   public Collection<ImpactedBy> getImpactedByCollection() {
      return _impactedByMap.values();
   }
   
   @Override
   public ImpactedBy getImpactedBy(XImpactedByKey aKey) {
      return _impactedByMap.get(aKey);
   }
   
   /**
    * Loads before the lookup. It returns null when no pointer has the key.
    */
   @Override
   public ImpactedBy getImpactedBy(Context aContext, XImpactedByKey aKey) throws Exception {
      loadImpactedBy(aContext);
      return getImpactedBy(aKey);
   }
   
   @Override
   public Collection<ImpactedBy> getImpactedByCollection(Context aContext) throws Exception {
      loadImpactedBy(aContext);
      return getImpactedByCollection();
   }
   
   /**
    * Leaves the computation to the current state.
    */
   @Override 
   public void computeImpactedBy(Context aContext) throws Exception {
      _state.computeImpactedBy(aContext);
   }
   
   /**
    * Adds Impacted By pointers for new versions whose ancestor is already impacted. For each
    * holder it collects the intents, and it keeps a holder only if every intent is an allowed
    * version type. For example, holder H with intents {A} where A is allowed is added, but holder
    * K with {A, B} where B is not allowed is skipped. It then refreshes the input stamp and writes
    * through update.
    */
   @Override
   public void addNewVersionImpactedBy(Context aContext, Collection<ChangeBackgroundJobService.SerializableENOVersioningAncestor> someAncestor) throws Exception {
      _log.trace("addNewVersionImpactedBy start");
      // Impacted By data must be loaded, because the filter below checks against the cached keys.
      loadScopeBatch(aContext, EnumSet.of(ScopeLoader.BASIC, ScopeLoader.IMPACTED_BY));
      
      // Groups by holder physical id. An EnumSet per holder merges repeated intents.
      Map<String, EnumSet<ENOVersioningSemanticRelationType>> lHolderVersionPidMap = new HashMap<>();
      for(ChangeBackgroundJobService.SerializableENOVersioningAncestor lIdAncestors : someAncestor) {
         // The key is built from the ancestor's physical id, so only ancestors that are already
         // impacted count.
         XImpactedByKey lKey = new XImpactedByKey(lIdAncestors.getAncestorPid());
         //Must be an existing impacted by
         
         if(!_impactedByMap.containsKey(lKey)) {continue;}
         
         // putIfAbsent creates the intent set on the first sighting of a holder; later sightings
         // add to the same set.
         lHolderVersionPidMap.putIfAbsent(lIdAncestors.getHolderPid(), EnumSet.noneOf(ENOVersioningSemanticRelationType.class));
         lHolderVersionPidMap.get(lIdAncestors.getHolderPid()).add(lIdAncestors.getIntent());
      }
      
      _log.trace("new version to add : {}", lHolderVersionPidMap);
      
      // A holder passes only when its whole intent set is contained in the allowed types. One
      // disallowed intent excludes it.
      EnumSet<ENOVersioningSemanticRelationType> lAllowedVersionType = EnumSet.copyOf(VersionGraphService.VERSION_TYPES);
      List<String> lHolderId = lHolderVersionPidMap.entrySet().stream()
            .filter(anEntry -> lAllowedVersionType.containsAll(anEntry.getValue()))
            .map(anEntry -> anEntry.getKey()).toList();
      
      _log.trace("new version to add with filtered intent: {}", lHolderId);
      
      // Builds a pointer to each kept holder's business object. A holder already present is
      // skipped by addNoCheckImpactedBy.
      for(String aPid : lHolderId) {
         ImpactedBy lCandidate = new ImpactedBy.InternalBuilder(this)
               .setResourceHandler(ResourceFactory.getInstance().createBusinessObjectHandler(aContext, aPid))
               .build();
         
         addNoCheckImpactedBy(aContext, lCandidate);
      }
      
      // The stamp is refreshed even when no pointer was added.
      updateInputStamp(aContext);
      
      // Writes the request and this object, in that order.
      update(aContext);
      
      _log.trace("addNewVersionImpactedBy end");
   }
   
   /**
    * Null returns false. putIfAbsent returns the existing pointer when the key is taken, and then
    * the call returns false without saving. Only a newly stored pointer is saved.
    */
   @Override
   public boolean addNoCheckImpactedBy(Context context, ImpactedBy aImpactedByToAdd) throws MatrixException {
      _log.trace("addNoCheckImpactedBy start : {}", aImpactedByToAdd);
      
      if(aImpactedByToAdd == null) {return false;}
      if(_impactedByMap.putIfAbsent(aImpactedByToAdd.getKey(),aImpactedByToAdd) == null) {}
      else {return false;}
      
      _impactedByDAO.saveImpactedBy(context, aImpactedByToAdd);
      
      _log.trace("addNoCheckImpactedBy end : {}", aImpactedByToAdd);
      
      return true;
   }
   
   /**
    * Removes the pointer by key and deletes its link. Then it loads the dispositions and, when
    * both the pointer map and the active disposition map are empty, asks the removeObject method
    * of the UnifiedChangeCommonTriggers JPO to handle this scope's physical id.
    */
   @Override
   public boolean removeNoCheckImpactedBy(Context context, ImpactedBy aImpactedByToRemove) throws Exception {
      _log.trace("removeNoCheckImpactedBy start : {}", aImpactedByToRemove);
      
      if(aImpactedByToRemove == null) { return false;}
      
      // The map returns null when the key was absent; the method then returns false without any
      // database call.
      if(_impactedByMap.remove(aImpactedByToRemove.getKey()) != null) {}
      else {return false;}

      _impactedByDAO.deleteImpactedBy(context, aImpactedByToRemove);
      
      _log.trace("removeNoCheckImpactedBy end : {}", aImpactedByToRemove);
      
      // Dispositions are loaded here, so the emptiness test below sees database data and not a
      // stale cache.
      loadScopeBatch(context, EnumSet.of(ScopeLoader.DISPOSITION));
      if(_impactedByMap.isEmpty() && _dispositionMap.isEmpty()) { JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeObject", new String[] {_physicalId});}
      
      return true;
   }
   
   @Override
   public boolean containsImpactedBy(XImpactedByKey aKey) {
      return _impactedByMap.containsKey(aKey);
   }
   
   /**
    * Passes nulls for every pointer argument. The overload does not read them.
    */
   @Override
   public Set<String> getWindowOfImpactIds(Context aContext) throws Exception {    
      return getWindowOfImpactIdsBasedOnProvidedPointers(aContext, null, null, null);
   }
   
   /**
    * Returns the URIs of every resource pointed to by this scope's Impacted By pointers and by the
    * Impacted By pointers of its active dispositions. The pointer arguments are not used. For
    * example, own {u1, u2} and dispositions {u2, u3} give {u1, u2, u3}.
    */
   @Override
   public Set<String> getWindowOfImpactIdsBasedOnProvidedPointers(Context aContext, ReportedAgainst aReportedAgainst, Collection<IntroducedIn> someIntroducedIn, Collection<FixedIn> someFixedIn) throws Exception { 
      _log.trace("getWindowOfImpactIdsBasedOnProvidedPointers start");
      
      loadScopeBatch(aContext, EnumSet.of(ScopeLoader.BASIC, ScopeLoader.IMPACTED_BY, ScopeLoader.DISPOSITION));
      // Dispositions must load their own Impacted By data before they are flattened below.
      _dispositionMap.loadDispositionBatch(aContext, EnumSet.of(Disposition.DispositionLoader.BASIC, Disposition.DispositionLoader.IMPACTED_BY));
      
      List<String> lImpactedByURIs = _impactedByMap.values().stream()
            .map(anImpactedBy -> anImpactedBy.getPointedResource().getURI())
            .toList();
      
      List<String> lDispositionURIs = _dispositionMap.stream()
            .flatMap(aDisposition -> aDisposition.getImpactedByCollection().stream())
            .map(anImpactedBy -> anImpactedBy.getPointedResource().getURI())
            .toList();
      
      // Collecting into a HashSet removes URIs shared between the two sources. The result has no
      // order.
      Set<String> lResultSet = new HashSet<>();
      lResultSet.addAll(lImpactedByURIs);
      lResultSet.addAll(lDispositionURIs);
      
      _log.trace("getWindowOfImpactIdsBasedOnProvidedPointers end");
      return lResultSet;
   }

   /**
    * Asks the state first, then refuses deletion when the cached active disposition collection is
    * not empty. The dispositions are not loaded here, so the result depends on earlier loading.
    */
   @Override
   public void checkDeleteManagement(Context aContext) throws Exception {
      _log.trace("checkDeleteManagement start");
      
      _state.checkDeleteManagement(aContext);
      
      // The error carries a notice built from the string resource key for deleting a scope that
      // contains dispositions.
      if(!(_dispositionMap.isEmpty())) { throw new ECMErrorException(_physicalId, ChangeCommonServices.getFormattedNoticeFromChangeObjectId(aContext, _physicalId, "emxEnterpriseChangeMgtStringResource", "Scope.Notice.DeleteContainsDisposition"));}
      
      _log.trace("checkDeleteManagement end");
   }
   
   /**
    * Detaches this scope before deletion. It removes the coordinator, assignees, assignee groups,
    * followers and follower groups, unlinks the scope from each parent and refreshes the parent's
    * output stamp, and then unregisters it from the request and refreshes the request's output
    * stamp.
    */
   public void deleteNoCheckPreProcess(Context context) throws Exception {
      _log.trace("deleteNoCheckPreProcess start");
      
      //Force load set 
      loadScopeBatch(context, EnumSet.of(ScopeLoader.BASIC, ScopeLoader.PEOPLE, ScopeLoader.SECONDARY_SCOPE_ANALYSIS));
      // Parents get their own basic, people and parent-scope data loaded, so their child-removal
      // and stamp updates work on loaded objects.
      _primaryScopeMap.loadScopeBatch(context, EnumSet.of(ScopeLoader.BASIC, ScopeLoader.PEOPLE, ScopeLoader.SECONDARY_SCOPE_ANALYSIS));

      //Remove People
      InvestigationPeople lPeople = getPeople(context);
      
      // getPeople loads and returns the same cached people object that the NoCheck removals then
      // change.
      ECMPerson lCoordinator = lPeople.getCoordinator();
      if(lCoordinator != null) { removeNoCheckCoordinator(context, lCoordinator); }
      
      for(ECMPerson lAssignee : lPeople.getAssigneeList()) { removeNoCheckAssignee(context, lAssignee); }
      for(ECMGroupUser lGroup : lPeople.getGroupAssigneeList()) { removeNoCheckAssigneeGroup(context, lGroup); }
      
      for(ECMPerson lFollower : lPeople.getFollowerList()) { removeNoCheckFollower(context, lFollower); }
      for(ECMGroupUser lGroup : lPeople.getGroupFollowerList()) { removeNoCheckFollowerGroup(context, lGroup); }
      
      //Update Parents
      for(ScopeAnalysis lParentScopeAnalysis : _primaryScopeMap) {
         // The child link is removed before the parent's output stamp is refreshed, so the stamp
         // reflects the removal.
         lParentScopeAnalysis.removeNoCheckChildSecondaryScopeAnalysis(context, this);
         lParentScopeAnalysis.updateOutputStamp(context);
      }
      
      // The request is updated last, after every parent has been detached.
      _ir.removeNoCheckScopeAnalysis(context, this);
      _ir.updateOutputStamp(context);
      
      _log.trace("deleteNoCheckPreProcess end");
   }
   
   /**
    * Builds a map from UI action name to allowed flag. Each flag combines license validity, object
    * access where a short code is given, and the access table's answer for the current maturity
    * state and member set.
    */
   @Override
   public Map<String, Boolean> getAccessMap(Context context) throws Exception {
      _log.trace("getAccessMap start");
      Map<String, Boolean> lAccessMap = new HashMap<>();
      
      // Basic and people data are loaded here. The maturity state and the member set below are
      // then read from the caches.
      this.loadScopeBatch(context, EnumSet.of(ScopeLoader.BASIC, ScopeLoader.PEOPLE));
      
      ScopeAnalysisMaturityState lScopeAnalysisState = _state.getMaturityState();
      EnumSet<ScopeAnalysisMember> lScopeMemberAccessSet = this.getScopeMemberAccessSet(context);
      
      // Each license check is turned into a boolean: it counts as valid when it runs without
      // throwing.
      boolean lIsLicenseValid = ECMUtils.isRunningWithoutException(() -> PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context));
      // Either license allows change actions. For example, with only the issue license, Edit can
      // be true while Manage Assignee, which needs the full license, is false.
      boolean lIsLicenseValidForChange = lIsLicenseValid || ECMUtils.isRunningWithoutException(() -> PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context));
      
      lAccessMap.put("Delete", lIsLicenseValidForChange && _object.checkAccess(context, (short) 2) && _table.checkAccessGranted(ScopeAnalysisFunctionality.DELETE, lScopeAnalysisState, lScopeMemberAccessSet));
      lAccessMap.put("Edit", lIsLicenseValidForChange && _object.checkAccess(context, (short) 1) && _table.checkAccessGranted(ScopeAnalysisFunctionality.EDIT, lScopeAnalysisState, lScopeMemberAccessSet));
      // Promote is always false in STATE_CLOSE, and Demote is always false in STATE_OPEN, before
      // any other test.
      lAccessMap.put("Promote", lIsLicenseValidForChange && lScopeAnalysisState != ScopeAnalysisMaturityState.STATE_CLOSE && _object.checkAccess(context, (short) 11) && _table.checkAccessGranted(ScopeAnalysisFunctionality.PROMOTE, lScopeAnalysisState, lScopeMemberAccessSet));
      lAccessMap.put("Demote", lIsLicenseValidForChange && lScopeAnalysisState != ScopeAnalysisMaturityState.STATE_OPEN && _object.checkAccess(context, (short) 12) && _table.checkAccessGranted(ScopeAnalysisFunctionality.DEMOTE, lScopeAnalysisState, lScopeMemberAccessSet));
      lAccessMap.put("Move", lIsLicenseValidForChange && _object.checkAccess(context, (short) 9) && _table.checkAccessGranted(ScopeAnalysisFunctionality.MOVE, lScopeAnalysisState, lScopeMemberAccessSet));
      
      // Attachment and coordinator management skip the object access test and depend only on the
      // license and the table.
      lAccessMap.put("Attachment", lIsLicenseValidForChange && _table.checkAccessGranted(ScopeAnalysisFunctionality.MANAGE_ATTACHMENT, lScopeAnalysisState, lScopeMemberAccessSet));

      lAccessMap.put("Manage Coordinator", lIsLicenseValidForChange && _table.checkAccessGranted(ScopeAnalysisFunctionality.COORDINATOR_MANAGEMENT, lScopeAnalysisState, lScopeMemberAccessSet));
      
      // Assignee, contributor, follower and disposition management need the full license. The
      // issue license alone is not enough.
      lAccessMap.put("Manage Assignee", lIsLicenseValid && _table.checkAccessGranted(ScopeAnalysisFunctionality.ASSIGNEE_MANAGEMENT, lScopeAnalysisState, lScopeMemberAccessSet));
      lAccessMap.put("Manage Contributor", lIsLicenseValid && _table.checkAccessGranted(ScopeAnalysisFunctionality.CONTRIBUTOR_MANAGEMENT, lScopeAnalysisState, lScopeMemberAccessSet));
      lAccessMap.put("Manage Follower", lIsLicenseValid && _table.checkAccessGranted(ScopeAnalysisFunctionality.FOLLOWER_MANAGEMENT, lScopeAnalysisState, lScopeMemberAccessSet));
      
      // These pointer kinds are never manageable on this scope, which matches their check methods
      // that always throw.
      lAccessMap.put("Manage Reported Against", false);
      lAccessMap.put("Manage Introduced In", false);
      lAccessMap.put("Manage Fixed In", false);
      
      lAccessMap.put("Manage Disposition", lIsLicenseValid && _table.checkAccessGranted(ScopeAnalysisFunctionality.DISPOSITION_MANAGEMENT, lScopeAnalysisState, lScopeMemberAccessSet));
      
      // Issue management is always false here.
      lAccessMap.put("Manage Issue", false);
      
      // Requesting clarification needs the full license, while providing it accepts either
      // license.
      lAccessMap.put("Request Clarification", lIsLicenseValid && _table.checkAccessGranted(ScopeAnalysisFunctionality.REQUEST_CLARIFICATION, lScopeAnalysisState, lScopeMemberAccessSet));
      lAccessMap.put("Provide Clarification", lIsLicenseValidForChange && _table.checkAccessGranted(ScopeAnalysisFunctionality.PROVIDE_CLARIFICATION, lScopeAnalysisState, lScopeMemberAccessSet));
      
      lAccessMap.put("Search", lIsLicenseValidForChange && _table.checkAccessGranted(ScopeAnalysisFunctionality.PROVIDE_CLARIFICATION, lScopeAnalysisState, lScopeMemberAccessSet));
      
      // Transfer Ownership and Comment accept either license and depend on the table.
      lAccessMap.put("Transfer Ownership", lIsLicenseValidForChange && _table.checkAccessGranted(ScopeAnalysisFunctionality.TRANSFER_OWNERSHIP, lScopeAnalysisState, lScopeMemberAccessSet));
      lAccessMap.put("Comment", lIsLicenseValidForChange && _table.checkAccessGranted(ScopeAnalysisFunctionality.COMMENT, lScopeAnalysisState, lScopeMemberAccessSet));

      return lAccessMap;
   }

   /**
    * Lists the identifying fields inherited from the superclass, for use in the trace messages.
    */
   @Override
   public String toString() {
      return "SecondaryScopeAnalysisItem [_physicalId=" + _physicalId + ", _type=" + _type + ", _name=" + _name + ", _title=" + _title + ", _policy=" + _policy + ", _current=" + _current + ", _relatedFamilyId=" + _relatedFamilyId + "]";
   }

   ///////////////////////////////////////////////////////
   ///////////////////  Deprecated  //////////////////////
   ///////////////////////////////////////////////////////
   
   //Disposition
   @Deprecated
   public List<Disposition> getDispositionList(Context context) throws Exception {
      // Loads the dispositions and copies them into a new list, so changing the list does not
      // change the cache.
      loadDisposition(context);
      return new ArrayList<>(getDispositionCollection());
   }

   //Reported Against
   @Deprecated
   public List<ReportedAgainst> getReportedAgainstList(Context aContext) throws Exception {
      // Always returns an empty list, because loading does nothing and the collection is empty.
      loadReportedAgainst(aContext);
      return new ArrayList<>(getReportedAgainstCollection());
   }
   
   //Introduced In
   @Deprecated
   public List<IntroducedIn> getIntroducedInList(Context aContext) throws Exception {
      loadIntroducedIn(aContext);
      return new ArrayList<>(getIntroducedInCollection());
   }

   //Fixed In
   @Deprecated
   public List<FixedIn> getFixedInList(Context aContext) throws Exception {
      loadFixedIn(aContext);
      return new ArrayList<>(getFixedInCollection());
   }
   
   //Impacted By
   @Deprecated
   public List<ImpactedBy> getImpactedByList(Context context) throws Exception {
      // Loads the Impacted By pointers and copies the values into a new, separate list.
      loadImpactedBy(context);
      return new ArrayList<>(getImpactedByCollection());
   }
}
