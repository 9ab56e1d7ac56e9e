/*
 * Admin-side attribute helpers for masks, built on ENOAttributesCore and the MQL property queries.
 * getAttributesForType reads a type's attributes and their owners and adds the basic attributes.
 * It then fetches the protection and hidden properties for each attribute path, keeps only the
 * visible entries, and fills in their NLS names. The remaining methods are thin wrappers over
 * inherited visibility checks and property lookups.
 */
package com.lanvebex.enovia.mask.rest.v1;

import com.lanvebex.attributesmngt.ENOAttributesCore;
import com.lanvebex.basicServicesClasses.JsonServices;
import com.lanvebex.basicServicesClasses.MQLServices;
import com.lanvebex.enovia.mask.models.TypeAttribute;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import matrix.db.Context;

public class ENOAdminMaskUtils extends ENOAttributesCore {

    public ENOAdminMaskUtils(Context iContext) { super(iContext); }

    /**
     * Delegates to the inherited two-argument overload, passing null as its first argument.
     */
    protected static boolean checkVisibilityOfAttribute(Map<String, JsonValue> iDescJson) {
        return checkVisibilityOfAttribute(null, iDescJson);
    }

    /**
     * Requests the name, the Protection property value and the hidden flag for every given name.
     * The caller looks up the returned map using the same strings it passed in.
     */
    protected static Map<String, JsonObject> getShortAttributeDescription(Context pContext, Collection<String> pLstAttrName) {
        Set<String> prop2Get = new HashSet<>();
        prop2Get.add("name");
        prop2Get.add("property[Protection].value");
        prop2Get.add("hidden");
        return MQLServices.getPropertiesOfAdminType(pContext, MQLServices.MQLAdminTypes.TYPE_ATTRIBUTE, pLstAttrName, prop2Get);
    }

    /**
     * Instance variant that uses the inherited _context, works for any admin type, and asks only
     * for the name and the hidden flag.
     */
    protected Map<String, JsonObject> getShortAttributeAdminType(MQLServices.MQLAdminTypes pAdminType, Collection<String> pLstAttrName) {
        Set<String> prop2Get = new HashSet<>();
        prop2Get.add("name");
        prop2Get.add("hidden");
        return MQLServices.getPropertiesOfAdminType(_context, pAdminType, pLstAttrName, prop2Get);
    }

    protected static boolean checkVisibilityOfAdminType(JsonObject iDescJson) {
        return isVisible(iDescJson);
    }

    protected static List<String> getBasicAttributes(boolean pText, boolean pNumber, boolean pBoolean) {
        return ENOAttributesCore.getBasicAttributes(pText, pNumber, pBoolean);
    }

    protected static Map<String, TypeAttribute> getAttributesForType(Context iContext, String iTypeName, MQLServices.MQLAdminTypes iAdminType) {
        // Queries the one named admin object for its attribute list and for each attribute's
        // owner.
        JsonArray holdAllTypes = MQLServices.getListOfObject(iContext, iAdminType, Arrays.asList(iTypeName), Arrays.asList("attribute.owner", "attribute" ));

        Map<String, TypeAttribute>      mapNameToAttributeBean = new HashMap<>();
        Map<String, TypeAttribute>      resultAttributes       = new HashMap<>();
        // An empty query result leaves resultAttributes empty, so an unknown type yields an empty
        // map rather than an error.
        if (holdAllTypes.size() > 0) {
            JsonObject  holdThisType = holdAllTypes.getJsonObject(0);
            JsonArray   readArray    = JsonServices.getArray(holdThisType, "attribute");
            ArrayList<String>      holdAllAttrName = new ArrayList<>();
            // Basic text and boolean attributes (numbers excluded) use their bare name as both
            // name and path. They are never added to holdAllAttrName, so they are not part of the
            // property query.
            getBasicAttributes(true, false, true).forEach(iBasicAttr -> {
                TypeAttribute  bean = new TypeAttribute();
                bean.setName(iBasicAttr);
                bean.setPath(iBasicAttr);
                bean.setBasic(true);
                mapNameToAttributeBean.put(iBasicAttr, bean);
            });
            readArray.forEach(holdThisOneType -> {
                TypeAttribute bean = new TypeAttribute();
                String  attrName        = JsonServices.getString(holdThisOneType);
                // The owner comes from the per-attribute key "attribute[<name>].owner" on the
                // type's own JSON object.
                String  owner           = JsonServices.getString(holdThisType, "attribute[" + attrName + "].owner");
                String  attrPath        = attrName;
                // Owned attributes are keyed by "owner.name"
                if ((owner != null) && (!owner.isEmpty())) attrPath = owner + "." + attrPath;
                bean.setName(attrName);
                bean.setPath(attrPath);
                bean.setOwner(owner);
                // The path is both the queried name and the map key. For example, attribute
                // "weight" owned by "Part" becomes "Part.weight". A path equal to a basic
                // attribute's name replaces that basic bean.
                holdAllAttrName.add(attrPath);
                mapNameToAttributeBean.put(attrPath, bean);
            });
            Map<String, JsonObject> mapResult = getShortAttributeDescription(iContext, holdAllAttrName);
            // One map is reused for every bean, and its two keys are overwritten before each NLS
            // lookup.
            HashMap<String, Object> localMap = new HashMap<>();
            mapNameToAttributeBean.forEach((BiConsumer<String, TypeAttribute>) (iKey, iBean) -> {
                JsonObject  holdJson = mapResult.get(iKey);
                // Basic beans are always visible. A non-basic bean counts as visible only when a
                // description came back and checkVisibilityOfAttribute returns false for it. With
                // no description, the bean is dropped.
                boolean     visible = iBean.isBasic() || holdJson != null && !checkVisibilityOfAttribute(holdJson);
                iBean.setVisible(visible);
                if (visible) {
                    localMap.put("key", iBean.getPath());
                    localMap.put("attrName", iBean.getName());
                    // The third argument is true only for non-basic attributes.
                    iBean.setNameNls(getNlsName(iContext, localMap, iBean.isBasic() == false));
                    // Only visible beans are returned, keyed by path rather than by plain name.
                    resultAttributes.put(iKey, iBean);
                }
            });
        }
        return resultAttributes;
    }

}
