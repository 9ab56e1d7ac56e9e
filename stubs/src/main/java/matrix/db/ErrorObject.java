/* Stand-in for the PLM platform's ErrorObject: the kernel type of the elements (objects and connections) that carry their errors; the code only names the type. */
package matrix.db;

public interface ErrorObject<T> {
}
