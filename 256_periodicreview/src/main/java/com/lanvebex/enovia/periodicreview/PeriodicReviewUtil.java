/*
 * Reads and interprets the periodic review configuration, an XML page named PeriodicReview fetched
 * through MQL, and wraps common object lookups, deletes and date comparisons so that failures
 * surface as PeriodicReviewException. Object-based queries first read an object's type and policy,
 * map the type to the nearest configured Type in the page through getActualPeriodicReviewType and
 * getParent, then select Type, Policy, Organization or ViewMode nodes with XPath. getDataMap turns
 * one child of a Type node into a flat map of settings, and getPeriodicReviewProperty and
 * getObjectViewProperties merge or collect those maps. Each XML-based method fetches and parses
 * the page again on every call, so no parsed state is shared between calls.
 */
package com.lanvebex.enovia.periodicreview;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.framework.ui.UIUtil;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.StringList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class PeriodicReviewUtil {

    /**
     * Passes the command and its positional arguments straight through and turns only
     * FrameworkException into PeriodicReviewException, keeping the localized message; throwEx is
     * handed to MqlUtil unchanged.
     */
    public static String mqlCommand(Context context, String cmd, boolean throwEx, String... args)
            throws PeriodicReviewException {
        try {
            return MqlUtil.mqlCommand(context, cmd, throwEx, args);
        } catch (FrameworkException e) {
            throw new PeriodicReviewException(e.getLocalizedMessage());
        }

    }

    /**
     * Returns "" for a null or empty input. For a value such as "_selectedType:Part,Document" the
     * 14-character prefix is dropped and the text up to the first comma ("Part") is turned into
     * its type alias. Any other value is aliased directly, and if no alias is found the input
     * comes back unchanged.
     */
    public static String getTypeAfterSplit(Context ctx, String selectedType) throws PeriodicReviewException {
        String typeToReturn = "";
        try {
            if (!UIUtil.isNullOrEmpty(selectedType)) {
                if (selectedType.matches("^_selectedType:.*,.*$")) {
                    typeToReturn = FrameworkUtil.getAliasForAdmin(ctx, "type", selectedType.substring(14, selectedType.indexOf(",")), true);
                } else {
                    typeToReturn = FrameworkUtil.getAliasForAdmin(ctx, "type", selectedType, true);
                    if(UIUtil.isNullOrEmpty(typeToReturn)) {
                        typeToReturn = selectedType;
                    }
                }
            }
        } catch (Exception ex) {
            throw new PeriodicReviewException(ex.getMessage());
        }
        return typeToReturn;
    }

    /**
     * Runs a temp query whose dump output is pipe-separated and returns the fourth field, which
     * follows type, name and revision in that layout. The query is run with throwEx false, and the
     * code reads index 3 without checking how many fields came back.
     */
    public static String getObjectIdFromTNR(Context context, String type, String name, String revision)
            throws PeriodicReviewException {
        StringList queryResult = FrameworkUtil.split(
                mqlCommand(context, "temp query bus $1 $2 $3 select $4 dump $5", false, type, name, revision, "id", "|"),
                "|");
        return (String) queryResult.get(3);
    }

    /**
     * Uses "*" as the revision pattern, so any revision of the named object can match.
     */
    public static String getObjectIdFromTNR(Context context, String type, String name)
            throws PeriodicReviewException {
        return getObjectIdFromTNR(context, type, name, "*");
    }

    /**
     * The selects list is cast to StringList, so callers must pass a StringList or the cast throws
     * ClassCastException. Only FrameworkException is wrapped; the IllegalArgumentException from an
     * empty id propagates as is.
     */
    public static Map getInfo(Context context, String oid, List<String> selects) throws PeriodicReviewException {
        try {
            ensureNotEmpty(oid, "select object id refernce is null");
            DomainObject d = DomainObject.newInstance(context, oid);
            return d.getInfo(context, (StringList) selects);
        } catch (FrameworkException e) {
            throw new PeriodicReviewException(e.getLocalizedMessage());
        }
    }

    /**
     * Same checks as the list variant, but reads one selectable and returns its string value.
     */
    public static String getInfo(Context context, String oid, String select) throws PeriodicReviewException {
        try {
            ensureNotEmpty(oid, "select object id refernce is null");
            DomainObject d = DomainObject.newInstance(context, oid);
            return d.getInfo(context, select);
        } catch (FrameworkException e) {
            throw new PeriodicReviewException(e.getLocalizedMessage());
        }
    }

    /**
     * An empty or null object id raises IllegalArgumentException before any database call; only
     * FrameworkException from the policy change is converted.
     */
    public static void setPolicy(Context context, String policy, String objectId) throws PeriodicReviewException {
        try {
            ensureNotEmpty(objectId, "select object id refernce is null");
            DomainObject d = DomainObject.newInstance(context, objectId);
            d.setPolicy(context, policy);
        } catch (FrameworkException e) {
            throw new PeriodicReviewException(e.getLocalizedMessage());
        }
    }

    /**
     * The policy argument is a symbolic name and is resolved to the real policy name before the
     * state lookup, so passing an actual policy name here would resolve to a different value.
     */
    public static String getStateName(Context ctx, String policySymbolicName, String stateName) throws PeriodicReviewException {
        String statename = null;
        try {
            policySymbolicName = PropertyUtil.getSchemaProperty(ctx, policySymbolicName);
            statename = FrameworkUtil.lookupStateName(ctx, policySymbolicName, stateName);

        } catch (Exception ex) {
            throw new PeriodicReviewException(ex.getLocalizedMessage());
        }
        return statename;
    }

    /**
     * Searches with revision and owner patterns set to "*", no vault restriction and the expand
     * flag true, and returns the selectables for each hit. Any exception, including one from an
     * invalid where clause, is wrapped.
     */
    public static MapList getObjects(Context context, String type, String name, String whereExpression, StringList selectable)
            throws PeriodicReviewException {
        MapList mapList = null;
        try {
            mapList = DomainObject.findObjects(context, type, name, "*", "*", (String) null, whereExpression, true,
                    selectable);
        } catch (Exception exp) {
            throw new PeriodicReviewException(exp.getLocalizedMessage());
        }
        return mapList;
    }

    /**
     * Deleting an id that no longer exists is a no-op. The delete runs in its own transaction,
     * which is aborted before the error is rethrown, and the outer catch wraps every failure,
     * including the IllegalArgumentException for an empty id, in PeriodicReviewException.
     */
    public static void deleteObject(Context context, String objectId) throws PeriodicReviewException {
        try {
            ensureNotEmpty(objectId, "select object id refernce is null");
            DomainObject dObj = new DomainObject(objectId);
            if (dObj.exists(context)) {
                ContextUtil.startTransaction(context, false);
                try {
                    dObj.deleteObject(context);
                    ContextUtil.commitTransaction(context);
                } catch (Exception e) {
                    ContextUtil.abortTransaction(context);
                    throw e;
                }
            }
        } catch (Exception exp) {
            throw new PeriodicReviewException(exp.getLocalizedMessage());
        }
    }

    /**
     * The argument is passed to getPeriodicReviewProperty as an object id, and the ReviewStates
     * list of the matching policy is returned. The result is null when no Policy entry matched or
     * the entry has no ReviewStates element.
     */
    public static List<String> getValidateStatesForPeriodicReview(Context context, String type)
            throws PeriodicReviewException {
        List<String> result = new StringList();
        try {
            Map periodicReviewProp = getPeriodicReviewProperty(context, type);
            result = (StringList) periodicReviewProp.get("ReviewStates");
        } catch (Exception exp) {
            throw new PeriodicReviewException(exp.getLocalizedMessage());
        }
        return result;
    }


    /**
     * Drops the time of day by formatting the date to day, month and year and parsing that text
     * back. Both steps use the default locale, so the month abbreviation always parses back.
     */
    public static Date cleanTime(Date date) throws PeriodicReviewException {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
            return sdf.parse(sdf.format(date));
        } catch (Exception exception) {
            throw new PeriodicReviewException(exception.getLocalizedMessage());
        }

    }

    /**
     * Compares two database date strings by calendar day only: two times on the same day give 0,
     * and an earlier day gives a negative value.
     */
    public static int compareDates(Context context, String arg1, String arg2) throws PeriodicReviewException {
        return cleanTime(eMatrixDateFormat.getJavaDate(arg1)).compareTo(cleanTime(eMatrixDateFormat.getJavaDate(arg2)));
    }

    public static void ensureNotNull(Object reference, String message) {
        if (reference == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * A zero-length array is rejected with the same message as a null one.
     */
    public static void ensureNotEmpty(Object[] reference, String message) {
        ensureNotNull(reference, message);
        if (reference.length <= 0) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Only the zero-length string counts as empty here; a string of spaces passes.
     */
    public static void ensureNotEmpty(String reference, String message) {
        ensureNotNull(reference, message);
        if ("".equalsIgnoreCase(reference)) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void ensureNotEmpty(List<?> reference, String message) {
        ensureNotNull(reference, message);
        if (reference.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }

    public static boolean isNullOrEmpty(Object[] reference) {
        if (reference == null || reference.length <= 0) {
            return true;
        }

        return false;
    }

    public static boolean isNullOrEmpty(String reference) {
        if (reference == null || "".equalsIgnoreCase(reference)) {
            return true;
        }
        return false;
    }

    public static boolean isNullOrEmpty(List<?> reference) {
        if (reference == null || reference.isEmpty()) {
            return true;
        }

        return false;
    }

    /**
     * Rejects a null or zero-length array and any zero-length element. Whitespace-only elements
     * pass because only isEmpty is checked.
     */
    public static void ensureAllNotBlank(String[] references, String message) {
        ensureNotEmpty(references, message);
        for (String item : references) {
            if (item.isEmpty()) {
                throw new IllegalArgumentException(message);
            }
        }
    }

    /**
     * Resolves the symbolic Organization type, then finds the organization by name across all
     * revisions through getObjectIdFromTNR.
     */
    public static String getOrganizationId(Context ctx, String organizationName) throws PeriodicReviewException {

        String organizationId = "";
        String organizationType = PropertyUtil.getSchemaProperty(ctx, "type_Organization");
        organizationId = getObjectIdFromTNR(ctx, organizationType, organizationName);
        return organizationId;
    }

    /**
     * Every map must carry "id" and "last.id". A map is kept when it is its own latest revision,
     * or when its latest revision is not among the input ids. Example: A with last B and B with
     * last B keeps only B, while C with last D, where D is absent, keeps C.
     */
    public static List<Map> getLatestRevisionObjectsOfEffectiveState(Context context, List<Map> objectDetails)
            throws PeriodicReviewException {

        StringList idList = new StringList();
        List<Map> reslutList = new MapList();

        for (Map obj : objectDetails) {
            idList.add((String) obj.get("id"));
        }
        for (Map m1 : objectDetails) {
            String objectId = (String) m1.get("id");
            String lastId = (String) m1.get("last.id");
            if (!lastId.equals(objectId)) {
                if (idList.contains(lastId)) {
                    continue;
                }
            }
            reslutList.add(m1);
        }
        return reslutList;
    }

    /**
     * clientTimeZone must be numeric text such as "-5.5"; a non-numeric value throws
     * NumberFormatException before the try block, so it is not wrapped. The locale comes from the
     * session language.
     */
    public static String getDateinEmatrixFormat(Context context, String date, String clientTimeZone)
            throws PeriodicReviewException {
        Locale locale = stringToLocale(context.getSession().getLanguage());
        double timezone = new Double(clientTimeZone);
        try {
            return eMatrixDateFormat.getFormattedInputDate(context, date, timezone, locale);
        } catch (Exception exception) {
            throw new PeriodicReviewException(exception);
        }
    }

    /**
     * Splits the session language on commas: "en,US" gives language en and country US, "en" gives
     * an empty country, and any further parts are ignored.
     */
    private static Locale stringToLocale(String locale) {

        StringList listOfLocaleStrings = FrameworkUtil.split(locale, ",");
        Iterator itr = listOfLocaleStrings.iterator();

        String lang = "";
        if (itr.hasNext())
            lang = (String) itr.next();
        String country = "";
        if (itr.hasNext())
            country = (String) itr.next();

        return new Locale(lang, country);
    }

    /**
     * True when the current user's name is among the names of objects on the to side of the
     * Subject Matter Expert relationship from this object. A missing or null list gives false.
     */
    public static boolean isResponsibleSME(Context context, String objectId) throws PeriodicReviewException {

        boolean isSme = false;
        try {
            String subjectMatterExpert = PropertyUtil.getSchemaProperty(context,
                    "relationship_SubjectMatterExpert");

            DomainObject domObj = DomainObject.newInstance(context, objectId);
            StringList smeList = domObj.getInfoList(context, "from[" + subjectMatterExpert + "].to.name");

            if (smeList != null && smeList.contains(context.getUser())) {
                isSme = true;
            }
        } catch (FrameworkException e) {
            throw new PeriodicReviewException(e.getLocalizedMessage());
        }
        return isSme;
    }

    /**
     * Builds HTML for an icon followed by a link that opens emxTree.jsp for the object in a 930 by
     * 650 non-modal dialog. The object id is encoded for JavaScript, while strHref is appended
     * exactly as given.
     */
    public static String getObjectLink(Context context, String strObjectId, String strHref) throws FrameworkException {

        DomainObject domObj = DomainObject.newInstance(context, strObjectId);
        String strType = domObj.getInfo(context, DomainObject.SELECT_TYPE);
        String strTypeAlias = FrameworkUtil.getAliasForAdmin(context, "type", strType, true);

        String strSmallIconName = "";
        // Get the icon image
        try {
            // A type without its own small-icon property makes the lookup throw, and the default
            // icon property is used instead.
            strSmallIconName = EnoviaResourceBundle.getProperty(context,
                    "emxFramework.smallIcon." + strTypeAlias);
        } catch (FrameworkException exSmallIcon) {
            strSmallIconName = EnoviaResourceBundle.getProperty(context,
                    "emxFramework.smallIcon.defaultType");
        }

        StringBuilder sbObjLink = new StringBuilder();
        sbObjLink.append("<img src = \"images/").append(strSmallIconName).append("\"/>&#160;");
        sbObjLink.append("<a href=\"JavaScript:showNonModalDialog('emxTree.jsp?objectId=");
        sbObjLink.append(XSSUtil.encodeForJavaScript(context, strObjectId));
        sbObjLink.append("', '930', '650', 'true')\" >");
        sbObjLink.append(strHref);
        sbObjLink.append("</a>");

        return sbObjLink.toString();
    }


    /**
     * With an empty object id, type, policy and organization stay "", so no policy or organization
     * filter can match. The XPath uses the alias of the nearest configured type because Type name
     * attributes in the page hold alias names.
     */
    public static Map getPeriodicReviewProperty(Context context, String objectId) throws Exception {
        try {
            String type = "";
            String policy = "";
            String organization = "";
            if (UIUtil.isNotNullAndNotEmpty(objectId)) {
                DomainObject domobj = DomainObject
                        .newInstance(context, objectId);
                type = domobj.getInfo(context, DomainObject.SELECT_TYPE);
                policy = domobj.getInfo(context, DomainObject.SELECT_POLICY);
                organization = domobj.getInfo(context, "organization");
            }
            String periodicReviewType = getActualPeriodicReviewType(context, type);

            XPathFactory factory = XPathFactory.newInstance();
            XPath xpath = factory.newXPath();

            String typeName22 = FrameworkUtil.getAliasForAdmin(context, "type", periodicReviewType, true);
            XPathExpression typeExpr = xpath.compile("/PeriodicReview/Type[@name='" + typeName22 + "']");

            String strCmd = "print page $1 select content dump";
            String content = MQLCommand.exec(context, strCmd, new String[]{"PeriodicReview"});

            InputSource source = new InputSource(new StringReader(content));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(source);

            // Every child of the matching Type node goes through getDataMap with the object's
            // policy and organization as filters. putAll merges the results, so a later child
            // overwrites keys set by an earlier one, for example the interval keys of two
            // Organization entries.
            NodeList objTypes = (NodeList) typeExpr.evaluate(doc, XPathConstants.NODESET);
            Map resultSet = new HashMap();

            for (int i = 0; i < objTypes.getLength(); i++) {
                Node objectType = objTypes.item(i);
                if (objectType.getNodeType() == Node.ELEMENT_NODE) {
                    NodeList children = ((Element) objectType).getChildNodes();
                    for (int j = 0; j < children.getLength(); j++) {
                        Node dataNode = children.item(j);

                        Map resultMap = getDataMap(context, xpath, doc, dataNode, new StringList(policy), new StringList(organization));
                        if (!resultMap.isEmpty()) {
                            resultSet.putAll(resultMap);
                        }
                    }
                }
            }
            return resultSet;
        } catch (Exception exp) {
            throw new Exception(exp.getLocalizedMessage());
        }
    }

    /**
     * Turns one child of a Type node into a map and returns an empty map for any other node,
     * including the whitespace text nodes between elements. Organization and Policy elements must
     * have a name attribute, or getNamedItem returns null and the call fails.
     */
    private static Map getDataMap(Context context, XPath xpath, Document doc, Node dataNode, List<String> requiredPolicies, List<String> requiredOrganisation)
            throws FrameworkException, XPathExpressionException {
        String periodicReviewInterval = "";
        String prInterval = "";
        String organization = "";
        String Policy = "";
        String PRActive_ = "";
        String PRConfigurable_ = "";
        String organizationName = "";
        String adminNotificationInterval = "";
        String adminOverdueInterval = "";
        String unsentNotificationGroup = "";
        String nodeName = dataNode.getNodeName();
        Map resultMap = new HashMap();

        if ("Organization".equals(nodeName)) {
            Element eElement;
            // Either way, the interval values below are read from this Organization node itself; a
            // name in requiredOrganisation only adds the "organization" key.
            if (requiredOrganisation.contains(dataNode.getAttributes().getNamedItem("name").getNodeValue())) {
                eElement = (Element) dataNode;
                organizationName = dataNode.getAttributes().getNamedItem("name").getNodeValue();
                resultMap.put("organization",organizationName);
            } else {
                String organization1 = "Default";
                XPathExpression organizationXPath = xpath.compile("/PeriodicReview/Organization[@name='" + organization1 + "']");
                NodeList policies22 = (NodeList) organizationXPath.evaluate(doc, XPathConstants.NODESET);
                Node orgNode = policies22.item(0);
                eElement = (Element) dataNode;
            }

            // getElementsByTagName searches all descendants and the first match wins. Each missing
            // element leaves its value as "", so all seven keys are always present for an
            // Organization node.
            if (eElement.getElementsByTagName("ReviewInterval").item(0) != null) {
                periodicReviewInterval = eElement.getElementsByTagName("ReviewInterval").item(0).getTextContent();
            }
            if (eElement.getElementsByTagName("status").item(0) != null) {
                Policy = eElement.getElementsByTagName("status").item(0).getTextContent();
            }
            if (eElement.getElementsByTagName("NotificationInterval").item(0) != null) {
                prInterval = eElement.getElementsByTagName("NotificationInterval").item(0).getTextContent();
            }
            if (eElement.getElementsByTagName("OverdueInterval").item(0) != null) {
                // The OverdueInterval text is held in the variable named organization and stored
                // under the OverdueInterval key further down.
                organization = eElement.getElementsByTagName("OverdueInterval").item(0).getTextContent();
            }
            if (eElement.getElementsByTagName("AdministratorNotificationInterval").item(0) != null) {
                adminNotificationInterval = eElement.getElementsByTagName("AdministratorNotificationInterval").item(0).getTextContent();
            }
            if (eElement.getElementsByTagName("AdministratorOverdueInterval").item(0) != null) {
                adminOverdueInterval = eElement.getElementsByTagName("AdministratorOverdueInterval").item(0).getTextContent();
            }
            if (eElement.getElementsByTagName("UnsentNotificationsGroup").item(0) != null) {
                unsentNotificationGroup = eElement.getElementsByTagName("UnsentNotificationsGroup").item(0).getTextContent();
            }

            resultMap.put("ReviewInterval", periodicReviewInterval);
            resultMap.put("status", Policy);
            resultMap.put("NotificationInterval", prInterval);
            resultMap.put("OverdueInterval", organization);
            resultMap.put("AdministratorNotificationInterval", adminNotificationInterval);
            resultMap.put("AdministratorOverdueInterval", adminOverdueInterval);
            resultMap.put("UnsentNotificationsGroup", unsentNotificationGroup);
        }


        // The policy's name attribute is a symbolic name. It is resolved before the membership
        // test, so requiredPolicies must hold actual policy names.
        if ("Policy".equals(nodeName)) {
            String policyName = PropertyUtil.getSchemaProperty(context,
                    dataNode.getAttributes().getNamedItem("name").getNodeValue());

            if (requiredPolicies.contains(policyName)) {
                Element eElement = (Element) dataNode;
                 policyName = PropertyUtil.getSchemaProperty(context,
                        dataNode.getAttributes().getNamedItem("name").getNodeValue());

                resultMap.put("policy", policyName);
                if (eElement.getElementsByTagName("ApprovalStates").item(0) != null) {
                    // The comma-separated state symbols are resolved as states of this policy, so
                    // the stored list holds real state names in the same order as in the XML.
                    List<String> pro22s = FrameworkUtil.split(eElement.getElementsByTagName("ApprovalStates").item(0).getTextContent(), ",");
                    List<String> pros = new StringList();

                    for (String pro : pro22s) {
                        pro = PropertyUtil.getSchemaProperty(context, "policy", policyName, pro);
                        pros.add(pro);
                    }
                    resultMap.put("ApprovalStates", pros);
                }

                if (eElement.getElementsByTagName("EditingStates").item(0) != null) {
                    List<String> editingStatess = FrameworkUtil.split(eElement.getElementsByTagName("EditingStates").item(0).getTextContent(), ",");
                    List<String> resNodeList = new StringList();
                    for (String editStr : editingStatess) {
                        editStr = PropertyUtil.getSchemaProperty(context, "policy", policyName, editStr);
                        resNodeList.add(editStr);
                    }
                    resultMap.put("EditingStates", resNodeList);
                }

                if (eElement.getElementsByTagName("EditingRoles").item(0) != null) {
                    List<String> editRoles = FrameworkUtil.split(eElement.getElementsByTagName("EditingRoles").item(0).getTextContent(), ",");
                    List<String> EditingRoles = new StringList();

                    for (String editrole : editRoles) {
                        // Role entries are resolved as plain symbolic names, unlike the state
                        // lists, which are resolved within the policy.
                        editrole = PropertyUtil.getSchemaProperty(context, editrole);
                        EditingRoles.add(editrole);
                    }
                    resultMap.put("EditingRoles", EditingRoles);
                }

                if (eElement.getElementsByTagName("ReviewStates").item(0) != null) {
                    List<String> reviewStates = FrameworkUtil.split(eElement.getElementsByTagName("ReviewStates").item(0).getTextContent(), ",");
                    List<String> reviewNodeList = new StringList();

                    for (String reviS : reviewStates) {
                        reviS = PropertyUtil.getSchemaProperty(context,
                                "policy", policyName, reviS);
                        reviewNodeList.add(reviS);
                    }
                    resultMap.put("ReviewStates", reviewNodeList);
                }
                // A missing PRActive or PRConfigurable element defaults to "true", so only an
                // explicit value in the XML can turn either off.
                if (eElement.getElementsByTagName("PRActive").item(0) != null) {
                    PRActive_ = eElement.getElementsByTagName("PRActive").item(0).getTextContent();
                    resultMap.put("PRActive", PRActive_);
                } else {
                    resultMap.put("PRActive", "true");
                }
                if (eElement.getElementsByTagName("PRConfigurable").item(0) != null) {
                    PRConfigurable_ = eElement.getElementsByTagName("PRConfigurable").item(0).getTextContent();
                    resultMap.put("PRConfigurable", PRConfigurable_);
                } else {
                    resultMap.put("PRConfigurable", "true");
                }
            }
        }
        return resultMap;
    }

    /**
     * Collects every configured Type name and every Policy name found under any Type, all resolved
     * from symbolic names. The result is true when the object's type, or its nearest configured
     * ancestor, is listed and its policy appears anywhere in the page; the policy is not checked
     * against that particular Type.
     */
    public static boolean isPeriodicReviewType(Context context, String objectId) throws Exception {
        String type = "";
        String policy = "";
        try {
            DomainObject domobj = DomainObject.newInstance(context, objectId);
            type = domobj.getInfo(context, DomainObject.SELECT_TYPE);
            policy = domobj.getInfo(context, DomainObject.SELECT_POLICY);
            XPathFactory factory = XPathFactory.newInstance();
            XPath xpath = factory.newXPath();
            XPathExpression typeExpr = xpath.compile("/PeriodicReview/Type");

            String strCmd = "print page $1 select content dump";
            String content = MQLCommand.exec(context, strCmd, new String[]{"PeriodicReview"});

            InputSource source = new InputSource(new StringReader(content));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(source);

            NodeList objTypes = (NodeList) typeExpr.evaluate(doc, XPathConstants.NODESET);
            List<String> policies = new StringList();
            List<String> types = new StringList();
            for (int i = 0; i < objTypes.getLength(); i++) {
                Node objectType = objTypes.item(i);
                String typeName = objTypes.item(i).getAttributes().getNamedItem("name").getNodeValue();
                typeName = PropertyUtil.getSchemaProperty(context, typeName);
                types.add(typeName);
                if (objectType.getNodeType() == Node.ELEMENT_NODE) {
                    NodeList children = ((Element) objectType).getChildNodes();
                    for (int j = 0; j < children.getLength(); j++) {
                        Node dataNode = children.item(j);
                        String nodeName = dataNode.getNodeName();
                        if ("Policy".equals(nodeName)) {
                            String policyName = dataNode.getAttributes().getNamedItem("name").getNodeValue();
                            policyName = PropertyUtil.getSchemaProperty(context, policyName);
                            policies.add(policyName);

                        }
                    }
                }
            }
            String periodicReviewType = getActualPeriodicReviewType(context, type);
            if (types.contains(periodicReviewType) && policies.contains(policy)) {
                return true;
            }
        } catch (Exception exp) {
            throw new Exception(exp.getLocalizedMessage());
        }
        return false;
    }

    /**
     * Uses the same gate as isPeriodicReviewType and returns false when it fails. Otherwise it
     * looks up PRConfigurable under the matching Type and Policy, using alias names as stored in
     * the XML, and returns false only for the exact text "false"; a missing element or any other
     * text gives true.
     */
    public static boolean isPeriodicReviewConfigurable(Context context, String objectId) throws Exception {
        String type = "";
        String policy = "";
        try {
            DomainObject domobj = DomainObject.newInstance(context, objectId);
            type = domobj.getInfo(context, DomainObject.SELECT_TYPE);
            policy = domobj.getInfo(context, DomainObject.SELECT_POLICY);
            XPathFactory factory = XPathFactory.newInstance();
            XPath xpath = factory.newXPath();
            XPathExpression typeExpr = xpath.compile("/PeriodicReview/Type");
            String strCmd = "print page $1 select content dump";
            String content = MQLCommand.exec(context, strCmd, new String[]{"PeriodicReview"});
            InputSource source = new InputSource(new StringReader(content));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(source);

            NodeList objTypes = (NodeList) typeExpr.evaluate(doc, XPathConstants.NODESET);
            List<String> policies = new StringList();
            List<String> types = new StringList();
            for (int i = 0; i < objTypes.getLength(); i++) {
                Node objectType = objTypes.item(i);
                String typeName = objTypes.item(i).getAttributes().getNamedItem("name").getNodeValue();
                typeName = PropertyUtil.getSchemaProperty(context, typeName);
                types.add(typeName);
                if (objectType.getNodeType() == Node.ELEMENT_NODE) {
                    NodeList children = ((Element) objectType).getChildNodes();
                    for (int j = 0; j < children.getLength(); j++) {
                        Node dataNode = children.item(j);
                        String nodeName = dataNode.getNodeName();
                        if ("Policy".equals(nodeName)) {
                            String policyName = dataNode.getAttributes().getNamedItem("name").getNodeValue();
                            policyName = PropertyUtil.getSchemaProperty(context, policyName);
                            policies.add(policyName);
                        }
                    }
                }
            }
            String periodicReviewType = getActualPeriodicReviewType(context, type);
            if (types.contains(periodicReviewType) && policies.contains(policy)) {
                String typeName = FrameworkUtil.getAliasForAdmin(context, "type", periodicReviewType, true);
                String policyName = FrameworkUtil.getAliasForAdmin(context, "policy", policy, true);
                Node pRConfigurable_ = (Node) xpath.compile("/PeriodicReview/Type[@name='" + typeName + "']/Policy[@name='" + policyName + "']/" +
                        "PRConfigurable").evaluate(doc, XPathConstants.NODE);
                String is = "";
                if (pRConfigurable_ != null) {
                    is = pRConfigurable_.getTextContent();
                }
                if(is.equals("false")) {
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Exception exp) {
            throw new Exception(exp.getLocalizedMessage());
        }
        return false;
    }

    /**
     * Returns a map from each configured type of the view mode to a list of setting maps, one per
     * Policy or Organization child that produced data. The page is fetched and parsed again for
     * each type.
     */
    public static Map getObjectViewProperties(Context context, String viewMode) throws Exception {
        try {
            Map types = getTypePoliciesForPeriodicReviewMode(context, viewMode);
            XPathFactory factory = XPathFactory.newInstance();
            XPath xpath = factory.newXPath();
            StringList policies = new StringList();
            MapList resultMap = new MapList();
            Map mainMap = new HashMap();
            MapList resultMap22 = new MapList();
            Set<String> typesS = types.keySet();
            for (String type : typesS) {
                List<String> policis22 = (List<String>) types.get(type);
                String typeName = FrameworkUtil.getAliasForAdmin(context, "type", type, true);
                XPathExpression typeExpr = xpath.compile("/PeriodicReview/Type[@name='" + typeName + "']");

                String strCmd = "print page $1 select content dump";
                String content = MQLCommand.exec(context, strCmd, new String[]{"PeriodicReview"});
                InputSource source = new InputSource(new StringReader(content));
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(source);
                NodeList objTypes = (NodeList) typeExpr.evaluate(doc, XPathConstants.NODESET);
                XPathExpression typeExpr1 = xpath.compile("/PeriodicReview/Type");
                Map resultSet = new HashMap();
                MapList reslutededge = new MapList();
                for (int i = 0; i < objTypes.getLength(); i++) {
                    Node objectType = objTypes.item(i);
                    String typeName1 = objTypes.item(i).getAttributes().getNamedItem("name").getNodeValue();
                    typeName1 = PropertyUtil.getSchemaProperty(context,typeName1);
                    // The XPath already selects by alias, and this check additionally requires the
                    // resolved name to equal the map key, so a Type whose alias does not resolve
                    // back to that key is skipped.
                    if (objectType.getNodeType() == Node.ELEMENT_NODE && type.equals(typeName1)) {
                        NodeList children = ((Element) objectType).getChildNodes();
                        for (int j = 0; j < children.getLength(); j++) {
                            Node dataNode = children.item(j);
                             resultSet = new HashMap();
                            // Passing an empty organization list means Organization children never
                            // add an "organization" key, but they still contribute their interval
                            // maps to the list.
                            Map resultMap1 = getDataMap(context, xpath, doc, dataNode, policis22, new StringList());
                            if (!resultMap1.isEmpty()) {
                                reslutededge.add(resultMap1);
                            }
                        }
                    }
                }
                mainMap.put(type, reslutededge);
            }
            return mainMap;
        } catch (Exception exp) {
            throw new Exception(exp.getLocalizedMessage());
        }
    }

    /**
     * With a view mode given, only that ViewMode node is read; an empty one reads all ViewMode
     * nodes. Each ViewModeType child maps its resolved and ancestor-adjusted type to the resolved
     * policy symbols in its comma-separated text. A later entry for the same type replaces an
     * earlier one.
     */
    public static Map getTypePoliciesForPeriodicReviewMode(Context context, String viewMode) throws Exception {
        try {
            XPathFactory factory = XPathFactory.newInstance();
            XPath xpath = factory.newXPath();
            XPathExpression typeExpr;
            if (UIUtil.isNotNullAndNotEmpty(viewMode)) {
                typeExpr = xpath.compile("/PeriodicReview/ViewMode[@name='" + viewMode + "']");
            } else {
                typeExpr = xpath.compile("/PeriodicReview/ViewMode");
            }

            String strCmd = "print page $1 select content dump";
            String content = MQLCommand.exec(context, strCmd, new String[]{"PeriodicReview"});

            InputSource source = new InputSource(new StringReader(content));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(source);

            NodeList objTypes = (NodeList) typeExpr.evaluate(doc, XPathConstants.NODESET);
            Map resulMap = new HashMap();
            for (int i = 0; i < objTypes.getLength(); i++) {
                Node objectType = objTypes.item(i);
                // The name attribute is read before the element check, so every node the XPath
                // returns must carry a name attribute.
                String viewModeString = objectType.getAttributes().getNamedItem("name").getNodeValue();
                if (objectType.getNodeType() == Node.ELEMENT_NODE && (UIUtil.isNullOrEmpty(viewMode) || viewMode.equals(viewModeString))) {
                    NodeList children = ((Element) objectType).getChildNodes();
                    for (int j = 0; j < children.getLength(); j++) {
                        Node viewModeTypeNode = children.item(j);
                        String nodeName = viewModeTypeNode.getNodeName();
                        if ("ViewModeType".equals(nodeName)) {
                            String viewModeTypeName = viewModeTypeNode.getAttributes().getNamedItem("name").getNodeValue();
                           viewModeTypeName = PropertyUtil.getSchemaProperty(context, viewModeTypeName);

                            viewModeTypeName = getActualPeriodicReviewType(context, viewModeTypeName);
                            List<String> policies = FrameworkUtil.split(viewModeTypeNode.getTextContent(), ",");

                            List<String> policies22 = new StringList();
                            for (String policy : policies) {
                                policy = PropertyUtil.getSchemaProperty(context, policy);
                                policies22.add(policy);
                            }

                            resulMap.put(viewModeTypeName, policies22);
                        }
                    }
                }
            }
            return resulMap;
        } catch (Exception exp) {
            throw new Exception(exp.getLocalizedMessage());
        }
    }

    /**
     * Resolves every configured Type name from its symbolic form. It returns the input type when
     * it is listed, and otherwise walks up the type hierarchy through getParent.
     */
    public static String getActualPeriodicReviewType(Context context, String type) throws Exception {
        try {
            XPathFactory factory = XPathFactory.newInstance();
            XPath xpath = factory.newXPath();
            XPathExpression typeExpr = xpath.compile("/PeriodicReview/Type");
            String strCmd = "print page $1 select content dump";
            String content = MQLCommand.exec(context, strCmd, new String[]{"PeriodicReview"});

            InputSource source = new InputSource(new StringReader(content));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(source);

            NodeList objTypes = (NodeList) typeExpr.evaluate(doc, XPathConstants.NODESET);
            List<String> types = new StringList();
            String actualType = "";
            for (int i = 0; i < objTypes.getLength(); i++) {
                String typeName = objTypes.item(i).getAttributes().getNamedItem("name").getNodeValue();
                typeName = PropertyUtil.getSchemaProperty(context, typeName);
                types.add(typeName);
            }
            if (types.contains(type)) {
                actualType = type;
            } else {
                actualType = getParent(context, types, type);
            }
            return actualType;
        } catch (Exception exp) {
            throw new Exception(exp.getLocalizedMessage());
        }
    }

    /**
     * Reads the immediate parent type through the derived selectable and recurses until a
     * configured type is found or no parent remains. When no parent remains, the topmost type
     * reached is returned, not the original. Example: C derives from B, B from A, none configured;
     * C gives B, B gives A, and A has no parent, so A is returned.
     */
    private static String getParent(Context context, List<String> types, String type) throws FrameworkException {
        String parent = "";
        parent = MqlUtil.mqlCommand(context, "print type $1 select $2 dump ", new String[]{type, "derived"});
        if (UIUtil.isNotNullAndNotEmpty(parent) && types.contains(parent)) {
            return parent;
        }
        if(UIUtil.isNullOrEmpty(parent)) {
            return type;
        }
        return getParent(context, types, parent);
    }
}
