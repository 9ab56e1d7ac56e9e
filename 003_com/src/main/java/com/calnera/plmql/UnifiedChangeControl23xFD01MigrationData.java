/*
 * Reads the select data of one batch of realized activities and builds, for each one whose after
 * element is an existing relationship, a RealizedData record that joins the activity's operations
 * and status with an AfterData record. The AfterData record holds the after relationship's
 * configuration flag, its Change Control interface flag, its modified date, the owning change
 * action's pid and maturity, and whether the where object is configured. processRealizedData runs
 * two batched lookups first: processAfterRel for the after relationships and processWhere for the
 * where objects. It then walks the batch and appends the results to _realizedDataList, sorted by
 * after pid.
 */
package com.calnera.plmql;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.realized.Operation;
import com.lanvebex.enovia.changeaction.realized.OperationFactory;
import com.lanvebex.enovia.changeaction.realized.XRealizedActivityStatus;
import com.lanvebex.enovia.unifiedchange.changedata.ECMMaturityGraphServices;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleRelationshipQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleRelationshipQueryWithResults;
import com.lanvebex.vplm.config.nav.factory.ConfigurationNavFactory;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class UnifiedChangeControl23xFD01MigrationData {

  protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

  /**
   * Filled only by processRealizedData and never cleared, so a second call on the same instance
   * appends to and re-sorts the records of the first call.
   */
  List<RealizedData> _realizedDataList = new ArrayList<>();

  /**
   * Get all data of realized activities to migrate, stored inside a list
   * 
   * @return the list of realized data
   */
  public List<RealizedData> getRealizedData() {
    // Returns the internal list itself, not a copy, so the caller sees and can change the stored
    // records.
    return _realizedDataList;
  }

  /**
   * Read the data of realized activities to migrate, and store it into the data
   * structure
   * 
   * @param context
   * @param batch
   * @throws Exception
   */
  public void processRealizedData(Context context,
      List<BusinessObjectWithSelect> batch) throws Exception {
    _log.trace("processRealizedData start for Realized Activities");
    // These names are built into the same select keys that the iterator query requested, so each
    // getSelectData call below must spell its key exactly as that query did.
    String relPath = ChangeActionUtil.getRel_RealizedActivities(context);
    String fromWherePath = ChangeActionUtil.getRealizedWherePathType(context);
    String afterPath = ChangeActionUtil.getRealizedAfterPathType(context);

    // group the realized activities having an after element by the kind of that
    // element
    Map<String, List<BusinessObjectWithSelect>> connectedMap = batch.stream()
        // remove RAs with empty after
        .filter((BusinessObjectWithSelect realizedActivity) -> //
        realizedActivity.getSelectData("paths[" + afterPath + "].path.element[0].physicalid") != null)
        .filter((BusinessObjectWithSelect realizedActivity) -> //
        !realizedActivity.getSelectData("paths[" + afterPath + "].path.element[0].physicalid").isEmpty())
        .collect(Collectors.groupingBy(
            (BusinessObjectWithSelect realizedActivity) -> //
            realizedActivity.getSelectData("paths[" + afterPath + "].path.element[0].kind")));

    _log.trace("keys : {}", connectedMap.keySet().toString());

    // Guarantees that get("connection") below returns a list. If no activity in the batch has a
    // connection as its after element, both lookups then receive empty pid lists instead of a
    // null.
    if (!connectedMap.containsKey("connection")) {
      connectedMap.put("connection", new ArrayList<BusinessObjectWithSelect>());
    }

    // Only the after pids of the "connection" group are looked up. For example, if two activities
    // point to connections and one points to an element of another kind, only the two connection
    // pids reach processAfterRel.
    Map<String, AfterData> afterDataMap = processAfterRel(context,
        connectedMap.get("connection") //
            .stream() //
            .map((BusinessObjectWithSelect realizedActivity) -> //
            realizedActivity.getSelectData(
                "paths[" + afterPath + "].path.element[0].physicalid")) //
            .collect(Collectors.toCollection(ArrayList::new)));

    // get the configuration state of the where objects
    Map<String, Boolean> whereMap = processWhere(context,
        connectedMap.get("connection") //
            .stream() //
            .map((BusinessObjectWithSelect realizedActivity) -> //
            realizedActivity.getSelectData(
                "paths[" + fromWherePath + "].path.element[0].physicalid"))
            .filter((String s) -> //
            s != null && !s.isEmpty())
            .collect(Collectors.toCollection(ArrayList::new)));

    // Walks the whole batch, not only the connection group. Each activity is handled inside its
    // own try block, so a failure skips only that activity.
    for (BusinessObjectWithSelect object : batch) {
      try {
        String realizedPid = object.getSelectData("physicalid");
        _log.trace("realizedPid : {}", realizedPid);
        String afterPid = object.getSelectData(
            "paths[" + afterPath + "].path.element[0].physicalid");
        _log.trace("afterPid : {}", afterPid);
        String wherePid = object.getSelectData(
            "paths[" + fromWherePath + "].path.element[0].physicalid");
        _log.trace("wherePid : {}", wherePid);
        String caPolicy = object.getSelectData("to[" + relPath + "].from.policy");
        _log.trace("caPolicy : {}", caPolicy);
        String caCurrent = object.getSelectData("to[" + relPath + "].from.current");
        _log.trace("caCurrent : {}", caCurrent);
        String caPid = object.getSelectData("to[" + relPath + "].from.physicalid");
        _log.trace("caPid : {}", caPid);
        String activityStatus = object
            .getSelectData("attribute[" + ChangeActionUtil.getProperty(context,
                "attribute_RealizedActivityStatus") + "]");
        XRealizedActivityStatus status = XRealizedActivityStatus.translateFromString(activityStatus);
        _log.trace("status : {}", status);

        // check the operations
        String rawOperationSummary = object
            .getSelectData("attribute["
                + ChangeActionUtil.getProperty(context, "attribute_OperationSummary")
                + "]");
        // The raw summary attribute is parsed into Operation objects. The processor later matches
        // these against its set of eligible operation types.
        List<Operation> operations = OperationFactory.computeActivityOperation(context, rawOperationSummary);

        // realized activity data must be consistent
        if (afterPid != null && !afterPid.isEmpty()) {
          // An activity whose after pid no longer resolves to a relationship is dropped before any
          // record is built.
          if (!new Relationship(afterPid).exists(context)) {
            // After relationship may have been deleted
            continue;
          }

          // check if CA is cancelled
          boolean isCancelled = caPolicy.equals("Cancelled");

          // get the graph from the policy
          ECMMaturityGraphServices.MaturityGraph maturityGraph = ECMMaturityGraphServices
              .getGraphFromPolicy(context, caPolicy);

          // check if CA is complete
          String completeState = PropertyUtil.getSchemaProperty(context, "policy", caPolicy,
              "state_Complete");
          _log.trace("completeState  : {}", completeState);
          int currentStateIndex = maturityGraph.getStateIndexOnPolicy(context, caCurrent);
          int completeStateIndex = maturityGraph.getStateIndexOnPolicy(context,
              completeState);

          // The activity counts as complete only when the CA's current state has the same index as
          // the policy's complete state, for example 3 == 3. A cancelled policy forces false, so
          // caIsComplete and caIsCancelled are never both true.
          boolean isComplete = currentStateIndex == completeStateIndex;
          if (isCancelled) {
            isComplete = false;
          }

          RealizedData realizedData = new RealizedData();
          realizedData.realizedPid = realizedPid;
          // afterDataMap has entries only for connection-kind after pids. For an after element of
          // another kind, get returns null, the next line throws, and the catch skips that
          // activity. A null or empty wherePid likewise gets no whereMap entry, and unboxing that
          // null throws.
          realizedData.after = afterDataMap.get(afterPid);
          // afterDataMap holds one AfterData per after pid, so activities that share an after
          // relationship share one instance. Each of them overwrites these CA fields in batch
          // order, and the last one processed wins.
          realizedData.after.caOwnerPid = caPid;
          realizedData.after.caIsCancelled = isCancelled;
          realizedData.after.caIsComplete = isComplete;
          realizedData.after.whereIsConfigured = whereMap.get(wherePid);
          realizedData.operations = operations;
          realizedData.status = status;

          // add realized data to main list
          _log.trace("New realized data : {}", realizedData.toString());
          // Only fully built records reach the list, so every stored record has a non-null after.
          // The comparator below relies on this.
          _realizedDataList.add(realizedData);
        }

      } catch (Exception e) {
        // in case of an exception during the processing of this data - skip it
        _log.trace("Could not migrate Realized {}",
            object.getSelectData("physicalid"));
        // The failure is logged at trace level only, and processing moves on to the next activity.
        _log.trace("Error : {}", e.getMessage());
      }
    }

    // order the realized data by their after pid
    Collections.sort(_realizedDataList, new Comparator<RealizedData>() {
      @Override
      public int compare(RealizedData obj1,
          RealizedData obj2) {
        // Natural String order of the after physical ids, which groups the records that share an
        // after relationship next to each other.
        return obj1.after.afterPid.compareTo(obj2.after.afterPid);
      }
    });

    _log.trace("processRealizedData end");
  }

  /**
   * Get the configuration state, the Change Control interface and the modified
   * date of the "after" relationships.
   * 
   * @param context
   *              The user context
   * @param afterList
   *              The after Pids
   */
  private Map<String, AfterData> processAfterRel(Context context,
      List<String> afterList) throws Exception {
    _log.trace("processAfterRel start");

    // get config data for after relationship
    Map<String, String> configuredAfterMap = new ConfigurationNavFactory().getIConfigListOfFilterables()
        .doInstancesHaveEffectivity(//
            context, //
            afterList);

    // get interface / modified date for all after rels
    SingleRelationshipQuerySelectParams afterQuerySelectParams = new SingleRelationshipQuerySelectParams();
    afterQuerySelectParams.addPid(afterList);
    // add Change Control Interface
    afterQuerySelectParams.addSelectable(new String[] { "interface[Change Control]" });
    // add modified date
    afterQuerySelectParams.addSelectable(new String[] { "modified" });
    SingleRelationshipQueryWithResults afterQueryResults = afterQuerySelectParams
        .query(context);

    Map<String, AfterData> afterDataMap = new HashMap<>();

    // isConfigured requires the effectivity map value to be exactly "TRUE", while the interface
    // flag below accepts any case of "TRUE". If the map has no value for a returned pid, the
    // exception propagates out of processRealizedData, because this method is not inside its try
    // block.
    for (RelationshipWithSelect relationshipWithSelect : (List<RelationshipWithSelect>) (List) afterQueryResults
        .getListElementWithSelect()) {
      // after pid
      String afterPid = relationshipWithSelect.getSelectData("physicalid");
      _log.trace("afterPid is : {}", afterPid);

      // get "is configured" from map
      boolean isConfigured = configuredAfterMap.get(afterPid).equals("TRUE");
      _log.trace("isConfigured is : {}", isConfigured);

      // get business interface
      String changeControlInterface = relationshipWithSelect
          .getSelectData("interface[Change Control]");
      _log.trace("changeControlInterface is : {}", changeControlInterface);

      // get modified date
      String modifiedDate = relationshipWithSelect.getSelectData("modified");
      _log.trace("modified is : {}", modifiedDate);

      // add to main list
      AfterData afterData = new AfterData();
      afterData.afterPid = afterPid;
      // Always false here, so every record built from this map passes the processor's
      // connection-only filter.
      afterData.isBusinessObject = false;
      afterData.afterIsConfigured = isConfigured;
      // A missing select value counts as having no interface, so the processor will add it.
      afterData.afterHasCCInterface = changeControlInterface != null
          && changeControlInterface.equalsIgnoreCase("TRUE");
      afterData.modifiedDate = modifiedDate;
      _log.trace("afterData : {}", afterData.toString());
      // Keyed by the physicalid returned from the query. A pid given twice in afterList still ends
      // up with a single AfterData.
      afterDataMap.put(afterPid, afterData);
    }

    _log.trace("processAfterRel end");
    return afterDataMap;
  }

  /**
   * Get the state of the configuration management for the "where" objects.
   * 
   * @param context
   *              The user context
   * @param fromList
   *              The where Pids
   */
  private Map<String, Boolean> processWhere(Context context,
      List<String> fromList) throws Exception {
    _log.trace("processWhere start");

    // create the selectables
    StringList selectables = new StringList();
    // Fills the selectables that checkIfConfiguredFromSelectables later reads from each returned
    // object.
    ChangeActionUtil.addSelectablesForConfig(context, selectables);

    // get the information for the query
    SingleObjectQuerySelectParams queryParams = new SingleObjectQuerySelectParams();
    queryParams.addPid(fromList);
    queryParams.addSelectable(selectables);

    // execute the query
    SingleObjectQueryWithResults fromQueryResults = queryParams.query(context);

    Map<String, Boolean> whereMap = new HashMap<>();

    // all ids are not configured by default
    for (String wherePid : fromList) {
      // Pids that the query does not return keep false. Duplicate pids collapse into one map
      // entry.
      whereMap.put(wherePid, false);
    }

    // get for all where objects whether they are configured
    for (BusinessObjectWithSelect businessObject : (List<BusinessObjectWithSelect>) (List) fromQueryResults
        .getListElementWithSelect()) {
      String wherePid = businessObject
          .getSelectData("physicalid");
      _log.trace("wherePid is : {}", wherePid);

      boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(
          context, businessObject);
      _log.trace("isConfigured is : {}", isConfigured);

      // Replaces the false default for each object that the query returned.
      whereMap.put(wherePid, isConfigured);
    }

    _log.trace("processWhere end");
    return whereMap;

  }

  /**
   * Non-static inner class, so instances belong to an enclosing data object. toString dereferences
   * after, status and operations, so it expects all three to be set, as processRealizedData does.
   */
  public class RealizedData {

    public String realizedPid;

    public AfterData after;

    public List<Operation> operations; // Realized Activity operations

    public XRealizedActivityStatus status; // Realized Activity status

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("RealizedData : [");
      sb.append("realizedPid : ").append(realizedPid).append("; ");
      sb.append("after : ").append(after.toString()).append("; ");
      sb.append("status : ").append(status.toString()).append("; ");
      sb.append("operations : ");
      for (Operation op : operations) {
        sb.append(op.toString()).append(" ");
      }
      sb.append("]");
      return sb.toString();
    }
  }

  /**
   * Describes one after relationship. The processor reads these flags to choose the change id and
   * whether to add the interface, then writes modifiedDate back after its own update.
   */
  public class AfterData {

    public String afterPid;

    public boolean isBusinessObject;

    public boolean whereIsConfigured;

    public boolean afterIsConfigured;

    public boolean afterHasCCInterface;

    public String caOwnerPid; // id of Change Action owning the connected Realized
                              // Activity
    public boolean caIsComplete;
    /**
     * Set from the owning CA's policy name. When true, caIsComplete is false.
     */
    public boolean caIsCancelled;

    public boolean isMigrated = false;

    // the last modified date must be kept
    public String modifiedDate;

    /**
     * Lists every field except isMigrated. It is used only in trace logging.
     */
    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("AfterObject : [");
      sb.append("afterPid : ").append(afterPid).append("; ");
      sb.append("isBusinessObject : ").append(isBusinessObject).append("; ");
      sb.append("whereIsConfigured : ").append(whereIsConfigured).append("; ");
      sb.append("afterIsConfigured : ").append(afterIsConfigured).append("; ");
      sb.append("afterHasCCInterface : ").append(afterHasCCInterface).append("; ");
      sb.append("caOwnerPid : ").append(caOwnerPid).append("; ");
      sb.append("caIsComplete : ").append(caIsComplete).append("; ");
      sb.append("caIsCancelled : ").append(caIsCancelled).append("; ");
      sb.append("modifiedDate : ").append(modifiedDate).append("; ");
      sb.append("]");
      return sb.toString();
    }
  }
}
