// Stand-ins for the ad SDK's service, provider and configuration types that the ad internals name.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.JsonReader;

import com.google.android.gms.ads.internal.zza;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/** A provider; implementations override get or zzb. */
interface Provider2<T> {
    default T get() {
        return zzb();
    }

    default T zzb() {
        return get();
    }
}

interface ValueProvider<T> {
    T get();
}

interface jy4<T> {
    T zzb();
}

interface InstanceProvider<T> {
    T get();
}

interface LazyInstanceProvider<T> extends InstanceProvider<T> {
}

interface SettingsHolderProvider {
    SettingsHolder provide();
}

interface ProviderFactory {
}

interface c03 {
}

/** An executor (kf4). */
interface kf4 extends Executor {
}

interface Clock {
}

interface Executor2 {
}

interface SettingsHolder {
}

interface Storage {
}

interface IdProvider {
}

interface RewardedAd {
}

interface AdMetadata {
}

interface AdEventLogger {
}

interface AdStorage {
}

interface AdCache {
}

interface SignalsProvider {
}

abstract class AdSignalsBase {
}

final class RequestData {
}

/** The shared background executor (rv1). */
final class rv1 {
    static final kf4 a = Executors.newCachedThreadPool()::execute;
}

/** Null checks (dy4). */
final class dy4 {
    static <T> T b(T value) {
        return Objects.requireNonNull(value);
    }
}

final class vn2<T> {
    final c03 controller;
    final kf4 executor;

    vn2(c03 controller, kf4 executor) {
        this.controller = controller;
        this.executor = executor;
    }
}

final class ListFactory {
    static <E> List<E> createList(int capacity) {
        return new ArrayList<>(capacity);
    }
}

final class ProviderSet<T> {
    final List<jy4<T>> providers;
    final List<jy4<Collection<T>>> collectionProviders;

    ProviderSet(List<jy4<T>> providers, List<jy4<Collection<T>>> collectionProviders, Object unused) {
        this.providers = providers;
        this.collectionProviders = collectionProviders;
    }
}

final class AdsServiceFactory {
    static zza create() {
        return new zza();
    }
}

/** Not rebuilt: the ad service is not part of this app. */
final class AdService {
    AdService(RequestData config, Context context, Clock clock, Executor2 executor, SettingsHolder settings, zza ads, Storage storage, IdProvider id) {
    }
}

/** One ad configuration from a server response; its fields are not read. */
final class AdConfig {
    boolean offlineSignalsEnabled;

    AdConfig(JsonReader reader) throws IOException {
        reader.skipValue();
    }
}

/** The common part of a server response; its fields are not read. */
final class CommonConfig {
    CommonConfig(JsonReader reader) throws IOException {
        reader.skipValue();
    }
}

final class Action {
    final String name;
    final JSONObject info;

    Action(String name, JSONObject info) {
        this.name = name;
        this.info = info;
    }
}

final class IoUtils {
    static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}

/** Ad engine of a precache handler (ox1). */
interface ox1 extends kg1 {
    Context getContext();

    AdEngineConfig zzt();
}

/** Receives precache events (kg1). */
interface kg1 {
    void D(String event, Map info);
}

final class AdEngineConfig {
    String c;
}

/** The main-thread handler (yu1). */
final class yu1 {
    static final Handler b = new Handler(Looper.getMainLooper());
}

/** A precache event posted by AdCacheBase: sends its values, in order, to the engine. */
abstract class PrecacheEvent implements Runnable {
    final AdCacheBase cache;
    final Map<String, Object> info = new HashMap<>();

    PrecacheEvent(AdCacheBase cache, Object... values) {
        this.cache = cache;
        for (int i = 0; i < values.length; i++) {
            info.put(String.valueOf(i), values[i]);
        }
    }

    @Override
    public void run() {
        AdCacheBase.dispatchPrecacheEvent(cache, "onPrecacheEvent", info);
    }
}

final class jz1 extends PrecacheEvent {
    jz1(AdCacheBase cache, String job, String error, long bytesPerSecond, long delay, long latency, long packetLoss, long clockDriftMs, boolean kilobitsPerSecond, int expectedSeekOffset, int fromType) {
        super(cache, job, error, bytesPerSecond, delay, latency, packetLoss, clockDriftMs, kilobitsPerSecond, expectedSeekOffset, fromType);
    }
}

final class kz1 extends PrecacheEvent {
    kz1(AdCacheBase cache, String queue, String cacheKey, int interval, int expectedSeekOffset, long timeout, long latency, boolean clockDriftMs, int expectedPingInterval, int errorId) {
        super(cache, queue, cacheKey, interval, expectedSeekOffset, timeout, latency, clockDriftMs, expectedPingInterval, errorId);
    }
}

final class lz1 extends PrecacheEvent {
    lz1(AdCacheBase cache, String cacheKey, String queue, int offset) {
        super(cache, cacheKey, queue, offset);
    }
}

final class mz1 extends PrecacheEvent {
    mz1(AdCacheBase cache, String cacheKey, String queue, long timeout) {
        super(cache, cacheKey, queue, timeout);
    }
}

final class nz1 extends PrecacheEvent {
    nz1(AdCacheBase cache, String cacheKey, String queue, String expectedPing, String actualPing) {
        super(cache, cacheKey, queue, expectedPing, actualPing);
    }
}
