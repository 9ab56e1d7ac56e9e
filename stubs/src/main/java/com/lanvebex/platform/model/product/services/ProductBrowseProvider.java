/*
 * Stand-in for the PLM platform's product services: a reference is created in the store as an object of the input's
 * class, named prd-<its physical id> (the platform names references itself), owned by the user, in the context's vault,
 * with the input's attribute values under the attributes' full names.
 */
package com.lanvebex.platform.model.product.services;

import com.lanvebex.platform.model.product.itf.IExpandProfileFactory;
import com.lanvebex.platform.model.itf.IExpandProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IMdBusinessObjectInputParameters;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.product.itf.IPrdReferenceFactory;
import com.lanvebex.platform.model.services.NavigationServicesProvider;

import matrix.db.Store;

public class ProductBrowseProvider {

    public static IPrdReferenceFactory getReferenceFactory() {
        return (context, inputs) -> {
            Store store = Store.get();
            List<INavBusObject> references = new ArrayList<>();
            for (Object input : inputs) {
                IMdBusinessObjectInputParameters parameters = (IMdBusinessObjectInputParameters) input;
                String type = parameters.getType().getName();
                List<String> policies = store.policies(type);
                Store.Obj obj;
                synchronized (store) {
                    obj = store.create(type, "", "", policies.isEmpty() ? "" : policies.get(0), context.getVault().getName(),
                            context.getUser());
                    obj.name = "prd-" + obj.physicalId;
                    for (Map.Entry<?, ?> attribute : parameters.getAttributes().entrySet()) {
                        obj.attributes.put(attribute.getKey().toString(), String.valueOf(attribute.getValue()));
                    }
                }
                try {
                    references.add(NavigationServicesProvider.getNavBusProvider().createNavBusObject(context,
                            new Oxid(obj.physicalId, obj.type, BaseKind.businessobject)));
                } catch (matrix.util.MatrixException e) {
                    throw new com.lanvebex.platform.model.CommonWebException("", new String[] {obj.physicalId}, e.getMessage());
                }
            }
            return references;
        };
    }

    public static IExpandProfileFactory getExpandProfileFactory() {
        return (level, filter1, filter2, filter3, relationshipTypes, types) -> new IExpandProfile() {
            @Override
            public short getLevel() {
                return level;
            }

            @Override
            public List<String> getRelationshipTypes() {
                return relationshipTypes;
            }

            @Override
            public List<String> getTypes() {
                return types;
            }
        };
    }

    public static com.lanvebex.platform.model.product.itf.IProductAttributesAccess getProductAttributesAccessServices() {
        return new com.lanvebex.platform.model.product.itf.IProductAttributesAccess() {
        };
    }

    public static com.lanvebex.platform.model.product.itf.IDeformableServices getDeformableServices() {
        return new com.lanvebex.platform.model.product.itf.IDeformableServices() {
        };
    }

    public static com.lanvebex.platform.model.product.itf.IPrd3DPartFactory get3DPartFactory() {
        return new com.lanvebex.platform.model.product.itf.IPrd3DPartFactory() {
        };
    }
}
