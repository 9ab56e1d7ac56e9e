/* Stand-in for the PLM platform's PathWithSelect: one path of a path query's answer, with the values of its selects. */
package matrix.db;

import java.util.LinkedHashMap;
import java.util.Map;

import matrix.util.StringList;

public class PathWithSelect extends Path implements ObjectWithSelect {

    private final Map<String, StringList> selectData = new LinkedHashMap<>();

    public PathWithSelect(Map<String, StringList> selectData) {
        this(null, selectData);
    }

    /** The path of that id with the values of its selects. */
    public PathWithSelect(String id, Map<String, StringList> selectData) {
        super(id);
        this.selectData.putAll(selectData);
    }

    /** The (first) value of the select, or null where the path has none. */
    @Override
    public String getSelectData(String select) {
        StringList values = selectData.get(select);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** All values of the select (an element select gives one value an element), or null where the path has none. */
    @Override
    public StringList getSelectDataList(String select) {
        return selectData.get(select);
    }

    /** The values of all its selects, in the order of the selects. */
    public java.util.Vector<String> getSelectValues() {
        java.util.Vector<String> values = new java.util.Vector<>();
        selectData.values().forEach(values::addAll);
        return values;
    }



    /** The selects the path has values of, in order (one a value, as getSelectValues gives them). */
    public java.util.Vector<String> getSelectKeys() {
        java.util.Vector<String> keys = new java.util.Vector<>();
        selectData.forEach((select, values) -> values.forEach(value -> keys.add(select)));
        return keys;
    }
}
