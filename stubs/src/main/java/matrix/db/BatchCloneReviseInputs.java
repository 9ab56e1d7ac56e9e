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
}
