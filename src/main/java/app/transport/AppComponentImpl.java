package app.transport;

import android.content.Context;

import java.util.concurrent.Executor;

import backends.BackendContextFactory;
import backends.BackendRegistryFactory;

import di.CachedProvider;
import di.Checks;
import di.ConstantProvider;

import dispatch.DefaultEventUploader;
import dispatch.DefaultEventUploaderFactory;
import dispatch.SchedulePolicyFactory;
import dispatch.UploadJobSchedulerFactory;

import inject.ValueProvider;

import persistence.DatabaseEventStore;
import persistence.DatabaseEventStoreFactory;
import persistence.DatabaseFileNameFactory;
import persistence.DatabaseNameFactory;
import persistence.DatabaseSchemaFactory;
import persistence.EventStorage;
import persistence.SchemaVersionFactory;
import persistence.StoreConfigFactory;

import time.UptimeSourceFactory;
import time.WallTimeSourceFactory;

import upload.SchedulePolicy;
import upload.UploadInitializer;
import upload.UploadInitializerFactory;
import upload.UploadJobScheduler;
import upload.UploadScheduler;
import upload.UploadSchedulerFactory;

/**
 * Builds the whole object graph once, in the constructor, from the application context alone.
 */
final class AppComponentImpl extends AppComponent {
  private ValueProvider<Executor> executor;
  private ValueProvider<Context> applicationContext;
  private ValueProvider eventStoreHelper;
  private ValueProvider<String> dbName;
  private ValueProvider eventStore;
  private ValueProvider schemaManager;
  /**
   * Yields the DatabaseEventStore; the same provider is passed below, raw-cast, wherever the
   * store, its config or other interfaces are expected.
   */
  private ValueProvider<DatabaseEventStore> schedulerConfig;
  private ValueProvider<SchedulePolicy> uptimeClock;
  private ValueProvider<UploadJobScheduler> jobScheduler;
  private ValueProvider<DefaultEventUploader> uploader;
  private ValueProvider<UploadScheduler> transportRuntime;
  private ValueProvider<UploadInitializer> initializer;
  private ValueProvider<TransportImpl> transport;

  /**
   * Private; instances come only from builder().
   */
  private AppComponentImpl(Context applicationParam) {
    initialize(applicationParam);
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each factory receives the current field value, so a provider assigned after its
   * first use would be passed as null.
   */
  private void initialize(Context applicationParam) {
    this.executor = CachedProvider.of(ExecutorProviderFactory.create());
    this.applicationContext = ConstantProvider.of(applicationParam);
    this.eventStoreHelper =
        BackendContextFactory.create(
            applicationContext, WallTimeSourceFactory.create(), UptimeSourceFactory.create());
    this.eventStore =
        CachedProvider.of(BackendRegistryFactory.create(applicationContext, eventStoreHelper));
    this.schemaManager =
        DatabaseSchemaFactory.create(
            applicationContext,
            DatabaseFileNameFactory.create(),
            SchemaVersionFactory.create());
    // dbName must be assigned here, before schedulerConfig, which consumes it.
    this.dbName = CachedProvider.of(DatabaseNameFactory.create(applicationContext));
    this.schedulerConfig =
        CachedProvider.of(
            DatabaseEventStoreFactory.create(
                WallTimeSourceFactory.create(),
                UptimeSourceFactory.create(),
                StoreConfigFactory.create(),
                schemaManager,
                dbName));
    this.uptimeClock = SchedulePolicyFactory.create(WallTimeSourceFactory.create());
    // Raw casts skip generic checks, so a type mismatch would surface only as a ClassCastException
    // when the value is used.
    this.jobScheduler =
        UploadJobSchedulerFactory.create(
            applicationContext,
            (ValueProvider) schedulerConfig,
            uptimeClock,
            UptimeSourceFactory.create());
    this.uploader =
        DefaultEventUploaderFactory.create(
            executor,
            eventStore,
            jobScheduler,
            (ValueProvider) schedulerConfig,
            (ValueProvider) schedulerConfig);
    this.transportRuntime =
        UploadSchedulerFactory.create(
            applicationContext,
            eventStore,
            (ValueProvider) schedulerConfig,
            jobScheduler,
            executor,
            (ValueProvider) schedulerConfig,
            WallTimeSourceFactory.create(),
            UptimeSourceFactory.create(),
            (ValueProvider) schedulerConfig);
    this.initializer =
        UploadInitializerFactory.create(
            executor, (ValueProvider) schedulerConfig, jobScheduler, (ValueProvider) schedulerConfig);
    // Wrapped in CachedProvider, unlike TransportFactory itself, whose get() builds a new
    // TransportImpl on every call.
    this.transport =
        CachedProvider.of(
            TransportFactory.create(
                WallTimeSourceFactory.create(),
                UptimeSourceFactory.create(),
                (ValueProvider) uploader,
                transportRuntime,
                initializer));
  }

  /**
   * Returns the store produced by schedulerConfig, typed as EventStorage.
   */
  @Override
  EventStorage getSchedulerConfig() {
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
      this.application = Checks.requireNonNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // build() proceeds only with an application context; setApplication already rejects null
      // through Checks.
      Checks.requireSet(application, Context.class);
      return new AppComponentImpl(application);
    }
  }
}
