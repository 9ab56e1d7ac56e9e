/*
 * Serves cobot operations that clear cache entries, add an interface to a business object when it
 * lacks it, look up an associated model version, and set or query feature flags. Four of the five
 * operations read their inputs from the JSON context and hand them to the common services from
 * dspflFactory; checkInterfaceExist issues MQL directly instead. The feature operations return a
 * "features" object that maps each feature name to the service's result. removeCache and the
 * feature operations turn failures into ENOXException with status 400, getAssociatedModelVersion
 * lets exceptions propagate, and checkInterfaceExist only prints MQL errors.
 */
package com.lanvebex.enovia.xapps.dspfl.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.dspfl.implementations.dspflConstants;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflError;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.dspfl.interfaces.dspflFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.ws.rs.core.Response;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dspflCommon {

    /**
     * Used only by the two feature operations to log failures before they are rethrown.
     */
    private static final XLogger _xLogger= XLoggerFactory.getXLogger(dspflCommon.class);
    /**
     * Hands the "cacheKeys" array to the common service and returns an empty builder on success.
     */
    @cobot(operation = "dspfl:removeCache")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public ENOXJsonObjectBuilder removeCache(Context context, JsonObject jsonContext) throws Exception {
        ENOXJsonObjectBuilder response = new ENOXJsonObjectBuilder();
        try {
            JsonArray jaCacheKeys= jsonContext.getJsonArray("cacheKeys");
            dspflFactory.getCommonServices(context).removeCache(context, jaCacheKeys);
        }catch (Exception e) {
            throw new ENOXException(400, dspflError.getErrorMessage(context, e));
        }
        return response;
    }

    @cobot(
            operation = "dspfl:checkInterfaceExist"
    )
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public ENOXJsonObjectBuilder checkInterfaceExist(@context Context context, JsonObject jsonContext) throws Exception {

        // These reads happen outside the try, so a missing "identifier" or "interface" key raises
        // out of the method instead of being swallowed.
        String strID = jsonContext.getString("identifier");
        String strInterface = jsonContext.getString("interface");

        try {
            String result = MqlUtil.mqlCommand(context,"print bus $1 select interface dump",new String[]{strID});
            // The dumped interface list is split on commas and each whole name is compared, so the
            // add is skipped only when the exact interface name is already present.
            if(!Arrays.asList(result.trim().split("\\s*,\\s*")).contains(strInterface))
                MqlUtil.mqlCommand(context, "mod bus $1 add interface $2", new String[]{strID, strInterface});
        }
        catch(Exception e){
            // MQL failures are printed and swallowed, and the caller still receives an empty
            // object.
            e.printStackTrace();
        }

        return new ENOXJsonObjectBuilder();
    }

    @cobot(
            operation = "dspfl:getAssociatedModelVersion"
    )
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public Response getAssociatedModelVersion(@context Context context, JsonObject jsonContext) throws Exception {

        String strID = jsonContext.getString("identifier");
        // Service exceptions are not wrapped here. The result is serialized to a string and sent
        // with status 200.
        JsonObject jsonObj = dspflFactory.getCommonServices(context).getAssociatedModelVersion(context,strID);

        return Response.status(200).entity(jsonObj.toString()).build();
    }

    @cobot(operation = "dspfl:setSupportedFeatures")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public ENOXJsonObjectBuilder setSupportedFeatures(Context context, JsonObject jsonContext) throws Exception {
        ENOXJsonObjectBuilder response = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder jsonbFeatures = new ENOXJsonObjectBuilder();
        try {
            // Every value must be a JSON boolean, or getBoolean throws and the request fails with
            // a 400 carrying the translated failure text plus the exception message. For example,
            // {"features":{"A":true}} yields {"features":{"A":<service result>}}.
            JsonObject jsonObjInputFeatures= jsonContext.getJsonObject("features");
            Set<String> keys = jsonObjInputFeatures.keySet();
            for(Iterator keyIterator = keys.iterator(); keyIterator.hasNext();) {
                String key = (String)keyIterator.next();
                boolean value = jsonObjInputFeatures.getBoolean(key);
                jsonbFeatures.add(key, dspflFactory.getCommonServices(context).setSupportedFeature(context, value,key));
            }
            response.add("features",jsonbFeatures);
        } catch (Exception e) {
            e.printStackTrace();
            _xLogger.error("Exception during setSupportedFeatures :",e);
            throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(context,"XPortfolio.ServiceFailed.Error", new String[0])+" "+e.getMessage());
        }
        return response;
    }

    @cobot(operation = "dspfl:getSupportedFeatures")
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public ENOXJsonObjectBuilder getSupportedFeatures(@context Context context, JsonObject jsonObj) throws Exception {
        ENOXJsonObjectBuilder response = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder jsonbFeatures = new ENOXJsonObjectBuilder();
        try {
            // With no input object, an empty one, or a null "features" value, every name in
            // FeatureNames is queried; otherwise only the names listed in the "features" array are
            // queried.
            if (jsonObj == null || jsonObj.isEmpty() || jsonObj.isNull("features")) {
                dspflConstants.FeatureNames[] arr =  dspflConstants.FeatureNames.values();
                for (dspflConstants.FeatureNames featureNames : arr) {
                    String key = featureNames.name();
                    jsonbFeatures.add(key, dspflFactory.getCommonServices(context).isFeatureEnabled(context, key));
                }
            } else {
                JsonArray jsonArrayFeatures= jsonObj.getJsonArray("features");
                for(int i=0;i<jsonArrayFeatures.size();i++){
                    String key = jsonArrayFeatures.getString(i);
                    jsonbFeatures.add(key, dspflFactory.getCommonServices(context).isFeatureEnabled(context, key));
                }
            }
            response.add("features",jsonbFeatures);
        } catch (Exception e) {
            e.printStackTrace();
            _xLogger.error("Exception during getSupportedFeature :",e);
            // Unlike setSupportedFeatures, this message prefix is fixed English text rather than a
            // translation.
            throw new ENOXException(400, "Service Failed. "+e.getMessage());
        }
        return response;
    }

}
