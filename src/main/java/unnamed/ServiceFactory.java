/*
 * Builds a new AdService on each get call from the context, clock, executor, storage and id
 * providers, queried at call time. The settings come through a cast to SettingsHolderProvider, the
 * ads service from AdsServiceFactory.create, and the request data from a fresh RequestData.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.zza;

public final class ServiceFactory implements Provider2 {
    public final ValueProvider<RequestData> configProvider;
    public final ValueProvider<Context> contextProvider;
    public final ValueProvider<Clock> clockProvider;
    public final ValueProvider<Executor2> executorProvider;
    public final ValueProvider<SettingsHolder> settingsProvider;
    public final ValueProvider<zza> adsServiceProvider;
    public final ValueProvider<Storage> storageProvider;
    public final ValueProvider<IdProvider> idProvider;

    @Override
    public final Object get() {
        RequestData config = new RequestData();
        // Providers are queried on every call, so each AdService gets whatever instances they hand
        // out at that moment.
        Context context = this.contextProvider.get();
        Clock clock = this.clockProvider.get();
        Executor2 executor = this.executorProvider.get();
        // The settings provider must be a SettingsHolderProvider at runtime; any other
        // ValueProvider makes this cast throw ClassCastException.
        SettingsHolder settings = ((SettingsHolderProvider) this.settingsProvider).provide();
        zza ads = AdsServiceFactory.create();
        Storage storage = this.storageProvider.get();
        IdProvider id = this.idProvider.get();
        return new AdService(config, context, clock, executor, settings, ads, storage, id);
    }

    public ServiceFactory(ValueProvider<RequestData> configProvider, ValueProvider<Context> contextProvider,
            ValueProvider<Clock> clockProvider, ValueProvider<Executor2> executorProvider,
            ValueProvider<SettingsHolder> settingsProvider, ValueProvider<zza> adsServiceProvider,
            ValueProvider<Storage> storageProvider, ValueProvider<IdProvider> idProvider) {
        this.configProvider = configProvider;
        this.contextProvider = contextProvider;
        this.clockProvider = clockProvider;
        this.executorProvider = executorProvider;
        this.settingsProvider = settingsProvider;
        this.adsServiceProvider = adsServiceProvider;
        this.storageProvider = storageProvider;
        this.idProvider = idProvider;
    }
}
