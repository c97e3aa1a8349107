package net.garmelor.entity.event;

/** The account or membership changed; source says who changed it. */
public class LoginSuccessEvent {
    private final String source;

    public LoginSuccessEvent(String source) {
        this.source = source;
    }

}
