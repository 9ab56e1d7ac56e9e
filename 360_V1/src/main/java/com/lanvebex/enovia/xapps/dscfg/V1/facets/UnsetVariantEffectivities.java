/*
 * Turns a JSON array of identifier objects into a list of identifiers plus, for each identifier
 * that has them, its optional type, source and relativePath values. All validation happens in the
 * constructor, one element at a time in array order. The first bad element throws an ENOXException
 * with HTTP 400 and a translated message. Nothing is kept from a failed call, because the object
 * is never returned. Callers read the results through the two getters, which hand back the
 * internal collections themselves, not copies.
 */
package com.lanvebex.enovia.xapps.dscfg.V1.facets;

import com.lanvebex.enovia.xapps.dscfg.implementations.dscfgResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletResponse;

import matrix.db.Context;

public class UnsetVariantEffectivities {
   /**
    * Keeps array order and keeps duplicates, so an identifier sent twice appears twice.
    */
   private List<String> listRelPids = new ArrayList<>();
   /**
    * Holds an entry only for identifiers that carried at least one optional key. A later duplicate
    * with optional keys replaces the earlier entry.
    */
   private Map<String, Map<String, String>> mapSourceRelativePath = new HashMap<>();

   public UnsetVariantEffectivities(Context ctx, dscfgResourceHandler handler, JsonArray jsonArray) throws Exception {
      ConfigTrace.Trace("PublicWebServices", "UnsetVariantEffectivities");

      try {
         // A null array and an empty array are rejected with different message keys, before any
         // element is read.
         if (jsonArray == null) {
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, handler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.RelPidListNull", new String[0]));
         }
         if (jsonArray.isEmpty()) {
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, handler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.RelPidListEmpty", new String[0]));
         }

         for (int index = 0; index < jsonArray.size(); index++) {
            // An element that is not a JSON object fails in the JSON API here, not with a
            // translated 400.
            JsonObject jsonIdentifierObject = jsonArray.getJsonObject(index);
            if (!jsonIdentifierObject.containsKey("identifier")) {
               throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, handler.getTranslation(ctx,"ENOXConfigurationERServicesStringResource.AttributeIdentifierMissing", new String[0])); 
            }
            String identifier = jsonIdentifierObject.getString("identifier");
            if (identifier == null || identifier.isEmpty()) {
               throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, handler.getTranslation(ctx,"ENOXConfigurationERServicesStringResource.AttributeIdentifierNullEmpty", new String[0]));
            }

            // Each optional key is checked only when present, but if present it must be a
            // non-empty string. For example, "type":"" is rejected, while leaving type out is
            // accepted.
            Map<String, String> map = new HashMap<String, String>();
            String type = "";
            if (jsonIdentifierObject.containsKey("type")) {
               type = jsonIdentifierObject.getString("type");
               if (type == null || type.isEmpty()) {
                  throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,  handler.getTranslation(ctx,"ENOXConfigurationERServicesStringResource.TypeIsRequired", new String[0]));
               }
               map.put("type", type);
            }

            String source = "";
            if (jsonIdentifierObject.containsKey("source")) {
               source = jsonIdentifierObject.getString("source");
               if (source == null || source.isEmpty()) {
                  throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, handler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.SourceIsRequired", new String[0]));
               }
               map.put("source", source);
            }

            String relativePath = "";
            if (jsonIdentifierObject.containsKey("relativePath")) {
               relativePath = jsonIdentifierObject.getString("relativePath");
               if (relativePath == null || relativePath.isEmpty()) {
                  throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, handler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.RelativePathIsRequired", new String[0]));
               }
               map.put("relativePath", relativePath);
            }
            
            // Trace of [{identifier:"A",type:"T"},{identifier:"A"}]: the list becomes [A, A] and
            // the map becomes {A:{type:T}}. The second element has an empty map, so it does not
            // overwrite the first.
            if(!map.isEmpty()) {
            	mapSourceRelativePath.put(identifier, map);
            }
            listRelPids.add(identifier);
         }
      } catch (Exception e) {
         ConfigTrace.Trace("PublicWebServices", e.getMessage());
         e.printStackTrace();
         // The failure is traced and printed, then rethrown unchanged. The finally block still
         // closes the trace scope.
         throw e;
      } finally {
         ConfigTrace.TraceOut("PublicWebServices");
      }
   }

   public List<String> getRelPidList() {
      return listRelPids;
   }

   public Map<String, Map<String, String>> getSourceRelativePath() {
      return mapSourceRelativePath;
   }
}
