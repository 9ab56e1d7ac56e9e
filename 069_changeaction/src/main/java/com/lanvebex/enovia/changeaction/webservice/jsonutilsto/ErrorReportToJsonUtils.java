/*
 * Converts the error list of an ECM report into a JSON array of id and message pairs, one per
 * error, in list order.
 */
package com.lanvebex.enovia.changeaction.webservice.jsonutilsto;

import com.lanvebex.enovia.changecommon.interfaces.IECMError;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;

import java.util.List;

import matrix.db.Context;

/**
 * Used to report error to json.
 *
 */
public class ErrorReportToJsonUtils {

  public static ChangeActionJsonArray errorReportToJson(Context context, ECMReport ecmReport) throws Exception {
    List<IECMError> errors = ecmReport.getErrorList();
    ChangeActionJsonArray jsonArray = new ChangeActionJsonArray();
    for (IECMError errorReport : errors) {
      ChangeActionJsonObject obj = new ChangeActionJsonObject();
      String pid = errorReport.getObjectId();
      // A missing or empty object id is replaced by the text "null" before marshalling, so every
      // entry still carries an id.
      if (pid == null || pid.isEmpty()) {
        pid = "null";
      }
      obj.add("id", ToJsonUtils.marshallPid(pid));
      obj.add("message", errorReport.getMessage());
      jsonArray.add(obj);
    }
    return jsonArray;

  }
}
