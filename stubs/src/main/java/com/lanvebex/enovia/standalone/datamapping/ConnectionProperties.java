/* Stand-in for the platform's standalone toolkit: the connection settings of a mapping file. */
package com.lanvebex.enovia.standalone.datamapping;

import java.io.Serializable;

public class ConnectionProperties implements Serializable {

    private String serverConfig;
    private String license;
    private String user;
    private String password;
    private String databaseName;

    public String getServerConfig() {
        return serverConfig;
    }

    public String getLicense() {
        return license;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public String getDatabaseName() {
        return databaseName;
    }
}
