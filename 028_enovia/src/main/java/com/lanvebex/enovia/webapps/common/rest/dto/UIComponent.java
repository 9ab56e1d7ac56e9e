package com.lanvebex.enovia.webapps.common.rest.dto;

import com.lanvebex.enovia.webapps.common.rest.entity.Entity;
import com.lanvebex.enovia.webapps.common.rest.entity.NameValue;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.Request;
import com.calnera.apps.framework.ui.UIExpression;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.servlet.Framework;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import matrix.db.Context;

public class UIComponent {
	protected static final String BPS_TECHNICAL_PRODUCT = "ENO_BPS_TP";
	
	protected static final String PARAM_DISPLAY_MODE = "displayMode";
	protected static final String PARAM_HEADER_REPEAT = "headerRepeat";
	protected static final String PARAM_INQUIRY = "inquiry";
	protected static final String PARAM_INQUIRY_LABEL = "inquiryLabel";
	protected static final String PARAM_HEADER = "header";
	protected static final String PARAM_CUSTOM_SUB_HEADER = "customSubHeader";
	protected static final String PARAM_LANGUAGE = "languageStr";
	protected static final String PARAM_OBJECT_ID = "objectId";
	protected static final String PARAM_PAGINATION = "pagination";
	protected static final String PARAM_PORTAL_MODE = "portalMode";
	protected static final String PARAM_PORTAL_TABLE = "portaltable";
	protected static final String PARAM_PROGRAM = "program";
	protected static final String PARAM_PROGRAM_LABEL = "programLabel";
	protected static final String PARAM_REMEMBER_SELECTION = "rememberSelection";
	protected static final String PARAM_SELECTED_FILTER = "selectedFilter";
	protected static final String PARAM_SELECTION = "selection";
	protected static final String PARAM_SHOW_MASSUPDATE = "massUpdate";
	protected static final String PROPERTY_SHOW_MASSUPDATE = "emxFramework.ShowMassUpdate";
	protected static final String PARAM_SORT_COLUMN_NAME = "sortColumnName";
	protected static final String PARAM_SORT_DIRECTION = "sortDirection";
	protected static final String PARAM_CUSTOM_SORT_COLUMN_NAME = "customSortColumns";
	protected static final String PARAM_CUSTOM_SORT_DIRECTION = "customSortDirections";
	protected static final String PARAM_SUITE_DIRECTORY = "suiteDirectory";
	protected static final String PARAM_SUITE_KEY = "suiteKey";
	protected static final String PARAM_TABLE = "table";
	protected static final String PARAM_TABLE_MENU = "tableMenu";
	protected static final String PARAM_SELECTED_TABLE = "selectedTable";
	protected static final String PARAM_DIRECTION = "direction";
	protected static final String PARAM_RELATIONSHIP = "relationship";
	protected static final String PARAM_SELECTED_RELATIONSHIP = "selectedRelationship";
	protected static final String PARAM_TYPE = "type";
	protected static final String PARAM_SELECTED_TYPE = "selectedType";
	protected static final String PARAM_EXPAND_PROGRAM = "expandProgram";
	protected static final String PARAM_EXPAND_PROGRAM_MENU = "expandProgramMenu";
    protected static final String PARAM_SELECTED_PROGRAM = "selectedProgram";
	protected static final String PARAM_SELECTED_METHOD = "selectedMethod";
	protected static final String PARAM_PROGRAM_METHOD = "function";
	protected static final String PARAM_FREEZE_PANE = "freezePane";
	protected static final String PARAM_CUSTOM_FREEZE_PANE = "customFreezePane";
	protected static final String PARAM_DYNAMIC_FREEZE_PANE = "dynamicFreezePane";
	protected static final String PARAM_DYNAMIC_CUSTOM_FREEZE_PANE = "dynamicCustomFreezePane";
	protected static final String PARAM_TABLE_ROW_ID = "emxTableRowId";
	protected static final String PARAM_USER_TABLE = "userTable";
	protected static final String PARAM_AUTO_FILTER = "autoFilter";
	protected static final String PARAM_MULTI_COLUMN_SORT = "multiColumnSort";
	protected static final String PARAM_FILTER_COLUMN_POSITION = "filterColumnPosition";

	protected static long _seedValue = -1;

	private static Object _lock = new Object();
	
	/**
	* Returns a unique identification.
	*
	* @return The new unique identification.
	*/
	public static String getTimeStamp() {
		// The seed is taken from the clock only once, and every call adds one under the lock.
		// Values are therefore unique and strictly increasing within this JVM even when calls fall
		// in the same millisecond; a seed of 1000 gives "1001", then "1002".
		synchronized (_lock) {
			if (_seedValue < 0)
				_seedValue = System.currentTimeMillis();
			return (((++_seedValue) + ""));
		}
	}

	/**
	* Get the paramater value from the request object. If the parameter is null
	* or "null" then get the paramater from attribute.
	*
	* @param request
	* The request to read the parameter from.
	* @param name
	* The name of the parameter.
	* @return The parameter's value.
	*/
	public static String getParameter(HttpServletRequest request, String name) {
		String value = request.getParameter(name);
	
		// A literal "null" string counts as absent: the attribute is tried instead, and if it is
		// also "null" the result is null. Any value found is trimmed.
		if ((value == null) || ("null".equals(value))) {
			value = (String) request.getAttribute(name);
		}
		if ("null".equals(value)) {
			value = null;
		}
		return ((value != null) ? value.trim() : value);
	}
	
	/**
	* This method returns map containing all the data passed in request
	*
	* @param request
	* This is used to obtain URL parameters.
	* @param session
	* This is used to obtain the session scope JPO parameters.
	* @param app
	* This is used to obtain the application scope JPO parameters.
	* @return A map from the request object.
	*/
	public static HashMap<String, Object> getRequestParameterMap(HttpServletRequest request,
			HttpSession session, ServletContext app) throws FrameworkException {
		String timeZone;
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		
		try {
			Enumeration<String> parameterNames = request.getParameterNames();
		
			while (parameterNames.hasMoreElements()) {
				String parameterName = parameterNames.nextElement();
				String value = Request.getParameter(request, parameterName);
			
			if (value != null)
				requestMap.put(parameterName, value);
		}
		// Order matters: scoped JPO values are added after the request parameters, and the fixed
		// keys below are added after both, so each later step overwrites earlier entries with the
		// same name.
		updateJpoAppServerParamList(request, session, app, requestMap);
	
		// The raw header is stored whole, so "languageStr" may hold a list such as
		// "en-US,en;q=0.9" rather than a single language code.
		String language = request.getHeader("Accept-Language");
		
		if (language == null) {
			language = request.getLocale().getLanguage();
		}
	
		requestMap.put("languageStr", language);
		requestMap.put("charSet", Framework.getCharacterEncoding(request));
		requestMap.put("localeObj", request.getLocale());
		
		if (session != null) {
			timeZone = ((String) session.getAttribute("timeZone"));
			// The key is stored even when the session has no time zone, in which case its value is
			// null.
			requestMap.put("timeZone", timeZone);
		}
		
		String stringResFileId = "emxFrameworkStringResource";
		String suiteKey = Request.getParameter(request, "suiteKey");
			
		if (suiteKey != null && !"null".equals(suiteKey) && suiteKey.trim().length() > 0) {
				String strSuiteDirectory = "";
	
				if(suiteKey.startsWith("eServiceSuite")){
					// "eServiceSuite" is 13 characters, so "eServiceSuiteFoo" yields the directory
					// "Foo".
					strSuiteDirectory = suiteKey.trim().substring(13);
	
				}
	
				if(strSuiteDirectory != null){
					stringResFileId = UINavigatorUtil.getStringResourceFileId((Context) null, strSuiteDirectory);
				}
	
			}
			requestMap.put("stringResFileId", stringResFileId);		
		}

		catch (Exception ex) {
			// Every failure, including a malformed jpoAppServerParamList, surfaces as this one
			// exception type.
			throw new FrameworkException("Unable to get the request maps : UINavigatorUtil:getRequestParameterMap : " + ex.toString());
		}
	
		return requestMap;
	}

	
	/*
	* Retrieves Value from the NameValue map
	*
	* @param map hashmap which has NameValue pair
	* @param key -Name from which the data to be retrieved
	* @return String - Corresponding Value if found otherwise empty string
	*
	*/
	
	static String getValue(Map<String, String> attrsMap, String sKey) {
		// A missing key gives the empty string, never null; a present value is trimmed.
		String pStr = attrsMap.get(sKey);
		
		if(pStr == null){
			pStr = EMPTY_STRING;
		}else{
			pStr = pStr.trim();
		}
		
		return pStr;
	}
	
	public static boolean checkAccess(Context context, Entity entity, Vector<String> roleIdList) {
		boolean accessStatus=false;

		synchronized (_lock) {
			List<String> users = entity.getUser();
			
			// Access is open to all only when the user list is exactly one entry equal to "all",
			// ignoring case. A null role list or null user list also grants access.
			if (users!=null && users.size() == 1 && users.get(0).equalsIgnoreCase("all")) {
				accessStatus = true;
			} else if (roleIdList != null && users != null) {
				// If Role Ids exists, then check person roles.
				for (int i = 0; i < roleIdList.size(); i++) {
					if (users.contains(roleIdList.get(i))) {
						accessStatus = true;
						break;
					}
				}
				
			} else {
				accessStatus = true;
			}
		}
		
		
		try {
			FrameworkLicenseUtil.checkLicenseReserved(context, BPS_TECHNICAL_PRODUCT);
			List<NameValue> productList = entity.getProperty();
			
			if (productList != null) {
				ListIterator<NameValue> iter = productList.listIterator();
				String productName = null;
				
				while (iter.hasNext()) {
					NameValue nameValue = iter.next();
					
					// If several "product" properties exist, only the last one is checked. Its
					// value may list several products separated by commas.
					if (nameValue.getName().equalsIgnoreCase("product"))
						productName = nameValue.getValue();
				}
				
				if (productName != null && productName.length() > 0){					
					FrameworkLicenseUtil.checkLicenseReserved(context, productName.split(","));
				}
			}
		} catch (Exception e) {
			// Any exception, including a failed licence check, denies access even when the role
			// check above granted it.
			accessStatus = false;
		}
		
		return accessStatus;
	}
	
	/**
	* This method will process the URL parameter "jpoAppServerParamList" and
	* then update the JPO Parameter List to include all parameter within the
	* list.
	*
	* @param request
	* This is used to obtain the "jpoAppServerParamList" parameter.
	* @param session
	* This is used to obtain the session scope JPO parameters.
	* @param application
	* This is used to obtain the application scope JPO parameters.
	* @param jpoParamList
	* This is used to update the JPO Parameter list.
	*/
	private static void updateJpoAppServerParamList(HttpServletRequest request,
			HttpSession session, ServletContext application, HashMap<String, Object> jpoParamList)
			throws FrameworkException {
		String jpoList = Request.getParameter(request, "jpoAppServerParamList");
		
		if (jpoList != null) {
			String encoding = request.getCharacterEncoding();
		
			if (encoding == null) {
				encoding = "UTF-8";
			}
		
		// The list has the form "scope:key,scope:key", where scope is application, session or
		// request. It is URL-decoded with the request encoding, or UTF-8 when the request has
		// none.
		jpoList = FrameworkUtil.decodeURL(jpoList, encoding);
		
		StringTokenizer st = new StringTokenizer(jpoList, ",");
		
		while (st.hasMoreTokens()) {
			String appServerParam = st.nextToken();
			StringTokenizer nv = new StringTokenizer(appServerParam, ":");
			
			// A token without a colon makes nextToken throw; getRequestParameterMap wraps that in
			// a FrameworkException.
			String scope = nv.nextToken();
			String key = nv.nextToken();
			Object appValue = null;
			
			if (scope.equalsIgnoreCase("application") && application != null) {
				appValue = application.getAttribute(key);
			} else if (scope.equalsIgnoreCase("session") && session != null) {
				appValue = session.getAttribute(key);
			} else if (scope.equalsIgnoreCase("request") && request != null) {
				appValue = request.getAttribute(key);
			}
		
			// Unknown scopes, null containers and null values add nothing. A found value replaces
			// any request parameter with the same key.
			if (appValue != null) {
				jpoParamList.put(key, appValue);
			}
		}
		}
	}

	public static String translate(Context context, String label, String key) {
		String translatedLabel = label;
		
		// Null or empty labels are returned unchanged. If the lookup throws, the label is returned
		// untranslated. If substitution throws, the translated text is returned without
		// substitution.
		if (label != null && label.length() > 0) {
			try {
				translatedLabel = EnoviaResourceBundle.getProperty(context, key, label, context.getLocale());

				if (translatedLabel.indexOf("$<") > 0) {
					translatedLabel = UIExpression.substituteValues(context, translatedLabel);
				}
			} catch (FrameworkException ex) {
			}
		}

		return translatedLabel;
	}
	
	static final String EMPTY_STRING = "";
}
