/*
 * Stand-in for the PLM platform's manufacturing CRUD versions, each giving its CRUD services on a database. The work
 * order version runs its entries through the structure-view CRUD provider (CommonCRUDProvider: the one store, the one
 * key map; the entries are checked first, then written at once), and links an object to the organizational resource
 * that an entry of it gives ("organizationalResource": {"identifier": ID, ...}) by a candidate resource scope link, as
 * the capable and allocated resource navigation reads it: a CandidateResourceScopeLink object connected (Resource Link)
 * from the object and to the resource. A resource the store does not hold fails the whole buffer (CREATE_FAILED;ID).
 */
package com.lanvebex.delmia.crud.services.provided.versions;

import com.lanvebex.delmia.crud.services.base.constants.DELCRUDConceptualKeys;
import com.lanvebex.delmia.crud.services.itf.DELCRUDResultItf;
import com.lanvebex.delmia.crud.services.itf.DELCRUDServicesItf;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Store;

public enum DELCRUDProvidedVersions {
    CRUD_VERSION_WORKORDER;

    private static final String ORGANIZATIONAL_RESOURCE = "organizationalResource";
    private static final String SCOPE_LINK = "CandidateResourceScopeLink";
    private static final String RESOURCE_LINK = "Resource Link";

    public DELCRUDServicesItf getCRUDServicesImpl(String modeler, Context context) {
        return new Services(new CommonCRUDProvider(modeler, context), context);
    }

    private static final class Services implements DELCRUDServicesItf {
        private final CommonCRUDProvider provider;
        private final Context context;
        private String refused;

        Services(CommonCRUDProvider provider, Context context) {
            this.provider = provider;
            this.context = context;
        }

        @Override
        public String getNewId() {
            return provider.getNewId();
        }

        /** Runs the entries (without their organizational resources) through the provider, then links each object to its resource. */
        @SuppressWarnings({"rawtypes", "unchecked"})
        @Override
        public DELCRUDResultItf add(List<? extends Map> entries) {
            Store store = Store.get();
            synchronized (store) {
                List<Map> written = new ArrayList<>();
                Map<Map, String> resources = new IdentityHashMap<>();
                for (Map entry : entries) {
                    Object resource = entry.get(ORGANIZATIONAL_RESOURCE);
                    resource = resource instanceof List && !((List) resource).isEmpty() ? ((List) resource).get(0) : resource;
                    if (resource instanceof Map) {
                        String identifier = String.valueOf(((Map) resource).get("identifier"));
                        if (store.object(identifier) == null) {
                            refused = "CREATE_FAILED;" + identifier;
                            return result();
                        }
                        Map copy = new HashMap(entry);
                        copy.remove(ORGANIZATIONAL_RESOURCE);
                        resources.put(copy, identifier);
                        entry = copy;
                    }
                    written.add(entry);
                }
                provider.invokeAdd(written);
                if (provider.getStatusCode() == CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
                    resources.forEach((entry, resource) -> link(store, entry, resource));
                }
                return result();
            }
        }

        @Override
        public DELCRUDResultItf save() {
            provider.invokeSave();
            return result();
        }

        /** Links the object of the entry (updated, or created for its temporary id) to the resource by a new scope link. */
        @SuppressWarnings("rawtypes")
        private void link(Store store, Map entry, String resource) {
            Object ids = entry.get(DELCRUDConceptualKeys.MandKey.ID.toString());
            String id = String.valueOf(ids instanceof List ? ((List) ids).get(0) : ids);
            Store.Obj object = store.object(provider.getIdFromTempId(id) != null ? provider.getIdFromTempId(id) : id);
            List<String> policies = store.policies(SCOPE_LINK);
            Store.Obj link = store.create(SCOPE_LINK, "", "", policies.isEmpty() ? "" : policies.get(0), context.getVault().getName(), context.getUser());
            link.name = link.physicalId;
            store.connect(RESOURCE_LINK, object.id, link.id, context.getUser());
            store.connect(RESOURCE_LINK, link.id, store.object(resource).id, context.getUser());
        }

        private DELCRUDResultItf result() {
            boolean failed = refused != null || provider.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS;
            String message = refused != null ? refused : provider.getStatusMessage();
            return new DELCRUDResultItf() {
                @Override
                public CRUDStatusCode getStatusCode() {
                    return failed ? CRUDStatusCode.CRUD_FAILURE : CRUDStatusCode.CRUD_SUCCESS;
                }

                @Override
                public String getStatusMessage() {
                    return message;
                }

                @Override
                public Map<String, Map<String, Object>> getMapOfAttributesByPId() {
                    return provider.getMapOfAttributesByPId();
                }

                @Override
                public String getIdFromTempId(String tempId) {
                    return provider.getIdFromTempId(tempId);
                }
            };
        }
    }
}
