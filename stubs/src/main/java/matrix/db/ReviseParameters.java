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
}
