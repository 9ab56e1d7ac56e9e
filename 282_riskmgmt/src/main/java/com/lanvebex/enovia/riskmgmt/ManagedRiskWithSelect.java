/*
 * Holds the selected values of one risk in three maps: plain object selects, relationship selects,
 * and RPN relationship selects, where each key keeps every value added, in insertion order. Values
 * go in through the setters and are read back by key, and getValuesList accepts a key holding
 * either one String or a StringList.
 */
package com.lanvebex.enovia.riskmgmt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.util.StringList;

public class ManagedRiskWithSelect {

    private Map<String, Object> inputSelectOutputDataMap = null;
    private Map<String, Object> inputRelSelectOutputDataMap = null;
    private Map<String, List<String>> inputRPNRelSelectOutputDataMap = null;

    public ManagedRiskWithSelect(BusinessObjectWithSelect bus) {
        inputSelectOutputDataMap = new HashMap<>();
        inputRelSelectOutputDataMap = new HashMap<>();
        inputRPNRelSelectOutputDataMap = new HashMap<>();
    }

    public void setSelectData(String param, Object value) {
        inputSelectOutputDataMap.put(param, value);
    }

    protected void setRelSelectData(String param, Object value) {
        inputRelSelectOutputDataMap.put(param, value);
    }

    /**
     * Strategy: Generating a map like {"Severity->1", "Severity->2", "Occurrence->1"}.
     **/
    protected void setRPNRelSelectData(String param, String value) {
        // Values for one key build up a list in arrival order; getMatrixForRisks matches entries
        // across keys by position, so all keys of one risk must be added in the same order.
        List<String> bufferedData = inputRPNRelSelectOutputDataMap.get(param);
        if (null == bufferedData) {
            bufferedData = new ArrayList<>();
        }

        bufferedData.add(value);
        inputRPNRelSelectOutputDataMap.put(param, bufferedData);
    }

    public String getValue(String param) {
        // The value is cast to String, so a key holding a StringList raises ClassCastException
        // here; getValuesList handles such keys.
        return (String) inputSelectOutputDataMap.get(param);
    }

    public String getRelValue(String param) {
        return (String) inputRelSelectOutputDataMap.get(param);
    }

    /**
     * Returns all the RPN rel selects relating to a particular key.
     *
     * @param param the key for which all its relvalues need to be fetched
     * @return all the RPN Rel select values for which the key is constant.
     */

    public List<String> getRPNRelValue(String param) {
        return inputRPNRelSelectOutputDataMap.get(param);
    }

    public StringList getValuesList(String param) {
        StringList values = getValues(param, inputSelectOutputDataMap);
        return values;
    }

    private StringList getValues(String param, Map boData) {
        StringList vals = null;
        Object value = boData.get(param);
        // An absent key gives null, and a single String is wrapped into a one-element list.
        if (null != value) {
            if (value instanceof StringList) {
                vals = (StringList) value;
            } else {
                vals = new StringList(1);
                vals.add((String) value);
            }
        }
        return vals;
    }
}
