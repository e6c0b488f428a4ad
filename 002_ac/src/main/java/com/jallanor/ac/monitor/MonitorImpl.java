/*
 * Times one measurement at a time, keeps running statistics for itself and reports each finished
 * duration to its MonitorGroup. start records the wall-clock start and the calling thread and asks
 * the group to mark it active. stop computes the elapsed milliseconds, updates its own figures and
 * hands itself back to the group, which adds the same duration to the group totals.
 */
package com.jallanor.ac.monitor;

public class MonitorImpl implements Monitor {
    
    private volatile boolean running;
    
    private long start;
    private int count;
    private long last;
    private long min;
    private long max;
    private long total;
    
    private String name;
    private MonitorGroup group;
    /**
     * Set on start and cleared on stop; MonitorGroup.stopMonitors compares it with a thread to
     * find monitors left running.
     */
    private Thread currentThread;


    public MonitorImpl(String name, MonitorGroup group) {
        this.name = name;
        this.group = group;
    }

    @Override
	public void start() {
        start = System.currentTimeMillis();
        group.start(this);
        // count rises on start, while the group's count rises on stop, so an unfinished run is
        // counted here but not in the group.
        this.count++;
        running = true;
        currentThread = Thread.currentThread();
    }


    @Override
	public void stop() {
        // A second stop, or a stop without a start, changes no statistics and does not call the
        // group.
        if ( running ) {
            last = System.currentTimeMillis() - start;
            // Durations 40, 15 and 30 give min 15, max 40 and total 85; after three starts the
            // average is 28.
            min = min == 0 ? last : Math.min( min, last );
            max = Math.max( max, last  );
            total += last;
            group.stop(this);
        }
        running = false;
        currentThread = null;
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
	public void reset() {
        start = 0;
        count = 0;
        last = 0;
        min = 0;
        max = 0;
        total = 0;
        running = false;
    }
    
    @Override
	public String toString() {
        StringBuilder msg = new StringBuilder();
        msg.append( getClass().getSimpleName() );
        msg.
            append( ": name=" ).append( name ).
            append( ": group=" ).append( group.getFactoryId() ).
            append( ", count=" ).append( count ).
            append( ", last=" ).append( last ).append( "ms" ).
            append( ", min=" ).append( min ).append( "ms" ).
            append( ", max=" ).append( max ).append( "ms" ).
            append( ", average=" ).append( getAverage() ).append( "ms" ).
            append( ", total=" ).append( total ).append( "ms" );
        return msg.toString();
    }


    @Override
	public String getName() {
        return name;
    }


    @Override
	public String getGroup() {
        return group.getGroup();
    }


    Thread getThread() {
        return currentThread;
    }

}
