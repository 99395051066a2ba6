/*
 * Wires the datatransport runtime's object graph by hand for one application context. initialize()
 * builds Dagger providers in dependency order, and the Builder is the only way to construct a
 * component. Providers wrapped in DoubleCheck create their object once and then hand out that
 * instance, so the executor, the backend registry, the package-name string, the SQLiteEventStore
 * and the TransportImpl are shared by everything that asks for them. The other providers build a
 * new object on each get(). getTransport() and getEventStore() expose the finished graph.
 */
package app.transport;

import android.content.Context;

import java.util.concurrent.Executor;

import com.google.android.datatransport.runtime.ExecutionModule_ExecutorFactory;

import com.google.android.datatransport.runtime.backends.CreationContextFactory_Factory;
import com.google.android.datatransport.runtime.backends.MetadataBackendRegistry_Factory;

import com.google.android.datatransport.runtime.dagger.internal.DoubleCheck;
import com.google.android.datatransport.runtime.dagger.internal.InstanceFactory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;

import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler_Factory;
import com.google.android.datatransport.runtime.scheduling.SchedulingConfigModule_ConfigFactory;
import com.google.android.datatransport.runtime.scheduling.SchedulingModule_WorkSchedulerFactory;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_DbNameFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_PackageNameFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_SchemaVersionFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_StoreConfigFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore_Factory;
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager_Factory;

import com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory;
import com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader_Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer_Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

final class AppComponentImpl extends AppComponent {
  private Provider<Executor> executor;
  private Provider<Context> applicationContext;
  /**
   * Raw provider of the CreationContextFactory, built from the app context and the event and
   * uptime clocks.
   */
  private Provider eventStoreHelper;
  private Provider<String> dbName;
  /**
   * Holds the memoized MetadataBackendRegistry provider, which is passed to the scheduler and the
   * uploader.
   */
  private Provider eventStore;
  private Provider schemaManager;
  /**
   * Yields the SQLiteEventStore; the same provider is passed below, raw-cast, wherever the
   * store, its config or other interfaces are expected.
   */
  private Provider<SQLiteEventStore> schedulerConfig;
  /**
   * Provides the SchedulerConfig, built from the event clock.
   */
  private Provider<SchedulerConfig> uptimeClock;
  private Provider<WorkScheduler> jobScheduler;
  private Provider<DefaultScheduler> scheduler;
  private Provider<Uploader> uploader;
  private Provider<WorkInitializer> initializer;
  private Provider<TransportImpl> transport;

  /**
   * Private, so components come only from builder(); every provider is set before the constructor
   * returns.
   */
  private AppComponentImpl(Context applicationParam) {
    initialize(applicationParam);
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Each provider is assigned before any later factory takes it as an argument, because the field
   * is read when that factory is created. Moving a line below its first use would pass null into
   * the factory.
   */
  private void initialize(Context applicationParam) {
    this.executor = DoubleCheck.provider(ExecutionModule_ExecutorFactory.create());
    this.applicationContext = InstanceFactory.create(applicationParam);
    this.eventStoreHelper =
        CreationContextFactory_Factory.create(
            applicationContext, TimeModule_EventClockFactory.create(), TimeModule_UptimeClockFactory.create());
    this.eventStore =
        DoubleCheck.provider(MetadataBackendRegistry_Factory.create(applicationContext, eventStoreHelper));
    this.schemaManager =
        SchemaManager_Factory.create(
            applicationContext,
            EventStoreModule_DbNameFactory.create(),
            EventStoreModule_SchemaVersionFactory.create());
    // The package-name result is memoized, so it is computed once per component and then shared
    // with the store.
    this.dbName = DoubleCheck.provider(EventStoreModule_PackageNameFactory.create(applicationContext));
    // DoubleCheck makes one SQLiteEventStore per component, so the work scheduler,
    // DefaultScheduler, Uploader, WorkInitializer and getEventStore() all share the same store.
    this.schedulerConfig =
        DoubleCheck.provider(
            SQLiteEventStore_Factory.create(
                TimeModule_EventClockFactory.create(),
                TimeModule_UptimeClockFactory.create(),
                EventStoreModule_StoreConfigFactory.create(),
                schemaManager,
                dbName));
    this.uptimeClock = SchedulingConfigModule_ConfigFactory.create(TimeModule_EventClockFactory.create());
    // Not memoized, so each get() builds a new WorkScheduler.
    this.jobScheduler =
        SchedulingModule_WorkSchedulerFactory.create(
            applicationContext,
            (Provider) schedulerConfig,
            uptimeClock,
            TimeModule_UptimeClockFactory.create());
    // DefaultScheduler is not memoized here, but the memoized transport below asks for it only
    // once.
    this.scheduler =
        DefaultScheduler_Factory.create(
            executor,
            eventStore,
            jobScheduler,
            (Provider) schedulerConfig,
            (Provider) schedulerConfig);
    // The store fills three of Uploader's nine dependency slots, each through the same raw-cast
    // provider.
    this.uploader =
        Uploader_Factory.create(
            applicationContext,
            eventStore,
            (Provider) schedulerConfig,
            jobScheduler,
            executor,
            (Provider) schedulerConfig,
            TimeModule_EventClockFactory.create(),
            TimeModule_UptimeClockFactory.create(),
            (Provider) schedulerConfig);
    // WorkInitializer also receives the shared store in two of its dependency slots.
    this.initializer =
        WorkInitializer_Factory.create(
            executor, (Provider) schedulerConfig, jobScheduler, (Provider) schedulerConfig);
    // Wrapped in DoubleCheck, unlike TransportFactory itself, whose get() builds a new
    // TransportImpl on every call.
    this.transport =
        DoubleCheck.provider(
            TransportFactory.create(
                TimeModule_EventClockFactory.create(),
                TimeModule_UptimeClockFactory.create(),
                (Provider) scheduler,
                uploader,
                initializer));
  }

  /**
   * Returns the store produced by schedulerConfig, typed as EventStore.
   */
  @Override
  EventStore getEventStore() {
    // This is the same memoized instance the scheduler and uploader were given, so callers see the
    // store they use.
    return schedulerConfig.get();
  }

  @Override
  TransportImpl getTransport() {
    return transport.get();
  }

  private static final class Builder implements AppComponent.Builder {
    private Context application;

    @Override
    public Builder setApplication(Context application) {
      // A null context throws here, before build() is reached.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // build() proceeds only with an application context; setApplication already rejects null
      // through Preconditions.
      Preconditions.checkBuilderRequirement(application, Context.class);
      return new AppComponentImpl(application);
    }
  }
}
