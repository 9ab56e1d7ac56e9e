/*
 * Adds or removes a named business interface on the business object held by the inherited holder.
 * Each change runs inside ECMUtils.execRunnableWithTransactionData with the pair
 * "IRModeler"/"TRUE", so the interface change and its trace logging form one transactional block.
 */
package com.lanvebex.enovia.investigationprocess.disposition;

import com.lanvebex.enovia.unifiedchange.dao.BasicCommonDAO;
import com.lanvebex.enovia.unifiedchange.dao.BasicCommonHolder;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMUtils;

import matrix.db.BusinessInterface;
import matrix.db.Context;
import matrix.db.Vault;
import matrix.util.MatrixException;

public class BasicDispositionDAO extends BasicCommonDAO{

	public BasicDispositionDAO(BasicCommonHolder holder) {
		super(holder);
	}
	
	/**
	 * The interface is built from the given name and is added to whatever business object the
	 * holder returns at call time, so the holder must already reference an existing object.
	 */
	public void saveInterface(Context context, String interfaceName) throws MatrixException {
		ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", () -> {
			_log.trace("Saving IR state start : {} ", interfaceName);
			_holder.getBusinessObject().addBusinessInterface(context,new BusinessInterface(interfaceName, new Vault("")));
			_log.trace("Add interface {}", interfaceName);
			_log.trace("Saving IR state end : {} ", interfaceName);
		});
	}

	/**
	 * Mirrors saveInterface with the same wrapper and holder object, but calls
	 * removeBusinessInterface instead of addBusinessInterface.
	 */
	public void deleteInterface(Context context, String interfaceName) throws MatrixException {
		ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", () -> {
			_log.trace("Saving IR state start : {} ", interfaceName);
			_holder.getBusinessObject().removeBusinessInterface(context, new BusinessInterface(interfaceName, new Vault("")));
			_log.trace("Removed interface {}", interfaceName);
			_log.trace("Saving IR state end : {} ", interfaceName);
		});
	}
}
