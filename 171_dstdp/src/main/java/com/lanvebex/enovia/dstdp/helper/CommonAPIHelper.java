package com.lanvebex.enovia.dstdp.helper;

import com.lanvebex.enovia.dstdp.license.LicenseCheck;
import com.lanvebex.enovia.dstdp.util.UIUtil;
import com.lanvebex.enovia.dstdp.util.XTDPResourceBundle;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDefinition;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Field;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Service;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Servicedata;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.servlet.Framework;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.CacheControl;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.core.Response;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Shared helpers for the XTDP services: payload attribute mapping, date conversion between
 * payload, database and UTC forms, license-gated request handling and a few type and path lookups.
 */
public class CommonAPIHelper {
    static final XLogger LOGGER = XLoggerFactory.getXLogger(CommonAPIHelper.class);
    /**
     * Fallback date pattern used when a configured pattern cannot be read; 12-hour clock with an
     * AM/PM marker, e.g. "03/14/2024 02:05:09 PM".
     */
    private final static String DATEFORMAT = "MM/dd/yyyy hh:mm:ss a";
    private static String DB_DATEFORMAT_PROP_KEY = "emxXTDP.dateformats.database";
    private static String UTC = "UTC";
    private DBHelper helper;
    public static final String REPORT = "report";
    public static final String FAILURE = "failure";
    public static final String EMPTY_STRING = "";

    /**
     * Returns the payload keys that are not attributes.
     *
     * @return a list of the non-attribute keys
     */
    public List<String> getNonAttributeKeys()
    {
        List<String> keys = new ArrayList<String>();

        keys.add("name");
        keys.add("description");
        keys.add("revision");
        keys.add("identifier");
        keys.add("relativePath");

        return keys;
    }
    /**
     * @param aHelper
     *            the helper to set
     */
    public void setHelper(DBHelper aHelper)
    {
        helper = aHelper;
    }

    /**
     * @return the helper
     */
    public DBHelper getHelper()
    {
        // Created on first use so callers may inject their own DBHelper through setHelper
        // beforehand.
        if (null == helper)
        {
            helper = new DBHelper();
        }
        return helper;
    }

    /**
     * Description: Prints the interfaces of the given business object.
     * 
     * @param aContext
     *            the user context for framework
     * @param aObjectName
     *            the business object to print
     * @return the interface names separated by "|"
     * @throws FoundationException
     */
    public String getInterfaceDetails(Context aContext, String aObjectName) throws FoundationException
    {
    	String result = "";
    	
        // $1 is the object and $2 the separator, so the result is one string such as
        // "IntfA|IntfB", which getAttributeMap splits on "|".
        String command = "print bus $1 select interface dump $2";
        
		result = MqlUtil.mqlCommand(aContext, command, new String[] { aObjectName, "|"});

		return result;
    }

    /**
     * Checks whether the given attribute is a timestamp attribute without choices.
     *
     * @param aContext
     *            the user context for framework
     * @param aAttribute
     *            the attribute name
     */
    public boolean isDate(Context aContext, String aAttribute) throws MatrixException
    {
        AttributeType type = new AttributeType(aAttribute);
        // A timestamp attribute that has choices is treated as a plain value, so only free-form
        // timestamps go through date conversion.
        if ("timestamp".equals(type.getDataType(aContext)))
        {
            type.open(aContext);
            StringList choices = type.getChoices(aContext);
            type.close(aContext);
            if (choices == null || choices.isEmpty())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the server date format for the given payload date as a string
     * 
     * @param dateStr
     * @return dateFormat
     * @throws MatrixException
     */
    public String getFormattedDateForDB(String dateStr) throws MatrixException {
        // Null or empty input is stored as an empty string rather than failing the parse.
        if (UIUtil.isNullOrEmpty(dateStr)) {
            return EMPTY_STRING;
        }
        String[] acceptedDateFormats = new String[] { "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DATEFORMAT };
        try {
            String acceptedDateFormats1 = XTDPResourceBundle.getSetting("emxXTDP.dateformats.TDPendpoint.accepted");
            // if XTDPResourceBundle.getSetting failed to get resource then by default it returns resource key as output
            if (UIUtil.isNotNullAndNotEmpty(acceptedDateFormats1) && !"emxXTDP.dateformats.TDPendpoint.accepted".equalsIgnoreCase(acceptedDateFormats1)) {
                acceptedDateFormats = acceptedDateFormats1.split(",");
            }
        } catch (Exception e) {
            // The built-in formats apply when the setting is missing or reading it throws.
            acceptedDateFormats = new String[] { "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DATEFORMAT };
            LOGGER.catching(e);
        }

        String dbDateFormatStr = DATEFORMAT;
        try {
            String dbDateFormatStr1 = XTDPResourceBundle.getSetting(DB_DATEFORMAT_PROP_KEY);
            if (UIUtil.isNotNullAndNotEmpty(dbDateFormatStr1) && !DB_DATEFORMAT_PROP_KEY.equalsIgnoreCase(dbDateFormatStr1)) {
                dbDateFormatStr = dbDateFormatStr1.trim();
            }
        } catch (Exception e) {
            // Same rule as above: the default pattern applies when the setting is missing or
            // reading it throws.
            dbDateFormatStr = DATEFORMAT;
            LOGGER.catching(e);
        }
        // Formats are tried in configured order and the first one that parses wins, so a lenient
        // pattern listed early can shadow stricter ones.
        for (String dateFormatStr : acceptedDateFormats) {
            try {
                DateFormat dateFormat = new SimpleDateFormat(dateFormatStr);
                // Parsing uses UTC and the stored text is rendered in the JVM default zone, the zone
                // getUTCDateStringFromDBValue reads it back in; on a UTC server
                // "2024-03-14T14:05:09.000Z" becomes "03/14/2024 02:05:09 PM" with the default pattern.
                dateFormat.setTimeZone(TimeZone.getTimeZone(UTC));
                Date date = dateFormat.parse(dateStr);
                DateFormat dbDateFormat = new SimpleDateFormat(dbDateFormatStr);
                dbDateFormat.setTimeZone(TimeZone.getDefault());
                return dbDateFormat.format(date);
            } catch (ParseException e) {
                // try the next accepted format
            }
        }
        // Reached only when no accepted format parses the value.
        throw new MatrixException("Parsing of the date failed for " + dateStr);
    }

    /**
     * Collects the selectables of the given fields
     *
     * @param aFields
     *            the fields to read the selectables from
     * @param aFlag
     *            if false, selectables with the REMOVE format are skipped
     */
    private List<Selectable> getSelectables(List<Field> aFields, boolean aFlag)
    {
        List<Selectable> list = new ArrayList<Selectable>(aFields.size());
        for (Field field : aFields)
        {
            if (field.getSelectable() != null)
            {
                // With aFlag false, fields whose selectable has the REMOVE format are left out
                // entirely, and their range is not copied either.
                if (!aFlag && Format.REMOVE.equals(field.getSelectable().getFormat()))
                {
                    continue;
                }
                list.add(field.getSelectable());
                // The field's range is copied onto the selectable object itself, so this mutates
                // the shared field definition.
                field.getSelectable().setRange(field.getRange());
            }
            if (field.getImage() != null)
            {
                list.addAll(field.getImage().getImageSelects());
                if (field.getImage().getTypeSelect() != null)
                {
                    list.add(field.getImage().getTypeSelect());
                }
            }
        }

        return list;

    }

    /**
     * Takes the attribute names attributes to be added as key value pair and converts into server attribute names as key value pair.
     *
     * @param aContext
     *            the eMatrix Context object
     * @param aElementMap
     *            the attributes details (Business) to be added to object
     * @param aType
     *            the Type of the object to be add
     * @return the source map with Database attribute names mapped with values
     * @throws MatrixException
     *             Error checking with Database
     */
    public Map<String, String> getAttributeMap(Context aContext, DataelementMap aElementMap, String aType) throws MatrixException
    {
        Map<String, String> atttributeMap = new HashMap<String, String>();
        List<String> nonAttributeList = getNonAttributeKeys();

        List<String> typeAttributes = getHelper().getAttributes(aContext, aType);
        List<String> interfaceAttributes = new ArrayList<String>();
        // Interface attributes come from the payload's "interface" entry when present; otherwise
        // they are found from the interfaces returned for aType.
        if (aElementMap.containsKey("interface"))
        {
            LOGGER.info("Element map contains interface:");
            Object obj = aElementMap.get("interface");

            interfaceAttributes.addAll(getHelper().getInterfaceAttributeList(aContext, obj));
        }
        else
        {
            LOGGER.info("Element map dose not contains interface key");

            try {
                // aType is passed as the object to print, and any MQL failure is only logged,
                // which leaves the interface attribute list empty.
                String results = getInterfaceDetails(aContext, aType);
                LOGGER.info("connected interfaces to the object:{} , result: {}", aType, results);
                StringList slInterfaceList = StringUtil.split(results, "|");
                interfaceAttributes.addAll(getHelper().getInterfaceAttributeList(aContext, slInterfaceList));

                for(String name: interfaceAttributes) {
                    LOGGER.info("interface attributes:{}" , name);
                }
            } catch (FoundationException e) {
                LOGGER.catching(e);
            }

        }

        // Non-attribute keys such as name or revision are skipped. Other keys are resolved to
        // schema names, and a key is kept only if it belongs to the type or to one of the found
        // interfaces.
        if (null != aElementMap)
        {
            Set<String> keySet = (Set<String>) aElementMap.keySet();
            for (String tempAttriName : keySet)
            {
                if(nonAttributeList.contains(tempAttriName)) {
                    continue;
                }

                String originalName = PropertyUtil.getSchemaName(aContext, tempAttriName);

                if (UIUtil.isNotNullAndNotEmpty(originalName))
                {
                    // Type attributes are matched by schema name, but interface attributes by the
                    // raw payload key.
                    if( typeAttributes.contains(originalName) || interfaceAttributes.contains(tempAttriName)) {

                        // Free-form timestamp values are converted to the database date pattern,
                        // and an unparseable date throws out of the whole method.
                        if(isDate(aContext, originalName)) {
                            // Values are cast to String, so a non-string payload value raises
                            // ClassCastException.
                            String strValue = (String) aElementMap.get(tempAttriName);
                            LOGGER.info("CommonAPIHelper.getAttributeMap:: date value in the payload={}", strValue);
                            strValue = getFormattedDateForDB(strValue);
                            LOGGER.info("CommonAPIHelper.getAttributeMap:: formatted value for saving to DB= {}", strValue);
                            atttributeMap.put(originalName, strValue);
                        } else {
                            atttributeMap.put(originalName, (String) aElementMap.get(tempAttriName));
                        }
                        
                    } else {
                        LOGGER.info("Type dosen't have the attribute, ignoring:{}", tempAttriName);
                    }
                    
                }
                else
                {
                    LOGGER.info("Attribute Original name not found, ignored:{}", tempAttriName);
                }

            }

        }

        return atttributeMap;
    }

    public String getMessage(Context context, String messageKey)
    {
        return XTDPResourceBundle.getProperty(context, messageKey);
    }

    /**
     * @param aContext
     *            the user context for framework
     * @return The context language choosen
     */
    public String getLanguageForTranslation(Context aContext) {
        return XTDPResourceBundle.getLanguageForTranslation(aContext);
    }

    public String getMessage(Context context, String messageKey, String language)
    {
        return XTDPResourceBundle.getProperty(context, messageKey, language);
    }

    public String getMessage(String key)
    {
        return XTDPResourceBundle.getProperty(key);
    }

    public String getServiceName() throws UnsupportedEncodingException
    {
    	return XTDPResourceBundle.getSetting("emxXTDP.service.name"); //$NON-NLS-1$
    }

    /**
     * <code>pushUserContext</code> Push the context for the given user
     *
     * @param aContext
     *            the user context
     * @param aUser
     *            given user name
     */
    public void pushUserContext(Context aContext, String aUser)
    {
        try
        {
            // Failures to push are only logged, so the caller continues under the original user;
            // every push must be paired with popContext.
            ContextUtil.pushContext(aContext, aUser, EMPTY_STRING, EMPTY_STRING);
        }
        catch (FrameworkException e)
        {
            LOGGER.catching(e);
        }
    }

    /**
     * Pop context
     * @param aContext
     *            the user context
     */
    public void popContext(Context aContext)
    {
        try
        {
            ContextUtil.popContext(aContext);
        }
        catch (FrameworkException e)
        {
            LOGGER.catching(e);
        }
    }

    public Datacollection query(Context aContext, QueryData aQuery, List<Selectable> aSelectableList) throws FoundationException
    {
        Datacollection result;
        result = ObjectUtil.query(aContext, aQuery, aSelectableList);
        return result;
    }

    /** Method to get the display field selectable
     *
     * @param aContext
     *            the user context for framework
     */
    public List<Selectable> getTypeSelects(Context aContext, String aServiceName) throws FoundationException
    {
        List<Selectable> selectableList = new ArrayList<Selectable>();

        Service serviceDefinition = ServiceDefinition.getServiceDefinition(aContext, aServiceName);
        if (serviceDefinition != null)
        {
            List<Field> fieldList = serviceDefinition.getDataobjectDefinition().getFields();
            selectableList = getSelectables(fieldList, false);
        }
        return selectableList;
    }

    /**
     * Method to Promote or Demote an Object
     * @param context the user context for framework
     * @param isPromote true to promote, false to demote
     * @param oid id of the object
     * @throws FoundationException if the operation fails
     */
    public void executePromote(Context context, boolean isPromote, String oid) throws FoundationException
    {
        // $1 is the object id; the same bus argument serves both promote and demote.
        String promote = "promote bus $1 ";

        if (!isPromote)
        {
            promote = "demote bus $1 ";
        }
        MqlUtil.mqlCommand(context, promote, new String[] { oid });
    }

    /**
     * Validates that the given parameter is an integer and throws an exception if it is not.
     *
     * @param aContext
     *            the eMatrix Context object
     * @param aFieldValue
     *            field value to be validated
     * @throws FoundationException
     *             if the value is not a number
     */
    public void validateInteger(Context aContext, String aFieldValue) throws FoundationException
    {
        // Null or empty values pass without error; anything else must fit in an int, so
        // "3000000000" is rejected.
        if (UIUtil.isNotNullAndNotEmpty(aFieldValue))
        {
            try
            {
                Integer.valueOf(aFieldValue);
            }
            catch (NumberFormatException e)
            {
                throw new FoundationException("'" + aFieldValue + "' ERROR_NOT_NUMBER");
            }
        }
    }

    /**
     * <code>revise</code> revises the given item
     * @param aContext
     *            Context
     * @param aItemId
     *            ItemId to revise
     * @param aNewRevId
     *            the new revision
     * @param aAutoRevise
     *            passed to the revise operation
     * @return the new revision id
     */
    public String revise(Context aContext, String aItemId, String aNewRevId, boolean aAutoRevise) throws FoundationException
    {
        return ObjectEditUtil.revise(aContext, aItemId, aNewRevId, aAutoRevise);
    }

    /**
     * Retrieve the new date value for the given key in the data collection in UTC format and changes that entry in the data colletion
     * @param aContext
     * @param aArgs
     * @throws MatrixException
     * @throws FoundationException
     */
    public void getUTCDateStringForResponse(Context aContext, String[] aArgs) throws FoundationException, MatrixException
    {
        ServiceParameters parameters = (ServiceParameters) JPOUtil.unpackArgs(aArgs);
        String key = (String) parameters.getJpoArgs().get("FieldName");
        List<Dataobject> objects = parameters.getDatacollection().getDataobjects();

        for (Dataobject dataobject : objects) {
            // Each object's field is overwritten in place, so the caller sees converted values in
            // the same data collection.
            DataelementMapAdapter.setDataelementValue(dataobject, key, getUTCDateStringFromDBValue(DataelementMapAdapter.getDataelementValue(dataobject, key))); // results get updated in place
        }
    }

    /**
     * Returns the date in UTC format from the database value.
     * @param dateFromDB
     * @return UTCdateString
     * @throws MatrixException
     */
    public String getUTCDateStringFromDBValue(String dateFromDB) throws MatrixException
    {
        if (UIUtil.isNullOrEmpty(dateFromDB))
        {
            return EMPTY_STRING;
        }

        // Database values are read as local time in the JVM default zone and then rendered in UTC.
        // In a UTC+2 zone, "03/14/2024 04:05:09 PM" becomes "2024-03-14T14:05:09.000Z".
        String userTimezone = TimeZone.getDefault().getID();

        String dbDateFormatStr = null;
        try
        {
            String dbDateFormatStr1 = XTDPResourceBundle.getSetting(DB_DATEFORMAT_PROP_KEY);
            if (UIUtil.isNotNullAndNotEmpty(dbDateFormatStr1) && !DB_DATEFORMAT_PROP_KEY.equalsIgnoreCase(dbDateFormatStr1))
            {
                dbDateFormatStr = dbDateFormatStr1.trim();
            }
        }
        catch (Exception e)
        {
            // The default applies only when reading the setting throws; a missing setting leaves
            // the pattern null, which makes the parse below fail and return the raw value.
            dbDateFormatStr = DATEFORMAT; // Defaults to MM/dd/yyyy hh:mm:ss a
            LOGGER.catching(e);
        }

        String toDateFormatStr = null;
        try
        {
            String toDateFormatStr1 = XTDPResourceBundle.getSetting("emxXTDP.dateformats.utc");
            if (UIUtil.isNotNullAndNotEmpty(toDateFormatStr1) && !"emxXTDP.dateformats.utc".equalsIgnoreCase(toDateFormatStr1))
            {
                toDateFormatStr = toDateFormatStr1.trim();
            }
        }
        catch (Exception e)
        {
            toDateFormatStr = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";  // Defaults to UTC format
            LOGGER.catching(e);
        }

        try
        {
            String date = "";
            DateFormat dateFormat = new SimpleDateFormat(dbDateFormatStr);
            dateFormat.setTimeZone(TimeZone.getTimeZone(userTimezone));
            Date dateInUserTimeZone = dateFormat.parse(dateFromDB);

            // convert to UTC format string
            dateFormat = new SimpleDateFormat(toDateFormatStr);
            dateFormat.setTimeZone(TimeZone.getTimeZone(UTC));
            date = dateFormat.format(dateInUserTimeZone);
            return date;
        }
        catch (Exception e)
        {
            // fall back to the value as stored in the database
        }

        // Any parse or format failure returns the database text unchanged instead of throwing.
        return dateFromDB;

    }

    private static Locale getLocale(HttpServletRequest request)
    {
        Locale locale = null;
        String language = request.getParameter("$language"); //$NON-NLS-1$
        // An explicit $language parameter overrides the Accept-Language header, and the header
        // overrides the servlet request locale.
        if (language != null)
        {
            // Hack to support chinese language
            if ("zh".equals(language))
            {
                // A bare "zh" is passed on as "zh_CN"; since it is used as a language string, the
                // result is not a locale with region CN.
                language = "zh_CN";
            }
            locale = new Locale(language);
        }
        else
        {
            String header = request.getHeader("Accept-Language"); //$NON-NLS-1$
            if (header != null)
            {
                locale = Framework.getLocale(header);
            }
            else
            {
                locale = request.getLocale();
                if (locale == null)
                {
                    locale = Locale.forLanguageTag("en-US"); //$NON-NLS-1$
                }
            }
        }
        return locale;
    }

    private static int handleRequestError(HttpServletRequest request, Context context,
            Servicedata service, Locale locale, Exception ex) throws FoundationException
    {
        Locale tempLocale = locale;
        if (tempLocale == null)
        {
            tempLocale = getLocale(request);
        }
        // Classification uses the cause when present, so a wrapper's own type and message are
        // ignored.
        Throwable rootCause = ex.getCause();
        if (rootCause == null)
        {
            rootCause = ex;
        }
        int statusCode = 500;
        String error = null;
        String mqlError = null;
        // Check scenarios in which we know what to report back to user.
        if (context == null)
        {
            // A missing context is reported as 401.
            statusCode = 401;
            error = (rootCause.getMessage() != null ? rootCause.getMessage().trim() : rootCause.toString());
        }
        else if (rootCause instanceof FoundationUserException)
        {
            // User exceptions carry their own status and a message shown to the user; other
            // exceptions get a generic translated message, and the raw text goes into the internal
            // error.
            statusCode = ((FoundationUserException) rootCause).getStatusCode();
            error = (rootCause.getMessage() != null ? rootCause.getMessage().trim() : rootCause.toString());
            mqlError = ((FoundationUserException) rootCause).getInternalError();
        }
        else if (rootCause instanceof FoundationException)
        {
            statusCode = ((FoundationException) rootCause).getStatusCode();
        }
        if (error == null)
        {
            error = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Widget.Error.SystemError", tempLocale);
            mqlError = (rootCause.getMessage() != null ? rootCause.getMessage().trim() : rootCause.toString());
        }

        // On 401 or 403 with a context present, a fresh CSRF key is attached so the client can
        // retry.
        if ((statusCode == 401 || statusCode == 403) && context != null)
        {
            service.setCsrf(com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.getCSRFKey(context, request));
        }

        service.setSuccess(false);
        service.setError(error);
        service.setInternalError(mqlError);
        return statusCode;
    }

    /**
     * <code>processServiceRequest</code> processes the service request to XTDP by checking License.<br>
     * This API checks for given license name and allows business logic to be executed only upon success.<br/>
     * Checks for License : Validate if the context user has given license or list of licenses. <br/>
     * @param aContext
     *            Input provided by user
     * @param aRequest
     *            Input provided by user
     * @param aServiceName
     *            Input provided by user
     * @param aParameters
     *            Input provided by user
     * @param aPayload
     *            Input provided by user
     * @param aLicenseName
     *            pass the license string, if it has more than one comma separated, does AND operation among them
     * @param includeInternalErrors
     *            if true, the error message should be sent to the user
     * @throws FoundationException
     *             The exceptions are mapped to FoundationException and thrown
	 * @return Response the response
     */
    public static Response processServiceRequest(Context aContext, HttpServletRequest aRequest, String aServiceName,
            MultivaluedMap<String, String> aParameters, String aPayload, String aLicenseName, boolean includeInternalErrors)
            throws FoundationException
    {

        long startTime = System.currentTimeMillis();
        if(hasLicense(aContext, aRequest, aLicenseName)) {
            /**
             * Invoke the Service API only if the context User has required license
             */
            return ServiceResource.processServiceRequest(aRequest, aServiceName, aParameters, aPayload, includeInternalErrors);
        }
        return noLicenseResponse(aContext, aRequest, startTime);
    }

    public static Response noLicenseResponse(Context context, HttpServletRequest request, long startTime) throws FoundationException {
        Response response;
        String tempError;
        int statusCode;
        Servicedata service = new Servicedata();

        tempError = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Widget.Error.WidgetNoAccess");

        // The synthetic user exception carries no cause, so it is classified by itself, and its
        // status code becomes the response status.
        statusCode = handleRequestError(request, context, service, context.getLocale(), new FoundationUserException(tempError));
        // Sets no-cache, no-store, max-age 0 and must-revalidate, so a license denial is never
        // served from a cache.
        CacheControl cc = new CacheControl();
        cc.setNoCache(true);
        cc.setNoStore(true);
        cc.setMaxAge(0);
        cc.setMustRevalidate(true);

        if (service.getStatusCode() == null)
        {
            service.setStatusCode(statusCode);
        }
        String json = ServiceJson.generateJsonStringfromJAXB(service, startTime);

        response = Response.status(statusCode).entity(json).header("Content-Type", "application/json").cacheControl(cc).build();
        FoundationUtil.debug("End of Service Request:(" + service.getStatusCode() + ")", startTime);

        return response;

    }

    /** The same for a request the foundation hands on through the javax servlet API. */
    public static Boolean hasLicense(Context context, javax.servlet.http.HttpServletRequest request, String licenseName) throws FoundationException {
        return hasLicense(context, ServiceResource.toJakarta(request), licenseName);
    }

    public static Boolean hasLicense(Context context, HttpServletRequest request, String licenseName) throws FoundationException {
        // Comma-separated names are checked together; per the contract above the user needs all of
        // them.
        if(licenseName.contains(",")) {
            StringList licenseList = StringUtil.split(licenseName, ",");
            return LicenseCheck.hasLicense(context, licenseList, request);
        } else {
            return LicenseCheck.hasLicense(context, licenseName, request);
        }
    }

    /**
     * Returns the Object Type of a Route object.
     *
     * @return the object type of a Route
     */
    public String getRouteType()
    {
        return "Route";
    }

    /**
     * Returns the Object Type of a Document object.
     *
     * @return the object type of a Document
     */
    public String getDocumentType()
    {
        return "Document";
    }

    /**
     * Returns the Object Type of a Route Template object.
     *
     * @return the object type of a Route Template
     */
    public String getRouteTemplateType()
    {
        return "Route Template";
    }

    /**
     * Returns the Object Type of a Classification object.
     *
     * @return the object type of a Classification
     */
    public String getClassificationType()
    {
        return "Classification";
    }

    /**
     * Returns the matrixDate format
     *
     * @param aContext
     *            the eMatrix Context object
     * @param aDate
     *            in String
     * @return the local Date format
     * @throws FrameworkException
     */
    public String getMatrixDateFormat(Context aContext, String aDate) throws FrameworkException
    {
        String formattedDate = EMPTY_STRING;
        if (UIUtil.isNotNullAndNotEmpty(aDate))
        {

            // Input is parsed with eMatrix rules and re-rendered in the eMatrix pattern with US
            // symbols, so month and AM/PM names do not follow the server locale.
            Date javaDate = eMatrixDateFormat.getJavaDate(aDate);
            DateFormat dateFormat = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US);
            formattedDate = dateFormat.format(javaDate);
        }
        return formattedDate;
    }

    /**
     * @param aContext
     * @param aType
     * @return the proxy type for the given type
     * @throws FoundationUserException
     */
    public String getProxyType(Context aContext, String aType) throws FoundationUserException
    {
        String proxyType = determineProxyType(aType);
        LOGGER.info("Actual Type >> " + aType + ": Proxy Type Determined >> " + proxyType);

        // A type without a mapping maps to itself, and that is treated as an error that lists the
        // allowed proxy types.
        if (UIUtil.isNullOrEmpty(proxyType) || proxyType.equals(aType))
        {
            String errorMsg = XTDPResourceBundle.getProperty(aContext, "emxXPackageStringResource",
                    "emxXTDP.Error.Proxy.DetermineProxyType");
            String allowedProxyTypes = XTDPResourceBundle.getSetting("emxXTDP.proxy.allowedProxyTypes");
            errorMsg = errorMsg.replace("$1", allowedProxyTypes);
            throw new FoundationUserException(errorMsg);
        }
        return proxyType;
    }

    public String determineProxyType(String aType)
    {
        String prefixForActualToProxyTypeMapping = "emxXTDP.ActualToProxy.TypeMap.";
        // Spaces become underscores, but when a colon is present the key is rebuilt from the
        // original with only colons replaced, so spaces then survive; e.g. "Physical Product"
        // becomes "Physical_Product".
        String key = aType.replace(" ", "_");
        if (aType.contains(":"))
        {
            key = aType.replace(":", "_");
        }

        String proxyType = XTDPResourceBundle.getSetting(prefixForActualToProxyTypeMapping + key);
        // if XTDPResourceBundle.getSetting failed to get resource then it will be resource key
        if (proxyType.contains(prefixForActualToProxyTypeMapping))
        {
            proxyType = aType;
        }
        return proxyType;
    }

    /**
     * Returns the mapping of payload keys to attribute names
     *
     * @return the attribute mapping
     */
    public Map<String, String> getAttributeMapping()
    {
        Map<String, String> deweyMap = new HashMap<String, String>();

        deweyMap.put("packageLevel", "TDP_PackageLevel");
        deweyMap.put("isContentReleased",  "TDP_IsContentReleased");
        deweyMap.put("disclaimer", "TDP_Disclaimer");
        deweyMap.put("title", "Title");

        return deweyMap;
    }

    /**
     * <code>getRelativePath</code> returns the relative path of FEVType
     * @param aFEVType
     *            the object type input
     * @param pid
     *            the object id to put into the path
     * @return <code>path</code> the relativePath of the passed type.
     */
    public String getRelativePath(String aFEVType, String pid)
    {
        // Unknown types fall through to "/" plus the id; "Physical Product", "VPMReference" and
        // "Manufacturer Equivalent Item" share the engineering item path.
        String PID = "{pid}";
        if (aFEVType.equals("Document"))
        {
            return "/resources/v1/modeler/documents/{pid}".replace(PID, pid);
        }
        else if (aFEVType.equals("Physical Product") || aFEVType.equals("VPMReference"))
        {
            //Consider it as Physical Product
            return "/resources/v1/modeler/dseng/dseng:EngItem/{pid}".replace(PID, pid);
        }
        else if (aFEVType.equals("Manufacturer Equivalent Item"))
        {
            return "/resources/v1/modeler/dseng/dseng:EngItem/{pid}".replace(PID, pid);
        }
        else if (aFEVType.equals("Product Record Proxy Item"))
        {
           return "/resources/v1/modeler/prs/productrecord/{pid}".replace(PID, pid);
        }
        return "/" + pid;
    }
}
