/* Stand-in for the PLM platform's miscellaneous tools of the structure-view services. */
package com.lanvebex.delmia.ppr.nav.crs_utils;

import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.AttributeWithUnits;
import matrix.db.Context;
import matrix.db.Store;

public class CommonMiscUtil {

    /** The type of the object with this id (or physical id) in the store; null when there is none. */
    public static String getTypeFromID(Context context, String id) {
        Store.Obj obj = Store.get().object(id);
        return obj == null ? null : obj.type;
    }

    /** Whether the object with this id is of one of the (modeler) classes: the store knows no classes, so it is not. */
    public static boolean checkClassesTypes(Context context, String classes, String id) {
        return false;
    }

    /** Attributes that a payload may carry but the CRUD sets itself (none known to the stand-in). */
    public enum AttributesToSkip {
    }

    /** Whether the object or connection with this id is of the type or derives from it, in the store. */
    public static boolean isIDTypeOf(Context context, String id, String type) {
        Store.Obj obj = Store.get().object(id);
        Store.Rel rel = obj == null ? Store.get().rel(id) : null;
        String ownType = obj != null ? obj.type : rel != null ? rel.type : null;
        return ownType != null && isaKindOf(context, ownType, type);
    }

    /** Whether the type is the parent type or derives from it, in the store's schema. */
    public static boolean isaKindOf(Context context, String type, String parentType) {
        for (String kind = type; kind != null && !kind.isEmpty(); kind = Store.get().parentType(kind)) {
            if (kind.equals(parentType))
                return true;
        }
        return false;
    }

    /** The database type of a corpus meta type: the back-end type its corpus's type card names (a symbolic name as the schema's); null where the card names none. */
    public static String getParsedBETypeFromMetaType(Context context, String metaType) {
        try {
            String beType = com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager.getRegistryManager().getBETypeFromMetaType(
                    com.lanvebex.enovia.xapps.services.context.ENOXContextManager.getContextManager().getXContext(context), metaType);
            return beType == null ? null : Store.get().schemaName(beType);
        } catch (Exception e) {
            return null;
        }
    }

    /** The database classes of a corpus meta type: none (see getParsedBETypeFromMetaType). */
    public static List<String> getParsedClassesTypesFromMetaType(Context context, String metaType) {
        return new ArrayList<>();
    }

    /** The limit of items in one request: the platform's setting is not here, so there is none. */
    public static int getItemCountLimit(Context context) {
        return Integer.MAX_VALUE;
    }

    public static boolean isItemCountWithinLimit(Context context, int count) {
        return count <= getItemCountLimit(context);
    }

    /** The attributes asked that the object or connection has in the store, with their values (the store keeps no units). */
    public static List<AttributeWithUnits> getAttributeWithUnitsList(Context context, String id, List<String> attributes) {
        Store.Obj obj = Store.get().object(id);
        Store.Rel rel = obj == null ? Store.get().rel(id) : null;
        Map<String, String> values = obj != null ? obj.attributes : rel != null ? rel.attributes : new HashMap<>();
        List<AttributeWithUnits> result = new ArrayList<>();
        for (String attribute : attributes) {
            if (values.containsKey(attribute))
                result.add(new AttributeWithUnits(attribute, values.get(attribute), values.get(attribute), "", ""));
        }
        return result;
    }

    /** A computed property read through the CRUD service, by id: no CRUD service stands behind the stand-in, so none. */
    public static <T> Map<String, T> invokeCRUDReadForComputedProperty(Context context, List<String> ids, String metaType,
            String property, Class<T> valueClass) {
        return new HashMap<>();
    }

    /** The contents of a type under a root, read through the CRUD service: none stands behind the stand-in, so none (an empty object). */
    public static Object readAllContentTypes(Context context, String rootType, String rootId, String contentType, int first,
            int count, String mask, Set<String> fields, int limit, ENOCommonResourceHandler resourceHandler) throws Exception {
        return new com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder();
    }

    /** Adds the value to the values of the key in the CRUD entry (a list given is taken as the values), as the provider does. */
    public static void addEntryToCRUDMap(Map<String, ?> entry, String key, Object value) {
        new CommonCRUDProvider((CommonCRUDProvider.CRUDVersion) null, CommonCRUDProvider.DB_3DSpace, null).addEntryToCRUDMap(entry, key, value);
    }

    /** Registers the corpus for the context's requests: the stand-in keeps no registrations. */
    public static void registerENOXContext(Context context, String corpus) {
    }

    /** Whether the object (or each of the ids given, comma separated) is of a type the corpus supports: the corpus types are not read by the stand-in, so the store's type must be the one named. */
    public static boolean checkSupportedType(Context context, String ids, String types) {
        if (ids == null || types == null)
            return false;
        for (String id : ids.split(",")) {
            String type = getTypeFromID(context, id.trim());
            boolean found = false;
            for (String supported : types.split(","))
                found |= supported.trim().equals(type);
            if (!found)
                return false;
        }
        return true;
    }

    /** The dictionary's interface of that name; null where the store has none. */
    public static com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf getExtensionFromString(Context context, String name)
            throws Exception {
        return new com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory().getDictionary().getInterface(context, name);
    }

    /** The number of a data collect type: the platform's table of them is not here, so none. */
    public static Integer getConvertedDCTypeValue(Context context, String dataCollectType) {
        return null;
    }

    /** Whether the name is a relationship type: the store knows one by its connections. */
    public static boolean isRelType(Context context, String name) {
        return !Store.get().rels(name).isEmpty();
    }

    /** Whether the name is a business type of the store's schema. */
    public static boolean isBus(Context context, String name) {
        return Store.get().types().containsKey(name);
    }
}
