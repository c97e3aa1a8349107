package net.garmelor.util;

import net.garmelor.entity.HeadsetEnum;

public final class HeadsetModelRecognitionPolicy {
   private HeadsetModelRecognitionPolicy() {
   }

   /**
    * The model of a paired headset whose advert named an AirPods model: a headset that answered over AACP is the
    * model it names; one that did not, yet reports its battery over plain Bluetooth, is the replica of that model.
    */
   public static HeadsetEnum resolve(HeadsetEnum selectedHeadset, int advertisementMarker, boolean isConnectedDevice) {
      // The caller masks advertisementMarker to 0..255, so from that call only the
      // connected-device check returns early.
      if (isConnectedDevice || advertisementMarker < 0) {
         return selectedHeadset;
      }
      // Returns the first constant, in declaration order, that shares the selected index and whose
      // name contains "HQB". If there is none, the selection stands.
      for (HeadsetEnum replica : HeadsetEnum.values()) {
         if (replica.getIndex() == selectedHeadset.getIndex() && replica.name().contains("HQB")) {
            return replica;
         }
      }
      return selectedHeadset;
   }
}
