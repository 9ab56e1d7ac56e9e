/*
 * Converts configuration features and their options to new object and relationship types. The
 * selection type of each feature family picks the target types, and a shared cache can supply
 * per-type overrides. init must run before process: it resolves schema names, builds the accepted
 * and to-convert type sets, and loads or builds a map from migrated PIDs to exchange status
 * objects. process walks each feature's revisions and rejects families whose revisions disagree on
 * selection type or that share options with another family. It then retypes features, options and
 * option relationships, turns "Must" criteria into configuration rules, and moves the latest
 * revision to the perpetual policy with option effectivity.
 */
package com.lanvebex.enovia.configuration.modeler.migration;

import com.lanvebex.enovia.configuration.modeler.ConfigurationRule;
import com.lanvebex.enovia.configuration.modeler.Model;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.mxBus;
import com.calnera.apps.effectivity.EffectivityFramework;
import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipList;
import matrix.util.StringList;

/**
 * Batch processor run by the data migration framework; one instance keeps its caches (expression
 * fragments, version trees, exchange data map) across every process call it receives, so state
 * from earlier batches is reused by later ones.
 */
class xModelTypesMigrationOnPremiseProcessor implements IDataMigrationProcessor<BusinessObjectWithSelect> {

    private static final String TRACEKEY ="com.lanvebex.enovia.configuration.modeler.migration.xModelTypesMigrationOnPremiseProcessor";
	/**
	 * Product PID to effectivity expression fragment, filled lazily by buildEffectivityExpression
	 * so each product's main product is selected only once per instance.
	 */
	private Map<String,String> ExprMap = null;
    /**
     * Model PID to its VersionTree, filled lazily by LoadVersionTree the first time a rule is
     * created under that model.
     */
    private Map<String,VersionTree> _VersionTrees = null;
    /**
     * Source type to a map whose "Single" and "Multiple" keys give the target type for features
     * and options of that source type; read from the cache in init.
     */
    private Map<String, Map<String, String>> _custoTypeMap = null;
    /**
     * Keys of _custoTypeMap as a live key set view, or an empty set when no mapping is cached, so
     * contains checks work either way.
     */
    private Set<String> _origCustoTypeSet = null;
    /**
     * Every feature type process accepts; an input object of any other type makes process throw
     * before anything is changed for that object.
     */
    private List<String> _featureAndSubtypeList=null;
    /**
     * Option types whose type is left unchanged; their relationships are still retyped.
     */
    private List<String> _CGRCOSubTypeList=null;
    /**
     * Feature types that are retyped, have their exchange data updated and count toward picking
     * the latest revision; other revisions still have their options processed.
     */
    private Set<String> _typeToProcessSet = null;
    /**
     * Types accepted by process but not added to _typeToProcessSet, so their revisions are not
     * retyped.
     */
    private Set<String> _typeNotToProcessSet = null;
    private List<String> _coSubtypeList=null;
    /**
     * Types already in the variant family: they stay in _typeToProcessSet for the latest-revision
     * and exchange-data steps, but mxBus.change is skipped for them.
     */
    private List<String> _variantSubtypes=null;
    /**
     * Same role as _variantSubtypes, for types already in the variability group family.
     */
    private List<String> _variabilityGroupSubtypes=null;
    /**
     * V_OID attribute value (PID of a feature, option or option relationship) to the physicalid of
     * its exchange status object; shared with other processors through the cache key used in init.
     */
    private Map<String, String> _mapCForCOorCORelPIDToPLMXChgData = null;

	/**
	 * Business type queried for exchange status objects; its attribute names carry this name as
	 * prefix, as the two constants below show.
	 */
	public static final String PLM_EXCHANGE_STATUS_DS                           =  "PLMExchangeStatusDS";
	public static final  String ATTRIBUTE_PML_EXCHANGE_STATUS_DS_V_MODELER      =  PLM_EXCHANGE_STATUS_DS + ".V_ModelerType";
    public static final  String ATTRIBUTE_PML_EXCHANGE_STATUS_DS_V_OID          =  PLM_EXCHANGE_STATUS_DS + ".V_OID";


    /**
     * Used as a literal type name, not resolved through a schema property like the names below.
     */
    public static final String TYPE_CGR_CONFIGURATION_FEATURE = "CGR Configuration Feature";
    
    /**
     * These names are resolved from schema properties in init and stay null until init has run, so
     * process must not be called first.
     */
    public String TYPE_CONFIGURATION_FEATURE ;
    public String TYPE_CONFIGURATION_OPTION ;
    public String TYPE_VARIANT ;
    public String TYPE_VARIANT_PARAMETER ;
    public String TYPE_VARIANT_VALUE ;
    public String TYPE_VARIABILITY_GROUP ;
    public String TYPE_VARIABILITY_OPTION ;
    
    /**
     * Relationship names, also resolved in init.
     */
    public String REL_CONFIGURATION_OPTIONS ;
    public String RELATIONSHIP_VARIANT_VALUES ;
    public String RELATIONSHIP_GROUPED_VARIABILITY_CRITERIA ;
    
    /**
     * Compared with each latest revision's policy to decide whether MoveToPerpetualPolicy is
     * needed.
     */
    public String POLICY_PERPETUAL_RESOURCE ;
    
	/**
	 * Only the two lazy caches are created here; everything else is set up in init.
	 */
	public xModelTypesMigrationOnPremiseProcessor() {
        ConfigTrace.TraceIn (TRACEKEY, "Default", "xModelTypesMigrationOnPremiseProcessor");
		this.ExprMap = new HashMap<String,String>();		
		this._VersionTrees = new HashMap<String,VersionTree>();		
        ConfigTrace.TraceOut (TRACEKEY);
    }
    
    /**
     * Same set-up as the default constructor.
     */
    public xModelTypesMigrationOnPremiseProcessor(String[] args) {
        ConfigTrace.TraceIn (TRACEKEY, "xModelTypesMigrationOnPremiseProcessor");
		this.ExprMap = new HashMap<String,String>();		
		this._VersionTrees = new HashMap<String,VersionTree>();		
        ConfigTrace.TraceOut (TRACEKEY);
    }

    /**
     * Builds the type sets in a fixed order: schema names first, then the cached subtype lists are
     * merged into _typeToProcessSet, then the whole of _typeToProcessSet is added to
     * _featureAndSubtypeList. So every type to process is also accepted.
     */
    public void init(matrix.db.Context context) throws Exception {
        ConfigTrace.TraceIn (TRACEKEY,  "init");
        
        // Each name is looked up through its schema property key, so the actual type names may
        // differ per installation.
        TYPE_CONFIGURATION_FEATURE = PropertyUtil.getSchemaProperty(context, "type_ConfigurationFeature");
        TYPE_VARIANT_PARAMETER = PropertyUtil.getSchemaProperty(context, "type_VariantParameter");
        TYPE_CONFIGURATION_OPTION = PropertyUtil.getSchemaProperty(context, "type_ConfigurationOption");
        TYPE_VARIANT = PropertyUtil.getSchemaProperty(context, "type_Variant");
        TYPE_VARIANT_VALUE = PropertyUtil.getSchemaProperty(context, "type_VariantValue");
        TYPE_VARIABILITY_GROUP = PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup");
        TYPE_VARIABILITY_OPTION = PropertyUtil.getSchemaProperty(context, "type_VariabilityOption");
        
        REL_CONFIGURATION_OPTIONS = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationOptions");
        RELATIONSHIP_VARIANT_VALUES = PropertyUtil.getSchemaProperty(context, "relationship_VariantValues");
        RELATIONSHIP_GROUPED_VARIABILITY_CRITERIA = PropertyUtil.getSchemaProperty(context, "relationship_GroupedVariabilityCriteria");
        
        POLICY_PERPETUAL_RESOURCE = PropertyUtil.getSchemaProperty(context, "policy_PerpetualResource");
        
        // Starts with the two base feature types; more accepted types are appended further down.
        _featureAndSubtypeList = new ArrayList<String>();
        _featureAndSubtypeList.add(TYPE_CONFIGURATION_FEATURE);
        _featureAndSubtypeList.add(TYPE_CGR_CONFIGURATION_FEATURE);
        
        // The base feature type is always converted; cached subtypes and mapping keys are added
        // below.
        _typeToProcessSet=new HashSet<String>();
        _typeToProcessSet.add(TYPE_CONFIGURATION_FEATURE);
        
        // A missing cache entry becomes an empty list, so the contains checks in process never see
        // null for this list.
        _variantSubtypes=(List<String>) CacheUtil.getCacheObject(context,"XMODELTYPE_MIGRATION_VARIANT_SUBTYPES");
        if(_variantSubtypes==null) {
        	_variantSubtypes=new ArrayList<String>();
        }else {
        	_typeToProcessSet.addAll(_variantSubtypes);
        }
        
        _variabilityGroupSubtypes=(List<String>) CacheUtil.getCacheObject(context,"XMODELTYPE_MIGRATION_VARIABILITY_GROUP_SUBTYPES");
        if(_variabilityGroupSubtypes==null) {
        	_variabilityGroupSubtypes=new ArrayList<String>();
        }else {
        	_typeToProcessSet.addAll(_variabilityGroupSubtypes);
        }
        
        // Read from the cache as is, with no empty-list default.
        _CGRCOSubTypeList = (List<String>)CacheUtil.getCacheObject(context,"XMODELTYPE_MIGRATION_CGR_CO_SUBTYPE");
        
        // Types listed here are accepted but only added to _featureAndSubtypeList, not to the set
        // of types to convert.
        _typeNotToProcessSet = (Set<String>) CacheUtil.getCacheObject(context,"XMODELTYPE_MIGRATION_TYPE_NOT_TO_PROCESS");
        if(_typeNotToProcessSet!=null && _typeNotToProcessSet.size()>0) {
            _featureAndSubtypeList.addAll(_typeNotToProcessSet);
        }
        
        // Each key of the mapping is a source type that must be converted, so all keys join
        // _typeToProcessSet.
        _custoTypeMap = (Map<String, Map<String, String>>) CacheUtil.getCacheObject(context, "XMODELTYPE_MIGRATION_TYPE_MAPPING");
        if(_custoTypeMap!=null && _custoTypeMap.size()>0) {
            _origCustoTypeSet = _custoTypeMap.keySet();
            _typeToProcessSet.addAll(_origCustoTypeSet);
        } else {
            _origCustoTypeSet=new HashSet<String>();
        }
        
        // Done after all additions to _typeToProcessSet so the accepted list covers every type
        // that can be converted.
        _featureAndSubtypeList.addAll(_typeToProcessSet);
        // The exchange data map is built by a full query only when no earlier processor stored it
        // under this cache key; the result is then stored for the next ones.
        _mapCForCOorCORelPIDToPLMXChgData =  (Map<String, String>) CacheUtil.getCacheObject(context, "XMODELTYPE_MIGRATION_PLM_EXCHANGEDATA");

        // On the first build getPLMExchangeDataMap sees the field still null and runs the query in
        // setPLMExchangeDataMap.
        if(_mapCForCOorCORelPIDToPLMXChgData==null) {
            _mapCForCOorCORelPIDToPLMXChgData = getPLMExchangeDataMap(context);
            CacheUtil.setCacheObject(context, "XMODELTYPE_MIGRATION_PLM_EXCHANGEDATA", _mapCForCOorCORelPIDToPLMXChgData);
        }
        
        ConfigTrace.Trace(TRACEKEY, "Configuration Feature and its subtype list: "+_featureAndSubtypeList );
        ConfigTrace.Trace(TRACEKEY, "CGR CO's subtype list: "+_CGRCOSubTypeList);
        
        ConfigTrace.TraceOut (TRACEKEY);
    }
    
    public void close(matrix.db.Context context) {
        ConfigTrace.TraceIn (TRACEKEY,  "close");
    

        ConfigTrace.TraceOut (TRACEKEY);
    }

    /**
     * Processes each feature in busList as a whole revision family. It validates the family,
     * retypes each revision and its options and option relationships, and creates must-choice
     * rules for "Multiple" features. It then moves the revision with the highest revindex among
     * converted types to the perpetual policy. Any exception stops the batch at the current
     * feature; earlier features stay changed.
     */
    public void process(matrix.db.Context context, List<BusinessObjectWithSelect> busList) throws Exception {
        ConfigTrace.TraceIn (TRACEKEY,  "process");
        long t0 = System.currentTimeMillis();
        ConfigTrace.Trace (TRACEKEY,  "Processing starts... at : " + t0 );
        ConfigTrace.Trace (TRACEKEY,  "Processing starts.... : " + Thread.currentThread().getName());

        // Guards against a null exchange data map so the lookups below can run without a cache
        // entry, treating every object as having no exchange data.
        if (busList != null && busList.size()>0) {
            ConfigTrace.Trace (TRACEKEY,  "busList.size().... : " + busList.size());
            if(_mapCForCOorCORelPIDToPLMXChgData == null)        	
            _mapCForCOorCORelPIDToPLMXChgData = new HashMap<String, String>();
            ConfigTrace.Trace (TRACEKEY,  "PLMExchangeStatusDS size: " + _mapCForCOorCORelPIDToPLMXChgData.size());
        }
        
        // Family members that must not be migrated, collected across the whole batch.
        Set<String> alSkippedCF = new HashSet<String>();
        // Feature PID to the set of revision PIDs blocking its migration, used to build the
        // skipped set.
        Map<String,Set<String>> alImpact = new HashMap<String,Set<String>>();
        
        int i=0;
        for (BusinessObjectWithSelect busObj1:busList) {
            i++;
            String sConfigFeatPID = busObj1.getSelectData("physicalid");
            ConfigTrace.Trace (TRACEKEY,  "processing... "+ i+ ": "+sConfigFeatPID);
            String sConfigFeatType = busObj1.getSelectData("type");
            // Unknown types end the whole call, not just this object.
            if(!_featureAndSubtypeList.contains(sConfigFeatType)) {
                throw new Exception("ERROR: the " + sConfigFeatType + " is not known or migrated. Please correct before proceed.");
            }else if(alSkippedCF.contains(sConfigFeatPID)) {
                continue;
            }
            
            // One select fetches data for every revision in the family, keyed as
            // "revisions[<revision>].<select>", so later steps read lists from mCFData without
            // further queries.
            StringList selectList = new StringList();
            selectList.add("revisions");
            selectList.add("revisions.physicalid");
            selectList.add("revisions.type");
            selectList.add("revisions.name");
            selectList.add("revisions.revindex");
            selectList.add("revisions.current");
            selectList.add("revisions.policy");
            selectList.add("revisions.attribute[Configuration Selection Type]");
            selectList.add("revisions.from[Configuration Context]");
            selectList.add("revisions.from[Configuration Options].physicalid");
            
            selectList.add("revisions.from[Configuration Options].logicalid");
            selectList.add("revisions.from[Configuration Options].id");
            selectList.add("revisions.from[Configuration Options].to.type");
            selectList.add("revisions.from[Configuration Options].to.name");
            selectList.add("revisions.from[Configuration Options].to.attribute[Display Name]");
            selectList.add("revisions.from[Configuration Options].to.physicalid");
            // For each option, the PIDs of all features that point to it; a PID outside this
            // family means the option is shared with another family.
            selectList.add("revisions.from[Configuration Options].to.to[Configuration Options].from.physicalid");

            selectList.add("revisions.from[Configuration Options].from.logicalid");
            selectList.add("revisions.from[Configuration Options].from.attribute[Display Name]");

            // The "Configuration Features" and "Varies By" selects keep only relationships whose
            // from side is a kind of Products.
            selectList.add("revisions.to[Configuration Features|from.type.kindof[Products]==true].id");
            selectList.add("revisions.to[Configuration Features|from.type.kindof[Products]==true].attribute[Configuration Selection Criteria]");
            selectList.add("revisions.to[Configuration Features|from.type.kindof[Products]==true].from.physicalid");
            selectList.add("revisions.to[Configuration Features|from.type.kindof[Products]==true].from.to[Products].from.physicalid");
            selectList.add("revisions.to[Varies By|from.type.kindof[Products]==true].id");
            selectList.add("revisions.to[Varies By|from.type.kindof[Products]==true].attribute[Configuration Selection Criteria]");
            selectList.add("revisions.to[Varies By|from.type.kindof[Products]==true].from.physicalid");
            selectList.add("revisions.to[Varies By|from.type.kindof[Products]==true].from.to[Products].from.physicalid");
            
            // The whole select is read into one map and kept for the rest of this feature,
            // including CreateMustVariabilityGroupExpressionRule and the final perpetual step.
            Map mCFData = DomainObject.newInstance(context, sConfigFeatPID).select(context, selectList).getHashtable();
            // The revision identifiers returned here are used to build the keys of every later
            // lookup into mCFData.
            List<String> loopCFRevisionID = (StringList) mCFData.get("revisions");//version id
            Set<String> Set_CF_RevisionPIDs = new HashSet<String>();//CF revision PID
            Set<String> Set_CF_SelectionTYPE = new HashSet<String>();
            Set<String> Set_CF_RevisionPIDs_From_CORelPIDs = new HashSet<String>();//CF revision PID via CORel PID

            // Merges the values of all revisions into sets, so each set holds distinct values
            // across the family.
            for(String sCFRevisionID:loopCFRevisionID) {
                Set_CF_RevisionPIDs.addAll((StringList) mCFData.get("revisions["+sCFRevisionID+"].physicalid"));
                Set_CF_SelectionTYPE.addAll((StringList) mCFData.get("revisions["+sCFRevisionID+"].attribute[Configuration Selection Type]"));
                
                // Null or empty when the revision has no options, hence the guard.
                StringList stringList = (StringList) mCFData.get("revisions["+sCFRevisionID+"].from[Configuration Options].to.to[Configuration Options].from.physicalid");
                if(stringList!=null&&stringList.size()>0) {
                    Set_CF_RevisionPIDs_From_CORelPIDs.addAll(stringList);	
                }  
            }
            // Takes any one selection type and compares it with the rest; for example {"Single",
            // "Multiple"} differs, so every revision of this family is marked as skipped, while a
            // single-value set never enters the branch.
            String selectionType = (String) Set_CF_SelectionTYPE.toArray()[0];
            for(String str:Set_CF_SelectionTYPE) {
                if(! selectionType.equals(str)) {
                    alImpact.put(sConfigFeatPID, Set_CF_RevisionPIDs);
                    alSkippedCF.addAll((Set<String>)alImpact.get(sConfigFeatPID));
                    break;
                }
            }
            
            // Only physicalids of revisions are needed for families reached through shared
            // options.
            StringList sPIDSelList_CF = new StringList("revisions.physicalid");
            sPIDSelList_CF.add("revisions");
            // A PID outside this family that is not yet skipped means an option is shared with
            // another family; that family's revisions are then loaded and marked as skipped too.
            for(String sCFRevisionPID_Impact_via_CO:Set_CF_RevisionPIDs_From_CORelPIDs) {
                if(!Set_CF_RevisionPIDs.contains(sCFRevisionPID_Impact_via_CO)&&!alSkippedCF.contains(sCFRevisionPID_Impact_via_CO)) {
                    Set<String> sCFRevisionPID_From_Impact_ListSet = new HashSet<String>();
                    // Loads the foreign feature so all its revisions can be listed.
                    DomainObject domConfFeature1 = DomainObject.newInstance(context, sCFRevisionPID_Impact_via_CO);
                    Map mCFDataMap = domConfFeature1.select(context, sPIDSelList_CF).getHashtable();
                    Iterator itrCF = ((StringList) mCFDataMap.get("revisions")).iterator();
                    while(itrCF.hasNext()) {
                        String sConfFeatureRevID = (String)itrCF.next();
                        sCFRevisionPID_From_Impact_ListSet.addAll((StringList)mCFDataMap.get("revisions["+sConfFeatureRevID+"].physicalid"));
                    }
                    
                    // The impact entry starts from this family's own revision set object, so the
                    // addAll below also grows Set_CF_RevisionPIDs; that set is the one tested in
                    // the loop condition, so PIDs from a family found earlier are skipped on later
                    // passes.
                    if(!alImpact.containsKey(sConfigFeatPID)) {
                        alImpact.put(sConfigFeatPID, Set_CF_RevisionPIDs);
                    }
                    // The put below stores the same set object again; it changes nothing but keeps
                    // the entry explicit.
                    Set<String> temp1 = alImpact.get(sConfigFeatPID);
                    temp1.addAll(sCFRevisionPID_From_Impact_ListSet);
                    alImpact.put(sConfigFeatPID, temp1);
                    alSkippedCF.addAll(temp1);
                }
            }
            
            // Lists every family skipped so far in the batch, not only this one.
            ConfigTrace.Trace (TRACEKEY,  "List of CFs Not Processed due to invalid data (e.g. selection type is different between CF revisions or CO is connected to more than 1 CF family): "+alSkippedCF);
            // Throws when this feature ended up in the skipped set, either from mixed selection
            // types or from shared options, ending the whole call before any change to this
            // family.
            if(alSkippedCF.contains(sConfigFeatPID)) {
                throw new Exception("List of CFs Not Processed due to invalid data (e.g. selection type is different between CF revisions or CO is connected to more than 1 CF family): "+alSkippedCF);
            }
            
            // Options already retyped in this family.
            Set<String> alProcessedCO = new HashSet<String>();
            // Tracks the highest revindex seen among revisions whose type is converted;
            // strLatestRevID stays null when no revision qualifies, which skips the perpetual
            // step.
            int maxRev = -1;
            String strLatestRevID = null;
            Set<String> loopAllProductPIDForCFFamily = new HashSet<String>();
            // Second pass: the family passed the checks, so now each revision and its options are
            // changed.
            for(String sCFRevisionID:loopCFRevisionID) {
                ConfigTrace.Trace (TRACEKEY,  "CF name: "+((StringList)mCFData.get("revisions["+sCFRevisionID+"].name")).get(0));
                String sCFRevPID = ((StringList)mCFData.get("revisions["+sCFRevisionID+"].physicalid")).get(0);
                String sCFRevType = ((StringList)mCFData.get("revisions["+sCFRevisionID+"].type")).get(0);
                String sCFSelectionType = ((StringList)mCFData.get("revisions["+sCFRevisionID+"].attribute[Configuration Selection Type]")).get(0);
                // Default target type from the selection type: "Single" gives the variant type,
                // anything else the variability group type; a custom mapping below can override
                // it.
                String sConfigFeatNewType = "Single".equals(sCFSelectionType)?TYPE_VARIANT:TYPE_VARIABILITY_GROUP;
                ConfigTrace.Trace (TRACEKEY,  "Configuration Feature: " + sCFRevPID + " - Current Type: " + sCFRevType+"   - New Type: "+ sConfigFeatNewType +"  - Selection Type: "+sCFSelectionType+"");

                // Only revisions of a converted type are retyped, update exchange data, feed the
                // product list and are candidates for the latest revision; options of every
                // revision are processed below regardless.
                if(_typeToProcessSet.contains(sCFRevType)) {
                    ConfigTrace.Trace (TRACEKEY,  "updating to new type");
                    // A cached mapping for this source type wins over the default, using the
                    // "Single" or "Multiple" entry by selection type.
                    if(_origCustoTypeSet.contains(sCFRevType)) {
                        Map<String,String> origCustoTypeMap = _custoTypeMap.get(sCFRevType);
                        if("Single".equals(sCFSelectionType)) {						
                            sConfigFeatNewType=origCustoTypeMap.get("Single");
                        }else {
                            sConfigFeatNewType=origCustoTypeMap.get("Multiple");
                        }
                    }
                    // Types already in the target families are not changed again, but still count
                    // for latest revision and exchange data.
                    if(!_variantSubtypes.contains(sCFRevType)&&!_variabilityGroupSubtypes.contains(sCFRevType)) {
                        ConfigTrace.Trace (TRACEKEY,  "updating old type="+sCFRevType+" to new type="+sConfigFeatNewType);
                        mxBus.change(context, sCFRevPID, sConfigFeatNewType, null, null, null, null);
                    }
                    // revindex orders revisions: with revindex values 0, 1 and 2 the revision with
                    // 2 becomes strLatestRevID.
                    int currentRevIndex = Integer.parseInt(((StringList)mCFData.get("revisions["+sCFRevisionID+"].revindex")).get(0));
                    if(currentRevIndex>maxRev) {
                        maxRev = currentRevIndex;
                        strLatestRevID = sCFRevisionID;
                    }
                    
                    // Products reached through six paths are pooled for the family; the list is
                    // cleared after copying, which also empties the list held in mCFData.
                    List<String> loopAllProduct_of_ConfigurationFeature = (StringList)mCFData.get("revisions["+sCFRevisionID+"].to[Configuration Features].from.to[Products].from.physicalid");
                    if(null!=loopAllProduct_of_ConfigurationFeature && loopAllProduct_of_ConfigurationFeature.size()>0) {
                        loopAllProductPIDForCFFamily.addAll(loopAllProduct_of_ConfigurationFeature);
                        loopAllProduct_of_ConfigurationFeature.clear();
                    }
                    loopAllProduct_of_ConfigurationFeature = (StringList)mCFData.get("revisions["+sCFRevisionID+"].to[Mandatory Configuration Features].from.to[Products].from.physicalid");
                    if(null!=loopAllProduct_of_ConfigurationFeature && loopAllProduct_of_ConfigurationFeature.size()>0) {
                        loopAllProductPIDForCFFamily.addAll(loopAllProduct_of_ConfigurationFeature);
                        loopAllProduct_of_ConfigurationFeature.clear();
                    }
                    loopAllProduct_of_ConfigurationFeature = (StringList)mCFData.get("revisions["+sCFRevisionID+"].to[Varies By].from.to[Products].from.physicalid");
                    if(null!=loopAllProduct_of_ConfigurationFeature && loopAllProduct_of_ConfigurationFeature.size()>0) {
                        loopAllProductPIDForCFFamily.addAll(loopAllProduct_of_ConfigurationFeature);
                        loopAllProduct_of_ConfigurationFeature.clear();
                    }


                    // The same pooling through "Main Product" instead of "Products".
                    loopAllProduct_of_ConfigurationFeature = (StringList)mCFData.get("revisions["+sCFRevisionID+"].to[Configuration Features].from.to[Main Product].from.physicalid");
                    if(null!=loopAllProduct_of_ConfigurationFeature && loopAllProduct_of_ConfigurationFeature.size()>0) {
                        loopAllProductPIDForCFFamily.addAll(loopAllProduct_of_ConfigurationFeature);
                        loopAllProduct_of_ConfigurationFeature.clear();
                    }

                    loopAllProduct_of_ConfigurationFeature = (StringList)mCFData.get("revisions["+sCFRevisionID+"].to[Mandatory Configuration Features].from.to[Main Product].from.physicalid");
                    if(null!=loopAllProduct_of_ConfigurationFeature && loopAllProduct_of_ConfigurationFeature.size()>0) {
                        loopAllProductPIDForCFFamily.addAll(loopAllProduct_of_ConfigurationFeature);
                        loopAllProduct_of_ConfigurationFeature.clear();
                    }
                    
                    loopAllProduct_of_ConfigurationFeature = (StringList)mCFData.get("revisions["+sCFRevisionID+"].to[Varies By].from.to[Main Product].from.physicalid");
                    if(null!=loopAllProduct_of_ConfigurationFeature && loopAllProduct_of_ConfigurationFeature.size()>0) {
                        loopAllProductPIDForCFFamily.addAll(loopAllProduct_of_ConfigurationFeature);
                    }


                    // Keeps the exchange status object in step with the new type, when one was
                    // found for this revision's PID.
                    String sExchangeDataPID = _mapCForCOorCORelPIDToPLMXChgData.get(sCFRevPID);
                    if(sExchangeDataPID !=null && sExchangeDataPID.length()>0) {
                        DomainObject exchangeDataObj = DomainObject.newInstance(context,sExchangeDataPID);
                        exchangeDataObj.setAttributeValue(context, ATTRIBUTE_PML_EXCHANGE_STATUS_DS_V_MODELER, sConfigFeatNewType);
                        ConfigTrace.Trace (TRACEKEY,  "PLMExchangeData CF updated: "+sExchangeDataPID);
                    }
                }

                // Relationship PIDs and target option PIDs come from the same relationships,
                // listed in the same order, so index m in one list matches index m in the other.
                List<String> sCFRevCOPIDList = (StringList)mCFData.get("revisions["+sCFRevisionID+"].from[Configuration Options].physicalid");
                List<String> sCFRevCOList = (StringList)mCFData.get("revisions["+sCFRevisionID+"].from[Configuration Options].to.physicalid");
                ConfigTrace.Trace (TRACEKEY,  "CO PID List:" + sCFRevCOList);
                ConfigTrace.Trace (TRACEKEY,  "CO REL PID List:" + sCFRevCOPIDList);


                // Empty or missing option lists skip retyping, relationship update and the "Must"
                // rule step for this revision.
                if(sCFRevCOList!=null && sCFRevCOList.size() >=1) {
                    int m=0;
                    for(String sConfigOptPID:sCFRevCOList) {
                        ConfigTrace.Trace(TRACEKEY, "Processing CO " + sConfigOptPID + " at index"+m+" ..." );
                        // The option type is read at index m of the option list, so each option
                        // is mapped from its own type.
                        String sConfigOptType = ((StringList)mCFData.get("revisions["+sCFRevisionID+"].from[Configuration Options].to.type")).get(m);
                        String sConfigOptNewType;
                        // Same rule as for features: "Single" selects variant value, otherwise
                        // variability option, unless a cached mapping exists for the option's own
                        // type.
                        if("Single".equals(sCFSelectionType)) { 						
                            sConfigOptNewType=_origCustoTypeSet.contains(sConfigOptType)?_custoTypeMap.get(sConfigOptType).get("Single"):TYPE_VARIANT_VALUE;
                        }else { 
                            sConfigOptNewType=_origCustoTypeSet.contains(sConfigOptType)?_custoTypeMap.get(sConfigOptType).get("Multiple"):TYPE_VARIABILITY_OPTION;
                        }
                        ConfigTrace.Trace (TRACEKEY,  "Configuration Option: "+sConfigOptPID+" - Current Type: "+sConfigOptType+"  - New Type: "+sConfigOptNewType);
                        // Options of a type in _CGRCOSubTypeList keep their type and exchange
                        // data; only their relationships are retyped below.
                        if(!alProcessedCO.contains(sConfigOptPID)&&!_CGRCOSubTypeList.contains(sConfigOptType)) {
                            ConfigTrace.Trace (TRACEKEY,  "Updating to new type: sCONewType");
                            mxBus.change(context, sConfigOptPID, sConfigOptNewType, null, null, null, null);
                            ConfigTrace.Trace (TRACEKEY,  "Type successfully updated");

                            // Exchange data lookup is by the option's own PID.
                            String sExchangeDataPID = _mapCForCOorCORelPIDToPLMXChgData.get(sConfigOptPID);
                            if(sExchangeDataPID !=null && sExchangeDataPID.length()>0) {
                                DomainObject exchangeDataObj = DomainObject.newInstance(context,sExchangeDataPID);
                                exchangeDataObj.setAttributeValue(context, ATTRIBUTE_PML_EXCHANGE_STATUS_DS_V_MODELER, sConfigOptNewType);
                                ConfigTrace.Trace (TRACEKEY,  "PLMExchangeData CO updated: "+sExchangeDataPID+" to new type="+sConfigOptNewType);
                            }
                        }
                        m++;
                    }
                    
                    // m equals the number of options visited, so this runs once any option was
                    // seen.
                    if(m>0) {
                        // The relationship list must match the option list one to one before any
                        // relationship is retyped; otherwise the call throws after the options
                        // were already retyped.
                        if(sCFRevCOList.size() != sCFRevCOPIDList.size()) {
                            throw new Exception("ERROR: the list size of COPIDs ("+sCFRevCOList.size()+") and RELPIDs ("+sCFRevCOPIDList.size()+") is different");
                        }else {
                            String sConfigOptNewType= "";
                            for(String sConfigOptRelPID:sCFRevCOPIDList) {
                                ConfigTrace.Trace (TRACEKEY,  "Processing CO REL " + sConfigOptRelPID + " ...");
                                // Relationship type is chosen only by selection type; no custom
                                // mapping applies to relationships.
                                sConfigOptNewType ="Single".equals(sCFSelectionType)?RELATIONSHIP_VARIANT_VALUES:RELATIONSHIP_GROUPED_VARIABILITY_CRITERIA;
                                ConfigTrace.Trace (TRACEKEY,  "Updating "+sConfigOptRelPID+" with new new rel type:"+sConfigOptNewType);
                                // Changes the relationship type in place, so its PID stays valid
                                // for the exchange data lookup below.
                                DomainRelationship.setType(context, sConfigOptRelPID, sConfigOptNewType);
                                ConfigTrace.Trace (TRACEKEY,  "The rel "+sConfigOptRelPID+" has been updated successfully");
                                String sExchangeDataPID = _mapCForCOorCORelPIDToPLMXChgData.get(sConfigOptRelPID);
                                if(sExchangeDataPID !=null && sExchangeDataPID.length()>0) {
                                    DomainObject exchangeDataObj = DomainObject.newInstance(context,sExchangeDataPID);
                                    exchangeDataObj.setAttributeValue(context, ATTRIBUTE_PML_EXCHANGE_STATUS_DS_V_MODELER, sConfigOptNewType);
                                    ConfigTrace.Trace (TRACEKEY,  "PLMExchangeData CO Rel updated: "+sExchangeDataPID+" to new reltype="+sConfigOptNewType);
                                }
                            }
                        }
                    }
                    
                    // Re-reads the selection type of this revision; "Must" criteria are converted
                    // only for "Multiple" features.
                    String sSelectionType = ((StringList)mCFData.get("revisions["+sCFRevisionID+"].attribute[Configuration Selection Type]")).get(0);
                    if(sSelectionType.equals("Multiple")) {
                        ConfigTrace.Trace (TRACEKEY,  "Management of rule for " +'"'+"must"+'"'+" varibility group");
                        // The relationship IDs, criteria and from-side PIDs are each built by
                        // appending the same three relationship groups in the same order, so index
                        // k lines up across the three lists.
                        StringList mlConfigFeat_ID = (StringList)mCFData.get("revisions["+sCFRevisionID+"].to[Configuration Features].id");
                        StringList mlMndConfFeat_ID = (StringList)mCFData.get("revisions["+sCFRevisionID+"].to[Mandatory Configuration Features].id");
                        StringList mlVariesBy_ID = null;
                        // Each append uses addAll on a list obtained from mCFData, so the lists
                        // stored in mCFData are extended too.
                        if(mlConfigFeat_ID==null)
                            mlConfigFeat_ID = mlMndConfFeat_ID;
                        else if(mlConfigFeat_ID!=null && mlMndConfFeat_ID!=null)
                            mlConfigFeat_ID.addAll(mlMndConfFeat_ID);
                        mlVariesBy_ID = (StringList)mCFData.get("revisions["+sCFRevisionID+"].to[Varies By].id");
                        if(mlConfigFeat_ID==null)
                            mlConfigFeat_ID = mlVariesBy_ID;
                        else if(mlConfigFeat_ID!=null && mlVariesBy_ID!=null)
                            mlConfigFeat_ID.addAll(mlVariesBy_ID);		    		
                        // Without any relationship IDs there is nothing to convert for this
                        // revision.
                        if(mlConfigFeat_ID!=null) {
                            StringList mlConfigFeat_Occ = (StringList)mCFData.get("revisions["+sCFRevisionID+"].to[Configuration Features].attribute[Configuration Selection Criteria]");
                            StringList mlMndConfFeat_Occ = (StringList)mCFData.get("revisions["+sCFRevisionID+"].to[Mandatory Configuration Features].attribute[Configuration Selection Criteria]");
                            StringList mlVariesByFeat_Occ = null;
                            if(mlConfigFeat_Occ==null)
                                mlConfigFeat_Occ = mlMndConfFeat_Occ;
                            else if(mlConfigFeat_Occ!=null && mlMndConfFeat_Occ!=null)
                                mlConfigFeat_Occ.addAll(mlMndConfFeat_Occ);
                            mlVariesByFeat_Occ = (StringList)mCFData.get("revisions["+sCFRevisionID+"].to[Varies By].attribute[Configuration Selection Criteria]");
                            if(mlConfigFeat_Occ==null)
                                mlConfigFeat_Occ = mlVariesByFeat_Occ;
                            else if(mlConfigFeat_Occ!=null && mlVariesByFeat_Occ!=null)
                                mlConfigFeat_Occ.addAll(mlVariesByFeat_Occ);
                            
                            StringList mlConfigFeat_ProdPid = (StringList)mCFData.get("revisions["+sCFRevisionID+"].to[Configuration Features].from.physicalid");
                            StringList mlMndConfFeat_ProdPid = (StringList)mCFData.get("revisions["+sCFRevisionID+"].to[Mandatory Configuration Features].from.physicalid");
                            StringList mlVariesByFeat_ProdPid = null;
                            if(mlConfigFeat_ProdPid==null)
                                mlConfigFeat_ProdPid = mlMndConfFeat_ProdPid;
                            else if(mlConfigFeat_ProdPid!=null && mlMndConfFeat_ProdPid!=null)
                                mlConfigFeat_ProdPid.addAll(mlMndConfFeat_ProdPid);
                            mlVariesByFeat_ProdPid = (StringList)mCFData.get("revisions["+sCFRevisionID+"].to[Varies By].from.physicalid");
                            if(mlConfigFeat_ProdPid==null)
                                mlConfigFeat_ProdPid = mlVariesByFeat_ProdPid;
                            else if(mlVariesByFeat_ProdPid!=null && mlConfigFeat_ProdPid!=null)
                                mlConfigFeat_ProdPid.addAll(mlVariesByFeat_ProdPid);
                            // Index k walks the combined lists; criteria and from-side lists must
                            // be at least as long as the ID list.
                            String sOCC;
                            int iCount = mlConfigFeat_ID.size();
                            List<String> alMust_CF_ID = new ArrayList<String>();
                            List<String> alMust_CF_ProdRelPID = new ArrayList<String>();
                            // For example, criteria ["May", "Must"] keep only index 1: its
                            // from-side PID goes to alMust_CF_ID and its relationship ID to
                            // alMust_CF_ProdRelPID.
                            for (int k = 0; k < iCount; k++) {
                                sOCC = (String) mlConfigFeat_Occ.get(k);
                                if (sOCC.equals("Must")) {
                                    alMust_CF_ID.add((String) mlConfigFeat_ProdPid.get(k));
                                    alMust_CF_ProdRelPID.add((String) mlConfigFeat_ID.get(k));
                                }
                            }
                            // The rule is created before the criteria are relaxed, so the "Must"
                            // meaning is preserved as a rule rather than lost.
                            if (alMust_CF_ProdRelPID.size() > 0) {
                                ConfigTrace.Trace (TRACEKEY,  "\t #impacted rel: " + alMust_CF_ProdRelPID.size());
                                // Passes strLatestRevID as known so far in this loop, not
                                // sCFRevisionID, so the rule reads the options of that revision.
                                CreateMustVariabilityGroupExpressionRule(context,strLatestRevID,mCFData,alMust_CF_ID);
                                
                                // One attribute list with "May" is reused for every collected
                                // relationship.
                                AttributeType atrType_Occurrence = new AttributeType("Configuration Selection Criteria");
                                Attribute atr = new Attribute(atrType_Occurrence, "May");
                                AttributeList atrListToBeConnected = new AttributeList();
                                atrListToBeConnected.add(atr);
                                // Each former "Must" relationship now carries "May"; the choice is
                                // enforced by the rule created above.
                                Iterator itrRelID=alMust_CF_ProdRelPID.iterator();
                                while(itrRelID.hasNext()) {
                                    new Relationship((String)itrRelID.next()).setAttributeValues(context, atrListToBeConnected);
                                }
                                
                            }
                        }
                    }

                }
            }

            // Runs once per family after all revisions, using only the latest converted revision.
            if(strLatestRevID!=null&&!strLatestRevID.isEmpty()) {
                ConfigTrace.Trace(TRACEKEY, "Move last CF revision to perpetual");
                String sFinalCFRevPID = ((StringList) mCFData.get("revisions["+strLatestRevID+"].physicalid")).get(0);	
                String sFinalCFRevName = ((StringList) mCFData.get("revisions["+strLatestRevID+"].name")).get(0);
                String sFinalCFRevPolicy = ((StringList) mCFData.get("revisions["+strLatestRevID+"].policy")).get(0);
                // Only the first value is used; a missing list leaves the flag null and takes the
                // else branch.
                StringList lstFinalCFRevConfigurationContext = (StringList) mCFData.get("revisions["+strLatestRevID+"].from[Configuration Context]");
                String sFinalCFRevConfigurationContext = null;
                if(lstFinalCFRevConfigurationContext!=null && lstFinalCFRevConfigurationContext.size()>0) {
                    sFinalCFRevConfigurationContext = (String)lstFinalCFRevConfigurationContext.get(0);
                }
                // A "True" flag only moves the revision to the perpetual policy; option
                // effectivity is set only in the other branch.
                if(sFinalCFRevConfigurationContext!=null&&sFinalCFRevConfigurationContext.equalsIgnoreCase("True")) {
                    // Skips the rename and policy change when the policy is already the perpetual
                    // one.
                    if(!POLICY_PERPETUAL_RESOURCE.equals(sFinalCFRevPolicy)) {
                        MoveToPerpetualPolicy(context,sFinalCFRevPID, sFinalCFRevName, ((StringList) mCFData.get("revisions["+strLatestRevID+"].current")).get(0));
                    }else {
                        ConfigTrace.Trace(TRACEKEY,  "already governed by Perpetual Resource policy");
                    }
                }else {
                    // Same policy step as above, followed by effectivity on the latest revision's
                    // option relationships.
                    if(!POLICY_PERPETUAL_RESOURCE.equals(sFinalCFRevPolicy)) {
                        MoveToPerpetualPolicy(context,sFinalCFRevPID, sFinalCFRevName, ((StringList) mCFData.get("revisions["+strLatestRevID+"].current")).get(0));
                    }else {
                        ConfigTrace.Trace(TRACEKEY,  "already governed by Perpetual Resource policy");
                    }
                    // Relationship IDs, not PIDs, are what the effectivity calls below receive.
                    List<String> loopFinalCO_IDPID_POST = (StringList)mCFData.get("revisions["+strLatestRevID+"].from[Configuration Options].id");
                    if(loopFinalCO_IDPID_POST!=null && loopFinalCO_IDPID_POST.size()>0) {
                        // With no product found for the family, each relationship gets the fixed
                        // compiled form below via MQL instead of an expression.
                        if(loopAllProductPIDForCFFamily.isEmpty()) {
                            for(String sConfigOptPID_POST:loopFinalCO_IDPID_POST) {
                                // Adds the interface and sets the compiled form attribute on each
                                // option relationship in one MQL call per relationship.
                                MqlUtil.mqlCommand(context, "mod connection $1 add interface $2 $3 $4",new String[]{sConfigOptPID_POST,"Effectivity Framework","Effectivity Compiled Form","666C74040400000000010102000000000002083E36B056EF5C0000C3F0675B01000B00093E36B056EF5C0000C3F0675B01000B0003000001000001010001000002020001000003000000000100000001141201000001030001000000000001773594000000000001000000011412010000010300010000000000017735940000000000010000000114120100000103000100000000000177359400"});
                            }
                        }else {
                            // With products, one OR expression over all products of the family is
                            // built and applied to every option relationship.
                            String strExpression  = buildEffectivityExpression(context, loopAllProductPIDForCFFamily);
                            // The same product list is the configuration context for every
                            // relationship.
                            StringList lstProductPID  = new StringList((String[])loopAllProductPIDForCFFamily.toArray(new String[0]));
                            MapList mlEffectivityInput = new MapList();
                            // One input map per relationship, all sharing the same expression and
                            // context list, sent in one batch call below.
                            for(String sConfigOptPID_POST:loopFinalCO_IDPID_POST) {
                                Map mEffInputMap = new HashMap();
                                mEffInputMap.put("strRelId", sConfigOptPID_POST);
                                mEffInputMap.put("lstConfigurationContext", lstProductPID);
                                mEffInputMap.put("lstEffectivityTypes", new StringList("ProductRevision"));
                                mEffInputMap.put("strExpression", strExpression);
                                mlEffectivityInput.add(mEffInputMap);
                            }
                            // All relationships are set in a single framework call.
                            EffectivityFramework.setRelEffectivity(context, mlEffectivityInput);
                        }
                    }
                }
            } 	    	  
        }

        ConfigTrace.Trace (TRACEKEY,  "Processing end... at : " + (System.currentTimeMillis()-t0));

        ConfigTrace.TraceOut (TRACEKEY);    
    }

    /**
     * Returns the cached map, building it first with setPLMExchangeDataMap when the field is still
     * null; any failure is rethrown wrapped in a new Exception.
     */
    private Map<String, String> getPLMExchangeDataMap(matrix.db.Context context) throws Exception
    {
        ConfigTrace.TraceIn (TRACEKEY,  "getPLMExchangeDataMap");
        
        try {
            if(_mapCForCOorCORelPIDToPLMXChgData == null) 
                setPLMExchangeDataMap(context);
        } catch (Exception e) {
            throw new Exception(e);
        } 	
        
        ConfigTrace.TraceOut (TRACEKEY);
        return _mapCForCOorCORelPIDToPLMXChgData;
    }


    /**
     * Queries every exchange status object (subtypes included) whose modeler type is the feature
     * type, the option type or the option relationship name, and maps its V_OID to its physicalid.
     * Returns at once if the map already exists.
     */
    private void setPLMExchangeDataMap(matrix.db.Context context) throws Exception
    {  
        ConfigTrace.TraceIn (TRACEKEY,  "getPLMExchangeDataMap");

        String TYPE_CONFIGURATION_FEATURE = PropertyUtil.getSchemaProperty(context, "type_ConfigurationFeature");
        String TYPE_CONFIGURATION_OPTION = PropertyUtil.getSchemaProperty(context, "type_ConfigurationOption");
    	String REL_CONFIGURATION_OPTIONS = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationOptions");

        // Keeps an existing map, so repeated calls never query again.
        if(_mapCForCOorCORelPIDToPLMXChgData!=null)
            return;
        
        Query query = new Query();
    
        try {
            // The clause is built as attr=='A' || attr=='B' || attr=='C': each "' || " closes one
            // quoted value and the final quote closes the last.
            String strCFCOCORBrackets="'";
            String strEqual="=="+strCFCOCORBrackets;
            String strOR="' || ";
            String strAttributeNameType = "attribute[" + ATTRIBUTE_PML_EXCHANGE_STATUS_DS_V_MODELER + "]";
            
            StringBuffer sbWhereClause = new StringBuffer(300);
            // For example, names X, Y and Z give attribute[PLMExchangeStatusDS.V_ModelerType]=='X'
            // || attribute[...]=='Y' || attribute[...]=='Z'.
            sbWhereClause.append(strAttributeNameType).append(strEqual).append(TYPE_CONFIGURATION_FEATURE )
                         .append(strOR)
                         .append(strAttributeNameType).append(strEqual).append(TYPE_CONFIGURATION_OPTION )
                         .append(strOR)
                         .append(strAttributeNameType).append(strEqual).append(REL_CONFIGURATION_OPTIONS)
                         .append(strCFCOCORBrackets);
            String strWhereClause = sbWhereClause.toString();
            
            query.open(context);
            
            // Includes subtypes of the exchange status type in the query.
            query.setExpandType(true);
            query.setBusinessObjectType(PLM_EXCHANGE_STATUS_DS);
            ConfigTrace.Trace (TRACEKEY,  "sWhereClause="+strWhereClause);
            query.setWhereExpression(strWhereClause);  
            
            StringList slSelect = new StringList();
            slSelect.add("physicalid");
            slSelect.add("attribute[" + ATTRIBUTE_PML_EXCHANGE_STATUS_DS_V_OID + "]");
            // Results are fetched in pages of 1024 objects.
            QueryIterator qiExchg = query.getIterator( context, slSelect, (short)1024);
            _mapCForCOorCORelPIDToPLMXChgData = new HashMap<String, String>();
            while(qiExchg.hasNext()) {
                BusinessObjectWithSelect busExchange = (BusinessObjectWithSelect)qiExchg.next();
                String pid = busExchange.getSelectData("physicalid");
                String oid = busExchange.getSelectData("attribute[" + ATTRIBUTE_PML_EXCHANGE_STATUS_DS_V_OID + "]");
                // Objects with an empty V_OID are left out; when two objects share a V_OID, the
                // one read last wins.
                if(oid!=null&&oid.length()>0) _mapCForCOorCORelPIDToPLMXChgData.put(oid,pid);
            }
            // The iterator is closed here only on success; the finally block always closes the
            // query itself.
            if(qiExchg != null) {
                qiExchg.close();
            }
          
        } catch(Exception e) {
            throw new Exception(e);
        }finally{
            if (query !=  null)
                query.close(context);
        }
        ConfigTrace.Trace(TRACEKEY, "PLMExchangeStatusDS map is created.");
        ConfigTrace.TraceOut (TRACEKEY);
    }

    /**
     * Builds one expression term per product and joins them with " OR ". Each term names the
     * product and the physicalid of the object reached through its "Main Product" relationship.
     * Terms are cached in ExprMap, so each product is selected once per instance.
     */
    private String buildEffectivityExpression( matrix.db.Context context,  Set<String>  sProductPIDs ) throws Exception
    {
        ConfigTrace.TraceIn (TRACEKEY,  "buildEffectivityExpression");
		String Expression = new String();
		
		// The order of terms follows the set's iteration order.
		for ( String PID : sProductPIDs ) {
			String Spid = this.ExprMap.get(PID);
			
			// Only products not yet cached are selected from the database.
			if (Spid == null ) {
				BusinessObject obj = new BusinessObject(PID);
					StringList sl = new StringList();
					sl.add("from[Main Product].to.physicalid"); 
				// For product A whose main product is M the term is @EF_PR(PHY@EF:A[PHY@EF:M-^]).
				Spid = new String("@EF_PR(PHY@EF:" + PID + "[PHY@EF:" + obj.select(context, sl).getSelectData("from[Main Product].to.physicalid") + "-^])");
			this.ExprMap.put(PID,Spid);
			}
			
			// The separator goes before every term except the first, so two products give "termA
			// OR termB".
			if (!Expression.isEmpty() ) Expression += " OR ";
			Expression += Spid; 					
		}
		
		ConfigTrace.Trace (TRACEKEY,  "Expression="+Expression); 		
		ConfigTrace.TraceOut (TRACEKEY);
		return Expression;
	}
	
	
	
	/**
	 * Renames the object, sets its revision to "-" and moves it to the "Perpetual Resource"
	 * policy. The name gains "_" plus the old revision when another object of the same type
	 * already has this name with revision "-". The object is promoted unless it was in
	 * "Preliminary" or "Obsolete".
	 */
	private void MoveToPerpetualPolicy(matrix.db.Context context,
			String iObjPID,
			String iObjName,
			String iObjState
	) throws Exception {
		
        
        ConfigTrace.TraceIn (TRACEKEY,  "buildEffectivityExpression");
        
		ConfigTrace.Trace(TRACEKEY,  "iObjPID=" + iObjPID 
		                     + "; iObjName=" + iObjName 
		                     + "; iObjState=" + iObjState 
		);
		
		// Type, revision and vault are read from the object itself to test for a clash with an
		// existing object.
		String name = iObjName;
		BusinessObject obj = new BusinessObject(iObjPID);
			obj.open(context);
        String type = obj.getTypeName();
        String rev  = obj.getRevision();
        String vault= obj.getVault();
			obj.close(context);
		// For example, name "Color" at revision "B" becomes "Color_B" when an object "Color" with
		// revision "-" already exists.
		if ( new BusinessObject(type, iObjName, "-", vault).exists(context) ) 
		     name += "_" + rev;
		ConfigTrace.Trace(TRACEKEY,  "name=" + name );
		
		// The revision is set to "-" under a temporary "Migr_tmp_" name first; the next command
		// then gives the final name together with the new policy.
		String tempName = "Migr_tmp_" + name;
		MqlUtil.mqlCommand(context,"mod bus $1 name \"$2\" revision $3",new String[]{iObjPID,tempName,"-"});
		// The final name is the name computed above, suffixed when needed.
		MqlUtil.mqlCommand(context,"mod bus $1 name \"$2\" policy $3",new String[]{iObjPID,name,"Perpetual Resource"});

		ConfigTrace.Trace(TRACEKEY,  "TempName=" + tempName );

		// iObjState is the state read before the policy change, so the promotion decision rests on
		// the old lifecycle state.
		if (!iObjState.equals("Preliminary") && !iObjState.equals("Obsolete"))
		obj.promote(context);

		ConfigTrace.TraceOut (TRACEKEY);
	}
	
	/**
	 * Builds one Boolean configuration rule that ORs all options of the given feature revision. It
	 * creates the rule under each model that owns one of the given products. It then sets the
	 * effectivity of the rule's connecting relationship from that model's version tree. Does
	 * nothing when the revision has no option relationships.
	 */
	private void CreateMustVariabilityGroupExpressionRule(
			 matrix.db.Context context, 
			 String                 iCurrentRevID,
			 Map                    iCF,
			 List  <String>         iProductPIDs
			) throws Exception {
		
            	        
        ConfigTrace.TraceIn (TRACEKEY,  "CreateMustVariabilityGroupExpressionRule");
        
		ConfigTrace.Trace(TRACEKEY,  "\tCF:" + iCurrentRevID);
		ConfigTrace.Trace(TRACEKEY,  "\tImpactedProducts:" + iProductPIDs.toString());

        // Operator entry placed between each pair of variant class/variant entries in the layout
        // data.
        String strORTemplate        = new String("{\"id\":\"or_id\",\"label\":\"OR\",\"type\":\"binary_operator\",\"value\":\"OR\"},");
		String strTypevariantclass  = new String("\"type\": \"variantclass\"");
		String strTypevairiant      = new String("\"type\": \"variant\"");
		String strlayoutdataTemplate= new String("{\"items\":[");
		String strlayoutdataID      = new String();
        String strdependencies      = new String();
        // Opening of the expression text; the inner payload is a JSON string with escaped quotes,
        // closed after the logical IDs below.
        String strEREP1             = new String("{\"expression\":\"EREV1:{\\\"version\\\":\\\"1.0.1\\\",\\\"expression\\\":\\\"");

		
        // The six lists come from the same option relationships, so index j names the same
        // relationship in each.
        List<String> loopOCC_IDPID = (StringList) iCF.get("revisions["+iCurrentRevID+"].from[Configuration Options].from.logicalid");
        List<String> loopOCC_NamePID = (StringList) iCF.get("revisions["+iCurrentRevID+"].from[Configuration Options].from.attribute[Display Name]");
        List<String> loopCO_IDPID = (StringList) iCF.get("revisions["+iCurrentRevID+"].from[Configuration Options].logicalid");
        List<String> loopCO_PID = (StringList) iCF.get("revisions["+iCurrentRevID+"].from[Configuration Options].physicalid");
        List<String> loopCO_NamePID = (StringList) iCF.get("revisions["+iCurrentRevID+"].from[Configuration Options].to.attribute[Display Name]");
        List<String> loopExclCO_PID = (StringList) iCF.get("revisions["+iCurrentRevID+"].from[Configuration Options].to.physicalid");
	
		// Returns early only when the relationship PID list is null or empty; the count below
		// comes from the logical ID list.
		if (null == loopCO_PID || loopCO_PID.size() == 0) return ;

		// Each of the six lists must have at least iCount entries.
		int iCount = loopCO_IDPID.size();
		for (int j = 0; j < iCount; j++) {
			
			String sOCC_ID = (String) loopOCC_IDPID.get(j);
			String sOCC_Name = (String) loopOCC_NamePID.get(j);
			String sCO_PID = (String) loopCO_PID.get(j);
			String sCO_ID = (String) loopCO_IDPID.get(j);
			String sCO_Name = (String) loopCO_NamePID.get(j);
			String sXCO_PID = (String) loopExclCO_PID.get(j);
			
		    // Each option adds a pair to the layout: the feature side of the relationship as
		    // variant class and the relationship's logical ID as variant.
		    String eachlayoutdata = new String("{\"id\":\"" + sOCC_ID + "\", \"label\":\"" + sOCC_Name	+ "\", " + strTypevariantclass + "},"+
		    		                           "{\"id\":\"" + sCO_ID + "\", \"label\":\"" + sCO_Name + "\", " + strTypevairiant + "}");
		    // Each dependency lists the relationship's logical and physical IDs, then the option's
		    // physicalid with a null logical ID.
		    String eachdependencysurce = new String("["+
		    		"{\"logicalid\":\"" + sCO_ID + "\",\"physicalid\":\"" + sCO_PID + "\"},"+
		    		"{\"logicalid\":null,\"physicalid\":\""+sXCO_PID+"\"}"+
		    "]");
		    
		    strlayoutdataID     += sCO_ID;
		    strdependencies     += eachdependencysurce;
		    strlayoutdataTemplate     += eachlayoutdata;

			// Separators are added after every entry but the last; two options give layout IDs "L1
			// OR L2" and one comma between dependencies.
			if (j != (iCount - 1)) {
				strlayoutdataTemplate += ",";
				strlayoutdataTemplate += strORTemplate;
		        strlayoutdataID += " OR ";
		        strdependencies += ",";
			}
		}
		// Closes the items array opened by strlayoutdataTemplate.
		strlayoutdataTemplate += "]}";
		// For two options the result reads
		// {"expression":"EREV1:{\"version\":\"1.0.1\",\"expression\":\"L1 OR
		// L2\"}","dependencies": [[...],[...]]}.
		String strMathExpre = strEREP1 
		                             + strlayoutdataID
		                             + "\\\"}\",\"dependencies\": [" 
		                             + strdependencies
		                             + "]}";
		
		/////////////////
		// context option
		///////////////////
		Set<String> Ctxt = new HashSet<String>();
		// The model of each product is the from side of its "Products" relationship; a set keeps
		// each model once even when several products share it.
		StringList sList = new StringList();
		sList.add("to[Products].from.physicalid");
		// One batch select for all product PIDs; only the first model of each product is kept.
		Iterator itr = BusinessObject.getSelectBusinessObjectData(context, iProductPIDs.toArray(new String[iProductPIDs.size()]) , sList, false).iterator();
		BusinessObjectWithSelect ctxt;
		while ( itr.hasNext()) {
			ctxt = (BusinessObjectWithSelect)itr.next();
			Ctxt.add((String)ctxt.getSelectDataList("to[Products].from.physicalid").get(0));
		}

        // Rule names combine the feature name, the revision identifier and a counter.
        String RootName = (String) ((StringList) iCF.get("revisions["+iCurrentRevID+"].name")).get(0);
		// For example feature "Color" gives "Color_<revision>_MustChoice_1", then "_2" for the
		// next model.
		String ConfigName = RootName + "_" + iCurrentRevID + "_MustChoice_";

		// The same attribute map is reused for every model; createCfgRule adds the originator to
		// it, so each pass overwrites the previous owner.
		Map mAttributeConfig = new HashMap();
		mAttributeConfig.put("Layout Data", strlayoutdataTemplate);
		mAttributeConfig.put("Expression Type", "Boolean");
		// The counter runs across models, so each rule of one call gets a distinct suffix.
		int     i             = 1;
		
		// One rule per model, created in that model's vault.
		for ( String pid : Ctxt ) {
		   Model model = new Model (pid);
		   StringList sl = new StringList(4); 
		      sl.add("vault");
		      sl.add("owner");
		      sl.add("project");
		      sl.add("organization");
		   Map mModeler = model.getInfo(context, sl);
		   			
		   String sOwner = (String)mModeler.get("owner");
		   // Passing "-" and "Configuration Rule" makes createCfgRule replace both with the
		   // defaults for the type.
		   ConfigurationRule enhanceStandardConfigurationRule = this.createCfgRule(context, "Configuration Rule", ConfigName + (i++), "-", "Configuration Rule", (String)mModeler.get("vault"), pid, mAttributeConfig, strMathExpre, sOwner);
		   // Owner, project and organization are copied from the model so the rule matches its
		   // model.
		   MqlUtil.mqlCommand(context, "mod bus $1 owner $2 project $3 organization $4",new String[]{enhanceStandardConfigurationRule.getObjectId(context),sOwner,(String)mModeler.get("project"),(String)mModeler.get("organization")});
		   ConfigTrace.Trace(TRACEKEY,  "new rule created=" + enhanceStandardConfigurationRule.getObjectId(context));

		   // Effectivity is set only when the rule has exactly one incoming relationship, the one
		   // from the model connected in createCfgRule.
		   RelationshipList relList = enhanceStandardConfigurationRule.getToRelationship(context);
		   if (relList.size() == 1) {
		      String relID = ((Relationship)relList.get(0)).getName();
		     
		    //compute effectivity
		      VersionTree VT = _VersionTrees.get(pid);
		      if ( VT == null ) {
		    	  this.LoadVersionTree(context,pid);
		    	  VT = _VersionTrees.get(pid);
		      }
		      
		      // Effectivity comes from the products that had "Must" criteria, evaluated against
		      // this model's tree.
		      String eff = VT.getCFFEffectivity(iProductPIDs);
		      
		  	  StringList lstProductPID  = new StringList();
		  	  lstProductPID.add(pid);

			  MapList mlEffectivityInput = new MapList();
			  Map mEffInputMap = new HashMap();
			  mEffInputMap.put("strRelId", relID);
			  mEffInputMap.put("lstConfigurationContext", lstProductPID);
			  mEffInputMap.put("lstEffectivityTypes", new StringList("ProductRevision"));
			  mEffInputMap.put("strExpression", eff);
			  mlEffectivityInput.add(mEffInputMap);
			  
			  ConfigTrace.Trace(TRACEKEY,  "set effectivity with input=" + mlEffectivityInput);
			  EffectivityFramework.setRelEffectivity(context, mlEffectivityInput);
		   }
		}
        ConfigTrace.TraceOut (TRACEKEY);		
	}

    /**
     * Builds a VersionTree for one model from its root product and product/ancestor pairs, then
     * caches it under the model PID. An empty query result leaves the tree with no versions but it
     * is cached all the same.
     */
    private void LoadVersionTree(matrix.db.Context context,String iPID) throws Exception {

        ConfigTrace.TraceIn (TRACEKEY,  "LoadVersionTree");

        ConfigTrace.Trace (TRACEKEY,  "LoadVersionTree: " + iPID);
        VersionTree VT = new VersionTree(iPID);

        // Returns an empty map when the print produced no output.
        Map<String,List<String>> mModelList = this.getProductAncestorLists(context, iPID);			
        // The root list must hold at least one entry when the map is not empty.
        if (mModelList.size() > 0) {
            List<String> rootList = mModelList.get("RootList");
            // The root product is added first with a null ancestor.
            VT.AddModelVersion(rootList.get(0),null);
            ConfigTrace.Trace (TRACEKEY,  "\tproduct:" + rootList.get(0) + "   ancestor: null");
            List<String> prdList = mModelList.get("ProductList");
            List<String> ancList = mModelList.get("AncestorList");
            int cnt = prdList.size();
            // Products and ancestors are paired by index, so the ancestor list must be at least as
            // long as the product list.
            for (int i = 0; i < cnt; i++) {
                String prd = prdList.get(i);
                String anc = ancList.get(i);
                VT.AddModelVersion(prd, anc);
                ConfigTrace.Trace (TRACEKEY,  "\tproduct:" + prd + "   ancestor: " + anc);
            }
        }

        // Stored even when empty, so the model is not loaded again.
        this._VersionTrees.put(iPID, VT);

        ConfigTrace.TraceOut (TRACEKEY);
    }

    /**
     * Runs one MQL print of the model and sorts each "select = value" output line into root,
     * product or ancestor lists by which select text it contains. The result has keys "RootList",
     * "ProductList" and "AncestorList", or no keys when the print returned nothing.
     */
    private Map<String, List<String>> getProductAncestorLists( matrix.db.Context context, 
                                                        String iID
                                                        ) throws Exception 
    {
        ConfigTrace.TraceIn (TRACEKEY,  "getProductAncestorLists");

        ConfigTrace.Trace(TRACEKEY,  "modelID: " + iID);
		Map<String, List<String>> vRes = new HashMap<String, List<String>> ();


        String mainProductRel = "from[Main Product].to.physicalid";
        // the derived products, printed in the order of their ancestors below
        String productReldl   = "from[Products].to.to[Main Derived].to.physicalid";
        String derivedProductReldl = "from[Products].to.to[Derived].to.physicalid";
        String docAblreldl    = "from[Products].to.to[DERIVED_ABSTRACT].from.physicalid";
        String mainDerivedrelid = "from[Products].to.to[Main Derived].from.physicalid";
        String derivedrelid = "from[Products].to.to[Derived].from.physicalid";

        // The five selects are passed as parameters $2 to $6.
        String query = "print bus $1 select $2 $3 $4 $5 $6";
        
        // The output has one line per selected value, in the form "select = value".
        String result = MqlUtil.mqlCommand(context, query, new String[]{iID,mainProductRel,productReldl,derivedProductReldl,mainDerivedrelid,derivedrelid});
        if (result != null && result.length() > 0) {
        	List<String> rootList = new ArrayList<String>(1);
        	List<String> productList = new ArrayList<String>();
        	List<String> ancestorList = new ArrayList<String>();
        	// Lines are split on newline characters only.
        	List<String> resultlistStringLine = FrameworkUtil.splitString(result, "\n");
        	
        	for(int j = 0; j< resultlistStringLine.size(); j++){
        		String listStr = (String)resultlistStringLine.get(j);
        		// Everything after the first "=" is the value, trimmed; for "from[Main
        		// Product].to.physicalid = ABC" the value is "ABC".
        		int tindex = listStr.indexOf("=");
        		// Root lines are taken without checking for "=", unlike the other two branches.
        		if (listStr.indexOf(mainProductRel) > -1)
        			rootList.add(listStr.substring(tindex + 1, listStr.length()).trim());
        		else if ((listStr.indexOf(productReldl) > -1 || listStr.indexOf(derivedProductReldl) > -1) && tindex > -1)
        			productList.add(listStr.substring(tindex + 1, listStr.length()).trim());
        		else if ((listStr.indexOf(mainDerivedrelid) > -1 || listStr.indexOf(derivedrelid) > -1) && tindex > -1)
        			ancestorList.add(listStr.substring(tindex + 1, listStr.length()).trim());
        	}
        	
        	vRes.put("RootList", rootList);
        	vRes.put("ProductList", productList);
        	vRes.put("AncestorList", ancestorList);
        } 
        
        
        ConfigTrace.TraceOut (TRACEKEY);
        return vRes;
    }

    /**
     * Turns a name-to-value map into an AttributeList; a null or empty map gives an empty list.
     */
    private AttributeList getAttributeListFromMap(Map<String,String> mAttribute) 
    {
        ConfigTrace.TraceIn (TRACEKEY,  "getAttributeListFromMap");
        
        AttributeList attrList = new AttributeList();
        // Each entry becomes one attribute of the named type with its string value.
        if (mAttribute != null && mAttribute.size() > 0) {
        	for (String attrName : mAttribute.keySet()) {
        		AttributeType localAttrType = new AttributeType(attrName);
        		Attribute attr = new Attribute(localAttrType , (String) mAttribute.get(attrName));
        		attrList.add(attr);
        	}
        }
        
        ConfigTrace.Trace(TRACEKEY,  "attrList"+attrList);
        ConfigTrace.TraceOut (TRACEKEY);
        return attrList;
    }

    /**
     * Creates a configuration rule with the given attributes plus the originator. When obj1ID is
     * given it connects that object to the rule and sets the rule expression. Any failure is
     * rethrown wrapped in a new Exception.
     */
    private ConfigurationRule createCfgRule(matrix.db.Context context, String type, String name, String revision, String policy, String vault, String obj1ID, Map<String, String> mAttribute, String expr, String owner)
    throws Exception {
        ConfigTrace.TraceIn (TRACEKEY,  "createCfgRule");

        ConfigTrace.Trace(TRACEKEY,  "MathematicalExpression="+expr);
		ConfigurationRule ngvRule = null ;
		DomainObject domObj = null;
		try {
			// Writes into the caller's map, so the originator stays in it after the call.
			mAttribute.put(DomainObject.ATTRIBUTE_ORIGINATOR, owner);
			AttributeList attrList = this.getAttributeListFromMap(mAttribute);
			
			domObj = DomainObject.newInstance(context);
			// A non-empty policy argument is replaced by the default policy of the type.
			if(null != policy && policy.length() > 0) {
				policy = domObj.getDefaultPolicy(context, type);
			} 
			// Likewise a non-empty revision is replaced by the default revision of the resolved
			// policy.
			if(null != revision && revision.length() > 0) {
				revision = domObj.getDefaultRevision(context, policy);
			}
			
			// The rule is built from type, name, revision and vault, then created with the
			// attributes.
			ngvRule = new ConfigurationRule(new BusinessObject(type, name, revision, vault));
			ngvRule.create(context, policy, null, attrList);

			// Without obj1ID the rule stays unconnected and no expression is set.
			if(null != obj1ID && obj1ID.length() >0 ){
				DomainRelationship.connect(context, DomainObject.newInstance(context, obj1ID ), PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationRules"), ngvRule);
				if (null != expr) 
					ngvRule.setExpression(context, expr);						
			} 
			ConfigTrace.Trace (TRACEKEY,  "create Configuration rule Executed successfully");
		} catch (Exception ex) {
			throw new Exception (ex);
		}	
        ConfigTrace.TraceOut (TRACEKEY);
        return ngvRule;
    }

    
}
