/*
 * Exposes the event store and the transport. A Builder takes the application context first, and
 * build then returns the graph.
 */
package app.transport;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

/**
 * The object graph behind TransportImpl; AppComponentImpl builds it.
 */
abstract class AppComponent {

  abstract EventStore getEventStore();

  abstract TransportImpl getTransport();

  interface Builder {
    Builder setApplication(Context application);

    AppComponent build();
  }
}
