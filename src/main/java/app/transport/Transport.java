/*
 * The single sink that SenderFactoryImpl's transports pass every EventRequest to, together with
 * the caller's callback.
 */
package app.transport;

import com.google.android.datatransport.TransportScheduleCallback;

/**
 * Takes an encoded event for storage and upload; the callback hears the outcome.
 */
interface Transport {
  void send(EventRequest event, TransportScheduleCallback callback);
}
