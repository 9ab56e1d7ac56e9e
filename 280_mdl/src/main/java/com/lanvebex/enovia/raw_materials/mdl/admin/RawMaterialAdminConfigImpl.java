package com.lanvebex.enovia.raw_materials.mdl.admin;

import com.lanvebex.enovia.raw_materials.dto.BaseNode;
import com.lanvebex.enovia.raw_materials.mdl.constants.RawMaterialConstants;
import com.lanvebex.enovia.raw_materials.mdl.util.RMModelerUtil;
import com.lanvebex.enovia.raw_materials.mdl.util.TenantSpecificUtil;
import com.lanvebex.enovia.spec_admin.dto.AdminConfiguration;
import com.lanvebex.enovia.spec_admin.interfaces.ISpecAdministration;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.Page;

/**
 * Admin handler that keeps the raw material type list in a tenant-scoped page named by
 * PAGE_RM_CONFIG.
 */
public class RawMaterialAdminConfigImpl implements ISpecAdministration {

	@Override
	public Map<String, Object> saveAdminConfiguration(Context context, AdminConfiguration adminObject)
			throws Exception {
		Map<String, Object> result = new HashMap<String, Object>();
		// The "content" entry is written to the page as is, so it must already be in the form
		// convertToSetValues reads back.
		String contentStr = (String) adminObject.getData().get("content");
		setContentOnConfigPage(context, contentStr);
		// Success is always reported once the page write returns; a failure surfaces as a thrown
		// exception instead.
		result.put("success", true);

		return result;
	}

	@Override
	public Map<String, Object> getAdminConfiguration(Context context, String adminObject) throws Exception {

		Map<String, Object> result = new HashMap<String, Object>();
		// The adminObject argument is not used; the list always comes from the same config page.
		Object adminContent = getAdminConfiguredList(context, RawMaterialConstants.PAGE_RM_CONFIG);

		result.put("applicableTypes", adminContent);
		return result;
	}

	@Override
	public String id() {
		return RawMaterialConstants.SPEC_ADMIN_ID;
	}

	@Override
	public int order() {
		// Fixed position among the spec admin handlers.
		return 2;
	}

	private void setContentOnConfigPage(Context context, String content) throws Exception {
		// The tenant-scoped page is created first so the modify command has a page to act on.
		Page rmConfigPage = TenantSpecificUtil.createTenantScopePage(context, RawMaterialConstants.PAGE_RM_CONFIG);
		MqlUtil.mqlCommand(context, "modify page $1 content $2", true,
				new String[] { rmConfigPage.getName(), content });
	}

	/**
	 * This method does the following 1) It fetches the raw material configured
	 * types at runtime. this will be known from the page object.. 2) It fetches the
	 * NLS label of the configured types. 3) wraps each type and its label in a
	 * BaseNode
	 * 
	 * @param context
	 * @param item
	 * @return plain java array list of configured types
	 **/
	public List<BaseNode> getAdminConfiguredList(Context context, String item) throws Exception {
		List<BaseNode> entities = new ArrayList<BaseNode>();
		String contentInPage = "";

		Page rmConfigPage = TenantSpecificUtil.getPage(context, RawMaterialConstants.PAGE_RM_CONFIG);

		// A page that does not exist leaves contentInPage empty, and the method then returns an
		// empty list.
		rmConfigPage.open(context);

		if (rmConfigPage.exists(context)) {
			contentInPage = rmConfigPage.getContents(context);
		}
		rmConfigPage.close(context);

		if (RMModelerUtil.isNotNullAndNotEmpty(contentInPage)) {
			Set<String> rawMaterialTypes = RMModelerUtil.convertToSetValues(contentInPage);
			// Labels follow the session language here, whereas getRMTypes uses the context locale.
			String language = context.getSession().getLanguage();

			for (String rawMaterialType : rawMaterialTypes) {

				String nlsKeyValue = RMModelerUtil.getAdminNLS(context, "Type", rawMaterialType, language);

				entities.add(new BaseNode(rawMaterialType, nlsKeyValue));
			}
		}
		return entities;
	}

	/**
	 * This method does the following
	 * 1) It fetches the OOTBTypes. In this case it's only 'Raw_Material'.
	 * 2) It fetches all the derivatives of the `Raw_Material`
	 * 3) map the type value to nlValue
	 * 4) push the entity to the list
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public List<BaseNode> getRMTypes(Context context) throws Exception {

		List<BaseNode> entities = new ArrayList<BaseNode>();

		List<String> childTypes = new ArrayList<>();

		// Only non-abstract derivatives are returned; the parent type is added separately just
		// below.
		List<String> supportedTypes = getAllSupportedTypes(context, RawMaterialConstants.T_RawMaterial);

		String language = context.getLocale().getLanguage();

		// add OOTB type to list.
		String nlsKeyValue = RMModelerUtil.getAdminNLS(context, "Type",
				RawMaterialConstants.T_RawMaterial, language);

		// The parent type is always first in the list, ahead of its derivatives.
		entities.add(new BaseNode(RawMaterialConstants.T_RawMaterial, nlsKeyValue));

		for (String name : supportedTypes) {

			BaseNode node = new BaseNode(name);
			String nlsKeyOfType = RMModelerUtil.getAdminNLS(context, "Type", name, language);

			node.setNlsLabel(nlsKeyOfType);

			entities.add(node);
		}
		return entities;
	}

	/**
     * This method is used to fetch all the non-abstract derivatives of a type
     * @param context Matrix context
     * @param type the parent type
     * @return ArrayList of Type values
     * @throws Exception if the operation fails.
     */
    private static List<String> getAllSupportedTypes(Context context, String type) throws Exception {
        List<String> types = new ArrayList<String>();
        String s = MqlUtil.mqlCommand(context, "print type $1 select $2 $3 dump",
                new String[] { type, "derivative", "derivative.abstract" });
        if (RMModelerUtil.isNotNullAndNotEmpty(s)) {
            // first half holds the derivative names, second half their abstract flags
            List<String> tl = Arrays.asList(s.split(","));
            // With n derivatives the dump holds 2n values, for example "A,B,false,true" gives num
            // = 2 and keeps only A.
            int num = tl.size() / 2;
            for (int ix = 0; ix < num; ix++) {
                // Any flag other than "true" in any letter case reads as not abstract, so the type
                // is kept.
                Boolean isAbstract = Boolean.valueOf(tl.get(ix + num));
                if (!isAbstract) {
                    types.add(tl.get(ix));
                }
            }
        }
        return types;
    }

	@Override
	public Map<String, Object> configurationSupport(Context context, AdminConfiguration adminObject) throws Exception {

		Map<String, Object> responseMap = new HashMap<String, Object>();

		String serviceType = (String) adminObject.getData().get("serviceType");
		// A null serviceType throws a NullPointerException here; unknown values give an empty map.
		switch (serviceType) {
		case "supportedTypes":
			responseMap.put("supportedTypes", getRMTypes(context));
			break;
		default:
			break;
		}
		return responseMap;
	}

	@Override
	public void saveBOMConfiguration(Context context, JsonObject bomObject) throws Exception {

	}

	@Override
	public Map<String, String> getBOMConfiguration(Context context, String selectOption) throws Exception {
		return null;
	}
}
