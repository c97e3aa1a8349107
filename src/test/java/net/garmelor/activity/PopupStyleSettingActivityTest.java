package net.garmelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.garmelor.R;
import net.garmelor.db.AppDatabaseFactory;
import net.garmelor.db.entity.PopupStyle;
import net.garmelor.entity.PopupEnum;
import net.garmelor.service.widget.WidgetHost;
import net.garmelor.util.SystemUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Building a custom popup: it is stored, becomes the popup in use and lists in my pop-ups. */
@RunWith(RobolectricTestRunner.class)
public class PopupStyleSettingActivityTest {

    @Before
    public void setUp() {
        new WidgetHost();
    }

    @Test
    public void aSavedCustomPopupIsStoredUsedAndListed() throws Exception {
        PopupStyleSettingActivity editor = Robolectric.buildActivity(PopupStyleSettingActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.etName)).setText("Beach");
        editor.findViewById(R.id.tvRightMenu).performClick();
        WidgetHost.waitFor(editor::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        List<PopupStyle> stored = WidgetHost.db(() -> AppDatabaseFactory.getInstance().getPopupStyleDao().queryAll());
        assertEquals(1, stored.size());
        assertEquals("Beach", stored.get(0).getName());
        assertTrue(stored.get(0).isSelect());
        assertEquals(PopupEnum.CUSTOM, SystemUtil.getCacheConfig().getPopupConfig().getPopupEnum());

        MinePopupListActivity list = Robolectric.buildActivity(MinePopupListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvPopupList);
        WidgetHost.waitFor(() -> rv.getAdapter().getItemCount() > 1);
        RecyclerView.Adapter adapter = rv.getAdapter();
        int last = adapter.getItemCount() - 1;
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(last));
        adapter.bindViewHolder(holder, last);
        assertEquals("Beach", ((TextView) holder.itemView.findViewById(R.id.tv_item_name)).getText().toString());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tv_item_state).getVisibility());
    }
}
