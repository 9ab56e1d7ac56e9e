/*
 * Turns a change action's attributes into a JSON array of objects, each with a name and a value.
 * buildAttributeJson first adds the attributes the change action reports itself, then the fixed
 * selectables from getChangeActionAttributeSelectables, and last a translated state entry. The
 * selectables are read from a query result stored under CA_ATTRIBUTE_SELECT_KEY and the change
 * action's physical id. That query must be built before this runs, with the same selectables under
 * the same key, as ChangeActionToJsonUtils.getSelectParamsForJson does.
 */
package com.lanvebex.enovia.changeaction.webservice.jsonutilsto;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

public class AttributeToJsonUtils {
    /**
     * The order of this list is the order of the extra entries in the attribute array, and its
     * "current" value is reused below to build currentNLS.
     */
    public static StringList getChangeActionAttributeSelectables(Context context) {
        StringList changeActionAttrSelectables = new StringList();
        changeActionAttrSelectables.add("policy");
        changeActionAttrSelectables.add("current");
        changeActionAttrSelectables.add("organization");
        changeActionAttrSelectables.add("project");
        changeActionAttrSelectables.add("originated.generic");
        changeActionAttrSelectables.add("modified");
        changeActionAttrSelectables.add("interface[Change On Hold]");
        return changeActionAttrSelectables;
    }

    // Keys should match queriesSelectParams.addPid("CA_Attribute", ...) in ChangeActionToJsonUtils
    public static final String CA_ATTRIBUTE_SELECT_KEY = "CA_Attribute"; 

    public static ChangeActionJsonArray buildAttributeJson(Context context, ChangeAction changeAction, QueriesWithResults queriesWithResults) throws Exception {
    	Map<String, Attribute> attributes = changeAction.getAttributes(context);

        ChangeActionJsonArray attrJsonArray = new ChangeActionJsonArray();
        List<String> attrNames = new ArrayList<>(attributes.keySet());
        // Sorting by database name keeps the output order stable whatever order the attribute map
        // iterates in.
        Collections.sort(attrNames);

        for (String attrName : attrNames) {
            // The entry carries the symbolic name looked up from the database name.
            String attrShortName = ChangeActionUtil.getSymbolicNameFromDatabaseName(context, "attribute", attrName);
            Attribute attr = attributes.get(attrName);

            ChangeActionJsonObject jsonObject = new ChangeActionJsonObject();
            jsonObject.add("name", attrShortName);
            // A multi-valued attribute becomes a nested JSON array of its values; a single value
            // becomes an escaped JSON string.
            if (attr.isMultiVal()) {
                jsonObject.add("value", getMultiValueAttributeJson(attr));
            } else {
                jsonObject.add("value", attr.getValue());
            }
            attrJsonArray.add(jsonObject);
        }

        StringList caAttrSelectables = getChangeActionAttributeSelectables(context);
        // Rows are found by key and physical id, so this depends on the query having registered
        // that id under this key.
        BusinessObjectWithSelect caBoWithSelect = queriesWithResults.getBusinessObjectWithSelect(CA_ATTRIBUTE_SELECT_KEY, changeAction.getChangeActionPhysicalId());
        for (String  selectBonus : caAttrSelectables) {
            ChangeActionJsonObject jsonObject = new ChangeActionJsonObject();
            jsonObject.add("name", selectBonus);
            jsonObject.add("value", caBoWithSelect.getSelectData(selectBonus));
            attrJsonArray.add(jsonObject);
        }

//        Get the state and add it
        String changeActionCurrent = caBoWithSelect.getSelectData("current");
        ChangeActionJsonObject jsonObjectCurrentNLS = new ChangeActionJsonObject();
        jsonObjectCurrentNLS.add("name", "currentNLS");
        // The raw state name is translated through the policy and the language of the context's
        // locale, giving a display label next to the untranslated "current" entry.
        jsonObjectCurrentNLS.add("value", EnoviaResourceBundle.getStateI18NString(context, changeAction.getPolicy(), changeActionCurrent, context.getLocale().getLanguage()));
        attrJsonArray.add(jsonObjectCurrentNLS);

        return attrJsonArray;
    }

    private static ChangeActionJsonArray getMultiValueAttributeJson(Attribute attr) {
        ChangeActionJsonArray attrJsonArray = new ChangeActionJsonArray();
        for (String value : (List<String>) attr.getValueList()) {
            attrJsonArray.add(value);
        }
        return attrJsonArray;
    }
}
