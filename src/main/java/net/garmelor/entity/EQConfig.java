package net.garmelor.entity;

/** The equaliser settings the app applies to the phone's audio. */
public class EQConfig {
    private boolean enableEQ;

    public boolean getEnableEQ() {
        return enableEQ;
    }
}
