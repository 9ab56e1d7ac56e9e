/*
 * JAXB binding for a "properties" root element that holds a list of key/value dictionary entries.
 * The lookup and list methods scan that list in order and throw NullPointerException if it was
 * never set.
 */
package com.lanvebex.enovia.oslc.jaxb.model.dictionary;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

import matrix.util.StringList;

@XmlRootElement(name="properties")
public class DictionaryModel {
	
	private List<DictionaryEntry> entry;

	public List<DictionaryEntry> getEntry() {
		return entry;
	}

	public void setEntry(List<DictionaryEntry> entry) {
		this.entry = entry;
	}

	@Override
	public String toString() {
		return "DictionaryModel [entry=" + entry + "]";
	}
	
	/**
	 * Returns the first entry whose key equals the given key exactly, or null if there is none. A
	 * later entry with a duplicate key is never reached.
	 */
	public DictionaryEntry getEntryByKey(String key){

		for(int i = 0 ; i < this.entry.size(); i++) {

			DictionaryEntry dictEntry = this.entry.get(i);
			if(key.equals(dictEntry.getKey())) {
				return dictEntry;
			}

		}
		return null;
	}
	
	public StringList getKeyList(){
		
		StringList keyList = new StringList();
		
		for(int i = 0 ; i < this.entry.size(); i++) {

			keyList.add(entry.get(i).getKey());
				
		}
		return keyList;
		
	}
	
	public StringList getValueList(){
		
		StringList valueList = new StringList();
		
		for(int i = 0 ; i < this.entry.size(); i++) {

			valueList.add(entry.get(i).getValue());
				
		}
		return valueList;
		
	}
	

}
