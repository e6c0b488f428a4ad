package com.jallanor.ac.monitor;

/**
 * Hold information about when the monitor was started and stopped.
 *
 */
public interface Monitor {
	
    
    /**
     * Start monitoring.
     */
    public void start();

    
    /**
     * Stop monitoring.
     */
    public void stop();
    
    
    /**
     * Return the number of times monitoring was done.
     */
    public int getCount();
    

    /**
     * Reset the counters
     */
    public void reset();
    
    
    /**
     * Return the last recorded time (in milliseconds).
     */
    public long getLast();
 
    
    /**
     * Return the total time (in milliseconds).
     */
    public long getTotal();
    
    
    /**
     * Return the average time (in milliseconds).
     */
    public long getAverage();
    

    /**
     * Return the minimum time (in milliseconds).
     */
    public long getMin();
    
    
    /**
     * Return the maximum time (in milliseconds).
     */
    public long getMax();

	    
    /**
     * Return the name.
     */
    public String getName();
    
    
	/**
	 * Return the group.
	 */
    public String getGroup();

}
