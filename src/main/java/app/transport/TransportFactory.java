package app.transport;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import com.google.android.datatransport.runtime.scheduling.Scheduler;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.time.Clock;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;

/**
 * Reads its providers only in get(), not at construction.
 */
public final class TransportFactory implements Factory<TransportImpl> {
  private final Provider<Clock> wallClock;
  private final Provider<Clock> uptimeClock;
  private final Provider<Scheduler> uploader;
  private final Provider<Uploader> scheduler;
  private final Provider<WorkInitializer> initializer;

  public TransportFactory(
      Provider<Clock> wallClock,
      Provider<Clock> uptimeClock,
      Provider<Scheduler> uploader,
      Provider<Uploader> scheduler,
      Provider<WorkInitializer> initializer) {
    this.wallClock = wallClock;
    this.uptimeClock = uptimeClock;
    this.uploader = uploader;
    this.scheduler = scheduler;
    this.initializer = initializer;
  }

  public static TransportFactory create(
      Provider<Clock> wallClock,
      Provider<Clock> uptimeClock,
      Provider<Scheduler> uploader,
      Provider<Uploader> scheduler,
      Provider<WorkInitializer> initializer) {
    return new TransportFactory(wallClock, uptimeClock, uploader, scheduler, initializer);
  }

  /**
   * Builds directly from values, bypassing the providers.
   */
  public static TransportImpl newInstance(
      Clock wallClock,
      Clock uptimeClock,
      Scheduler uploader,
      Uploader scheduler,
      WorkInitializer initializer) {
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
