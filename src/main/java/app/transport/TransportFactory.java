package app.transport;

import di.ValueFactory;

import dispatch.EventUploader;

import inject.ValueProvider;

import time.TimeSource;

import upload.UploadInitializer;
import upload.UploadScheduler;

/**
 * Reads its providers only in get(), not at construction.
 */
public final class TransportFactory implements ValueFactory<TransportImpl> {
  private final ValueProvider<TimeSource> wallClock;
  private final ValueProvider<TimeSource> uptimeClock;
  private final ValueProvider<EventUploader> uploader;
  private final ValueProvider<UploadScheduler> scheduler;
  private final ValueProvider<UploadInitializer> initializer;

  public TransportFactory(
      ValueProvider<TimeSource> wallClock,
      ValueProvider<TimeSource> uptimeClock,
      ValueProvider<EventUploader> uploader,
      ValueProvider<UploadScheduler> scheduler,
      ValueProvider<UploadInitializer> initializer) {
    this.wallClock = wallClock;
    this.uptimeClock = uptimeClock;
    this.uploader = uploader;
    this.scheduler = scheduler;
    this.initializer = initializer;
  }

  public static TransportFactory create(
      ValueProvider<TimeSource> wallClock,
      ValueProvider<TimeSource> uptimeClock,
      ValueProvider<EventUploader> uploader,
      ValueProvider<UploadScheduler> scheduler,
      ValueProvider<UploadInitializer> initializer) {
    return new TransportFactory(wallClock, uptimeClock, uploader, scheduler, initializer);
  }

  /**
   * Builds directly from values, bypassing the providers.
   */
  public static TransportImpl newInstance(
      TimeSource wallClock,
      TimeSource uptimeClock,
      EventUploader uploader,
      UploadScheduler scheduler,
      UploadInitializer initializer) {
    return new TransportImpl(wallClock, uptimeClock, uploader, scheduler, initializer);
  }

  /**
   * Each call makes a new TransportImpl, which starts the initializer again.
   */
  @Override
  public TransportImpl get() {
    return newInstance(
        wallClock.get(),
        uptimeClock.get(),
        uploader.get(),
        scheduler.get(),
        initializer.get());
  }
}
