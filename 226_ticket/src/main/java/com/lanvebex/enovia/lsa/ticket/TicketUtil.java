package com.lanvebex.enovia.lsa.ticket;

import com.lanvebex.enovia.lsa.Helper;
import com.calnera.apps.common.Person;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.productline.DerivationUtil;
import com.calnera.apps.productline.ProductLineConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.Signature;
import matrix.db.SignatureItr;
import matrix.db.SignatureList;
import matrix.db.State;
import matrix.db.StateBranch;
import matrix.db.StateBranchItr;
import matrix.db.StateBranchList;
import matrix.db.StateItr;
import matrix.db.StateList;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * This is a library class (to be used to "include" in other classes/methods of containing methods
 * that are used wide and various places in the code
 * 
 */
public class TicketUtil {

    static String TRANS_HISTORY_OBJECT_DELIMITER = "id=";
    static String TRANS_HISTORY_HISTORY_START_DELIMITER = "history=";
    static String TRANS_HISTORY_EVENT_DELIMITER = "- user:";
    static String TRANS_HISTORY_TIME_DELIMITER = "time:";
    static String TRANS_HISTORY_TIME_DELIMITER1 = "AM";
    static String TRANS_HISTORY_TIME_DELIMITER2 = "PM";
    static String DEFAULT_DATE_FORMAT = "moy/dom/yr4 h12:min:sec mer";
    static String TRANS_HISTORY_TYPE_DELIMITER = "type=";
    static String TRANS_HISTORY_TRIGGER_DELIMITER = "triggerName=";
    static String COMPLAINT_TEAM_ROLE = "Complaint Team Role";
    
    /**
     * Returns a MapList of revisions that are connected to this particular object.
     * 
     * Note. this is just a wrapper around DomainObject.getRevisionsInfo. The parms are pass through.
     * 
     * @param context
     * @param dmoObject
     *            must be a valid DomainObject
     * @param slObjectSelect
     *            list of object fields that should be returned, can be empty ('new StringList()')
     *            or null
     * @param slRelationshipSelect
     *            list of relationship fields that should be returned, can be empty ('new StringList()')
     *            or null
     * @return a MapList object
     * @throws TicketException
     */
    public static List<Map<?, ?>> getRevisionsInfo(Context context, DomainObject dmoObject, StringList slObjectSelect, StringList slRelationshipSelect)
            throws TicketException {
        try {
            return dmoObject.getRevisionsInfo(context, slObjectSelect, slRelationshipSelect);
        } catch (Exception e) {
            throw new TicketException(e);
        }
    }
    
    public static String getObjectLink(Context context, String objId, String label) throws Exception{
    	DomainObject dObj = DomainObject.newInstance(context, objId);
    	String type = dObj.getInfo(context, DomainConstants.SELECT_TYPE);
    	// The icon property key uses the type's symbolic alias; a missing entry falls back to the
    	// default type icon.
    	String aliasType = FrameworkUtil.getAliasForAdmin(context, "type", type, true);
    	String iconId = null;
    	try{
    		iconId = EnoviaResourceBundle.getProperty(context,"emxFramework.smallIcon."+aliasType);
    	}catch(Exception e){
    		iconId = EnoviaResourceBundle.getProperty(context,"emxFramework.smallIcon.defaultType");
    	}
    	
    	StringBuilder urlBuilder = new StringBuilder();
    	// The icon and label are HTML-encoded and the id is JavaScript-encoded, because each lands
    	// in a different context of the generated markup.
    	urlBuilder.append("<img src = \"images/").append(XSSUtil.encodeForHTML(context, iconId)).append("\"/>&#160;");
    	urlBuilder.append("<a class=\"object\" href=\"JavaScript:showNonModalDialog('emxTree.jsp?objectId=");
    	urlBuilder.append(XSSUtil.encodeForJavaScript(context, objId)).append("', '930', '650', 'true')\" >");
    	urlBuilder.append(XSSUtil.encodeForHTML(context, label)).append("</a>");
    	    	
    	return urlBuilder.toString();
    }

    /**
     * This allows you again any "Type Name" and any state defined in Schema to get state name disclosed value
     * 
     * @param context Standard Context
     * @param strTypeName a Standard MQL Identifier: ClassName/Type Alias/Type Name
     * @param strStateName a Name/Alias of the state
     * @return a String representing the "to user disclosed" value of the state
     * @throws TicketException
     */
    public static String getStateName(Context context, String strTypeName, String strStateName) throws TicketException {
        String strReturn = strStateName;

        // If either argument is empty, the state name is returned unchanged.
        if (!Helper.isNullOrEmpty(strTypeName) && !Helper.isNullOrEmpty(strStateName)) {
            // The type is resolved through a schema property, so aliases like "type_Products"
            // become real type names before the lookup.
            strTypeName = (String) PropertyUtil.getSchemaProperty(context, strTypeName);

            try {
                strReturn = FrameworkUtil.lookupStateName(context, strTypeName, strReturn);

            } catch (Exception e) {
                throw new TicketException(e.getLocalizedMessage());
            }
        }
        return strReturn;
    }

    /**
     * This routine calculates the days in between two dates, counting a partial day as a full day
     * 
     * @param context Standard Context
     * @param strDate1 Date as a String using the 'eMatrixDateFormat(JAVA)' format.
     * @param strDate2 Date as a String using the 'eMatrixDateFormat(JAVA)' format.
     * @return an integer representing the days in-between.
     * @throws TicketException
     */
    public static String daysBetween(Context context, String strDate1, String strDate2) throws TicketException {
        Date dDate1 = null;
        Date dDate2 = null;
        // Milliseconds in one day: 86,400,000.
        final long kNumMsPerDay = 24 * 60 * 60 * 1000;// milliseconds
        long lReturn = 0;
        long lMsDiff = 0;

        // With either date empty, the result is "0".
        if (!Helper.isNullOrEmpty(strDate1) && !Helper.isNullOrEmpty(strDate2)) {
            dDate1 = eMatrixDateFormat.getJavaDate(strDate1);
            // Both dates are cut to midnight first and their zone offsets are added below, so the
            // difference is whole days, also across a DST change.
            dDate1 = TicketUtil.cleanTime(dDate1);

            dDate2 = eMatrixDateFormat.getJavaDate(strDate2);
            dDate2 = TicketUtil.cleanTime(dDate2);

            lMsDiff = (dDate2.getTime() + TimeZone.getDefault().getOffset(dDate2.getTime()))
                    - (dDate1.getTime() + TimeZone.getDefault().getOffset(dDate1.getTime()));
            lReturn = lMsDiff / 1000 / 60 / 60 / 24;// to days.

            // now lets look at the remainder of lMsDiff per day (remainder meaning parts of days)
            if (lMsDiff % kNumMsPerDay > 0)
                ++lReturn;

        }

        return String.valueOf(lReturn);
    }

    /**
     * This helper removes any time info in a date as returned by 'eMatrixDateFormat' (JAVA)
     * 
     * @param dDate Date as a date object
     * @return Date object cleaned of any time part
     * @throws TicketException throws exception if helper call fails
     */

    private static Date cleanTime(Date dDate) throws TicketException {
        // remove any time info from the date
        SimpleDateFormat formator = new SimpleDateFormat("dd-MMM-yyyy");
        try {
            // A format-then-parse round trip through "dd-MMM-yyyy" drops the time of day in the
            // default time zone and locale.
            dDate = formator.parse(formator.format(dDate));
        } catch (Exception e) {
            throw new TicketException(e.getLocalizedMessage());
        }

        return dDate;
    }

    /**
     * Returns all attribute values of a object as a map object.
     * 
     * @param context user context.
     * @param strObjectId Object Id to get attribute values for
     * @return attribute values as map. Will be null if no object id was given.
     * @throws TicketException if backing call fails
     */
    public static Map<?, ?> getAttributeValues(Context context, String strObjectId) throws TicketException {
        Map<?, ?> mapAttributes = null;

        if (!Helper.isNullOrEmpty(strObjectId)) {
            try {
                DomainObject dmoObject = DomainObject.newInstance(context, strObjectId);
                mapAttributes = dmoObject.getAttributeMap(context);
            } catch (Exception e) {
                throw new TicketException(e.getLocalizedMessage());
            }
        }

        return mapAttributes;
    }

    /**
     * @param context Standard Context
     * @param strObjectId OID of the object of which attributes need to be set
     * @param mpAttributes Map of attribute name and value parings to be set
     * @throws TicketException
     */
    public static void setAttributeValues(Context context, String strObjectId, Map<?, ?> mpAttributes) throws TicketException {
        if (!Helper.isNullOrEmpty(strObjectId)) {
            try {
                DomainObject dmoObject = DomainObject.newInstance(context, strObjectId);
                dmoObject.setAttributeValues(context, mpAttributes);
            } catch (Exception e) {
                throw new TicketException(e.getLocalizedMessage());
            }
        }
    }

    /**
     * Returns the users locale specific formated date for today in string format
     * 
     * @param context Standard Context
     * @return a String representation of the date. This is the locale specific format
     * @throws TicketException
     */
    public static String getTodaysDate(Context context) throws TicketException {
        String strDate = "";
        try {
            // The input date pattern is formatted in the context locale, so month names may differ
            // from the US version below.
            SimpleDateFormat formater = new SimpleDateFormat(eMatrixDateFormat.getInputDateFormat(), context.getLocale());
            strDate = formater.format(new Date());
        } catch (Exception e) {
            throw new TicketException(e.getLocalizedMessage());
        }
        return strDate;
    }

    /**
     * Returns the date for today in the input date format using the US locale
     * 
     * @param context Standard Context
     * @return a String representation of the date formatted with the US locale
     * @throws TicketException
     */
    public static String getFormattedTodaysInputDate(Context context) throws TicketException {
        String strDate = "";
        try {
            SimpleDateFormat formater = new SimpleDateFormat(eMatrixDateFormat.getInputDateFormat(), Locale.US);
            strDate = formater.format(new Date());
        } catch (Exception e) {
            throw new TicketException(e.getLocalizedMessage());
        }
        return strDate;
    }

    /**
     * Returns a date in the 'Input Date Format' using the session locale
     * 
     * @param context Standard Context
     * @param strDate a string representation of date. Note. the date must be a date objet properly *interpretable* by javas' Calendar object
     * @param strTimeZone GMT Offset
     * @return a String representation of the date.
     * @throws TicketException
     */
    public static String getFormattedInputDate(Context context, String strDate, String strTimeZone) throws TicketException {
        String strDateEnovia = "";
        Helper.ensureNotNull(strDate, "date");
        Helper.ensureNotNull(strTimeZone, "timeZone");

        try {
            Locale enLocale = context.getSession().getLocale();

            // The time zone string must parse as a number, such as "-5.0"; otherwise the
            // NumberFormatException is wrapped.
            strDateEnovia = eMatrixDateFormat.getFormattedInputDate(context, strDate, new Double(strTimeZone), enLocale);

        } catch (Exception e) {
            throw new TicketException(e.getLocalizedMessage());
        }
        return strDateEnovia;
    }

    /**
     * Return the current logged in users company id
     * 
     * @param context Standard Context
     * @return a String representing the current users company oid
     * @throws TicketException
     */
    public static String getCompanyId(Context context) throws TicketException {
        String strReturn = "";
        try {
            strReturn = PersonUtil.getUserCompanyId(context);
        } catch (Exception e) {
            throw new TicketException(e.getLocalizedMessage());
        }

        return strReturn;
    }

    /**
     * This will refine StringList objects by purging any redundant elements in a list.
     * 
     * @param slTmp StringList to be cleaned.
     * @return a refined StringList object with all duplicate entries removed.
     * @throws TicketException
     */
    public static StringList removeDuplicates(StringList slTmp) throws TicketException {
        StringList slReturn = new StringList();

        // Keeps the first occurrence of each value in its original order; the contains check makes
        // this quadratic for large lists.
        Iterator<String> iter = slTmp.toList().iterator();

        while (iter.hasNext()) {
            String strTmp = iter.next();

            if (!slReturn.contains(strTmp)) {
                slReturn.add(strTmp);
            }
        }

        return slReturn;
    }

    /**
     * This allowls one to check if the person logged-in is the owner or not.
     * 
     * @param context Standard Context
     * @param strObjectId Any Valid OID
     * @return a boolean of whether yes or no
     * @throws TicketException
     */
    public static Boolean isOwnerOrAssignee(Context context, String strObjectId) throws TicketException {
        Boolean blValue = new Boolean(false);
        String strUser = null;
        DomainObject dmoObject = null;
        String strValue = null;

        try {
            strUser = context.getUser();

            dmoObject = DomainObject.newInstance(context, strObjectId);
            strValue = dmoObject.getInfo(context, DomainConstants.SELECT_OWNER);

            // Compares only the owner, case-insensitively; assignees are not checked despite the
            // name.
            if (strUser.equalsIgnoreCase(strValue)) {
                blValue = true;
            }
        } catch (Exception e) {
            throw new TicketException(e.getLocalizedMessage());
        }

        return blValue;
    }

    /**
     * This routine allows one to promote an object to next defined state.
     * 
     * @param context Standard Context
     * @param strObjectId any valid OID
     * @throws TicketException
     */
    public static void promoteObject(Context context, String strObjectId) throws TicketException {
        try {
            if (!Helper.isNullOrEmpty(strObjectId)) {
                DomainObject dmoObject = DomainObject.newInstance(context, strObjectId);

                // An id of an object that does not exist is skipped without error.
                if (dmoObject.exists(context)) {
                    dmoObject.promote(context);
                }
            }
        } catch (Exception e) {
            throw new TicketException(e.getLocalizedMessage());
        }

    }

    /**
     * At times you need to know who is logged in-only get the persons name is sufficient.
     * 
     * @param context Standard Context
     * @return a String representing the logged in user name
     * @throws TicketException
     */
    public static String getLoginPersonName(Context context) throws TicketException {
        String strUserId = null;

        try {
            strUserId = context.getUser();
        } catch (Exception e) {
            throw new TicketException(e.getLocalizedMessage());
        }
        return strUserId;
    }

    /**
     * This allowls one to check if the person logged-in is the Originator or not.
     * 
     * @param context Standard Context
     * @param strObjectId Any Valid OID
     * @return a boolean of whether yes or no
     * @throws TicketException
     */
    public static Boolean isOriginator(Context context, String strObjectId) throws TicketException {
        Boolean blValue = new Boolean(false);
        String strUser = null;
        DomainObject dmoObject = null;
        String strValue = null;

        try {
            strUser = context.getUser();

            dmoObject = DomainObject.newInstance(context, strObjectId);
            strValue = dmoObject.getInfo(context, DomainConstants.SELECT_ORIGINATOR);

            if (strUser.equalsIgnoreCase(strValue)) {
                blValue = true;
            }
        } catch (Exception e) {
            throw new TicketException(e.getLocalizedMessage());
        }

        return blValue;
    }

    /**
     * Promotes every object to the named state in one transaction; any failure aborts all of them.
     * An unresolved state name does nothing at all.
     */
    public static void promote(Context context, String strType, String strStateAlias, String... strObjectIds) throws TicketException {
        String strNewState = getStateName(context, strType, strStateAlias);
        String strSign = "";

        if (!Helper.isNullOrEmpty(strNewState)) {
            Helper.ensureAllNotBlank(strObjectIds, "strObjectIds");

            try {
                ContextUtil.startTransaction(context, true);
                try {
                    for (String strObjectId : strObjectIds) {
                        DomainObject dmoObject = DomainObject.newInstance(context, strObjectId);
                        StateList slStates = dmoObject.getStates(context);
                        State stateCurrentState = null;

                        // Finds the current state; the loop resets the variable so it ends null
                        // when no state is current.
                        StateItr iterState = new StateItr(slStates);
                        while (iterState.next()) {
                            stateCurrentState = iterState.obj();

                            if (stateCurrentState.isCurrent())
                                break;
                            stateCurrentState = null;
                        }

                        if (stateCurrentState == null) {
                            throw new MatrixException("Current state not found");
                        }

                        StateBranchList slBranchList = stateCurrentState.getBranches();
                        StateBranchItr iterBranch = new StateBranchItr(slBranchList);
                        while (iterBranch.next()) {
                            StateBranch currentBranch = iterBranch.obj();

                            SignatureList slSigantureList = currentBranch.getSignatures();
                            SignatureItr iterSignature = new SignatureItr(slSigantureList);
                            // Already signed signatures on every branch of the current state are
                            // unsigned first, so the later approve step starts from a clean slate.
                            while (iterSignature.next()) {
                                Signature signature = iterSignature.obj();

                                if (signature.isSigned())
                                    // has signature approved: unsign at first
                                    MqlUtil.mqlCommand(context, "unsign bus $1 signature $2", new String[] { dmoObject.getId(context),
                                            signature.getName() });
                            }
                        }

                        String strCurrentState = dmoObject.getInfo(context, DomainConstants.SELECT_CURRENT);
                        strSign = "";

                        // Approves every signature between the current and target state with an
                        // empty comment, then forces the state with setState.
                        Iterator iterSignature = dmoObject.getSignatures(context, strCurrentState, strNewState).iterator();
                        while (iterSignature.hasNext()) {
                            Signature signature = (Signature) (iterSignature.next());
                            dmoObject.approveSignature(context, signature, strSign);
                        }

                        dmoObject.setState(context, strNewState);
                    }

                    ContextUtil.commitTransaction(context);

                } catch (Exception exSub) {
                    // The inner catch aborts the transaction it opened; the outer catch wraps the
                    // exception again, so callers get a TicketException nesting a TicketException.
                    ContextUtil.abortTransaction(context);
                    throw new TicketException(exSub);
                }

            } catch (Exception e) {
                throw new TicketException(e);
            }
        }

    }

    /**
     * Null or empty input is rejected before the transaction starts; deletion is all or nothing.
     */
    public static void deleteObjects(Context context, String... arrObjectIds) throws TicketException {
        Helper.ensureNotNull(arrObjectIds, "arrObjectIds");
        Helper.ensureNotEmpty(arrObjectIds, "arrObjectIds");

        try {
            ContextUtil.startTransaction(context, true);
            try {
                DomainObject.deleteObjects(context, arrObjectIds);
                ContextUtil.commitTransaction(context);
            } catch (Exception exSub) {
                ContextUtil.abortTransaction(context);
                throw new TicketException(exSub);
            }
        } catch (Exception e) {
            throw new TicketException(e);
        }
    }

    

    /**
     * This method will set an state
     * 
     * @param context standard context
     * @param strType an alias type understandable by MX Enovia Framework
     * @param strState an alias state of the type understandable by MX Enovia Framework
     * @param strObjectIds an array of oids to which the state should be applied to
     * @throws TicketException
     */
    public static void setState(Context context, String strType, String strState, String... strObjectIds) throws TicketException {
        // An alias that resolves to an empty state name skips the update silently, without
        // checking the ids.
        String strNewState = getStateName(context, strType, strState);

        if (!Helper.isNullOrEmpty(strNewState)) {
            Helper.ensureAllNotBlank(strObjectIds, "objectIds");

            try {
                ContextUtil.startTransaction(context, true);
                try {
                    for (String strSubObjectId : strObjectIds) {
                        DomainObject dmoObject = DomainObject.newInstance(context, strSubObjectId);
                        dmoObject.setState(context, strNewState);
                    }
                    ContextUtil.commitTransaction(context);
                } catch (Exception exSub) {
                    ContextUtil.abortTransaction(context);
                    throw new TicketException(exSub);
                }

            } catch (Exception e) {
                throw new TicketException(e);
            }
        }

    }
    
    /**
     * return an admin "alias" based upon an admin "name" for a given admin type
     * 
     * @param context standard context
     * @param strType the admin type
     * @param strAdminName the admin "name"
     * @return the admin "alias" (symbolic name)
     * @throws TicketException
     */
    public static String getAliasForAdmin(Context context, String strType, String strAdminName) throws TicketException{
    	
    	try{
    		return PropertyUtil.getAliasForAdmin(context, strType, strAdminName, true);
    	}
    	catch (Exception e) {
    		throw new TicketException(e);
		}
    }

    /**
     * This method will create a relationship between two objects
     * 
     * @param context standard context
     * @param dmoFromObject DomainObject pointer or instance
     * @param strRelationship a Type/Name to be supported by the either pointer
     * @param dmoToObject DomainObject pointer or instance
     * @return a DomainRleationship object returned by MX
     * @throws TicketException when something goes wrong.
     */
    public static DomainRelationship connectObjects(Context context, DomainObject dmoFromObject, String strRelationship, DomainObject dmoToObject)
            throws TicketException {

        DomainRelationship drTemp = null;
        // The relationship alias is resolved to its schema name; an empty result commits without
        // connecting and returns null.
        String strRelationshipName = (String) PropertyUtil.getSchemaProperty(context, strRelationship);

        Helper.ensureNotNull(dmoFromObject, "dmoFromObject");
        Helper.ensureNotNull(dmoToObject, "dmoToObject");

        try {
            ContextUtil.startTransaction(context, true);
            try {
                if (!Helper.isNullOrEmpty(strRelationshipName)) {
                    drTemp = DomainRelationship.connect(context, dmoFromObject, strRelationshipName, dmoToObject);
                }

                ContextUtil.commitTransaction(context);

            } catch (Exception exSub) {
                ContextUtil.abortTransaction(context);
                throw new TicketException(exSub);
            }
        } catch (Exception e) {
            throw new TicketException(e);
        }

        return drTemp;
    }

    /**
     * This routine checks if a user has any assigned roles from the given set
     * 
     * @param context Standard Context
     * @param dmoPerson a DomainObject Pointer to a person
     * @param arrRoles an Array using the Roles={rolea, roleb, rolec}
     * @return a boolean representing the status
     * @throws TicketException
     */
    public static Boolean checkUserRoles(Context context, DomainObject dmoPerson, String... arrRoles) throws TicketException {
        // Returns true as soon as any one of the given roles is assigned; the match is exact and
        // case sensitive.
        Boolean fResult = false;
        Helper.ensureNotEmpty(arrRoles, "symRoles");
        List<String> slRoles = new ArrayList<String>();

        try {
            Person person = new Person(dmoPerson);
            StringList slAssignedRoles = person.getRoleAssignments(context);

            for (String role : arrRoles) {
                if (slAssignedRoles.contains(role)) {
                    fResult = true;
                    break;
                }
            }
        } catch (Exception e) {
            throw new TicketException(e);
        }

        return fResult;
    }

    public static DomainObject getProductLineFromProduct(Context context, DomainObject domProduct) throws TicketException {
        Helper.ensureNotNull(domProduct, "domProduct");

        try {
            // Only objects of kind type_Products are accepted; anything else throws "Invalid
            // Type".
            Map<String,Boolean> mapResult = Helper.getTypeKindOf(context, domProduct, new String[] { "type_Products" });

            if (!mapResult.containsValue(Boolean.TRUE))
                throw new TicketException("Invalid Type");

            DomainObject domResult = null;

            String strProductRelationship = "";
            // A root product reaches its product line through the main product relationship; a
            // derived product goes through the products relationship.
            if (DerivationUtil.isRootNode(context, domProduct.getId(context))) {
                strProductRelationship = ProductLineConstants.RELATIONSHIP_MAIN_PRODUCT;
            } else {
                strProductRelationship = ProductLineConstants.RELATIONSHIP_PRODUCTS;
            }
            String strProductToPLRel = "to[" + strProductRelationship + "].from.to[" + ProductLineConstants.RELATIONSHIP_PRODUCTLINE_MODELS
                    + "].from.";

            String strProductLineId = strProductToPLRel + "id";

            StringList slInfo = new StringList(2);
            slInfo.add(strProductLineId);
            Map<String, String> mapInfo = domProduct.getInfo(context, slInfo);

            // A product with no product line connection returns null, not an exception.
            if (!mapInfo.containsKey(strProductLineId))
                return null;

            domResult = DomainObject.newInstance(context, mapInfo.get(strProductLineId));
            // The object is opened and closed once so the returned instance has its basic data
            // loaded.
            domResult.openObject(context);
            domResult.closeObject(context, true);
            return domResult;
        } catch (Exception e) {
            throw new TicketException(e);
        }
    }
    
    /**
     * Shallow check for first layer of license
     * @param context
     * @return
     * @throws TicketException
     */
    public static boolean checkCOLSLicenseAssigned(Context context) throws TicketException {
    	boolean result = false;
    	
    	// Any license check failure is treated as not licensed and never thrown.
    	try{
    		result = Helper.isLicenseAssigned(context, Helper.LSALicense.COLS);
    	}catch(Exception e){
    		result = false;
    	}
    	
    	return result;
    }
    
    /**
     * Shallow check for first layer of license
     * @param context
     * @return
     * @throws TicketException
     */
    public static boolean checkAERGLicenseAssigned(Context context) throws TicketException {
    	boolean result = false;
    	
    	try{
    		result = Helper.isLicenseAssigned(context, Helper.LSALicense.AERG);
    	}catch(Exception e){
    		result = false;
    	}
    	
    	return result;
    }
    
    /**
     * Parses a transaction history dump into a map from "<id>_<type>" to that object's
     * "event_time" entries, joined by "|".
     */
    public static HashMap parseHistory(Context context, String history) throws Exception
    {
        // Returns a map keyed by "<object id>_<object type>"; each value holds the parsed
        // events of that object ("event_time" entries) joined by "|".

        try
        {
            HashMap mp1 = new HashMap();
            String key = null;
            StringList listeve = new StringList();
            String stype = "";
            String objtype = "";
            int newColFlag = 0;

            String ObjctString = TRANS_HISTORY_OBJECT_DELIMITER;
            String HistoryString = TRANS_HISTORY_HISTORY_START_DELIMITER;
            String obtype = TRANS_HISTORY_TYPE_DELIMITER;
            String obTrigger = TRANS_HISTORY_TRIGGER_DELIMITER;
            int index;

            do
            {
                // get the id, then the history string
                // if there are more than one object, get resulting array and Map the values based on objects;
                index = history.indexOf(ObjctString);
                if (index == -1)
                {
                    break;
                }
                else
                {
                    // store the events of the previous object
                    if (key != null)
                    {
                        // The previous object's events are flushed under its key before this
                        // object's key replaces it.
                        mp1.put(key, FrameworkUtil.join(listeve, "|"));
                    }
                    // the object id is found between "id=" and "type="
                    listeve = new StringList();
                    int typeind = history.indexOf(obtype);

                    if (typeind != -1)
                    {
                        // Three and five are the lengths of "id=" and "type=", so the key is the
                        // text between them.
                        key = history.substring(index + 3, typeind).trim();
                        history = history.substring(typeind + 5);
                    }

                    // The info about the object is stored like this
                    // id = {0) type={1} triggerName={2}, history={3}
                    // so in order to get the Object Type, we gather the
                    // substring between "type=" and "triggerName="

                    int indextype = history.indexOf(obTrigger);
                    int indexHist = history.indexOf(HistoryString);
                    // A missing "triggerName=" gives -1 and makes this substring throw; the text
                    // between "type=" and "triggerName=" becomes the type part of the key.
                    objtype = history.substring(0, indextype).trim();
                    if (key != null)
                    {
                        key = key + "_" + objtype;
                    }

                    // Eight is the length of "history=", so this skips past the history label.
                    history = history.substring(indexHist + 8);

                    // get the index of start of next object
                    index = history.indexOf("\n" + ObjctString);
                    String objectHistory = "";
                    if (index != -1)
                    {
                        objectHistory = history.substring(0, index);
                        // The remaining text keeps its leading newline, and the next pass finds
                        // "id=" again through indexOf.
                        history = history.substring(index);
                    }
                    else
                    // there is not more object'
                    {
                        objectHistory = history;
                    }

                    // parse the events of this object
                    listeve = parseEvents(context, objectHistory);
                }

            }
            while (index != -1);
            // The last object is stored after the loop because the flush inside the loop only runs
            // on the next pass.
            mp1.put(key, FrameworkUtil.join(listeve, "|"));

            return mp1;
        }
        catch (Exception ex)
        {
            // The stack trace is printed here and the same exception is rethrown unchanged.
            ex.printStackTrace();
            throw ex;

        }
    }

private static StringList parseEvents(Context context, String Hstring) throws Exception
{
    StringList listevent = new StringList();
    String event = "";
    int endIndex = 0;
    String user = "";
    String time = "";
    String strGlobalRPEkey = "";
    int finalEndIndex = 0;
    int meridienFlag = 0;
    int colonCount = 2;

    String st = Environment.getValue(context, "MX_NORMAL_DATETIME_FORMAT");

    // An unset environment variable may come back empty or as the literal "null", so both fall
    // back to the default format.
    if (st == null || "".equals(st) || "null".equals(st))
    {
        st = DEFAULT_DATE_FORMAT;
    }
    // A meridiem in the format means the time carries an AM or PM marker that the cut below must
    // keep.
    if ((st != null) && (st.indexOf("mer") >= 0))
    {
        meridienFlag = 1;// this is only used when we are using something other than 24 hour format
    }

    // The colon count in the date format decides how many colons are walked inside each history
    // time value: none, one, or two.
    int frstIndex = st.indexOf(":");
    int lastIndex = st.lastIndexOf(":");
    if (frstIndex == -1)
    {
        colonCount = 0;
    }
    else if (frstIndex == lastIndex)
    {
        colonCount = 1;
    }

    int startIndex = Hstring.indexOf(TRANS_HISTORY_EVENT_DELIMITER);

    while (startIndex != -1)
    {
        event = Hstring.substring(0, startIndex);
        // The text before the delimiter can hold earlier lines, so only the part after the last
        // newline is kept as the event name.
        event = event.trim();
        int strPrevERIndex = event.lastIndexOf("\n"); // as part of the context, we get the eventName with user and date, strip that

        event = event.substring(strPrevERIndex + 1).trim();

        // Seven is the length of "- user:", so this skips exactly past the event delimiter;
        // changing that constant means changing this offset too.
        int startNewIndex = startIndex + 7;// eventDel Length
        Hstring = Hstring.substring(startNewIndex); // skip past the event delimiter
        int index = Hstring.indexOf(TRANS_HISTORY_TIME_DELIMITER);
        if (index != -1)// we have user and time

        {
            // Only the first user found is stored and pushed into the global RPE value "USER";
            // later events never overwrite it.
            if (user.equals(""))
            {
                user = Hstring.substring(0, index).trim();
                PropertyUtil.setGlobalRPEValue(context, "USER", "\"" + user + "\"");
            }
            // Four is the length of "time:", so endIndex points at the colon that ends that label.
            endIndex = index + 4;

            int count = endIndex;
            int strPrevTimestamp = endIndex;
            String strTemp = Hstring;

            // Walks colonCount+1 colons past "time:" to reach the end of the time field; with two
            // colons in the format, that covers the label colon plus the hour:minute and
            // minute:second separators.
            for (int i = 0; i <= colonCount; i++)
            {
                // Each pass cuts the working copy just past the last colon found, so indexOf finds
                // the next one; a missing colon gives -1 and throws from substring.
                strTemp = strTemp.substring(count + 1, strTemp.length());
                int timeIndex = strTemp.indexOf(":");
                count = timeIndex;
                endIndex = endIndex + timeIndex + 1;
                if (i == (colonCount))
                {
                    // The time text starts one character after the "time:" colon and runs through
                    // the last colon counted.
                    time = Hstring.substring(strPrevTimestamp + 1, endIndex);
                }
            }

            int endIndex1 = -1;

            if (meridienFlag != 0)
            {
                if (time.indexOf(TRANS_HISTORY_TIME_DELIMITER1) == -1)
                {
                    endIndex1 = time.indexOf(TRANS_HISTORY_TIME_DELIMITER2);
                }
                else
                {
                    endIndex1 = time.indexOf(TRANS_HISTORY_TIME_DELIMITER1);
                }
            }

            // Without a meridiem marker, the cut falls at the last colon and the +3 below keeps it
            // plus two digits, such as ":45" of "10:30:45".
            if (endIndex1 == -1)// no meridien marker: cut after the last colon's field
            {
                finalEndIndex = time.lastIndexOf(":");
            }
            else
            {
                // handling locale specific date format
                finalEndIndex = endIndex1 - 1;
            }

            // The time is truncated to end two characters after finalEndIndex, dropping any
            // trailing text such as a time zone.
            time = time.substring(0, finalEndIndex + 3).trim();
            listevent.add(event + "_" + time);

            // This is added for Complaint Team Role column added in the Person Report
            if (Hstring.contains(COMPLAINT_TEAM_ROLE))
            {
                int role = Hstring.indexOf(COMPLAINT_TEAM_ROLE);
                if (role != -1)
                {
                    // This cut moves Hstring forward, so the next event search starts after the
                    // role text.
                    Hstring = Hstring.substring(role, Hstring.length());
                    String[] comRole = Hstring.split(":");
                    listevent.add(comRole[1]);
                }
            }

        }
        else
        // we do not have user or time
        {
            // An event with no "time:" after it is kept as just its name.
            listevent.add(event);
        }

        startIndex = Hstring.indexOf(TRANS_HISTORY_EVENT_DELIMITER);
    }
    return listevent;
}
}
