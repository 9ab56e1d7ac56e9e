package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.configuration.modeler.Enum.FrozenFCBType;
import com.lanvebex.enovia.manufacturingplan.modeler.ManufacturingPlan;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.services.ConfigFilterBinaryServices;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.StringList;

public class Model extends com.lanvebex.enovia.productline.modeler.Model{
	
	/**
	 * Deletes the configuration rule object at the to end of the given connection.
	 */
	private void deleteNotUsedAndSharedRule(Context context,String vpValRelPID) throws FrameworkException
	{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "deleteNotUsedAndSharedRule");
		try
		{
			String mqlCmd="print connection $1 select $2 dump";
			String cfgRuleObjPID=MqlUtil.mqlCommand(context, mqlCmd,new String[]{vpValRelPID,"to.physicalid"});
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","deleting cfg rule that is not shared="+cfgRuleObjPID);
			
			DomainObject cfgRuleObj=new DomainObject(cfgRuleObjPID);
			cfgRuleObj.deleteObject(context);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","Cfg Rule "+cfgRuleObjPID+" has been deleted successfully");
		}
		catch(Exception exp)
		{
			throw new FrameworkException(exp);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
	}
	
	/**
	 * Reports whether any non-obsolete configuration rule of this model, selected with the filter
	 * built for the given model version, is shared, as decided by Product.isRuleShared.
	 */
	public boolean isRuleShared(Context context, String prdPID) throws FrameworkException
	{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "isRuleShared");
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","check for shared rules...");
		// The model version physical id is needed to build the effectivity filter.
		if(isNullOrEmpty(prdPID))
		{
			throw new FrameworkException("Error: a physicalid of Model Version must be provided");
		}
		boolean isRuleShared=false;
		try
		{
			StringList objSelects=getBasicObjectSelects(context);
			Map<Object,Object> productInfo=getInfo(context, objSelects);
			String mvPID=(String)productInfo.get("physicalid");
	    	
			EffectivityService effSvs=new EffectivityService();
			String xmlFltExpr=effSvs.buildXMLFilterExpression(context, mvPID, prdPID);
			
	    	ConfigurationGovernanceCommon configGrvCommonBeanObj=new ConfigurationGovernanceCommon();
	    	String filterBinaryType=null;
	    	String fltBin=configGrvCommonBeanObj.getFilterCompiledBinary(context, xmlFltExpr, mvPID, filterBinaryType);
	    	StringList objectSelectStmts = null;
	    	StringList relSelectStmts = new StringList("physicalid[connection]");
			String objWhere=null;
			// Obsolete rule connections are ignored when looking for shared rules.
			String relWhere="(current != \"Obsolete\")";
			
			long entryTime=System.currentTimeMillis();
			MapList cfgRuleRelPIDML=getCfgRules(context,objectSelectStmts,relSelectStmts,fltBin,relWhere,objWhere);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","Test Rules shared - getCfgRules time: " + (System.currentTimeMillis()-entryTime));

			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","cfgRuleRelPIDML="+cfgRuleRelPIDML);
			// No rules found means nothing can be shared, so the result stays false.
			if(cfgRuleRelPIDML!=null && cfgRuleRelPIDML.size()>0)
			{
				List<String> lstCfgRulePID = new ArrayList<String>();
				for (Iterator iterator = cfgRuleRelPIDML.iterator(); iterator.hasNext();)
				{
					Map<?,?> mapCfgRulePID = (Map<?,?>)iterator.next();
					String cfgRuleRelPID = (String)mapCfgRulePID.get("physicalid[connection]");
					lstCfgRulePID.add(cfgRuleRelPID);
				}

				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","Model - check for any rule shared="+lstCfgRulePID);
				
				Product prdObj=new Product(prdPID);
				isRuleShared=prdObj.isRuleShared(context, lstCfgRulePID);
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","Model isRuleShared="+isRuleShared);
			}
			
		}
		catch(Exception exp)
		{
			throw new FrameworkException(exp);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return isRuleShared;
	}
	
	/**
	 * Removes every Effectivity Usage connection pointing to this model, but only when the model
	 * has no Main Product link to another model.
	 */
	public void checkAndRemoveEffUsage(Context context) throws FrameworkException
	{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model","checkAndRemoveEffUsage");
		boolean changedCtx=false;
		try
		{
			//check if this model is attached to another main model...
			String whereExpRelMainMV=PropertyUtil.getSchemaProperty(context,"relationship_MainProduct");
			String selMainMV="from["+whereExpRelMainMV+"].to.physical";
			String mainMV=(String)getInfo(context, selMainMV);
			
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","Main MV="+mainMV);
			// A model attached to a main model keeps its effectivity usages.
			if(isNullOrEmpty(mainMV))
			{
				String whereExpRelEffUsage=PropertyUtil.getSchemaProperty(context,"relationship_EffectivityUsage");
				//get eff usage rel of model
				String relSel="to["+whereExpRelEffUsage+"].physicalid";

				StringList selEffUsgList=new StringList(relSel);
				StringList  effUsgRltPIDList=select(context, selEffUsgList).getSelectDataList(relSel);
				
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","EFF Usage RelPID list="+effUsgRltPIDList);
				if(null!=effUsgRltPIDList && effUsgRltPIDList.size()>0)
				{
					// Disconnection runs as the user agent so it does not depend on the caller's
					// access; the RPE flag marks this cleanup for any triggers fired by the
					// disconnect.
					ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context,"person_UserAgent"), "","");
					changedCtx=true;
					PropertyUtil.setGlobalRPEValue(context,"MODEL_CC_EFFUSAGE_CLEANUP","TRUE");
					
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","deleting connecitons......"+Arrays.asList(effUsgRltPIDList));
					//delete all these connections
					DomainRelationship.disconnect(context,(String[])effUsgRltPIDList.toArray(new String[effUsgRltPIDList.size()])); 
				}
			}
		
			
		}
		catch(Exception exp)
		{
			throw new FrameworkException(exp);
		}
		finally
		{
			// Pop only when the push happened, otherwise the caller's own context would be popped.
			if(changedCtx)
			{
				ContextUtil.popContext(context);
			}
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
	}
	
	/**
	 * Checks whether the object at the from end of the Series Master connection has a Managed Root
	 * connection to a Manufacturing Plan or a subtype of it.
	 */
	public boolean hasAManufacturingPlan(Context context) throws FrameworkException
	{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model","hasAManufacturingPlan");
		boolean hasMfgPlan=false;
		try
		{
			String relSeriesMaster=PropertyUtil.getSchemaProperty(context,"relationship_SeriesMaster");
			String relManagedRoot=PropertyUtil.getSchemaProperty(context,"relationship_ManagedRoot");
			String type_MfgPlan=PropertyUtil.getSchemaProperty(context,"type_ManufacturingPlan");
			StringBuilder selectBuilder = new StringBuilder();
			selectBuilder.append("to[");
			selectBuilder.append(relSeriesMaster);
			selectBuilder.append("].from.from[");
			selectBuilder.append(relManagedRoot);

			// selectBuilder1 is the select without the kindof filter; the data is fetched with the
			// filtered select and read back under this unfiltered key.
			StringBuilder selectBuilder1 = new StringBuilder(selectBuilder.toString()+"]");

			selectBuilder.append("|to.type.kindof[");
			selectBuilder.append(type_MfgPlan);
			selectBuilder.append("]==true]");
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","full select="+selectBuilder);
			BusinessObjectWithSelectList l_bosWithSelect = BusinessObject.getSelectBusinessObjectData(context, new String[] { getObjectId(context) }, new StringList(selectBuilder.toString()), true);
			if(null!=l_bosWithSelect)
			{
				// Only one object id is queried, so index 0 is the only entry.
				BusinessObjectWithSelect busWithSelect = (BusinessObjectWithSelect) l_bosWithSelect.get(0);
				if(null!=busWithSelect)
				{
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","busWithSelect="+((BusinessObjectWithSelect) l_bosWithSelect.get(0)).toString());
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","selectBuilder="+selectBuilder1.toString());
					String sResult=busWithSelect.getSelectData(selectBuilder1.toString());
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","sResult="+sResult);
					// Only the literal "true" (any case) counts; null or any other value means no
					// manufacturing plan.
					hasMfgPlan=("true".equalsIgnoreCase(sResult) ? true : false);
				}				
			}
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","Model "+getObjectId(context)+" has a manufacturing plan:"+hasMfgPlan);
		}
		catch(Exception exp)
		{
			throw new FrameworkException(exp);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return hasMfgPlan;
	}
	
	/**
	 * Lists Variant Parameters connected one level from this model by Configuration Feature,
	 * filtered by filterBinary. Null or empty select lists fall back to the basic selects.
	 */
	public MapList getVariantParameters(Context context, StringList objectSelects, StringList relationshipSelects, 
			String objectWhere, String relationshipWhere, String filterBinary) throws FrameworkException
	{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model","getVariantParameters");
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","Filter Binary="+filterBinary);
		
		MapList variantParamsList =new MapList();
		try
		{
			String modelPID=getObjectId(context);
			DomainObject modelObj=DomainObject.newInstance(context,modelPID);
			
			String relConfigFeature=PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationFeature");
			String strTypeVariantParam=PropertyUtil.getSchemaProperty(context,"type_VariantParameter");
			StringBuffer relPattern=new StringBuffer();
			StringBuffer objPattern=new StringBuffer();
			
		 	/* Set the selects */
		 	if ((objectSelects == null)||(objectSelects.size() == 0))
		 		objectSelects = getBasicObjectSelects(context);
		 
		 	if ((relationshipSelects == null)||(relationshipSelects.size() == 0))
		 		relationshipSelects = getBasicRelSelects(context);
		    
			short objLevel = 1;
		 	boolean returnRels = true;
		 	
		 	boolean getFroms = true;
		 	boolean getTos = false;
		 	// Expansion returns at most 1000 variant parameters.
		 	short limit = 1000;
		 	String callbackFunction = null;
		 	String CallbackFuncArg = null;
		 	String localizeKeySuffix = "";
		 	int levelLimit = 0;
			relPattern.append(relConfigFeature);
			objPattern.append(strTypeVariantParam);
		    
		    // An empty binary means no filtering; the literal "undefined" is treated the same way.
		    if(isNullOrEmpty(filterBinary) || "undefined".equalsIgnoreCase(filterBinary))
		    	filterBinary="";
		    
			variantParamsList = modelObj.getRelatedObjects(context,			/* the eMatrix context */
															relPattern.toString(),			/* rel name */
															objPattern.toString(),		/* object type pattern*/
															objectSelects,		/* object selects */
															relationshipSelects, /* relationship selects */
															getTos,	   		/* to direction is set to false */
															getFroms,   		/* from direction is set to true */
															objLevel,			/* level */
															objectWhere,	 	/* object where clause */
															relationshipWhere,	/* relationship where clause */
															(short)levelLimit,	/* recursion level */
															returnRels,			/* get rel ids */
															false,				/* make a flat output */
															limit,				/* max results */
															CallbackFuncArg,
															callbackFunction,
															null,
															localizeKeySuffix,
															filterBinary,				/* Filter Binary String */
															(short)0);

			if(null!=variantParamsList)
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","Number of VPs allocated to the given filter="+variantParamsList.size());
		}
		catch(Exception exp)
		{
			throw new FrameworkException(exp);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return variantParamsList;
	}
	
	/**
	 * Reads the requested frozen filter binaries from the model's attributes. Never returns null:
	 * an empty or null request, or no data, gives an empty map.
	 */
	public Map<FrozenFCBType, String> getFrozenFilterBinary(Context context, List<FrozenFCBType> lstFrozenFltrType) throws FrameworkException
	{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model","getFrozenFilterBinary");
		Map<FrozenFCBType, String> frozenFltrBinMap = null;
		try
		{
			if(null!= lstFrozenFltrType && lstFrozenFltrType.size()>0)
			{
				StringList selList = new StringList();
				
				String frozenVRM_FCB = null;
				String frozenMfgPlan_FCB = null;
				String frozenUnit_FCB = null;
				String selFVRM_FCB = null;
				String selFMP_FCB = null;
				String selFU_FCB = null;
				for(FrozenFCBType fltrType:lstFrozenFltrType)
				{
					switch(fltrType)
					{
						case MODEL_VERSION:
							frozenVRM_FCB = PropertyUtil.getSchemaProperty(context,"attribute_CfgPreComputedInformation.FrozenModelVersionFCB");
							selFVRM_FCB="attribute["+frozenVRM_FCB+"]";
							selList.add(selFVRM_FCB);
							break;
						case MANUFACTURING_PLAN:
							frozenMfgPlan_FCB = PropertyUtil.getSchemaProperty(context,"attribute_CfgPreComputedInformation.FrozenManufacturingPlanFCB");
							selFMP_FCB="attribute["+frozenMfgPlan_FCB+"]";
							selList.add(selFMP_FCB);
							break;
						case BUILD:
							frozenUnit_FCB = PropertyUtil.getSchemaProperty(context,"attribute_CfgPreComputedInformation.FrozenUnitFCB");
							selFU_FCB="attribute["+frozenUnit_FCB+"]";
							selList.add(selFU_FCB);
							break;
					}
				}
				
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","selects="+selList);
				Map<?,?> frozenFltrBinMap2 = getInfo(context, selList);
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","frozenFltrBinMap="+frozenFltrBinMap2);
				
				if(null!=frozenFltrBinMap2 && frozenFltrBinMap2.size()>0)
				{
					frozenFltrBinMap = new HashMap<FrozenFCBType, String>();
					Set<?> entrySet = frozenFltrBinMap2.entrySet();
					
					Iterator<?> iterator = entrySet.iterator();
					while (iterator.hasNext()) 
					{
						@SuppressWarnings("rawtypes")
						Map.Entry  mapEntry = (Map.Entry) iterator.next();
						// Keys are the select strings built above; a select never built stays null
						// and cannot match, so only requested types are put in the map.
						String key = (String) mapEntry.getKey();
						
						if(key.equals(selFVRM_FCB))
						{
							frozenFltrBinMap.put(FrozenFCBType.MODEL_VERSION, (String)mapEntry.getValue());
						}
						else
						{
							if(key.equals(selFMP_FCB))
							{
								frozenFltrBinMap.put(FrozenFCBType.MANUFACTURING_PLAN, (String)mapEntry.getValue());
							}
							else
							{
								if(key.equals(selFU_FCB))
								{
									frozenFltrBinMap.put(FrozenFCBType.BUILD, (String)mapEntry.getValue());
								}
							}
						}
					}
					
				}
			}
		}
		catch(Exception exp)
		{
			throw new FrameworkException(exp);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return (frozenFltrBinMap==null?new HashMap<FrozenFCBType, String>():frozenFltrBinMap);
	}
	
	/**
	 * Adds or removes the criteria object (model version, manufacturing plan or build unit)
	 * identified by fromPID in the frozen filter binary stored on its model. Returns 0 on success,
	 * 1 on invalid input or when no model is attached; other failures are rethrown.
	 */
	public int updateFrozenFCB(Context context, String fromPID, FrozenFCBType  frozenFltrType, boolean isAdded) throws FrameworkException
	{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model","updateFrozenFCB");
		int iSuccess = 0;
		try
		{
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","type="+frozenFltrType);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","objectid="+fromPID);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","add operation="+isAdded);
			
			/*
			 * INPUT VALIDATION
			 */
			if(isNullOrEmpty(fromPID) || null==frozenFltrType)
			{
			    String message = EnoviaResourceBundle.getProperty(context,"CfgDictionaryMdlStringResource", context.getLocale(), "CfgDictionaryMdl.Error.InputUpdateFrozenFCB");
			    String mqlCmd = "error $1";
			    MqlUtil.mqlCommand(context, mqlCmd, new String[] {message});
			    ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
			    // Returns 1 as the failure code after raising the MQL error; callers test the int,
			    // 0 meaning success.
			    return 1;
			}
			/*
			 * End INPUT VALIDATION
			 */
			String selectITFCfgPreComputedInformation = "interface["+PropertyUtil.getSchemaProperty(context,"interface_CfgPreComputedInformation")+"]";
			String itfCfgPreComputedInformationExists = null;

			String fVariantValuesFltrBinary = null;
			
			String infoSelectUnitNumber = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_BuildUnitNumber")+"]";
			Map<?, ?> modelMap = null;
			
			StringList selects = new StringList();
			selects.add(DomainObject.SELECT_NAME);
			selects.add(DomainObject.SELECT_REVISION);
			selects.add(DomainObject.SELECT_PHYSICAL_ID);
			selects.add(selectITFCfgPreComputedInformation);
			Map<?, ?> criteriaDetails = new HashMap<String,Object>(3);
    		String fVariantValuesAttName = null;
    		String fVariantSelectName = null;
    		
    		String objectPID=(String)new DomainObject(fromPID).getInfo(context, DomainObject.SELECT_PHYSICAL_ID);
    		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","objectPID="+objectPID);
    		ConfigFilterBinaryServices.ModelFilterCriteriaType modelFilterCritType = null; 
    		switch(frozenFltrType)
			{
				case MODEL_VERSION:
				{
					// frozenFltrType is Model
					Product product = new Product(fromPID);
					
					criteriaDetails = product.getInfo(context, selects);
		    		fVariantValuesAttName = PropertyUtil.getSchemaProperty(context,"attribute_CfgPreComputedInformation.FrozenModelVersionFCB");
		    		fVariantSelectName = "attribute["+fVariantValuesAttName+"]";
		    		
		    		selects.add(fVariantSelectName);

		    		modelMap = product.getModelDetails(context, selects);
		    		
		    		modelFilterCritType = ConfigFilterBinaryServices.ModelFilterCriteriaType.MODEL_VERSION;
				}
				break;
				case MANUFACTURING_PLAN:
				{
					// frozenFltrType is MFG PLan
					ManufacturingPlan mfgPlanObj = new ManufacturingPlan(fromPID);
					criteriaDetails = mfgPlanObj.getInfo(context, selects);
		    		fVariantValuesAttName = PropertyUtil.getSchemaProperty(context,"attribute_CfgPreComputedInformation.FrozenManufacturingPlanFCB");
		    		fVariantSelectName = "attribute["+fVariantValuesAttName+"]";
		    		
		    		modelMap = mfgPlanObj.getModelDetails(context);
		    		
		    		modelFilterCritType = ConfigFilterBinaryServices.ModelFilterCriteriaType.MANUFACTURING_PLAN;
				}
				break;
				case BUILD:
				{
					selects.add(infoSelectUnitNumber);
					Unit unitObj = new Unit(fromPID);
					criteriaDetails = unitObj.getInfo(context, selects);
		    		fVariantValuesAttName = PropertyUtil.getSchemaProperty(context,"attribute_CfgPreComputedInformation.FrozenUnitFCB");
		    		fVariantSelectName = "attribute["+fVariantValuesAttName+"]";
		    		selects.add(fVariantSelectName);
		    		
		    		modelMap = unitObj.getModelDetails(context, selects);
		    		
		    		modelFilterCritType = ConfigFilterBinaryServices.ModelFilterCriteriaType.UNIT;
				}
				break;
				default:
					// Unreachable with the three current enum values; a new FrozenFCBType would
					// leave modelMap null and also end in the "no model" branch.
					iSuccess = 1;
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","Unsupported type="+frozenFltrType);
					break;
			}
    		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","selects="+selects);
    		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","criteriaDetails="+criteriaDetails);
    		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","modelMap="+modelMap);
    		
    		if(null!=modelMap && modelMap.size()>0)
    		{
    			//get criteria name, revision
				String criterianame = (String)criteriaDetails.get(DomainObject.SELECT_NAME);
				String criteriaRevision = (String)criteriaDetails.get(DomainObject.SELECT_REVISION);
				
				if(frozenFltrType== FrozenFCBType.BUILD)
				{
					// For a build unit the unit number, not the object revision, is passed as the
					// criteria revision.
					criteriaRevision = (String)criteriaDetails.get(infoSelectUnitNumber);
				}
				
				String modelName = (String)modelMap.get(DomainObject.SELECT_NAME);
				String modelPID = (String)modelMap.get(DomainObject.SELECT_PHYSICAL_ID);
	    		// Rebinds this Model instance to the model found from the criteria object; the
	    		// later getInfo and setAttributeValue calls act on that model, not on the object
	    		// this instance was created for.
	    		setId(modelPID);
				String currFrozenFCBValue=(String)modelMap.get(fVariantSelectName);
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","currFrozenFCBValue="+currFrozenFCBValue);
				////check if interface exist or not
				itfCfgPreComputedInformationExists = (String)modelMap.get(selectITFCfgPreComputedInformation);
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","itfCfgPreComputedInformationExists="+itfCfgPreComputedInformationExists);
				ConfigFilterBinaryServices cfbs = new ConfigFilterBinaryServices();
				
				/*
				 * Initalize the frozen path and FCBs, when model is created from old model, where in authoring based it is false
				 */
				if("FALSE".equalsIgnoreCase(itfCfgPreComputedInformationExists) || isNullOrEmpty(itfCfgPreComputedInformationExists))
				{
					// The interface is missing or reported as "FALSE": compute the frozen
					// evolution lists first so the frozen FCB attribute has a value to add to or
					// remove from.
					computeAndSetFrozenEvolutionLists(context, objectPID);
					
					//newly computed currFrozenFCBValue
					currFrozenFCBValue = getInfo(context, fVariantSelectName);
					
					/*
					 * Some features are already added and modeler add the new features, initialize the frozen values and add the incoming criteria filter
					 */
					if(!isAdded)
					{
						// For a remove, the incoming criteria is added to the freshly initialized
						// value first, so the removal below has an entry to take out; for an add
						// this step is skipped to avoid adding it twice.
						fVariantValuesFltrBinary = cfbs.addFrozenEvolutionToFilter(context, currFrozenFCBValue, modelName, modelPID, criterianame, modelFilterCritType, criteriaRevision);
					}
					
					// The value is read again from this object, so the add/remove below works on
					// the attribute as stored, not on fVariantValuesFltrBinary from the step
					// above.
					currFrozenFCBValue = getInfo(context, fVariantSelectName);
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","currFrozenFCBValue upon Model's Frozen FCB computation="+currFrozenFCBValue);
				}
				
				//understand the operation. add or remove
				if(isAdded)
					fVariantValuesFltrBinary = cfbs.addFrozenEvolutionToFilter(context, currFrozenFCBValue, modelName, modelPID, criterianame, modelFilterCritType, criteriaRevision);
				else
					fVariantValuesFltrBinary = cfbs.removeFrozenEvolutionFromFilter(context, currFrozenFCBValue, modelName, modelPID, criterianame, modelFilterCritType, criteriaRevision);
				
				// Null from the filter service is stored as an empty string so the attribute is
				// always written.
				fVariantValuesFltrBinary=(fVariantValuesFltrBinary==null?"":fVariantValuesFltrBinary);
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","newFrozenFCBValue="+fVariantValuesFltrBinary);
				setAttributeValue(context, fVariantValuesAttName, fVariantValuesFltrBinary);
    		}
    		else
    		{
    			// No model reachable from the criteria object: nothing is written and 1 is
    			// returned.
    			iSuccess = 1;
    			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","NO MODEL IS ATTACHED");
    		}
		}
		catch(Exception exp)
		{
			iSuccess = 1;
			throw new FrameworkException(exp.getMessage());
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return iSuccess;
	}
	
	/**
	 * Adds the CfgPreComputedInformation interface to this object and always returns true; any
	 * failure is thrown instead.
	 */
	public boolean addCfgPreComputedInformationItf(Context context) throws FrameworkException
	{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model","addCfgPreComputedInformationItf");
		boolean isAdded= true;
		try
		{
			String itf_CfgPreComputedInformation = PropertyUtil.getSchemaProperty(context,"interface_CfgPreComputedInformation");
			String mqlCommandStr = "modify bus $1 add interface $2";
			MqlUtil.mqlCommand(context, mqlCommandStr, new String[] {getObjectId(context), itf_CfgPreComputedInformation});
		}
		catch(Exception exp)
		{
			throw new FrameworkException(exp.getMessage());
		}
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","Success="+isAdded);
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return isAdded;
	}
}
