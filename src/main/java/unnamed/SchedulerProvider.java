/*
 * Supplies a vn2 that pairs a controller from controllerProvider with the shared executor rv1.a,
 * which passes through dy4.b first.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class SchedulerProvider implements Provider2 {
    public final jy4<c03> controllerProvider;
    public final jy4<Executor> executorProvider;

    public SchedulerProvider(jy4<c03> controllerProvider, jy4<Executor> executorProvider) {
        this.controllerProvider = controllerProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object zzb() {
        // A controller is requested from its provider on every zzb call.
        c03 controller = this.controllerProvider.zzb();
        // The shared executor is used rather than the injected one.
        kf4 executor = rv1.a;
        dy4.b(executor);
        return new vn2<>(controller, executor);
    }
}
