/* Stand-in for the PLM platform's CreateParameters: the settings of a business object's creation. */
package matrix.db;

public class CreateParameters {

    private String policy = "";

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getPolicy() {
        return policy;
    }
}
