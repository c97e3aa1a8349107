package net.garmelor.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public final class AppUtil {
    private AppUtil() {
    }

    /** Opens the phone's voice assistant. */
    public static void startAssistant(Context context) {
        Intent intent = new Intent(Intent.ACTION_VOICE_COMMAND).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.d("AppUtil", "no voice assistant: " + e.getMessage());
        }
    }
}
