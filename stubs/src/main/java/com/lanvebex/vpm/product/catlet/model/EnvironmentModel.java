/* Stand-in for the client platform's model of the product environments (each derived type's basic type and
 * environment, defined on the VPM server): with no server, no type has one (null), and the environment set is only
 * kept. */
package com.lanvebex.vpm.product.catlet.model;

public class EnvironmentModel {

    private String environment;

    /** The basic type and environment of the derived type: none (null) without a server. */
    public String[] computeBasicTypeAndEnvironment(String derivedType) {
        return null;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }
}
