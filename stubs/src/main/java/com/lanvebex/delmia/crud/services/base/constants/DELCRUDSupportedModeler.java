/* Stand-in for the PLM platform's manufacturing CRUD services: the databases (modelers) they run on. */
package com.lanvebex.delmia.crud.services.base.constants;

public enum DELCRUDSupportedModeler {
    _3DSpaceDB
}
