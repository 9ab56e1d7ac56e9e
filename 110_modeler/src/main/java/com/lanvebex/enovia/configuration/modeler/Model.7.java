package com.lanvebex.enovia.configuration.modeler;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Configuration-side model that creates, copies, lists and deletes RVDs and reads the candidate,
 * committed and mandatory variants and variability groups under this object.
 */
public class Model extends com.lanvebex.enovia.productline.modeler.Model
{

    /**
     * Creates an RVD from the JSON input, adds the given features to it and
     * returns a JSON builder holding the version and the new RVD id.
     */
    public JsonObjectBuilder constructJSONForNewRVD(Context context, String jsonInput) throws Exception {
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "constructJSONForNewRVD");

        JsonObjectBuilder RVDobject = Json.createObjectBuilder();
        try {
            
            JsonObject jsonObjectFromJsonString =
                    GovernanceModelerCommon.getJsonObjectFromJsonString(jsonInput);

            String version = jsonObjectFromJsonString.getString("version");
            // get RVD object
            JsonObject rvdinfo =
                    GovernanceModelerCommon.getJsonObjectFromJsonString((jsonObjectFromJsonString.getJsonObject("rvd")).toString());

            JsonArray featuresarray =
                    jsonObjectFromJsonString.getJsonArray("features");

             String RVDType = "";
             String RVDName = "";
             String RVDRev = "";
             String RVDDisplayName = "";
             String RVDPolicy = "";

             if (rvdinfo.containsKey("type")) {
                 RVDType = rvdinfo.getString("type");
             }

             if (rvdinfo.containsKey("policy")) {
                 RVDPolicy = rvdinfo.getString("policy");
             }

             if (rvdinfo.containsKey("name")) {
                 RVDName = rvdinfo.getString("name");
             }
            
             if (rvdinfo.containsKey("DisplayName")) {
                 RVDDisplayName = rvdinfo.getString("DisplayName");
             }

            // The incoming type and policy are symbolic names; an absent key leaves an empty
            // string, so the lookup is made on the bare "type_" or "policy_" prefix.
            RVDType = PropertyUtil.getSchemaProperty(context, "type_" + RVDType.trim());
            RVDPolicy = PropertyUtil.getSchemaProperty(context, "policy_" + RVDPolicy.trim());

            ConfigurationGovernanceCommon configurationGovernanceCommon = new ConfigurationGovernanceCommon();
            // The revision is always empty here because the input is never read for it, so
            // uniqueness is checked on type and name with an empty revision.
            boolean isUnique = configurationGovernanceCommon.isObjectTNRUnique(context, RVDType, RVDName, RVDRev.trim());
            if (!isUnique) {
                String language = context.getSession().getLanguage();
                String err = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Alert.TNRNonUnique", language);
                throw new FrameworkException(err);
            }

            String RVDid = createRVD(context, RVDType, RVDName, RVDRev, RVDPolicy,
                                         RVDDisplayName);
            // The physical id, not the object id, is what the RVD wrapper and the returned "pid:"
            // id are built from.
            String refSemId = DomainObject.newInstance(context, RVDid).getInfo(context, "physicalid");
            // Add features
            if (featuresarray!= null ) {
                String[] addDictionaryFeaturesOIDs = null;
                
                addDictionaryFeaturesOIDs = new String[featuresarray.size()];
                for (int i = 0; i < featuresarray.size(); i++) {
                    String id = featuresarray.getString(i);
                    // Keeps only the text after the first colon, so "pid:ABC" becomes "ABC"; an id
                    // with no colon is kept whole because indexOf returns -1 and the substring
                    // starts at 0.
                    String cacheID = id.substring(id.indexOf(":") + 1, id.length());
                    addDictionaryFeaturesOIDs[i] = cacheID;

                }
                new RVD(refSemId).addCfgFeatures(context, addDictionaryFeaturesOIDs);
            }
                

            RVDobject.add("version", version);
            JsonObjectBuilder refSem = Json.createObjectBuilder();
            refSem.add("id", "pid:" + refSemId);
            RVDobject.add("rvd", refSem);

        } catch (Exception e) {
            // Any failure, including the non-unique name error thrown above, is replaced by a
            // FrameworkException with no message, so the localized alert text never reaches the
            // caller.
            throw new FrameworkException();
        }

        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
        return RVDobject;
    }
    /**
     * Runs each listed operation in order against its entry in componentsData; only the result of
     * the last "copy" is turned into JSON, and with no copy the JSON carries only the version.
     */
    public String constructJSONForUpdateRVD(Context context,List<String> operationsList, Map<String, String[]> componentsData,
            String version) throws Exception {

        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "constructJSONForUpdateRVD");
        String jsonOptionDetails = "";
        String[] copyRVDlist = null;
        
        try {

            FrameworkLicenseUtil.checkLicenseReserved(context, new String[] { "ENO_FTR_TP" });
            if (operationsList != null && operationsList.size() > 0) {
                for (String sOperation : operationsList) {
                    if ("delete".equalsIgnoreCase(sOperation)) {                        
                        deleteRVDs(context, componentsData.get(sOperation));
                    } else if ("copy".equalsIgnoreCase(sOperation)) {

                        // Each entry has the form "id|name|displayName", for example "123|RVD-1|My
                        // RVD"; fewer than three fields makes the get call fail, and that failure
                        // is rethrown without a message.
                        String[] minDataArr = componentsData.get(sOperation);
                        String[] cfgoptIds = new String[minDataArr.length];
                        String[] cfgoptNames = new String[minDataArr.length];
                        String[] cfgoptDisplayNames = new String[minDataArr.length];
                        int index = 0;
                        for (String data : minDataArr) {
                            StringList dataLst = FrameworkUtil.split(data, "|");
                            cfgoptIds[index] = (String) dataLst.get(0);
                            cfgoptNames[index] = (String) dataLst.get(1);
                            cfgoptDisplayNames[index] = (String) dataLst.get(2);
                            index++;
                        }
                        copyRVDlist = copyRVD(context, cfgoptIds, cfgoptNames, cfgoptDisplayNames, null);
                    }
                }
                // Built once after all operations, so an earlier copy is lost if "copy" appears
                // twice in the list.
                jsonOptionDetails = convertdatatoJson(context, copyRVDlist,version);

            }
        } 
        
        
        catch (Exception e) {
            throw new FrameworkException();
        }
        
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
        return jsonOptionDetails;

    }
        
    /**
     * Clones each object in oids under a new name and connects the clone to the refined
     * dictionary; names and descriptions are read by the same index as oids, so they must be at
     * least as long when not null.
     */
    public String[] copyRVD(Context context, String[] oids, String[] names, String[] 
          descriptions, String RefinedDictionaryID) throws Exception {
      ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "copyRVD");
      String[] copyOptionoid = new String[oids.length];
      boolean contextPush = false;
      try {
        FrameworkLicenseUtil.checkLicenseReserved(context, new String[] { "ENO_FTR_TP" });
        if (!_isLoggerSettingRead)
          loggingEnabled(context); 
        if (_isLoggingEnabled)
          logger.entering(getClass().getName(), "copyRVD"); 
        // With no dictionary given, this model's own object is used as the refined dictionary.
        if (isNullOrEmpty(RefinedDictionaryID))
          RefinedDictionaryID = DomainObject.newInstance(context, getObjectId(context)).getInfo(context, "physicalid"); 
        if (oids == null || oids.length < 1 || GovernanceModelerCommon.isNullOrEmpty(RefinedDictionaryID))
          throw new FrameworkException(
              EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Alert.InvalidInput", 
                context.getSession().getLanguage())); 
        String poid;
        String nextCopyDictOptId = "";
        int i = 0;
        
        DomainObject domRefinedDict = DomainObject.newInstance(context, RefinedDictionaryID); 
        for (String oid : oids) {
          
          // One transaction per clone, so clones already committed stay when a later one fails;
          // only the open transaction is aborted in the catch.
          ContextUtil.startTransaction(context, true);
          contextPush = true;
          poid =  "";
          // An empty or missing name falls back to an autonamed RVD name.
          if (names != null && names[i].length() > 0)
            poid = names[i]; 
            else
            poid = FrameworkUtil.autoName(context, 
                FrameworkUtil.getAliasForAdmin(context, "type", 
                  PropertyUtil.getSchemaProperty(context, "type_RVD"), 
                  true), "", "", "", "", true, false); 
          String desc = ""; 
          if (descriptions != null && descriptions[i].length() > 0)
            desc = descriptions[i]; 
          // The index advances before the clone, so the slot for this oid is i - 1.
          i++;
          
          DomainObject originalObj = DomainObject.newInstance(context, oid);
          BusinessObject newBusObj = originalObj.cloneObject(context, poid);
          
          nextCopyDictOptId = newBusObj.getObjectId(context);
          
          // A failure leaves later slots null, but the exception below means callers never see the
          // partial array.
          copyOptionoid[ i - 1] = nextCopyDictOptId;
          
          DomainObject newObjNext = DomainObject.newInstance(context, newBusObj);
          if (!isNullOrEmpty(desc)) {
            newObjNext.setAttributeValue(context, PropertyUtil.getSchemaProperty(context, "attribute_DisplayName"), desc);
          }
          
        
          DomainRelationship.connect(context, domRefinedDict, 
              PropertyUtil.getSchemaProperty(context, 
                "relationship_RefinedDictionary"), newObjNext);

          ContextUtil.commitTransaction(context);
          // Cleared after each commit so the catch aborts only a transaction that is still open.
          contextPush = false;
          
        } 
        if (_isLoggingEnabled)
          logger.fine("copyRVD Executed successfully"); 
      } catch (Exception e) {
        if (contextPush) {
          ContextUtil.abortTransaction(context);
        }
        if (_isLoggingEnabled)
          logger.log(Level.SEVERE, "Exception caught in copyRVD :", e); 
        throw new FrameworkException();
      }
      if (_isLoggingEnabled)
        logger.exiting(getClass().getName(), " copyRVD "); 
    
      ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
      return copyOptionoid;
    }

    /**
     * Returns {"version":...} alone when oids is null or empty, otherwise adds
     * "rvd":{"ids":["pid:..."]} in the order the lookup returns.
     */
    private String convertdatatoJson(Context context, String[] oids, String version) throws FrameworkException {
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "convertdatatoJson");
        JsonObjectBuilder rvdObjBuilder = Json.createObjectBuilder();
        final String TAG_VERSION = "version";
        final String ATTRIBUTE_PHYSICALID = "physicalid";
        final String TAG_RVD = "rvd";
        final String pidPrefix = "pid:";
        final String TAG_IDS = "ids";

        rvdObjBuilder.add(TAG_VERSION,version);
        if (oids != null && oids.length > 0) {
            StringList objsels = new StringList(ATTRIBUTE_PHYSICALID);
            DomainObject domObject = DomainObject.newInstance(context);
            MapList rvdMap = domObject.getInfo(context,oids,objsels);

            int mapsize = rvdMap.size();
            JsonArrayBuilder jsonarray = Json.createArrayBuilder();
            JsonObjectBuilder idobj = Json.createObjectBuilder();
            for (int i=0; i < mapsize; i++) {
                jsonarray.add(pidPrefix+(String) ((Map)rvdMap.get(i)).get(ATTRIBUTE_PHYSICALID));
            }
            idobj.add(TAG_IDS,jsonarray);
            rvdObjBuilder.add(TAG_RVD,idobj);
        }

        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
        return rvdObjBuilder.build().toString();
    }
    
    /**
     * Builds one JSON entry per RVD matched by the where clause; "attributes" is an empty object
     * unless isExpandGetAttributes is set.
     */
    public JsonArrayBuilder constructJSONForRVDs(Context context, String where, boolean isExpandGetAttributes)
			throws Exception {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "constructJSONForRVDs");
		JsonArrayBuilder RVDJsonArray = Json.createArrayBuilder();

		JsonObjectBuilder RVDsetObject = Json.createObjectBuilder();

		String selDisplayAttribute = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_DisplayName") + "]";
		String jsonDisplayName = "displayName";
		try {

			StringList objectselect= new StringList();
			objectselect.add("physicalid");
			objectselect.add("id");
			objectselect.add("name");
			objectselect.add("type");
			objectselect.add(selDisplayAttribute);
			MapList RVDsObjects = this.getRVDs(context,objectselect,new StringList(),where);

			int RVDCount = RVDsObjects.size();
			for (int i = 0; i < RVDCount; i++) {
				// Reset per RVD so an entry never carries attributes from the one before it.
				RVDsetObject = Json.createObjectBuilder();
				JsonObjectBuilder objOptionSetJsonBuilder = Json.createObjectBuilder();
				
				
				Map rvdinfo = (Map)RVDsObjects.get(i);
                String objectId = (String)rvdinfo.get("physicalid");
                // Policy and current state are not in the select list, so these reads can be null
                // and the state key then holds "null".
                String curPolicy = (String)rvdinfo.get("policy");
                String curType = (String)rvdinfo.get("type");
                String curCurrent = "emxFramework.State."+curPolicy+"." +(String)rvdinfo.get("current");
                String stateVariableName = EnoviaResourceBundle.getProperty(context,
	                     			            "Framework", 
	                     			           curCurrent,
	                     			            context.getSession().getLanguage());
                // Replacing spaces happens after the state lookup, so the state key is looked up
                // with its spaces.
                curCurrent = curCurrent.replace(" ", "_");
                // Type names with spaces map to resource keys with underscores, for example
                // "Variability Group" becomes "emxFramework.Type.Variability_Group".
                curType = "emxFramework.Type."+curType;
                curType = curType.replace(" ", "_");
                String typeVariableName =EnoviaResourceBundle.getProperty(context,
                        "Framework", 
                        curType,
                         context.getSession().getLanguage());

				objOptionSetJsonBuilder.add("id","pid:"+objectId);
				objOptionSetJsonBuilder.add("name",(String)rvdinfo.get("name"));
				objOptionSetJsonBuilder.add("type",(String)rvdinfo.get("type"));
				objOptionSetJsonBuilder.add(jsonDisplayName,(String)rvdinfo.get(selDisplayAttribute));
				objOptionSetJsonBuilder.add("type_NLS",typeVariableName);
				objOptionSetJsonBuilder.add("current_NLS",stateVariableName);

				if (isExpandGetAttributes) {
					DomainObject domainObject = DomainObject.newInstance(context,objectId);
					Map AttrMap = domainObject.getAttributeMap(context);
					GovernanceModelerCommon GovCommon = new GovernanceModelerCommon();
					RVDsetObject = GovCommon.createAttributeArrayJson(context, AttrMap);
				}
				objOptionSetJsonBuilder.add("attributes", RVDsetObject);

				RVDJsonArray.add(objOptionSetJsonBuilder);
			}
		}

		catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return RVDJsonArray;
	}
    
    /**
     * True when this object has at least one outgoing relationship of any of the four candidate
     * kinds, which are joined into a comma-separated pattern.
     */
    public boolean hasRelatedCandidateItems(Context context) throws FrameworkException {
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model",
            "hasRelatedCandidateItems");
        boolean arrowExist = false;
        try {

          String CandidateItemRelName = PropertyUtil.getSchemaProperty(context, "relationship_CandidateItem");
          String CandidateConfigurationFeaturesRelName = 
              PropertyUtil.getSchemaProperty(context, "relationship_CandidateConfigurationFeatures");
          String CandidateLogicalFeaturesRelName = 
              PropertyUtil.getSchemaProperty(context, "relationship_CandidateLogicalFeatures");
          String CandidateManufacturingFeaturesRelName = 
              PropertyUtil.getSchemaProperty(context, "relationship_CandidateManufacturingFeatures");

          StringBuffer strbCandidateRel = new StringBuffer(200);
          strbCandidateRel.append(CandidateItemRelName);
          strbCandidateRel.append(",");
          strbCandidateRel.append(CandidateConfigurationFeaturesRelName);
          strbCandidateRel.append(",");
          strbCandidateRel.append(CandidateLogicalFeaturesRelName);
          strbCandidateRel.append(",");
          strbCandidateRel.append(CandidateManufacturingFeaturesRelName);

          
          String strRel = "from[" +strbCandidateRel.toString() + "]" ;

          StringList listSelectsRel =  new StringList();
          listSelectsRel.add("id");
          // Recurse level 0 with limit 0 is passed through unchanged to the related-object query.
          MapList mlCandidateItems = getRelatedObjects(context, strbCandidateRel.toString(), 
                  "*", listSelectsRel, null, false, true, (short) 0, "", 
                  "", 0);

          if ((mlCandidateItems != null) && (mlCandidateItems.size() > 0))
          {
              arrowExist = true;
          }

      } catch (Exception e) {
          throw new FrameworkException(e.getMessage());
      }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
      return arrowExist;
    }
    /**
     * Uses the same shared call as addVariabilityGroups; which kind is created depends only on the
     * ids passed in.
     */
    public Map<String,String> addVariants(Context context, String[] variantList) throws FrameworkException {
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "addVariants");
    	Map<String,String> createdVariants = null;
    	ConfigurationGovernanceCommon configurationGovernanceCommon;
    	try {
             configurationGovernanceCommon= new ConfigurationGovernanceCommon(this.getObjectId(context));
    	     createdVariants = configurationGovernanceCommon.addVariantsOrVariabilityGroups(context , variantList);

    	}
    	catch (Exception e) {
    		throw new FrameworkException(e);
    	}
    	ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
    	return createdVariants;
    }
    
    public Map<String,String> addVariabilityGroups(Context context, String[] variantList) throws FrameworkException {
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "addVariabilityGroups");
    	Map<String,String> createdVBGs = null;
    	ConfigurationGovernanceCommon configurationGovernanceCommon;
    	try {
             configurationGovernanceCommon= new ConfigurationGovernanceCommon(this.getObjectId(context));
             createdVBGs = configurationGovernanceCommon.addVariantsOrVariabilityGroups(context , variantList);

    	}
    	catch (Exception e) {
    		throw new FrameworkException(e);
    	}
    	ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
    	return createdVBGs;
    }
        
    /**
     * Returns true whenever no exception is thrown; a null array fails on its length, and an empty
     * array commits a transaction that does nothing.
     */
    public boolean removeCandidateVariantsAndVariabilityGroup(Context context , String[] arrObjectIds) throws FrameworkException {
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "removeCandidateVariantsAndVariabilityGroup");
    	boolean bflg = true;
        String strErrorMsg = "";
        // The result is discarded; the language is read again where the message is built.
        context.getSession().getLanguage();
        try
        {
            // Read before the transaction so the prefix is available for the error raised from the
            // catch.
            strErrorMsg = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.RemoveCandidateVariantsAndVariabilityGroup", context.getSession().getLanguage());
            ContextUtil.startTransaction(context, true);
            // removal of variants & variability groups
            if(arrObjectIds.length > 0) {
            	disconnect(context, arrObjectIds);
            }
            ContextUtil.commitTransaction(context);
        }
        catch (Exception ex)
        {
        	// Aborts even when the failure came before the transaction started, such as from the
        	// message lookup.
        	ContextUtil.abortTransaction(context);
            throw new FrameworkException(strErrorMsg + ex.getMessage());
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
    	return bflg;
    }
    
    /**
     * Lists variants and variability groups reached from this object over candidate configuration
     * feature links; negOpt is not used.
     */
    public MapList getCandidateVariantAndVariabilityGroup(Context context, StringList sbjctSels, StringList RelSels, String sWhereObj, String sWhereRel, String sFilterRel, short recurseLevel, boolean negOpt) throws FrameworkException {
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "getCandidateVariantAndVariabilityGroup");
    	MapList outputList = new MapList();
        try {
        		DomainObject RVD = DomainObject.newInstance(context, this.getObjectId(context));
        		String sCandVarianVariabilityGroupReltype = PropertyUtil.getSchemaProperty(context, "relationship_CandidateConfigurationFeatures");
                String sVariabilityGroupType = PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup");
                String sVariantType = PropertyUtil.getSchemaProperty(context, "type_Variant");
                // Non-empty caller lists are changed in place by adding the basic selects, so the
                // same list passed twice collects duplicates.
                if (sbjctSels == null || sbjctSels.size() == 0) {
                	sbjctSels =  getBasicObjectSelects(context);
                }else {
                	sbjctSels.addAll(getBasicObjectSelects(context));
                }
                if (RelSels == null || RelSels.size() == 0) {
                	RelSels = getBasicRelSelects(context);
                }
                else {
                	RelSels.addAll(getBasicRelSelects(context));
                }
                final Boolean getTo = false;
                final Boolean getFrom = true;
                final short returnMultipleLevels = (short) 0;
                final short pageSize = (short) 1000;
                final short defaultExpandLevel = 0;
                StringBuilder relationshipPattern = new StringBuilder();
                StringBuilder objectPattern = new StringBuilder();

                relationshipPattern.append(sCandVarianVariabilityGroupReltype);
                objectPattern.append(sVariabilityGroupType);
                objectPattern.append(",");
                objectPattern.append(sVariantType);
                
                outputList = RVD.getRelatedObjects(context,
                		relationshipPattern.toString(),//pattern to match relationship 
                		objectPattern.toString(), //pattern to match types  
                		sbjctSels, //object selects 
                		RelSels,//relationship selects 
                		getTo,//get To relationships 
                		getFrom,//get From relationships 
                		recurseLevel,//recursion level
                		sWhereObj,//object where clause 
                		sWhereRel,
                		defaultExpandLevel,
                		true,//getPartialResults
                		false,//filterPreventDuplicates
                		pageSize,//pageSize = 1000 
                		null,
                		null,
                		null,
                		"",//filterName
                		sFilterRel,//filerRelExpression
                		returnMultipleLevels
                		);
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
        return outputList;
    }
    /**
     * Same query as the candidate version, but over committed configuration feature links.
     */
    public MapList getCommittedVariantAndVariabilityGroup(Context context, StringList sbjctSels, StringList RelSels, String sWhereObj, String sWhereRel, String sFilterRel, short recurseLevel, boolean negOpt) throws FrameworkException {
    	 ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "getCommittedVariantAndVariabilityGroup");
        MapList outputList = new MapList();
        try {
        	DomainObject RVD = DomainObject.newInstance(context, this.getObjectId(context));
        	String sCandVarianReltype = PropertyUtil.getSchemaProperty(context, "relationship_CommittedConfigurationFeatures");
            String sVariabilityGroupType = PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup");
            String sVariantType = PropertyUtil.getSchemaProperty(context, "type_Variant");
            if (sbjctSels == null || sbjctSels.size() == 0) {
            	sbjctSels =  getBasicObjectSelects(context);
            }else {
            	sbjctSels.addAll(getBasicObjectSelects(context));
            }
            if (RelSels == null || RelSels.size() == 0) {
            	RelSels = getBasicRelSelects(context);
            }
            else {
            	RelSels.addAll(getBasicRelSelects(context));
            }
            final Boolean getTo = false;
            final Boolean getFrom = true;
            final short returnMultipleLevels = (short) 0;
            final short pageSize = (short) 1000;
            final short defaultExpandLevel = 0;
            
            StringBuilder relationshipPattern = new StringBuilder();
            StringBuilder objectPattern = new StringBuilder();

            relationshipPattern.append(sCandVarianReltype);
            objectPattern.append(sVariabilityGroupType);
            objectPattern.append(",");
            objectPattern.append(sVariantType);
            
            outputList = RVD.getRelatedObjects(context,
            		relationshipPattern.toString(),//pattern to match relationship 
            		objectPattern.toString(), //pattern to match types  
            		sbjctSels, //object selects 
            		RelSels,//relationship selects 
            		getTo,//get To relationships 
            		getFrom,//get From relationships 
            		recurseLevel,//recursion level
            		sWhereObj,//object where clause 
            		sWhereRel,
            		defaultExpandLevel,
            		true,//getPartialResults
            		false,//filterPreventDuplicates
            		pageSize,//pageSize = 1000 
            		null,
            		null,
            		null,
            		"",//filterName
            		sFilterRel,//filerRelExpression
            		returnMultipleLevels
            		);
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
        return outputList;
    }
    /**
     * Same query as the candidate version, but over mandatory configuration feature links.
     */
    public MapList getMandatoryVariantAndVariabilityGroup(Context context, StringList sbjctSels, StringList RelSels, String sWhereObj, 
    		String sWhereRel, String sFilterRel, short recurseLevel, boolean negOpt) throws FrameworkException {
    	ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "getMandatoryVariantAndVariabilityGroup");
    	MapList outputList = new MapList();
        try {
        	DomainObject RVD = DomainObject.newInstance(context, this.getObjectId(context));
        	String sCandVarianReltype = PropertyUtil.getSchemaProperty(context, "relationship_MandatoryConfigurationFeatures");
            String sVariabilityGroupType = PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup");
            String sVariantType = PropertyUtil.getSchemaProperty(context, "type_Variant");
            if (sbjctSels == null || sbjctSels.size() == 0) {
            	sbjctSels =  getBasicObjectSelects(context);
            }else {
            	sbjctSels.addAll(getBasicObjectSelects(context));
            }
            if (RelSels == null || RelSels.size() == 0) {
            	RelSels = getBasicRelSelects(context);
            }
            else {
            	RelSels.addAll(getBasicRelSelects(context));
            }
            final Boolean getTo = false;
            final Boolean getFrom = true;
            final short returnMultipleLevels = (short) 0;
            final short pageSize = (short) 1000;
            final short defaultExpandLevel = 0;
            
            StringBuilder relationshipPattern = new StringBuilder();
            StringBuilder objectPattern = new StringBuilder();

            relationshipPattern.append(sCandVarianReltype);
            objectPattern.append(sVariabilityGroupType);
            objectPattern.append(",");
            objectPattern.append(sVariantType);
            
            outputList = RVD.getRelatedObjects(context,
            		relationshipPattern.toString(),//pattern to match relationship 
            		objectPattern.toString(), //pattern to match types  
            		sbjctSels, //object selects 
            		RelSels,//relationship selects 
            		getTo,//get To relationships 
            		getFrom,//get From relationships 
            		recurseLevel,//recursion level
            		sWhereObj,//object where clause 
            		sWhereRel,
            		defaultExpandLevel,
            		true,//getPartialResults
            		false,//filterPreventDuplicates
            		pageSize,//pageSize = 1000 
            		null,
            		null,
            		null,
            		"",//filterName
            		sFilterRel,//filerRelExpression
            		returnMultipleLevels
            		);
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
        return outputList;
    }
    
    
    
}
