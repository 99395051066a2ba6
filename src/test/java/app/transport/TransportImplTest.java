/*
 * Tests the transport singleton end to end under Robolectric. start() registers a discovery
 * service whose metadata names TestBackendFactory as backend "test", clears the static component
 * by reflection and initializes a fresh one. send() schedules one event and blocks until its
 * callback reports null or an exception. The tests then inspect the event store and job scheduler,
 * or drive the uploader so the test backend records the payload in a static list.
 */
package app.transport;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.runtime.Destination;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.*;
import com.torsavio.jotr.JotrApplication;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransportImplTest {
    /**
     * Static and never cleared, so it gathers payloads from every test in the class; assertions
     * use contains, not size.
     */
    static final List<String> uploaded = new ArrayList<>();

    /**
     * Built by the backend discovery from the metadata start() registers; decorate passes events
     * through unchanged, and send records each payload as text and always reports success.
     */
    public static class TestBackendFactory implements BackendFactory {
        @Override
        public TransportBackend create(CreationContext context) {
            return new TransportBackend() {
                @Override
                public EventInternal decorate(EventInternal event) {
                    return event;
                }

                @Override
                public BackendResponse send(BackendRequest request) {
                    request.getEvents().forEach(e -> uploaded.add(new String(e.getPayload())));
                    return BackendResponse.ok(0);
                }
            };
        }
    }

    /**
     * Swaps the private static instance by reflection and returns what was there; with null it
     * both resets the singleton and hands back the live component.
     */
    static AppComponent component(AppComponent value) throws Exception {
        Field f = TransportImpl.class.getDeclaredField("instance");
        f.setAccessible(true);
        AppComponent old = (AppComponent) f.get(null);
        f.set(null, value);
        return old;
    }

    // A component built for this test's application, with backend "test" registered.
    static TransportImpl start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceInfo info = new ServiceInfo();
        info.packageName = app.getPackageName();
        info.name = TransportBackendDiscovery.class.getName();
        info.metaData = new Bundle();
        // The metadata key is "backend:" plus the factory class name, and its value "test" is the
        // backend name that destinations and contexts refer to.
        info.metaData.putString("backend:" + TestBackendFactory.class.getName(), "test");
        shadowOf(app.getPackageManager()).addOrUpdateService(info);
        // Clears any component left by app start or an earlier test so initialize builds one that
        // sees the service just added.
        component(null);
        TransportImpl.initialize(app);
        return TransportImpl.getInstance();
    }

    /**
     * Schedules a single event encoded with String::getBytes and waits up to 10 seconds for the
     * callback; null means it was accepted, otherwise the error is returned.
     */
    static Exception send(TransportImpl transport, String backend, String text) throws Exception {
        CompletableFuture<Exception> heard = new CompletableFuture<>();
        transport.newFactory(destination(backend))
                .getTransport("t", String.class, String::getBytes)
                .schedule(Event.ofData(text), heard::complete);
        return heard.get(10, TimeUnit.SECONDS);
    }

    static Destination destination(String name) {
        return new Destination() {
            public String getName() {
                return name;
            }

            public byte[] getExtras() {
                return null;
            }
        };
    }

    /**
     * Matches the backend name used in start() and send(), so it addresses the same stored events.
     */
    static TransportContext context() {
        return TransportContext.builder().setBackendName("test").build();
    }

    @Test
    public void appStartInitializesTransport() {
        // The test application's own startup has already initialized the transport before any test
        // code runs.
        assertTrue(JotrApplication.isInitialized());
        assertNotNull(TransportImpl.getInstance());
    }

    @Test(expected = IllegalStateException.class)
    public void getInstanceBeforeInitializeThrows() throws Exception {
        component(null);
        TransportImpl.getInstance();
    }

    @Test
    public void sentEventIsStoredAndScheduled() throws Exception {
        TransportImpl transport = start();
        assertNull(send(transport, "test", "hello"));
        // Taking the component out with null also clears the singleton, which later tests rebuild
        // through start().
        assertTrue(component(null).getEventStore().hasPendingEventsFor(context()));
        JobScheduler jobs = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        assertFalse(jobs.getAllPendingJobs().isEmpty());
    }

    @Test
    public void destinationWithoutBackendGetsError() throws Exception {
        // No backend is registered as "none", so the callback receives an exception instead of
        // null.
        assertNotNull(send(start(), "none", "hello"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unsupportedEncodingIsRefused() throws Exception {
        // Backend "test" exists, but the JSON encoding is not supported for it, so getTransport
        // throws.
        start().newFactory(destination("test"))
                .getTransport("t", String.class, Encoding.of("json"), String::getBytes);
    }

    @Test
    public void uploaderHandsStoredEventsToBackend() throws Exception {
        TransportImpl transport = start();
        send(transport, "test", "stored");
        CompletableFuture<Void> done = new CompletableFuture<>();
        // Attempt number 1; the callback completes the future so the test waits for the upload
        // before checking what the backend recorded.
        transport.getUploader().upload(context(), 1, () -> done.complete(null));
        done.get(10, TimeUnit.SECONDS);
        assertTrue(uploaded.contains("stored"));
    }
}
