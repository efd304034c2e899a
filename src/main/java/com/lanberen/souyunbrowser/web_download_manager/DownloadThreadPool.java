/*
 * Runs download requests on a fixed set of worker threads that pull from one shared priority
 * queue, where IRequest.compareTo puts the highest getPriority first. The worker count is read
 * once, from the "allowDownloadNum" preference with a default of 3, when the singleton is built.
 * addTask and removeTask lock the queue and wake waiting workers. Each worker waits in 30 ms
 * slices while the queue is empty, then polls one request and runs it outside the lock, so no more
 * requests run at once than there are workers.
 */
package com.lanberen.souyunbrowser.web_download_manager;

import com.lanberen.souyunbrowser.PreferenceWrapper;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * 类描述：下载任务线程池
 */
public final class DownloadThreadPool {

    /**
     * Static, but the constructor overwrites it with the preference value. destroy later loops up
     * to this value.
     */
    private static int WORKER_NUM = 3;
    private PriorityBlockingQueue<IRequest> mNetworkQueue = new
            PriorityBlockingQueue<IRequest>();
    private static volatile DownloadThreadPool mInst = null;
    /**
     * The constructor replaces this three-slot array with one sized from the preference.
     */
    public PoolWorker[] mWorkers = new PoolWorker[WORKER_NUM];

    private DownloadThreadPool() {
        // init worker
        WORKER_NUM = new PreferenceWrapper().getIntValue("allowDownloadNum",3);
        mWorkers = new PoolWorker[WORKER_NUM];
        for (int i = 0; i < mWorkers.length; i++) {
            mWorkers[i] = new PoolWorker();
        }
    }

    /**
     * Sets the running flag on the first worker whose flag is false and stops there. It does
     * nothing when every flag is already true.
     */
    public void startOneOfWorkers() {
        if (mWorkers != null) {
            for (PoolWorker worker : mWorkers) {
                if (!worker.isRunning) {
                    worker.startWorker();
                    return;
                }
            }
        }
    }

    public static DownloadThreadPool getInstance() {
        if (mInst == null) {
            synchronized (DownloadThreadPool.class) {
                if (mInst == null) {
                    mInst = new DownloadThreadPool();
                }
            }
        }
        return mInst;
    }

    public void addTask(IRequest runnable) {
        synchronized (mNetworkQueue) {
            mNetworkQueue.add(runnable);
            mNetworkQueue.notifyAll();
        }
    }

    public void removeTask(IRequest runnable) {
        synchronized (mNetworkQueue) {
            mNetworkQueue.remove(runnable);
            mNetworkQueue.notifyAll();
        }
    }

    /**
     * Stops the workers and clears the queue. It then resets the singleton, so the next
     * getInstance builds a new pool and reads the preference again. A worker checks its flag only
     * between requests, so any request in progress finishes first.
     */
    public synchronized void destroy() {
        for (int i = 0; i < WORKER_NUM; i++) {
            mWorkers[i].stopWorker();
            mWorkers[i] = null;
        }
        mNetworkQueue.clear();
        mInst = null;
    }

    private class PoolWorker extends Thread {

        /**
         * Starts as true because the constructor starts the thread immediately.
         */
        private volatile boolean isRunning = true;

        public PoolWorker() {
            start();
        }

        public void startWorker() {
            isRunning = true;
        }

        public void stopWorker() {
            isRunning = false;
        }

        @Override
        public void run() {
            IRequest request = null;
            while (isRunning) {
                try {
                    synchronized (mNetworkQueue) {
                        // 队列为空时等待
                        while (isRunning && mNetworkQueue.isEmpty()) {
                            try {
                                // The bounded wait rechecks the stop flag every 30 ms even when
                                // nobody calls notifyAll.
                                mNetworkQueue.wait(30);
                            } catch (Exception e) {
                            }
                        }
                        // The queue can only be empty here when isRunning turned false, in which
                        // case poll returns null and nothing runs.
                        request = mNetworkQueue.poll();
                    }
                    if (request != null) {
                        request.execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
