/*
 * Renders a group change action as JSON. It first assembles query select params, executes them
 * once, and then reads the results to describe the group's member change actions and, when
 * requested, its internal realized changes. Member change action pids are registered under
 * CA_GROUP together with their summary selectables. Generic object and relationship selectables go
 * under "items" for everything expanded. A separate method lists the controlled groups available
 * for addition as id and title pairs.
 */
package com.lanvebex.enovia.changeaction.webservice.jsonutilsto;

import com.lanvebex.enovia.changeaction.impl.GroupChangeAction;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.List;

import matrix.db.Context;
import matrix.util.StringList;

public class GroupChangeActionToJsonUtils {

  /**
   * Key under which the group's member change actions are registered, which ties those pids to
   * getChangeActionGroupDataSelectables.
   */
  public static final String CA_GROUP_SELECT_KEY = "CA_GROUP";

  public static StringList getChangeActionGroupDataSelectables(Context context) {
    StringList sl = new StringList();
    sl.add("physicalid");
    sl.add("id");
    sl.add("name");
    sl.add("current");
    sl.add("attribute[Synopsis]");
    return sl;
  }

  public static QueriesSelectParams getSelectParamsForJson(Context context, GroupChangeAction gca, boolean expandRealizedChanges)
      throws Exception {
    QueriesSelectParams params = new QueriesSelectParams();

    // Registers the member change action pids. The realized-change params below are added only
    // when expansion is requested.
    params.addPid(QueriesSelectParams.QueryType.OBJECT, CA_GROUP_SELECT_KEY, gca.getChangeActions(context));

    if (expandRealizedChanges) {
      params.addAll(RealizedChangeToJsonUtils.getSelectParamsForJson(context, gca.getInternalRealizedForGroup(context)));
    }

    // use for everything that we expand
    params.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, "items", ToJsonUtils
        .getBusinessObjectsDataSelectables(context));
    params.addAllSelectables(QueriesSelectParams.QueryType.RELATIONSHIP, "items", ToJsonUtils
        .getRelationshipDataSelectables(context));

    params.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, CA_GROUP_SELECT_KEY, getChangeActionGroupDataSelectables(context));

    return params;
  }

  public static ChangeActionJsonObject groupChangeActionToJson(Context context, GroupChangeAction groupChangeAction,
      boolean expandRealizedChange) throws Exception {
    // Params are built and executed once here, using the same flag that later decides whether the
    // realized section is read, so that section only reads results that were asked for.
    QueriesWithResults results = getSelectParamsForJson(context, groupChangeAction, expandRealizedChange).build(context);
    ChangeActionJsonObject groupChangeActionJsonObj = new ChangeActionJsonObject();

    groupChangeActionJsonObj.add("id", ToJsonUtils.marshallPid(groupChangeAction.getId()));
    groupChangeActionJsonObj.add("title", groupChangeAction.getTitle());
    groupChangeActionJsonObj.add("changeactions", ChangeActionToJsonUtils
        .changeActionSummaryToJson(context, groupChangeAction.getChangeActions(context), results));

    // When expansion is off, the "realized" key is absent rather than empty.
    if (expandRealizedChange) {
      ChangeActionJsonArray realizedChangeJsonArray = RealizedChangeToJsonUtils.buildCAGroupRealizedJson(context, groupChangeAction
          .getInternalRealizedForGroup(context), results);
      groupChangeActionJsonObj.add("realized", realizedChangeJsonArray);
    }
    return groupChangeActionJsonObj;
  }

  /**
   * Wraps the controlled groups under a "groups" key. With no controlled groups, the array is
   * empty but still present.
   */
  public static ChangeActionJsonObject getGroupsElligibleForAddition(Context context) throws Exception {
    ChangeActionJsonObject returnVal = new ChangeActionJsonObject();

    ChangeActionServices cas = new ChangeActionServices();
    List<GroupChangeAction> gcaList = cas.getControlledGroups(context);

    ChangeActionJsonArray jsonGCAArray = new ChangeActionJsonArray();

    for (GroupChangeAction gca : gcaList) {
      ChangeActionJsonObject jsonGCA = new ChangeActionJsonObject();
      jsonGCA.add("id", ToJsonUtils.marshallPid(gca.getId()));
      jsonGCA.add("title", gca.getTitle());
      jsonGCAArray.add(jsonGCA);
    }

    returnVal.add("groups", jsonGCAArray);

    return returnVal;
  }
}
