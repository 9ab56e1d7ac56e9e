/*
 * Holds groups of EnoviaDetails records keyed by string in a HashMap, so keys have no order.
 * getGroupMap hands out the live map, so changes made through it show up in this object.
 */
package com.lanvebex.enovia.dataimport.data;

import com.lanvebex.enovia.dataimport.DIMPException;
import com.lanvebex.enovia.dataimport.logger.ImportToolLogger;

import java.util.HashMap;
import java.util.Map;

public class Data {

    private final Map<String, Group<EnoviaDetails>> mlGroup = new HashMap<>();
    ImportToolLogger logger;

    public Group<EnoviaDetails> getGroup(String key)throws DIMPException {
        // Returns null for an unknown key; use containsKey to tell that apart from a key mapped to
        // null.
        return mlGroup.get(key);
    }

    public void put(String key, Group<EnoviaDetails> enGroup) {
        // Replaces any group already stored under the same key.
        mlGroup.put(key, enGroup);
    }


    public Map<String, Group<EnoviaDetails>> getGroupMap() throws DIMPException{
        return mlGroup;
    }

    public Boolean isEmpty() throws DIMPException{
        if (mlGroup == null || mlGroup.isEmpty()) {
        return true;
        }
        return false;
    }


    public boolean containsKey(String key) {
        if(mlGroup.containsKey(key)){
            return true;
        }else{
            return false;
        }
    }

}
