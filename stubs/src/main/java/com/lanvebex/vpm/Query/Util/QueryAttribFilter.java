/* Stand-in for the client platform's query criterion: an attribute, the object it belongs to, the text typed for
 * it (operator and operand given apart, or none) and the row of the filter table it stands on. */
package com.lanvebex.vpm.Query.Util;

import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

public class QueryAttribFilter {

    public AttributeIDL myAttr;
    public String owner;
    public String theString;
    public short rowIndex;

    /** A criterion on an attribute of the named object. */
    public QueryAttribFilter(AttributeIDL attribute, String owner, String value) {
        this.myAttr = attribute;
        this.owner = owner;
        this.theString = value;
    }

    /** A criterion read from a row of the filter table (rows counted from 1). */
    public QueryAttribFilter(AttributeIDL attribute, String value, short rowIndex) {
        this.myAttr = attribute;
        this.owner = attribute == null ? null : attribute.objectindex;
        this.theString = value;
        this.rowIndex = rowIndex;
    }

    public String getStringValue() {
        return theString;
    }

    /** The operator typed apart from the value: the stand-in's criteria hold none (""). */
    public String getOperator() {
        return "";
    }

    /** The operand typed apart from the value: the stand-in's criteria hold none (""). */
    public String getOperand() {
        return "";
    }

    /** The server filter of the criterion: its attribute, no operator nor operand yet. */
    public AttributeFilterIDL toAttributeFilterIDL() {
        AttributeFilterIDL filter = new AttributeFilterIDL();
        filter.filterAttribute = myAttr;
        return filter;
    }
}
