/*
 * Stand-in for the PLM platform's manufacturing CRUD versions, each giving its CRUD services on a database.
 * No CRUD service stands behind the stand-in: an entry that writes is refused (CRUD_FAILURE), a read finds
 * nothing, nothing is saved.
 */
package com.lanvebex.delmia.crud.services.provided.versions;

import com.lanvebex.delmia.crud.services.base.constants.DELCRUDAction;
import com.lanvebex.delmia.crud.services.base.constants.DELCRUDConceptualKeys;
import com.lanvebex.delmia.crud.services.itf.DELCRUDResultItf;
import com.lanvebex.delmia.crud.services.itf.DELCRUDServicesItf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public enum DELCRUDProvidedVersions {
    CRUD_VERSION_WORKORDER;

    public DELCRUDServicesItf getCRUDServicesImpl(String modeler, Context context) {
        return new Services();
    }

    private static final class Services implements DELCRUDServicesItf {
        private boolean refused;
        private int lastId;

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
            }
            return result();
        }

        @Override
        public DELCRUDResultItf save() {
            return result();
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
                    return new HashMap<>();
                }

                @Override
                public String getIdFromTempId(String tempId) {
                    return null;
                }
            };
        }
    }
}
