/*
 * Holds one event together with its encoding, the bytes its transformer produced, the transport
 * name and the routing context. SenderFactoryImpl creates one for each scheduled event and hands
 * it to Transport.send.
 */
package app.transport;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.runtime.TransportContext;

/**
 * One event already encoded, with the destination it goes to.
 */
final class EventRequest {
  private final TransportContext routingContext;
  private final String transportName;
  private final Event<?> event;
  private final Encoding encoding;
  private final byte[] payload;

  EventRequest(
      TransportContext routingContext,
      String transportName,
      Event<?> event,
      Encoding encoding,
      byte[] payload) {
    this.routingContext = routingContext;
    this.transportName = transportName;
    this.event = event;
    this.encoding = encoding;
    // The array is kept as it was passed and getPayload returns that same array, so any later
    // write to it shows through.
    this.payload = payload;
  }

  TransportContext getRoutingContext() {
    return routingContext;
  }

  String getTransportName() {
    return transportName;
  }

  Event<?> getEvent() {
    return event;
  }

  Encoding getEncoding() {
    return encoding;
  }

  byte[] getPayload() {
    return payload;
  }
}
