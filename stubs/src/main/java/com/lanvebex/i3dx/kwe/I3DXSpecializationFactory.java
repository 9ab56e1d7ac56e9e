/*
 * Stand-in for the PLM platform's knowledge wrappers of business objects and connections: a knowledge instance
 * whose values are those the object's (or connection's) select answer read, each as text, by select.
 */
package com.lanvebex.i3dx.kwe;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;

import matrix.db.Context;
import matrix.db.ObjectWithSelect;

public final class I3DXSpecializationFactory {

    private I3DXSpecializationFactory() {
    }

    public static IKweInstance wrapFromBusinessObject(Context context, ObjectWithSelect object) {
        return wrap(object);
    }

    public static IKweInstance wrapFromRelationship(Context context, ObjectWithSelect connection) {
        return wrap(connection);
    }

    /** The instance: a value for each select the answer has (null where it has none). */
    private static IKweInstance wrap(ObjectWithSelect answer) {
        return (context, name) -> {
            String value = answer == null ? null : answer.getSelectData(name);
            return value == null ? null : KweInterfacesServices.getKweValueFactory().createString(context, value);
        };
    }
}
