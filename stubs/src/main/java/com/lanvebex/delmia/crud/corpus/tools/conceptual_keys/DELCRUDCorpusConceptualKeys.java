/* Stand-in for the PLM platform's manufacturing CRUD services: the keys of a corpus's entries, spelled as the structure-view CRUD provider's (CommonCRUDProvider.Select_Attrs). */
package com.lanvebex.delmia.crud.corpus.tools.conceptual_keys;

public class DELCRUDCorpusConceptualKeys {

    public enum ReadKey {
        SELECT_ATTRS;

        @Override
        public String toString() {
            return "Select_Attrs";
        }
    }
}
