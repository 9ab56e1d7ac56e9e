/*
 * Sets product-revision effectivity on the value connections of Variant and Variability Group
 * objects, in batches handed over by the data migration framework. init resolves schema names into
 * the public fields and must run before process, which compares against them. For each object with
 * the Perpetual Resource policy, process reads its value connections and the physical ids of the
 * models reached through its feature relationships. It drops connections that already carry an
 * Effectivity Compiled Form. It passes the rest, with one expression, to
 * EffectivityFramework.setRelEffectivity. buildEffectivityExpression builds that expression and
 * caches each model's term in ExprMap for the life of the instance.
 */
package com.lanvebex.enovia.configuration.modeler.migration;

import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.effectivity.EffectivityFramework;
import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

class SetVariabilityAllocationProcessor implements IDataMigrationProcessor<BusinessObjectWithSelect>{

	/**
	 * Key passed to every ConfigTrace call in this class, so all its trace output is grouped under
	 * one name.
	 */
	private static final String TRACEKEY = "SetVariabilityAllocationProcess";

	/*
	 * Schema names of the types, relationships and policy used here, resolved in init().
     */
	public String TYPE_CONFIGURATION_FEATURE;
	/**
	 * These fields stay null until init runs, so process fails on the policy comparison if init
	 * was skipped.
	 */
	public String TYPE_CONFIGURATION_OPTION;
	public String TYPE_VARIANT;
	public String TYPE_VARIANT_PARAMETER;
	public String TYPE_VARIANT_VALUE;
	public String TYPE_VARIABILITY_GROUP;
	public String TYPE_VARIABILITY_OPTION;
	public String REL_CONFIGURATION_OPTIONS;
	public String RELATIONSHIP_VARIANT_VALUES;
	public String RELATIONSHIP_GROUPED_VARIABILITY_CRITERIA;
	public String POLICY_PERPETUAL_RESOURCE;

	/**
	 * Cache from a model physical id to its expression term, filled by buildEffectivityExpression.
	 * Each model's Main Product is queried at most once per processor instance, however many
	 * batches or objects refer to it.
	 */
	private Map<String, String> ExprMap = null; 

	public SetVariabilityAllocationProcessor() {
		super();
		ConfigTrace.TraceIn(TRACEKEY,"Default", "SetVariabilityAllocationProcessor");
		ExprMap = new HashMap<String, String>();
		ConfigTrace.TraceOut(TRACEKEY);
	}

	/**
	 * Same setup as the default constructor; only the trace label differs.
	 */
	public SetVariabilityAllocationProcessor(String[] args) {
		super();
		ConfigTrace.TraceIn(TRACEKEY, "SetVariabilityAllocationProcessor");
		ExprMap = new HashMap<String, String>();
		ConfigTrace.TraceOut(TRACEKEY);
	}

	/**
	 * Resolves every schema name used later; the relationship names are also built into the
	 * selectables in process.
	 */
	@Override
	public void init(Context context) throws Exception {
		ConfigTrace.TraceIn(TRACEKEY, "init");
		TYPE_CONFIGURATION_FEATURE = PropertyUtil.getSchemaProperty(context,"type_ConfigurationFeature");
		TYPE_VARIANT_PARAMETER = PropertyUtil.getSchemaProperty(context,"type_VariantParameter");
		TYPE_CONFIGURATION_OPTION = PropertyUtil.getSchemaProperty(context,"type_ConfigurationOption");
		TYPE_VARIANT = PropertyUtil.getSchemaProperty(context,"type_Variant");
		TYPE_VARIANT_VALUE = PropertyUtil.getSchemaProperty(context,"type_VariantValue");
		TYPE_VARIABILITY_GROUP = PropertyUtil.getSchemaProperty(context,"type_VariabilityGroup");
		TYPE_VARIABILITY_OPTION = PropertyUtil.getSchemaProperty(context,"type_VariabilityOption");

		REL_CONFIGURATION_OPTIONS  = PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationOptions");		
		RELATIONSHIP_VARIANT_VALUES = PropertyUtil.getSchemaProperty(context,"relationship_VariantValues");
		RELATIONSHIP_GROUPED_VARIABILITY_CRITERIA = PropertyUtil.getSchemaProperty(context,"relationship_GroupedVariabilityCriteria");

		POLICY_PERPETUAL_RESOURCE = PropertyUtil.getSchemaProperty(context,"policy_PerpetualResource");
		
		ConfigTrace.TraceOut(TRACEKEY);
	}

	/**
	 * Only traces; the ExprMap cache is not cleared here.
	 */
	@Override
	public void close(Context context) {
		ConfigTrace.TraceIn(TRACEKEY, "close");
		ConfigTrace.TraceOut(TRACEKEY);
	}

	/**
	 * Handles each object in the batch on its own: one select, then at most one setRelEffectivity
	 * call covering all of that object's remaining connections.
	 */
	@Override
	public void process(Context context, List<BusinessObjectWithSelect> busList) throws Exception {
		ConfigTrace.TraceIn(TRACEKEY, "process");
		
		long startTime = System.currentTimeMillis();  
		ConfigTrace.Trace(TRACEKEY, "Processing starts... at : " + startTime );
		ConfigTrace.Trace(TRACEKEY, "Processing starts.... : " + Thread.currentThread().getName());
		if (busList != null && busList.size() > 0) {
			ConfigTrace.Trace(TRACEKEY, "busList.size().... : " + busList.size());
		}
		Set<String> lstModelIds = new HashSet<>();
        int i = 0;
        
		for (Iterator<BusinessObjectWithSelect> iter = busList.iterator(); iter.hasNext(); ) {
			BusinessObjectWithSelect bos = iter.next();
			
			++i;
			
			// The batch carries only preloaded select data, so the physical id is used to open a
			// DomainObject and fetch the full set of values below.
			String sObjectId = bos.getSelectData("physicalid");
			ConfigTrace.Trace(TRACEKEY, "processing... " + i + ": " + sObjectId);
			
			// Rebuilt for every object because two of the relationship names come from fields set
			// in init.
			StringList aSelectables = new StringList();
			aSelectables.add("type");
			aSelectables.add("name");
            aSelectables.add("current");
            aSelectables.add("policy");
			aSelectables.add("attribute[Configuration Selection Type]");
			aSelectables.add("from[Configuration Context]");
			aSelectables.add("from[Configuration Options].physicalid");
			aSelectables.add("from[Configuration Options].id");
			aSelectables.add("from[Configuration Options].attribute[Effectivity Compiled Form]");
			aSelectables.add("from[Configuration Options].to.type");
			aSelectables.add("from[Configuration Options].to.name");
			aSelectables.add("from[Configuration Options].to.physicalid");
			aSelectables.add("to[Configuration Features|from.type.kindof[Products]==true].id");
			aSelectables.add("to[Configuration Features|from.type.kindof[Products]==true].attribute[Configuration Selection Criteria]");
			aSelectables.add("to[Configuration Features|from.type.kindof[Products]==true].from.physicalid");
			aSelectables.add("to[Configuration Features|from.type.kindof[Products]==true].from.to[Products].from.physicalid");
			aSelectables.add("to[Varies By|from.type.kindof[Products]==true].id");
			aSelectables.add("to[Varies By|from.type.kindof[Products]==true].attribute[Configuration Selection Criteria]");
			aSelectables.add("to[Varies By|from.type.kindof[Products]==true].from.physicalid");
			aSelectables.add("to[Varies By|from.type.kindof[Products]==true].from.to[Products].from.physicalid");			
			aSelectables.add("from[" + RELATIONSHIP_VARIANT_VALUES + "].id");
			aSelectables.add("from[" + RELATIONSHIP_VARIANT_VALUES + "].attribute[Effectivity Compiled Form]");
			aSelectables.add("from[" + RELATIONSHIP_GROUPED_VARIABILITY_CRITERIA + "].id");
			aSelectables.add("from[" + RELATIONSHIP_GROUPED_VARIABILITY_CRITERIA + "].attribute[Effectivity Compiled Form]");
			aSelectables.add("to[Configuration Features].from.to[Products].from.physicalid");
			aSelectables.add("to[Mandatory Configuration Features].from.to[Products].from.physicalid");
			aSelectables.add("to[Varies By].from.to[Products].from.physicalid");
			aSelectables.add("to[Configuration Features].from.to[Main Product].from.physicalid");
			aSelectables.add("to[Mandatory Configuration Features].from.to[Main Product].from.physicalid");
			aSelectables.add("to[Varies By].from.to[Main Product].from.physicalid");
			
			DomainObject domainObject = DomainObject.newInstance(context, sObjectId);
			
			// A single round trip returns every selectable; each value arrives as a StringList,
			// hence the casts and the get(0) reads below.
			Map<String, Object> objInfo = domainObject.select(context, aSelectables).getHashtable();
			ConfigTrace.Trace(TRACEKEY, "objInfo=" + objInfo);
			String type = (String)((StringList)objInfo.get("type")).get(0);
			String policy = (String)((StringList)objInfo.get("policy")).get(0);
			if ( POLICY_PERPETUAL_RESOURCE.equals(policy) == true ) {
				List<String> lstRelationshipIds = null;
				List<String> lstEffectivityCompiledForm = null;
	            // A Variant uses its Variant Values connections and a Variability Group its
	            // Grouped Variability Criteria connections. Any other type leaves both lists null,
	            // so nothing is set and the trace at the else branch of the later check is
	            // written.
	            if ( TYPE_VARIANT.equals(type) == true ) {
	            	lstRelationshipIds = (StringList)objInfo.get("from[" + RELATIONSHIP_VARIANT_VALUES+"].id");
	            	lstEffectivityCompiledForm = (StringList)objInfo.get("from[" + RELATIONSHIP_VARIANT_VALUES 
	            			+ "].attribute[Effectivity Compiled Form]");
	            } else if ( TYPE_VARIABILITY_GROUP.equals(type) == true ) {
	            	lstRelationshipIds = (StringList)objInfo.get("from[" + RELATIONSHIP_GROUPED_VARIABILITY_CRITERIA +"].id");
	            	lstEffectivityCompiledForm = (StringList)objInfo.get("from[" + RELATIONSHIP_GROUPED_VARIABILITY_CRITERIA 
	            			+ "].attribute[Effectivity Compiled Form]");
	            } else {
	            	ConfigTrace.Trace(TRACEKEY, "WARNING: TYPE " + type + " IS NOT EXPECTED!!!");
	            }
				
				if (null != lstEffectivityCompiledForm && lstEffectivityCompiledForm.size() > 0 ) {
					ConfigTrace.Trace(TRACEKEY, 
							"Check the list of " + lstEffectivityCompiledForm + " if a connection having unexpected Effectivity Compiled Form!!!");
					List<String> lstRelIds = new ArrayList<>();
					int idx = 0;
					// Relies on the id list and the compiled-form list coming back in the same
					// order, so that position idx in one matches position idx in the other.
					// Example: ids [r1, r2, r3] with only the second form filled gives lstRelIds
					// [r2].
					for (String sEffectivityCompiledForm : lstEffectivityCompiledForm) {
						if (!GovernanceModelerCommon.isNullOrEmpty(sEffectivityCompiledForm)) {
							lstRelIds.add(lstRelationshipIds.get(idx));
						}
						++idx;
					}
					if (null != lstRelIds && lstRelIds.size() > 0) {
						ConfigTrace.Trace(TRACEKEY, 
								"Remove all connections that have Effectivity Compiled Form=" + lstRelIds);
						// Removes by value from the list fetched out of objInfo. In the example
						// above, only r1 and r3 remain to receive effectivity.
						lstRelationshipIds.removeAll(lstRelIds);
					}
				}
				
				if (null != lstRelationshipIds && lstRelationshipIds.size() > 0) {
					// Construct input data for setting connection effectivity
					ConfigTrace.Trace(TRACEKEY, "Set effectivity for connections=" + lstRelationshipIds);
					// Scope the products
					lstModelIds = new HashSet<>();
					
					// Through the Products relationship
					List<String> lstFeatureConfContextIds = (StringList) objInfo.get(
							"to[Configuration Features].from.to[Products].from.physicalid");
					// The model ids are gathered from six paths: Configuration Features, Mandatory
					// Configuration Features and Varies By, each through Products and through Main
					// Product. Gathering them into a set means a model reached by several paths
					// appears once in the expression and once in the context list.
					if (null != lstFeatureConfContextIds && lstFeatureConfContextIds.size() > 0) {
						lstModelIds.addAll(lstFeatureConfContextIds);
						lstFeatureConfContextIds.clear();
					}
					
					lstFeatureConfContextIds = (StringList) objInfo.get(
							"to[Mandatory Configuration Features].from.to[Products].from.physicalid");
					if (null != lstFeatureConfContextIds && lstFeatureConfContextIds.size() > 0) {
						lstModelIds.addAll(lstFeatureConfContextIds);
						lstFeatureConfContextIds.clear();
					}
					
					lstFeatureConfContextIds = (StringList) objInfo.get(
							"to[Varies By].from.to[Products].from.physicalid");
					if (null != lstFeatureConfContextIds && lstFeatureConfContextIds.size() > 0) {
						lstModelIds.addAll(lstFeatureConfContextIds);
						lstFeatureConfContextIds.clear();
					}
					
					// Through the Main Product relationship
					lstFeatureConfContextIds = (StringList) objInfo.get(
							"to[Configuration Features].from.to[Main Product].from.physicalid");
					if (null != lstFeatureConfContextIds && lstFeatureConfContextIds.size() > 0) {
						lstModelIds.addAll(lstFeatureConfContextIds);
						lstFeatureConfContextIds.clear();
					}
					
					lstFeatureConfContextIds = (StringList) objInfo.get(
							"to[Mandatory Configuration Features].from.to[Main Product].from.physicalid");
					if (null != lstFeatureConfContextIds && lstFeatureConfContextIds.size() > 0) {
						lstModelIds.addAll(lstFeatureConfContextIds);
						lstFeatureConfContextIds.clear();
					}
					
					lstFeatureConfContextIds = (StringList) objInfo.get(
							"to[Varies By].from.to[Main Product].from.physicalid");
					if (null != lstFeatureConfContextIds && lstFeatureConfContextIds.size() > 0) {
						lstModelIds.addAll(lstFeatureConfContextIds);
					}
					// Example: models M1 and M2 with main products P1 and P2 give
					// "@EF_PR(PHY@EF:M1[PHY@EF:P1-^]) OR @EF_PR(PHY@EF:M2[PHY@EF:P2-^])". Term
					// order follows HashSet iteration.
					String strExpression = buildEffectivityExpression(context, lstModelIds);
					// Scope the configuration context
					StringList lstConfigurationContextIds = new StringList(lstModelIds.toArray(new String[] {}));
					MapList lstEffectivityInfo = new MapList();
					for (String strRelId : lstRelationshipIds) {
						Map<String,Object> mapEffectivityInfo = new HashMap<>();
						mapEffectivityInfo.put("strRelId", strRelId);
						mapEffectivityInfo.put("lstConfigurationContext", lstConfigurationContextIds);
						mapEffectivityInfo.put("lstEffectivityTypes", new StringList("ProductRevision"));
						mapEffectivityInfo.put("strExpression", strExpression);
						lstEffectivityInfo.add(mapEffectivityInfo);
					}
					ConfigTrace.Trace( TRACEKEY, "lstEffectivityInfo=" + lstEffectivityInfo);
					// One call applies effectivity to all remaining connections of this object.
					EffectivityFramework.setRelEffectivity(context, lstEffectivityInfo);
				} else {
					ConfigTrace.Trace(TRACEKEY, "EITHER OBJECT IS EMPTY OR ITS VALUES / OPTIONS HAVE EFFECTIVITY SET.");
				}
			} else {
				ConfigTrace.Trace(TRACEKEY, "WARNING: POLICY \"" + policy + "\" IS NOT EXPECTED!!!");
			}
		}// End of for (Iterator<BusinessObjectWithSelect> iter = busList.iterator(); iter.hasNext(); )
		
		ConfigTrace.Trace(TRACEKEY, "Processing end... at : " + (System.currentTimeMillis()-startTime) );
		ConfigTrace.TraceOut(TRACEKEY);
	}

	/**
	 * Returns the OR of one term per model id, reading a model's Main Product only when the model
	 * is not yet in ExprMap. An empty set yields an empty string.
	 */
	private String buildEffectivityExpression(Context context, Set<String> lstModelIds) throws Exception {
		ConfigTrace.TraceIn(TRACEKEY, "buildEffectivityExpression");
		ConfigTrace.Trace(TRACEKEY, "ModelPIDs=" + lstModelIds);
		String mainProdId = null;
		String strExpression = new String();
		for (String strModelId : lstModelIds) {
			String strModelLineUp = ExprMap.get(strModelId);
			if (strModelLineUp == null) {
				BusinessObject model = new BusinessObject(strModelId);
				StringList slSelect = new StringList();
				slSelect.add("from[Main Product].to.physicalid");
				// The Main Product physical id is selected from the model itself and placed inside
				// the model's term.
				mainProdId = model.select(context, slSelect).getSelectData("from[Main Product].to.physicalid");
				strModelLineUp = new String ("@EF_PR(PHY@EF:" + strModelId + "[PHY@EF:" + mainProdId + "-^])");
				ExprMap.put(strModelId, strModelLineUp);
			}
			// The separator goes before every term except the first, so the result neither starts
			// nor ends with " OR ".
			if (!strExpression.isEmpty()) {
				strExpression += " OR ";
			}
			strExpression += strModelLineUp;
		}
		ConfigTrace.Trace(TRACEKEY, "Expression=" + strExpression);
		ConfigTrace.TraceOut(TRACEKEY);
		return strExpression;
	}

}
