/*
 * Hands out transports that are all bound to one routing context and one Transport sink.
 * getTransport checks the encoding once, when the transport is made. After that, each send or
 * schedule runs the transformer on the event's payload, wraps the result in an EventRequest with
 * the name and the encoding, and passes it on with the callback.
 */
package app.transport;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.TransportFactory;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.TransportContext;

import java.util.Set;

/**
 * Makes the transports of one destination; each encodes its events with its transformer and
 * passes them to the given Transport.
 */
final class SenderFactoryImpl implements TransportFactory {
  private final Set<Encoding> supportedEncodings;
  private final TransportContext routingContext;
  private final Transport transport;

  SenderFactoryImpl(
      Set<Encoding> supportedEncodings, TransportContext routingContext, Transport transport) {
    this.supportedEncodings = supportedEncodings;
    this.routingContext = routingContext;
    this.transport = transport;
  }

  /**
   * Encodes as "proto".
   */
  @Override
  public <T> com.google.android.datatransport.Transport<T> getTransport(
      String name, Class<T> payloadType, Transformer<T, byte[]> transformer) {
    // The four-argument overload does the check, so this call also fails for a destination whose
    // set lacks "proto".
    return getTransport(name, payloadType, Encoding.of("proto"), transformer);
  }

  /**
   * Throws IllegalArgumentException if the destination does not support the encoding.
   */
  @Override
  public <T> com.google.android.datatransport.Transport<T> getTransport(
      String name, Class<T> payloadType, Encoding encoding, Transformer<T, byte[]> transformer) {
    // The check runs when the transport is made, not on each send. For example, with a set holding
    // only proto, Encoding.of("json") throws before any event is seen.
    if (!supportedEncodings.contains(encoding)) {
      throw new IllegalArgumentException(
          encoding + " is not supported, use one of " + supportedEncodings);
    }
    return new com.google.android.datatransport.Transport<T>() {
      @Override
      public void send(Event<T> event) {
        // send reports to a callback that ignores the outcome.
        schedule(event, e -> {});
      }

      @Override
      public void schedule(Event<T> event, TransportScheduleCallback callback) {
        // The transformer runs on the calling thread at schedule time, so any exception it throws
        // reaches whoever called send or schedule, before the sink is called.
        transport.send(
            new EventRequest(
                routingContext, name, event, encoding, transformer.apply(event.getPayload())),
            callback);
      }
    };
  }
}
