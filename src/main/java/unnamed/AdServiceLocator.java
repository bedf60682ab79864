/*
 * Abstract base that adds seven abstract getters to AdSignalsBase, one each for the rewarded ad,
 * metadata, config, event logger, storage, cache and signals provider, all of which subclasses
 * must supply.
 */
package unnamed;

public abstract class AdServiceLocator extends AdSignalsBase {
    public AdServiceLocator() {
    }

    public abstract RewardedAd getRewardedAd();
    public abstract AdMetadata getAdMetadata();
    public abstract AdConfig getAdConfig();
    public abstract AdEventLogger getAdLogger();
    public abstract AdStorage getAdStorage();
    public abstract AdCache getAdCache();
    public abstract SignalsProvider getSignalsProvider();
}
