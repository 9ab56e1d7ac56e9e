/*
 * Stand-in for the PLM platform's attribute management core: the visibility rules of admin objects, the basic
 * attributes of objects and the display names of attributes. An attribute's visibility is read from its description
 * (as the kernel prints it); the in-memory Store defines no hidden admin type and holds no translations; its
 * objects' basic attributes are those it keeps on each object (see Store.select): as text name, revision,
 * description, owner, organization, project, policy and current, as a boolean locked, and none as a number.
 */
package com.lanvebex.attributesmngt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import matrix.db.Context;

public class ENOAttributesCore {

    protected Context _context;

    public ENOAttributesCore(Context iContext) {
        _context = iContext;
    }

    /**
     * Whether the described attribute is kept from users: its description says it is hidden (hidden TRUE) or protected
     * (property[Protection].value Private, InternalRO or Internal, as 203's hidden attributes are found).
     */
    protected static boolean checkVisibilityOfAttribute(Context iContext, Map<String, JsonValue> iDescJson) {
        JsonValue hidden = iDescJson.get("hidden");
        JsonValue protection = iDescJson.get("property[Protection].value");
        return hidden instanceof JsonString && "TRUE".equalsIgnoreCase(((JsonString) hidden).getString())
                || protection instanceof JsonString && List.of("Private", "InternalRO", "Internal").contains(((JsonString) protection).getString());
    }

    /** Whether the described admin object is shown: always, as the store hides none. */
    protected static boolean isVisible(JsonObject iDescJson) {
        return true;
    }

    /** The basic attributes of the store's objects of the kinds asked for (text, number, boolean), in that order. */
    protected static List<String> getBasicAttributes(boolean pText, boolean pNumber, boolean pBoolean) {
        List<String> basics = new ArrayList<>();
        if (pText) {
            basics.addAll(List.of("name", "revision", "description", "owner", "organization", "project", "policy", "current"));
        }
        if (pBoolean) {
            basics.add("locked");
        }
        return basics;
    }

    /** The display name of the attribute named "attrName" in the map: the store holds no translation, so the name itself. */
    protected static String getNlsName(Context iContext, Map<String, Object> iAttrInfo, boolean iOwned) {
        return (String) iAttrInfo.get("attrName");
    }
}
