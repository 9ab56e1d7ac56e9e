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
}
