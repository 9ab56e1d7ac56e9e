/*
 * Keeps a lazily filled cache of four JSON configuration files, keyed by short names and held in
 * static maps shared by every instance and subclass. do_load_cached turns a name into a resource
 * path, loads the file through PropertiesServices on first use and stores it. do_flush and
 * do_flushAll set entries back to null, so the next do_load_cached call reads the file again.
 */
package com.lanvebex.enovia.compare;

import com.lanvebex.basicServicesClasses.PropertiesServices;

import java.util.HashMap;

import jakarta.json.JsonObject;

public class cLoadJsonConfigService extends cRestService {
   /**
    * Maps each accepted config name to its resource path; do_load_cached rejects any name that is
    * not a key here.
    */
   private static HashMap<String,String> jsonFileNameLookup;
   /**
    * A null value means "not loaded"; it is set back to null on flush.
    */
   private static HashMap<String,JsonObject> jsonFileCache;
   private static final String CCONFIG_NAME="cConfig";
   private static final String SVCTYPECONFIG_NAME="svcTypeConfig";
   private static final String PIPELINE_NAME="PipelineDEF";
   private static final String STREAM_NAME="StreamDEF";

   /**
    * The names that do_flush accepts and that do_flushAll resets.
    */
   private static final String[] okConfigNames = {
      CCONFIG_NAME, SVCTYPECONFIG_NAME, PIPELINE_NAME, STREAM_NAME
   };

   static {
      jsonFileNameLookup = new HashMap<>();
      jsonFileNameLookup.put(CCONFIG_NAME,"resources/compareSettings/cConfig.json");
      jsonFileNameLookup.put(SVCTYPECONFIG_NAME,"resources/compareSettings/svcTypeConfig.json");
      jsonFileNameLookup.put(PIPELINE_NAME,"resources/compareSettings/PipelineDEF.json");
      jsonFileNameLookup.put(STREAM_NAME,"resources/compareSettings/StreamDEF.json");

      jsonFileCache = new HashMap<>();
      // Every entry starts as null, so the first do_load_cached call for each name reads the file.
      jsonFileCache.put(CCONFIG_NAME, null);
      jsonFileCache.put(PIPELINE_NAME, null);
      jsonFileCache.put(SVCTYPECONFIG_NAME, null);
      jsonFileCache.put(PIPELINE_NAME, null);
      jsonFileCache.put(STREAM_NAME, null);
   }

   private JsonObject do_load(String itemName,String fileName) {
      cs2Utils.dbgout("loading file '" + fileName + "'");
      return PropertiesServices.getJsonFile(fileName);
   }
   /**
    * serviceNm is used only in log output. Every failure, including the two thrown inside the try,
    * is rethrown with an "Exception servicing <item> request:" prefix. The put after the try
    * re-stores the object on a cache hit and fills the entry on a miss, so a second call for
    * "StreamDEF" is served without reading the file.
    */
   protected JsonObject do_load_cached(String serviceNm,String itemName) throws Exception {
      JsonObject jo=null;
      try {
         jo = jsonFileCache.get(itemName);
         // get also returns null for an unknown name, so unknown names fall through to the path
         // lookup and are rejected there.
         if (jo == null) {
            cs2Utils.dbgout(itemName + " file not yet loaded.  Now loading...");
            String filePath = jsonFileNameLookup.get(itemName);
            if (filePath == null) {
               throw new Exception("Invalid get target: " + itemName + "'");
            }
            jo = do_load(itemName,filePath);
            if (jo == null) {
               throw new Exception("json Config file not found: " + filePath);
            }
         } else {
            cs2Utils.dbgout(itemName + " file for service " + serviceNm + " available in cache.");
         }
      } catch (Exception e) {
         throw new Exception("Exception servicing " + itemName + " request:" + e.getMessage());
      }
      jsonFileCache.put(itemName,jo);
      return jo;
   }
   /**
    * Returns true only for names in okConfigNames; an unknown name leaves the cache unchanged and
    * returns false. The scan does not stop at the first hit.
    */
   protected boolean do_flush(String svcNm) {
      boolean success=false;
      try {
         boolean found=false;
         for (int i=0; i< okConfigNames.length; i++) {
            if (okConfigNames[i].equals(svcNm)) {
               found = true;
            }
         }
         if (found) {
            jsonFileCache.put(svcNm,null);
            success = true;
         }
      } catch (Exception e) {
         cs2Utils.errout("Exception clearing cache '" + svcNm + "':" + e.getMessage());
      }
      return success;
   }
   /**
    * Resets all four entries, so each next do_load_cached call reloads its file.
    */
   protected boolean do_flushAll() {
      boolean success=false;
      try {
         for (int i=0; i< okConfigNames.length; i++) {
            jsonFileCache.put(okConfigNames[i],null);
         }
         success = true;
      } catch (Exception e) {
         cs2Utils.errout("Exception clearing all caches:" + e.getMessage());
      }
      return success;
   }
}
