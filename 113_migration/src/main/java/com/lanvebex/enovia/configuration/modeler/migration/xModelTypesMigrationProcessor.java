/*
 * Converts configuration feature families to variant or variability group types, together with
 * their options, option relationships, exchange status records and stored path elements. init
 * resolves the schema names and fills two lookup maps keyed by physical id: exchange status object
 * per tracked object, and stored paths per first path element. Both maps are shared through
 * CacheUtil, so init must run before process. process walks each feature of a batch and excludes
 * whole families whose data cannot be converted. It retypes every revision, creates configuration
 * rules for "Must" criteria, and moves the highest revision index to the Perpetual Resource policy
 * with effectivity. ExprMap and _VersionTrees memoize per instance the expressions and version
 * trees that process asks for repeatedly.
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
import matrix.db.PathQuery;
import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelect;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipList;
import matrix.util.StringList;

/**
 * The migration framework drives this through the IDataMigrationProcessor contract: init once,
 * process for each batch of selected objects, then close.
 */
class xModelTypesMigrationProcessor implements IDataMigrationProcessor<BusinessObjectWithSelect> {
	/**
	 * Passed as the key to every TraceIn, Trace and TraceOut call, so all trace lines of this
	 * processor are grouped under one key.
	 */
	private static final String TRACEKEY = "com.lanvebex.enovia.configuration." + "modeler.migration." + "xModelTypesMigrationProcessor";
	
	/**
	 * Maps a product physical id to its effectivity sub-expression; buildEffectivityExpression
	 * fills it and reuses entries, so a product shared by several families is looked up once per
	 * instance.
	 */
	private Map<String, String> ExprMap = null;
	/**
	 * Maps a model physical id to its VersionTree; LoadVersionTree fills it lazily the first time
	 * CreateMustVariabilityGroupExpressionRule needs a tree for that model.
	 */
	private Map<String, VersionTree> _VersionTrees = null;
	/**
	 * The exchange status attribute names are formed by prefixing the type name, giving
	 * "PLMExchangeStatusDS.V_ModelerType" and "PLMExchangeStatusDS.V_OID".
	 */
	public static final String PLM_EXCHANGE_STATUS_DS = "PLMExchangeStatusDS";
	/**
	 * Holds the modeler type name recorded on an exchange status object; process rewrites it
	 * whenever it retypes the tracked object or relationship.
	 */
	public static final String ATTRIBUTE_PML_EXCHANGE_STATUS_DS_V_MODELER = PLM_EXCHANGE_STATUS_DS + ".V_ModelerType";
	/**
	 * Holds the physical id of the object or relationship that an exchange status object tracks;
	 * setPLMExchangeDataMap uses it as the map key.
	 */
	public static final String ATTRIBUTE_PML_EXCHANGE_STATUS_DS_V_OID = PLM_EXCHANGE_STATUS_DS + ".V_OID";
	
	/**
	 * Schema names stay empty strings until init resolves them, so type comparisons such as
	 * TYPE_CONFIGURATION_FEATURE.equals(type) match no real type before init.
	 */
	public String TYPE_CONFIGURATION_FEATURE = "";
	public String TYPE_CONFIGURATION_OPTION = "";
	public String TYPE_VARIANT = "";
	public String TYPE_VARIANT_VALUE = "";
	public String TYPE_VARIABILITY_GROUP = "";
	public String TYPE_VARIABILITY_OPTION = "";
	public String REL_CONFIGURATION_OPTIONS = "";
	public String RELATIONSHIP_VARIANT_VALUES = "";
	public String RELATIONSHIP_GROUPED_VARIABILITY_CRITERIA = "";
	public String POLICY_PERPEPUTAL_RESOURCE = "";
	/**
	 * Key is the V_OID value (a feature, option or option relationship physical id); value is the
	 * physical id of its exchange status object.
	 */
	private Map<String, String> _mapCForCOorCORelPIDToPLMXChgData = null;
	/**
	 * Key is the physical id of a path's element 0; value is every stored path starting with that
	 * object or relationship.
	 */
	private Map<String, List<PathWithSelect>> _mapCForCOorCORelPIDToPathData = null;

	/**
	 * Creates only the two memo maps; the lookup maps stay null until init loads them.
	 */
	public xModelTypesMigrationProcessor() {
		ConfigTrace.TraceIn(TRACEKEY, "Default", "xModelTypesMigrationOnPremiseProcessor");
		ExprMap = new HashMap<String, String>();
		_VersionTrees = new HashMap<String, VersionTree>();
		ConfigTrace.TraceOut(TRACEKEY);
	}
	
	/**
	 * Builds the same state as the no-argument constructor; the array is not read.
	 */
	public xModelTypesMigrationProcessor(String[] strArr) {
		ConfigTrace.TraceIn(TRACEKEY, "xModelTypesMigrationOnPremiseProcessor");
		ExprMap = new HashMap<String, String>();
		_VersionTrees = new HashMap<String, VersionTree>();
		ConfigTrace.TraceOut(TRACEKEY);
	}
	
	@Override
	public void init(Context context) throws Exception {
		ConfigTrace.TraceIn(TRACEKEY, "init");
		
		TYPE_CONFIGURATION_FEATURE = PropertyUtil.getSchemaProperty(context, "type_ConfigurationFeature");
		TYPE_CONFIGURATION_OPTION = PropertyUtil.getSchemaProperty(context, "type_ConfigurationOption");			
		TYPE_VARIANT = PropertyUtil.getSchemaProperty(context, "type_Variant");			
		TYPE_VARIANT_VALUE = PropertyUtil.getSchemaProperty(context, "type_VariantValue");			
		TYPE_VARIABILITY_GROUP = PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup");         
		TYPE_VARIABILITY_OPTION = PropertyUtil.getSchemaProperty(context, "type_VariabilityOption");           
		REL_CONFIGURATION_OPTIONS = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationOptions");
		RELATIONSHIP_VARIANT_VALUES = PropertyUtil.getSchemaProperty(context, "relationship_VariantValues");   
		RELATIONSHIP_GROUPED_VARIABILITY_CRITERIA = PropertyUtil.getSchemaProperty(context, "relationship_GroupedVariabilityCriteria");    
		POLICY_PERPEPUTAL_RESOURCE = PropertyUtil.getSchemaProperty(context, "policy_PerpetualResource");
        
		// On a cache miss this assigns null to the field, which is what makes
		// getPLMExchangeDataMap run its query instead of returning a stale map.
		_mapCForCOorCORelPIDToPLMXChgData = (Map<String, String>) CacheUtil.getCacheObject(context,"XMODELTYPE_MIGRATION_PLM_EXCHANGEDATA");
        if (_mapCForCOorCORelPIDToPLMXChgData == null) {
        	_mapCForCOorCORelPIDToPLMXChgData = getPLMExchangeDataMap(context);
	        // Stores the built map under a fixed key, so a later init in the same cache reuses it
	        // without querying again.
	        CacheUtil.setCacheObject(context,"XMODELTYPE_MIGRATION_PLM_EXCHANGEDATA", _mapCForCOorCORelPIDToPLMXChgData);
        }
        
        // Same cache-or-build sequence as above, for the path map; a null here makes
        // getPathDataMap run the two path queries.
        _mapCForCOorCORelPIDToPathData = (Map<String, List<PathWithSelect>>) CacheUtil.getCacheObject(context,"XMODELTYPE_MIGRATION_PATH_DATA");
        if (_mapCForCOorCORelPIDToPathData == null) {
        	_mapCForCOorCORelPIDToPathData = getPathDataMap(context);
	        CacheUtil.setCacheObject(context,"XMODELTYPE_MIGRATION_PATH_DATA", _mapCForCOorCORelPIDToPathData);
        }
		
		ConfigTrace.TraceOut(TRACEKEY);
	}

	@Override
	public void close(Context context) {
		ConfigTrace.TraceIn(TRACEKEY, "close");
		ConfigTrace.TraceOut(TRACEKEY);
	}

	@Override
	public void process(Context context, List<BusinessObjectWithSelect> list) throws Exception {
		ConfigTrace.TraceIn(TRACEKEY, "process");
		long start = System.currentTimeMillis();
		ConfigTrace.Trace(TRACEKEY, "Processing starts... at : " + start);
		ConfigTrace.Trace(TRACEKEY, "Processing starts.... : " + Thread.currentThread().getName());
		
        // Substitutes empty maps when init did not build them, so the get calls below return null
        // instead of throwing.
        if (list != null && list.size() > 0) {
            if (_mapCForCOorCORelPIDToPLMXChgData == null) {
            	_mapCForCOorCORelPIDToPLMXChgData = new HashMap<String, String>();
            }
            ConfigTrace.Trace(TRACEKEY, "PLMExchangeStatusDS size: " + _mapCForCOorCORelPIDToPLMXChgData.size());
            if (_mapCForCOorCORelPIDToPathData == null) {
            	_mapCForCOorCORelPIDToPathData = new HashMap<String, List<PathWithSelect>>();             	
            }
            ConfigTrace.Trace(TRACEKEY, "Path Data size: " + _mapCForCOorCORelPIDToPathData.size());
        }
        
		// Physical ids of revisions that must not be touched in this batch; checked both per batch
		// entry and per revision, so a family reached through another entry is skipped.
		Set<String> ListCFsNotToProcess = new HashSet<String>();
		// Per feature id, the set of revision ids of its own family merged with every related
		// family found through shared options.
		Map<String, Set<String>> MapAllCFsToRelatedCFsGroup = new HashMap<String, Set<String>>();
		// Option types listed here keep their type; only their relationship and the relationship
		// elements of their paths are retyped.
		Set<String> configTypesNotToConvert = new HashSet<String>(); 
		configTypesNotToConvert.add("Channel");
		configTypesNotToConvert.add("Customer Choice");
		configTypesNotToConvert.add("Size");
		configTypesNotToConvert.add("BOM Trim Size");
        int iCount = 0;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) { 
				BusinessObjectWithSelect bosel = (BusinessObjectWithSelect) iterator.next();
				++iCount;
                // The batch must have been selected with "physicalid"; this value is the entry
                // point for the family read below.
                String sCFPidOut = bosel.getSelectData("physicalid");
                ConfigTrace.Trace(TRACEKEY, "processing... " + iCount + ": " + sCFPidOut);
                
                // skip CF that might be already processed during an iteration of another CF or other CFs which were to be processed due to an illegal configuration found in the data
                if (ListCFsNotToProcess.contains(sCFPidOut)) {
                	continue;
                }
                
        		// Each "revisions.X" select comes back in the hashtable under "revisions[<rev>].X"
        		// with a StringList value, one per revision label listed under "revisions"; all
        		// reads below rely on that key form.
        		StringList listBusSelects = new StringList();
        		listBusSelects.add("revisions");
        		listBusSelects.add("revisions.physicalid");
        		listBusSelects.add("revisions.type");
        		listBusSelects.add("revisions.name");
        		listBusSelects.add("revisions.revindex");
        		listBusSelects.add("revisions.current");
        		listBusSelects.add("revisions.attribute[Configuration Selection Type]"); 
        		listBusSelects.add("revisions.from[Configuration Context]"); // true if revision is perpetual
		        listBusSelects.add("revisions.from[Configuration Options].physicalid");
		        listBusSelects.add("revisions.from[Configuration Options].logicalid");
		        listBusSelects.add("revisions.from[Configuration Options].id");
		        listBusSelects.add("revisions.from[Configuration Options].to.type");
		        listBusSelects.add("revisions.from[Configuration Options].to.name");
		        listBusSelects.add("revisions.from[Configuration Options].to.attribute[Display Name]");
		        listBusSelects.add("revisions.from[Configuration Options].to.physicalid");
		        listBusSelects.add("revisions.from[Configuration Options].to.to[Configuration Options].from.physicalid");
		        listBusSelects.add("revisions.from[Configuration Options].from.logicalid");
		        listBusSelects.add("revisions.from[Configuration Options].from.attribute[Display Name]");
		        // The filter after "|" keeps only relationships whose from side is of a kind of
		        // Products, so product links from other owners are not read.
		        listBusSelects.add("revisions.to[Configuration Features|from.type.kindof[Products]==true].id");
		        listBusSelects.add("revisions.to[Configuration Features|from.type.kindof[Products]==true].attribute[Configuration Selection Criteria]");
		        listBusSelects.add("revisions.to[Configuration Features|from.type.kindof[Products]==true].from.physicalid");
		        listBusSelects.add("revisions.to[Configuration Features|from.type.kindof[Products]==true].from.to[Products].from.physicalid");
		        listBusSelects.add("revisions.to[Varies By|from.type.kindof[Products]==true].id");
		        listBusSelects.add("revisions.to[Varies By|from.type.kindof[Products]==true].attribute[Configuration Selection Criteria]");
		        listBusSelects.add("revisions.to[Varies By|from.type.kindof[Products]==true].from.physicalid");
		        listBusSelects.add("revisions.to[Varies By|from.type.kindof[Products]==true].from.to[Products].from.physicalid");
        		DomainObject doCF = DomainObject.newInstance(context, sCFPidOut); 
        		Map<String, Object> mapData = doCF.select(context, listBusSelects).getHashtable();
        		// Revision labels of the whole family, used as keys into mapData; sRevPid and
        		// revWithMaxRevName below hold these labels.
        		List<String> listRevisions = (StringList) (mapData.get("revisions"));
        		
        		Set<String> allRevs = new HashSet<String>();
        		Set<String> listSelType = new HashSet<String>();
        		Set<String> listMainProductPIDs = new HashSet<String>();
        		// allRevs gathers the physical ids of every revision, listSelType the distinct
        		// selection types, and listMainProductPIDs the features whose Configuration
        		// Options also point to this family's options.
        		for (String rev: listRevisions){
        			allRevs.addAll((StringList) (mapData.get("revisions["+rev+"].physicalid")));
        			listSelType.addAll((StringList) (mapData.get("revisions["+rev+"].attribute[Configuration Selection Type]")));
        			StringList listRelatedCFToCFPIds = (StringList) (mapData.get("revisions["+rev+"].from[Configuration Options].to.to[Configuration Options].from.physicalid"));	
        			if (listRelatedCFToCFPIds != null && listRelatedCFToCFPIds.size()>0) {
        				listMainProductPIDs.addAll(listRelatedCFToCFPIds);
        			}
        		}
        		
        		// skip the CF if it happens that it has revisions with different selection type, they cannot be migrated
        		// so these CFs need to be excluded right away from the migration
        		String currSelType = (String)listSelType.toArray()[0];
        		for (String tempselType:listSelType) {
        			if (!currSelType.equals(tempselType)){
        				// at least the CF other revisions
        				MapAllCFsToRelatedCFsGroup.put(sCFPidOut, allRevs);
        				ListCFsNotToProcess.addAll(allRevs);
        				break;
        			}
        		}

        		// a CO connected to a CF of another family excludes both families from the migration
        		StringList listMainProdSelects = new StringList("revisions.physicalid");
        		listMainProdSelects.add("revisions");
        		for (String sRelatedCFPid : listMainProductPIDs) {
        			// The family's own revisions appear among the option owners and are skipped
        			// here, as are families already excluded.
        			if (!allRevs.contains(sRelatedCFPid) && !ListCFsNotToProcess.contains(sRelatedCFPid)) {
        				Set<String> RevsRelatedCFFamily = new HashSet<String>();
        				DomainObject doRelatedCF = DomainObject.newInstance(context, sRelatedCFPid); 
        				Map mapRelatedCFData = doRelatedCF.select(context, listMainProdSelects).getHashtable();
        				List<String> listCFRevisions = (StringList) (mapRelatedCFData.get("revisions"));
        				for (String sRelatedRev: listCFRevisions){
        					RevsRelatedCFFamily.addAll((StringList) (mapRelatedCFData.get("revisions["+sRelatedRev+"].physicalid")));
		        		}
        				// The map value is the allRevs set itself, so the union below also grows
        				// allRevs; a second feature of an already merged family then fails the
        				// allRevs check and is not read again.
        				if (!MapAllCFsToRelatedCFsGroup.containsKey(sCFPidOut)) {
        					MapAllCFsToRelatedCFsGroup.put(sCFPidOut, allRevs);
        				}

        				Set<String> allRevsOfCFSameFamily = MapAllCFsToRelatedCFsGroup.get(sCFPidOut);
        				allRevsOfCFSameFamily.addAll(RevsRelatedCFFamily);     				
        				MapAllCFsToRelatedCFsGroup.put(sCFPidOut, allRevsOfCFSameFamily);
        				
        				// add revisions of both families to those that are to be excluded from the process
        				ListCFsNotToProcess.addAll(allRevsOfCFSameFamily);
        			}
        		}
        		
        		// Process the current CF if was not already excluded above
        		if (!ListCFsNotToProcess.contains(sCFPidOut)) {
        			// Starts at -1 so the first feature-typed revision with any revision index of
        			// zero or more becomes the perpetual candidate.
        			int maxRevIndex = -1;
        			String revWithMaxRevName = null;
        			// Options already retyped through an earlier revision of this family; later
        			// revisions only retype the relationship and its paths.
        			Set<String> processedCOPids = new HashSet<String>();
        			// Product ids reached from any revision; drives the effectivity set on the
        			// perpetual revision's option relationships.
        			Set<String> impactedProdPIDs = new HashSet<String>();
        			// Loop over the family's revisions
        			for (String sRevPid: listRevisions){
    					// Convert CF to Variability Group/Variant type according to its selection criteria
        				String sCFPid = (String) (((StringList) (mapData.get("revisions["+sRevPid+"].physicalid"))).get(0));
        				ConfigTrace.Trace(TRACEKEY, "CF name: " + (String) (((StringList) (mapData.get("revisions["+sRevPid+"].name"))).get(0)) + ";  PID: " + sCFPid);
        				
        				// If the current CF rev PID is in the list then go to the next CF rev PID to process
        				if (ListCFsNotToProcess.contains(sCFPid)) {
        					continue;
        				}
        				
        				String sCF_Type = (String) (((StringList) (mapData.get("revisions["+sRevPid+"].type"))).get(0));
        				String sCFSelectionType = (String)  (((StringList) (mapData.get("revisions["+sRevPid+"].attribute[Configuration Selection Type]"))).get(0)); 
        				// "Single" maps to the variant type; any other value, such as "Multiple",
        				// maps to the variability group type.
        				String sNewCFType = "Single".equals(sCFSelectionType) ? TYPE_VARIANT : TYPE_VARIABILITY_GROUP;
        				ConfigTrace.Trace(TRACEKEY, "Configuration Feature: " + sCFPid + "   - New Type: " + sNewCFType);
                		// Only revisions still of the feature type are retyped and considered for
                		// the perpetual move; other revisions still get their option relationships
                		// retyped below.
                		if (TYPE_CONFIGURATION_FEATURE.equals(sCF_Type)) {
        					//  update CF and related objects except COs
							ConfigTrace.Trace(TRACEKEY, "updating to new type");
        					// Changes the object's type to sNewCFType; the other arguments are
        					// passed as null.
        					mxBus.change(context, sCFPid, sNewCFType, null, null, null, null);
        					// A revision index that is not numeric throws NumberFormatException
        					// and aborts the rest of the batch.
        					int currRevIndex = Integer.parseInt((String) (((StringList) (mapData.get("revisions["+sRevPid+"].revindex"))).get(0)));
        					if (currRevIndex > maxRevIndex) {
        						maxRevIndex = currRevIndex;
        						revWithMaxRevName = sRevPid;
        					}
        			        // get related objects of revision to upgrade
        			        StringList listRelated;
					        // Each of the six blocks adds the product ids found through one
					        // relationship path to impactedProdPIDs; a null list, meaning no value
					        // under that key, is skipped.
					        listRelated = (StringList) (mapData.get("revisions["+sRevPid+"].to[Configuration Features].from.to[Products].from.physicalid"));
					        if (null != listRelated) {
					        	int nbRelated = listRelated.size();
					        	if (nbRelated > 0) {
					        		for (int i=0; i< nbRelated; i++) {
					        			impactedProdPIDs.add((String) listRelated.get(i));
					        		}
					        		// The list object belongs to mapData, so clearing it also
					        		// empties that entry for any later read of this revision.
					        		listRelated.clear();
					        	}
					        }				        
					        listRelated = (StringList) (mapData.get("revisions["+sRevPid+"].to[Mandatory Configuration Features].from.to[Products].from.physicalid"));
					        if (null != listRelated) {
					        	int nbRelated = listRelated.size();
					        	if (nbRelated > 0) {
					        		for (int i=0; i< nbRelated; i++) {
					        			impactedProdPIDs.add((String) listRelated.get(i));
					        		}
					        		listRelated.clear();
					        	}
					        }				        
					        listRelated = (StringList) (mapData.get("revisions["+sRevPid+"].to[Varies By].from.to[Products].from.physicalid"));
					        if (null != listRelated) {
					        	int nbRelated = listRelated.size();
					        	if (nbRelated > 0) {
					        		for (int i=0; i< nbRelated; i++) {
					        			impactedProdPIDs.add((String) listRelated.get(i));
					        		}
					        		listRelated.clear();
					        	}
					        }
					        
					        listRelated = (StringList) (mapData.get("revisions["+sRevPid+"].to[Configuration Features].from.to[Main Product].from.physicalid"));
					        if (null != listRelated) {
					        	int nbRelated = listRelated.size();
					        	if (nbRelated > 0) {
					        		for (int i=0; i< nbRelated; i++) {
					        			impactedProdPIDs.add((String) listRelated.get(i));
					        		}
					        		listRelated.clear();
					        	}
					        }				        
					        listRelated = (StringList) (mapData.get("revisions["+sRevPid+"].to[Mandatory Configuration Features].from.to[Main Product].from.physicalid"));
					        if (null != listRelated) {
					        	int nbRelated = listRelated.size();
					        	if (nbRelated > 0) {
					        		for (int i=0; i< nbRelated; i++) {
					        			impactedProdPIDs.add((String) listRelated.get(i));
					        		}
					        		listRelated.clear();
					        	}
					        }				        
					        listRelated = (StringList) (mapData.get("revisions["+sRevPid+"].to[Varies By].from.to[Main Product].from.physicalid"));
					        if (null != listRelated) {
					        	int nbRelated = listRelated.size();
					        	if (nbRelated > 0) {
					        		for (int i=0; i< nbRelated; i++) {
					        			impactedProdPIDs.add((String) listRelated.get(i));
					        		}
					        	}
					        }				        
		
					        // Update the attribute on PLMExchangeStatusDS for the CF object
				        	String sPLMXChgPID = _mapCForCOorCORelPIDToPLMXChgData.get(sCFPid);
				        	if (sPLMXChgPID != null && sPLMXChgPID.length() > 0) {
				        		// change the type of the XChg persistent object according to the change of type        	
				        		(DomainObject.newInstance(context, sPLMXChgPID)).setAttributeValue(context, ATTRIBUTE_PML_EXCHANGE_STATUS_DS_V_MODELER, sNewCFType);
				        		ConfigTrace.Trace(TRACEKEY, "PLMExchangeData CF updated: "+sPLMXChgPID);
				        	}
				        	
				        	// update paths starting from a CF
				        	List CFPaths = _mapCForCOorCORelPIDToPathData.get(sCFPid);
				        	if (CFPaths != null) {
					        	for (PathWithSelect pathData: (List<PathWithSelect>) CFPaths) {
					        		String sPathId = (String) pathData.getSelectData("id");
					        		String sElem0Type = (String) pathData.getSelectData("element[0].type");
									ConfigTrace.Trace(TRACEKEY, "Processing bus CF path id: " + sPathId +  "   -  type: " + sElem0Type);
					        		if ("Configuration Feature".equals(sElem0Type)) {
					        			// change type of element 0
					        			MqlUtil.mqlCommand(context,"mod path $1 element $2 type $3",new String[]{sPathId, "0", sNewCFType});
					        		}
					        	}
				        	}
                		}
        			
                		// Processing the connected CO                
                		StringList listCOPids2 = (StringList) (mapData.get("revisions["+sRevPid+"].from[Configuration Options].physicalid"));
                		StringList listRelatedCFToCOPids = (StringList) (mapData.get("revisions["+sRevPid+"].from[Configuration Options].to.physicalid"));	
		        		// A revision without options skips the rest of its iteration, including
		        		// the "Must" rule handling below.
		        		if (listRelatedCFToCOPids == null || listRelatedCFToCOPids.size() <1) {
		        			continue;
		        		}
		        		
		        		int idxCOPid=0;
        				for (String sRelatedCFToCOPid: listRelatedCFToCOPids){
        					String sCF_CO_Type = (String) (((StringList) (mapData.get("revisions["+sRevPid+"].from[Configuration Options].to.type"))).get(idxCOPid));
        					// Options follow their feature: under a variant they become variant
        					// values with the variant values relationship, otherwise variability
        					// options with the grouped criteria relationship.
        					String sNewCOType = TYPE_VARIANT.equals(sNewCFType) ? TYPE_VARIANT_VALUE : TYPE_VARIABILITY_OPTION;
        					String sNewCORelType = TYPE_VARIANT.equals(sNewCFType) ? RELATIONSHIP_VARIANT_VALUES : RELATIONSHIP_GROUPED_VARIABILITY_CRITERIA;
        					ConfigTrace.Trace(TRACEKEY, "Configuration Option: " + sRelatedCFToCOPid + "   - New Type: " + sNewCOType + "  - New Rel: " + sNewCORelType);	
			        		// if sRelatedCFToCOPid has not been previously seen then it will need to be converted
        					// otherwise its type has already been converted in a previous revision and only its relationship needs to be upgraded
        					if (!processedCOPids.contains(sRelatedCFToCOPid) && TYPE_CONFIGURATION_FEATURE.equals(sCF_Type)) {

			        			// update CO type except if it is of type Channel, Customer Choice, Size, or BOM Trim Size
                				if (!configTypesNotToConvert.contains(sCF_CO_Type)) {
                					mxBus.change(context, sRelatedCFToCOPid, sNewCOType, null, null, null, null);

		        					// Update the attribute on PLMExchangeStatusDS for the CO object
		        					String sPLMXChgPID = _mapCForCOorCORelPIDToPLMXChgData.get(sRelatedCFToCOPid);
		        					if (sPLMXChgPID != null && sPLMXChgPID.length() > 0) {
		        						// change the type of the XChg persistent object according to the change of type        	
		        						(DomainObject.newInstance(context, sPLMXChgPID)).setAttributeValue(context, ATTRIBUTE_PML_EXCHANGE_STATUS_DS_V_MODELER, sNewCOType);
		        						ConfigTrace.Trace(TRACEKEY, "PLMExchangeData CO updated: "+sPLMXChgPID);
		        					}
                				}

		        				// update paths starting from a CO
		        				List COPaths = _mapCForCOorCORelPIDToPathData.get(sRelatedCFToCOPid);
		        				if (COPaths != null) {
		        					for (PathWithSelect pathData: (List<PathWithSelect>) COPaths) {
		        						String sPathId = (String) pathData.getSelectData("id");
						        		String sElem0Type = (String) pathData.getSelectData("element[0].type");
										ConfigTrace.Trace(TRACEKEY, "Processing bus CO path ids: " + sPathId + "  - type: " + sElem0Type);
				        				if (!configTypesNotToConvert.contains(sCF_CO_Type) && "Configuration Option".equals(sElem0Type)) {
				        					// update element 0 type
				        					MqlUtil.mqlCommand(context,"mod path $1 element $2 type $3",new String[]{sPathId, "0", sNewCOType});
				        				}
	        							// update type of relationship of element 1
				        				String sElem1Type = (String) pathData.getSelectData("element[1].type");
				        				String sElem1PId = (String) pathData.getSelectData("element[1].physicalid");
				        				ConfigTrace.Trace(TRACEKEY,	"Processing bus CO rel path id: " + sPathId +   "  - element[1].type: " + sElem1Type);
				        				// Element 1 is retyped only when it exists with both id
				        				// and type, and is a "Configuration Options" relationship.
				        				if (null != sElem1PId && null != sElem1Type && "Configuration Options".equals(sElem1Type)) {
				        					MqlUtil.mqlCommand(context,"mod path $1 element $2 type $3",new String[]{sPathId, "1", sNewCORelType});
				        				}
		        					}
		        				}
        					}
        					// update relationship types
        				    String sCORelPid = listCOPids2.get(idxCOPid);
        				    DomainRelationship.setType(context, sCORelPid, sNewCORelType);
        				    // Recorded after the relationship is retyped, so later revisions
        				    // sharing this option skip only the object conversion.
        				    processedCOPids.add(sRelatedCFToCOPid);
	
		        			// update the attribute on PLMExchangeStatusDS for the CO Relationship object
		        			String sPLMXChgPID = _mapCForCOorCORelPIDToPLMXChgData.get(sCORelPid);
        					if (sPLMXChgPID != null && sPLMXChgPID.length() > 0) {
	        					// change the type of the XChg persistent object according to the change of type        	
	        					(DomainObject.newInstance(context, sPLMXChgPID)).setAttributeValue(context, ATTRIBUTE_PML_EXCHANGE_STATUS_DS_V_MODELER, sNewCORelType);
				        		ConfigTrace.Trace(TRACEKEY, "PLMExchangeData CO Rel updated: "+sPLMXChgPID);
	        				}
				        	
	        				// update paths starting from a CO Rel
	        				List CORelPaths = _mapCForCOorCORelPIDToPathData.get(sCORelPid);
			        		if (CORelPaths != null) {
			        			for (PathWithSelect pathData: (List<PathWithSelect>) CORelPaths) {
			        		    	String sPathId = (String) pathData.getSelectData("id");
			        		    	ConfigTrace.Trace(TRACEKEY, "sPathId="+sPathId);
			        				String sElem0Type = (String) pathData.getSelectData("element[0].type");
			        				ConfigTrace.Trace(TRACEKEY,	"Processing CO Rel path elem 0 id: " + sPathId +   "  - type: " + sElem0Type);
			        				if ("Configuration Options".equals(sElem0Type)) {	       
			        					// update type of relationship of element 0
			        					MqlUtil.mqlCommand(context,"mod path $1 element $2 type $3",new String[]{sPathId, "0", sNewCORelType});
			        				}
			        				// update element 1 type
			        				String sElem1Type = (String) pathData.getSelectData("element[1].type");
			        				String sElem1PId = (String) pathData.getSelectData("element[1].physicalid");
			        				ConfigTrace.Trace(TRACEKEY,	"Processing CO Rel path id: " + sPathId +   "  - element[1].type: " + sElem1Type);
			        				if (!configTypesNotToConvert.contains(sCF_CO_Type) && null != sElem1PId && null != sElem1Type && "Configuration Option".equals(sElem1Type)) {
			        					MqlUtil.mqlCommand(context,"mod path $1 element $2 type $3",new String[]{sPathId, "1", sNewCOType});
			        				}
			        			}
			        		}
        				// Advanced at the end of each pass so the type and relationship lookups
        				// stay aligned with the option id of this pass.
        				idxCOPid++;
        				}
                		// End processing the connected CO               
                		
                		if (sCFSelectionType.equals("Multiple")) {
        					ConfigTrace.Trace(TRACEKEY, "Management of rule for \"must\" varibility group");
                			
                			// build lists with impacted CF Rel, CF, CF Criteria Must
                			StringList listCFRel = (StringList) (mapData.get("revisions["+sRevPid+"].to[Configuration Features].id"));
		        			StringList listMustCFRel = (StringList) (mapData.get("revisions["+sRevPid+"].to[Mandatory Configuration Features].id"));
        					if (listCFRel == null) {
        						listCFRel = listMustCFRel;
        					} else if (listCFRel != null && listMustCFRel != null) {
        						// addAll extends the list stored in mapData, which later reads of
        						// that key for this revision then see.
        						listCFRel.addAll(listMustCFRel);
        					}
		        			StringList listVariesBy = (StringList) (mapData.get("revisions["+sRevPid+"].to[Varies By].id"));
        					if (listCFRel == null) {
        						listCFRel = listVariesBy;
        					} else if (listCFRel != null && listVariesBy != null) {
        						listCFRel.addAll(listVariesBy);
        					}
		        			
        					if (listCFRel != null) {
                    			// build list of impacted CF related to Must CF Relationships
			        			// identify CF Relationship with Criteria Must and multiple CF Type
			        			StringList listCFCriMust = (StringList) (mapData.get("revisions["+sRevPid+"].to[Configuration Features].attribute[Configuration Selection Criteria]"));
			        			StringList listMustCFCriMust = (StringList) (mapData.get("revisions["+sRevPid+"].to[Mandatory Configuration Features].attribute[Configuration Selection Criteria]"));
	        					if (listCFCriMust == null) {
	        						listCFCriMust = listMustCFCriMust;
	        					} else if (listCFCriMust != null && listMustCFCriMust != null) {
	        						listCFCriMust.addAll(listMustCFCriMust);
	        					}
			           			StringList listVariesCriMust = (StringList) (mapData.get("revisions["+sRevPid+"].to[Varies By].attribute[Configuration Selection Criteria]"));
	        					if (listCFCriMust == null) {
	        						listCFCriMust = listVariesCriMust;
	        					} else if (listCFCriMust != null && listVariesCriMust != null) {
	        						listCFCriMust.addAll(listVariesCriMust);
	        					}
	        					
	        					// Get pair of related CF relationships and related CF physical ids
			        			StringList listCFPid = (StringList) (mapData.get("revisions["+sRevPid+"].to[Configuration Features].from.physicalid"));
			        			StringList listMustCFPid = (StringList) (mapData.get("revisions["+sRevPid+"].to[Mandatory Configuration Features].from.physicalid"));
	        					if (listCFPid == null) {
	        						listCFPid = listMustCFPid;
	        					} else if (listMustCFPid != null && listCFPid != null) {
	        						listCFPid.addAll(listMustCFPid);
	        					}
	        					StringList listVariesPid = (StringList) (mapData.get("revisions["+sRevPid+"].to[Varies By].from.physicalid"));
	        					if (listCFPid == null) {
	        						listCFPid = listVariesPid;
	        					} else if (listVariesPid != null && listCFPid != null) {
	        						listCFPid.addAll(listVariesPid);
	        					}
	        					
	        					// Picks the relationships whose criteria is "Must"; for example
	        					// rels [r1,r2,r3] with criteria [May,Must,Must] give impacted r2
	        					// and r3 with their from-side ids.
	        					int nbImpactedCF = listCFRel.size();
	        					List<String> listImpactedCFRel = new ArrayList<String>();
	        					List<String> listImpactedCF = new ArrayList<String>();
	        					for (int i=0; i < nbImpactedCF; i++) {
	        						if ((((String)(listCFCriMust.get(i))).equals("Must"))) {
	        							listImpactedCF.add((String)(listCFPid.get(i)));
	        							listImpactedCFRel.add((String)(listCFRel.get(i)));
	        						}
	        					}
	        					if (listImpactedCFRel.size()>0) {
				        			ConfigTrace.Trace(TRACEKEY, "\t #impacted rel: " + listImpactedCFRel.size());

	        						// create variability rule (one per impacted model) based on the revision with greatest revision index
	        						CreateMustVariabilityGroupExpressionRule(context, revWithMaxRevName, mapData, listImpactedCF);
					        		// After the rule is created, each impacted relationship is set
					        		// to "May"; the rule created above holds the selection for
					        		// those products.
					        		AttributeType attTypeSection = new AttributeType("Configuration Selection Criteria");
					        		Attribute attrSection = new Attribute (attTypeSection, "May");
					        		AttributeList atListSection = new AttributeList(); 
					           		atListSection.add(attrSection);

					           		for (String strCFRel : listImpactedCFRel) {
	            						Relationship CFRel = new Relationship(strCFRel);
	            						// Modify CF relationship attribute to 'May'
	    					        	CFRel.setAttributeValues(context, atListSection);
					           		}
	        					}
        					}
                		}
        			}
        			
		        	// Move the CF revision with greatest revision index to the perpetual policy and update the effectivity of its CO relationships
        			if (revWithMaxRevName != null && !revWithMaxRevName.isEmpty()) {
				        ConfigTrace.Trace(TRACEKEY, "Move last CF revision to perpetual");
		        		
        				String sPerpetualRevPid = (String) (((StringList) (mapData.get("revisions["+ revWithMaxRevName + "].physicalid"))).get(0));
       		    		String sPerpetualRevName = (String) (((StringList) (mapData.get("revisions[" + revWithMaxRevName + "].name"))).get(0));
       		    		// The from[Configuration Context] select returns "True" when that revision
       		    		// has a configuration context.
       		    		StringList listPerpectialRevConfigContext = (StringList) (mapData.get("revisions[" + revWithMaxRevName + "].from[Configuration Context]"));
       		    		String sPerpetualRev_Context = null;
       		    		if (listPerpectialRevConfigContext != null && listPerpectialRevConfigContext.size() > 0) {
       		    			sPerpetualRev_Context = (String) listPerpectialRevConfigContext.get(0);
       		    		}
       		    		
       		    		// Both branches move the revision; only a revision without a configuration
       		    		// context also gets effectivity on its option relationships.
       		    		if (sPerpetualRev_Context != null && sPerpetualRev_Context.equalsIgnoreCase("True")) { // revision already has a configuration context: no effectivity update
       		    			MoveToPerpetualPolicy(context, sPerpetualRevPid, sPerpetualRevName, (String) (((StringList) (mapData.get("revisions[" + revWithMaxRevName + "].current"))).get(0)));
       		    		} else {
       		    			MoveToPerpetualPolicy(context, sPerpetualRevPid, sPerpetualRevName, (String) (((StringList) (mapData.get("revisions[" + revWithMaxRevName + "].current"))).get(0)));
       		    			
		       		    	StringList listConfigOpType = (StringList) (mapData.get("revisions["+revWithMaxRevName+"].from[Configuration Options].id"));
		       		    	if (listConfigOpType != null && listConfigOpType.size()>0) {
		       		    		// With no impacted product, each option relationship gets the
		       		    		// effectivity interface with a fixed compiled form value.
		       		    		if (impactedProdPIDs.isEmpty()) {
		       		    			// no impacted product: add a precompiled effectivity on each CO relationship of the perpetual revision
		       		    			for (String sCF_CO_ID: listConfigOpType){
		       		    				MqlUtil.mqlCommand(context,"mod connection $1 add interface $2 $3 $4",new String[]{sCF_CO_ID, "Effectivity Framework","Effectivity Compiled Form", "666C74040400000000010102000000000002083E36B056EF5C0000C3F0675B01000B00093E36B056EF5C0000C3F0675B01000B0003000001000001010001000002020001000003000000000100000001141201000001030001000000000001773594000000000001000000011412010000010300010000000000017735940000000000010000000114120100000103000100000000000177359400"});
		       		    			}
		       		    		} else { // set the effectivity of the CO relationships of the perpetual revision on the impacted products
		       		    			// Create the Effectivity expression
		       		    			String sEffectivityExpression = buildEffectivityExpression(context, impactedProdPIDs);
		       		    			// Every impacted product is passed as configuration context,
		       		    			// with effectivity type "ProductRevision".
		       		    			StringList ContextIds = new StringList((String[]) impactedProdPIDs.toArray(new String[0]));
					        		MapList lstEffectivityDetails = new MapList();
				        			for (String sCF_CO_ID: listConfigOpType){
				        				Map relEffectivityMap = new HashMap();
				        				relEffectivityMap.put("strRelId", sCF_CO_ID);
				        				relEffectivityMap.put("lstConfigurationContext", ContextIds);
				        				relEffectivityMap.put("lstEffectivityTypes", new StringList("ProductRevision"));
				        				relEffectivityMap.put("strExpression", sEffectivityExpression);
				        				lstEffectivityDetails.add(relEffectivityMap);
				        			}
				        			// One call sets effectivity on all option relationships of the
				        			// perpetual revision.
				        			EffectivityFramework.setRelEffectivity(context, lstEffectivityDetails);
		       		    		}
		       		    	} // if the perpetual revision is connected to 1 or more CO
       		    		}
        			}
                    
        		}
        } //next CF to process
        
		// iCount counts every batch entry, including those skipped as excluded.
		ConfigTrace.Trace(TRACEKEY, "Total first revision CFs processed: " + iCount);
		ConfigTrace.Trace(TRACEKEY, "List of CFs Not Processed due to invalid data (e.g. selection type is different between CF revisions or CO is connected to more than 1 CF family): " + ListCFsNotToProcess);
		// The exclusion list is traced as a warning only when non-empty; excluded families keep
		// all their original types.
		if (ListCFsNotToProcess.size() > 0) {
			ConfigTrace.Trace(TRACEKEY, "Warning: list of CFs Not Processed due to invalid data (e.g. selection type is different between CF revisions or CO is connected to more than 1 CF family))");
			ConfigTrace.Trace(TRACEKEY, "listCFsNotToProcess=" + ListCFsNotToProcess.toString());
		}
		
		ConfigTrace.Trace(TRACEKEY, "Processing ends... at : " + (System.currentTimeMillis() - start));	
		ConfigTrace.Trace(TRACEKEY, "Processing ends.... : " + Thread.currentThread().getName());	
		ConfigTrace.TraceOut(TRACEKEY);
	}
	
    /**
     * Lazy wrapper: runs the query only when the field is null, then returns the field; any
     * failure is rethrown wrapped in a new Exception.
     */
    private Map<String, String> getPLMExchangeDataMap(Context context) throws Exception {
        /* create cached map with CF / CO Rel PID as key and PLMExchangeStatusDS PID as value */
        ConfigTrace.TraceIn(TRACEKEY,"getPLMExchangeDataMap");
        try {
            if (_mapCForCOorCORelPIDToPLMXChgData==null) {
            	setPLMExchangeDataMap(context);
            }
        } catch( Exception e) {
            throw new Exception(e);
        }
        ConfigTrace.Trace(TRACEKEY, "mapCForCOorCORelPIDToPLMXChgData=" + _mapCForCOorCORelPIDToPLMXChgData);
        ConfigTrace.TraceOut(TRACEKEY);
        return _mapCForCOorCORelPIDToPLMXChgData;
    }

    /**
     * Fills the exchange map from one query over PLMExchangeStatusDS objects whose modeler type is
     * the feature type, the option type or the option relationship name.
     */
    private void setPLMExchangeDataMap(Context context) throws Exception {
        ConfigTrace.TraceIn(TRACEKEY,"setPLMExchangeDataMap");
    	String sTypeConfigurationFeature = PropertyUtil.getSchemaProperty(context,"type_ConfigurationFeature");
    	String sTypeConfigurationOption = PropertyUtil.getSchemaProperty(context,"type_ConfigurationOption");
    	String sRelConfigurationOption = PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationOptions");

        /* retrieve all Instances of PLMExchangeStatusDS whose type is _CF or _CO or _CO_Rel */
        if ( _mapCForCOorCORelPIDToPLMXChgData != null) {
	        return;
	    }

        Query query = new Query();
        try {
			// With placeholder names F, O and R the clause reads
			// attribute[PLMExchangeStatusDS.V_ModelerType]=='F' || attribute[...]=='O' ||
			// attribute[...]=='R'.
			String sWhereClause = "";
			String sCONotEqual = "=='";
			String sORCondition = "' || ";
	    	String sCFSelectPLMType = "attribute[" + ATTRIBUTE_PML_EXCHANGE_STATUS_DS_V_MODELER	+ "]";
	    	StringBuffer sbWhereClause = new StringBuffer(300);
	        sbWhereClause.append(sCFSelectPLMType);
	        sbWhereClause.append(sCONotEqual);
	        sbWhereClause.append(sTypeConfigurationFeature);
            sbWhereClause.append(sORCondition);
	        sbWhereClause.append(sCFSelectPLMType);
	        sbWhereClause.append(sCONotEqual);
	        sbWhereClause.append(sTypeConfigurationOption);
            sbWhereClause.append(sORCondition);
	        sbWhereClause.append(sCFSelectPLMType);
	        sbWhereClause.append(sCONotEqual);
	        sbWhereClause.append(sRelConfigurationOption);
	        sbWhereClause.append("'");
	        sWhereClause = sbWhereClause.toString();
	        query.open(context);
			// Expand type makes the query also return objects of subtypes of PLMExchangeStatusDS.
			query.setExpandType(true);
			query.setBusinessObjectType(PLM_EXCHANGE_STATUS_DS);
			ConfigTrace.Trace(TRACEKEY, "sWhereClause=" + sWhereClause);
		    query.setWhereExpression(sWhereClause);
		    StringList busSelects = new StringList();
		    busSelects.add("physicalid");
		    busSelects.add("attribute[" + ATTRIBUTE_PML_EXCHANGE_STATUS_DS_V_OID + "]");

		    QueryIterator qitr = query.getIterator(context, (StringList) busSelects, 
		                                           (short) 1024); 

		    // The map is assigned before iteration, so a failure midway leaves a partial map in
		    // the field.
		    _mapCForCOorCORelPIDToPLMXChgData = new HashMap<String, String>();
		    while (qitr.hasNext()) {
		        BusinessObjectWithSelect boclLoop = (BusinessObjectWithSelect) qitr.next();
		        String sExchObjPID = (String) boclLoop.getSelectData("physicalid");
		        String sCFCOorCORelPID = (String)boclLoop.getSelectData("attribute[" + ATTRIBUTE_PML_EXCHANGE_STATUS_DS_V_OID + "]");
		        
		        // Records with an empty V_OID are skipped; when two records carry the same V_OID,
		        // the later one wins.
		        if (sCFCOorCORelPID != null && sCFCOorCORelPID.length() > 0)
		        	_mapCForCOorCORelPIDToPLMXChgData.put(sCFCOorCORelPID, sExchObjPID);
		    }
            if(qitr!=null){
            	qitr.close();
            }            
        } catch( Exception e) {
            throw new Exception(e);
        } finally {
            // The query is closed in finally so it is released even when the iteration throws.
            if(query!=null){
            	query.close(context);
            }
        }
        ConfigTrace.TraceOut(TRACEKEY);
    }
    
    /**
     * Lazy wrapper for the path map; builds it only when the field is null and wraps failures in a
     * new Exception.
     */
    private Map<String, List<PathWithSelect>> getPathDataMap(Context context) throws Exception {
        /* create cached map with CF / CO / CO Rel PID as key and list of paths as values */
        ConfigTrace.TraceIn(TRACEKEY,"getPathDataMap");
        try {
            if (_mapCForCOorCORelPIDToPathData==null) {
            	setPathTypeDataMap(context);
            }
        } catch( Exception e) {
            throw new Exception(e);
        }
        ConfigTrace.TraceOut(TRACEKEY);
		return _mapCForCOorCORelPIDToPathData;
    }

    /* retrieve all paths starting with a CF, a CO or a CO Rel */
    private void setPathTypeDataMap(Context context) throws Exception {
        ConfigTrace.TraceIn(TRACEKEY,"setPathTypeDataMap");
    	
        if (_mapCForCOorCORelPIDToPathData != null) 
	        return;

    	PathQuery pathQuery=new PathQuery();
 		try{
 			// Define Select for Path and Object
 			StringList listPathObjectSelect=new StringList();
 			listPathObjectSelect.add("id");
 			listPathObjectSelect.add("type");
 			listPathObjectSelect.add("element[0].type");
 			listPathObjectSelect.add("element[0].physicalid");
 			listPathObjectSelect.add("element[1].type");
 			listPathObjectSelect.add("element[1].physicalid");
 			// Comma-separated path types searched by both queries.
 			String currentPathType="Expression Criteria,SemanticRelation,Proposed Activity.Where,Proposed Activity.What,Proposed Activity.Why,Realized Activity.Where,Realized Activity.Before,Realized Activity.After";
            List<String> List_CFAndCCO_BUSTypes=new ArrayList<String>(2);
            List_CFAndCCO_BUSTypes.add( "Configuration Feature" );
            List_CFAndCCO_BUSTypes.add( "Configuration Option" );            
     		List<String> listRelBUSTypes=new ArrayList<String>(1);
     		listRelBUSTypes.add("Configuration Options");      		

     		// Select Object Ids
     		pathQuery.setPathType(currentPathType);
     		// Literal type names are used here, not the resolved schema names.
     		pathQuery.setCriterion(PathQuery.STARTS_WITH_BUS_TYPE,List_CFAndCCO_BUSTypes);
     		
     		PathQueryIterator pathQueryItr=pathQuery.getIterator(context, listPathObjectSelect, (short) 1024, new StringList());
     		// setQuriedPathTypeData closes the iterator it receives, so each query's iterator is
     		// released after grouping.
     		setQuriedPathTypeData(context, pathQueryItr);
     		
     		// Changing the criterion on the same query object runs the second search with the same
     		// path types and selects.
     		pathQuery.setCriterion(PathQuery.STARTS_WITH_REL_TYPE,listRelBUSTypes);
     		pathQueryItr=pathQuery.getIterator(context, listPathObjectSelect, (short) 1024, new StringList());
     		setQuriedPathTypeData(context, pathQueryItr);	
     		if (pathQueryItr!=null) {
     			pathQueryItr.close();
     		}	
            
 		} catch(Exception e) {
            throw new Exception(e);
        } finally {
            if(pathQuery!=null){
            	pathQuery.close(context);
            }
        }  
    	ConfigTrace.Trace(TRACEKEY,"Path data map is created.");
        ConfigTrace.TraceOut(TRACEKEY);
    }
    
    /**
     * Groups each path under the physical id of its element 0; object ids and relationship ids
     * share the one map.
     */
    private void setQuriedPathTypeData(Context context, PathQueryIterator pathQueryItr) throws Exception {
        ConfigTrace.TraceIn(TRACEKEY,"setPathTypeDataMap");
    	
 		try{
 			// Keeps an existing map so the second query's paths are added to those of the first.
 			_mapCForCOorCORelPIDToPathData = null == _mapCForCOorCORelPIDToPathData ? new HashMap<String, List<PathWithSelect>>() : _mapCForCOorCORelPIDToPathData;
 			while(pathQueryItr.hasNext()) {
     			PathWithSelect bosel = (PathWithSelect) pathQueryItr.next();
 				// paths are grouped by the physical id of their element 0
                String sKey = (String) bosel.getSelectData("element[0].physicalid");

                // Paths with the same element 0 accumulate in one list, in iteration order.
                if (_mapCForCOorCORelPIDToPathData.containsKey(sKey))
                	_mapCForCOorCORelPIDToPathData.get(sKey).add(bosel);
                else {
                	List listtries = new ArrayList();
                	listtries.add(bosel);
                	_mapCForCOorCORelPIDToPathData.put(sKey, listtries);
                }
 			}
 		} catch(Exception e) {
 			throw new Exception(e);
 		} finally {
            if(pathQueryItr!=null){
            	pathQueryItr.close();
            }
        }
        ConfigTrace.TraceOut(TRACEKEY);
    }
    
	private String buildEffectivityExpression(Context context, Set<String> listPid) throws Exception {
        ConfigTrace.TraceIn(TRACEKEY, "setPathTypeDataMap");
        
        String sExpression = new String();
        String sVPMPIDSep = "[";
        String sVPMPIDObjSep = "-";
        for (String sProductPid : listPid) {
        	// check if an expression was already built using that product context
        	String sSubExpr = ExprMap.get(sProductPid);
        	if (sSubExpr == null) {
        		BusinessObject boProduct = new BusinessObject(sProductPid);
        		
                StringList objectSelects = new StringList();
                objectSelects.add("from[Main Product].to.physicalid");        
                
                // The product's main product id is read through its Main Product relationship and
                // placed inside the brackets of the term.
                String strMainProductPid = boProduct.select(context, objectSelects).getSelectData("from[Main Product].to.physicalid");
                sSubExpr = new String("@EF_PR(PHY@EF:" + sProductPid + sVPMPIDSep + "PHY@EF:" + strMainProductPid + sVPMPIDObjSep + "^]" + ")");
                ExprMap.put(sProductPid, sSubExpr); 
        	}
        	if (!sExpression.isEmpty()) {
        		sExpression += " OR ";
        	}
        	sExpression += sSubExpr;
        }
        ConfigTrace.Trace(TRACEKEY, "Expression=" + sExpression);
        ConfigTrace.TraceOut(TRACEKEY);
		return sExpression;
	}
	
    /**
     * Renames the revision, moves it to the Perpetual Resource policy at revision "-", and
     * promotes it unless it is Preliminary or Obsolete. Name example: sName "CF1", revision "B";
     * if CF1 already exists at "-" the result is "CF1_B", otherwise "CF1".
     */
    private void MoveToPerpetualPolicy(Context context, String sRevPid, String sName, String sRevCurrentState) throws Exception {
        ConfigTrace.TraceIn(TRACEKEY, "setPathTypeDataMap");
    	
    	String sNewName = sName;
    	// Opened only to read type, revision and vault; the object is closed again before the
    	// renames.
    	BusinessObject bo = new BusinessObject(sRevPid);
    	bo.open(context);
    	String sRevCFType = bo.getTypeName();
    	String sRevNb = bo.getRevision();
    	String sRevVault = bo.getVault();
    	bo.close(context);
        
    	// check if new name is already used for this base name
        BusinessObject lastRevBO = new BusinessObject(sRevCFType, sName, "-", sRevVault);
        // Looks for an object with the same type and name already at revision "-" in the same
        // vault, which is the name the move would otherwise produce.
        if (lastRevBO.exists(context)) {
        	// if exists then append last revision string
        	sNewName = sName + "_" + sRevNb;
        }
    	ConfigTrace.Trace(TRACEKEY, "name=" + sNewName);
    	
        // rename with a temporary name and "-" revision, then reset the name and use the Perpetual Resource policy
        String sTempName = "Migr_tmp_" + sNewName;
        // Renaming to a temporary name first avoids a clash with an object already holding the
        // target name at revision "-". The second command renames it to sNewName.
        MqlUtil.mqlCommand(context,"mod bus $1 name \"$2\" revision $3",new String[]{sRevPid, sTempName, "-"});
        // The second command sets the final name and changes the policy in one step.
        MqlUtil.mqlCommand(context,"mod bus $1 name \"$2\" policy $3",new String[]{sRevPid, sNewName, "Perpetual Resource"});        
    	ConfigTrace.Trace(TRACEKEY, "TempName=" + sTempName);
        // promote the revision unless it is Preliminary or Obsolete
        if (sRevCurrentState.equals("Preliminary") || sRevCurrentState.equals("Obsolete"))
        	;
        else
        	bo.promote(context);
        
        ConfigTrace.TraceOut(TRACEKEY);
    }
    
    /**
     * Builds one Boolean configuration rule per product of the impacted models, OR-ing every
     * option of the given revision. The layout items, the expression and the dependency list are
     * built in parallel per option. Each rule is connected to its model and gets effectivity from
     * the model's version tree. Nothing is created when the revision has no option relationships.
     */
    private void CreateMustVariabilityGroupExpressionRule(Context context, String sRevPidWithMaxRevName, Map mapData, List<String> listAlreadyDoneProdRev) throws Exception {
        ConfigTrace.TraceIn(TRACEKEY, "CreateMustVariabilityGroupExpressionRule");
       	ConfigTrace.Trace(TRACEKEY, "\tCF:" + sRevPidWithMaxRevName);
		ConfigTrace.Trace(TRACEKEY, "\tImpactedProducts:" + listAlreadyDoneProdRev.toString());
		
    	String layoutDataListofOptions = new String("{\"items\":[");
    	String layoutDataCraftedMathExpression = new String();
    	String layoutDataDependencies = new String();
    	// Prefix of the expression attribute; quotes are escaped because the inner expression is
    	// JSON embedded in a JSON string.
    	String StrExprStart = new String("{\"expression\":\"EREV1:{\\\"version\\\":\\\"1.0.1\\\",\\\"expression\\\":\\\"");
		String StrOrOper = new String("{\"id\":\"or_id\",\"label\":\"OR\",\"type\":\"binary_operator\",\"value\":\"OR\"},");
		String StrVarClass = new String("\"type\": \"variantclass\"");
		String StrVar = new String("\"type\": \"variant\"");
    	
		// Six parallel lists from the revision's option relationships, read by the same index for
		// each option.
		List<String> listCFRelPid = (StringList) mapData.get("revisions["+sRevPidWithMaxRevName+"].from[Configuration Options].from.logicalid");
		List<String> listCFLabelPid = (StringList) mapData.get("revisions["+sRevPidWithMaxRevName+"].from[Configuration Options].from.attribute[Display Name]");
		List<String> listCORelPid2 = (StringList) mapData.get("revisions["+sRevPidWithMaxRevName+"].from[Configuration Options].logicalid");
		List<String> listCORelPid3 = (StringList) mapData.get("revisions["+sRevPidWithMaxRevName+"].from[Configuration Options].physicalid");
		List<String> listCORevPid = (StringList) mapData.get("revisions["+sRevPidWithMaxRevName+"].from[Configuration Options].to.attribute[Display Name]");
		List<String> listCORevPid2 = (StringList) mapData.get("revisions["+sRevPidWithMaxRevName+"].from[Configuration Options].to.physicalid");
		// The loop length comes from the logical id list while the guard checks the physical id
		// list; both come from the same relationships.
		if (listCORelPid3 != null && listCORelPid3.size() != 0) {
			int nbCOs = listCORelPid2.size();
			for (int idx_CO=0; idx_CO<nbCOs; idx_CO++) {
				String CFPid = (String) listCFRelPid.get(idx_CO);
				String CFLabel = (String) listCFLabelPid.get(idx_CO);
				String CORelPid = (String) listCORelPid3.get(idx_CO);
				String CORelPid2 = (String) listCORelPid2.get(idx_CO);
				String CORel_Label = (String) listCORevPid.get(idx_CO);
				String CORel_PID2 = (String) listCORevPid2.get(idx_CO);
				// Each option adds a variant class item for its feature and a variant item
				// labelled with the option's display name and keyed by the relationship logical
				// id.
				String strSubLayoutData = new String("{\"id\":\"" + CFPid + "\", \"label\":\"" + CFLabel + "\", " + StrVarClass + "},{\"id\":\"" + CORelPid2 + "\", \"label\":\"" + CORel_Label + "\", " + StrVar + "}");
				// Each dependency pair links the relationship's logical and physical id, then the
				// option object's physical id with a null logical id.
				String strSubDependencies = new String("[{\"logicalid\":\"" + CORelPid2 + "\",\"physicalid\":\"" + CORelPid + "\"},{\"logicalid\":null,\"physicalid\":\"" + CORel_PID2 + "\"}]");
					
				// build the different parts of Layout Data
				layoutDataCraftedMathExpression += CORelPid2; // id
				layoutDataDependencies += strSubDependencies; // dependencies
				layoutDataListofOptions += strSubLayoutData; // label
				
			    // Separators go between options only; for relationships L1 and L2 the expression
			    // part becomes "L1 OR L2", and the items list gets an OR operator item between the
			    // two option pairs.
			    if (idx_CO != nbCOs-1) { 
			    	layoutDataListofOptions += ",";
			    	layoutDataListofOptions += StrOrOper; 
			    	layoutDataCraftedMathExpression += " OR "; 
			    	layoutDataDependencies += ",";
			    }
	
			}
			layoutDataListofOptions += "]" + "}";
			// Wraps the joined ids in the expression header and appends the dependencies array,
			// giving the final value passed to setExpression.
			layoutDataCraftedMathExpression = StrExprStart + layoutDataCraftedMathExpression + "\\\"}\",\"dependencies\": [" + layoutDataDependencies + "]" + "}";
        
	        Set<String> listProductPid = new HashSet<String>();
	        StringList listBusSelects = new StringList();
	        listBusSelects.add("to[Products].from.physicalid");
	        // Reads the first to[Products] owner of each impacted object; the set removes
	        // duplicates, so each product gets one rule.
	        for (Iterator it = BusinessObject.getSelectBusinessObjectData(context, listAlreadyDoneProdRev.toArray(new String[listAlreadyDoneProdRev.size()]), listBusSelects, false).iterator(); it.hasNext();) {

	            BusinessObjectWithSelect elem = (BusinessObjectWithSelect) it.next();
	            listProductPid.add((String)elem.getSelectDataList("to[Products].from.physicalid").get(0));
	        }

	        // create expression rule name
	        String sCFName = (String) (((StringList) (mapData.get("revisions["+sRevPidWithMaxRevName+"].name"))).get(0));
	        // Rules are named from the feature name and the revision key, with a counter appended:
	        // e.g. CF1_B_MustChoice_1, CF1_B_MustChoice_2.
	        String sNewRuleName = sCFName + "_" + sRevPidWithMaxRevName + "_MustChoice_";
	        int nIdx = 1;
	        // The same attribute map is reused for every rule; createCfgRule writes the originator
	        // into it, so each pass overwrites it with that model's owner.
	        Map<String, String> mapAttributes = new HashMap<String, String>();
			mapAttributes.put("Layout Data", layoutDataListofOptions);
	        mapAttributes.put("Expression Type", "Boolean");
	        
			Model modelLoop = null;
			for (String sProductId: listProductPid) {
				modelLoop = new Model(sProductId);
				
				StringList objectSelects = new StringList(4);
				objectSelects.add("vault");
				objectSelects.add("owner");
				objectSelects.add("project");
				objectSelects.add("organization");
				
				// Vault, owner, project and organization of the product are reused for the rule so
				// it belongs with its product.
				Map mapMapData = modelLoop.getInfo(context, objectSelects);
				String strOwner = (String)mapMapData.get("owner");
				String strVault = (String) mapMapData.get("vault");
				ConfigurationRule confloop = createCfgRule(context, "Configuration Rule",sNewRuleName+nIdx,"-","Configuration Rule",strVault, sProductId, mapAttributes, layoutDataCraftedMathExpression, strOwner);

	    		// set project and orga for connected Product otherwise it is given to creation user default project                    				    		
	    		MqlUtil.mqlCommand(context,"mod bus $1 owner $2 project $3 organization $4",new String[]{confloop.getObjectId(context),strOwner,(String)mapMapData.get("project"),(String)mapMapData.get("organization")});
	    		nIdx++;
		        
		        ConfigTrace.Trace(TRACEKEY, "new rule created="+confloop.getObjectId(context));
		        RelationshipList existingRel = confloop.getToRelationship(context);
			    // Effectivity is set only when the rule has exactly one incoming relationship,
			    // which is the model connection made by createCfgRule.
			    if (existingRel.size() == 1) { // the rule is connected to the model
				    Relationship modelRule = (Relationship)existingRel.get(0);
				    String sConfigRuleConnectToModelRelID = modelRule.getName();
				    				    
				    // Version trees are loaded once per model and then reused from _VersionTrees.
				    VersionTree vTree = _VersionTrees.get(sProductId);
			        if (vTree == null) {
			        	LoadVersionTree(context, sProductId);
			        	vTree = _VersionTrees.get(sProductId);
			        }
				    // generate simplified effectivity expression condition
					String sEffectivityCondition = vTree.getCFFEffectivity(listAlreadyDoneProdRev);
					StringList strProductIdList = new StringList();
					strProductIdList.add(sProductId);
					
					MapList lstEffectivityDetails = new MapList();
					Map relEffectivityMap = new HashMap();
					relEffectivityMap.put("strRelId", sConfigRuleConnectToModelRelID);
					relEffectivityMap.put("lstConfigurationContext", strProductIdList);
					relEffectivityMap.put("lstEffectivityTypes", new StringList("ProductRevision"));
					relEffectivityMap.put("strExpression", sEffectivityCondition);
					lstEffectivityDetails.add(relEffectivityMap);
					ConfigTrace.Trace(TRACEKEY, "set effectivity with input="+lstEffectivityDetails);
					EffectivityFramework.setRelEffectivity(context, lstEffectivityDetails);
			    }
			} // end loop on models

			ConfigTrace.TraceOut(TRACEKEY);
		}
    }
    
    /**
     * Loads the model's product revisions into a new VersionTree: the root first with no ancestor,
     * then each product with the ancestor found at the same position. An empty print result leaves
     * the tree with no versions but still caches it.
     */
    private void LoadVersionTree(Context context, String modelId) throws Exception {
    	ConfigTrace.TraceIn(TRACEKEY,"LoadVersionTree");
    	ConfigTrace.Trace(TRACEKEY, "LoadVersionTree: "+modelId);
    	VersionTree currVTree = new VersionTree(modelId);
    	Map tempMap = getProductAncestorLists(context, modelId);
    	if (tempMap.size() > 0) {
		    // process root
		    List rootList = (List)tempMap.get("RootList");
		    // The root comes from the main product line and must be present when the output is not
		    // empty.
		    currVTree.AddModelVersion((String)rootList.get(0), null);
		    ConfigTrace.Trace(TRACEKEY,"\tproduct:" + (String)rootList.get(0) +  "   ancestor: " + "null");
		    
		    List productlist = (List)tempMap.get("ProductList");
		    List ancestorlist  = (List)tempMap.get("AncestorList");
		    int nbProducts = productlist.size();
		    // Products and ancestors are paired by index, so both lists must be produced in the
		    // same order by the print command.
		    for (int i1=0; i1<nbProducts; i1++) {
		    	String sProductRev = (String)productlist.get(i1);
		    	String sAncestor = (String)ancestorlist.get(i1);
		    	currVTree.AddModelVersion(sProductRev, sAncestor);
			    ConfigTrace.Trace(TRACEKEY,"\tproduct:" + (String)sProductRev  +  "   ancestor: " + (String)sAncestor);
		    }
    	}    	
    	
    	_VersionTrees.put(modelId, currVTree);
    	ConfigTrace.TraceOut(TRACEKEY);
    }

	/**
	 * Runs one print command and sorts its "select = value" lines into three lists: "RootList",
	 * "ProductList" and "AncestorList". An empty output returns an empty map, which
	 * LoadVersionTree checks before reading.
	 */
	private Map<String, List<String>> getProductAncestorLists(Context context, String modelId) throws Exception {
    	ConfigTrace.TraceIn(TRACEKEY,"getProductAncestorLists");
    	ConfigTrace.Trace(TRACEKEY,"ModelID: "+modelId);
		String sMainProductSel = "from[Main Product].to.physicalid";
		// the derived products, printed in the order of their ancestors below
		String sProductSel = "from[Products].to.to[Main Derived].to.physicalid";
		String sDerivedProductSel = "from[Products].to.to[Derived].to.physicalid";
		String sAbstractSel = "from[Products].to.to[DERIVED_ABSTRACT].from.physicalid";
		String sMainDerivedSel = "from[Products].to.to[Main Derived].from.physicalid";
		String sDerivedSel = "from[Products].to.to[Derived].from.physicalid";
		
		// Prints the main product, derived product, abstract and ancestor selects, one "select = value" per output line; each line
		// is matched by its select text.
		String strOutput = MqlUtil.mqlCommand(context,"print bus $1 select $2 $3 $4 $5 $6 $7",new String[]{modelId, sMainProductSel, sProductSel, sDerivedProductSel, sAbstractSel, sMainDerivedSel, sDerivedSel});
		Map<String,List<String>> mapOutput = new HashMap<String,List<String>>();
		if (strOutput != null && strOutput.length()>0){		
			List<String> listRoot = new ArrayList(1);
			List listProductRev = new ArrayList();
			List listAncestorRev = new ArrayList();
		
			// Splitting on newlines gives one select result per line; each branch keeps the text
			// after the first "=", trimmed.
			StringList listLines = FrameworkUtil.splitString(strOutput, "\n");
			int currIsRoot = -1;
			for (String sLine : listLines) {
				int nIdxEqual = sLine.indexOf("=");
				// Main product lines are tested first; for example "from[Main
				// Product].to.physicalid = ABC" adds "ABC" to the root list.
				if (sLine.indexOf(sMainProductSel) > -1) {
					listRoot.add(sLine.substring(nIdxEqual + 1, sLine.length()).trim());
					continue;
				} else if ((sLine.indexOf(sProductSel) > -1 || sLine.indexOf(sDerivedProductSel) > -1) && nIdxEqual > -1) {
					listProductRev.add(sLine.substring(nIdxEqual + 1, sLine.length()).trim());
					continue;
				} else if (sLine.indexOf(sMainDerivedSel) > -1 && nIdxEqual > -1) {
					listAncestorRev.add(sLine.substring(nIdxEqual + 1, sLine.length()).trim());
					continue;
				} else if (sLine.indexOf(sDerivedSel) > -1 && nIdxEqual > -1) {
					listAncestorRev.add(sLine.substring(nIdxEqual + 1, sLine.length()).trim());
					continue;
				}
			}
			
			mapOutput.put("RootList", listRoot);
			mapOutput.put("ProductList", listProductRev);
			mapOutput.put("AncestorList", listAncestorRev);
			}
    	ConfigTrace.TraceOut(TRACEKEY);
		return mapOutput;
    }
	
    /**
     * Turns each map entry into an attribute of the same name; a null or empty map gives an empty
     * list.
     */
    private AttributeList getAttributeListFromMap(Map<String, String> attributeMap) {
        ConfigTrace.TraceIn(TRACEKEY,"getAttributeListFromMap");
        AttributeList attrList = new AttributeList();
        if (attributeMap != null && attributeMap.size() > 0) {
            for (String sAttrName: attributeMap.keySet()) {
                AttributeType attrType = new AttributeType(sAttrName);
                Attribute attr = new Attribute(attrType, attributeMap.get(sAttrName));
                attrList.add(attr);
            }
        }
        ConfigTrace.Trace(TRACEKEY, "attrList"+attrList);
        ConfigTrace.TraceOut(TRACEKEY);
        return attrList;
    }

    /**
     * Creates the rule object, connects it from the model with the configuration rules
     * relationship, then sets the expression. The caller's attribute map is changed: the
     * originator is added before the attribute list is built.
     */
    private ConfigurationRule createCfgRule(Context context,String sType,String sName, String rev, String policy, String vault, String baseConnectedModel, Map<String, String> mapAttributes, String MathematicalExpression, String owner) throws Exception  {
        ConfigTrace.TraceIn(TRACEKEY,"createCfgRule");
        ConfigTrace.Trace(TRACEKEY, "MathematicalExpression="+MathematicalExpression);
        ConfigurationRule newConfRule = null;
        try {
            mapAttributes.put(DomainObject.ATTRIBUTE_ORIGINATOR, owner);
            AttributeList attrList=this.getAttributeListFromMap(mapAttributes);
            DomainObject doOBJ=DomainObject.newInstance(context);
            // A non-empty policy argument is replaced by the type's default policy, and a
            // non-empty revision by that policy's default revision.
            if (policy != null && policy.length() > 0) { policy = doOBJ.getDefaultPolicy(context, sType); }
            if (rev != null && rev.length() > 0) { rev = doOBJ.getDefaultRevision(context, policy); }
            newConfRule = new ConfigurationRule(new BusinessObject(sType, sName, rev, vault));
        	newConfRule.create(context, policy, null, attrList);
            // The connection and the expression are both skipped when no model id is given.
            if (baseConnectedModel != null && baseConnectedModel.length()>0){
                DomainObject modelBusObj = DomainObject.newInstance(context, baseConnectedModel);
                DomainRelationship.connect(context,					                             
            							   modelBusObj,
            							   PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationRules"),
            							   newConfRule);
                if (MathematicalExpression != null ) {
                    	newConfRule.setExpression(context, MathematicalExpression);
                }
            }
            ConfigTrace.Trace(TRACEKEY,"create Configuration rule Executed successfully");
        } catch (Exception e) {
            throw new Exception(e);
        }      
        ConfigTrace.TraceOut(TRACEKEY);
		return newConfRule;
    }
}
