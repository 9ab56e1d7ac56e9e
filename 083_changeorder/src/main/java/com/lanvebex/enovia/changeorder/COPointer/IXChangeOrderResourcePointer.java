/*
 * A stored change order pointer: its key's kind and URI, plus deletion through a database Context.
 */
package com.lanvebex.enovia.changeorder.COPointer;

import matrix.db.Context;

public interface IXChangeOrderResourcePointer extends IXChangeOrderResourcePointerKey {

	public abstract ChangeOrderPointerType getPointerType();

	public abstract void delete(Context paramContext) throws Exception;

}
