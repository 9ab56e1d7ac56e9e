/*
 * Turns Variability Group objects whose Varies By links are marked "Must" into generated
 * Configuration Rules, and widens Configuration Options effectivity to objects that Varies By
 * links newly reach. process reads each input's attributes and relationship data in one select.
 * For a Must group it either ORs new terms into a rule it generated on an earlier run or creates
 * new rules through CreateMustVariabilityGroupExpressionRule, and then switches those links to
 * "May". For any input at revision "-", setCORelEffectivity appends terms to the Configuration
 * Options relationships. Effectivity text comes from buildEffectivityExpression and from per-model
 * VersionTree objects built by LoadVersionTree and getProductAncestorLists, both cached in
 * instance maps that persist across process calls.
 */
package com.lanvebex.enovia.configuration.modeler.migration;

import com.lanvebex.enovia.configuration.modeler.ConfigurationRule;
import com.lanvebex.enovia.configuration.modeler.Model;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.effectivity.EffectivityFramework;
import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipList;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Used through the migration processor contract: init resolves the type names that process
 * compares against, process handles batches, close only logs.
 */
class xModelVariesByMigrationProcessor implements IDataMigrationProcessor<BusinessObjectWithSelect>{
	
	private final XLogger _log = XLoggerFactory.getXLogger("xModelVariesByMigrationProcessor");
	/**
	 * Cache from model physicalid to its effectivity term, filled lazily by
	 * buildEffectivityExpression and never cleared, so each model's Main Product is read once per
	 * processor instance.
	 */
	private Map<String,String> ExprMap=null;
	/**
	 * Cache from model id to its VersionTree, filled by LoadVersionTree on the first
	 * getEffectivityExpression call for that model; a tree is stored even when no product data was
	 * found, so the lookup is not repeated.
	 */
	private Map<String,VersionTree> _VersionTrees=null;
    /**
     * Resolved in init; process relies on init having run so that TYPE_VARIABILITY_GROUP holds the
     * installed type name.
     */
    public String TYPE_VARIANT = "" ;   
    public String TYPE_VARIABILITY_GROUP = "";
    
	/**
	 * Both constructors only create the two caches.
	 */
	public xModelVariesByMigrationProcessor() {
		_log.debug("Constructing xModelVariesByMigrationProcessor...");	
		System.out.println("Constructing xModelVariesByMigrationProcessor...");
		ExprMap = new HashMap<String,String>();
		_VersionTrees = new HashMap<String,VersionTree>();
	}

	public xModelVariesByMigrationProcessor(String[] args) {
		_log.debug("Constructing xModelVariesByMigrationProcessor...");	
		System.out.println("Constructing xModelVariesByMigrationProcessor...");
		ExprMap = new HashMap<String,String>();
		_VersionTrees = new HashMap<String,VersionTree>();
	}
	   
	@Override
	public void init(Context context) throws Exception {
		_log.debug("Initializing xModelVariesByMigrationProcessor...");	
		System.out.println("Initializing xModelVariesByMigrationProcessor...");
		
		// Symbolic names are mapped to the schema's actual type names so the comparison in process
		// matches what the type select returns.
		TYPE_VARIANT = PropertyUtil.getSchemaProperty(context,"type_Variant");
	    TYPE_VARIABILITY_GROUP = PropertyUtil.getSchemaProperty(context,"type_VariabilityGroup");
	
	}

	@Override
	public void close(Context context){
		_log.debug("Closing xModelVariesByMigrationProcessor...");		
	}

	@Override
	public void process(Context context, List<BusinessObjectWithSelect> inputList) throws Exception {
		// Inputs are handled one at a time with no exception handling, so a failure on one object
		// ends the whole batch and leaves later objects untouched.
		long startTime = System.currentTimeMillis();
		_log.debug("Processing start... at : {}", startTime);
		
		System.out.println("Processing starts.... : " +Thread.currentThread().getName());
		System.out.println("\t input size:"+inputList.size());
		int count=0;
		for(BusinessObjectWithSelect selObj : inputList)
        {  
			count++;
            // physicalid must be among the selects of the supplied objects; everything else is
            // read again below.
            String busId = selObj.getSelectData("physicalid");   
            _log.debug("processing... "+ count+ ": "+ busId);
			System.out.println("processing... "+ count+ ": "+ busId);
			
            // Get target object attributes
            StringList busSelects = new StringList();   
            // Each select comes back as a StringList in the hashtable. The Varies By and
            // Configuration Features selects give parallel lists, one entry per relationship whose
            // from side is kindof Products, and the code below indexes them together.
            busSelects.add(DomainObject.SELECT_TYPE);       
            busSelects.add(DomainObject.SELECT_NAME);       
            busSelects.add(DomainObject.SELECT_REVISION);   
            busSelects.add("previous.id");   
            busSelects.add("to[Configuration Features|from.type.kindof[Products]==true].attribute[Configuration Selection Criteria]");
            busSelects.add("to[Configuration Features|from.type.kindof[Products]==true].id");
            busSelects.add("to[Configuration Features|from.type.kindof[Products]==true].from.physicalid");
            busSelects.add("to[Configuration Features|from.type.kindof[Products]==true].from.to[Products].from.physicalid");
            busSelects.add("to[Varies By|from.type.kindof[Products]==true].attribute[Configuration Selection Criteria]");
            busSelects.add("to[Varies By|from.type.kindof[Products]==true].id");
            busSelects.add("to[Varies By|from.type.kindof[Products]==true].from.physicalid");
            busSelects.add("to[Varies By|from.type.kindof[Products]==true].from.to[Products].from.physicalid");
            busSelects.add("from[Configuration Options].id");
            busSelects.add("from[Configuration Options].from.logicalid");
            busSelects.add("from[Configuration Options].from.attribute[Display Name]");
            busSelects.add("from[Configuration Options].logicalid");
            busSelects.add("from[Configuration Options].physicalid");
            busSelects.add("from[Configuration Options].to.attribute[Display Name]");
            busSelects.add("from[Configuration Options].to.physicalid");
            busSelects.add("from[Configuration Context].to.physicalid");
            
            DomainObject busObject = DomainObject.newInstance(context, busId);
            BusinessObjectWithSelect targetObject = busObject.select(context, busSelects, false);
            Hashtable busData = targetObject.getHashtable();   
            
            // Single-valued selects still come back as lists, so the first element is taken.
            String target_Type = (String) ((StringList) busData.get(DomainObject.SELECT_TYPE)).get(0);
            String target_Name = (String) ((StringList) busData.get(DomainObject.SELECT_NAME)).get(0);
            String target_Revision = (String) ((StringList) busData.get(DomainObject.SELECT_REVISION)).get(0);
            
            StringList target_Vary_Rel_Ids = (StringList) busData.get("to[Varies By|from.type.kindof[Products]==true].id") ;
            StringList target_BaseFeature_Rel_Ids = (StringList) busData.get("to[Configuration Features|from.type.kindof[Products]==true].id") ;
            // Stays an empty list when no Products object links this object through Configuration
            // Features, so every contains check below is false and every Varies By target counts
            // as new.
            List target_BaseFeatures_Product_Ids = new ArrayList<String>();;
            if  (target_BaseFeature_Rel_Ids != null ) {
           	 	target_BaseFeatures_Product_Ids = (StringList) busData.get("to[Configuration Features|from.type.kindof[Products]==true].from.to[Products].from.physicalid");
            }

            // Entry i of both lists belongs to Varies By link i: the first holds the link's from
            // object, the second the object above it through a Products link.
            StringList target_Vary_Target_Models = (StringList) busData.get("to[Varies By|from.type.kindof[Products]==true].from.physicalid") ;
            StringList target_Vary_Target_Products = (StringList) busData.get("to[Varies By|from.type.kindof[Products]==true].from.to[Products].from.physicalid") ;
           
            
            // Only Variability Group objects go through the Must-rule conversion; the effectivity
            // step at the end of the loop body applies to any input type.
            if  (TYPE_VARIABILITY_GROUP.equals(target_Type) ) {
            	StringList variability_SelectCriteria = (StringList) busData.get("to[Varies By|from.type.kindof[Products]==true].attribute[Configuration Selection Criteria]");
            	// The per-object work runs only when at least one Varies By link carries "Must".
            	// With no Varies By links this list is null and the object is skipped here.
            	boolean xIsMandatory = variability_SelectCriteria != null && variability_SelectCriteria.stream().anyMatch((criteria) -> "Must".equals(criteria));   
            	if (xIsMandatory  ) {
            		_log.debug("Management of rule for \"must\" varibility group");
            		System.out.println("Management of rule for \\\"must\\\" varibility group");
            		// task 1: identify rel, models and products being impacted by Vary
            		
            		int nbInput = target_Vary_Rel_Ids.size();
            		
            		// Must links are split in two groups. A target already found in the
            		// Configuration Features list goes to the existent set and map. Any other
            		// target goes to the new-target set and list that rule creation receives.
            		List<String> target_Must_Vary_Rel_Ids = new ArrayList<String>();
                	Set target_Must_Vary_Target_Models = new HashSet();
                	List target_Must_Vary_Target_Products = new ArrayList();  
                	
                	// Keyed by the value read into product; each entry lists the model values of
                	// the Must links reaching it. For example, two Must links with the same
                	// product value X and model values A and B give X -> [A, B].
                	Set target_Must_Existent_Vary_Target_Models = new HashSet();
                	Map<String,List<String>> mapTarget_Must_Existent_Vary_Target_Models = new HashMap<String,List<String>>();
                	
                	for (int ii=0; ii<nbInput; ii++) {
                		// Criteria other than exactly "Must" are skipped; those links are neither
                		// converted here nor switched to May later.
                		if (((String) variability_SelectCriteria.get(ii)).equals("Must") ) {
                			target_Must_Vary_Rel_Ids.add((String) target_Vary_Rel_Ids.get(ii));
                			String model = (String) target_Vary_Target_Models.get(ii);
                			String product = (String) target_Vary_Target_Products.get(ii);
                			// The set target_Must_Vary_Target_Models receives product and the list
                			// target_Must_Vary_Target_Products receives model.
                			// CreateMustVariabilityGroupExpressionRule and
                			// getEffectivityExpression read them in those roles, the first as
                			// model ids and the second as product ids.
                			if ( target_BaseFeatures_Product_Ids.contains(product)) {
                				target_Must_Existent_Vary_Target_Models.add(product);
                				if (!mapTarget_Must_Existent_Vary_Target_Models.containsKey(product)) {  
                					mapTarget_Must_Existent_Vary_Target_Models.put(product, new ArrayList<String>(Arrays.asList(model)));
                				}
                				else {
                					List<String> models=mapTarget_Must_Existent_Vary_Target_Models.get(product);
                					models.add(model);
                					mapTarget_Must_Existent_Vary_Target_Models.put(product, models);
                				}                				
                			}
                			else {
                				target_Must_Vary_Target_Models.add(product);
                    			target_Must_Vary_Target_Products.add(model);   
                			}
                		}
                	}
                	
               		
                	int nbMustExist = target_Must_Vary_Rel_Ids.size();
                	_log.debug("\t #impacted VB Must rels: {}", nbMustExist);
                	System.out.println("#impacted VB Must rels: " + nbMustExist);
                	// task 2: Ensure the Variability group Effectivity
                	
            		// compute the expected revision of the system
                	String strRevision =target_Revision;
                	StringList lstPreviousId=(StringList) busData.get("previous.id");
                	// Stays empty when no previous revision is selected, which leads to the "A"
                	// case.
                	String strPreviousId = new String();
                	if (lstPreviousId != null && lstPreviousId.size()>0)
                	{
                		strPreviousId = (String) lstPreviousId.get(0);
                	}
                	String expectedRevision ="";
                	
                	if ("-".equals(strRevision) && (strPreviousId==null || strPreviousId.length()<1))
                	{
                		expectedRevision ="A";
                	}
                	else if ("-".equals(strRevision) && strPreviousId!=null && strPreviousId.length()>0)
                	{   
                		DomainObject doPrevious= DomainObject.newInstance(context, strPreviousId);
                		String lastSeq=doPrevious.getNextSequence(context);
                		expectedRevision = lastSeq;
                	}
                	else
                	{
                		expectedRevision = strRevision ;
                	}
                	System.out.println("originalRevision: " + expectedRevision);
                	
            		
            		// Everything below, including the switch to May, runs only when at least one
            		// Must link was collected.
            		if (nbMustExist >0  ) {
            			
            			// Objects that already carry this group are checked for a rule generated
            			// earlier. Those with one get an effectivity update, and the rest join the
            			// new-rule set.
            			if (target_Must_Existent_Vary_Target_Models.size()> 0) {
            				
            				String CF = "";
            				StringBuffer useForRuleName = new StringBuffer(50);
            				// This is the same prefix CreateMustVariabilityGroupExpressionRule
            				// uses for rule names (name_revision_MustChoice_R1, R2, ...), so
            				// finding it marks a rule as generated. For example, group G at
            				// expected revision A gives G_A_MustChoice_.
            				useForRuleName.append(target_Name).append("_").append(expectedRevision).append("_MustChoice_");

            				//checking existing Rule relationships ("Configuration Rules") for multiple models.
            				StringList objectSelects = new StringList(2); 
            				objectSelects.add("from[Configuration Rules].to.name");
            				objectSelects.add("from[Configuration Rules].id");
            				objectSelects.add("physicalid");
            				
            			    // One getInfo call covers all existent objects. Each returned map
            			    // belongs to one of them, and its physicalid is the key into the map
            			    // built above.
            			    MapList rulesOnModelList =  DomainObject.getInfo(context, (String[]) target_Must_Existent_Vary_Target_Models.toArray(new String[0]), objectSelects);
            			    if(rulesOnModelList!=null && rulesOnModelList.size()>0) {
            					int foundfCFRuleIndex=-1;
            					String cfRulesOnModel="";
            					String cfRuleRelNameUsed = "";
            					String busid ="";
                    			for(Object eachRule :  rulesOnModelList) {
                    					Map mpRule = (Map) eachRule;
                    					// If the object has several Configuration Rules, this
                    					// value may hold all of their names in one string. A plain
                    					// indexOf still finds a generated one among them. If there
                    					// are none it may be null and is then treated as empty.
                    					cfRulesOnModel=(String) mpRule.get("from[Configuration Rules].to.name");
                    					if (cfRulesOnModel == null) {
                    						cfRulesOnModel = "";
                    					}
                    					cfRulesOnModel.indexOf(useForRuleName.toString());
                    					busid = (String) mpRule.get("physicalid");
                        				
                        				if (cfRulesOnModel.indexOf(useForRuleName.toString()) < 0) {
                        					// existing Rule was not generated by system, hence we create new
                        					target_Must_Vary_Target_Models.add(busid);
                        					// All model values under that key are added, so the
                        					// new rule's effectivity covers every Must link that
                        					// reached it.
                        					target_Must_Vary_Target_Products.addAll(mapTarget_Must_Existent_Vary_Target_Models.get(busid));
                        					continue;
                        				}
                        				// updating effectivity
                        				String cfRuleRelId = (String) mpRule.get("from[Configuration Rules].id");
                        				updateEffectivityOnCfgRule(context, cfRuleRelId, busid, mapTarget_Must_Existent_Vary_Target_Models.get(busid));
                        				_log.debug("Update effectivity on rule rel : "+cfRuleRelId);

            					}
        				}
                        else {
                        	// everything in input models is new.
                         	for (Map.Entry<String, List<String>> entry : mapTarget_Must_Existent_Vary_Target_Models.entrySet()) {
                         		String modelid = entry.getKey();
                         		target_Must_Vary_Target_Models.add(modelid);
                         		target_Must_Vary_Target_Products.addAll(mapTarget_Must_Existent_Vary_Target_Models.get(modelid));
                         		
                         	}
                         		
                         }
                        	
            			}
    					System.out.println("\tnewImpactedMustModels: " + target_Must_Vary_Target_Models.toString());
            			// New rules are created only for targets not handled by an update above,
            			// and every new rule gets the same product list.
            			if (target_Must_Vary_Target_Models.size()> 0) {

                            // need to add new rules CR.
                			CreateMustVariabilityGroupExpressionRule(context, expectedRevision, busData, target_Must_Vary_Target_Models, target_Must_Vary_Target_Products); 
                		}

                		// change VG selection criteria to "May"
                		AttributeType attrCriteria = new AttributeType("Configuration Selection Criteria");
            			Attribute attrSelectCriteria = new Attribute(attrCriteria ,"May");   
            			AttributeList alAttrs = new AttributeList();  
            			alAttrs.add(attrSelectCriteria) ;
            			for (String relId : target_Must_Vary_Rel_Ids ) {
            				Relationship vrel = new Relationship(relId);
            				vrel.setAttributeValues(context, alAttrs);  
            			}
            			
            		}
            	}
            }
            
            // Second step, for any input type with Varies By links at revision "-". Objects above
            // the Varies By sources (through Products) that are missing from the Configuration
            // Features list are added to the Configuration Options effectivity. It reads the data
            // selected at the start of this iteration, so links switched to May above still count.
            if ((target_Vary_Rel_Ids != null && target_Vary_Rel_Ids.size()>0 ) ) {
            	String strRevision =target_Revision;
            	if ("-".equals(strRevision) ){
					
                	int nbVaryInput = target_Vary_Rel_Ids.size();
                	// All Varies By links are used whatever their criteria. A set is used, so
                	// several links reaching the same object add it only once.
                	Set target_Vary_Target_Products_Must_Exclude = new HashSet();
                	for (int ii=0; ii<nbVaryInput; ii++) {
            			String product = (String) target_Vary_Target_Products.get(ii);
               			if (!target_BaseFeatures_Product_Ids.contains(product)) {
               				target_Vary_Target_Products_Must_Exclude.add(product);
                		}              			
            		}
            		// Despite the variable name, these are the Configuration Options relationship
            		// ids, one per option, and all of them get the same added term.
            		List<String> target_Must_logical_Ids= (StringList)busData.get("from[Configuration Options].id");
					if (target_Must_logical_Ids != null && target_Must_logical_Ids.size()>0 && target_Vary_Target_Products_Must_Exclude.size()>0) {
						_log.debug("\t Updating effectivity for new impacted Models");
						System.out.println("\tUpdating effectivity for new impacted Models");
						System.out.println("\t Models: " + target_Vary_Target_Products_Must_Exclude.toString());
						setCORelEffectivity(context, target_Must_logical_Ids, busData, target_Vary_Target_Products_Must_Exclude);
					}
            	}            	       
            }
            

        }
		
		System.out.println("Total Variant / Variability Group objects processed: "+ count );
		_log.debug("Total Variant / Variability Group objects processed: "+ count );
		
		long endTime = System.currentTimeMillis();
		_log.debug("Processing end... at : {}", endTime-startTime);
		System.out.println("Processing ends.... : " +Thread.currentThread().getName());
	}


   
    /**
     * Widens one Configuration Rules relationship: its actual expression is read, the term from
     * getEffectivityExpression is ORed on, and the result is written back with busid as context.
     * For example, "E1" with term "T" gives "E1 OR T". If the relationship has no actual
     * expression yet, nothing is written. The first parameter receives a relationship id and is
     * used both as the query key and as strRelId.
     */
    private void updateEffectivityOnCfgRule(Context context, String cfRuleRelNameUsed, String busid, List<String> refProcuts)
            throws Exception {
        _log.debug("\t #impacted Must Model for update: ", busid );
        _log.debug("\t #impacted Must Products for update: ", refProcuts.toString() );
 		
 		StringList objectList = new StringList();
 		objectList.add(cfRuleRelNameUsed);
		Map<String, String> mpRuleIdActExpression =  EffectivityFramework.getRelActualExpression(context, objectList);
		String cfRuleActualExpr = mpRuleIdActExpression.get(cfRuleRelNameUsed);
		
		if (cfRuleActualExpr !=null && cfRuleActualExpr.length()>0) {
			
			String effectivity = getEffectivityExpression(context, busid, refProcuts);
			 
			StringBuffer bufExp = new StringBuffer(300);
			bufExp.append(cfRuleActualExpr);
			bufExp.append(" OR ");
			bufExp.append(effectivity);
			  																					
			StringList lstContext = new StringList();
			lstContext.add(busid);
						
			MapList mpListEffDetails = new MapList();
			Map  mpEffDetails = new HashMap();
			// These are the same four keys passed to setRelEffectivity in setCORelEffectivity and
			// in rule creation: relationship id, context list, effectivity types and expression.
			mpEffDetails.put("strRelId", cfRuleRelNameUsed);
			mpEffDetails.put("lstConfigurationContext", lstContext);
			mpEffDetails.put("lstEffectivityTypes", new StringList("ProductRevision"));
			mpEffDetails.put("strExpression", bufExp.toString());     				
			mpListEffDetails.add(mpEffDetails);
			EffectivityFramework.setRelEffectivity(context, mpListEffDetails);
		}
	}

	private String buildEffectivityExpression(Context context, Set<String> modelIds) throws Exception
	{
		String effectivity = new String();
		for (String modelId : modelIds) {
			
			String cachedExpr =  ExprMap.get(modelId);
			if (cachedExpr == null) { 
		    		BusinessObject init_model = new BusinessObject(modelId);
		    		StringList sl = new StringList();
		    		sl.add("from[Main Product].to.physicalid");
		    		BusinessObjectWithSelect initModObWSel = init_model.select(context, sl);
		    		// The model's Main Product physicalid fills the inner part of the term.
		    		String mainProductId  = (String) initModObWSel.getSelectData("from[Main Product].to.physicalid");
		    		cachedExpr = new String("@EF_PR(PHY@EF:"+ modelId + "[PHY@EF:" + mainProductId + "-^])");
		    		ExprMap.put(modelId, cachedExpr);
	    	}
			// The separator goes only between terms, so the result never starts with OR.
			if (!effectivity.isEmpty()) {
				effectivity += " OR ";
			}
			effectivity += cachedExpr;  			
  		}
		return effectivity;
		
	}

	/*Set effectivity on the Configuration Options relationships*/
	private void setCORelEffectivity(Context context, List<String> relIds, Map busData, Set<String> newModels) throws Exception 
	{  
		
		// Only models not already in the object's Configuration Context get a new term. For
		// example, context {M1} and new {M1, M2} give modelsToAdd {M2} and totalModels {M1, M2}.
		// With nothing to add, the method returns before touching any relationship, so rerunning
		// it does not append the same term twice.
		List<String> models =(StringList) busData.get("from[Configuration Context].to.physicalid");
		Set totalModels = new HashSet();
		Set modelsToAdd = new HashSet();
		if (models != null) {
			// avoid duplicates
			for (String model :newModels) {
				if (!models.contains(model)) {
					modelsToAdd.add(model);
				}
			}
		}
		else {
			modelsToAdd.addAll(newModels);
		}
		
		if (models != null) {
			totalModels.addAll(models);
		}
		totalModels.addAll(modelsToAdd);
		if (modelsToAdd.size() ==0) return;
		
		String effectivity =  buildEffectivityExpression(context, modelsToAdd);          			
		// Then retrieve rel effectivity and append new context expression. 
		
		Map<String, String> mpRelIdActExpression =  EffectivityFramework.getRelActualExpression(context, new StringList(relIds.toArray(new String[0])));
		
		// The context written for each relationship is the union of the old and added models, not
		// only the added ones.
		StringList lstContext = new StringList((String[]) totalModels.toArray(new String[0]));
		MapList mpListEffDetails = new MapList();
		// Each relationship keeps its current actual expression with the new term ORed on, "E OR
		// T"; one with no expression gets "T" alone. All updates go out in one setRelEffectivity
		// call.
		for (String relId : relIds ) {
			String relEffectivity = mpRelIdActExpression.get(relId);
			if (relEffectivity != null && !relEffectivity.isEmpty()) {
				relEffectivity = relEffectivity + " OR " + effectivity;
			}
			else {
				relEffectivity = effectivity;
			}
			System.out.println("\teffectivity expression: " + relEffectivity);
			Map  mpEffDetails = new HashMap();
			mpEffDetails.put("strRelId", relId);
			mpEffDetails.put("lstConfigurationContext", lstContext);
			mpEffDetails.put("lstEffectivityTypes", new StringList("ProductRevision"));
			mpEffDetails.put("strExpression", relEffectivity);     				

			mpListEffDetails.add(mpEffDetails);
		}
		EffectivityFramework.setRelEffectivity(context, mpListEffDetails);
	}
	
	private String getEffectivityExpression(Context context, String modelId, List<String> productIds) throws Exception {
		// Returns an empty string for a missing model id or an empty product list. Otherwise the
		// model's VersionTree is loaded on first use and asked for the term covering the given
		// products.
		if (modelId==null || modelId.length()<1 || productIds==null || productIds.size()<1) {
			return "";
		}
		   
	    	VersionTree vTree = _VersionTrees.get(modelId);
	    	if (vTree == null ) {
	    		LoadVersionTree(context, modelId);
	    		vTree = _VersionTrees.get(modelId);
	    	}
	    	return  vTree.getCFFEffectivity(productIds);
	}
	

	/*Create model specific rule object with Layout JSON from Variant Option relationship <From> attribute value*/
	@SuppressWarnings("unchecked")
	private void CreateMustVariabilityGroupExpressionRule(Context context, String cf_revision, Map busData, Set<String> impactedModels, List<String> impactedProducts) throws Exception {
		// One item layout and one Boolean expression are built from all of the group's
		// Configuration Options. Then one rule carrying them is created on each impacted model,
		// with effectivity limited to the impacted products.
		System.out.println("CreateMustVariabilityGroupExpressionRule-->" );
		_log.debug("CreateMustVariabilityGroupExpressionRule" );
		_log.debug("\t CF:" + cf_revision );
		_log.debug("\t ImpactedModels:" + impactedModels.toString() );
		_log.debug("\t ImpactedProducts:" + impactedProducts.toString() );

		// loop thru must options.
		// get from obj
		// get to obj
		
		String definitionType = "Configuration Options";

		
		// JSON fragments for the layout's items list; orBlock goes between consecutive option
		// entries.
		String orBlock = new String ("{\"id\":\"or_id\",\"label\":\"OR\",\"type\":\"binary_operator\",\"value\":\"OR\"},");
		String varBlock = new String ("\"type\": \"variantclass\"");
		String valBlock = new String ("\"type\": \"variant\"");
		String assembBlock = new String ("{\"items\":[");
		String exprBlock = new String ();
		String depBlock = new String ();
		// Opening of the expression JSON. The inner expression is itself a JSON string, so its
		// quotes carry escaping backslashes.
		String layout_Temp1 = new String ("{\"expression\":\"EREV1:{\\\"version\\\":\\\"1.0.1\\\",\\\"expression\\\":\\\"");
		
		// Parallel lists from the Configuration Options selects: index i across all of them
		// describes one option relationship, its from object and its to object.
		List<String> optFromLogIds=(StringList) busData.get("from["+ definitionType + "].from.logicalid");
		List<String> optFromNames=(StringList) busData.get("from["+ definitionType + "].from.attribute[Display Name]");
		List<String> optLogIds=(StringList) busData.get("from["+ definitionType + "].logicalid");
		List<String> optPhyIds=(StringList) busData.get("from["+ definitionType + "].physicalid");
		List<String> optToNames=(StringList) busData.get("from["+ definitionType + "].to.attribute[Display Name]");
		List<String> optToLogIds=(StringList) busData.get("from["+ definitionType + "].to.physicalid");
		
		// Without options no rule is created for any model, yet the caller still switches the Must
		// links to May.
		if (optPhyIds==null || optPhyIds.size()==0) {
			System.out.println("\tno option");
			return;
		}
		
		
		// The loop length comes from optLogIds while the guard checks optPhyIds, so all six lists
		// must have the same length.
		int totalOpt = optLogIds.size();
		for (int i =0; i<totalOpt ; i++) {
			String varFromLogId = (String) optFromLogIds.get(i);
			String varFromName = (String) optFromNames.get(i);
			String varOptPhyId =  (String) optPhyIds.get(i);
			String varOptLogId =(String) optLogIds.get(i);
			String varOptName =(String) optToNames.get(i);
			String varOptProductId = (String) optToLogIds.get(i);

			// Each option yields three parts: a variant-class item from its from object, a variant
			// item keyed by the option relationship's logicalid, and a dependency pair tying that
			// relationship to its to object.
			String varPart = new String ("{\"id\":\"" + varFromLogId + "\", " + "\"label\":\"" + varFromName + "\", " + varBlock + "},") ;
			String valPart = new String( "{\"id\":\"" + varOptLogId + "\", " +"\"label\":\"" + varOptName + "\", "+ valBlock + "}");
			String depPart = new String ("[{\"logicalid\":\"" + varOptLogId + "\",\"physicalid\":\""+ varOptPhyId +"\"},{\"logicalid\":null,\"physicalid\":\""+varOptProductId +"\"}]");

			exprBlock += varOptLogId;
			depBlock += depPart ;
			assembBlock +=  varPart  + valPart ;
			// Separators are added after every entry except the last. With options L1 and L2 the
			// expression text becomes "L1 OR L2", and the items are var1, val1, OR, var2, val2.
			if ( i != (totalOpt -1 ))
			{
				assembBlock += ",";
				assembBlock += orBlock;
				exprBlock += " OR ";
				depBlock += ",";
			}
		}
		
		String assembLayout = assembBlock + "]}";
		// Gives {"expression":"EREV1:{...\"expression\":\"L1 OR L2\"}","dependencies":
		// [pair1,pair2]}, the escaped inner JSON followed by the dependency pairs.
		String expression = layout_Temp1 + exprBlock + "\\\"}\"," + "\"dependencies\": [" + depBlock + "]}";

		String targetName = (String) ((StringList) busData.get(DomainObject.SELECT_NAME)).get(0);
		// The base name is the prefix process searches for plus "R". The counter appended below
		// gives G_A_MustChoice_R1, R2, and so on, one per impacted model in the set's iteration
		// order.
		String ruleName = targetName + "_" + cf_revision+ "_MustChoice_" + "R"; 
		System.out.println("\trule name: " + ruleName );
		Map<String,String> attrMap = new HashMap<String,String>() ;
		attrMap.put("Layout Data", assembLayout);
		attrMap.put("Expression Type","Boolean" );
		int iModel =1;

		// Layout, expression and product list are the same for every model; only the name suffix,
		// ownership and configuration context differ.
		for (Object modelIdobj : impactedModels ) {
			String modelId =(String) modelIdobj;
			Model model= new Model(modelId);
			StringList lstModelInfo = new StringList(4);
			lstModelInfo.add("vault"); 
			lstModelInfo.add("owner"); 
			lstModelInfo.add("project");
			lstModelInfo.add("organization");
			Map<String, String> modelInfo = (Map<String, String>)model.getInfo(context, lstModelInfo);
			
			ConfigurationRule newRule =	model.createCfgRule(context, "Configuration Rule", ruleName+iModel++, "-" , "Configuration Rule", attrMap, expression, "");
			
			// The new rule takes its owner, project and organization from the model through MQL,
			// passed as $1 to $4 parameters.
			MqlUtil.mqlCommand(context, "mod bus $1 owner $2 project $3 organization $4", new String[]{newRule.getObjectId(context), modelInfo.get("owner"), modelInfo.get("project"), modelInfo.get("organization")});
			RelationshipList rll = newRule.getToRelationship(context);
			// Effectivity is written only when the new rule has exactly one incoming relationship;
			// the value its getName returns is what goes in as strRelId.
			if (rll.size()==1) {
				String relName = ((Relationship) rll.get(0)).getName();
				
				// The term for this model comes from its VersionTree over the full impacted
				// product list, with this model as the only context.
				String effectivity =  getEffectivityExpression(context, modelId, impactedProducts);       			
				  																					
				StringList lstContext = new StringList();
				lstContext.add(modelId);
							
				MapList mpListEffDetails = new MapList();
				Map  mpEffDetails = new HashMap();
				mpEffDetails.put("strRelId", relName);
				mpEffDetails.put("lstConfigurationContext", lstContext);
				mpEffDetails.put("lstEffectivityTypes", new StringList("ProductRevision"));
				mpEffDetails.put("strExpression", effectivity);     				
								
				mpListEffDetails.add(mpEffDetails);
				EffectivityFramework.setRelEffectivity(context, mpListEffDetails);
			}
		}
				
	}

    /**
     * Builds the model's VersionTree. The first Main Product value becomes the root with no
     * ancestor, then product i of ProductList is added with ancestor i of AncestorList. The tree
     * is cached even when getProductAncestorLists returns an empty map.
     */
    private void LoadVersionTree(Context context, String modelId) throws Exception {
    	_log.debug("LoadVersionTree: " + modelId);    	
    	VersionTree vtree = new VersionTree(modelId);
    	Map<String, List<String>> mpProdPartLists = getProductAncestorLists(context, modelId);
    	if ( mpProdPartLists.size() > 0) {
	    	String prodId;
	    	String ancId;
	    	// Only the first root is used; a non-empty result is assumed to contain a Main Product
	    	// row.
	    	List<String> RootList = (List<String>) mpProdPartLists.get("RootList");
	    	vtree.AddModelVersion((String)RootList.get(0), null);
	    	_log.debug("\tproduct:" + (String)RootList.get(0)  + "   ancestor: " + "null");
	    	List<String> lstProd =  (List<String>) mpProdPartLists.get("ProductList");
	    	List<String> lstAnc =  (List<String>) mpProdPartLists.get("AncestorList");
	    	// ProductList and AncestorList must be of equal length and in matching order, because
	    	// they are paired by index.
	    	int size = lstProd.size();
	    	for (int i =0; i<size ; i++) {
	    		prodId =  (String) lstProd.get(i);
	    		ancId =(String) lstAnc.get(i);
	    		vtree.AddModelVersion(prodId, ancId);
	    		_log.debug("\tproduct:" + prodId  + "   ancestor: " + ancId);
	    	}
    	}
    	_VersionTrees.put(modelId, vtree);
	}

    private Map<String, List<String>> getProductAncestorLists(Context context, String busId) throws Exception {
		  // Runs one MQL print and sorts its output lines by which select text each contains,
		  // taking the text after the first '=' as the value. Returns an empty map when the output
		  // is empty, otherwise RootList, ProductList and AncestorList.
		  _log.debug("getProductAncestorLists: " + busId);    	
		  Map<String, List<String>> mpProdParts = new HashMap();
		  String selectExpr1 = "from[Main Product].to.physicalid";
		  // the derived products, printed in the order of their ancestors below
		  String selectExpr2 = "from[Products].to.to[Main Derived].to.physicalid";
		  String selectExpr6 = "from[Products].to.to[Derived].to.physicalid";
		  String selectExpr3 = "from[Products].to.to[DERIVED_ABSTRACT].from.physicalid";
		  String selectExpr4 = "from[Products].to.to[Main Derived].from.physicalid";
		  String selectExpr5 = "from[Products].to.to[Derived].from.physicalid";  
		  
		  // Selects 1, 2, 6, 4 and 5 are requested. Rows are then matched by text, so the Main
		  // Product, Main Derived and Derived branches match only if the output contains those
		  // select names.
		  String resMQL = MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 $4 $5 $6", new String[] {busId,selectExpr1, selectExpr2, selectExpr6, selectExpr4, selectExpr5});  
		  if(resMQL != null && resMQL.length()>0 )
		  {
			  List<String> RootList = new ArrayList<String>(1);
			  List<String> ProductList = new ArrayList<String>();
			  List<String> AncestorList = new ArrayList<String>();
	
			  List<String> lstResMQL = FrameworkUtil.splitString(resMQL, "\n");
			  int equalIndex = -1;
			  // Lines that contain none of the select texts are ignored; the derived branches also
			  // skip lines without '='.
			  for(String mql: lstResMQL)
			  {
		          equalIndex = mql.indexOf("=");
		          if (mql.indexOf(selectExpr1) > -1) 
		          {
		              RootList.add(mql.substring(equalIndex + 1, mql.length()).trim());
		          }
		          else if ((mql.indexOf(selectExpr2) > -1 || mql.indexOf(selectExpr6) > -1) && equalIndex > -1) { 
		        	  ProductList.add(mql.substring(equalIndex + 1, mql.length()).trim());
		          } 
		          else if ((mql.indexOf(selectExpr4) > -1  || mql.indexOf(selectExpr5) > -1) && equalIndex > -1) { 
		        	  AncestorList.add(mql.substring(equalIndex + 1, mql.length()).trim());
		          }
			  }
			  // The three keys are the ones LoadVersionTree reads back.
			  mpProdParts.put("RootList", RootList);
			  mpProdParts.put("ProductList", ProductList);
			  mpProdParts.put("AncestorList", AncestorList);
		  }
		  return mpProdParts;
	}

		
}
