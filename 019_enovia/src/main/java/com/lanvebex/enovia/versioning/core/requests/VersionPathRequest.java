package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.interfaces.IRequestVersionPath;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.util.Map;

import matrix.db.Context;

/**
 * Basic POJO supporting a single execution of a Versioning - Path service request.<BR>
 * 
 */
public class VersionPathRequest extends CommonVersionRequest implements IRequestVersionPath {
    private String _iPhyId = null;
    private String _oVersionPath = null;

    /**
     * Constructor of the VersionPath Request object
     * @param Id : PhysicalId or logical id of the object
     */
    public VersionPathRequest(String Id) {
        super();
        // Every id passes through bidToBranch in both constructors, so getPhysicalId returns the
        // converted value rather than the raw input.
        _iPhyId = bidToBranch(Id);
    }
    
    /**
     * Constructor of the VersionPath Request object
     * @param Id : PhysicalId or logical id of the object
     * @param versPath : version path of the object
     */
    public VersionPathRequest(String Id, String versPath) {
        super();
        _iPhyId = bidToBranch(Id);
        _oVersionPath = versPath;
    }

    @Override
    public String getPhysicalId() {
        return _iPhyId;
    }

    
    @Override
    public String getRequestName() {
        return "pathRequests";
    }

    @Override
    public void reset() {
        _log.trace("<--> VersionPathRequest::reset()");
        super.reset();
        _oVersionPath = null;
    }

    @Override
    public Status validate(Context ctx) {
        _log.trace("<--> VersionPathRequest::validate()");
        // Only the id is checked, and the check is reported under the key name "id".
        _checkObjectId(ctx, _iPhyId, "id");
        return _status;
    }
    
    /**
     * Get the path of the object
     * @return the version path, or null if not evaluated
     */
    public String getVersionPath() {
        return _oVersionPath;
    }
    
    /**
     * Set the object path
     * @param newPath
     */
    public void setVersionPath(String newPath) {
        _oVersionPath = newPath;
    }
     
    public int compareTo(IRequestVersionPath request){
        // This throws a NullPointerException when the id is null.
        return _iPhyId.compareTo(request.getPhysicalId());
    }


    /**
     * Decode a JSON string to extract a set of requests
     * @param ctx : user context
     * @param isResponse : decode a request coming from REST call or a response sent back
     * @param jsonString : input JSON string
     * @param formatOptions : update the format option with the values contained in the JSON string
     * @param requests : output map
     * @return null or a global status error 
     * @throws ENOVersioningException : exception in case of invalid input
     */
    public static ENOVersioningGlobalStatus decodeVersionPathJson(Context ctx,
           boolean isResponse, String jsonString, ENOVersioningOptions formatOptions, Map<String,IRequestVersionPath> requests)
            throws ENOVersioningException {
        _log.trace("--> VersionPathRequest::decodeVersionPathJson()");
        
        if (requests == null ) {
            throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.AddVersionRequestNull" ); 
        }
         // The map is emptied first. On a later exception it keeps whatever entries were added
         // before the failure.
         requests.clear();
         // Build a Json object out
         JsonObject jsonRequestInputObject = null;
         JsonArray requestArray = null;
         try {
             jsonRequestInputObject =  Json.createReader(new StringReader(jsonString)).readObject();
             // A malformed string or a root that is not an object is reported as an unexpected
             // format.
             requestArray  = jsonRequestInputObject.getJsonArray("pathRequests");
         } catch (Exception e) {
             throw new ENOVersioningJsonException(ctx, "NonLinearVersioning.Error.JSONFormatUnexpected", e);
         }
         // A missing array and an empty array raise different errors, so at least one request is
         // required.
         if(requestArray == null){
             throw new ENOVersioningJsonException(ctx, "NonLinearVersioning.Error.JSONMissingKey", "pathRequests");
         } else if(requestArray.isEmpty()){
             throw new ENOVersioningJsonException(ctx, "NonLinearVersioning.Error.JSONNoRequestDefined", "pathRequests");
         }
         // Capture global error if we are decoding a response
         ENOVersioningGlobalStatus glbStatus = null;
        if (isResponse == true) {
            // The global error is decoded only for responses; otherwise null is returned.
            glbStatus = ENOVersioningGlobalStatus.decodeGlobalError(ctx, jsonRequestInputObject );
        }
         // Update the format options from the JSON string
        updateFormatOptionsFromJson(ctx, jsonRequestInputObject, formatOptions);
         
         // Parse array to generate the JAVA requests
         for (JsonValue jsonVal : requestArray) {
             // Each element must be an object, or the cast throws outside the format-error
             // handling.
             JsonObject obj = (JsonObject) jsonVal;
             // Creation of the request
             String id = null;
             // Unlike number requests, a missing id aborts the whole decode at once instead of
             // being left for validate().
             if(obj.containsKey("id")==true) {
                 id = obj.getString("id");
             } else {
                 throw new ENOVersioningJsonException(ctx, "NonLinearVersioning.Error.JSONMissingKey", "id");
             }

             VersionPathRequest request = new VersionPathRequest(id);
             // The map is keyed by the raw JSON id, not the bidToBranch-converted one. A duplicate
             // id replaces the earlier request, so the map can end up with fewer entries than the
             // array.
             requests.put(id,request);
             if(isResponse) {
                 // Decode the path result
                 if(obj.containsKey("path")==true) {
                     request.setVersionPath(obj.getString("path"));
                 }
             }

             if (isResponse== true) {
                 request.decodeNotificationsAndErrors(ctx, obj);
             }
         }
         
        _log.trace("<-- VersionPathRequest::decodeVersionPathJson() --> {}", requests.size());
        return glbStatus;
    }
    
    /**
     * Convert a set of WGPath requests into a JSON string
     * @param ctx : user context
     * @param globalStatus : a global error to be embedded at the beginning of the JSON string (can be null)
     * @param requests : objects to be exported
     * @param formatOptions : format options
     * @param isInputRequired : is request or response
     * @return the JSON string
     * @throws ENOVersioningException
     */
    public static String buildJsonFromVersionPathRequests(Context ctx, ENOVersioningGlobalStatus globalStatus, Map<String,IRequestVersionPath> requests, ENOVersioningOptions formatOptions, boolean isInputRequired) throws ENOVersioningException {
        _log.trace(" -- VersionPathRequest::buildJsonFromVersionPathRequests()");
        JsonWriter jWriter = new JsonWriter();
        // Add the global error if not null
        if (globalStatus != null) {
            globalStatus.addGlobalServiceResultJson(jWriter);
        }
        // Entries are written in the map's iteration order, and every value must be a
        // VersionPathRequest.
        jWriter.openArray("pathRequests");
        // Add the request data
        for (Map.Entry<String, IRequestVersionPath> requestEntry : requests.entrySet()) {
            ((VersionPathRequest)requestEntry.getValue()).writeJson(ctx, jWriter, formatOptions, null, isInputRequired);
        }
        jWriter.closeArray();
        // Add format options
        if (isInputRequired == true ) {
            // Add format option
            appendFormatOptions(ctx, formatOptions, jWriter);
        } else {
            // Check if we have to export the NLS code
            if (formatOptions.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_NLS_INFOS) == true) {
                computeIntentsJson(ctx, jWriter, formatOptions.getIntentMask());
            }
         }
        
         jWriter.complete();
         return jWriter.toString();
    }
    
    @Override
    public void writeJson(Context ctx, JsonWriter jWriter, ENOVersioningOptions formatOption, ENOVersioningCache cache, boolean isInputRequired)
            throws ENOVersioningException {
       _log.trace("--> VersionPathRequest::appendInJson(For input: {} )", isInputRequired);
       
       jWriter.openObject();
       jWriter.addVal("id", _iPhyId);
       // The path is written only in output mode, and it may be null when it has not been
       // evaluated.
       if (isInputRequired == false) {
           jWriter.addVal("path",_oVersionPath );
           appendNotificationsAndErrors(ctx, jWriter);
       }
       jWriter.closeObject();
        
        _log.trace("<-- VersionPathRequest::writeJson()");

    }
    
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder(100);

        buf.append(" Version Graph Path request on ").append(_iPhyId);
        // Both null and empty paths are shown as not evaluated.
        if ((_oVersionPath != null) && (!_oVersionPath.isEmpty())) {
            buf.append(" ==> Path: ").append(_oVersionPath).append(System.lineSeparator());
        } else {
            buf.append(" ==> Not evaluated").append(System.lineSeparator());
        }
        _addNotificationsAndErrors(buf);
        return buf.toString();
    }
}
