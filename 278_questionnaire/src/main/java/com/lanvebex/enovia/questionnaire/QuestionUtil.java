package com.lanvebex.enovia.questionnaire;

import com.calnera.apps.common.util.ComponentsUtil;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MailUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.framework.ui.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Static helpers shared by the questionnaire services: MQL and getInfo wrappers, argument checks,
 * property lookup, links and mail.
 */
public class QuestionUtil {
    /**
     * Resource bundle used for both mail subject and mail body messages.
     */
    private static final String ENOVIA_QUESTIONNAIRE_RESOURCE = "enoQuestionnaireStringResource";

    /**
     * Convenience method to execute MQL commands
     *
     * @param context
     * @param cmd
     * @param start
     * @param args
     * @return result string from the mql command
     */
    public static String mqlCommand(Context context, String cmd, boolean start,
            String... args) throws Exception {
        String result = "";
        try {
            result = MqlUtil.mqlCommand(context, cmd, start, args);
        } catch (FrameworkException fe) {
            throw new Exception(fe.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Convenience method to get the information of a BusinessObject. This is a
     * proxy method and calls the getInfo method of DomainObject.
     *
     * @param busId
     * @param context
     * @param SelectList
     * @return Map containing the select BusinessObject information
     */
    public static Map getInfo(Context context, String busId, List<String> SelectList) throws Exception {
        Map map;
        try {
            ensureNotEmpty(busId, "select object id refernce is null");
            DomainObject domObj = DomainObject.newInstance(context, busId);
            map = domObj.getInfo(context, (StringList) SelectList);
        } catch (FrameworkException fe) {
            throw new Exception(fe.getLocalizedMessage());
        }
        return map;
    }

    /**
     * Convenience method to get the information of a BusinessObject. This is a
     * proxy method and calls the getInfo method of DomainObject.
     *
     * @param busId
     * @param context
     * @param SelectList
     * @return the selected BusinessObject information
     */
    public static String getInfo(Context context, String busId, String SelectList) throws Exception {
        String out;
        try {
            ensureNotEmpty(busId, "select object id refernce is null");
            DomainObject domObj = DomainObject.newInstance(context, busId);
            out = domObj.getInfo(context, SelectList);
        } catch (FrameworkException fe) {
            throw new Exception(fe.getLocalizedMessage());
        }
        return out;
    }

    /**
     * Convenience method to ge the information of a BusinessObject. This is a
     * proxy method and calls the getInfo method of DomainObject.
     *
     * @param busIds
     * @param context
     * @param SelectList
     * @return MapList containing the select BusinessObject information
     */
    public static MapList getInfo(Context context, String[] busIds, StringList SelectList) throws Exception {
        MapList out;
        try {
            ensureNotEmpty(busIds, "select object id refernce is null");
            out = DomainObject.getInfo(context, busIds, SelectList);
        } catch (FrameworkException fe) {
            throw new Exception(fe.getLocalizedMessage());
        }
        return out;
    }

    /**
     * As name suggests. Its post condition to ensure something is not null.
     *
     * @param input
     * @param msg
     */
    public static void ensureNotNull(Object input, String msg) {
        if (input == null) {
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * As name suggests. It is post condition to ensure that some array is not
     * empty.
     *
     * @param input
     * @param msg
     */
    public static void ensureNotEmpty(Object[] input, String msg) {
        ensureNotNull(input, msg);
        if (input.length <= 0) {
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * As name suggests. It is post condition to ensure string is not empty.
     *
     * @param input
     * @param msg
     */
    public static void ensureNotEmpty(String input, String msg) {
        ensureNotNull(input, msg);
        if ("".equalsIgnoreCase(input) == true) {
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * As name suggests. It is post condition to ensure list is not empty.
     *
     * @param input
     * @param msg
     */
    public static void ensureNotEmpty(List<?> input, String msg) {
        ensureNotNull(input, msg);
        if (input.isEmpty()) {
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * As name suggests. Convenience method to check if object is null or empty
     *
     * @param input
     */
    public static boolean isNullOrEmpty(Object[] input) {
        boolean out = false;
        if (input == null || input.length <= 0) {
            out = true;
        }
        return out;
    }

    /**
     * As name suggests. Convenience method to check if object is null or empty
     *
     * @param input
     */
    public static boolean isNullOrEmpty(String input) {
        boolean out = false;
        if (input == null || "".equalsIgnoreCase(input) == true) {
            out = true;
        }
        return out;
    }

    /**
     * As name suggests. Convenience method to check if object is null or empty
     *
     * @param input
     */
    public static boolean isNullOrEmpty(List<?> input) {
        boolean out = false;
        if (input == null || input.isEmpty()) {
            out = true;
        }
        return out;
    }

    /**
     * As name suggests. Check if all the strings in the array is not empty.
     *
     * @param input
     * @param msg
     */
    public static void ensureAllNotBlank(String[] input, String msg) {
        ensureNotEmpty(input, msg);
        for (String s : input) {
            if (s.isEmpty()) {
                throw new IllegalArgumentException(msg);
            }
        }
    }

    /**
     * As name suggests. Ensure input string is not empty and not null.
     *
     * @param input
     * @param msg
     */
    public static void ensureNotNullAndEmpty(String input, String msg) {
        // ensureNotEmpty already rejects null, so the second check never fires on its own.
        ensureNotEmpty(input, msg);
        ensureNotNull(input, msg);
    }

    /**
     * @param context
     * @param QuesModule questionnaire module name
     * @return all the module property name and its corresponding values
     * @throws FrameworkException
     * This method fetch all the property name associate with QuesModule property and their values
     */
    public static List<Map> getQuestionnaireProperty(Context context, String QuesModule) throws FrameworkException {

        String propertyPrefix = "enoQuestionnaire.Component." + QuesModule + ".";
        String policyKey = propertyPrefix + "Policy";
        String policyValue = EnoviaResourceBundle.getProperty(context, policyKey);
        String validState = EnoviaResourceBundle.getProperty(context, propertyPrefix + "ValidState");
        String typeValue = EnoviaResourceBundle.getProperty(context, propertyPrefix + "Type");
        String parentType = EnoviaResourceBundle.getProperty(context, propertyPrefix + "ParentType");
        String childType = EnoviaResourceBundle.getProperty(context, propertyPrefix + "ChildType");
        String parentChildTypeConnector = EnoviaResourceBundle.getProperty(context, propertyPrefix+ "ParentChildTypeConnector");
        String parentChildTypeConnectorIsFrom = EnoviaResourceBundle.getProperty(context, propertyPrefix + "ParentChildTypeConnectorIsFrom");
        String submitResponseProgram = EnoviaResourceBundle.getProperty(context, propertyPrefix + "SubmitResponseProgram");
        String searchIncludeOIDProgram = EnoviaResourceBundle.getProperty(context, propertyPrefix+ "SearchIncludeOIDProgram");
        String searchExcludeOIDProgram = EnoviaResourceBundle.getProperty(context, propertyPrefix+ "SearchExcludeOIDProgram");
        String copyQuestionStructure = EnoviaResourceBundle.getProperty(context, propertyPrefix+ "CopyQuestionStructure");
        // Read from the shared "All" module, but stored below under the module-specific prefix.
        String copyQuestionStructureAll = EnoviaResourceBundle.getProperty(context, "enoQuestionnaire.Component.All.CopyQuestionStructure");
        String entireDecisionTreeResponseMandatory = EnoviaResourceBundle.getProperty(context, propertyPrefix+ "EntireDecisionTreeResponseMandatory");
        String submitOnce = EnoviaResourceBundle.getProperty(context, propertyPrefix + "SubmitOnce");
        String checkAccessProgram = EnoviaResourceBundle.getProperty(context, propertyPrefix + "CheckAccessProgram");
        String submitConditionalResponseProgram = EnoviaResourceBundle.getProperty(context, propertyPrefix + "SubmitConditionalResponseProgram");
        String conditionalQuestions = EnoviaResourceBundle.getProperty(context, propertyPrefix + "ConditionalQuestions");
        String createFromTemplateAccessProgram = EnoviaResourceBundle.getProperty(context, propertyPrefix + "CreateFromTemplateAccessProgram");
        String checkAccessProgramForSubmitQuestion = EnoviaResourceBundle.getProperty(context, propertyPrefix + "checkAccessProgramForSubmitQuestion");

        StringList strPolicyList = new StringList(policyValue);
        StringList strTypeList = new StringList(typeValue);
        StringList strValidStateList = new StringList(validState);
        List mlitemList = new MapList();

        // A value without a comma stays as the single-element list built above.
        if (policyValue.contains(","))
            strPolicyList = FrameworkUtil.split(policyValue, ",");

        if (typeValue.contains(","))
            strTypeList = FrameworkUtil.split(typeValue, ",");

        if (validState.contains(","))
            strValidStateList = FrameworkUtil.split(validState, ",");

        Map<String, String> mapitemList = null;
        for (int i = 0; i < strPolicyList.size(); i++) {
            mapitemList = new HashMap();

            mapitemList.put(propertyPrefix + "Policy", strPolicyList.get(i));
            mapitemList.put(propertyPrefix + "ValidState",strValidStateList.get(i));
            mapitemList.put(propertyPrefix + "Type",strTypeList.get(i));
            // These keys do not match the property names read above. ParentType is stored as
            // ParentTemplateType, ChildType as TemplateParentType, and ParentChildTypeConnector as
            // TemplateParentTypeConnector. Consumers must use the stored names.
            mapitemList.put(propertyPrefix + "ParentTemplateType",parentType);
            mapitemList.put(propertyPrefix + "TemplateParentType",childType);
            mapitemList.put(propertyPrefix + "TemplateParentTypeConnector",parentChildTypeConnector);
            mapitemList.put(propertyPrefix + "SubmitResponseProgram",submitResponseProgram);
            mapitemList.put(propertyPrefix + "SearchIncludeOIDProgram",searchIncludeOIDProgram);
            mapitemList.put(propertyPrefix + "SearchExcludeOIDProgram",searchExcludeOIDProgram);
            mapitemList.put(propertyPrefix + "CopyQuestionStructure",copyQuestionStructure);
            mapitemList.put(propertyPrefix + "All.CopyQuestionStructure",copyQuestionStructureAll);
            mapitemList.put(propertyPrefix + "EntireDecisionTreeResponseMandatory",entireDecisionTreeResponseMandatory);
            mapitemList.put(propertyPrefix + "SubmitOnce", submitOnce);
            mapitemList.put(propertyPrefix + "ParentChildTypeConnectorIsFrom",parentChildTypeConnectorIsFrom);
            mapitemList.put(propertyPrefix + "CheckAccessProgram",checkAccessProgram);
            mapitemList.put(propertyPrefix + "SubmitConditionalResponseProgram",submitConditionalResponseProgram);
            mapitemList.put(propertyPrefix + "ConditionalQuestions",conditionalQuestions);
            mapitemList.put(propertyPrefix + "CreateFromTemplateAccessProgram",createFromTemplateAccessProgram);
            mapitemList.put(propertyPrefix + "checkAccessProgramForSubmitQuestion",checkAccessProgramForSubmitQuestion);
            mlitemList.add(mapitemList);

        }
        return mlitemList;
    }

    /**
     * It's the way how QuestionService will be instantiated from anywhere in
     * code. The implementation is fixed.
     */
    public static QuestionService getQuestionService(Context context) throws Exception {
        QuestionService cqSR = new QuestionServiceImpl();
        return cqSR;
    }

    /**
     * It's the way how ImpactQuestionnaireService will be instantiated from
     * anywhere in code. The instance can be created and returned.
     */
    public static ImpactQuestionnaireService getImpactQuestionnaireService(
            Context context) throws Exception {
        ImpactQuestionnaireService cISR = new ImpactQuestionnaireServiceImpl();
        return cISR;
    }

        /**
         * Check if ENOQUES_TP license is reserved
         * @param csContext
         */
    public static void checkLicenseReserved(Context csContext) throws MatrixException {

        ComponentsUtil.checkLicenseReserved(csContext,"ENOQUES_TP");
    }
    /**
     * @param context
     * @param function
     * @param args
     * @return It will return a string in format functionName(s1,s2,...) where each s is an arg and properly escaped in the right order.
     */
    public static String encodeFunctionForJavaScript(Context context,
            Boolean isObjectIDEscaped, String function, String... args) {
        StringBuilder retString = new StringBuilder(function);
        List<String> list = new ArrayList<String>();
        retString.append("(");
        for (int i = 0; i < args.length; i++) {
            StringBuilder sb = new StringBuilder();
            sb.append("\"");
            if (i == 0 && isObjectIDEscaped) {
                sb.append(args[i]);
            } else {
                sb.append(XSSUtil.encodeForJavaScript(context, args[i]));
            }
            sb.append("\"");
            list.add(sb.toString());
        }
        retString.append(FrameworkUtil.join(list.toArray(new String[0]), ","));
        retString.append(")");
        return retString.toString();
    }

    /**
     * To show the Link for an ObjectId with the TypeIcon
     *
     * @param context
     * @param objectId
     * @param objectText
     *            i.e objectName.
     * @return A hyperlink for the given ObjectID
     * @throws FrameworkException
     */
    public static String getObjectLink(Context context, String objectId,
            String objectText) throws FrameworkException {
        final String SYMB_TYPE = "type";
        String strType = DomainObject.newInstance(context, objectId).getInfo(
                context, SYMB_TYPE);
        String typeOfObjNLS = FrameworkUtil.getAliasForAdmin(context,
                SYMB_TYPE, strType, true);
        String strSmallIconName;
        // The icon key is built from the type's alias. Types without their own key fall back to
        // the default icon.
        try {
            strSmallIconName = EnoviaResourceBundle.getProperty(context,
                    "emxFramework.smallIcon." + typeOfObjNLS);
        } catch (FrameworkException ex) {
            // Fall back to the default type icon
            strSmallIconName = EnoviaResourceBundle.getProperty(context,
                    "emxFramework.smallIcon.defaultType");
        }
        StringBuilder link = new StringBuilder();
        link.append("<img src = \"");
        link.append("images/").append(
                XSSUtil.encodeForHTML(context, strSmallIconName));
        link.append("\"");
        link.append("/>");
        link.append("<a href=\"").append(
                "JavaScript:showNonModalDialog('emxTree.jsp?objectId=");
        link.append(XSSUtil.encodeForJavaScript(context, objectId));
        link.append("', '930', '650', 'true')");
        link.append("\" >");
        link.append(XSSUtil.encodeForHTML(context, objectText));
        link.append("</a>");

        return link.toString();
    }

    /**
     * To run operation with super user power
     *
     * @param context
     * @param call
     * @param args
     * @return returns object from call method
     * @throws Exception
     */
    public static Object runWithSuperUser(Context context, Callable call,
            Object... args) throws Exception {
        Object ret;
        try {
            ContextUtil.pushContext(context);
            try {
                ret = call.run(context, args);
            } finally {
                ContextUtil.popContext(context);
            }
        } catch (Exception e) {
            throw new Exception(e);
        }
        return ret;
    }

    /**
     * To send notification to actual users having membership based on assignments
     *
     * @param context
     * @param toObjectId
     *            Object any question or questionnaire,template
     * @param messageKeySubject
     *            Subject message
     * @param messageKeyBody
     *            Body Message
     * @param toList
     * @param ccList
     * @param messagaArguments
     *            arguments to messageubject or body
     * @throws Exception
     */
    public static void sendActualNotificationToUser(Context context,
            final String toObjectId, final String messageKeySubject,
            final String messageKeyBody, final StringList toList,
            final StringList ccList, final String[] messagaArguments) throws Exception {
        try {
            // Values are passed through args rather than captured. The order must match the
            // runWithSuperUser call below: id, subject key, body key, to list, cc list, message
            // arguments.
            Callable runwithoutContext = new Callable() {
                @Override
                public Object run(Context context, Object... args) throws Exception {
                    StringList slObjectId = new StringList();
                    String toObjectId = (String) args[0], messageKeySubject = (String) args[1], messageKeyBody = (String) args[2];
                    StringList toList = (StringList) args[3], ccList = (StringList) args[4];
                    String[] messagaArguments = (String[]) args[5];
                    slObjectId.addElement(toObjectId);
                    try {
                        MailUtil.sendNotification(context, toList, ccList, null,
                                getMailSubject(context, toObjectId,
                                        messageKeySubject, messagaArguments),
                                null, null, getMailBody(context, toObjectId,
                                        messageKeyBody, "", messagaArguments),
                                null, null, slObjectId, null);
                    } catch (FrameworkException fe) {
                        throw new Exception(fe.getLocalizedMessage());
                    }
                    // The return value is ignored by the caller.
                    return slObjectId;
                }
            };
            runWithSuperUser(context, runwithoutContext, toObjectId,
                    messageKeySubject, messageKeyBody, toList, ccList,
                    messagaArguments);
        } catch (Exception e) {
            throw new Exception(e.getLocalizedMessage());
        }
    }

    /**
     * To get Subject Message
     *
     * @param context
     * @param objectId
     *            object type,name and revision
     * @param messageKey
     *            Message Key which is used in preparation of subject message
     * @param messagaArguments
     *            additional message arguments
     * @return subjectMessage in the context locale
     * @throws Exception
     */
    private static String getMailSubject(Context context, String objectId,
            String messageKey, String[] messagaArguments) throws Exception {
        try {
            StringList objSelects = new StringList();
            objSelects.addElement(DomainConstants.SELECT_TYPE);
            objSelects.addElement(DomainConstants.SELECT_NAME);
            objSelects.addElement(DomainConstants.SELECT_REVISION);
            Map objInfo = DomainObject.newInstance(context, objectId).getInfo(
                    context, objSelects);
            int i = 3;
            String appMessageArguments[] = new String[messagaArguments.length + 3];
            appMessageArguments[0] = (String) objInfo
                    .get(DomainConstants.SELECT_TYPE);
            appMessageArguments[1] = (String) objInfo
                    .get(DomainConstants.SELECT_NAME);
            appMessageArguments[2] = (String) objInfo
                    .get(DomainConstants.SELECT_REVISION);
            for (int iCount = 0; iCount < messagaArguments.length; iCount++) {
                appMessageArguments[i] = messagaArguments[iCount];
                i++;
            }

            String subjectMessage = MessageUtil.getMessage(context, null,
                    messageKey, appMessageArguments, null,
                    context.getLocale(), ENOVIA_QUESTIONNAIRE_RESOURCE);
            return subjectMessage;
        } catch (Exception e) {
            throw new Exception(e.getLocalizedMessage());
        }
    }

    /**
     * To get Body Message
     *
     * @param context
     * @param objectId
     *            object type,name and revision
     * @param messageKey
     *            Message Key which is used in preparation of body message
     * @param sHistory
     *            additional text appended to the body
     * @param messagaArguments
     *            additional message arguments
     * @return bodyMessage message in the context locale
     * @throws Exception
     */
    private static String getMailBody(Context context, String objectId,
            String messageKey, String sHistory, String[] messagaArguments) throws Exception {
        try {
            StringBuilder mailBody = new StringBuilder();
            StringList objSelects = new StringList();
            objSelects.addElement(DomainConstants.SELECT_TYPE);
            objSelects.addElement(DomainConstants.SELECT_NAME);
            objSelects.addElement(DomainConstants.SELECT_REVISION);
            Map objInfo = DomainObject.newInstance(context, objectId).getInfo(
                    context, objSelects);
            int i = 3;
            // The array has one more slot than the subject version. That last slot holds the
            // object link after the caller's arguments. Example: two extra arguments put the link
            // at index 5.
            String appMessageArguments[] = new String[messagaArguments.length + 4];
            appMessageArguments[0] = (String) objInfo
                    .get(DomainConstants.SELECT_TYPE);
            appMessageArguments[1] = (String) objInfo
                    .get(DomainConstants.SELECT_NAME);
            appMessageArguments[2] = (String) objInfo
                    .get(DomainConstants.SELECT_REVISION);
            for (int iCount = 0; iCount < messagaArguments.length; iCount++) {
                appMessageArguments[i] = messagaArguments[iCount];
                i++;
            }
            appMessageArguments[i] = new StringBuilder(
                    MailUtil.getBaseURL(context)).append("?objectid=")
                    .append(XSSUtil.encodeForJavaScript(context, objectId))
                    .toString();
            mailBody.append(MessageUtil.getMessage(context, null, messageKey,
                    appMessageArguments, null,
                    context.getLocale(),
                    ENOVIA_QUESTIONNAIRE_RESOURCE));

            // History is appended on a new line only when present. The only shown caller passes
            // "", so nothing is added there.
            if (!UIUtil.isNullOrEmpty(sHistory)) {
                mailBody.append("\n").append(sHistory);
            }
            return mailBody.toString();
        } catch (Exception e) {
            throw new Exception(e.getLocalizedMessage());
        }
    }

    /**
     * Returns the date without the time
     * @param date
     * @return
     * @throws Exception
     */
    public static Date cleanTime(Date date) throws Exception {
    	try{
			SimpleDateFormat localDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
			return localDateFormat.parse(localDateFormat.format(date));
    	}catch(Exception fe){
			throw new Exception(fe.getLocalizedMessage());
		}
    }
    
    /**
     * Convert date to ematrixDateFormat
     * @param context
     * @param inputDate
     * @param timeZoneOffset client time zone offset
     * @return 
     * @throws Exception 
     */
    public static String getDateinEmatrixFormat(Context context,String inputDate,String timeZoneOffset) throws Exception{
    	final Locale locale=stringToLocale(context.getSession().getLanguage());
    	double clientTZOffset = (new Double(timeZoneOffset)).doubleValue();
    	try {
			return eMatrixDateFormat.getFormattedInputDate(context,
			        inputDate, clientTZOffset, locale);
		} catch (Exception e) {
			throw new Exception(e);
		}
    	
    }
    
    /**
     * Only the first pair is used, because the loop always breaks after one pass. A single part
     * yields a locale with an empty country.
     */
    private static Locale stringToLocale(String languageStr) {
        StringList localesListInput = FrameworkUtil.split(languageStr, ",");
        String language = "";
        String country = "";
        for (Iterator iterator = localesListInput.iterator(); iterator
                .hasNext();) {
            language = (String) iterator.next();
            if (iterator.hasNext()) {
                country = (String) iterator.next();
            }
            break;
        }
        return new Locale(language, country);
    }

            /**
             * Matches any revision. With several matches, the id comes from the first dumped line.
             */
            public static String getObjectIdFromTNR(Context context, String type,
                            String name) throws FrameworkException
                    {
                 return getObjectIdFromTNR(context, type, name, "*");
            }

            public static String getObjectIdFromTNR(Context context, String type,
                            String name, String revision) throws FrameworkException
                    {
               // Dump output is type|name|revision|id. Index 3 is the id of the first result. No
               // match leaves fewer parts, and get(3) then throws.
               final String MQL_QUERY_BUSINESS_OBJECT = "temp query bus $1 $2 $3 select $4 dump $5";

               String delimiter = "|";
                String mqlResult = MqlUtil.mqlCommand(context, MQL_QUERY_BUSINESS_OBJECT,
                                false, new String[] { type, name, revision,
                                                DomainConstants.SELECT_ID, delimiter });
                StringList resultList = FrameworkUtil.split(mqlResult.split("\\r?\\n")[0],
                                delimiter);

                // dump output is type|name|revision|id
               return (String) resultList.get(3);
            }
    /**
     * Callback used by runWithSuperUser. args are passed through unchanged.
     */
    public interface Callable {
        public Object run(Context context, Object... args) throws Exception;
    }
}
