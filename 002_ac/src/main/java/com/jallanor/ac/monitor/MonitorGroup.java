/*
 * Aggregated timing for one monitor name in a factory, plus a pool of MonitorImpl instances that
 * do the single measurements. getMonitor hands out an idle instance, or a new one, and marks it
 * active. Each instance calls back start(MonitorImpl) and stop(MonitorImpl), which move it between
 * the idle and active lists. Each stop folds the instance's last duration into the group totals.
 */
package com.jallanor.ac.monitor;

import com.jallanor.ac.logging.ACLoggingFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.ext.XLogger;

public class MonitorGroup implements Monitor {
    
    private static final XLogger logger = ACLoggingFactory.getACLogger(MonitorGroup.class);

    /**
     * Idle instances that getMonitor reuses; activeMonitors holds those handed out or started and
     * not yet stopped.
     */
    private List<MonitorImpl> monitors = Collections.synchronizedList( new LinkedList<MonitorImpl>() );
    private List<MonitorImpl> activeMonitors = Collections.synchronizedList( new LinkedList<MonitorImpl>() );
    
    private long last;
    private int count;
    private long min;
    private long max;
    private long total;
 
    private final String name;
    private final String factoryId;
    private final String group;
    
    
    public MonitorGroup(String name, String factoryId, String group) {
        this.name = name;
        this.factoryId = factoryId;
        this.group = group;
    }

    @Override
	public void start() {
        // NOP

    }

    @Override
	public void stop() {
        // NOP        
    }

    
    @Override
	public int getCount() {
        return count;
    }
    
    
    @Override
	public long getMin() {
        return min;
    }
    
    @Override
	public long getMax() {
        return max;
    }

    @Override
	public long getAverage() {
        // Integer division: 25 ms over a count of 2 gives 12. With count 0 the total is also 0,
        // since both change only together in stop and reset.
        if ( count != 0 )
            return total / count;
        else
            return total;
    }
    
    @Override
	public long getTotal() {
        return total;
    }

    @Override
	public long getLast() {
        return last;
    }

    @Override
	public synchronized void reset() {
        last = 0;
        count = 0;
        min = 0;
        max = 0;
        total = 0;
    }

    void start( MonitorImpl monitor ) {
        // Acts only when the instance was stopped earlier and is in the idle list; an instance
        // just returned by getMonitor is already active and stays put.
        if ( !activeMonitors.contains(monitor) ) {
            // Remove from monitors
            int i = monitors.indexOf( monitor );
            if ( i != -1 ) {
                MonitorImpl m = monitors.remove( i );
                activeMonitors.add( m );
            }
        }
    }
    

    synchronized void stop( MonitorImpl monitor ) {
        if ( activeMonitors.remove( monitor ) ) {
            monitors.add( monitor );

            count++;
            last = monitor.getLast();
            // 0 stands for no reading yet: readings 40, 15, 30 give min 15 and max 40.
            min = min == 0 ? last : Math.min( min, last );
            max = Math.max( max, last );
            total += last;
        }
        
    }
    
    
    public Monitor getMonitor() {
        MonitorImpl m = null;
        if ( monitors.isEmpty() ) {
            m = new MonitorImpl( name, this );            
        }
        else
            m = monitors.remove( 0 );
        
        activeMonitors.add( m );
        return m;
    }
    
    
    void stopMonitors( Thread currentThread ) {
        // Holding the synchronized list's own lock keeps getMonitor and start from changing it
        // during the scan. Only monitors whose recorded thread equals the given one are stopped.
        synchronized (activeMonitors) {
            // Iterate over a copy, stopping a monitor removes it from activeMonitors
            for (MonitorImpl m : new ArrayList<MonitorImpl>( activeMonitors )) {
                if ( currentThread.equals(m.getThread()) ) {
                    m.stop();
                    logger.warn("stopMonitors: stopping monitor={}", m);
                }
            }
        }
        
    }


    @Override
	public String getName() {
        return name;
    }


    public String getFactoryId() {
        return factoryId;
    }


    @Override
	public String getGroup() {
        return group;
    }
    
}
