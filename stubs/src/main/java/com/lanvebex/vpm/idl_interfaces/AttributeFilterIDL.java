/* Stand-in for the VPM server interface's attribute filter of a query: the attribute, the operator (EQUAL,
 * LIKE...) and its operands. */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

public class AttributeFilterIDL {

    public AttributeIDL filterAttribute;
    public String filterOperator;
    public NlsString[] listOfOperand;
}
