/*
 * Converts the query results for business objects and relationships into JSON objects that
 * describe them, and uses the placeholder text "Access denied" or "Cannot be found" wherever data
 * is missing or cannot be read. Callers register the selectables from
 * getBusinessObjectsDataSelectables or getRelationshipDataSelectables on a QueriesWithResults
 * under ITEM_SELECT_KEY, then call a builder with the id. Each builder first classifies the item's
 * accessibility and then picks which fields to fill from that outcome. Relationship builders
 * resolve their from and to ends through the same query results and key, so an end object that was
 * not queried there is reported as "Access denied".
 */
package com.lanvebex.enovia.changeaction.webservice.jsonutilsto;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.i18nNow;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ToJsonUtils {
  /**
   * Trace output is logged under the ChangeAction class category, not this class.
   */
  private static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

  /**
   * Key under which QueriesWithResults holds the selected rows; every lookup in this class uses
   * it, including the lookups for relationship ends.
   */
  public static final String ITEM_SELECT_KEY = "items";

  /**
   * Outcome of classifying a business object: ACCESSIBLE when a row came back with a readable
   * current, UNACCESSIBLE when the object exists but is denied or hidden, NOT_FOUND when it does
   * not exist.
   */
  public static enum ObjectAccessibility{
    ACCESSIBLE,
    UNACCESSIBLE,
    NOT_FOUND
  }

  /**
   * Same outcomes for relationships, plus INTENT_VERSION_REL for an accessible relationship whose
   * intent version type is non-empty; the builder adds an "intent" field and then treats it as
   * accessible.
   */
  public static enum RelationshipAccessibility{
    ACCESSIBLE,
    INTENT_VERSION_REL,
    UNACCESSIBLE,
    NOT_FOUND
  }

  /**
   * Adds the id prefix, e.g. "ABC" becomes "pid:ABC"; relationship ids in this class also go
   * through this prefix.
   */
  public static String marshallPid(String pid) {
    return "pid:" + pid;
  }

  public static String marshallRpid(String rpid) {
    return "rpid:" + rpid;
  }

  /**
   * Every getter used by buildJsonFromBusinessObject reads only these selected values, so the list
   * must be on the query before building; a selectable missing here reads back as null and turns
   * into "Access denied".
   */
  public static StringList getBusinessObjectsDataSelectables(Context context) throws Exception{
    StringList selectables = new StringList();
    selectables.add("exists");
    selectables.add("physicalid");
    selectables.add("id");
    selectables.add("type");
    selectables.add("name");
    selectables.add("revision");
    selectables.add("policy");
    selectables.add("current");
    selectables.add("title");
    // Both the title basic and the Title attribute are selected because getDisplayName tries them
    // one after the other.
    selectables.add("attribute[Title]");
    
    selectables.add("attribute[PLMEntity.V_Name]");
    selectables.add("attribute[PLMEntity.PLM_ExternalID]");
    selectables.add("attribute[PLMInstance.V_Name]");
    selectables.add("attribute[PLMInstance.PLM_ExternalID]");
    // Read only as a presence check in getIsConfigured.
    selectables.add("type.kindof[PLMReference]");

    // ChangeActionUtil adds configuration selectables to this same list, which is then returned.
    ChangeActionUtil.addSelectablesForConfig(context, selectables);

    return selectables;
  }
  
  /**
   * Dataselect of BusinessObject should already been set in {@code QueriesWithResults}
   */
  public static ChangeActionJsonObject  buildJsonFromBusinessObject(Context context, String pid, QueriesWithResults queryResults) throws Exception{
    _log.trace("buildJsonFromBusinessObject start : {}", pid);
    
    // A null row means the pid is not in the results; this is not treated as an error but is
    // handed to the accessibility check to tell denied from missing.
    BusinessObjectWithSelect busWithSelect = queryResults.getBusinessObjectWithSelect(ToJsonUtils.ITEM_SELECT_KEY, pid);
    ChangeActionJsonObject busDataJson = new ChangeActionJsonObject();
    
    // All three cases write "id" and an "info" object with the same eight keys, so clients see one
    // shape whatever the outcome.
    ObjectAccessibility accessibility = determineBusinessObjectAccessibility(context, pid, busWithSelect);
  
    switch ( accessibility ) {
    case ACCESSIBLE :
        // The id prefers the physicalid read from the row over the pid passed in.
        busDataJson.add("id", getObjectId(pid, busWithSelect));
  
        ChangeActionJsonObject componentInfoJson = new ChangeActionJsonObject();
        componentInfoJson.add("type", getType(busWithSelect));
        componentInfoJson.add("typeNLS", getTypeNLS(context, busWithSelect));
        componentInfoJson.add("display name", getDisplayName(busWithSelect));
        componentInfoJson.add("revision", getRevision(busWithSelect));
        componentInfoJson.add("policy", getPolicy(busWithSelect));
        componentInfoJson.add("current", getCurrent(busWithSelect));
        componentInfoJson.add("currentNLS", getCurrentNLS(context, busWithSelect));
        componentInfoJson.add("isConfigured", getIsConfigured(context, busWithSelect));

        busDataJson.add("info", componentInfoJson);
        break;
    case UNACCESSIBLE :
      // No row could be read, so the caller's pid is echoed back with the prefix.
      busDataJson.add("id", marshallPid(pid));
      busDataJson.add("info", fillInfoObjectJsonWithSingleValue("Access denied"));
      break;
    case NOT_FOUND  :
      busDataJson.add("id", marshallPid(pid));
      busDataJson.add("info", fillInfoObjectJsonWithSingleValue("Cannot be found"));
      break;
    }
    _log.trace("buildJsonFromBusinessObject end : {}", pid);
    return busDataJson;
  }
  
  /**
   * A returned row is classified by its current state alone; with no row, an existence check
   * decides between UNACCESSIBLE and NOT_FOUND.
   */
  private static ObjectAccessibility determineBusinessObjectAccessibility( Context context, String pid, BusinessObjectWithSelect busWithSelect ) throws Exception {
    _log.trace("determineBusinessObjectAccessibility start");
    //check if object can be access
    if (busWithSelect != null) {
      _log.trace("bus with select exists");
      // object is accessible
      String current = busWithSelect.getSelectData("current");
      _log.trace("current : {}", current);
  
      ObjectAccessibility objAccessibility = ObjectAccessibility.UNACCESSIBLE;
      // "#DENIED!" is the value that comes back in place of a selectable the user may not read, so
      // a row with a null or denied current still counts as UNACCESSIBLE.
      if (current != null && !current.equals("#DENIED!")) {
        objAccessibility = ObjectAccessibility.ACCESSIBLE;
      }
      _log.trace("determineBusinessObjectAccessibility end : {}", objAccessibility);
      return objAccessibility;
    } else {
      _log.trace("bus with select does not exist");
      // object can be either "not found" or "not accessible"
      ObjectAccessibility objAccessibility = ObjectAccessibility.NOT_FOUND;
      try {
        // The existence check runs under a pushed context, and finally pops it so the caller's
        // context is restored even if the check throws; an object that exists here but gave no row
        // is one the user cannot see.
        ContextUtil.pushContext(context, null, null, null);
        matrix.db.BusinessObject bus = new matrix.db.BusinessObject(pid);
        if (bus.exists(context)) {
          objAccessibility = ObjectAccessibility.UNACCESSIBLE;
        }
      }finally {
        ContextUtil.popContext(context);
        
      }
      _log.trace("determineBusinessObjectAccessibility end : {}", objAccessibility);
      return objAccessibility;
    }
  }

  /**
   * Get physical id from BusinessObjectWithSelect.
   * If BusinessObjectWithSelect does not return physicalid, return static marshalling of pid
   */
  private static String getObjectId(String pid, BusinessObjectWithSelect busWithSelect) {
    // The fallback also applies when physicalid is denied and not only when it is null, e.g.
    // physicalid "#DENIED!" with pid "X" gives "pid:X".
    String physicalId= busWithSelect.getSelectData("physicalid");
    _log.trace("physicalId : {}", physicalId);
    if (physicalId != null && !physicalId.equals("#DENIED!")) return marshallPid(physicalId);
    else return marshallPid(pid);
  }

  /**
   * A null or empty type becomes "Access denied".
   */
  private static String getType(BusinessObjectWithSelect busWithSelect) {
    String type = busWithSelect.getSelectData("type");
    if (type == null || type.isEmpty()) {
      type="Access denied";
    }
    return type;
  }
  
  /**
   * Translates the type into the session language; an empty result, or one still containing
   * "emxFramework", is taken as untranslated and the raw type is used instead, and with no type
   * the result is "Access denied".
   */
  private static String getTypeNLS(Context context, BusinessObjectWithSelect busWithSelect) throws Exception {
    String type = busWithSelect.getSelectData("type");
    String typeNLS = null;
    if (type != null) {
      typeNLS = EnoviaResourceBundle.getTypeI18NString(context, type, context.getSession().getLanguage());
    }
    if (typeNLS == null || typeNLS.isEmpty() || typeNLS.contains("emxFramework")) {
      if (type != null) {
        typeNLS=type;
      }
      else {
        typeNLS="Access denied";
      }
    }
    return typeNLS;
  }
  
  /**
   * Every candidate is read and traced first, and only then is one chosen, so the trace shows all
   * inputs whichever value wins.
   */
  private static String getDisplayName(BusinessObjectWithSelect busWithSelect) {
    _log.trace("getDisplayName start");
    String name = busWithSelect.getSelectData("name");
    _log.trace("name : {}", name);
    String title = busWithSelect.getSelectData("title");
    _log.trace("title : {}", title);
    String attributeTitle = busWithSelect.getSelectData("attribute[Title]");
    _log.trace("attributeTitle : {}", attributeTitle);
    String attributeInstanceVName = busWithSelect.getSelectData("attribute[PLMInstance.V_Name]");
    _log.trace("attributeInstanceVName : {}", attributeInstanceVName);
    String attributeInstancePLMExternalId = busWithSelect.getSelectData("attribute[PLMInstance.PLM_ExternalID]");
    _log.trace("attributeInstancePLMExternalId : {}", attributeInstancePLMExternalId);
    String attributeEntityVName = busWithSelect.getSelectData("attribute[PLMEntity.V_Name]");
    _log.trace("attributeEntityVName : {}", attributeEntityVName);
    String attributeEntityPLMExternalId = busWithSelect.getSelectData("attribute[PLMEntity.PLM_ExternalID]");
    _log.trace("attributeEntityPLMExternalId : {}", attributeEntityPLMExternalId);
    _log.trace("getDisplayName end");
    
    // Priority: title, attribute[Title], PLMEntity.V_Name, PLMInstance.V_Name,
    // PLMEntity.PLM_ExternalID, PLMInstance.PLM_ExternalID, then name; the first non-empty value
    // wins, e.g. empty titles and PLMEntity.V_Name "Bracket" give "Bracket".
    if (title != null && !title.isEmpty()) return title;
    if (attributeTitle != null && !attributeTitle.isEmpty()) return attributeTitle;
    if (attributeEntityVName != null && !attributeEntityVName.isEmpty()) return attributeEntityVName;
    if (attributeInstanceVName != null && !attributeInstanceVName.isEmpty()) return attributeInstanceVName;
    if (attributeEntityPLMExternalId != null && !attributeEntityPLMExternalId.isEmpty()) return attributeEntityPLMExternalId;
    if (attributeInstancePLMExternalId != null && !attributeInstancePLMExternalId.isEmpty()) return attributeInstancePLMExternalId;
    if (name != null && !name.isEmpty()) return name;

    return "Access denied";
  }
  
  /**
   * Same rule as getType: null or empty becomes "Access denied".
   */
  private static String getRevision(BusinessObjectWithSelect busWithSelect) {
    String revision = busWithSelect.getSelectData("revision");
    if (revision == null || revision.isEmpty()) {
      revision="Access denied";
    }
    return revision;
  }
  
  /**
   * Same rule as getType for the policy.
   */
  private static String getPolicy(BusinessObjectWithSelect busWithSelect) {
    String policy = busWithSelect.getSelectData("policy");
    if (policy == null || policy.isEmpty()) {
      policy="Access denied";
    }
    return policy;
  }
  
  /**
   * Raw state name with the same null or empty fallback; currentNLS is computed separately from
   * policy and state.
   */
  private static String getCurrent(BusinessObjectWithSelect busWithSelect) {
    String current = busWithSelect.getSelectData("current");
    if (current == null || current.isEmpty()) {
      current="Access denied";
    }
    return current;
  }
  
  /**
   * Both policy and current are needed to build the resource key, so a missing one yields "Access
   * denied".
   */
  private static String getCurrentNLS(Context context, BusinessObjectWithSelect busWithSelect) throws Exception {
    String policy = busWithSelect.getSelectData("policy");
    String currentRaw = busWithSelect.getSelectData("current");
    String currentNLS = null;
    if (currentRaw == null || policy == null) {
      currentNLS="Access denied";
    }
    else {
      try {
        // Spaces are replaced across the whole key, e.g. policy "My Policy" and state "In Work"
        // give "emxFramework.State.My_Policy.In_Work".
        String stateNLS = ("emxFramework.State." + policy + "."+ currentRaw).replace(" ", "_");
        String currentNLSRaw = i18nNow.getI18nString(stateNLS, "emxFrameworkStringResource", context.getSession().getLanguage());
    
        // A lookup that returns the key unchanged is treated as no translation, so the raw state
        // name is shown.
        if (currentNLSRaw != null && currentNLSRaw.equals(stateNLS)) {
         currentNLS = currentRaw; //if no NLS return the state name
        }
        else if (currentNLSRaw == null) {
          currentNLS = currentRaw; //if no NLS return the state name
        }
        else {
          currentNLS = currentNLSRaw;
        }
      } catch (Exception e) {
        currentNLS = currentRaw;
      }
    }
    return currentNLS; 
  }

  /**
   * The result is a string rather than a boolean so the "Access denied" placeholder fits the same
   * field.
   */
  private static String getIsConfigured(Context context, BusinessObjectWithSelect busWithSelect) throws Exception {
    String isConfigured = null;

    String policy = busWithSelect.getSelectData("policy");
    String typekindofPlmReference = busWithSelect.getSelectData("type.kindof[PLMReference]");

    // This check runs before the null check below, so it is evaluated even when the result will be
    // "Access denied".
    boolean configuredresult = ChangeActionUtil.checkIfConfiguredFromSelectables(context, busWithSelect);

    // "true" or "false" is given only when both policy and the PLMReference kind check came back
    // non-null.
    if (policy != null && typekindofPlmReference != null) {
      if (configuredresult) {
        isConfigured = "true";
      } else {
        isConfigured = "false";
      }
    } else {
      isConfigured = "Access denied";
    }
    
    return isConfigured;
  }

  /**
   * The same eight keys as the ACCESSIBLE info object, with no nested "id", so denied and missing
   * objects keep the normal shape.
   */
  private static ChangeActionJsonObject fillInfoObjectJsonWithSingleValue(String value) {
    ChangeActionJsonObject JsonObject = new ChangeActionJsonObject();
    JsonObject.add("type", value);
    JsonObject.add("typeNLS", value);
    JsonObject.add("display name", value);
    JsonObject.add("revision", value);
    JsonObject.add("policy", value);
    JsonObject.add("current", value);
    JsonObject.add("currentNLS", value);
    JsonObject.add("isConfigured", value);
    return JsonObject;
  }

  /**
   * The from and to ids let the owner and instanceof parts find their end objects in the same
   * results, and the intent version attribute drives INTENT_VERSION_REL; unlike the
   * business-object list, no configuration selectables are added.
   */
  public static StringList getRelationshipDataSelectables(Context context) {

    StringList selectables = new StringList();

    selectables.add("exists");
    selectables.add("physicalid");
    selectables.add("id");
    selectables.add("type");
    selectables.add("attribute[hasSemanticVersion.intentVersionType]");
    selectables.add("attribute[PLMInstance.V_Name]");
    selectables.add("attribute[PLMInstance.PLM_ExternalID]");
    selectables.add("from.physicalid");
    selectables.add("from.id");
    selectables.add("to.physicalid");
    selectables.add("to.id");

    return selectables;
  }

  /**
   * The result holds the relationship's own fields plus "owner" for the from end and "instanceof"
   * for the to end.
   */
  public static ChangeActionJsonObject buildJsonFromRelationship(Context context, String rpid, QueriesWithResults queriesWithResults) throws Exception{
    ChangeActionJsonObject relJson = new ChangeActionJsonObject();

    ChangeActionJsonObject objectJson = new ChangeActionJsonObject();
    ChangeActionJsonObject objectInfoJson = new ChangeActionJsonObject();

    // Null when rpid has no row in the results, which the accessibility check resolves.
    RelationshipWithSelect relationshipWithSelect = queriesWithResults.getRelationshipWithSelect(ITEM_SELECT_KEY, rpid);
    RelationshipAccessibility accessibility = determineRelationshipAccessibility(context, rpid, relationshipWithSelect);

    switch ( accessibility ) {
    // "intent" is added before the other fields; then control falls through so the ACCESSIBLE
    // fields are added as well.
    case INTENT_VERSION_REL :
      relJson.add( "intent" , getSemanticVersionType(relationshipWithSelect));
      // falls through: an intent version relationship also gets the accessible data
    case ACCESSIBLE :
      relJson.add("id", getRelationshipId(rpid, relationshipWithSelect));
      relJson.add("name", getName(relationshipWithSelect));
      relJson.add("type", getType(relationshipWithSelect));
      relJson.add("typeNLS", getTypeNLS(context, relationshipWithSelect));
      relJson.add("owner", getRelOwnerJson(context, relationshipWithSelect, queriesWithResults));
      relJson.add("instanceof", getRelInstanceJson(context, relationshipWithSelect, queriesWithResults)); 
      break;
    case UNACCESSIBLE :
      // The placeholder ids use the "pid:" prefix, like every relationship id built in this class.
      relJson.add("id", marshallPid(rpid));
      relJson.add("name", "Access denied");
      relJson.add("type", "Access denied");
      relJson.add("typeNLS", "Access denied");
      // Both ends receive the seven-key instance placeholder nested under "info".
      objectInfoJson.add("info", fillInstanceInfoJsonWithSingleValue("Access denied"));
      relJson.add("owner", objectInfoJson);
      objectJson.add("info", fillInstanceInfoJsonWithSingleValue("Access denied"));
      relJson.add("instanceof", objectJson);
      break;
    case NOT_FOUND:
      relJson.add("id", marshallPid(rpid));
      relJson.add("name", "Cannot be found");
      relJson.add("type", "Cannot be found");
      relJson.add("typeNLS", "Cannot be found");
      objectInfoJson.add("info", fillInstanceInfoJsonWithSingleValue("Cannot be found"));
      relJson.add("owner", objectInfoJson);
      objectJson.add("info", fillInstanceInfoJsonWithSingleValue("Cannot be found"));
      relJson.add("instanceof", objectJson);
      break;
    }

    return relJson;
  }
  
  /**
   * Readability is judged from physicalid, not from current as for objects; a denied physicalid is
   * UNACCESSIBLE, and a non-empty intent version type marks INTENT_VERSION_REL.
   */
  private static RelationshipAccessibility determineRelationshipAccessibility( Context context, String rpid, RelationshipWithSelect relationshipWithSelect ) throws Exception {
    if (relationshipWithSelect != null) {
      String physicalId = relationshipWithSelect.getSelectData("physicalid");
      if (physicalId != null && !physicalId.equals("#DENIED!")) {
        String intentVersionType = relationshipWithSelect.getSelectData( "attribute[hasSemanticVersion.intentVersionType]" );
        if (intentVersionType != null && !intentVersionType.isEmpty()) return RelationshipAccessibility.INTENT_VERSION_REL;
        else return RelationshipAccessibility.ACCESSIBLE;
      }
      else {
        // rel is not accessible
        return RelationshipAccessibility.UNACCESSIBLE;
      }
    } else {
      // rel can be either "not found" or "not accessible"
      RelationshipAccessibility relAccessibility = RelationshipAccessibility.NOT_FOUND;
      try {
        // As for objects, the existence check under a pushed context separates a hidden
        // relationship from a missing one, and finally pops the context again.
        ContextUtil.pushContext(context, null, null, null);
        matrix.db.Relationship rel = new matrix.db.Relationship(rpid);
        if (rel.exists(context)) {
          relAccessibility = RelationshipAccessibility.UNACCESSIBLE;
        }
      }finally {
        ContextUtil.popContext(context);
        
      }
      return relAccessibility;
    }
  }
  
  /**
   * Get physical id from RelationshipWithSelect.
   * If RelationshipWithSelect does not return physicalid, return static marshalling of rpid
   */
  private static String getRelationshipId(String rpid, RelationshipWithSelect relWithSelect) {
    // Same fallback as getObjectId: a null or denied physicalid yields the prefixed rpid.
    String physicalId= relWithSelect.getSelectData("physicalid");
    _log.trace("physicalId : {}", physicalId);
    if (physicalId != null && !physicalId.equals("#DENIED!")) return marshallPid(physicalId);
    else return marshallPid(rpid);
  }
  
  /**
   * The attribute holds the ordinal of ENOVersioningSemanticRelationType as a decimal string, e.g.
   * "2" selects values()[2], which is then turned into its display string; a denied value gives
   * "Access denied".
   */
  private static String getSemanticVersionType(RelationshipWithSelect relationshipWithSelect) {
    String intentVersionType = relationshipWithSelect.getSelectData("attribute[hasSemanticVersion.intentVersionType]");
    if (intentVersionType.equals("#DENIED!")) return "Access denied";
    return ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(ENOVersioningSemanticRelationType.values()[Integer.parseInt(intentVersionType)]);
  }

  /**
   * V_Name is used when non-empty; otherwise the external id is returned if non-null, even when
   * empty, and only a null external id gives "Access denied".
   */
  private static String getName(RelationshipWithSelect relationshipWithSelect) {
    String attributePlmInstanceVname = relationshipWithSelect.getSelectData("attribute[PLMInstance.V_Name]");
    String attributePlmOdifPLMExternalId = relationshipWithSelect.getSelectData("attribute[PLMInstance.PLM_ExternalID]");

    if (attributePlmInstanceVname != null && !attributePlmInstanceVname.isEmpty()) return attributePlmInstanceVname;
    else {
      if (attributePlmOdifPLMExternalId != null)
        return attributePlmOdifPLMExternalId;
      else 
        return "Access denied";
    }
  }

  /**
   * Relationship overload with the same null-or-empty rule as the business-object getType.
   */
  private static String getType(RelationshipWithSelect relationshipWithSelect) {
    String type = relationshipWithSelect.getSelectData("type");
    if (type == null || type.isEmpty()) {
      type="Access denied";
    }
    return type;
  }

  /**
   * Relationship overload with the same translation and fallback rules as the business-object
   * getTypeNLS.
   */
  private static String getTypeNLS(Context context, RelationshipWithSelect relationshipWithSelect) throws Exception {
    String type = relationshipWithSelect.getSelectData("type");
    String typeNLS = null;
    if (type != null) {
      typeNLS = EnoviaResourceBundle.getTypeI18NString(context, type, context.getSession().getLanguage());
    }
    if (typeNLS == null || typeNLS.isEmpty() || typeNLS.contains("emxFramework")) {
      if (type != null) {
        typeNLS=type;
      }
      else {
        typeNLS="Access denied";
      }
    }
    return typeNLS;
  }

  /**
   * Prefers from.physicalid, then from.id, skipping any that are null, empty or denied; the row is
   * looked up under "items", so null is returned when neither id is usable or the end was not in
   * the query.
   */
  private static BusinessObjectWithSelect getFromObjectWithSelect(RelationshipWithSelect relationshipWithSelect, QueriesWithResults queriesWithResults) {
    String fromPhysicalId= relationshipWithSelect.getSelectData("from.physicalid");
    String fromId= relationshipWithSelect.getSelectData("from.id");
    BusinessObjectWithSelect fromObjectWithSelect = null;

    if (fromPhysicalId != null && !fromPhysicalId.isEmpty() && !fromPhysicalId.equals("#DENIED!")) {
      fromObjectWithSelect = queriesWithResults.getBusinessObjectWithSelect(ITEM_SELECT_KEY, fromPhysicalId);
    }
    else if (fromId != null && !fromId.isEmpty() && !fromId.equals("#DENIED!")) {
      fromObjectWithSelect = queriesWithResults.getBusinessObjectWithSelect(ITEM_SELECT_KEY, fromId);
    }
    
    return fromObjectWithSelect;
  }

  /**
   * Mirror of getFromObjectWithSelect for the to end.
   */
  private static BusinessObjectWithSelect getToObjectWithSelect(RelationshipWithSelect relationshipWithSelect, QueriesWithResults queriesWithResults) {
    String toPhysicalId= relationshipWithSelect.getSelectData("to.physicalid");
    String toId= relationshipWithSelect.getSelectData("to.id");
    BusinessObjectWithSelect toObjectWithSelect = null;

    if (toPhysicalId != null && !toPhysicalId.isEmpty() && !toPhysicalId.equals("#DENIED!")) {
      toObjectWithSelect = queriesWithResults.getBusinessObjectWithSelect(ITEM_SELECT_KEY, toPhysicalId);
    }
    else if (toId != null && !toId.isEmpty() && !toId.equals("#DENIED!")) {
      toObjectWithSelect = queriesWithResults.getBusinessObjectWithSelect(ITEM_SELECT_KEY, toId);
    }
    
    return toObjectWithSelect;
  }

  /**
   * The owner info has four keys: type, typeNLS, display name and revision.
   */
  private static ChangeActionJsonObject getRelOwnerJson(Context context, RelationshipWithSelect relationshipWithSelect, QueriesWithResults queriesWithResults) throws Exception{
    ChangeActionJsonObject JsonObject = new ChangeActionJsonObject();
    ChangeActionJsonObject InfoJsonObject = new ChangeActionJsonObject();

    BusinessObjectWithSelect fromObjectWithSelect = getFromObjectWithSelect(relationshipWithSelect, queriesWithResults);
    
    if (fromObjectWithSelect != null) {
      // The id comes from the end object's own physicalid row.
      JsonObject.add("id", marshallPid(fromObjectWithSelect.getSelectData("physicalid")));
      InfoJsonObject.add("type", getType(fromObjectWithSelect));
      InfoJsonObject.add("typeNLS", getTypeNLS(context, fromObjectWithSelect));
      InfoJsonObject.add("display name", getDisplayName(fromObjectWithSelect));
      InfoJsonObject.add("revision", getRevision(fromObjectWithSelect));
    }
    else {
      JsonObject.add("id", "Access denied");
      // The owner placeholder also carries an "id" key inside "info", next to the outer "id".
      InfoJsonObject = fillOwnerInfoJsonWithSingleValue("Access denied");
    }
    JsonObject.add("info", InfoJsonObject);
    return JsonObject;
  }

  /**
   * Like the owner, but the info also carries current and currentNLS from the to end.
   */
  private static ChangeActionJsonObject getRelInstanceJson(Context context, RelationshipWithSelect relationshipWithSelect, QueriesWithResults queriesWithResults) throws Exception{
    ChangeActionJsonObject JsonObject = new ChangeActionJsonObject();
    ChangeActionJsonObject InfoJsonObject = new ChangeActionJsonObject();
    
    BusinessObjectWithSelect toObjectWithSelect = getToObjectWithSelect(relationshipWithSelect, queriesWithResults);
    
    if (toObjectWithSelect != null) {
      JsonObject.add("id", marshallPid(toObjectWithSelect.getSelectData("physicalid")));
      InfoJsonObject.add("type", getType(toObjectWithSelect));
      InfoJsonObject.add("typeNLS", getTypeNLS(context, toObjectWithSelect));
      InfoJsonObject.add("display name", getDisplayName(toObjectWithSelect));
      InfoJsonObject.add("revision", getRevision(toObjectWithSelect));
      InfoJsonObject.add("current", getCurrent(toObjectWithSelect));
      InfoJsonObject.add("currentNLS", getCurrentNLS(context, toObjectWithSelect));
    }
    else {
      JsonObject.add("id", "Access denied");
      InfoJsonObject = fillInstanceInfoJsonWithSingleValue("Access denied");
    }
    JsonObject.add("info", InfoJsonObject);
    return JsonObject;
  }
  

  /**
   * Five keys, matching the owner placeholder shape, with "id" included.
   */
  private static ChangeActionJsonObject fillOwnerInfoJsonWithSingleValue(String value) {
    ChangeActionJsonObject owner = new ChangeActionJsonObject();
    owner.add("id", value);
    owner.add("type", value);
    owner.add("typeNLS", value);
    owner.add("display name", value);
    owner.add("revision", value);
    return owner;
  }

  /**
   * Seven keys: the owner keys plus current and currentNLS; it is also used for both ends of
   * denied or missing relationships.
   */
  private static ChangeActionJsonObject fillInstanceInfoJsonWithSingleValue(String value) {
    ChangeActionJsonObject instance = new ChangeActionJsonObject();
    instance.add("id", value);
    instance.add("type", value);
    instance.add("typeNLS", value);
    instance.add("display name", value);
    instance.add("revision", value);
    instance.add("current", value);
    instance.add("currentNLS", value);
    return instance;
  }

}
