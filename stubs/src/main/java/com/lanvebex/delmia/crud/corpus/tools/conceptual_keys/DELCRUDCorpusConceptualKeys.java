/* Stand-in for the PLM platform's manufacturing CRUD services: the keys of a corpus's entries. */
package com.lanvebex.delmia.crud.corpus.tools.conceptual_keys;

public class DELCRUDCorpusConceptualKeys {

    public enum ReadKey {
        SELECT_ATTRS
    }
}
