/* Stand-in for the PLM platform's manufacturing CRUD services: the keys every entry has. */
package com.lanvebex.delmia.crud.services.base.constants;

public class DELCRUDConceptualKeys {

    public enum MandKey {
        ACTION, TYPE, ID
    }
}
