/*
 * Runs as a background consumer of a shared signal queue and turns every few signals into a batch
 * of reserve tenants. run reads the copy count and PCS switch from the environment, then restores
 * the countdown persisted through ConcurrentTenantAdd. It takes one signal at a time, decrements
 * the countdown and persists it after every signal. When the countdown reaches zero it resets to
 * the copy count and calls addOne, up to three times, until a batch is created.
 */
package com.lanvebex.enovia.platform.tenant.shared;

import com.lanvebex.enovia.platform.tenant.TenantInfo;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.BlockingQueue;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.JPO;
import matrix.db.JPOSupport;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

class Producer implements Runnable
{
	private BlockingQueue<Object> _sharedSignalQueue;
	private Context _ctx;
	/**
	 * Static, so all producers share one generator for the random tenant name suffixes.
	 */
	static Random _rnd = new Random();

  private static final int MAX_ADD_ATTEMPTS = 3;
  /**
   * Batch size and countdown reset value; it stays 1 unless MX_CREATETENANT_COPIES is non-empty
   * and PCS is not switched off.
   */
  int _numcopies = 1;
	boolean _pcsoff = false;

	public Producer(BlockingQueue<Object> queue) {
		try {
			// Every JPO and MQL call in addOne goes through this frame context, keyed by the
			// constructing thread's name.
			_ctx = JPOSupport.getContext().getFrameContext(Thread.currentThread().getName());
	    _sharedSignalQueue = queue;
		} catch (MatrixException matExc) {
			matExc.printStackTrace();
		}
	}

	/**
	 * If the persisted string can't be read, line stays empty and parsing fails, so both failures
	 * fall back to _numcopies; a stored " 2 " trims and parses to 2.
	 */
	public int getInitialWaitCount() {
		int count = _numcopies;
		String line = "";
		try {
			line = ConcurrentTenantAdd.readPersistedString();
		} catch (Exception e) {
			ConcurrentTenantAdd.logMsg(Thread.currentThread().getName()+" Producer::run() error: unable to readPersistedString");
		}
		try {
			count = Integer.parseInt(line.trim());
		} catch (Exception e) {
			ConcurrentTenantAdd.logMsg(Thread.currentThread().getName()+" Producer::run() error: cannot parse PersistedString into integer count");
		}
		ConcurrentTenantAdd.logDebug("Producer::getInitialWaitCount line="+line+", count="+count);
		return(count);
	}

	public void persistWaitCount(int count) {
		try {
		  ConcurrentTenantAdd.writePersistedString(""+count);
			ConcurrentTenantAdd.logDebug("Producer::persistWaitCount "+count);
		} catch (Exception e) {
			ConcurrentTenantAdd.logMsg(Thread.currentThread().getName()+" Producer::run() error: unable to writePersistedString");
		}
	}

	@Override
	public void run() {
		try {
			_pcsoff = Environment.getValueBoolean(_ctx, "MX_CREATETENANT_PCS_OFF", false);
			String value = Environment.getValue(_ctx, "MX_CREATETENANT_COPIES");
			if(!value.isEmpty() && !_pcsoff)
				_numcopies = Integer.parseInt(value);
		} catch (Exception e) {
			ConcurrentTenantAdd.logMsg(Thread.currentThread().getName()+" Producer::run() error: unable to read ENV VAR");
		}

		// Called after the environment read, so the fallback count already reflects the configured
		// copy count.
		int count = getInitialWaitCount();

		while (true) {
			try {
				_sharedSignalQueue.take();
				// With _numcopies 3 and a persisted 2, the first signal leaves 1 and the second
				// reaches 0, adds a batch of three and resets to 3; either way the new countdown
				// is persisted so a restart resumes from it.
				if (--count == 0) {
					count = _numcopies;
					boolean success = false;
					int numTries = 0;
					// Each retry draws a fresh random suffix inside addOne, and a failed attempt
					// has already deleted its own partial tenants.
					while (!success && numTries < MAX_ADD_ATTEMPTS) {
						success = addOne(_numcopies);
						numTries++;
					}
					ConcurrentTenantAdd.logDebug("Producer::run returned from addOne="+success+", _numcopies="+_numcopies);
					if (!success) {
						ConcurrentTenantAdd.logMsg(Thread.currentThread().getName()+" Producer::run() error: unable to add reserve tenant");
					}
				}
				persistWaitCount(count);
			} catch (Exception e) {
				ConcurrentTenantAdd.logMsg(Thread.currentThread().getName()+" Producer::run() error: " + e.getMessage());
				// Interruption, typically while blocked in take, stops the producer; any other
				// failure is logged and the loop waits for the next signal.
				if (e instanceof InterruptedException) {
					return;
				}
			}
		 }
	}

   /**
    * Creates tenants named TEMP_TENANT_<n> through the CreateTenant JPO, then toggles each one
    * active and inactive and renames it to BT_OID_<n>. With copies, each name gets the index 0 to
    * numCopies-1 appended; on any failure it deletes whichever of those tenants exist and returns
    * false.
    */
   private boolean addOne(int numCopies) {
    String ival = String.valueOf(Math.abs(_rnd.nextInt()));
    String tenName = "TEMP_TENANT_" + ival;
    String tenPhysName = "BT_OID_" + ival;
	try {
		ArrayList<String> tenantArgs = new ArrayList<String>();
		tenantArgs.add("-tenantName");
		tenantArgs.add(tenName);
		if (!_pcsoff && numCopies > 1) {
			tenantArgs.add("-copies");
			tenantArgs.add(""+numCopies);
			JPO.invoke(_ctx, CreateTenant.class.getCanonicalName(), (String[])null, "mxMain", tenantArgs.toArray(new String[0]));
			for (int i=0; i < numCopies; i++) {
				MQLCommand.exec(_ctx, "mod tenant $1 active", new String[]{tenName+i});
				MQLCommand.exec(_ctx, "mod tenant $1 inactive", new String[]{tenName+i});
				MQLCommand.exec(_ctx, "mod tenant $1 name $2", new String[]{tenName+i, tenPhysName+i});
			}
		}
		else {
			JPO.invoke(_ctx, CreateTenant.class.getCanonicalName(), (String[])null, "mxMain", tenantArgs.toArray(new String[0]));
			// Switch tenant to inactive and rename to BT_OID
			MQLCommand.exec(_ctx, "mod tenant $1 active", new String[]{tenName});
			MQLCommand.exec(_ctx, "mod tenant $1 inactive", new String[]{tenName});
			MQLCommand.exec(_ctx, "mod tenant $1 name $2", new String[]{tenName, tenPhysName});
		}
	} catch (Exception e) {
		ConcurrentTenantAdd.logMsg(Thread.currentThread().getName()+" addOne() error "+tenName+" "+tenPhysName+": " + e.getMessage());
		try {
			// Cleanup uses the same branch test as creation, so it looks for exactly the names
			// that attempt would have made.
			if (!_pcsoff && numCopies > 1) {
				for (int i=0; i < numCopies; i++) {
					if (TenantInfo.exists(_ctx, tenName+i)) {
						MQLCommand.exec(_ctx, "mod tenant $1 inactive", new String[]{tenName+i});
						MQLCommand.exec(_ctx, "delete tenant $1", new String[]{tenName+i});
					}
				}
			} else {
				if (TenantInfo.exists(_ctx, tenName)) {
					MQLCommand.exec(_ctx, "mod tenant $1 inactive", new String[]{tenName});
					MQLCommand.exec(_ctx, "delete tenant $1", new String[]{tenName});
				}
			}
		} catch (MatrixException e1) {
			ConcurrentTenantAdd.logMsg(Thread.currentThread().getName()+" addOne() error deleting temp tenant "+tenName+": " + e1.getMessage());
		}
 		return(false);
	}
 	return(true);
	}
}
