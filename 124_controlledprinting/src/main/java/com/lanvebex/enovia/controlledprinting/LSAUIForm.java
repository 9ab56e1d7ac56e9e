package com.lanvebex.enovia.controlledprinting;

import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.framework.ui.UIComponent;
import com.calnera.apps.framework.ui.UIForm;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * This class is used to fetch field values based on field Name.
 *
 */

public class LSAUIForm extends UIForm {

	/**
	 * Constructor.
	 *
	 * @throws Exception
	 *             if the operation fails
	 */
	public LSAUIForm() throws Exception {
	}

	/**
	 * Evaluates the fields of the given form for the given object.
	 *
	 * @param context
	 *            matrix context
	 * @param sObjectId
	 *            id of the object the form is evaluated for
	 * @param sName
	 *            form name
	 * @param userLanguage
	 *            user language
	 * @return MapList with one map per field holding its FieldName, Value,
	 *         Label and Settings.
	 * @throws Exception
	 */

	public MapList evaluateForm(Context context, String sObjectId, String sName, String userLanguage) throws Exception {

		MapList mapList = new MapList();
		// Assignments of the context user decide which fields of the form are returned by
		// getFields.
		Vector assignmentsVector = PersonUtil.getAssignments(context);
		try {
			HashMap<Object, Object> programMap = new HashMap<>();
			// The language is fixed to "en" for field evaluation; userLanguage is not used here.
			String languageStr = "en";
			programMap.put("objectId", sObjectId);
			programMap.put("languageStr", languageStr);

			MapList fieldList = this.getFields(context, sName, assignmentsVector);
			// Values must be set before the loop, since getFieldValues reads what this call stores
			// in each field map.
			this.setFieldsValues(context, programMap, fieldList, false);

			for (int i = 0; i < fieldList.size(); i++) {
				Map<String, Object> forms = new HashMap<>();
				HashMap<String, Object> mapform = (HashMap<String, Object>) fieldList.get(i);

				StringList fieldValue = getFieldValues(mapform);
				String fieldDisplayName = (String) (UIComponent.getName(mapform));
				Map<String, Object> settings = UIComponent.getSettings(mapform);
				String label = (String) UIComponent.getLabel(mapform);
				forms.put("FieldName", fieldDisplayName);
				// Multiple values are joined, so ["A","B"] gives "A | B"; no values give an empty
				// string.
				if (fieldValue != null && fieldValue.size() > 0) {
					forms.put("Value", getDelimitedStringFromCollection(fieldValue, " | "));
				} else {
					forms.put("Value", "");
				}
				// Value and Label are never null in the result, so callers can print them
				// directly.
				if (UIUtil.isNotNullAndNotEmpty(label)) {
					forms.put("Label", label);
				} else {
					forms.put("Label", "");
				}
				forms.put("Settings", settings);
				mapList.add(forms);
			}
			return mapList;
		} catch (Exception e) {
			// The stack trace is printed and the same exception is rethrown, so callers still see
			// the failure.
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Joins the elements in iteration order with the delimiter between them, not after the last;
	 * ["a","b","c"] with "," gives "a,b,c". A null or empty collection gives "". Every element
	 * must be a String or a ClassCastException is thrown.
	 */
	public static String getDelimitedStringFromCollection(Collection coll,String delimiter) {

		StringBuffer result = new StringBuffer();
	
		if(coll != null) {
	
	
			Iterator itr = coll.iterator();
	
			while (itr.hasNext()) {
	
				String key = (String) itr.next();
	
				if(itr.hasNext()) {
	
					result.append(key);
	
					result.append(delimiter);
	
				} else {
	
					result.append(key);
	
				}
	
			}
		}
		
		return result.toString();
	}
}
