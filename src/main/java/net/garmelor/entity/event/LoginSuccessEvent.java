package net.garmelor.entity.event;

/** Posted when the user signed in or became Pro; source says what caused it. */
public class LoginSuccessEvent {
    private final String source;

    public LoginSuccessEvent(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
