/*
 * Stand-in for the PLM platform's attribute management core: the visibility rules of admin objects and the
 * display names of attributes. The in-memory Store defines no hidden or protected admin object, has no
 * basic attributes of its own to offer and holds no translations.
 */
package com.lanvebex.attributesmngt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import matrix.db.Context;

public class ENOAttributesCore {

    protected Context _context;

    public ENOAttributesCore(Context iContext) {
        _context = iContext;
    }

    /** Whether the described attribute is kept from users: never, as the store protects and hides none. */
    protected static boolean checkVisibilityOfAttribute(Context iContext, Map<String, JsonValue> iDescJson) {
        return false;
    }

    /** Whether the described admin object is shown: always, as the store hides none. */
    protected static boolean isVisible(JsonObject iDescJson) {
        return true;
    }

    /** The platform's basic attributes of the kinds asked for: the store has none. */
    protected static List<String> getBasicAttributes(boolean pText, boolean pNumber, boolean pBoolean) {
        return new ArrayList<>();
    }

    /** The display name of the attribute named "attrName" in the map: the store holds no translation, so the name itself. */
    protected static String getNlsName(Context iContext, Map<String, Object> iAttrInfo, boolean iOwned) {
        return (String) iAttrInfo.get("attrName");
    }
}
