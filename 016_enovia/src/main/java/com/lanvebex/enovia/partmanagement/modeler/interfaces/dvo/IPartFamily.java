/*
 * Read-only view of a part family's numbering pattern parts, counters and default part settings,
 * all returned as strings except the name-generator flag.
 */
package com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo;

public interface IPartFamily extends IObjectInfo {

	public String getMxsysInterface();

	public String getTitle();

	public String getCount();

	public String getBaseNumber();

	public String getLastUsedSequence();

	public String getPatternSeparator();

	public String getPrefixPattern();

	public String getSequencePattern();

	public String getSuffixPattern();

	public String getDefaultPartType();

	public String getDefaultPartPolicy();

	public boolean isNameGeneratorOn();

	@Override
	public String getObjectId();

}
