/*
 * Declares a logger, a constant of 10 and a static, thread-safe queue of ChangeOrder objects that
 * every instance of this class shares through the class itself.
 */
package com.lanvebex.enovia.changeorder.dictionaryservices;

import com.lanvebex.enovia.changeorder.impl.ChangeOrder;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ECMChangeOrderCacheImpl  
{
    protected static final XLogger    _log           = XLoggerFactory.getXLogger("ChangeOrder");
	
	protected static final int    _cacheSize = 10;
	

	private static ConcurrentLinkedQueue<ChangeOrder> _ecmChangeOrders = new ConcurrentLinkedQueue<ChangeOrder>();

}
