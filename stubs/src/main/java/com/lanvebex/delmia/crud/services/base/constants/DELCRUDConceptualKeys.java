/*
 * Stand-in for the PLM platform's manufacturing CRUD services: the keys every entry has, spelled as the structure-view
 * CRUD provider's (CommonCRUDProvider.Action, Type, Id): the corpora put entries keyed either way into one service.
 */
package com.lanvebex.delmia.crud.services.base.constants;

public class DELCRUDConceptualKeys {

    public enum MandKey {
        ACTION("Action"), TYPE("Type"), ID("Id");

        private final String key;

        MandKey(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return key;
        }
    }
}
