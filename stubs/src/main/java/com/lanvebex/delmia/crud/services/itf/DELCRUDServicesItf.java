/* Stand-in for the PLM platform's manufacturing CRUD services: a buffer of create, read, update and delete entries (maps of lists) saved at once. */
package com.lanvebex.delmia.crud.services.itf;

import java.util.List;
import java.util.Map;

public interface DELCRUDServicesItf {

    @SuppressWarnings("rawtypes")
    DELCRUDResultItf add(List<? extends Map> entries);

    DELCRUDResultItf save();

    /** A temporary id for a new entry. */
    String getNewId();
}
