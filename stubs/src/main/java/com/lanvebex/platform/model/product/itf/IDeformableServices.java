/*
 * Stand-in for the PLM platform's deformability services on product references. The store keeps them on the object:
 * attribute "Deformable" (TRUE) and, for a deformed one, "Deformable Reference" (the physical id of its deformable).
 */
package com.lanvebex.platform.model.product.itf;

import java.util.List;
import java.util.Map;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.product.DeformablePropertiesValues;
import com.lanvebex.platform.model.services.NavigationServicesProvider;

import matrix.db.Context;
import matrix.db.Store;

public interface IDeformableServices {

    String DEFORMABLE = "Deformable";
    String DEFORMABLE_REFERENCE = "Deformable Reference";

    default DeformablePropertiesValues getDeformablePropertiesValues(Context context, INavBusObject object) throws CommonWebException {
        Store.Obj obj = obj(object);
        String deformableId = obj.attributes.get(DEFORMABLE_REFERENCE);
        INavBusObject deformable = null;
        if (deformableId != null && !deformableId.isEmpty()) {
            Store.Obj other = Store.get().object(deformableId);
            if (other != null) {
                try {
                    deformable = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context,
                            new com.lanvebex.platform.model.Oxid(other.physicalId, other.type, com.lanvebex.platform.model.BaseKind.businessobject));
                } catch (matrix.util.MatrixException e) {
                    throw new CommonWebException("", new String[] {deformableId}, e.getMessage());
                }
            }
        }
        return new DeformablePropertiesValues("TRUE".equals(obj.attributes.get(DEFORMABLE)), deformable);
    }

    default void setAsDeformable(Context context, List<INavBusObject> objects) throws CommonWebException {
        for (INavBusObject object : objects) {
            obj(object).attributes.put(DEFORMABLE, "TRUE");
        }
    }

    /** Makes each key a deformed of its value, which must be deformable. */
    default void setAsDeformed(Context context, Map<INavBusObject, INavBusObject> deformedToDeformable) throws CommonWebException {
        for (Map.Entry<INavBusObject, INavBusObject> entry : deformedToDeformable.entrySet()) {
            Store.Obj deformable = obj(entry.getValue());
            if (!"TRUE".equals(deformable.attributes.get(DEFORMABLE))) {
                throw new CommonWebException("", new String[] {deformable.physicalId}, "The reference is not deformable");
            }
            obj(entry.getKey()).attributes.put(DEFORMABLE_REFERENCE, deformable.physicalId);
        }
    }

    default void unsetDeformed(Context context, List<INavBusObject> objects) throws CommonWebException {
        for (INavBusObject object : objects) {
            obj(object).attributes.remove(DEFORMABLE_REFERENCE);
        }
    }

    private static Store.Obj obj(INavBusObject object) throws CommonWebException {
        String id = ((IOxIdentifiable) object).getOxid().getPhysicalid();
        Store.Obj obj = Store.get().object(id);
        if (obj == null) {
            throw new CommonWebException("", new String[] {id}, "No business object with id '" + id + "'");
        }
        return obj;
    }
}
