/*
 * Base class for queued download work, ordered so that a PriorityBlockingQueue hands out higher
 * getPriority values first. execute runs on a pool worker.
 */
package com.lanberen.souyunbrowser.web_download_manager;

public abstract class IRequest implements Comparable<IRequest> {

    public abstract boolean execute() throws Exception;

    public abstract int getPriority();

    // 优先级高的排在前面
    @Override
    public int compareTo(IRequest another) {
        int my = this.getPriority();
        int other = another.getPriority();
        // The order is reversed from natural order: with priorities 5 and 2, 5.compareTo(2)
        // returns -1, so 5 is polled first. Equal priorities return 0.
        return my < other ? 1 : my > other ? -1 : 0;
    }

}
