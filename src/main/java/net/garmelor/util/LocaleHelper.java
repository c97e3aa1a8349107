/*
 * Builds a context that uses the language chosen in the app settings, and also makes that language
 * the JVM default locale, which getLocale returns.
 */
package net.garmelor.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

import net.garmelor.entity.LanguageEnum;

/** Wraps a screen's context in the language chosen in the app's settings. */
public final class LocaleHelper {
    private LocaleHelper() {
    }

    public static Context wrap(Context context, LanguageEnum languageEnum) {
        // With no language chosen, the context is returned unchanged and the system language
        // applies.
        if (languageEnum == null || TextUtils.isEmpty(languageEnum.getLanguageCode())) {
            return context;
        }
        Locale locale = new Locale(languageEnum.getLanguageCode());
        // setDefault changes the locale for the whole process, not only this context.
        Locale.setDefault(locale);
        // The configuration is copied, so the original context's resources keep their own locale.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
