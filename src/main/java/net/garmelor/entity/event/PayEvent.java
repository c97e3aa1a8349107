package net.garmelor.entity.event;

/** Posted when the web checkout reported a successful payment. */
public class PayEvent {
}
