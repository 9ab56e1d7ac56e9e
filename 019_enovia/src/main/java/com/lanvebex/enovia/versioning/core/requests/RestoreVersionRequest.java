/*
 * Turns a JSON body such as {"restoreRequests":[{"id":"A"},{"id":"B"}]} into one restore request
 * per id, stored in a caller-supplied map keyed by the raw id. The same key is used again to write
 * the requests back out as a JSON array. decodeRequestJson builds and fills the map, validate
 * checks each request's stored id, and buildJsonOutput walks the map and calls writeJson on each
 * entry. Global and per-request notifications are decoded only when the caller enables them.
 */
package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.util.Trace;
import com.lanvebex.enovia.versioning.interfaces.IRequestRestoreVersion;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.util.Map;

import matrix.db.Context;

public class RestoreVersionRequest extends CommonVersionRequest implements IRequestRestoreVersion
{

  private String _iObjectPhyId  = null;

  /**
   * Constructor
   * 
   */
  public RestoreVersionRequest(String bid)
  {
    super();
    // The stored value is what bidToBranch returns for the given bid, not the bid itself.
    // getVersionPhysicalId and writeJson therefore expose the converted value, while the decode
    // map stays keyed by the raw id.
    _iObjectPhyId = bidToBranch(bid);
  }

  public String getVersionPhysicalId()
  {
    return _iObjectPhyId;
  }

  @Override
  public void writeJson(Context context, JsonWriter jsonWriter, ENOVersioningOptions options, ENOVersioningCache cache, boolean serviceFailed) throws ENOVersioningException
  {
    Trace.methodIn(this, "writeJson(For input: {} )", serviceFailed);
    String exposedId;

    // Each request becomes one JSON object holding its converted id under "id". Notifications and
    // errors are appended only when serviceFailed is false.
    jsonWriter.openObject();

    exposedId = getVersionPhysicalId();
    addObjectIdInJson(context, cache, false, jsonWriter, "id", exposedId);

    /* Add errors and notifications if needed */
    if (!serviceFailed)
      appendNotificationsAndErrors(context, jsonWriter);

    jsonWriter.closeObject();
    Trace.methodOut(this, "writeJson()");
  }

  @Override
  public String getRequestName()
  {
    return "restoreRequests";
  }

  @Override
  public Status validate(Context ctx)
  {
    _log.trace("<--> RestoreVersionRequest::validate()");
    // The check runs under the "restoreRequests" name, and the method returns whatever _status
    // holds afterwards.
    _checkObjectId(ctx, _iObjectPhyId, "restoreRequests");

    return _status;
  }


  /**
   * @param context
   * @param requests
   * @throws ENOVersioningException
   * 
   * 
   * { "restoreRequests":[ { "id":"branchid" } ,{ "id":"branchid" } ] }
   */
  public static ENOVersioningGlobalStatus decodeRequestJson(Context context, boolean enableNotifications, String jsonString,
      Map<String, IRequestRestoreVersion> requests) throws ENOVersioningException
  {
    _log.trace("--> RestoreVersionRequest::decodeRequestJson");
    if (requests == null)
      throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionRequestNull");

    // The map is cleared before any parsing, so a call that fails on bad JSON leaves it empty
    // rather than holding earlier requests.
    requests.clear();
    String id = null;
    RestoreVersionRequest request = null;
    JsonArray jsonRequests;
    JsonObject inputJson, obj;
    // Any failure while reading is wrapped in a generic JSON exception, such as unparsable text, a
    // top-level value that is not an object, or "restoreRequests" that is not an array. A missing
    // key instead yields null and is reported by the next check.
    try (JsonReader jreader = Json.createReader(new StringReader(jsonString))) {
      inputJson = jreader.readObject();
      jsonRequests = inputJson.getJsonArray("restoreRequests");
    } catch (Exception e) {
      throw new ENOVersioningJsonException(context);
    }

    if (jsonRequests == null)
      throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", "restoreRequests");

    if (jsonRequests.isEmpty())
      throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONNoRequestDefined",
          "restoreRequests");

    ENOVersioningGlobalStatus gStatus = null;
    // When notifications are disabled, gStatus stays null and buildJsonOutput then writes no
    // global result.
    if (enableNotifications)
      gStatus = ENOVersioningGlobalStatus.decodeGlobalError(context, inputJson);

    for (JsonValue value : jsonRequests) {
      if (value.getValueType() != JsonValue.ValueType.OBJECT)
        throw new ENOVersioningJsonException(context);

      obj = (JsonObject) value;

      if (!obj.containsKey("id"))
        throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", "id");
      id = obj.getString("id");

      // A repeated id fails the whole call. For [{"id":"A"},{"id":"A"}], the first A is already in
      // the map when the second one throws.
      if (requests.containsKey(id))
        throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.OneSourceAtOnce");

      request = new RestoreVersionRequest(id);

      if (_log.isTraceEnabled())
        _log.trace("   . {}", request.toString());
      requests.put(id, request);

      if (enableNotifications)
        request.decodeNotificationsAndErrors(context, obj);

    }
    _log.trace("<-- RestoreVersionRequest::decodeRequestJson()");
    return gStatus;
  }


  public static String buildJsonOutput(Context context, ENOVersioningGlobalStatus gStatus, Map<String, IRequestRestoreVersion> requests,
      ENOVersioningCache cache, boolean serviceFailed) throws ENOVersioningException
  {
    Trace.methodIn(RestoreVersionRequest.class, "buildJsonOutput()");
    JsonWriter jsonWriter = new JsonWriter();
    if (gStatus != null)
      gStatus.addGlobalServiceResultJson(jsonWriter);


    jsonWriter.openArray("restoreRequests");
    // Every map value is cast to RestoreVersionRequest. Options are passed as null and
    // serviceFailed as false, so each entry gets its notifications appended. Output order follows
    // the map's iteration order.
    for (Map.Entry<String, IRequestRestoreVersion> taskEntry : requests.entrySet()) {
      ((RestoreVersionRequest) taskEntry.getValue()).writeJson(context, jsonWriter, null, cache, false);
    }
    jsonWriter.closeArray();



    // The writer is completed before toString so the returned string holds the finished document.
    jsonWriter.complete();

    Trace.methodOut(RestoreVersionRequest.class, "buildJsonOutput()");
    return jsonWriter.toString();
  }


  /**
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString()
  {
    return "RestoreVersionRequest [_iObjectPhyId=" + _iObjectPhyId + ", _status=" + _status + "]";
  }
}
