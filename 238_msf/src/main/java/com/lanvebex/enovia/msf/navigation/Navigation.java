package com.lanvebex.enovia.msf.navigation;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDefinition;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Field;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Label;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Service;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceItem;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.CacheUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.LicenseUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;
import com.lanvebex.enovia.msf.connectors.IMSFConnector;

import jakarta.servlet.http.HttpServletRequest;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * The central location for all navigation within the application UI.
 * @see com.lanvebex.enovia.e6wv2.foundation.ServiceConstants
 */
public class Navigation implements ServiceConstants{

	// the name of the service holding the category configuration
	private static final String TYPE_CATEGORIES_SERVICE_NAME = "msf.allCategories";
	
	// the cache key for the type/category mapping data
	private static final String CACHE_KEY = "msftypeCategoryMapping";
	
	// topic types configured in the RootCategory service.
	private static final String ROOT_CATEGORY_TYPE = "RootCategory";

	// common navigation terms
	public static final String MSF_CATEGORY_TYPE = "MSF Category";
	/**
	 * Values of a category's conditional include: "list" expands the category through its
	 * connector, "show" returns the category itself, "hide" suppresses it.
	 */
	public static final String MSF_CATEGORY_DISPLAY_LIST = "list";
	public static final String MSF_CATEGORY_DISPLAY_SHOW = "show";
	public static final String MSF_CATEGORY_DISPLAY_HIDE = "hide";
		 	  
	/**
	 * Returns the top-level category entry point as configured in the cache services option contrl.
	 *
	 * @param context The user's session context.
	 * @param httpRequest The user's HTTP request. May be null.
	 * @return Datajobjects holding the root set of navigable options.
	 * @see com.lanvebex.enovia.msf.navigation.Navigation#getRootCategoryData(Context, HttpServletRequest, String) 
	 */
	public static Datacollection getRootCategories(Context context, HttpServletRequest httpRequest) throws FoundationException {
		// Passing a null category name selects every visible, licensed root category.
		List<Field>	rootCategoryList = getTypeCategories(context, httpRequest, ROOT_CATEGORY_TYPE, false, null);
		return (convertToDatacollection(context, rootCategoryList));
	}
	
	/**
	 * Returns the requested category data.
	 *
	 * @param context The user's session context.
	 * @param httpRequest The user's HTTP request. May be null.
	 * @param categoryName The category to retrieve data for.
	 * @return Datajobjects holding the requested data.
	 */
	public static Datacollection getRootCategoryData(Context context, HttpServletRequest httpRequest, String categoryName) throws FoundationException {
		List<Field>	rootCategoryList = getTypeCategories(context, httpRequest, ROOT_CATEGORY_TYPE, false, categoryName);
		if (!rootCategoryList.isEmpty()) {
			// Only the first match is used; the configured class name is instantiated on every
			// call.
			IMSFConnector iMSFConnector = getInterfaceObject(rootCategoryList.get(0).getFieldjpo().getClassname());
			return (iMSFConnector.getDataObjects(context, httpRequest, categoryName));
		} else {
			throw new FoundationUserException("Error: invalid root category name specified: " + categoryName);
		}
	}
	
	/**
	 * Returns the menu of categories/subtypes for an object.
	 *
	 * @param context The user's session context.
	 * @param httpRequest The user's HTTP request. May be null.
	 * @param itemType The type of the item whose categories are requested.
	 * @param itemId The id of the item whose categories are requested.
	 * @return Datajobjects holding the requested data.
	 */
	public static Datacollection getObjectCategories(Context context, HttpServletRequest httpRequest, String itemType, String itemId) throws FoundationException {
		Datacollection categoryData = null;
		// Root categories are addressed with the MSF category type and the category name as id.
		if (MSF_CATEGORY_TYPE.equals(itemType)) {
			categoryData = getRootCategoryData(context, httpRequest, itemId);
		} else {
			//get the category data based on the configured operation handler
			categoryData = getObjectItems(context, httpRequest, itemType, itemId);
		}
		return (categoryData);
	}
	
	/**
	 * Retruns the object category data.
	 *
	 * @param context The user's session context.
	 * @param httpRequest The user's HTTP request. May be null.
	 * @param itemType The type of the item the category data is requested for
	 * @param itemId The id of the item the category data is requested for
	 * @param categoryName The category whose data is being requested
	 * @return Datacollection containing the requested data.
	 * @throws FoundationException 
	 */ 
	public static Datacollection getObjectCategoryData(Context context, HttpServletRequest httpRequest, String itemType, String itemId, String categoryName) throws FoundationException {

		//use the itemType to get the
		List<Field> typeCategoryList = getTypeCategories(context, httpRequest, itemType, false, categoryName);
		if (!typeCategoryList.isEmpty()) {
			Field typeCategory = typeCategoryList.get(0);
			IMSFConnector  iMSFConnector = getInterfaceObject(typeCategory.getFieldjpo().getClassname());
			// The configured category name is passed on as the connector's dataType, so it must
			// match a case in the connector's switch.
			return (iMSFConnector.getDataObjects(context, httpRequest, itemType, itemId, typeCategory.getName()));
		} else {
			throw new FoundationUserException("Error: invalid type category name specified: " + categoryName);
		}
	} 

	/**
	 * Returns a list of Field instances representing the list of categories the items of type have configured to navigate to.
	 *
	 * @param context The user's session context.
	 * @param itemType The item type for which category navigation options are desired.
	 * @param includeHidden True if the category needs to be returned, even if configured to be hidden
	 * @param categoryName Limits hte selected categories to the one with the given name. Can be null
	 * to indicate all categories are to be selected.
	 * @return List<Field> instances indicating the requested category data.
	 * @see com.lanvebex.enovia.e6wv2.foundation.jaxb.Field
	 */
	public static List<Field> getTypeCategories(Context context, HttpServletRequest httpRequest, String itemType, boolean includeHidden, String categoryName) throws FoundationException {
	   //check to see if we've cached the name map yet.
	   Map<String, Service> typeCategoryMap = (Map<String, Service>)CacheUtil.getCacheObject(context, CACHE_KEY);
	   // Double-checked build: the map is read without locking, and only a miss takes the class
	   // lock and re-reads before building, so concurrent first calls build it once per cache.
	   if (typeCategoryMap == null) {
		   synchronized(Navigation.class) {
			   //check again, in case another thread beat us to it.
			   typeCategoryMap = (Map<String, Service>)CacheUtil.getCacheObject(context, CACHE_KEY);
			   if (typeCategoryMap == null) {
				   typeCategoryMap = buildMappingCache(context);
				   CacheUtil.setCacheObject(context, CACHE_KEY, typeCategoryMap);
			   }
		   }
	   }
	   
	   List<Field> categoryList = new ArrayList<>();

	   // categorize the items for the given type. Factor in if the category should be included (which is bound
	   // to whether the configuration data indicates to display or not, and any license association.
		Service typeCategoryInfo = typeCategoryMap.get(itemType);
	   if (typeCategoryInfo != null) {
		   for (ServiceItem cnfgdCategory : typeCategoryInfo.getItems()) {
			   // A null categoryName matches every category; otherwise only an exact name match
			   // passes.
			   if ((categoryName == null) || (categoryName.equals(cnfgdCategory.getName())))
				   if ((includeHidden) || !(MSF_CATEGORY_DISPLAY_HIDE.equals(((Field)cnfgdCategory).getConditionalInclude()) || 
					   !(LicenseUtil.hasLicense(context, cnfgdCategory.getLicense(), httpRequest)))) {
					   categoryList.add((Field)cnfgdCategory);
				   }
		   }
	   }
	   return (categoryList);
	}
	

	/**
	 * Builds a mapping of a type name to its category configuration data.
	 * @param context
	 * @return Map<String, Service> instance containing the category relevant info.
	 * @throws FoundationException
	 * @see com.lanvebex.enovia.e6wv2.foundation.jaxb.Service
	 */
	private static Map<String, Service> buildMappingCache(Context context) throws FoundationException {
		// The map is built once and shared through the cache, so its contents must not be changed
		// by callers.
		Map<String, Service> typeCategoryMap = new HashMap<>();
		Map<String, String> nameMap = new HashMap<>(); // maps each type to the configured type it was taken from
		
		// a "service" service item only holds a name for the service structure it itself contains. Iterate through the service
		// items here. 
		Service baseService = ServiceDefinition.getServiceDefinition(context, TYPE_CATEGORIES_SERVICE_NAME);
		processTypeServiceItems(context, baseService.getItems(), typeCategoryMap, nameMap);

		return (typeCategoryMap);
	}
	
	private static void processTypeServiceItems(Context context, List<ServiceItem> serviceItems, Map<String, Service> typeCategoryMap, Map<String, String> nameMap) throws FoundationException {
		for (ServiceItem serviceItem: serviceItems) {
			if (serviceItem instanceof Service) {
				String itemType =  ((Service)serviceItem).getItemType();
				// Items of type "service" are containers; recursion flattens nested services into
				// one map.
				if ("service".equals(itemType)) {
					processTypeServiceItems(context, ((Service)serviceItem).getItems(), typeCategoryMap, nameMap);
				} else {
					// RootCategory is not a database type and is used as is; other types are
					// expanded to themselves plus their derivatives.
					String strType = ROOT_CATEGORY_TYPE.equals(itemType)? itemType : 
							MqlUtil.mqlCommand(context, "list type $1 select $2 $3 dump", new String[]{itemType, 
									"name", "derivative"});
					List<String> itemTypeList = StringUtil.splitString(strType, ",");
					
					if (itemTypeList.isEmpty()) {
						// A type with no matching schema entry is only logged and contributes
						// nothing to the map.
						System.out.println("EventMessage: the following type to topic mapping does not exist: " + itemType);
					}
					String mappedType = nameMap.get(itemType);
					for (String addlType: itemTypeList) {
						// derivatives only cached if they don't already exist (not overwrittend by a greater derivative)
						if ((nameMap.get(addlType) == null) || (nameMap.get(addlType).equals(mappedType))) {
							nameMap.put(addlType, itemType);
							typeCategoryMap.put(addlType, ((Service)serviceItem));
						}
					}
				}
			}	
		}
	} 

	private static Datacollection getObjectItems(Context context, HttpServletRequest httpRequest, String itemType, String itemId) throws FoundationException {

		Datacollection categories = new Datacollection();
		List<Field> typeCategory = getTypeCategories(context, httpRequest, itemType, false, null);
		for(Field category : typeCategory) {
			// A null conditional include is treated as "show", matching the visibility filter.
			switch (category.getConditionalInclude() == null ? MSF_CATEGORY_DISPLAY_SHOW : category.getConditionalInclude()) {
			case MSF_CATEGORY_DISPLAY_LIST:
				//call the jpo, with itemId, to hopefully return list items for the record.
				IMSFConnector iMSFConnector = getInterfaceObject(category.getFieldjpo().getClassname());
				// List categories contribute their connector's objects directly, not a category
				// entry.
				Datacollection dataCollection = iMSFConnector.getDataObjects(context, httpRequest, itemType, itemId, category.getName());
				categories.getDataobjects().addAll(dataCollection.getDataobjects());
				break;
			case MSF_CATEGORY_DISPLAY_SHOW:
				Dataobject categoryDataObj = convertToDataobject(context, category);
				categories.getDataobjects().add(categoryDataObj);
				break;
			case MSF_CATEGORY_DISPLAY_HIDE:
			default:
				break;				
			}
		}
		return categories;
	}
	
	private static IMSFConnector getInterfaceObject( String className) throws FoundationException {
		IMSFConnector iMSFConnector = null;
		try {
			// The class must implement IMSFConnector and have a public no-argument constructor;
			// any failure is rethrown as a FoundationException with only the message.
			Class<?> clazz = Class.forName(className);
			Class<?>[] argsClass = new Class[0];
			Object[] argsObj = new Object[0];
			Constructor<?> constructor = clazz.getConstructor(argsClass);
			iMSFConnector = (IMSFConnector) constructor.newInstance(argsObj);
		} catch (Exception e) {
			throw new FoundationException(e.getMessage());
		}
		return iMSFConnector;
	}
	
	private static Datacollection convertToDatacollection(Context context, List<Field> categoryData) {
		Datacollection categoryDataCollection = new Datacollection();
		for (Field apiCategoryData: categoryData) {
			Dataobject categoryDataObj = convertToDataobject(context, apiCategoryData);
			categoryDataCollection.getDataobjects().add(categoryDataObj);
		}
		return (categoryDataCollection);
	}
	
	private static Dataobject convertToDataobject(Context context,Field apiCategoryData) {
		Dataobject categoryData = new Dataobject();
		categoryData.setId(apiCategoryData.getName());
		categoryData.setType(MSF_CATEGORY_TYPE);
		Label label = apiCategoryData.getLabel();
		String bundleName = null;
		if (label != null) {
			bundleName = label.getRegisteredSuite();
			DataelementMapAdapter.setDataelementValue(categoryData, "label", 
				PropertyUtil.getTranslatedValue(context, bundleName, label.getText(), context.getLocale()));
		}
		// The description is stored under its own "description" key, translated with the label's
		// bundle; bundleName stays null if there is no label.
		if (apiCategoryData.getDescription() != null) {
			DataelementMapAdapter.setDataelementValue(categoryData, "description", 
					PropertyUtil.getTranslatedValue(context, bundleName, apiCategoryData.getDescription(), context.getLocale()));
		}
		return categoryData;
	}
}
