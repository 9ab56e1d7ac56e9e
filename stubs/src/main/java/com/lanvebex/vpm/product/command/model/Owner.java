/* Stand-in for the client platform's owner of an object: its user, organization and project. */
package com.lanvebex.vpm.product.command.model;

public class Owner {

    private final String user;
    private final String organization;
    private final String project;

    public Owner(String user, String organization, String project) {
        this.user = user;
        this.organization = organization;
        this.project = project;
    }
}
