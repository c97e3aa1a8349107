package net.garmelor.entity;

import android.os.Build;

import com.google.gson.Gson;

import kotlin.collections.ArraysKt;

import java.io.Serializable;
import java.util.Arrays;

import net.garmelor.util.BluetoothAddressNormalizer;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.LogUtil;
import net.garmelor.util.SPHelp;
import net.garmelor.util.SystemPermissionHandler;

public enum HeadsetEnum implements GsonEnum<HeadsetEnum>, Serializable {

    AIRPODS(2131886639, 2, true, true, ChipEnum.W1, HeadsetImageItemEnum.AIRPODS, ProtocolEnum.APPLE, 2131886125),
    AIRPODS2(2131886640, 15, true, true, ChipEnum.H1, HeadsetImageItemEnum.AIRPODS, ProtocolEnum.APPLE, 2131886125),
    AIRPODS3(2131886641, 19, true, true, ChipEnum.H1, HeadsetImageItemEnum.AIRPODS3, ProtocolEnum.APPLE, 2131886125),
    AIRPODS4(2131886643, 25, true, false, ChipEnum.H2, HeadsetImageItemEnum.AIRPODS4, ProtocolEnum.APPLE, 2131886125),
    AIRPODS4_ANC(2131886644, 27, true, false, ChipEnum.H2, HeadsetImageItemEnum.AIRPODS4,ProtocolEnum.APPLE,  2131886125),
    AIRPODS5(2131886646, 54, true, true, ChipEnum.H2, HeadsetImageItemEnum.AIRPODS4,ProtocolEnum.APPLE,  2131886125),
    AIRPODS5_WIRELESS(2131886647, 48, true, true, ChipEnum.H2, HeadsetImageItemEnum.AIRPODS4,ProtocolEnum.APPLE,  2131886125),
    AIRPODSMAX(2131886649, 10, false, true, ChipEnum.H1, HeadsetImageItemEnum.AIRPODSMAX, ProtocolEnum.APPLE,0),
    AIRPODSMAX2(2131886650, 45, false, true, ChipEnum.H2, HeadsetImageItemEnum.AIRPODSMAX, ProtocolEnum.APPLE,0),
    AIRPODSMAX_USBC(2131886651, 31, false, true, ChipEnum.H1, HeadsetImageItemEnum.AIRPODSMAX_USBC, ProtocolEnum.APPLE,0),
    AIRPODSPRO(2131886652, 14, true, true, ChipEnum.H1, HeadsetImageItemEnum.AIRPODSPRO, ProtocolEnum.APPLE, 2131886125),
    AIRPODSPRO2(2131886653, 20, true, false, ChipEnum.H2, HeadsetImageItemEnum.AIRPODSPRO2, ProtocolEnum.APPLE, 2131886125),
    AIRPODSPRO2_USBC(2131886655, 36, true, true, ChipEnum.H2, HeadsetImageItemEnum.AIRPODSPRO2, ProtocolEnum.APPLE, 2131886125),
    BEATSSTUDIOBUDS(2131886691, 17, true, false, ChipEnum.MTK, HeadsetImageItemEnum.BEATSSTUDIOBUDS, ProtocolEnum.APPLE, 2131886185),
    BEATSSTUDIOBUDSPLUS(2131886692, 22, true, false, ChipEnum.H1, HeadsetImageItemEnum.BEATSSTUDIOBUDSPLUS, ProtocolEnum.APPLE, 2131886186),

    BEATS360(2131886686, 56, true, false, ChipEnum.H1, HeadsetImageItemEnum.BEATSSTUDIOBUDS, ProtocolEnum.APPLE, 2131886185),
    POWERBEATSPRO(2131886700, 11, true, true, ChipEnum.H1, HeadsetImageItemEnum.POWERBEATSPRO, ProtocolEnum.APPLE, 2131886633),
    POWERBEATSPRO2(2131886700, 29, true, false, ChipEnum.H2B, HeadsetImageItemEnum.POWERBEATSPRO, ProtocolEnum.APPLE, 2131886633),
    BEATSX(2131886697, 5, false, false, ChipEnum.W1, HeadsetImageItemEnum.BEATSX, ProtocolEnum.APPLE,0),
    POWERBEATS3(2131886698, 3, false, false, ChipEnum.W1, HeadsetImageItemEnum.POWERBEATS3, ProtocolEnum.APPLE,0),
    POWERBEATS4(2131886699, 13, false, false, ChipEnum.H1, HeadsetImageItemEnum.POWERBEATS4, ProtocolEnum.APPLE,0),
    BEATSSOLO3(2131886687, 6, false, false, ChipEnum.W1, HeadsetImageItemEnum.BEATSSOLO3, ProtocolEnum.APPLE,0),
    BEATSSOLOBUDS(2131886689, 38, false, false, ChipEnum.H1, HeadsetImageItemEnum.BEATSSOLOBUDS, ProtocolEnum.APPLE,0),
    BEATSSOLO4(2131886688, 37, false, false, ChipEnum.H1, HeadsetImageItemEnum.BEATSSOLO4, ProtocolEnum.APPLE,0),
    AIRPODSPRO3(2131886656, 39, true, false, ChipEnum.H2, HeadsetImageItemEnum.AIRPODSPRO3, ProtocolEnum.APPLE, 2131886125),
    AIRPODSPRO3HQB(2131886657, 39, true, false, ChipEnum.H2, HeadsetImageItemEnum.AIRPODS4, ProtocolEnum.APPLE, 2131886125),
    BEATSSOLOPRO(2131886690, 12, false, false, ChipEnum.H1, HeadsetImageItemEnum.BEATSSOLOPRO, ProtocolEnum.APPLE,0),
    BEATSSTUDIO3(2131886695, 9, false, false, ChipEnum.W1, HeadsetImageItemEnum.BEATSSTUDIO3, ProtocolEnum.APPLE,0),
    BEATSFITPRO(2131886693, 18, true, true, ChipEnum.H1, HeadsetImageItemEnum.BEATSFITPRO, ProtocolEnum.APPLE, 2131886184),
    POWERBEATSFIT(2131886693, 47, true, true, ChipEnum.H1, HeadsetImageItemEnum.BEATSFITPRO, ProtocolEnum.APPLE, 2131886184),
    BEATSFLEX(2131886694, 16, false, false, ChipEnum.H1, HeadsetImageItemEnum.BEATSFLEX, ProtocolEnum.APPLE,0),
    BEATSSTUDIOPRO(2131886696, 23, false, false, ChipEnum.H1, HeadsetImageItemEnum.BEATSFLEX, ProtocolEnum.APPLE,0),

    AIRPODSPROHQB(2131886658, 14, true, false, ChipEnum.OTHER, HeadsetImageItemEnum.AIRPODSPRO, ProtocolEnum.HQB, 2131886126),
    AIRPODSHQB(2131886648, 2, true, false, ChipEnum.OTHER, HeadsetImageItemEnum.AIRPODS, ProtocolEnum.HQB, 2131886125),
    AIRPODS3HQB(2131886642, 19, true, false, ChipEnum.OTHER, HeadsetImageItemEnum.AIRPODS3, ProtocolEnum.HQB, 2131886125),
    AIRPODS4HQB(2131886645, 27, true, false, ChipEnum.OTHER, HeadsetImageItemEnum.AIRPODS4, ProtocolEnum.HQB, 2131886125),

    AIRPODSPRO2HQB(2131886654, 20, true, false, ChipEnum.OTHER, HeadsetImageItemEnum.AIRPODSPRO2, ProtocolEnum.HQB, 2131886126),
    AIRPODSPRO2HQB2(2131886654, 36, true, false, ChipEnum.OTHER, HeadsetImageItemEnum.AIRPODSPRO2, ProtocolEnum.HQB, 2131886126),
    UNKNOWN(2131886662, -1, true, false, ChipEnum.OTHER, HeadsetImageItemEnum.AIRPODS, ProtocolEnum.APPLE, 2131886125),
    COMMON(2131886659, -2, false, false, ChipEnum.OTHER, HeadsetImageItemEnum.HEADSETCOMMON, ProtocolEnum.OTHER,0),
    COMMON_TWS(2131886660, -2, true, false, ChipEnum.OTHER, HeadsetImageItemEnum.HEADSETCOMMONTWS, ProtocolEnum.OTHER, 2131887114),

    ;

    public static DeviceEnumCreator deviceEnumCreator = new DeviceEnumCreator();
    private final int nameRes;
    private final int index;
    private final boolean tws;
    private final ChipEnum chip;
    private final HeadsetImageItemEnum iHeadsetImageItem;
    private final ProtocolEnum protocolEnum;
    private final boolean inEarDetect;

    // 个性化命名中所使用的耳机名字
    // 新耳机.. 需要配置
    private final int caseNameResId;


    public static HeadsetEnum[] defaultControlEnum = new HeadsetEnum[]{
            UNKNOWN,
            COMMON_TWS,
            COMMON
    };

    HeadsetEnum(int nameRes, int index, boolean tws, boolean inEarDetect, ChipEnum chip, HeadsetImageItemEnum iHeadsetImageItem, ProtocolEnum protocolEnum, int caseNameResId) {
        this.nameRes = nameRes;
        this.index = index;
        this.tws = tws;
        this.inEarDetect = inEarDetect;
        this.chip = chip;
        this.protocolEnum = protocolEnum;
        this.caseNameResId = caseNameResId;
        this.iHeadsetImageItem = iHeadsetImageItem;
    }

    public static boolean canAttemptAacpConnection(HeadsetDataConfig headsetDataConfig) {
        if (headsetDataConfig == null || headsetDataConfig.getHeadsetEnum() == null) {
            return false;
        }
        ProtocolEnum protocolEnum = headsetDataConfig.getHeadsetEnum().getProtocolEnum();
        return ProtocolEnum.APPLE.equals(protocolEnum) || ProtocolEnum.HQB.equals(protocolEnum);
    }

    public static boolean canTryAACP() {
        HeadsetDataConfig headsetDataConfig = HeadsetUtil.getsSelectHeadsetDataConfig();
        HeadsetEnum headsetEnum = headsetDataConfig == null ? null : headsetDataConfig.getHeadsetEnum();
        ProtocolEnum protocolEnum = headsetEnum == null ? null : headsetEnum.getProtocolEnum();
        boolean result = ProtocolEnum.APPLE.equals(protocolEnum);
        LogUtil.d("AACP_GATE", "canTryAACP result=" + result
                + " address=" + BluetoothAddressNormalizer.masked(headsetDataConfig == null ? null : headsetDataConfig.getHeadsetAddress())
                + " model=" + headsetEnum
                + " protocol=" + protocolEnum
                + " connectState=" + (headsetDataConfig == null ? "null" : headsetDataConfig.getConnectState())
                + " lastConnect=" + (headsetDataConfig != null && headsetDataConfig.isLastConnect()));
        return result;
    }


    public int getNameRes() {
        return nameRes;
    }

    public byte getIndex() {
        return (byte) (index & 0xFF);
    }

    public int getCaseNameResId() {
        return caseNameResId;
    }

    public boolean isTWS() {
        return tws;
    }

    public ChipEnum getChip() {
        return chip;
    }

    public IHeadsetImageItem getHeadsetImageItem() {
        return iHeadsetImageItem;
    }

    public ProtocolEnum getProtocolEnum() {
        return protocolEnum;
    }

    public boolean isBeatsModel() {
        String enumName = this.name();
        return enumName.startsWith("BEATS") || enumName.startsWith("POWERBEATS");
    }

    public boolean isInEarDetect() {
        return inEarDetect;
    }

    public boolean isSupportConversationAwarenessModel() {
        switch (this) {
            case AIRPODS4_ANC:
            case AIRPODSPRO2:
            case AIRPODSPRO2_USBC:
            case AIRPODSPRO3:
            case AIRPODSMAX2:
                return true;
            default:
                return false;
        }
    }

    public static boolean isSupportLongPressSettingsByPhone() {
        return isSupportLongPressSettingsBySdk() && isSupportLongPressSettingsByPhoneSystem();
    }

    public static boolean isSupportLongPressSettingsBySdk() {
        return Build.VERSION.SDK_INT >= 36;
    }

    public static boolean isSupportLongPressSettingsByPhoneSystem() {
        return isSupportLongPressSettingsForEnvironment(Build.VERSION.SDK_INT,
                isXiaomiFamilySystem(),
                isPixelFamilySystem(),
                Build.ID,
                isOppoFamilySystem());
    }

    public static boolean isSupportLongPressSettingsForEnvironment(int sdkInt, boolean xiaomiFamily, boolean pixelFamily, String buildId, boolean oppoFamily) {
        if (sdkInt < 36) {
            return false;
        }
        if (sdkInt >= 37) {
            return true;
        }
        if (xiaomiFamily) {
            return false;
        }
        if (pixelFamily) {
            return buildId != null && buildId.startsWith("CP1A");
        }
        return oppoFamily;
    }

    private static boolean isPixelFamilySystem() {
        return isBrandOrManufacturer("google")
                || isBrandOrManufacturer("pixel");
    }

    private static boolean isOppoFamilySystem() {
        return isBrandOrManufacturer("oppo")
                || isBrandOrManufacturer("oneplus")
                || isBrandOrManufacturer("realme")
                || hasSystemProperty("ro.build.version.opporom")
                || hasSystemProperty("ro.build.version.oplusrom.display")
                || hasSystemProperty("ro.build.version.oxygen")
                || hasSystemProperty("ro.build.version.realmeui");
    }

    private static boolean isXiaomiFamilySystem() {
        return SystemPermissionHandler.isXiaomi()
                || isBrandOrManufacturer("poco")
                || hasSystemProperty("ro.miui.ui.version.name")
                || hasSystemProperty("ro.mi.os.version.name");
    }

    private static boolean isBrandOrManufacturer(String value) {
        return value != null
                && (value.equalsIgnoreCase(Build.BRAND) || value.equalsIgnoreCase(Build.MANUFACTURER));
    }

    private static boolean hasSystemProperty(String key) {
        String value = SystemPermissionHandler.getSystemProperty(key);
        return value != null && value.trim().length() > 0;
    }

    public static boolean isSupportConversationAwareness() {
        return isSupportConversationAwareness(HeadsetUtil.getsSelectHeadsetDataConfig());

    }


    public static boolean isSupportLongPressSettings() {
        return isSupportLongPressSettings(HeadsetUtil.getsSelectHeadsetDataConfig());

    }

    public static boolean isSupportLongPressSettings(HeadsetDataConfig headsetDataConfig) {
        return headsetDataConfig != null
                && headsetDataConfig.getHeadsetEnum() != null
                && ProtocolEnum.APPLE.equals(headsetDataConfig.getHeadsetEnum().getProtocolEnum())
                && isSupportLongPressSettingsByPhone();
    }

    public static boolean isSupportConversationAwareness(HeadsetDataConfig headsetDataConfig) {
        return headsetDataConfig != null
                && headsetDataConfig.getHeadsetEnum() != null
                && ProtocolEnum.APPLE.equals(headsetDataConfig.getHeadsetEnum().getProtocolEnum())
                && headsetDataConfig.getHeadsetEnum().isSupportConversationAwarenessModel()
                && isSupportConversationAwarenessByPhone();
    }

    public static boolean isSupportConversationAwarenessByPhone() {
        return true;
    }

    public static HeadsetEnum[] tapControlEnum = {
            AIRPODS,
            AIRPODS2
    };

    public static HeadsetEnum[] pressControlEnum = {
            BEATSFITPRO,
            POWERBEATSFIT,
            BEATSSTUDIOBUDS,
            BEATS360,
            BEATSSOLOBUDS,
            BEATSSTUDIOBUDSPLUS,

            AIRPODS3,
            AIRPODS4,
            AIRPODS4_ANC,
            AIRPODS5,
            AIRPODS5_WIRELESS,
            AIRPODSPRO,
            AIRPODSPRO2,
            AIRPODSPRO3,
            AIRPODSPRO3HQB,
            POWERBEATSPRO,
            POWERBEATSPRO2,
            AIRPODSMAX,
            AIRPODSMAX_USBC,
            BEATSFLEX,
            BEATSSOLO3,
            BEATSSOLO4,
            BEATSSOLOPRO,
            BEATSSTUDIO3,
            BEATSSTUDIOPRO,
            BEATSX,
            POWERBEATS3,
            POWERBEATS4,

            // 复刻机
            AIRPODS3HQB,
            AIRPODS4HQB,
            AIRPODSPROHQB,
            AIRPODSPRO2HQB,
            AIRPODSPRO2HQB2,
            AIRPODSPRO2_USBC
    };

    public static HeadsetEnum[] realMapping = new HeadsetEnum[]{
            AIRPODS,
            AIRPODS2,

            AIRPODS3,
            AIRPODS4_ANC,

            AIRPODSPRO,
            AIRPODSPRO2,

            AIRPODSPRO2_USBC,
            AIRPODSPRO3,

    };

    //用来构造HeadsetEnum
    public static final class DeviceEnumCreator {

        public HeadsetEnum getDevice(byte value) {

            HeadsetEnum headsetEnum = Arrays.stream(HeadsetEnum.values())
                    .filter(item -> item.getIndex() == value)
                    .findFirst()
                    .orElse(null);

            return headsetEnum != null ? headsetEnum : UNKNOWN;
        }
    }

    @Override
    public String serialize() {
        return this.name();
    }


    @Override
    public HeadsetEnum deserialize(String src) {
        return valueOf(src);
    }

    //当前支持动画的耳机
    public static HeadsetEnum[] animationDevice = new HeadsetEnum[]{
            AIRPODS,
            AIRPODS2,
            AIRPODS3,
            AIRPODS4,
            AIRPODS4_ANC,
            AIRPODS5,
            AIRPODS5_WIRELESS,

            AIRPODS3HQB,
            AIRPODS4HQB,
            AIRPODSPRO,
            AIRPODSPRO2,
            AIRPODSPRO3,
            AIRPODSPRO3HQB,
            AIRPODSPRO2_USBC,

            AIRPODSHQB,
            AIRPODSPROHQB,
            AIRPODSPRO2HQB,
            AIRPODSPRO2HQB2,

            POWERBEATSPRO,
            POWERBEATSPRO2,
            UNKNOWN,

            AIRPODSMAX,
            AIRPODSMAX2,
            AIRPODSMAX_USBC
    };

    private static HeadsetEnum[] openAnimationDevice = new HeadsetEnum[]{AIRPODS
            , AIRPODS2
            , AIRPODS3
            ,AIRPODS3HQB
            , AIRPODS4
            , AIRPODS4_ANC
            , AIRPODS5
            , AIRPODS5_WIRELESS
            , AIRPODS4HQB
            , AIRPODSPRO
            , AIRPODSPRO2
            , AIRPODSPRO2_USBC
            , AIRPODSPRO3
            , AIRPODSPRO3HQB
            , AIRPODSHQB
            , AIRPODSPROHQB
            , AIRPODSPRO2HQB
            , AIRPODSPRO2HQB2
            , UNKNOWN
    };


    public static boolean isOpenAnimationDevice(HeadsetEnum headsetEnum) {
        return ArraysKt.contains(openAnimationDevice, headsetEnum);
    }


    public static boolean isAnimationDevice(HeadsetEnum headsetEnum) {
        return ArraysKt.contains(animationDevice, headsetEnum);
    }

    public static AnimationInfo getAnimationInfo(HeadsetEnum headsetEnum, boolean isLeft) {

        HeadsetGifMerge headsetGifMerge = new Gson().fromJson((String) SPHelp.getAppParam("headset_gif", "{}"),HeadsetGifMerge.class);
        if (headsetGifMerge == null) {
            headsetGifMerge = new HeadsetGifMerge();
        }
        switch (headsetEnum) {
            case AIRPODS:
            case AIRPODSHQB:
            case AIRPODS2:
            case UNKNOWN:
                return isLeft ? new AnimationInfo(2131820552, 2131820554, headsetGifMerge.getAp1())
                        : new AnimationInfo(2131820553, 2131820555, headsetGifMerge.getAp1());
            case AIRPODS3:
            case AIRPODS3HQB:
                return isLeft ? new AnimationInfo(2131820544, 2131820546, headsetGifMerge.getAp3())
                        : new AnimationInfo(2131820545, 2131820547, headsetGifMerge.getAp3());

            case AIRPODS4:
            case AIRPODS4HQB:
            case AIRPODS4_ANC:
            case AIRPODS5:
            case AIRPODS5_WIRELESS:
                return isLeft ? new AnimationInfo(2131820548, 2131820550, headsetGifMerge.getAp4())
                        : new AnimationInfo(2131820549, 2131820551, headsetGifMerge.getAp4());

            case AIRPODSPROHQB:
            case AIRPODSPRO:
                return isLeft ? new AnimationInfo(2131820556, 2131820558, headsetGifMerge.getApPro())
                        : new AnimationInfo(2131820557, 2131820559, headsetGifMerge.getApPro());

            case AIRPODSPRO2:
            case AIRPODSPRO2HQB:
            case AIRPODSPRO2_USBC:
                return isLeft ? new AnimationInfo(2131820556, 2131820558, headsetGifMerge.getApPro2())
                        : new AnimationInfo(2131820557, 2131820559, headsetGifMerge.getApPro2());


            case AIRPODSPRO3:
            case AIRPODSPRO3HQB:
                return isLeft ? new AnimationInfo(2131820556, 2131820558, headsetGifMerge.getPbPro3())
                        : new AnimationInfo(2131820557, 2131820559, headsetGifMerge.getPbPro3());

            case POWERBEATSPRO:
                return new AnimationInfo(0, 0, headsetGifMerge.getPbPro());
            case POWERBEATSPRO2:
                return new AnimationInfo(0, 0, headsetGifMerge.getPbPro2());
            case AIRPODSMAX:
                return new AnimationInfo(0, 0, headsetGifMerge.getApMax());
            case AIRPODSMAX2:
                return new AnimationInfo(0, 0, headsetGifMerge.getApMax2());
            case AIRPODSMAX_USBC:
                return new AnimationInfo(0, 0, headsetGifMerge.getApMaxUsbC());
            default:
                return isLeft ? new AnimationInfo(2131820552, 2131820554, headsetGifMerge.getAp1())
                        : new AnimationInfo(2131820553, 2131820555, headsetGifMerge.getAp1());
        }
    }


    // 获取缓存的耳机图片url
    public static HeadsetGifUrl getCacheHeadsetUrl(HeadsetEnum headsetEnum) {

        HeadsetGifMerge headsetGifMerge = new Gson().fromJson((String) SPHelp.getAppParam("headset_gif", "{}"),HeadsetGifMerge.class);
        if (headsetGifMerge == null) {
            headsetGifMerge = new HeadsetGifMerge();
        }
        switch (headsetEnum) {
            case AIRPODS:
            case AIRPODS2:
            case AIRPODSHQB:
            case UNKNOWN:
                return headsetGifMerge.getAp1();
            case AIRPODS3:
            case AIRPODS3HQB:
                return headsetGifMerge.getAp3();

            case AIRPODS4:
            case AIRPODS4_ANC:
            case AIRPODS4HQB:
            case AIRPODS5:
            case AIRPODS5_WIRELESS:

                return headsetGifMerge.getAp4();


            case AIRPODSPRO:
            case AIRPODSPROHQB:
                return headsetGifMerge.getApPro();

            case AIRPODSPRO2:
            case AIRPODSPRO2_USBC:
            case AIRPODSPRO2HQB:
                return headsetGifMerge.getApPro2();


            case AIRPODSPRO3:
                return headsetGifMerge.getPbPro3();

            case POWERBEATSPRO:
                return headsetGifMerge.getPbPro();

            case POWERBEATSPRO2:
                return headsetGifMerge.getPbPro2();

            case AIRPODSMAX:
                return headsetGifMerge.getApMax();
            case AIRPODSMAX2:
                return headsetGifMerge.getApMax2();
            case AIRPODSMAX_USBC:
                return headsetGifMerge.getApMaxUsbC();
            default:
                return new HeadsetGifUrl("", "");
        }
    }

    public static HeadsetEnum[] airPodsSeries = new HeadsetEnum[]{
            AIRPODS,
            AIRPODS2,
            AIRPODS3,
            AIRPODS4,
            AIRPODS4_ANC,
            AIRPODS5,
            AIRPODS5_WIRELESS,
            AIRPODSPRO,
            AIRPODSPRO2,
            AIRPODSPRO2_USBC,
            AIRPODSPRO3,
            AIRPODSMAX,
            AIRPODSMAX2,
            AIRPODSMAX_USBC

    };

    public static HeadsetEnum[] beatsSeries = new HeadsetEnum[]{
            BEATSSTUDIOPRO,
            BEATSSTUDIOBUDSPLUS,
            BEATSFITPRO,
            POWERBEATSFIT,

            BEATSSTUDIOBUDS,
            BEATS360,
            BEATSSOLOBUDS,
            
            POWERBEATS3,
            POWERBEATS4,
            POWERBEATSPRO,
            POWERBEATSPRO2,

            BEATSSOLO3,
            BEATSSOLO4,
            BEATSX,
            BEATSSOLOPRO,
            BEATSFLEX,
            BEATSSTUDIO3,
    };

    public static HeadsetEnum[] replicaSeries = new HeadsetEnum[]{
            AIRPODS4HQB,
            AIRPODSPRO2HQB,
            AIRPODS3HQB,
            AIRPODSHQB,
            AIRPODSPROHQB,
            AIRPODSPRO3HQB
    };

    public static HeadsetEnum[] other = new HeadsetEnum[]{COMMON, COMMON_TWS};

}
