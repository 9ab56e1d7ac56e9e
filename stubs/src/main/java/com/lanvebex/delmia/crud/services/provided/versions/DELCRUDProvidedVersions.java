/*
 * Stand-in for the PLM platform's manufacturing CRUD versions, each giving its CRUD services on a database.
 * No CRUD service stands behind the stand-in: an entry that writes is refused (CRUD_FAILURE), nothing is saved; a
 * read gives, by physical id, the values of the keys asked of the store's object (the mask keys of the PLM entities,
 * else an attribute of that name).
 */
package com.lanvebex.delmia.crud.services.provided.versions;

import com.lanvebex.delmia.crud.corpus.tools.conceptual_keys.DELCRUDCorpusConceptualKeys;
import com.lanvebex.delmia.crud.services.base.constants.DELCRUDAction;
import com.lanvebex.delmia.crud.services.base.constants.DELCRUDConceptualKeys;
import com.lanvebex.delmia.crud.services.itf.DELCRUDResultItf;
import com.lanvebex.delmia.crud.services.itf.DELCRUDServicesItf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Store;

public enum DELCRUDProvidedVersions {
    CRUD_VERSION_WORKORDER;

    public DELCRUDServicesItf getCRUDServicesImpl(String modeler, Context context) {
        return new Services();
    }

    // the values of the PLM entities behind the mask keys
    private static final Map<String, String> ENTITY_KEYS = Map.ofEntries(Map.entry("id", "physicalid"), Map.entry("type", "type"),
            Map.entry("name", "attribute[PLMEntity.PLM_ExternalID]"), Map.entry("title", "attribute[PLMEntity.V_Name]"),
            Map.entry("description", "attribute[PLMEntity.V_description]"), Map.entry("revision", "revision"), Map.entry("state", "current"),
            Map.entry("owner", "owner"), Map.entry("created", "originated"), Map.entry("modified", "modified"), Map.entry("cestamp", "cestamp"));

    private static final class Services implements DELCRUDServicesItf {
        private boolean refused;
        private int lastId;
        private final Map<String, Map<String, Object>> readValues = new HashMap<>();

        @Override
        public String getNewId() {
            return "temp" + (++lastId);
        }

        @SuppressWarnings("rawtypes")
        @Override
        public DELCRUDResultItf add(List<? extends Map> entries) {
            for (Map entry : entries) {
                Object action = entry.get(DELCRUDConceptualKeys.MandKey.ACTION.toString());
                boolean read = DELCRUDAction.Read.equals(action) || (action instanceof List && ((List<?>) action).contains(DELCRUDAction.Read));
                refused |= !read;
                if (read) {
                    read(entry);
                }
            }
            return result();
        }

        @Override
        public DELCRUDResultItf save() {
            return result();
        }

        /** Reads the keys asked of the objects of the entry's ids. */
        @SuppressWarnings("rawtypes")
        private void read(Map entry) {
            Store store = Store.get();
            Object keys = entry.get(DELCRUDCorpusConceptualKeys.ReadKey.SELECT_ATTRS.toString());
            Object ids = entry.get(DELCRUDConceptualKeys.MandKey.ID.toString());
            for (Object id : ids instanceof List ? (List) ids : List.of()) {
                Store.Obj obj = store.object(String.valueOf(id));
                if (obj != null) {
                    Map<String, Object> values = readValues.computeIfAbsent(obj.physicalId, key -> new HashMap<>());
                    for (Object key : keys instanceof List ? (List) keys : List.of()) {
                        String value = store.select(obj, ENTITY_KEYS.getOrDefault(String.valueOf(key), "attribute[" + key + "]"));
                        if (value != null) {
                            values.put(String.valueOf(key), value);
                        }
                    }
                }
            }
        }

        private DELCRUDResultItf result() {
            boolean failed = refused;
            return new DELCRUDResultItf() {
                @Override
                public CRUDStatusCode getStatusCode() {
                    return failed ? CRUDStatusCode.CRUD_FAILURE : CRUDStatusCode.CRUD_SUCCESS;
                }

                @Override
                public String getStatusMessage() {
                    return failed ? "No CRUD service is known to the stand-in" : "";
                }

                @Override
                public Map<String, Map<String, Object>> getMapOfAttributesByPId() {
                    return readValues;
                }

                @Override
                public String getIdFromTempId(String tempId) {
                    return null;
                }
            };
        }
    }
}
