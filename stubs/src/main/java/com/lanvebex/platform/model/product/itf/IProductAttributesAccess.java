/*
 * Stand-in for the PLM platform's product attribute access: the position of an instance. The store keeps it on the
 * connection, in the instance attributes LPAbstractInstance.V_matrix_1 to _12 (identity where none is set).
 */
package com.lanvebex.platform.model.product.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.CommonPositionMatrix;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.product.PositionMatrix;

import matrix.db.Context;
import matrix.db.Store;

public interface IProductAttributesAccess {

    String MATRIX_ATTRIBUTE = "LPAbstractInstance.V_matrix_";

    default PositionMatrix getInstancePositionMatrix(Context context, INavBusConnection connection) throws CommonWebException {
        double[] values = {1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0};
        Store.Rel rel = rel(connection);
        for (int i = 0; i < 12; i++) {
            String value = rel.attributes.get(MATRIX_ATTRIBUTE + (i + 1));
            if (value != null && !value.isEmpty()) {
                values[i] = Double.parseDouble(value);
            }
        }
        return new PositionMatrix(values);
    }

    default void setInstancePositionMatrix(Context context, INavBusConnection connection, CommonPositionMatrix matrix)
            throws CommonWebException {
        Store.Rel rel = rel(connection);
        double[] rotation = matrix.getRotationMatrixByLine();
        double[] translation = matrix.getTranslationVector();
        synchronized (Store.get()) {
            for (int i = 0; i < 12; i++) {
                rel.attributes.put(MATRIX_ATTRIBUTE + (i + 1), String.valueOf(i < 9 ? rotation[i] : translation[i - 9]));
            }
        }
    }

    /** The same, refusing a rotation that is not an isometry (orthonormal lines). */
    default void setInstancePositionMatrixIsometryCheck(Context context, INavBusConnection connection, CommonPositionMatrix matrix)
            throws CommonWebException {
        double[] r = matrix.getRotationMatrixByLine();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                double dot = r[3 * i] * r[3 * j] + r[3 * i + 1] * r[3 * j + 1] + r[3 * i + 2] * r[3 * j + 2];
                if (Math.abs(dot - (i == j ? 1 : 0)) > 1e-6) {
                    throw new CommonWebException("", new String[] {}, "The rotation of the position is not an isometry");
                }
            }
        }
        setInstancePositionMatrix(context, connection, matrix);
    }

    /** Logs the move for the 3D history: the stand-in keeps no such log. */
    default void log3DMove(Context context, String label, INavBusConnection connection, INavBusObject from, INavBusObject to,
            Object unused) {
    }

    private static Store.Rel rel(INavBusConnection connection) throws CommonWebException {
        String id = ((IOxIdentifiable) connection).getOxid().getPhysicalid();
        Store.Rel rel = Store.get().rel(id);
        if (rel == null) {
            throw new CommonWebException("", new String[] {id}, "No connection with id '" + id + "'");
        }
        return rel;
    }
}
