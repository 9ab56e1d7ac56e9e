package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.platform.model.services.util.Pair;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionAnalysisServices;
import com.lanvebex.vplm.config.services.ConfigExpressionXMLServices;
import com.lanvebex.vplm.config.services.ConfigFilterBinaryServices;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import matrix.db.Context;
import matrix.util.StringList;

public class Model extends com.lanvebex.enovia.productline.modeler.Model {
	

	  /**
	   * Removes the given Model Versions, Manufacturing Plans and Units from the frozen filter FCBs of this Model.
	   * @param context the user context
	   * @param mvPIDs list of model version PIDs
	   * @param mpPIDs list of manufacturing plan PIDs
	   * @param unitPIDs list of Unit PIDs
	   * @throws FrameworkException throws Framework Exception
	   */
	  public void removeObjectsFromFrozenFCB(Context context, List<String> mvPIDs, List<String> mpPIDs, List<String> unitPIDs) throws FrameworkException {
	    ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "removeObjectsFromFrozenFCB");
	    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "mvPIDList=" + mvPIDs);
	    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "mpPIDList=" + mpPIDs);
	    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "unitPIDList=" + unitPIDs);
	    try
	    {
	      String interface_CfgPreComputedInformation = "interface[" + PropertyUtil.getSchemaProperty(context, "interface_CfgPreComputedInformation") + "]";
	      
	      String attribute_BuildUnitNumber = "attribute[Build Unit Number]";
	      
	      String attribute_FrozenModelVersionFCB = "CfgPreComputedInformation.Frozen Model Version FCB";
	      String select_FrozenModelVersionFCB = "attribute[" + attribute_FrozenModelVersionFCB + "]";
	      
	      String attribute_FrozenManufacturingPlanFCB = "CfgPreComputedInformation.Frozen Manufacturing Plan FCB";	      
	      String select_FrozenManufacturingPlanFCB = "attribute[" + attribute_FrozenManufacturingPlanFCB + "]";   
	      
	      String attribute_FrozenBuildFCB = "CfgPreComputedInformation.Frozen Unit FCB";
	      String select_FrozenBuildFCB = "attribute[" + attribute_FrozenBuildFCB + "]";   
	      
	      StringList selects = new StringList();
	      selects.add("name");
	      selects.add("physicalid");
	      selects.add(interface_CfgPreComputedInformation);
	      selects.add("revision");
	      selects.add(attribute_BuildUnitNumber);
	      selects.add(select_FrozenModelVersionFCB);
	      selects.add(select_FrozenManufacturingPlanFCB);
	      selects.add(select_FrozenBuildFCB);
	      Map modelMap = getInfo(context, selects);
	      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "modelMap=" + modelMap);
	      
	      String modelPID = (String)modelMap.get("physicalid");
	      String modelName = (String)modelMap.get("name");
	      
	      String currMVFCBValue = (String)modelMap.get(select_FrozenModelVersionFCB);
	      String currMPFCBValue = (String)modelMap.get(select_FrozenManufacturingPlanFCB);
	      String currBuildFCBValue = (String)modelMap.get(select_FrozenBuildFCB);
	      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "currMVFCBValue=" + currMVFCBValue);
	      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "currMPFCBValue=" + currMPFCBValue);
	      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "currBuildFCBValue=" + currBuildFCBValue);
	      
	      String itfCfgPreComputedInformationExists = (String)modelMap.get(interface_CfgPreComputedInformation);
	      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "itfCfgPreComputedInformationExists=" + itfCfgPreComputedInformationExists);
	      // With no CfgPreComputedInformation interface on the Model there are no frozen FCB
	      // attributes to edit, so the method returns without touching anything, even when PIDs
	      // were passed.
	      if (("FALSE".equalsIgnoreCase(itfCfgPreComputedInformationExists)) || (isNullOrEmpty(itfCfgPreComputedInformationExists)))
	      {
	        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
	        return;
	      }
	      
	      // Only the lists that are non-null and non-empty are collected and fetched; if all three
	      // are null or empty, nothing is read beyond the Model and nothing is written.
	      if (((mvPIDs != null) && (mvPIDs.size() > 0)) || ((mpPIDs != null) && (mpPIDs.size() > 0)) || ((unitPIDs != null) && (unitPIDs.size() > 0)))
	      {
	        Map attributesMapToSet = new HashMap();
	        List objectPIDsToCollect = new ArrayList();
	        if ((mvPIDs != null) && (mvPIDs.size() > 0)) {
	          objectPIDsToCollect.addAll(mvPIDs);
	        }
	        if ((mpPIDs != null) && (mpPIDs.size() > 0)) {
	          objectPIDsToCollect.addAll(mpPIDs);
	        }
	        if ((unitPIDs != null) && (unitPIDs.size() > 0)) {
	          objectPIDsToCollect.addAll(unitPIDs);
	        }
	        // One fetch covers every PID from all three lists and the result is keyed by PID; the
	        // loops below index it by PID, so a PID missing from the result gives a null map and a
	        // NullPointerException there.
	        Map objMapList = getBusDetails(context, objectPIDsToCollect, selects, null, true);
	        ConfigFilterBinaryServices binSvc = new ConfigFilterBinaryServices();
	        
	        // Each FCB is edited only when its list is non-empty and the stored value is
	        // non-empty; an empty FCB holds nothing to remove, so its attribute is left out of the
	        // update map and keeps its value.
	        if ((mvPIDs != null) && (mvPIDs.size() > 0) && (!isNullOrEmpty(currMVFCBValue)))
	        {
	          for (String mvPID : mvPIDs)
	          {
	            Map objMap = (Map)objMapList.get(mvPID);
	            String objName = (String)objMap.get("name");
	            String objRevision = (String)objMap.get("revision");
	            // Each call takes the FCB returned by the previous one, so removals add up; for
	            // two PIDs A and B, the value written is the original FCB minus A, then minus B.
	            currMVFCBValue = binSvc.removeFrozenEvolutionFromFilter(context, currMVFCBValue, modelName, modelPID, objName, ConfigFilterBinaryServices.ModelFilterCriteriaType.MODEL_VERSION, objRevision);
	          }
	          // A null result is stored as an empty string, so an FCB from which every entry was
	          // removed is cleared rather than left stale.
	          attributesMapToSet.put(attribute_FrozenModelVersionFCB, null == currMVFCBValue ? "" : currMVFCBValue);
	          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Resulting frozen MV FCB=" + currMVFCBValue);
	        }
	        if ((mpPIDs != null) && (mpPIDs.size() > 0) && (!isNullOrEmpty(currMPFCBValue)))
	        {
	          for (String mpPID : mpPIDs)
	          {
	            Map objMap = (Map)objMapList.get(mpPID);
	            String objName = (String)objMap.get("name");
	            String objRevision = (String)objMap.get("revision");	            
	            currMPFCBValue = binSvc.removeFrozenEvolutionFromFilter(context, currMPFCBValue, modelName, modelPID, objName, ConfigFilterBinaryServices.ModelFilterCriteriaType.MANUFACTURING_PLAN, objRevision);
	          }
	          attributesMapToSet.put(attribute_FrozenManufacturingPlanFCB, null == currMPFCBValue ? "" : currMPFCBValue);
	          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Resulting frozen MV FCB=" + currMPFCBValue);
	        }
	        if ((unitPIDs != null) && (unitPIDs.size() > 0) && (!isNullOrEmpty(currBuildFCBValue)))
	        {
	          for (String unitPID : unitPIDs)
	          {
	            Map objMap = (Map)objMapList.get(unitPID);
	            String objName = (String)objMap.get("name");
	            // Units are identified in the filter by their Build Unit Number, whereas Model
	            // Versions and Manufacturing Plans use their revision.
	            String buildUnitNo = (String)objMap.get(attribute_BuildUnitNumber);
	            currBuildFCBValue = binSvc.removeFrozenEvolutionFromFilter(context, currBuildFCBValue, modelName, modelPID, objName, ConfigFilterBinaryServices.ModelFilterCriteriaType.UNIT, buildUnitNo);
	          }
	          attributesMapToSet.put(attribute_FrozenBuildFCB, null == currBuildFCBValue ? "" : currBuildFCBValue);
	          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Resulting frozen MV FCB=" + currBuildFCBValue);
	        }
	        // All edited FCBs are written in a single call; if a removal above throws, none of the
	        // three attributes is updated.
	        setAttributeValues(context, attributesMapToSet);
	        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Update of frozen filter FCB has been completed=" + attributesMapToSet);
	      }
	    }
	    catch (Exception excep)
	    {
	      // Every failure, including runtime ones such as a missing object map, reaches the caller
	      // as a FrameworkException.
	      throw new FrameworkException(excep);
	    }
	    ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
	  }
	  
  /**
   * Removes the provided list of model version PIDs from frozen model version.
   * @param context the user context
   * @param mvPIDs list of model version PIDs
   * @throws FrameworkException throws Framework Exception
   */
  public void checkAndRemoveMVsFromFrozenFCB(Context context, List<String> mvPIDs) throws FrameworkException {
    ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "checkAndRemoveMVsFromFrozenFCB");
    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "To remove MV PID List from Frozen MV FCB=" + mvPIDs);
    try
    {
      // A null or empty list is a no-op, so the interface check and the Model read in
      // removeObjectsFromFrozenFCB are skipped entirely.
      if ((mvPIDs != null) && (!mvPIDs.isEmpty())) {
        removeObjectsFromFrozenFCB(context, mvPIDs, null, null);
      }
    }
    catch (Exception excep)
    {
      throw new FrameworkException(excep);
    }
    ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
  }
  
  /**
   * Computes the lists of frozen MVs, MPs and Builds of the Model and stores them into the respective Interface Attribute Frozen Filter FCBs.
   * @param context the user context
   * @throws FrameworkException throws framework exception
   */
  public void computeAndSetFrozenEvolutionLists(Context context) throws FrameworkException {
    // Public entry point; no object is excluded, so every frozen evolution found is written into
    // the FCBs.
    computeAndSetFrozenEvolutionLists(context, null);
  }
  
  /**
   * Computes the lists of frozen MVs, MPs and Builds of the Model and stores them into the respective Interface Attribute Frozen Filter FCBs.
   * @param context the user context
   * @param excludeObjPID OPTIONAL parameter to ignore. The object with this PID will be ignored from the computation of Frozen Lists.
   * @throws FrameworkException throws framework exception
   */
  private void computeAndSetFrozenEvolutionLists(Context context, String excludeObjPID) throws FrameworkException {
    ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "computeAndSetFrozenEvolutionList");
    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "excludeObjPID=" + excludeObjPID);
    try
    {
      String interface_CfgPreComputedInformation = "interface[" + PropertyUtil.getSchemaProperty(context, "interface_CfgPreComputedInformation") + "]";
      
      StringList objectSelects = new StringList();
      objectSelects.add("name");
      objectSelects.add("current");
      objectSelects.add("physicalid");
      objectSelects.add(interface_CfgPreComputedInformation);
      Map modelMap = getInfo(context, objectSelects);
      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "modelMap=" + modelMap);
      
      String modelPID = (String)modelMap.get("physicalid");
      String modelName = (String)modelMap.get("name");
      
      // The same select list keeps growing: the Model read above uses only the first four entries,
      // the Model Versions and Manufacturing Plans add revision and node data, and the Units add
      // the Build Unit Number on top.
      objectSelects.add("revision");
      objectSelects.add(SELECT_ATTRIBUTE_NODE_INDEX);
      objectSelects.add(SELECT_ATTRIBUTE_DERIVATION_LEVEL);
      objectSelects.add(SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX);
      List<Map<String, String>> frozenMV = getFrozenModelVersions(context, objectSelects);
      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Frozen Model Versions to evaluate=" + frozenMV);
      
      List<Map<String, String>> frozenMP = getFrozenManufacturingPlans(context, objectSelects);
      
      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Frozen Manufacturing Plans to evaluate=" + frozenMP);
      
      String attribute_BuildUnitNumber = "attribute[Build Unit Number]";
      
      objectSelects.add(attribute_BuildUnitNumber);
      List<Map<String, String>> frozenBuild = getFrozenBuilds(context, objectSelects);
      
      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Frozen Units to evaluate=" + frozenBuild);
      
      String attribute_FrozenModelVersionFCB = "CfgPreComputedInformation.Frozen Model Version FCB";      
      String attribute_FrozenManufacturingPlanFCB = "CfgPreComputedInformation.Frozen Manufacturing Plan FCB";
      String attribute_FrozenBuildFCB = "CfgPreComputedInformation.Frozen Unit FCB";
      
      String itfCfgPreComputedInformationExists = (String)modelMap.get(interface_CfgPreComputedInformation);
      
      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "itfCfgPreComputedInformationExists=" + itfCfgPreComputedInformationExists);
      // Unlike removal, a full recompute attaches the interface when it is missing, so the FCB
      // attributes exist before they are written below.
      if (("FALSE".equalsIgnoreCase(itfCfgPreComputedInformationExists)) || (isNullOrEmpty(itfCfgPreComputedInformationExists))) {
        addCfgPreComputedInformationItf(context);
      }
      // When nothing is frozen, no attribute is written, so any FCB values already stored are kept
      // as they are.
      if ((frozenMV.size() > 0) || (frozenMP.size() > 0) || (frozenBuild.size() > 0))
      {
        ConfigFilterBinaryServices binSvc = new ConfigFilterBinaryServices();
        Map attributesMapToSet = new HashMap();
        
        String modelVersionFCB = null;String manufacturingPlanFCB = null;String buildFCB = null;
        if (frozenMV.size() > 0)
        {
          // Starting from an empty string means the FCB is rebuilt from scratch, not merged with
          // its stored value.
          modelVersionFCB = "";
          List mvPID = new ArrayList(frozenMV.size());
          List mvToRevision = new ArrayList(mvPID.size());
          for (Map obj : frozenMV)
          {
            String objName = (String)obj.get("name");
            String objRevision = (String)obj.get("revision");
            String pid = (String)obj.get("physicalid");
            // The excluded PID lets a caller recompute the lists as if that object were no longer
            // frozen; a null excludeObjPID never matches, because every pid here is compared with
            // equals. A null physicalid in the data would throw here instead.
            if (!pid.equals(excludeObjPID))
            {
              mvPID.add(pid);
              mvToRevision.add(new Pair(objName, objRevision));
            }
          }
          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Frozen MV PID List=" + mvPID);
          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "criteriaMVNameToRevision=" + mvToRevision);
          // If every frozen Model Version was excluded, the list is empty and the attribute is
          // still set, to an empty string, which clears the FCB.
          if ((mvToRevision != null) && (mvToRevision.size() > 0)) {
            // All name and revision pairs are added in a single call, which returns the new FCB
            // built on the empty starting value.
            modelVersionFCB = binSvc.addFrozenEvolutionToFilter(context, modelVersionFCB, modelName, modelPID, mvToRevision, ConfigFilterBinaryServices.ModelFilterCriteriaType.MODEL_VERSION);
          }
          attributesMapToSet.put(attribute_FrozenModelVersionFCB, null == modelVersionFCB ? "" : modelVersionFCB);
          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Resulting frozen MV FCB=" + modelVersionFCB);
        }
        if (frozenMP.size() > 0)
        {
          manufacturingPlanFCB = "";
          
          List mpPID = new ArrayList(frozenMP.size());
          List mpToRevision = new ArrayList(frozenMP.size());
          for (Map obj : frozenMP)
          {
            String objName = (String)obj.get("name");
            String objRevision = (String)obj.get("revision");
            String pid = (String)obj.get("physicalid");
            if (!pid.equals(excludeObjPID))
            {
              mpToRevision.add(new Pair(objName, objRevision));
              mpPID.add(pid);
            }
          }
          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Frozen MP PID List=" + mpPID);
          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "criteriaMPNameToRevision=" + mpToRevision);
          if ((mpToRevision != null) && (mpToRevision.size() > 0)) {
            manufacturingPlanFCB = binSvc.addFrozenEvolutionToFilter(context, manufacturingPlanFCB, modelName, modelPID, mpToRevision, ConfigFilterBinaryServices.ModelFilterCriteriaType.MANUFACTURING_PLAN);
          }
          attributesMapToSet.put(attribute_FrozenManufacturingPlanFCB, null == manufacturingPlanFCB ? "" : manufacturingPlanFCB);
          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Resulting frozen MP FCB=" + manufacturingPlanFCB);
        }
        if (frozenBuild.size() > 0)
        {
          buildFCB = "";
          
          List unitPID = new ArrayList(frozenBuild.size());
          // Only the initial capacity comes from the Manufacturing Plan count; the list still
          // grows to hold every Unit.
          List unitToBuildNo = new ArrayList(frozenMP.size());
          for (Map obj : frozenBuild)
          {
            String objName = (String)obj.get("name");
            String buildNo = (String)obj.get(attribute_BuildUnitNumber);
            String pid = (String)obj.get("physicalid");
            if (!pid.equals(excludeObjPID))
            {
              // Units are paired with their Build Unit Number in place of a revision, matching the
              // criterion that removeObjectsFromFrozenFCB uses for them.
              unitToBuildNo.add(new Pair(objName, buildNo));
              unitPID.add(pid);
            }
          }
          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Frozen Build PID List=" + unitPID);
          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "criteriaBuildNameToRevision=" + unitToBuildNo);
          if ((unitToBuildNo != null) && (unitToBuildNo.size() > 0)) {
            buildFCB = binSvc.addFrozenEvolutionToFilter(context, buildFCB, modelName, modelPID, unitToBuildNo, ConfigFilterBinaryServices.ModelFilterCriteriaType.UNIT);
          }
          attributesMapToSet.put(attribute_FrozenBuildFCB, null == buildFCB ? "" : buildFCB);
          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Resulting frozen Build FCB=" + buildFCB);
        }
        // Only the categories that have at least one frozen object appear in the map, so a
        // category with none keeps its stored FCB.
        setAttributeValues(context, attributesMapToSet);
        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Update of frozen filter FCB has been completed=" + attributesMapToSet);
      }
    }
    catch (Exception excep)
    {
      throw new FrameworkException(excep);
    }
    ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
  }

  /**
   * Checks if one of the model version filter binaries includes at least one of the given instance effectivities.
   * @param context the user context
   * @param modelName Model Name
   * @param modelPID PID of the model
   * @param modelVersions set of Model Version PIDs
   * @param instancesEffectivityDefinition effectivity
   * @return true if the filter of one of the model versions includes at least one of the given instances
   * @throws FrameworkException throws framework exception
   */
  protected static boolean isRuleShared(Context context, String modelName, String modelPID, HashSet<String> modelVersions, Map<String, String> instancesEffectivityDefinition) throws FrameworkException {
    ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "isRuleShared");
    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "checking against Model name=" + modelName + "; PID=" + modelPID);
    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "checking for given ModelPID Set=" + modelVersions);
    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "checking effectivity on instances=" + instancesEffectivityDefinition);
    boolean isRuleShared = false;
    // Every argument must be present and non-empty; otherwise the method returns false without
    // loading any analysis service.
    if ((!isNullOrEmpty(modelName)) && (!isNullOrEmpty(modelPID)) && (null != modelVersions) && (modelVersions.size() >= 1) && (null != instancesEffectivityDefinition) && (instancesEffectivityDefinition.size() >= 1)) {
      try
      {
        IConfigExpressionAnalysisServices ceBRMSrvc = ConfigServicesToolbox.getExpressionAnalysisServices(ConfigExpressionXMLServices.getXSDPath(context));
        if ((modelVersions != null) && (modelVersions.size() > 0))
        {
          Map<String, IConfigExpressionAnalysisServices.CfgInclusion> relPIDToDetailedResult = new HashMap(instancesEffectivityDefinition.size());
          
          ConfigFilterBinaryServices filterBinarySrvc = new ConfigFilterBinaryServices();
          // Filter binaries are fetched once for all the given Model Versions; a Model Version
          // missing from the returned map is never checked.
          Map<String, String> mapOfFilterBinariesForModelVersions = filterBinarySrvc.getMapOfFilterBinariesForModelVersions(context, modelName, modelPID, modelVersions, true);
          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "MVPID and Filter Bin Map=" + mapOfFilterBinariesForModelVersions);
          if ((null != mapOfFilterBinariesForModelVersions) && (mapOfFilterBinariesForModelVersions.size() > 0)) {
            for (String mvPID : mapOfFilterBinariesForModelVersions.keySet())
            {
              String filterBinary = (String)mapOfFilterBinariesForModelVersions.get(mvPID);
              
              // The detailed map is filled per instance key; a Success result only means the check
              // ran, so the Cfg_Included entries are counted next.
              IConfigExpressionAnalysisServices.CfgInclusionResult includedResult = ceBRMSrvc.isFilterIncludedIn(filterBinary, instancesEffectivityDefinition, relPIDToDetailedResult);
              ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "includedResult=" + includedResult);
              ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "relPIDToDetailedResult=" + relPIDToDetailedResult);
              if (IConfigExpressionAnalysisServices.CfgInclusionResult.CfgInclusion_Success == includedResult)
              {
                List includedItems = (List)relPIDToDetailedResult.keySet().stream().filter(k -> IConfigExpressionAnalysisServices.CfgInclusion.Cfg_Included == relPIDToDetailedResult.get(k)).collect(Collectors.toList());
                
                isRuleShared = (null != includedItems) && (includedItems.size() > 0);
                
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Testing isIntersect=" + isRuleShared);
                // The first Model Version that includes any instance is enough to answer true, so
                // the remaining filters are not evaluated.
                if (isRuleShared) {
                  break;
                }
              }
              // The per-instance results are cleared before the next Model Version so that entries
              // from one filter cannot be counted for another.
              relPIDToDetailedResult.clear();
            }
          }
        }
      }
      catch (Exception excep)
      {
        throw new FrameworkException(excep);
      }
      // This trace line is written whether or not a shared rule was found; the value returned is
      // the actual result.
      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Some modele version contains some rule in the given list");
      ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
      
      return isRuleShared;
    }
    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "one of the input is null or empty");
    ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
    return false;
  }
}
