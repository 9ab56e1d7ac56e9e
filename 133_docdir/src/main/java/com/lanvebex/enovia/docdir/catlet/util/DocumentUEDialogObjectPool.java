package com.lanvebex.enovia.docdir.catlet.util;

import com.lanvebex.enovia.docdir.catlet.object.DocumentUEDialogPanel;

import java.util.Vector;

/**
 * Pre-builds DocumentUEDialogPanel instances on a background thread, so opening an identity card
 * need not wait for a panel to be built.
 */
public class DocumentUEDialogObjectPool extends Thread
{
	private int poolMaxSize = 0;
	private Vector objectPool = null;

	private boolean isPoolFilled = false;
	
	/**
	 * Constructor for private instances
	 */
	public DocumentUEDialogObjectPool ()
	{
		objectPool = new Vector ();
	}

	/**
	 * Method to set Pool maximum size
	 * 
	 * @param maxSize int
	 */
	public void setPoolMaxSize (int maxSize)
	{
		poolMaxSize = maxSize;
	}

	/**
	 * Method to thread/fill the pool
	 */
	public void fillThePool ()
	{
		// Thread.start may run only once per instance, so a second call throws
		// IllegalThreadStateException.
		this.start();
	}
  
	/**
	 * Thread run active method
	 */
	public void run()
	{
		isPoolFilled = false;
		// Fills up to poolMaxSize panels. With a size of 0 or less it adds nothing.
		for (int j=0; j < poolMaxSize; j++)
		{
			objectPool.addElement (new DocumentUEDialogPanel (4, true));
		}
		isPoolFilled = true;
	}

	/**
	 * Get Object from Pool
	 * 
	 * @return Object
	 */
	public DocumentUEDialogPanel getObject ()
	{
		// Returns null when the pool is empty, for example while the first fill is still running.
		// Callers must then build their own panel.
		DocumentUEDialogPanel ueDialogPanel = null;

		if (objectPool.size() > 0)
		{
			ueDialogPanel  = (DocumentUEDialogPanel) objectPool.elementAt (0);
			if (ueDialogPanel != null)
			{
				// element goes out of the pool and it will be used till it be exists 
				objectPool.removeElementAt(0);
			}
		}

		// we start the factory that will fill the pool
		new PoolFactory (DocumentUEDialogObjectPool.this, objectPool, this);

		return ueDialogPanel;
	}

	/**
	 * Returns pool max size
	 * 
	 * @return int
	 */
	public int getPoolMaxSize()
	{
		return poolMaxSize;
	}

	public static class PoolFactory extends Thread
	{
  
		private Vector objectPool = null;
		private DocumentUEDialogObjectPool pool_ = null;
  	
		/**
		 * Constructor for pool Factory
		 * 
		 * @param ObjectPool_ DocumentUEDialogObjectPool
		 * @param objPool Vector
		 * @param ObjectPool__ DocumentUEDialogObjectPool
		 */
		public PoolFactory (DocumentUEDialogObjectPool ObjectPool_, Vector objPool, DocumentUEDialogObjectPool ObjectPool__)
		{
			objectPool = null;
			pool_ = null;

			objectPool  = objPool;
			pool_  = ObjectPool__;  	
			this.start();
		}

		/**
		 * Thread run active method
		 */
		public void run()
		{
			// Several refill threads may run at once. Vector makes each add atomic, but the size
			// check and the add are separate steps, so the pool can briefly go past the maximum
			// size.
			while (objectPool.size() < pool_.getPoolMaxSize())
			{
				objectPool.addElement (new DocumentUEDialogPanel (4, true));
			}  	
		}  
	}
}
