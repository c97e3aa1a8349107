/*
 * Loads one page of the rank list as a raw JSON string and turns any string values that themselves
 * hold JSON objects into real JSON. It then maps the tree to a ListData of ResourceInfo with Gson,
 * using enum adapters for ThemeEnum and HeadsetStyleEnum, and hands its data list to the view.
 */
package net.garmelor.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.Map;

import net.garmelor.entity.HeadsetStyleEnum;
import net.garmelor.entity.ThemeEnum;
import net.garmelor.entity.net.ListData;
import net.garmelor.entity.net.ResourceInfo;
import net.garmelor.network.manager.DataManager;
import net.garmelor.util.GsonEnumTypeAdapter;
import net.garmelor.view.IRankListView;

public class RankListPresenter extends BasePresenter<IRankListView> {

    public RankListPresenter(IRankListView iView) {
        super(iView);
    }


    public void getRankList(final int page, final int pageSize) {
        DataManager.getRankList(page, pageSize).subscribe(getSubscriberWithFail(new OnSubscribe<String>() {
            @Override
            public void onFail(Throwable e) {
                // The requested page number goes back with the error, so the view knows which page
                // the failure belongs to.
                mView.onError(page, e);
            }

            @Override
            public void onSuccess(String s) {
                // A new Gson is built for each response. The enum adapters receive DARK and
                // ANIMATION as their constructor arguments.
                Gson gson = new GsonBuilder()
                        .serializeNulls()
                        .registerTypeAdapter(ThemeEnum.class,new GsonEnumTypeAdapter<>(ThemeEnum.DARK))
                        .registerTypeAdapter(HeadsetStyleEnum.class,new GsonEnumTypeAdapter<>(HeadsetStyleEnum.ANIMATION))
                        .create();

                Type type = new TypeToken<ListData<ResourceInfo>>() {
                }.getType();
                // Unwrapping runs before Gson binding, so nested JSON sent as strings can bind to
                // object fields.
                JsonElement temp = unwrap(new JsonParser().parse(s));

                ListData<ResourceInfo> listData = gson.fromJson(temp, type);
                mView.onGetRankListSuccess(listData.data);
            }
        }));
    }

    /**
     * Rewrites object and array children in place and returns the element to use. Example: a
     * string holding an object, whose own field is again a string holding an object, becomes two
     * nested objects, because each parse result is unwrapped again.
     */
    private static JsonElement unwrap(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(unwrap(en.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, unwrap(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String v = e.getAsString().trim();
            // Only strings whose trimmed text starts with { and ends with } are tried. Strings
            // holding arrays stay strings, and a failed parse keeps the original element.
            if (v.startsWith("{") && v.endsWith("}")) {
                try {
                    return unwrap(new JsonParser().parse(v));
                } catch (JsonParseException ignored) {
                }
            }
        }
        return e;
    }
}
