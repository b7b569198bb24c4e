/*
 * Runs RxJava work on the calling thread instead of a pool. Direct scheduling runs the task at
 * once, or after blocking the caller for the delay. A worker queues tasks in a priority queue
 * ordered by due time, then by arrival sequence. The caller that moves wip from zero drains the
 * queue, so a task scheduled from inside a running task is queued and run afterwards rather than
 * recursively. Delayed worker tasks are wrapped so they sleep until due when their turn comes.
 * Disposing the worker stops the drain and clears the queue; disposing one task marks it and
 * removes it from the queue.
 */
package scheduler.trampoline;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class TrampolineScheduler extends Scheduler {

    private static final TrampolineScheduler INSTANCE = new TrampolineScheduler();

    /**
     * 单例的
     */
    public static TrampolineScheduler getInstance() {
        return INSTANCE;
    }

    /**
     * Package-private, so code in this package can create instances besides the shared one.
     */
    TrampolineScheduler() {
    }

    @Override
    public Worker createWorker() {
        return new TrampolineWorker();
    }

    @Override
    public Disposable scheduleDirect(Runnable run) {
        // onSchedule lets a registered RxJava hook wrap the task first. The task has finished by
        // the time this returns, so there is nothing left to cancel and the no-op disposable is
        // returned.
        RxJavaPlugins.onSchedule(run).run();
        return EmptyDisposable.INSTANCE;
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        try {
            // Blocks the calling thread for the whole delay; TimeUnit.sleep returns at once when
            // delay is zero or negative.
            unit.sleep(delay);
            RxJavaPlugins.onSchedule(run).run();
        } catch (InterruptedException ex) {
            // Restores the interrupt flag that sleep cleared, skips the task and routes the
            // exception to the global error handler.
            Thread.currentThread().interrupt();
            RxJavaPlugins.onError(ex);
        }

        return EmptyDisposable.INSTANCE;
    }

    //等到执行时间再运行
    static final class SleepingRunnable implements Runnable {

        private final Runnable run;
        private final TrampolineWorker parent;
        private final long execTime;

        SleepingRunnable(Runnable run, TrampolineWorker parent, long execTime) {
            this.run = run;
            this.parent = parent;
            this.execTime = execTime;
        }

        @Override
        public void run() {
            // disposed is checked both before and after the sleep, so disposing the worker while
            // this task waits prevents it from running.
            if (!parent.disposed) {
                // Example: execTime 1500 and t 1000 gives a 500 ms sleep. When execTime is at or
                // before t, the task runs immediately.
                long t = parent.now(TimeUnit.MILLISECONDS);
                //执行时间 在 当前之后，延时睡眠 等一下
                if (execTime > t) {
                    //睡眠
                    try {
                        //同步操作
                        Thread.sleep(execTime - t);
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                        RxJavaPlugins.onError(ex);
                        return;
                    }
                }

                //没有disposed
                if (!parent.disposed) {
                    //同步操作,执行
                    run.run();
                }
            }
        }
    }

    //重排序
    static final class TimedRunnable implements Comparable<TimedRunnable> {
        final Runnable run;
        final long time;
        final int sequence;

        /**
         * Volatile because QueueRemover may set it on another thread while the drain loop reads
         * it.
         */
        volatile boolean disposed;

        TimedRunnable(Runnable run, Long time, int sequence) {
            this.run = run;
            this.time = time;   //小的小，跳前面
            this.sequence = sequence;   //队列的id
        }

        @Override
        public int compareTo(TimedRunnable o) {
            // Orders by due time first. Ties fall back to sequence, so tasks due at the same
            // moment run in arrival order. Example: two tasks at time 1000 with sequences 3 and 4
            // run 3 first.
            int cmp = ObjectHelper.compare(time, o.time);
            if (cmp == 0) {
                //time相同，sequence小，跳前面
                return ObjectHelper.compare(sequence, o.sequence);
            }
            return cmp;
        }
    }

    //内部Worker
    static final class TrampolineWorker extends Worker {

        /**
         * Head is the smallest TimedRunnable; the queue is safe to add to and remove from across
         * threads.
         */
        final PriorityBlockingQueue<TimedRunnable> queue = new PriorityBlockingQueue<>();

        /**
         * Counts enqueues not yet accounted for by the drain loop. It is non-zero exactly while
         * some caller is draining.
         */
        private final AtomicInteger wip = new AtomicInteger();

        volatile boolean disposed;

        /**
         * Supplies sequence numbers, starting at 1, for the tie-break in compareTo.
         */
        final AtomicInteger counter = new AtomicInteger();

        @Override
        public Disposable schedule(Runnable action) {
            //执行action
            return enqueue(action, now(TimeUnit.MILLISECONDS));
        }


        @Override
        public Disposable schedule(Runnable action, long delayTime, TimeUnit unit) {
            //延时执行
            long execTime = now(TimeUnit.MILLISECONDS) + unit.toMillis(delayTime);
            // The same execTime is used as the queue key and as the wake-up time, so a due task's
            // sleep happens inside the drain loop and holds back everything queued behind it.
            return enqueue(new SleepingRunnable(action, this, execTime), execTime);
        }

        //入队
        Disposable enqueue(Runnable action, long execTime) {
            //取消
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            TimedRunnable timedAction = new TimedRunnable(action, execTime, counter.incrementAndGet());

            //放入队列
            queue.add(timedAction);

            //第一个进入的调用者负责循环执行队列
            if (wip.getAndIncrement() == 0) {
                int missed = 1;
                for (; ; ) {
                    //循环出队执行
                    if (disposed) {
                        queue.clear();
                        return EmptyDisposable.INSTANCE;
                    }
                    //遍历执行
                    TimedRunnable polled = queue.poll();
                    if (polled == null) {
                        // Subtracts the enqueues already handled. Example: wip is 1, and a running
                        // task enqueues once, making it 2. After both run, the first empty poll
                        // leaves wip 1 and the loop continues. The next empty poll brings it to 0
                        // and the loop exits.
                        missed = wip.addAndGet(-missed);
                        if (missed == 0) {
                            return EmptyDisposable.INSTANCE;
                        }
                        continue;
                    }
                    // Skips entries cancelled through QueueRemover after they were already polled.
                    if (!polled.disposed) {
                        //执行
                        polled.run.run();
                    }
                }
            }
            //dispose后,不会执行
            return Disposables.fromRunnable(new QueueRemover(timedAction));
        }

        /**
         * Only sets the flag. The drain loop clears the queue on its next iteration, and later
         * enqueues are refused.
         */
        @Override
        public void dispose() {
            //取消
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        final class QueueRemover implements Runnable {
            final TimedRunnable timed;

            QueueRemover(TimedRunnable timed) {
                this.timed = timed;
            }

            @Override
            public void run() {
                // The flag covers an entry already polled but not yet run; remove covers one still
                // waiting in the queue.
                timed.disposed = true;
                queue.remove(timed);
            }
        }
    }
}
