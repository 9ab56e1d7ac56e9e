/*
 * Runs a periodic data probe across all active tenants and keeps the latest results as JSON in one
 * attribute of a single business object. start validates the settings, finds or creates that
 * object and schedules a task on a shared daemon timer. Each run locks the object and checks that
 * a full interval has passed since its last modification. It then starts one fork-join task per
 * tenant that calls probeTenantData, joins them, and writes the merged results with start, end and
 * duration back to the object. The object's modification time, held in _lastModificationDate, sets
 * each next delay, so runs sharing the object happen about once per interval.
 */
package com.lanvebex.enovia.e6wv3.probe;

import com.lanvebex.enovia.e6wv3.foundation.FoundationException;
import com.lanvebex.enovia.e6wv3.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv3.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv3.foundation.ServiceJson;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollection;
import com.lanvebex.enovia.e6wv3.foundation.data.DataelementMap;
import com.lanvebex.enovia.e6wv3.foundation.data.Dataobject;
import com.lanvebex.enovia.e6wv3.foundation.data.RelateddataMap;
import com.lanvebex.enovia.e6wv3.foundation.data.Select;
import com.lanvebex.enovia.e6wv3.foundation.data.StringElements;
import com.lanvebex.enovia.e6wv3.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv3.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv3.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv3.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv3.foundation.util.FormatUtil;
import com.lanvebex.enovia.e6wv3.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.RecursiveTask;
import java.util.concurrent.ThreadLocalRandom;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Subclasses supply the per-tenant query by overriding probeTenantData; every setter returns this,
 * so settings can be chained before start.
 */
public abstract class TenantProbe implements ServiceConstants {
	private static final XLogger _logger = XLoggerFactory.getXLogger(TenantProbe.class);

	/**
	 * Captured from the thread that loads this class and installed on pool threads in compute, so
	 * probe code runs with this loader whatever loader the pool thread had.
	 */
	private static final ClassLoader CLASS_LOADER = Thread.currentThread().getContextClassLoader();

	/**
	 * One daemon timer thread shared by every probe instance and created on first use by getTimer;
	 * because it is a daemon, it does not keep the JVM alive.
	 */
	private static Timer _timer = null;

	/**
	 * Minutes between runs; determineTimerDelay multiplies by 60,000, so the default 120 means
	 * 7,200,000 ms.
	 */
	private long timerInterval = 120L;
	private String probeBusinessType = "E6W_Probe";
	/**
	 * No default: start rejects a null name through checkRequirements.
	 */
	private String probeBusinessName = null;
	private String probeBusinessPolicy = "E6W_Probe";
	private String probeBusinessAttributeName = "E6W_Probe.E6W_Data";

	/**
	 * Replaced on each startTimer call because a TimerTask can be scheduled only once; stopTimer
	 * cancels the current one.
	 */
	private ProbeJavaTimer _timerTask = null;
	/**
	 * Set by stop under the same monitor as the reschedule check in performProbes, so a run that
	 * finishes after stop does not start another timer.
	 */
	private volatile boolean _stopped = false;
	/**
	 * Cached physical id of the probe object; once it is set, getProbeId never queries again.
	 */
	private String _probeId = null;

	/**
	 * Epoch milliseconds of the probe object's last modification, or of a failed lock attempt; the
	 * base from which the next delay is computed.
	 */
	private long _lastModificationDate = 0L;

	private static final String REVISION_PROBE = "-";
	private static final String FIELD_START = "start";
	private static final String FIELD_END = "end";
	private static final String FIELD_DURATION = "duration(minutes)";

	/**
	 * Lets the query in getProbeId fetch the object's modification date along with its id.
	 */
	private static final Select SELECTABLE_MODIFIED = new Select(null, "modified", null, null, false);

	/**
	 * @return the timerInterval
	 */
	public long getTimerInterval() {
		return timerInterval;
	}

	/**
	 * @param timerInterval the timerInterval to set
	 */
	public TenantProbe setTimerInterval(long timerInterval) {
		this.timerInterval = timerInterval;

		return this;
	}

	/**
	 * @return the probeBusinessType
	 */
	public String getProbeBusinessType() {
		return probeBusinessType;
	}

	/**
	 * @param probeBusinessType the probeBusinessType to set
	 */
	public TenantProbe setProbeBusinessType(String probeBusinessType) {
		this.probeBusinessType = probeBusinessType;

		return this;
	}

	/**
	 * @return the probeBusinessName
	 */
	public String getProbeBusinessName() {
		return probeBusinessName;
	}

	/**
	 * @param probeBusinessName the probeBusinessName to set
	 */
	public TenantProbe setProbeBusinessName(String probeBusinessName) {
		this.probeBusinessName = probeBusinessName;

		return this;
	}

	/**
	 * @return the probeBusinessPolicy
	 */
	public String getProbeBusinessPolicy() {
		return probeBusinessPolicy;
	}

	/**
	 * @param probeBusinessPolicy the probeBusinessPolicy to set
	 */
	public TenantProbe setProbeBusinessPolicy(String probeBusinessPolicy) {
		this.probeBusinessPolicy = probeBusinessPolicy;

		return this;
	}

	/**
	 * @return the probeBusinessAttributeName
	 */
	public String getProbeBusinessAttributeName() {
		return probeBusinessAttributeName;
	}

	/**
	 * @param probeBusinessAttributeName the probeBusinessAttributeName to set
	 */
	public TenantProbe setProbeBusinessAttributeName(String probeBusinessAttributeName) {
		this.probeBusinessAttributeName = probeBusinessAttributeName;

		return this;
	}

	/**
	 * This method will query tenant for Probe data and return as a Dataobject.
	 * @param context - Tenant context may not be null.
	 * @return Dataobject - result of data collection.
	 */
	public Dataobject probeTenantData(Context context) {
		// Default result when a subclass does not override: one placeholder element.
		Dataobject result = new Dataobject();

		result.getDataelements().put("count", "No Data Provided.");

		return result;
	}

	/**
	 * Validates the probe settings, makes sure the probe object exists and schedules the timer.
	 * @return this probe
	 * @throws FoundationException
	 */
	public TenantProbe start() throws FoundationException {
		// Fails before any database access if the settings are incomplete.
		checkRequirements();

		Context superContext = ContextUtil.generateSuperContext(null);
		// Finds or creates the probe object, which also loads _lastModificationDate; startTimer
		// below therefore waits out the rest of an interval that an earlier run already began.
		getProbeId(superContext, true);
		ContextUtil.destroySuperContext(superContext);

		_logger.info("Starting Tenant Probe Timer; ProbeName={}...", getProbeBusinessName());
		// Cleared so that a probe restarted after stop reschedules itself again.
		_stopped = false;
		startTimer();
		_logger.info("Starting Tenant Probe Timer; ProbeName={}... Done", getProbeBusinessName());

		return this;
	}

	private void checkRequirements() throws FoundationUserException {
		// Type, policy and attribute name must all be set, or the schema error is thrown; only
		// after that is a missing name reported.
		if ((getProbeBusinessType() != null) && (getProbeBusinessPolicy() != null) && (getProbeBusinessAttributeName() != null)) {
			if (getProbeBusinessName() == null) {
				throw new FoundationUserException("Invalid Probe initialization; please provide Probe Name.");
			}
		}
		else
		{
			throw new FoundationUserException("Invalid Probe initialization; please provide Probe Schema elements.");
		}
	}

	/**
	 * Cancels the scheduled timer task.
	 */
	public void stop()  {
		_logger.info("Stopping Tenant Probe Timer; ProbeName={}...", getProbeBusinessName());
		stopTimer();
		_logger.info("Stopping Tenant Probe Timer; ProbeName={}... Done", getProbeBusinessName());
	}

	/**
	 * @return the metrics stored by the previous probe run
	 */
	public Dataobject getProbeMetrics() {
		/*
		 * return previous metrics from probe.
		 */
		Dataobject result = null;
		Context superContext = null;
		try
		{
			superContext = ContextUtil.generateSuperContext(null);
			// Passes false, so nothing is created; a missing object leads to the empty result
			// built below.
			String probeId = this.getProbeId(superContext, false);
			if (probeId != null)
			{
				String mql = "print bus $1 select $2 dump";
				String metricsJson = MqlUtil.mqlCommand(superContext, mql, new String[] { probeId, "attribute[" + getProbeBusinessAttributeName() + "]" });

				if (!metricsJson.isEmpty())
				{
					result = ServiceJson.parseJsonDataobject(metricsJson);
				}
			}
		}
		catch (Exception ex)
		{
			// Any failure, including JSON parsing, is only logged, and callers still receive an
			// object.
			_logger.throwing(ex);
		}
		finally
		{
			try
			{
				ContextUtil.destroySuperContext(superContext);
			}
			catch (Exception ex)
			{
				_logger.throwing(ex);
			}
		}

		// Callers always get a non-null result with non-null related data, even when nothing was
		// stored or the read failed.
		if (result == null)
		{
			result = new Dataobject();
			result.setDataelements(new DataelementMap());
		}
		if (result.getRelateddata() == null)
		{
			result.setRelateddata(new RelateddataMap());
		}

		return result;
	}

	/**
	 * Lazily creates the shared daemon timer.
	 */
	private static Timer getTimer() {
		// A class-level lock, so concurrent first calls from different probes create only one
		// timer.
		synchronized (TenantProbe.class) {
			if (_timer == null) {
				_timer = new Timer(true);
			}
		}
		return _timer;
	}

	private void startTimer() {
		/*
		 * determine when last probe was -> then schedule with small delay if it hasnt run in a while.
		 * that is, if this is the first time probe has been launched in a while, or if time between is more than timerInterval.
		 */
		long delay = determineTimerDelay() + getRandomDelayIncrement();

		// The random 1 to 5 s increment keeps instances that compute the same delay from firing
		// together. For example, 90 minutes left plus a draw of 3 gives 5,400,000 + 3,000 =
		// 5,403,000 ms.
		_logger.info("Probe Timer being scheduled; ProbeName={}; delay={}...", getProbeBusinessName(), delay);

		_timerTask = new ProbeJavaTimer();
		// Under ODT the task runs at once on the calling thread instead of the timer, and
		// performProbes does not reschedule in that mode, so it runs once.
		if (ContextUtil.inODT()) {
			_timerTask.run();
		} else {
			getTimer().schedule(_timerTask, delay);
		}
	}

	private long determineTimerDelay() {
		long delay = 0L;
		long currentTime = System.currentTimeMillis();
		// The interval is converted from minutes to ms: a modification at T with interval 120 is
		// due again at T + 7,200,000.
		long lastProbeTime = _lastModificationDate + (60 * 1000 * getTimerInterval());

		// The delay is the time remaining until due. If the due time has passed, or ODT is active,
		// it is 0 and the run starts at once. For example, a modification 30 minutes ago with
		// interval 120 leaves 5,400,000 ms.
		if ((lastProbeTime >= currentTime) && (!ContextUtil.inODT())) {
			delay = (lastProbeTime - currentTime);
		} else {
			delay = 0L;
		}

		return delay;
	}

	private void stopTimer() {
		// Uses the same monitor as the reschedule block in performProbes, so either this cancel
		// sees the newly scheduled task or that run sees _stopped.
		synchronized (this) {
			_stopped = true;
			if (_timerTask != null) {
				_timerTask.cancel();
			}
		}
	}

	/**
	 * To randomize the time range in milliseconds starting from 1 second upto 5
	 * seconds
	 * 
	 * @return
	 */
	private static long getRandomDelayIncrement() {
		// The upper bound of nextInt is exclusive, so the draw is 1 to 5 and the result is 1,000
		// to 5,000 ms.
		return ThreadLocalRandom.current().nextInt(1, 6) * 1000L;
	}

	/**
	 * Runs on the timer thread; the lock in obtainLock, the tenant fan-out and the final write all
	 * happen inside one super-context transaction that is committed or aborted once.
	 */
	@SuppressWarnings("unchecked")
	private void performProbes() {
		/*
		 * Initiates the process of querying tenants; will queue probe queries for
		 * executing; send results to service tenant.
		 */
		_logger.info("Queueing probe tasks for all active tenants; ProbeName={}...", getProbeBusinessName());

		Context superContext = null;
		long startTime = 0L;
		try {
			superContext = ContextUtil.generateSuperContext(null);
			ContextUtil.startTransaction(superContext, true);
			// False when the lock fails or the interval has not yet passed. Nothing is then
			// probed, but the transaction still commits and the timer is rescheduled from the
			// refreshed _lastModificationDate.
			if (obtainLock(superContext)) {
				startTime = System.currentTimeMillis();

				StringElements tenants = ContextUtil.getActiveTenants(superContext);

				// Tasks begin running in the pool as they are queued, so tenants are probed in
				// parallel.
				List<ProbeRecursiveTask> taskList = queueProbeTasks(tenants);

				// The end time is taken only after every task has been joined, so the duration
				// covers the whole fan-out.
				storeProbeResults(superContext, tenants, retrieveProbeResults(taskList), startTime, System.currentTimeMillis());
			}
			ContextUtil.commitTransaction(superContext);
			// Rescheduling happens only on success; if an exception is thrown, no new
			// timer is started and probing stops on this server.
			if (!ContextUtil.inODT()) {
				synchronized (this) {
					if (!_stopped) {
						startTimer();
					}
				}
			}

		} catch (Exception ex) {
			// Any failure, including one in storeProbeResults, aborts the whole transaction and
			// skips rescheduling.
			_logger.throwing(ex);
			ContextUtil.abortTransaction(superContext);
		} finally {
			ContextUtil.destroySuperContext(superContext);
		}

	}

	/**
	 * 
	 * @param results
	 * @param endTime
	 * @throws FoundationException
	 */
	private void storeProbeResults(Context superContext, StringElements tenants, Dataobject results, long startTime, long endTime)
			throws FoundationException {
		Date startDate = new Date(startTime);
		Date endDate = new Date(endTime);
		String startDateString = FormatUtil.getFormattedUTCDate(superContext, startDate, null);
		String endDateString = FormatUtil.getFormattedUTCDate(superContext, endDate, null);

		// Whole minutes, truncated: a run of 150,000 ms records 2.
		long duration = (long)(endTime - startTime) / 60000L;
		results.getDataelements().put(FIELD_START, startDateString);
		results.getDataelements().put(FIELD_END, endDateString);
		results.getDataelements().put(FIELD_DURATION, duration + "");

		String probeId = getProbeId(superContext, false);
		// Serialized together with the tenant list; getProbeMetrics parses this same attribute
		// back.
		String resultsString = ServiceJson.generateJsonString(results, tenants, EMPTY_LIST, "");
		String mql = "modify bus $1 $2 $3 select $4 dump";

		String modify = MqlUtil.mqlCommand(superContext, mql,
				new String[] { probeId, getProbeBusinessAttributeName(), resultsString, "modified" });

		// The modify returns the object's new modified date, so the next delay counts from this
		// write.
		parseModified(superContext, modify);
	}

	/**
	 * 
	 * @param superContext
	 * @return
	 * @throws FoundationException
	 */
	private String getProbeId(Context superContext, boolean create) throws FoundationException {
		// Only a found id is cached; a null result is not, so later calls look again.
		if (_probeId == null) {
			List<Select> select = new ArrayList<Select>();
			select.add(SELECTABLE_ID);
			select.add(SELECTABLE_MODIFIED);
			QueryData query = new QueryData();
			query.setTypePattern(getProbeBusinessType());
			query.setNamePattern(getProbeBusinessName());

			Datacollection collection = ObjectUtil.query(superContext, query, select);
			// Anything other than exactly one match is treated as not found; the object is then
			// created when create is true, and otherwise null is returned.
			if (collection.getDataobjects().size() == 1) {
				_probeId = collection.getDataobjects().get(0).getId();
				// Also seeds _lastModificationDate from the existing object.
				parseModified(superContext, collection.getDataobjects().get(0).getDataelements().getAsString(SELECTABLE_MODIFIED.getName()));
			} else if (create) {
				try
				{
					_probeId = createProbeObject(superContext);
				}
				catch (Exception createException)
				{
					_logger.error(createException.getMessage());

					/* now it might exist. */
					_probeId = getProbeId(superContext, false);
				}

			}
		}

		return _probeId;
	}

	/**
	 * 
	 * @param superContext
	 * @return
	 * @throws FoundationException
	 */
	private String createProbeObject(Context superContext) throws FoundationException {
		/* create storage. */
		String mql = "add bus $1 $2 $3 policy $4 select $5 $6 dump $7";
		// The output is physicalid and modified joined by '|'; after the split below, index 0 is
		// the id and index 1 is the date.
		String create = MqlUtil.mqlCommand(superContext, mql,
				new String[] { getProbeBusinessType(), getProbeBusinessName(), REVISION_PROBE, getProbeBusinessPolicy(), "physicalid",
						"modified", "|" });
		List<String> splits = StringUtil.splitString(create, "\\|");
		String probeId = splits.get(0);
		parseModified(superContext, splits.get(1));

		return probeId;
	}

	/**
	 * 
	 * @param newModified
	 * @throws FoundationException
	 */
	private void parseModified(Context superContext, String newModified) throws FoundationException {
		// Converted to epoch ms so determineTimerDelay can compare it with
		// System.currentTimeMillis.
		Date modifiedDate = FormatUtil.parseMxDate(superContext, newModified, null);

		_lastModificationDate = modifiedDate.getTime();
	}

	/**
	 * 
	 * @param superContext
	 * @return
	 */
	private boolean obtainLock(Context superContext) throws FoundationException {
		boolean successful = false;
		String probeId = getProbeId(superContext, false);

		// Switched before locking and restored in finally, so the transaction type is reset even
		// when locking fails.
		ContextUtil.setTransactionType(superContext, false);
		try {
			ObjectEditUtil.lockForUpdate(superContext, probeId);

			_logger.info("Obtained lock; ProbeName={}: ProbeId={}", getProbeBusinessName(), probeId);

			// Holding the lock is not enough: the modified date is reread under it because another
			// run may have just stored results.
			successful = validateComputeTime(superContext, probeId);
		} catch (Exception e) {
			// Also reached when validateComputeTime throws; pushes the next due time a full
			// interval from now, so this server backs off instead of retrying at once.
			_lastModificationDate = System.currentTimeMillis();

			_logger.info("Obtain lock failed; ProbeName={}: ProbeId={}", getProbeBusinessName(), probeId);
		} finally {
			ContextUtil.setTransactionType(superContext, true);
		}

		return successful;
	}

	/**
	 * 
	 * @param superContext
	 * @throws FoundationException
	 */
	private void setLatestModifiedDate(Context superContext, String probeId) throws FoundationException {
		String mql = "print bus $1 select $2 dump";

		// Reads the date fresh from the database rather than relying on the cached value.
		String print = MqlUtil.mqlCommand(superContext, mql, new String[] { probeId, "modified" });

		parseModified(superContext, print);
	}

	/**
	 * 
	 * @param superContext
	 * @throws FoundationException
	 */
	private boolean validateComputeTime(Context superContext, String probeId) throws FoundationException {
		/*
		 * Validate that it is not too quick.
		 */
		setLatestModifiedDate(superContext, probeId);

		long delay = determineTimerDelay();

		// Zero means the interval has fully passed since the last write, or ODT is active.
		return (delay == 0L);
	}

	/**
	 * 
	 * @param tenants
	 * @return
	 */
	private List<ProbeRecursiveTask> queueProbeTasks(StringElements tenants) {
		_logger.info("Number of tenants to probe; ProbeName={}; tenants={}", getProbeBusinessName(), tenants.size());
		List<ProbeRecursiveTask> taskList = new ArrayList<ProbeRecursiveTask>(tenants.size());

		for (String tenantInfo : tenants) {
			// Each call submits its task to the pool immediately; the list keeps tenant order for
			// joining.
			taskList.add(ProbeRecursiveTask.queueProbeRequest(this, tenantInfo));
		}
		return taskList;
	}

	/**
	 * 
	 * @param taskList
	 * @return
	 */
	private static Dataobject retrieveProbeResults(List<ProbeRecursiveTask> taskList) {
		Dataobject result = new Dataobject();

		for (ProbeRecursiveTask task : taskList) {
			// join blocks until that tenant finishes. compute catches its own exceptions, so a
			// failed tenant yields an empty Dataobject instead of failing the run.
			Dataobject tenantData = task.join();
			// Each tenant's result is filed in the related data under that tenant's id.
			result.getRelateddata().get(task.getTenantId()).add(tenantData);
		}

		return result;
	}

	/**
	 * Probes a single tenant in the shared fork join pool.
	 */
	static class ProbeRecursiveTask extends RecursiveTask<Dataobject> {
		private static final long serialVersionUID = 1L;

		/**
		 * Static with a target parallelism of 10, so every probe instance and run shares this one
		 * pool for tenant queries.
		 */
		private static ForkJoinPool pool = new ForkJoinPool(10);

		private String _tenantId = null;
		private TenantProbe _probeObject = null;

		public String getTenantId() {
			return _tenantId;
		}

		/**
		 * 
		 * @param probeObject
		 * @param tenantId
		 * @return
		 */
		public static ProbeRecursiveTask queueProbeRequest(TenantProbe probeObject, String tenantId) {
			/*
			 * Queue a request to probe the tenant.
			 */
			ProbeRecursiveTask result = new ProbeRecursiveTask(probeObject, tenantId);

			pool.execute(result);

			return result;
		}

		ProbeRecursiveTask(TenantProbe probeObject, String tenantId) {
			_probeObject = probeObject;
			_tenantId = tenantId;
		}

		@Override
		protected Dataobject compute() {
			// Pool threads are reused across tasks, so the loader is set again on every compute
			// call.
			Thread.currentThread().setContextClassLoader(CLASS_LOADER);

			Dataobject result = null;
			Context context = null;

			try {
				// Each tenant gets its own super context and transaction, separate from the one in
				// performProbes.
				context = ContextUtil.generateSuperContext(_tenantId);
				ContextUtil.startTransaction(context, false);
				result = _probeObject.probeTenantData(context);

				ContextUtil.commitTransaction(context);
			} catch (Exception e) {
				ContextUtil.abortTransaction(context);

				_logger.error(e.getMessage());
				_logger.throwing(e);
				
				// An empty object keeps the tenant present in the joined results.
				result = new Dataobject();
			} finally {
				ContextUtil.destroySuperContext(context);
			}

			return result;
		}


		public static String getQueueInfo() {
			// ForkJoinPool's toString reports state such as parallelism and task counts, for
			// diagnostics.
			return pool.toString();
		}
	}

	/**
	 * @return a description of the probe task pool
	 */
	public static String getQueueInfo() {
		return TenantProbe.ProbeRecursiveTask.getQueueInfo();
	}

	/**
	 * Timer task that runs the probes.
	 */
	class ProbeJavaTimer extends TimerTask {
		@Override
		public void run() {
			// Used only for the log line; the run does not depend on it.
			long triggerTimeMillis = scheduledExecutionTime();

			_logger.info("Probe timer triggered: time={}", triggerTimeMillis);

			// Runs on the single shared timer thread, so a long run delays other probes' timer
			// tasks.
			performProbes();
		}
	}

}
