/*
 * Models a named group of attributes that can contain nested groups of the same kind, forming a
 * tree through subInterfaceList. clone copies one level of that tree. toMap converts the whole
 * tree, with each attribute and nested extension becoming a nested map and null fields omitted.
 */
package com.lanvebex.enovia.performance_spec.dao.model;

import com.lanvebex.platform.ven.jackson.annotation.JsonInclude;
import com.lanvebex.platform.ven.jackson.core.type.TypeReference;
import com.lanvebex.platform.ven.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class represents the Extension object which is a collection of any attribute
 * and sub extensions
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Extension implements Cloneable {
    
    String name;
    List<Attribute> attributeList;
    List<Extension> subInterfaceList;

    public Extension() {
        
    }
    
    public List<Attribute> getAttributeList() {
        return attributeList;
    }

    public void setAttributeList(List<Attribute> attributeList) {
        this.attributeList = attributeList;
    }
    

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Extension> getSubInterfaceList() {
        return subInterfaceList;
    }

    public void setSubInterfaceList(List<Extension> subInterfaceList) {
        this.subInterfaceList = subInterfaceList;
    }
    
    /**
     * Leaves name null; both lists are stored as given, not copied.
     */
    public Extension(List<Attribute> attributeList, List<Extension> subInterfaceList) {
        this.attributeList = attributeList;
        this.subInterfaceList = subInterfaceList;

    }
    
    
    @Override
    public Object clone()  {
    	  Extension clone = null;
    	  try 
    	  {
    	      // The shallow copy shares name and both lists, so the lines below replace the lists
    	      // with new ArrayLists.
    	      clone =(Extension)  super.clone();
    	  }
    	  catch(CloneNotSupportedException e) 
    	  {
    	    return new Extension(new ArrayList<>(getAttributeList()), new ArrayList<>(getSubInterfaceList()));
    	  }
    	 // lists stay null when they were never set
    	 clone.attributeList = this.attributeList == null ? null : new ArrayList<>(this.attributeList);
    	 // Adding or removing elements in the clone's lists leaves the original alone, but the
    	 // Attribute and Extension elements themselves are the same objects in both.
    	 clone.subInterfaceList = this.subInterfaceList == null ? null : new ArrayList<>(this.subInterfaceList);
    	 return clone;
    	}
    
    public Map<String, Object> toMap() {
        final ObjectMapper mapper =  new ObjectMapper();
        return mapper.convertValue(this, new TypeReference<Map<String,Object>>() { });
    }

    @Override
    public String toString() {
        return this.toMap().toString();
    }
    
}
