/*
 * Imports exchange data as new documents. doModelerTransform copies the receipt string from the
 * first entry of the input's "files" array onto every non-null entry of its "data" array. It then
 * saves those entries through ServiceBase.saveData, with CREATE as the default update action and
 * "documents.importReceipts" as the service name. From the first object of the saved result it
 * reads the related "documents" list and reports each entry's temp id, type and id. Any exception
 * is logged and rethrown.
 */
package com.lanvebex.enovia.document.importImpl;

import com.lanvebex.enoenterpriseintegrationitf.IExchangeImportService;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceBase;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson2;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Servicedata;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;

import java.util.Iterator;
import java.util.List;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import matrix.db.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Document_ImportServiceImpl implements IExchangeImportService {

  private static final Logger _log = LoggerFactory.getLogger(Document_ImportServiceImpl.class);

  /**
   * Passed to saveData through the service parameters, so it selects which service handles the
   * saved data.
   */
  private static final String SERVICE_NAME = "documents.importReceipts";

  private static final String RECEIPT = "receipt";
  private static final String FILES = "files";
  private static final String DATA = "data";
  private static final String EXCHANGEID = "exchangeId";
  private static final String OBJECTTYPE = "objectType";
  private static final String PHYSICALID = "physicalId";
  private static final String STATUS = "status";
  private static final String SUCCESS = "success";
  private static final String OBJECTS = "objects";
  private static final String DOCUMENTS = "documents";

  /**
   * Create a Servicedata object based on the input json and add a "receipt" data element to it
   */
  private static Servicedata addReceiptToData(final JsonObject input) {

    // The input must hold a "files" array whose first object has a string "receipt", or the
    // lookups throw. Only that first receipt is used: with files [{receipt:"R1"},{receipt:"R2"}],
    // every data object gets "R1".
    JsonArray files = input.getJsonArray(FILES);
    String receipt = files.getJsonObject(0).getString(RECEIPT);
    Servicedata servicedata = new Servicedata();

    JsonArray data = input.getJsonArray(DATA);
    List<JsonObject> dataObjects = data.getValuesAs(JsonObject.class);
    for (JsonObject object : dataObjects) {
      // Null entries in "data" are skipped and never reach the saved set.
      if (object != null) {
        // read the Json into a dataobject
        Dataobject dataobject = ServiceJson2.readDataobjectfromJson(object.toString());
        // add a "receipt" data element
        DataelementMapAdapter.setDataelementValue(dataobject, RECEIPT, receipt);
        // add to servicedata object
        servicedata.getData().add(dataobject);
      }
    }
    return servicedata;
  }

  @Override
  public JsonObject doModelerTransform(final Context context, final JsonObject input) throws Exception {

    try {
      _log.info("Input: {}", input);

      // add the receipt
      Servicedata servicedata = addReceiptToData(input);
      // Serialized only for logging; saveData receives the servicedata object itself.
      String serviceDataJson = ServiceJson2.generateJsonStringfromJAXB(servicedata);
      _log.info("serviceDataJson: {}", serviceDataJson);

      // Set parameters for creating a new Document
      ServiceParameters parameters = new ServiceParameters();
      // Data objects that carry no update action of their own are created rather than updated.
      parameters.setDefaultUpdateAction(UpdateActions.CREATE);
      parameters.setServiceName(SERVICE_NAME);

      // only return none,name,title
      ArgMap map = new ArgMap();
      // These arguments narrow what saveData sends back to the fields named in "$fields".
      map.put("$include", "none");
      map.put("$fields", "none,name,title");
      parameters.setServiceArgs(map);

      // save data to create documents
      Servicedata sdata = ServiceBase.saveData(context, servicedata, parameters, FoundationUtil.startDebug(parameters));

      // Create the output Json
      JsonObjectBuilder joB = Json.createObjectBuilder();
      JsonArrayBuilder jaB = Json.createArrayBuilder();
      {
        List<Dataobject> rsdata = sdata.getData();
        if (null == rsdata || rsdata.size() <= 0) {
          _log.error("Response Json: {}", sdata);
        }
        // The created documents are read as the "documents" related data of the first returned
        // object.
        List<Dataobject> rdata = RelateddataMapAdapter.getRelatedData(rsdata.get(0), DOCUMENTS);
        // loop on the getRelatedData list
        for (Iterator<Dataobject> iter = rdata.iterator(); iter.hasNext();) {
          Dataobject dataObject = iter.next();
          // The temp id is emitted as exchangeId so the caller can match each created document
          // with the entry it sent.
          joB.add(EXCHANGEID, dataObject.getTempId());
          joB.add(OBJECTTYPE, dataObject.getType());
          joB.add(PHYSICALID, dataObject.getId());

          jaB.add(joB);
        }
      }
      // Status is "success" whenever this line is reached; failures leave through the catch block
      // instead.
      JsonObject output = Json.createObjectBuilder().add(STATUS, SUCCESS).add(OBJECTS, jaB).build();
      _log.info("Output: {}", output);
      return output;
    } catch (Exception e) {
      _log.error("Failed in runImportTransform ", e);
      // Rethrown unchanged, so the caller sees the original exception after it has been logged
      // here.
      throw e;
    }
  }
}
