/*
 * Static helpers shared by the raw material modeler: null and emptiness checks, exceptions built
 * from NLS keys, type checks, a cached subtype list, transaction pass-throughs, label lookups and
 * JSON parsing into AdminContent. The dictionary, logger and JSON mapper are static and created
 * once when the class loads, so every caller shares them. throwRMException reads its message text
 * through getRMNLSValue, which is why callers pass resource keys rather than messages.
 */
package com.lanvebex.enovia.raw_materials.mdl.util;

import com.lanvebex.enovia.raw_materials.mdl.admin.AdminContent;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.ven.jackson.databind.ObjectMapper;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class RMModelerUtil {
	
	private static final String RM_MDL_STRING_RESOURCE = "ENORawMaterialStringResource";
	private static final String X3DSPACE_STRING_RESOURCE =  "x3DSpaceNlsResources";
	private static final String NLS_emx_Prefix = "emxFramework";
	
	private static final IPLMDictionaryPublicItf dictionary = new IPLMDictionaryPublicFactory().getDictionary();
	
	public static final XLogger _log = XLoggerFactory.getXLogger(RMModelerUtil.class);
	
	public static boolean isNotNullAndNotEmpty(String input) {
		return !isNullOrEmpty(input);
	}
	
	public static boolean isNullOrEmpty(String input) {
		// Whitespace-only input and the literal text "null" in any case count as empty, so "  "
		// and "NULL" both return true.
		return null == input || input.trim().length() == 0 || "null".equalsIgnoreCase(input);
	}
	
	public static boolean isNotNullAndNotEmpty(Collection<?> input) {
		return !isNullOrEmpty(input);
	}
	
	public static boolean isNullOrEmpty(Collection<?> input) {
		// Null and empty collections are treated alike, so callers need no separate null check.
		return null == input || input.isEmpty();
	}
	
	public static boolean isNull(Object object) {
		return object == null;
	}
	
	public static boolean isNotNull(Object object) {
		return !isNull(object);
	}
	
	public static boolean isNotNullAndNotEmpty(Map<?, ?> input) {
		return !isNullOrEmpty(input);
	}
	
	public static boolean isNullOrEmpty(Map<?, ?> input) {
		return null == input || input.isEmpty();
	}
	
	public static void throwRMException(Context ctx, String method, String erroMsgNLSKey) throws Exception {
		// method must not be null. A non-empty name gets a "::" separator, e.g. "update" gives
		// "MdlException: update::" followed by the resolved text.
		if(!method.isEmpty()) {
			method = method.concat("::");
		}
		String errorMsg = getRMNLSValue(ctx, erroMsgNLSKey);
		throw new Exception("MdlException: ".concat(method.concat(errorMsg)));
	}

	public static String getRMNLSValue(Context context, String key) {
		return EnoviaResourceBundle.getProperty(context, RM_MDL_STRING_RESOURCE, context.getLocale(), key);
	}
	
	public static boolean isRawMaterialType(Context context, String typeToCompare) throws Exception {
		// Asks the dictionary whether typeToCompare is a kind of Raw_Material.
		return dictionary.isKindOfType(context, typeToCompare, "Raw_Material");
	}
	
	@SuppressWarnings({"unchecked"})
	public static List<String> getRawMaterialSubTypes(Context context) throws Exception{
		// The list is cached under Raw_MaterialSubTypes, so after the first call the type
		// hierarchy is not read again while the cache entry exists.
		List<String> subTypes = (List<String> )CacheUtil.getCacheObject(context, "Raw_MaterialSubTypes");
		if(subTypes == null) {
			// On a cache miss, the children of Raw_Material in the context's vault are reduced to
			// their names.
			BusinessType businessType = new BusinessType("Raw_Material", context.getVault());
			subTypes = businessType.getChildren(context).stream()
			.map(v -> v.getName()).collect(Collectors.toList());
			if(subTypes != null) {
				CacheUtil.setCacheObject(context, "Raw_MaterialSubTypes", subTypes);
			}
		}
		return subTypes;
	}
	
	public static void startTransaction(Context context, boolean startTxn) throws Exception {
		ContextUtil.startTransaction(context, startTxn);
	}
	
	public static void commitTransaction(Context context) throws Exception {
		ContextUtil.commitTransaction(context);
	}
	
	public static void abortTransaction(Context context) throws Exception {
		ContextUtil.abortTransaction(context);
	}
	
	public static String getAdminNLS(final Context context, final String fileName, final String key, final String locale) throws MatrixException {
		String value=EnoviaResourceBundle.getAdminI18NString(context, fileName, key, locale);
		// A value that begins with emxFramework is redirected. Every occurrence of that prefix
		// becomes x3DSpaceNlsResources, and the result is looked up in that bundle with the
		// context locale, not the locale argument.
		if(value.startsWith(NLS_emx_Prefix)) {
			String temp = value.replace(NLS_emx_Prefix, X3DSPACE_STRING_RESOURCE);
			value = EnoviaResourceBundle.getProperty(context, X3DSPACE_STRING_RESOURCE, context.getLocale(), temp);
		}
		// A value that still begins with x3DSpaceNlsResources is treated as unresolved, and the
		// raw key is returned instead.
		if (value.startsWith(X3DSPACE_STRING_RESOURCE)) {
			return key;
		}
		return value;
	}
	private final static ObjectMapper mapper = new ObjectMapper();

    public static Set<String> convertToSetValues(String jsonString) throws Exception {
    	Set<String> allowedUOMS = new HashSet<>();
        try {
            AdminContent adminAttr = mapper.readValue(jsonString, AdminContent.class);
            allowedUOMS = adminAttr.getApplicableTypes();
        } catch (Exception e) {
        	allowedUOMS = new HashSet<>();
        }
        return allowedUOMS;
    }
    
    public static AdminContent parseToAdminContent(String jsonStr) throws Exception
    {
    	// Unlike convertToSetValues, this method lets parse errors reach the caller.
    	AdminContent allowedUOMS =  mapper.readValue(jsonStr, AdminContent.class);
        return allowedUOMS;
    }
}
