/*
 * Dagger factory for TransportImpl. It holds providers for the wall and uptime clocks, the
 * scheduler, the uploader and the work initializer, and get() resolves each one and constructs a
 * fresh TransportImpl without caching it. create() is the entry used by the component wiring,
 * while newInstance() builds from objects that are already resolved.
 */
package app.transport;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import com.google.android.datatransport.runtime.scheduling.Scheduler;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.time.Clock;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;

public final class TransportFactory implements Factory<TransportImpl> {
  private final Provider<Clock> wallClock;
  private final Provider<Clock> uptimeClock;
  private final Provider<Scheduler> scheduler;
  private final Provider<Uploader> uploader;
  private final Provider<WorkInitializer> initializer;

  public TransportFactory(
      Provider<Clock> wallClock,
      Provider<Clock> uptimeClock,
      Provider<Scheduler> scheduler,
      Provider<Uploader> uploader,
      Provider<WorkInitializer> initializer) {
    this.wallClock = wallClock;
    this.uptimeClock = uptimeClock;
    this.scheduler = scheduler;
    this.uploader = uploader;
    this.initializer = initializer;
  }

  public static TransportFactory create(
      Provider<Clock> wallClock,
      Provider<Clock> uptimeClock,
      Provider<Scheduler> scheduler,
      Provider<Uploader> uploader,
      Provider<WorkInitializer> initializer) {
    return new TransportFactory(wallClock, uptimeClock, scheduler, uploader, initializer);
  }

  /**
   * Each call yields a new TransportImpl, whose constructor also calls ensureContextsScheduled on
   * the initializer.
   */
  public static TransportImpl newInstance(
      Clock wallClock,
      Clock uptimeClock,
      Scheduler scheduler,
      Uploader uploader,
      WorkInitializer initializer) {
    return new TransportImpl(wallClock, uptimeClock, scheduler, uploader, initializer);
  }

  @Override
  public TransportImpl get() {
    // Providers are resolved in parameter order, and any that are not memoized produce a new
    // object for this call.
    return newInstance(
        wallClock.get(),
        uptimeClock.get(),
        scheduler.get(),
        uploader.get(),
        initializer.get());
  }
}
