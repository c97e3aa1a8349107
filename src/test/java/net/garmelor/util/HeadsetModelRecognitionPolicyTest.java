package net.garmelor.util;

import static org.junit.Assert.assertEquals;

import net.garmelor.entity.HeadsetEnum;

import org.junit.Test;

public class HeadsetModelRecognitionPolicyTest {

    @Test
    public void aHeadsetThatAnsweredOverAacpIsTheAdvertisedModel() {
        // An AACP answer keeps the advertised model, here with a battery value of 0.
        assertEquals(HeadsetEnum.AIRPODSPRO2, HeadsetModelRecognitionPolicy.resolve(HeadsetEnum.AIRPODSPRO2, 0, true));
    }

    @Test
    public void aSilentHeadsetReportingItsBatteryIsTheReplicaOfTheAdvertisedModel() {
        // With no AACP answer but a battery report, each of these models maps to its HQB variant.
        assertEquals(HeadsetEnum.AIRPODSPRO2HQB, HeadsetModelRecognitionPolicy.resolve(HeadsetEnum.AIRPODSPRO2, 80, false));
        assertEquals(HeadsetEnum.AIRPODSPRO2HQB2, HeadsetModelRecognitionPolicy.resolve(HeadsetEnum.AIRPODSPRO2_USBC, 80, false));
        assertEquals(HeadsetEnum.AIRPODS4HQB, HeadsetModelRecognitionPolicy.resolve(HeadsetEnum.AIRPODS4_ANC, 80, false));
    }

    @Test
    public void withoutAnyAnswerOrAReplicaTheAdvertisedModelStays() {
        // -1 counts as no battery report. AIRPODS2 has no variant, so its report changes nothing.
        assertEquals(HeadsetEnum.AIRPODSPRO2, HeadsetModelRecognitionPolicy.resolve(HeadsetEnum.AIRPODSPRO2, -1, false));
        assertEquals(HeadsetEnum.AIRPODS2, HeadsetModelRecognitionPolicy.resolve(HeadsetEnum.AIRPODS2, 80, false));
    }
}
