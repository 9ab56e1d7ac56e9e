/*
 * Stand-in for the PLM platform's ComposeeParameters: the settings of a business object created as a composee,
 * i.e. connected to its composer by the composition relationship as it is created.
 */
package matrix.db;

public class ComposeeParameters {

    private String type;
    private String name;
    private String revision;
    private String policy = "";
    private String composerId;
    private String relType;

    public static ComposeeParameters getParams() {
        return new ComposeeParameters();
    }

    public ComposeeParameters setType(String type) {
        this.type = type;
        return this;
    }

    public ComposeeParameters setName(String name) {
        this.name = name;
        return this;
    }

    public ComposeeParameters setRevision(String revision) {
        this.revision = revision;
        return this;
    }

    public ComposeeParameters setPolicy(String policy) {
        this.policy = policy;
        return this;
    }

    public ComposeeParameters setComposerId(String composerId) {
        this.composerId = composerId;
        return this;
    }

    public ComposeeParameters setRelType(String relType) {
        this.relType = relType;
        return this;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getRevision() {
        return revision;
    }

    public String getPolicy() {
        return policy;
    }

    public String getComposerId() {
        return composerId;
    }

    public String getRelType() {
        return relType;
    }


    private AttributeList attributeList;

    /** Sets the composer (its id); the same as setComposerId. */
    public ComposeeParameters composerId(String composerId) {
        return setComposerId(composerId);
    }

    /** The attributes the object gets as it is created. */
    public ComposeeParameters setAttributeList(AttributeList attributeList) {
        this.attributeList = attributeList;
        return this;
    }

    public AttributeList getAttributeList() {
        return attributeList;
    }

    /** Creates the object these parameters describe (see BusinessObject.createAsComposee) and answers it. */
    public BusinessObject create(Context context) throws matrix.util.MatrixException {
        BusinessObject object = new BusinessObject();
        object.createAsComposee(context, this);
        return object;
    }
}
