/*
 * Manages change templates and the attribute groups (interfaces) attached to them, and runs batch
 * checks over change objects. An instance method creates a template, either auto-named or with a
 * given name, and another returns its related contents. Most other methods are static and take a
 * list of object ids; they delete, promote or demote templates, test object types, or filter
 * objects by owner and state. The interface methods use MQL through MqlUtil to add or remove
 * interfaces on a template and attributes on an interface. User-facing messages come from the
 * emxEnterpriseChangeMgtStringResource bundle, and several entry points first check the ENO_ECM_TP
 * license.
 */
package com.lanvebex.enovia.enterprisechangemgt.common;

import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.calnera.apps.common.util.ComponentsUtil;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.Policy;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * This Class contains the methods to manage change templates
 */
public class ChangeTemplate extends ChangeManagement {

  /**
   * Helper whose isNullOrEmpty checks let create fall back to default policy, vault and type
   * values.
   */
  private ChangeUtil changeUtil = null;

  /**
   * Constructor
   *
   * @throws Exception
   */
  public ChangeTemplate() throws Exception {
  }
  /**
   * Constructor
   *
   * @param id - Object ID
   * @throws Exception
   */
  public ChangeTemplate(String id) throws Exception {
    // Binds this instance to the business object with the given id, through the ChangeManagement
    // constructor.
    super(id);
  }

  /**
   * Creates a change template and returns its object id. With autoName the name comes from
   * FrameworkUtil.autoName; otherwise strName is used and the id is read back from this instance
   * after createObject. Any failure is printed, the transaction is aborted and the error is
   * rethrown as a FrameworkException carrying only the message.
   */
  public String create(Context context, String strType, String strName, String strPolicy,
      String strVault, boolean autoName)
      throws FrameworkException, Exception, MatrixException {
    String strObjectId = "";
    try {
      // Stops here, before any transaction starts, if the ENO_ECM_TP license is not reserved for
      // the user.
      ComponentsUtil.checkLicenseReserved(context, new String[]{"ENO_ECM_TP"});

      ContextUtil.startTransaction(context, true);

      // Empty or null arguments fall back to defaults: the "Change Template" policy, the context's
      // current vault and the change template type.
      String strPolicyName =
          changeUtil.isNullOrEmpty(strPolicy) ? "Change Template" : strPolicy;
      String strVaultName = changeUtil.isNullOrEmpty(strVault) ? context.getVault().getName() : strVault;
      String strTypeName = changeUtil.isNullOrEmpty(strType) ? ChangeConstants.TYPE_CHANGETEMPLATE : strType;

      // A name that contains "policy_" past its first character is kept as it is; any other name
      // is turned into its symbolic alias, which autoName expects. For example, "Change Template"
      // becomes the policy alias returned by getAliasForAdmin.
      String strPolicySymName = strPolicyName.indexOf("policy_") > 0 ? strPolicyName
          : FrameworkUtil.getAliasForAdmin(context, "policy",
              strPolicyName, true);
      // Same alias rule as for the policy, applied to the type name with the "type_" marker.
      String strTypeSymName = strTypeName.indexOf("type_") > 0 ? strTypeName
          : FrameworkUtil.getAliasForAdmin(context, "type",
              strTypeName, true);

      String strRevision = "";
      String strNext = "";
      boolean bSchedule = false;
      boolean connectTrigger = false;
      // strNext starts empty, so the policy is always opened here; its first sequence value
      // becomes the revision, or the revision stays empty if the policy has no sequence.
      if (strNext.equals("") || strNext.equals("None")) {
        Policy policy = new Policy(strPolicyName);
        policy.open(context);
        if (policy.hasSequence()) {
          strNext = policy.getFirstInSequence();
        } else {
          strNext = "";
        }
      }

      // autoName takes the symbolic type and policy names, while createObject in the other branch
      // takes the plain names.
      if (autoName) {
        strObjectId = FrameworkUtil.autoName(context, strTypeSymName, strRevision, strPolicySymName,
            strVaultName, strNext, bSchedule, connectTrigger);
        ContextUtil.commitTransaction(context);
      } else {
        // createObject binds this instance to the new object, so getObjectId on the next step
        // returns the new id.
        createObject(context, strTypeName, strName, strNext, strPolicyName, strVaultName);

        strObjectId = getObjectId(context);
      }
    } catch (Exception e) {
      e.printStackTrace();
      ContextUtil.abortTransaction(context);
      throw new FrameworkException(e.getMessage());
    }
    return strObjectId;
  }

  /**
   * Deletes the given change templates
   *
   * @param context
   * @param objectIdList objects to be deleted
   * @return
   * @throws FrameworkException
   */
  public static String delete(Context context, StringList objectIdList)
      throws FrameworkException {

    // Collects the names of templates the user may not delete, for the no-access message.
    StringBuffer sbBuffer = new StringBuffer();
    String strNoDeleteAccessMessage = EnoviaResourceBundle.getProperty(context,
        "emxEnterpriseChangeMgtStringResource", context.getLocale(),
        "EnterpriseChangeMgt.Alert.TemplateDeleteError");

    String strTemplateDeleteErrorMessage1 = EnoviaResourceBundle.getProperty(context,
        "emxEnterpriseChangeMgtStringResource", context.getLocale(),
        "EnterpriseChangeMgt.Alert.TemplateDeleteError1");
    String strTemplateDeleteErrorMessage2 = EnoviaResourceBundle.getProperty(context,
        "emxEnterpriseChangeMgtStringResource", context.getLocale(),
        "EnterpriseChangeMgt.Alert.TemplateDeleteError2");

    // Collects the names of owned templates that are still linked to change instances and so are
    // kept.
    StringBuffer sbBuffer1 = new StringBuffer();
    boolean correctCondition = true;

    try {
      ComponentsUtil.checkLicenseReserved(context, new String[]{"ENO_ECM_TP"});
      String isFrom;
      DomainObject object;
      String isChangeInstance;
      String isConnected;
      // One DomainObject is reused for every id, with setId moving it to the next object.
      object = DomainObject.newInstance(context);
      String objectId = "";
      isFrom = "";
      isChangeInstance = "";
      isConnected = "";

      for (int i = 0; i < objectIdList.size(); i++) {
        objectId = (String) objectIdList.get(i);
        object.setId(objectId);
        // The owner's templates are deleted unless they have change instances; other templates are
        // deleted only when the user has delete access.
        if (object.getInfo(context, DomainConstants.SELECT_OWNER)
            .equals(context.getUser())) {
          // Names of objects reached through Change Instance, joined with "|"; an empty result
          // means the template has no instances.
          isFrom = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", objectId,
              "from[Change Instance].to.name", "|");
          isChangeInstance = object.getInfo(context,
              "relationship[" + ChangeConstants.RELATIONSHIP_CHANGE_INSTANCE + "]");

          // A template is kept only when it has instance names and the Change Instance
          // relationship flag reads "true". Its name is wrapped in doubled single quotes; a comma
          // follows unless this is the last id in the input.
          if (!UIUtil.isNullOrEmpty(isFrom) && "true".equalsIgnoreCase(isChangeInstance)) {
            sbBuffer1.append("''");
            sbBuffer1.append(object.getInfo(context, DomainConstants.SELECT_NAME));
            sbBuffer1.append("''");
            if (i != objectIdList.size() - 1) {
              sbBuffer1.append(",");
            }
          } else {
            object.deleteObject(context);
          }
        } else {
          // For templates owned by someone else, the decision rests only on the delete-access
          // mask.
          boolean accessMask = object.getAccessMask(context).hasDeleteAccess();
          if (accessMask) {
            object.deleteObject(context);
          } else {
            sbBuffer.append(object.getInfo(context, DomainConstants.SELECT_NAME));
            if (i != objectIdList.size() - 1) {
              sbBuffer.append(",");
            }
          }
        }
      }

      // Three outcomes. If nothing was collected, the result is "". If only instance-linked names
      // were collected, it is message1 + names + message2. Otherwise it is the no-access message
      // followed by the access-blocked names, and any instance-linked names are left out. For
      // example, if template A is deleted and template B, named "T2", is refused for access, the
      // result is the no-access text followed by "T2".
      if ((objectIdList.size() >= 1 && correctCondition == false) || (sbBuffer1.toString()
          .isEmpty() && sbBuffer.toString().isEmpty())) {
        return "";
      } else if (!sbBuffer1.toString().isEmpty() && sbBuffer.toString().isEmpty()) {
        return strTemplateDeleteErrorMessage1 + sbBuffer1.append(strTemplateDeleteErrorMessage2)
            .toString();
      } else {
        return strNoDeleteAccessMessage + sbBuffer.toString();
      }
    } catch (Exception e) {
      throw new FrameworkException(e);
    }
  }

  /*
   * This method is used to get the list of the templates
   */
  public static StringList getChangeTemplates(Context context, String strObjectId)
      throws FrameworkException {
    // Returns the ids of objects linked from strObjectId through the Change Templates
    // relationship, read inside its own transaction.
    StringList objList = new StringList();
    try {
      ContextUtil.startTransaction(context, true);
      DomainObject domObj = DomainObject.newInstance(context, strObjectId);
      objList = domObj.getInfoList(context,
          "from[" + ChangeConstants.RELATIONSHIP_CHANGE_TEMPLATES + "].to.id");
      // The read-only transaction is committed on success and aborted on failure, so none is left
      // open. The cause is wrapped in the FrameworkException that is thrown.
      ContextUtil.commitTransaction(context);
    } catch (Exception e) {
      ContextUtil.abortTransaction(context);
      e.printStackTrace();
      throw new FrameworkException(e);
    }
    return objList;
  }

  /**
   * Toggles each template's lifecycle state. Templates in "Active" are demoted when the user has
   * demote access, and every other template is promoted. Each map must hold the object's id and
   * current state under the standard select keys.
   */
  public static String promote(Context context, MapList templateObjects)
      throws FrameworkException {
    StringBuffer sbBuffer = new StringBuffer();
    String strPromoteErrorMessage = EnoviaResourceBundle.getProperty(context,
        "emxEnterpriseChangeMgtStringResource", context.getLocale(),
        "EnterpriseChangeMgt.Alert.TemplatePromoteError");
    try {
      ComponentsUtil.checkLicenseReserved(context, new String[]{"ENO_ECM_TP"});
      DomainObject object;
      Map TOMap;
      String strCurrentTemplate = "";
      String objectId = "";
      object = DomainObject.newInstance(context);

      for (int i = 0; i < templateObjects.size(); i++) {
        TOMap = (Map) templateObjects.get(i);
        objectId = (String) TOMap.get(DomainConstants.SELECT_ID);
        strCurrentTemplate = (String) TOMap.get(DomainConstants.SELECT_CURRENT);
        object.setId(objectId);
        // The state is taken from the caller's map, not read from the database, so it must be
        // current.
        if (strCurrentTemplate.equals("Active")) {
          boolean accessMask = object.getAccessMask(context).hasDemoteAccess();
          if (accessMask) {
            object.demote(context);
          } else {
            // Templates the user may not demote are named in the result; a comma follows unless
            // this is the last entry.
            sbBuffer.append(object.getInfo(context, DomainConstants.SELECT_NAME));
            if (i != templateObjects.size() - 1) {
              sbBuffer.append(",");
            }
          }
        } else {
          // Templates that are not Active are promoted with no access check here, so a failure
          // raises an exception that ends the loop.
          object.promote(context);
        }
      }

      // Returns "" when every template changed state, otherwise the promote error text followed by
      // the names that were refused.
      if (sbBuffer.toString().isEmpty()) {
        return "";
      } else {
        return strPromoteErrorMessage + sbBuffer.toString();
      }
    } catch (Exception e) {
      throw new FrameworkException(e);
    }
  }


  /*
   * This method is used to delete the selected change template
   */
  public static Boolean delete(Context context, String[] objectIdList)
      throws FrameworkException {

    // Passes the ids to the deleteChangeTemplate method of the enoECMChangeTemplate JPO under the
    // key "objectsToDelete", and returns that method's Boolean result.
    try {
      HashMap inputMap = new HashMap();
      inputMap.put("objectsToDelete", objectIdList);
      return (Boolean) JPO.invoke(context, "enoECMChangeTemplate", null,
          "deleteChangeTemplate", JPO.packArgs(inputMap), Boolean.class);
    } catch (Exception e) {
      throw new FrameworkException(e);
    }
  }

  /*
   * This method is used for the adding the attributes from the page to the opened Interface
   */
  public static Boolean addAttributeToInterface(Context context, StringList openedInterfaceId,
      String objectId)
      throws FrameworkException {

    // Adds the given attributes to the interface carried by the template. It then registers the
    // Change Order type with an interface named after the template's name and revision.
    try {
      DomainObject boMObj = DomainObject.newInstance(context);
      boMObj.setId(objectId);

      StringList objSelects = new StringList();
      objSelects.add(DomainConstants.SELECT_NAME);
      objSelects.add(DomainConstants.SELECT_REVISION);
      objSelects.add(DomainConstants.SELECT_TYPE);

      Map result = boMObj.getInfo(context, objSelects);
      String boMName = (String) result.get(DomainConstants.SELECT_NAME);
      String boMRevision = (String) result.get(DomainConstants.SELECT_REVISION);
      String boMType = (String) result.get(DomainConstants.SELECT_TYPE);
      // Builds the "name-revision" string, for example "CT-0001-A", which is used as an interface
      // name below.
      StringBuilder boMName_Revision = new StringBuilder(boMName);
      boMName_Revision.append("-");
      boMName_Revision.append(boMRevision);
      // The names of the template's interfaces are dumped joined with "|", and the result is used
      // as the target interface name.
      String interfaceName =
          MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", objectId, "interface", "|");
      for (Object strInterfaceId : openedInterfaceId) {
        String sInterfaceID = (String) strInterfaceId;
        // Each MQL interface change runs under a pushed context; the finally block pops it even
        // when the command fails.
        ContextUtil.pushContext(context);
        try {
          MqlUtil.mqlCommand(context, "modify interface $1 add attribute $2", interfaceName,
              sInterfaceID);
        } finally {
          ContextUtil.popContext(context);
        }
      }
      // The Change Order type is added once for each object linked through Change Instance, so no
      // command runs when the template has none.
      StringList connectedCO = boMObj.getInfoList(context, "from[Change Instance].to.id");

      for (Object objectId2 : connectedCO) {
        String connectedColID = (String) objectId2;
        ContextUtil.pushContext(context);
        MqlUtil.mqlCommand(context, "modify interface $1 add type $2", boMName_Revision.toString(),
            ChangeConstants.TYPE_CHANGE_ORDER);
        ContextUtil.popContext(context);

      }
    } catch (Exception e) {
      throw new FrameworkException(e);
    }

    return true;
  }

  /**
   * To removed the Interface attributes
   */
  public static Boolean removeInterfaceAttributes(Context context, StringList openedInterfaceId,
      String objectId) throws FrameworkException {
    // Reverses addAttributeToInterface for attributes. Each id in the list is removed from the
    // interface the template carries, under a pushed context.
    try {

      DomainObject domObj = DomainObject.newInstance(context);
      domObj.setId(objectId);
      // As in addAttributeToInterface, the interface names are dumped joined with "|".
      String interfaceName =
          MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", objectId, "interface", "|");
      String strInterfaceID = "";
      for (Object object : openedInterfaceId) {
        strInterfaceID = (String) object;
        ContextUtil.pushContext(context);
        MqlUtil.mqlCommand(context, "modify interface $1 remove attribute $2", interfaceName,
            strInterfaceID);
        ContextUtil.popContext(context);
      }
    } catch (Exception e) {
      throw new FrameworkException(e);
    }

    return true;
  }


  /**
   * Checks whether all given objects are Change Orders
   *
   * @param context
   * @param objectList
   * @return
   * @throws FrameworkException
   */
  public static Boolean checkConnectedType(Context context, StringList objectList)
      throws FrameworkException {
    // Returns true only when every id is a Change Order or one of its subtypes; an empty list
    // gives true. The loop stops at the first id that fails.
    try {
      DomainObject obj;
      boolean result = true;
      for (Object object : objectList) {
        String objectId = (String) object;
        obj = new DomainObject(objectId);
        if (!obj.isKindOf(context, ChangeConstants.TYPE_CHANGE_ORDER)) {
          result = false;
          break;
        }
      }
      return result;
    } catch (Exception e) {
      throw new FrameworkException(e);
    }
  }

  /**
   * Same check as checkConnectedType, but against the Change Request type: true when every id is
   * of that kind, and true for an empty list.
   */
  public static Boolean checkConnectedTypeForCR(Context context, StringList objectList)
      throws FrameworkException {
    try {
      DomainObject obj;
      boolean result = true;
      for (Object object : objectList) {
        String objectId = (String) object;
        obj = new DomainObject(objectId);
        if (!obj.isKindOf(context, ChangeConstants.TYPE_CHANGE_REQUEST)) {
          result = false;
          break;
        }
      }
      return result;
    } catch (Exception e) {
      throw new FrameworkException(e);
    }
  }

  /**
   * Checks whether all objects in a given Object List are Change Actions
   *
   * @param context
   * @param objectList
   * @return
   * @throws FrameworkException
   */
  public static Boolean checkSelectedCAType(Context context, StringList objectList)
      throws FrameworkException
  {
      // Same check against the Change Action type: it stops at the first id that is not a Change
      // Action or a subtype, and returns true for an empty list.
      try
      {
          DomainObject dobObj;
          boolean result = true;
          for (Object objectId : objectList) {
              dobObj = new DomainObject((String)objectId);
              if (!dobObj
                  .isKindOf(context, ChangeConstants.TYPE_CHANGE_ACTION)) {
                  result = false;
                  break;
          }

      }
      return result;
      }
      catch (Exception e)
      {
          throw new FrameworkException(e);
      }
  }

  /**
   * Checks whether selected Objects contains ONLY CHANGE ACTION
   *
   * @param context
   * @param objectList
   * @return
   * @throws FrameworkException
   */
  public static Boolean isChangeAction(Context context, StringList objectList)
      throws FrameworkException {
    // Unlike checkSelectedCAType, this compares the exact type name, so subtypes of Change Action
    // give false. All types are fetched in one DomainObject.getInfo call, and an empty list gives
    // true.
    try {
      Map objectInfo;
      String strObjectID = "";
      boolean errorFlag = true;
      Set connectedChangeObjectList = new HashSet();
      MapList businessObjectList = DomainObject.getInfo(context,
          (String[]) objectList.toArray(new String[0]), new StringList(DomainConstants.SELECT_TYPE));
      for (Object object : businessObjectList) {
        objectInfo = (Map) object;
        if (!((String) objectInfo.get(DomainConstants.SELECT_TYPE))
            .equals(ChangeConstants.TYPE_CHANGE_ACTION)) {
          errorFlag = false;
          break;
        }
      }
      return errorFlag;
    } catch (Exception e) {
      throw new FrameworkException(e);
    }
  }

  /**
   * Checks whether selected Object is Change Action or Change Order
   *
   * @param context
   * @param objectList
   * @return
   * @throws FrameworkException
   */
  public static Boolean isChange(Context context, StringList objectList)
      throws FrameworkException {
    // Returns true as soon as one object's exact type is Change Action or Change Order. An empty
    // list, or a list with none of these types, gives false.
    try {
      Map objectInfo;
      String strObjectID = "";
      boolean errorFlag = false;
      Set connectedChangeObjectList = new HashSet();
      MapList businessObjectList = DomainObject.getInfo(context,
          (String[]) objectList.toArray(new String[0]), new StringList(DomainConstants.SELECT_TYPE));

      for (Object object : businessObjectList) {
        objectInfo = (Map) object;
        String strType = (String) objectInfo.get(DomainConstants.SELECT_TYPE);

        if (strType.equals(ChangeConstants.TYPE_CHANGE_ACTION) || strType
            .equals(ChangeConstants.TYPE_CHANGE_ORDER)) {
          errorFlag = true;
          break;
        }
      }
      return errorFlag;
    } catch (Exception e) {
      throw new FrameworkException(e);
    }
  }

  /**
   * Returns all the business object which can be put in hold state
   *
   * @param context
   * @param objectIDs
   * @return
   * @throws FrameworkException
   */
  public static StringList getObjectsToMassHold(Context context, StringList objectIDs)
      throws FrameworkException {
    // Returns the ids of objects the current user owns whose state is not already hold, cancel,
    // complete, implemented or the change request in-process-CO state. All four selects are
    // fetched in one batch call.
    try {
      int iFlag = 1;
      StringList list = new StringList();
      Map objectInfo;
      StringList objectSelects = new StringList();
      objectSelects.add(DomainConstants.SELECT_ID);
      objectSelects.add(DomainConstants.SELECT_TYPE);
      objectSelects.add(DomainConstants.SELECT_CURRENT);
      objectSelects.add(DomainConstants.SELECT_OWNER);
      String strCurrent = "";
      String ownerName = "";
      String strObjectID = "";
      Set connectedChangeObjectList = new HashSet();
      MapList businessObjectList = DomainObject.getInfo(context,
          (String[]) objectIDs.toArray(new String[0]), objectSelects);

      for (Object object : businessObjectList) {
        objectInfo = (Map) object;
        strCurrent = (String) objectInfo.get(DomainConstants.SELECT_CURRENT);
        ownerName = (String) objectInfo.get(DomainConstants.SELECT_OWNER);
        strObjectID = (String) objectInfo.get(DomainConstants.SELECT_ID);
        // A state outside the listed ones and the current user as owner are both required. For
        // example, an owned object in the in-work state is kept, while an owned object already on
        // hold is skipped.
        if (!((strCurrent.equals(ChangeConstants.STATE_FORMALCHANGE_HOLD) ||
            strCurrent.equals(ChangeConstants.STATE_FORMALCHANGE_CANCEL) ||
            strCurrent.equals(ChangeConstants.STATE_FORMALCHANGE_COMPLETE) ||
            strCurrent.equals(ChangeConstants.STATE_FORMALCHANGE_IMPLEMENTED) ||
            strCurrent.equals(ChangeConstants.STATE_CHANGEREQUEST_INPROCESSCO)))
            && ownerName.equals(context.getUser())) {
          list.add(strObjectID);
        }
      }
      // The list built above is returned, empty when no object qualifies.
      if (list != null || !list.isEmpty()) {
        return list;
      } else {
        return new StringList();
      }
    } catch (Exception e) {
      throw new FrameworkException(e);
    }
  }

  /**
   * Returns the Object Name for which required operation is not allowed
   *
   * @param context
   * @param objectList
   * @param strOperation
   * @return
   * @throws FrameworkException
   */
  public static String getInvalidObject(Context context, StringList objectList, String strOperation)
      throws FrameworkException {
    // Returns a comma-separated list of the names for which strOperation is not allowed; it is
    // empty when the operation is not recognised or every object passes. The operation checks are
    // separate if blocks, so each object is tested against every rule that matches strOperation.
    try {
      StringBuffer sbInvalidCOName = new StringBuffer();
      StringList objectSelects = new StringList();
      objectSelects.add(DomainConstants.SELECT_NAME);
      objectSelects.add(DomainConstants.SELECT_ID);
      objectSelects.add(DomainConstants.SELECT_CURRENT);
      objectSelects.add(DomainConstants.SELECT_OWNER);
      String strCurrent = "";
      String strPolicyName = "";
      String strCOName = "";
      String strId = "";
      Map objectInfo;
      String ownerName = "";
      Set connectedChangeObjectList = new HashSet();
      MapList businessObjectList = DomainObject.getInfo(context,
          (String[]) objectList.toArray(new String[0]), objectSelects);
      for (int i = 0; i < businessObjectList.size(); i++) {
        objectInfo = (Map) businessObjectList.get(i);
        strCOName = (String) objectInfo.get(DomainConstants.SELECT_NAME);
        strCurrent = (String) objectInfo.get(DomainConstants.SELECT_CURRENT);
        ownerName = (String) objectInfo.get(DomainConstants.SELECT_OWNER);
        strId = (String) objectInfo.get(DomainConstants.SELECT_ID);
        // Holding or cancelling CRs or COs requires the current user as owner and a state outside
        // the listed ones.
        if ("holdCOs".equals(strOperation) || "holdCRs".equals(strOperation)
            || "cancelCOs".equals(strOperation) || "cancelCRs".equals(strOperation)) {
          if (!(ownerName.equals(context.getUser()))
              || ChangeConstants.STATE_FORMALCHANGE_HOLD.equals(strCurrent) // a CR/CO on hold
              || ChangeConstants.STATE_FORMALCHANGE_CANCEL.equals(strCurrent) // a cancelled CR/CO
              || ChangeConstants.STATE_FORMALCHANGE_INWORK.equals(strCurrent) // a CR/CO in work
              || ChangeConstants.STATE_FORMALCHANGE_INAPPROVAL.equals(strCurrent) // a CR/CO in approval
              || ChangeConstants.STATE_FORMALCHANGE_COMPLETE.equals(strCurrent) // a CR/CO completed
                || ChangeConstants.STATE_FORMALCHANGE_IMPLEMENTED.equals(strCurrent) // a CO implemented
              || ChangeConstants.STATE_CHANGEREQUEST_INPROCESSCO.equals(strCurrent) // a CR linked to a CO
              )
          {
            sbInvalidCOName.append(strCOName);
            // A comma is added unless the index is the last position of the input list; the index
            // counts rows of the batch result.
            if (i != objectList.size() - 1) {
              sbInvalidCOName.append(",");
            }
          }
        }

        // Transfers of change order ownership also block the approved state, but not the CR
        // in-process-CO state.
        if ("transferOwnershipToChangeCoordinator".equals(strOperation)
            || "transferOwnershipToInitiator".equals(strOperation)) {
          if (!(ownerName.equals(context.getUser()))
              || ChangeConstants.STATE_FORMALCHANGE_HOLD.equals(strCurrent)
              || ChangeConstants.STATE_FORMALCHANGE_CANCEL.equals(strCurrent)
              || ChangeConstants.STATE_FORMALCHANGE_INWORK.equals(strCurrent)
              || ChangeConstants.STATE_FORMALCHANGE_INAPPROVAL.equals(strCurrent)
              || ChangeConstants.STATE_FORMALCHANGE_APPROVED.equals(strCurrent)
              || ChangeConstants.STATE_FORMALCHANGE_COMPLETE.equals(strCurrent)
                || ChangeConstants.STATE_FORMALCHANGE_IMPLEMENTED.equals(strCurrent)
              )
          {
            sbInvalidCOName.append(strCOName);
            if (i != objectList.size() - 1) {
              sbInvalidCOName.append(",");
            }

          }
        }
        // The CR transfer to the change coordinator blocks the in-review, CR complete and
        // in-process-CO states.
        if ("transferOwnershipToChangeCoordinatorForCR".equals(strOperation)) {
          if (!(ownerName.equals(context.getUser()))
              || ChangeConstants.STATE_FORMALCHANGE_HOLD.equals(strCurrent)
              || ChangeConstants.STATE_FORMALCHANGE_CANCEL.equals(strCurrent)
              || ChangeConstants.STATE_FORMALCHANGE_INREVIEW.equals(strCurrent)
              || ChangeConstants.STATE_CHANGEREQUEST_COMPLETE.equals(strCurrent)
              || ChangeConstants.STATE_CHANGEREQUEST_INPROCESSCO.equals(strCurrent))
          {
            sbInvalidCOName.append(strCOName);
            if (i != objectList.size() - 1) {
              sbInvalidCOName.append(",");
            }

          }
        }

        // The CR transfer to the initiator uses the same rule as the one above, and also blocks
        // the CR evaluate state.
        if ("transferOwnershipToInitiatorForCR".equals(strOperation)) {
          if (!(ownerName.equals(context.getUser()))
              || ChangeConstants.STATE_FORMALCHANGE_HOLD.equals(strCurrent)
              || ChangeConstants.STATE_FORMALCHANGE_CANCEL.equals(strCurrent)
              || ChangeConstants.STATE_FORMALCHANGE_INREVIEW.equals(strCurrent)
              || ChangeConstants.STATE_CHANGEREQUEST_COMPLETE.equals(strCurrent)
              || ChangeConstants.STATE_CHANGEREQUEST_EVALUATE.equals(strCurrent)
              || ChangeConstants.STATE_CHANGEREQUEST_INPROCESSCO.equals(strCurrent))
          {
            sbInvalidCOName.append(strCOName);
            if (i != objectList.size() - 1) {
              sbInvalidCOName.append(",");
            }

          }
        }

        // Transfers to technical assignees are checked against the Change Action lifecycle states
        // instead of the formal change states.
        if ("transferOwnershipToTechnicalAssignee".equals(strOperation)
            || "transferOwnershipToSrTechnicalAssignee"
            .equals(strOperation)) {
          if (!(ownerName.equals(context.getUser()))
              || ChangeConstants.STATE_CHANGE_ACTION_HOLD.equals(strCurrent)
              || ChangeConstants.STATE_CHANGE_ACTION_INAPPROVAL.equals(strCurrent)
              || ChangeConstants.STATE_CHANGE_ACTION_COMPLETE.equals(strCurrent)
              || ChangeConstants.STATE_CHANGE_ACTION_CANCEL.equals(strCurrent)) {
            sbInvalidCOName.append(strCOName);
            if (i != objectList.size() - 1) {
              sbInvalidCOName.append(",");
            }
          }
        }

        // For delete, the name match is case-insensitive, and only objects in the IA complete
        // state are blocked; ownership is not checked.
        if ("delete".equalsIgnoreCase(strOperation) && ChangeConstants.STATE_IA_COMPLETE
            .equalsIgnoreCase(strCurrent)) {
          sbInvalidCOName.append(strCOName);
          if (i != objectList.size() - 1) {
            sbInvalidCOName.append(",");
          }
        }

      }
      return sbInvalidCOName.toString();
    } catch (Exception e) {
      throw new FrameworkException(e);
    }
  }

  /**
   * Returns the change template interfaces matching selectedInterface that the object parentId
   * does not carry yet. Each is a map whose "id" holds the interface name.
   */
  public static MapList getResult(Context context, String parentId, String selectedInterface)
      throws FrameworkException {
    MapList result = new MapList();

    // The query keeps interfaces tied to the change template type with the product property ECM,
    // one name per output line.
    StringList allInterfaceList = FrameworkUtil.split(
        MqlUtil.mqlCommand(context, "list interface $1 where $2 select name dump $3",
            selectedInterface,
            "type=='" + ChangeConstants.TYPE_CHANGETEMPLATE + "' && property[product].value=='ECM'", ","),
        "\n");

    // The object's current interfaces are dumped as one comma-separated line.
    StringList openInterface = FrameworkUtil.split(
        MqlUtil.mqlCommand(context, "print bus $1 select interface dump $2", parentId, ","),
        ",");
    // Filters out interfaces the object already carries. For example, with AG1 and AG2 listed and
    // AG1 on the object, the result is [{id=AG2}].
    for (int i = 0; i < allInterfaceList.size(); i++) {
      if (!openInterface.contains(allInterfaceList.get(i))) {
        Map infoMap = new HashMap();
        infoMap.put("id", allInterfaceList.get(i));
        result.add(infoMap);
      }
    }
    return result;
  }

  /**
   * Function to add Attribute Group(Interface) to a Change Template
   *
   * @param context      Context object for the transaction
   * @param interfaceIds Interface List
   * @param objectId     Change Template object id
   * @return boolean true if success
   * @throws Exception
   */
  public static Boolean addAttributeGroupToChangeTemplate(Context context, StringList interfaceIds,
      String objectId) throws Exception {
    // Adds each interface to the template with one MQL command apiece. No transaction is started
    // here, so a failure partway leaves the earlier interfaces added.
    try {
      ComponentsUtil.checkLicenseReserved(context, new String[]{"ENO_ECM_TP"});

      for (Iterator iterInterface = interfaceIds.iterator(); iterInterface.hasNext(); ) {
        String strInterface = (String) iterInterface.next();
        MqlUtil.mqlCommand(context, "mod bus $1 add interface $2", objectId, strInterface);

      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new FrameworkException(e.getMessage());
    }
    return true;
  }

  /**
   * Function to remove Attribute Group(Interface) from a Change Template
   *
   * @param context             Context object for the transaction
   * @param attributeGroupNames Attribute Group List
   * @param objectId            Change Template object id
   * @return boolean true if success
   * @throws Exception
   */
  public static Boolean removeAttributeGroupFromChangeTemplate(Context context,
      StringList attributeGroupNames, String objectId) throws Exception {
    // Removes each named interface from the template, one command per name; after a failure the
    // earlier removals remain.
    try {
      ComponentsUtil.checkLicenseReserved(context, new String[]{"ENO_ECM_TP"});

      for (Iterator iterATGroup = attributeGroupNames.iterator(); iterATGroup.hasNext(); ) {
        String attributeGroupName = (String) iterATGroup.next();
        MqlUtil.mqlCommand(context, "mod bus $1 remove interface $2", objectId, attributeGroupName);
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new FrameworkException(e.getMessage());
    }
    return true;
  }

  /**
   * Function to add/remove the Attributes(at least one Attributes) from a Attribute Group
   * (Interface)
   *
   * @param context          Context object for the transaction
   * @param attributeNames   Attribute List
   * @param attributeGroupid Attribute Group Id
   * @param actionValue      MQL action inserted into the command (add or remove)
   * @return boolean true if success
   * @throws Exception
   */
  public static Boolean AddRemoveAttributesToAttributeGroup(Context context, StringList attributeNames,
      String attributeGroupid, String actionValue) throws Exception
  {
    // Adds or removes all listed attributes on one interface with a single MQL command, run under
    // a pushed context. Index 0 of the argument array holds the interface id and the attribute
    // names follow it.
    try {
      ComponentsUtil.checkLicenseReserved(context, new String[]{"ENO_ECM_TP"});
      Iterator itr = attributeNames.iterator();
      int index = 1;
      StringBuffer sbBuffer = new StringBuffer();
      String[] attributeArray = new String[attributeNames.size() + 1];
      // The action is normalised to exactly "add" or "remove", because it is joined into the
      // command text and not passed as a parameter. Any other value, null included, raises
      // "Unsupported action", which the catch below rethrows.
      String strAction = actionValue == null ? "" : actionValue.trim();
      if ("add".equalsIgnoreCase(strAction)) {
        strAction = "add";
      } else if ("remove".equalsIgnoreCase(strAction)) {
        strAction = "remove";
      } else {
        throw new FrameworkException("Unsupported action: " + actionValue);
      }
      sbBuffer.append("mod interface $" + index++ + " ");
      sbBuffer.append(strAction);
      sbBuffer.append(" attribute");

      String attribute = null;
      int internalIndex = 0;
      attributeArray[0] = attributeGroupid;
      // Each attribute adds a numbered placeholder. For example, add with ["A","B"] builds "mod
      // interface $1 add attribute $2, $3," and the arguments [groupId, A, B].
      while (itr.hasNext()) {
        attribute = (String) itr.next();
        sbBuffer.append(" $" + index++ + ",");
        attributeArray[++internalIndex] = attribute;
      }
      ContextUtil.pushContext(context);
      MqlUtil.mqlCommand(context, sbBuffer.toString(), attributeArray);
      ContextUtil.popContext(context);
    } catch (Exception e) {
      e.printStackTrace();
      throw new FrameworkException(e.getMessage());
    }
    return true;
  }

  /**
   * Delegates to the modeler's ChangeTemplate class, built from this instance's object id, and
   * returns its map of related contents. Any failure is wrapped in a FrameworkException.
   */
  public Map<String, String> getRelatedContents(Context context) throws FrameworkException
  {
    Map<String, String> mResponse = null;
    try {
      String strId = this.getId(context);
      com.lanvebex.enovia.enterprisechange.modeler.ChangeTemplate changeTemplate = new com.lanvebex.enovia.enterprisechange.modeler.ChangeTemplate(
          strId);
      mResponse = changeTemplate.getRelatedContents(context);
    } catch (Exception e) {
      throw new FrameworkException(e);
    }
    return mResponse;

  }
}
