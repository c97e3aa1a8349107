package net.garmelor.entity;

/** A failed server call: the server's code and message, or one of DataManager's local codes. */
public class ErrorThrowable extends Throwable {
    public int code;

    public ErrorThrowable(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
