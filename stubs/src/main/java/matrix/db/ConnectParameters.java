/* Stand-in for the PLM platform's connection builder: connects an object to a target by a relationship with attributes, in the in-memory Store. */
package matrix.db;

public class ConnectParameters {

    private boolean from;
    private BusinessObject target;
    private String relType;
    private AttributeList attributes;
    private BusinessObject source;

    public static ConnectParameters getParams() {
        return new ConnectParameters();
    }

    /** Whether the object that connects is the from-end (else the to-end). */
    public ConnectParameters setFrom(boolean from) {
        this.from = from;
        return this;
    }

    public ConnectParameters setTarget(BusinessObject target) {
        this.target = target;
        return this;
    }

    public ConnectParameters setRelType(String relType) {
        this.relType = relType;
        return this;
    }

    public ConnectParameters setAttributeList(AttributeList attributes) {
        this.attributes = attributes;
        return this;
    }

    boolean isFrom() {
        return from;
    }

    BusinessObject getTarget() {
        return target;
    }

    String getRelType() {
        return relType;
    }

    AttributeList getAttributeList() {
        return attributes;
    }

    /** The object that connects (setFrom says at which end). */
    public ConnectParameters setSource(BusinessObject source) {
        this.source = source;
        return this;
    }

    /** Connects the source to the target, as the source's connect does. */
    public Relationship exec(Context context) throws matrix.util.MatrixException {
        if (source == null) {
            throw new matrix.util.MatrixException("No source object to connect");
        }
        return source.connect(context, this);
    }


    /** Sets the object that connects by its id. */
    public ConnectParameters setSource(String sourceId) {
        return setSource(new BusinessObject(sourceId));
    }

    /** Sets the object at the other end by its id. */
    public ConnectParameters setTarget(String targetId) {
        return setTarget(new BusinessObject(targetId));
    }


    /** Sets the type of the connection to make. */
    public ConnectParameters setRelType(RelationshipType relType) {
        return setRelType(relType.getName());
    }

    /** The visuals of the new connection: the store keeps none. */
    public ConnectParameters setVisuals(Visuals visuals) {
        return this;
    }

    /** The logical id the new connection gets: the store gives its own. */
    public ConnectParameters setLogicalId(String logicalId) {
        return this;
    }
}
