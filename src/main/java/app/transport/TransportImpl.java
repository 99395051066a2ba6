/*
 * Sends events for the datatransport runtime by stamping them with times and handing them to a
 * scheduler, and owns the process-wide component that builds it. initialize() must run before
 * getInstance(), which otherwise throws IllegalStateException. send() turns an EventRequest into
 * an EventInternal and schedules it under its routing context. newFactory() binds a backend's
 * name, extras and encodings to this instance through SenderFactoryImpl.
 */
package app.transport;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import com.google.android.datatransport.runtime.scheduling.Scheduler;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.TransportFactory;

import com.google.android.datatransport.runtime.time.Clock;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;

import com.google.android.datatransport.runtime.Destination;
import com.google.android.datatransport.runtime.EncodedDestination;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public class TransportImpl implements Transport {

  private final Clock wallClock;
  private final Clock uptimeClock;
  private final Scheduler scheduler;
  private final Uploader uploader;

  TransportImpl(
      Clock wallClock,
      Clock uptimeClock,
      Scheduler scheduler,
      Uploader uploader,
      WorkInitializer initializer) {
    this.wallClock = wallClock;
    this.uptimeClock = uptimeClock;
    this.scheduler = scheduler;
    this.uploader = uploader;
    // Construction calls ensureContextsScheduled, so even an unused instance triggers it.
    initializer.ensureContextsScheduled();
  }

  private EventInternal createJobInfo(EventRequest event) {
    // Both times are read when send() builds the event, not when the request was created.
    return EventInternal.builder()
        .setEventMillis(wallClock.getTime())
        .setUptimeMillis(uptimeClock.getTime())
        .setTransportName(event.getTransportName())
        .setEncodedPayload(new EncodedPayload(event.getEncoding(), event.getPayload()))
        .setCode(event.getEvent().getCode())
        .build();
  }

  public static TransportImpl getInstance() {
    AppComponent component = instance;
    if (component == null) {
      throw new IllegalStateException("Not initialized!");
    }
    return component.getTransport();
  }

  private static Set<Encoding> getSupportedEncodings(Destination backend) {
    if (backend instanceof EncodedDestination) {
      // Returns a read-only view of the backend's set; any other destination is given only the
      // "proto" encoding.
      return Collections.unmodifiableSet(((EncodedDestination) backend).getSupportedEncodings());
    } else {
      return Collections.singleton(Encoding.of("proto"));
    }
  }

  /**
   * volatile lets the unlocked check in initialize() and the read in getInstance() see a fully
   * built component.
   */
  private static volatile AppComponent instance;

  /**
   * Initializes the global component. Must be called before {@link #getInstance()} is used.
   *
   * @param applicationContext application's context
   */
  public static void initialize(Context applicationContext) {
    // Checked twice: outside the lock so calls after setup skip locking, and inside it so two
    // racing threads build only one component. Later calls with another context are ignored.
    if (TransportImpl.instance == null) {
      synchronized (TransportImpl.class) {
        if (instance == null) {
          instance = AppComponentImpl.builder().setApplication(applicationContext).build();
        }
      }
    }
  }

  /**
   * Hands the event, with its routing context and callback, to the scheduler.
   *
   * @param event The event to send.
   */
  @Override
  public void send(EventRequest event, TransportScheduleCallback callback) {
    // The routing context is given the event's own priority before scheduling.
    scheduler.schedule(
        event.getRoutingContext().withPriority(event.getEvent().getPriority()),
        createJobInfo(event),
        callback);
  }

  public Uploader getUploader() {
    return uploader;
  }

  /**
   * The return type is the library's TransportFactory interface imported here, not this package's
   * class of the same name.
   */
  public TransportFactory newFactory(Destination backend) {
    return new SenderFactoryImpl(
        getSupportedEncodings(backend),
        TransportContext.builder()
            .setBackendName(backend.getName())
            .setExtras(backend.getExtras())
            .build(),
        this);
  }
}
