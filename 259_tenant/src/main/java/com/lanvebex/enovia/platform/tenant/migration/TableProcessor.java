package com.lanvebex.enovia.platform.tenant.migration;

import com.lanvebex.enovia.platform.tenant.ReferenceTableMap;
import com.lanvebex.enovia.platform.tenant.Table;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * This will help us to process all the elements in the ArrayList to be modified in a multithreaded manner.
 *
 */
public class TableProcessor {

  // The size of the thread pool to launch
  private int _POOL_SIZE = 4;

  // Timeout in hours when waiting for the thread pool to terminate
  private final static long WAIT_TIMEOUT = 1; 

  // Has to be static as the job reporter needs to access it
  public static BlockingQueue<Object> threadMonitor = null;

  
  /**
   * Create a new Table Process with specified thread pool size
   * @param poolSize Number of threads in the thread pool
   */
  public TableProcessor(int poolSize) {
     _POOL_SIZE = poolSize;
     // Replaces the shared static queue, so two processors running at once would mix their
     // results.
     threadMonitor = new ArrayBlockingQueue<>(100);
  }
    
  /**
   * Given a TableHandler and a list of Tables, process the tables
   * @param elementList List of Tables to be processed
   * @param th Table handler object
   * @throws Exception Exception that might occur when processing the Tables
   */
    public void process(List<Table> elementList, ReferenceTableMap.TableHandler th) throws Exception {
        ExecutorService executorService = Executors.newFixedThreadPool(_POOL_SIZE);    
        int jobCount = 0;
        for (Table ele : elementList) {
            executorService.execute(new TableProcessThread(th, ele));
            jobCount += 1;
            
        }
        System.out.println("all jobs fed " + jobCount);
        Exception exception = null;
        // Waits for one result per job; the first exception stops the wait at once.
        while (jobCount > 0) {
            Object jobReturn = threadMonitor.take();
            if (jobReturn instanceof Exception) {
                exception = (Exception)jobReturn;
                jobCount = 0;
            } else {
                jobCount -= 1;
            }
            System.out.println("1 job back, remain " + jobCount);
            
        }
        // shutdownNow interrupts the remaining jobs, but only once all jobs have reported or one
        // has failed.
        executorService.shutdownNow();
        // Waits with no limit, in one-hour steps, until every running job has ended.
        while (!executorService.awaitTermination(WAIT_TIMEOUT, TimeUnit.HOURS))
        {
            // let it run
        }
        if (exception != null)
            throw exception;
        
    }
    
}
