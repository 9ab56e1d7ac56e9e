/* Stand-in for the PLM platform's DerivableType: a type or relationship type, with the attributes it declares. */
package matrix.db;

public interface DerivableType {

    AttributeTypeList getAttributeTypes(Context context) throws matrix.util.MatrixException;
}
