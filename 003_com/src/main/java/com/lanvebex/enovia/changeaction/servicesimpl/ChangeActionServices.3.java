package com.lanvebex.enovia.changeaction.servicesimpl;

import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeActionServices;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.changeaction.service.XChangeControlDetails;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleRelationshipQuerySelectParams;
import com.lanvebex.vplm.config.nav.factory.ConfigurationNavFactory;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MqlUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.Vault;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Implements the private, extended and public change-action service interfaces; it holds no state
 * of its own, so one instance can serve all callers.
 */
public class ChangeActionServices implements IChangeActionServices, IXChangeActionServices, IPublicChangeActionServices {
  
  /**
   * The logger takes the ChangeAction category, so trace output from these services appears under
   * that class name.
   */
  protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
  
  /**
   * Removes the Change Control interface and resets the authority flag on each listed object.
   * Objects already in the cleared state are left untouched, and an empty list does nothing.
   */
  public void unsetObjectsAsChangeControlled(Context context, List<String> targetPids) throws Exception {
    _log.trace("unsetObjectsAsChangeControlled start targetPids : {}", targetPids);
    String interfaceSelect = "interface[" + ChangeActionUtil.getInterface_ChangeControl(context) + "]";
    String kindofSelect = "type.kindof[PLMReference]";
    String kindofSelectPart = "type.kindof[Part]";
    String attributeSelect = "attribute[PLMReference.V_AuthorityControl]";
    String attributePartSelect = "attribute[Change Controlled]";
    String pidSelect = "physicalid";
    StringList selectables = new StringList();
    selectables.add(interfaceSelect);
    selectables.add(attributeSelect);
    selectables.add(attributePartSelect);
    selectables.add(kindofSelect);
    selectables.add(kindofSelectPart);
    selectables.add(pidSelect);
    for (Iterator iterator = BusinessObject.getSelectBusinessObjectData(context,
        targetPids.toArray(new String[targetPids.size()]), selectables).iterator(); iterator.hasNext();) {
      BusinessObjectWithSelect targetBusinessObjectWithSelect = (BusinessObjectWithSelect) iterator.next();
      String isInterface = targetBusinessObjectWithSelect.getSelectData(interfaceSelect);
      _log.trace("isInterface is {}", isInterface);
      String oldAttribute = targetBusinessObjectWithSelect.getSelectData(attributeSelect);
      _log.trace("oldAttribute is {}", oldAttribute);
      String oldPartAttribute = targetBusinessObjectWithSelect.getSelectData(attributePartSelect);
      _log.trace("oldPartAttribute is {}", oldPartAttribute);
      String kindOf = targetBusinessObjectWithSelect.getSelectData(kindofSelect);
      _log.trace("kindOf is {}", kindOf);
      String kindOfPart = targetBusinessObjectWithSelect.getSelectData(kindofSelectPart);
      _log.trace("kindOfPart is {}", kindOfPart);
      String pid = targetBusinessObjectWithSelect.getSelectData(pidSelect);
      _log.trace("pid is {}", pid);
      // kindOf is compared with no null check here, so every target must answer the PLMReference
      // kindof select.
      if (kindOf.equals("TRUE")) {
        if (isInterface != null && isInterface.equalsIgnoreCase("TRUE")) {
          MqlUtil.mqlCommand(context, "modify bus $1 remove interface $2", new String[] {pid, ChangeActionUtil.getInterface_ChangeControl(context)});
        }
        if (oldAttribute != null && oldAttribute.equalsIgnoreCase("TRUE")) {
          new DomainObject(pid).setAttributeValue(context, "PLMReference.V_AuthorityControl", "FALSE");
        }
      } else {
        if (isInterface != null && isInterface.equalsIgnoreCase("TRUE")) {
          MqlUtil.mqlCommand(context, "modify bus $1 remove interface $2", new String[] {pid, ChangeActionUtil.getInterface_ChangeControl(context)});
        }
        // A Part attribute is cleared only when the object is not a PLMReference; an object that
        // is both keeps its Change Controlled value.
        if (kindOfPart.equals("TRUE")) {
          // oldPartAttribute is read with no null check, so every Part must carry the Change
          // Controlled attribute.
          if (oldPartAttribute.equalsIgnoreCase("TRUE")) {
            // The Part attribute takes "False" in mixed case, while the PLMReference attribute
            // takes upper-case "FALSE"; keep each spelling as it stands.
            new DomainObject(pid).setAttributeValue(context, "Change Controlled", "False");
          }
        }
      }
    }
    _log.trace("unsetObjectsAsChangeControlled end");
  }
  
  /**
   * Marks each listed object as change controlled. The authority flag is set by kind, and Change
   * Id is set to caId, or blanked when the object is configured. Calling it again with the same
   * caId writes no attributes.
   */
  public void setObjectsAsChangeControlled(Context context, List<String> targetPids, String caId) throws Exception {
    _log.trace("setObjectsAsChangeControlled start with targetPids {} and caId {}", targetPids, caId);
    String pidSelect = "physicalid";
    String interfaceSelect = "interface[" + ChangeActionUtil.getInterface_ChangeControl(context) + "]";
    String attributeChangeIdSelect = "attribute[" + ChangeActionUtil.getAttribute_ChangeId(context) + "]";
    String attributeSelect = "attribute[PLMReference.V_AuthorityControl]";
    String attributePartSelect = "attribute[Change Controlled]";
    String kindofSelect = "type.kindof[PLMReference]";
    String kindofPartSelect = "type.kindof[Part]";
    StringList selectables = new StringList();
    selectables.add(pidSelect);
    selectables.add(interfaceSelect);
    selectables.add(attributeChangeIdSelect);
    selectables.add(attributeSelect);
    selectables.add(attributePartSelect);
    selectables.add(kindofSelect);
    selectables.add(kindofPartSelect);
    // Adds the selects that checkIfConfiguredFromSelectables reads; removing this line breaks the
    // isConfigured test below.
    ChangeActionUtil.addSelectablesForConfig(context, selectables);
    for (Iterator iterator = BusinessObject.getSelectBusinessObjectData(context,
        targetPids.toArray(new String[targetPids.size()]), selectables).iterator(); iterator.hasNext();) {
      BusinessObjectWithSelect targetBusinessObjectWithSelect = (BusinessObjectWithSelect) iterator.next();
      String pid = targetBusinessObjectWithSelect.getSelectData(pidSelect);
      _log.trace("physicalid is : {}", pid);
      String oldAttribute = targetBusinessObjectWithSelect.getSelectData(attributeSelect);
      _log.trace("oldAttribute is : {}", oldAttribute);
      String oldPartAttribute = targetBusinessObjectWithSelect.getSelectData(attributePartSelect);
      _log.trace("oldPartAttribute is : {}", oldPartAttribute);
      String kindOf = targetBusinessObjectWithSelect.getSelectData(kindofSelect);
      _log.trace("kindOf is : {}", kindOf);
      String kindOfPart = targetBusinessObjectWithSelect.getSelectData(kindofPartSelect);
      _log.trace("kindOfPart is : {}", kindOfPart);
      String isInterface = targetBusinessObjectWithSelect.getSelectData(interfaceSelect);
      _log.trace("isInterface is : {}", isInterface);
      String changeIdOldValue = targetBusinessObjectWithSelect.getSelectData(attributeChangeIdSelect);
      _log.trace("attribute is : {}", changeIdOldValue);
      _log.trace("caID is {}", caId);
      // Configured means the object carries effectivity, and it decides whether Change Id is
      // blanked or set to caId.
      boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, targetBusinessObjectWithSelect);
      _log.trace("isConfigured is {}", isConfigured);
      BusinessObject businessObject = new BusinessObject(pid);
      AttributeList list = new AttributeList();
      AttributeType attributeTypeChanged = new AttributeType("PLMReference.V_AuthorityControl");
      AttributeType attributeTypePartChanged = new AttributeType("Change Controlled");
      AttributeType attributeTypeChangeId = new AttributeType(ChangeActionUtil.getAttribute_ChangeId(context));
      if ((kindOf != null) && kindOf.equals("TRUE")) {
        if (oldAttribute == null || !oldAttribute.equalsIgnoreCase("TRUE")) {
          attributeTypeChanged.open(context);
          list.add(new Attribute(attributeTypeChanged, "TRUE"));
        }
      }
      if (kindOfPart != null && kindOfPart.equals("TRUE")) {
        if (oldPartAttribute == null || !oldPartAttribute.equalsIgnoreCase("TRUE")) {
          attributeTypePartChanged.open(context);
          list.add(new Attribute(attributeTypePartChanged, "True"));
        }
      }
      // The interface is added before the attributes are set, because the Change Id attribute is
      // reached through the Change Control interface.
      if ((isInterface == null) || isInterface.equalsIgnoreCase("FALSE")) {
        businessObject.addBusinessInterface(context, new BusinessInterface("Change Control", new Vault("")));
      }
      if (isConfigured) {
        // A configured object must carry an empty Change Id, so any stale value is blanked; the
        // write is skipped only when the value is already empty.
        if (changeIdOldValue == null || !changeIdOldValue.equals("")) {
          attributeTypeChangeId.open(context);
          list.add(new Attribute(attributeTypeChangeId, ""));
        }
      } else if (changeIdOldValue == null || !changeIdOldValue.equals(caId)) {
        attributeTypeChangeId.open(context);
        list.add(new Attribute(attributeTypeChangeId, caId));
      }
      // All attribute changes go out in one setAttributeValues call, and only when something
      // differs from the stored values.
      if (!list.isEmpty()) {
        businessObject.setAttributeValues(context, list);
      }
      businessObject.update(context);
    }
    _log.trace("setObjectsAsChangeControlled end");
  }
  
  /**
   * Removes the Change Control interface from each listed relationship. The Change Id attribute on
   * the link is left as it is.
   */
  public void unsetRelationshipsAsChangeControlled(Context context, List<String> targetPids) throws Exception {
    _log.trace("unsetRelationshipsAsChangeControlled start targetPids : {}", targetPids);
    
    String interfaceSelect = "interface[" + ChangeActionUtil.getInterface_ChangeControl(context) + "]";
    String pidSelect = "physicalid";
    StringList selectables = new StringList();
    selectables.add(interfaceSelect);
    selectables.add(pidSelect);
    
    SingleRelationshipQuerySelectParams queryParams = new SingleRelationshipQuerySelectParams();
    queryParams.addPid(targetPids);
    queryParams.setSelectables(selectables);
    
    List<RelationshipWithSelect> relationshipWithSelectList = (List<RelationshipWithSelect>) (List) queryParams.query(context)
        .getListRelationshipWithSelect();
    
    // The loop covers only the links the query returns, so an identifier that resolves to no
    // relationship is skipped without any error.
    for (RelationshipWithSelect targetRelationshipWithSelect : relationshipWithSelectList) {
      String isInterface = targetRelationshipWithSelect.getSelectData(interfaceSelect);
      _log.trace("isInterface is {}", isInterface);
      String pid = targetRelationshipWithSelect.getSelectData(pidSelect);
      _log.trace("pid is {}", pid);
      
      if (isInterface != null && isInterface.equalsIgnoreCase("TRUE")) {
        MqlUtil.mqlCommand(context, "modify connection $1 remove interface $2",
            new String[] { pid, ChangeActionUtil.getInterface_ChangeControl(context) });
      }
    }
    _log.trace("unsetRelationshipsAsChangeControlled end");
  }
  
  /**
   * Does the same as setObjectsAsChangeControlled, but for relationships; there is no
   * kind-specific flag, only the interface and Change Id.
   */
  public void setRelationshipsAsChangeControlled(Context context, List<String> targetPids, String caId) throws Exception {
    _log.trace("setRelationshipsAsChangeControlled start with targetPids {} and caId {}", targetPids, caId);
    String pidSelect = "physicalid";
    String interfaceSelect = "interface[" + ChangeActionUtil.getInterface_ChangeControl(context) + "]";
    String attributeSelect = "attribute[" + ChangeActionUtil.getAttribute_ChangeId(context) + "]";
    StringList selectables = new StringList();
    selectables.add(pidSelect);
    selectables.add(interfaceSelect);
    selectables.add(attributeSelect);
    
    // Effectivity is fetched once for the whole list, keyed by physical id; a link missing from
    // this map makes the cast below throw a NullPointerException.
    Map resultConfiguredList = new ConfigurationNavFactory().getIConfigListOfFilterables().doInstancesHaveEffectivity(context, targetPids);
    
    SingleRelationshipQuerySelectParams queryParams = new SingleRelationshipQuerySelectParams();
    queryParams.addPid(targetPids);
    queryParams.setSelectables(selectables);
    
    List<RelationshipWithSelect> relationshipWithSelectList = (List<RelationshipWithSelect>) (List) queryParams.query(context)
        .getListRelationshipWithSelect();
    
    for (RelationshipWithSelect targetRelationshipWithSelect : relationshipWithSelectList) {
      String pid = targetRelationshipWithSelect.getSelectData(pidSelect);
      _log.trace("physicalid is : {}", pid);
      String isInterface = targetRelationshipWithSelect.getSelectData(interfaceSelect);
      _log.trace("isInterface is : {}", isInterface);
      String changeIdOldValue = targetRelationshipWithSelect.getSelectData(attributeSelect);
      _log.trace("attribute is : {}", changeIdOldValue);
      
      _log.trace("caID is {}", caId);
      boolean isConfigured = ((String) resultConfiguredList.get(pid)).equals("TRUE");
      _log.trace("isConfigured is {}", isConfigured);
      
      Relationship relationship = new Relationship(pid);
      AttributeList list = new AttributeList();
      AttributeType attributeTypeChangeId = new AttributeType(ChangeActionUtil.getAttribute_ChangeId(context));
      
      if ((isInterface == null) || isInterface.equalsIgnoreCase("FALSE")) {
        relationship.addBusinessInterface(context, new BusinessInterface("Change Control", new Vault("")));
      }
      
      if (isConfigured) {
        if (changeIdOldValue == null || !changeIdOldValue.equals("")) {
          attributeTypeChangeId.open(context);
          list.add(new Attribute(attributeTypeChangeId, ""));
        }
      } else if (changeIdOldValue == null || !changeIdOldValue.equals(caId)) {
        attributeTypeChangeId.open(context);
        list.add(new Attribute(attributeTypeChangeId, caId));
      }
      if (!list.isEmpty()) {
        relationship.setAttributeValues(context, list);
      }
      relationship.update(context);
    }
    
    _log.trace("setRelationshipsAsChangeControlled end");
  }
  
  /**
   * Splits the mixed identifiers into business objects and relationships, then merges the two
   * result maps. An identifier that matches neither is left out of the result.
   */
  public Map<String, String> getChangeControlFromPidList(Context context, List<String> targetPids) throws Exception {
    _log.trace("start getChangeControlFromPidList");
    Map<String, String> changeControlMap = new HashMap<String, String>();
    if (targetPids == null || targetPids.isEmpty()) {
      _log.trace("input list empty");
      return changeControlMap;
    }
    
    StringList busTargetPids = new StringList();
    StringList relTargetPids = new StringList();
    
    for (String pid : targetPids) {
      BusinessObject bo = new BusinessObject(pid);
      Relationship rel = new Relationship(pid);
      // The business-object test comes first, so an identifier that exists as both kinds is
      // treated as an object.
      if (bo.exists(context)) {
        busTargetPids.add(pid);
      } else if (rel.exists(context)) {
        relTargetPids.add(pid);
      }
    }
    
    Map<String, String> busChangeControlMap = getChangeControlFromBusPidList(context, busTargetPids);
    Map<String, String> relChangeControlMap = getChangeControlFromRelPidList(context, relTargetPids);
    
    // Collectors.toMap throws on duplicate keys; this is safe here only because each identifier
    // goes into one bucket at most.
    return Stream.concat(busChangeControlMap.entrySet().stream(), relChangeControlMap.entrySet().stream())
        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
  }
  
  /**
   * Fetches all selects for every object in one batched query under the name "ChangeControl". That
   * name must match the one that getChangeControlFromBusinessObject reads the results by.
   */
  public Map<String, String> getChangeControlFromBusPidList(Context context, List<String> busTargetPids) throws Exception {
    _log.trace("start getChangeControlFromBusPidList");
    Map<String, String> changeControlMap = new HashMap<String, String>();
    if (busTargetPids == null || busTargetPids.isEmpty()) {
      _log.trace("input list empty");
      return changeControlMap;
    }
    
    StringList selectList = new StringList();
    
    selectList.add("physicalid");
    selectList.add("minororder");
    selectList.add("interface[Change Control]");
    selectList.add("attribute[Change Id]");
    selectList.add("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
    selectList.add("lastpublished.physicalid");
    selectList.add("last.physicalid");
    
    QueriesSelectParams queryParams = new QueriesSelectParams();
    queryParams.addPid(QueriesSelectParams.QueryType.OBJECT, "ChangeControl", busTargetPids);
    queryParams.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, "ChangeControl", selectList);
    QueriesWithResults queries = queryParams.build(context);
    
    // The result is keyed by the caller's identifiers in input order, so duplicates in the list
    // collapse to a single entry.
    for (String pid : busTargetPids) {
      changeControlMap.put(pid, getChangeControlFromBusinessObject(context, pid, selectList, queries));
    }
    return changeControlMap;
  }
  
  /**
   * Does the same as getChangeControlFromBusPidList, but returns the full control details instead
   * of a summary string; the two select lists must stay the same.
   */
  public Map<String, XChangeControlDetails> getChangeControlDetailsFromBusPidList(Context context, List<String> busTargetPids)
      throws Exception {
    _log.trace("start getChangeControlFromBusPidList");
    Map<String, XChangeControlDetails> changeControlMap = new HashMap<String, XChangeControlDetails>();
    if (busTargetPids == null || busTargetPids.isEmpty()) {
      _log.trace("input list empty");
      return changeControlMap;
    }
    
    StringList selectList = new StringList();
    
    selectList.add("physicalid");
    selectList.add("minororder");
    selectList.add("interface[Change Control]");
    selectList.add("attribute[Change Id]");
    selectList.add("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
    selectList.add("lastpublished.physicalid");
    selectList.add("last.physicalid");
    
    QueriesSelectParams queryParams = new QueriesSelectParams();
    queryParams.addPid(QueriesSelectParams.QueryType.OBJECT, "ChangeControl", busTargetPids);
    queryParams.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, "ChangeControl", selectList);
    QueriesWithResults queries = queryParams.build(context);
    
    for (String pid : busTargetPids) {
      changeControlMap.put(pid, getChangeControlDetailsFromBusinessObject(context, pid, selectList, queries));
    }
    return changeControlMap;
  }
  
  /**
   * Works out the controlling value for each relationship. The owning from-object comes first; the
   * link's own values count only when granularity is enabled. The result is a Change Id, "ANY" or
   * "NONE".
   */
  public Map<String, String> getChangeControlFromRelPidList(Context context, List<String> relTargetPids) throws Exception {
    _log.trace("start getChangeControlFromRelPidList");
    Map<String, String> changeControlMap = new HashMap<String, String>();
    if (relTargetPids == null || relTargetPids.isEmpty()) {
      _log.trace("input list empty");
      return changeControlMap;
    }
    StringList busSelectList = new StringList();
    busSelectList.add("physicalid");
    busSelectList.add("interface[Change Control]");
    busSelectList.add("attribute[Change Id]");
    
    StringList relSelectList = new StringList();
    relSelectList.add("interface[Change Control]");
    relSelectList.add("attribute[Change Id]");
    relSelectList.add("from.physicalid");
    
    QueriesSelectParams queryRelParams = new QueriesSelectParams();
    queryRelParams.addAllSelectables(QueriesSelectParams.QueryType.RELATIONSHIP, relSelectList);
    queryRelParams.addPid(QueriesSelectParams.QueryType.RELATIONSHIP, relTargetPids);
    QueriesWithResults relQueries = queryRelParams.build(context);
    List<RelationshipWithSelect> relWithSelList = (List<RelationshipWithSelect>) (List) relQueries.getListRelationshipWithSelect();
    for (RelationshipWithSelect relWithSel : relWithSelList) {
      // physicalid is not in relSelectList; this read depends on the query layer returning it
      // anyway.
      String pid = relWithSel.getSelectData("physicalid");
      _log.trace("physicalid: {}", pid);
      String reIntf = relWithSel.getSelectData("interface[Change Control]");
      _log.trace("changeControlInterface: {}", reIntf);
      String reCI = relWithSel.getSelectData("attribute[Change Id]");
      _log.trace("changeId: {}", reCI);
      String fromPid = relWithSel.getSelectData("from.physicalid");
      _log.trace("fromPhysicalid: {}", fromPid);
      
      // Each link runs its own query for its from-object, so the cost grows with the number of
      // links. get(0) throws if the from-object is not returned.
      QueriesSelectParams query = new QueriesSelectParams();
      query.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, busSelectList);
      query.addPid(QueriesSelectParams.QueryType.OBJECT, fromPid);
      QueriesWithResults fromObjBos = query.build(context);
      BusinessObjectWithSelect fromObYBo = (BusinessObjectWithSelect) fromObjBos.getListBusinessObjectWithSelect().get(0);
      
      String fromIntf = fromObYBo.getSelectData("interface[Change Control]");
      _log.trace("ownerChangeControlInterface: {}", fromIntf);
      String fromCI = fromObYBo.getSelectData("attribute[Change Id]");
      _log.trace("ownerChangeId: {}", fromCI);
      
      // Priority order: owner Change Id, then link Change Id (granularity only), then owner
      // interface as "ANY", then link interface as "ANY" (granularity only), and "NONE" otherwise.
      // For example, with granularity off, a link that has a Change Id but whose owner has only
      // the interface gives "ANY".
      if (fromCI != null && !fromCI.isEmpty()) {
        changeControlMap.put(pid, fromCI);
      } else if (reCI != null && !reCI.isEmpty() && PLMJUnifiedChangeUtils.getEnableChangeControlGranularity(context)) {
        changeControlMap.put(pid, reCI);
      } else if (fromIntf != null && fromIntf.equalsIgnoreCase("TRUE")) {
        changeControlMap.put(pid, "ANY");
      } else if (reIntf != null && reIntf.equalsIgnoreCase("TRUE") && PLMJUnifiedChangeUtils.getEnableChangeControlGranularity(context)) {
        changeControlMap.put(pid, "ANY");
      } else {
        changeControlMap.put(pid, "NONE");
      }
    }
    return changeControlMap;
  }
  
  /**
   * Applies the same priority rules as getChangeControlFromRelPidList, but turns a controlling
   * Change Id into full details. "ANY" and "NONE" come with an empty list.
   */
  public Map<String, XChangeControlDetails> getChangeControlDetailsFromRelPidList(Context context, List<String> relTargetPids) throws Exception {
    _log.trace("start getChangeControlFromRelPidList");
    Map<String, XChangeControlDetails> changeControlMap = new HashMap<String, XChangeControlDetails>();
    if (relTargetPids == null || relTargetPids.isEmpty()) {
      _log.trace("input list empty");
      return changeControlMap;
    }
    StringList busSelectList = new StringList();
    busSelectList.add("physicalid");
    busSelectList.add("interface[Change Control]");
    busSelectList.add("attribute[Change Id]");
    
    StringList relSelectList = new StringList();
    relSelectList.add("interface[Change Control]");
    relSelectList.add("attribute[Change Id]");
    relSelectList.add("from.physicalid");
    
    QueriesSelectParams queryRelParams = new QueriesSelectParams();
    queryRelParams.addAllSelectables(QueriesSelectParams.QueryType.RELATIONSHIP, relSelectList);
    queryRelParams.addPid(QueriesSelectParams.QueryType.RELATIONSHIP, relTargetPids);
    QueriesWithResults relQueries = queryRelParams.build(context);
    List<RelationshipWithSelect> relWithSelList = (List<RelationshipWithSelect>) (List) relQueries.getListRelationshipWithSelect();
    for (RelationshipWithSelect relWithSel : relWithSelList) {
      String pid = relWithSel.getSelectData("physicalid");
      _log.trace("physicalid: {}", pid);
      
      String reIntf = relWithSel.getSelectData("interface[Change Control]");
      _log.trace("changeControlInterface: {}", reIntf);
      
      String reCI = relWithSel.getSelectData("attribute[Change Id]");
      _log.trace("changeId: {}", reCI);
      
      String fromPid = relWithSel.getSelectData("from.physicalid");
      _log.trace("fromPhysicalid: {}", fromPid);
      
      QueriesSelectParams query = new QueriesSelectParams();
      query.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, busSelectList);
      query.addPid(QueriesSelectParams.QueryType.OBJECT, fromPid);
      QueriesWithResults fromObjBos = query.build(context);
      BusinessObjectWithSelect fromObYBo = (BusinessObjectWithSelect) fromObjBos.getListBusinessObjectWithSelect().get(0);
      
      String fromIntf = fromObYBo.getSelectData("interface[Change Control]");
      _log.trace("ownerChangeControlInterface: {}", fromIntf);
      
      String fromCI = fromObYBo.getSelectData("attribute[Change Id]");
      _log.trace("ownerChangeId: {}", fromCI);
      
      // This branch order must stay the same as in getChangeControlFromRelPidList, so that both
      // methods agree for the same link.
      if (fromCI != null && !fromCI.isEmpty()) {
        changeControlMap.put(pid, getControlDetailsFromControllingPid(context, fromCI));
      } else if (reCI != null && !reCI.isEmpty() && PLMJUnifiedChangeUtils.getEnableChangeControlGranularity(context)) {
        changeControlMap.put(pid, getControlDetailsFromControllingPid(context, reCI));
      } else if (fromIntf != null && fromIntf.equalsIgnoreCase("TRUE")) {
        changeControlMap.put(pid, new XChangeControlDetails("ANY", new ArrayList<>()));
      } else if (reIntf != null && reIntf.equalsIgnoreCase("TRUE") && PLMJUnifiedChangeUtils.getEnableChangeControlGranularity(context)) {
        changeControlMap.put(pid, new XChangeControlDetails("ANY", new ArrayList<>()));
      } else {
        changeControlMap.put(pid, new XChangeControlDetails("NONE", new ArrayList<>()));
      }
    }
    return changeControlMap;
  }
  
}
