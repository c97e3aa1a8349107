/*
 * Builds general-purpose prompt dialogs with a title, optional images, text or HTML content, and
 * up to three buttons: cancel, center and submit. Each setter stores its value and also writes it
 * to the view if initView has already run. initView then re-applies every stored value, so setters
 * work both before and after the dialog is shown. Cancel and center taps dismiss the dialog before
 * their listener runs, while submit leaves closing to its listener. Builder gathers a subset of
 * these options and applies them through the same setters in create.
 */
package net.garmelor.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import np.NPFog;

public class HintDialog extends BaseAnimDialog {

    public HintDialog(Context context) {
        super(context);
    }

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvSubmit;
    private TextView tvCancel;
    private TextView tvCenter;

    private ImageView ivTitle;
    private ImageView ivIntroductionImage;

    /**
     * Drawable resource ids, where 0 means no image. initView makes an image view visible only for
     * a non-zero id.
     */
    private int titleImageRes;
    private int introductionImageRes;

    private View.OnClickListener mOnSubmitClickListener;
    private View.OnClickListener mOnCancelClickListener;
    private View.OnClickListener mOnCenterClickListener;

    private String cancelText;
    private String submitText;
    private String centerText;
    private String titleText;
    private SpannableString contentText;
    /**
     * Kept apart from contentText. When both are set, initView shows htmlText because it is
     * applied second.
     */
    private Spanned htmlText;

    /**
     * The cancel button's own styling as inflated, captured in initView.
     * setSubmitButtonVisible(true) uses it to undo the submit-style copy made when submit was
     * hidden. Text size is in pixels, matching getTextSize.
     */
    private Drawable cancelBackground;
    private ViewGroup.LayoutParams cancelLayoutParams = null;
    private int cancelTextColor = -1;
    private float cancelTextSize = -1.0F;

    /**
     * Requested visibility of each button, kept so initView can apply it even when it was set
     * before the views existed. The center button starts hidden.
     */
    private boolean cancelVisible = true;
    private boolean submitVisible = true;
    private boolean centerVisible = false;

    /**
     * Returns null until initView has run.
     */
    public TextView getSubmitButton() {
        return tvSubmit;
    }

    /**
     * Unlike cancel and center, submit does not dismiss; the listener decides whether the dialog
     * closes. With no listener set, the tap does nothing.
     */
    private void handleSubmitClick(View view) {
        if (mOnSubmitClickListener != null) {
            mOnSubmitClickListener.onClick(view);
        }
    }

    /**
     * dismiss is requested before the listener is notified. Cancel below follows the same order.
     */
    private void handleCenterClick(View view) {
        dismiss();
        if (mOnCenterClickListener != null) {
            mOnCenterClickListener.onClick(view);
        }
    }

    private void handleCancelClick(View view) {
        dismiss();
        if (mOnCancelClickListener != null) {
            mOnCancelClickListener.onClick(view);
        }
    }

    private void setListener() {
        tvSubmit.setOnClickListener(this::handleSubmitClick);
        tvCenter.setOnClickListener(this::handleCenterClick);
        tvCancel.setOnClickListener(this::handleCancelClick);
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(NPFog.d(2122510046), null);
    }

    /**
     * The cancel button's style is read before anything restyles it. The visibility setters run
     * last, because setSubmitButtonVisible needs both buttons found and that saved style captured.
     */
    @Override
    public void initView(View view) {
        tvTitle = view.findViewById(NPFog.d(2122705840));
        tvCenter = view.findViewById(NPFog.d(2122705606));
        tvCancel = view.findViewById(NPFog.d(2122705626));
        cancelBackground = tvCancel.getBackground();
        cancelLayoutParams = tvCancel.getLayoutParams();
        cancelTextColor = tvCancel.getCurrentTextColor();
        cancelTextSize = tvCancel.getTextSize();
        tvSubmit = view.findViewById(NPFog.d(2122705473));
        tvContent = view.findViewById(NPFog.d(2122705611));
        ivTitle = view.findViewById(NPFog.d(2122706058));
        ivIntroductionImage = view.findViewById(NPFog.d(2122706760));

        setListener();

        tvTitle.setText(titleText);
        tvContent.setText(contentText);

        if (htmlText != null) {
            tvContent.setText(htmlText);
        }
        // Lets link spans in the content, such as those produced from HTML, respond to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvSubmit.setText(submitText);
        tvCancel.setText(cancelText);
        tvCenter.setText(centerText);

        if (titleImageRes != 0) {
            ivTitle.setVisibility(View.VISIBLE);
            ivTitle.setImageResource(titleImageRes);
        }
        if (introductionImageRes != 0) {
            ivIntroductionImage.setVisibility(View.VISIBLE);
            ivIntroductionImage.setImageResource(introductionImageRes);
        }
        setCancelButtonVisible(cancelVisible);
        setCenterButtonVisiblity(centerVisible);
        setSubmitButtonVisible(submitVisible);
    }

    /**
     * Leaves the center text unchanged. Values are stored even when the views are absent, so
     * initView can apply them.
     */
    public void setButtonText(String cancelText, String submitText) {
        if (tvCancel != null) {
            tvCancel.setText(cancelText);
        }
        this.cancelText = cancelText;
        this.submitText = submitText;
        if (tvSubmit != null) {
            tvSubmit.setText(submitText);
        }
    }

    public void setButtonText(String cancelText, String centerText, String submitText) {
        if (tvCancel != null) {
            tvCancel.setText(cancelText);
        }
        if (tvCenter != null) {
            tvCenter.setText(centerText);
        }
        this.centerText = centerText;
        this.cancelText = cancelText;
        this.submitText = submitText;
        if (tvSubmit != null) {
            tvSubmit.setText(submitText);
        }
    }

    public void setCancelButtonVisible(boolean isVisible) {
        if (tvCancel != null) {
            tvCancel.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        cancelVisible = isVisible;
    }

    public void setCenterButtonVisiblity(boolean isVisible) {
        if (tvCenter != null) {
            tvCenter.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        centerVisible = isVisible;
    }

    /**
     * The String overload wraps its text in a SpannableString, so contentText always holds that
     * type. The Spanned overload stores into htmlText and does not clear contentText.
     */
    public void setContent(SpannableString contentText) {
        if (tvContent != null) {
            tvContent.setText(contentText);
        }
        this.contentText = contentText;
    }

    public void setContent(Spanned htmlText) {
        if (tvContent != null) {
            tvContent.setText(htmlText);
        }
        this.htmlText = htmlText;
    }

    public void setContent(String contentText) {
        if (tvContent != null) {
            tvContent.setText(contentText);
        }
        this.contentText = new SpannableString(contentText);
    }

    /**
     * Id 0 hides the image view and any other id shows it. Before initView only the id is stored,
     * and initView skips 0.
     */
    public void setIntroductionImage(int drawableResource) {
        if (ivIntroductionImage != null) {
            ivIntroductionImage.setVisibility(View.VISIBLE);
            ivIntroductionImage.setImageResource(drawableResource);
            if (drawableResource == 0) {
                ivIntroductionImage.setVisibility(View.GONE);
            }
        }
        introductionImageRes = drawableResource;
    }

    public void setOnCancelClickListener(View.OnClickListener mOnCancelClickListener) {
        this.mOnCancelClickListener = mOnCancelClickListener;
    }

    public void setOnCenterClickListener(View.OnClickListener mOnCenterClickListener) {
        this.mOnCenterClickListener = mOnCenterClickListener;
    }

    public void setOnSubmitClickListener(View.OnClickListener mOnSubmitClickListener) {
        this.mOnSubmitClickListener = mOnSubmitClickListener;
    }

    /**
     * Hiding submit makes cancel take over submit's layout params, text colour, background and
     * pixel text size, so the remaining button looks like the main one. Showing submit restores
     * the captured cancel style, but a null or 0 captured value is skipped, so a fully transparent
     * colour (0) is not written back. Before initView only the flag is stored.
     */
    public void setSubmitButtonVisible(boolean isVisible) {
        if (tvSubmit != null) {
            tvSubmit.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        if (tvCancel != null) {
            if (!isVisible) {
                tvCancel.setLayoutParams(tvSubmit.getLayoutParams());
                tvCancel.setTextColor(tvSubmit.getCurrentTextColor());
                tvCancel.setBackground(tvSubmit.getBackground());
                tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSubmit.getTextSize());
            } else {
                if (cancelBackground != null) {
                    tvCancel.setBackground(cancelBackground);
                }
                if (cancelLayoutParams != null) {
                    tvCancel.setLayoutParams(cancelLayoutParams);
                }
                if (cancelTextColor != 0) {
                    tvCancel.setTextColor(cancelTextColor);
                }
                if (cancelTextSize != 0) {
                    tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, cancelTextSize);
                }
            }
        }
        submitVisible = isVisible;
    }

    public void setTitle(String s) {
        if (tvTitle != null) {
            tvTitle.setText(s);
        }
        titleText = s;
    }

    /**
     * Unlike setIntroductionImage, an id of 0 still makes the view visible here, with no image,
     * when the views exist. initView shows nothing for 0.
     */
    public void setTitleImage(int drawableResource) {
        if (ivTitle != null) {
            ivTitle.setVisibility(View.VISIBLE);
            ivTitle.setImageResource(drawableResource);
        }
        titleImageRes = drawableResource;
    }

    /**
     * Collects title, content, cancel and submit text, cancel visibility and the two listeners,
     * then applies them to a new dialog in create. The center button and the images are not
     * covered.
     */
    public static class Builder {
        private final Context mContext;
        private String cancelText;
        private String submitText;
        private SpannableString contentText;
        private Spanned htmlText;
        private String titleText;
        private View.OnClickListener mOnSubmitClickListener;
        private View.OnClickListener mOnCancelClickListener;
        private boolean cancelVisible = true;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * A SpannableString from either content setter takes priority, and the Spanned content is
         * used only when none was given. Null title and button texts are passed through unchanged.
         */
        public HintDialog create() {
            HintDialog dialog = new HintDialog(mContext);
            if (contentText != null) {
                dialog.setContent(contentText);
            } else if (htmlText != null) {
                dialog.setContent(htmlText);
            }
            dialog.setTitle(titleText);
            dialog.setButtonText(cancelText, submitText);
            dialog.setCancelButtonVisible(cancelVisible);
            if (mOnCancelClickListener != null) {
                dialog.setOnCancelClickListener(mOnCancelClickListener);
            }
            if (mOnSubmitClickListener != null) {
                dialog.setOnSubmitClickListener(mOnSubmitClickListener);
            }
            return dialog;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setCancelVisible(boolean isVisible) {
            this.cancelVisible = isVisible;
            return this;
        }

        public Builder setContent(SpannableString contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setContent(Spanned htmlText) {
            this.htmlText = htmlText;
            return this;
        }

        /**
         * setContent(String) and setContent(SpannableString) fill the same field, so the last call
         * wins.
         */
        public Builder setContent(String contentText) {
            this.contentText = new SpannableString(contentText);
            return this;
        }

        public Builder setOnCancelClickListener(View.OnClickListener mOnCancelClickListener) {
            this.mOnCancelClickListener = mOnCancelClickListener;
            return this;
        }

        public Builder setOnSubmitClickListener(View.OnClickListener mOnSubmitClickListener) {
            this.mOnSubmitClickListener = mOnSubmitClickListener;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }
    }
}
