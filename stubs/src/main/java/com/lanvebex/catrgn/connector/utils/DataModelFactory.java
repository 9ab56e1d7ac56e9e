/* Stand-in for the report generator's data model factory: new report types (registered for the request, so
 * DataModelServices finds them) and new report methods. */
package com.lanvebex.catrgn.connector.utils;

import com.lanvebex.catrgn.connector.configuration.interfaces.TypeStructure;
import com.lanvebex.catrgn.connector.interfaces.IRGNConnector;
import com.lanvebex.catrgn.i18n.I18nString;
import com.lanvebex.catrgn.pervasive.server.RequestNfo;
import com.lanvebex.catrgn.report.datamodel.Method;
import com.lanvebex.catrgn.report.datamodel.Type;

public class DataModelFactory {

    public static Type newType(RequestNfo requestInfo, String name, I18nString label, TypeStructure structure,
            IRGNConnector connector, boolean visible) {
        Type type = new Type(name);
        DataModelServices.register(requestInfo, type);
        return type;
    }

    public static Method newMethod(Type type, String name, I18nString label, I18nString tooltip, String category,
            int kind, int cardinality, Type resultType, IRGNConnector connector) {
        return new Method(name, kind);
    }
}
