package com.lanvebex.enovia.e6wv2.probe;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson2;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.e6wv2.foundation.util.FormatUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.RecursiveTask;
import java.util.concurrent.ThreadLocalRandom;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * A Tenant Probe super class is provided to encapsulate probe functionality that uses/provides specific data
 * for probe purposes.  A user extends the TenantProbe class to provide their own set of specific probe data
 * to be collected and returned; the probeTenantData() method is overridden to collect probe data.
 *
 * Also provides the following functionality:
 *	- Ensure all probe elements specified are in place
 *	- If missing, will create the probe object to support persisting probe results.
 *	- Provides access to underlying results
 *	- Schedules a timer to run probes
 *	- Queues probe tasks for all active tenants (using a simple thread pool)
 *	- Aggregates results and timing info, and stores them in the probe business object
 *
 * 	public class MyProbe extends TenantProbe
 * {
 *	public Dataobject probeTenantData(Context context) { ...
 *
 * Each probeTenantData() result will be aggregated into a consolidated resulting Dataobject
 * (with a related Dataobject per tenant).
 */

public abstract class TenantProbe
implements ServiceConstants
{
	private static final XLogger _logger = XLoggerFactory.getXLogger(TenantProbe.class);

    /**
     * Captured once, when the class loads; pool worker threads get this loader in compute()
     * because they do not inherit a context loader from the caller.
     */
    private static final ClassLoader CLASS_LOADER = Thread.currentThread().getContextClassLoader();
    /**
     * One daemon Timer is shared by all probe instances and created lazily under the class lock;
     * being a daemon, it does not keep the JVM alive.
     */
    private static Timer _timer = null;
    private long timerInterval = 120L;
    private String probeBusinessType = "E6W_Probe";
    private String probeBusinessName = null;
    private String probeBusinessPolicy = "E6W_Probe";
    private String probeBusinessAttributeName = "E6W_Probe.E6W_Data";

    private ProbeJavaTimer _timerTask = null;
    private volatile boolean _stopped = false;
    private String _probeId = null;

    /**
     * Last modified time of the probe object in epoch milliseconds; the next run is planned this
     * many milliseconds plus the interval from it.
     */
    private long _lastModificationDate = 0;

    private static final String REVISION_PROBE = "-";

    private static final String FIELD_START = "start";
    private static final String FIELD_END = "end";
    private static final String FIELD_DURATION = "duration(minutes)";

    private static final Select SELECTABLE_MODIFIED = new Select(null, "modified", null, null, false);


	/**
	 * Obtain the timer internal associated with the Tenant Probe).
	 * Default is 120 minutes
	 * 
	 * @param No input parameters.
   	 * @returns long - value of timer interval (in minutes)
	 * @throws No exception.
	 */
	public long getTimerInterval()
	{
		return(timerInterval);
	}


	/**
	 * Set the timer internal associated with the Tenant Probe).
	 * Default is 120 minutes
	 * 
	 * @param NA.
	 * @returns TenantProbe - returns 'this' context/object (i.e. allowing fluent-style programming)
	 * @throws No exception.
	 */
	public TenantProbe setTimerInterval(long timerInterval)
	{
		this.timerInterval = timerInterval;
		return(this);
	}	

	/**
	 * Obtain the business TYPE associated with the Tenant Probe).
	 * 
	 * @param No input parameters.
	 * @returns String - returning the business TYPE (e.g. E6W_Probe)
	 * @throws No exception.
	 */
	public String getProbeBusinessType()
	{
		return(probeBusinessType);
	}		

	/**
	 * Set the business TYPE associated with the Tenant Probe).
	 * 
	 * @param NA.
	 * @returns TenantProbe - returns 'this' context/object (i.e. allowing fluent-style programming)
	 * @throws No exception.
	 */
	public TenantProbe setProbeBusinessType(String probeBusinessType)
	{
		this.probeBusinessType = probeBusinessType;
		return(this);
	}

	/**
	 * Obtain the business name associated with the Tenant Probe).
	 * 
	 * @param none
	 * @returns String - returning the business name
	 * @throws No exception.
	 */
	public String getProbeBusinessName()
	{
		return(probeBusinessName);
	}

	/**
	 * Set the business name associated with the Tenant Probe).
	 * 
	 * @param NA.
	 * @returns TenantProbe - returns 'this' context/object (i.e. allowing fluent-style programming)
	 * @throws No exception.
	 */
	public TenantProbe setProbeBusinessName(String probeBusinessName)
	{
		this.probeBusinessName = probeBusinessName;
		return(this);
	}

	/**
	 * Obtain the business POLICY associated with the Tenant Probe).
	 * 
	 * @param No input parameters.
	 * @returns String - returning the business POLICY (e.g. E6W_Probe)
	 * @throws No exception.
	 */
	public String getProbeBusinessPolicy()
	{
		return(probeBusinessPolicy);
	}

	/**
	 * Set the business POLICY associated with the Tenant Probe).
	 * 
	 * @param NA.
	 * @returns TenantProbe - returns 'this' context/object (i.e. allowing fluent-style programming)
	 * @throws No exception.
	 */
	public TenantProbe setProbeBusinessPolicy(String probeBusinessPolicy)
	{
		this.probeBusinessPolicy = probeBusinessPolicy;
		return(this);
	}

	/**
	 * Obtain the business ATTRIBUTE name associated with the Tenant Probe).
	 * 
	 * @param No input parameters.
	 * @returns String - returning the business ATTRIBUTE name (e.g. E6W_Probe.E6W_Data)
	 * @throws No exception.
	 */
	public String getProbeBusinessAttributeName()
	{
		return(probeBusinessAttributeName);
	}

	/**
	 * Set the business ATTRIBUTE name associated with the Tenant Probe).
	 * 
	 * @param NA.
	 * @returns TenantProbe - returns 'this' context/object (i.e. allowing fluent-style programming)
	 * @throws No exception.
	 */
	public TenantProbe setProbeBusinessAttributeName(String probeBusinessAttributeName)
	{
		this.probeBusinessAttributeName = probeBusinessAttributeName;
		return(this);
	}

	/**
	 * Here is the method users will override to collect probe data.
	 * The Context is a super context for the tenant being probed.
	 * 
	 * The default implementation returns a 'count' element with the value "No Data Provided.".
	 *  
	 * @param Context context - provides context so that data can be obtained from database.
	 * @returns Dataobject - formatted to provide the data elements that have been obtained
	 * @throws No exception.
	 */
    public Dataobject probeTenantData(Context context)
    {
    		Dataobject dataobject = new Dataobject();
    		DataelementMapAdapter.setDataelementValue(dataobject, "count", "No Data Provided.");
    		return(dataobject);
    }

	/**
	 * Entry point to start the timer.  
	 * It will ensure various probe info/elements are in place/created.
	 *  
	 * @param NA.
	 * @returns Probe object
	 * @throws FoundationException
	 */
    public TenantProbe start()
    throws FoundationException
    {
        // The super context exists only to find or create the probe object; note it is not
        // destroyed if getProbeId throws.
        Context context = null;
        checkRequirements();
        
        // Initialize the probe business object, creating it if needed
        context = ContextUtil.generateSuperContext(null);
        // Passing true creates the business object when the query does not find exactly one match,
        // so later calls can look it up with false.
        getProbeId(context, true);
        ContextUtil.destroySuperContext(context);
        _logger.info("Starting Tenant Probe Timer; ProbeName={}...", getProbeBusinessName());
        _stopped = false;
        startTimer();
        _logger.info("Starting Tenant Probe Timer; ProbeName={}... Done", getProbeBusinessName());
    		return(this);
    }

    // Will ensure probe  elements are in place before we use.
	private void checkRequirements()
	throws FoundationUserException{
		if (  (getProbeBusinessType() == null) ||
				(getProbeBusinessPolicy() == null) ||
				(getProbeBusinessAttributeName() == null) )
		{
			throw new FoundationUserException("Invalid Probe initialization; please provide Probe Schema elements.");
		}
		if ( (getProbeBusinessName() == null) )
		{
			throw new FoundationUserException("Invalid Probe initialization; please provide Probe Name.");
		}
		
	}

	/**
	 * Exit point to stop the timer. 
	 * Will ensure timer(s) are stopped for the Probe object.
	 *  
	 * @param NA.
	 * @throws NA.
	 */
	public void stop()
	{
		_logger.info("Stopping Tenant Probe Timer; ProbeName={}...", getProbeBusinessName());
		stopTimer();
		_logger.info("Stopping Tenant Probe Timer; ProbeName={}... Done", getProbeBusinessName());
	}

	/**
	 * Will create the Dataobject that can be used by Probe resources to return the latest values of the probe results
	 *  
	 * @param NA.
	 * @returns Dataobject - the stored probe results.
	 * 							Empty data elements and related data are added when missing.
	 * @throws None.
	 */
	public Dataobject getProbeMetrics() 
	{
		Dataobject dataobject = null;
		Context context = null;
		try
		{
			context = ContextUtil.generateSuperContext(null);
			final String probeId = getProbeId(context, false); 
			if (probeId != null)
			{
				// Reads the stored JSON attribute; an empty result, a missing object or any
				// failure all lead to the empty Dataobject below.
				final String JSON_format = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String []{probeId, "attribute["+getProbeBusinessAttributeName()+"]"});
				if (JSON_format.isEmpty() == false)
				{
					dataobject = ServiceJson2.readDataobjectfromJson(JSON_format);
				}
			}
		}
		catch (Exception exception)
		{
			_logger.throwing(exception);
		}
		finally
		{
			try
			{
				ContextUtil.destroySuperContext(context);
			}
			catch (Exception exception)
			{
				_logger.throwing(exception);
			}
		}
		// Callers always get data elements and related data, even when nothing has been stored
		// yet.
		if (dataobject == null)
		{
			dataobject = new Dataobject();
			dataobject.setDataelements(new DataelementMap());
		}
		if (dataobject.getRelateddata() == null)
		{
			dataobject.setRelateddata(new RelateddataMap());
		}
		return(dataobject);
	}
	
	
    
	
// Private stuff below.
    private static Timer getTimer()
    {
    		synchronized (TenantProbe.class)
    		{
		    if(_timer == null)
		    {
		    		_timer = new Timer(true);
		    }
    		}
    		return(_timer);
    }
    
    private void startTimer()
    {
    		// The delay is the time left until last modification plus interval, or zero when that
    		// time has passed; 1 to 5 random seconds are added so several servers do not all fire
    		// at once.
    		long delay = determineTimerDelay();
    	    delay += getRandomDelayIncrement();
    	    _logger.info("Probe Timer being scheduled; ProbeName={}; delay={}...", getProbeBusinessName(), delay);
    	    _timerTask = new ProbeJavaTimer();
    		// In ODT the probe runs at once on the calling thread, and performProbes does not
    		// schedule a next run there.
    		if ( ContextUtil.inODT() )
    		{
    			_timerTask.run();
    		}
    		else
    		{
    			getTimer().schedule(_timerTask, delay);
    		}
    }

    private long determineTimerDelay()
    {
		long delay = 0;
		long currentTime = System.currentTimeMillis();
		// Example: a probe modified at t and an interval of 120 gives t + 120*60*1000 = t +
		// 7,200,000 ms.
		long nextPlannedTime = _lastModificationDate + getTimerInterval() * 60L * 1000L; // Convert from minutes
		if ((nextPlannedTime < currentTime) || ContextUtil.inODT())
		{
			delay = 0;
		}
  	     	else
		{
			delay = nextPlannedTime - currentTime;
		}
    		return(delay);
    }
    
    private void stopTimer()
    {
    		synchronized (this)
    		{
    			_stopped = true;
    			if (_timerTask != null)
    			{
    				_timerTask.cancel();
    			}
    		}
    }

    private static long getRandomDelayIncrement()
	    {
		int delaySeconds = ThreadLocalRandom.current().nextInt(1, 6);
		// nextInt(1, 6) gives 1 to 5, so the extra delay is 1000 to 5000 ms.
		return(delaySeconds * 1000);
    }

    private void performProbes()
    {
    		_logger.info("Queueing probe tasks for all active tenants; ProbeName={}...", getProbeBusinessName());
    		Context context = null;
		try
		{
			context = ContextUtil.generateSuperContext(null);
		    ContextUtil.startTransaction(context, true);
		    // The lock and time check make only one server per interval probe; the others skip the
		    // work but still commit and reschedule.
		    if (obtainLock(context) == true)
		    {
		    // Obtain start time
		    	final long startTimeMilliSeconds = System.currentTimeMillis();
	    		final StringList activeTenants = ContextUtil.getActiveTenants(context);
				final List<ProbeRecursiveTask> queueRequests = queueProbeTasks(activeTenants);
		    	final Dataobject dataobject = retrieveProbeResults(queueRequests);
		    // Store this information
		    	storeProbeResults(context, activeTenants, dataobject, startTimeMilliSeconds, System.currentTimeMillis());
		    }
		    ContextUtil.commitTransaction(context);
		    ContextUtil.destroySuperContext(context);
		    // Rescheduling happens only after a run that did not throw; a FoundationException ends
		    // the cycle until start() is called again.
		    if (ContextUtil.inODT() == false)
		    {	
		    		synchronized (this)
		    		{
		    			if (!_stopped)
		    			{
		    				startTimer();
		    			}
		    		}
		    } 		    
		}
  	    	catch (final FoundationException exception)
  		{
  			_logger.throwing(exception);
  		    ContextUtil.abortTransaction(context);
  		}
    }
    
	private void storeProbeResults(Context context, StringList tenantNamesList, final Dataobject dataobject, final long startTimeMilliSeconds, final long endTimeMilliSeconds)
	throws FoundationException {
		// Add timing elements
		final Date startDate = new Date(startTimeMilliSeconds);
		final Date endDate = new Date(endTimeMilliSeconds);
    		final String startTime = FormatUtil.getFormattedUTCDate(context, startDate, null);
    		final String endTime = FormatUtil.getFormattedUTCDate(context, endDate, null);
    		// Integer division: durations shorter than a minute are stored as 0, and 90 seconds is
    		// stored as 1.
    		final long durationTime = (endTimeMilliSeconds - startTimeMilliSeconds) / 60000L;
    		DataelementMapAdapter.setDataelementValue(dataobject, FIELD_START, startTime);
    		DataelementMapAdapter.setDataelementValue(dataobject, FIELD_END, endTime);
    		DataelementMapAdapter.setDataelementValue(dataobject, FIELD_DURATION, ""+durationTime);

    		final String probeId = getProbeId(context, false); 
    		final String dataAttribute = ServiceJson2.generateJsonStringfromJAXB(dataobject, tenantNamesList, new ArrayList<>(), null);
    		// Storing the results updates "modified", which is read back so the next delay counts
    		// from this run.
    		final String result = MqlUtil.mqlCommand(context, "modify bus $1 $2 $3 select $4 dump", new String []{probeId, getProbeBusinessAttributeName(), dataAttribute, "modified"});
	    // Set the latest date
    		parseModified(context, result);
	}
    
    private String getProbeId(Context context, boolean createIfNeeded) 
    throws FoundationException 
    {
		// The id is cached for the life of the instance after the first lookup succeeds; a null
		// result is not cached, so the next call queries again.
		if (_probeId == null){
			List<Selectable> selectables = new ArrayList<Selectable>();
			selectables.add(SELECTABLE_ID);
			selectables.add(SELECTABLE_MODIFIED);
			QueryData data = new QueryData();
			data.setTypePattern(getProbeBusinessType());
			data.setNamePattern(getProbeBusinessName());
			Datacollection datacollection = ObjectUtil.query(context, data, selectables);
			// Exactly one match is required; zero or several matches count as not found.
			if (datacollection.getDataobjects().size() == 1){
				_probeId = datacollection.getDataobjects().get(0).getId();
				parseModified(context, (String)datacollection.getDataobjects().get(0).getDataelements().get(SELECTABLE_MODIFIED.getName()));
	    } else if (createIfNeeded) {
				try{
					_probeId = createProbeObject(context);
				}catch(Exception exception) {
					_logger.error(exception.getMessage());
					// Creation failed; look up an existing probe object instead
					_probeId = getProbeId(context, false);
				}
			}
		}
		return _probeId;
    }
    
	private String createProbeObject(Context context)
	throws FoundationException {
		final String result = MqlUtil.mqlCommand(context, "add bus $1 $2 $3 policy $4 select $5 $6 dump $7", new String []{getProbeBusinessType(), getProbeBusinessName(), REVISION_PROBE, getProbeBusinessPolicy(), "physicalid", "modified", "|"});
		// The output is "physicalid|modified", split on the pipe given as the dump separator.
		List<String> splitList = StringUtil.splitString(result, "\\|");
		final String objectID = splitList.get(0);
		parseModified(context, splitList.get(1));
		return objectID;
	}
	
	private void parseModified(Context context, final String result) 
	throws FoundationException{
		_lastModificationDate = FormatUtil.parseMxDate(context, result, null).getTime();
	}
	
    private boolean obtainLock(Context context)
    throws FoundationException 
    {
    		boolean timerLockOK = false;
    		int nbFalseDoNotTry = 1;
    		final String probeId = getProbeId(context, false); 
    		// Switched to a non-update transaction for the lock call and always restored in
    		// finally, so the outer transaction stays an update one.
    		ContextUtil.setTransactionType(context, false);
	    	try
	    {
			ObjectEditUtil.lockForUpdate(context, probeId);
			_logger.info("Obtained lock; ProbeName={}: ProbeId={}", getProbeBusinessName(), probeId);
    			timerLockOK = validateComputeTime(context, probeId);
	    } catch(final Exception exception){
	    		timerLockOK = false;
	    		// When the lock fails another server is probing, so treating the object as just
	    		// modified pushes this server's next attempt a full interval away.
	    		_lastModificationDate = System.currentTimeMillis();
			_logger.info("Obtain lock failed; ProbeName={}: ProbeId={}", getProbeBusinessName(), probeId);
	    } finally {
	    		ContextUtil.setTransactionType(context, true);
	    }
    		return(timerLockOK);
    }

    private void setLatestModifiedDate(Context context, String probeId)
    throws FoundationException{
		parseModified(context, MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String []{probeId, "modified"}));
    }

    private boolean validateComputeTime(Context context, String probeId)
    throws FoundationException 
    {
    		setLatestModifiedDate(context, probeId);
    	    // The probe runs only if, after reading the current modified date under the lock, a
    	    // full interval has passed.
    	    return(determineTimerDelay() == 0);
    }
    

   	private List<ProbeRecursiveTask> queueProbeTasks(final StringList activeTenants)
	{
		_logger.info("Number of tenants to probe; ProbeName={}; tenants={}", getProbeBusinessName(), activeTenants.size());
		final List<ProbeRecursiveTask> queueRequests = new ArrayList<>(activeTenants.size());
		for (final Object tenant : activeTenants)
		{
			final String tenantId = (String)tenant;
			final ProbeRecursiveTask queueRequest = ProbeRecursiveTask.queueProbeRequest(this, tenantId);
			queueRequests.add(queueRequest);
		}
		return(queueRequests);
	}

	private static Dataobject retrieveProbeResults(List<ProbeRecursiveTask> queueRequests)
	{
		final Dataobject tenantsObjects = new Dataobject();
		for (final ProbeRecursiveTask queueRequest: queueRequests)
		{
			// join() blocks until each tenant finishes; results are keyed by tenant id in
			// active-tenant order.
			final Dataobject tenantObject = queueRequest.join();
			RelateddataMapAdapter.addRelatedData(tenantsObjects, queueRequest.getTenantId(), tenantObject);
		}
		return(tenantsObjects);
	}

    static class ProbeRecursiveTask
    extends RecursiveTask<Dataobject> {
        private static final long serialVersionUID = 1L;
        /**
         * All probe instances share this one pool, so at most 10 tenants are probed at the same
         * time.
         */
        private static ForkJoinPool pool = new ForkJoinPool(10);
        private String _tenantId = null;
        private TenantProbe _probeObject = null;

        public String getTenantId(){
        		return(_tenantId);
        }
        
        public static ProbeRecursiveTask queueProbeRequest(TenantProbe probe, String tenant){
        		ProbeRecursiveTask task = new ProbeRecursiveTask(probe, tenant);
        		pool.execute(task);
        		return task;
        }
        
        ProbeRecursiveTask(TenantProbe probe, String tenant){
            _probeObject = probe;
            _tenantId = tenant;
        }

        @Override
        protected Dataobject compute() 
        {
            Thread.currentThread().setContextClassLoader(CLASS_LOADER);
            Context context = null;
            Dataobject dataobject = null;
            try{
                context = ContextUtil.generateSuperContext(_tenantId);
                ContextUtil.startTransaction(context, false);
	        		dataobject = _probeObject.probeTenantData(context);
	        		ContextUtil.commitTransaction(context);
	        } catch(Exception exception) {
	        		ContextUtil.abortTransaction(context);
	        		_logger.error(exception.getMessage());
	        		_logger.throwing(exception);
	        		dataobject = new Dataobject();
            } finally {
                try {
                    ContextUtil.destroySuperContext(context);
                } catch(FoundationException exception) {
                    _logger.throwing(exception);
                }
            }
            return(dataobject);
        }

        public static String getQueueInfo(){
		return(pool.toString());
        }
    }

    public static String getQueueInfo() {
    		return(ProbeRecursiveTask.getQueueInfo());
    }

    class ProbeJavaTimer
    extends TimerTask {
	    @Override 
	    public void run() 
	    {
	    		// The planned time of the most recent execution, in epoch milliseconds; it is only
	    		// logged.
	    		long execTime = this.scheduledExecutionTime();
	    		_logger.info("Probe timer triggered: time={}", execTime);
	    		performProbes();
	    }
	}

}
