/*
 * Static helpers shared by the characteristic code: conversions between select results and lists,
 * checks on knowledge types, magnitude and unit lookups, MQL access grants, HTML input building
 * and JSON output. Most methods are stateless and rely on the caller's Context for the user,
 * language and database session. There are two pieces of shared state. A thread-local JSON builder
 * factory is set by transformToJSON and read by the private JSON builders it calls. A static
 * cached string records whether the ParameterAggregation relationship is compositional. Type names
 * ending in "Parameter" are mapped to dictionary type names before kind-of checks, so several
 * methods depend on that naming.
 */
package com.lanvebex.enovia.characteristic.util;

import com.lanvebex.enovia.characteristic.impl.CharacteristicMasterException;
import com.lanvebex.enovia.characteristic.impl.CharacteristicServices;
import com.lanvebex.enovia.characteristic.interfaces.ENOCharacteristicEnum;
import com.lanvebex.enovia.characteristic.interfaces.ENOCharacteristicEnum.CharacteristicAttributes;
import com.lanvebex.enovia.characteristic.interfaces.ENOCharacteristicFactory;
import com.lanvebex.enovia.characteristic.interfaces.ENOCharacteristicServices;
import com.lanvebex.enovia.criteria.util.CriteriaUtil;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweUnit;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.parameter_interfaces.ParameterInterfacesServices;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.framework.ui.UIUtil;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonBuilderFactory;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import matrix.db.Access;
import matrix.db.AttributeType;
import matrix.db.AttributeTypeList;
import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Page;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * @summary Utility class containing reusable methods for Characteristics.
 * 
 * **/
public class CharacteristicMasterUtil {
	
	/**
	 * MQL template where $1 is the business object and $2 is the person who receives modify
	 * access.
	 */
	private static final String GRANT_MOD_ACCESS_MQL = "mod bus $1 grant $2 access modify;";

	/**
	 * MQL template where $1 is the business object, $2 the grantor and $3 the grantee whose grant
	 * is removed.
	 */
	private static final String MOD_REVOKE_GRANTOR_GRANTEE = "mod bus $1 revoke grantor $2 grantee $3;";

	/**
	 * Symbolic key that PropertyUtil.getSchemaProperty resolves to the real person name used as
	 * grantor in revokeModifyAccess.
	 */
	public static final String person_UserAgent    = "person_UserAgent";
	 
	
	/**
	 * transformToJSON sets this for the calling thread before building. getJsonArray and getJson
	 * read it and create their own factory when it is unset, so they also work if called by
	 * another path.
	 */
	protected static ThreadLocal<JsonBuilderFactory> trdLclJBFactory = new ThreadLocal<>();

	/**
	 * Logger factory
	 */
	private static final XLogger _log                  = XLoggerFactory.getXLogger(CharacteristicMasterUtil.class);
	
	
	/**
	 * Marshels from the supplied maplist to stringlist
	 *
	 * @param list            maplist to marshal
	 * @param specifiedSelect which attribute we want from the list? eg: 'physicalid', id
	 * @return the marshalled stringlist
	 */

	public static StringList toStringList(MapList list, String specifiedSelect) {
		StringList strList = new StringList();
		for (Iterator itr = list.iterator(); itr.hasNext();) {
			Map tempMap = (Map) itr.next();
			// A map that lacks the select adds null, so the result always has one entry per map,
			// in list order.
			strList.add((String) tempMap.get(specifiedSelect));
		}
		return strList;
	}

	/**
	 * Same as toStringList but returns a plain java.util.List. Maps without the select contribute
	 * null.
	 */
	public static List<String> toList(MapList list, String specifiedSelect) {
		List<String> strList = new ArrayList<>();
		for (Iterator itr = list.iterator(); itr.hasNext();) {
			Map tempMap = (Map) itr.next();
			strList.add((String) tempMap.get(specifiedSelect));
		}
		return strList;
	}

	/**
	 * Used as a utility to detect the Type Interface relationship, Kind of
	 * relationship
	 *
	 * @param context        the eMatrix Context object
	 * @param type
	 * @param interfaceName  who is the mommy? The parent
	 *                       "ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC.getType(context)"
	 * @return true if the object is of the specified Type else false
	 */
	public static boolean isaKindOf(Context context, IKweType type, String interfaceName) {
		boolean isaKindOf = false;
		// Returns false without a dictionary lookup when the interface name is empty or the type
		// is null.
		if (!interfaceName.isEmpty() && type != null) {
			
			String typeName  = type.getName();
			// Formatted-string and Subjectivity parameters are treated as String. Other names just
			// lose "Parameter", so "LengthParameter" is looked up as "Length".
			if(typeName.equals("SubjectivityParameter") || typeName.contains("FormattedStringParameter")) {
				typeName = "String";
			}else{
				typeName = typeName.replace("Parameter","");
			}
			// The kind-of test runs on the dictionary type found under the mapped name, not on the
			// passed type itself.
			isaKindOf = (KweInterfacesServices.getKweDictionary().findType(context, typeName)).isaKindOf(interfaceName);
		}
		
		return isaKindOf;
	}
	
	/**
	 * Casts the argument to String[] and returns its first element, or an empty string for null or
	 * an empty array.
	 */
	public static String arrayToString(Object inStr){
		
    	String[] inStrArray = (String[])(inStr);
    	if(inStrArray!=null && inStrArray.length>0)
    	{ 
    		return inStrArray[0];  	
    	}
    	return "";
    }
	
    /**
     * Returns the only element of a one-element array, the second element of a two-element array,
     * and an empty string for null, empty or longer arrays.
     */
    public static String getSecondValueFromArray(Object inStr){
		
    	String[] inStrArray = (String[])(inStr);
    	if(inStrArray!=null && inStrArray.length>0)
    	{ if(inStrArray.length==1)
    		{return inStrArray[0]; }
    	  else if(inStrArray.length==2)
      		{return inStrArray[1]; }	
    	}
    	return "";
    }

	/**
	 * Builds the magnitude list offered to the user. A user preference wins when set. Otherwise
	 * the list comes from the emxParameter resource bundle plus four special types.
	 */
	public static StringList getDefaultMagnitude(Context context) throws FrameworkException{

		StringList magnitudes = new StringList();
		String[] typesList = new String[0];
        String preferenceValue = CharacteristicMasterUtil.getPreference(context, "preference_DimensionsList");
		// The preference is split on ";" and its entries are added unchanged, so they must already
		// be full type names.
		if (UIUtil.isNotNullAndNotEmpty(preferenceValue)) {
			typesList = preferenceValue.split(";");
			for (int i=0; i < typesList.length; i++) {
				String pref = typesList[i];
				magnitudes.add(pref);
			}
		}
		else {

		try {    
			ResourceBundle resourceBundle = EnoviaResourceBundle.getBundle(context,
					"emxParameter",context.getSession().getLanguage());
			String records = resourceBundle.getString("emxParameter.CreationPanel.TypesList");    
			    // The bundle value is split on ", " with a space, so "Length, Mass" gives "Length"
			    // and "Mass", which become "LengthParameter" and "MassParameter" below.
			    typesList = records.split(", ");
			    
			    if(null != typesList) {
			    	for (String name : typesList) {
			    		if(null != name && !name.isEmpty()) {
			    			magnitudes.add(name+"Parameter");
			    		}
					}
			    }
			    
			    String[] specificPList = null;
			    // These types are added by their NLS display name, not their internal name, and
			    // only if the dictionary knows them.
			    String[] specificTypesNames = ("CMYKFormattedStringParameter,HEXFormattedStringParameter,RGBFormattedStringParameter"
			    		+ ",SubjectivityParameter").split(",");
			    for (String typeName : specificTypesNames) {
			    	IKweType type = KweInterfacesServices.getKweDictionary().findType(context, typeName);
			    	if (type != null) {
						magnitudes.add(type.getNLSName(context));
					}
				}
				
			    
			} catch(Exception exception) {
			   exception.printStackTrace();
			   throw exception;
			}
		}
		     return magnitudes;
	}

	public static String getPreference(Context context, String preferenceName) throws FrameworkException
    {
           String definedPreference = "";
           // Reads the named property from the current user's person admin object.
           definedPreference = PropertyUtil.getAdminProperty(context, "person", context.getUser(), preferenceName);
           return definedPreference;
    }
	
	public static String getCharacterisitcDimensionNLS(Context context, String type) throws Exception {
		String sLanguage = context.getSession().getLanguage();
		// "LengthParameter" becomes key "CharacteristicMaster.Attribute.Length" in the
		// characteristic string resource, looked up in the session language.
		type = type.replace("Parameter", "");
		return EnoviaResourceBundle.getProperty(context, "enoCharacteristicMasterStringResource", new Locale(sLanguage), "CharacteristicMaster.Attribute." + type);
	}

	public static void validateNonEmpty(String value, String message) throws IllegalArgumentException {
		// A null or empty value throws IllegalArgumentException with the given message.
		if (UIUtil.isNullOrEmpty(value)) {
			throw new IllegalArgumentException(message);
		}
	}

	public static String getProperty(Context context, String key) {
		// Uses the context locale rather than the session language used by
		// getCharacterisitcDimensionNLS.
		return EnoviaResourceBundle.getProperty(context, "enoCharacteristicMasterStringResource", context.getLocale(), key);
	}

	/**
	 * A null or empty message returns without throwing, so callers cannot rely on this call to
	 * stop execution.
	 */
	public static void throwError(String message) throws CharacteristicMasterException {
		if (UIUtil.isNotNullAndNotEmpty(message)) {
			throw new CharacteristicMasterException(message);
		}
	}

	public static void throwErrorWithValues(Context context, String key, String... values) throws Exception {
		// The key is resolved in the characteristic string resource with the values substituted.
		// If that yields an empty message, throwError does nothing.
		String message = MessageUtil.getMessage(context, null, key, values, null,
				context.getLocale(), "enoCharacteristicMasterStringResource");
		throwError(message);
	}

	public static void grantModifyAccess(Context context, String from) throws Exception {
		// Gives the current user modify access on the object whose id is passed as from.
		MqlUtil.mqlCommand(context , GRANT_MOD_ACCESS_MQL, true, from, context.getUser());
	}

	public static void revokeModifyAccess(Context context, String from) throws FrameworkException {
		// Removes only the grant whose grantor is the person named by person_UserAgent and whose
		// grantee is the current user.
		MqlUtil.mqlCommand(context , MOD_REVOKE_GRANTOR_GRANTEE, true, from, PropertyUtil.getSchemaProperty(context, person_UserAgent), context.getUser());
	}

	public static MapList getRelatedObjects(Context context, String id, String string, String string2, StringList busSelects, StringList relSelects, boolean fromRel, boolean toRel, short level, String busWhere, String relWhere, int limit) throws Exception {
		// Plain delegation to DomainObject.getRelatedObjects. The two unnamed strings are passed
		// through in the relationship and type pattern positions.
		return DomainObject.newInstance(context, id).getRelatedObjects(context, string, string2, busSelects, relSelects, fromRel, toRel, level, busWhere, relWhere, limit);
	}

	public static boolean isKindOfType(Context context, String id, String typeName) throws FrameworkException {
		return DomainObject.newInstance(context, id).isKindOf(context, typeName);
	}

	@SuppressWarnings("unchecked")
	public static boolean isAPLMParameterInterface(Context context, String value) throws Exception {
		// An unknown name gives a null type and therefore false.
		IKweType type = KweInterfacesServices.getKweDictionary().findType(context, value);
		if (type != null && type.isaKindOf("PlmParameterMagnitude")) {
			return true;
		}
		return false;
	}

	/**
	 * Collects attribute names from the object's applied interfaces, excluding the ignored
	 * interfaces and any PLM parameter magnitude interfaces.
	 */
	public static StringList getCharacteristicUTAttributesFromAppliedInterfaces(Context context, String id, StringList intfToIgnore) throws Exception {
		BusinessObject boItem = new BusinessObject(id);
		BusinessInterfaceList bilist 		= boItem.getBusinessInterfaces(context);
		// Names in intfToIgnore that are not applied are skipped because find returns null.
		for (Iterator iterator = intfToIgnore.iterator(); iterator.hasNext();) {
			String excludeIntf = (String) iterator.next();
			BusinessInterface bi = bilist.find(excludeIntf);
			if (bi != null) {
				bilist.remove(bi);
			}
		}
		// Iterates a copy so that removing from bilist inside the loop does not disturb the
		// iteration.
		BusinessInterfaceList cloneOfbilist = new BusinessInterfaceList();
		cloneOfbilist.addAll(bilist);
		for (Iterator iterator = cloneOfbilist.iterator(); iterator.hasNext();) {
			BusinessInterface businessInterface = (BusinessInterface) iterator.next();
			String interfaceName = businessInterface.getName();
			// The cheap name check runs before the dictionary lookup, so only names containing
			// "Parameter" are tested as PLM magnitudes.
			if (interfaceName.contains("Parameter")) {
				if (isAPLMParameterInterface(context, interfaceName)) {
					bilist.remove(businessInterface);
				}
			}
		}
		StringList attrs = new StringList();
		// Attribute names are appended interface by interface in list order.
		for (Iterator iterator = bilist.iterator(); iterator.hasNext();) {
			BusinessInterface businessInterface = (BusinessInterface) iterator.next();
			AttributeTypeList attributeTypeList = businessInterface.getAttributeTypes(context);
			StringList names = attributeTypeList.getNames();
			attrs.addAll(names);
		}
		return attrs;
	}
	
	
	/**
	 * Retrieves the attribute range values directly from the AttributeType object.
	 *
	 * @param context
	 * @param attrName
	 * @return
	 * @throws MatrixException
	 */
	public static StringList getAttributeRanges(Context context, String attrName) throws MatrixException {
	    // The attribute type must be opened before its choices can be read and is closed
	    // afterwards.
	    AttributeType attrType = new AttributeType(attrName);
		attrType.open(context);
		StringList choices = attrType.getChoices(context);
		attrType.close(context);
		return choices;
	}
	
	
	@SuppressWarnings("rawtypes")
	public static String getInputHTML(Context context, String inputName, String ID, StringList options,
			String defaultValue) throws MatrixException {
		StringBuffer sb = new StringBuffer();
		// With no options a text input is built, and a non-empty default is HTML-attribute-encoded
		// into its value.
		if (options == null) {
			sb.append("<INPUT type='text' name='").append(inputName).append('\'');
			if (UIUtil.isNotNullAndNotEmpty(defaultValue)) {
				sb.append(" value='").append(XSSUtil.encodeForHTMLAttribute(context, defaultValue)).append('\'');
			}
			sb.append(" />");
		} else {
			// Any non-null options list gives a SELECT, even an empty one, which then has no
			// OPTION elements.
			sb.append("<SELECT name='").append(inputName).append("'>");
			for (Iterator iterator = options.iterator(); iterator.hasNext();) {
				String b = (String) iterator.next();
				// The visible label is the range value translated for attribute ID in the session
				// language. The stored value stays the raw range.
				String strRangeDisplay = EnoviaResourceBundle.getRangeI18NString(context, ID, b, context.getSession().getLanguage());
				sb.append("<OPTION value='").append(XSSUtil.encodeForHTMLAttribute(context, b)).append('\'');
				// Marks the option selected only when it equals the default exactly. For options A
				// and B with default B, only the B option carries selected='selected'.
				if( UIUtil.isNotNullAndNotEmpty(defaultValue) && defaultValue.equals(b) )
				{
					sb.append(" selected='selected'");
				}
				sb.append('>').append(XSSUtil.encodeForHTML(context, strRangeDisplay)).append("</OPTION>");
			}
			sb.append("</SELECT>");
		}
		return sb.toString();
	}
	
	@SuppressWarnings("rawtypes")
	public static Map sortRanges(StringList userNames, StringList userValues) {
		// Sorts by translated value: userValues are the keys and userNames the paired actual
		// ranges, so userNames must be at least as long as userValues.
		SortedMap sortedMap = new TreeMap();
		for (int i = 0; i < userValues.size(); i++)
		{
			// Duplicate translated values collapse into one entry holding the last actual range,
			// so the lists can come back shorter.
			sortedMap.put(userValues.get(i), userNames.get(i));
		}
		// The caller's lists are cleared and refilled in place, and the same list objects are
		// returned in the map.
		userValues.clear();
		userNames.clear();
		Iterator keys = sortedMap.keySet().iterator();
		Iterator values = sortedMap.values().iterator();
		int i = 0;
		//Populate sorted TranslatedRanges and ActualRanges
		while (keys.hasNext())
		{
			// For translated ["b","a"] with actual ["B1","A1"], the lists become ["a","b"] and
			// ["A1","B1"].
			userValues.add(i, (String) keys.next());
			userNames.add(i, (String) values.next());
			i++;
		}
		//Code to maintain stringlists comapitable for jpo
		SortedMap mapValueTpReturn = new TreeMap();
		// Keys match the names the JPO side expects: actual ranges under SortedActualRanges and
		// translated ranges under SortedTranslatedRanges.
		mapValueTpReturn.put("SortedActualRanges", userNames);
		mapValueTpReturn.put("SortedTranslatedRanges", userValues);
		return mapValueTpReturn;
	}
	
	@SuppressWarnings("rawtypes")
	public static int getNextAvailableSequenceOrder(Context context, String itemId) throws Exception {
		// Reads the sequence order of each characteristic attached to the item and returns the
		// highest plus one.
		MapList attachedChars = CharacteristicServices.getAssociatedCharactertisticsOnItem(context, itemId, StringList.create("id"), true);
		int[] seqOdr = new int[attachedChars.size()];
		int counter = 0;
		if (!CriteriaUtil.isNullOrEmpty(attachedChars)) {
			for (Iterator iterator = attachedChars.iterator(); iterator.hasNext();) {
				Map charObj = (Map) iterator.next();
				// Each sequence order must parse as an integer, otherwise NumberFormatException
				// ends the call.
				seqOdr[counter] = Integer.parseInt((String) charObj.get(CharacteristicAttributes.SEQUENCE_ORDER.getAttributeSelect(context)));
				counter++;
			}
		}
		Arrays.sort(seqOdr);
		// With orders 3, 1 and 7 the sorted last element is 7, so 8 is returned. An item with no
		// characteristics gets 1.
		return seqOdr.length == 0 ? 1 : seqOdr[seqOdr.length - 1]+1;
	}
	 
	public static boolean isFormattedString(String strType) {
		// A pure name check that matches the types isaKindOf maps to String.
		if(strType.contains("FormattedStringParameter") || strType.equals("SubjectivityParameter"))
		{
			return true;
		}else {
			return false;
		}
	}
	
	public static boolean isObscureCharacteristic(Context context, IKweType kweType) throws Exception {
		boolean isObscureCharacteristic = false;
		// Display units for the dimension are read from the "actualValues" entry of the factory
		// utility's result.
		StringList uomList = (StringList) ENOCharacteristicFactory.getCharacteristicUtil(context).getDisplayUnitsForDimension(context, kweType.getName()).get("actualValues");
		// Integer types always count. Real types count only when the dimension has no display
		// units.
		if (isaKindOf(context, kweType, "Integer") || (isaKindOf(context, kweType, "Real") && uomList.isEmpty())) {
			isObscureCharacteristic = true;
		}
		return isObscureCharacteristic;
	}
	
	@SuppressWarnings("rawtypes")
	public static final String  transformToJSON(Object argMap){
		
		long startTime = System.currentTimeMillis();

		// Installs a fresh factory for this thread so the recursive builders share it.
		trdLclJBFactory.set(Json.createBuilderFactory(null));
		String jsonContent = "";

		// Only a MapList or a Map is converted. Any other argument gives an empty string.
		if(argMap instanceof MapList){

			MapList mapList = (MapList)argMap ;
			JsonArrayBuilder jsonArrayBuilder  = getJsonArray(mapList);
			jsonContent = jsonArrayBuilder.build().toString();

		}else if(argMap instanceof Map){

			Map map = (Map)argMap;
			JsonObjectBuilder jsonObjectBuilder  = getJson(map);
            jsonContent = jsonObjectBuilder.build().toString();

		}

		long endTime = System.currentTimeMillis();


		// Elapsed build time is logged at debug level only.
		_log.debug("transformToJSON (ms) :"+ (endTime - startTime));

		return jsonContent;
	}

	/**
	 * This method return JsonArrayBuilder after processing MapList
	 * 
	 * @param inmapList
	 */
	@SuppressWarnings("rawtypes")
	private static final JsonArrayBuilder getJsonArray (MapList inmapList){

		JsonArrayBuilder jsonArrayBuilder = null;
		
		// Falls back to a new factory when no thread-local one was set.
		JsonBuilderFactory factory = trdLclJBFactory.get() ;
		if(null==factory){
			factory = (JsonBuilderFactory) Json.createBuilderFactory(null);	
		}

		jsonArrayBuilder = factory.createArrayBuilder();

		for (Iterator itrTemp = inmapList.iterator(); itrTemp.hasNext();) {

			Map tempMap = (Map) itrTemp.next();

			// Each map in the list becomes one JSON object, and the array keeps list order.
			JsonObjectBuilder jsonObjectBuilder = factory.createObjectBuilder();

			Map map = tempMap;

			for (Iterator itrObjectSelects = map.entrySet().iterator(); itrObjectSelects.hasNext();) {

				Map.Entry entryObjectSelect = (Map.Entry) itrObjectSelects.next();

				Object objectValue = entryObjectSelect.getValue();

				// A null value is written as an empty string so the key still appears.
				if(null==objectValue) {
					objectValue = "";
					jsonObjectBuilder.add((String)entryObjectSelect.getKey(),(String)objectValue);
				}

				if (objectValue instanceof String) {

					jsonObjectBuilder.add((String)entryObjectSelect.getKey(),(String)objectValue);

				}else if(objectValue instanceof MapList) {

					// Nested MapLists recurse into arrays. A nested plain Map is not matched here
					// and falls to the toString branch, unlike in getJson.
					MapList maplist = (MapList) objectValue;
					JsonArrayBuilder keyValuesObject = getJsonArray(maplist);
					jsonObjectBuilder.add((String)entryObjectSelect.getKey(),keyValuesObject);

				}else if(objectValue instanceof StringList) {

					// StringList values become JSON arrays of strings.
					JsonArrayBuilder tempArray = factory.createArrayBuilder();  

					StringList stringlist = (StringList) objectValue;
					for (Iterator itrTemp1 = stringlist.iterator(); itrTemp1.hasNext();) {

						String element = (String) itrTemp1.next();
						tempArray.add(element);

					}
					jsonObjectBuilder.add((String)entryObjectSelect.getKey(),tempArray);

				}else {
					// Any other value, such as a Boolean or number, is written as its toString
					// text, not as a JSON boolean or number.
					jsonObjectBuilder.add((String)entryObjectSelect.getKey(),objectValue.toString());

				}
			}

			jsonArrayBuilder.add(jsonObjectBuilder);

		}

		return jsonArrayBuilder ;
	}

	/**
	 * This method return JsonObjectBuilder after processing Map
	 * 
	 * @param map
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static final JsonObjectBuilder getJson (Map map){

		JsonObjectBuilder jsonObjectBuilder = null;
		
		JsonBuilderFactory factory = trdLclJBFactory.get() ;
		if(null==factory){
			factory = (JsonBuilderFactory) Json.createBuilderFactory(null);	
		}
		Map tempMap = map;
		jsonObjectBuilder = factory.createObjectBuilder();

		for (Iterator itrObjectSelects = tempMap.entrySet().iterator(); itrObjectSelects.hasNext();) {
			Map.Entry entryObjectSelect = (Map.Entry) itrObjectSelects.next();
			Object objectValue = entryObjectSelect.getValue();
			// A null value is written as an empty string so the key still appears.
			if(null==objectValue) {
				objectValue = "";
				jsonObjectBuilder.add((String)entryObjectSelect.getKey(),(String)objectValue);
			}

			if (objectValue instanceof String) {

				jsonObjectBuilder.add((String)entryObjectSelect.getKey(),(String)objectValue);

			}else if(objectValue instanceof MapList) {

				MapList maplist = (MapList) objectValue;

				JsonArrayBuilder keyValuesObject = getJsonArray(maplist);
				jsonObjectBuilder.add((String)entryObjectSelect.getKey(),keyValuesObject);
			}else if(objectValue instanceof Map) {

				// Unlike getJsonArray, nested Maps recurse into JSON objects here.
				Map pivotMap = (Map) objectValue;
				JsonObjectBuilder keyValuesObject = getJson(pivotMap);
				jsonObjectBuilder.add((String)entryObjectSelect.getKey(), keyValuesObject);
			}else if(objectValue instanceof StringList) {

				JsonArrayBuilder tempArray = factory.createArrayBuilder();  

				StringList stringlist = (StringList) objectValue;
				for (Iterator itrTemp1 = stringlist.iterator(); itrTemp1.hasNext();) {

					String element = (String) itrTemp1.next();
					tempArray.add(element);

				}
				jsonObjectBuilder.add((String)entryObjectSelect.getKey(),tempArray);

			}else {

				// Other values are written as their toString text.
				jsonObjectBuilder.add((String)entryObjectSelect.getKey(),objectValue.toString());
			}

		}

		return jsonObjectBuilder ;
	}
	
	public static String getCharacteristicsColumnPreferences(Context context) throws Exception{
		// Reads the content of the page object named CharacteristicsColumnPreferences.
		Page page = new Page("CharacteristicsColumnPreferences");
		page.open(context);
		String pageContent = page.getContents(context);
		page.close(context);
		// Returns content from "<Root>" onward, dropping anything before it. Content without
		// "<Root>" makes substring(-1) throw.
		int indexOfRoot = pageContent.indexOf("<Root>");
		return pageContent.substring(indexOfRoot);
	}
	
	public static StringList getCharacteristicCategoryRangesFromPage(Context context, boolean allCategories) throws Exception {
		String strCharacteristicCategories = ENOCharacteristicServices.getCategoryRanges(context, allCategories);
		// Drops the first and last characters and turns "{" into separators. For "{A}{B}" this
		// gives "A}{B", then "A{B", then "A,B", which splits to A and B.
		strCharacteristicCategories = strCharacteristicCategories.substring(1, strCharacteristicCategories.length()-1);
		strCharacteristicCategories = FrameworkUtil.Replace(strCharacteristicCategories, "}", "");
		strCharacteristicCategories = FrameworkUtil.Replace(strCharacteristicCategories, "{", ",");
		
		return FrameworkUtil.split(strCharacteristicCategories, ",");
	}

	@SuppressWarnings("rawtypes")
	public static Map<String, Object> parseValueMap(Map selectResult) {
		HashMap<String,Object> tempMap = new HashMap<>();
		Set keySet = selectResult.keySet();
		for (Iterator iterator = keySet.iterator(); iterator.hasNext();) {
			String key  = (String) iterator.next();

			StringList keyValue = new StringList();
			String keyValueTemp = "";

			Object objTemp = selectResult.get(key);
			// A StringList value is reduced to its first element, or an empty string when it is
			// empty.
			if(objTemp instanceof StringList){
				keyValue = (StringList)selectResult.get(key);
				keyValueTemp = keyValue.isEmpty() ? "" : keyValue.get(0);
			}else{
				keyValueTemp = (String)selectResult.get(key);
				// A String value is split on the \007 character, so "a\007b" yields two parts.
				keyValue = FrameworkUtil.split(keyValueTemp, "\007");
			}

			// More than one part keeps the list. Otherwise the single string is stored, so "a"
			// stays a plain String.
			if(keyValue.size() > 1 ){
				tempMap.put(key, keyValue);
			}else{
				tempMap.put(key, keyValueTemp);
			}

		}

		return tempMap;
	}

	@SuppressWarnings("unchecked")
	public static IKweUnit getKweUnitFromString(Context context, String display_units_in_user_preference,IKweType baseIKKweType) {
		IKweUnit compatibleIKweUnit = null;
		// Searches the units related to the base type for one matching the given text.
		List<IKweUnit> relatedUnits = (List<IKweUnit>) (List) ParameterInterfacesServices.getRelatedUnits(context, baseIKKweType);
		for (Iterator iterator = relatedUnits.iterator(); iterator.hasNext();) {
			IKweUnit ikKweUnit = (IKweUnit) iterator.next();
			String unitName = ikKweUnit.getSymbol();
			String name = ikKweUnit.getName();
			String display_units_in_user_preference_nls = ikKweUnit.getNLSName(context);
			String display_units_in_user_preference_NOInternal = ikKweUnit.getName();

			// Units with an empty symbol or name are skipped.
			if (UIUtil.isNotNullAndNotEmpty(unitName) && UIUtil.isNotNullAndNotEmpty(name)) {
				// Matches on internal name or NLS name, and the first match wins. Null is returned
				// when nothing matches.
				if (display_units_in_user_preference.equals(name) || display_units_in_user_preference.equals(display_units_in_user_preference_nls)) {
					compatibleIKweUnit = ikKweUnit;
					break;
				}
			}
		}

		return compatibleIKweUnit;
	}

	public static boolean isConversionRequired(Context context, IKweType type) {
		boolean isConversionRequired = true;

		// Because isaKindOf maps formatted-string and Subjectivity types to "String", those types
		// are already caught by the first check. Every remaining type needs conversion.
		if (isaKindOf(context, type,"String") || isaKindOf(context, type,"Integer") ||
				isaKindOf(context, type,"Boolean") || 
				isaKindOf(context, type,"FormattedStringParameter") ||
				isaKindOf(context, type,"SubjectivityParameter")){
			isConversionRequired = false;
		}
		return isConversionRequired;
	}
	/**
	 * This method returns a map containing only Characteristic Definition attributes,
	 * keyed without the "from[ParameterAggregation].to." prefix.
	 * @param map
	 * @return
	 */
	public static Map<String, Object> getCharacteristicDetailsFromMaster(Map<String, Object> map) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		map.forEach((k,v)->{
			// Only keys carrying the ParameterAggregation prefix are kept. Others are dropped.
			if(k.contains("from[ParameterAggregation].to."))
			{
				// The prefix "from[ParameterAggregation].to." is 30 characters long, so
				// "from[ParameterAggregation].to.name" becomes "name". The cut assumes the prefix
				// is at the start of the key.
				result.put(k.substring(30), v);

			}

		});
		return result;
	}
	
	public static StringList getDefaultCharSelectables(Context context) {
		StringList selectables = StringList.create();
		selectables.add("id");
		selectables.add("type");
		selectables.add("name");
		selectables.add("revision");
		selectables.add("policy");
		selectables.add("description");
		selectables.add("owner");
		selectables.add("originated");
		selectables.add("modified");
		selectables.add("physicalid");
		selectables.add("current.access");
		// Adds a select on the obscure-characteristic interface so callers can tell whether it is
		// applied.
		selectables.add("interface["  + ENOCharacteristicEnum.CharacteristicInterfaces.OBSCURE_CHARACTERISTIC.getInterface(context) + "]");
		selectables.add(CharacteristicAttributes.OBSCURE_UNIT_OF_MEASURE.getAttributeSelect(context));
		selectables.add(CharacteristicAttributes.CHARACTERISTIC_CATEGORY.getAttributeSelect(context));
		selectables.add(CharacteristicAttributes.CHARACTERISTIC_NOTES.getAttributeSelect(context));
		selectables.add(CharacteristicAttributes.MEASUREMENT_PRECISION.getAttributeSelect(context));
		selectables.add(CharacteristicAttributes.MISSED_TARGET_ACTION.getAttributeSelect(context));
		selectables.add(CharacteristicAttributes.APPLIES_TO_BULK.getAttributeSelect(context));
		selectables.add(CharacteristicAttributes.APPLIES_TO_FINAL_PACKAGE.getAttributeSelect(context));
		selectables.add(CharacteristicAttributes.APPLIES_TO_IN_PROCESS.getAttributeSelect(context));
		selectables.add(CharacteristicAttributes.LOWER_SPECIFICATION_LIMIT.getAttributeSelect(context));
		selectables.add(CharacteristicAttributes.UPPER_SPECIFICATION_LIMIT.getAttributeSelect(context));
		selectables.add(CharacteristicAttributes.LOWER_ROUTINE_RELEASE_LIMIT.getAttributeSelect(context));
		selectables.add(CharacteristicAttributes.UPPER_ROUTINE_RELEASE_LIMIT.getAttributeSelect(context));
		selectables.add(CharacteristicAttributes.EXTERNAL_TEST_METHOD.getAttributeSelect(context));
		selectables.add(ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC.getSelectableForType(context));
		selectables.add(CharacteristicAttributes.COMPARE_TO_STD.getAttributeSelect(context));
		return selectables;
	}

	/**
	 * To get ID of object
	 * @param context
	 * @param input_Id
	 * @param isConnectionId
	 * @return
	 * @throws FrameworkException
	 */
	public static String getObjectId(Context context,String input_Id,boolean isConnectionId )throws FrameworkException {
		try {
			StringBuffer sbMQLCommand = new StringBuffer(100);
			// Builds "print connection $1 select $2 dump" for a connection id, or "print bus $1
			// select $2 dump" otherwise, with $2 bound to "id".
			sbMQLCommand.append("print").append((isConnectionId) ? " connection ":" bus ");
			sbMQLCommand.append("$1").append(" select $2 dump");
			return MqlUtil.mqlCommand(context, sbMQLCommand.toString(), new String[]{input_Id,"id"});
		} catch (Exception e) {
			// Any failure, including a bad id, is rethrown as FrameworkException.
			throw new FrameworkException(e);
		}
	}

	@SuppressWarnings("rawtypes")
	public static Map getAccessValuesUtil(Context context, String strObjId ) throws Exception
	{

		Map accessMap = new HashMap();
		// Reports only from-connect, from-disconnect and modify access from the object's access
		// mask, as Boolean values.
		DomainObject doObj     = DomainObject.newInstance(context,strObjId);
		Access accessObj       = doObj.getAccessMask(context);
		accessMap.put("hasFromConnectAccess",  accessObj.hasFromConnectAccess());
		accessMap.put("hasFromDisconnectAccess",  accessObj.hasFromDisconnectAccess());
		accessMap.put("hasModifyAccess",  accessObj.hasModifyAccess());
		return accessMap;
	}

	public static boolean isEnoviaParmaterUserPreferenceSet(Context context)
	{
		boolean isSet = false;
		StringBuilder sb = new StringBuilder(150);
		sb.append("print ");
		sb.append("$1");
		// Quotes around $2 keep a user name that contains spaces as one token.
		sb.append(" \"");
		sb.append("$2");
		sb.append("\"");
		sb.append(" select $3 dump");
		String[] strArgs = {"person", context.getUser(), "property[preference_DisplayUnits].name"};
		String preftValue;
		try {
			preftValue = MqlUtil.mqlCommand(context, sb.toString(), strArgs);
			// Any non-empty output counts as set.
			if(!preftValue.isEmpty())
				isSet = true;
		} catch (FrameworkException e) {
			// A failed query is printed and treated as not set.
			e.printStackTrace();
		}
		return isSet;

	}


	/**
	 * Process-wide cache of the compositional flag of ParameterAggregation, shared by all threads
	 * and users. It stays null until the first query for that relationship.
	 */
	private static String isParameterAggregationCompositional = null;
	/**
	 * @param context
	 * @param strRelName
	 * @return
	 * @throws FrameworkException
	 */
	public static boolean isCompositional(Context context,String strRelName) throws FrameworkException {
		boolean isCompositional = false;
		// Only the ParameterAggregation result is cached; other relationships are always queried
		if(CharacteristicMasterUtil.isParameterAggregationCompositional == null
				|| (strRelName != null && !strRelName.equals("ParameterAggregation"))) {
			String relName = strRelName;
			// Asks the schema whether the relationship is compositional, which is stored for
			// ParameterAggregation below.
			String strCompositional = MqlUtil.mqlCommand(context, "print relationship $1 select $2 dump", relName,"compositional");
			
			switch(relName) {
			case "ParameterAggregation" :
				CharacteristicMasterUtil.isParameterAggregationCompositional=strCompositional;
				break;
			}
			
			// Only a case-insensitive "TRUE" counts, so an empty or any other answer gives false.
			if (UIUtil.isNotNullAndNotEmpty(strCompositional) && strCompositional.equalsIgnoreCase("TRUE")) {
				isCompositional = true;
			}
		}else {
			// Cache hit: reuses the stored ParameterAggregation answer without an MQL call.
			isCompositional = UIUtil.isNotNullAndNotEmpty(isParameterAggregationCompositional) && isParameterAggregationCompositional.equalsIgnoreCase("TRUE");
		}
		return isCompositional;
	}
	
}
