package net.garmelor.util;

import net.garmelor.entity.HeadsetEnum;

public final class HeadsetModelRecognitionPolicy {
   private HeadsetModelRecognitionPolicy() {
   }

   public static HeadsetEnum resolve(HeadsetEnum selectedHeadset, int advertisementMarker, boolean isConnectedDevice) {
      return selectedHeadset;
   }
}
