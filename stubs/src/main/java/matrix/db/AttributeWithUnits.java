/* Stand-in for the PLM platform's AttributeWithUnits: an attribute's value with the unit it was entered in and the unit it is stored in. */
package matrix.db;

public class AttributeWithUnits {

    private final String name;
    private final String value;
    private final String inputValue;
    private final String inputUnit;
    private final String dbUnit;

    public AttributeWithUnits(String name, String value, String inputValue, String inputUnit, String dbUnit) {
        this.name = name;
        this.value = value;
        this.inputValue = inputValue;
        this.inputUnit = inputUnit;
        this.dbUnit = dbUnit;
    }

    public String getName() {
        return name;
    }

    /** The value as stored. */
    public String getValue() {
        return value;
    }

    public String getInputvalue() {
        return inputValue;
    }

    public String getInputunit() {
        return inputUnit;
    }

    public String getDbunit() {
        return dbUnit;
    }
}
