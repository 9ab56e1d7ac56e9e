package com.lanvebex.enovia.configuration.modeler;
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
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.effectivity.EffectivityFramework;
import com.calnera.apps.factory.ConfigFilterablesFactory;
import com.calnera.apps.interfaces.IConfigFilterablesFactory;
import com.calnera.apps.modeler_integration.IConfigNavListOfFilterables;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.StringList;

public class Product extends com.lanvebex.enovia.productline.modeler.Product
{
	private final String CFGMDLPRODUCT = this.getClass().getName();

/**
 * Extends the effectivity of the configuration feature connections of this (cloned) product
 * to the product range of its model, based on the structure filtered by the source product.
 * Features in the Obsolete state are disconnected.
 * 
 * @param context
 * @param physicalidSrcProduct id of the product the clone was made from
 * @throws FrameworkException
 */
private void updateEffForNewModelClonedProduct(Context context, String physicalidSrcProduct)	throws FrameworkException	
{
	try
	{
		ConfigTrace.TraceIn(CFGMDLPRODUCT, "updateEffForNewModelClonedProduct");

		Map productMap = getInfo(context, getBasicObjectSelects(context));

		Map modelMap = getModelDetails(context, null);
		String productSrcModelPID = (String) modelMap.get("physicalid");

		String productRangeNewExpXML = buildNewEffectivityExpXMLForProductRange(context, modelMap, productMap);

		ConfigTrace.Trace(CFGMDLPRODUCT, "modelMap: " + modelMap);
		ConfigTrace.Trace(CFGMDLPRODUCT, "productMap: " + productMap);

		Product prod1ObjProductSource = new Product(physicalidSrcProduct);

		Map srcProductMap = prod1ObjProductSource.getInfo(context, getBasicObjectSelects(context));
		Map srcModelProductMap = prod1ObjProductSource.getModelDetails(context, null);
		ConfigTrace.Trace(CFGMDLPRODUCT, "srcModelProductMap: " + srcModelProductMap);
		ConfigTrace.Trace(CFGMDLPRODUCT, "srcProductMap: " + srcProductMap);

		// These two ids come from the source product: its model and the source product itself.
		// They build the filter, so only connections selected by the source product are extended.
		String modelProductSrcPId = (String) srcModelProductMap.get("physicalid"); // model of the source of the cloned product
		String modelProductPId = (String) srcProductMap.get("physicalid"); // product source of the cloned product
		
		String xmlFilter = buildXMLFilterExpression(context, modelProductSrcPId, modelProductPId);

		// The filter is compiled against the model of the source product, not the model of the
		// clone.
		String binaryFilter = new ConfigurationGovernanceCommon().getFilterCompiledBinary(context, xmlFilter, (String) srcModelProductMap.get("physicalid"), null);
		
		long msStart = System.currentTimeMillis();
	    
	    // The structure is read from the clone (this object), with the source product's filter
	    // applied.
	    ConfigurationGovernanceCommon configurationGovernanceCommon1ObjSource = new ConfigurationGovernanceCommon(getObjectId(context));
		MapList mlList = configurationGovernanceCommon1ObjSource.getCfgFeatureStructure(	context,
																						null,
																						new StringList("physicalid[connection]"),
																						null,
																						null, 
																						binaryFilter,
																						(short) 0,
																						true);
	    
	    ConfigTrace.Trace(CFGMDLPRODUCT, "update effectivity on cloned product - get feature Structure time: " + (System.currentTimeMillis() - msStart));
		
	    if (mlList != null && mlList.size() > 0) 
		{
	        Iterator itr = mlList.iterator();
			
			// The decoupling setting decides which expression domain is both read and written
			// below, so reads and writes always use the same domain.
			IConfigExpressionServices.CfgDomain cfgDomain = IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE;
			EffectivityService effectivityServiceObj = new EffectivityService();
			if (effectivityServiceObj.isDecouplingEnabled(context))
			{
				cfgDomain = IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION;
			}

			IConfigFilterablesFactory configFilterablesFactory = ConfigFilterablesFactory.getConfigFilterablesFactory(context);

			INavBusProvider navBusProv = NavigationServicesProvider.getNavBusProvider();

			List alConnections = new ArrayList();

			List<String> alRelPID = new ArrayList<String>();
			
			List<String> alFeatureOrParentPID = new ArrayList<String>();
			msStart = System.currentTimeMillis();
			
			List<String> alObsoleteDisconnectPIDs= new ArrayList<String>();
			while(itr.hasNext())
			{
				Map featureOptsMap = (Map) itr.next();
				MapList relOptsMapList = (MapList) featureOptsMap.get("Options");
				Map featureMap = (Map) featureOptsMap.get("Feature");
				String physicalid = (String) featureMap.get("physicalid");
				
				// Assumes every feature map carries "current"; a missing value throws a
				// NullPointerException, which is rethrown as FrameworkException.
				String stateObsolete = (String)featureMap.get("current");

				// obsolete features are disconnected instead of getting their effectivity extended
				if(stateObsolete.equalsIgnoreCase("Obsolete")){
					// Stores the connection id of the obsolete feature itself. Its options get no
					// effectivity update and are not added to the configuration context.
					alObsoleteDisconnectPIDs.add((String)featureMap.get("physicalid[connection]"));
				} else{
								if (relOptsMapList != null && relOptsMapList.size() > 0) 
				                { // it is an obvious feature
					                	alFeatureOrParentPID.add(physicalid);  
									ConfigTrace.Trace(CFGMDLPRODUCT, "FeaturePID: "+physicalid);
									
									// add the features to the list for effectivity
									for (Iterator iterator = relOptsMapList.iterator(); iterator.hasNext();) 
									{
										Map relMap = (Map) iterator.next();
										String rel_physicalid = (String) relMap.get("physicalid[connection]");
										ConfigTrace.Trace(CFGMDLPRODUCT, "RelPId: "+rel_physicalid);
										
										alRelPID.add(rel_physicalid);
										alConnections.add(navBusProv.createNavBusConnection(context, new Relationship(rel_physicalid)));
									}
				                }
				                else 
								{ // we have to use the parent as this might be a variability group or a variable option
									// Features without options are replaced by their parent, found
									// through the relationship they are connected by, e.g.
									// "to[R].from.physicalid".
									String relPattern = "to["+(String) featureMap.get("relationship")+"].from.physicalid";
									String value = DomainObject.newInstance(context, physicalid).getInfo(context, relPattern);
									ConfigTrace.Trace(CFGMDLPRODUCT, "ParentPID: "+value);

									alFeatureOrParentPID.add(value);  
								}
					}
  
	          }
			
			if(alObsoleteDisconnectPIDs.size()>0){
				String obsoleteRelPIDs[] = new String[alObsoleteDisconnectPIDs.size()];
				alObsoleteDisconnectPIDs.toArray(obsoleteRelPIDs);
				// Obsolete connections are removed in one call, before the configuration context
				// is added and before any expressions are read.
				DomainRelationship.disconnect(context,obsoleteRelPIDs);
			}
				
			ConfigTrace.Trace(CFGMDLPRODUCT, "update effectivity on cloned product - ceate Nav Bus time: " + (System.currentTimeMillis() - msStart));

			msStart = System.currentTimeMillis();
			// add configuration context 
			if (alFeatureOrParentPID != null && alFeatureOrParentPID.size() > 0)
			{
				// The configuration context is added against the model of the clone, the same
				// model the product range XML was built from.
				List<String> alModelPID = new ArrayList<String>(1); // list of one model for the options governance in which they are used
				alModelPID.add(productSrcModelPID);
				EffectivityService.addConfigurationContext(context, alModelPID, alFeatureOrParentPID);
			}
			
			ConfigTrace.Trace(CFGMDLPRODUCT, "update effectivity on cloned product - add cfg context time: " + (System.currentTimeMillis() - msStart));
			
			msStart = System.currentTimeMillis();
			
			IConfigNavListOfFilterables navListofFilterables = configFilterablesFactory.createListOfFilterables(context, alConnections);
			
			// Expressions are fetched for every option connection collected above, in the chosen
			// domain, as XML of the current view.
			Map mapOfElts = navListofFilterables.getExpressions(context, cfgDomain, EnumTypeExpr.TypeXML, IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT, true, false, false);

			ConfigTrace.Trace(CFGMDLPRODUCT, "update effectivity on cloned product - getExpressions time: " + (System.currentTimeMillis() - msStart));
			 
			// all updated expressions are built first and then set in a single call
			if ((mapOfElts != null) && (mapOfElts.size() > 0)) {

				msStart = System.currentTimeMillis();
				Map mapOfEltsUpdated = new HashMap();
				
				for (String relPid : alRelPID) {
					
					// Expects an entry for every collected option connection; a missing entry
					// throws a NullPointerException, which is rethrown as FrameworkException. Only
					// the first expression in each list is extended.
					List lconfigElement = (List) mapOfElts.get(relPid);
					
					String xmlData = (String) lconfigElement.get(0);
					// Extends the existing expression with the new product range under the clone's
					// model name, rather than replacing it.
					xmlData = EffectivityService.applyOperation(xmlData, EffectivityService.CfgOperationType.Cfg_Extend, (String)(modelMap.get("name")), productRangeNewExpXML);
					
					IConfigExpressionServices.CfgExpressionDomain var = IConfigExpressionServices.CfgExpressionDomain.set(xmlData, cfgDomain);
					
					List setVar = new ArrayList();
					
					setVar.add(var);
					
					mapOfEltsUpdated.put(relPid, setVar);
				} 
				
				ConfigTrace.Trace(CFGMDLPRODUCT, "update effectivity on cloned product - update xmldata time: " + (System.currentTimeMillis() - msStart));

				msStart = System.currentTimeMillis();
				// The returned flag is only traced; a false result does not stop the clone.
				boolean bVal = navListofFilterables.setExpressions(context, mapOfEltsUpdated);

				ConfigTrace.Trace(CFGMDLPRODUCT, "bVal: " + bVal);
				ConfigTrace.Trace(CFGMDLPRODUCT, "update effectivity on cloned product - setExpressions time: " + (System.currentTimeMillis() - msStart));
			}
		}
	} catch (Exception e)
	{
		// On failure the trace-out below is never reached.
		throw new FrameworkException(e);
	}

	ConfigTrace.TraceOut(CFGMDLPRODUCT);

}

public String cloneProduct(Context context, String sSourceObjectid, String sNewObjectName, String sNewObjectRevision, Map<String, String> operationsMap) throws FrameworkException 
{
	ConfigTrace.TraceIn(CFGMDLPRODUCT, "cloneProduct");
	ConfigTrace.Trace(CFGMDLPRODUCT, "source id=" + sSourceObjectid + "\t new name=" + sNewObjectName + "\t new revision=" + sNewObjectRevision + "\t operation map=" + operationsMap);

	String strNewProductID = "";
	boolean bCopyRules = false;
    boolean bCopyConfigs = false;

    try
    {
        FrameworkLicenseUtil.checkLicenseReserved(context,new String[] { "ENO_FTR_TP"});
        List<String> slListOfProdConfigListPIDs = new ArrayList<String>();
        MapList ml = null;
         // Everything below, including the effectivity update and the optional rule and
         // configuration copies, runs in one transaction; any exception aborts it all.
         ContextUtil.startTransaction(context, true);

         // Flags are on only when the map value is "1", case-insensitive. A null map turns both
         // off.
         bCopyRules = operationsMap != null && "1".equalsIgnoreCase(operationsMap.get("copyMatrixExpressionRules"));
         bCopyConfigs = operationsMap != null && "1".equalsIgnoreCase(operationsMap.get("copyProductConfigurations"));
       // Sets this RPE flag before cloning, so the clone and the follow-up updates run in the same
       // context with the flag set. It is not reset in this method.
       PropertyUtil.setGlobalRPEValue(context,"UPDATING_PRODUCT_REVISION_EFFECTIVITY","TRUE");

      ConfigTrace.Trace(CFGMDLPRODUCT,"cloneProduct="+PropertyUtil.getGlobalRPEValue(context,"UPDATING_PRODUCT_REVISION_EFFECTIVITY"));
      
    	strNewProductID = cloneProduct(context, sSourceObjectid, sNewObjectName, sNewObjectRevision);
        
        ConfigTrace.Trace(CFGMDLPRODUCT, "cloned product id=" + strNewProductID);
        
        Product prod1ObjTarget = new Product(strNewProductID);

        Product prod1ObjSource = new Product(sSourceObjectid);

     	// update effectivity on cloned product.
     	prod1ObjTarget.updateEffForNewModelClonedProduct(context, sSourceObjectid);

        if (bCopyRules)
        {
          String strTargetPID = new DomainObject(strNewProductID).getInfo(context, "physicalid");
      	  prod1ObjSource.copyAllCfgRules(context, null, strTargetPID, true);
        }

        if (bCopyConfigs)
        {
          ml = prod1ObjSource.getActiveProductConfigurations(context, null, null);
          if (ml != null && ml.size() > 0)
          {
              Iterator itr = ml.iterator();
              while(itr.hasNext())
              {
                  Map map = (Map) itr.next();
                  String strListOfProdConfigListPIDs = (String) map.get("id");
                  // De-duplicates configuration ids while keeping the order in which they were
                  // first seen.
                  if(!slListOfProdConfigListPIDs.contains(strListOfProdConfigListPIDs)) {
                      slListOfProdConfigListPIDs.add(strListOfProdConfigListPIDs);
                  }
              }
              if (!slListOfProdConfigListPIDs.isEmpty()) {
                  String[] aProductPID = new String[slListOfProdConfigListPIDs.size()];
                  // The names array stays all nulls; only the ids are filled.
                  String[] aProductName = new String[slListOfProdConfigListPIDs.size()];
                  for (int i = 0; i < slListOfProdConfigListPIDs.size(); i++ ) {
                      aProductPID[i] = new String((String) slListOfProdConfigListPIDs.get(i));
                  }
                  prod1ObjTarget.cloneProductConfiguration(context, aProductPID, aProductName, null, true);
              }
          }
        }

      ContextUtil.commitTransaction(context);

    } catch (Exception e)
    {
      ContextUtil.abortTransaction(context);
      throw new FrameworkException(e);
    }

      ConfigTrace.TraceOut(CFGMDLPRODUCT);

      return strNewProductID;
  }
public void copyAndUpdateEffectivity(Context context, String srcPhysicalid,
		String destPhysicalID) throws FrameworkException {
	
	
	ConfigTrace.TraceIn(CFGMDLPRODUCT,"copyAndUpdateEffectivity");
	// Null or empty ids are a silent no-op, not an error.
	if (isNullOrEmpty(srcPhysicalid) || isNullOrEmpty(destPhysicalID)) {
		ConfigTrace.TraceOut(CFGMDLPRODUCT);
		return;
	}
	
	try {
		
		String sPropertyValue = EnoviaResourceBundle.getProperty(context,"emxConfiguration.CopyAndUpdateEffectivityOnProductclone");
		String sODTPropertyValue = System.getProperty("COPY_EFFECTIVITY_ON_PRODUCT_COPY_ODT");
		
		// Both the resource property and the JVM system property must be "true"; if either is
		// missing or false, the copy is skipped without error.
		if (!"true".equalsIgnoreCase(sPropertyValue) || !"true".equalsIgnoreCase(sODTPropertyValue)) {
			ConfigTrace.TraceOut(CFGMDLPRODUCT);
			return;
		}
		
    	Product product = new Product(srcPhysicalid);
    	Map connectedModelDetails = product.getModelDetails(context, null);
    	String modelPhysicalId = (String) connectedModelDetails.get("physicalid");
    	String modelName = (String) connectedModelDetails.get("name");
    	
    	Product productTarget = new Product(destPhysicalID);
    	// Only the call is made; the result is not used.
    	productTarget.getModelDetails(context, null);
		
		String filterCompiledBinaryString = buildXMLFilterExpression(context, (String) connectedModelDetails.get("id"), srcPhysicalid);

		String binaryFilter = new ConfigurationGovernanceCommon().getFilterCompiledBinary(context,
				filterCompiledBinaryString, modelPhysicalId, null);

		StringList objectSelectables = new StringList(SELECT_ID);
		objectSelectables.addElement(SELECT_NAME);

		StringList objRelSelectables = new StringList("id[connection]");

		StringBuffer sb = new StringBuffer(250);
		String S_COMMA = ",";
		sb.append(PropertyUtil.getSchemaProperty(context, "relationship_LOGICALSTRUCTURES")).append(S_COMMA).append
		(PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures"));
		String relationshipPattern = sb.toString();

		sb = new StringBuffer(250);
		sb.append(PropertyUtil.getSchemaProperty(context, "type_LOGICALSTRUCTURES")).append(S_COMMA).append
		(PropertyUtil.getSchemaProperty(context, "type_Products")).append(S_COMMA).append
		(PropertyUtil.getSchemaProperty(context, "type_CONFIGURATIONFEATURES"));
		String typePattern = sb.toString();
		MapList allLogicalStructures =  product.getRelatedObjects(context, 
			relationshipPattern, typePattern, false, true, 1, objectSelectables, 
			objRelSelectables, "", "", 0, null, null, null);
		

	    MapList allLogicalStructuresFiltered =  product.getRelatedObjects(context, relationshipPattern, typePattern, objectSelectables, objRelSelectables,  false, true, (short) 1, 
	          		"", "", (short) 0,  true, false,(short) 1000, null, null, null, "",binaryFilter,(short) 0);
 
	    MapList allLogicalStructuresTarget =  productTarget.getRelatedObjects(context, 
			relationshipPattern, typePattern, false, true, 1, objectSelectables, 
			objRelSelectables, "", "", 0, null, null, null);
	    	
		Map<String, String> allSourceLF = new HashMap<String, String>();
		Map<String, String> allTargetLF = new HashMap<String, String>();
		Map<String, String> allSourceLF_Filtered = new HashMap<String, String>();

		// Pairs source and target entries by index, so the two lists are assumed to come back in
		// the same order; if the source list is shorter than the target list, get(i) throws.
		for (int i = 0; i < allLogicalStructuresTarget.size(); i++) {
			Map<String, String> objMapTarget = (Map<String, String>) allLogicalStructuresTarget.get(i);
			Map<String, String> objMapSource = (Map<String, String>) allLogicalStructures.get(i);
			String strRelPhysicalidTarget = objMapTarget.get("id[connection]");
			allTargetLF.put(objMapTarget.get("id"), strRelPhysicalidTarget);
			String strRelPhysicalidSource = objMapSource.get("id[connection]");
			allSourceLF.put(objMapSource.get("id"), strRelPhysicalidSource);
		}
		
		for (int i = 0; i < allLogicalStructuresFiltered.size(); i++) {
			Map<String, String> objMap1 = (Map<String, String>) allLogicalStructuresFiltered
					.get(i);
			String strRelPhysicalid1 = objMap1.get("id[connection]");
			allSourceLF_Filtered.put(objMap1.get("id"), strRelPhysicalid1);
		}
		
		// Runs after the pairing loop, so it only catches size differences that did not already
		// throw; when the counts differ, nothing is copied.
		if (allSourceLF.size() != allTargetLF.size()) {
			/*
			 * A given product has been copied - There is a mismatch in the
			 * number of elements being connected to the product definition in the target
			 */
			ConfigTrace.TraceOut(CFGMDLPRODUCT);
			return;
		}
		EffectivityService effService = new EffectivityService();
		String targetPhysicalid = productTarget.getInfo(context, "physicalid");
		for (String id : allSourceLF.keySet())
		{
			String sourceCtxID = allSourceLF.get(id);
			String destCtxID = allTargetLF.get(id);
			// Null when the connection was filtered out of the source structure; the expression is
			// then copied without the product range being added.
			String sourceCtxIDFiltered = allSourceLF_Filtered.get(id);
				
			EffectivityFramework effectivityFramework = new EffectivityFramework();
			try 
			{  
				boolean isBlankXML = true;
				boolean bisLegacyXML = true;

				boolean decouplingEnabled = effService.isDecouplingEnabled(context);

				String decoupledDomainXml = "";
				String nonDecoupledDomainXml = "";
				String xmlData = "";

				if (decouplingEnabled)
				{
					decoupledDomainXml = effService.getRelExpression(context, sourceCtxID, IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION);

					if (!isNullOrEmpty(decoupledDomainXml))
					{
						bisLegacyXML = EffectivityService.isLegacyNonDecoupledXML(decoupledDomainXml);

						xmlData = decoupledDomainXml;
						isBlankXML = false;
					}
					else // fall back to Product config for Variant
					{
						decoupledDomainXml = effService.getRelExpression(context, sourceCtxID, IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_VARIANT);

						if (!isNullOrEmpty(decoupledDomainXml))
						{
							effService.setRelExpression(context, destCtxID, IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_VARIANT, decoupledDomainXml);
							// we do not want  to set this on the non decoupled, the new behavior is when using decoupling to edit and new connection
							// non decoupled should not be updated. Only this should be updated.
						}
					}
				}
				else // decoupling not enabled
				{
					// fetch from Non decoupling Config change as this should exist
					nonDecoupledDomainXml = !decouplingEnabled ? effService.getRelExpression(context, sourceCtxID, IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE) : "";

					xmlData = nonDecoupledDomainXml;
					isBlankXML = false;
				}

				if (!isNullOrEmpty(xmlData))
				{

					String trueExp = effectivityFramework.convertXMLtoActualExpression(context, xmlData);

					if (!isNullOrEmpty(sourceCtxIDFiltered) && !isNullOrEmpty(trueExp))
					{
						/*
						 * append the options of the rel to the xml - means add a variant
						 */
						StringBuffer sb_newExpression = new StringBuffer(250);
						// Appends the model and target product as an extra OR term, e.g. "A OR
						// @EF_PR(PHY@EF:<model>[PHY@EF:<target>])", so the copied connection also
						// applies to the new product.
						sb_newExpression.append(trueExp).append(" OR @EF_PR(PHY@EF:").append(modelPhysicalId).append("[PHY@EF:").append(targetPhysicalid).append("])");
						trueExp = sb_newExpression.toString();
					}

					String updatedXMLString = EffectivityService.getXMLForEffectivity(context, trueExp);

					// Writes back to the domain the XML was read from: legacy or non-decoupled XML
					// goes to CONFIG_CHANGE, decoupled XML goes to CONFIG_CHANGE_EVOLUTION.
					if (bisLegacyXML)
					{
						effService.setRelExpression(context, destCtxID, IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE, updatedXMLString);
					}
					else
					{
						effService.setRelExpression(context, destCtxID, IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION, updatedXMLString);
					}
				}
			}  catch (Exception e)
			{				
				// Only the message is kept, so the cause and stack of the inner failure are lost
				// at this level.
				throw new FrameworkException(e.getMessage());
			}
		}
    }catch (Exception e)
	{
		throw new FrameworkException(e);
	}
	
	ConfigTrace.TraceOut(CFGMDLPRODUCT);


}

/**
 * Adds variants to this product.
 * 
 */
public Map<String, String> addVariants(Context context, String[] sRelIds) throws FrameworkException 
{
	 ConfigTrace.TraceIn(CFGMDLPRODUCT, "addVariants");
	    Map UInewFeaturesCreatedMap = null;
	    
	    try
	    {   
			ConfigurationGovernanceCommon confGvObj = new ConfigurationGovernanceCommon(getObjectId(context));
			// Shares one implementation with addVariabilityGroups; the same call handles both
			// variants and variability groups.
			UInewFeaturesCreatedMap = confGvObj.addVariantsOrVariabilityGroups(context, sRelIds);
			
	  
	    } catch (Exception e)
	    {
	    	throw new FrameworkException(e);
	    } 
	    ConfigTrace.TraceOut(CFGMDLPRODUCT);
	    return UInewFeaturesCreatedMap;
	  }
  
  public Map<String, String> addVariabilityGroups(Context context, String[] physicalIds) throws FrameworkException 
  {
	  ConfigTrace.TraceIn(CFGMDLPRODUCT, "addVariabilityGroups");
	  Map groupsCreated = null;
	
	  try
	  {
	    	  ConfigurationGovernanceCommon configurationGovernanceCommon = new ConfigurationGovernanceCommon(getObjectId(context));
	    	  
	    	  groupsCreated = configurationGovernanceCommon.addVariantsOrVariabilityGroups(context, physicalIds); 
	  } catch (Exception e)
	  {
		  throw new FrameworkException(e);
	  } 
	  ConfigTrace.TraceOut(CFGMDLPRODUCT);
	  return groupsCreated;
  }
  
  /**
   * Get the Variant Structure of this product.
   * 
   * @param context
   * @param objectSelects
   * @param relationshipSelects
   * @param objectWhere
   * @param relationshipWhere
   * @param filter
   * @param expand
   * @param frpRequired
   * @return
   * @throws FrameworkException
   */
  public MapList getVariantStructure(Context context, StringList objectSelects, StringList relationshipSelects, String objectWhere, String relationshipWhere, String filter, short expand, boolean frpRequired) throws FrameworkException {
    ConfigTrace.TraceIn(CFGMDLPRODUCT, "getVariantStructure");

    MapList mlVariantStructure = new MapList();
    try {
        // The object id of this product is passed on as the governance context, even though the
        // variable is named as a model id.
        String sModelPID = getObjectId(context);
	    ConfigurationGovernanceCommon configurationGovernanceCommon = new ConfigurationGovernanceCommon(sModelPID);
	    mlVariantStructure = configurationGovernanceCommon.getVariantStructure(context, objectSelects, relationshipSelects, objectWhere, relationshipWhere, filter, expand, frpRequired);
      
    } catch (Exception e)
    {
      throw new FrameworkException(e);
    } 
    ConfigTrace.Trace(CFGMDLPRODUCT, "mlVariantStructure="+mlVariantStructure);
    ConfigTrace.TraceOut(CFGMDLPRODUCT);
    return mlVariantStructure;
  }
  
  
  public MapList getVariabilityGroupStructure(Context context, StringList objectSelects, StringList relationshipSelects, String objectWhere, String relationshipWhere, String filter, short expand, boolean frpRequired) throws FrameworkException {
	    ConfigTrace.TraceIn(CFGMDLPRODUCT, "getVariabilityGroupStructure");

	    MapList mlVariantStructure = new MapList();
	    try {
	        // Uses the same governance path as getVariantStructure, but returns the variability
	        // group structure.
	        String sModelPID = getObjectId(context);
		    ConfigurationGovernanceCommon configurationGovernanceCommon = new ConfigurationGovernanceCommon(sModelPID);
		    mlVariantStructure = configurationGovernanceCommon.getVariabilityGroupStructure(context, objectSelects, relationshipSelects, objectWhere, relationshipWhere, filter, expand, frpRequired);
	      
	    } catch (Exception e)
	    {
	      throw new FrameworkException(e);
	    } 
	    ConfigTrace.Trace(CFGMDLPRODUCT, "mlVariantStructure="+mlVariantStructure);
	    ConfigTrace.TraceOut(CFGMDLPRODUCT);
	    return mlVariantStructure;
	  }

  
public Map<String, String> addVariantValues(Context context, String[] sRelIds) throws FrameworkException
{
	// Defaults to not requiring an option connection.
	return addVariantValues(context, sRelIds, false);
}

/**
 * VariantValue == Variable option in manual mode.
 * @param context
 * @param sIds
 * @return
 * @throws FrameworkException
 */
public Map<String, String> addVariantValues(Context context, String[] sIds, boolean requireOptionConnection) throws FrameworkException 
{
	        // Variant values
			String lfType = PropertyUtil.getSchemaProperty(context, "type_ConfigurationFeature");
		    String connRel = PropertyUtil.getSchemaProperty(context, "relationship_VariantValues");
	        // Variant values are allocated as Configuration Feature objects over the Variant
	        // Values relationship. The true flag is passed to addAllocations as given.
	        return addAllocations(context, sIds, lfType, connRel, true, requireOptionConnection);
	  }

public Map<String, String> addVariabilityOptions(Context context, String[] sRelIds) throws FrameworkException
{
	// Defaults to not requiring an option connection.
	return addVariabilityOptions(context, sRelIds, false);
}
}
