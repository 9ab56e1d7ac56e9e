/* Stand-in for the PLM kernel's parameters of a revision: the new revision's label and vault. */
package matrix.db;

public class ReviseParameters {

    private String newRev;
    private String newVault;

    public void setNewRev(String newRev) {
        this.newRev = newRev;
    }

    public String getNewRev() {
        return newRev;
    }

    public void setNewVault(String newVault) {
        this.newVault = newVault;
    }

    public String getNewVault() {
        return newVault;
    }

    public static ReviseParameters getParams() {
        return new ReviseParameters();
    }

    private String newName;

    /** The new revision's name (the kernel keeps the source's when none is set). */
    public void setNewName(String newName) { this.newName = newName; }
    public String getNewName() { return newName; }

    /** What the new revision inherits and how it stands in the revision chain: the stand-in's revision copies the object. */
    public void setInheritFiles(boolean inheritFiles) { }
    public void setMinorRevision(boolean minorRevision) { }
    public void setLinear(boolean linear) { }
    public void setCopyPaths(boolean copyPaths) { }
    public void setOwner(String owner) { }
    public void setOrganization(String organization) { }
    public void setProject(String project) { }
    public void setKeepReserved(boolean keepReserved) { }
    public void setAttributeList(AttributeList attributeList) { }
}
