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

    private BusinessInterfaceList interfaces = new BusinessInterfaceList();

    /** Sets the interfaces the object gets at creation; the store keeps interfaces by name. */
    public CreateParameters setInterfaceList(BusinessInterfaceList interfaces) {
        this.interfaces = interfaces;
        return this;
    }

    /** The object these parameters name (type, name, revision, vault): a handle, created or not. */
    public BusinessObject get() {
        return new BusinessObject(type, name, revision == null ? "" : revision, vault == null ? "" : vault);
    }

    /** The object these parameters name: made with them where it does not exist yet, else the one there is. */
    public BusinessObject createOrGet(Context context) throws matrix.util.MatrixException {
        BusinessObject object = get();
        if (!object.exists(context)) {
            object.create(context, this);
        }
        return object;
    }

    private final AttributeList attributeList = new AttributeList();

    /** The attributes the object is to get (a caller fills the list). */
    public AttributeList getAttributeList() {
        return attributeList;
    }


    private String physicalId;

    /** Sets the physical id the object gets (one of the store's own where none is set). */
    public CreateParameters setPhysicalId(String physicalId) {
        this.physicalId = physicalId;
        return this;
    }

    public String getPhysicalId() {
        return physicalId;
    }

    /** The interfaces the object gets at creation (a caller may add to the list). */
    public BusinessInterfaceList getInterfaceList() {
        return interfaces;
    }

    /** Sets the attributes the object gets at creation. */
    public CreateParameters setAttributeList(AttributeList attributes) {
        attributeList.clear();
        attributeList.addAll(attributes);
        return this;
    }

    /** Creates the object these parameters name (type, name, revision, vault) and answers it. */
    public BusinessObject create(Context context) throws matrix.util.MatrixException {
        BusinessObject object = get();
        object.create(context, this);
        return object;
    }

    /** The names of the interfaces the object gets at creation. */
    public String[] getInterfaces() {
        return interfaces.stream().map(BusinessInterface::getName).toArray(String[]::new);
    }

    /** The visuals of the new object: the store keeps none. */
    public CreateParameters setVisuals(Visuals visuals) {
        return this;
    }
    private String owner;
    private String organization;
    private String project;

    /** Sets the owner of the new object (the context's user where none is set). */
    public CreateParameters setOwner(String owner) {
        this.owner = owner;
        return this;
    }

    public String getOwner() {
        return owner;
    }

    /** Sets the organization and collaborative space (project) of the new object. */
    public CreateParameters setOrganization(String organization) {
        this.organization = organization;
        return this;
    }

    public String getOrganization() {
        return organization;
    }

    public CreateParameters setProject(String project) {
        this.project = project;
        return this;
    }

    public String getProject() {
        return project;
    }

    private String description;

    /** Sets the description of the new object (none where none is set). */
    public CreateParameters setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getDescription() {
        return description;
    }

    /** The revision sequence orders of the new object: the store keeps no revision sequence. */
    public CreateParameters setMajorOrder(int order) {
        return this;
    }

    /**
     * Ignored as well: the platform sets the new object's minor revision order, while this stub
     * keeps no revision sequence.
     */
    public CreateParameters setMinorOrder(int order) {
        return this;
    }
}
