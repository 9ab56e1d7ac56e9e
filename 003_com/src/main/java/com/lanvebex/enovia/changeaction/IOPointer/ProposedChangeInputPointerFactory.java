/*
 * Factory that returns a new InputPointerResolution, typed as its interface, on each call to
 * createInputPointerResolution.
 */
package com.lanvebex.enovia.changeaction.IOPointer;

import com.lanvebex.enovia.changeaction.interfaces.IInputPointerResolution;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChangeInputPointerFactory;

public class ProposedChangeInputPointerFactory implements IProposedChangeInputPointerFactory
{
	public ProposedChangeInputPointerFactory()
	{
	}
	
	public IInputPointerResolution createInputPointerResolution()
	{
		return new InputPointerResolution();
	}
}
