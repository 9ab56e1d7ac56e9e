package com.lanvebex.enovia.changeaction.IOPointerItf;

import com.lanvebex.enovia.changecommon.interfaces.IResourceFactoryConsumer;

/**
 * Defines an interface to retrieve the referential item builder.
 */

@Deprecated
public interface IChangeActionPointerFactory {

	/**
	 * Retrieve Referential Item Builder
	 * 
	 * @return the builder of the referential item
	 */
	public IResourceFactoryConsumer<Void> getReferentialItemBuilder();

}
