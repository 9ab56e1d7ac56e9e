/*
 * Renders flow-down activities as JSON in two phases. The getSelectParams methods first collect
 * selectables for a later query from every activity, element and pointed realized activity. They
 * key those selectables under "items", and under "CA" for the change actions that elements point
 * to. Once that query has run, buildFlowDownJson reads the resulting QueriesWithResults. For each
 * activity it emits the where object, the id, the elements with their pointed change action and
 * AMO, and the resolutions. The build phase looks up pointed change actions under the same "CA"
 * key the params phase used.
 */
package com.lanvebex.enovia.changeaction.webservice.jsonutilsto;

import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IFlowDownActivity;
import com.lanvebex.enovia.changeaction.interfaces.IFlowDownElement;
import com.lanvebex.enovia.changeaction.interfaces.IFlowDownResolution;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedActivity;
import com.lanvebex.enovia.selectqueryutils.FlowDownQueryUtils;
import com.lanvebex.enovia.selectqueryutils.RealizedChangeQueryUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

public class FlowDownToJsonUtils {

  /**
   * Gathers select params for the whole list: where and resolution selectables for each activity
   * under "items", plus element params from getElementsSelectParamsForJson. A null list returns
   * empty params instead of failing.
   */
  public static QueriesSelectParams getSelectParamsForJson(Context context, List<IFlowDownActivity> flowDownActivities) throws Exception {
    QueriesSelectParams params = new QueriesSelectParams();
    if (flowDownActivities == null)
      return params;

    for (IFlowDownActivity flowDown : flowDownActivities) {
      params.addAll(FlowDownQueryUtils.getWhereSelectParams(context, "items", flowDown));
      params.addAll(FlowDownToJsonUtils.getElementsSelectParamsForJson(context, flowDown.getFlowDownElements()));
      params.addAll(FlowDownQueryUtils.getResolutionSelectParams(context, "items", flowDown));
    }

    return params;

  }

  /**
   * For each element, registers its pointed change action under "CA", the key that
   * buildElementsJson reads back. Only when the element points to a realized activity does it also
   * add that activity's where, which-after and which-before selectables under "items".
   */
  public static QueriesSelectParams getElementsSelectParamsForJson(Context context, List<IFlowDownElement> flowDownElements) throws Exception {
    QueriesSelectParams params = new QueriesSelectParams();
    if (flowDownElements == null)
      return params;

    for (IFlowDownElement flowDownElement : flowDownElements) {
      params.addAll(FlowDownQueryUtils.getPointedChangeActionSelectParams(context, "CA", flowDownElement));
      IRealizedActivity pointedElement = flowDownElement.getPointedElement();

      // An element without a pointed realized activity still gets its change action selectables
      // above. Only the AMO-related params are skipped, which matches buildElementAmoJson emitting
      // no AMO for such an element.
      if (pointedElement == null)
        continue;

      params.addAll(RealizedChangeQueryUtils.getWhereSelectParams(context, "items", pointedElement));
      params.addAll(RealizedChangeQueryUtils.getWhichAfterSelectParams(context, "items", pointedElement));
      params.addAll(RealizedChangeQueryUtils.getWhichBeforeSelectParams(context, "items", pointedElement));
    }

    return params;
  }

  /**
   * Builds one JSON object per activity, in input order. Unlike the params methods, this loop
   * iterates flowDowns directly, so the list must not be null.
   */
  public static ChangeActionJsonArray buildFlowDownJson(Context context, List<IFlowDownActivity> flowDowns, QueriesWithResults results)
      throws Exception {
    ChangeActionJsonArray jsonArray = new ChangeActionJsonArray();
    for (IFlowDownActivity flowdown : flowDowns) {
      ChangeActionJsonObject flowDownJsonObj = new ChangeActionJsonObject();
      flowDownJsonObj.add("where", buildWhereJson(context, flowdown, results));
      flowDownJsonObj.add("id", ToJsonUtils.marshallPid(flowdown.getPhysicalId()));
      flowDownJsonObj.add("flowdownElements", buildElementsJson(context, flowdown.getFlowDownElements(), results));
      flowDownJsonObj.add("flowdownResolutions", buildResolutionJson(context, flowdown, results));
      jsonArray.add(flowDownJsonObj);
    }
    return jsonArray;
  }

  /**
   * Returns an empty object, never null, when the activity has no where object or that object's id
   * is null, so the "where" key is always written.
   */
  private static ChangeActionJsonObject buildWhereJson(Context context, IFlowDownActivity flowdown, QueriesWithResults results)
      throws Exception {
    BusinessObject where = flowdown.getWhere();
    ChangeActionJsonObject whereJsonObj = new ChangeActionJsonObject();
    if (where != null && where.getObjectId() != null) {
      whereJsonObj = ToJsonUtils.buildJsonFromBusinessObject(context, where.getObjectId(), results);
    }
    return whereJsonObj;
  }

  /**
   * For each element, the pointed change action is fetched from results under "CA" and classified
   * as accessible, inaccessible or not found. Accessibility starts as NOT_FOUND, so an element
   * with no pointed change action id takes the "Cannot be found" branch without any lookup.
   */
  public static ChangeActionJsonArray buildElementsJson(Context context, List<IFlowDownElement> flowDownElements,
      QueriesWithResults results) throws Exception {
    ChangeActionJsonArray jsonArray = new ChangeActionJsonArray();
    for (IFlowDownElement flowDownElement : flowDownElements) {
      ChangeActionJsonObject flowDownElementJsonObj = new ChangeActionJsonObject();

      ChangeActionToJsonUtils.ChangeActionAccessibility changeActionAccessibility = ChangeActionToJsonUtils.ChangeActionAccessibility.NOT_FOUND;

      // Holds either the marshalled change action id or the "Cannot be found" placeholder. It
      // feeds elementPointedCAId only in the UNACCESSIBLE and NOT_FOUND cases.
      String elementPointedId;
      final String pointedCAId = flowDownElement.getPointedElementChangeActionPhysicalId();
      BusinessObjectWithSelect pointedCA = null;
      if (pointedCAId != null) {
        pointedCA = results.getBusinessObjectWithSelect("CA", pointedCAId);
        changeActionAccessibility = ChangeActionToJsonUtils.determineChangeActionAccessibility(context, pointedCAId, pointedCA);
        // Marshalls the same id already held in pointedCAId. The ACCESSIBLE case ignores it and
        // reads the physicalid from the selected data instead.
        elementPointedId = ToJsonUtils.marshallPid(flowDownElement.getPointedElementChangeActionPhysicalId());
      } else {
        elementPointedId = "Cannot be found";
      }

      flowDownElementJsonObj.add("elementIdentifier", flowDownElement.getIdentifier());
      flowDownElementJsonObj.add("elementStatus", flowDownElement.getStatus());
      flowDownElementJsonObj.add("elementSyncStatus", flowDownElement.getSynchronizationStatus());
      // The "elementPointedId" key carries the pid of the realized element itself, which is
      // distinct from the local elementPointedId variable used for the change action.
      flowDownElementJsonObj.add("elementPointedId", ToJsonUtils.marshallPid(flowDownElement.getPointedElementPhysicalId()));

      // Every case writes the same four keys, so the element's shape does not vary with access.
      // For example, a change action judged NOT_FOUND yields its marshalled id plus "Cannot be
      // found" for type, name and title.
      switch (changeActionAccessibility) {
      // Reads physicalid, type, name and the Synopsis attribute from the selected change action
      // data, with no null check on pointedCA on this path.
      case ACCESSIBLE:
        flowDownElementJsonObj.add("elementPointedCAId",
            ToJsonUtils.marshallPid(pointedCA.getSelectData("physicalid")));
        flowDownElementJsonObj.add("elementPointedCAType", pointedCA.getSelectData("type"));
        flowDownElementJsonObj.add("elementPointedCAName", pointedCA.getSelectData("name"));
        flowDownElementJsonObj.add("elementPointedCATitle",
            pointedCA.getSelectData("attribute[Synopsis]"));
        break;
      case UNACCESSIBLE:
        flowDownElementJsonObj.add("elementPointedCAId", elementPointedId);
        flowDownElementJsonObj.add("elementPointedCAType", "Access denied");
        flowDownElementJsonObj.add("elementPointedCAName", "Access denied");
        flowDownElementJsonObj.add("elementPointedCATitle", "Access denied");
        break;
      case NOT_FOUND:
        flowDownElementJsonObj.add("elementPointedCAId", elementPointedId);
        flowDownElementJsonObj.add("elementPointedCAType", "Cannot be found");
        flowDownElementJsonObj.add("elementPointedCAName", "Cannot be found");
        flowDownElementJsonObj.add("elementPointedCATitle", "Cannot be found");
        break;
      }

      // The "elementAMO" key is omitted, not set to null, when the element points to no realized
      // activity.
      ChangeActionJsonObject elementPointedAMOJsonObj = buildElementAmoJson(context, flowDownElement, results);
      if (elementPointedAMOJsonObj != null)
        flowDownElementJsonObj.add("elementAMO", elementPointedAMOJsonObj);

      jsonArray.add(flowDownElementJsonObj);
    }
    return jsonArray;
  }

  /**
   * Builds the AMO object from the pointed realized activity: its where object, its operation
   * wrapped in an array, and its after and before states when present. Returns null when there is
   * no pointed activity. On the other path, the activity's where object must be non-null, because
   * its id is read directly.
   */
  private static ChangeActionJsonObject buildElementAmoJson(Context context, IFlowDownElement flowDownElement,
      QueriesWithResults results) throws Exception {
    ChangeActionJsonObject elementPointedAMOJsonObj = null;
    IRealizedActivity pointedElement = flowDownElement.getPointedElement();
    if (pointedElement != null) {
      ChangeActionJsonObject amoJsonObj = new ChangeActionJsonObject();

      BusinessObject whereObj = pointedElement.getWhere();
      amoJsonObj.add("where",
          ToJsonUtils.buildJsonFromBusinessObject(context, whereObj.getObjectId(), results));

      amoJsonObj.add("operation", buidOperationJson(pointedElement));

      ChangeActionJsonObject afterAMOObj = buildAfterElementJson(context, pointedElement, results);
      if (afterAMOObj != null)
        amoJsonObj.add("after", afterAMOObj);

      ChangeActionJsonObject beforeAMOObj = buildBeforeElementJson(context, pointedElement, results);
      if (beforeAMOObj != null)
        amoJsonObj.add("before", beforeAMOObj);

      elementPointedAMOJsonObj = amoJsonObj;
    }
    return elementPointedAMOJsonObj;
  }

  /**
   * Wraps the single operation value in a one-element array, so "operation" is emitted as a list.
   */
  private static ChangeActionJsonArray buidOperationJson(IRealizedActivity pointedElement) {
    ChangeActionJsonArray changeActionJsonArray = new ChangeActionJsonArray();
    changeActionJsonArray.add(pointedElement.getOperation());
    return changeActionJsonArray;
  }

  /**
   * Returns null when there is no after argument, or when that argument is neither a business
   * object nor a relationship, and buildElementAmoJson then omits "after". A business object
   * argument wins when both accessors are non-null.
   */
  private static ChangeActionJsonObject buildAfterElementJson(Context context, IRealizedActivity pointedElement,
      QueriesWithResults results) throws Exception {
    ChangeActionJsonObject afterObj = null;
    IBusinessObjectOrRelationshipObject which = pointedElement.getWhichAfter();
    if (which != null) {
      if (which.getArgumentAsBusinessObject() != null) {
        afterObj = ToJsonUtils.buildJsonFromBusinessObject(context, which.getId(), results);
      } else if (which.getArgumentAsRelationship() != null) {
        afterObj = ToJsonUtils.buildJsonFromRelationship(context, which.getId(), results);
      }
    }
    return afterObj;
  }

  /**
   * Mirrors buildAfterElementJson for the before state. A null result makes the caller omit the
   * "before" key.
   */
  private static ChangeActionJsonObject buildBeforeElementJson(Context context, IRealizedActivity pointedElement,
      QueriesWithResults results) throws Exception {
    ChangeActionJsonObject beforeObj = null;
    IBusinessObjectOrRelationshipObject which = pointedElement.getWhichBefore();
    if (which != null) {
      if (which.getArgumentAsBusinessObject() != null) {
        beforeObj = ToJsonUtils.buildJsonFromBusinessObject(context, which.getId(), results);
      } else if (which.getArgumentAsRelationship() != null) {
        beforeObj = ToJsonUtils.buildJsonFromRelationship(context, which.getId(), results);
      }
    }
    return beforeObj;
  }

  /**
   * Emits each resolution's pointed pid, proposed flag, and arrays of valid and rejected
   * identifiers. The full pointed object is built from results only for non-proposed resolutions,
   * so a proposed resolution has no "resolutionObject" key.
   */
  public static ChangeActionJsonArray buildResolutionJson(Context context, IFlowDownActivity flowdown, QueriesWithResults results)
      throws Exception {
    ChangeActionJsonArray flowDownResolutionArrayJsonObj = new ChangeActionJsonArray();

    List<IFlowDownResolution> flowDownResolutions = flowdown.getFlowDownResolutions();
    for (IFlowDownResolution flowDownResolution : flowDownResolutions) {
      ChangeActionJsonObject flowDownResolutionJsonObj = new ChangeActionJsonObject();
      flowDownResolutionJsonObj.add("resolutionPointedId",
          ToJsonUtils.marshallPid(flowDownResolution.getPointedPhysicalId()));
      flowDownResolutionJsonObj.add("resolutionIsProposed",
          flowDownResolution.isProposed());

      flowDownResolutionJsonObj.add("resolutionValidIdentifiers",
          buildResolutionValidIdentifierJson(flowDownResolution));

      flowDownResolutionJsonObj.add("resolutionRejectedIdentifiers",
          buildResolutionRejectedIdentifierJson(flowDownResolution));

      if (!flowDownResolution.isProposed()) {
        flowDownResolutionJsonObj.add("resolutionObject",
            ToJsonUtils.buildJsonFromBusinessObject(context, flowDownResolution.getPointedPhysicalId(), results));
      }
      flowDownResolutionArrayJsonObj.add(flowDownResolutionJsonObj);
    }
    return flowDownResolutionArrayJsonObj;
  }

  /**
   * Copies the identifiers in list order. An empty list gives an empty array, so the key is still
   * written.
   */
  private static ChangeActionJsonArray buildResolutionValidIdentifierJson(IFlowDownResolution flowdownResolution) {
    ChangeActionJsonArray identifierJsonObjs = new ChangeActionJsonArray();
    List<String> validIdentifiers = flowdownResolution.getValidIdentifiers();
    for (String validIdentifier : validIdentifiers) {
      identifierJsonObjs.add(validIdentifier);
    }
    return identifierJsonObjs;
  }

  /**
   * Performs the same copy as for the valid identifiers, applied to the rejected list.
   */
  private static ChangeActionJsonArray buildResolutionRejectedIdentifierJson(IFlowDownResolution flowdownResolution) {
    ChangeActionJsonArray identifierJsonObjs = new ChangeActionJsonArray();
    List<String> rejectedIdentifiers = flowdownResolution.getRejectedIdentifiers();
    for (String rejectedIdentifier : rejectedIdentifiers) {
      identifierJsonObjs.add(rejectedIdentifier);
    }
    return identifierJsonObjs;
  }
}
