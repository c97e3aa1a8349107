package net.garmelor.dialog;

import android.content.Context;

import java.util.List;

import net.garmelor.entity.LanguageEnum;

/** The language choice of the app settings. */
public class LanguageChooseDialog extends CommonChooseDialog {
    public LanguageChooseDialog(Context context, List<LanguageEnum> languages) {
        super(context, languages);
    }
}
