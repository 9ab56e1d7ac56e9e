/* Stand-in for the client platform's column order of a search filter table: the attributes of the objects'
 * descriptions, in the order given, one column each. */
package com.lanvebex.vpm.Search.util;

import java.util.ArrayList;
import java.util.List;

import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;

public class VPMFilterAttSearchOrder {

    private final DescriptionIDL[] descriptions;

    public VPMFilterAttSearchOrder(DescriptionIDL[] descriptions) {
        this.descriptions = descriptions == null ? new DescriptionIDL[0] : descriptions;
    }

    public AttributeIDL[] getOrderedAttributes() {
        List<AttributeIDL> ordered = new ArrayList<>();
        for (DescriptionIDL description : descriptions) {
            for (AttributeIDL attribute : description.description) {
                ordered.add(attribute);
            }
        }
        return ordered.toArray(new AttributeIDL[0]);
    }

    /** The column of the attribute of that object (the object as its description names it now), -1 where none. */
    public int getColumnNumber(String object, String attributeName) {
        int column = 0;
        for (DescriptionIDL description : descriptions) {
            for (AttributeIDL attribute : description.description) {
                if (java.util.Objects.equals(description.object, object)
                        && java.util.Objects.equals(attribute.attributename, attributeName)) {
                    return column;
                }
                column++;
            }
        }
        return -1;
    }
}
