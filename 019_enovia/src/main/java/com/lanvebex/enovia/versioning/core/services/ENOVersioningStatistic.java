package com.lanvebex.enovia.versioning.core.services;

import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Class used to measure elapsed time, CPU time and memory usage.
 */
public class ENOVersioningStatistic {

	protected Date          _startTime        = null;
	protected Date          _endTime          = null;
	protected long          _nElapse          = 0L;
	protected long          _nNanoElapse      = 0L;
	protected long          _startNanoTime    = 0L;
	protected long          _endNanoTime      = 0L;
	protected long          _nStartCpu        = 0L;
	protected long          _nEndCpu          = 0L;
	protected long          _nCpu             = 0L;
	
	protected long          _nMeasure          = 0L;
	protected double        _dMeasure          = 0.0D;
	protected double        _dAverageMeasure   = 0.0D;
	protected double        _dAverageCpu       = 0.0D;
	protected double        _dAverageElapse    = 0.0D;
	protected double        _dAverageNanoElapse= 0.0D;
	protected double        _dCovarianceMeasure= 0.0D;
	protected double        _dCovarianceCpu    = 0.0D;
	protected double        _dCovarianceElapse = 0.0D;
	protected double        _dCovarianceNanoElapse = 0.0D;
	
	
	protected Date          _snapStartTime    = null;
	protected Date          _snapEndTime      = null;
	protected long          _snapStartNanoTime= 0L;
	protected long          _snapEndNanoTime  = 0L;
	protected long          _nSnapStartCpu    = 0L;
	protected long          _nSnapEndCpu      = 0L;
	protected long          _nSnapElapse      = 0L;
	protected long          _nSnapNanoElapse  = 0L;
	protected long          _nSnapCpu         = 0L;
	
	
	protected OperatingSystemMXBean _osInfo   = null;
	protected MemoryMXBean _osMemory          = null;
	
	public static final String COLUMN_SEPARATOR = " ! ";
	public static final char   END_OF_LINE = '\n';
	
	/** Format of date in UTC time */
	private DateFormat _dateFormatMMDDYYYY = null;
	/** Format of hours:mn:ss in UTC time */
	private DateFormat _dateFormatHHMMSS   = null;
	
	/** Time zone in UTC */
	private static final TimeZone _utcTimeZone = TimeZone.getTimeZone("UTC");
	/**
	 * Format the date to UTC format "MM/dd/yyyy"
	 */
	private static final String DATE_FORMAT_MM_DD_YYYY_UTC = "MM/dd/yyyy";

	/**
	 * Format the date to UTC format "HH:mm:ss"
	 */
	private static final String DATE_FORMAT_HH_MM_SS_UTC = "HH:mm:ss";
	
	
	/**
	 * Main constructor
	 */
	public ENOVersioningStatistic( ) {
		_osInfo   = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		_osMemory = ManagementFactory.getMemoryMXBean();
		_startTime= new Date();
		_endTime  = _startTime;
	}
	
	/**
	 * Reset the accumulators of the linear regression.
	 * 
	 * @throws Exception
	 */
	public void startLinearRegression() throws Exception  {
		_nMeasure           = 0L;
		_dMeasure           = 0.0D;
		_dAverageMeasure    = 0.0D;
		_dAverageCpu        = 0.0D;
		_dAverageElapse     = 0.0D;
		_dAverageNanoElapse = 0.0D;
		_dCovarianceMeasure = 0.0D;
		_dCovarianceCpu     = 0.0D;
		_dCovarianceElapse  = 0.0D;
		_dCovarianceNanoElapse = 0.0D;
	}
	
	/**
	 * Start the time used to compute the total time elapse and CPU unit
	 * 
	 * @throws Exception
	 */
	public void startMeasure()  throws Exception {
			_startTime = new Date();
			_startNanoTime = System.nanoTime();
			_nElapse   = 0L;
			_nNanoElapse = 0L;
			_nCpu      = 0L;
			
			_nStartCpu  = _osInfo.getProcessCpuTime();
			
			_snapStartTime   = _startTime;
			_snapStartNanoTime = _startNanoTime;
			_nSnapElapse   = _nElapse;
			_nSnapNanoElapse = _nNanoElapse;
			_nSnapStartCpu = _nStartCpu;
			_nSnapCpu      = _nCpu;
	}
	
	/**
	 * Stop the time to compute the elapse and CPU unit
	 */
	public void stopMeasure() throws Exception {
		_nEndCpu  = _osInfo.getProcessCpuTime();
		_endTime  = new Date();
		_endNanoTime = System.nanoTime();
		
		_nElapse  = _endTime.getTime() - _startTime.getTime();
		// Divisor 100000 turns nanoseconds into units of 0.1 ms: 2,500,000 ns gives 25.
		_nNanoElapse = (_endNanoTime - _startNanoTime) / 100000L;
		// Process CPU time is in nanoseconds; dividing by 1,000,000 gives milliseconds, so
		// 3,000,000 ns gives 3.
		_nCpu     = (_nEndCpu - _nStartCpu)/1000000L;
	}
	
	/**
	 * Stop the time to compute the elapse and CPU unit for execution and add the measure associated.
	 * @param in_dMeasure
	 * @param isFinalMeasure
	 *    Set to true for the final measure and recompute the total time, if not it does only the 
	 *    partial measures
	 */
	public void addMeasureToLinearRegression(double in_dMeasure, boolean isFinalMeasure) throws Exception {
		_nSnapEndCpu  = _osInfo.getProcessCpuTime();
		_snapEndTime  = new Date();
		_snapEndNanoTime = System.nanoTime();
		
		_nSnapElapse       = _snapEndTime.getTime()  - _snapStartTime.getTime();
		// Like the other snapshot deltas, this one is measured from the previous snapshot.
		_nSnapNanoElapse   = (_snapEndNanoTime - _snapStartNanoTime) / 100000L;
		_nSnapCpu          = (_nSnapEndCpu - _nSnapStartCpu)/1000000L;
		
		// Add it to regression computation
		_dMeasure           = in_dMeasure;
		// The running sums become means and covariances in getLinearRegression; the abscissa
		// accumulated is the measure.
		_nMeasure          += 1L;
		_dAverageMeasure   += _dMeasure;
		_dAverageCpu       += (double)_nSnapCpu;
		_dAverageElapse    += (double)_nSnapElapse;
		_dAverageNanoElapse+= (double)_nSnapNanoElapse;
		
		// This sums the squared measures, so with measures 1,2 it is 1*1 + 2*2 = 5.
		_dCovarianceMeasure += _dMeasure  * _dMeasure;
		_dCovarianceCpu     += (double)_nSnapCpu  * _dMeasure;
		_dCovarianceElapse  += (double)_nSnapElapse* _dMeasure;
		_dCovarianceNanoElapse += (double)_nSnapNanoElapse* _dMeasure;
		
		// The next snapshot starts where this one ended, so successive CPU and elapse deltas do
		// not overlap.
		_nSnapStartCpu       = _nSnapEndCpu;
		_snapStartTime       = _snapEndTime;
		_snapStartNanoTime   = _snapEndNanoTime;
		
		// Only a final measure updates the overall totals; otherwise getElapse and getCputime keep
		// their previous values.
		if (isFinalMeasure) {
			_nEndCpu  = _nSnapEndCpu;
			_endTime  = _snapEndTime;
			_endNanoTime = _snapEndNanoTime;
			_nElapse  = _endTime.getTime() - _startTime.getTime();
			_nNanoElapse = (_endNanoTime - _startNanoTime) / 100000L;
			_nCpu     = (_nEndCpu - _nStartCpu)/1000000L;
		}
	}
	
	/**
	 * Based upon the internal measures
	 * @param iWhichCounter:
	 *     0 ==> To use the measure
	 *     1 ==> To uses the CPU time   
	 *     2 ==> To use the elapse time
	 *     3 ==> To use the nano-elapse time
	 * @return
	 * 
	 * @throws Exception
	 */
	public double[] getLinearRegression(int iWhichCounter) throws Exception {
		// The result holds sample size, mean of the chosen counter, slope and intercept, in that
		// order.
		double []dResult   = new double[4];
		
		// Ordinate Index column
		double dAverage1    = (    _dAverageMeasure /(double) _nMeasure);
		// This is the mean of squared measures minus the squared mean measure. It serves as
		// the divisor of the slope, so a zero value gives an infinite or NaN slope.
		double dCovariance1 = (_dCovarianceMeasure  /(double) _nMeasure - dAverage1 * dAverage1);
		double dAverage2    = dAverage1;
		double dCovariance2 = dCovariance1;
		
		switch (iWhichCounter) {
		case 1:
			dAverage2    = (    _dAverageCpu /(double) _nMeasure);
			dCovariance2 = (_dCovarianceCpu  /(double) _nMeasure - dAverage2 * dAverage1);
			break;		
		case 2:
			dAverage2    = (_dAverageElapse /(double) _nMeasure);
			dCovariance2 = (_dCovarianceElapse  /(double) _nMeasure - dAverage2 * dAverage1);
			break;
		case 3:
			dAverage2    = (_dAverageNanoElapse /(double) _nMeasure);
			dCovariance2 = (_dCovarianceNanoElapse  /(double) _nMeasure - dAverage2 * dAverage1);
			break;
		// Any counter other than 1 to 3 regresses the measure on itself, which gives slope 1 and
		// intercept 0.
		default:	
		}
		
		dResult[0] = (double) _nMeasure;							// Sample size
		dResult[1] = dAverage2;										// Average of the ordinate
		dResult[2] = dCovariance2/dCovariance1;					    // Slope
		dResult[3] = dAverage2 - dResult[2] * dAverage1;			// Ordinate    
		
		return dResult;
	}
	
	/**
	 * Return the time elapsed
	 * @return
	 */
	public long getElapse() {
		return _nElapse;
	}
	
	/**
	 * Return the time elapsed
	 * @return
	 */
	public long getOtherElapse() {
		return _nNanoElapse;
	}
	
	/**
	 * Return the CPU time spent, in milliseconds
	 * @return
	 */
	public long getCputime() {
		return _nCpu;
	}
	
	/**
	 * Gets the start time
	 * @return
	 */
	public Date getStartTime() {
		return _startTime;
	}
	
	/**
	 * Gets the date of the beginning as a GMT ENOVersioning date 
	 * @return
	 */
	public String getStartDate() {
		String sDate = null;
		
		// The formatter is created lazily and is reused; SimpleDateFormat is not thread-safe, so
		// one instance must not format from several threads at once.
		if (_dateFormatMMDDYYYY == null) {
			_dateFormatMMDDYYYY = new SimpleDateFormat(DATE_FORMAT_MM_DD_YYYY_UTC);
			_dateFormatMMDDYYYY.setTimeZone(_utcTimeZone);
		}
		
		if (_dateFormatMMDDYYYY != null) {
			sDate = _dateFormatMMDDYYYY.format(_startTime);
		}
		
		return sDate;		
	}
	
	/**
	 * Gets the hour of the beginning as a GMT ENOVersioning hour 
	 * @return
	 */
	public String getStartHour() {
		String sHour = null;
		
		if (_dateFormatHHMMSS == null) {
			_dateFormatHHMMSS = new SimpleDateFormat(DATE_FORMAT_HH_MM_SS_UTC);
			_dateFormatHHMMSS.setTimeZone(_utcTimeZone);
		}
		
		if (_dateFormatHHMMSS != null) {
			sHour = _dateFormatHHMMSS.format(_startTime);
		}
		
		return sHour;		
	}
	
	/**
	 * Return the time
	 * @return
	 */
	public Date getEndTime() {
		return _endTime;
	}
	
	/**
	 * Display in the standard output the memory usage of the Java process .
	 * @param s The message to display
	 */
	public void displayMemoryUsage(String s) {
		MemoryUsage heapMemory = _osMemory.getHeapMemoryUsage();
		MemoryUsage nonHeapMemory = _osMemory.getNonHeapMemoryUsage();
		// Columns use the same " ! " separator as COLUMN_SEPARATOR. A max of -1 means the limit is
		// undefined.
		System.out.println( "PCS_MEMORY  ! " + s + " ! "+
							" Heap.init "       + heapMemory.getInit() + " ! "+
							" Heap.used "       + heapMemory.getUsed() + " ! "+
							" Heap.committed "  + heapMemory.getCommitted() + " ! "+
							" Heap.max "        + heapMemory.getMax() + " ! "+
							" NonHeap.init "    + nonHeapMemory.getInit() + " ! "+
							" NonHeap.used "    + nonHeapMemory.getUsed() + " ! "+
							" NonHeap.committed " + nonHeapMemory.getCommitted() + " ! "+
							" NonHeap.max "       + nonHeapMemory.getMax()
		);
	}
}
