package com.lanvebex.enovia.formulated_products.mdl.util;

import com.lanvebex.enovia.formulated_products.dto.DELFmiRefQuantity;
import com.lanvebex.enovia.formulated_products.dto.ResponeFormulaBOMInstances;
import com.lanvebex.enovia.formulated_products.dto.ResponseForIngredientInstance;
import com.lanvebex.enovia.formulated_products.mdl.constants.FormulatedProductEnum;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.ven.jackson.core.type.TypeReference;
import com.lanvebex.platform.ven.jackson.databind.ObjectMapper;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Class to provide utilities methods used at Formulated Product services for
 * validations and format convertions
 */
public class FPModelerUtil {
	/**
	 * One dictionary instance is shared by all static calls.
	 */
	private final static IPLMDictionaryPublicItf dictionary = new IPLMDictionaryPublicFactory().getDictionary();
	public static final XLogger _log = XLoggerFactory.getXLogger(FPModelerUtil.class);
	/**
	 * Validate string is not null or empty string
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isNotNullAndNotEmpty(final String value) {
		return !isNullOrEmpty(value);
	}
	
	/**
	 * Check string is null or empty
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isNullOrEmpty(final String value) {
		// The literal "null", in any case, counts as empty, as do whitespace-only strings.
		if (value == null || value.trim().length() == 0 || "null".equalsIgnoreCase(value))
			return true;
		return false;
	}
	
	/**
	 * Check List is not null or empty
	 * 
	 * @param
	 * @return
	 */
	public static boolean isNotNullAndNotEmpty(final Collection<?> value) {
		return !isNullOrEmpty(value);
	}

	/**
	 * Check List is null or empty
	 * 
	 * @param
	 * @return
	 */
	public static boolean isNullOrEmpty(final Collection<?> value) {
		if(value == null || value.isEmpty()) {
			return true;
		}
		return false;
	}
	
	public static boolean isNull(final Object value) {
		return (value == null)? true : false;
	}
	
	public static boolean isNotNull(final Object value) {
		return !isNull(value);
	}
	
	/**
	 * Check Map is not null or empty
	 * 
	 * @param
	 * @return
	 */
	public static boolean isNotNullAndNotEmpty(final Map<?, ?> value) {
		return !isNullOrEmpty(value);
	}

	/**
	 * Check Map is null or empty
	 * 
	 * @param
	 * @return
	 */
	public static boolean isNullOrEmpty(final Map<?, ?> value) {
		if(value == null || value.isEmpty()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Common Custom exception service with string as module and property key as error message
	 * 
	 * @param context
	 * @param exceptionMessage
	 * @param msgKey
	 * @throws Exception
	 */
	public static void throwFPException(final Context context, final String exceptionMessage,
			final String msgKey) throws Exception {
		String _exceptionMessage = "";
		// Throws NullPointerException on a null message; pass "" to leave out the prefix.
		if(!exceptionMessage.isEmpty()) {
			_exceptionMessage = exceptionMessage.concat("::");
		}
		String message = getRMNLSValue(context, msgKey);
		// Result looks like "MdlException: module::<localized text>", or "MdlException: <text>"
		// when the message is empty.
		throw new Exception("MdlException: ".concat(_exceptionMessage.concat(message)));
	}
	
	public static void throwFPException(final Context context, final CommonWebException ex) throws Exception {
		String _exceptionMessage = "";
		// Prefers the cause's localized message; the internal message is used only when there is
		// no cause.
		if(ex.getCause() != null) {
			_exceptionMessage = ex.getCause().getLocalizedMessage();
		}
		else {
			_exceptionMessage = ex.getInternalMessage();
		}
		throw new Exception(_exceptionMessage);
	}
	
	/**
	 * Common Custom exception service with static error message
	 * 
	 * @param context
	 * @param msgKey
	 * @throws Exception
	 */
	public static void throwFPException(final Context context, final String msgKey)
			throws Exception {
		String errorMessage = getRMNLSValue(context, msgKey);
		throw new Exception(errorMessage);
	}

	public static String getRMNLSValue(Context context, String msgKey) {
		String bundle = "ENOFormulatedProductStringResource";
		    // The locale comes from the session language only; the country part is ignored.
		    Locale locale = new Locale(context.getSession().getLanguage());
			String keyValue = EnoviaResourceBundle.getProperty(context, bundle, locale, msgKey);
			return keyValue;
	}
	
	/**
	 * 
	 * Start transaction provided by Matrix one context
	 * 
	 * @param context
	 * @param flag
	 * @throws Exception
	 */
	public static void startTransaction(Context context, boolean flag) throws Exception {
		ContextUtil.startTransaction(context, flag);
	}

	/**
	 * Commit transaction provided by Matrix one context
	 * 
	 * @param context
	 * @throws Exception
	 */
	public static void commitTransaction(Context context) throws Exception {
		ContextUtil.commitTransaction(context);
	}

	/**
	 * Abort transaction provided by Matrix one context
	 * 
	 * @param context
	 * @throws Exception
	 */
	public static void abortTransaction(Context context) throws Exception {
		ContextUtil.abortTransaction(context);
	}
	
	public static boolean isFormulatedType(final Context context, final String typeName) throws Exception{
		return dictionary.isKindOfType(context, typeName, "Formulated_Product");
	}
	
	public static boolean isBatchRefNotNullAndNotEmpty(DELFmiRefQuantity batchRef) {
		// Only null is checked; the name suggests more, but an empty object counts as present.
		if(batchRef != null) {
			return true;
		}else {
			return false;
		}
	}
	
	public static StringList getStringList(final Object value) {
		StringList stringList = new StringList();
		if(isNotNull(value)) {
			if(value instanceof StringList) {
				// The given StringList is returned as is, so changes by the caller affect the
				// original; other types give an empty list.
				stringList = ((StringList) value);
			}else if(value instanceof String) {
				stringList.add((String) value);
			}
		}
		return stringList;
	}
	
	public static String relAttriuteValue(Map<?,?> row, String name, String selectData) {
		StringBuilder attribute = new StringBuilder();
		// For name "X" and selectData ".value" the key is "attribute[X].value".
		attribute.append("attribute").append("[").append(name).append("]").append(selectData);
		return (String) row.get(attribute.toString());
	}
	
	public static Map<String, Object> getMapFromPojo(ResponseForIngredientInstance res){
		ObjectMapper oMapper = new ObjectMapper();
		return oMapper.convertValue(res, new TypeReference<Map<String, Object>>() {});
	}
	
	public static Map<String, Object> getMapFromPojo(ResponeFormulaBOMInstances res){
		ObjectMapper oMapper = new ObjectMapper();
		return oMapper.convertValue(res, new TypeReference<Map<String, Object>>() {});
	}

	public static String getselectable(String selectable, String symbolicName){
		return selectable.concat("[").concat(symbolicName).concat("]");
	}

	public static final boolean isNumericValue(String intValue) {
		try {
			// Values beyond int range fail to parse and count as non-numeric.
			Integer.parseInt(intValue);
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}

	/**
	 * To get scalar value dimension UnitOfMeasure Attribute Value
	 * @param obj
	 * @return
	 */
	public static String getDimensionFromResponse(final Map<?, ?> obj, final String dimension) {
		// The first key matching by substring wins, and map order is not defined when several keys
		// match.
		for (Map.Entry<?, ?> entry : obj.entrySet()) {
			Object key = entry.getKey();
			if(null != key && key instanceof String) {
				String k = (String) key;
				if(k.contains("attribute") && k.contains("V_DimensionType")) {
					if (isNullOrEmpty(dimension)) {
						return (String) entry.getValue();
					} else {
						if (k.contains(dimension)) {
							return (String) entry.getValue();
						}
					}
				}
			}
		}
		// An empty string, never null, means no dimension attribute was found.
		return "";
	}

	/**
	 * To get from PLMPhysicalproduct from hierarchy
	 * @param context
	 * @param objID
	 * @return
	 * @throws FrameworkException
	 */
	public static Set<String> getFromHierarchyObjPhyIds(final Context context, final String objID) throws FrameworkException {
		FormulatedProductEnum.Relationship vpmInstance = FormulatedProductEnum.Relationship.RELATIONSHIP_VPMInstance;
		
		// Expands "to" side only, meaning parents that reference this object, over all levels.
		MapList relTOs = DomainObject.newInstance(context, objID).getRelatedObjects(context,
				vpmInstance.get(context),
				"*",
				new StringList(new String[]{
						"physicalid"}),
				DomainConstants.EMPTY_STRINGLIST,
				true,
				false,
				(short) 0,
				"",
				"", 0);
		// Duplicate parents reached through several paths collapse into one entry.
		Set<String> allInstanceIds = new HashSet<>(relTOs.size());
		for (Iterator<?> iterator = relTOs.iterator(); iterator.hasNext();) {
			Map<?, ?> obj = (Map<?, ?>) iterator.next();
			String objRefPhyId = (String) obj.get("physicalid");
			allInstanceIds.add(objRefPhyId);
		}
		return allInstanceIds;
	}
}
