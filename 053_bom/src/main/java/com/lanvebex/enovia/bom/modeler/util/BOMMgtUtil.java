package com.lanvebex.enovia.bom.modeler.util;

import com.lanvebex.enovia.bom.modeler.constants.BOMMgtConstants;
import com.lanvebex.enovia.bom.modeler.exception.BOMMgtException;
import com.lanvebex.enovia.bom.modeler.impl.BOMCollaborationService;
import com.lanvebex.enovia.bom.modeler.interfaces.dvo.IEBOM;
import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMFilterIngress;
import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMIngress;
import com.lanvebex.enovia.bom.modeler.interfaces.services.IBOMCollaborationService;
import com.lanvebex.enovia.bom.modeler.interfaces.services.IBOMOrderService;
import com.lanvebex.enovia.bom.modeler.interfaces.services.IBOMService;
import com.lanvebex.enovia.bom.modeler.kernel.BOMMgtKernel;
import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPart;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartService;
import com.lanvebex.enovia.partmanagement.modeler.util.ECMUtil;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import matrix.util.List;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Utilizes common BOM Management operations.
 * 
 */
public class BOMMgtUtil extends PartMgtUtil {

    /**
     * Gets the BOM Expand level from the Integer or String based levels.
     * 
     * @param level
     *        the expansion level either numerical based or String based (i.e All)
     * @return the Short value associated with the level
     */
    public static short getBOMExpandLevel(String level) {

        // Null or empty input keeps the default of one level; "All", in any case, maps to 0.
        short expandLevel = (short)1;

        if (isNullOrEmpty(level)) {
            expandLevel =  (short)1;

        } else if ("All".equalsIgnoreCase(level)) {
            expandLevel =  (short)0;
        } else {
            // Any other text must parse as a short, or NumberFormatException is thrown.
            expandLevel =  Short.parseShort(level);
        }

        return expandLevel;
    }

    /**
     * Returns true if the view type is Projected (Unofficial)
     * @param context
     *        the context object
     * @param view
     *        the name of the view
     * @return true if the given view type correspond to Projected view
     * @throws MatrixException
     */
    public static boolean isProjectedView(Context context, String view) throws MatrixException {

        // Compares against the configured value, not a literal, so the result follows the string
        // resource; a null view gives false.
        return getActualPropertyValue(context,
                "emxUnresolvedEBOM.BOM.Configuration.Projected", "emxUnresolvedEBOMStringResource").equals(view);

    }

    /**
     * Returns true if the view type is Official
     * @param context
     *        the context object
     * @param view
     *        the name of the view
     * @return true if the given view type correspond to Official view
     * @throws MatrixException
     */
    public static boolean isOfficialView(Context context, String view) throws MatrixException {

        return getActualPropertyValue(context,
                "emxUnresolvedEBOM.BOM.Configuration.Official", "emxUnresolvedEBOMStringResource").equals(view);
    }

    /**
     * Returns true if the view type is Change
     * @param context
     *        the context object
     * @param view
     *        the name of the view
     * @return true if the given view type correspond to Change view
     * @throws MatrixException
     */
    public static boolean isChangeView(Context context, String view) throws MatrixException {

        return getActualPropertyValue(context,
                "emxUnresolvedEBOM.BOM.Configuration.Change", "emxUnresolvedEBOMStringResource").equals(view);
    }

    /**
     * Returns the expanded RD values if it is range based.
     * 
     * @param context
     *        the context object
     * @param rdValue
     *        the reference designator value
     * @return a list of range values.
     * @throws MatrixException
     */
    private static StringList getRDValuesForRangeSeparator(Context context, String rdValue) throws MatrixException {

        String rangeSeparator = getRDRangeSeparator(context);

        // A value with no range separator is passed through as a single entry.
        if (rdValue.indexOf(rangeSeparator) == -1) {
            return new StringList(rdValue);
        }

        // Only the first two split parts are read; anything after a second range separator is
        // ignored.
        StringList result = FrameworkUtil.split(rdValue, rangeSeparator);
        String minRangeValue = (String)result.get(0);
        String maxRangeValue = (String)result.get(1);

        // The prefix is every non-digit character of the lower bound, so "R08" gives prefix "R";
        // the upper bound's letters are dropped and not checked against it.
        String prefix = minRangeValue.replaceAll("[0-9]*", "");
        // Only letters are removed before parsing, so any other non-digit character in a bound
        // makes Integer.parseInt throw NumberFormatException.
        int minValue = Integer.parseInt(minRangeValue.replaceAll("[a-zA-Z]*", ""));
        int maxValue = Integer.parseInt(maxRangeValue.replaceAll("[a-zA-Z]*", ""));

        // Determine padding for numbers to ensure leading zeroes are added if necessary
        int padding = minRangeValue.substring(prefix.length()).length();

        StringList rdValueList = new StringList();
        // If the upper bound is below the lower bound the loop never runs and an empty list is
        // returned.
        for (int counter = minValue; counter <= maxValue; counter++) {

            // Add padding as necessary before the number is appended
            StringBuffer strPadding = new StringBuffer();
            String strCounter = Integer.toString(counter);
            if (strCounter.length() < padding) {
                int paddingLoop = padding - strCounter.length();
                for (int paddingCounter = 0; paddingCounter < paddingLoop; paddingCounter++) {
                    strPadding.append('0');
                }
            }
            rdValueList.add(prefix + strPadding + counter);
        }
        return rdValueList;
    }

    /**
     * Returns the individual values of the reference designator
     * 
     * @param context
     *        the context object
     * @param rdValues
     *        the rd values
     * @return the reference designator values
     * @throws MatrixException
     */
    public static StringList getIndividualRdValues(Context context, String rdValues) throws MatrixException {

        StringList rdValueList = new StringList();

        // A null or empty input gives an empty list, not null.
        if (isNotNullAndNotEmpty(rdValues)) {

            // Split the delimited RD values with the configured separator
            StringList rdlist = FrameworkUtil.split(rdValues, getRDSeparator(context));

            String rdvalue;
            int rdlistLength = getSize(rdlist);

            for (int condition = 0; condition < rdlistLength; condition++) {
                // Expand range based values into individual values
                rdvalue = (String)rdlist.get(condition);
                // Each delimited entry may itself be a range, so "R1,R3-R5" yields R1, R3, R4, R5,
                // in input order and with duplicates kept.
                StringList rdListToUpdate = getRDValuesForRangeSeparator(context, rdvalue);

                rdValueList.addAll((List)rdListToUpdate);
            }
        }
        return rdValueList;
    }

    /**
     * Returns a List from the list of String with concatenated objectid|relid. The returned list
     * contains either objectid or relid at the specified index.
     * 
     * @param selectedRowsId
     *        a String array containing the selected row ids
     * @param index
     *        the index at which the valuese are extracted
     * @return a List containing values at position index
     * @throws MatrixException
     *         if operation fails
     */
    public static StringList getListFromSelectedTableRowIds(String[] selectedRowsId, int index) throws MatrixException {
        int selectedRowLength = getLength(selectedRowsId);
        StringList stringList = new StringList(selectedRowLength);

        try {

            for (int i = 0; i < selectedRowLength; i++) {
                // Every id is split on "|" and the part at the given index is taken; a row with
                // too few parts fails the whole call.
                stringList.addElement((String)FrameworkUtil.splitString(selectedRowsId[i], "|").get(index));
            }
        } catch (Exception e) {
            // Any failure, including an index beyond a row's parts, becomes a MatrixException with
            // no cause attached.
            throw new MatrixException();
        }

        return stringList;
    }

    /**
     * Checks whether find number Uniqueness is enabled.
     * 
     * @param context
     *        the context object
     * @return true if find number Uniqueness is enabled;otherwise,false
     * @throws MatrixException
     *         if the operation fails.
     */
    public static boolean isEBOMFindNumberUniquenessEnabled(Context context) throws MatrixException {
        return "true".equalsIgnoreCase(getPropertyValue(context, "emxBOMPartManagement.FindNumberUnique"));
    }

    /**
     * Convenience Method for creating and populating the {@link BOMMgtException} with custom message
     * and from pre-existing message key
     * 
     * @param propertyKey
     *        the key for which the localized string is retrieved.
     * @param message
     *        Custom English message
     * @param locale
     *        Custom localized message
     * @return a new {@link BOMMgtException} populated with specified values.
     */
    public static BOMMgtException createBOMException(String propertyKey, String message, String locale) throws MatrixException {
        BOMMgtException exception = new BOMMgtException(locale);
        exception.setPropertyKey(propertyKey);
        exception.setMessage(message);
        exception.setLocalizedMessage(locale);
        return exception;
    }

    /**
     * Convenience Method for creating and populating the {@link BOMMgtException} with custom message
     * and from pre-existing message key
     * 
     * @param context
     *        the context object
     * @param propertyKey
     *        the key for which the localized string is retrieved.
     * @param message
     *        Custom English message
     * @param locale
     *        Custom localized message
     * @return a new {@link BOMMgtException} populated with specified values.
     */
    public static BOMMgtException createBOMException(Context context, String propertyKey, String message, String locale) throws MatrixException {
        // The key, message and locale are also stored on the context so that
        // createBOMException(Context, Exception) can rebuild this exception later from the context
        // alone.
        context.setCustomData("PartMgtExceptionPropertyKey", propertyKey);
        context.setCustomData("PartMgtExceptionErrorMessage", message);
        context.setCustomData("PartMgtExceptionErrorMessageLocale", locale);

        BOMMgtException exception = new BOMMgtException(locale);
        exception.setPropertyKey(propertyKey);
        exception.setMessage(message);
        exception.setLocalizedMessage(locale);
        return exception;
    }

    /**
     * Convenience Method for creating and populating the {@link com.lanvebex.enovia.bom.modeler.exception.BOMMgtException} with custom message
     * and from pre-existing message key
     * 
     * @param context
     *        the context object
     * @param propertyKey
     *        the key for which the localized string is retrieved.
     * @param stringResource
     *        the associated string resource
     * @return a new {@link com.lanvebex.enovia.bom.modeler.exception.BOMMgtException} populated with specified values.
     */
    public static BOMMgtException createBOMException(Context context, String propertyKey, String stringResource) throws MatrixException {

        String actualValue = getActualPropertyValue(context, propertyKey, stringResource);
        String localizedValue = getDisplayPropertyValue(context, propertyKey, stringResource);

        return createBOMException(context, propertyKey, actualValue, localizedValue);
    }

    /**
     * Parse an exception and converts it BOMMgtException..
     * 
     * @param context
     *        the context object
     * @param e
     *        Solution Exception to be parsed.
     * @return Converted Solution Exception from the input exception
     */
    public static BOMMgtException createBOMException(Context context, Exception e) throws MatrixException {

        // A key left on the context by the Context-based factory takes priority over the passed
        // exception.
        String key = context.getCustomData("PartMgtExceptionPropertyKey");
        String errorMsg = "";

        if (isNotNullAndNotEmpty(key)) {

            String msg = context.getCustomData("PartMgtExceptionErrorMessage");
            String locale = context.getCustomData("PartMgtExceptionErrorMessageLocale");
            // The stored values are removed once read, so a later failure on the same context does
            // not repeat this message.
            context.removeFromCustomData("PartMgtExceptionErrorMessage");
            context.removeFromCustomData("PartMgtExceptionPropertyKey");
            context.removeFromCustomData("PartMgtExceptionErrorMessageLocale");

            return createBOMException(key, msg, locale);
        } else {

            // Without a cause, toString is used and includes the exception class name; with
            // causes, only the innermost message is kept.
            if (e.getCause() == null) {
                errorMsg = e.toString();
            } else {
                while (e.getCause() != null) {
                    // The cast assumes every cause in the chain is an Exception; an Error in the
                    // chain throws ClassCastException.
                    e = (Exception)e.getCause();
                }

                errorMsg = e.getMessage();
            }

        }

        return new BOMMgtException(errorMsg);
    }

    /**
     * Gets the BOM attributes.
     * 
     * @return the BOM attributes
     */
    @Deprecated
    public static String[] getBOMAttributes() {

        return new String[]{BOMMgtConstants.ATTRIBUTE_FIND_NUMBER, BOMMgtConstants.ATTRIBUTE_REFERENCE_DESIGNATOR, BOMMgtConstants.ATTRIBUTE_COMPONENT_LOCATION, BOMMgtConstants.ATTRIBUTE_QUANTITY, BOMMgtConstants.ATTRIBUTE_USAGE, BOMMgtConstants.ATTRIBUTE_NOTES, BOMMgtConstants.ATTRIBUTE_UNIT_OF_MEASURE, BOMMgtConstants.ATTRIBUTE_ISVPMVISIBLE, BOMMgtConstants.ATTRIBUTE_EBOM_INSTANCE_TITLE, BOMMgtConstants.ATTRIBUTE_EBOM_INSTANCE_DESCRIPTION};
    }

    /**
     * Gets the BOM attributes.
     * 
     * @param context
     *        the context object
     * @return the BOM attributes
     * @throws MatrixException
     *         if operation fails
     */
    public static String[] getBOMAttributes(Context context) throws MatrixException {

        StringList bomAttributeList = new StringList();

        bomAttributeList.add(BOMMgtConstants.ATTRIBUTE_FIND_NUMBER);
        bomAttributeList.add(BOMMgtConstants.ATTRIBUTE_REFERENCE_DESIGNATOR);
        bomAttributeList.add(BOMMgtConstants.ATTRIBUTE_COMPONENT_LOCATION);
        bomAttributeList.add(BOMMgtConstants.ATTRIBUTE_QUANTITY);
        bomAttributeList.add(BOMMgtConstants.ATTRIBUTE_USAGE);
        bomAttributeList.add(BOMMgtConstants.ATTRIBUTE_NOTES);
        bomAttributeList.add(BOMMgtConstants.ATTRIBUTE_UNIT_OF_MEASURE);
        bomAttributeList.add(BOMMgtConstants.ATTRIBUTE_ISVPMVISIBLE);
        bomAttributeList.add(BOMMgtConstants.ATTRIBUTE_EBOM_INSTANCE_TITLE);
        bomAttributeList.add(BOMMgtConstants.ATTRIBUTE_EBOM_INSTANCE_DESCRIPTION);

        // Custom attribute names come from a comma separated property, are trimmed, and are mapped
        // to schema names after the ten standard attributes.
        String customAttributes = getPropertyValue(context, "emxEngineeringCentral.BillOfMaterials.CustomAttributes");
        StringList customAttribList = FrameworkUtil.split(customAttributes, ",");

        for (Iterator customAttribItr = customAttribList.iterator(); customAttribItr.hasNext();) {
            String customAttrib = (String)customAttribItr.next();
            bomAttributeList.add(getActualSchemaName(context, customAttrib.trim()));
        }

        return (String[])bomAttributeList.toArray(new String[0]);
    }

    /**
     * This method verifies if find number is required based on product configuration.
     * 
     * @param context
     *        the context object
     * @param type
     *        the type of the object to check.
     * @return true if Find number required else false.
     * @throws MatrixException
     *         if operation fails
     */
    public static boolean isEBOMFNRequired(Context context, String type) throws MatrixException {

        boolean status = false;

        // Electrical and mechanical parts each have their own property; every other type falls
        // back to the generic Part setting.
        if (type.equals(getActualSchemaName(context, "type_ElectricalPart"))) {
            status = "true".equalsIgnoreCase(getPropertyValue(context, "type_ElectricalPart.FindNumberRequired"));
        } else if (type.equals(getActualSchemaName(context, "type_MechanicalPart"))) {
            status = "true".equalsIgnoreCase(getPropertyValue(context, "type_MechanicalPart.FindNumberRequired"));
        } else {
            status = "true".equalsIgnoreCase(getPropertyValue(context, "type_Part.FindNumberRequired"));
        }
        return status;
    }

    /**
     * This method is checking for Reference Designator required when Find Number connected under
     * the said ParentPart.
     * 
     * @param context
     *        the context object
     * @param type
     *        the type of the object to check.
     * @return true if Reference Designator is required for type specified.
     * @throws MatrixException
     *         if operation fails
     */
    public static boolean isEBOMRDRequired(Context context, String type) throws MatrixException {

        boolean status = true;

        // As with find numbers, types other than electrical and mechanical parts use the generic
        // Part setting.
        if (type.equals(getActualSchemaName(context, "type_ElectricalPart"))) {
            status = "true".equalsIgnoreCase(getPropertyValue(context, "type_ElectricalPart.ReferenceDesignatorRequired"));
        } else if (type.equals(getActualSchemaName(context, "type_MechanicalPart"))) {
            status = "true".equalsIgnoreCase(getPropertyValue(context, "type_MechanicalPart.ReferenceDesignatorRequired"));
        } else {
            status = "true".equalsIgnoreCase(getPropertyValue(context, "type_Part.ReferenceDesignatorRequired"));
        }

        return status;
    }

    /**
     * Gets the separator for reference designator.
     * 
     * @param context
     *        - the context object
     * @return the RD separator
     * @throws MatrixException
     *         the matrix database error or the matrix error
     */
    public static String getRDSeparator(Context context) throws MatrixException {
        return getPropertyValue(context, "emxBOMPartManagement.DelimitedReferenceDesignatorSeparator");
    }

    /**
     * Gets the range separator used for reference designator.
     * 
     * @param context
     *        - the context object
     * @return the separator for range based Reference Designator
     * @throws MatrixException
     *         the matrix database error or the matrix error
     */
    public static String getRDRangeSeparator(Context context) throws MatrixException {
        return getPropertyValue(context, "emxBOMPartManagement.RangeReferenceDesignatorSeparator");
    }

    /**
     * Method for checking whether Reference designator Qty validation is enabled.
     * 
     * @param context
     *        - the context object
     * @return true if Reference designator validation enabled else false.
     * @throws MatrixException
     *         the matrix exception
     */
    public static boolean isRDQtyValidationEnabled(Context context) throws MatrixException {
        return "true".equalsIgnoreCase(getPropertyValue(context, "emxBOMPartManagement.ReferenceDesignatorQtyValidation"));
    }

    /**
     * Get the roll up quantity connected to child object under the parent object.
     * 
     * @param context
     *        the context object
     * @param childId
     *        the child id
     * @return returns rollup quantity
     * @throws MatrixException
     *         if operation fails
     */
    @SuppressWarnings("rawtypes")
    public static String getRollupQuantity(Context context, String childId) throws MatrixException {

        Map mapBusInfo = getRollupDataMap(context, childId);
        return (String)mapBusInfo.get(BOMMgtConstants.SELECT_ATTRIBUTE_QUANTITY);
    }

    /**
     * Returns the RollUpConnectionIdList.
     * 
     * @param context
     * @param childId
     * @return instance id of the EBOM which caused roll-up.
     * @throws MatrixException
     *         if operation fails
     */
    @SuppressWarnings("rawtypes")
    public static StringList getRollupConnectionIdList(Context context, String childId) throws MatrixException {
        Map mapRollupData = getRollupDataMap(context, childId);
        // If no rollup connections are recorded, the child id itself is returned as the single
        // connection.
        StringList slRCIds = getListValues(mapRollupData, "RollupConnectionIds");
        if (slRCIds.isEmpty()) {
            slRCIds.addElement(childId);
        }
        return slRCIds;
    }

    /**
     * Provides Map with rolled up attributes.
     * 
     * @param context
     *        the context object
     * @param childId
     *        the child id
     * @return returns map with roll up info
     * @throws MatrixException
     *         if operation fails
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Map getRollupDataMap(Context context, String childId) throws MatrixException {

        Map mInfo = IBOMService.getInfo(context, childId).getAttributeMap();
        IEBOM iEBOM = IEBOM.getService(mInfo);

        // Each - Rollup case - Each unit of measure
        if (iEBOM.isUnitOfMeasure_Each()) {

            // Roll-up groups connections that share the child's unit of measure, so the BOM is
            // expanded with only those connections.
            String where = "attribute[" + BOMMgtConstants.ATTRIBUTE_UNIT_OF_MEASURE + "]==" + "'" + iEBOM.getUnitOfMeasure() + "'";

            // Expand to get all alike objects
            IBOMFilterIngress ingress = IBOMFilterIngress.getService();
            ingress.setRelationshipWhereExpression(where);
            ingress.setObjectSelect(new String[]{"id"});
            ingress.setRelationshipSelect(new String[]{
                    "id[connection]",
                    BOMMgtConstants.SELECT_ATTRIBUTE_FIND_NUMBER,
                    BOMMgtConstants.SELECT_ATTRIBUTE_QUANTITY,
                    BOMMgtConstants.SELECT_ATTRIBUTE_REFERENCE_DESIGNATOR,
                    BOMMgtConstants.SELECT_ATTRIBUTE_UNITOFMEASURE,
                    BOMMgtConstants.SELECT_ATTRIBUTE_ISVPMVISIBLE
            });

            IBOMService ebomService = IBOMService.getService(context, childId, true);
            // Rollup mode makes each returned row stand for several connections, listed under
            // "RollupConnectionIds".
            ebomService.setAuthoringMode_Rollup();
            Iterator i = ebomService.getBOM(context, ingress).iterator();

            StringList strConnectionIds;
            while (i.hasNext()) {

                mInfo = (Map)i.next();
                strConnectionIds = getListValues(mInfo, "RollupConnectionIds");
                // A row that is not rolled up is matched on its own connection id.
                if (strConnectionIds.isEmpty())
                    strConnectionIds = new StringList(getStringValue(mInfo, "id[connection]"));
                if (strConnectionIds.contains(childId)) {
                    break;
                }
            }

            // If no row contains the child, the map returned is the last row read, or the child's
            // own attribute map when the expansion is empty.
            return mInfo;
        }
        // Individual - Non Rollup case - with unit of measure other than Each
        else {
            // Outside roll-up the child's own attributes are returned, with its connection id and
            // quantity added under the same keys the roll-up rows use.
            mInfo.put("id[connection]", childId);
            mInfo.put(BOMMgtConstants.SELECT_ATTRIBUTE_QUANTITY, iEBOM.getQuantity());
            return mInfo;

        }
    }

    /**
     * Gets the increment value for Find Number in a BOM
     * 
     * @param context
     *        the ematrix context
     * @return the Find Number increment value
     * @throws MatrixException
     *         if the operation fails
     */
    public static short getFindNumberIncrement(Context context) throws MatrixException {

        String fnIncr = getPropertyValue(context, "emxBOMPartManagement.StructureBrowser.FNIncrement");
        // The increment property must hold a value that fits in a short.
        return Short.parseShort(fnIncr);
    }

    /**
     * Check whether the EBOM connection modification is allowed for the input state
     * 
     * @param context
     *        ematrix context object
     * @param type
     *        Type of the object
     * @param state
     *        state of object
     * @param allowed
     *        State property
     *        (emxBOMPartManagement.AllowedStatesForAdd/emxBOMPartManagement.AllowedStatesForDelete)
     * @return true if modification is allowed for the state else false
     */
    public static boolean isModificationAllowed(Context context, String type, String state, String allowed) {

        boolean modifiable = false;
        // Any failure while reading or matching the states is swallowed, and the modification is
        // then reported as not allowed.
        try {
            String allowedStates = getPropertyValue(context, allowed);
            StringList allowedStateList = FrameworkUtil.splitString(allowedStates, ",");
            int sCount = getSize(allowedStateList);
            for (int i = 0; i < sCount; i++) {
                // Each configured entry is a symbolic state name, resolved against the type's
                // policy before comparison.
                if (state.equals(FrameworkUtil.lookupStateName(context, type, (String)allowedStateList.get(i)))) {
                    modifiable = true;
                    break;
                }
            }
        } catch (Exception e) {
            // treated as not allowed
        }

        return modifiable;
    }

    /**
     * Gets the EBOM attributes of an object.
     * 
     * @param context
     *        the context object
     * @param rowId
     *        the relation row id
     * @return map with attr & values
     * @throws MatrixException
     *         if operation fails
     */
    public static Map<String, String> getEBOMAttribute(Context context, String rowId) throws MatrixException {
        return BOMMgtKernel.getRelAttributes(context, rowId, createStringList(getBOMAttributes(context)));
    }

    /**
     * Connects the child object to the parent object.
     * 
     * @param context
     *        the context object
     * @param parentId
     *        the parent id
     * @param childId
     *        the child id
     * @param relAttributes
     *        the relationship attributes
     * @param objAttributes
     *        the object attributes
     * @return returns list with newly connected connection id
     * @throws MatrixException
     *         if operation fails
     */
    public static StringList createBOM(Context context, String parentId, String childId, Map<String, String> relAttributes, Map<String, String> objAttributes) throws MatrixException {

        String wucId = getWorkUnderChangeId(context, parentId);
        // The work-under-change id is set on the context before the service is obtained and is
        // always cleared in finally, even when add fails.
        ECMUtil.setWorkUnderChange(context, wucId);
        IBOMService ebomService = IBOMService.getService(context, parentId, false);
        try {

            IBOMIngress ingress = IBOMIngress.getService();
            ingress.setChildId(childId);
            ingress.setBOMAttributeMap(relAttributes);
            ebomService.setAuthoringChange(wucId);
            ebomService.add(context, ingress);

        } finally {
            ECMUtil.clearWorkUnderChange(context);
        }

        // The new instance ids are read after the context has been cleared.
        return ebomService.getInstanceIds();
    }

    /**
     * Method that return eBOM collected during eBOM expansion.
     *
     * @param context
     *        the context object
     * @param objectId
     *        the root object id where the expansion starts.
     * @param relSelects
     *        the relationship selectable
     * @param objSelects
     *        the object selectables
     * @return returns a map list for expanded bom data
     * @throws MatrixException
     *         if operation fails
     */
    public static MapList getEBOM(Context context, String objectId, StringList relSelects, StringList objSelects) throws MatrixException {

        IBOMFilterIngress ingress = IBOMFilterIngress.getService();
        ingress.setObjectSelect(getValuesInArray(objSelects));
        ingress.setRelationshipSelect(getValuesInArray(relSelects));

        IBOMService iEBOMService = IBOMService.getService(context, objectId, false);
        return iEBOMService.getBOM(context, ingress);
    }

    /**
     * Method that persist the Bill Of Material Order.
     * 
     * @param context
     *        the context object
     * @param modifiedLList
     *        the new order of the eBOM
     * @param modifiedRowIds
     *        the row ids which order has been changed
     * @throws MatrixException
     *         if operation fails
     */
    public static void persistBOMOrderFromJSP(Context context, LinkedList modifiedLList, LinkedList modifiedRowIds) throws MatrixException {

        IBOMOrderService service = IBOMOrderService.getService();
        IBOMCollaborationService collabService = new BOMCollaborationService();
        // With no changed rows, the whole new order is persisted and propagated; otherwise only
        // the listed rows are.
        if (modifiedRowIds.isEmpty()) {
            service.persistOrder(context, modifiedLList);
            collabService.modify(context, modifiedLList);
        } else {
            service.persistOrder(context, modifiedLList, modifiedRowIds);
            collabService.modify(context, modifiedRowIds);
        }

    }

    /**
     * Delete action for delete Markup.
     *
     * @param context
     *        the context object
     * @param objectId
     *        the object id for which delete operation for markup is to be performed.
     * @param relId
     *        the id of the part holding the markups.
     * @throws Exception
     *         if operation fails
     */
    public Boolean deleteCheckAndActionMarkups(Context context, String objectId, String relId) throws Exception {
        // While a proposed change object is being moved the delete check is skipped;
        // moveMarkupsOpening handles that case.
        if (isNotNullAndNotEmpty(context.getCustomData("MovedProposedChangeObject"))) {
            return true;
        } else {
            String appliedMarkupRel = PartMgtUtil.getActualSchemaName(context, "relationship_AppliedMarkup");
            String eBOMMarkupRel = PartMgtUtil.getActualSchemaName(context, "relationship_EBOMMarkup");
            DomainObject domContextObject = new DomainObject(relId);

            String physicalId = BOMMgtKernel.getPhysicalId(context, objectId);

            String hasApprovedMarkupwarning = getDisplayPropertyValue(context, "emxBOMPartManagement.AffectedItems.HasApprovedMarkups", "emxBOMPartManagementStringResource");
            String whereExpr = "(to[" + appliedMarkupRel + "].from.physicalid == " + physicalId + ") && (current == \"" + BOMMgtConstants.STATE_EBOM_MARKUP_APPROVED + "\")";
            MapList ebomMarkupMap = domContextObject.getRelatedObjects(context, eBOMMarkupRel, "*", new StringList("id"), null, false, true, (short)1, whereExpr, null, 0);

            // Approved markups applied from this object block the delete: a notice is sent to the
            // user and false is returned.
            if (getSize(ebomMarkupMap) > 0) {
                // show alert that this object has approved markups
                IPart partObject = IPartService.getInfo(context, relId);
                MqlUtil.mqlCommand(context, "notice $1", new String[]{hasApprovedMarkupwarning + partObject.getType() + " " + partObject.getName() + " " + partObject.getRevision()});
                return false;
            } else {
                whereExpr = "(to[" + appliedMarkupRel + "].from.physicalid == " + physicalId + ")";
                ebomMarkupMap = domContextObject.getRelatedObjects(context, eBOMMarkupRel, "*", new StringList("id"), null, false, true, (short)1, whereExpr, null, 0);
                Iterator eBOMMarkupItr = ebomMarkupMap.iterator();
                while (eBOMMarkupItr.hasNext()) {
                    Map eBOMMarkupMap = (Map)eBOMMarkupItr.next();
                    String eBOMMarkupRelId = (String)eBOMMarkupMap.get("id");
                    // The skip flag is set around each delete so the applied markup delete check
                    // does not run again for markups removed here.
                    context.setCustomData("MX_SKIP_APPLIED_MARKUP_DELETE_CHECK", "TRUE");
                    BOMMgtKernel.delete(context, eBOMMarkupRelId);
                    context.removeFromCustomData("MX_SKIP_APPLIED_MARKUP_DELETE_CHECK");
                }
            }
            Boolean eBOMDisconnectStatus = true;
            // The manufacturing BOM class is loaded by reflection only when that application is
            // registered, so this class has no compile-time dependency on it; otherwise the result
            // stays true.
            if (FrameworkUtil.isSuiteRegistered(context, "appVersionX-BOMManufacturing", false, null, null)) {
                Class<?> mBOMClass = Class.forName("com.calnera.apps.mbom.MBOMUtil");
                Object mBOMobj = mBOMClass.newInstance();
                Class<?>[] parameterTypes = new Class[3];
                parameterTypes[0] = Context.class;
                parameterTypes[1] = String.class;
                parameterTypes[2] = String.class;
                Method method = mBOMClass.getMethod("disconnectMRCRel", parameterTypes);
                eBOMDisconnectStatus = (Boolean)method.invoke(mBOMobj, context, objectId, relId);
            }
            return eBOMDisconnectStatus;
        }
    }

    /**
     * Reconnects the applied markups of the EBOM markups to the given object after a proposed
     * change object has been moved.
     *
     * @param context
     *        the context object
     * @param objectId
     *        the object id for which operation is to be performed
     * @param relId
     *        the id of the part holding the markups
     * @throws Exception
     *         if operation fails
     */
    public Boolean moveMarkupsOpening(Context context, String objectId, String relId) throws Exception {
        if (isNullOrEmpty(context.getCustomData("MovedProposedChangeObject"))) {
            return true;
        } else {
            String appliedMarkupRel = PartMgtUtil.getActualSchemaName(context, "relationship_AppliedMarkup");
            String eBOMMarkupRel = PartMgtUtil.getActualSchemaName(context, "relationship_EBOMMarkup");
            DomainObject domContextObject = new DomainObject(relId);

            MapList ebomMarkupMap = domContextObject.getRelatedObjects(context, eBOMMarkupRel, "*", new StringList("id"), null, false, true, (short)1, null, null, 0);

            Iterator eBOMMarkupItr = ebomMarkupMap.iterator();
            while (eBOMMarkupItr.hasNext()) {
                Map eBOMMarkupMap = (Map)eBOMMarkupItr.next();
                String eBOMMarkupRelId = (String)eBOMMarkupMap.get("id");
                // Each markup's applied markup connection is re-pointed so its from side is the
                // given object.
                String partMarkupId = MqlUtil.mqlCommand(context, "print bus $1 select $2 $3", new String[]{eBOMMarkupRelId, "to[" + appliedMarkupRel + "].id", "dump"});
                BOMMgtKernel.setFromObject(context, partMarkupId, objectId);
            }

            return true;
        }
    }

    /**
     * Performs EBOM to dependent EBOM revision
     *
     * @param context
     *        the context object
     * @param newOldRevIdMIp
     *        the mapping of old revision object to new revision object id
     * @throws Exception
     *         if operation fails
     */
    public static void networkEBOMRevise(Context context, Map<String, String> newOldRevIdMIp) throws Exception {

        for (Map.Entry<String, String> newOldRevIdMEntry : newOldRevIdMIp.entrySet()) {
            // The map's values are expanded as the old revisions; its keys are looked up to find
            // the new revision of each child.
            MapList connectionsList = BOMMgtKernel.expandFirstLevel(context, newOldRevIdMEntry.getValue(), PartMgtConstants.RELATIONSHIP_EBOM, PartMgtConstants.TYPE_PART, createStringList(new String[]{"id", "physicalid"}), createStringList(new String[]{"id[connection]", "type[connection]"}));
            Iterator connectionsItr = connectionsList.iterator();
            while (connectionsItr.hasNext()) {
                Map connectionsMap = (Map)connectionsItr.next();
                String childObjectId = getStringValue(connectionsMap, "id");
                String childPhysicalId = getStringValue(connectionsMap, "physicalid");
                String newChildObjectId = newOldRevIdMIp.get(childObjectId);

                // Children are looked up first by object id and then by physical id, so the map
                // may be keyed by either.
                if (isNullOrEmpty(newChildObjectId)) {
                    newChildObjectId = newOldRevIdMIp.get(childPhysicalId);
                }

                String connectionRelId;
                String connectionRelType;

                if (isNotNullAndNotEmpty(newChildObjectId)) {
                    connectionRelId = getStringValue(connectionsMap, "id[connection]");
                    connectionRelType = getStringValue(connectionsMap, "type[connection]");
                } else {
                    // Children without a new revision in the map keep their current connection.
                    continue;
                }
                RelationshipType relationshipType = new RelationshipType(connectionRelType);
                short fromRev = relationshipType.getFromUponRevision(context, true);
                // Only relationship types whose from side revision rule returns 2 are moved to the
                // child's new revision.
                if (fromRev == 2) {
                    DomainRelationship.setToObject(context, connectionRelId, new DomainObject(newChildObjectId));
                }
            }
        }
    }

    /**
     * check whether RD is required or not.
     *
     * @param context
     *        the context object
     * @param itemType
     *        Type of Object where EBOM has to be created
     * @param logicOperator
     *        the logic Operator i.e and or or
     * @return boolean value is true if RD is required, else false.
     *
     * @throws MatrixException
     *         if operation fails
     */
    public static boolean isRDAutoUpdate(Context context, String itemType, String logicOperator) throws MatrixException {

        boolean isRD = false;

        // With both find number and RD uniqueness required, the result is true only when the
        // operator is "and"; otherwise it depends on RD being required alone.
        if (isEBOMFNRequired(context, itemType) && isEBOMFindNumberUniquenessEnabled(context) && isEBOMRDRequired(context, itemType) && isRDUnique(context)) {

            if (logicOperator.equalsIgnoreCase("and"))
                isRD = true;
        } else if (isEBOMRDRequired(context, itemType)) {
            isRD = true;
        }

        return isRD;
    }

    /**
     * check whether RD required to be is unique
     *
     * @param context
     *        the context object
     * @return returns a boolean value is true if unique else false.
     *
     * @throws MatrixException
     *         if operation fails
     */
    public static boolean isRDUnique(Context context) throws MatrixException {

        return "true".equalsIgnoreCase(getPropertyValue(context, "emxBOMPartManagement.ReferenceDesignatorUnique"));
    }

    /**
     * Get Auto Reference designator value.
     *
     * @param context
     *        the context object
     * @return returns reference designator value for auto update.
     *
     * @throws MatrixException
     *         if operation fails
     */
    public static String getAutoRDValue(Context context) throws MatrixException {

        // The suffix is a random seven-digit number from 1000000 to 8999999; uniqueness is not
        // checked.
        long number = 1000000L + (long)(Math.random() * 8E06);
        return getPropertyValue(context, "emxBOMPartManagement.ReferenceDesignatorPrefix") + String.valueOf(number);

    }

    /**
     * Provide NavBusObject for Business Object Id
     *
     * @param context
     *        the context object
     * @param boId
     *        the business object id
     * @return returns nav business object for provided business object id
     *
     * @throws MatrixException
     *         if operation fails
     */
    public static INavBusObject getNavBusObject(Context context, String boId) throws MatrixException {

        INavBusObject navBO = null;
        try {
            // The object is looked up by its physical id before the navigation object is built.
            navBO = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, new BusinessObject(BOMMgtKernel.getPhysicalId(context, boId)));
        } catch (Exception e) {
            throw new MatrixException(e);
        }

        return navBO;
    }

    /**
     * Provide NavBusConnection for Connection Id.
     *
     * @param context
     *        the context object
     * @param connId
     *        the connection id
     * @return returns nav connection for provided connection id
     *
     * @throws MatrixException
     *         if operation fails
     */
    public static INavBusConnection getNavBusConnection(Context context, String connId) throws MatrixException {

        INavBusConnection navBC = null;
        try {
            navBC = NavigationServicesProvider.getNavBusProvider().createNavBusConnection(context, new Relationship(BOMMgtKernel.getRelationshipPhysicalId(context, connId)));
        } catch (Exception e) {
            throw new MatrixException(e);
        }
        return navBC;
    }

    /**
     * Provide Connection id for NavBusConnection
     *
     * @param context
     *        the context object
     * @param navConnection
     *        the nav connection object
     * @return returns connection id from nav connection object
     *
     * @throws MatrixException
     *         if operation fails
     */
    public static String getConnectionId(Context context, INavBusConnection navConnection) throws MatrixException {

        String connId = "";
        try {
            connId = ((IOxIdentifiable)navConnection).getOxid().getPhysicalid();
        } catch (Exception e) {
            throw new MatrixException(e);
        }

        return connId;
    }

    /**
     * Provide Connection Parent BO Id for NavBusConnection
     *
     * @param context
     *        the context object
     * @param navConnection
     *        the nav connection object
     * @return returns from object id from nav connection object
     *
     * @throws MatrixException
     *         if operation fails
     */
    public static String getConnectionFromBOId(Context context, INavBusConnection navConnection) throws MatrixException {

        String boId = "";
        try {
            boId = ((IOxIdentifiable)navConnection.getFrom()).getOxid().getPhysicalid();
        } catch (Exception e) {
            throw new MatrixException(e);
        }

        return boId;
    }

    /**
     * Provide Connection Child BO Id for NavBusConnection.
     *
     * @param context
     *        the context object
     * @param navConnection
     *        the nav connection object
     * @return returns to object id from nav connection object
     *
     * @throws MatrixException
     *         if operation fails
     */
    public static String getConnectionToBOId(Context context, INavBusConnection navConnection) throws MatrixException {

        String boId = "";
        try {
            boId = ((IOxIdentifiable)navConnection.getTo()).getOxid().getPhysicalid();
        } catch (Exception e) {
            throw new MatrixException(e);
        }

        return boId;
    }

    /**
     * Provide the Connection type for NavBusConnection.
     *
     * @param context
     *        the context object
     * @param navConnection
     *        the nav connection object
     * @return returns connection type from nav connection object
     *
     * @throws MatrixException
     *         if operation fails
     */
    public static String getConnectionType(Context context, INavBusConnection navConnection) throws MatrixException {

        String connType = "";
        try {
            connType = ((IOxIdentifiable)navConnection).getOxid().getType();
        } catch (Exception e) {
            throw new MatrixException(e);
        }
        return connType;
    }

    /**
     * Provide the BO id for the navBOject.
     *
     * @param context
     *        the context object
     * @param navBusObject
     *        the nav business object
     * @return returns boId for the nav object
     *
     * @throws MatrixException
     *         if operation fails
     */
    public static String getBusinessObjectId(Context context, INavBusObject navBusObject) throws MatrixException {

        String boId = "";
        try {
            boId = ((IOxIdentifiable)navBusObject).getOxid().getPhysicalid();
        } catch (Exception e) {
            throw new MatrixException(e);
        }

        return boId;
    }

    /**
     * Checks whether the EBOM children visible to the user differ from those visible in the
     * pushed context.
     *
     * @param context
     *        the context object
     * @param objectId
     *        the object id
     * @return returns boolean status
     *
     * @throws MatrixException
     *         if operation fails
     */
    public static boolean doEBOMServerValidation(Context context, String objectId) throws MatrixException {

        boolean validationRequired = false;
        if (FrameworkUtil.isSuiteRegistered(context, "appVersionExportClassification", false, null, null)) {
            // Counts the EBOM children visible to the current user; the second count is taken in
            // the pushed context.
            String eBOMCount = MqlUtil.mqlCommand(context, "eval expr $1 on expand bus $2 rel $3 $4", new String[]{"count true", objectId, "EBOM", "from"});
            int countBeforePushContext = Integer.parseInt(eBOMCount);
            int countAfterPushContext = 0;
            try {
                ContextUtil.pushContext(context);
                eBOMCount = MqlUtil.mqlCommand(context, "eval expr $1 on expand bus $2 rel $3 $4", new String[]{"count true", objectId, "EBOM", "from"});
                countAfterPushContext = Integer.parseInt(eBOMCount);
            } finally {
                // The context is always popped, even if the second query or parse fails.
                ContextUtil.popContext(context);
            }

            // Validation is needed only when the two counts differ, which means some children are
            // hidden from the user.
            if (countBeforePushContext == countAfterPushContext)
                validationRequired = false;
            else
                validationRequired = true;
        }

        return validationRequired;

    }

    /**
     * Converts the RD range to delimited values.
     *
     * @param rdRange
     *        the rd range
     * @param rangeSeparator
     *        the range separator
     * @param delimitedSeparator
     *        the delimited separator
     * @return returns delimited values.
     */
    public static StringList convertRDRangeToDelimited(String rdRange, String rangeSeparator, String delimitedSeparator) {
        StringList deliStrList = new StringList();
        String replaceString = "";
        StringList slVal = FrameworkUtil.split(rdRange, delimitedSeparator);
        for (int i = 0; i < slVal.size(); i++) {
            String val = (String)slVal.get(i);

            // Only a separator after the first character counts as a range; a value that starts
            // with the separator is added unchanged.
            if (val.indexOf(rangeSeparator) > 0) { //means range value
                StringList slRangeVal = FrameworkUtil.split(val, rangeSeparator);
                String firstRangeVal = (String)slRangeVal.get(0);
                if (isNullOrEmpty(replaceString)) {
                    // The prefix is whatever remains once the digits are removed, so "R1" gives
                    // "R"; it is then used as a regular expression in replaceAll, not as literal
                    // text.
                    replaceString = firstRangeVal.replaceAll("\\d*", "").trim();
                }
                // The prefix is taken once, from the first range in the input, and stripped from
                // both ends of every later range; a later range with a different prefix keeps its
                // letters and Integer.parseInt throws NumberFormatException.
                int firstRangeNumVal = Integer.parseInt(((String)slRangeVal.get(0)).replaceAll(replaceString, "").trim());
                int lastRangeNumVal = Integer.parseInt(((String)slRangeVal.get(1)).replaceAll(replaceString, "").trim());

                for (int j = firstRangeNumVal; j <= lastRangeNumVal; j++) {
                    // No zero padding is applied here, so "R08-R10" yields "R8", "R9", "R10",
                    // unlike getRDValuesForRangeSeparator.
                    deliStrList.add(replaceString + j);
                }
            } else {
                deliStrList.add(val);
            }
        }

        return deliStrList;
    }

}
