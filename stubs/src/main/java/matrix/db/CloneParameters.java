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
}
