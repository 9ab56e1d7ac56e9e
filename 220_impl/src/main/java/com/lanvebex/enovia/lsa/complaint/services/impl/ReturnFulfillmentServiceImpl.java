/*
 * Links products or models to complaint product returns and fulfillments, promotes either kind to
 * the Complete state, and lists the returns or fulfillments connected to a complaint ticket. Each
 * mutating method first runs the license check, then verifies object types through
 * Helper.getTypeKindOf, and only then connects objects, sets attributes or changes state. Failures
 * inside these operations, including the type and state checks, are rethrown as
 * ComplaintException. The two listing methods share one shape and differ only in the relationship
 * and type they follow.
 */
package com.lanvebex.enovia.lsa.complaint.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.LSAException;
import com.lanvebex.enovia.lsa.complaint.services.ComplaintException;
import com.lanvebex.enovia.lsa.complaint.services.ReturnFulfillmentService;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.StringList;

public class ReturnFulfillmentServiceImpl extends AbstractService implements ReturnFulfillmentService {

  /**
   * The return value of isLicenseAssigned is ignored, so the check works only by throwing, and
   * whatever it throws is wrapped as ComplaintException.
   */
  private void checkPQCLicense(Context context) throws ComplaintException {
    try {
      Helper.isLicenseAssigned(context, Helper.LSALicense.LSA);
    } catch (Exception e) {
      throw new ComplaintException(e);
    }
  }

  @Override
  public boolean addProductModelToReturn(Context context, DomainObject returnDO, DomainObject pmDO) throws ComplaintException {
    // The license check comes before the null checks, so an unlicensed user fails first even when
    // the arguments are null.
    checkPQCLicense(context);
    Helper.ensureNotNull(returnDO, "returnDO");
    Helper.ensureNotNull(pmDO, "pmDO");

    try {
      // returnDO must be a product return and pmDO either an instance of type 'Products' or 'Model'
      Map<String, Boolean> returnTypeMap = Helper.getTypeKindOf(context, returnDO,
          new String[] { "type_ComplaintProductReturn" });
      // Passes when any entry in the returned map is TRUE; the IllegalArgumentException raised
      // otherwise is caught below and rethrown as ComplaintException.
      if (!returnTypeMap.containsValue(Boolean.TRUE)) {
        throw new IllegalArgumentException(Helper.getI18NString(context, Helper.StringResource.COLS,
            "PQC.ReturnFulfillment.Common.InvalidComplaintProductReturnErrorMessage"));
      }
      Map<String, Boolean> pmTypeMap =
          Helper.getTypeKindOf(context, pmDO, new String[] { "type_Products" });
      // Products is tried first and Model only as a fallback, so an object of either kind is
      // accepted and anything else is rejected.
      if (!pmTypeMap.containsValue(Boolean.TRUE)) {
        pmTypeMap = Helper.getTypeKindOf(context, pmDO, new String[] { "type_Model" });
        if (!pmTypeMap.containsValue(Boolean.TRUE)) {
          throw new IllegalArgumentException(Helper.getI18NString(context, Helper.StringResource.COLS,
              "PQC.ReturnFulfillment.Common.InvalidProductOrModelErrorMessage"));
        }
      }

      RelationshipType returnRel = new RelationshipType("Return");
      // Connects the product or model to the return by object id over the Return relationship,
      // then records the current user as the return's originator.
      returnDO.setRelatedObject(context, "Return", true, pmDO.getObjectId(context));
      returnDO.setAttributeValue(context, DomainObject.ATTRIBUTE_ORIGINATOR, context.getUser());
      // True is the only value returned; every failure throws instead.
      return true;
    } catch (Exception ex) {
      throw new ComplaintException(ex);
    }
  }

  @Override
  public int promoteReturnFulfillmentToComplete(Context context, DomainObject returnFulfillment) throws ComplaintException {
    checkPQCLicense(context);
    Helper.ensureNotNull(returnFulfillment, "returnDO");

    try {
      // the object must be either a product return or a product fulfillment
      Map<String, Boolean> returnTypeMap = Helper.getTypeKindOf(context, returnFulfillment,
          new String[] { "type_ComplaintProductReturn" });
      // Accepts a product return first and falls back to a product fulfillment, rejecting anything
      // else.
      if (!returnTypeMap.containsValue(Boolean.TRUE)) {
        returnTypeMap = Helper.getTypeKindOf(context, returnFulfillment,
            new String[] { "type_ComplaintProductFulfillment" });
        if (!returnTypeMap.containsValue(Boolean.TRUE)) {
          throw new IllegalArgumentException(Helper.getI18NString(context, Helper.StringResource.COLS,
              "PQC.ReturnFulfillment.Common.InvalidComplaintProductReturnOrFulfillmentErrorMessage"));
        }
      }

      String returnState = returnFulfillment.getInfo(context, DomainObject.SELECT_CURRENT);
      // The comparison ignores case, so a state of complete or COMPLETE also blocks promotion;
      // this ComplaintException is caught by the handler below and wrapped again.
      if (returnState.equalsIgnoreCase("Complete")) {
        throw new ComplaintException(Helper.getI18NString(context, Helper.StringResource.COLS,
            "PQC.ReturnFulfillment.Common.PromoteCompleteProductReturnOrFulfillmentErrorMessage"));
      }
    } catch (Exception ex) {
      throw new ComplaintException(ex);
    }
    try {
      // The state change has its own try, so only objects that passed both checks reach setState,
      // and its int result is returned as is.
      return returnFulfillment.setState(context, "Complete");
    } catch (Exception ex) {
      throw new ComplaintException(ex);
    }

  }

  @SuppressWarnings("unchecked") @Override
  public List<Map<?, ?>> getReturns(Context context, DomainObject cptDO, StringList returnSelects, StringList relSelects,
      String objectWhere, String relWhere) throws ComplaintException {
    // Schema names are resolved before cptDO is checked, so these lookups run even for a null
    // ticket.
    final String selReturnRelationshipPattern =
        PropertyUtil.getSchemaProperty(context, "relationship_ComplaintProductReturn");
    final String selReturnTypePattern = PropertyUtil.getSchemaProperty(context, "type_ComplaintProductReturn");
    List<Map<?, ?>> returns = null;
    Helper.ensureNotNull(cptDO, "cptDO");

    try {
      // Rejects any object that is not a kind of complaint ticket; an LSAException from the type
      // lookup is wrapped as ComplaintException.
      Map<String, Boolean> cptTypeMap = Helper.getTypeKindOf(context, cptDO, new String[] { "type_COMPLAINTTICKETS" });
      if (!cptTypeMap.containsValue(Boolean.TRUE)) {
        throw new ComplaintException(Helper.getI18NString(context, Helper.StringResource.COLS,
            "PQC.ComplaintTicket.InvalidComplaintTicketError"));
      }
    } catch (LSAException e) {
      throw new ComplaintException(e);
    }

    // Null or empty selects fall back to id, type, revision and name, so the rows identify each
    // returned object.
    if (returnSelects == null || returnSelects.isEmpty()) {
      returnSelects = Helper.stringList("id", "type", "revision", "name");
    }

    // Likewise, the connection id is selected by default, so callers can address the relationship
    // behind each row.
    if (relSelects == null || relSelects.isEmpty()) {
      relSelects = Helper.stringList("id[connection]");
    }
    try {
      // Both where clauses are passed through unchanged, and the unchecked cast treats the result
      // as a list of maps.
      returns = (List<Map<?, ?>>) cptDO.getRelatedObjects(context, selReturnRelationshipPattern, selReturnTypePattern, returnSelects,
          relSelects, false, true, (short) 1, objectWhere, relWhere, 0);
    } catch (Exception ex) {
      throw new ComplaintException(ex);
    }
    return returns;
  }

  @SuppressWarnings("unchecked") @Override
  public List<Map<?, ?>> getFulfillments(Context context, DomainObject cptDO, StringList fulfillmentSelects, StringList relSelects,
      String objectWhere, String relWhere) throws ComplaintException {
    // The selReturn locals here hold the fulfillment relationship and type, so this method mirrors
    // getReturns for fulfillments.
    final String selReturnRelationshipPattern =
        PropertyUtil.getSchemaProperty(context, "relationship_ComplaintProductFulfillment");
    final String selReturnTypePattern = PropertyUtil.getSchemaProperty(context, "type_ComplaintProductFulfillment");
    List<Map<?, ?>> fulfillments = null;
    Helper.ensureNotNull(cptDO, "cptDO");

    try {
      Map<String, Boolean> cptTypeMap = Helper.getTypeKindOf(context, cptDO, new String[] { "type_COMPLAINTTICKETS" });
      if (!cptTypeMap.containsValue(Boolean.TRUE)) {
        throw new ComplaintException(Helper.getI18NString(context, Helper.StringResource.COLS,
            "PQC.ComplaintTicket.InvalidComplaintTicketError"));
      }
    } catch (LSAException e) {
      throw new ComplaintException(e);
    }

    // Same defaults as getReturns: object id, type, revision and name, plus the connection id for
    // the relationship.
    if (fulfillmentSelects == null || fulfillmentSelects.isEmpty()) {
      fulfillmentSelects = Helper.stringList("id", "type", "revision", "name");
    }

    if (relSelects == null || relSelects.isEmpty()) {
      relSelects = Helper.stringList("id[connection]");
    }
    try {
      fulfillments =
          (List<Map<?, ?>>) cptDO.getRelatedObjects(context, selReturnRelationshipPattern, selReturnTypePattern, fulfillmentSelects,
              relSelects, false, true, (short) 1, objectWhere, relWhere, 0);
    } catch (Exception ex) {
      throw new ComplaintException(ex);
    }
    return fulfillments;
  }

  @Override
  public boolean addProductModelToFulfillment(Context context, DomainObject returnDO, DomainObject pmDO) throws ComplaintException {
    checkPQCLicense(context);
    Helper.ensureNotNull(returnDO, "returnDO");
    Helper.ensureNotNull(pmDO, "pmDO");

    try {
      // returnDO must be a product fulfillment and pmDO either an instance of type 'Products' or 'Model'
      Map<String, Boolean> returnTypeMap = Helper.getTypeKindOf(context, returnDO,
          new String[] { "type_ComplaintProductFulfillment" });
      // A failure raises IllegalArgumentException, which the catch below turns into
      // ComplaintException.
      if (!returnTypeMap.containsValue(Boolean.TRUE)) {
        throw new IllegalArgumentException(Helper.getI18NString(context, Helper.StringResource.COLS,
            "PQC.ReturnFulfillment.Common.InvalidComplaintProductFulfillmentErrorMessage"));
      }
      Map<String, Boolean> pmTypeMap =
          Helper.getTypeKindOf(context, pmDO, new String[] { "type_Products" });
      if (!pmTypeMap.containsValue(Boolean.TRUE)) {
        pmTypeMap = Helper.getTypeKindOf(context, pmDO, new String[] { "type_Model" });
        if (!pmTypeMap.containsValue(Boolean.TRUE)) {
          throw new IllegalArgumentException(Helper.getI18NString(context, Helper.StringResource.COLS,
              "PQC.ReturnFulfillment.Common.InvalidProductOrModelErrorMessage"));
        }
      }

      // Differs from addProductModelToReturn only in using the Fulfillment relationship; the
      // originator is again set to the current user.
      returnDO.setRelatedObject(context, "Fulfillment", true, pmDO.getObjectId(context));
      returnDO.setAttributeValue(context, DomainObject.ATTRIBUTE_ORIGINATOR, context.getUser());
      return true;
    } catch (Exception ex) {
      throw new ComplaintException(ex);
    }
  }

}
