package com.lanvebex.enovia.changeaction.webservice.services;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionJsonUtil;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.servlet.http.HttpServletRequest;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeActionJsonUtilities {
 
 /**
  * The logger is bound to the ChangeAction class, so these traces appear under that category.
  */
 private static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
 
 public static String accessToJson (Context context, ChangeAction changeAction) throws Exception {
  ChangeActionJsonObject jsonObjectResult = new ChangeActionJsonObject();
  // Each response carries a "version" of "v0" as its first field.
  jsonObjectResult.add("version", "v0");
  Map<String, Boolean> accessMap = changeAction.getAccessMap(context);
  for (Map.Entry<String, Boolean> accessEntry : accessMap.entrySet()) {
   String accessName = accessEntry.getKey();
   // Access flags are written as the strings "true" and "false", not as JSON booleans.
   if (accessEntry.getValue()) jsonObjectResult.add(accessName, "true");
   else jsonObjectResult.add(accessName, "false");
  }
  return jsonObjectResult.toString();
 }
 
 public static void setContextLocaleFromRequest (Context context, HttpServletRequest request) throws Exception {
  // The single-argument Locale constructor treats its input as a language code, so "en-US" and
  // header tags such as "fr-FR" become the language field, not language plus country.
  Locale locale = new Locale("en-US");
  String acceptLang = request.getHeader("Accept-Language");
  if (acceptLang != null && ! "".equals(acceptLang)) {
   // Only the first entry of Accept-Language is used; quality values are not parsed, so
   // "fr;q=0.9,en" gives the language "fr;q=0.9".
   String mainAcceptedLang = acceptLang.split(",")[0];
   locale = new Locale(mainAcceptedLang);
  }
  context.setLocale(locale);
 }
 
    public static String getImpactAnalysisFromJson(Context ctx, String jsonFromCall) throws Exception {
      String returnjson ="";
              JsonObject jsonObjectInput = getJsonObjectFromInputString(jsonFromCall);
               JsonArray listObject = ChangeActionJsonUtil.getArrayFromInputJsonObject(jsonObjectInput, "impacted items");
                List pidList = new ArrayList();
                // A missing "impacted items" array raises an error here, while a present but empty
                // array passes and gives an empty object list.
                if(listObject != null)
                 for (int i=0; i < listObject.size(); i++ ) {
                  // getString throws if an entry is not a JSON string, which aborts the whole
                  // call.
                  String objectMarshalled = listObject.getString(i);
                  String pidUnmarshalled =  unmarshallPid(objectMarshalled);
                  pidList.add(pidUnmarshalled);
                 }
                else throw new Exception("Impacted Item list is empty");
                 ChangeActionJsonObject jsonObjectResult = new ChangeActionJsonObject();
                 jsonObjectResult.add("version", "v0");
                 ChangeActionServices casvc = new ChangeActionServices();
                 Map mapResult = casvc.getImpactsFromListObject(ctx,pidList);
                 ChangeActionJsonArray allListObject = new ChangeActionJsonArray();
                 for (Iterator itList = mapResult.entrySet().iterator(); itList.hasNext();) {
                  Map.Entry entryList = (Map.Entry)itList.next();
                  String Object =(String) entryList.getKey();
                  Map mapCaResult = (Map) entryList.getValue();
                  ChangeActionJsonObject dataForSingleObject = new ChangeActionJsonObject();
                  dataForSingleObject.add("id",marshallPid(Object));
                  String status = "noImpact";
                  List onGoTab = new ArrayList();
                  List compTab = new ArrayList();
                  List cancTab = new ArrayList();
                  for (Iterator itType = mapCaResult.entrySet().iterator(); itType.hasNext();) {
                   Map.Entry entryType = (Map.Entry)itType.next();
                   String caId = (String)entryType.getKey();
                   String state  = (String)entryType.getValue();
                   // Prepare counts as ongoing together with OnGoing; states other than these four
                   // are left out of all three lists.
                   if( state.equals("OnGoing") || state.equals("Prepare")) onGoTab.add(marshallPid(caId));
                   else if( state.equals("Complete")) compTab.add(marshallPid(caId));
                   else if( state.equals("Cancelled")) cancTab.add(marshallPid(caId));
                  }
                  // Ongoing wins over complete: an object with one ongoing change and many
                  // completed ones is incomplete. An object with only cancelled changes, or none,
                  // keeps noImpact.
                  if( onGoTab.size() != 0 ) status = "incomplete";
                  else if( compTab.size() != 0 ) status ="complete";
                  dataForSingleObject.add("status",status);
                  ChangeActionJsonArray jsonArrayOnGoingCas = new ChangeActionJsonArray();
                  for (Iterator it =onGoTab.iterator (); it.hasNext();) {
                   jsonArrayOnGoingCas.add((String) it.next());
                  }
                  ChangeActionJsonArray jsonArrayCompletedCas = new ChangeActionJsonArray();
                  for (Iterator it =compTab.iterator (); it.hasNext();) {
                   jsonArrayCompletedCas.add((String) it.next());
                  }
                  ChangeActionJsonArray jsonArrayCanceledCas = new ChangeActionJsonArray();
                  for (Iterator it = cancTab.iterator(); it.hasNext();) {
                   jsonArrayCanceledCas.add((String) it.next());
                  }
                  ChangeActionJsonObject jsonObjectforImpacts = new ChangeActionJsonObject();
                  jsonObjectforImpacts.add("on going ca",jsonArrayOnGoingCas);
                  jsonObjectforImpacts.add("complete ca",jsonArrayCompletedCas);
                  jsonObjectforImpacts.add("cancelled ca",jsonArrayCanceledCas);
                  dataForSingleObject.add("impacting",jsonObjectforImpacts);
                  allListObject.add(dataForSingleObject);
                 }
                 jsonObjectResult.add("object",allListObject);
                 returnjson = jsonObjectResult.toString();
  return returnjson;
        }

       public static String getChangeControlFromJson(Context ctx, String jsonFromCall) throws Exception {
        _log.trace("Start getChangeControlFromJson");
        String returnjson ="";
                JsonObject jsonObjectInput = getJsonObjectFromInputString(jsonFromCall);
                 JsonArray listObject = ChangeActionJsonUtil.getArrayFromInputJsonObject(jsonObjectInput, "ObjectsListForGetChangeControl");
                  List pidList = new ArrayList();
                  // A missing input array is not an error: an empty id list goes to the service
                  // and the output holds only the version and an empty list.
                  if(listObject != null)
                   for (int i=0; i < listObject.size(); i++ ) {
                    String objectMarshalled = listObject.getString(i);
                    String pidUnmarshalled =  unmarshallPid(objectMarshalled);
                    pidList.add(pidUnmarshalled);
                   }
                   ChangeActionJsonObject jsonObjectResult = new ChangeActionJsonObject();
                   jsonObjectResult.add("version", "v0");
                   ChangeActionServices casvc = new ChangeActionServices();
           Map mapResult = casvc.getChangeControlFromPidList(ctx, pidList);
                   ChangeActionJsonArray allListObject = new ChangeActionJsonArray();
                   List resultList = new ArrayList();
                   for (Iterator itList = mapResult.entrySet().iterator(); itList.hasNext();) {
                    Map.Entry entryList = (Map.Entry)itList.next();
                    String object =(String) entryList.getKey();
                    ChangeActionJsonObject dataForSingleObject = new ChangeActionJsonObject();
                    dataForSingleObject.add("id",marshallPid(object));
                    String changeControlValue = (String)entryList.getValue();
                    // NA, NONE and ANY are markers rather than change ids, so only other values
                    // are marshalled and kept for the follow-up query of change data.
                    if (changeControlValue.equals("NA")) {
                     dataForSingleObject.add("changeControlValue","not applicable");
                    } else if(changeControlValue.equals("NONE")) {
                     dataForSingleObject.add("changeControlValue","none");
                    } else if(changeControlValue.equals("ANY")) {
                     dataForSingleObject.add("changeControlValue","any");
                    } else {
                     dataForSingleObject.add("changeControlValue",marshallPid(changeControlValue));
                     // Unlike the set path, this list is not deduplicated, so one change
                     // controlling two objects is passed to the query twice.
                     resultList.add(changeControlValue);
                    }
                    allListObject.add(dataForSingleObject);
                   }
                   jsonObjectResult.add("objectListChangeControlled",allListObject);
                   if(!resultList.isEmpty()){
                    String[] changePidList = new String[resultList.size()];
                    // toArray fills the presized array in place, so its returned copy is exactly
                    // resultList.size() long and holds only change ids, never the NA, NONE or ANY
                    // markers.
                    changePidList = (String[])resultList.toArray(changePidList);
                    StringList slCASelect = new StringList();
                    slCASelect.add("name");
                    slCASelect.add("physicalid");
                    slCASelect.add("current");
                    slCASelect.add("type");
                    slCASelect.add("attribute[Synopsis]");
                    // One bulk query fetches all selectables for every controlling change, not one
                    // query per change.
                    List<BusinessObjectWithSelect> changeObjs = BusinessObject.getSelectBusinessObjectData(ctx,changePidList, slCASelect);
                    ChangeActionJsonArray jsonArrayChangeResult = new ChangeActionJsonArray();
                    for(BusinessObjectWithSelect caObject : changeObjs ) {
                     ChangeActionJsonObject jsonObjectChanges = new ChangeActionJsonObject();
                     String caName = caObject.getSelectData("name");
                     String caPid = caObject.getSelectData("physicalid");
                     String caCurrent = caObject.getSelectData("current");
                     String caType = caObject.getSelectData("type");
                     String caSynopsis = caObject.getSelectData("attribute[Synopsis]");
                     // Empty or missing selectables are left out of the output rather than written
                     // as empty strings.
                     if(caName !=null && !caName.isEmpty()) jsonObjectChanges.add("name",caName);
                     if(caPid !=null && !caPid.isEmpty()) {
                      caPid = marshallPid(caPid);
                       jsonObjectChanges.add("id",caPid);
                     }
                     if(caCurrent !=null && !caCurrent.isEmpty()) jsonObjectChanges.add("current",caCurrent);
                     if(caType !=null && !caType.isEmpty()) jsonObjectChanges.add("type",caType);
                     if(caSynopsis !=null && !caSynopsis.isEmpty()) jsonObjectChanges.add("synopsis",caSynopsis);
                     // jsonObjectChanges is always non-null here, so one entry is added per
                     // returned object even when all fields are empty.
                     if(jsonObjectChanges !=null) jsonArrayChangeResult.add(jsonObjectChanges);
                    }
                    if(jsonArrayChangeResult !=null) jsonObjectResult.add("ChangeData",jsonArrayChangeResult);
                   }
                   returnjson = jsonObjectResult.toString();
        return returnjson;
       }
       
       
       public static String setAndUnsetChangeControlFromJson(Context ctx, String jsonFromCall) throws Exception
       {
        _log.trace("Start setAndUnsetChangeControlFromJson");
        JsonObject jsonObjectInput = getJsonObjectFromInputString(jsonFromCall);
               // The three lists are read independently, and any of them may be absent and treated
               // as empty.
               JsonArray listObject = ChangeActionJsonUtil.getArrayFromInputJsonObject(jsonObjectInput, "ObjectsListForSetChangeControl");
                List setpidList = new ArrayList();
                if(listObject != null)
                 for (int i=0; i < listObject.size(); i++ ) {
                  String objectMarshalled = listObject.getString(i);
                  String pidUnmarshalled =  unmarshallPid(objectMarshalled);
                  setpidList.add(pidUnmarshalled);
                 }
                 listObject = ChangeActionJsonUtil.getArrayFromInputJsonObject(jsonObjectInput, "ObjectsListForUnSetChangeControl");
                 List unsetpidList = new ArrayList();
                 if(listObject != null)
                  for (int i=0; i < listObject.size(); i++ ) {
                   String objectMarshalled = listObject.getString(i);
                   String pidUnmarshalled =  unmarshallPid(objectMarshalled);
                   unsetpidList.add(pidUnmarshalled);
                  }
                  listObject = ChangeActionJsonUtil.getArrayFromInputJsonObject(jsonObjectInput, "ObjectsListForReSetChangeControl");
                  List resetpidList = new ArrayList();
                  if(listObject != null)
                   for (int i=0; i < listObject.size(); i++ ) {
                    String objectMarshalled = listObject.getString(i);
                    String pidUnmarshalled =  unmarshallPid(objectMarshalled);
                    resetpidList.add(pidUnmarshalled);
                   }
                   ChangeActionServices casvc = new ChangeActionServices();
                   // Order matters: set runs first, then unset, then each reset, so an id in more
                   // than one input list ends with the outcome of the last step that touches it.
                   casvc.setChangeControlFromPidList(ctx,setpidList);
                   casvc.unsetChangeControlFromPidList(ctx,unsetpidList);
                   Iterator itResetlist = resetpidList.iterator();
                   // Reset is called once per id, unlike set and unset, which each take the whole
                   // list in one call.
                   while (itResetlist.hasNext()) {
                    String resetPid = (String)itResetlist.next();
                    casvc.resetStrictChangeControlFromPid(ctx,resetPid);
                   }
                   ChangeActionJsonObject jsonObjectResult = new ChangeActionJsonObject();
                   jsonObjectResult.add("version", "v0");
                   // Ids given in several input lists appear in totallist more than once; the
                   // result map is keyed by id, so each object is reported once.
                   List totallist = new ArrayList();
                   totallist.addAll(setpidList);
                   totallist.addAll(unsetpidList);
                   totallist.addAll(resetpidList);
                   // The change control read-back runs after all set, unset and reset calls, so
                   // the response shows the state those calls leave behind, not the state before
                   // them.
                   Map mapResultTotal = casvc.getChangeControlFromPidList(ctx, totallist);
                   ChangeActionJsonArray allListObject = new ChangeActionJsonArray();
                   List resultList = new ArrayList();
                   for (Iterator itList = mapResultTotal.entrySet().iterator(); itList.hasNext();) {
                    Map.Entry entryList = (Map.Entry)itList.next();
                    String object =(String) entryList.getKey();
                    ChangeActionJsonObject dataForSingleObject = new ChangeActionJsonObject();
                    dataForSingleObject.add("id",marshallPid(object));
                    String changeControlValue = (String)entryList.getValue();
                    if (changeControlValue.equals("NA")) {
                     dataForSingleObject.add("changeControlValue","not applicable");
                    } else if(changeControlValue.equals("NONE")) {
                     dataForSingleObject.add("changeControlValue","none");
                    } else if(changeControlValue.equals("ANY")) {
                     dataForSingleObject.add("changeControlValue","any");
                    } else {
                     dataForSingleObject.add("changeControlValue",marshallPid(changeControlValue));
                     // A change that controls several objects is queried once: resultList is
                     // deduplicated, so ChangeData holds each change a single time even when many
                     // objects share it.
                     if(!resultList.contains(changeControlValue)) resultList.add(changeControlValue);
                    }
                    allListObject.add(dataForSingleObject);
                   }
                   jsonObjectResult.add("objectListChangeControlled",allListObject);
                   if(!resultList.isEmpty()){
                    String[] changePidList = new String[resultList.size()];
                    changePidList = (String[])resultList.toArray(changePidList);
                    StringList slCASelect = new StringList();
                    slCASelect.add("name");
                    slCASelect.add("physicalid");
                    slCASelect.add("current");
                    List<BusinessObjectWithSelect> changeObjs = BusinessObject.getSelectBusinessObjectData(ctx,changePidList, slCASelect);
                    ChangeActionJsonArray jsonArrayChangeResult = new ChangeActionJsonArray();
                    for(BusinessObjectWithSelect caObject : changeObjs ) {
                     ChangeActionJsonObject jsonObjectChanges = new ChangeActionJsonObject();
                     String caName = caObject.getSelectData("name");
                     String caPid = caObject.getSelectData("physicalid");
                     String caCurrent = caObject.getSelectData("current");
                     if(caName !=null && !caName.isEmpty()) jsonObjectChanges.add("name",caName);
                     if(caPid !=null && !caPid.isEmpty()) {
                      caPid = marshallPid(caPid);
                       jsonObjectChanges.add("id",caPid);
                     }
                     if(caCurrent !=null && !caCurrent.isEmpty()) jsonObjectChanges.add("current",caCurrent);
                     if(jsonObjectChanges !=null) jsonArrayChangeResult.add(jsonObjectChanges);
                    }
                    if(jsonArrayChangeResult !=null) jsonObjectResult.add("ChangeData",jsonArrayChangeResult);
                   }
                   return jsonObjectResult.toString();
       }
       
       public static String getChangeActionsFromReferential(Context ctx, String inputRefId) throws Exception
       {
        _log.trace("Start getChangeActionsFromReferential");
        String returnjson ="";
                ChangeActionServices casvc = new ChangeActionServices();
                // The result map is keyed by the change physical id; each value maps logicalid,
                // majorid, type, name and current to strings.
                Map mapResult = casvc.getChangeActionsFromReferentialId(ctx, inputRefId);
                ChangeActionJsonArray jsonArrayCaResult = new ChangeActionJsonArray();
                for (Iterator itMap = mapResult.entrySet().iterator(); itMap.hasNext();) {
                 Map.Entry entrysMap = (Map.Entry)itMap.next();
                 String caPid =(String) entrysMap.getKey();
                 Map dataCA = (Map) entrysMap.getValue();
                 String caLogicalId = (String)dataCA.get("logicalid");
                 String caMajorId = (String)dataCA.get("majorid");
                 String caType = (String)dataCA.get("type");
                 String caName = (String)dataCA.get("name");
                 String caStatus = (String)dataCA.get("current");
                 ChangeActionJsonObject jsonObjectCa = new ChangeActionJsonObject();
                 // id has the form plmid:<physicalid>,<logicalid>,<majorid>, "unknown" for missing parts
                 String stringId = "plmid:";
                 // For example physical id P, no logical id and major id M give
                 // "plmid:P,unknown,M".
                 if(caPid !=null && !caPid.isEmpty()) stringId += caPid;
                 else stringId +="unknown";
                 if(caLogicalId !=null && !caLogicalId.isEmpty()) stringId += "," + caLogicalId;
                 else stringId +=",unknown";
                 if(caMajorId !=null && !caMajorId.isEmpty()) stringId += "," + caMajorId;
                 else stringId +=",unknown";
                 jsonObjectCa.add("id",stringId);
                 if(caType !=null && !caType.isEmpty()) jsonObjectCa.add("type",caType);
                 if(caName !=null && !caName.isEmpty()) jsonObjectCa.add("name",caName);
                 if(caStatus !=null && !caStatus.isEmpty()) jsonObjectCa.add("status",caStatus);
                 jsonArrayCaResult.add(jsonObjectCa);
                }
                ChangeActionJsonObject jsonObjectRefOut = new ChangeActionJsonObject();
                // Unlike the other methods, this response has no version field, only relatedCas.
                jsonObjectRefOut.add("relatedCas", jsonArrayCaResult);
                returnjson = jsonObjectRefOut.toString();
        
        _log.trace("End getChangeActionsFromReferential");
        return returnjson;
       }

  public static String getAllowedOperationsFromPidList(Context ctx, String inputJSon) throws Exception
        {
         _log.trace("Start getAllowedOperationsFromPidList");
         String returnjson ="";
                 JsonObject jsonObjectInput = getJsonObjectFromInputString(inputJSon);
                 // A missing getOperationForPhysicalIds array gives an empty id list, not an
                 // error.
                 JsonArray listPhyId = ChangeActionJsonUtil.getArrayFromInputJsonObject(jsonObjectInput, "getOperationForPhysicalIds");
                 List pidList = new ArrayList();
                 if(listPhyId != null){
                   for (int i=0; i < listPhyId.size(); i++ ) {
                    String objectMarshalled = listPhyId.getString(i);
                    String pidUnmarshalled =  unmarshallPid(objectMarshalled);
                    pidList.add(pidUnmarshalled);
                   }
                 }
                 ChangeActionServices casvc = new ChangeActionServices();
                 Map mapResult = casvc.getAllowedOperationFromPhysicalIds(ctx, pidList);
                 ChangeActionJsonObject jsonObjectResult = new ChangeActionJsonObject();
                 jsonObjectResult.add("version", "v0");
                 ChangeActionJsonArray jsonArrayListOperation = new ChangeActionJsonArray();
                 for (Iterator itMap = mapResult.entrySet().iterator(); itMap.hasNext();) {
                  Map.Entry entrysMap = (Map.Entry)itMap.next();
                  String caPid =(String) entrysMap.getKey();
                  ChangeActionJsonObject jsonObjectOperation = new ChangeActionJsonObject();
                  jsonObjectOperation.add("id", marshallPid(caPid));
                  Map dataListOperationTab = (Map) entrysMap.getValue();
                  ChangeActionJsonArray jsonArrayOperation = new ChangeActionJsonArray();
                  for (Iterator itList = dataListOperationTab.entrySet().iterator(); itList.hasNext();) {
                   Map.Entry entryList = (Map.Entry)itList.next();
                   String operation =(String) entryList.getKey();
                   // Unboxing throws a NullPointerException if the service maps an operation to
                   // null.
                   boolean anser  =(Boolean) entryList.getValue();
                   // Every operation is listed as allowed whatever its flag; the flag only picks
                   // the default.
                   jsonArrayOperation.add(operation);
                   // Each operation flagged true overwrites defaultOperation, so with several true
                   // flags the last one in map order wins.
                   if(anser) jsonObjectOperation.add("defaultOperation",operation);
                  }
                  jsonObjectOperation.add("allowedOperation",jsonArrayOperation);
                  jsonArrayListOperation.add(jsonObjectOperation);
                 }
                 jsonObjectResult.add("listOfOperationPerObject",jsonArrayListOperation);
                 returnjson = jsonObjectResult.toString();
         return returnjson;
        }
}
