/* Stand-in for the VPM resource manager's context of a person (role, organization, project and its UUID). */
package com.lanvebex.vpm.rscmanager;

public class Context {

    private final String role;
    private final String organization;
    private final String project;
    private final byte[] uuid;

    public Context(String role, String organization, String project, byte[] uuid) {
        this.role = role;
        this.organization = organization;
        this.project = project;
        this.uuid = uuid;
    }

    public String getRole() {
        return role;
    }

    public String getOrganization() {
        return organization;
    }

    public String getProject() {
        return project;
    }

    public byte[] getUUID() {
        return uuid;
    }
}
