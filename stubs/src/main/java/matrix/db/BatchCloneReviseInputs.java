/* Stand-in for the PLM kernel's batch of objects to revise together (see BusinessObject.revise). */
package matrix.db;

public class BatchCloneReviseInputs {

    private BusinessObject.CloneReviseInput[] inputs = new BusinessObject.CloneReviseInput[0];

    public void setInputs(BusinessObject.CloneReviseInput[] inputs) {
        this.inputs = inputs;
    }

    public BusinessObject.CloneReviseInput[] getInputs() {
        return inputs;
    }

    private BusinessObject.CloneReviseRelInput[] relInputs = new BusinessObject.CloneReviseRelInput[0];

    /** How the connections of the cloned objects are handled (the stand-in copies the ones of setRelInputs). */
    public void setRelMode(BusinessObject.CloneReviseRelMode relMode) {
    }

    /** The connections to copy onto the clones. */
    public void setRelInputs(BusinessObject.CloneReviseRelInput[] relInputs) {
        this.relInputs = relInputs;
    }

    public BusinessObject.CloneReviseRelInput[] getRelInputs() {
        return relInputs;
    }

    /** The relationship types the PARTIAL mode looks at; the stand-in copies the connections of setRelInputs. */
    public void setPartialRels(String[] partialRels) {
    }
}
