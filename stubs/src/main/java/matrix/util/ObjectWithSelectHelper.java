/* Stand-in for the PLM platform's ObjectWithSelectHelper: what an object's or a connection's select answer gives, the values of its selects. */
package matrix.util;

public interface ObjectWithSelectHelper {

    /** The (first) value of the select. */
    String getSelectData(String select);
}
