/*
 * Loads rewarded ads. load checks the ad unit, refuses to start while an earlier load is still
 * running, fills the shared request builder, and hands a request task to the transformer, which
 * returns a future of RewardedAd. The transformer is also given toAdRequest, which builds an
 * AdRequest from the requester, context, spec and rewarded config. The future is stored in
 * pendingAdFuture, and its outcome goes to a RequestResultCallback run on the executor. load is
 * synchronized, which covers the two fields marked as guarded.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class RewardedVideoAdLoader implements AdLoader<RewardedAd> {
    public final AdRequestTransformer<RewardedAdComponent, RewardedAd> adTransformer;
    public final RewardedAdListener rewardedListener;
    public final AdRequester adRequester;
    public final Context context;
    public final Executor executor;
    @GuardedBy("this")
    public final AdRequestBuilder requestBuilder;
    public final RewardedAdConfigHolder rewardedAdConfig;
    @GuardedBy("this")
    public ListenableFuture<RewardedAd> pendingAdFuture;

    /**
     * Forwards the status to the dispatcher held by the shared request builder.
     */
    public final void dispatchStatus(int status) {
        requestBuilder.getStatusDispatcher().dispatch(status);
    }

    public final AdRequest buildAdRequest(SignalsRequest signalsRequest) {
        AdRequest adRequest = adRequester.newAdRequest();
        RequestConfigBuilder requestConfigBuilder = new RequestConfigBuilder();
        requestConfigBuilder.setContext(context);
        // The request must be a RequestParams, or the cast throws ClassCastException; only its
        // spec reaches the request model.
        requestConfigBuilder.setRequestSpec(((RequestParams) signalsRequest).spec);
        RequestParams requestParams = (RequestParams) signalsRequest;
        String extra = requestParams.extra;
        requestConfigBuilder.setRewardedConfig(rewardedAdConfig);
        adRequest.setRequestModel(requestConfigBuilder.build());
        // Extras come from a fresh AdExtrasBuilder with nothing set on it.
        adRequest.setExtras(new AdExtrasBuilder().build());
        return adRequest;
    }

    /**
     * Passed to the transformer in load as a method reference.
     */
    public final AdRequest toAdRequest(SignalsRequest signalsRequest) {
        return buildAdRequest(signalsRequest);
    }

    public RewardedVideoAdLoader(Context context, Executor executor, AdRequester adRequester, AdRequestTransformer<RewardedAdComponent, RewardedAd> adRequestTransformer, RewardedAdListener rewardedAdListener, AdRequestBuilder adRequestBuilder, RewardedAdConfigHolder rewardedAdConfigHolder) {
        this.context = context;
        this.executor = executor;
        this.adRequester = adRequester;
        this.adTransformer = adRequestTransformer;
        this.rewardedListener = rewardedAdListener;
        this.requestBuilder = adRequestBuilder;
        this.rewardedAdConfig = rewardedAdConfigHolder;
    }

    @Override
    public final boolean isLoading() {
        throw null;
    }

    @Override
    public final synchronized boolean load(AdRequestParcel adRequest, String adUnitId, AdRequestOptions requestOptions, AdLoadCallback<? super RewardedAd> callback) throws RemoteException {
        AdRequestInfo adRequestInfo = new AdRequestInfo(adRequest, adUnitId);
        // A null ad unit logs an error, posts error code 6 to the rewarded listener on the
        // executor and returns false; the load callback is never called.
        if (adRequestInfo.adUnitId == null) {
            AdLog.logError("Ad unit ID should not be null for rewarded video ad.");
            executor.execute(() -> rewardedListener.onAdError(AdErrorFactory.create(6, null, null)));
            return false;
        } else if (pendingAdFuture != null && !pendingAdFuture.isDone()) {
            return false;
        } else {
            TestModeHelper.configure(context, adRequestInfo.requestModel.testRequest);
            // Debug test mode is turned on only when the flag is enabled and the request itself is
            // a test request.
            if (AdFlags.getInstance().get(AdFlagKeys.testModeFlag).booleanValue() && adRequestInfo.requestModel.testRequest) {
                adRequester.getDebugState().setTestMode(true);
            }
            // The builder is shared across loads and overwritten on each one, with a new request
            // id every time.
            AdRequestBuilder adRequestBuilder = this.requestBuilder;
            adRequestBuilder.setAdUnit(adRequestInfo.adUnitId);
            adRequestBuilder.setRequestId(RequestIds.newId());
            adRequestBuilder.setModel(adRequestInfo.requestModel);
            AdRequestSpec build = adRequestBuilder.build();
            // Wraps the built spec with no extra value; the same params object is also handed to
            // the result callback.
            RequestParams requestParams = new RequestParams(null);
            requestParams.spec = build;
            requestParams.extra = null;
            RequestTask requestTask = new RequestTask(requestParams, null);
            // Replacing the stored future makes any load call fail until this one completes.
            pendingAdFuture = adTransformer.transform(requestTask, this::toAdRequest, null);
            // The outcome is delivered on the executor, not on the calling thread.
            Futures.addCallback(pendingAdFuture, new RequestResultCallback(this, callback, requestParams), executor);
            return true;
        }
    }
}
