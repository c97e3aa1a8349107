package net.garmelor.entity;

/** A web payment order created by the server (paypalCreate). */
public class OrderRequestInfo {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
