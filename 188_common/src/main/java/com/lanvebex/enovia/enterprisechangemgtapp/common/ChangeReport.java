package com.lanvebex.enovia.enterprisechangemgtapp.common;

import com.lanvebex.enovia.enterprisechangemgt.common.ChangeConstants;
import com.lanvebex.enovia.enterprisechangemgt.common.ChangeManagement;
import com.calnera.apps.domain.DomainObject;

import matrix.db.Context;
import matrix.db.JPO;

public class ChangeReport extends ChangeManagement {

  /**
   * Default Constructor
   */
  public ChangeReport() {
    super();
  }

  /**
   * Constructor
   *
   * @param objectId Object ID
   * @throws Exception if operation fails
   */
  public ChangeReport(final String objectId) throws Exception {
    super(objectId);
  }

  /**
   * Function calls JPO method and returns the HTML report for the Change.
   *
   * @param context can not be null
   * @param args:
   * <ul>
   *   <li>[0]	-	Object Id, can not be null</li>
   * </ul>
   * @throws Exception if operation fails
   */
  public String createHTMLReport(Context context, String[] args) throws Exception {
    String htmlContent = "";
    String objectId = args[0];
    try {
      DomainObject checkChangeObject = new DomainObject(objectId);

      // Change orders and change requests share one HTML report; any other type returns an empty
      // string.
      if (checkChangeObject.isKindOf(context, ChangeConstants.TYPE_CHANGE_ORDER) || checkChangeObject.isKindOf(context, ChangeConstants.TYPE_CHANGE_REQUEST)) {
        htmlContent = (String)JPO.invoke(context, "enoECMChangeReportUX", new String[] {}, "generateCOHtmlSummaryReport", args, String.class);
      } else if (checkChangeObject.isKindOf(context, ChangeConstants.TYPE_CHANGE_ACTION)) {
        htmlContent = (String)JPO.invoke(context, "enoECMChangeReportUX", new String[] {}, "generateCAHtmlSummaryReport", args, String.class);
      }

    } catch (Exception e) {
      // Exceptions are rethrown unchanged.
      throw e;
    }
    return htmlContent;

  }

  /**
   * Function calls JPO method to generate the PDF summary report.
   *
   * @param context
   * @param args arguments passed on to the JPO
   * @return status returned by the JPO, 1 if the call fails
   */
  public int createPDFReport(Context context, String[] args) {
    // A status of 1 is returned whenever the JPO call throws, so failure details are not passed
    // back.
    int returnStatus = 1;

    try {
      returnStatus = JPO.invoke(context, "enoECMChangeReportUX", new String[] {}, "generatePDFSummaryReport", args);
    } catch (Exception e) {
      returnStatus = 1;
    }
    return returnStatus;
  }
}
