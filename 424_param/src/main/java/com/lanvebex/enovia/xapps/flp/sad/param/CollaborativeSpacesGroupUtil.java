/*
 * Derives collaborative-space groupings from the JSON stored on the CS groups page and serves them
 * from a shared cache. The map lookups go through getCacheValue, which first runs initCSGroups.
 * initCSGroups reads the page and compares it with the JSON last cached. Only when the two differ
 * does it rebuild five maps (group to spaces and space to its group's spaces, each as a list and
 * as a comma-joined string, plus space to group) and store them under fixed cache keys. The
 * name-based lookups map each requested project or space to an owning space through
 * getOwnerByName, then look that space up in the cached maps.
 */
package com.lanvebex.enovia.xapps.flp.sad.param;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.sad.param.impl.ParameterizationUtil;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.flp.util.db.PageMQL;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;

import jakarta.json.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import matrix.db.Context;
import matrix.util.StringList;

public class CollaborativeSpacesGroupUtil {
	
	/**
	 * Holds the raw page JSON last used to build the maps; comparing the page content with this
	 * value decides whether initCSGroups rebuilds the other five entries.
	 */
	private static final String CACHE_KEY_PROJECT_PARAM_JSON = "SAXProjectParamJson";
	private static final String CACHE_KEY_PROJECT_CSsList_MAP = "SAXProjectParam-ProjectName-CSNames-List";
	private static final String CACHE_KEY_PROJECT_CSsStr_MAP	= "SAXProjectParam-ProjectName-CSNames-Str";
	private static final String CACHE_KEY_CS_CSsList_MAP	= "SAXProjectParam-CSName-CSNames-List";
	private static final String CACHE_KEY_CS_CSsStr_MAP	= "SAXProjectParam-CSName-CSNames-Str";
	private static final String CACHE_KEY_CS_PROJECT_MAP	= "SAXProjectParam-CS-Project";

	/**
	 * Takes the text after the last dot of the context role, e.g. "A.B.Space1" gives "Space1"; a
	 * role with no dot is returned whole because lastIndexOf yields -1.
	 */
	public static String getCSFromContext(Context context) throws ENOXException {
		String role = context.getRole();
		return role.substring(role.lastIndexOf('.') + 1);
	}
	
	/**
	 * Get all Collaborative Spaces in the system
	 */
	public static List<String> getAllCollabSpaces(Context context) throws ENOXException {
		try {
			// Queries every PnOProject object that passes the framework where expression,
			// selecting only its name, then returns the names sorted alphabetically.
			String proWhere = FrameworkUtil.getWhereExpressionForMql(context, "", "PnOProject");
			List projectsInfo = DomainObject.findObjects(	context, 
					"PnOProject", 
					"*", 
					"*", 
					"*", 
					"*", 
					proWhere, 
					true, 
					StringList.create(new String[]{"name"}));
			List<String> projects = new StringList();
			for (Object oprojectInfo : projectsInfo) {
				Map projectInfo = (Map) oprojectInfo;
				String projectName = (String)projectInfo.get("name");
				projects.add(projectName);
			}
			Collections.sort(projects);
			return projects;
		} catch (FrameworkException e) {
			// Framework failures surface as a 500 ENOXException carrying the original message.
			throw new ENOXException(500, e.getMessage());//NOSONAR
		}
	}
	
	@SuppressWarnings("unchecked")
	public static Map<String,List<String>> getCollabSpacesAsList(Context context, boolean returnProjects) throws ENOXException{
		// With returnProjects the map is keyed by group name; otherwise it is keyed by each space,
		// whose value is the full list of its group, itself included.
		String cacheKey = returnProjects ? CACHE_KEY_PROJECT_CSsList_MAP : CACHE_KEY_CS_CSsList_MAP;
		return (Map<String, List<String>>) getCacheValue(context, cacheKey);
	}
	
	@SuppressWarnings("unchecked")
	public static Map<String,String> getCollabSpacesAsString(Context context, boolean returnProjects) throws ENOXException{
		String cacheKey = returnProjects ? CACHE_KEY_PROJECT_CSsStr_MAP : CACHE_KEY_CS_CSsStr_MAP;
		return (Map<String, String>) getCacheValue(context, cacheKey);
	}
	
	public static Map<String,String> getCollabSpacesAsString(Context context, boolean returnProjects, List<String> projectOrCsNames) throws ENOXException{
		// This map is keyed by space, so the owners found below are looked up as spaces to obtain
		// their whole group as a comma-joined string.
		Map<String,String> csGroupsStr	 = getCollabSpacesAsString(context, false);
		Map<String, String> projectOrCsNameToOwnerMap = getOwnerByName(context, returnProjects, projectOrCsNames);
		
		Map<String,String> result = new HashMap<>();
		for (String projectOrCsName : projectOrCsNames) {
			String ownerName = projectOrCsNameToOwnerMap.get(projectOrCsName);
			// Names with no owner, or whose owner belongs to no group, are left out, so the result
			// may have fewer entries than projectOrCsNames.
			if (!ENOXMiscTools.isNullOrEmpty(ownerName) && csGroupsStr.containsKey(ownerName)) 
				result.put(projectOrCsName, csGroupsStr.get(ownerName));
		}
		
		return result;
	}
	
	/**
	 * For each requested name, gives the group name that its owner space belongs to; unmatched
	 * names are omitted and the result is read-only.
	 */
	public static Map<String,String> getProjectName(Context context,boolean returnProjects,List<String> projectOrCsNames) throws ENOXException{
		Map<String,String>  csToProjectMap = (Map<String, String>)getCacheValue(context, CACHE_KEY_CS_PROJECT_MAP);
		Map<String, String> projectOrCsNameToOwnerMap = getOwnerByName(context, returnProjects, projectOrCsNames);
		
		Map<String,String> result = new HashMap<>();
		for (String projectOrCsName : projectOrCsNames) {
			String ownerName = projectOrCsNameToOwnerMap.get(projectOrCsName);
			if (csToProjectMap.containsKey(ownerName) && !ENOXMiscTools.isNullOrEmpty(ownerName))
				result.put(projectOrCsName, csToProjectMap.get(ownerName));
		}
		return Collections.unmodifiableMap(result);
	}
	
	public static boolean isValidCollabSpace(Context context) throws ENOXException {
		// When the unicity check by group is off, every space counts as valid; when it is on, the
		// context's space must appear in some group with a non-empty list.
		if (ParameterizationUtil.getOtbParameterCheckUnicityByCSGroup(context)){
			String collabSpace = getCSFromContext(context);
			List<String> csList = getCollabSpacesAsList(context, false).get(collabSpace);
			return csList != null && !csList.isEmpty();
		}
		return true;
	}
	
	private static Object getCacheValue(Context iContext, String KeyToReturn) throws ENOXException{
		// Rebuilds the cache first when the page content differs from the cached JSON, then reads
		// the requested key.
		initCSGroups(iContext);
		return ENOXCRSFactory.getXCRS().getCacheObject(ENOXContextManager.getContextManager().getXContext(iContext), KeyToReturn);
	}
	
	/**
	 * Static and synchronized, so only one thread at a time compares and rebuilds the cached maps.
	 */
	private static synchronized void initCSGroups(Context iContext) throws ENOXException {
		// get the page object content of CSGROUPS_PAGE_MQL_NAME page
		String csGroupsJson = PageMQL.getPageObjectContent(iContext, ISAXParamConstants.CS_GROUPS_PAGE_MQL_NAME);
		// A missing or empty page is treated as an empty object, which yields five empty maps.
		csGroupsJson = ENOXMiscTools.isNullOrEmpty(csGroupsJson) ? "{}" : csGroupsJson;
		IENOXCRS cachedReadCRS = ENOXCRSFactory.getXCRS();
		ENOXContext enoxContext = ENOXContextManager.getContextManager().getXContext(iContext);
		
		Object cachedJsonParam = cachedReadCRS.getCacheObject(enoxContext, CACHE_KEY_PROJECT_PARAM_JSON);
		// Check if json param changed in the object
		if(!csGroupsJson.equals(cachedJsonParam)){
			Map<String,List<String>> projectToCSMap = new TreeMap<>();
			Map<String,List<String>> csToCSMap = new TreeMap<>();
			Map<String, String> projectToCSAsStrMap = new TreeMap<>();
			Map<String, String>  csToCSAsStrMap = new TreeMap<>();
			Map<String,String>  csToProjectMap = new HashMap<>();
			
			JsonObject projectOrCsToCSJson = ENOXMiscTools.getJsonObject(csGroupsJson);
			// Example: {"G1":["A","B"]} maps G1 to [A,B] and "A,B", maps A and B each to [A,B] and
			// "A,B", and maps A and B to G1; if a space appears in two groups, the group processed
			// later overwrites its entries.
			for (String key : projectOrCsToCSJson.keySet()) {
				List<String> csList = JsonUtil.convertToList(projectOrCsToCSJson.getJsonArray(key));	
				String csListStr = ENOXMiscTools.join(csList, ",");
				projectToCSMap.put(key, csList);
				projectToCSAsStrMap.put(key, csListStr);
				
				for (String cs : csList) {
					csToCSMap.put(cs, csList);
					csToCSAsStrMap.put(cs, csListStr);
					csToProjectMap.put(cs, key);
				}
			}
			// The JSON key is written before the maps it describes; all maps are stored as
			// read-only views.
			cachedReadCRS.setCacheObject(enoxContext, CACHE_KEY_PROJECT_PARAM_JSON, csGroupsJson.toString());
			cachedReadCRS.setCacheObject(enoxContext, CACHE_KEY_PROJECT_CSsList_MAP, Collections.unmodifiableMap(projectToCSMap));
			cachedReadCRS.setCacheObject(enoxContext, CACHE_KEY_PROJECT_CSsStr_MAP, Collections.unmodifiableMap(projectToCSAsStrMap));
			cachedReadCRS.setCacheObject(enoxContext, CACHE_KEY_CS_CSsList_MAP, Collections.unmodifiableMap(csToCSMap));
			cachedReadCRS.setCacheObject(enoxContext, CACHE_KEY_CS_CSsStr_MAP, Collections.unmodifiableMap(csToCSAsStrMap));
			cachedReadCRS.setCacheObject(enoxContext, CACHE_KEY_CS_PROJECT_MAP, Collections.unmodifiableMap(csToProjectMap));
		}
	}
	
	/**
	 * With returnProjects, each name maps to the "project" value that BusMQL returns for it;
	 * otherwise every name maps to the current context's space, whatever the name.
	 */
	private static Map<String, String> getOwnerByName(Context iContext, boolean returnProjects, List<String> projectOrCsNames) throws ENOXException{
		Map<String, String> projectOrCsNameToOwnerMap = new HashMap<>(projectOrCsNames.size());
		if (returnProjects) {
			Map<String, ?> allProjectInfo = BusMQL.getDomainObjectInfo(iContext, projectOrCsNames, "project");
			allProjectInfo.forEach((projectName, project) -> projectOrCsNameToOwnerMap.put(projectName, (String) project));
		} else {
			String currentCS = getCSFromContext(iContext);
			for (String cs : projectOrCsNames) {
				projectOrCsNameToOwnerMap.put(cs, currentCS);
			}
		}
		return projectOrCsNameToOwnerMap;
	}
	
}
