/*
 * Serves the product specification admin screen by storing and reading a tenant-scoped
 * configuration page of chosen types, and by building the list of types an admin may pick from.
 * getAdminConfiguration reads that page and turns each entry into a name-and-label node.
 * saveAdminConfiguration overwrites the page with the posted content. configurationSupport answers
 * the supportedTypes request by merging non-abstract derivatives of ProductSpecificationType with
 * the types listed under VPMReference. The BOM methods store and read one page per tab, with the
 * page name taken from a constant map and the posted JSON kept as text.
 */
package com.lanvebex.enovia.xapps.xspecs.common.admin;

import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.spec_admin.dto.AdminConfiguration;
import com.lanvebex.enovia.spec_admin.dto.BaseNode;
import com.lanvebex.enovia.spec_admin.interfaces.ISpecAdministration;
import com.lanvebex.enovia.xapps.xspecs.common.dao.DAOUtil;
import com.lanvebex.enovia.xapps.xspecs.common.implementations.ProductTypes;
import com.lanvebex.enovia.xapps.xspecs.common.util.TenantSpecificUtil;
import com.lanvebex.enovia.xapps.xspecs.common.util.XSpecAdminUtil;
import com.lanvebex.enovia.xapps.xspecs.common.util.XspecConstants;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.Page;

public class ProductSpecAdminConfigImpl implements ISpecAdministration{

	@Override
	public Map<String, Object> saveAdminConfiguration(Context me, AdminConfiguration adminConfigObject) throws Exception {
		Map<String, Object> adminInfo = new HashMap<String, Object>();
		// The posted content string replaces the whole content of the tenant-scoped config page;
		// success is put in the map only after that call returns, so a failure surfaces as an
		// exception rather than a false flag.
		setContentOnConfigPage(me, (String) adminConfigObject.getData().get("content"));
		adminInfo.put("success", true);
		return adminInfo;
	}

	@Override
	public Map<String, Object> getAdminConfiguration(Context me, String loggedInUser) throws Exception {
		 Map<String,Object> adminDetails = new HashMap<String,Object>();
		 adminDetails.put("applicableTypes", getAdminConfiguredList(me, "ProductSpecificationConfig"));
		return adminDetails;
	}

	@Override
	public Map<String, Object> configurationSupport(Context me, AdminConfiguration adminConfigObject) throws Exception {
		Map<String, Object> adminInfo = new HashMap<String, Object>();
		// Only the supportedTypes service is handled; any other serviceType value returns an empty
		// map.
		switch((String) adminConfigObject.getData().get("serviceType")) {
			case "supportedTypes":{
				adminInfo.put("supportedTypes", getProductSpecTypes(me));
			}
			break;
		}
		return adminInfo;
	}
	
	private static void setContentOnConfigPage(Context context, String strContent) throws Exception {
		Page newPage = TenantSpecificUtil.createTenantScopePage(context, "ProductSpecificationConfig");
		// The command targets the name of the returned page object, not the literal config name.
		MqlUtil.mqlCommand(context, "modify page $1 content $2", true, newPage.getName(), strContent);
	}


	/**
	 * Reads the configured types from the product specification config page.
	 * The page name argument is not used; the config page is always read.
	 */
	public List<BaseNode> getAdminConfiguredList(Context context,String pageName) throws Exception {
		List<BaseNode> typeList = new ArrayList<BaseNode>();
		String strPageContent = "";
		Page pageObj = TenantSpecificUtil.getPage(context, "ProductSpecificationConfig");
		// The page is opened before the existence check and closed either way; when it does not
		// exist the content stays empty and an empty list is returned.
		pageObj.open(context);
		//check the page exist or not
		if(pageObj.exists(context))
			strPageContent=pageObj.getContents(context);
		pageObj.close(context);
		if(XSpecAdminUtil.isNotNullAndNotEmpty(strPageContent))
		{
			Set<String> customTypeList = XSpecAdminUtil.convertToSetValues(strPageContent);
			//Get the language and name of type
			String language = context.getSession().getLanguage();
			for(String name : customTypeList)
			{
				// Labels here use the session language, whereas getProductSpecTypes uses the
				// context locale's language; the list follows the iteration order of the set built
				// by convertToSetValues.
				String label = DAOUtil.getAdminNLS(context, "Type", name, language);			
				typeList.add(new BaseNode(name,label));
			}
		}
		return typeList;
	}

	/**
	 * Gets the product specification types, sorted by label, with
	 * VPMReference first.
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public List<BaseNode> getProductSpecTypes(Context context) throws Exception
	{
		List<BaseNode> liSpecTypes = new ArrayList<BaseNode>();
		// Two sources are combined: non-abstract derivatives of ProductSpecificationType, labelled
		// below through NLS lookup, and the VPMReference types from getEnoNewTypes, which already
		// carry their labels.
		List<String> liAllTypes = getAllSupportedTypes(context, "ProductSpecificationType");
		List<Map<String, String>> eNoNewTypeList=getEnoNewTypes(context);
		// Getting the language
		String language = context.getLocale().getLanguage();
		//Adding the baseType label VPMReference
		String baseType = "VPMReference";
		// The base label is looked up up front because the base node is only added after sorting.
		String baseTypeLabel= DAOUtil.getAdminNLS(context, "Type", baseType, language);
		
		if(liAllTypes != null && liAllTypes.size()>0)
		{
			//Get the language and name of type
			for(String type : liAllTypes)
			{
				BaseNode promoType = new BaseNode(type);
				String label = DAOUtil.getAdminNLS(context, "Type", type, language);
				promoType.setNlsLabel(label);
				liSpecTypes.add(promoType);
			}
		}
		if(eNoNewTypeList != null && eNoNewTypeList.size()>0)
		{
			for(Map<String, String> menuItem : eNoNewTypeList) {
				// Entries equal to VPMReference, ignoring case, are skipped because the base type
				// is added separately at the front; types from the first source are not filtered
				// this way.
				if(!menuItem.get("valueItem").equalsIgnoreCase(baseType)) {
					liSpecTypes.add(new BaseNode(menuItem.get("valueItem"),menuItem.get("labelItem")));
				}
			}
		}
		// Sorting happens before the base type is inserted, so the base stays at index 0 whatever
		// its label; every label must be non-null for this comparator.
		Collections.sort(liSpecTypes, Comparator.comparing(BaseNode::getNlsLabel));
		//Adding baseType to the List
		liSpecTypes.add(0, new BaseNode(baseType, baseTypeLabel));
		
		return liSpecTypes;
	}

	/**
	 * Returns the non-abstract derivatives of a type.
	 * 
	 * @param context Matrix context
	 * @param strTypeName Name of the parent type
	 * @return names of the non-abstract derivative types
	 * @throws Exception when operation fails
	 */
	@SuppressWarnings("unused")
	private static List<String> getAllSupportedTypes(Context context, String strTypeName) throws Exception
	{
		//output lists the derivatives first, then their abstract flags
		String output = MqlUtil.mqlCommand(context, "print type $1 select $2 $3 dump", strTypeName,"derivative","derivative.abstract");
		List<String> typeList = new ArrayList<String>();
		if (XSpecAdminUtil.isNotNullAndNotEmpty(output))
		{
			// For example, output "A,B,TRUE,FALSE" gives totalTypes 2: A pairs with TRUE and is
			// dropped, B pairs with FALSE and is kept, so the result is [B]. Boolean.valueOf
			// treats only "true", ignoring case, as abstract.
			List<String> liTypeResult = Arrays.asList(output.split(","));
			int totalTypes=liTypeResult.size()/2;
			for(int i=0;i<totalTypes;i++)
			{
				Boolean isAbstract = Boolean.valueOf(liTypeResult.get(i+totalTypes));
				 if(!isAbstract)
					 typeList.add(liTypeResult.get(i));
			}
		}
		return typeList;
	}
	
	private static List<Map<String, String>> getEnoNewTypes(Context context) throws Exception{
		List<ENONewType> typeListTemp = null;
		List<Map<String, String>> menuItemList=new ArrayList<>();
		ProductTypes prodTypes = new ProductTypes(null, context);
		try {
			List<ENONewType> baseTypeList = prodTypes.getListofTypes("VPMReference",true);
			for (ENONewType type : baseTypeList) {
				Map<String, String> menuItem=new HashMap<>();
				// Entries that are null or have an empty type or empty label are skipped, so every
				// map in the result has both labelItem and valueItem set.
				if (null != type && !type.getType().isEmpty() && !type.getTypeNls().isEmpty()) {
					menuItem.put("labelItem", type.getTypeNls());
					menuItem.put("valueItem", type.getType());
				} else {
					continue;
				}
				menuItemList.add(menuItem);
				
			}
		} catch (ENONewAppException e3) {
			// The application exception is rethrown as a plain Exception carrying only its
			// localized message, without the original as cause.
			throw new Exception(e3.getLocalizedMessage());
		}
		
		return menuItemList;
	}

	@Override
	public String id() {
		return "SPEC_PRD_CONFIG_001";
	}

	@Override
	public int order() {
		return 1;
	}
	
	public void saveBOMConfiguration(Context context, JsonObject data) throws Exception {
		try {
			// The tab value selects the page name from bom_page_configs, and the entire JSON
			// object, tab field included, is stored as the page content.
			Page page = TenantSpecificUtil.createTenantScopePage(context, XspecConstants.bom_page_configs.get(data.getString("tab")));
			MqlUtil.mqlCommand(context, "modify page $1 content $2", true, page.getName(), data.toString());
		} catch (Exception e) {
			// Any failure is replaced by an exception whose message is a fixed message key, so the
			// original cause is not passed on.
			throw new Exception("enoXSpecs.error.message.storingPageObject");
		}
		
	}

	public Map<String, String> getBOMConfiguration(Context context, String tab) throws Exception {
		Map<String, String> map = new HashMap<>();
		try {
			Page page = TenantSpecificUtil.getPage(context, XspecConstants.bom_page_configs.get(tab));
			String pageContent = null;
			page.open(context);
			if (page.exists(context))
				pageContent = page.getContents(context);
			page.close(context);
			// FlaggedColumns holds the raw stored JSON text, or null when the page does not exist.
			map.put("FlaggedColumns", pageContent);
			return map;
		} catch (Exception e) {
			// As when saving, any failure becomes a fixed message-key exception.
			throw new Exception("enoXSpecs.error.message.gettingPageObjectData");
		}
	}

}
