/* Stand-in for the PLM platform's connection builder: connects an object to a target by a relationship with attributes, in the in-memory Store. */
package matrix.db;

public class ConnectParameters {

    private boolean from;
    private BusinessObject target;
    private String relType;
    private AttributeList attributes;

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
}
