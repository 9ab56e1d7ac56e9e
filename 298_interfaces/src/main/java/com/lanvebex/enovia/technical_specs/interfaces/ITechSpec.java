package com.lanvebex.enovia.technical_specs.interfaces;

import jakarta.json.JsonObject;

/**
 * Operations on a single technical specification. Every method except copy may throw, so callers
 * must handle checked exceptions around them.
 */
public interface ITechSpec {
	
	/**
	 * @return Returns a json that holds the different types of TechSpecs
	 */
	public JsonObject getTechSpecTypes() throws Exception;

	/**
	 * @return Returns the id of the new TechSpec
	 */
	public String copy();
	
	/**
	 * @param fileName Description of file to check
	 * @return Returns if specified file is a part of the TechSpec
	 */
	public boolean hasVersionFile(String fileName) throws Exception;
	
	/**
	 * Updates the release date of the TechSpec.
	 */
	public void updateReleaseDate() throws Exception;

	/**
	 * @return Returns the actual type of the TechSpec
	 */
	public String getSpecActualType() throws Exception;
}
