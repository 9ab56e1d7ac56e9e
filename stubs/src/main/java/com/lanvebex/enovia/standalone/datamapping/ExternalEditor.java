/* Stand-in for the platform's standalone toolkit: the external catalog editor of a mapping file (its program and its
 * default configuration). */
package com.lanvebex.enovia.standalone.datamapping;

import java.io.Serializable;

public class ExternalEditor implements Serializable {

    private String path;
    private String configuration;

    public String getPath() {
        return path;
    }

    public String getConfiguration() {
        return configuration;
    }
}
