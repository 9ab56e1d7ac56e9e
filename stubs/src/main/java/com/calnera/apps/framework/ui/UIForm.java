/*
 * Stand-in for the PLM platform's UI form: the definition of a form of the user interface and the values of its
 * fields for an object. The store holds no form definitions, so a form has no fields.
 */
package com.calnera.apps.framework.ui;

import java.util.Map;
import java.util.Vector;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.util.StringList;

@SuppressWarnings("rawtypes")
public class UIForm extends UIComponent {

    /** The fields of the form that the user's assignments give access to: none here. */
    public MapList getFields(Context context, String formName, Vector assignments) throws FrameworkException {
        return new MapList();
    }

    /** Evaluates the fields' values for the object of the request and puts them into each field map. */
    public void setFieldsValues(Context context, Map requestMap, MapList fields, boolean isEdit) throws FrameworkException {
    }

    /** The values put into the field's map by setFieldsValues ("field_value"); empty where there are none. */
    public static StringList getFieldValues(Map field) {
        Object values = field.get("field_value");
        if (values instanceof StringList) {
            return (StringList) values;
        }
        return values == null ? new StringList() : new StringList(values.toString());
    }
}
