/*
 * Hands one instance each of the single, computation, I/O and new-thread RxJava schedulers to
 * RxJavaPlugins when this class is first initialized, and exposes the I/O one through getProvider.
 * Each instance sits in its own holder class, so it is constructed only when its callable runs
 * during registration.
 */
package bootstrap;

import java.util.concurrent.Callable;
import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.plugins.RxJavaPlugins;
import scheduler.trampoline.TrampolineScheduler;

/**
 * Registers the shared scheduler instances, each kept in its own holder class,
 * with {@link SchedulerHooks}.
 */
public final class ProviderRegistry {

    /**
     * The I/O registration's result; the other init calls' results are discarded, so this is the
     * only scheduler kept here.
     */
    static final Scheduler provider;

    static {
        // Runs once at class initialization, in this order. If any step throws, the JVM raises
        // ExceptionInInitializerError and later uses of the class fail with NoClassDefFoundError.
        RxJavaPlugins.initSingleScheduler(new ShellProviderCallable());
        RxJavaPlugins.initComputationScheduler(new DrawerProviderCallable());
        provider = RxJavaPlugins.initIoScheduler(new ServiceProviderCallable());
        // The returned instance is not stored.
        TrampolineScheduler.getInstance();
        RxJavaPlugins.initNewThreadScheduler(new HolderProviderCallable());
    }

    /**
     * Returns the computation scheduler and is handed to initComputationScheduler.
     */
    static final class DrawerProviderCallable implements Callable<Scheduler> {
        @Override public Scheduler call() throws Exception {
            return ComputationHolder.instance;
        }
    }

    /**
     * Returns the single-thread scheduler and is handed to initSingleScheduler.
     */
    static final class ShellProviderCallable implements Callable<Scheduler> {
        @Override public Scheduler call() throws Exception {
            return SingleHolder.instance;
        }
    }

    /**
     * Returns the new-thread scheduler and is handed to initNewThreadScheduler.
     */
    static final class HolderProviderCallable implements Callable<Scheduler> {
        @Override public Scheduler call() throws Exception {
            return NewThreadHolder.instance;
        }
    }

    /**
     * Returns the I/O scheduler; its registration result is what provider holds.
     */
    static final class ServiceProviderCallable implements Callable<Scheduler> {
        @Override public Scheduler call() throws Exception {
            return IoHolder.instance;
        }
    }

    /**
     * Returns the scheduler registered through {@link SchedulerHooks#registerService},
     * as resolved by the hooks.
     *
     * @return scheduler instance
     */
    public static Scheduler getProvider() {
        // Passes the stored scheduler through RxJavaPlugins.onIoScheduler on every call, so an I/O
        // handler set later can substitute another scheduler; with no handler the stored instance
        // comes back.
        return RxJavaPlugins.onIoScheduler(provider);
    }

    /**
     * Holder idiom: the JVM initializes this class, and so builds the scheduler, only on first
     * access to instance, and does so once even under concurrent access.
     */
    static final class SingleHolder {
        static final Scheduler instance = new SingleScheduler();
    }

    static final class ComputationHolder {
        static final Scheduler instance = new ComputationScheduler();
    }

    static final class NewThreadHolder {
        static final Scheduler instance = new NewThreadScheduler();
    }

    static final class IoHolder {
        static final Scheduler instance = new IoScheduler();
    }
}
