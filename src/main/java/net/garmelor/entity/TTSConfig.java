/*
 * Holds the connect announcement settings. Speaking starts as CLOSE, and the text starts empty
 * rather than null, so it can be read without a null check until setConnectTTSText is given null.
 */
package net.garmelor.entity;

/** The spoken announcement when a headset connects. */
public class TTSConfig {
    private TTSSwitchEnum ttsSwitchEnum = TTSSwitchEnum.CLOSE;
    private boolean connectDisplay;
    private String connectTTSText = "";

    public TTSSwitchEnum getTtsSwitchEnum() {
        return ttsSwitchEnum;
    }

    public boolean isConnectDisplay() {
        return connectDisplay;
    }

    public String getConnectTTSText() {
        return connectTTSText;
    }

    public void setTtsSwitchEnum(TTSSwitchEnum ttsSwitchEnum) {
        this.ttsSwitchEnum = ttsSwitchEnum;
    }

    public void setConnectDisplay(boolean connectDisplay) {
        this.connectDisplay = connectDisplay;
    }

    public void setConnectTTSText(String connectTTSText) {
        this.connectTTSText = connectTTSText;
    }
}
