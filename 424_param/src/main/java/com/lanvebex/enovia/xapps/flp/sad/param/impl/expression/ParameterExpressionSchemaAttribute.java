/*
 * Parameter kind that names a schema attribute. It keeps the name, a select expression derived
 * from the name once in the constructor, and an optional default. The JSON output holds the name
 * and default but not the select, which is rebuilt each time the JSON is parsed again.
 */
package com.lanvebex.enovia.xapps.flp.sad.param.impl.expression;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.calnera.apps.domain.DomainObject;

import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletResponse;

import matrix.db.Context;

public class ParameterExpressionSchemaAttribute extends ParameterExpression {

    private String attribute;
    private String attributeSel;
    private String attributeDefault;

    protected ParameterExpressionSchemaAttribute(JsonObject json) throws ENOXException {
        super(json);
        if (!json.containsKey(KEY_ATTRIBUTE))
            throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                    "Mandatory input " + KEY_ATTRIBUTE + " is missing for type " + TYPE_SA + " " + json.toString());

        this.attribute = json.getString(KEY_ATTRIBUTE);
        this.attributeSel = DomainObject.getAttributeSelect(this.attribute);
        // A missing Default becomes the empty string, so addParamJsonInfo always writes a Default
        // key.
        this.attributeDefault = (json.containsKey(KEY_DEFAULT)) ? json.getString(KEY_DEFAULT) : "";
    }

    @Override
    public void addParamJsonInfo(ENOXJsonObjectBuilder json) {
        json.add(KEY_ATTRIBUTE, attribute);
        json.add(KEY_DEFAULT, attributeDefault);
    }

    public String getAttribute() {
        return attribute;
    }

    public String getAttributeDefault() {
        return this.attributeDefault;
    }

    public String getAttributeSel() {
        return attributeSel;
    }

    @Override
    public String getDisplayFormat(Context context) throws ENOXException {
        // Wraps the localized attribute name in braces; if NLS returns Weight, the result is
        // {Weight}.
        return "{" +NLS.getAdminAttributeString(context, this.attribute)+"}";
    }

}
