/*
 * Lists the user's works in a two-column grid with pull-to-refresh and load-more, requesting pages
 * of 10 through the presenter. The page field holds the last requested page index: refresh resets
 * it to 0, load-more increments it before requesting, and onError rolls it back when the latest
 * later page fails. A failure on page 0 shows a retry view that is inflated once and reused.
 */
package net.garmelor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;

import java.util.List;

import me.jingbin.library.ByRecyclerView;

import net.garmelor.R;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.net.ResourceInfo;
import net.garmelor.presenter.MyWorkListPresenter;
import net.garmelor.view.IMyWorkListView;

import np.NPFog;

public class MyWorksListActivity extends BaseThemeActivity<MyWorkListPresenter> implements IMyWorkListView {

    private ByRecyclerView rvPopupList;
    private HeadsetDataConfig mHeadsetConfig;
    /**
     * Zero-based index of the most recently requested page, shared by refresh, load-more and
     * onError.
     */
    private int page = 0;
    private final int size = 10;
    private View errorView;

    public static Bundle buildBundle(HeadsetDataConfig headsetDataConfig){
        Bundle bundle=new Bundle();
        bundle.putSerializable("HeadsetConfig",headsetDataConfig);
        return bundle;
    }

    @Override
    public MyWorkListPresenter initPresenter() {
        return new MyWorkListPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(NPFog.d(2122510027));
        initActionBar();
        initView();
        mHeadsetConfig = (HeadsetDataConfig) getIntent().getSerializableExtra("HeadsetConfig");
        initData(mHeadsetConfig);
        setListener();
    }

    private void initActionBar() {
        ActionBar actionBar=getSupportActionBar();
        if (actionBar!=null){
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.layout_actionbar);
            TextView textView= actionBar.getCustomView().findViewById(NPFog.d(2122705840));
            textView.setText(getResources().getString(NPFog.d(2124279134)));
        }
        actionBar.getCustomView().findViewById(NPFog.d(2122706812)).setOnClickListener(v -> finish());

    }

    private   void  initView(){
        rvPopupList=findViewById(NPFog.d(2122706202));
        rvPopupList.setLayoutManager(new GridLayoutManager(this,2));
    }

    private void initData(HeadsetDataConfig headsetDataConfig){
        presenter.getWorkList(page, size);
    }

    private void setListener() {
        rvPopupList.setOnRefreshListener(this::refreshFirstPage);
        rvPopupList.setOnLoadMoreListener(this::requestNextPage);
    }


    @Override
    public void onGetWorkListSuccess(List<ResourceInfo> popupStyleList) {

    }

    @Override
    public void onError(int page,Throwable throwable) {
        // The failed request may have come from either a refresh or a load-more, so both the
        // refresh indicator and the load-more state are reset.
        if (rvPopupList.isRefreshing()) {
            rvPopupList.setRefreshing(false);
        }

        rvPopupList.loadMoreFail();
        // Example: after two load-mores page is 2; an error for page 2 sets it back to 1, so the
        // next load-more asks for page 2 again. A late error for page 1 leaves it at 2, and page 0
        // is never decremented.
        if (page > 0 && page == this.page) {
            this.page--;
        }

        // the retry view is shown only when the first page fails
        if(page==0){
            // Inside this branch the captured page is 0, so the retry button always re-requests
            // the first page.
            if (errorView == null) {
                errorView = LayoutInflater.from(MyWorksListActivity.this).inflate(NPFog.d(2122510019), rvPopupList, false);
                View tryAgain = errorView.findViewById(NPFog.d(2122705491));
                tryAgain.setOnClickListener(v -> presenter.getWorkList(page, size));
            }
            rvPopupList.setStateView(errorView);
        }

    }

    private void requestNextPage() {
        // The counter advances before the request so onError can match the failed page against it.
        page++;
        presenter.getWorkList(page, size);
    }

    private void refreshFirstPage() {
        page = 0;
        presenter.getWorkList(page, size);
    }
}
