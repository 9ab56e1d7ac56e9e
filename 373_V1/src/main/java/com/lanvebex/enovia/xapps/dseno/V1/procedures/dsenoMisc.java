/*
 * Two maintenance procedures act on a shared set of cached CRS entries stored through CacheUtil.
 * removeCache deletes each entry by key and then resets a flag in the corpus registry manager.
 * dumpCache reads most of those entries and renders them as one JSON object keyed by cache name.
 * Several keys carry the context version as a suffix, computed the same way in both methods, so
 * both must build keys identically to the code that fills the caches. Only FrameworkException is
 * wrapped into ENOXExceptionER; other runtime exceptions pass through.
 */
package com.lanvebex.enovia.xapps.dseno.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.registry.admin.IENOCorpusRegistry;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.FrameworkException;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.json.JsonArray;
import javax.json.JsonObject;

import matrix.db.Context;

public class dsenoMisc {
	@cobot(operation="dseno:removeCache")
	@defaultParam(defaultParam.ParamTemplate.CONTEXT_ONLY)
	@openAPIProcedure(
	        exposition=ENOXCommonConstants.Visibility.PROTECTED,
	        summary="Remove CRS cache.",
			description="Remove CRS cache.",
			bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY
	)
    public ENOXJsonObjectBuilder removeCache(@context Context context) throws ENOXException {
        // The version is appended as decimal text, so for version 3 the masks key becomes
        // "CRS_MASKS_CACHE3"; entries stored under other versions are left untouched.
        String ver = Integer.toString(ENOXContextManager.getContextManager().getXContext(context).getVersion());
        try {
            // These four keys have no version suffix, so they are removed whatever the context
            // version is.
            CacheUtil.removeCacheObject(context,"CRS_REGISTRY_CACHE");
            CacheUtil.removeCacheObject(context,"CRS_PROCEDURE_METHODS_CACHE");
            CacheUtil.removeCacheObject(context,"CRS_COMPUTED_PROPERTY_METHODS_CACHE");
            CacheUtil.removeCacheObject(context,"CRS_ATTRIBUTE_BL_CHECK_METHODS_CACHE");
            CacheUtil.removeCacheObject(context,"CRS_PROCEDURE_PACKAGES_CACHE"+ver);
            CacheUtil.removeCacheObject(context,"CRS_COMPUTED_PROPERTY_PACKAGES_CACHE"+ver);
            CacheUtil.removeCacheObject(context,"CRS_MASKS_CACHE"+ver);
            CacheUtil.removeCacheObject(context,"CRS_FIELDS_CACHE"+ver);
            CacheUtil.removeCacheObject(context,"CRS_METATYPE_INFORMATION_CACHE"+ver);
            CacheUtil.removeCacheObject(context,"CRS_BETYPE_METATYPE_CACHE"+ver);
            CacheUtil.removeCacheObject(context,"CRS_COMPUTED_PROPERTY_PACKAGES_CACHE"+ver);
            CacheUtil.removeCacheObject(context,"CRS_ATTRIBUTE_BL_CHECK_PACKAGES_CACHE"+ver);
            // The type, symbolic-name and URI entries are cleared too, although dumpCache does not
            // report them.
            CacheUtil.removeCacheObject(context,"TYPE_AND_SYMBOLIC_NAME_CACHE");
            CacheUtil.removeCacheObject(context,"TYPE_AND_URI_CACHE");
            CacheUtil.removeCacheObject(context,"SAME_URI_CACHE");
            CacheUtil.removeCacheObject(context,"NO_URI_CACHE");
            CacheUtil.removeCacheObject(context,"DIFFERENT_URI_OK_CACHE");
            CacheUtil.removeCacheObject(context, "DIFFERENT_URI_KO_CACHE");
            // Reached only if every removal above returned normally; a FrameworkException from any
            // removal skips the remaining removals and this reset.
            ENOCorpusRegistryManager.getRegistryManager().resetUpdateCachesFromAllCorpusDoneFlag();
        } catch (FrameworkException e) {
            throw new ENOXExceptionER(context, e);
        }
        // A fixed success message is returned, because the results of the removals are not
        // inspected.
        return ENOXMiscTools.getStandardResponseSuccess("Cache removed!");
    }
	
	@cobot(operation="dseno:dumpCache")
	@defaultParam(defaultParam.ParamTemplate.CONTEXT_ONLY)
	@openAPIProcedure(
	        exposition=ENOXCommonConstants.Visibility.PROTECTED,
	        summary="Dump CRS cache.",
			description="Dump CRS cache.",
			bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY
	)
    public ENOXJsonObjectBuilder dumpCache(@context Context context) throws ENOXException {
        // Root object; each section below is added under the cache's base name, without the
        // version suffix used to read it.
        ENOXJsonObjectBuilder jsonCache = new ENOXJsonObjectBuilder();
        // Built exactly as in removeCache, so both methods address the same versioned entries.
        String ver = Integer.toString(ENOXContextManager.getContextManager().getXContext(context).getVersion());
        try {
            // Lists each key with the canonical class name of its registry object. This section is
            // omitted entirely when the entry is absent, as are the computed-property and
            // attribute check sections. The procedure, package, mask, field, metatype and backend
            // type sections are always added, empty if absent.
            Map<String,IENOCorpusRegistry> cache1 = (Map<String,IENOCorpusRegistry>)CacheUtil.getCacheObject(context,"CRS_REGISTRY_CACHE");
            ENOXJsonObjectBuilder jsonCache1 = new ENOXJsonObjectBuilder();
            if (cache1 != null) {
                for (String key: cache1.keySet()) {
                    jsonCache1.add(key,cache1.get(key).getClass().getCanonicalName());
                }
                jsonCache.add("CRS_REGISTRY_CACHE", jsonCache1);
            }
            // Inverts the mapping for display: the JSON key is the method's declaring class and
            // name, and the value is the list key as an array. For method run in class a.b.C keyed
            // by ["x","y"], this gives "a.b.C.run": ["x","y"].
            Map<List<String>,Method> cache2 = (Map<List<String>,Method>)CacheUtil.getCacheObject(context,"CRS_PROCEDURE_METHODS_CACHE");
            ENOXJsonObjectBuilder jsonCache2 = new ENOXJsonObjectBuilder();
            if (cache2 != null) {
                for (List<String> key: cache2.keySet()) {
                    Method m = cache2.get(key);
                    String methodName = m.getName();
                    // Despite the variable name, this holds the declaring class's canonical name.
                    String packageName = m.getDeclaringClass().getCanonicalName();
                    String jsonKey = packageName+"."+methodName;
                    ENOXJsonArrayBuilder jsonCache2k = new ENOXJsonArrayBuilder();
                    for (String k: key) {
                        jsonCache2k.add(k);
                    }
                    jsonCache2.add(jsonKey,jsonCache2k);
                }
            }
            jsonCache.add("CRS_PROCEDURE_METHODS_CACHE",jsonCache2);
            // Computed-property methods keep their string key, with the value shown as class name
            // and method name joined by a dot.
            Map<String,Method> cache3 = (Map<String,Method>)CacheUtil.getCacheObject(context,"CRS_COMPUTED_PROPERTY_METHODS_CACHE");
            ENOXJsonObjectBuilder jsonCache3 = new ENOXJsonObjectBuilder();
            if (cache3 != null) {
                for (String key: cache3.keySet()) {
                    Method m = cache3.get(key);
                    String methodName = m.getName();
                    String packageName = m.getDeclaringClass().getCanonicalName();
                    jsonCache3.add(key,packageName+"."+methodName);
                }
                jsonCache.add("CRS_COMPUTED_PROPERTY_METHODS_CACHE", jsonCache3);
            }
            // Same rendering for the attribute check methods; like the computed-property section,
            // it is left out when the entry is absent.
            Map<String,Method> cache4 = (Map<String,Method>)CacheUtil.getCacheObject(context,"CRS_ATTRIBUTE_BL_CHECK_METHODS_CACHE");
            ENOXJsonObjectBuilder jsonCache4 = new ENOXJsonObjectBuilder();
            if (cache4 != null) {
                for (String key: cache4.keySet()) {
                    Method m = cache4.get(key);
                    String methodName = m.getName();
                    String packageName = m.getDeclaringClass().getCanonicalName();
                    jsonCache4.add(key,packageName+"."+methodName);
                }
                jsonCache.add("CRS_ATTRIBUTE_BL_CHECK_METHODS_CACHE", jsonCache4);
            }
            // Each set of names becomes a JSON array under its key, with iteration order following
            // the stored set.
            Map<String,Set<String>> cache5 = (Map<String,Set<String>>)CacheUtil.getCacheObject(context,"CRS_PROCEDURE_PACKAGES_CACHE"+ver);
            ENOXJsonObjectBuilder jsonCache5 = new ENOXJsonObjectBuilder();
            if (cache5 != null) {
                for (String key: cache5.keySet()) {
                    ENOXJsonArrayBuilder jsonCache5k = new ENOXJsonArrayBuilder();
                    for (String k: cache5.get(key)) {
                        jsonCache5k.add(k);
                    }
                    jsonCache5.add(key,jsonCache5k);
                }
            }
            jsonCache.add("CRS_PROCEDURE_PACKAGES_CACHE",jsonCache5);
            Map<String,Set<String>> cache6 = (Map<String,Set<String>>)CacheUtil.getCacheObject(context,"CRS_COMPUTED_PROPERTY_PACKAGES_CACHE"+ver);
            ENOXJsonObjectBuilder jsonCache6 = new ENOXJsonObjectBuilder();
            if (cache6 != null) {
                for (String key: cache6.keySet()) {
                    ENOXJsonArrayBuilder jsonCache6k = new ENOXJsonArrayBuilder();
                    for (String k: cache6.get(key)) {
                        jsonCache6k.add(k);
                    }
                    jsonCache6.add(key,jsonCache6k);
                }
            }
            jsonCache.add("CRS_COMPUTED_PROPERTY_PACKAGES_CACHE",jsonCache6);
            // Mask values are already JSON arrays and are added directly without conversion.
            Map<String,JsonArray> cache7 = (Map<String,JsonArray>)CacheUtil.getCacheObject(context,"CRS_MASKS_CACHE"+ver);
            ENOXJsonObjectBuilder jsonCache7 = new ENOXJsonObjectBuilder();
            if (cache7 != null) {
                for (String key: cache7.keySet()) {
                    jsonCache7.add(key,cache7.get(key));
                }
            }
            jsonCache.add("CRS_MASKS_CACHE",jsonCache7);
            // Field and metatype entries hold JSON objects and are likewise added directly under
            // their keys.
            Map<String,JsonObject> cache8 = (Map<String,JsonObject>)CacheUtil.getCacheObject(context,"CRS_FIELDS_CACHE"+ver);
            ENOXJsonObjectBuilder jsonCache8 = new ENOXJsonObjectBuilder();
            if (cache8 != null) {
                for (String key: cache8.keySet()) {
                    jsonCache8.add(key,cache8.get(key));
                }
            }
            jsonCache.add("CRS_FIELDS_CACHE",jsonCache8);
            Map<String,JsonObject> cache9 = (Map<String,JsonObject>)CacheUtil.getCacheObject(context,"CRS_METATYPE_INFORMATION_CACHE"+ver);
            ENOXJsonObjectBuilder jsonCache9 = new ENOXJsonObjectBuilder();
            if (cache9 != null) {
                for (String key: cache9.keySet()) {
                    jsonCache9.add(key,cache9.get(key));
                }
            }
            jsonCache.add("CRS_METATYPE_INFORMATION_CACHE",jsonCache9);
            // Each backend type key lists its metatypes as a JSON array.
            Map<String,Set<String>> cache10 = (Map<String,Set<String>>)CacheUtil.getCacheObject(context,"CRS_BETYPE_METATYPE_CACHE"+ver);
            ENOXJsonObjectBuilder jsonCache10 = new ENOXJsonObjectBuilder();
            if (cache10 != null) {
                for (String key: cache10.keySet()) {
                    Set<String> metatypes = cache10.get(key);
                    ENOXJsonArrayBuilder jsonCache10k = new ENOXJsonArrayBuilder();
                    for (String metatype: metatypes) {
                        jsonCache10k.add(metatype);
                    }
                    jsonCache10.add(key,jsonCache10k);
                }
            }
            jsonCache.add("CRS_BETYPE_METATYPE_CACHE",jsonCache10);
        } catch (FrameworkException e) {
            // A FrameworkException from any read discards the partial dump built so far.
            throw new ENOXExceptionER(context, e);
        }
        // The builder is returned unbuilt, leaving serialization to the caller.
        return jsonCache;
    }
}
