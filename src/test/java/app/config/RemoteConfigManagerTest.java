/*
 * Tests the remote config singleton: a test publishes a map to the remote side, starts the config
 * chain with a listener that counts its runs, and idles the main looper so the chain's queued
 * steps run. Until the looper idles, every getter returns its default. A fetch that fails leaves
 * the listener unrun and config disabled. Each test resets the static enabled flag by reflection
 * before it starts.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Field;
import java.util.Map;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {
    private final RemoteConfigManager config = RemoteConfigManager.INSTANCE;
    /**
     * Counts listener calls; JUnit makes a new instance per test, so it starts at zero each time.
     */
    private int runs;

    // configEnabled is static and never reset, and Robolectric keeps app classes loaded for every
    // test class sharing a sandbox, so each test unsets it first.
    @Before
    public void unsetConfig() throws Exception {
        Field enabled = RemoteConfigManager.class.getDeclaredField("configEnabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, false);
    }

    /**
     * Publishes first so the chain started by initialize sees these values; the listener only
     * counts its runs.
     */
    private void initialize(Map<String, Object> remote) {
        FirebaseRemoteConfig.publish(remote);
        config.initialize(() -> {
            runs++;
            return Unit.INSTANCE;
        });
    }

    @Test
    public void chainRunsListenerAndGivesDefaults() {
        initialize(Map.of());
        // The chain's steps are queued on the main looper, so nothing is fetched, activated or
        // reported until it idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs);
        assertTrue(config.isConfigEnabled());
        assertEquals(999999, config.getBannerMinRefreshSeconds());
        assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID", config.getInterstitialAdUnitId());
        // No default for this key: the config's static false.
        assertFalse(config.isConfigChangeAllowedAfterDraw());
    }

    @Test
    public void publishedValuesShowOnlyOnceActivated() {
        initialize(Map.of("android_feature_open_image_visible", true,
                "android_allow_configuration_change_after_draw_start", true,
                "android_banner_ad_unit_id", "banner-1",
                "android_interstitial_seconds_until_first", 5));
        // Published but not yet activated, so these getters still give their defaults.
        assertFalse(config.isFeatureOpenImageVisible());
        assertEquals("YOUR_BANNER_AD_UNIT_ID", config.getBannerAdUnitId());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(config.isFeatureOpenImageVisible());
        assertTrue(config.isConfigChangeAllowedAfterDraw());
        assertEquals("banner-1", config.getBannerAdUnitId());
        assertEquals(5, config.getInterstitialSecondsUntilFirst());
    }

    @Test
    public void failedFetchStopsChain() {
        // The remote side holds a value the config cannot store, so the fetch step fails.
        initialize(Map.of("android_banner_ad_unit_id", new Object()));
        shadowOf(Looper.getMainLooper()).idle();
        // The failed fetch means the listener never ran and the flag keeps the false set in
        // @Before.
        assertEquals(0, runs);
        assertFalse(config.isConfigEnabled());
        assertEquals(90, config.getInterstitialMinRefreshSeconds());
    }
}
