/*
 * Groups a list of FPInstanceChild entries with an isWeightEnabled flag;
 * IFormulatedProductCommand.createFPInstances takes it as input.
 */
package com.lanvebex.enovia.formulated_products.dto;

import java.util.ArrayList;

public class ContinousQuantityData {
	/**
	 * Null until setChildren is called; the list passed in is stored, not copied.
	 */
	private ArrayList<FPInstanceChild> children;
	
	/**
	 * Primitive, so it reads false when never set.
	 */
	private boolean isWeightEnabled;

	public ArrayList<FPInstanceChild> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<FPInstanceChild> children) {
		this.children = children;
	}
    public boolean getIsWeightEnabled() {
        return isWeightEnabled;
    }
    public void setIsWeightEnabled(boolean isWeightEnabled) {
        this.isWeightEnabled = isWeightEnabled;
    }    
}
