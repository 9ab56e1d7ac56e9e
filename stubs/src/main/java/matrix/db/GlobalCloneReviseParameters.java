/* Stand-in for the PLM kernel's settings of a whole clone/revise batch. */
package matrix.db;

public class GlobalCloneReviseParameters {

    private boolean behaveAsRevision;

    public void setBehaveAsRevison(boolean behaveAsRevision) {
        this.behaveAsRevision = behaveAsRevision;
    }
}
