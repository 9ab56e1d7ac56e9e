/* Stand-in for the platform's standalone toolkit: one attribute's mapping, from its name in the data file (CSM) to a platform entity's attribute. */
package com.lanvebex.enovia.standalone.datamapping;

import java.io.Serializable;

public class AttributeMapping implements Serializable {

    private String csmName;
    private String enoviaName;
    private String enoviaEntityName;

    public String getCsmName() {
        return csmName;
    }

    public String getEnoviaName() {
        return enoviaName;
    }

    public String getEnoviaEntityName() {
        return enoviaEntityName;
    }
}
