/*
 * Carries an objectID with its batchSize and batchDimension, all kept as unparsed Strings;
 * IFormulatedProductCommand.updateBatchSize takes it as input.
 */
package com.lanvebex.enovia.formulated_products.dto;

public class BatchSize {
	/**
	 * Fields have package access, so dto classes can read them without the getters.
	 */
	String objectID;
	String batchSize;
	String batchDimension;

	public String getObjectID() {
		return objectID;
	}

	public void setObjectID(String objectID) {
		this.objectID = objectID;
	}

	public String getBatchSize() {
		return batchSize;
	}

	public void setBatchSize(String batchSize) {
		this.batchSize = batchSize;
	}

	public String getBatchDimension() {
		return batchDimension;
	}

	public void setBatchDimension(String batchDimension) {
		this.batchDimension = batchDimension;
	}


}
