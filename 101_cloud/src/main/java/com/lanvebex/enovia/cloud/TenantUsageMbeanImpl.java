/*
 * Publishes per-tenant kernel usage as JMX metrics. On container start, register creates a
 * KernelUsageMonitor and hands it to the kernel so that dispatched calls are logged into it. It
 * then registers gauges in the shared static registry and starts a reporter that exposes them
 * under the "3DEXPERIENCE" domain. The three usage gauges pull a fresh snapshot from the monitor
 * each time they are read, while the three monitor gauges query the kernel directly.
 */
package com.lanvebex.enovia.cloud;

import com.codahale.metrics.Gauge;
import com.codahale.metrics.JmxReporter;
import com.codahale.metrics.MetricRegistry;
import com.calnera.jni.MatrixKernel;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.ejb.Singleton;
import javax.ejb.Startup;

import matrix.db.Context;
import matrix.util.MatrixException;

@Singleton
@Startup
public class TenantUsageMbeanImpl
{
	public final static MetricRegistry REGISTRY	= new MetricRegistry();

	public static final String MBEAN_NAME = "EnoviaKernelMonitoring";
	
	private KernelUsageMonitor usageMonitor;
	
	/**
	 * Read side of the monitor's per-connection data: time is in elapsed milliseconds, and users
	 * are those seen within the active window.
	 */
	interface TenantUsageData {
		void setTime(long d);
		long getTime();
		int getActiveUserCount();
		List<String> getActiveUsers();

	}
	
	/**
	 * Static, so one reporter serves every instance; start and stop in register and unregister act
	 * on this single object.
	 */
	static final JmxReporter reporter = JmxReporter.forRegistry(REGISTRY)
			.inDomain("3DEXPERIENCE")
			.build();

	public void mxMain(Context context, String... args) {
		register();
	}
	
	/**
	 * Register tenant usage MBean
	 * 
	 */
	@PostConstruct
	public void register()
	{
		// Must be assigned before any gauge is read, since each usage gauge's getValue
		// dereferences it.
		usageMonitor  = new KernelUsageMonitor();
		MatrixKernel.registerMonitor(usageMonitor);
		
		registerInJMX();
		reporter.start();
	}

	
	/**
	 * Unregister tenant usage MBean
	 * 
	 */
	@PreDestroy
	public void unregister()
	{
		reporter.stop();
		// Every metric in the registry is removed, including any not added by registerInJMX,
		// because the registry is static and shared.
		SortedSet<String> names = REGISTRY.getNames();
		  for(String name : names) {
		    REGISTRY.remove(name);
		  }

		//TODO need to be able to unregister monitor.
	}

	private void registerInJMX()
	{

		// The name parts are joined with dots, giving "EnoviaKernelMonitoring.activeUserCount".
		REGISTRY.register(MetricRegistry.name(MBEAN_NAME, "activeUserCount"),
				new Gauge<Map<String,Integer>>() {

					@Override
					public Map<String, Integer> getValue() {
						Map<String, Integer> returnValue = new HashMap<>();
						// getUsageData subtracts the elapsed time it reads, so a read of any of
						// the three usage gauges drains that counter; tenantUsage reports only the
						// time added since the previous such call.
						Map<String, TenantUsageData> usageData = usageMonitor.getUsageData();
						for(String connection : usageData.keySet()) {
							returnValue.put(connection, usageData.get(connection).getActiveUserCount());
						}
						return returnValue;
					}
               
       });

		REGISTRY.register(MetricRegistry.name(MBEAN_NAME, "tenantUsage"),
				new Gauge<Map<String,Long>>() {

					@Override
					public Map<String, Long> getValue() {
						Map<String, Long> returnValue = new HashMap<>();
						Map<String, TenantUsageData> usageData = usageMonitor.getUsageData();
						for(String connection : usageData.keySet()) {
							returnValue.put(connection, usageData.get(connection).getTime());
						}
						return returnValue;
					}
               
       });
		
		REGISTRY.register(MetricRegistry.name(MBEAN_NAME, "activeUsers"),
				new Gauge<Map<String,List<String>>>() {

					@Override
					public Map<String, List<String>> getValue() {
						Map<String, List<String>> returnValue = new HashMap<>();
						Map<String, TenantUsageData> usageData = usageMonitor.getUsageData();
						for(String connection : usageData.keySet()) {
							// Building the snapshot may also prune users older than the window
							// from the monitor.
							returnValue.put(connection, usageData.get(connection).getActiveUsers());
						}
						return returnValue;
					}
               
               
       });

		REGISTRY.register(MetricRegistry.name(MBEAN_NAME, "monitorServer"),
				new Gauge<String>() {

					@Override
					public String getValue() {
						try {
							// Each failure is turned into its message string, so the gauge reports
							// error text instead of throwing.
							return MatrixKernel.getKernel().getMonitorServer().result;
						} catch (MatrixException e) {
							return e.getMessage();
						} catch (RemoteException e) {
							// For a remote failure, the message of its cause is reported rather
							// than its own.
							return e.getCause().getMessage();
						} catch (Exception e) {
							return e.getMessage();
						}
						
					}
               
       });

		REGISTRY.register(MetricRegistry.name(MBEAN_NAME, "monitorContext"),
				new Gauge<String>() {

					@Override
					public String getValue() {
						try {
							return MatrixKernel.getKernel().getMonitorContext(false).result;
						} catch (MatrixException e) {
							return e.getMessage();
						} catch (RemoteException e) {
							return e.getCause().getMessage();
						} catch (Exception e) {
							return e.getMessage();
						}
						
					}
               
       });

		REGISTRY.register(MetricRegistry.name(MBEAN_NAME, "monitorMethod"),
				new Gauge<String>() {

					@Override
					public String getValue() {
						try {
							return MatrixKernel.getKernel().getMonitorMethod().result;
						} catch (MatrixException e) {
							return e.getMessage();
						} catch (RemoteException e) {
							return e.getCause().getMessage();
						} catch (Exception e) {
							return e.getMessage();
						}
						
					}
               
       });

	}


}
