/*
 * Static helpers for the process-steps services that turn command definitions into access-checked
 * HTML links, file-drop forms or small JSON objects, and that read object and person data for
 * display. getCommandHref is the main path: it resolves the command, checks access, reads its
 * settings through MQL, merges extra parameters into the href with formHrefLinKWithParameters, and
 * expands placeholders with replaceActionParams. It then wraps the URL in anchor markup, or in a
 * drop form built by one of the two drop-div builders, using escapeHtml and escapeForJavaScript
 * for the object id. The remaining methods are independent conversions for ids, dates, locales,
 * JSON input and person images. The class has no fields, every method is static, and each works
 * only on its arguments and the given Context.
 */
package com.lanvebex.enovia.processsteps.services.impl;

import com.lanvebex.enovia.processsteps.services.ProcessStepsConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkProperties;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.framework.ui.UICache;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UIUtil;
import com.calnera.fcs.mcs.FileURL;

import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectProxy;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Command;
import matrix.db.Context;
import matrix.dbutil.SelectSetting;
import matrix.util.StringList;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class ProcessStepsUtil implements ProcessStepsConstants {

    /**
     * Turns a '|'-separated list of object ids into a '|'-separated list of "type@name" pairs in
     * one database query; for example, ids "A|B" give something like "Part@P1|Part@P2", and a null
     * or empty input gives "".
     */
    public static String getTypeNamesList(Context context, String objectIds) throws Exception {
        StringBuilder list = new StringBuilder();

        if (!UIUtil.isNullOrEmpty(objectIds)) {
            List<String> objectIdsList = FrameworkUtil.split(objectIds, "|");
            String[] objectIdsArray = objectIdsList.toArray(new String[objectIdsList.size()]);

            StringList selects = new StringList();
            selects.add(DomainObject.SELECT_TYPE);
            selects.add(DomainObject.SELECT_NAME);

            BusinessObjectWithSelectList businessObjectWithSelectList = BusinessObject.getSelectBusinessObjectData(
                    context, objectIdsArray, selects);
            BusinessObjectWithSelectItr itr = new BusinessObjectWithSelectItr(businessObjectWithSelectList);
            // The separator is written only while the running count is below the result size, so
            // no '|' trails the last pair.
            int count = 0;
            while (itr.next()) {
                count++;
                BusinessObjectWithSelect bows = itr.obj();
                String type = (String) bows.getSelectData(DomainObject.SELECT_TYPE);
                String name = (String) bows.getSelectData(DomainObject.SELECT_NAME);

                list.append(type).append("@").append(name);
                if (count < businessObjectWithSelectList.size()) {
                    list.append("|");
                }
            }
        }
        return list.toString();
    }

    /**
     * Builds either an HTML snippet or a JSON string for a command, or returns "" when the command
     * can't be resolved or the user has no access; targetLocation, label and imagePath override
     * the command's own settings when given, and objectDetails adds or replaces href query
     * parameters.
     */
    public static String getCommandHref(Context context, String pNonTranslatedCommandName, String objectId,
            Locale locale, String targetLocation, String label, String imagePath, String objectDetails, boolean asJson)
            throws Exception {

        String commandHref = "";
        // The argument is a symbolic schema name that is mapped to the real command name first; an
        // unmapped name ends the call with "".
        String commandName = PropertyUtil.getSchemaProperty(pNonTranslatedCommandName);
        if (UIUtil.isNullOrEmpty(commandName)) {
            return "";
        }
        if (locale == null) {
            locale = Locale.US;
        }
        Command command = new Command(context, commandName);
        String href = command.getHref();

        HashMap commandSettings = UICache.getCommand(context, commandName);
        HashMap commandSettingHashMap = (HashMap) commandSettings.get("settings");
        // Access is checked first against the user's assignments; only when that passes and an
        // object id is given are the object-specific access settings checked too.
        boolean displayFlag = UICache.checkAccess(commandSettings, PersonUtil.getAssignments(context));
        if (displayFlag && objectId != null) {
            HashMap objectMap = new HashMap();
            objectMap.put("objectId", objectId);

            displayFlag = UINavigatorUtil.checkAccessForSettings(context, new BusinessObject(objectId), objectMap,
                    commandSettingHashMap);
        }
        // When either access check fails, nothing below runs and the initial empty string is
        // returned.
        if (displayFlag) {
            String programSuiteKey = MqlUtil.mqlCommand(context, String.format(
                    "print command '%s' select setting[Registered Suite].value dump", commandName));
            if (UIUtil.isNullOrEmpty(targetLocation)) {
                targetLocation = MqlUtil.mqlCommand(context, String.format(
                        "print command '%s' select setting[Target Location].value dump", commandName));
            }
            // Extra parameters are merged before suiteKey is added, so suiteKey always ends up
            // last in the query.
            if (UIUtil.isNotNullAndNotEmpty(objectDetails)) {
                href = formHrefLinKWithParameters(href, objectDetails);
            }
            // For example, href "../x.jsp" with suite key "Foo" becomes "../x.jsp?suiteKey=Foo",
            // while "../x.jsp?a=1" becomes "../x.jsp?a=1&suiteKey=Foo"; hrefs starting with
            // "javascript" are left as they are.
            if (!UIUtil.isNullOrEmpty(programSuiteKey) && !href.startsWith("javascript")) {
                if (href.indexOf("?") == -1) {
                    href += "?suiteKey=" + programSuiteKey;
                }// add suitekey if there's no parameter
                else {
                    href += "&suiteKey=" + programSuiteKey;
                }// add suitekey if there's already some parameter
            }

            String result = null;

            // The display key is the caller's label if given, else the command's alt text, else
            // its label; it is translated further down through the suite's resource bundle.
            if (!UIUtil.isNullOrEmpty(label)) {
                result = label;
            } else {
                result = UIUtil.isNullOrEmpty(command.getAlt()) ? command.getLabel() : command.getAlt();
            }
            // Placeholders are expanded on the final href, so the suite directory and object id
            // are in place before the URL is encoded.
            String actionHref = replaceActionParams(href, objectId, programSuiteKey);
            String encoding = "UTF-8";
            String url = FrameworkUtil.encodeURL(actionHref, encoding);// encoding special symbols

            if (UIUtil.isNullOrEmpty(imagePath)) {
                imagePath = MqlUtil.mqlCommand(context,
                        String.format("print command '%s' select setting[Image].value dump", commandName));
            }
            // Each registered suite names its own string resource file, so the suite key chooses
            // where the label is translated.
            String resourceBundle = FrameworkProperties
                    .getProperty("eServiceSuite" + programSuiteKey + ".StringResourceFileId");
            String commandLabel = EnoviaResourceBundle.getProperty(context, resourceBundle, locale, result);

            String image = "";
            // With an image path the link shows a 23px icon titled with the translated label;
            // without one the translated command label itself becomes the visible link text.
            if (!UIUtil.isNullOrEmpty(imagePath)) {
                image = String
                        .format("<img src=\"%s\" width=\"23px\" height=\"23px\" alt=\"%s\" title=\"%s\"/>",
                                replaceActionParams(imagePath, null, programSuiteKey), commandLabel, commandLabel);
            } else {
                image = EnoviaResourceBundle.getProperty(context, resourceBundle, locale, command.getLabel());
            }

            // Only when neither an image nor a label text is available is the object's type icon
            // used, so this step needs an object id.
            if (UIUtil.isNullOrEmpty(image) && UIUtil.isNullOrEmpty(imagePath)) {
                DomainObject object = DomainObject.newInstance(context, objectId);
                String type = object.getInfo(context, DomainObject.SELECT_TYPE);

                imagePath = UINavigatorUtil.getTypeIconProperty(context, type);

                if (!UIUtil.isNullOrEmpty(imagePath)) {
                    image = "<img src = '../common/images/" + imagePath + " ' title=\"" + commandLabel + "\" />";
                }
            }
            if (!asJson) {

                // The two drop settings take precedence over the target location; commandHref is
                // still "" here, so the result is the drop form alone.
                SelectSetting commandSettingSelected = command.getSettings();

                String fileCheckIn = commandSettingSelected.getValue("Drop File CheckIn");
                String dropReferenceDocument = commandSettingSelected.getValue("Drop Reference Document");
                if (UIUtil.isNotNullAndNotEmpty(fileCheckIn) && Boolean.valueOf(fileCheckIn)) {
                    commandHref = getFileCheckinDropDiv(context, objectId, commandHref);
                } else if (UIUtil.isNotNullAndNotEmpty(dropReferenceDocument) && Boolean.valueOf(dropReferenceDocument)) {
                    commandHref = getReferenceDocumentDropDiv(context, objectId, commandHref);
                } else {
                    // Content, popup and empty targets open a non-modal 930x650 dialog, "slidein"
                    // opens a slide-in panel, and any other target is treated as a frame name.
                    if (targetLocation.equalsIgnoreCase("content") || targetLocation.equalsIgnoreCase("popup")
                            || targetLocation.equals("")) {
                        commandHref = String
                                .format("<a href=\"javascript:showNonModalDialog('%s', '930', '650', 'true')\" title='%s'>%s</a>",
                                        url, commandLabel, image);

                    } else if (targetLocation.equalsIgnoreCase("slidein")) {
                        commandHref = String
                                .format("<a href=\"javascript:getTopWindow().showSlideInDialog('%s', 'true')\" title='%s' name='%s'>%s</a>",
                                        url, commandLabel, commandName, image);
                    } else {
                        // Ordinary URLs are submitted through submitWithCSRF into the listHidden
                        // frame, while a URL that is already JavaScript is placed straight in
                        // href.
                        if (!url.startsWith("javascript")) {
                            commandHref = String
                                    .format("<a onclick=\"javascript:submitWithCSRF('%s', findFrame(getTopWindow(),'listHidden'));  \" href='javascript:void(0)' title='%s' target='%s' objectid='%s' name='%s'>%s</a>",
                                            url, commandLabel, targetLocation, escapeHtml(objectId), commandName, image);
                        } else {
                            commandHref = String
                                    .format("<a href=\"%s\" title='%s' target='%s' objectid='%s' name='%s' >%s</a>",
                                            url, commandLabel, targetLocation, escapeHtml(objectId), commandName, image);
                        }

                    }
                }

            } else {
                // In JSON mode "label" holds the same image markup or label text used for the HTML
                // link, and fields whose value is null are left out.
                JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
                ProcessStepsUtil.addIfNotNull(jsonObjectBuilder, "href", url);
                ProcessStepsUtil.addIfNotNull(jsonObjectBuilder, "target", targetLocation);
                ProcessStepsUtil.addIfNotNull(jsonObjectBuilder, "label", image);

                commandHref = jsonObjectBuilder.build().toString();
            }
        }
        return commandHref;
    }

    /**
     * Merges "key=value" pairs from objectDetails into the query of href, letting an objectDetails
     * value replace a query parameter of the same name; an href without '?' is returned unchanged
     * and objectDetails is ignored.
     */
    private static String formHrefLinKWithParameters(String href, String objectDetails) throws URISyntaxException {
        Map<String, String> parametersMap;

        StringBuilder contentBuilder = new StringBuilder();
        if (href.contains("?")) {
            parametersMap = new HashMap<>();
            URI uri = new URI(href);
            List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");
            List<String> urlLinkList = FrameworkUtil.split(href, "?");
            for (NameValuePair param : params) {
                parametersMap.put(param.getName(), param.getValue());
            }

            List<String> detailObjectList = FrameworkUtil.split(objectDetails, "&");
            for (String objectIdNParent : detailObjectList) {
                // Each '&'-separated entry must hold a '=' so that a second element exists after
                // the split.
                List<String> objectIdSplit = FrameworkUtil.split(objectIdNParent, "=");
                parametersMap.put(objectIdSplit.get(0), objectIdSplit.get(1));
            }

            contentBuilder.append(urlLinkList.get(0)).append("?");
            // Parameters are written in HashMap iteration order, so the rebuilt query may list
            // them in a different order than the original href.
            for (String key : parametersMap.keySet()) {
                String value = parametersMap.get(key);
                contentBuilder.append(key);
                contentBuilder.append("=");
                contentBuilder.append(value);
                contentBuilder.append("&");
            }

            // Removes the '&' left after the last parameter.
            contentBuilder = contentBuilder.deleteCharAt(contentBuilder.length() - 1);
        } else {

            contentBuilder.append(href);
        }
        return contentBuilder.toString();
    }

    /**
     * Builds the drop target for reference documents: a multipart form posting to the drop-upload
     * page with referenceDocument=true, around a div whose drag and drop handlers are given the
     * form and drop area ids.
     */
    private static String getReferenceDocumentDropDiv(Context context, String objectId, String commandHref) {
        String label = EnoviaResourceBundle.getProperty(context, "enoProcessStepsStringResource", context.getLocale(),
                "enoProcessSteps.Label.DropRefernceDoc");
        String formId = "formDrag10,1";
        String dropAreaId = "divDrag10,1";
        String objectIdAttr = escapeHtml(objectId);
        String objectIdScript = escapeForJavaScript(objectId);
        commandHref += "<div class='referencedocument' style='display: inline-block;' width=\"10px\">";
        // The '&' separators are written as &amp; because the URL sits inside an HTML attribute
        // value.
        commandHref += "<form id='" + formId
                + "' action='../processsteps/emxDropFileUpload.jsp?referenceDocument=true&amp;relationship=relationship_ActiveVersion&amp;type=DOCUMENTS&amp;objectId="
                + objectIdAttr + "' method='post'  enctype='multipart/form-data'>";
        // The object id is HTML-escaped where it is an attribute value and JavaScript-escaped
        // where it is a string argument of the ondrop handler; the formId and dropAreaId passed to
        // the handlers must match the form and div ids written here.
        commandHref += "<div reference='true'  objectid='" + objectIdAttr + "' style='display: inline-block;'  id='"
                + dropAreaId + "' class='dropAreaColumn' ondrop=\"FileDropSelectHandlerColumn(event, '" + objectIdScript
                + "', '" + formId
                + "', '"
                + dropAreaId
                + "', 'id[level1]=0,0.expandRow', '0,0', 'null', 'Quality System Document', '', '', '', '', 'DOCUMENTS', 'isValidDnDOperation');\"";
        commandHref += " ondragover=\"FileDragHoverColumn(event, '"
                + dropAreaId
                + "')\"    ondragleave=\"onDragLeaveFile(event,'"
                + dropAreaId + "')\" title='" + label + "'>";
        commandHref += "</div>";
        commandHref += "</form>";
        commandHref += "</div>";
        return commandHref;

    }

    /**
     * Same structure as the reference-document drop target, but without the referenceDocument flag
     * and reference attribute, with its own form and area ids, and with a different row id in the
     * handler arguments.
     */
    private static String getFileCheckinDropDiv(Context context, String objectId, String commandHref) {
        String label = EnoviaResourceBundle.getProperty(context, "enoProcessStepsStringResource", context.getLocale(),
                "enoProcessSteps.Label.DropFilestoupload");

        String formId = "formDrag00,0";
        String dropAreaId = "divDrag00,0";
        String objectIdAttr = escapeHtml(objectId);
        String objectIdScript = escapeForJavaScript(objectId);
        commandHref += "<div class='checkinfile' style='display: inline-block;' width=\"10px\">";
        commandHref += "<form id='formDrag00,0' action='../processsteps/emxDropFileUpload.jsp?relationship=relationship_ActiveVersion&amp;type=DOCUMENTS&amp;objectId="
                + objectIdAttr + "' method='post'  enctype='multipart/form-data'>";
        commandHref += "<div  objectid='" + objectIdAttr + "' style='display: inline-block;'  id='" + dropAreaId
                + "' class='dropAreaColumn' ondrop=\"FileDropSelectHandlerColumn(event, '" + objectIdScript + "', '" + formId
                + "', '"
                + dropAreaId
                + "', 'id[level1]=1,1.expandRow', '0,0', 'null', 'Quality System Document', '', '', '', '', 'DOCUMENTS', 'isValidDnDOperation');\"";
        commandHref += " ondragover=\"FileDragHoverColumn(event, '"
                + dropAreaId
                + "')\"    ondragleave=\"onDragLeaveFile(event,'"
                + dropAreaId + "')\" title='" + label + "'>";
        commandHref += "</div>";
        commandHref += "</form>";
        commandHref += "</div>";
        return commandHref;

    }

    /**
     * Replaces the five HTML-special characters with entities; the single quote matters because
     * attributes in the generated markup are single-quoted. A null value is turned into the text
     * "null" by String.valueOf.
     */
    private static String escapeHtml(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String escapeForJavaScript(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (Character.isLetterOrDigit(c) || c == '.' || c == ',' || c == '_' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Expands the directory and object-id placeholders, turns "mode=view" into "mode=edit", and
     * adds the object id when the action lacks one. For example, "../x.jsp?mode=view" with object
     * id "A" becomes "../x.jsp?mode=edit&objectId=A&parentOID=A".
     */
    public static String replaceActionParams(String action, String objectId, String suite) throws Exception {
        Map<String, String> replacements = new HashMap<>();
        replacements.put("${COMMON_DIR}", "../common");
        replacements.put("${COMPONENT_DIR}", "../components");
        replacements.put("mode=view", "mode=edit");

        String curSuite = suite;

        // Without an object id, the ${OBJECTID} placeholder is left in the action as it is.
        if (action.indexOf("${OBJECTID}") != -1 && !UIUtil.isNullOrEmpty(objectId)) {
            replacements.put("${OBJECTID}", objectId);
        }
        String suiteDir = null;

        // ${SUITE_DIR} is expanded only when a suite key is given, using the directory configured
        // for that suite.
        if (!UIUtil.isNullOrEmpty(curSuite)) {
            suiteDir = FrameworkProperties.getProperty("eServiceSuite" + curSuite + ".Directory");
            replacements.put("${SUITE_DIR}", "../" + suiteDir);
        }

        boolean appendObjectId = false;

        // The check is a case-sensitive search for "objectId" anywhere in the action, so any
        // existing objectId text, even an empty parameter, stops the append; JavaScript actions
        // never get one.
        if (!action.contains("objectId") && !UIUtil.isNullOrEmpty(objectId)
                && !action.startsWith("javascript")) {
            appendObjectId = true;
        }
        // Matches an action holding an empty objectId parameter, either followed by '&' or at the
        // very end.
        Pattern p = Pattern.compile(".*(objectId=&).*|.*(objectId=)$");
        Matcher m = p.matcher(action);

        // fill an empty objectId parameter instead of appending a new one
        if (m.matches() && !UIUtil.isNullOrEmpty(objectId)) {
            replacements.put("objectId=", "objectId=" + objectId);
            appendObjectId = false;
        }
        Set<String> keys = replacements.keySet();

        // Each key is replaced at every occurrence, in HashMap iteration order.
        for (String replacement : keys) {
            action = action.replace(replacement, replacements.get(replacement));
        }

        if (appendObjectId) {
            // Joined with '?' when the action holds no '?' yet, otherwise with '&'.
            action = (action.trim() + (action.contains("?") ? "&" : "?") + "objectId" + "=" + objectId + "&" + "parentOID" + "=" + objectId);
        }
        return action;
    }

    /**
     * Adds a field only when the name is non-empty and the value is non-null; an empty string
     * value is still added.
     */
    public static void addIfNotNull(JsonObjectBuilder builder, String fieldName, String fieldValue) {
        if (UIUtil.isNotNullAndNotEmpty(fieldName) && fieldValue != null) {
            builder.add(fieldName, fieldValue);
        }
    }

    /**
     * Creates a JSON object from a string.
     * 
     * @param str string containing JSON data.
     * @return {@link JsonObject} instance.
     */
    public static JsonObject jsonFromString(String str) {
        // readObject fails with an exception when the text is not a JSON object.
        JsonReader jsonReader = Json.createReader(new StringReader(str));
        JsonObject object = jsonReader.readObject();
        jsonReader.close();
        return object;
    }

    /**
     * Returns three strings for a person: the image file URL, the email address, and a tooltip
     * text; each stays "" unless found.
     */
    public static String[] getPersonImageURL(Context context, String personId, String serverHost) throws Exception {
        String[] outputs = { "", "", "" };
        String fileUrl = "";
        // The person is looked up by type, the given name and the revision "-".
        BusinessObject busObject = new BusinessObject(PropertyUtil.getSchemaProperty(context, "type_Person"), personId,
                "-", null);

        List<BusinessObjectProxy> busObjProxyList = new ArrayList<>();
        String businessObjectImageHolderRelName = PropertyUtil.getSchemaProperty(context, "type_ImageHolder");
        String sImageHolderID = String.format("to[%s].from.id", businessObjectImageHolderRelName);
        String sImageHolderFileName = String.format("to[%s].from.format[generic].file.name",
                businessObjectImageHolderRelName);
        String sEmailAddressAttributeKey = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_EmailAddress")
                + "]";
        fileUrl = null;

        StringList selects = new StringList(5);
        selects.add(String.format(sImageHolderID));
        selects.add(String.format(sImageHolderFileName));
        selects.add(sEmailAddressAttributeKey);

        String notUploadedTooltipMsg = EnoviaResourceBundle.getProperty(context, "ProcessSteps", "enoProcessSteps.Tooltip.PersonImageNotUploaded",
                context.getLocale().getLanguage());
        BusinessObjectWithSelectList result = BusinessObject
                .getSelectBusinessObjectData(context, new String[] { busObject.getObjectId(context) }, selects);
        // When no row comes back, only the tooltip is set, to the not-uploaded message.
        if (result == null || result.isEmpty()) {
            outputs[2] = notUploadedTooltipMsg;
        } else {
            BusinessObjectWithSelect personRow = (BusinessObjectWithSelect) result.firstElement();
            String imageHolderId = (String) personRow.getSelectData(sImageHolderID);
            String imageHolderFileName = (String) personRow.getSelectData(sImageHolderFileName);
            String personEmailId = (String) personRow.getSelectData(sEmailAddressAttributeKey);

            // A file URL is requested only when both the image holder id and its generic file name
            // are present.
            if (!UIUtil.isNullOrEmpty(imageHolderId) && !UIUtil.isNullOrEmpty(imageHolderFileName)) {
                busObjProxyList.add(new BusinessObjectProxy(imageHolderId, "generic", imageHolderFileName, false, false));

                String[] fileUrls = FileURL.getFileURLs(context, serverHost, busObjProxyList);
                if (fileUrls != null && fileUrls.length > 0) {
                    fileUrl = fileUrls[0];
                    outputs[0] = fileUrl;
                }
            }

            if (!UIUtil.isNullOrEmpty(personEmailId)) {
                outputs[1] = personEmailId;
                String clickToEmailMsg = EnoviaResourceBundle.getProperty(context, "ProcessSteps",
                        "enoProcessSteps.Tooltip.ClickToSendEmail", context.getLocale().getLanguage());
                // With an email address the tooltip invites a click to send email, preceded by the
                // not-uploaded message and a newline when no image URL was found; without an email
                // address the tooltip stays "".
                outputs[2] = UIUtil.isNullOrEmpty(fileUrl) ? notUploadedTooltipMsg + "\n" + clickToEmailMsg : clickToEmailMsg;
            }
        }
        return outputs;
    }

    /**
     * True only for two equal, non-empty strings; ("", "") and (null, null) both give false.
     */
    public static boolean safeEquals(String s1, String s2) {
        if (UIUtil.isNullOrEmpty(s1) || UIUtil.isNullOrEmpty(s2) || !s1.equals(s2)) {
            return false;
        }
        return true;
    }

    /**
     * Converts a date typed by the user into the stored date format using the session time zone
     * and language; empty input gives "" and a failed conversion gives back the input unchanged.
     */
    public static String getDateinEmatrixFormat(Context context, String userDate) throws Exception {
        if (!UIUtil.isNullOrEmpty(userDate)) {
            String timeZone = context.getSession().getTimezone();
            // The raw offset leaves out daylight saving, so the same offset is used all year.
            double tzOffset = TimeZone.getTimeZone(timeZone).getRawOffset();

            // user local time on login time, aka timezoneoffset
            tzOffset = -1.0 * tzOffset;
            // Milliseconds become hours with the sign flipped; for example, a zone of UTC+5:30 has
            // a raw offset of 19800000 ms, giving -5.5.
            Double dOffset = new Double(tzOffset / (1000 * 60 * 60));

            // For example, a session language of "en-US,fr" gives the locale en_US.
            Locale locale = stringToLocale(context, context.getSession().getLanguage());

            try {

                String eMatrixFormattedDate = eMatrixDateFormat.getFormattedInputDate(context, userDate, dOffset,
                        locale);
                return eMatrixFormattedDate;
            } catch (Exception e) {
                return userDate;// it should be a valid ematrix formatted date but in case of some issue return as
                                // such
            }
        }
        return "";
    }

    /**
     * Uses only the first comma-separated entry, split at '-' into language and country; an entry
     * without a country, such as "en", falls back to the context's locale.
     */
    private static Locale stringToLocale(Context context, String language) {
        StringList locales = FrameworkUtil.split(language, ",");
        if (locales.size() > 0) {
            StringList lngCtry = FrameworkUtil.split((String) locales.get(0), "-");
            if (lngCtry.size() > 1) {
                return new Locale((String) lngCtry.get(0), (String) lngCtry.get(1));
            }
        }

        return context.getLocale();
    }

    /**
     * For example, "ab:cd:ef" gives "cd:ef"; input without any colon raises an exception.
     */
    public static String unmarshallPid(String pid) throws Exception {
        // strips everything up to and including the first colon
        if (!pid.contains(":")) {
            throw new Exception("Format of the input is not appropriate : " + pid);
        }
        return pid.substring(pid.indexOf(':') + 1);
    }

    /**
     * Returns null when the key is missing or its value is not a JSON string, since getString
     * throws in both cases and the exception is dropped.
     */
    public static String getStringFromInputJsonObject(JsonObject inputObject, String key){
        String value = null;
        try {
            value = inputObject.getString(key);
        } catch (Exception e) {
            // ignore
        }
        return value;

    }

}
