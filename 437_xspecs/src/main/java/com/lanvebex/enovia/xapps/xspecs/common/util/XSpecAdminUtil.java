/*
 * Reads admin-level switches for the current `SpecContext`. Three spec parameters are compared
 * case-insensitively against fixed disable values to decide template optionality, product spec
 * creation and subtype display. JSON parameter strings are parsed into `AdminContent` by one
 * shared mapper. The formula BOM admin preference picks weight or percentage mode.
 */
package com.lanvebex.enovia.xapps.xspecs.common.util;

import com.lanvebex.enovia.xapps.xspecs.common.admin.AdminContent;
import com.lanvebex.enovia.xapps.xspecs.common.dao.DAOUtil;
import com.lanvebex.enovia.xapps.xspecs.context.SpecContext;
import com.lanvebex.ootbConfiguration.specparameters.impl.SpecTemplateOptional;
import com.lanvebex.ootbConfiguration.specparameters.impl.XSRProdSpeTypesOptional;
import com.lanvebex.ootbConfiguration.specparameters.impl.XSRProdSpecOptional;
import com.lanvebex.ootbConfiguration.specparameters.itf.SpecParameterItf;
import com.lanvebex.platform.ven.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class XSpecAdminUtil
{

    public static boolean isSpecTemplateOptional() throws Exception
    {
		String specTemplateParamVal = ((SpecParameterItf) new SpecTemplateOptional())
				.getValue(SpecContext.get());
		// Only the exact value "DisableSpecTemplate", in any letter case, makes the template
		// optional. Any other value, including null, returns false.
		if ("DisableSpecTemplate".equalsIgnoreCase(specTemplateParamVal))
		{
			return true;
		}
		return false;
    }

	public static boolean isProductSpecCreateOptional() throws Exception
	{
		String specTemplateParamVal = ((SpecParameterItf) new XSRProdSpecOptional())
				.getValue(SpecContext.get());
		if ("DisableCreatePrdSpec".equalsIgnoreCase(specTemplateParamVal))
		{
			return true;
		}
		return false;
	}

	public static boolean showProductSubTypesOncreate() throws Exception
	{
		String xsrProdSpedTypesParamVal = ((SpecParameterItf) new XSRProdSpeTypesOptional())
				.getValue(SpecContext.get());
		// The sense is inverted compared with the two methods above: subtypes are shown unless the
		// parameter equals "DisableCreatePrdSpecSubTypes", so a null or unknown value shows them.
		if ("DisableCreatePrdSpecSubTypes".equalsIgnoreCase(xsrProdSpedTypesParamVal))
		{
			return false;
		}
		return true;
	}

	public static boolean isNotNullAndNotEmpty(String str) {
		return !isNullOrEmpty(str);
	}

	public static boolean isNullOrEmpty(String str) {
        // "   " and "NULL" both count as empty. " null " does not, because the "null" comparison
        // uses the untrimmed string.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str);
    }

	private static final ObjectMapper mapper = new ObjectMapper();
    /**
     * Parses the same JSON as `parseToAdminContent` but returns only the applicable types.
     */
    public static Set<String> convertToSetValues( String valuesFromParameter) throws Exception
    {
        AdminContent adminContent = mapper.readValue(valuesFromParameter, AdminContent.class);
        return adminContent.getApplicableTypes();
    }

    public static AdminContent parseToAdminContent( String valuesFromParameter) throws Exception
    {
        AdminContent adminContent = mapper.readValue(valuesFromParameter, AdminContent.class);
        return adminContent;
    }

	public static Map<String, Boolean> getFPBOMConfiguration() throws Exception {
		String formulaBOMAdminPreferences = DAOUtil.getFormulaBOMAdminPreferences(SpecContext.get());
		// The match is a case-sensitive substring test, so "Weight" anywhere in the preference
		// selects weight mode. Missing preferences fall to percentage mode.
		boolean isWeight = formulaBOMAdminPreferences != null ? formulaBOMAdminPreferences.contains("Weight") : false;

		// Exactly one of the two flags is always true, since the second is the negation of the
		// first.
		Map<String, Boolean> map = new HashMap<String, Boolean>() {{
			put("isFBOMWeightEnabled", isWeight);
			put("isFBOMPercentageEnabled", !isWeight);
		}};

		return map;
	}

}
