package com.lanvebex.enovia.e6w.foundation;

import com.lanvebex.enovia.e6w.foundation.jaxb.BaseData;
import com.lanvebex.enovia.e6w.foundation.jaxb.Dataelement;
import com.lanvebex.enovia.e6w.foundation.jaxb.Datagroup;
import com.lanvebex.enovia.e6w.foundation.jaxb.Datarecord;
import com.lanvebex.enovia.e6w.foundation.jaxb.FieldData;
import com.lanvebex.enovia.e6w.foundation.jaxb.FieldValue;
import com.lanvebex.enovia.e6w.foundation.jaxb.Format;
import com.lanvebex.enovia.e6w.foundation.jaxb.ServiceContainer;
import com.lanvebex.enovia.e6w.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6w.foundation.jaxb.Widget;
import com.lanvebex.enovia.e6w.foundation.jaxb.WidgetData;
import com.lanvebex.enovia.e6w.foundation.jaxbext.RelateddataMap;

import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.Response.ResponseBuilder;
import jakarta.ws.rs.core.Response.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.ClientTask;
import matrix.db.ClientTaskList;
import matrix.db.Context;

public class ServiceSave {
    public static Widget saveWidgetData(Context context, ServiceContainer scIn, Map<String, Object> args) throws FoundationException {

        ServiceUtil.checkLicenseFoundation(context);

        long timer = ServiceUtil.isDebugEnabled(args);

        Map<String, Object> jpoArgs = args;
        if (jpoArgs == null) {
            jpoArgs = new HashMap<>(0);
        }

        // An existing tempId map from the caller is kept so earlier mappings still resolve;
        // otherwise an empty map is added. Note that a null args map is replaced by a local one,
        // so the caller does not see the map.
        if (jpoArgs.containsKey("JPO_TEMPID_MAPPINGS")) {
            @SuppressWarnings("unchecked")
            Map<String, String> tempIdMappings = (Map<String, String>) jpoArgs.get("JPO_TEMPID_MAPPINGS");

        } else {
            jpoArgs.put("JPO_TEMPID_MAPPINGS", new HashMap<String, String>(5));
        }

        ServiceUtil.debug("Start of UpdateServiceData: ", timer);

        Datarecord dr = scIn.getDatarecords();

        ServiceUtil.validateCSRFKey(context, jpoArgs, dr);

        // The CSRF key is checked before anything is saved, and a key is returned to the client in
        // the response.
        dr.setCsrf(ServiceUtil.getCSRFKey(context, jpoArgs)); // Set the token in the return for the client.

        Widget widgetDef = ServiceDefinition.getWidgetDefinition(context, scIn.getName(), jpoArgs, timer);

        try {
            // All saves share one transaction; any FoundationException aborts the whole save.
            DBUtil.startTransaction(context, true);

            Datagroup parentDg = null;
            saveWidgetData(context, widgetDef, parentDg, dr, jpoArgs, new HashMap<>(3), new HashMap<>(3), false);

            DBUtil.commitTransaction(context);

            // The input container is returned; its datagroups now carry the ids, stamps and
            // messages set during the save.
            return scIn;
        } catch (FoundationException e) {
            DBUtil.abortTransaction(context);
            if (e.getMessage() == null) {
                e.printStackTrace();
            }

            // If a aborted exception occurs, modify widget need to send proper response message as a payload.
            ResponseBuilder errorResponse = Response.status(Status.NOT_MODIFIED);
            errorResponse.type("text/html");
            String errorMsg = ServiceBase.getTranslatedValue(context, "Foundation", "emxFoundation.Widget.Error.WidgetUpdateError", context.getLocale());
            errorResponse.entity(errorMsg);

            WebApplicationException webAppExc = new WebApplicationException(errorResponse.build());
            throw new FoundationUserException(webAppExc);
        } finally {
            ServiceUtil.debug("End of UpdateServiceData: ", timer);
        }
    }

    /**
     *
     * @param context
     * @param widgetDef
     * @param parentDg -- the parent Datagroup 'child' belongs to
     * @param dr
     * @param jpoArgs
     * @param savedDrData
     * @param savedDrJpo
     * @param addToParent
     * @throws FoundationException
     */
    private static void saveWidgetData(Context context, // NOSONAR S107 it's a most convenient way
            Widget widgetDef,
            Datagroup parentDg,
            Datarecord dr,
            Map<String, Object> jpoArgs,
            Map<String, WidgetData> savedDrData,
            Map<String, FieldData> savedDrJpo,
            boolean addToParent) throws FoundationException {

        Widget wImpl = widgetDef;
        WidgetData updateFields = null;
        FieldData updateJpo = null;
        // Definitions are looked up once per datarecord name and cached in the two maps, so later
        // related saves under the same name reuse them without a second lookup.
        if (!savedDrData.containsKey(dr.getName())) {

            // Find the matching datarecord for the requested dr in the service def.
            Datarecord drDef = ServiceDefinition.findDatarecord(widgetDef, dr.getName());
            wImpl = drDef;
            if (drDef == null) {
                String errMsg = "Service definition for " + dr.getName() + " not found.";
                System.out.println(errMsg);
                throw new FoundationException(errMsg);
            }

            updateFields = drDef.getData();
            savedDrData.put(dr.getName(), updateFields);

            updateJpo = drDef.getUpdatejpo();
            savedDrJpo.put(dr.getName(), updateJpo);
        } else {
            updateFields = savedDrData.get(dr.getName());
            updateJpo = savedDrJpo.get(dr.getName());
        }

        // A datarecord is modifiable only if it has update fields or an update JPO.
        if ( (updateFields == null || updateFields.getUpdatefields() == null) && updateJpo == null) {
            throw new FoundationException("Service data is not modifiable.");
        }

        saveObjects(context, wImpl, parentDg, dr.getDatagroups(), dr.getName(), jpoArgs, savedDrData, updateFields, savedDrJpo, updateJpo);

    }

    /**
     * @param context
     * @param wImpl
     * @param parentDg
     * @param widgetDGs
     * @param drName
     * @param jpoArgs
     * @param dgParentMap
     * @param savedUpdateFields
     * @param updateJpoMap
     * @param doUpdateJPO
     * @throws FoundationException
     */
    private static void saveObjects(Context context, // NOSONAR S107 it's a most convenient way
            Widget wImpl,
            Datagroup parentDg,
            List<Datagroup> widgetDGs,
            String drName,
            Map<String, Object> jpoArgs,
            Map<String, WidgetData> dgParentMap,
            WidgetData savedUpdateFields,
            Map<String, FieldData> updateJpoMap,
            FieldData doUpdateJPO) throws FoundationException {

        String dgName = drName;
        for (int i = 0; i < widgetDGs.size(); i++) {
            Datagroup dgCurrent = widgetDGs.get(i);

            // Make a copy of the datagroup to pass to the update.
            Datagroup dgParams = new Datagroup();
            dgParams.setObjectId(dgCurrent.getObjectId());
            dgParams.setPhysicalId(dgCurrent.getPhysicalId());
            dgParams.setRelId(dgCurrent.getRelId());
            dgParams.setBusType(dgCurrent.getBusType());
            dgParams.setUpdateAction(dgCurrent.getUpdateAction());
            dgParams.setDataelements(dgCurrent.getDataelements());
            dgParams.setParent(parentDg);

            // Datagroups without an update action are not saved themselves, but their children and
            // related data still are.
            if (dgCurrent.getUpdateAction() != null) {

                try {
                    // When an update JPO is defined it handles every action; saveObject is used
                    // only otherwise.
                    if (doUpdateJPO != null /* customer JPO is defined */) {
                        Datagroup dgUpdated = (Datagroup) ServiceData.invokeJPO(context, null, null, doUpdateJPO, dgParams, jpoArgs, null, null);
                        // A null result from the JPO leaves dgCurrent and dgParams unchanged.
                        if (dgUpdated != null) {

                            // For a create, the client's tempId, or the objectId when no tempId
                            // was sent, is mapped to the new id so later references can be
                            // resolved.
                            if (UpdateActions.CREATE.equals(dgCurrent.getUpdateAction())) {
                                String tempId = dgCurrent.getTempId();
                                if (tempId == null) {
                                    tempId = dgCurrent.getObjectId();
                                }

                                captureTempId(jpoArgs, tempId, dgUpdated.getObjectId());
                            }

                            // Compare and merge the related datagroups for drs which will be updated by a following dr save.
                            RelateddataMap relMap = dgUpdated.getRelateddata();
                            if (relMap != null) {
                                RelateddataMap currentMap = dgCurrent.getRelateddata();
                                if (currentMap == null) {
                                    dgCurrent.setRelateddata(relMap);
                                } else {
                                    // Related entries returned by the JPO are merged over the
                                    // request's, replacing entries with the same key.
                                    currentMap.putAll(relMap);
                                }
                            }

                            // Children added by the JPO are appended, so they are also processed
                            // by the recursive call below.
                            dgCurrent.getChildren().addAll(dgUpdated.getChildren());
                            dgCurrent.setObjectId(dgUpdated.getObjectId());
                            dgCurrent.setPhysicalId(dgUpdated.getPhysicalId());
                            dgCurrent.setCestamp(dgUpdated.getCestamp());
                            dgCurrent.setRelId(dgUpdated.getRelId());
                            dgCurrent.setBusType(dgUpdated.getBusType());
                            dgCurrent.setDataelements(dgUpdated.getDataelements());

                            // Set the updated values into the parameter Datagroup for processing of subsequent datarecords & recursive calls.
                            dgParams.setObjectId(dgCurrent.getObjectId());
                            dgParams.setCestamp(dgCurrent.getCestamp());
                            dgParams.setPhysicalId(dgCurrent.getPhysicalId());
                            dgParams.setRelId(dgCurrent.getRelId());
                            dgParams.setBusType(dgCurrent.getBusType());
                            dgParams.setDataelements(dgCurrent.getDataelements());
                        }
                    } else {
                        saveObject(context, dgParams, parentDg, dgName, savedUpdateFields, jpoArgs);
                    }
                } catch (FoundationUserException uEx) {
                    // A user exception is passed on with its own message; the datagroup is just
                    // marked failed.
                    dgCurrent.setUpdateSuccessful(Boolean.FALSE);
                    dgCurrent.setUpdateMessage(uEx.getMessage());
                    throw uEx;
                } catch (FoundationException fEx) { // For this exception we will get the message from the context.
                    dgCurrent.setUpdateSuccessful(Boolean.FALSE);

                    ClientTaskList clientTaskList = context.getClientTasks();

                    // A failure reported through client tasks takes the first task's text as the
                    // update message; otherwise a translated generic message is used and the raw
                    // exception text is only printed.
                    if (clientTaskList.size() > 0) {
                        dgCurrent.setUpdateMessage(((ClientTask) clientTaskList.get(0)).getTaskData());

                        // The consumed tasks are cleared so they are not reported a second time
                        // further up.
                        context.clearClientTasks(); // Editors are responsible for clearing the client tasks, but we are consuming this so we will clear it.
                        System.out.println("Update object failed: " + dgCurrent.getUpdateMessage());
                    } else {
                        String errMsg = fEx.getMessage();

                        if (errMsg != null) {
                            // Only the text from the last "Error: " onward is kept, so a nested
                            // chain of wrapped messages is cut down to its innermost error.
                            int errIdx = errMsg.lastIndexOf("Error: ");
                            if (errIdx != -1) {
                                errMsg = errMsg.substring(errIdx);
                            }

                            errMsg = errMsg.replaceAll(" java.lang.Exception:", "");

                            System.out.println("Update object failed: " + errMsg);
                        }

                        String failedMessage = ServiceBase.getTranslatedValue(context, "Foundation", "emxFoundation.Widget.Error.WidgetUpdateError", context.getLocale());
                        dgCurrent.setUpdateMessage(failedMessage);
                    }

                    throw fEx;
                }
            }

            // Process subordinate DGs recursively.
            saveObjects(context, wImpl, dgParams, dgCurrent.getChildren(), dgName, jpoArgs, dgParentMap, savedUpdateFields, updateJpoMap, doUpdateJPO);

            // Handle any dr which will be updated based on the currently modified dg.
            if (dgCurrent.getRelateddata() != null) {
                Set<String> drRelatedKeySet = dgCurrent.getRelateddata().keySet();

                ArrayList<String> drRelatedKeyList = new ArrayList<>(drRelatedKeySet);
                // Related datarecords are saved in sorted key order so the save order does not
                // depend on the map's iteration order.
                Collections.sort(drRelatedKeyList);

                for (String drRelatedKey : drRelatedKeyList) {
                    // dgName is reassigned here and set back to drName after this loop, so the
                    // later datagroups are still saved under drName.
                    dgName = drRelatedKey;
                    Datarecord WRelated = (Datarecord) dgCurrent.getRelateddata().get(drRelatedKey);

                    // Related datarecords are saved with dgParams as parent, so they see the ids
                    // returned by the update JPO or set by a connect.
                    saveWidgetData(context, wImpl, dgParams, WRelated, jpoArgs, dgParentMap, updateJpoMap, true);
                }
                dgName = drName;
            }

        }
    }

    /**
     * Save a single object using MQL/modify.
     *
     * @param context
     * @param dgIn
     * @param dgRelated
     * @param relName
     * @param updateFields
     * @param jpoArgs
     * @throws FoundationException
     */
    private static void saveObject(Context context, Datagroup dgIn, Datagroup dgRelated /* for connects */, String relName, WidgetData updateFields, Map<String, Object> jpoArgs) throws FoundationException {
        UpdateActions currentUA = dgIn.getUpdateAction();

        if (UpdateActions.MODIFY.equals(currentUA)) {
            List<String> lobjMQLArgs = new ArrayList<>();
            String strMQLOID = "";
            for (BaseData dgfParent1 : updateFields.getUpdatefields()) {
                String fieldName = dgfParent1.getName();

                // Make sure that the dg has data for the selectable.
                Dataelement fieldParent1 = dgIn.getDataelements().get(fieldName);

                if (fieldParent1 == null) {
                    continue;
                }

                // Only values with a previous actual or display value count as changed; unchanged
                // fields are left out of the modify.
                if (fieldParent1.getValue().isEmpty() || !isDataElementModified(fieldParent1)) {
                    continue;
                }

                FieldValue fvPt1 = null;
                List<FieldValue> fieldValueListParent1 = fieldParent1.getValue();

                // Multi-valued or empty fields are skipped; only a single value can be written
                // this way.
                if (fieldValueListParent1.size() != 1) {
                    continue;
                } else {
                    fvPt1 = fieldValueListParent1.get(0);
                }

                String fieldValue = null;
                // The reserved selectable name wins over the expression.
                String selName = dgfParent1.getSelectable().getReserved();
                if (selName == null) {
                    selName = dgfParent1.getSelectable().getExpression();
                }

                if (selName == null) {
                    continue;
                }

                if (fvPt1.getActualValue() != null) {
                    fieldValue = fvPt1.getActualValue();
                } else {
                    fieldValue = fvPt1.getValue();
                }

                // Date and DateTime values are converted to the database date format.
                if (!"".equals(fieldValue)
                        && (Format.DATE.equals(dgfParent1.getSelectable().getFormat())
                                || Format.DATETIME.equals(dgfParent1.getSelectable().getFormat()))) {
                    fieldValue = ServiceUtil.formatMxDate(ServiceUtil.getDate(fieldValue), jpoArgs);
                }

                // Placeholder $1 is reserved for the object id inserted at index 0 after the loop,
                // so each field takes the next two numbers: first field gives " $2 $3", second "
                // $4 $5".
                strMQLOID = strMQLOID + " $" + (lobjMQLArgs.size() + 2) + " $" + (lobjMQLArgs.size() + 3);
                lobjMQLArgs.add(selName);
                lobjMQLArgs.add(fieldValue);
            }

            if (!lobjMQLArgs.isEmpty()) {
                // The id goes in front only when at least one field was collected, so it binds to
                // $1; the object id wins over the physical id when both are set.
                lobjMQLArgs.add(0, (dgIn.getObjectId() != null) ? dgIn.getObjectId() : dgIn.getPhysicalId());
                DBUtil.mqlCommand(context, "modify bus $1" + strMQLOID, false, lobjMQLArgs);
            }
        } else if (UpdateActions.CONNECT.equals(currentUA)) {

            // Connects from the parent datagroup to this one using the datarecord name as
            // relationship name, and stores the new relationship id.
            String relId = DBUtil.connect(context, dgRelated.getObjectId(), relName, dgIn.getObjectId(), null, false);
            dgIn.setRelId(relId);
        }
    }

    public static String getUpdatedFieldValue(Datagroup dg, String fieldKey, boolean allowUnmodifiedValue) {

        String fieldValue = null;

        if (dg.getDataelements() != null) {
            Dataelement dataElement = dg.getDataelements().get(fieldKey);
            // Returns null if the element is missing, empty or unchanged while unmodified values
            // are not allowed; the actual value wins over the display value.
            if (dataElement != null && dataElement.getValue().size() > 0) {
                if (allowUnmodifiedValue || isDataElementModified(dataElement)) {
                    if (dataElement.getValue().get(0).getActualValue() != null) {
                        fieldValue = dataElement.getValue().get(0).getActualValue();
                    } else {
                        fieldValue = dataElement.getValue().get(0).getValue();
                    }
                }
            }
        }
        return fieldValue;
    }

    /**
     * Determine if the Data element value is New, or modified.
     *
     * @param dataelement
     * @return true if the value is new or modified. False otherwise.
     */
    public static boolean isDataElementModified(Dataelement dataelement) {

        List<FieldValue> fieldValueList = dataelement.getValue();

        // Only the first value is checked; an empty value list throws IndexOutOfBoundsException.
        FieldValue fieldValue = fieldValueList.get(0);

        return fieldValue.getPrevActual() != null || fieldValue.getPrevDisplay() != null;
    }

    /**
     * Return the actual Oid (if known ) for the garden variety tempId passed in.
     *
     * @param jpoArgs
     * @param tempId
     * @return String - Real Oid if known
     */
    public static String getActualIdForTempId(Map<String, Object> jpoArgs, String tempId) {
        String result = tempId;

        @SuppressWarnings("unchecked")
        Map<String, String> tempIdMappings = (Map<String, String>) ServiceBase.getArg(jpoArgs, "JPO_TEMPID_MAPPINGS");

        // Unknown or null tempIds are returned unchanged.
        if (tempId != null && tempIdMappings.containsKey(tempId)) {
            result = tempIdMappings.get(tempId);
        }

        return result;
    }

    /**
     * Creates a map entry in the tempId map using the key 'tempId' if necessary. The value stored with the tempId key will be actualId
     *
     * @param jpoArgs
     * @param tempId
     * @param actualId
     */
    private static void captureTempId(Map<String, Object> jpoArgs, String tempId, String actualId) {

        // Nothing is recorded if either id is null, so a repeated tempId keeps its last non-null
        // id.
        if (tempId != null && actualId != null) {
            @SuppressWarnings("unchecked")
            Map<String, String> tempIdMappings = (Map<String, String>) ServiceBase.getArg(jpoArgs, "JPO_TEMPID_MAPPINGS");
            tempIdMappings.put(tempId, actualId);
        }
    }
}
