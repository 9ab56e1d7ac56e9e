/*
 * Pre-check and action triggers for package objects. Each check reads the package or its related
 * objects through getHelper(). If the rule holds, it returns 0. If not, it prints a localized
 * error from XTDPResourceBundle through printError and returns 1. obsoletePreviousRevision instead
 * promotes the prior revision. Most methods log a caught exception and rethrow it as
 * FoundationException. checkRelatedPublicationsState is the exception: it swallows lookup failures
 * and passes.
 */
package com.lanvebex.dssourcing.implementations.trigger;

import com.lanvebex.enovia.dstdp.common.TDPCommon;
import com.lanvebex.enovia.dstdp.helper.TDPServicesHelper;
import com.lanvebex.enovia.dstdp.util.ENOXPackageConstants;
import com.lanvebex.enovia.dstdp.util.UIUtil;
import com.lanvebex.enovia.dstdp.util.XTDPResourceBundle;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * getHelper(), getApiHelper() and the format value passed to some Select objects are not declared
 * here, so they are inherited from TDPCommon.
 */
public class ENOXPackageTriggerImpl extends TDPCommon {

    /**
     * Used only to record caught exceptions before they are rethrown or turned into a passing
     * result.
     */
    private static final XLogger _log = XLoggerFactory.getXLogger(ENOXPackageTriggerImpl.class);
    /**
     * These prefixes build select expressions. For example, TO + rel + FROM_ID_EQUALS + id + "]"
     * gives "to[rel|from.id==id]", which limits a to-side select to the connection coming from one
     * package.
     */
    private static final String FROM = "from[";
    private static final String TO = "to[";
    private static final String FROM_ID_EQUALS = "|from.id==";
    private static final String TO_SELECT = "].to.";
    private static final String TO_START = "to[";
    private static final String FROM_AT_ENT = "].from.";
    private static final String REL_PACKAGE_CONTENT = "from[TDP_PackageContent]";
    /**
     * Month/day/year with a 12-hour clock and an AM/PM marker, formatted in the US locale by
     * checkFileGenerationStatus.
     */
    private static final String ORIGINALDATEFORMAT = "MM/dd/yyyy hh:mm:ss a";

    /**
     * When the package requires matured content, checks that every content object is in a matured state.
     *
     * @return 0 if the check passes, 1 otherwise
     */
    public int checkContentMaturity(Context context, String pPackageId) throws FoundationException {
        // Two stages: read the package flag, and only when it is set, inspect every connected
        // content object.
        try {
            List<Select> selects = new ArrayList<>(1);
            selects.add(new Select(ENOXPackageConstants.ATTRIBUTE_TDP_IS_MATURED_CONTENT, "attribute[" + ENOXPackageConstants.ATTRIBUTE_TDP_IS_MATURED_CONTENT + "]", ExpressionType.BUS, null, false));
            selects.add(new Select("PackageContent", REL_PACKAGE_CONTENT, ExpressionType.BUS, null, false));
            Dataobject relatedObjects = getHelper().print(context, pPackageId, selects);
            DataelementMap relatedObjectsDataelements = relatedObjects.getDataelements();
            // The flag is compared case-insensitively to "True". Any other value, including a
            // missing one, passes the check without looking at the content.
            if (!"True".equalsIgnoreCase((String) relatedObjectsDataelements.get(ENOXPackageConstants.ATTRIBUTE_TDP_IS_MATURED_CONTENT))) {
                return 0;
            }

            selects = new ArrayList<>(3);
            // The "|from.id==" filter ties each value to the connection from this package, so an
            // object linked to several packages reports data for this link.
            selects.add(new Select("current", TO + ENOXPackageConstants.REL_TDP_PACKAGE_CONTENT + "|from.id==" + pPackageId + "].to.current", ExpressionType.BUS, null, false));
            selects.add(new Select("type", TO + ENOXPackageConstants.REL_TDP_PACKAGE_CONTENT + "|from.id==" + pPackageId + "].to.type", ExpressionType.BUS, null, false));
            selects.add(new Select("name", TO + ENOXPackageConstants.REL_TDP_PACKAGE_CONTENT + "|from.id==" + pPackageId + "].to.name", ExpressionType.BUS, null, false));
            // The false/true flags are the same pair that checkRelatedPublicationsState names
            // getTo and getFrom. "*" accepts any content type.
            List<Dataobject> obList = getHelper().getRelatedObjects(context, pPackageId, "*", ENOXPackageConstants.REL_TDP_PACKAGE_CONTENT, false, true, selects).getDataobjects();
            Dataobject dataObjDoc = null;
            Dataobject dataPart = null;
            String stateProp = "";
            List<String> nonPublishableObjectList = new ArrayList<>();
            for (Dataobject relatedObjectData : obList) {
                DataelementMap dataelements = relatedObjectData.getDataelements();
                // Spaces become underscores to form the property key. For example, type "My Type"
                // looks up "emxXTDP.type.My_Type.MaturedState".
                String objTtpe = ((String) dataelements.get("type")).replace(" ", "_");
                String objectState = (String) dataelements.get("current");
                stateProp = XTDPResourceBundle.getProperty(context, "ENOXTDPCommon", "emxXTDP.type." + objTtpe + ".MaturedState");
                // contains is a substring test. A property that lists several states, such as
                // "Released,Frozen", therefore accepts an object in any of them.
                if (!stateProp.contains(objectState)) {
                    nonPublishableObjectList.add((String) dataelements.get("name"));
                }
            }
            if (nonPublishableObjectList.isEmpty()) {
                return 0;
            }
            String error_content_not_matured = XTDPResourceBundle.getProperty(context, "emxXPackageStringResource", "emxXPackage.Error.Error_Content_Not_Matured");
            String objNames = "";
            // Each name gets a leading newline, so the message is followed by one non-matured name
            // per line.
            for (int i = 0; i < nonPublishableObjectList.size(); i++) {
                objNames += "\n" + nonPublishableObjectList.get(i);
            }
            getHelper().printError(context, "error $1", new String[]{error_content_not_matured + objNames});
            return 1;
        } catch (Exception e) {
            _log.catching(e);
            throw new FoundationException(e.getMessage());
        }
    }

    /**
     * Checks that all package content is accessible, that content exists and that Allow To Publish is set on every
     * content object.
     *
     * @return 0 if the check passes, 1 otherwise
     */
    public int allowToPublishCheck(Context context, String pPackageId) throws FoundationException {
        try {
            String allowToPublishValue = "";
            List<Select> selects = new ArrayList<>(1);
            // The AllowToPublish value is the attribute on the content connection from this
            // package. The Title value is never read afterwards.
            selects.add(new Select("AllowToPublish", TO + ENOXPackageConstants.REL_TDP_PACKAGE_CONTENT + FROM_ID_EQUALS + pPackageId + "]" + ".attribute[" + ENOXPackageConstants.ATTRIBUTE_TDP_ALLOW_TO_PUBLISH + "]", ExpressionType.BUS, format, false));
            selects.add(new Select("Title", "relationship[" + ENOXPackageConstants.REL_TDP_PACKAGE_CONTENT + FROM_ID_EQUALS + pPackageId + "]" + ".to.Title", ExpressionType.BUS, format, false));
            // This first fetch runs with the caller's own access rights, so it lists only the
            // content the caller can see.
            List<Dataobject> list = getHelper().getRelatedObjects(context, pPackageId, "*", ENOXPackageConstants.REL_TDP_PACKAGE_CONTENT, false, true, selects).getDataobjects();
            try {
                // The elevated context must be popped in the finally block. That way the caller's
                // rights return even on the early return 1 or on an exception. For example, 3
                // connected objects with 2 visible gives 3 against 2, and the not-accessible error
                // is raised.
                ContextUtil.pushContext(context);
                // Compare against the content visible with elevated rights
                if (getHelper().getRelatedObjects(context, pPackageId, "*", ENOXPackageConstants.REL_TDP_PACKAGE_CONTENT, false, true, selects).getDataobjects().size() != list.size()) {
                    String error_content_not_accessible = XTDPResourceBundle.getProperty(context, "emxXPackageStringResource", "emxXPackage.Error.Error_Some_Content_Not_Accessible");
                    getHelper().printError(context, "error $1", new String[]{error_content_not_accessible});
                    return 1;
                }
            } finally {
                ContextUtil.popContext(context);
            }
            boolean valueEmpty = false;
            // This check runs after the accessibility check. A package whose content exists but is
            // all hidden therefore reports the not-accessible error, not the no-content error.
            if (list.isEmpty()) {
                String error_content_not_added = getApiHelper().getMessage(context, "emxXTDP.Error.Error_Content_Not_Added");
                getHelper().printError(context, "error $1", new String[]{error_content_not_added});
                return 1;
            }
            for (Dataobject packageRelatedObject : list) {
                DataelementMap dataelements = packageRelatedObject.getDataelements();
                allowToPublishValue = ((String) dataelements.get("AllowToPublish"));
                // Only an exact empty string fails. A null value would not match. The loop stops
                // at the first empty value, because one is enough to reject.
                if ("".equals(allowToPublishValue)) {
                    valueEmpty = true;
                    break;
                }
            }
            if (valueEmpty) {
                String error_no_allow_to_be_published = XTDPResourceBundle.getProperty(context, "emxXPackageStringResource", "emxXPackage.Error.Error_No_AllowToPublish_Should_Be_Empty");
                getHelper().printError(context, "error $1", new String[]{error_no_allow_to_be_published});
                return 1;
            }
            return 0;
        } catch (Exception e) {
            _log.catching(e);
            throw new FoundationException(e.getMessage());
        }
    }


    /**
     * Checks whether publications are connected to the package.
     *
     * @return 0 if no publication is connected, 1 otherwise
     */
    public int connectedPublicationsCheck(Context context, String pPackageId) throws FoundationException {
        try {

            // A null or empty id passes at once, with no lookup.
            if (!UIUtil.isNotNullAndNotEmpty(pPackageId)) {
                return 0;
            }
            final List<Select> sel = new ArrayList<>(3);
            sel.add(new Select("publicationId", FROM + ENOXPackageConstants.REL_TDP_HAS_PUBLICATION + "]", ExpressionType.BUS, null, false));
            Dataobject relatedObject = getHelper().print(context, pPackageId, sel);

            DataelementMap pubelements = relatedObject.getDataelements();
            // The selected value is compared case-insensitively to "True". Any other result means
            // no publication is treated as connected, and the check passes.
            if (!"True".equalsIgnoreCase((String) pubelements.get("publicationId"))) {
                return 0;
            }
            String error_publication_not_obsolete = XTDPResourceBundle.getProperty(context, "emxXPackageStringResource", "emxXPackage.Error.Error_Publications_Are_Connected");
            getHelper().printError(context, "error $1", new String[]{error_publication_not_obsolete});
            return 1;
        } catch (Exception e) {
            _log.catching(e);
            throw new FoundationException(e.getMessage());
        }

    }

    /**
     * Checks that all related publications are obsolete.
     *
     * @return 0 if all are obsolete or the lookup fails, 1 otherwise
     */
    public int checkRelatedPublicationsState(Context context, String pPackageId) {
        // Only related objects of the publication type are returned, following the from direction
        // over the has-publication relationship.
        final String RELATED_OBJECT = ENOXPackageConstants.TYPE_TDP_PUBLICATION;
        String relationShip = ENOXPackageConstants.REL_TDP_HAS_PUBLICATION;
        boolean getTo = false;
        boolean getFrom = true;
        List<Select> sel = new ArrayList<>(4);
        sel.add(new Select("current", "current", ExpressionType.BUS, null, false));
        sel.add(new Select("Title", "attribute[Title].value", ExpressionType.BUS, null, false));
        sel.add(new Select("name", "name", ExpressionType.BUS, null, false));
        sel.add(new Select("Revision", "revision", ExpressionType.BUS, null, false));


        try {

            List<Dataobject> relObj = getHelper().getRelatedObjects(context, pPackageId, RELATED_OBJECT, relationShip, getTo, getFrom, sel).getDataobjects();
            StringBuilder publicationNames = new StringBuilder();
            for (Dataobject relatedObjectData : relObj) {
                DataelementMap sourcingElements = relatedObjectData.getDataelements();
                String publicationState = (String) sourcingElements.get("current");


                // Any state other than "Obsolete", compared case-insensitively, adds "Title name
                // revision" to the list.
                if (!"Obsolete".equalsIgnoreCase(publicationState)) {
                    String publicationTitle = (String) sourcingElements.get("Title");
                    String publicationId = (String) sourcingElements.get("name");
                    String publicationrev = (String) sourcingElements.get("Revision");
                    publicationNames.append(publicationTitle).append(' ').append(publicationId).append(' ').append(publicationrev);
                    // A comma follows each entry whenever the package has more than one related
                    // publication in total, whatever their states. For example, 3 related with 2
                    // not obsolete gives "A a 1,B b 2," before the trim below.
                    if (relObj.size() > 1) {
                        publicationNames.append(',');
                    }
                }
            }
            if (publicationNames.length() == 0) {
                return 0;
            }
            // Removes the single trailing comma left by the loop, so the example becomes "A a 1,B
            // b 2".
            if (publicationNames.charAt(publicationNames.length() - 1) == ',') {
                publicationNames.deleteCharAt(publicationNames.length() - 1);
            }
            // The resource text's own $1 is filled with the names first. The finished text is then
            // passed as the argument of "error $1".
            String publicationObsoleteErrorMessage = XTDPResourceBundle.getProperty(context, "emxXPackageStringResource", "emxXPackage.Error.Error_Publication_Not_Obsolete").replace("$1", publicationNames);
            getHelper().printError(context, "error $1", new String[]{publicationObsoleteErrorMessage});
            return 1;

        } catch (FoundationException e) {
            _log.catching(e);
            return 0;
        }
    }

    /**
     * Checks the publication file and the state of the publishing object.
     *
     * @return 0 if the check passes, 1 otherwise
     */
    public int checkFileGenerationStatus(Context context, String pPackageId) throws FoundationException {
        try {

            if (!UIUtil.isNotNullAndNotEmpty(pPackageId)) {
                return 0;
            }
            final List<Select> sel = new ArrayList<>(3);
            // State and name come from the object at the from end of an incoming has-publication
            // connection. The end effectivity date is read from the object itself.
            sel.add(new Select("current", TO + ENOXPackageConstants.REL_TDP_HAS_PUBLICATION + "].from.current", ExpressionType.BUS, null, false));
            sel.add(new Select("name", TO + ENOXPackageConstants.REL_TDP_HAS_PUBLICATION + "].from.name", ExpressionType.BUS, null, false));
            sel.add(new Select("End Effectivity Date", "attribute[End Effectivity Date]", ExpressionType.BUS, null, false));
            Dataobject relatedObject = getHelper().print(context, pPackageId, sel);

            String endEffectivity = DataelementMapAdapter.getDataelementValue(relatedObject, "End Effectivity Date");
            final Context pFrameContext = (context);
            SimpleDateFormat dateFormat = new SimpleDateFormat(ORIGINALDATEFORMAT, Locale.US);

            Date effectivityDate = null;
            Date currentDate = null;

            // With no end effectivity date, effectivityDate stays null, and the check goes on to
            // the file and state tests.
            if (UIUtil.isNotNullAndNotEmpty(endEffectivity)) {
                Calendar cal = Calendar.getInstance();
                Date endate = new Date(endEffectivity);
                cal.setTime(endate);
                effectivityDate = cal.getTime();
                // The current time is formatted with ORIGINALDATEFORMAT in the US locale and
                // parsed back, so both dates go through Date(String) with "AM"/"PM" markers.
                String currentDateString = dateFormat.format(new Date());
                cal = Calendar.getInstance();
                Date currDate = new Date(currentDateString);
                cal.setTime(currDate);
                currentDate = cal.getTime();
            }

            // Once the current time is after the end effectivity date, the check passes without
            // looking at the file or the publishing object's state.
            if (effectivityDate != null && currentDate.after(effectivityDate)) {
                return 0;
            }

            String relatedObjectState = DataelementMapAdapter.getDataelementValue(relatedObject, "current");
            String relatedObjectName = DataelementMapAdapter.getDataelementValue(relatedObject, "name");

            TDPServicesHelper tdpServiceHelper = new TDPServicesHelper();
            // The file test comes before the state test. An expired file is reported even when the
            // publishing object is Released.
            if (tdpServiceHelper.isFileExpired(context, pPackageId)) {
                String fileNotPresent = XTDPResourceBundle.getProperty(context, "emxXPackageStringResource", "emxXPackage.Error.Error_Publication_File_Not_Present");
                getHelper().printError(context, "error $1", new String[]{fileNotPresent});
                return 1;

            }
            // The match is case-sensitive and exact. Any other state, or an empty one, leads to
            // the not-released error.
            if ("Released".equals(relatedObjectState)) {
                return 0;

            }

            // The message is the publishing object's name, a space, then the localized
            // not-released text.
            StringBuilder stateNotReleased = new StringBuilder();
            stateNotReleased.append(relatedObjectName);
            stateNotReleased.append(' ');
            stateNotReleased.append(XTDPResourceBundle.getProperty(context, "emxXPackageStringResource", "emxXPackage.Error.Error_Package_Not_Released"));

            getHelper().printError(context, "error $1", new String[]{stateNotReleased.toString()});
            return 1;

        } catch (Exception e) {
            _log.catching(e);
            throw new FoundationException(e.getMessage());
        }
    }


    /**
     * Promotes the previous revision of the package unless it is already obsolete.
     */
    public void obsoletePreviousRevision(Context context, String pPackageId) throws FoundationException {

        try {
            List<Select> selects = new ArrayList<>(2);
            // "previous" selects the revision before this package's revision. The id and current
            // values both come from that object.
            selects.add(new Select("id", "previous.id", ExpressionType.BUS, null, false));
            selects.add(new Select("current", "previous.current", ExpressionType.BUS, format, false));
            Dataobject relatedObjects = getHelper().print(context, pPackageId, selects);
            DataelementMap queryElements = relatedObjects.getDataelements();
            // When there is no map or no previous revision, nothing is promoted. The promote is skipped only for an exact
            // "Obsolete" match, so any other state, including an empty one, triggers a promotion
            // of previousId.
            if (queryElements != null) {
                String previousId = (String) queryElements.get("id");
                String previousCurrent = (String) queryElements.get("current");
                if (UIUtil.isNotNullAndNotEmpty(previousId) && !"Obsolete".equals(previousCurrent)) {
                    getApiHelper().executePromote(context, true, previousId);
                }
            }
        } catch (FoundationException e) {
            _log.catching(e);
            throw new FoundationException(e);
        }
    }

    /**
     * Passes only when the publication's current state is exactly "In Preparation". Otherwise the
     * message is chosen by action, case-insensitively: "Create" or "Delete". Any other action
     * prints the error with an empty text and still returns 1.
     */
    public int checkPublicationState(Context context, String pulicationId, String action) throws FoundationException {

        try {

            String currentState = (String) getHelper().getInfo(context, pulicationId, "current");
            if ("In Preparation".equals(currentState)) {
                return 0;
            }
            String errorMessage = "";
            if ("Create".equalsIgnoreCase(action))
                errorMessage = XTDPResourceBundle.getProperty(context, "emxXPackageStringResource", "emxXPublication.Error.Error_Connect_Publication_Not_Allowed");
            if ("Delete".equalsIgnoreCase(action))
                errorMessage = XTDPResourceBundle.getProperty(context, "emxXPackageStringResource", "emxXPublication.Error.Error_Deleting_OtherthanInReview");
            getHelper().printError(context, "error $1", new String[]{errorMessage});
            return 1;

        } catch (FoundationException e) {
            _log.catching(e);
            throw new FoundationException(e);
        }
    }

}
