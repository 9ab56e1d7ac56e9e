/* Stand-in for the PLM kernel's batch of objects to revise together (see BusinessObject.revise). */
package matrix.db;

public class BatchCloneReviseInputs {

    private BusinessObject.CloneReviseInput[] inputs = new BusinessObject.CloneReviseInput[0];

    public BatchCloneReviseInputs setInputs(BusinessObject.CloneReviseInput[] inputs) {
        this.inputs = inputs;
        return this;
    }

    public BusinessObject.CloneReviseInput[] getInputs() {
        return inputs;
    }

    private BusinessObject.CloneReviseRelInput[] relInputs = new BusinessObject.CloneReviseRelInput[0];

    /** How the connections of the cloned objects are handled (the stand-in copies the ones of setRelInputs). */
    public BatchCloneReviseInputs setRelMode(BusinessObject.CloneReviseRelMode relMode) {
        return this;
    }

    /** The connections to copy onto the clones. */
    public BatchCloneReviseInputs setRelInputs(BusinessObject.CloneReviseRelInput[] relInputs) {
        this.relInputs = relInputs;
        return this;
    }

    public BusinessObject.CloneReviseRelInput[] getRelInputs() {
        return relInputs;
    }

    /** The relationship types the PARTIAL mode looks at; the stand-in copies the connections of setRelInputs. */
    public BatchCloneReviseInputs setPartialRels(String[] partialRels) {
        return this;
    }

    /** Settings of the whole batch (whether the clones stand as revisions): the stand-in's copies are plain. */
    public BatchCloneReviseInputs setGlobalInfo(GlobalCloneReviseParameters globalInfo) {
        return this;
    }

    private String targetComposer;

    /** The composer the clones are connected under (see BusinessObject.cloneUnderComposer). */
    public BatchCloneReviseInputs setTargetComposer(String composerId) {
        this.targetComposer = composerId;
        return this;
    }

    public String getTargetComposer() {
        return targetComposer;
    }
}
