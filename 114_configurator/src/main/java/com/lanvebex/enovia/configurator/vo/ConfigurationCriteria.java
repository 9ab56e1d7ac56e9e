/*
 * Converts a map of ids to states into a list of id/state pairs and marks the class as an XML root
 * element for JAXB binding.
 */
package com.lanvebex.enovia.configurator.vo;

import java.util.ArrayList;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ConfigurationCriteria {

    ArrayList<Criteria> configurationCriteria = new ArrayList();

    public ConfigurationCriteria(){
    }

    /**
     * Keys and values must be Strings or the casts throw ClassCastException; the list follows the
     * map's key iteration order.
     */
    public ConfigurationCriteria(Map criteriaMap){
        for(Object key : criteriaMap.keySet()){
           String state = (String)criteriaMap.get(key);
           Criteria aCriteria = new Criteria((String)key, state);
           configurationCriteria.add(aCriteria);
        }
    }

    /**
     * Returns the internal list itself, so callers' changes alter this object.
     */
    public ArrayList<Criteria> getConfigurationCriteria(){
        return configurationCriteria;
    }

    class Criteria {
        private String Id;
        private String State;

        public Criteria(String id, String state){
            this.Id = id;
            this.State = state;
        }

        public String getId(){
            return this.Id;
        }

        public String getState(){
            return this.State;
        }
    }
}
