package com.jallanor.ac.monitor;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * MonitorFactory grouped per application context.
 * <p>
 * Monitor groups can be cleared per application context.
 */
public class MonitorFactory {
    
    private final static Object LOCK = new Object[0];
    
    private final static ThreadLocal<MonitorFactory> threadLocal 
            = new ThreadLocal<MonitorFactory>();
    
    private final static MonitorFactory defaultFactory 
            = new MonitorFactory("default");
    
    private final static Map<String,MonitorFactory> factoryMap 
            = Collections.synchronizedMap(new HashMap<String,MonitorFactory>());

    private final String name;
    
    
    private int sessionCount;
    private int requestCount;
    
    private Map<Object, MonitorGroup> monitors
            = Collections.synchronizedMap(new HashMap<Object, MonitorGroup>());
    
    
    private MonitorFactory( String name ) {
        this.name = name;
    }
    
    
    /**
     * Start monitoring.
     * @param name monitor name
     */
    public static Monitor start( String name ) {
        return
         start( name, null);
    }
    
    
    /**
     * Start monitoring.
     * @param name monitor name
     * @param group group which to be used in the monitor
     */
    public static Monitor start( String name, String group ) {
        MonitorFactory mf = getFactory();
        Monitor m = mf.getMonitor( name, group );
        m.start();
        return m;
    }
    
    
    /**
     * Start monitoring.
     * @param name monitor name
     */
    public Monitor startMonitor( String name ) {
        return
         startMonitor( name, null);
    }

    
    /**
     * Start monitoring.
     * @param name monitor name
     * @param group group which to be used in the monitor
     */
    public Monitor startMonitor( String name, String group ) {
        Monitor m = getMonitor( name, group );
        m.start();
        return m;
    }

    
    /**
     * Return the set of factory names.
     */
    public static Set<String> getFactoryNames() {
        Set<String> names = new TreeSet<String>( factoryMap.keySet() );
        names.add( defaultFactory.getName() );
        return names;
    }
    
    
    /**
     * Return the monitor factory.
     */
    public static MonitorFactory getFactory() {
    	MonitorFactory mf = threadLocal.get();
        if ( mf == null )
            mf = defaultFactory;
        return mf;
    }
    
    
    /**
     * Return the monitor factory with 
     * the given name.
     * @param factoryId name of the factory
     */
    public static MonitorFactory getFactory( String factoryId ) {
        synchronized ( LOCK ) {
            MonitorFactory mf = defaultFactory;
            if ( !defaultFactory.getName().equals( factoryId ) ) {
                mf = factoryMap.get( factoryId );
                if ( mf == null ) {
                    mf = new MonitorFactory( factoryId );
                    factoryMap.put( factoryId, mf );
                }
            }
            return mf;
        }
    }
    
    
    
    /**
     * Set the thread local factory.
     * @param factory MonitorFactory to be set to current thread
     */
    public void setLocalFactory( MonitorFactory factory ) {
        threadLocal.set( factory );
    }
    
    
    /**
     * Remove the thread local factory.
     */
    public void removeLocalFactory() {
        
        stopMonitors( Thread.currentThread() );
        threadLocal.remove();
    }
    
    
    /**
     * Return a monitor with the given name.
     * @param name
     * @param group group which to be used in the monitor
     */
    public Monitor getMonitor( String name, String group ) {
        MonitorGroup m;
        // One lock for the lookup and the put, so two threads do not both create the group.
        synchronized ( monitors ) {
            m = monitors.get( name );
            if ( m == null ) {
                m = new MonitorGroup( name, this.name, group );
                monitors.put( name, m );
            }
        }
        return m.getMonitor();
    }
    
    
    /**
     * Return all the monitors which are grouped by the factory.
     */
    public Collection<Monitor> getMonitors() {
        return Collections.unmodifiableCollection( new HashSet<Monitor>( monitors.values() ) );
    }
    
    
    public synchronized void incRequestCount() {
        requestCount++;
    }
    
    /**
     * Reset the statistic.
     */
    public void reset() {
        synchronized (monitors) {
            for (MonitorGroup m : monitors.values())
                m.reset();
        }
        requestCount = 0;
    }
    
    private void stopMonitors(Thread currentThread) {
        if ( currentThread != null )
            synchronized (monitors) {
                for (MonitorGroup m : monitors.values())
                    m.stopMonitors(currentThread);
            }
        
    }
    
    
    /**
     * Return the name of the factory.
     */
    public String getName() {
        return name;
    }


    /**
     * Return the session count.
     */
    public int getSessionCount() {
        return sessionCount;
    }


    /**
     * Set the session count.
     * @param sessionCount
     */
    public void setSessionCount( int sessionCount ) {
        this.sessionCount = sessionCount;
    }


    /**
     * Return the request count.
     */
    public int getRequestCount() {
        return requestCount;
    }
    
}
