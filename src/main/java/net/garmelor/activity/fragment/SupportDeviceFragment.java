/*
 * Lists headset models passed in through fragment arguments and handles a tap in one of two ways.
 * With a HeadsetDataConfig, the chosen model is saved into the config through HeadsetUtil and the
 * host activity finishes; it reports result 1669 only when opened from settings recognition with
 * series type 1. Without a config, a tap opens the pairing list for the model. A 1669 result from
 * there is forwarded to the host, which then finishes.
 */
package net.garmelor.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.List;

import net.garmelor.R;
import net.garmelor.activity.HeadsetPairListActivity;
import net.garmelor.adapter.HeadsetTypeAdapter;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.presenter.BasePresenter;
import net.garmelor.util.HeadsetUtil;

public class SupportDeviceFragment extends BaseFragment {
  public static final String EXTRA_HEADSET_ENUM = "headsetEnum";
  private RecyclerView rvHeadsetTypeInfo;
  private HeadsetTypeAdapter headsetTypeAdapter;
  private int seriesType;
  private boolean startFromSettingRecognize;
  private HeadsetDataConfig headsetDataConfig;
  /**
   * Request code for the pairing list; onActivityResult matches it.
   */
  public static int REQUEST_CODE_PAIR_RESUTL = 1670;
  public static int RESULT_CODE_DEVICE_ENUM = 40;

  /**
   * Uses series type 0. The settings flag is never stored, so it reads back as false.
   */
  public static SupportDeviceFragment newInstance(List<HeadsetEnum> data,
      HeadsetDataConfig config) {
    return newInstance(data, config, 0);
  }

  public static SupportDeviceFragment newInstance(List<HeadsetEnum> data,
      HeadsetDataConfig config, int seriesType) {
    SupportDeviceFragment fragment = new SupportDeviceFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("seriesType", seriesType);
    bundle.putSerializable("headsetConfig", config);
    // The cast requires the list's runtime class to be Serializable, ArrayList for example;
    // otherwise it throws ClassCastException.
    bundle.putSerializable("data", (Serializable) data);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Builds the same bundle as the three-argument form, plus the settings-recognition flag.
   */
  public static SupportDeviceFragment newInstance(List<HeadsetEnum> data,
      HeadsetDataConfig config, int seriesType, boolean setting) {
    SupportDeviceFragment fragment = new SupportDeviceFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("seriesType", seriesType);
    bundle.putBoolean("startFromSettingsRecognize", setting);
    bundle.putSerializable("headsetConfig", config);
    bundle.putSerializable("data", (Serializable) data);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_support_device, container, false);
  }
  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    rvHeadsetTypeInfo = view.findViewById(R.id.rv_headset_type_info);
    // getArguments() must be non-null here, so the fragment has to be created through newInstance.
    List<HeadsetEnum> data = (List<HeadsetEnum>) getArguments().getSerializable("data");
    headsetTypeAdapter = new HeadsetTypeAdapter();
    headsetTypeAdapter.setScanResults(
        data);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayout.VERTICAL,
        false);
    rvHeadsetTypeInfo.setLayoutManager(layoutManager);
    rvHeadsetTypeInfo.setAdapter(headsetTypeAdapter);
    // These fields are read after the adapter is attached but before any tap can reach the
    // listener that uses them.
    seriesType = getArguments().getInt("seriesType");
    headsetDataConfig = (HeadsetDataConfig) getArguments().getSerializable("headsetConfig");
    startFromSettingRecognize = getArguments().getBoolean("startFromSettingsRecognize", false);
    headsetTypeAdapter.setOnItemClickListener(itemView -> {
      // The cast requires each item view's tag to be the HeadsetEnum set by the adapter.
      HeadsetEnum selected = (HeadsetEnum) itemView.getTag();
      if (headsetDataConfig != null) {
        headsetDataConfig = HeadsetUtil.saveUserSelectedModel(headsetDataConfig, selected);
        // Example: when opened from settings with series type 1, the host receives 1669 before
        // finishing. With series type 0, or when not opened from settings, the host just finishes
        // and its result stays unset.
        if (startFromSettingRecognize && seriesType == 1) {
          getActivity().setResult(1669);
          getActivity().finish();
        } else {
          getActivity().finish();
        }
      } else {
        Intent intent = new Intent(getContext(), HeadsetPairListActivity.class);
        intent.putExtra(EXTRA_HEADSET_ENUM, selected);
        startActivityForResult(intent, REQUEST_CODE_PAIR_RESUTL);
      }
    });
  }
  @Override public BasePresenter initPresenter() {
    return null;
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a 1669 result from the pairing list is passed on to the host, together with its data.
    // Any other result, such as a cancel, keeps this screen open.
    if (requestCode == REQUEST_CODE_PAIR_RESUTL) {
      if (resultCode == 1669) {
        getActivity().setResult(resultCode, data);
        getActivity().finish();
      }
    }
  }
}
