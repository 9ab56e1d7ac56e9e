/* Stand-in for the PLM platform's manufacturing CRUD services: the outcome of adding or saving entries. */
package com.lanvebex.delmia.crud.services.itf;

import java.util.Map;

public interface DELCRUDResultItf {

    enum CRUDStatusCode {
        CRUD_SUCCESS, CRUD_FAILURE
    }

    CRUDStatusCode getStatusCode();

    String getStatusMessage();

    /** The attributes read, by physical id. */
    Map<String, Map<String, Object>> getMapOfAttributesByPId();

    /** The id saved for a temporary id of a created entry. */
    String getIdFromTempId(String tempId);
}
