/*
 * Creates and updates product configurations from two parallel lists, where the i-th feature
 * identifier pairs with the i-th option identifier. For each pair, two relationship ids are looked
 * up: model version to feature (trying "Configuration Features" first, then "Varies By") and
 * feature to option ("Configuration Options"). Those relationship ids, not the object ids, are
 * handed to ProductConfiguration. Create passes them as an ordered MapList of single-entry maps;
 * update passes them as one map keyed by relationship id. Inputs are validated before any database
 * call, and both public methods call TraceOut before each return or throw.
 */
package com.lanvebex.enovia.configuration.modeler.exposed.implementation;

import com.lanvebex.enovia.configuration.modeler.ProductConfiguration;
import com.lanvebex.enovia.configuration.modeler.exposed.exception.CfgDictionaryMdlExposedException;
import com.lanvebex.enovia.configuration.modeler.exposed.exception.EnumCfgDictionaryMdlExposedException;
import com.lanvebex.enovia.configuration.modeler.exposed.interfaces.ICfgDictionaryMdlExposedProductConfiguration;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Stateless implementation with no fields, so a single instance can serve calls with different
 * contexts.
 */
public class CfgDictionaryMdlExposedProductConfigurationImpl implements ICfgDictionaryMdlExposedProductConfiguration {

   /**
    * Create a product configuration
    *
    * @param context : user context
    * @param productConfigurationName : the product configuration name
    * @param productConfigurationMarketingName : the product configuration marketing name
    * @param parentModelversionId : parent model version identifier
    * @param listOfFeaturesPID : list feature id. i-th feature is linked to i-th option
    * @param listOfOptionsPID : list of option.  i-th option is linked to i-th feature
    * @return the created product configuration id
    */
   @Override
   public String createProductConfiguration(Context context, String productConfigurationName, String productConfigurationMarketingName, String parentModelversionId, List<String> listOfFeaturesPID,
         List<String> listOfOptionsPID) throws CfgDictionaryMdlExposedException {

      // Opens a trace scope that the TraceOut calls below close, whether the method returns or
      // throws.
      ConfigTrace.TraceIn("CfgDictionaryMdlExposed", "createProductConfiguration");

      ConfigTrace.Trace("CfgDictionaryMdlExposed", "ProductConfigurationName          : " + productConfigurationName);
      ConfigTrace.Trace("CfgDictionaryMdlExposed", "ProductConfigurationMarketingName : " + productConfigurationMarketingName);
      ConfigTrace.Trace("CfgDictionaryMdlExposed", "ModelVersionID                    : " + parentModelversionId);
      ConfigTrace.Trace("CfgDictionaryMdlExposed", "listOfFeaturesPID                 : " + listOfFeaturesPID);
      ConfigTrace.Trace("CfgDictionaryMdlExposed", "listOfOptionsPID                  : " + listOfOptionsPID);
      
      // Checks run in a fixed order: name, marketing name, parent id, features, options, then
      // sizes. The first failing check decides the message, and an empty string is rejected the
      // same way as null.
      if(productConfigurationName == null || productConfigurationName.isEmpty()){
         ConfigTrace.Trace("CfgDictionaryMdlExposed", "The name of the Product Configuration to create is null or empty");
         ConfigTrace.TraceOut("CfgDictionaryMdlExposed");
         throw new CfgDictionaryMdlExposedException(EnumCfgDictionaryMdlExposedException.ERR_DICOMDL_0001, "The name of the Product Configuration to create is null or empty");
      }
      if(productConfigurationMarketingName == null || productConfigurationMarketingName.isEmpty()){
         ConfigTrace.Trace("CfgDictionaryMdlExposed", "The marketing name of the Product Configuration to create is null or empty");
         ConfigTrace.TraceOut("CfgDictionaryMdlExposed");
         throw new CfgDictionaryMdlExposedException(EnumCfgDictionaryMdlExposedException.ERR_DICOMDL_0001, "The marketing name of the Product Configuration to create is null or empty");
      }
      if(parentModelversionId == null || parentModelversionId.isEmpty()){
         ConfigTrace.Trace("CfgDictionaryMdlExposed", "The identifier of the parent Model Version is null or empty");
         ConfigTrace.TraceOut("CfgDictionaryMdlExposed");
         throw new CfgDictionaryMdlExposedException(EnumCfgDictionaryMdlExposedException.ERR_DICOMDL_0001, "The identifier of the parent Model Version is null or empty");
      }
      if(listOfFeaturesPID == null || listOfFeaturesPID.size() == 0){
         ConfigTrace.Trace("CfgDictionaryMdlExposed", "The list of Features PID for the selected options is null or empty");
         ConfigTrace.TraceOut("CfgDictionaryMdlExposed");
         throw new CfgDictionaryMdlExposedException(EnumCfgDictionaryMdlExposedException.ERR_DICOMDL_0001, "The list of Features PID for the selected options is null or empty");
      }
      if(listOfOptionsPID == null || listOfOptionsPID.size() == 0){
         ConfigTrace.Trace("CfgDictionaryMdlExposed", "The list of Options PID for the selected options is null or empty");
         ConfigTrace.TraceOut("CfgDictionaryMdlExposed");
         throw new CfgDictionaryMdlExposedException(EnumCfgDictionaryMdlExposedException.ERR_DICOMDL_0001, "The list of Options PID for the selected options is null or empty");
      }
      // The size check runs only after both lists are known to be non-empty, so two empty lists
      // give ERR_DICOMDL_0001, while 3 features with 2 options give ERR_DICOMDL_0002.
      if(listOfOptionsPID.size() != listOfFeaturesPID.size()){
         ConfigTrace.Trace("CfgDictionaryMdlExposed", "The list of Options PID for the selected options must contain the same number of elements as the list of Features PID");
         ConfigTrace.TraceOut("CfgDictionaryMdlExposed");
         throw new CfgDictionaryMdlExposedException(EnumCfgDictionaryMdlExposedException.ERR_DICOMDL_0002, "The list of Options PID for the selected options must contain the same number of elements as the list of Features PID");
      }
      
      String result = null;
      try {
         ConfigTrace.Trace("CfgDictionaryMdlExposed", "1. Compute the selected options");
         // One empty map instance is reused as the value for every relationship entry, so no
         // per-relationship attributes are sent; putting anything into it would apply to all
         // entries at once.
         HashMap<String, Object> attributesMap = new HashMap<String, Object>();
         MapList listOfSelectedOptions = new MapList();
         // Example: features [F1, F2] and options [O1, O2] give four single-entry maps in this
         // order: {MV-F1 rel}, {F1-O1 rel}, {MV-F2 rel}, {F2-O2 rel}.
         for(int i = 0 ; i < listOfFeaturesPID.size() ; i++){
            // The lookup throws CfgDictionaryMdlExposedException (ERR_DICOMDL_0003 or 0004) when
            // no relationship matches; the first catch below rethrows it unchanged.
            String mvToCfRelId = getMVToCFRelIdentifier(context, parentModelversionId, listOfFeaturesPID.get(i));
            Map<String, Map<String, Object>> attrFeature = new HashMap<String, Map<String, Object>>();
            attrFeature.put(mvToCfRelId, attributesMap);
            
            String cfToCoRelId = getCFToCORelIdentifier(context, listOfFeaturesPID.get(i), listOfOptionsPID.get(i));
            Map<String, Map<String, Object>> attrOption = new HashMap<String, Map<String, Object>>();
            attrOption.put(cfToCoRelId, attributesMap);
            
            // store in the same order feature followed by associated option
            listOfSelectedOptions.add(attrFeature);
            listOfSelectedOptions.add(attrOption);
         }

         
         ConfigTrace.Trace("CfgDictionaryMdlExposed", "2. Create the Product Configuration");
         ProductConfiguration cfg = new ProductConfiguration();
         // The revision is passed as "-". The type and policy names come from schema
         // properties rather than literals.
         result = cfg.createProductConfiguration(context, PropertyUtil.getSchemaProperty(context, "type_ProductConfiguration"), productConfigurationName, "-", PropertyUtil.getSchemaProperty(context, "policy_ProductConfiguration"), null, productConfigurationMarketingName, parentModelversionId, null,  listOfSelectedOptions);
      } catch (CfgDictionaryMdlExposedException cdm) {
         ConfigTrace.Trace("CfgDictionaryMdlExposed", "exception : " + cdm);
         ConfigTrace.TraceOut("CfgDictionaryMdlExposed");
         throw cdm;
      } catch (Exception e) {
         ConfigTrace.Trace("CfgDictionaryMdlExposed", "exception : " + e);
         ConfigTrace.TraceOut("CfgDictionaryMdlExposed");
         throw new CfgDictionaryMdlExposedException(EnumCfgDictionaryMdlExposedException.ERR_DICOMDL_0000, "Process error");
      }

      ConfigTrace.Trace("CfgDictionaryMdlExposed", "created Product Configuration ID : " + result); 
      ConfigTrace.TraceOut("CfgDictionaryMdlExposed");
      return result;
   }
   
   /**
    * Update the product configuration
    *
    * @param context : user context
    * @param productConfigurationId : the product configuration id to modify
    * @param listOfFeaturesPID : list feature id. i-th feature is linked to i-th option
    * @param listOfOptionsPID : list of option.  i-th option is linked to i-th feature
    * @return true
    */
   @Override
   public boolean updateProductConfiguration(Context context, String productConfigurationId, List<String> listOfFeaturesPID, List<String> listOfOptionsPID) throws CfgDictionaryMdlExposedException {

      // Follows the same trace-in and trace-out pattern as creation, with TraceOut called before
      // each return or throw.
      ConfigTrace.TraceIn("CfgDictionaryMdlExposed", "updateProductConfiguration");

      ConfigTrace.Trace("CfgDictionaryMdlExposed", "ProductConfigurationPID : " + productConfigurationId);
      ConfigTrace.Trace("CfgDictionaryMdlExposed", "listOfFeaturesPID       : " + listOfFeaturesPID);
      ConfigTrace.Trace("CfgDictionaryMdlExposed", "listOfOptionsPID        : " + listOfOptionsPID);
      

      
      // Same validation as creation, minus the name checks, since the configuration already
      // exists; the parent model version is derived from it instead of being passed in.
      if(productConfigurationId == null || productConfigurationId.isEmpty()){
         ConfigTrace.Trace("CfgDictionaryMdlExposed", "The identifier of the Product Configuration is null or empty");
         ConfigTrace.TraceOut("CfgDictionaryMdlExposed");
         throw new CfgDictionaryMdlExposedException(EnumCfgDictionaryMdlExposedException.ERR_DICOMDL_0001, "The identifier of the Product Configuration is null or empty");
      }
      if(listOfFeaturesPID == null || listOfFeaturesPID.size() == 0){
         ConfigTrace.Trace("CfgDictionaryMdlExposed", "The list of Features PID for the selected options is null or empty");
         ConfigTrace.TraceOut("CfgDictionaryMdlExposed");
         throw new CfgDictionaryMdlExposedException(EnumCfgDictionaryMdlExposedException.ERR_DICOMDL_0001, "The list of Features PID for the selected options is null or empty");
      }
      if(listOfOptionsPID == null || listOfOptionsPID.size() == 0){
         ConfigTrace.Trace("CfgDictionaryMdlExposed", "The list of Options PID for the selected options is null or empty");
         ConfigTrace.TraceOut("CfgDictionaryMdlExposed");
         throw new CfgDictionaryMdlExposedException(EnumCfgDictionaryMdlExposedException.ERR_DICOMDL_0001, "The list of Options PID for the selected options is null or empty");
      }
      if(listOfOptionsPID.size() != listOfFeaturesPID.size()){
         ConfigTrace.Trace("CfgDictionaryMdlExposed", "The list of Options PID for the selected options must contain the same number of elements as the list of Features PID");
         ConfigTrace.TraceOut("CfgDictionaryMdlExposed");
         throw new CfgDictionaryMdlExposedException(EnumCfgDictionaryMdlExposedException.ERR_DICOMDL_0002, "The list of Options PID for the selected options must contain the same number of elements as the list of Features PID");
      }

      // Becomes true only after the update call returns; any failure throws instead, so the method
      // either returns true or raises an exception.
      boolean result = false;
      try {
         ConfigTrace.Trace("CfgDictionaryMdlExposed", "1. Get the Product Configuration");
         ProductConfiguration cfg = new ProductConfiguration(productConfigurationId);
         
         ConfigTrace.Trace("CfgDictionaryMdlExposed", "2. Get the parent Model Version");
         // The feature relationships are searched under this model version, so a feature that is
         // not linked to the configuration's own model version fails with ERR_DICOMDL_0003.
         String parentModelversionId = cfg.getContextProductObjectId(context);
         
         ConfigTrace.Trace("CfgDictionaryMdlExposed", "3. Compute the selected options");
         HashMap<String, String> attributesMap = new HashMap<String, String>();
         // Keyed by relationship id, so a repeated feature/option pair collapses into one entry
         // and insertion order is lost, unlike the ordered MapList used on creation.
         Map<String, Map<String, String>> listOfSelectedOptions = new HashMap<String, Map<String, String>>();
         for(int i = 0 ; i < listOfFeaturesPID.size() ; i++){
            String mvToCfRelId = getMVToCFRelIdentifier(context, parentModelversionId, listOfFeaturesPID.get(i));
            listOfSelectedOptions.put(mvToCfRelId, attributesMap);
            
            String cfToCoRelId = getCFToCORelIdentifier(context, listOfFeaturesPID.get(i), listOfOptionsPID.get(i));
            listOfSelectedOptions.put(cfToCoRelId, attributesMap);
         }
         
         // The null third argument is passed as in creation's optional positions.
         cfg.updateProductConfiguration(context, listOfSelectedOptions, null);
         result = true;
      } catch (CfgDictionaryMdlExposedException cdm) {
         ConfigTrace.Trace("CfgDictionaryMdlExposed", "exception : " + cdm);
         ConfigTrace.TraceOut("CfgDictionaryMdlExposed");
         throw cdm;
      } catch (Exception e) {
         ConfigTrace.Trace("CfgDictionaryMdlExposed", "exception : " + e);
         ConfigTrace.TraceOut("CfgDictionaryMdlExposed");
         throw new CfgDictionaryMdlExposedException(EnumCfgDictionaryMdlExposedException.ERR_DICOMDL_0000, "Process error");
      }

      ConfigTrace.TraceOut("CfgDictionaryMdlExposed");
      return result;
   }

   /**
    * Returns the id of the relationship from the model version to the given feature, not the
    * feature's own id, and throws ERR_DICOMDL_0003 if none points to it.
    */
   private String getMVToCFRelIdentifier(Context context, String mvPID, String cfPID) throws Exception {

      // Unlike the public methods, this helper has no try block, so an exception from the database
      // query leaves without calling TraceOut.
      ConfigTrace.TraceIn("CfgDictionaryMdlExposed", "getMVToCFRelIdentifier");
      ConfigTrace.Trace("CfgDictionaryMdlExposed", "input MV PID : " + mvPID + "   CF PID : " + cfPID);
      
      String field = "physicalid";
      // The form of cfPID decides what it is compared with: with a dot it is matched against each
      // target's id, otherwise against its physicalid. For example, "a.b" selects "to.id".
      if(cfPID.contains(".")){ // physicalid never contains any '.'
         ConfigTrace.Trace("CfgDictionaryMdlExposed", "the input CF is an id not a physicalid");
         field = "id";
      }
      
      String result = null;
      String MV_ID = mvPID;
      // The bulk select API takes an array of object ids, so the single model version id is
      // wrapped in a one-element array.
      String[] listOfMVBID = {MV_ID};

      StringList selectionList = new StringList();
      // Each selectable string is read back below with exactly the same text, so a change here
      // must be mirrored in the getSelectDataList calls.
      selectionList.add("from[Configuration Features].id");
      selectionList.add("from[Configuration Features].to." + field);
      selectionList.add("from[Varies By].id");
      selectionList.add("from[Varies By].to." + field);

      BusinessObjectWithSelectList listOfMVBO = BusinessObject.getSelectBusinessObjectData(context, listOfMVBID, selectionList, false);
      
      ConfigTrace.Trace("CfgDictionaryMdlExposed", "listOfMVBO.size : " + listOfMVBO.size());
      
      BusinessObjectWithSelectItr boItr = new BusinessObjectWithSelectItr(listOfMVBO);
      while(boItr.next()){
         BusinessObjectWithSelect boWithSelection = boItr.obj();
         
         // Despite the variable names, these first lists come from "Configuration Features". The
         // id list and target list are read with the same index i, which relies on both selects
         // returning one value per relationship in the same order.
         StringList variesById = boWithSelection.getSelectDataList("from[Configuration Features].id");
         StringList variesByToList = boWithSelection.getSelectDataList("from[Configuration Features].to." + field);

         for(int i = 0 ; i < variesById.size() ; i++){
            String relID = (String) variesById.get(i); //from[Configuration Features].id
            String toCFId = (String) variesByToList.get(i); //from[Configuration Features].to.<field>

            // There is no break, so if several relationships point to the same feature the last
            // one in the list is kept.
            if(toCFId.equals(cfPID)){
               ConfigTrace.Trace("CfgDictionaryMdlExposed", "found the linked (Configuration Features) CF, the rel id is : " + relID);
               result = relID;
            }
         }
         
         // "Varies By" is searched only when no "Configuration Features" relationship matched, so
         // a match under "Configuration Features" always takes precedence.
         if(result == null){
            variesById = boWithSelection.getSelectDataList("from[Varies By].id");
            variesByToList = boWithSelection.getSelectDataList("from[Varies By].to." + field);
            for(int i = 0 ; i < variesById.size() ; i++){
               String relID = (String) variesById.get(i); //from[Varies By].id
               String toCFId = (String) variesByToList.get(i); //from[Varies By].to.<field>

               if(toCFId.equals(cfPID)){
                  ConfigTrace.Trace("CfgDictionaryMdlExposed", "found the linked (Varies By) CF, the rel id is : " + relID);
                  result = relID;
               }
            }
         }
         
      }
      
      // A null result also covers an empty query result, where the loop never runs.
      if(result == null){
         ConfigTrace.Trace("CfgDictionaryMdlExposed", "Not able to find the relationship between the MV " + mvPID + " and the CF " + cfPID);
         ConfigTrace.TraceOut("CfgDictionaryMdlExposed");
         throw new CfgDictionaryMdlExposedException(EnumCfgDictionaryMdlExposedException.ERR_DICOMDL_0003, "Not able to find the relationship between the MV " + mvPID + " and the CF " + cfPID);
      }
      
      ConfigTrace.TraceOut("CfgDictionaryMdlExposed");
      return result;
   }
   
   /**
    * Returns the id of the "Configuration Options" relationship from the feature to the given
    * option, and throws ERR_DICOMDL_0004 when none matches.
    */
   private String getCFToCORelIdentifier(Context context, String cfPID, String coPID) throws Exception {
      
      ConfigTrace.TraceIn("CfgDictionaryMdlExposed", "getCFToCORelIdentifier");
      ConfigTrace.Trace("CfgDictionaryMdlExposed", "input CF PID : " + cfPID + "   CO PID : " + coPID);
      
      String field = "physicalid";
      // The dot test here looks only at the option id; the feature id is used as the queried
      // object id whatever its form.
      if(coPID.contains(".")){
         ConfigTrace.Trace("CfgDictionaryMdlExposed", "the input CO is an id not a physicalid");
         field = "id";
      }
      
      String result = null;
      String CF_ID = cfPID;
      // The feature id is queried as a one-element array, as in the model version lookup.
      String[] listOfCFBID = {CF_ID};

      StringList selectionList = new StringList();
      selectionList.add("from[Configuration Options].id");
      selectionList.add("from[Configuration Options].to." + field);

      BusinessObjectWithSelectList listOfCFBO = BusinessObject.getSelectBusinessObjectData(context, listOfCFBID, selectionList, false);
      
      ConfigTrace.Trace("CfgDictionaryMdlExposed", "listOfCFBO.size : " + listOfCFBO.size());
      
      BusinessObjectWithSelectItr boItr = new BusinessObjectWithSelectItr(listOfCFBO);
      while(boItr.next()){
         BusinessObjectWithSelect boWithSelection = boItr.obj();
         
         // The id list and target list are paired by index, as in the model version lookup.
         StringList variesById = boWithSelection.getSelectDataList("from[Configuration Options].id");
         StringList variesByToList = boWithSelection.getSelectDataList("from[Configuration Options].to." + field);

         for(int i = 0 ; i < variesById.size() ; i++){
            String relID = (String) variesById.get(i); //from[Configuration Options].id
            String toCOId = (String) variesByToList.get(i); //from[Configuration Options].to.<field>

            // Without a break, a later relationship to the same option overwrites an earlier
            // match.
            if(toCOId.equals(coPID)){
               ConfigTrace.Trace("CfgDictionaryMdlExposed", "found the linked CO, the rel id is : " + relID);
               result = relID;
            }
         }
         
      }
      
      // A null result also means the feature has no "Configuration Options" relationships at all;
      // the exception reaches the caller's specific catch through the "throws Exception" clause.
      if(result == null){
         ConfigTrace.Trace("CfgDictionaryMdlExposed", "Not able to find the relationship between the CF " + cfPID + " and the CO " + coPID);
         ConfigTrace.TraceOut("CfgDictionaryMdlExposed");
         throw new CfgDictionaryMdlExposedException(EnumCfgDictionaryMdlExposedException.ERR_DICOMDL_0004, "Not able to find the relationship between the CF " + cfPID + " and the CO " + coPID);
      }
      
      ConfigTrace.TraceOut("CfgDictionaryMdlExposed");
      return result;
   }
   

}
