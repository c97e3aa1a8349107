/*
 * Opens the community page from a string resource in whatever app handles the link, and shows a
 * long toast when no such app exists.
 */
package net.garmelor.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import net.garmelor.R;

public final class ContactUsUtil {
    private ContactUsUtil() {
    }

    /** Opens the app's user community in the browser. */
    public static void joinCommunity(Activity activity) {
        // startActivity throws ActivityNotFoundException when no app can view the URL; catching it
        // keeps the tap from crashing the app.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.community_url))));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.no_browser_installed, Toast.LENGTH_LONG).show();
        }
    }
}
