/* Stand-in for the PLM platform's path: a chain of elements (objects and connections) that the kernel keeps by id. */
package matrix.db;

public class Path {

    /** One element of a path. */
    public static class Element {
    }
}
