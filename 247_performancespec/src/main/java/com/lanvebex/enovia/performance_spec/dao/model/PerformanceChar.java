/*
 * Holds the shared fields of a performance characteristic and converts them between forms.
 * setAttributes fills the fields from a JSON object and flattens customer and enterprise attribute
 * values to text. getAttributeMap turns title, priority, missed-target action, notes and the
 * aggregate flag into string values under stored attribute names, and toMap and toString render
 * all non-null properties through Jackson. checkMandatoryAttributes and validatePriority check the
 * fields for a create or modify, and each subclass supplies further checks in
 * validateCharacteristcs. Every field here starts null except the aggregate flag, which starts
 * true.
 */
package com.lanvebex.enovia.performance_spec.dao.model;

import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecException;
import com.lanvebex.enovia.performance_spec.util.PSResourceHandler;
import com.lanvebex.platform.ven.jackson.annotation.JsonInclude;
import com.lanvebex.platform.ven.jackson.core.type.TypeReference;
import com.lanvebex.platform.ven.jackson.databind.ObjectMapper;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Performance Characteristic that tracks essential information of a project's performance.
 * 
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class PerformanceChar extends Entity {
        
    
    /**
     * Null fields are left out of toMap output by the class-level NON_NULL rule, and
     * getAttributeMap skips a null title or notes.
     */
    private String title = null;
    private String notes = null;
    
    private String sequence = null;
    
    
    
    //Flag indicating if the target values need to be aggregated for the characteristic or not
    private Boolean isAggregated = true;
    
    /**
     * This can return null after setIsAggregated(null), and getAttributeMap then stores the text
     * null.
     */
    public Boolean getIsAggregated() {
		return isAggregated;
	}

	public void setIsAggregated(Boolean isAggregated) {
		this.isAggregated = isAggregated;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	//Priority of the characteristic.
    private Integer priority;
    
    
    private String missedTargetAction = null;
    /**
     * Lists and maps are stored by reference: each setter keeps the caller's object and each
     * getter hands that same object back.
     */
    private List<String> performanceSpecIds = null;
    private List<String> testMethods = null;
    private Map<String, Object> enterpriseAttributes = null;
    private Map<String, Object> customerAttributes = null;
    private List<Map<String, Object>> additionalAttributes = null;
    
    /**
     * Descriptive title of the performance characteristic.
     * @return String
     **/
        public String getTitle() {
    	return title;
    }
    
    /**
     * Notes about the performance characteristic.
     * @return String
     **/
        public String getNotes() {
    	return notes;
       }
    
    /**
     * Sequence of the performance characteristic.
     * @return String
     **/
        public String getSequence() {
    	return sequence;
       }
    
    /**
     * Ids of the test methods associated with the characteristic.
     * @return List<String>
     **/
        public List<String> getTestMethods() {
    	return testMethods;
       }
    
    public void setTestMethods(List<String> testMethods) {
		this.testMethods = testMethods;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	/**
     * Missed target action associated with the characteristic.
     * @return String
     **/
        public String getMissedTargetAction() {
    	return missedTargetAction;
       }
    
	public void setTitle(String title) {
		this.title = title;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setMissedTargetAction(String missedTargetAction) {
		this.missedTargetAction = missedTargetAction;
	}

	/**
     * Ids of the performance specs to which the characteristic belongs.
     * @return List<String>
     **/
        public List<String> getPerformanceSpecIds() {
    	return performanceSpecIds;
       }
    
	public void setPerformanceSpecIds(List<String> performanceSpecIds) {
		this.performanceSpecIds = performanceSpecIds;
	}

	/**
     * Enterprise attributes associated with the characteristic.
     * @return Map<String, Object>
     **/
        public Map<String, Object> getEnterpriseAttributes() {
    	return enterpriseAttributes;
       }
    
	public void setEnterpriseAttributes(Map<String, Object> enterpriseAttributes) {
		this.enterpriseAttributes = enterpriseAttributes;
	}

	/**
     * Customer-specific additional attributes
     * @return Map<String, Object>
     **/
        public Map<String, Object> getCustomerAttributes() {
    	return customerAttributes;
       }
    
	public void setCustomerAttributes(Map<String, Object> customerAttributes) {
		this.customerAttributes = customerAttributes;
	}

	/**
     * Additional attributes
     * @return List<Map<String, Object>>
     **/
        public List<Map<String, Object>> getAdditionalAttributes() {
    	return additionalAttributes;
       }
    
	public void setAdditionalAttributes(List<Map<String, Object>> additionalAttributes) {
		this.additionalAttributes = additionalAttributes;
	}
	
	/**
	 * Copies title, priority, missed-target action and notes into a raw map under stored attribute
	 * names, skipping nulls and writing every value as a String, so a priority of 42 becomes "42".
	 */
	public Map getAttributeMap() {
		Map map =  new HashMap();
		if(getTitle() != null)
			map.put("Title", getTitle());
		if(getPriority() !=null)
			map.put("PerformanceChar.Priority", String.valueOf(getPriority().intValue()));
		if(getMissedTargetAction()!= null)
			map.put("PerformanceChar.MissedTargetAction", getMissedTargetAction());
		if(getNotes() != null)
			map.put("Notes", getNotes());
		// The aggregate flag is always written (true unless the request set it otherwise).
		map.put("PerformanceChar.IsAggregate", String.valueOf(getIsAggregated()));
		
		return map;
	}
	
	@Override
	public void setAttributes(JsonObject data) {
		// The superclass reads its own keys first. Each key below is applied only when present, so
		// an absent key leaves the earlier value in place.
		super.setAttributes(data);
		// getString throws ClassCastException when the value is not a JSON string, JSON null
		// included, and that exception is not caught here.
		if(data.containsKey("title"))
			this.setTitle(data.getString("title"));
		if(data.containsKey("priority")) {
			try{
				// A non-number priority throws ClassCastException, which is swallowed so the old
				// priority stays; a number with a fraction is truncated, so 3.7 gives 3.
				this.setPriority(data.getInt("priority"));
			}
				catch(ClassCastException e) {				}
		}
		if(data.containsKey("missedTargetAction"))
			this.setMissedTargetAction(data.getString("missedTargetAction"));
		if(data.containsKey("notes")) {
			this.setNotes(data.getString("notes"));
		}	
		if(data.containsKey("isAggregated")){
			// getBoolean throws ClassCastException unless the value is JSON true or false.
			this.setIsAggregated(data.getBoolean("isAggregated"));	
		}
		if(data.containsKey("customerAttributes")) {
			// The result maps each entity name to its own map of attribute name to text, e.g.
			// {"ext":{"color":"red","size":5}} becomes {ext={color=red, size=5}}.
			JsonValue custAttributes = data.getJsonObject("customerAttributes");
			if(custAttributes.getValueType() == JsonValue.ValueType.OBJECT){
				JsonObject customerAttributes = custAttributes.asJsonObject();
				final Map<String,Object> m2 = new HashMap<>();
				customerAttributes.forEach((entName, entAttr) -> {
					// Each entry must itself be a JSON object, since asJsonObject throws
					// ClassCastException otherwise.
					JsonObject entAttrObj = entAttr.asJsonObject();
					Map<String, String> m1 = new HashMap<>();
					entAttrObj.forEach((attrName, attrValue) -> {
						// Values are flattened to text: a JSON string "abc" becomes abc, quotes
						// inside it kept, and the number 5 becomes 5.
						String strVal = attrValue.getValueType() == JsonValue.ValueType.STRING
								? ((JsonString) attrValue).getString() : attrValue.toString().replace("\"","");
						m1.put(attrName, strVal);
					});
					m2.put(entName, m1);
					
				});
				// This replaces any earlier customer attributes as a whole rather than merging
				// with them.
				this.setCustomerAttributes(m2);
			}
		}
		// Enterprise attributes come from a prefixed key and are flattened into one level of
		// attribute name to text, using the same value conversion as customer attributes.
		if(data.containsKey("dsmvchar:enterpriseAttributes")) {
			JsonValue enterpriseAttributes = data.get("dsmvchar:enterpriseAttributes");
			if(enterpriseAttributes.getValueType() == JsonValue.ValueType.OBJECT){
				JsonObject jsonObj = enterpriseAttributes.asJsonObject();
				final Map<String,Object> m1 = new HashMap<>();
				jsonObj.forEach((attrName, attrValue) -> {
					String strVal = attrValue.getValueType() == JsonValue.ValueType.STRING
							? ((JsonString) attrValue).getString() : attrValue.toString().replace("\"","");
					m1.put(attrName, strVal);
				});
				this.setEnterpriseAttributes(m1);
			}			
		}
		if(data.containsKey("testMethods")){
			JsonArray jsonTestMethodArray = data.getJsonArray("testMethods");
			List<String> testMethods = new ArrayList<String>();
			// Array order is kept, and each element must be a JSON string, since getString throws
			// ClassCastException otherwise.
			for (int index = 0; index < jsonTestMethodArray.size(); index++) {
                String testMethod = jsonTestMethodArray.getString(index);
                testMethods.add(testMethod);
			}
			this.setTestMethods(testMethods);
		}
	}
	
	public Map<String,Object> toMap(){
		// Jackson converts through the public getters of the runtime class, so subclass properties
		// are included and unset ones are dropped.
		ObjectMapper mapper = new ObjectMapper();
		return mapper.convertValue(this,new TypeReference<Map<String,Object>>() {});
	}
	
	@Override
	public String toString() {
		return this.toMap().toString();
	}
	
	/**
	 * Only create and modify are checked, and any other operation passes. Create needs a non-empty
	 * title, while modify rejects only an empty string, so a null title passes. A null operation
	 * makes the switch throw NullPointerException.
	 */
	public void checkMandatoryAttributes(String operation) throws PerformanceSpecException {
		String message = null;
		String title =this.getTitle();
	
		switch (operation) {
		case "create":
			
			// The message is looked up before the test, so the lookup runs even when the title is
			// valid.
			message = PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exception.CreatePerformanceChar.MandatoryInputMissing");
			if (null == title || "".equals(title)) {
				throw new PerformanceSpecException(message);
			} 
			break;
			
			
		case "modify": 
			message = PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exception.ModifyPerformanceChar.CannotClearMandatoryAttributes");
			if ( "".equals(title))  {
				throw new PerformanceSpecException(message);
			} 
			break;

		
		}
	}
	
	/**
	 * Validate the characteristic  based on the operation create or modify
	 * @param op
	 * @throws PerformanceSpecException
	 */
	public abstract void validateCharacteristcs(String op) throws PerformanceSpecException;
	    
	/**
	 * Accepts null and any value from 0 to 99999 inclusive, so 100000 or -1 throws.
	 */
	public void validatePriority(Integer priority) throws PerformanceSpecException {
		if (null != priority) {
			if(priority.intValue()<0 || priority.intValue()>99999) {
				throw new PerformanceSpecException(PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exception.InvalidPrioty"));
			}
		
		}
	}
}
