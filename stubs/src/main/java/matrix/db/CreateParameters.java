/* Stand-in for the PLM platform's CreateParameters: the settings of a business object's creation. */
package matrix.db;

public class CreateParameters {

    private String policy = "";

    /** Sets the policy; returns these parameters, so that settings can be chained. */
    public CreateParameters setPolicy(String policy) {
        this.policy = policy;
        return this;
    }

    public String getPolicy() {
        return policy;
    }

    private String type;
    private String name;
    private String revision;
    private String vault;

    /** New, empty parameters; the type, name, revision and vault set here are those of the object created. */
    public static CreateParameters getParams() {
        return new CreateParameters();
    }

    public CreateParameters setType(String type) {
        this.type = type;
        return this;
    }

    public CreateParameters setName(String name) {
        this.name = name;
        return this;
    }

    public CreateParameters setRevision(String revision) {
        this.revision = revision;
        return this;
    }

    public CreateParameters setVault(String vault) {
        this.vault = vault;
        return this;
    }

    /** The type set here, or null (then the handle's own). */
    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getRevision() {
        return revision;
    }

    public String getVault() {
        return vault;
    }
}
