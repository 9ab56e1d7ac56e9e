package com.lanvebex.enovia.issue.interfaces;

/**
 * Interface to the generation of Input pointer.
 */
@Deprecated
public interface IIssueInputPointerFactory
{
	/**
	 * Create an instance of input pointer for affected item.
	 * @return an instance of input pointer.
	 */
	IInputPointerAffectedItem createInputPointerAffectedItem();
	
	/**
	 * Create an instance of input pointer for context.
	 * @return an instance of input pointer.
	 */
	IInputPointerContextItem createInputPointerContextItem();
	
	/**
	 * Create an instance of input pointer for Resolved by.
	 * @return an instance of input pointer.
	 */
	IInputPointerResolvedBy createInputPointerResolvedBy();
	
	/**
	 * Create an instance of input pointer for Resolution.
	 * @return an instance of input pointer.
	 */
	IInputPointerResolution  createInputPointerResolution();
}
