package com.lanvebex.enovia.processstepsrefrential.services;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.framework.ui.UIExpression;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UIUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;

import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Page;

/**
 * This Class is created to handle operations related to the Process Steps Referential
 * 
 */
public class ProcessStepsReferential implements ReferentialConstants {

	/**
	 * Passed unchanged to every invoked program under the "mcsurl" key. It stays null when the
	 * no-argument constructor is used.
	 */
	private String mcsUrl = null;

	public ProcessStepsReferential(String eMatrixServletRMI) {

		mcsUrl = eMatrixServletRMI;
	}

	public ProcessStepsReferential() {

		mcsUrl = null;
	}

	/**
	 * This method is used get the page content inside the particular page.
	 * Falls back to the page without the person prefix when the person specific page does not exist.
	 * 
	 * @param Context:Context object
	 * @param pageName:Name of the page
	 * @param personId:Person id
	 * @param pageSuffix: Suffix appended to the page name
	 * @return JSON object
	 * @throws Exception
	 */
	public JsonObject getReferentialXML(Context context, String pageName, String personId, String pageSuffix) throws Exception {

		// The person-specific page is tried first. For example, person id "A B", page "Process
		// Steps" and suffix "_Recents" give "AB_ProcessSteps_Recents.json". Only when that page
		// has no content is the shared "ProcessSteps_Recents.json" read.
		InputStream is = Page.getContentsAsStream(context, getPageName(pageName, personId, pageSuffix));
		if (is == null) {
			is = Page.getContentsAsStream(context, getPageName(pageName, "", pageSuffix));
		}
		// The page must hold a single JSON object; readObject fails on an array or on malformed
		// content.
		JsonReader rdr = Json.createReader(is);
		return rdr.readObject();
	}

	private String getPageName(String pageName, String personId, String pageSuffix) {

		// Whitespace is stripped from the person id and the page name but not from the suffix. A
		// null or empty person id selects the shared page name.
		if (UIUtil.isNotNullAndNotEmpty(personId)) {
			return personId.replaceAll("\\s+", "") + "_" + pageName.replaceAll("\\s+", "") + pageSuffix + ".json";
		} else {
			return pageName.replaceAll("\\s+", "") + pageSuffix + ".json";
		}
	}

	/**
	 * This method is used to read Icon details from the Json object
	 * 
	 * @param Context:Context object
	 * @param Jsonobject:Json object from which icon details need to be read
	 * @param params:Map
	 * @return Map
	 * @throws Exception
	 */
	public Map<String, String> readIconJson(Context context, JsonObject json, Map params) throws Exception {

		try {

			Map<String, String> mp = new HashMap();

			// The "icon" entry must be a JSON object. Re-reading its text turns it into a
			// JsonObject for the lookups below.
			JsonValue row = json.get(ICON);

			JsonReader rdr = Json.createReader(new StringReader(row.toString()));
			JsonObject jobj = rdr.readObject();

			// getString throws when the key is absent. The icon object must therefore carry
			// "path", "tooltip" and "program" keys even when their values are empty.
			String path = jobj.getString(PATH);

			// The path is taken from the configured path first, then from a "path" entry in
			// params, then from the "path" entry of the map returned by the configured program.
			if (UIUtil.isNullOrEmpty(path)) {

				path = (String) params.get(PATH);
				if (UIUtil.isNullOrEmpty(path)) {
					if (UIUtil.isNotNullAndNotEmpty(jobj.getString(PROGRAM))) {
						mp = invokemethod(context, jobj.getString(PROGRAM), (String) params.get("id"));
						path = mp.get(PATH);
					}
				}

			}
			Map<String, String> returnmap = new HashMap();
			returnmap.put(IMAGE, path);

			String tooltipexpression = jobj.getString(TOOLTIP);

			String tooltip = "";

			// The tooltip setting is first used as a key into params. Only if that yields nothing
			// is it evaluated as a bus expression against the object in params "id".
			if (UIUtil.isNotNullAndNotEmpty(tooltipexpression)) {
				tooltip = (String) params.get(tooltipexpression);
				if (UIUtil.isNullOrEmpty(tooltip)) {
					String targettemp = (String) params.get("id");
					String sb = UIExpression.substituteValues(context, tooltipexpression, targettemp);
					String results = MqlUtil.mqlCommand(context, "eval expr $1 on bus $2", new String[] { sb, targettemp });
					tooltip = results;

				}
			}

			if (UIUtil.isNullOrEmpty(tooltip)) {

				tooltip = (String) params.get(TOOLTIP);
				if (UIUtil.isNullOrEmpty(tooltip) && mp != null && mp.size() > 0) {
					tooltip = mp.get(TOOLTIP);
				} else if (UIUtil.isNotNullAndNotEmpty(jobj.getString(PROGRAM))) {
					mp = invokemethod(context, jobj.getString(PROGRAM), (String) params.get("id"));
					tooltip = mp.get(TOOLTIP);
				}
			}
			returnmap.put(TOOLTIP, tooltip);
			return returnmap;

		}

		catch (Exception e) {
			// Callers get a plain Exception carrying only the message; the original exception type
			// and stack trace are not kept.
			throw new Exception(e.getLocalizedMessage());
		}

	}

	/**
	 * This method is used to get the alert messages returned by the program configured in the Json object
	 * 
	 * @param Context:Context object
	 * @param Jsonobject:Json object from which alert message details need to be read
	 * @param params:Map
	 * @return List
	 * @throws Exception
	 */
	public List<Map> getMessageJson(Context context, JsonObject json, Map params) throws Exception {
		
		
		try {

			
			
			List<Map> returnList = new ArrayList();
			
			String objectid = (String) params.get("id");
			
			System.out.println("objectid"+objectid);

			JsonValue row = json.get(ALERT_MESSAGE);
			
			System.out.println("aler message"+row);

			JsonReader rdr = Json.createReader(new StringReader(row.toString()));
			JsonObject jobj = rdr.readObject();

			String program = jobj.getString(PROGRAM);

			 System.out.println("before checking for program"+program);

			// With no program configured, the result is an empty list rather than null.
			if (UIUtil.isNotNullAndNotEmpty(program)) {

				returnList =invokeMethod(context, program,objectid );
				System.out.println("we got program");
			
			}

			
			return returnList;
		}
		catch (Exception e) {
			throw e;
		}
	}
	
	
	
	/**
	 * This method is used to read Identifier Details from the JSON Object
	 * 
	 * @param Context:Context object
	 * @param Jsonobject:Json object from which identifier details need to be read
	 * @param params:Map
	 * @return Map
	 * @throws Exception
	 */
	public Map<String, String> readIdentifierJson(Context context, JsonObject json, Map params) throws Exception {

		try {

			JsonValue row = json.get(IDENTIFIER);
			JsonReader rdr = Json.createReader(new StringReader(row.toString()));
			JsonObject jobj = rdr.readObject();
			String objectid = (String) params.get("id");
			// As with the icon, the identifier object must contain "expression", "href", "tooltip"
			// and "program" keys.
			String identifierexpression = jobj.getString(EXPRESSION);
			String identifier = "";
			String href = jobj.getString(HREF);
			Map<String, String> mp = new HashMap();
			
			// The identifier is taken from the params entry keyed by the expression, then the
			// evaluated expression, then the params "identifier" entry, then the program result.
			if (UIUtil.isNotNullAndNotEmpty(identifierexpression)) {
				identifier = (String) params.get(identifierexpression);
				if (UIUtil.isNullOrEmpty(identifier)) {
					String sb = UIExpression.substituteValues(context, identifierexpression, objectid);
					String results = MqlUtil.mqlCommand(context, "eval expr $1 on bus $2", new String[] { sb, objectid });
					identifier = results;

				}
			}
			if (UIUtil.isNullOrEmpty(identifier)) {

				identifier = (String) params.get(IDENTIFIER);

				if (UIUtil.isNullOrEmpty(identifier)) {

					if (UIUtil.isNotNullAndNotEmpty(jobj.getString(PROGRAM))) {
						
						mp = invokemethod(context, jobj.getString(PROGRAM), (String) params.get("id"));
						identifier = mp.get(IDENTIFIER);
					}

				}
			}

			Map<String, String> returnmap = new HashMap();

			returnmap.put(NAME, identifier);

			if (UIUtil.isNotNullAndNotEmpty(href)) {
				returnmap.put(HREF, href);
			} else if (mp != null && mp.size() > 0) {
				href = mp.get(HREF);
			} else {

				if (UIUtil.isNotNullAndNotEmpty(jobj.getString(PROGRAM))) {
					mp = invokemethod(context, jobj.getString(PROGRAM), (String) params.get("id"));

					href = mp.get(HREF);

				} else {
					href = "../common/emxTree.jsp" ;
				}
			}

			String finalhref;

			// A program result without an href falls back to the object tree page.
			if (href == null) {
				href = "../common/emxTree.jsp" ;
			}

			if (href.contains("?")) {
				finalhref = href + "&objectId=" + objectid;
			} else {
				finalhref = href + "?objectId=" + objectid;
			}

			returnmap.put(HREF, finalhref);

			String tooltipexpression = jobj.getString(TOOLTIP);

			String tooltip = "";

			if (UIUtil.isNotNullAndNotEmpty(tooltipexpression)) {
				tooltip = (String) params.get(tooltipexpression);
				if (UIUtil.isNullOrEmpty(tooltip)) {
					String targettemp = (String) params.get("id");
					String sb = UIExpression.substituteValues(context, tooltipexpression, targettemp);
					String results = MqlUtil.mqlCommand(context, "eval expr $1 on bus $2", new String[] { sb, targettemp });
					tooltip = results;

				}
			}

			if (UIUtil.isNullOrEmpty(tooltip)) {

				tooltip = (String) params.get(TOOLTIP);
				
				if (UIUtil.isNullOrEmpty(tooltip) && mp != null && mp.size() > 0) {
					tooltip = mp.get(TOOLTIP);
				} else if (UIUtil.isNotNullAndNotEmpty(jobj.getString(PROGRAM))) {
					mp = invokemethod(context, jobj.getString(PROGRAM), (String) params.get("id"));
					tooltip = mp.get(TOOLTIP);
				}
			}
			returnmap.put(TOOLTIP, tooltip);
			// The object id is echoed back so the caller can match the result to its object.
			returnmap.put("id", (String) params.get("id"));

			return returnmap;
		}

		catch (Exception e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}

	/**
	 * This method is used to get the details of the objects that need to be listed in toolbar
	 * 
	 * @param Context:Context object
	 * @param Jsonobject:Json object from which toolbar details need to be read
	 * @param params:Map
	 * @return MapList
	 * @throws Exception
	 */
	public MapList getBoxToolbar(Context context, JsonObject json, Map params) throws Exception {

		MapList ml = new MapList();

		// The "toolbar" entry must be a JSON array of objects. Each element yields one map holding
		// only the group keys it declares.
		JsonArray tool = (JsonArray) json.get(TOOLBAR);
 for (int j = 0; j < tool.size(); j++) {

			Map m = new HashMap();
		
			JsonObject jobj = (JsonObject) tool.get(j);

			if (jobj.containsKey(GROUP1))
				m.put(GROUP1, getGroupProgramList(context, params, (JsonObject) jobj.get(GROUP1)));
			if (jobj.containsKey(GROUP2))
				m.put(GROUP2, getGroupProgramList(context, params, (JsonObject) jobj.get(GROUP2)));
			if (jobj.containsKey(GROUP3))
				m.put(GROUP3, getGroupProgramList(context, params, (JsonObject) jobj.get(GROUP3)));

			ml.add(m);
		}

		return ml;
	}

	/**
	 * This method is used to get the details of objects that need to be listed in the toolbar in Group.
	 * Objects beyond the group size are flagged to be shown in a dropdown.
	 * 
	 * @param Context:Context object
	 * @param params:Map
	 * @param Jsonobject:Json object of the group
	 * @return List
	 * @throws Exception
	 */
	private List<Map> getGroupProgramList(Context context, Map params, JsonObject jobj) throws Exception {

		String objectid = (String) params.get("id");
		String targetprogram = jobj.getString(PROGRAM);
		// Without a program the group yields an empty list.
		List maplist = new MapList();

		if (UIUtil.isNotNullAndNotEmpty(targetprogram)) {

			// Maps returned by the program are completed in place. A missing image, href or
			// tooltip gets a default, and the tooltip finally falls back to the entry's "name".
			maplist = invokeMethod(context, targetprogram, objectid);
			String numObjs = jobj.getString(GROUPSIZE);
			Iterator<Map> iterator = maplist.iterator();
			while (iterator.hasNext()) {
				Map m = iterator.next();
				if (UIUtil.isNullOrEmpty((String) m.get(IMAGE))) {
					m.put(IMAGE, "../common/images/" + getTypeIcon(context, (String) m.get("id")));
				}
				if (UIUtil.isNullOrEmpty((String) m.get(HREF))) {
					m.put(HREF, "../common/emxTree.jsp?objectId=" + (String) m.get("id"));
				}
				if (UIUtil.isNullOrEmpty((String) m.get(TOOLTIP))) {
					String tooltipexpression = jobj.get(TOOLTIP).toString();
					String tooltip  = (String)m.get(tooltipexpression) ;
					if(UIUtil.isNullOrEmpty(tooltip)) {
					String targettemp = (String) m.get("id");
					String sb = UIExpression.substituteValues(context, tooltipexpression, targettemp);
					String results = MqlUtil.mqlCommand(context, "eval expr $1 on bus $2", new String[] { sb, targettemp });
					tooltip = results;
					}
					if(UIUtil.isNullOrEmpty(tooltip)) {
						tooltip  = (String)m.get(NAME);
					}
					m.put(TOOLTIP,tooltip) ;
				}
			}

			MapList dynamicDropdownMapList = new MapList();
			int count = 0;
			int mainbuttoncount = 1;
			// groupsize is the number of main buttons. It defaults to 2 and must parse as an
			// integer.
			if (UIUtil.isNullOrEmpty(numObjs)) {
				numObjs = "2";
			}

			// Entries after the first groupsize go into the dropdown, and the first of those also
			// carries the arrow flag. For example, groupsize 2 with five entries gives two main
			// buttons, entry 3 with dropdownarrow and dropdown, and entries 4 and 5 with dropdown
			// only.
			Iterator<Map> it = maplist.iterator();
			while (it.hasNext()) {
				Map amap = it.next();
				if (mainbuttoncount > Integer.parseInt(numObjs)) {
					if (count == 0) {
						amap.put(DROPDOWNARROW, "true");
						count++;
					}

					amap.put(DROPDOWN, "true");
				}

				mainbuttoncount++;
			}
		}
		return maplist;

	}

	/**
	 * This method is used to invoke the function mentioned in the javacode of the Drop Json object
	 * 
	 * @param Context:Context object
	 * @param javacode:Program and function in the form program:function
	 * @param objectid:Id of the dragged object
	 * @param objectid2:Id of the object dropped on
	 * @return Map
	 * @throws Exception
	 */
	public Map<String, String> invokeDropmethod(Context context, String javacode, String objectid, String objectid2) throws Exception {

		// javacode has the form "fully.qualified.Class:method", with any double quotes removed. A
		// value with fewer than two parts fails on the array access.
		String[] array = FrameworkUtil.split(javacode.replace("\"", ""), ":").toArray(new String[] {});

		String programname = array[0];
		String funcname = array[1];
		Class pclass = Class.forName(programname);
		Map paramMap = new HashMap();
		// The target method receives the dragged object id under "dragObjectId" and the drop
		// target id under "dropObjectId".
		paramMap.put(DRAGOBJECTID, objectid);
		paramMap.put(DROPOBJECTID, objectid2);

		// getDeclaredMethod finds only a method declared on that class itself, taking (Context,
		// Map). A fresh instance is made through the no-argument constructor on every call.
		Method func = pclass.getDeclaredMethod(funcname, new Class[] { Context.class, Map.class });
		Map result = (Map) func.invoke(pclass.newInstance(), new Object[] { context, paramMap });

		return result;

	}

	/**
	 * This method is used to Invoke the function given in the javacode that is used to return a map
	 * 
	 * @param Context:Context object
	 * @param javacode:Program and function in the form program:function
	 * @param objectid:Object id passed to the function
	 * @return Map
	 * @throws Exception
	 */
	public Map<String, String> invokemethod(Context context, String javacode, String objectid) throws Exception {

		String[] array = FrameworkUtil.split(javacode.replace("\"", ""), ":").toArray(new String[] {});

		String programname = array[0];
		String funcname = array[1];
		Class pclass = Class.forName(programname);
		Map paramMap = new HashMap();
		// Invoked programs read "objectId" and "mcsurl" from this map, and the method must return
		// a Map.
		paramMap.put("objectId", objectid);
		paramMap.put(MCSURL, mcsUrl);
		Method func = pclass.getDeclaredMethod(funcname, new Class[] { Context.class, Map.class });
		Map result = (Map) func.invoke(pclass.newInstance(), new Object[] { context, paramMap });

		return result;

	}

	/**
	 * This method is used to Invoke the function given in the javacode and is used to return a list
	 * 
	 * @param Context:Context object
	 * @param javacode:Program and function in the form program:function
	 * @param objectid:Object id passed to the function
	 * @return List
	 * @throws Exception
	 */
	public List<Map> invokeMethod(Context context, String javacode, String objectid) throws Exception {

		String[] array = FrameworkUtil.split(javacode.replace("\"", ""), ":").toArray(new String[] {});

		String programname = array[0];
		String funcname = array[1];
		Class pclass = Class.forName(programname);
		Map paramMap = new HashMap();
		// Same contract as invokemethod, except that the method must return a List of maps.
		paramMap.put("objectId", objectid);
		paramMap.put(MCSURL, mcsUrl);

		Method func = pclass.getDeclaredMethod(funcname, new Class[] { Context.class, Map.class });
		List result = (List) func.invoke(pclass.newInstance(), new Object[] { context, paramMap });

		return result;

	}


	/**
	 * This method is used to get the Type icon, falling back to the default type icon
	 * 
	 * @param Context:Context object
	 * @param objectid:Id of the object
	 * @return String
	 * @throws Exception
	 */
	private String getTypeIcon(Context context, String objectid) throws Exception {
		try {

			DomainObject domainObject = DomainObject.newInstance(context, objectid);
			// The icon property key is this prefix plus the symbolic type name.
			String TYPEPREFIX = "emxFramework.smallIcon.";
			String objType = domainObject.getInfo(context, TYPE);
			objType = FrameworkUtil.getAliasForAdmin(context, TYPE, objType, true);
			String icon ;
			// A FrameworkException on the type-specific key falls back to the default type icon. A
			// failure on that key is rethrown as a plain Exception.
			try {
				icon= EnoviaResourceBundle.getProperty(context, TYPEPREFIX + objType);
			} catch (FrameworkException  e) {
				icon = EnoviaResourceBundle.getProperty(context, TYPEPREFIX + "defaultType");
			}
			return icon;
		}

		catch (FrameworkException e1) {
			throw new Exception(e1.getLocalizedMessage());
		}

	}

	/**
	 * This method is used to read details of the objects from the drop Json object
	 * 
	 * @param Context:Context object
	 * @param Jsonobject:Json object from which drop details need to be read
	 * @param params:Map
	 * @return Map
	 * @throws Exception
	 */
	public Map readDropJson(Context context, JsonObject json, Map params) throws Exception {

		try {

			// The "drop" entry is an array whose objects are keyed by symbolic type name. Only the
			// key matching the current object's type is read.
			JsonArray row = (JsonArray) json.get(DROP);

			Map returnmap = new HashMap();

			for (int j = 0; j < row.size(); j++) {

				JsonObject jobj = (JsonObject) row.get(j);

				String objectid = (String) params.get("id");
				 String objectType = DomainObject.newInstance(context, objectid).getInfo(context, TYPE);
				 objectType = FrameworkUtil.getAliasForAdmin(context, TYPE, objectType,true);

				if (jobj.containsKey(objectType)) {
					JsonObject sobj = (JsonObject) jobj.get(objectType);

					// Each setting prefers a non-empty params value over the JSON value.
					String typelist = (String) params.get(TYPES);
					if (UIUtil.isNullOrEmpty(typelist)) {
						typelist = sobj.getString(TYPES);
					}

					String relationship = (String) params.get(RELATIONSHIP);
					if (UIUtil.isNullOrEmpty(relationship)) {
						relationship = sobj.getString(RELATIONSHIP);
					}

					String typedirection = (String) params.get(DROP_TYPE_DIRECTION);
					if (UIUtil.isNullOrEmpty(typedirection)) {
						typedirection = sobj.getString(DROP_TYPE_DIRECTION);
					}

					String program = (String) params.get(PROGRAM);
					if (UIUtil.isNullOrEmpty(program)) {
						program = sobj.getString(PROGRAM);
					}

					String tooltip = (String) params.get(TOOLTIP);
					if (UIUtil.isNullOrEmpty(tooltip)) {
						tooltip = sobj.getString(TOOLTIP);
						// With a registered suite, the tooltip and message from JSON are treated
						// as string resource keys and resolved for the context locale. Values from
						// params are used as given.
						if (UIUtil.isNotNullAndNotEmpty(sobj.getString(REGISTEREDSUITE))) {
							String stringFileId = UINavigatorUtil.getStringResourceFileId(context, sobj.getString(REGISTEREDSUITE));
							tooltip = EnoviaResourceBundle.getProperty(context, stringFileId, context.getLocale(), tooltip);
						}
					}

					String draggable = (String) params.get(DRAGGABLE);
					if (UIUtil.isNullOrEmpty(draggable)) {
						// draggable and droppable come from the top-level JSON rather than the
						// type entry; droppable defaults to "false".
						draggable = json.getString(DRAGGABLE);
					}

					String droppable = (String) params.get(DROPPABLE);
					if (UIUtil.isNullOrEmpty(droppable)) {
						droppable = UIUtil.isNotNullAndNotEmpty(json.getString(DROPPABLE)) ? json.getString(DROPPABLE)
								: "false";
					}

					String message = (String) params.get(MESSAGE);
					if (UIUtil.isNullOrEmpty(message)) {
						message = sobj.getString(MESSAGE);
						if (UIUtil.isNotNullAndNotEmpty(sobj.getString(REGISTEREDSUITE))) {
							String stringFileId = UINavigatorUtil.getStringResourceFileId(context, sobj.getString(REGISTEREDSUITE));
							message = EnoviaResourceBundle.getProperty(context, stringFileId, context.getLocale(), message);
						}
					}
					// If several drop entries match, the last one wins. If none match, the map is
					// empty.
					returnmap.put(MESSAGE, message);
					returnmap.put(TYPES, typelist);
					returnmap.put(RELATIONSHIP, relationship);
					returnmap.put(DROP_TYPE_DIRECTION, typedirection);
					returnmap.put(PROGRAM, program);
					returnmap.put(TOOLTIP, tooltip);
					returnmap.put(DRAGGABLE, draggable);
					returnmap.put(DROPPABLE, droppable);
				}
			}
			return returnmap;

		} catch (Exception e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}
}
