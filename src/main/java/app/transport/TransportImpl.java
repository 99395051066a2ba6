package app.transport;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import dispatch.EventUploader;

import events.PayloadEncoding;
import events.SendCallback;
import events.SenderFactory;

import time.TimeSource;

import upload.UploadInitializer;
import upload.UploadScheduler;

public class TransportImpl implements Transport {

  private final TimeSource wallClock;
  private final TimeSource uptimeClock;
  private final EventUploader uploader;
  private final UploadScheduler scheduler;

  TransportImpl(
      TimeSource wallClock,
      TimeSource uptimeClock,
      EventUploader uploader,
      UploadScheduler scheduler,
      UploadInitializer initializer) {
    this.wallClock = wallClock;
    this.uptimeClock = uptimeClock;
    this.uploader = uploader;
    this.scheduler = scheduler;
    // Construction starts the upload initializer, so every new instance starts it again.
    initializer.start();
  }

  /**
   * Both timestamps are taken when send() is called, not when the upload runs.
   */
  private EventRecord createJobInfo(EventRequest event) {
    return EventRecord.builder()
        .setEventMillis(wallClock.now())
        .setUptimeMillis(uptimeClock.now())
        .setTransportName(event.getTransportName())
        .setPayload(new Payload(event.getEncoding(), event.getPayload()))
        .setCode(event.getEvent().getCode())
        .build();
  }

  /**
   * Throws IllegalStateException until initialize() has run.
   */
  public static TransportImpl getInstance() {
    AppComponent component = instance;
    if (component == null) {
      throw new IllegalStateException("Not initialized!");
    }
    return component.getTransport();
  }

  /**
   * Destinations that do not declare encodings support only "proto"; the returned set is read-only
   * either way.
   */
  private static Set<PayloadEncoding> getSupportedEncodings(EventDestination backend) {
    if (backend instanceof EncodingAwareDestination) {
      return Collections.unmodifiableSet(((EncodingAwareDestination) backend).getEncodings());
    } else {
      return Collections.singleton(PayloadEncoding.named("proto"));
    }
  }

  /**
   * Volatile so the double-checked locking in initialize() publishes a fully built component to
   * other threads.
   */
  private static volatile AppComponent instance;

  /**
   * Initializes the global component. Must be called before {@link #getInstance()} is used.
   *
   * @param applicationContext application's context
   */
  public static void initialize(Context applicationContext) {
    // Only the first call builds the component; later calls, even with another context, are
    // ignored.
    if (TransportImpl.instance == null) {
      synchronized (TransportImpl.class) {
        if (instance == null) {
          instance = AppComponentImpl.builder().setApplication(applicationContext).build();
        }
      }
    }
  }

  /**
   * Hands the event, with its routing context and callback, to the uploader.
   *
   * @param event The event to send.
   */
  @Override
  public void send(EventRequest event, SendCallback callback) {
    // The event's priority is applied to the destination's routing context on every send.
    uploader.upload(
        event.getRoutingContext().withPriority(event.getEvent().getPriority()),
        createJobInfo(event),
        callback);
  }

  public UploadScheduler getScheduler() {
    return scheduler;
  }

  public SenderFactory newFactory(EventDestination backend) {
    return new SenderFactoryImpl(
        getSupportedEncodings(backend),
        RoutingContext.builder()
            .setBackendName(backend.getName())
            .setExtras(backend.getExtras())
            .build(),
        this);
  }
}
