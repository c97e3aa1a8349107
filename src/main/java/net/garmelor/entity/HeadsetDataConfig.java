/*
 * Holds one headset's settings and cached details: model, Bluetooth address, name, image paths,
 * tap and press mappings, long-press actions and feature flags. It is stored through Gson under
 * the keys given in @SerializedName, and through Java serialization. Each constructor sets the tap
 * and press mappings to DEFAULT, both long-press actions to 1 and the listening-mode mask to
 * 0b00001110. The connection state is runtime-only; setting it to 2 through setConnectState hands
 * this object to HeadsetUtil as the last connected headset. getHeadsetName asks the system
 * Bluetooth adapter for the device's alias and falls back to the stored name.
 */
package net.garmelor.entity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import net.garmelor.util.HeadsetUtil;

public class HeadsetDataConfig implements Serializable {
    /**
     * The short keys "a" to "k" are the stored JSON names, so a Java field can be renamed freely,
     * but changing a key stops older data from loading into that field. This field starts as
     * UNKNOWN, yet the setter or stored JSON can make it null; getHeadsetEnum maps null back to
     * UNKNOWN.
     */
    @SerializedName("a")
    private HeadsetEnum headsetEnum = HeadsetEnum.UNKNOWN;
    @SerializedName("b")
    private String headsetAddress;
    @SerializedName("c")
    private String headsetName;
    @SerializedName("leftImage")
    private String leftImage;
    @SerializedName("rightImage")
    private String rightImage;
    @SerializedName("caseImage")
    private String caseImage;
    @SerializedName("headsetImage")
    private String headsetImage;
    /**
     * No constructor sets this flag, so it stays false until setInEarDetector is called or stored
     * data supplies it.
     */
    @SerializedName("d")
    private boolean inEarDetector = false;
    @SerializedName("e")
    private TapControlEnum doubleTap;
    @SerializedName("f")
    private TapControlEnum fourTap;
    @SerializedName("pressControlOnce")
    private TapControlEnum pressControlOnce;
    @SerializedName("pressControlSecond")
    private TapControlEnum pressControlSecond;
    @SerializedName("pressControlThird")
    private TapControlEnum pressControlThird;
    @SerializedName("pressControlPlayPause")
    private TapControlEnum pressControlPlayPause;
    @SerializedName("pressControlNext")
    private TapControlEnum pressControlNext;
    @SerializedName("pressControlPre")
    private TapControlEnum pressControlPre;
    /**
     * Plain ints whose values are passed through unchanged; each constructor starts both
     * long-press actions at 1.
     */
    @SerializedName("leftLongPressAction")
    private int leftLongPressAction;
    @SerializedName("rightLongPressAction")
    private int rightLongPressAction;
    /**
     * Bit mask, defaulting to 0b00001110 (decimal 14): bits 1, 2 and 3 are set and bit 0 is clear.
     * The setter accepts any int without masking it.
     */
    @SerializedName("longPressListeningModeMask")
    private int longPressListeningModeMask;

    /**
     * Stays null until setDeviceLocInfo is called or stored data supplies it; no constructor
     * creates one.
     */
    @SerializedName("g")
    private DeviceLocInfo deviceLocInfo;

    @SerializedName("i")
    private boolean batteryExchange;

    /**
     * Only the field initializers and the setters change these flags; setConnectState does not
     * touch lastConnect.
     */
    @SerializedName("j")
    private boolean lastConnect;
    @SerializedName("k")
    private boolean createByCache;

    @SerializedName("recognize")
    private boolean recognize;
    @SerializedName("modelSelectedByUser")
    private boolean modelSelectedByUser;
    @SerializedName("shiedPlayPause")
    private boolean shiedPlayPause;
    @SerializedName("conversationAwareness")
    private boolean conversationAwareness;
    @SerializedName("caseAlwaysShow")
    private boolean caseAlwaysShow;

    /**
     * Defaults to false in each constructor; only the setter or stored data can change it.
     */
    @SerializedName("aacpBatteryVerified")
    private boolean aacpBatteryVerified;
    /**
     * Runtime connection state; not serialized.
     */
    private transient int connectState;

    /**
     * Gson uses a no-argument constructor when one exists, so a key missing from stored JSON keeps
     * the default set here, such as caseAlwaysShow = true. Without this constructor, Gson would
     * create the object without running any of these assignments.
     */
    public HeadsetDataConfig() {
        this.doubleTap = TapControlEnum.DEFAULT;
        this.fourTap = TapControlEnum.DEFAULT;
        this.pressControlOnce=TapControlEnum.DEFAULT;
        pressControlSecond=TapControlEnum.DEFAULT;
        pressControlThird=TapControlEnum.DEFAULT;
        pressControlPlayPause=TapControlEnum.DEFAULT;
        pressControlNext=TapControlEnum.DEFAULT;
        pressControlPre=TapControlEnum.DEFAULT;
        this.leftLongPressAction = 1;
        this.rightLongPressAction = 1;
        this.longPressListeningModeMask = 0b00001110;
        this.batteryExchange = false;
        this.lastConnect = false;
        this.createByCache = false;
        this.recognize = false;
        this.modelSelectedByUser = false;
        this.shiedPlayPause=false;
        this.conversationAwareness=false;
        this.caseAlwaysShow=true;
        this.aacpBatteryVerified=false;
    }
    /**
     * setConnectState runs last so that, when connectState is 2, the object given to HeadsetUtil
     * already has its address, name and defaults set. Note that this hands out the object before
     * the constructor returns.
     */
    public HeadsetDataConfig(String headsetAddress, String headsetName, int connectState) {
        this.doubleTap = TapControlEnum.DEFAULT;
        this.fourTap = TapControlEnum.DEFAULT;
        this.pressControlOnce=TapControlEnum.DEFAULT;
        pressControlSecond=TapControlEnum.DEFAULT;
        pressControlThird=TapControlEnum.DEFAULT;
        pressControlPlayPause=TapControlEnum.DEFAULT;
        pressControlNext=TapControlEnum.DEFAULT;
        pressControlPre=TapControlEnum.DEFAULT;
        this.leftLongPressAction = 1;
        this.rightLongPressAction = 1;
        this.longPressListeningModeMask = 0b00001110;
        this.batteryExchange = false;
        this.lastConnect = false;
        this.createByCache = false;
        this.recognize = false;
        this.modelSelectedByUser = false;
        this.shiedPlayPause=false;
        this.conversationAwareness=false;
        this.caseAlwaysShow=true;
        this.aacpBatteryVerified=false;
        this.headsetAddress = headsetAddress;
        this.headsetName = headsetName;
        setConnectState(connectState);
    }

    /**
     * Same as the three-argument constructor except that caseAlwaysShow comes from the caller.
     * isCaseAlwaysShow still returns false unless the model's protocol is HQB.
     */
    public HeadsetDataConfig(String headsetAddress, String headsetName, int connectState, boolean caseAlwaysShow) {
        this.doubleTap = TapControlEnum.DEFAULT;
        this.fourTap = TapControlEnum.DEFAULT;
        this.pressControlOnce=TapControlEnum.DEFAULT;
        pressControlSecond=TapControlEnum.DEFAULT;
        pressControlThird=TapControlEnum.DEFAULT;
        pressControlPlayPause=TapControlEnum.DEFAULT;
        pressControlNext=TapControlEnum.DEFAULT;
        pressControlPre=TapControlEnum.DEFAULT;
        this.leftLongPressAction = 1;
        this.rightLongPressAction = 1;
        this.longPressListeningModeMask = 0b00001110;
        this.batteryExchange = false;
        this.lastConnect = false;
        this.createByCache = false;
        this.recognize = false;
        this.modelSelectedByUser = false;
        this.shiedPlayPause=false;
        this.conversationAwareness=false;
        this.caseAlwaysShow=caseAlwaysShow;
        this.aacpBatteryVerified=false;
        this.headsetAddress = headsetAddress;
        this.headsetName = headsetName;
        setConnectState(connectState);
    }

    /**
     * Leaves headsetName null and connectState 0, and does not call setConnectState, so nothing is
     * registered with HeadsetUtil. getHeadsetName then depends on the Bluetooth alias.
     */
    public HeadsetDataConfig(String headsetAddress) {
        this.headsetAddress = headsetAddress;
        this.doubleTap = TapControlEnum.DEFAULT;
        this.fourTap = TapControlEnum.DEFAULT;
        this.pressControlOnce=TapControlEnum.DEFAULT;
        pressControlSecond=TapControlEnum.DEFAULT;
        pressControlThird=TapControlEnum.DEFAULT;
        pressControlPlayPause=TapControlEnum.DEFAULT;
        pressControlNext=TapControlEnum.DEFAULT;
        pressControlPre=TapControlEnum.DEFAULT;
        this.leftLongPressAction = 1;
        this.rightLongPressAction = 1;
        this.longPressListeningModeMask = 0b00001110;
        this.batteryExchange = false;
        this.lastConnect = false;
        this.createByCache = false;
        this.recognize = false;
        this.modelSelectedByUser = false;
        this.shiedPlayPause=false;
        this.conversationAwareness=false;
        this.caseAlwaysShow=true;
        this.aacpBatteryVerified=false;
    }

    /**
     * The model comes from the caller as given. A null headsetEnum is stored as null here:
     * getHeadsetEnum turns it into UNKNOWN, but getHeadsetImageItem passes the raw value.
     */
    public HeadsetDataConfig(HeadsetEnum headsetEnum, String headsetAddress, String headsetName) {
        this.headsetEnum = headsetEnum;
        this.headsetAddress = headsetAddress;
        this.headsetName = headsetName;
        this.doubleTap = TapControlEnum.DEFAULT;
        this.fourTap = TapControlEnum.DEFAULT;
        this.pressControlOnce=TapControlEnum.DEFAULT;
        pressControlSecond=TapControlEnum.DEFAULT;
        pressControlThird=TapControlEnum.DEFAULT;
        pressControlPlayPause=TapControlEnum.DEFAULT;
        pressControlNext=TapControlEnum.DEFAULT;
        pressControlPre=TapControlEnum.DEFAULT;
        this.leftLongPressAction = 1;
        this.rightLongPressAction = 1;
        this.longPressListeningModeMask = 0b00001110;
        this.batteryExchange = false;
        this.lastConnect = false;
        this.createByCache = false;
        this.recognize = false;
        this.modelSelectedByUser = false;
        this.shiedPlayPause=false;
        this.conversationAwareness=false;
        this.caseAlwaysShow=true;
        this.aacpBatteryVerified=false;
    }

    /**
     * Sets only the model and the defaults; the address and name stay null, so getBluetoothDevice
     * returns null and getHeadsetName returns "".
     */
    public HeadsetDataConfig(HeadsetEnum headsetEnum) {
        this.headsetEnum = headsetEnum;
        this.doubleTap = TapControlEnum.DEFAULT;
        this.fourTap = TapControlEnum.DEFAULT;
        this.pressControlOnce=TapControlEnum.DEFAULT;
        pressControlSecond=TapControlEnum.DEFAULT;
        pressControlThird=TapControlEnum.DEFAULT;
        pressControlPlayPause=TapControlEnum.DEFAULT;
        pressControlNext=TapControlEnum.DEFAULT;
        pressControlPre=TapControlEnum.DEFAULT;
        this.leftLongPressAction = 1;
        this.rightLongPressAction = 1;
        this.longPressListeningModeMask = 0b00001110;
        this.batteryExchange = false;
        this.lastConnect = false;
        this.createByCache = false;
        this.recognize = false;
        this.modelSelectedByUser = false;
        this.shiedPlayPause=false;
        this.conversationAwareness=false;
        this.caseAlwaysShow=true;
        this.aacpBatteryVerified=false;
    }

    /**
     * A null or empty address yields null. Otherwise the device object comes from the default
     * adapter, and getRemoteDevice throws IllegalArgumentException when the address is not a valid
     * Bluetooth address string.
     */
    public BluetoothDevice getBluetoothDevice() {
        if (TextUtils.isEmpty(headsetAddress)) {
            return null;
        }
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(headsetAddress);
    }

    public String getHeadsetAddress() {
        return headsetAddress;
    }

    public void setHeadsetAddress(String headsetAddress) {
        this.headsetAddress = headsetAddress;
    }

    public boolean isInEarDetector() {
        return inEarDetector;
    }

    public void setInEarDetector(boolean inEarDetector) {
        this.inEarDetector = inEarDetector;
    }

    public String getCaseImage() {
        return caseImage;
    }

    public void setCaseImage(String caseImage) {
        this.caseImage = caseImage;
    }

    /**
     * Prefers the device's alias name; falls back to the cached name.
     */
    public String getHeadsetName() {
        // Without an address there is no device to ask, so the stored name is used, with null or
        // empty turned into "".
        if (TextUtils.isEmpty(headsetAddress)) {
            if (TextUtils.isEmpty(headsetName)) {
                return "";

            }
            return headsetName;

        }
        // Same adapter lookup as getBluetoothDevice, so the same rule applies: the address must be
        // one getRemoteDevice accepts.
        BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(headsetAddress);
        if (bluetoothDevice == null) {
            if (TextUtils.isEmpty(headsetName)) {
                return "";

            }
            return headsetName;
        }
        // A non-empty alias from HeadsetUtil wins. Otherwise the stored name is returned as is;
        // unlike the branches above, this one can return null. For example, with an address set,
        // an empty alias and headsetName null, the result is null, not "".
        if (TextUtils.isEmpty(HeadsetUtil.getAliasName(bluetoothDevice))) {
            return headsetName;
        } else {
            return HeadsetUtil.getAliasName(bluetoothDevice);
        }
    }

    /**
     * Returns the stored name directly, without the alias lookup, for callers that need what was
     * saved rather than what the system shows.
     */
    public String getHeadsetNameCache() {
        return headsetName;
    }

    public void setHeadsetName(String headsetName) {
        this.headsetName = headsetName;
    }

    public boolean isBatteryExchange() {
        return batteryExchange;
    }

    public void setBatteryExchange(boolean batteryExchange) {
        this.batteryExchange = batteryExchange;
    }

    public boolean isLastConnect() {
        return lastConnect;
    }

    public void setLastConnect(boolean lastConnect) {
        this.lastConnect = lastConnect;
    }

    public boolean isCreateByCache() {
        return createByCache;
    }

    public void setCreateByCache(boolean createByCache) {
        this.createByCache = createByCache;
    }

    public String getLeftImage() {
        return leftImage;
    }

    public void setLeftImage(String leftImage) {
        this.leftImage = leftImage;
    }

    public String getRightImage() {
        return rightImage;
    }

    public void setRightImage(String rightImage) {
        this.rightImage = rightImage;
    }

    /**
     * Maps null to UNKNOWN so callers such as isAnimationDevice and isCaseAlwaysShow never see
     * null. The setter itself still stores null.
     */
    public HeadsetEnum getHeadsetEnum() {
        if (headsetEnum == null) {
            return HeadsetEnum.UNKNOWN;
        }
        return headsetEnum;
    }

    public void setHeadsetEnum(HeadsetEnum headsetEnum) {
        this.headsetEnum = headsetEnum;
    }

    public TapControlEnum getDoubleTap() {
        return doubleTap;
    }

    public void setDoubleTap(TapControlEnum doubleTap) {
        this.doubleTap = doubleTap;
    }

    public TapControlEnum getFourTap() {
        return fourTap;
    }

    public void setFourTap(TapControlEnum fourTap) {
        this.fourTap = fourTap;
    }

    public int getLeftLongPressAction() {
        return leftLongPressAction;
    }

    public void setLeftLongPressAction(int leftLongPressAction) {
        this.leftLongPressAction = leftLongPressAction;
    }

    public int getRightLongPressAction() {
        return rightLongPressAction;
    }

    public void setRightLongPressAction(int rightLongPressAction) {
        this.rightLongPressAction = rightLongPressAction;
    }

    public int getLongPressListeningModeMask() {
        return longPressListeningModeMask;
    }

    public void setLongPressListeningModeMask(int longPressListeningModeMask) {
        this.longPressListeningModeMask = longPressListeningModeMask;
    }

    public DeviceLocInfo getDeviceLocInfo() {
        return deviceLocInfo;
    }

    public void setDeviceLocInfo(DeviceLocInfo deviceLocInfo) {
        this.deviceLocInfo = deviceLocInfo;
    }

    public int getConnectState() {
        return connectState;
    }

    /**
     * Stores the state first, then hands this object to HeadsetUtil only when the new state is 2.
     * Any other value just changes the field; nothing is removed from HeadsetUtil.
     */
    public void setConnectState(int connectState) {
        this.connectState = connectState;
        if (connectState == 2) {
            HeadsetUtil.setLastConnectHeadset(this);
        }
    }

    /**
     * Writes both fields directly without going through setConnectState, so a state of 2 set here
     * does not register the object with HeadsetUtil. Use setConnectState when that hook is needed.
     */
    public void update(String headsetName, int connectState) {
        this.headsetName = headsetName;
        this.connectState = connectState;
    }

    public String getHeadsetImage() {
        return headsetImage;
    }

    public void setHeadsetImage(String headsetImage) {
        this.headsetImage = headsetImage;
    }
    /**
     * Builds a new item on each call from the four stored image paths and the raw headsetEnum
     * field. Because the raw field is used, the item can get null where getHeadsetEnum would give
     * UNKNOWN. Later changes to this config do not reach an item that was already returned.
     */
    public IHeadsetImageItem getHeadsetImageItem() {
        HeadsetImageItemImpl headsetImageItem = new HeadsetImageItemImpl
                (leftImage, rightImage, caseImage, headsetImage);
        headsetImageItem.setHeadsetEnum(headsetEnum);
        return headsetImageItem;
    }

    public boolean isRecognize() {
        return recognize;
    }

    public void setRecognize(boolean recognize) {
        this.recognize = recognize;
    }

    public boolean isModelSelectedByUser() {
        return modelSelectedByUser;
    }

    public void setModelSelectedByUser(boolean modelSelectedByUser) {
        this.modelSelectedByUser = modelSelectedByUser;
    }

    public boolean isShiedPlayPause() {
        return shiedPlayPause;
    }

    public void setShiedPlayPause(boolean shiedPlayPause) {
        this.shiedPlayPause = shiedPlayPause;
    }

    public boolean isConversationAwareness() {
        return conversationAwareness;
    }

    public void setConversationAwareness(boolean conversationAwareness) {
        this.conversationAwareness = conversationAwareness;
    }
    /**
     * Passes getHeadsetEnum() rather than the field, so HeadsetEnum.isAnimationDevice is never
     * given null.
     */
    public boolean isAnimationDevice(){
        return HeadsetEnum.isAnimationDevice(getHeadsetEnum());
    }

    public TapControlEnum getPressControlOnce() {
        return pressControlOnce;
    }

    public void setPressControlOnce(TapControlEnum pressControlOnce) {
        this.pressControlOnce = pressControlOnce;
    }

    public TapControlEnum getPressControlSecond() {
        return pressControlSecond;
    }

    public void setPressControlSecond(TapControlEnum pressControlSecond) {
        this.pressControlSecond = pressControlSecond;
    }

    public TapControlEnum getPressControlThird() {
        return pressControlThird;
    }

    public void setPressControlThird(TapControlEnum pressControlThird) {
        this.pressControlThird = pressControlThird;
    }

    public TapControlEnum getPressControlPlayPause() {
        return pressControlPlayPause;
    }

    public void setPressControlPlayPause(TapControlEnum pressControlPlayPause) {
        this.pressControlPlayPause = pressControlPlayPause;
    }

    public TapControlEnum getPressControlNext() {
        return pressControlNext;
    }

    public void setPressControlNext(TapControlEnum pressControlNext) {
        this.pressControlNext = pressControlNext;
    }

    public TapControlEnum getPressControlPre() {
        return pressControlPre;
    }

    public void setPressControlPre(TapControlEnum pressControlPre) {
        this.pressControlPre = pressControlPre;
    }

    /**
     * Both conditions must hold: the stored flag and an HQB protocol for the current model. For
     * example, caseAlwaysShow = true with a model whose protocol is not HQB (UNKNOWN included,
     * whatever its protocol is) gives false, so the getter can disagree with the value last passed
     * to the setter.
     */
    public boolean isCaseAlwaysShow() {
        return caseAlwaysShow&&getHeadsetEnum().getProtocolEnum()== ProtocolEnum.HQB;
    }

    /**
     * Stores the flag as given; the protocol check happens only when the value is read.
     */
    public void setCaseAlwaysShow(boolean caseAlwaysShow) {
        this.caseAlwaysShow = caseAlwaysShow;
    }

    public boolean isAacpBatteryVerified() {
        return aacpBatteryVerified;
    }

    public void setAacpBatteryVerified(boolean aacpBatteryVerified) {
        this.aacpBatteryVerified = aacpBatteryVerified;
    }
}
