/*
 * Wraps the list of product ids handed to getObjectCurrentStatus.
 */
package com.lanvebex.enovia.formulated_products.dto;

import java.util.ArrayList;

public class Status {
	/**
	 * Starts as an empty list rather than null, but setProdIDS replaces it with whatever is
	 * passed, null included.
	 */
	ArrayList<String> prodIDS = new ArrayList<>();
	public ArrayList<String> getProdIDS() 
	{
		return prodIDS;
	}
	public void setProdIDS(ArrayList<String> prodIDS) 
	{
		this.prodIDS = prodIDS;
	}
}
