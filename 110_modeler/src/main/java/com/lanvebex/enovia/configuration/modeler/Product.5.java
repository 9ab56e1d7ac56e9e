package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionOperationServices;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.lanvebex.vplm.config.services.ConfigExpressionXMLServices;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.StringList;

public class Product extends com.lanvebex.enovia.productline.modeler.Product
{

    private final String CFGMDLPRODUCT = this.getClass().getName();
    
    private List<String> _allAllocatedRelPIDList = null;
    
    public Map<String, String> addVariabilityOptions( Context context, String[] args, boolean bFromImport) throws com.calnera.apps.domain.util.FrameworkException {
    	String sObjs2Allocate = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context,"type_ConfigurationFeature");
    	String sRel2Allocate = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context,"relationship_GroupedVariabilityCriteria");
    	return addAllocations(context, args, sObjs2Allocate, sRel2Allocate, true, bFromImport);
    }


    public Map<String, String> removeVariantValues(Context context, String[] args) throws com.calnera.apps.domain.util.FrameworkException {
        return removeVariantValues(context, args, false);
    }

    public Map<String, String> removeVariantValues(Context context, String[] args, boolean bFromImport) throws com.calnera.apps.domain.util.FrameworkException {
    	String sObjs2Deallocate = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context,"type_ConfigurationFeature");
    	String sRel2Deallocate = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context,"relationship_VariantValues");
    	return removeAllocations(context, args, sObjs2Deallocate, sRel2Deallocate, true, bFromImport);
    }


    public Map<String, String> removeVariabilityOptions(Context context, String[] args) throws com.calnera.apps.domain.util.FrameworkException {
      return removeVariabilityOptions(context, args, false);
    }


    public Map<String, String> removeVariabilityOptions(Context context, String[] args, boolean bFromImport) throws com.calnera.apps.domain.util.FrameworkException {
    	String sObjs2Deallocate = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context,"type_ConfigurationFeature");
    	String sRel2Deallocate = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context,"relationship_GroupedVariabilityCriteria");
    	return removeAllocations(context, args, sObjs2Deallocate, sRel2Deallocate, true, bFromImport);
    }

    private Map<String, String> addAllocations(Context context, String[] objectIdList, String sType, String sRel, boolean isRange, boolean bFromImport) throws com.calnera.apps.domain.util.FrameworkException {
        ConfigTrace.TraceIn(CFGMDLPRODUCT,"addAllocations");
        ConfigTrace.Trace(CFGMDLPRODUCT,"objectIds=" + Arrays.toString(objectIdList) + "; type=" + sType + "; rel=" + sRel + "; isRange=" + isRange + "; bFromImport=" + bFromImport);
        
        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("status", "SUCCESS");
        resultMap.put("result", "");
        
        // A null or empty id array returns SUCCESS right away, with no access check and no
        // transaction started.
        if( objectIdList == null || objectIdList.length < 1)
          return resultMap;
        
        ConfigTrace.Trace(CFGMDLPRODUCT,"set to skip CF/CO rels transaction notification triggers when Selected Options is created / removed");
        // This RPE flag is set before the transaction and before the empty-input return has
        // passed. It stays on the context for the rest of the session, because nothing here resets
        // it.
        PropertyUtil.setGlobalRPEValue(context, "SKIP_OPTIONS_TRANS_NOTIFICATION", "TRUE");

        ConfigTrace.Trace(CFGMDLPRODUCT,"list size=" + objectIdList.length);
        long startTime = System.currentTimeMillis();
        
        boolean isContextPushed = false;
        try {
        	
	        	StringBuilder sbUser = new StringBuilder(50);
	        	if (!hasModifyAccess(context , getObjectId(context), sbUser))
	        	{
	        		throw new FrameworkException(GovernanceModelerCommon.getErrorMessageStringResource(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.NoModifyAccessForUser") + " " + sbUser.toString());
	        	}
        	
            // Once modify access is confirmed for the real user, the changes are made as the User
            // Agent person. The flag records the push so that finally pops the context only if the
            // push happened.
            ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
            isContextPushed = true;
            // Everything from here to commit is one transaction. Any exception aborts it, so a
            // failure partway through leaves no partial connections or expression updates.
            ContextUtil.startTransaction(context,true);
            
            // Product and model physical ids are read after the push, inside the transaction. They
            // identify the source of the effectivity expression and the Configuration Context
            // target.
            Map productInfo = getInfo( context, getBasicObjectSelects(context) );
            Map modelMap = getModelDetails(context, null);
            String sModelName = (String)modelMap.get("name");
            String sModelPID = (String)modelMap.get("physicalid");
            String sProductPID = (String)productInfo.get("physicalid");
            
            String sConfigFeatureRel = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures");
            String sVaryByRel = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context, "relationship_VariesBy");
            String relPattern = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures");
            // This builds the pattern "Configuration Features,Varies By", so hasConnection looks
            // for either rel type between the feature and the Product.
            StringBuilder initRelPatternBuf = new StringBuilder(relPattern);
            initRelPatternBuf.append(",");
            initRelPatternBuf.append(sVaryByRel);
            
            // Nothing is ever added to this list, so the ERROR branch below is never taken and
            // status stays SUCCESS unless an exception is thrown.
            List stErrorToReport = new ArrayList<>();
            
            //Add context for Product Revision-Feature Connection effectivity evaluation.
            com.calnera.apps.domain.util.PropertyUtil.setGlobalRPEValue(context, "UPDATING_PRODUCT_REVISION_EFFECTIVITY", "TRUE");
            ConfigTrace.Trace(CFGMDLPRODUCT, "addAllocations - UPDATING_PRODUCT_REVISION_EFFECTIVITY=" + PropertyUtil.getGlobalRPEValue(context, "UPDATING_PRODUCT_REVISION_EFFECTIVITY") );
            
            Map<String,Map<String, List<String>>> connectedFeatureMap = getAllocationData(context, objectIdList, sType, sRel, true, bFromImport);
            
        	if (null != connectedFeatureMap && connectedFeatureMap.size() > 0) {
        		Set<String> keyIteratorInList =  connectedFeatureMap.keySet();
        		Iterator<String> itrConnectedFeatureKey = keyIteratorInList.iterator();
        		
        		List<String> listofObjIdsToBeConnectedOnVBfromContextProduct = new ArrayList<>();
        		List<String> ListofObjIdsToBeConnectedWithPrdctRevUnderContextModel = new ArrayList<>();
        		// This list is declared outside the per-feature loop, so it accumulates across
        		// features. The trace after the loop and the size check below see the running
        		// total, not just the current feature.
        		List<String> listofRelPIDsToUpdate = new ArrayList<String>();
        		
        		while (itrConnectedFeatureKey.hasNext()) {
        			 String strkeyfeaturePID = itrConnectedFeatureKey.next();
        			 Map<String,List<String>> objToBeProcessedRelListMap = connectedFeatureMap.get(strkeyfeaturePID);
        			 List<String> relPIDListToUpdate = objToBeProcessedRelListMap.get("ToBeProcessedRelList");
        			 ConfigTrace.Trace(CFGMDLPRODUCT,"Request to allocate REL PID List=" + relPIDListToUpdate);

        			 for( String relPID : relPIDListToUpdate ) {
        				 // A rel whose physical id is already in the allocated list is skipped, so
        				 // a repeated request does not extend its effectivity twice. When that
        				 // list is null, every requested rel is processed.
        				 if( null == _allAllocatedRelPIDList || !_allAllocatedRelPIDList.contains(relPID) ) {
        					 listofRelPIDsToUpdate.add(relPID);
        				 } else {
        					 ConfigTrace.Trace(CFGMDLPRODUCT,"Already allocated on RelPID=" + relPID);
        				 }
        			 }
        			 
        			 ConfigTrace.Trace(CFGMDLPRODUCT,"Actual REL PID List to be updated=" + listofRelPIDsToUpdate);
        			 
	        		// Because the list is cumulative, once any earlier feature added a rel this
	        		// check also passes for later features. Those later features whose own rels
	        		// were all already allocated are still queued for connection.
	        		if (listofRelPIDsToUpdate.size() > 0) {
	        			// A feature is connected to the Product only if neither a Configuration
	        			// Features nor a Varies By rel already links them. The contains check
	        			// keeps a key from being queued twice.
	        			if (!GovernanceModelerCommon.hasConnection(context, strkeyfeaturePID, initRelPatternBuf.toString(), sProductPID, false) && !listofObjIdsToBeConnectedOnVBfromContextProduct.contains(strkeyfeaturePID)) {
	        				listofObjIdsToBeConnectedOnVBfromContextProduct.add(strkeyfeaturePID);
	        			}
	        			// Features without a Configuration Context to the model get one, so the
	        			// Product Revision effectivity written below can be evaluated against that
	        			// model.
	        			if (!EffectivityService.hasConfigurationContext(context, strkeyfeaturePID, sModelPID) && !ListofObjIdsToBeConnectedWithPrdctRevUnderContextModel.contains(strkeyfeaturePID)) {
	        				//add parent to list of objects requiring ProductRevision under Context model.
	        				ListofObjIdsToBeConnectedWithPrdctRevUnderContextModel.add(strkeyfeaturePID);
	        			}
	        		}
        		}
        		 
        		if (listofObjIdsToBeConnectedOnVBfromContextProduct.size() > 0) {
        			ConfigTrace.Trace(CFGMDLPRODUCT,"connecting parent features to context Product=" + listofObjIdsToBeConnectedOnVBfromContextProduct);
        			DomainObject domObj = DomainObject.newInstance(context, sProductPID);
        			DomainRelationship.connect(context, domObj, sConfigFeatureRel, true, (String[]) listofObjIdsToBeConnectedOnVBfromContextProduct.toArray(new String[0]), false);
        		}

        		if (ListofObjIdsToBeConnectedWithPrdctRevUnderContextModel.size() > 0) {
        			ConfigTrace.Trace(CFGMDLPRODUCT,"connecting parent features to context Model via CC=" + ListofObjIdsToBeConnectedWithPrdctRevUnderContextModel);
        			List<String> listOfCntxs = new ArrayList<String>(1);
        			listOfCntxs.add(sModelPID);
        			EffectivityService.addConfigurationContext(context, listOfCntxs, ListofObjIdsToBeConnectedWithPrdctRevUnderContextModel);
        		}
        		 
        		if (listofRelPIDsToUpdate.size() > 0) {
        			ConfigTrace.Trace(CFGMDLPRODUCT,"updating rels to add Product=" + listofRelPIDsToUpdate);
        			EffectivityService effServiceObj = new EffectivityService();
        			IConfigExpressionServices.CfgDomain domainForChange = IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE ;
        			// When decoupling is enabled, expressions are written in the evolution change
        			// domain instead of the plain config change domain. The remove path makes the
        			// same choice, so both paths write to the same domain.
        			if(effServiceObj.isDecouplingEnabled(context)) {
        				domainForChange = IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION ;
        			}

        			// Cfg_Extend adds this Product Revision to each rel's existing expression.
        			// bFromImport is passed through to the expression builder.
        			String effOfSrc = effServiceObj.buildXMLEffectivityExpression(context,sModelName,sProductPID,"ProductRevision",EffectivityService.CfgOperationType.Cfg_Extend, bFromImport);
                	effServiceObj.updateRelsExpression(context,listofRelPIDsToUpdate,EffectivityService.CfgOperationType.Cfg_Extend, effOfSrc, domainForChange, sModelPID, sModelName) ;
        		}
                
            }//-- end of ConfigurationFeatureMap.size()
        	
            if (stErrorToReport.size() > 0) {
      	       	resultMap.put("status", "ERROR");
      	       	resultMap.put("result", stErrorToReport.toString());
            }
              	
            ContextUtil.commitTransaction(context);
        } catch (Exception ex) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(ex);
        }
        finally {
            if(isContextPushed)
                ContextUtil.popContext(context);
        }
        
        ConfigTrace.Trace(CFGMDLPRODUCT,"add allocations - end time=" + (System.currentTimeMillis() - startTime));
        
        ConfigTrace.TraceOut(CFGMDLPRODUCT);
        return resultMap;
    }

    
    private Map<String, String> removeAllocations(Context context, String[] objectIdList, String sType, String sRel, boolean isRange, boolean bFromImport) throws com.calnera.apps.domain.util.FrameworkException {
        ConfigTrace.TraceIn(CFGMDLPRODUCT,"removeAllocations");
        ConfigTrace.Trace(CFGMDLPRODUCT,"objectIds=" + Arrays.toString(objectIdList) + "; type=" + sType + "; rel=" + sRel + "; isRange=" + isRange + "; bFromImport=" + bFromImport);
        
        Map resultMap = new HashMap();
        resultMap.put("status", "SUCCESS");
        resultMap.put("result", "");
        
        if( objectIdList == null || objectIdList.length < 1)
          return resultMap;
        
        ConfigTrace.Trace(CFGMDLPRODUCT,"set to skip CF/CO rels transaction notification triggers when Selected Options is created / removed");
        // The same notification skip as on the add path is set here, and it is also never reset.
        PropertyUtil.setGlobalRPEValue(context, "SKIP_OPTIONS_TRANS_NOTIFICATION", "TRUE");

        ConfigTrace.Trace(CFGMDLPRODUCT,"list size=" + objectIdList.length);
        long startTime = System.currentTimeMillis();
        
       boolean isContextPushed = false;
        try {
        	
        	StringBuilder sbUser = new StringBuilder(50);
        	if (!hasModifyAccess(context , getObjectId(context) , sbUser)) 
        	{
        		throw new FrameworkException(GovernanceModelerCommon.getErrorMessageStringResource(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.NoModifyAccessForUser")+ " " + sbUser.toString());
        	}
        	
        	
            ContextUtil.pushContext(context, com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
            isContextPushed = true;
            ContextUtil.startTransaction(context, true);
            
            Map productInfo = this.getInfo(context, this.getBasicObjectSelects(context));
            Map modelMap = this.getModelDetails(context, null);
            String sModelName = (String)modelMap.get("name");
            String sModelPID = (String)modelMap.get("physicalid");
            String sProductPID = (String)productInfo.get("physicalid");
            List stErrorToReport = new ArrayList();
            String sVaryByRel = PropertyUtil.getSchemaProperty(context, "relationship_VariesBy");
            String sMCfToRemove = PropertyUtil.getSchemaProperty(context, "relationship_MandatoryConfigurationFeatures");
            String sConfigFeatureRel = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures");

            // The false argument asks getAllocationData for removal data. Each value map is read
            // below under the keys ToBeProcessedRelList, ToBeProcessedObjList and
            // allocatedRelPIDList.
            Map<String,Map<String, List<String>>> connectedFeatureMap = getAllocationData(context, objectIdList, sType, sRel, false, bFromImport);
            ConfigTrace.Trace(CFGMDLPRODUCT,"allocationData call=" + connectedFeatureMap);

            if (null != connectedFeatureMap && connectedFeatureMap.size() > 0) {
            	com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures");
            	Set<String> ObjectIdList = connectedFeatureMap.keySet();
            	Iterator<String> itrConnectedFeatureKey = ObjectIdList.iterator();
            	String strkeyfeaturePID = null;
            	Map<String,List<String>> objToBeProcessedDetailsMap = null;
            	List<String> listOfRelPIDsToRemove = null;
            	List<String> objectListToBeRemoved = null;
            	// This list accumulates across all features, so a single expression update below
            	// covers every rel to deallocate.
            	List<String> ReltoDeallocateForInstance = new ArrayList<>();
            	List<String> ListofFeatureObjIdsToBeDisconnectedFromContextObj = new ArrayList<>();
            	
	       		while (itrConnectedFeatureKey.hasNext()) {
	       			 strkeyfeaturePID = itrConnectedFeatureKey.next();
	       			 
	       			objToBeProcessedDetailsMap = (Map<String,List<String>>) connectedFeatureMap.get(strkeyfeaturePID);
	       			objectListToBeRemoved = objToBeProcessedDetailsMap.get("ToBeProcessedObjList");
					ConfigTrace.Trace(CFGMDLPRODUCT,"to be removed obj List=" + objectListToBeRemoved);
	       			
	       			listOfRelPIDsToRemove = objToBeProcessedDetailsMap.get("ToBeProcessedRelList");
	       			ConfigTrace.Trace(CFGMDLPRODUCT,"Request to deallocate Rel PID List=" + listOfRelPIDsToRemove);

	       			int relExistMatchCntr=0;
	        		// Rels requested for removal that are not in this feature's allocated list are
	        		// skipped, so only rels actually carrying this Product's effectivity are
	        		// constrained.
	        		List<String> existingRelPIDList = connectedFeatureMap.get(strkeyfeaturePID).get("allocatedRelPIDList");

	        		for( String relPID : listOfRelPIDsToRemove ) {
	       				  if(existingRelPIDList.contains(relPID)) {
	       					  ReltoDeallocateForInstance.add(relPID);
	       					  relExistMatchCntr++;
	       				  }else{
		         				  ConfigTrace.Trace(CFGMDLPRODUCT,"Skip this instance REL PID as it is not in allocated list=" + relPID);
	       				  }
	       			}
	        		
	        		ConfigTrace.Trace(CFGMDLPRODUCT,"Actual (cummulative list) To Be De-allocated Rel PID List=" + ReltoDeallocateForInstance);
	         			 
	        		// the parent feature is removed only when all of its allocated rels are deallocated
	        		if (existingRelPIDList.containsAll(listOfRelPIDsToRemove) && existingRelPIDList.size() > 0
	         				&& existingRelPIDList.size() == relExistMatchCntr) {
							ConfigTrace.Trace(CFGMDLPRODUCT,"Add to remove parentId=" + strkeyfeaturePID);
							ListofFeatureObjIdsToBeDisconnectedFromContextObj.add(strkeyfeaturePID);
	         		}
	       		}
	       			 
	      		if (ReltoDeallocateForInstance.size() > 0) {
	       			EffectivityService effServiceObj = new EffectivityService();
	       			IConfigExpressionServices.CfgDomain domainForChange = IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE ;
	       			if(effServiceObj.isDecouplingEnabled(context)) {
	       				domainForChange = IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION ;
	       			}

	       			// Cfg_Constrain removes this Product Revision from each rel's expression. The
	       			// decoupling check again selects the evolution domain when it is enabled.
	       			String effOfSrc = effServiceObj.buildXMLEffectivityExpression(context,sModelName,sProductPID,"ProductRevision",EffectivityService.CfgOperationType.Cfg_Constrain);
	       			effServiceObj.updateRelsExpression(context,ReltoDeallocateForInstance,EffectivityService.CfgOperationType.Cfg_Constrain, effOfSrc, domainForChange, sModelPID, sModelName) ;

	       			IConfigExpressionOperationServices _expressionOperationServicesSpecific = ConfigServicesToolbox.getExpressionOperationServices(context, ConfigExpressionXMLServices.getXSDPath(context), effServiceObj.isDecouplingEnabled(context));
	       			Map<String,String> falseExpressionMap = null;
	       			IConfigExpressionOperationServices.CfgDetailedFalseExpressionInEffectivity falseExpressionDetailsInEffectivity = null;
	       			
	        		// These compiled binaries are read after the constrain update, so an
	        		// expression that now evaluates to false means removing this Product left the
	        		// rel with no effective revision.
	        		falseExpressionMap = effServiceObj.getEffCompiledBinaries(context, ReltoDeallocateForInstance);
					ConfigTrace.Trace(CFGMDLPRODUCT,"Effectivity Compiled Binary Map=" + falseExpressionMap);
	        		List ListofProductUsageForEffectivityAttrToRemove = new ArrayList();
	        		
	        		Set<Map.Entry<String, String>> FalseEffExpSet = falseExpressionMap.entrySet();
	        		for (Map.Entry<String, String> falseExpressionEntry : FalseEffExpSet) {
	        			falseExpressionDetailsInEffectivity = new IConfigExpressionOperationServices.CfgDetailedFalseExpressionInEffectivity();
	        			IConfigExpressionOperationServices.FalseStatus isfalse = _expressionOperationServicesSpecific.getFalseExpressionDetailsInEffectivity(falseExpressionEntry.getValue(), falseExpressionDetailsInEffectivity);
	        			// For a rel that became Boolean false, its Effectivity Usage to the model
	        			// is queued for disconnection and its effectivity is reset to global.
	        			if (isfalse == IConfigExpressionOperationServices.FalseStatus.Expression_False) {
	        				//effectivity relationship to be removed has false effectivity. Add relationship id in list to remove the Boolean False effectivity from Product revision to Product.
							String strObjToRemoveBooleanFalseEffectivityId = falseExpressionEntry.getKey();
							String strProductUsageRelId = effServiceObj.getEffUsage(context, strObjToRemoveBooleanFalseEffectivityId, sModelPID);
							ConfigTrace.Trace(CFGMDLPRODUCT,"EU rel to Model to be removed=" + strProductUsageRelId);
							if (!isNullOrEmpty(strProductUsageRelId)) {
								ListofProductUsageForEffectivityAttrToRemove.add(strProductUsageRelId);
							}
					        //Set Global Effectivity over the connection.
	  	      				ConfigTrace.Trace(CFGMDLPRODUCT,"Set Global Effectivity for: " + strObjToRemoveBooleanFalseEffectivityId);
	        				effServiceObj.resetGlobalEffectivity(context,strObjToRemoveBooleanFalseEffectivityId);
	        			}
	        		} //for loop end
					
	        		if(ListofProductUsageForEffectivityAttrToRemove.size() > 0) {
	        			DomainRelationship.disconnect(context, (String[])ListofProductUsageForEffectivityAttrToRemove.toArray(new String[0]));
	        		}

	        		if (ListofFeatureObjIdsToBeDisconnectedFromContextObj.size() > 0) {
	       				ConfigTrace.Trace(CFGMDLPRODUCT,"parent features to remove from context Product=" + ListofFeatureObjIdsToBeDisconnectedFromContextObj);
	       				StringList slRelPattern = new StringList();
	       				// Only the Product-filtered selectables are fetched. The unfiltered ones
	       				// read below (the MCF rel type, any Varies By rel id, any Configuration
	       				// Features rel id) were not requested, so those reads depend on what
	       				// getSelectBusinessObjectData returns for them.
	       				String SELECT_FEATURE_TYPE = "to[" + sConfigFeatureRel + "|from.physicalid==" + sProductPID + "].type";
	       				String sAnySelectFeatureType = "to[" + sConfigFeatureRel + "].type";
	       				String SELECT_MCF_REL_TYPE = "to[" + sMCfToRemove + "].type";
	       				String SELECT_FEATURE_REL_PID = "to[" + sConfigFeatureRel + "|from.physicalid==" + sProductPID + "].physicalid";
	       				String sAnySelectFeatureRelPid = "to[" + sConfigFeatureRel + "].physicalid";
	       				String SELECT_VB_REL_PID = "to[" + sVaryByRel + "|from.physicalid==" + sProductPID + "].physicalid";
	       				String sAnySelectVBRelPid = "to[" + sVaryByRel + "].physicalid";
	       				StringList objSpecSelectables = new StringList();
	       				objSpecSelectables.add("physicalid");
	       				objSpecSelectables.add(SELECT_FEATURE_TYPE);
	       				objSpecSelectables.add(SELECT_FEATURE_REL_PID);
	       				objSpecSelectables.add(SELECT_VB_REL_PID);
	       				
	       				BusinessObjectWithSelectList myFeatureObjDetailsList = BusinessObject.getSelectBusinessObjectData(context, (String[])ListofFeatureObjIdsToBeDisconnectedFromContextObj.toArray(new String[0]), objSpecSelectables);
	       				ConfigTrace.Trace(CFGMDLPRODUCT,"SELECT_MCF_REL_TYPE=" + SELECT_MCF_REL_TYPE);
	       				if (myFeatureObjDetailsList != null && myFeatureObjDetailsList.size() > 0) {
	       					Iterator itrFeatureObjDetails = myFeatureObjDetailsList.iterator();
	       					BusinessObjectWithSelect myFeatureObj = null;
	       					String sRelType = null;
	       					String VBRelPID = null;
	       					List sfeatureRelPIDToRemove = new ArrayList();
	       					List sfeatureObjIdToCleanup = new ArrayList();
	       					while (itrFeatureObjDetails.hasNext()) {
	       						myFeatureObj = (BusinessObjectWithSelect) itrFeatureObjDetails.next();
	       						sRelType = myFeatureObj.getSelectData(SELECT_MCF_REL_TYPE);
	       						VBRelPID =  myFeatureObj.getSelectData(sAnySelectVBRelPid);
	       						ConfigTrace.Trace(CFGMDLPRODUCT,"sRelType=" + sRelType);
	       						ConfigTrace.Trace(CFGMDLPRODUCT,"VBRelPID=" + VBRelPID);
	       						// If a Varies By rel is found, or the rel type matches Mandatory
	       						// Configuration Features, an exception is thrown. The catch then
	       						// aborts the whole transaction, undoing the expression updates
	       						// already made above.
	       						if ( null != VBRelPID && VBRelPID.length() > 0 ) {
	       							throw new FrameworkException(GovernanceModelerCommon.getErrorMessageStringResource(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.CannotRemoveDV"));
	       						} else if (sMCfToRemove.equals(sRelType)) {
	       							throw new FrameworkException(GovernanceModelerCommon.getErrorMessageStringResource(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.CannotRemoveInheritedFeatures"));
	       						} else {
	       							sfeatureRelPIDToRemove.add(myFeatureObj.getSelectData(sAnySelectFeatureRelPid));
	       							sfeatureObjIdToCleanup.add(myFeatureObj.getSelectData("physicalid"));
	       						}
	       						
	       					}
	       					
	       					if (sfeatureRelPIDToRemove.size() > 0) {
	       						ConfigTrace.Trace(CFGMDLPRODUCT,"List of objPID to clean up=" + sfeatureObjIdToCleanup);
	       						// Boolean false effectivity in the features' variants and options
	       						// is cleaned up before the Configuration Features rels are
	       						// disconnected.
	       						effServiceObj.cleanupBooleanFalseEffInVariantsOptions(context, sModelPID, sfeatureObjIdToCleanup);
	       						
	       						ConfigTrace.Trace(CFGMDLPRODUCT,"List of relPID to disconnect=" + sfeatureRelPIDToRemove);
	       						DomainRelationship.disconnect(context, (String[])sfeatureRelPIDToRemove.toArray(new String[0]));
	       					}
	       					
	       				}
	       			}
	       				
	        	}
	        		
	        	/**
	        	 * Remove the Configuration Context connections of the processed features.
	        	 */
	        	String sCfgCntxRel = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationContext");
	        	// Holds every feature physical id key of the allocation data, not just those whose
	        	// allocated rels were all removed. Configuration Context connections are therefore
	        	// looked up for each processed feature, whether or not it stays connected to the
	        	// Product.
	        	List ObjListToBeValidateForPrdctRev = (List)ObjectIdList.stream().collect(Collectors.toList());
	        	
	        	StringList BusObjectListSelectables = new StringList();
	        	// This collects the physical ids of every Configuration Context rel going out from
	        	// each processed feature, not only those pointing at this model.
	        	BusObjectListSelectables.add("from[" + sCfgCntxRel + "].physicalid");
	        	Map objInfo = getBusDetails(context, ObjListToBeValidateForPrdctRev, BusObjectListSelectables, false);

	        	ConfigTrace.Trace(CFGMDLPRODUCT,"List of Cfg Cxt rel map to remove=" + objInfo);
	        	
	        	List relPIDListToRemove = new ArrayList();
	        	if (null != objInfo && objInfo.size() > 0) {
	        		Map objConfigCntxRelList = null;
	        		// The map from getBusDetails is keyed by object id. A feature with no entry,
	        		// or no such rels, adds nothing to the list.
	        		for (String obj : (List<String>)ObjListToBeValidateForPrdctRev) {
	        			objConfigCntxRelList = (Map) objInfo.get(obj);
	        			if (null != objConfigCntxRelList && objConfigCntxRelList.size() > 0){
	        				StringList strObjCfgCntxRelPIDList = (StringList) objConfigCntxRelList.get("from[" + sCfgCntxRel + "].physicalid");
	        				if (null != strObjCfgCntxRelPIDList) {
	        					relPIDListToRemove.addAll(strObjCfgCntxRelPIDList);
	        				}
	        			}
	        		}
	
	        		if (relPIDListToRemove.size() > 0) {
	        			ConfigTrace.Trace(CFGMDLPRODUCT,"Remove Configuration Context connections...");
		        		DomainRelationship.disconnect(context, (String[])relPIDListToRemove.toArray(new String[0]));
		        		ConfigTrace.Trace(CFGMDLPRODUCT,"Configuration Context connection(s) has been removed!");
	        		}
	        	}
	        	
            } //-- end of FeatureMapDetaiils Size.
            
            // As on the add path, nothing is added to this list, so the returned status is SUCCESS
            // whenever no exception escapes.
            if (stErrorToReport.size() > 0) {
       	       		resultMap.put("status", "ERROR");
       	       		resultMap.put("result", stErrorToReport.toString());
            }
            
            ContextUtil.commitTransaction(context);
        } catch (Exception ex) {
            ContextUtil.abortTransaction(context);
            // Every failure, including the access and removal checks above, reaches the caller
            // wrapped in a FrameworkException after the abort.
            throw new FrameworkException(ex);
        }
        finally {
            if(isContextPushed)
                ContextUtil.popContext(context);
        }
        ConfigTrace.Trace(CFGMDLPRODUCT,"remove allocations - end time=" + (System.currentTimeMillis() - startTime));
        ConfigTrace.TraceOut(CFGMDLPRODUCT);
        return resultMap;
    }

    
}
