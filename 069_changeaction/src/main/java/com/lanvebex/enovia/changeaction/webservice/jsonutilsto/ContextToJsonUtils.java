/*
 * Turns change-action contexts into JSON. It can emit an array with one object per context, built
 * by ToJsonUtils from that context's object id and query results that were already run. It can
 * also emit an object listing the types that the configuration schema allows and forbids for
 * contexts.
 */
package com.lanvebex.enovia.changeaction.webservice.jsonutilsto;

import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

public class ContextToJsonUtils {

  public static ChangeActionJsonArray buildContextJson(Context context, List<BusinessObject> contexts, QueriesWithResults results)
      throws Exception {
    ChangeActionJsonArray jsonArray = new ChangeActionJsonArray();
    // The outer Context is the session passed through unchanged, while context1 is the business
    // object being rendered. The output array follows the order of the input list.
    for (BusinessObject context1 : contexts) {
      jsonArray.add(ToJsonUtils.buildJsonFromBusinessObject(context, context1.getObjectId(), results));
    }
    return jsonArray;
  }

  /**
   * Get the list of context forbidden and allowed types.
   * @param context
   * @return JSON with the allowed types and the forbidden ones
   * @throws Exception 
   */
  public static ChangeActionJsonObject getTypesAllowedAndForbidden(Context context) throws Exception {
    StringList allowedList = ECMConfigurationDataSchema.getAllowedTypesForContext(context);
    StringList forbiddenList = ECMConfigurationDataSchema.getForbiddenTypesForContext(context);

    ChangeActionJsonObject returnObj = new ChangeActionJsonObject();

    ChangeActionJsonArray allowedArray = new ChangeActionJsonArray();
    // Copies each type name as a plain string element. An empty list yields an empty array, so
    // both the "allowed" and "forbidden" keys are written in every case.
    for (int i = 0; i < allowedList.size(); i++) {
      allowedArray.add(allowedList.get(i));
    }
    returnObj.add("allowed", allowedArray);

    ChangeActionJsonArray forbiddenArray = new ChangeActionJsonArray();
    for (int i = 0; i < forbiddenList.size(); i++) {
      forbiddenArray.add(forbiddenList.get(i));
    }
    returnObj.add("forbidden", forbiddenArray);

    return returnObj;
  }
}
