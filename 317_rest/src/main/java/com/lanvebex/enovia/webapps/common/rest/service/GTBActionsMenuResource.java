package com.lanvebex.enovia.webapps.common.rest.service;

import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UIToolbar;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * REST resource returning the entries of a named menu (toolbar) as a JSON
 * array. Each entry carries its type, URL and label; entries of type "menu"
 * also carry their children under "submenu", down to three levels.
 */
@Path("/menu")
public class GTBActionsMenuResource extends RestService {

	// Methods
	/**
	 * Root GET WebService method requiring authentication.
	 * 
	 * @param aRequest
	 * @param menuName
	 * @return JSON response entity
	 * @throws Exception
	 */
	@GET
	@Path("/{menuName}")
	@Produces(MediaType.APPLICATION_JSON)
	public Response getMenuData(@Context HttpServletRequest aRequest,
			@PathParam("menuName") String menuName)
			throws Exception {
		return this.processRequest(aRequest, menuName);
	}

	/**
	 * Request processing logic: authenticates and builds the JSON array of the
	 * requested menu.
	 * 
	 * @param aRequest
	 * @param menuName
	 * @return
	 * @throws Exception
	 */
	private Response processRequest(HttpServletRequest aRequest,
			String menuName) throws Exception {
		// Failsafe initialization
		String json = null;
		// Initialized before the try so that the response is "[]" whenever getMenuJson is never
		// reached.
		JSONArray responseObjects = new JSONArray();

		// Try to read the menu
		try {
			// Authentication failures land in the catch below as well, so an unauthenticated call
			// still answers 200 with an empty array rather than an error status.
			matrix.db.Context matrixContext = this.authenticate(aRequest);
			// The language of the authenticated context's locale selects the labels returned by
			// the toolbar lookup.
			String lang = matrixContext.getLocale().getLanguage();
			responseObjects = getMenuJson(matrixContext, menuName, UINavigatorUtil.getRequestParameterMap(aRequest), lang);

		} catch (Exception e) {
			// do nothing, failsafe: an empty array is returned
		}

		// Build the response
		return Response.ok(responseObjects.toString()).build();
	}
	
	/**
	 * Returns one JSON object per child of the named toolbar, in the order given by its children
	 * list.
	 */
	private JSONArray getMenuJson(matrix.db.Context context, String menuName, HashMap paramMap, String lang) {
		JSONArray jsonArray = new JSONArray();		
		
		
		try {
			// Any exception while reading the toolbar or its children is printed and swallowed, so
			// the caller gets whatever entries were added before the failure, possibly an empty
			// array.
			HashMap menuHashMap = UIToolbar.getToolbar(context, menuName, paramMap, lang);
			if(menuHashMap!=null){
				MapList mapList =  UIToolbar.getChildren(menuHashMap);
				if(mapList!=null){ 										
					for(int i=0;i<mapList.size();i++){
						JSONObject jsonObject = new JSONObject();
						HashMap subMap = (HashMap) mapList.get(i);
						String href = UIToolbar.getHRef(context, subMap, paramMap);
						String label =  UIToolbar.getLabel(subMap);
						String type = (String)subMap.get("type");
						// Type is compared case-insensitively, but the original casing is what
						// gets written to the "type" key.
						if("menu".equalsIgnoreCase(type)){
							MapList subMapLvl =  UIToolbar.getChildren(subMap);
							JSONArray submenuArray = new JSONArray();
							// Unlike the top level, the children lists here are not null-checked;
							// a null list throws and ends the whole traversal through the outer
							// catch.
							for(int j=0;j<subMapLvl.size();j++){
								JSONObject jsonSubObject = new JSONObject();
								HashMap subLvl = (HashMap) subMapLvl.get(j);
								String href1 = UIToolbar.getHRef(context, subLvl, paramMap);
								String label1 =  UIToolbar.getLabel(subLvl);
								String type1 = (String)subLvl.get("type");
								if("menu".equalsIgnoreCase(type1)){
									MapList subMapLvl2 =  UIToolbar.getChildren(subLvl);
									JSONArray subArray2 = new JSONArray();
									for(int k=0;k<subMapLvl2.size();k++){
										JSONObject jsonSubObject2 = new JSONObject();
										HashMap subLvl2 = (HashMap) subMapLvl2.get(k);
										String href2 = UIToolbar.getHRef(context, subLvl2, paramMap);
										String label2 =  UIToolbar.getLabel(subLvl2);
										String type2 = (String)subLvl2.get("type");
										// A third-level entry of type "menu" is emitted with type,
										// url and label only, without a "submenu" key, so the
										// output never exceeds three levels.
										if("menu".equalsIgnoreCase(type2)){
											// menus nested deeper than this level are not expanded
										}
										jsonSubObject2.put("type", type2);
										jsonSubObject2.put("url", href2);
										jsonSubObject2.put("label", label2);
										
										subArray2.put(jsonSubObject2);
									}	
									jsonSubObject.put("submenu",subArray2);
								}
								jsonSubObject.put("type", type1);
								jsonSubObject.put("url", href1);
								jsonSubObject.put("label", label1);				
													
								submenuArray.put(jsonSubObject);
							}				
							jsonObject.put("submenu",submenuArray);
						}
					
						jsonObject.put("url", href);
						jsonObject.put("label", label);
						jsonObject.put("type", type);
									
						jsonArray.put(jsonObject);
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	
		
		return jsonArray;
	}
	
}
