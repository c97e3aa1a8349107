/*
 * Bottom-anchored, dimmed chooser offering static, GIF and video options plus a close button,
 * reporting the pick to a single registered listener. initView sizes the window and wires the
 * views, and it reveals the new and VIP tags when enableTag was set beforehand.
 */
package net.garmelor.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.garmelor.R;

import np.NPFog;

public class PopupBackgroundChooseDialog extends BaseAnimDialog {

    private FrameLayout flStatic;
    private FrameLayout flGif;
    private FrameLayout flVideo;
    private TextView tvTitle;
    private ImageView ivClose;
    private OnItemClickListener mOnOnItemClickListener;
    private boolean enableTag;
    /**
     * Values come from NPFog.d at class load; the click handlers below pass the literal 2 rather
     * than these constants.
     */
    public final static int TYPE_POPUP_ANIMATION = NPFog.d(26209972);
    public final static int TYPE_BACKGROUND = NPFog.d(26209975);


    public PopupBackgroundChooseDialog(@NonNull Context context) {
        super(context, R.style.TranslucentDialog);
    }

    @Override
    public void initView(View contentView) {
        // Width fills the screen, height wraps and the window sits at the bottom, with the
        // background behind it dimmed to 0.8.
        Window window = this.getWindow();
        if (window != null) {
            //去掉默认内边距
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            //宽度填满，高度自适应，显示在底部
            if (lp != null) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.dimAmount = 0.8f;
                lp.gravity = Gravity.BOTTOM;

                window.setAttributes(lp);
                //一定要设置Flag_dimEnabled 否则dimAmount没用
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        flStatic = contentView.findViewById(R.id.fl_static);
        flGif = contentView.findViewById(R.id.fl_gif);
        flVideo = contentView.findViewById(R.id.fl_video);
        tvTitle = contentView.findViewById(R.id.tv_title);
        ivClose = contentView.findViewById(R.id.iv_close);

        // enableTag is read only here, so it has to be set before initView runs to have any
        // effect.
        if (enableTag) {
            contentView.findViewById(R.id.tv_tag_new).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.tv_tag_vip).setVisibility(View.VISIBLE);
        }

        setListener();
    }

    /**
     * Each option handler forwards the same type value 2 and does nothing if no listener is
     * registered.
     */
    private void handleGifClick(View v) {
        if (mOnOnItemClickListener != null) {
            mOnOnItemClickListener.onGifClick(2);
        }
    }

    private void handleStaticClick(View v) {
        if (mOnOnItemClickListener != null) {
            mOnOnItemClickListener.onStaticClick(2);
        }
    }

    private void handleVideoClick(View v) {
        if (mOnOnItemClickListener != null) {
            mOnOnItemClickListener.onVideoClick(2);
        }
    }

    private void handleCloseClick(View v) {
        dismiss();
    }

    private void setListener() {
        flGif.setOnClickListener(this::handleGifClick);

        flStatic.setOnClickListener(this::handleStaticClick);

        flVideo.setOnClickListener(this::handleVideoClick);

        ivClose.setOnClickListener(this::handleCloseClick);
    }

    public boolean isEnableTag() {
        return enableTag;
    }

    public void setEnableTag(boolean enableTag) {
        this.enableTag = enableTag;
    }

    /**
     * Callbacks for the three options; each receives the type value passed by the handlers.
     */
    public interface OnItemClickListener {
        //静态动画
        void onStaticClick(int type);

        //GIF动画
        void onGifClick(int type);

        //视屏动画
        void onVideoClick(int type);
    }

    /**
     * Replaces any earlier listener; null makes option taps do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.mOnOnItemClickListener = onClickListener;
    }

    /**
     * The title is set after super.show(), since tvTitle is only assigned once initView has run;
     * stringRes must be a string resource id.
     */
    public void show(int stringRes) {
        super.show();
        tvTitle.setText(stringRes);
    }

    @Override
    public View getContentView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.dialog_popup_background, null);
    }
}
