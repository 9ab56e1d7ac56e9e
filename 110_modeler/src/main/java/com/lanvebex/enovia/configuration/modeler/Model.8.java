package com.lanvebex.enovia.configuration.modeler;
import com.lanvebex.enovia.configuration.modeler.util.XMLUtil;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.plm.config.expression.itf.EnumTypeExpr;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.factory.ConfigFilterablesFactory;
import com.calnera.apps.interfaces.IConfigFilterablesFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import matrix.util.StringList;

public class Model extends com.lanvebex.enovia.productline.modeler.Model {

    /**
     * Connects every id in objIds to this object through the candidate configuration features
     * relationship and returns the map built by DomainRelationship.connect for those new
     * connections.
     */
    public Map<String, String> connectCandidateVariantsAndVariabilityGroup(Context context,String[]objIds) throws FrameworkException
    {
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "connectCandidateVariantsAndVariabilityGroup");
      Map<String,String> mapRelID = new HashMap<String,String>();
      
        try
        {
            String sObjectId = getObjectId(context);
                // A frozen object must not get new candidates, so the check runs before any
                // connection is made and nothing is connected when it fails.
                if (ConfigurationGovernanceCommon.isFrozenState(context, sObjectId))
        				{
        					String sAlert = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl",
                                  "CfgDictionaryMdl.Error.FeatureCreateOptionNotAllowed ",context.getSession().getLanguage());
        					throw new FrameworkException(sAlert);
        				}
        
                String sCandidateFeaturesRel = PropertyUtil.getSchemaProperty(context,"relationship_CandidateConfigurationFeatures");
               mapRelID = DomainRelationship.connect(context, DomainObject.newInstance(context, sObjectId), 
            		   PropertyUtil.getSchemaProperty(context,"relationship_CandidateConfigurationFeatures"), true,objIds);

        }
        catch(Exception e)
        {
            // Every failure, including the frozen-state alert, leaves here wrapped in a new
            // FrameworkException, so callers see the alert text as the cause.
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
      return mapRelID;
    }

/**
 * objSelects holds the variant and variability group ids and relSelects holds the product ids they
 * are committed to. Both steps run in one transaction so a failure in either rolls back the other.
 */
public void commitCandidateVariantsAndVariabilityGroup(Context context,StringList objSelects ,StringList relSelects) throws FrameworkException
{
    ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "commitCandidateVariantsAndVariabilityGroup");

    try
    {
        ContextUtil.startTransaction(context, true);
        // The product connections are made first, so a frozen product stops the call before any
        // candidate relationship is retyped.
        this.connectVariantsAndVariabilityGroupToProduct(context,objSelects,relSelects);
        this.processCandidateConfigurationRelationshipsToCommit(context,objSelects,relSelects);
        ContextUtil.commitTransaction(context);
    }
    catch(Exception e)
    {
        // Any failure aborts the whole transaction, including connections already made in the
        // first step.
        ContextUtil.abortTransaction(context);
        throw new FrameworkException(e);
    }
    ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
}

/**
 * Connects every object in objSelects to every product in relSelects. For example, 2 products and
 * 3 options give 6 new configuration features connections.
 */
private void connectVariantsAndVariabilityGroupToProduct(Context context,StringList objSelects ,StringList relSelects) throws FrameworkException
{
    ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "connectVariantsAndVariabilityGroupToProduct");
    
    boolean bFrozen = false;

    DomainObject doProduct = new DomainObject();
    DomainObject doVarOption = new DomainObject();
    String sConfigRel = PropertyUtil.getSchemaProperty(context,
                    "relationship_ConfigurationFeatures");
    try {
                        // Connecting Variability group and Variant to Product
    
                        for (int intProductCount=0;intProductCount < relSelects.size();intProductCount++)
                        {
                            // Each product is checked before any of its connections. The loop
                            // stops at the first frozen one, and the alert below is raised after
                            // the loop.
                            bFrozen = ConfigurationGovernanceCommon.isFrozenState(context, relSelects.get(intProductCount).toString());
                            if (bFrozen)
            		      {
            		          // Products earlier in the list are already connected at this point.
            		          // Only the caller's transaction abort removes those connections.
            		          break;
            		      }
                            for (int intCount=0;intCount < objSelects.size();intCount++)
                            {
                                // The two reusable DomainObject instances are repointed for each
                                // pair instead of being created again.
                                doProduct.setId(relSelects.get(intProductCount).toString());
                                doVarOption.setId(objSelects.get(intCount).toString());
                                  DomainRelationship.connect(context,doProduct, sConfigRel,doVarOption);
                            }
                        }
    
                        // bFrozen can only still be true here if the loop was left through the
                        // break.
                        if(bFrozen){
                            String sAlert = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl",
                            			"CfgDictionaryMdl.Alert.FeatureAddOptionNotAllowed",context.getSession().getLanguage());
                            throw new FrameworkException(sAlert);
                            }
    }
                    
        catch (Exception e) {
    		throw new FrameworkException(e);
    	}
    ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
}

/**
 * For each id in objSelects, finds its connection from this object, turns a candidate connection
 * into a committed one, and links that connection to every product in relSelects through the
 * committed context relationship.
 */
private void processCandidateConfigurationRelationshipsToCommit(Context context,StringList objSelects ,StringList relSelects) throws FrameworkException
{
    ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "processCandidateConfigurationRelationshipsToCommit");
    
    String sUsage = null;

    try
    {
                DomainObject doProduct = new DomainObject(getObjectId(context));

                String sCandidateFeaturesRel = PropertyUtil.getSchemaProperty(context,
                    "relationship_CandidateConfigurationFeatures");

                String sCommitFeaturesRel = PropertyUtil.getSchemaProperty(context,
                    "relationship_CommittedConfigurationFeatures");

                String sCommittedContextRel = PropertyUtil.getSchemaProperty(context,
                    "relationship_CommittedContext");
                
                // Both relationship types are searched, so an object that is already committed is
                // still found and gets its context links.
                String sRelTypes = sCandidateFeaturesRel
                                    + ","
                                    + sCommitFeaturesRel;
                
                String sObjTypes = PropertyUtil.getSchemaProperty(context,"type_Variant")+ ","+ PropertyUtil.getSchemaProperty(context,"type_VariabilityGroup");
                short sRecursionLevel = 1;
                short sLevel = 0;
                String sRelPattern = "";

                // The id and type of the connection are requested explicitly because the retype
                // decision below reads them from the result map.
                StringList objectSelects = new StringList("id");
                StringList relationshipSelects = new StringList("id[connection]");
                relationshipSelects.add("type[connection]");
                if (objectSelects != null && objectSelects.size() != 0)
         			objectSelects.addAll((matrix.util.List) getBasicObjectSelects(context));
         		else
         			objectSelects = getBasicObjectSelects(context);
         		if (relationshipSelects != null && relationshipSelects.size() != 0)
         			relationshipSelects.addAll((matrix.util.List) getBasicRelSelects(context));
         		else
         			relationshipSelects = getBasicRelSelects(context);
                	
                
                
                for (int intCount=0;intCount < objSelects.size();intCount++)
                {
                // The where clause "id==<object id>" narrows the expansion to one object at depth
                // 1, and only element 0 of the result is used. An object not related to this
                // product gives an empty list, and get(0) throws, which is wrapped below.
                MapList mplFeatures = doProduct.getRelatedObjects(context, sRelTypes, sObjTypes, objectSelects, relationshipSelects, false, true,sRecursionLevel, "id==" + objSelects.get(intCount).toString(),sRelPattern,sLevel, true, false, (short) 1000,null, null, null, "", "", (short) 2);
                
                    String sRelID = (String)((Map)mplFeatures.get(0)).get("id[connection]");
                        String sType = (String)((Map)mplFeatures.get(0)).get("type[connection]");
                        
                    // Only a candidate connection is retyped. A connection that is already
                    // committed keeps its type but still gets the context links.
                    if(sType.equals(sCandidateFeaturesRel))
                    DomainRelationship.setType(context, sRelID, sCommitFeaturesRel);
                    
                    GovernanceModelerCommon gmc = new GovernanceModelerCommon(sRelID);
            
                    for (int intContext=0;intContext < relSelects.size();intContext++)
                    {
                        // One committed context link is made per product, so a repeated id in
                        // relSelects gives a repeated link.
                        gmc.connectObject(context, sRelID, new RelationshipType(sCommittedContextRel), relSelects.get(intContext).toString(), false);
                    }
                }
     }catch (Exception e) {
    		throw new FrameworkException(e);
    	}
    ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
}

	/**
	 * Get the list of Variant Parameter with its values in terms of used prod reference and their criterion attribute. 
	 *
	 * @param context
	 * @param effectivityExpression effectivity expression used to filter the connections, may be empty
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String,String>> getVariantParameterValues(Context context, String effectivityExpression) throws FrameworkException {
		// Returns one map per variant parameter directly under this object. Each map holds the
		// basic selects, the connection's selection criteria and sequence order, a "dimension"
		// entry, and the values from VariantParameter.getValues. The "interface" entry is removed.
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "getVariantParameterValues");
		List<Map<String,String>> variantParameterValuesList = new ArrayList<Map<String,String>>();
		
		try {
			String sAttrTitle = PropertyUtil.getSchemaProperty(context,
					"attribute_DisplayName");
			String sAttrConfigSelectionCriteria = PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria");
			String sAttrSequenceOrder = PropertyUtil.getSchemaProperty(context, "attribute_SequenceOrder");
			String sRelConfigurationFeatures = PropertyUtil.getSchemaProperty(context,
					"relationship_ConfigurationFeatures");
			String sTypeVariantParameter = PropertyUtil.getSchemaProperty(context,"type_VariantParameter");
			int iRecurse = 1;
			short sRecursionLevel = 0;
			String sObjWhere= "";
			String sRelWhere="";
			StringList objSelects = null;
			StringList relSelects = null;
			String VP_PREFIX = "VP_";
			String pid_axis = "";
			
		
			// The transaction is started as read-only (false), since this method only reads.
			ContextUtil.startTransaction(context, false);
			
			objSelects = (StringList) getBasicObjectSelects(context);
			objSelects.add("physicalid");
			objSelects.add("description");
			objSelects.add("interface");
			objSelects.add("attribute[" + sAttrTitle +"]");
			relSelects = (StringList) getBasicRelSelects(context);
			relSelects.add("attribute[" + sAttrConfigSelectionCriteria +"]");
			relSelects.add("attribute[" + sAttrSequenceOrder +"]");
			
			// A relationship where clause is built only for a non-empty expression. Otherwise
			// sRelWhere stays empty and every connection is returned.
			if(!isNullOrEmpty(effectivityExpression)){
				String product_physicalId = getInfo(context, "physicalid");
				String toolId = getObjectId(context);
				
				ConfigurationGovernanceCommon configGovCommon = new ConfigurationGovernanceCommon();
		  		StringList exclude =  new StringList();
		  		String usageTypes = "ProductRevision";
		  		exclude.add(usageTypes);
		  		EffectivityService effService = new EffectivityService();
		  		String xmlFilter = effService.buildXMLFilterExpression(context, toolId, effectivityExpression);
		  		// Usages of type ProductRevision are left out of the compiled filter.
		  		sRelWhere = configGovCommon.getFilterCompiledBinary(context,xmlFilter , product_physicalId, exclude);
			}
			 
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "getVariantParameterValues - MVPID="+effectivityExpression);
	
			MapList mplVPs = getRelatedObjects(context, sRelConfigurationFeatures, sTypeVariantParameter, objSelects, relSelects, false, true, (short)iRecurse, sObjWhere, "", sRecursionLevel, true, false, (short) 1000, null, null, null, "", sRelWhere, (short)0);
			if (mplVPs != null && mplVPs.size() > 0) {
				for (Iterator<?> p = mplVPs.iterator(); p.hasNext();) {
					Object objectInterface = null;
					pid_axis = null;
					Map vpMap = (Map) p.next();
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "VP Map="+vpMap);
					
					objectInterface = vpMap.get("interface");
					// A single interface comes back as a String and several come back as a
					// StringList. From a list, the first entry starting with "VP_" is used.
					if(objectInterface instanceof StringList)
					{	
						StringList vpInterfaceList = (StringList)objectInterface;
						for(int vpIdx=0; vpIdx < vpInterfaceList.size(); vpIdx++){
									pid_axis = vpInterfaceList.get(vpIdx).indexOf(VP_PREFIX) == 0
								   			  	 ? vpInterfaceList.get(vpIdx): null;
							if(null != pid_axis && !pid_axis.isEmpty()){				
								break;
							}
						}
					}else{
							pid_axis = (String)objectInterface;
					}
					
	
					// A variant parameter without a "VP_" interface fails the whole call, and the
					// transaction is aborted.
					if(isNullOrEmpty(pid_axis))
						throw new FrameworkException("Error: There must be an with interface " + VP_PREFIX + "' prefix attached to a Variant Parameter");
		
					// substring(3) strips the "VP_" prefix, for example "VP_Color" gives the
					// dimension "Color".
					vpMap.put("dimension", pid_axis.substring(3, pid_axis.length()));
					vpMap.remove("interface");
					VariantParameter vpFromObj = new VariantParameter();
					vpFromObj.setId((String) vpMap.get("id"));
					vpMap.putAll(vpFromObj.getValues(context));
					variantParameterValuesList.add(vpMap);
				}
			}
				
			
		    ContextUtil.commitTransaction(context);
		}
		catch (Exception e)
		{
		    ContextUtil.abortTransaction(context);
		    throw new FrameworkException(e);
		}
	 
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");

		return variantParameterValuesList;
	}
	
	/**
	 * Removes references to the given model version from effectivity expressions on the
	 * configuration option, rule and feature connections that carry an effectivity usage on this
	 * model. Rules left with no effectivity are deleted, emptied usages are disconnected, and the
	 * remaining expressions are rewritten in one batch.
	 */
	public void cleanupEffExprOnConnections(Context context, String sModelVersionId) throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "cleanupEffExprOnConnections");
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Check and cleaning connections to remove references of Model Version="+sModelVersionId);
		
		
		try {

			StringList modelVersionSelects = new StringList("type");
			modelVersionSelects.add("name");
			modelVersionSelects.add("revision");
			modelVersionSelects.add("physicalid");
			Map<?,?> modelVersionMap = DomainObject.newInstance(context,sModelVersionId).getInfo(context, modelVersionSelects);	
			
			String modelVersionName = (String) modelVersionMap.get("name");
			String modelVersionRev = (String) modelVersionMap.get("revision");
			
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "processing effectivity expression cleanup for Model Version name="+modelVersionName +" ; revision="+modelVersionRev);
		
			
			//get model selects
			StringList basicSectionsSelects = getBasicObjectSelects(context);
			Map<?,?> modelMap = getInfo(context, basicSectionsSelects);
			String modelName = (String)modelMap.get("name");
			String modelPhysicalId = (String) modelMap.get("physicalid");
			
			
			String sLRIRule = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationRules");
			String sLRIUsage = PropertyUtil.getSchemaProperty(context, "relationship_EffectivityUsage");
			String sRelConfigurationFeatures = PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationFeatures");
			String sRelConfigurationOptions = PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationOptions");

			EffectivityService effSvc = new EffectivityService();
			
			List<String> relInstancePIDList = new ArrayList<String>();
			List<String> relInstanceTypeList = new ArrayList<String>();
		 	
			List<String> reqObjIds = new ArrayList<String>(1);
		 	reqObjIds.add(modelPhysicalId);
		 	
		 	modelVersionSelects.clear();
		 	String selectable_relInstancePID = "to["+sLRIUsage+"].fromrel.physicalid";
		 	String selectable_relInstanceType = "to["+sLRIUsage+"].fromrel.type";
		 	modelVersionSelects.add(selectable_relInstancePID);
		 	modelVersionSelects.add(selectable_relInstanceType);
	 	
		 	Map<?,?> emxRelMap = getBusDetails(context, reqObjIds, modelVersionSelects, false);
		 	// The physical-id and type lists come from the same select and are read in parallel by
		 	// position. relIndex keeps them aligned.
		 	relInstancePIDList = (List<String>) ((Map<?,?>)emxRelMap.get(modelPhysicalId)).get(selectable_relInstancePID);
		 	relInstanceTypeList = (List<String>) ((Map<?,?>)emxRelMap.get(modelPhysicalId)).get(selectable_relInstanceType);

		 	ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "relInstancePIDList="+relInstancePIDList);
		 	ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "relInstanceTypeList="+relInstanceTypeList);
		 	
			if (null != relInstancePIDList && relInstancePIDList.size() > 0
					&& (null != relInstanceTypeList && relInstanceTypeList.size() > 0)) {
				
				boolean bDecouplingEnabled = effSvc.isDecouplingEnabled(context);			
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "bDecouplingEnabled="+bDecouplingEnabled);
				
				
				// The expression domain depends on whether decoupling is enabled, and the same
				// domain is used for reading and writing the expressions.
				IConfigExpressionServices.CfgDomain cfgDomaine = !bDecouplingEnabled ? IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE
						: IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION;
				
				INavBusProvider navBusSvc = NavigationServicesProvider.getNavBusProvider();
				
				List navConnectionList = new ArrayList<>();
				IConfigFilterablesFactory configFilFactory = ConfigFilterablesFactory.getConfigFilterablesFactory(context);
				
				for(String relInstanceID : (List<String>) relInstancePIDList){
					navConnectionList.add(navBusSvc.createNavBusConnection(context, new Relationship(relInstanceID)));
				}
				long startTime = System.currentTimeMillis();
				// The expressions are read in one call for all connections and keyed by connection
				// physical id. Only the first XML expression of each is used below.
				Map<String, List<String>> effExpMap = configFilFactory.createListOfFilterables(context, navConnectionList).getExpressions(context, cfgDomaine, EnumTypeExpr.TypeXML, IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT, true, false, false);
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "cleanupEffExprOnConnections - update effectivity xml - getExpressions time: " + (System.currentTimeMillis() - startTime));
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "cleanupEffExprOnConnections - update effectivity xml - getExpressions time: " + (System.currentTimeMillis() - startTime));
		 		
				if (effExpMap != null && effExpMap.size() > 0) {
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "# of rels to review and clean up=" +effExpMap.size());
					long start = System.currentTimeMillis();

					List<String> removeEUList = new ArrayList<String>();
					
					int relIndex = -1;
					String relInstanceType = null;
					XMLUtil xmlUtil = new XMLUtil();
					String xmlText = null;	
				
					String xmlCleaned = null;
					Map<String,List<IConfigExpressionServices.CfgExpressionDomain>> updatedCfgExpDomainMap = new HashMap<String,List<IConfigExpressionServices.CfgExpressionDomain>>();
					String remainingDomainStamp = null;
					for(String relInstance : (List<String>) relInstancePIDList){
						relIndex++;
						
						 relInstanceType = relInstanceTypeList.get(relIndex);
						 ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Processing connection PID="+relInstance +"; rel type="+relInstanceType);						 
						if (isKindOfRelType(context, relInstanceType, sRelConfigurationOptions)
								|| isKindOfRelType(context, relInstanceType, sLRIRule)
								|| isKindOfRelType(context, relInstanceType, sRelConfigurationFeatures)) {
							
							// Only the three listed relationship kinds are processed. Other
							// connection types are skipped without change.
							xmlText =effExpMap.get(relInstance).get(0);
							
							ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Processing relPID="+relInstance);
							ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Existing XMLEffExp="+xmlText );
							
							if(xmlText.isEmpty()){
								continue;
							}
							//Check if model Name exists in xml. If not all good then
							if(xmlText.indexOf(modelName) < 0){
								ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Skip as "+modelName + " 	 does not exist in xml");
								continue;
							}
							
							xmlUtil.initialize(xmlText);
													
							// The cleaned expression drops the roots and leaves for this model
							// version. An empty or null result means nothing is left to write
							// back.
							xmlCleaned = xmlUtil.removeRootsLeavesInExpression(modelVersionName, modelName, modelVersionRev);
							ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Modified XMLEffExp="+xmlCleaned);
							ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "isMultiContext="+xmlUtil.isMultiContext()+" 	 isContextNodeBooleanFalse="+xmlUtil.isContextNodeBooleanFalse());
							
							//At least one root exists so update the xml attribute on connection
							if( !isNullOrEmpty(xmlCleaned) ){
								ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "isEmptyExpressionContext="+xmlUtil.isEmptyExpressionContext());
								// If the cleaned expression has no context left, nothing is
								// written back. Only a rule connection is deleted in that case.
								if(xmlUtil.isEmptyExpressionContext()){//All roots have been removed so nothing to update
									ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Effectivity Expression on connection is empty after cleanup");
									if(sLRIRule.equals(relInstanceTypeList.get(relIndex))){//CFE Rule - rule not shared and not used anymore
										deleteNotUsedAndSharedRule(context, relInstance);
									}
									continue;
								}else{//Seems fine as at least root nodes exist on other MV referenes
									// Updates are collected here and written with a single
									// setExpressions call after the loop.
									IConfigExpressionServices.CfgExpressionDomain updatedCfgExpDomain = IConfigExpressionServices.CfgExpressionDomain.set(xmlCleaned, cfgDomaine);
									List<IConfigExpressionServices.CfgExpressionDomain> cfgExpDomainList = new ArrayList<IConfigExpressionServices.CfgExpressionDomain>();
									cfgExpDomainList.add(updatedCfgExpDomain);
										updatedCfgExpDomainMap.put(relInstance, cfgExpDomainList);
								}
							}else if( isNullOrEmpty(xmlCleaned) && xmlUtil.isContextNodeBooleanFalse()){

								if(sLRIRule.equals(relInstanceTypeList.get(relIndex))){//CFE Rule - rule not shared and not used anymore
									ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "no effectivity is set without cleanup - RelPID="+relInstance);
									deleteNotUsedAndSharedRule(context, relInstance);
									continue;
								}else if( xmlUtil.isContextNodeBooleanFalse() && !xmlUtil.isMultiContext()){ 
									String effectivityUsage = effSvc.getEffUsage(context, relInstance, (String)modelVersionMap.get("physicalid")); 
									ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "EU rel to MV to be removed="+effectivityUsage);

									if(!isNullOrEmpty(effectivityUsage)){
										removeEUList.add(effectivityUsage);	
									}else{
										ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "WARNING: could not find Effectivity Usage for instance="+relInstance);
									}									
	
									effectivityUsage = effSvc.getEffUsage(context, relInstance, modelPhysicalId); 
									ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "EU rel to Model to be removed="+effectivityUsage);
									if(!isNullOrEmpty(effectivityUsage)){
										removeEUList.add(effectivityUsage);
									}
			
									ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "resettting with Global Effectivity....");
									effSvc.resetGlobalEffectivity(context, relInstance);
								}
							}

						}
					}
					
					// All usages are disconnected in one call. This happens before the expression
					// updates, and only when there is at least one.
					if(removeEUList.size() > 0)
						DomainRelationship.disconnect(context, (String[]) removeEUList.toArray(new String[0]));

					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "cleanupEffExprOnConnections - update effectivity xml - update xmldata time: " + (System.currentTimeMillis() - start));
					start = System.currentTimeMillis();

		            if(updatedCfgExpDomainMap.size() > 0){//simplified xml generated
		            	ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "updatedCfgExpDomainMap size=" +updatedCfgExpDomainMap.size());
		            	ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "updatedCfgExpDomainMap=" +updatedCfgExpDomainMap);
		            	navConnectionList.clear();
			            // The navigation list is rebuilt so that it holds only the connections
			            // whose expressions changed, matching the keys passed to setExpressions.
			            for( String relInstance : updatedCfgExpDomainMap.keySet().stream().collect(Collectors.toList())){
			    			navConnectionList.add(navBusSvc.createNavBusConnection(context, new Relationship(relInstance)));
			    		}
			            boolean bVal = configFilFactory.createListOfFilterables(context, navConnectionList).setExpressions(context, updatedCfgExpDomainMap);
			            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "bVal: "+bVal);
		            }
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "update effectivity xml - setExpressions time: " + (System.currentTimeMillis() - start));
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Exiting check and cleaning connections to remove references of Model Version="+sModelVersionId);

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");

	}	
}
