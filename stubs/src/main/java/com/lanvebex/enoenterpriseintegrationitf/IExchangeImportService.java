/*
 * Stand-in for the PLM platform's exchange (enterprise integration) import service: a type's importer turns the
 * exchanged JSON into the modeler's form, prepares the objects to create and creates them. An importer that only
 * transforms does not prepare or import anything.
 */
package com.lanvebex.enoenterpriseintegrationitf;

import java.util.List;
import java.util.Map;

import com.lanvebex.i3dx.kwe.I3DXBOProxy;

import jakarta.json.JsonObject;

import matrix.db.Context;

public interface IExchangeImportService {

    JsonObject doModelerTransform(Context context, JsonObject transformObject) throws Exception;

    /** The proxies of the objects to create, by exchange id and type: none. */
    default Map<String, Map<String, List<I3DXBOProxy>>> prepareImportOperations(Context context, JsonObject transformObject)
            throws Exception {
        return null;
    }

    /** Creates the prepared objects; the answer describes them: nothing created. */
    default JsonObject doImportOperations(Context context, JsonObject transformObject,
            Map<String, Map<String, List<I3DXBOProxy>>> importObject) throws Exception {
        return null;
    }
}
