/* Stand-in for the PLM platform's navigation model: makes the navigation handle of an Oxid. */
package com.lanvebex.platform.model.itf.nav;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface INavBusProvider {

    INavBusObject createNavBusObject(Context context, Oxid oxid) throws CommonWebException, MatrixException;

    INavBusConnection createNavBusConnection(Context context, Oxid oxid) throws CommonWebException, MatrixException;

    /** The handle of the object (by its id). */
    default INavBusObject createNavBusObject(Context context, matrix.db.BusinessObject object)
            throws CommonWebException, MatrixException {
        return createNavBusObject(context, new Oxid(object.getObjectId(), null, com.lanvebex.platform.model.BaseKind.businessobject));
    }

    /** The handle of the connection (by its id). */
    default INavBusConnection createNavBusConnection(Context context, matrix.db.Relationship relationship)
            throws CommonWebException, MatrixException {
        return createNavBusConnection(context, new Oxid(relationship.getName(), null, com.lanvebex.platform.model.BaseKind.connection));
    }

    /** The handle of the connection read with its selects (by its id). */
    default INavBusConnection createNavBusConnection(Context context, matrix.db.RelationshipWithSelect relationship)
            throws CommonWebException, MatrixException {
        return createNavBusConnection(context, new Oxid(relationship.getName(), null, com.lanvebex.platform.model.BaseKind.connection));
    }

    /** The kernel form of the object: its business object (by the physical id of its Oxid). */
    default Object getWorkingFormFromNavBusObject(Context context, INavBusObject object) throws MatrixException {
        return new matrix.db.BusinessObject(((IOxIdentifiable) object).getOxid().getPhysicalid());
    }

    /** The same as getWorkingFormFromNavBusObject. */
    default Object getWorkingFormFromNavBus(Context context, INavBusObject object) throws MatrixException {
        return getWorkingFormFromNavBusObject(context, object);
    }

    /** The kernel form of the connection: its relationship (by the physical id of its Oxid). */
    default Object getWorkingFormFromNavBusConnection(Context context, INavBusConnection connection) throws MatrixException {
        return new matrix.db.Relationship(((IOxIdentifiable) connection).getOxid().getPhysicalid());
    }
}
