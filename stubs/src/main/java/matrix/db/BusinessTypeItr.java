/* Stand-in for the PLM platform's iterator of a list of types: next() steps to the next type, obj() gives it. */
package matrix.db;

public class BusinessTypeItr {

    private final BusinessTypeList types;
    private int index = -1;

    public BusinessTypeItr(BusinessTypeList types) {
        this.types = types;
    }

    public boolean next() {
        return ++index < types.size();
    }

    public BusinessType obj() {
        return types.get(index);
    }
}
