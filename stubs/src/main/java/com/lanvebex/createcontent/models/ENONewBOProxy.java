/* Stand-in for the platform's create-content framework: the object a creation form is opened for, before it exists. */
package com.lanvebex.createcontent.models;

import java.util.List;

import matrix.db.CreateParameters;

public class ENONewBOProxy {

    private final CreateParameters createParameters;
    private List<ENONewAttribute> volatileAttributesList;

    public ENONewBOProxy(CreateParameters createParameters) {
        this.createParameters = createParameters;
    }

    /** The settings the object is to be created with (type, attributes), with its proxy's basic values name, policy and description as set there. */
    public CreateParameters getCreateParameters() {
        java.util.Map<?, ?> basics = proxy.getBasicValues();
        if (basics.get("name") != null) {
            createParameters.setName(String.valueOf(basics.get("name")));
        }
        if (basics.get("policy") != null) {
            createParameters.setPolicy(String.valueOf(basics.get("policy")));
        }
        if (basics.get("description") != null) {
            createParameters.setDescription(String.valueOf(basics.get("description")));
        }
        return createParameters;
    }

    /** The form's extra fields, not stored as attributes; null until some are set. */
    public List<ENONewAttribute> getVolatileAttributesList() {
        return volatileAttributesList;
    }

    public void setVolatileAttributesList(List<ENONewAttribute> volatileAttributesList) {
        this.volatileAttributesList = volatileAttributesList;
    }


    private final com.lanvebex.i3dx.kwe.I3DXBOProxy proxy = new com.lanvebex.i3dx.kwe.I3DXBOProxy(this);

    /** The knowledge-engine proxy of the object to create (its basic values: name, owner...). */
    public com.lanvebex.i3dx.kwe.I3DXBOProxy getProxy() {
        return proxy;
    }
}
