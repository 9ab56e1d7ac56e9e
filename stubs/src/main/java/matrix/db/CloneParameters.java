/* Stand-in for the PLM kernel's clone parameters: the new name, revision, vault and owner of a copy. */
package matrix.db;

public class CloneParameters {

    String newName;
    String newRev;
    String newVault;
    String owner;

    public void setNewName(String newName) { this.newName = newName; }
    public void setNewRev(String newRev) { this.newRev = newRev; }
    public void setNewVault(String newVault) { this.newVault = newVault; }
    public void setOwner(String owner) { this.owner = owner; }
    public void setCopyHistory(boolean copyHistory) { }
    public void setKeepOrganization(boolean keepOrganization) { }
    public void setKeepProject(boolean keepProject) { }
    public void setKeepLogicalId(boolean keepLogicalId) { }


    public CloneParameters() {
    }

    /**
     * Parameters by the clone's name, revision and vault; the other settings (what is copied, ownership and
     * counters) are the platform's and change nothing in the stand-in's copy.
     */
    public CloneParameters(String newName, String newRev, String newVault, boolean copyFiles, boolean copyHistory,
            boolean keepLogicalId, String owner, String organization, String project, String policy, String type,
            int unused1, int unused2, boolean unused3) {
        this.newName = newName;
        this.newRev = newRev;
        this.newVault = newVault;
        if (owner != null && !owner.isEmpty()) {
            this.owner = owner;
        }
    }

    public static CloneParameters getParams() {
        return new CloneParameters();
    }

    public void setCopyFiles(boolean copyFiles) { }
    public void setCopyPaths(boolean copyPaths) { }

    /** The clone's description: the stand-in's copy keeps the source's. */
    public CloneParameters setDescription(String description) { return this; }

    /** Version identifiers and orders of the clone, kept by the stand-in's copy as the kernel gives them. */
    public void setVersionId(String versionId) { }
    public void setMajorOrder(int majorOrder) { }
    public void setMinorOrder(int minorOrder) { }
    public void setLogicalId(String logicalId) { }
    public void setKeepReserved(boolean keepReserved) { }
    public void setKeepUpdatestamp(boolean keepUpdatestamp) { }

    AttributeList attributeList;

    /** Attribute values the clone gets instead of the source's. */
    public void setAttributeList(AttributeList attributeList) { this.attributeList = attributeList; }
}
