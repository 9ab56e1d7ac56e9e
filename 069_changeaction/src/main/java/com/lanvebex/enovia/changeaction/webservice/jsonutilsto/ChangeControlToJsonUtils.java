package com.lanvebex.enovia.changeaction.webservice.jsonutilsto;

import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.util.StringList;

/**
 * Builds the JSON views of change controls and of the changes that control objects. All methods
 * are stateless and static.
 */
public class ChangeControlToJsonUtils {

  /**
   * Loads the controlling changes by id in one query. An empty pid set yields an empty list.
   * Results keep the iterator's order, not the set's.
   */
  public static List<BusinessObjectWithSelect> queryControllingChange(Context context, Set<String> changeControlPidList)
      throws Exception {
    List<BusinessObjectWithSelect> res = new ArrayList<>();
    QueryParams qs = QueryParams.getParams();
    // The ids come from a Set, so duplicates are already gone and each change is fetched once.
    qs.setIds(new StringList(changeControlPidList.toArray(new String[0])));
    qs.setSelectStatements(getControllingChangeDataSelectables(context));
    // Substitution is turned off so the ids are passed to the query unchanged.
    qs.setSubstitute(false);
    // try-with-resources closes the iterator even when reading a row throws.
    try (QueryIterator queryIterator = qs.exec(context)) {
      while (queryIterator.hasNext()) {
        BusinessObjectWithSelect obj = queryIterator.next();
        res.add(obj);
      }
    }
    return res;
  }

  /**
   * Every select key read later in this class must be listed here, otherwise getSelectData has no
   * value for it.
   */
  public static StringList getControllingChangeDataSelectables(Context context) {
    StringList sl = new StringList();
    sl.add("physicalid");
    sl.add("id");
    sl.add("type");
    sl.add("name");
    sl.add("current");
    sl.add("attribute[Synopsis]");
    // The two kindof selects let one query result be split into group change actions and change
    // actions without a second query.
    sl.add("type.kindof[" + ChangeActionUtil.getType_GCA(context) + "]");
    sl.add("type.kindof[" + ChangeActionUtil.getType_CA(context) + "]");
    return sl;
  }

  /**
   * Create json array with used change control.
   * 
   * @param context
   * @param controlledObjectPidsByChangeControlPid pids of the controlled objects, under "bus" for business objects and "rel" for relationships
   * @param changeControlPidList Change controls used by the controlled objects
   * @return json array containing the change controls
   * @throws Exception
   */
  public static ChangeActionJsonArray buildChangeControlToJson(Context context,
      Map<String, List<String>> controlledObjectPidsByChangeControlPid, Set<String> changeControlPidList)
      throws Exception {
    // Both lookups take the "bus" and "rel" entries of the map. A missing key passes null to the
    // service.
    ChangeActionServices cas = new ChangeActionServices();
    Map<String, String> busChangeControlMap = cas.getChangeControlFromBusPidList(context,
        controlledObjectPidsByChangeControlPid.get("bus"));
    Map<String, String> relChangeControlMap = cas.getChangeControlFromRelPidList(context,
        controlledObjectPidsByChangeControlPid.get("rel"));

    ChangeActionJsonArray jsonArray = new ChangeActionJsonArray();
    // Business objects are emitted first, then relationships, so the array order follows the map
    // iteration order within each group.
    for (Map.Entry<String, String> changeControlEntry : busChangeControlMap.entrySet()) {
      String pid = changeControlEntry.getKey();
      String changeControlValue = changeControlEntry.getValue();
      ChangeActionJsonObject obj = new ChangeActionJsonObject();
      obj.add("id", ToJsonUtils.marshallPid(pid));
      obj.add("changeControlValue",
          buildChangeControlValueJson(changeControlPidList, changeControlValue));
      obj.add("type", "Business Object");
      jsonArray.add(obj);
    }

    for (Map.Entry<String, String> changeControlEntry : relChangeControlMap.entrySet()) {
      String pid = changeControlEntry.getKey();
      String changeControlValue = changeControlEntry.getValue();
      ChangeActionJsonObject obj = new ChangeActionJsonObject();
      obj.add("id", ToJsonUtils.marshallPid(pid));
      obj.add("changeControlValue",
          buildChangeControlValueJson(changeControlPidList, changeControlValue));
      obj.add("type", "Relationship");
      jsonArray.add(obj);
    }

    return jsonArray;
  }

  /**
   * Create json array with the group change actions found among the controlling changes.
   * 
   * @param context
   * @param allChangeControlChangeActions all controlling changes
   * @return json array containing the id and title of each group change action
   * @throws Exception
   */
  public static ChangeActionJsonArray buildChangeControlGroupChangeActionJson(Context context,
      List<BusinessObjectWithSelect> allChangeControlChangeActions) throws Exception {
    ChangeActionJsonArray jsonArray = new ChangeActionJsonArray();
    // Only objects whose GCA kindof select reads "TRUE" (any case) are kept. A missing select
    // counts as not a group.
    for (BusinessObjectWithSelect changeControl : allChangeControlChangeActions) {
      String pid = changeControl.getSelectData("physicalid");
      String name = changeControl.getSelectData("name");
      String isKindOfGCA = changeControl.getSelectData("type.kindof[" + ChangeActionUtil.getType_GCA(context) + "]");
      if (isKindOfGCA != null && isKindOfGCA.equalsIgnoreCase("TRUE")) {
        ChangeActionJsonObject obj = new ChangeActionJsonObject();
        obj.add("id", ToJsonUtils.marshallPid(pid));
        obj.add("title", name);
        jsonArray.add(obj);
      }
    }
    return jsonArray;
  }

  /**
   * Keeps only objects whose CA kindof select reads "TRUE". Each field is written only when it is
   * non-null and non-empty, so clients must accept absent keys.
   */
  public static ChangeActionJsonArray buildChangeControlChangeActionJson(Context context,
      List<BusinessObjectWithSelect> allChangeControlChangeActions) {
    ChangeActionJsonArray jsonArray = new ChangeActionJsonArray();
    for (BusinessObjectWithSelect changeActionWithSelect : allChangeControlChangeActions) {

      final String jsonKeyVal_Name = changeActionWithSelect.getSelectData("name");
      final String jsonKeyVal_Id = changeActionWithSelect.getSelectData("physicalid");
      final String jsonKeyVal_Current = changeActionWithSelect.getSelectData("current");
      final String jsonKeyVal_Type = changeActionWithSelect.getSelectData("type");
      final String jsonKeyVal_Title = changeActionWithSelect
          .getSelectData("attribute[Synopsis]");
      String isKindOfCAType = changeActionWithSelect
          .getSelectData("type.kindof[" + ChangeActionUtil.getType_CA(context) + "]");

      if ((isKindOfCAType != null) && (isKindOfCAType.equalsIgnoreCase("TRUE"))) {

        ChangeActionJsonObject obj = new ChangeActionJsonObject();
        if ((jsonKeyVal_Name != null) && (!jsonKeyVal_Name.isEmpty())) {
          obj.add("name", jsonKeyVal_Name);
        }
        if ((jsonKeyVal_Id != null) && (!jsonKeyVal_Id.isEmpty())) {
          obj.add("id", ToJsonUtils.marshallPid(jsonKeyVal_Id));
        }
        if ((jsonKeyVal_Current != null) && (!jsonKeyVal_Current.isEmpty())) {
          obj.add("current", jsonKeyVal_Current);
        }
        if ((jsonKeyVal_Type != null) && (!jsonKeyVal_Type.isEmpty())) {
          obj.add("type", jsonKeyVal_Type);
        }
        if ((jsonKeyVal_Title != null) && (!jsonKeyVal_Title.isEmpty())) {
          // The Synopsis attribute is exposed under the key "synopsis". Other builders write it as
          // "title".
          obj.add("synopsis", jsonKeyVal_Title);
        }

        jsonArray.add(obj);
      }
    }
    return jsonArray;
  }

  /**
   * Adds to json representation the type of value of the control. NA, NONE and ANY are specific values.<br/>
   * NA = not applicable.<br/>
   * NONE = no controlling change.
   * 
   * @param changeControlPidList add the pid in it if the changeControlValue is a changeControlPid (not NA, NONE or ANY)
   * @param objectChangeControlPid to add in the list if it is a pid
   * @return json value for changeControl ("not applicable", "none", "any" or the marshalled pid)
   */
  private static String buildChangeControlValueJson(Set<String> changeControlPidList, String objectChangeControlPid) {
    String changeControlValue;
    // The checks use equals on the value, so a null value throws here. Only the exact upper-case
    // tokens count as special values.
    if (objectChangeControlPid.equals("NA")) {
      changeControlValue = "not applicable";
    } else if (objectChangeControlPid.equals("NONE")) {
      changeControlValue = "none";
    } else if (objectChangeControlPid.equals("ANY")) {
      changeControlValue = "any";
    }
    else {
      // Any other string is taken as a change pid. It is both marshalled for output and recorded
      // for the later query.
      changeControlValue = ToJsonUtils.marshallPid(objectChangeControlPid);
      changeControlPidList.add(objectChangeControlPid);
    }
    return changeControlValue;
  }
}
