/*
 * Static helpers for the process-steps UI, mainly building a command link from a schema-registered
 * command. getCommandHref resolves the command and checks access. It merges caller parameters into
 * the command href through formHrefLinKWithParameters, appends a suiteKey, and substitutes macros
 * through replaceActionParams. It then URL-encodes the result and renders it as an HTML anchor, a
 * file-drop zone or a JSON object. The other helpers look up person image and email data, format
 * dates in the session time zone, parse JSON and ids, and escape values for HTML attributes and
 * JavaScript strings. Every method is static and no state is shared between calls.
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

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;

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

import matrix.db.AccessMask;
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

/**
 * The class only inherits the ProcessStepsConstants interface and holds no fields, so callers use
 * its methods without an instance.
 */
@SuppressWarnings("deprecation")
public class ProcessStepsUtil implements ProcessStepsConstants {

	
	/**
	 * Any exception, such as an unknown id, yields false, so a caller cannot tell a lookup failure
	 * from a denied read.
	 */
	public static boolean hasReadAccess(Context context, String strObjectId){
		boolean hasReadAccess = false;
		try {
			BusinessObject object = new BusinessObject(strObjectId);
			AccessMask accessMask = object.getAccessMask(context);
			hasReadAccess = accessMask.hasReadAccess();
		} catch (Exception e) {
		}
		return hasReadAccess;
	}
	
	/**
	 * Splits the pipe-separated ids and fetches type and name for all of them in one call. It
	 * returns "type@name" entries joined by "|", for example "Part@P1|Document@D2", and returns ""
	 * for null or empty input.
	 */
	public static String getTypeNamesList(Context context, String objectIds) throws Exception {
		StringBuilder names = new StringBuilder();
		if (!UIUtil.isNullOrEmpty(objectIds)) {
			List<String> items = FrameworkUtil.split(objectIds, "|");
			String[] ids = items.toArray(new String[items.size()]);
			StringList objSelects = new StringList();
			objSelects.add(DomainObject.SELECT_TYPE);
			objSelects.add(DomainObject.SELECT_NAME);

			BusinessObjectWithSelectList objectList = BusinessObject.getSelectBusinessObjectData(context, ids, objSelects);
			int i = 0;
			BusinessObjectWithSelectItr itr = new BusinessObjectWithSelectItr(objectList);
			while (itr.next()) {
				i++;
				BusinessObjectWithSelect obj = itr.obj();
				String type = obj.getSelectData(DomainObject.SELECT_TYPE);
				String objname = obj.getSelectData(DomainObject.SELECT_NAME);
				names.append(type).append("@").append(objname);

				// i counts the entries already written, so the separator goes only between entries
				// and never after the last one.
				if (i < objectList.size()) {
					names.append("|");
				}

			}
		}
		return names.toString();

	}
	
	/**
	 * Returns "" when the symbolic command name does not resolve or when access is denied.
	 * Otherwise the json flag chooses between a JSON string with href, target and label and an
	 * HTML fragment.
	 */
	public static String getCommandHref(Context context,
            String commName, String sObjectId,
            Locale loc, String sTarget, String strDisplayName,
            String sDisplayImage, String href, boolean json)
            throws Exception {

			String sHref = "";

			String hrfStr = PropertyUtil.getSchemaProperty(commName);

			if(UIUtil.isNullOrEmpty(hrfStr)){
				return "";
			}
			
			if(loc == null){
				loc = Locale.US;
			}
			
			Command cmd = new Command(context, hrfStr);
			
			String cmd_href =  cmd.getHref();

			// Access is checked first against the command's settings and the user's assignments,
			// and then, only when an object id is given, against the object-level settings.
			HashMap objCommandMap= UICache.getCommand(context,hrfStr);
			HashMap tempSettingsMap = (HashMap) objCommandMap.get("settings");
			boolean hasAccess = UICache.checkAccess(objCommandMap, PersonUtil.getAssignments(context));
			if(hasAccess && sObjectId!=null){
				HashMap accessMap=new HashMap();
				accessMap.put("objectId",sObjectId);
				hasAccess=UINavigatorUtil.checkAccessForSettings(context, new BusinessObject(sObjectId), accessMap, tempSettingsMap);
			}
			
			if (hasAccess) {
	            // The Registered Suite value feeds the suiteKey parameter, the string resource
	            // file id and the ${SUITE_DIR} macro below.
	            String sSuite = MqlUtil.mqlCommand(context, String.format("print command '%s' select setting[Registered Suite].value dump", hrfStr));

	            if (UIUtil.isNullOrEmpty(sTarget)) {
	                // The command's Target Location is read only when the caller passed no target.
	                // The rendering branches later depend on this value.
	                sTarget = MqlUtil.mqlCommand(context, String.format("print command '%s' select setting[Target Location].value dump", hrfStr));
	            }
			
	            if (UIUtil.isNotNullAndNotEmpty(href)) {
	                cmd_href = formHrefLinKWithParameters(
	                		cmd_href, href);
	            }
	            
	            // A suiteKey is added only to non-javascript hrefs, with the separator chosen by
	            // an existing "?". For example "a.jsp" becomes "a.jsp?suiteKey=Foo" and
	            // "a.jsp?x=1" becomes "a.jsp?x=1&suiteKey=Foo".
	            if (!UIUtil.isNullOrEmpty(sSuite) && !cmd_href.startsWith("javascript")) {
	            	// append the Suite Key as the parameter.
	                if (cmd_href.indexOf("?") == -1) {
	                    cmd_href = cmd_href + "?" + "suiteKey" + "=" + sSuite;
	                } else {
	                    cmd_href = cmd_href + "&" + "suiteKey" + "=" + sSuite;
	                }
	          }

			// The caller's display name wins, then the command alt text, then its label. The
			// chosen text is used as a resource key for the title.
			String sLabel = null;
			if(UIUtil.isNotNullAndNotEmpty(strDisplayName)){
				sLabel = strDisplayName;
			}else{
				sLabel = (UIUtil.isNullOrEmpty(cmd.getAlt())) ? cmd.getLabel() : cmd.getAlt();
			}
			// Macros are substituted before URL encoding, so the substituted object id and
			// directories are encoded as well.
			String sCmdName = FrameworkUtil.encodeURL(replaceActionParams(cmd_href, sObjectId, sSuite),"UTF-8");

			if (UIUtil.isNullOrEmpty(sDisplayImage)) {
				sDisplayImage = MqlUtil.mqlCommand(context, String.format("print command '%s' select setting[Image].value dump", hrfStr));
			}

			String sStringResourceFile = FrameworkProperties.getProperty("eServiceSuite" + sSuite + ".StringResourceFileId");
			String sDisplayTitle = EnoviaResourceBundle.getProperty(context, sStringResourceFile, loc, sLabel);
			String sTitleAttr = encodeForHtmlAttribute(sDisplayTitle);

			String strImgPath = "";
			// A configured image becomes a 23px img tag with the title escaped. Without one, the
			// localized command label text becomes the link content.
			if (!UIUtil.isNullOrEmpty(sDisplayImage)) {
				strImgPath = String.format("<img src=\"%s\" width=\"23px\" height=\"23px\" alt=\"%s\" title=\"%s\"/>",
						encodeForHtmlAttribute(replaceActionParams(sDisplayImage, null, sSuite)), sTitleAttr, sTitleAttr);
			} else {
				strImgPath = EnoviaResourceBundle.getProperty(context, sStringResourceFile, loc, cmd.getLabel());
			}

			// fall back to the type icon of the object
			if (UIUtil.isNullOrEmpty(strImgPath) && UIUtil.isNullOrEmpty(sDisplayImage)) {
				String typeIcon = UINavigatorUtil.getTypeIconProperty(context,
						DomainObject.newInstance(context, sObjectId).getInfo(context, DomainObject.SELECT_TYPE));
				if (!UIUtil.isNullOrEmpty(typeIcon)) {
					strImgPath = "<img src = '../common/images/" + typeIcon + " ' title=\"" + sTitleAttr + "\" />";
				}
			}

					// In HTML mode, Drop File CheckIn takes precedence over Drop Reference
					// Document. Otherwise the target picks the anchor: content, popup or empty
					// opens a 930x650 non-modal dialog, slidein opens a slide-in dialog, and any
					// other target submits through submitWithCSRF into the listHidden frame unless
					// the href is javascript.
					if(!json){
					SelectSetting cmdSettings = cmd.getSettings();
					String sDropReferenceDocument = cmdSettings.getValue("Drop Reference Document");
					String sDropFileCheckIn = cmdSettings.getValue("Drop File CheckIn");
					if(UIUtil.isNotNullAndNotEmpty(sDropFileCheckIn) && Boolean.valueOf(sDropFileCheckIn)){
						// sHref is still empty here, so the result holds only the drop zone and no
						// anchor.
						sHref = getFileCheckinDropDiv(context,sObjectId,sHref);
					}else if(UIUtil.isNotNullAndNotEmpty(sDropReferenceDocument) && Boolean.valueOf(sDropReferenceDocument)){ 
						sHref = getReferenceDocumentDropDiv(context,sObjectId,sHref);
					} else if(sTarget.equalsIgnoreCase("content") || sTarget.equalsIgnoreCase("popup") || sTarget.equals("")) {

						sHref = String.format(
								"<a href=\"javascript:showNonModalDialog('%s', '930', '650', 'true')\" title='%s'>%s</a>",
								sCmdName, sTitleAttr, strImgPath);
					} 
					else if (sTarget.equalsIgnoreCase("slidein")) {
						sHref = String.format(
								"<a href=\"javascript:getTopWindow().showSlideInDialog('%s', 'true')\" title='%s' name='%s'>%s</a>",
								sCmdName, sTitleAttr, hrfStr, strImgPath);
					} 
					else {
						if(!sCmdName.startsWith("javascript")) {
								sHref = String.format("<a onclick=\"javascript:submitWithCSRF('%s', findFrame(getTopWindow(),'listHidden'));  \" href='javascript:void(0)' title='%s' target='%s' objectid='%s' name='%s'>%s</a>",
										sCmdName,
										sTitleAttr, encodeForHtmlAttribute(sTarget), encodeForHtmlAttribute(sObjectId), hrfStr, strImgPath);
						}else {
								sHref = String.format("<a href=\"%s\" title='%s' target='%s' objectid='%s' name='%s' >%s</a>",
										sCmdName, sTitleAttr, encodeForHtmlAttribute(sTarget), encodeForHtmlAttribute(sObjectId), hrfStr, strImgPath);
						}
					}
					} else {
					// label carries the image markup or text, and addIfNotNull leaves out null
					// values.
					JsonObjectBuilder builder = Json.createObjectBuilder();
					addIfNotNull(builder,"href", sCmdName);
					addIfNotNull(builder,"target", sTarget);
					addIfNotNull(builder,"label", strImgPath);
					sHref = builder.build().toString();
					}
			}
		return sHref;
	}
	
	/**
	 * When the command href has a query, its parameters go into a map and the caller's
	 * "name=value&..." pairs then add to or override them. For example "a.jsp?x=1&y=2" with
	 * "y=3&z=4" gives "a.jsp?" plus x=1, y=3 and z=4 in HashMap order rather than the original
	 * order. Without a "?", the command href is returned as is and the caller's pairs are not
	 * used.
	 */
	private static String formHrefLinKWithParameters(String cmd_href,
			String sHrefParams) throws URISyntaxException {
		StringBuilder hrefBuilder = new StringBuilder();
		if(cmd_href.contains("?")){
			Map<String,String> jpoArgsMap = new HashMap<String,String>();
			List<NameValuePair> jpoArgsList = URLEncodedUtils.parse(new URI(cmd_href), "UTF-8");
			List<String> hrefArr = FrameworkUtil.split(cmd_href, "?");
			for (NameValuePair nameValuePair : jpoArgsList) {
				jpoArgsMap.put(nameValuePair.getName(), nameValuePair.getValue());
			}

			List<String> hrefJpoArgs = FrameworkUtil.split(sHrefParams, "&");
	
			for (String jpoArg : hrefJpoArgs) {
				// Each caller pair is expected in name=value form, because the second element is
				// read directly.
				List<String> jpoArgElements = FrameworkUtil.split(jpoArg,"=");
				jpoArgsMap.put(jpoArgElements.get(0),jpoArgElements.get(1));
			}
			hrefBuilder.append(hrefArr.get(0)).append("?");
			Set<String> jpoKeys = jpoArgsMap.keySet();
			String jpoValue;
			for (String jpokey : jpoKeys) {
				jpoValue = jpoArgsMap.get(jpokey);
	
				hrefBuilder.append(jpokey);
				hrefBuilder.append("=");
				hrefBuilder.append(jpoValue);
				hrefBuilder.append("&");
			}	
			
			// Drops the trailing "&". With an empty map, it drops the trailing "?" instead.
			hrefBuilder = hrefBuilder.deleteCharAt((hrefBuilder.length() - 1));
		
		}else {
			hrefBuilder.append(cmd_href);
		}
		return hrefBuilder.toString();
	}

	/**
	 * Escapes the five characters that can end or break a quoted attribute, so a"b becomes
	 * a&quot;b. Null is returned as null.
	 */
	private static String encodeForHtmlAttribute(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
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

	private static String encodeForJsString(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			if (Character.isLetterOrDigit(c) || c == '.' || c == ',' || c == '-' || c == '_' || c == ':') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * Builds a multipart form that posts to emxDropFileUpload.jsp with referenceDocument=true,
	 * wrapped around a div that handles drop, dragover and dragleave. The id is attribute-escaped
	 * inside attributes and JavaScript-escaped inside the ondrop call.
	 */
	private static String getReferenceDocumentDropDiv(Context context,
			String sPid, String sHref) {
		String strDropFileBefore = EnoviaResourceBundle.getProperty(context,"enoProcessStepsStringResource",context.getLocale(),"enoProcessSteps.Label.DropRefernceDoc");
		String sPidAttr = encodeForHtmlAttribute(sPid);
		String sPidJs = encodeForJsString(sPid);
		String divId = "divDrag10,1";
		String strFormId = "formDrag10,1";
		sHref = sHref
				+ "<div class='referencedocument' style='display: inline-block;' width=\"10px\">";
		sHref = sHref
				+ "<form id='"
				+ strFormId
				+ "' action='../processsteps/emxDropFileUpload.jsp?referenceDocument=true&amp;relationship=relationship_ActiveVersion&amp;type=DOCUMENTS&amp;objectId="
				+ sPidAttr
				+ "' method='post'  enctype='multipart/form-data'>";
		sHref = sHref
				+ "<div reference='true'  objectid='"
				+ sPidAttr
				+ "' style='display: inline-block;'  id='"
				+ divId
				+ "' class='dropAreaColumn' ondrop=\"FileDropSelectHandlerColumn(event, '"
				+ sPidJs
				+ "', '"
				+ strFormId
				+ "', '"
				+ divId
				+ "', 'id[level1]=0,0.expandRow', '0,0', 'null', 'Quality System Document', '', '', '', '', 'DOCUMENTS', 'isValidDnDOperation');\"";
		sHref = sHref + " ondragover=\"FileDragHoverColumn(event, '" + divId
				+ "')\" " + "   ondragleave=\"onDragLeaveFile(event,'" + divId
				+ "')\" title='" + strDropFileBefore + "'>";
		sHref = sHref + "</div>";
		sHref = sHref + "</form>";
		sHref = sHref + "</div>";
		return sHref;
	}

	/**
	 * Same layout as the reference-document drop zone, but without the referenceDocument flag and
	 * the reference attribute, and with its own form and div ids and the row id 1,1.
	 */
	private static String getFileCheckinDropDiv(Context context, String sPid,
			String sHref) {
		String strDropFileBefore = EnoviaResourceBundle.getProperty(context,"enoProcessStepsStringResource",context.getLocale(),"enoProcessSteps.Label.DropFilestoupload");
		String sPidAttr = encodeForHtmlAttribute(sPid);
		String sPidJs = encodeForJsString(sPid);
		String divId = "divDrag00,0";
		String strFormId = "formDrag00,0";
		sHref = sHref
				+ "<div class='checkinfile' style='display: inline-block;' width=\"10px\">";
		sHref = sHref
				+ "<form id='"
				+ strFormId
				+ "' action='../processsteps/emxDropFileUpload.jsp?relationship=relationship_ActiveVersion&amp;type=DOCUMENTS&amp;objectId="
				+ sPidAttr + "' method='post'  enctype='multipart/form-data'>";
		sHref = sHref
				+ "<div  objectid='"
				+ sPidAttr
				+ "' style='display: inline-block;'  id='"
				+ divId
				+ "' class='dropAreaColumn' ondrop=\"FileDropSelectHandlerColumn(event, '"
				+ sPidJs
				+ "', '"
				+ strFormId
				+ "', '"
				+ divId
				+ "', 'id[level1]=1,1.expandRow', '0,0', 'null', 'Quality System Document', '', '', '', '', 'DOCUMENTS', 'isValidDnDOperation');\"";
		sHref = sHref + " ondragover=\"FileDragHoverColumn(event, '" + divId
				+ "')\" " + "   ondragleave=\"onDragLeaveFile(event,'" + divId
				+ "')\" title='" + strDropFileBefore + "'>";
		sHref = sHref + "</div>";
		sHref = sHref + "</form>";
		sHref = sHref + "</div>";
		return sHref;
	}
	
	/**
	 * Collects literal replacements: the common and components directories, mode=view to
	 * mode=edit, ${OBJECTID} only when a pid exists, and ${SUITE_DIR} from the suite's Directory
	 * property. String.replace then rewrites every occurrence of each key.
	 */
	public static String replaceActionParams(String script, String pid,
			String sSuite) throws Exception {
		
		Map<String, String> sParamMap = new HashMap<>();
		sParamMap.put("${COMMON_DIR}", "../common");
		sParamMap.put("${COMPONENT_DIR}", "../components");
		sParamMap.put("mode=view", "mode=edit");

		if ((script.indexOf("${OBJECTID}") != -1)
				&& (!UIUtil.isNullOrEmpty(pid))) {
			sParamMap.put("${OBJECTID}", pid);
		}
		String sKey = null;

		if (!UIUtil.isNullOrEmpty(sSuite)) {
			sKey = sSuite;
			sParamMap.put("${SUITE_DIR}", "../" + FrameworkProperties.getProperty("eServiceSuite" + sKey + ".Directory"));
		}

		// An objectId is appended only when the script has no objectId text at all, the pid is
		// non-empty and the script is not javascript.
		boolean needAddObjectId = (!script.contains("objectId")) && (!UIUtil.isNullOrEmpty(pid));

		if ((!script.startsWith("javascript"))
				&& (needAddObjectId)) {
			needAddObjectId = true;
		} else {
			needAddObjectId = false;
		}

		// objectId parameter present but without a value
		Pattern p = Pattern.compile(".*(objectId=&).*|.*(objectId=)$");
		Matcher m = p.matcher(script);
		if (m.matches() && (!UIUtil.isNullOrEmpty(pid)))
		{
			sParamMap.put("objectId=", "objectId=" + pid);
			needAddObjectId = false;
		}

		for (String key : sParamMap.keySet()) {
			String rep = (String) sParamMap.get(key);
			script = script.replace(key, rep);
		}
		// Trimming first stops trailing whitespace from landing before the appended parameters.
		// For example "a.jsp" with pid 123 gives "a.jsp?objectId=123&parentOID=123".
		if (needAddObjectId) {
			script = script.trim();

			// The pid is appended unencoded, with "?" when the script has no "?" yet, else with "&".
			script += (script.contains("?") ? "&" : "?") + "objectId=" + pid + "&parentOID=" + pid;
		}
		return script;
	}
	
	/**
	 * Skips null or empty keys and null values, but an empty string value is still added.
	 */
	public static void addIfNotNull(JsonObjectBuilder builder,String key,String strValue) {
		if (UIUtil.isNotNullAndNotEmpty(key) && strValue != null) {
			builder.add(key,strValue);
		}
	}
	
	/**
	 * Reads exactly one JSON object. Input that is not an object makes readObject throw, and the
	 * exception propagates to the caller.
	 */
	public static JsonObject jsonFromString(String jsonObjectStr) {

	    JsonReader jsonReader = Json.createReader(new StringReader(jsonObjectStr));
	    JsonObject object = jsonReader.readObject();
	    jsonReader.close();

	    return object;
	}
	
	/**
	 * returns the person image url for the given personid
	 * with the given format
	 * 
	 * @param context
	 * @param personId
	 * @param format
	 * @return String[4]
	 * 		   [0] - Person image url(generic format) 
	 * 		   [1] - Person Email
	 * 		   [2] - Tooltip
	 * 		   [3] - Physical Id
	 * 
	 * @throws Exception
	 */
	public static String[] getPersonImageURL(Context context, String personId, String format) throws Exception {
		String finalPersoImgURL = "";
		String personImgURL = "";
		String tooltipMsg = "";
		String personEmail="";
		String physicalID = "";
        // All four slots start as "", and a slot the lookups below do not fill is returned as "".
        String retArr[] ={"","","",""};
        ArrayList<BusinessObjectProxy> personImageBos = new ArrayList<BusinessObjectProxy>();
        // The person is addressed by type Person, with personId as the name and "-" as the
        // revision, so personId is a person name.
        BusinessObject busPerson = new BusinessObject(PropertyUtil.getSchemaProperty(context, "type_Person"), personId, "-", null);
        
        physicalID = PersonUtil.getPersonObjectPhysicalID(context, personId);
        String strTypeImageHolder = PropertyUtil.getSchemaProperty(context, "type_ImageHolder");
		// Both selectables follow the relationship named after the ImageHolder type to its
		// from-side object, for its id and for its generic-format file name.
		String strSelImageHolder = String.format("to[%s].from.id", strTypeImageHolder);
		String ImageHolderSelFileFormatGeneric = String.format("to[%s].from.format[generic].file.name",
				strTypeImageHolder);
		
		String selEmail = "attribute["+PropertyUtil.getSchemaProperty(context,"attribute_EmailAddress")+"]";
		
		StringList objectSelects = new StringList(5);
		objectSelects.add(strSelImageHolder);
		objectSelects.add(ImageHolderSelFileFormatGeneric);	
		objectSelects.add(selEmail);
		
		
		String personImageNotUploaded = "enoProcessSteps.Tooltip.PersonImageNotUploaded";		
		String CLICK_TO_SEND_EMAIL = "enoProcessSteps.Tooltip.ClickToSendEmail";
		personImageNotUploaded = EnoviaResourceBundle.getProperty(
			context, "ProcessSteps", personImageNotUploaded,context.getLocale().getLanguage());
		
		BusinessObjectWithSelectList personList = BusinessObject.getSelectBusinessObjectData(context, new String[]{busPerson.getObjectId(context)}, objectSelects);
		if( personList != null && !personList.isEmpty()){
		BusinessObjectWithSelect  personBws = (BusinessObjectWithSelect)personList.firstElement();
		String imageId =  personBws.getSelectData(strSelImageHolder);
		String personImgFile = personBws.getSelectData(ImageHolderSelFileFormatGeneric);
		personEmail =  personBws.getSelectData(selEmail);
		
		// A file URL is requested only when both the holder id and the file name exist, and the
		// first returned URL is used.
		if (!UIUtil.isNullOrEmpty(imageId) && !UIUtil.isNullOrEmpty(personImgFile)) {
			personImageBos.add(
			    		new BusinessObjectProxy(imageId, "generic", personImgFile, false, false) );
	    	String[] imgs = FileURL.getFileURLs(context, format, personImageBos);
	    	if (imgs != null && imgs.length > 0) {
	    		personImgURL = imgs[0];
	    	}
		}
		// With an email, slot 1 gets the email and the tooltip offers to send mail, prefixed by
		// the not-uploaded text and a newline when there is no image. Without an email, slot 1 and
		// the tooltip stay "".
		if(!UIUtil.isNullOrEmpty(personEmail)) {
			finalPersoImgURL = personEmail ;
			CLICK_TO_SEND_EMAIL = EnoviaResourceBundle.getProperty(
			        context, "ProcessSteps", CLICK_TO_SEND_EMAIL,context.getLocale().getLanguage());
			tooltipMsg = UIUtil.isNullOrEmpty(personImgURL) ? (personImageNotUploaded + "\n" + CLICK_TO_SEND_EMAIL) : CLICK_TO_SEND_EMAIL;
			
		}
		}else{
			// Reached only when the person select returned nothing.
			tooltipMsg = personImageNotUploaded;
		}
		retArr[0] = personImgURL;
        retArr[1] = finalPersoImgURL;
        retArr[2] = tooltipMsg;
        retArr[3] = physicalID;
        
		return retArr;
	}

	/**
	 * Null or empty strings never count as equal, so two empty strings give false.
	 */
	public static boolean safeEquals(String str1,String str2) {
		if (!UIUtil.isNullOrEmpty(str1) && !UIUtil.isNullOrEmpty(str2) && str1.equals(str2)) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * return the date in user locale format.
	 * 
	 * @param context
	 * @param strDate
	 * @return
	 * @throws Exception
	 */
	public static String getDateinEmatrixFormat(Context context, String strDate) throws Exception {
		if (!UIUtil.isNullOrEmpty(strDate)) {
			// getRawOffset is the standard offset in milliseconds and ignores daylight saving.
			double timezoneOffset = TimeZone.getTimeZone(context.getSession().getTimezone()).getRawOffset();
	
			// negated offset in hours
			timezoneOffset = -1 * timezoneOffset;
			// UTC+5:30 gives 19800000 ms, negated and divided by 3600000, so -5.5 is passed on.
			double dTimeZone = new Double(
			        timezoneOffset / (1000 * 60 * 60)).doubleValue();
			
				Locale locale = stringToLocale(context, context.getSession().getLanguage());
				
				String formattedDate = strDate;
				// When formatting fails, the input string is returned unchanged. An empty input
				// returns "".
				try {
					formattedDate = eMatrixDateFormat.getFormattedInputDate(context, strDate, dTimeZone, locale);
				} catch (Exception e) {
					formattedDate = strDate;
				}
				
				return formattedDate;
		}
		return "";
	}

    /**
     * Uses only the first comma-separated entry and splits it on "-". So "en-US,fr" gives
     * Locale("en","US"), while a bare "en" falls back to the context locale.
     */
    private static Locale stringToLocale(Context context, String sLanguage) {
        StringList stringList = FrameworkUtil.split(sLanguage, ",");
        if (stringList.size() > 0) {
            String sLang = (String) stringList.get(0);
            StringList langList = FrameworkUtil.split(sLang, "-");
            if (langList.size() > 1) {
                return new Locale((String) langList.get(0), (String) langList.get(1));
            }
        }
        return context.getLocale();
        
    }
    
    /**
     * Returns the text after the first colon, so "a:b:c" gives "b:c". Input without a colon
     * throws, and null input throws a NullPointerException.
     */
    public static String unmarshallPid(String uuid) throws Exception {

        if(!uuid.contains(":")){
            throw new Exception("Format of the input is not appropriate : "+uuid);
        }
        return uuid.substring(uuid.indexOf(':') + 1);
    }
    
    /**
     * A missing field or a non-string value makes getString throw, which is turned into null here.
     */
    public static String getStringFromInputJsonObject( JsonObject jsonObj,String strFieldName){
        try {
                return jsonObj.getString(strFieldName);
        } catch (Exception exception) {
                return null;
        }
    }

}
