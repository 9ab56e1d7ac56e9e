/*
 * Builds the "resources" JSON reply after models are attached. It emits one object per key of the
 * source/relativePath map. Each object carries the identifier, any error code and message taken
 * from the attach status map, and the optional relativePath, source and type values echoed back
 * from the input. Resources appear in the map's key iteration order. Any exception is traced and
 * rethrown.
 */
package com.lanvebex.enovia.xapps.dscfg.V1.output;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dscfg.V1.utils.ConfigExposedServicesUtils;
import com.lanvebex.enovia.xapps.dscfg.implementations.dscfgResourceHandler;
import com.lanvebex.platform.model.services.util.Pair;
import com.lanvebex.plm.config.entity.itf.IConfiguredEntity;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

public class ConfigurablesServicesOutputBuilder {

   public static ENOXJsonObjectBuilder getJsonBuilder_ConfigurationContext(Context ctx, dscfgResourceHandler handler, Map<String, Map<String,String>> mapSourceRelativePath, HashMap<String, String> modelPidsAndAttachStatus) throws Exception {
      ConfigTrace.TraceIn("PublicWebServices", "getJsonBuilder_ConfigurationContext");

      ENOXJsonObjectBuilder json = new ENOXJsonObjectBuilder();
      try {
         ENOXJsonArrayBuilder jsonArrayResources =  new ENOXJsonArrayBuilder();
         // Only keys of mapSourceRelativePath produce output. An identifier that exists only in
         // the status map is not reported.
         for (String modelPid : mapSourceRelativePath.keySet()) {
            ENOXJsonObjectBuilder jsonObjectResource = new ENOXJsonObjectBuilder();
            jsonObjectResource.add("identifier", modelPid);

            String modelPidStatus = modelPidsAndAttachStatus.get(modelPid);
            ConfigTrace.Trace("PublicWebServices","ModelPid  : "+modelPid+" , Status : "+modelPidStatus);
            // A missing status means the id was never resolved. For example, key "B" with no
            // status gives {"identifier":"B","errorCode":111,"errorMessage":<translated
            // PhysicalIdNotValid>}.
            if (modelPidStatus == null) {
               ConfigTrace.Trace("PublicWebServices","The physical id - "+modelPid+" is not valid.");
               jsonObjectResource.add("errorCode", 111);
               jsonObjectResource.add("errorMessage", handler.getTranslation(ctx,"ENOXConfigurationERServicesStringResource.PhysicalIdNotValid", new String[0]));
            } else {
               // A status containing the ERROR attach-status text anywhere is mapped to an exposed
               // code and message. Any other status is treated as success and adds no error
               // fields.
               if (modelPidStatus.contains(IConfiguredEntity.AttachStatus.ERROR.toString())) {
                  Pair<Integer,String> errorCodeAndMessage = ConfigExposedServicesUtils.getExposedErrorCodeAndMessage(ctx, handler, modelPidStatus);
                  jsonObjectResource.add("errorCode", (Object) errorCodeAndMessage.getKey());
                  jsonObjectResource.add("errorMessage", errorCodeAndMessage.getValue());
               }
               else {
            	   ConfigTrace.Trace("PublicWebServices","Model - "+modelPid+" is successfully attached");
               }
            }
            
            Map<String, String> map      = mapSourceRelativePath.get(modelPid);
            // The optional fields are copied only when present, so a null or empty map yields just
            // the identifier and any error fields.
            if(null != map && !map.isEmpty()) {
                if(map.containsKey("relativePath"))
            	  jsonObjectResource.add("relativePath", map.get("relativePath"));
              if(map.containsKey("source"))
                  jsonObjectResource.add("source", map.get("source"));
              if(map.containsKey("type"))
                  jsonObjectResource.add("type", map.get("type"));
            }         
            
            jsonArrayResources.add(jsonObjectResource);
         }
         json.add("resources", jsonArrayResources);
      } catch (Exception e) {
         ConfigTrace.Trace("PublicWebServices","Exception - "+e.getMessage());
         throw e;
      } finally{
         ConfigTrace.TraceOut("PublicWebServices");
      }
      return json;
   }
}
