/*
 * Stand-in for the PLM platform's xCAD exchange services (ENOX): sessions, component ids and properties of the
 * model. A session here binds to the kernel context and meets no errors; its services (see the authoring and
 * navigation providers) are not here.
 */
package com.lanvebex.enox.common.services.itf.utility;

import com.lanvebex.enox.common.services.itf.def.IENOXComponentId;
import com.lanvebex.enox.common.services.itf.def.IENOXContext;
import com.lanvebex.enox.common.services.itf.def.IENOXProperty;
import com.lanvebex.enox.common.services.itf.def.IENOXTemplateServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class ENOXServicesProvider {

    public static IENOXContext getENOXContext(String modelName) {
        return new IENOXContext() {
            @SuppressWarnings("rawtypes")
            @Override
            public void init(Context context, Map data) {
            }

            @Override
            public void open(boolean writable) {
            }

            @Override
            public void close() {
            }

            @Override
            public boolean hasErrors() {
                return false;
            }

            @SuppressWarnings("rawtypes")
            @Override
            public List<Map> getErrors() {
                return new ArrayList<>();
            }
        };
    }

    public static IENOXComponentId createComponentId(String modelName, String publicId) {
        return new IENOXComponentId() {
            @Override
            public String getPublicId() {
                return publicId;
            }

            @Override
            public String toString() {
                return publicId;
            }

            @Override
            public boolean equals(Object other) {
                return other instanceof IENOXComponentId && String.valueOf(publicId).equals(((IENOXComponentId) other).getPublicId());
            }

            @Override
            public int hashCode() {
                return String.valueOf(publicId).hashCode();
            }
        };
    }

    public static IENOXProperty createProperty(String modelName, IENOXContext context, IENOXProperty.TYPE type, String name, Object value,
            IENOXProperty.FORMAT format) {
        return () -> value == null ? null : value.toString();
    }

    /** The template services: the platform's xCAD templates are not here, so a template's information is refused. */
    public static IENOXTemplateServices getENOXTemplateServices(String modelName) {
        return (context, templateId) -> {
            throw new Exception("No xCAD template service is known to the stand-in: " + templateId);
        };
    }
}
