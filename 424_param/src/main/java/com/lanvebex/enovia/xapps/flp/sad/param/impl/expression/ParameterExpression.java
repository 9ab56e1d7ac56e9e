/*
 * Models one parameter of a number-format expression as a typed, ordered piece that is read from
 * JSON and written back to JSON. The static factory checks for Type and Order, then picks one of
 * four subclasses by the Type code. The base constructor reads the shared keys and each subclass
 * reads its own. getParameterExpressionJson writes the shared keys and then calls the subclass
 * hook addParamJsonInfo, so toString yields JSON in the shape the factory accepts. Instances sort
 * by flpType, then by numeric order.
 */
package com.lanvebex.enovia.xapps.flp.sad.param.impl.expression;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletResponse;

import matrix.db.Context;

public abstract class ParameterExpression implements Comparable<ParameterExpression> {

    /**
     * JSON keys shared by the constructors and getParameterExpressionJson; Value, Attribute,
     * Default and Size are read only by the subclasses that need them.
     */
    static final String KEY_FLP_TYPE = "flpType";
    static final String KEY_NAME = "Name";
    static final String KEY_TYPE = "Type";
    static final String KEY_LABEL = "Label";
    static final String KEY_ORDER = "Order";
    static final String KEY_VALUE = "Value";
    static final String KEY_ATTRIBUTE = "Attribute";
    static final String KEY_DEFAULT = "Default";
    static final String KEY_SIZE = "Size";

    /**
     * Type codes the factory switches on; any other value is rejected there.
     */
    static final String TYPE_FV = "FT";
    static final String TYPE_UID = "UI";
    static final String TYPE_SA = "SA";
    static final String TYPE_COUNTER = "CC";

    private String flpType;
    private String name;
    private String type;
    private String label;
    private Integer order;

    public abstract void addParamJsonInfo(ENOXJsonObjectBuilder json);

    public abstract String getDisplayFormat(Context context) throws ENOXException;

    /**
     * JsonObject.getString throws if Name, Type, Label or Order is missing or is not a string.
     * Order must be a decimal string such as "3", or parseInt throws NumberFormatException.
     */
    protected ParameterExpression(JsonObject json) throws ENOXException {
        this.flpType = JsonUtil.getJsonStringValue(json, KEY_FLP_TYPE);
        this.name = json.getString(KEY_NAME);

        this.type = json.getString(KEY_TYPE);
        this.label = json.getString(KEY_LABEL);
        this.order = Integer.parseInt(json.getString(KEY_ORDER));
    }

    public ENOXJsonObjectBuilder getParameterExpressionJson() {
        ENOXJsonObjectBuilder json = new ENOXJsonObjectBuilder();

        if (!ENOXMiscTools.isNullOrEmpty(this.flpType))
            json.add(KEY_FLP_TYPE, this.flpType);
        json.add(KEY_NAME, this.name);

        json.add(KEY_TYPE, this.type);
        json.add(KEY_LABEL, this.label);
        // Order is written back as a string, so on a round trip the constructor can parse it
        // again.
        json.add(KEY_ORDER, Integer.toString(this.order));

        // Runs last, so the subclass keys are added to the same builder after the shared ones.
        addParamJsonInfo(json);
        return json;
    }

    public String getFLPtype() {
        return flpType;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {

        return getParameterExpressionJson().getJSONObjectString();
    }

    public static ParameterExpression getParameterExpression(JsonObject json) throws ENOXException {

        ParameterExpression paramExpr = null;

        // Name and Label are not checked here, so a missing one surfaces from getString in the
        // constructor rather than as an ENOXException.
        if (!json.containsKey(KEY_TYPE))
            throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                    "Mandatory input " + KEY_TYPE + " is missing " + json.toString());

        if (!json.containsKey(KEY_ORDER))
            throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                    "Mandatory input " + KEY_ORDER + " is missing " + json.toString());

        String type = json.getString(KEY_TYPE);
        switch (type) {
            case TYPE_FV:
                paramExpr = new ParameterExpressionFixedText(json);
                break;
            case TYPE_UID:
                paramExpr = new ParameterExpressionUserInput(json);
                break;
            case TYPE_SA:
                paramExpr = new ParameterExpressionSchemaAttribute(json);
                break;
            case TYPE_COUNTER:
                paramExpr = new ParameterExpressionCounter(json);
                break;
            default:
                throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                        "Invalid type " + json.toString());

        }

        return paramExpr;
    }

    @Override
    public int compareTo(ParameterExpression other) {
        // flpType is compared first, so expressions of one type sort next to each other.
        int x = flpType.compareTo(other.flpType);
        if (x != 0) {
            return x;
        }
        // This compares Integers, not text: with equal flpType, order 2 sorts before order 10,
        // although "10" comes before "2" as a string.
        return order.compareTo(other.order);
    }

}
