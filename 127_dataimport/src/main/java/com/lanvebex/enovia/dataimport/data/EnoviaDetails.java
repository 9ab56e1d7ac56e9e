/*
 * A mutable string-to-string map holding one record's values. The map constructor copies the given
 * entries, put and putEnoviaMap both add or replace a key, and getEnoviaMap returns the live map.
 */
package com.lanvebex.enovia.dataimport.data;

import java.util.HashMap;
import java.util.Map;

public class EnoviaDetails {

    Map<String, String> enoviaDetails = new HashMap<String, String>();

    public EnoviaDetails(Map<String, String> map) {
        enoviaDetails.putAll(map);
    }

    public Map<String, String> getEnoviaMap(){
        return enoviaDetails;
    }
    
    public void putEnoviaMap(String key, String val) {
        enoviaDetails.put(key, val);
    }

    public EnoviaDetails() {

    }

    public void putAll(Map<String, String> map) {
        enoviaDetails.putAll(map);

    }

    public void put(String key, String val) {
        enoviaDetails.put(key, val);

    }
}
