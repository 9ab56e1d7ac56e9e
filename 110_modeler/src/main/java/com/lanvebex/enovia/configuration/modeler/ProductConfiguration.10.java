package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.configuration.modeler.interfaces.IConfigurationSpecification;
import com.lanvebex.enovia.governance.modeler.AutoPromoteFirstRevision;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.util.StringList;

public class ProductConfiguration extends ConfigurationSpecification
		implements IConfigurationSpecification {

	/**
	 * Returns the physical ids of the relationships reached through Selected Options whose type is
	 * a kind of kindOfRelName. The map passes the results of the filtered select back under the
	 * plain physicalid key, which is why the result is read with physicalIdSelect. An unknown
	 * object or no matching options gives an empty list, never null.
	 */
	private List<String> getSelectedOptionRelPIDs(Context context, String kindOfRelName)throws Exception{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "getSelectedOptionRelPIDs");
		List<String> selectedOptionRelsPIDList = new ArrayList<String>();
		Map busMapList ;
		try {						
			String relSelectedOptions = PropertyUtil.getSchemaProperty(
					context, "relationship_SelectedOptions");
			// The looked-up name is not used.
			PropertyUtil.getSchemaProperty(
					context, "relationship_CONFIGURATIONSTRUCTURES");
			//Build select statements            
			String kindOfSelect ="from[" + relSelectedOptions + "|torel.type.kindof[" + kindOfRelName + "]].torel.physicalid";
			String physicalIdSelect ="from[" + relSelectedOptions + "].torel.physicalid"; 
			StringList selectStmts = new StringList();
			selectStmts.add(kindOfSelect);
			String pcId = getObjectId(context);
			List<String> busIds = new ArrayList<String>();
			busIds.add(pcId);
			Map<String, String> mapSelects = new HashMap<String, String>(1);
			mapSelects.put(kindOfSelect,physicalIdSelect);
			busMapList = getBusDetails(context,busIds, selectStmts, mapSelects, false);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "busMapList="+ busMapList);
			Map<String, List<String>> elementMap = (Map<String, List<String>>) busMapList.get(pcId);
			if (null != elementMap) {
				StringList relIDList = (StringList) elementMap.get(physicalIdSelect);
				if (null != relIDList) {
					selectedOptionRelsPIDList.addAll(relIDList);
				}
			}
		} catch (Exception e) {
			// Every failure, checked or not, is rethrown wrapped in a plain Exception.
			throw new Exception(e);
		}finally{	    				
			ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		}
		return selectedOptionRelsPIDList;
	}
	
	/*
	 * Physical ids of the selected options that are Configuration Structures relationships
	 */
	public List<String> getCfgStuctureRelPIDsAsSOs(Context context)throws Exception{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "getCfgStuctureRelPIDsAsSOs");
		List<String> selectedOptionRelsPIDList = null;		
		try {						
			String relConfigurationStructures = PropertyUtil.getSchemaProperty(
					context, "relationship_CONFIGURATIONSTRUCTURES");
			selectedOptionRelsPIDList = getSelectedOptionRelPIDs(context, relConfigurationStructures);
		} catch (Exception e) {
			throw new Exception(e);
		}finally{	    				
			ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		}
		return selectedOptionRelsPIDList;
	}

	/*
	 * Physical ids of the selected options that are Inactive Varies By relationships
	 */
	public List<String> getInactiveVariesByRelPIDAsSOs(Context context)throws Exception{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "getInactiveVariesByRelPIDAsSOs");
		List<String> selectedOptionRelsPIDList = null;		
		try {
			String relInactiveVariesBy = PropertyUtil.getSchemaProperty(context,
			"relationship_InactiveVariesBy");
			selectedOptionRelsPIDList = getSelectedOptionRelPIDs(context, relInactiveVariesBy);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "selectedOptionRelPIDs="+ selectedOptionRelsPIDList);
		} catch (Exception e) {
			throw new Exception(e);
		}finally{	    				
			ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		}
		return selectedOptionRelsPIDList;
	}

	/*
	 * Moves the product configuration to the given new model version
	 */
	public void updatePCDataUponNewDervativeCreate(Context context, String reviseObjectId) throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "updatePCDataUponNewDervativeCreate");
		boolean isPushed = false;
		try {
			String pushedUser = null;
			//Step 0 validate data parameters 
			if (isNullOrEmpty(getObjectId(context))){
				pushedUser = EnoviaResourceBundle.getProperty(context , "CfgDictionaryMdlStringResource",context.getLocale(),	"CfgDictionaryMdl.Error.PCCarryOver.NotAninstance");
				throw new FrameworkException(pushedUser);
			}
			String contextProductVersionId =  getContextProductObjectId(context);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Context MV="+ contextProductVersionId);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Taget MV="+ reviseObjectId);
			// Refuses a product configuration with no context model version, a missing target, or
			// a target equal to the current parent; in all three cases nothing has been moved yet.
			if (isNullOrEmpty(contextProductVersionId)|| isNullOrEmpty(reviseObjectId)|| contextProductVersionId.equals(reviseObjectId)){
				pushedUser = EnoviaResourceBundle.getProperty(context , "CfgDictionaryMdlStringResource",context.getLocale(),	"CfgDictionaryMdl.Error.PCCarryOver.SourceTargetParent");
				throw new FrameworkException(pushedUser);
			}
			//Step 1 Move Connection
			String connectionId = getInfo(context ,"to[Product Configuration].physicalid");
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Connection to context MV="+ connectionId);
			
			String currentModelVersionState = DomainObject.newInstance(context, contextProductVersionId).getInfo(context,"current");
			//use the user agent when the context model version is released
			if("Release".equals(currentModelVersionState)){
				ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context,"person_UserAgent"), "", "");
				isPushed= true;
			}
			// The connection is reparented in place and keeps its id; only its from-side moves to
			// the target model version.
			DomainRelationship.setFromObject(context, connectionId,
					new DomainObject(reviseObjectId));
			
			// The context is popped straight after the reconnect, so the later steps run as the
			// caller; the flag is cleared so the finally block does not pop a second time.
			if (isPushed) {
				ContextUtil.popContext(context);
				isPushed = false;
			}
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Connection to context MV has been changed to="+ reviseObjectId);
			//Step 2 Move PC to in work
			moveToInWork(context);
		
			//Step 3 Move the selected options to the new parent
			moveSelectedOptionsToNewParent(context,reviseObjectId);
			updateFilterBinaries(context);
						
		} catch (Exception e) {
			throw new FrameworkException(e);
		} finally {
			// If the reconnect throws while the user agent is pushed, the pop happens here so the
			// caller's context is not left switched.
			if (isPushed)
				ContextUtil.popContext(context);
			ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		}
	}
	
	@Override
	public String getCfgSpecType(Context context) throws FrameworkException { 
		return PropertyUtil.getSchemaProperty(context,"type_ProductConfiguration"); 
		}
			@Override
			public void moveToInWork(Context context) throws FrameworkException {
					ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
					 try {
					// currState comes from the object itself; a null value would throw here and be
					// wrapped in a FrameworkException.
					String currState = this.getInfo(context, "current");
					String strPrelinaryStateName = FrameworkUtil.lookupStateName(context,PropertyUtil.getSchemaProperty(context,"policy_ProductConfiguration"),"state_Preliminary");
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "currState="+ currState);
					// Only a configuration in the Preliminary state of its policy is promoted; in
					// any other state nothing changes.
					if (currState.equals(strPrelinaryStateName)){
						AutoPromoteFirstRevision.promoteObjectToState(context,this.getObjectId(context), AutoPromoteFirstRevision.ObjectType.PRODUCT_CONFIGURATION);
					}
					} catch (Exception e) {
					throw new FrameworkException(e);
					}
					// On an exception this trace-out is skipped, because it is not in a finally
					// block.
					ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
			}
			
	/*
	 * Business Methods specific to MT
	 */

	private boolean isModelTypeObsolete(Context context, String modelTypePid)
			throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		boolean isModelTypeObsolete = false;
		try {
			String modelTypeTypeName = (String) PropertyUtil.getSchemaProperty(context, "type_ModelType");
			StringList busSelects = new StringList();
			busSelects.addElement(SELECT_TYPE);
			busSelects.addElement(SELECT_CURRENT);
			
			DomainObject obj = new DomainObject(modelTypePid);
			Map modelTypeInfo = obj.getInfo(context, busSelects);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "modelTypeInfo="+ modelTypeInfo);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Model Type =" + (String) modelTypeInfo.get(SELECT_TYPE)+ "; " + modelTypeTypeName);
			boolean oIsModelType = isKindOfType(context,(String) modelTypeInfo.get(SELECT_TYPE),modelTypeTypeName);
			if((oIsModelType)&&("Obsolete".equals((String) modelTypeInfo.get(SELECT_CURRENT)))){isModelTypeObsolete = true;}
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "oIsModelType="+ oIsModelType);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		return isModelTypeObsolete;
	}

	/*
	 * When built from a product configuration or a model type
	 */

	protected String setDerivedFrom(Context context,String pidDerivedFrom) throws FrameworkException {
		String connectionId ="";
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "setDerivedFrom");
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","DerivedFromObjectId="+pidDerivedFrom);
		try {
			if (!isNullOrEmpty(pidDerivedFrom)) {
				String configurationTypeName = (String) PropertyUtil.getSchemaProperty(context,"type_ProductConfiguration");
				//rule1: not allowed from an obsolete model type
				if (isModelTypeObsolete(context, pidDerivedFrom)) {
					String strLanguage = context.getSession().getLanguage();
					String strMessage = EnoviaResourceBundle.getProperty(context,"CfgDictionaryMdl","CfgDictionaryMdl.Error.ObjectIsObsolete",strLanguage);
					throw new FrameworkException(strMessage);
				}
				//rule2: derived from a product configuration, otherwise created from a model type
				DomainObject objectRemote = DomainObject.newInstance(context,pidDerivedFrom);
				// A kind of Product Configuration gets a Derived From relationship from the source
				// to this object. Any other type is connected as the model type this was created
				// from, and that type is not checked.
				if (isKindOfType(context, objectRemote.getInfo(context,DomainObject.SELECT_TYPE), configurationTypeName)) {
					//create the connection Derived from
					String strDerivedFromRelName = PropertyUtil.getSchemaProperty(context,"relationship_DerivedFrom");
					// The direction runs from the source configuration to this one. Configuration
					// Model Type, in setCreatedFrom, runs the other way, from this object to the
					// model type.
					DomainRelationship derivativeRel = DomainRelationship.connect(context, objectRemote,
							strDerivedFromRelName, this);
					connectionId = derivativeRel.getName();
				}//end rule2
				else {
					//connect to the model type
					connectionId = setCreatedFrom(context,pidDerivedFrom);
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		return connectionId;
	}
 private String setCreatedFrom(Context context,String pidCreatedFrom)throws FrameworkException {
     ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "setCreatedFrom");
     String connectionId ="";
     ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","CreatedFromObjectId="+pidCreatedFrom);
     try {
         DomainObject objectRemote = DomainObject.newInstance(context,pidCreatedFrom);
         String relName = PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationModelType");
         DomainRelationship derivativeRel = DomainRelationship.connect(context, this, relName, objectRemote);
         connectionId = derivativeRel.getName();		
     }catch (Exception e) {
         throw new FrameworkException(e);
     }
     ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","connectionId="+connectionId);    		
     ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
     return connectionId;
 }

	/**
	 * This compares the Cfg Synchro Stamp on the model type with the copy stored on the
	 * Configuration Model Type connection. If either one is empty, the result is false.
	 */
	public boolean isSync(Context context) throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "isSync");
		boolean isSync = false;
		try {
			StringList busSelects = new StringList();
			busSelects.add("from[Configuration Model Type]");
			busSelects.add("from[Configuration Model Type].to.attribute[Cfg Synchro Stamp]");
			busSelects.add("from[Configuration Model Type].attribute[Cfg Synchro Stamp]");
			Map<String,String> stampMap = getInfo(context, busSelects);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "STAMP map="+ stampMap);
			// When there is no Configuration Model Type connection, there is nothing to track, so
			// the configuration counts as in sync.
			if(("TRUE").equalsIgnoreCase((String)stampMap.get("from[Configuration Model Type]"))){
				String attribCfgMTUUID = (String)stampMap.get("from[Configuration Model Type].to.attribute[Cfg Synchro Stamp]");
				String connectionCfgMTUUID = (String)stampMap.get("from[Configuration Model Type].attribute[Cfg Synchro Stamp]");
				isSync = (isNullOrEmpty(attribCfgMTUUID)||isNullOrEmpty(connectionCfgMTUUID))?false:(attribCfgMTUUID.equals(connectionCfgMTUUID));
			}else{
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "The PC was not created from a Model Type. Consider sync is true.");
				isSync = true;
			}
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "isSync="+ isSync);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		return isSync;
	}

	/**
	 * This copies the model type's current stamp onto the connection so that isSync then returns
	 * true. It does nothing when no such connection exists.
	 */
	public void setInsync(Context context) throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "setInsync");
		try {
			StringList busSelects = new StringList();
			busSelects.add("from[Configuration Model Type]");
			busSelects.add("from[Configuration Model Type].to.attribute[Cfg Synchro Stamp]");
			busSelects.add("from[Configuration Model Type].attribute[Cfg Synchro Stamp]");
			busSelects.add("from[Configuration Model Type].physicalid");
			Map<String,String> stampMap = getInfo(context, busSelects);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "STAMP map="+ stampMap);
			if(("TRUE").equalsIgnoreCase((String)stampMap.get("from[Configuration Model Type]"))){
				String attribCfgMTUUID = (String)stampMap.get("from[Configuration Model Type].to.attribute[Cfg Synchro Stamp]");
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Current CfgMTUUID="+ (String)stampMap.get("from[Configuration Model Type].attribute[Cfg Synchro Stamp]"));
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "NEW CfgMTUUID="+ attribCfgMTUUID);
				String cfgMTRELpid =(String)stampMap.get("from[Configuration Model Type].physicalid");
				DomainRelationship rel = new DomainRelationship(cfgMTRELpid);
				// If the model type's stamp is empty, the empty value is copied and isSync still
				// returns false.
				rel.setAttributeValue(context, "Cfg Synchro Stamp", attribCfgMTUUID);				
			}else{
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "The PC was not created from a Model Type. No change!!!");
			}
		}
		catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
	}	

	/*
	 * Reconnects the product configuration to another model type of the same model
	 */
	public boolean rebase(Context context, String targetModelTypePID) throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "rebase");
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Target Model Type PID="+targetModelTypePID);
		if(isNullOrEmpty(targetModelTypePID)){
			ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
			return false;
		}else{
			try {
				String pcId = getObjectId(context);
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Product Configuration ID="+pcId);
				// Rule#1: ProductConfiguration must be connected to Product Version
					//Build select statements    			
					String relConfigurationModelType = PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationModelType");
					String selToMT = "from["+relConfigurationModelType+"].to.physicalid";
					String selToMV = "from["+relConfigurationModelType+"].to.to["+ PropertyUtil.getSchemaProperty(context,"relationship_ProductModelType")+"].from.physicalid";
					String selToPID = "from["+relConfigurationModelType+"].physicalid";
					List<String> busIds = new ArrayList<String>(1);
					busIds.add(pcId);
					StringList selectStmts = new StringList();
					selectStmts.add(selToMT);
					selectStmts.add(selToMV);
					selectStmts.add(selToPID);
					// The selects are read as single strings. This assumes one Configuration Model
					// Type connection; the last argument of getBusDetails likely controls this,
					// but its meaning is not shown here.
					Map busMapList = getBusDetails(context,busIds, selectStmts, true);
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Select Map="+ busMapList);
					// An empty result is taken to mean the configuration is not connected to a
					// model version.
					if (null != busMapList && busMapList.size()>0) {
						// If the configuration has no model type connection, these values are null
						// and the next line throws a NullPointerException, which is wrapped below.
						String contextProductVersionPID = (String)((Map)busMapList.get(pcId)).get(selToMV);
						String pidCreatedFromRelationship = (String)((Map)busMapList.get(pcId)).get(selToPID);
						// Rule#2: source and target not equal
						if(targetModelTypePID.equals(((Map)busMapList.get(pcId)).get(selToMT))){
							throw new FrameworkException(GovernanceModelerCommon.getErrorMessageStringResource(context, "CfgDictionaryMdl", "CfgDictionaryMdl.ERROR.SourceSameAsTarget"));
						}
						// Rule#3: Source Model Type and Target Model Type belong to the same model
						ModelType mtObj = new ModelType(targetModelTypePID);
						String targetModelVersionPID = mtObj.getContextObjectId(context);
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Context Model Version PID="+contextProductVersionPID);
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Target Model Version PID="+targetModelVersionPID);
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Configuration Model Type Connection PID="+pidCreatedFromRelationship);
						Product contextProduct = new Product(contextProductVersionPID);
						String contextModelPid = contextProduct.getModelPID(context);
						Product targetProduct = new Product(targetModelVersionPID);
						String targetModelPID = targetProduct.getModelPID(context);
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Context Model PID="+contextModelPid);
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Target Model PID="+targetModelPID);
						// The model is compared rather than the model version, so rebasing onto a
						// model type under a different version of the same model is allowed.
						if(contextModelPid.equals(targetModelPID)){
							DomainRelationship.setToObject(context, pidCreatedFromRelationship,
									new DomainObject(targetModelTypePID));
						}else{
							throw new FrameworkException(GovernanceModelerCommon.getErrorMessageStringResource(context, "CfgDictionaryMdl", "CfgDictionaryMdl.ERROR.TargetModelVersionNotInSameModelAsSource"));
						}
					}else{
						throw new FrameworkException(GovernanceModelerCommon.getErrorMessageStringResource(context, "CfgDictionaryMdl", "CfgDictionaryMdl.ERROR.ProductConfigurationNotConnectedToModelVersion"));
					}
					
				}
			catch (Exception ex) {
				throw new FrameworkException(ex);
			}
		}
		// This trace-out runs only on success; on the empty-target path the trace-out above runs
		// instead.
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		return true;
	}
}
