// Stand-ins for the ad SDK's rewarded-ad request types that RewardedVideoAdLoader names.
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

interface AdLoader<T> {
    boolean isLoading();

    boolean load(AdRequestParcel adRequest, String adUnitId, AdRequestOptions requestOptions, AdLoadCallback<? super T> callback) throws RemoteException;
}

interface AdRequestTransformer<C, T> {
    ListenableFuture<T> transform(RequestTask task, AdRequestMapper mapper, Object extra);
}

interface AdRequestMapper {
    AdRequest map(SignalsRequest signalsRequest);
}

interface RewardedAdComponent {
}

interface RewardedAdListener {
    void onAdError(AdErrorParcel error);
}

interface AdRequester {
    AdRequest newAdRequest();

    DebugState getDebugState();
}

interface DebugState {
    void setTestMode(boolean testMode);
}

interface AdRequestBuilder {
    StatusDispatcher getStatusDispatcher();

    void setAdUnit(String adUnitId);

    void setRequestId(String requestId);

    void setModel(AdRequestParcel model);

    AdRequestSpec build();
}

interface StatusDispatcher {
    void dispatch(int status);
}

interface AdRequest {
    void setRequestModel(RequestConfig config);

    void setExtras(AdExtras extras);
}

interface AdRequestSpec {
}

interface AdRequestOptions {
}

interface AdLoadCallback<T> {
}

interface RewardedAdConfigHolder {
}

final class AdRequestParcel {
    boolean testRequest;
}

final class AdRequestInfo {
    final AdRequestParcel requestModel;
    final String adUnitId;

    AdRequestInfo(AdRequestParcel requestModel, String adUnitId) {
        this.requestModel = requestModel;
        this.adUnitId = adUnitId;
    }
}

final class RequestConfig {
    final Context context;
    final AdRequestSpec spec;
    final RewardedAdConfigHolder rewardedConfig;

    RequestConfig(Context context, AdRequestSpec spec, RewardedAdConfigHolder rewardedConfig) {
        this.context = context;
        this.spec = spec;
        this.rewardedConfig = rewardedConfig;
    }
}

final class RequestConfigBuilder {
    private Context context;
    private AdRequestSpec spec;
    private RewardedAdConfigHolder rewardedConfig;

    void setContext(Context context) {
        this.context = context;
    }

    void setRequestSpec(AdRequestSpec spec) {
        this.spec = spec;
    }

    void setRewardedConfig(RewardedAdConfigHolder rewardedConfig) {
        this.rewardedConfig = rewardedConfig;
    }

    RequestConfig build() {
        return new RequestConfig(context, spec, rewardedConfig);
    }
}

final class AdExtras {
}

final class AdExtrasBuilder {
    AdExtras build() {
        return new AdExtras();
    }
}

final class RequestTask {
    final RequestParams params;

    RequestTask(RequestParams params, Object unused) {
        this.params = params;
    }
}

final class AdErrorFactory {
    static AdErrorParcel create(int code, String message, AdErrorParcel cause) {
        return new AdErrorParcel(code, message, cause);
    }
}

/** Not rebuilt: the ad service is not part of this app. */
final class TestModeHelper {
    static void configure(Context context, boolean testRequest) {
        throw new UnsupportedOperationException("ad service stand-in");
    }
}

final class AdFlagKeys {
    static final String testModeFlag = "test_mode";
}

final class AdFlags {
    private static final AdFlags INSTANCE = new AdFlags();
    private final Map<String, Boolean> flags = new ConcurrentHashMap<>();

    static AdFlags getInstance() {
        return INSTANCE;
    }

    Boolean get(String key) {
        return flags.getOrDefault(key, Boolean.FALSE);
    }
}

final class RequestIds {
    static String newId() {
        return UUID.randomUUID().toString();
    }
}

/** Hands a rewarded ad result to the caller's callback; not rebuilt. */
final class RequestResultCallback implements FutureCallback<RewardedAd> {
    final RewardedVideoAdLoader loader;
    final AdLoadCallback<? super RewardedAd> callback;
    final RequestParams params;

    RequestResultCallback(RewardedVideoAdLoader loader, AdLoadCallback<? super RewardedAd> callback, RequestParams params) {
        this.loader = loader;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void onSuccess(RewardedAd result) {
        throw new UnsupportedOperationException("ad service stand-in");
    }

    @Override
    public void onFailure(Throwable t) {
        throw new UnsupportedOperationException("ad service stand-in");
    }
}
