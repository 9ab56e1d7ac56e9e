/* Stand-in for the PLM platform's AddPathParams: the type, elements, interfaces and attributes of a path to add to an object. */
package matrix.db;

public class AddPathParams {

    private String pathType;
    private Path.Element[] pathElements;
    private BusinessInterfaceList interfaces;
    private AttributeList attributes;

    public AddPathParams() {
    }

    public static AddPathParams getParams() {
        return new AddPathParams();
    }

    public AddPathParams setPathType(String pathType) {
        this.pathType = pathType;
        return this;
    }

    public AddPathParams setPathElements(Path.Element[] pathElements) {
        this.pathElements = pathElements;
        return this;
    }

    public AddPathParams setInterfaceList(BusinessInterfaceList interfaces) {
        this.interfaces = interfaces;
        return this;
    }

    public AddPathParams setAttributeList(AttributeList attributes) {
        this.attributes = attributes;
        return this;
    }

    public String getPathType() {
        return pathType;
    }

    public Path.Element[] getPathElements() {
        return pathElements;
    }


    private String owningObjectId;

    /** The object the path is added to. */
    public AddPathParams setOwningObjectId(String owningObjectId) {
        this.owningObjectId = owningObjectId;
        return this;
    }

    /** Adds one element at the end of the path. */
    public AddPathParams addPathElement(Path.Element element) {
        Path.Element[] elements = pathElements == null ? new Path.Element[0] : pathElements;
        pathElements = java.util.Arrays.copyOf(elements, elements.length + 1);
        pathElements[elements.length] = element;
        return this;
    }
}
