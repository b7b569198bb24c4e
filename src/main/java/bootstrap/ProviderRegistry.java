package bootstrap;

import hooks.SchedulerHooks;
import java.util.concurrent.Callable;
import reactive.Scheduler;
import schedulers.ComputationScheduler;
import schedulers.IoScheduler;
import schedulers.NewThreadScheduler;
import schedulers.SingleScheduler;
import scheduler.trampoline.TrampolineScheduler;

/**
 * Registers the shared scheduler instances, each kept in its own holder class,
 * with {@link SchedulerHooks}.
 */
public final class ProviderRegistry {

    static final Scheduler provider;

    static {
        SchedulerHooks.registerShell(new ShellProviderCallable());
        SchedulerHooks.registerDrawer(new DrawerProviderCallable());
        provider = SchedulerHooks.registerService(new ServiceProviderCallable());
        TrampolineScheduler.instance();
        SchedulerHooks.registerHolder(new HolderProviderCallable());
    }

    static final class DrawerProviderCallable implements Callable<Scheduler> {
        @Override public Scheduler call() throws Exception {
            return ComputationHolder.instance;
        }
    }

    static final class ShellProviderCallable implements Callable<Scheduler> {
        @Override public Scheduler call() throws Exception {
            return SingleHolder.instance;
        }
    }

    static final class HolderProviderCallable implements Callable<Scheduler> {
        @Override public Scheduler call() throws Exception {
            return NewThreadHolder.instance;
        }
    }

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
        return SchedulerHooks.resolve(provider);
    }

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
