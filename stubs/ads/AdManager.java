// Stand-in for the ad library's manager, which no registry here serves. There is no ad network
// and nothing is added to the container: it keeps the state the activity drives, and a load, only
// when ads are allowed, reads the config suppliers and records what it would request.
package ads;

import android.app.Activity;
import android.widget.FrameLayout;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;

public final class AdManager {
    private final Function0<Integer> bannerRefreshSeconds;
    private final Function0<Integer> interstitialRefreshSeconds;
    private final Function0<Integer> secondsUntilFirstInterstitial;
    private final Function0<String> bannerAdUnitId;
    private final Function0<String> interstitialAdUnitId;
    private AdManagerState state = new AdManagerState();

    public AdManager(Activity activity, FrameLayout container,
            Function0<Integer> bannerRefreshSeconds, Function0<Integer> interstitialRefreshSeconds,
            Function0<Integer> secondsUntilFirstInterstitial, Function0<String> bannerAdUnitId,
            Function0<String> interstitialAdUnitId) {
        this.bannerRefreshSeconds = bannerRefreshSeconds;
        this.interstitialRefreshSeconds = interstitialRefreshSeconds;
        this.secondsUntilFirstInterstitial = secondsUntilFirstInterstitial;
        this.bannerAdUnitId = bannerAdUnitId;
        this.interstitialAdUnitId = interstitialAdUnitId;
    }

    public void setAdsAllowed(boolean allowed) {
        state.adsAllowed = allowed;
    }

    // The flags are the ad library's load options; without an ad network they change nothing.
    public void load(boolean option1, boolean option2) {
        if (!state.adsAllowed) {
            return;
        }
        state.bannerRefreshSeconds = bannerRefreshSeconds.invoke();
        state.interstitialRefreshSeconds = interstitialRefreshSeconds.invoke();
        state.secondsUntilFirstInterstitial = secondsUntilFirstInterstitial.invoke();
        state.bannerAdUnitId = bannerAdUnitId.invoke();
        state.interstitialAdUnitId = interstitialAdUnitId.invoke();
        state.loads++;
        state.lastLoadTime = System.currentTimeMillis();
    }

    public void pause() {
        state.paused = true;
    }

    // The flag is the ad library's resume option; without an ad network it changes nothing.
    public void resume(boolean option) {
        state.paused = false;
    }

    public AdManagerState getState() {
        return state;
    }

    public void restoreState(AdManagerState state) {
        this.state = state;
    }

    /**
     * What the activity drove and what the last load read.
     */
    public static final class AdManagerState implements Serializable {
        private boolean adsAllowed;
        private boolean paused;
        private int loads;
        private long lastLoadTime;
        private int bannerRefreshSeconds;
        private int interstitialRefreshSeconds;
        private int secondsUntilFirstInterstitial;
        private String bannerAdUnitId;
        private String interstitialAdUnitId;

        public boolean isAdsAllowed() {
            return adsAllowed;
        }

        public boolean isPaused() {
            return paused;
        }

        public int getLoads() {
            return loads;
        }

        public long getLastLoadTime() {
            return lastLoadTime;
        }

        public void setLastLoadTime(long lastLoadTime) {
            this.lastLoadTime = lastLoadTime;
        }

        public int getBannerRefreshSeconds() {
            return bannerRefreshSeconds;
        }

        public int getInterstitialRefreshSeconds() {
            return interstitialRefreshSeconds;
        }

        public int getSecondsUntilFirstInterstitial() {
            return secondsUntilFirstInterstitial;
        }

        public String getBannerAdUnitId() {
            return bannerAdUnitId;
        }

        public String getInterstitialAdUnitId() {
            return interstitialAdUnitId;
        }
    }
}
