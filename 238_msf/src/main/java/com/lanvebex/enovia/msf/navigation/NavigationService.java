package com.lanvebex.enovia.msf.navigation;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;

import java.util.List;

import matrix.db.Context;

/**
 * The central location for all navigation within the application UI.
 * @see com.lanvebex.enovia.e6wv2.foundation.ServiceConstants
 */
public class NavigationService implements ServiceConstants{
	
	/**
	 * Returns the menu of categories/subtypes for an object.
	 *
	 * @param context The user's session context.
	 * @param data
	 * @return Datacollection holding the requested data.
	 * @see com.lanvebex.enovia.msf.navigation.Navigation#getObjectCategories(Context, HttpServletRequest, String, String) 
	 * @see com.lanvebex.enovia.msf.navigation.Navigation#getRootCategories(Context, HttpServletRequest) 
	 * @see com.lanvebex.enovia.msf.navigation.Navigation#getObjectCategoryData(Context, HttpServletRequest, String, String, String) 
	 * @see com.lanvebex.enovia.msf.navigation.Navigation#getRootCategoryData(Context, HttpServletRequest, String)
	 */	
   public static Datacollection getData(matrix.db.Context context, String[] data) throws FoundationException {
	   // Only the id of the first data object is read; it carries the slash-separated navigation
	   // path.
	   ServiceParameters serviceParameters =  (ServiceParameters)JPOUtil.unpackArgs(data);
	   List<String> nameParts = StringUtil.splitString(serviceParameters.getDatacollection().getDataobjects().get(0).getId(), "/");

	   // Parts are read positionally: "Task/123/Folders" gives type "Task", id "123", subcategory
	   // "Folders".
	   String type = nameParts.size() > 0? nameParts.get(0) : null;
	   String id = nameParts.size() > 1? nameParts.get(1) : null;	   
	   String subcategory = nameParts.size() > 2? nameParts.get(2) : null;

	   Datacollection responseDatacollection = null;
	   
	   // The most specific path form is tested first, so a subcategory wins over the two-part
	   // form.
	   if (subcategory != null) {
		   responseDatacollection = Navigation.getObjectCategoryData(context, ServiceResource.toJakarta(serviceParameters.getHttpRequest()), type, id, subcategory);
	   } else if (id != null) {
		   responseDatacollection = Navigation.getObjectCategories(context, ServiceResource.toJakarta(serviceParameters.getHttpRequest()), type, id);
	   } else { // no id means its a plain category.
		   // "list" is reserved, so a root category of that name cannot be reached by this path.
		   if ("list".equals(type)) {
			   responseDatacollection = Navigation.getRootCategories(context, ServiceResource.toJakarta(serviceParameters.getHttpRequest()));   
		   } else if (type != null) {
			   responseDatacollection = Navigation.getRootCategoryData(context, ServiceResource.toJakarta(serviceParameters.getHttpRequest()), type);
		   }
	   }
	   
	   // With no path parts nothing matches and null is returned.
	   return responseDatacollection;
   }

}
