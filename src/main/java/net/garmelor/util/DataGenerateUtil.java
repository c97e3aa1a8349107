package net.garmelor.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.garmelor.R;
import net.garmelor.entity.ChooseItem;

/** The fixed lists the settings screens offer. */
public class DataGenerateUtil {

    /** How long the popup stays open: the index is what PopupConfig.popupDelayClose stores. */
    public static List<ChooseItem> getPopupDelay(Context context) {
        int[] names = {R.string.popup_delay_3, R.string.popup_delay_5, R.string.popup_delay_10,
                R.string.popup_delay_15, R.string.popup_delay_30, R.string.popup_delay_never};
        List<ChooseItem> items = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            items.add(new ChooseItem(i, context.getString(names[i])));
        }
        return items;
    }
}
