/*
 * Shows a RecyclerView preview list of home-screen widget types, filled with sample battery values
 * and the current headset's images. Each AppWidgetTypeEnum entry becomes a view type through its
 * ordinal. onCreateViewHolder maps that ordinal back to the enum, inflates the matching layout,
 * sizes it in dp, wraps it in a FrameLayout with margins, and picks one of the inner holder
 * subclasses. Binding calls the holder's setData, which first installs a click handler that hands
 * the enum to the outer listener through the view tag, then fills the card. The holders read
 * adapter state (headsetDataConfig, themeEnum, onItemClickListener, bitmapDrawUtil) directly, so
 * setHeadsetEnum must be called before items bind.
 */
package net.garmelor.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import net.garmelor.R;
import net.garmelor.app.AppContext;
import net.garmelor.entity.AppWidgetTypeEnum;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.ThemeEnum;
import net.garmelor.util.AppUtil;
import net.garmelor.util.BitmapDrawUtil;
import net.garmelor.util.DataGenerateUtil;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.ImageLoadUtil;

import np.NPFog;

/**
 * AppWidgetAdapter是一个继承自RecyclerView.Adapter的类，用于将数据显示在AppWidget（窗口小部件）中。
 * 它有两个构造方法，可以传入一个或两个参数，即上下文对象和AppWidgetTypeEnum的列表。
 * 它还有一些方法用于设置和更新数据、适配器和主题等。
 * 它有六个内部类，用于表示不同类型的AppWidget的视图持有者。
 */
public class AppWidgetAdapter extends RecyclerView.Adapter<AppWidgetAdapter.AppWidgetViewHolder> {
    // 上下文对象
    private final Context mContext;

    /**
     * Shared by every IOS14ViewHolder to draw the circular battery rings; it is built once per
     * adapter from the same context as mContext.
     */
    private final BitmapDrawUtil bitmapDrawUtil;

    // AppWidgetTypeEnum的列表，默认为空
    private List<AppWidgetTypeEnum> widgetList = new ArrayList<>();
    // HeadsetDataConfig对象，用于存储耳机数据的配置
    private HeadsetDataConfig headsetDataConfig;
    // ThemeEnum对象，用于存储主题的颜色模式，默认为浅色模式
    private ThemeEnum themeEnum = ThemeEnum.LIGHT;
    // View.OnClickListener对象，用于设置AppWidget的点击事件监听器
    private View.OnClickListener onItemClickListener;

    /**
     * 构造方法，传入一个上下文对象
     *
     * @param context 上下文对象
     */
    public AppWidgetAdapter(Context context) {
        // widgetList keeps its empty default here, so getItemCount returns 0 until setWidgetList
        // supplies data.
        this.mContext = context;
        bitmapDrawUtil = new BitmapDrawUtil(context);
    }

    /**
     * 构造方法，传入一个上下文对象和一个AppWidgetTypeEnum的列表
     *
     * @param context  上下文对象
     * @param dataList AppWidgetTypeEnum的列表
     */
    public AppWidgetAdapter(Context context, List<AppWidgetTypeEnum> dataList) {
        this.mContext = context;
        this.bitmapDrawUtil = new BitmapDrawUtil(context);
        // The caller's list is kept by reference, so later edits to it reach the adapter but show
        // only after a notify call; it must not be null, because getItemCount calls size() on it.
        this.widgetList = dataList;
    }

    /**
     * 获取适配器中的项目个数
     *
     * @return 项目个数
     */
    @Override
    public int getItemCount() {
        // Drives how many preview cards RecyclerView asks for; a refresh happens only through the
        // notifyDataSetChanged calls in setHeadsetEnum and setWidgetList.
        return widgetList.size();
    }

    /**
     * 获取指定位置的项目的视图类型
     *
     * @param position 项目的位置
     * @return 视图类型，即AppWidgetTypeEnum的序数
     */
    @Override
    public int getItemViewType(int position) {
        // The enum ordinal is the view type, and onCreateViewHolder reverses it with
        // values()[viewType]; e.g. if a constant is declared third, its ordinal 2 maps back to
        // values()[2]. Because RecyclerView reuses holders only within one view type, each enum
        // constant gets its own pool of holders.
        return widgetList.get(position).ordinal();
    }

    /**
     * 将数据与视图持有者进行绑定
     *
     * @param holder   视图持有者
     * @param position 项目的位置
     */
    @Override
    public void onBindViewHolder(@NonNull AppWidgetViewHolder holder, int position) {
        // The subclass override of setData runs through dynamic dispatch; every override calls
        // super.setData first, so the click handler is refreshed on each bind before the card
        // content is filled.
        holder.setData(widgetList.get(position));
    }

    /**
     * 创建视图持有者，根据视图类型创建不同的布局和视图持有者实例
     *
     * @param parent   父容器
     * @param viewType 视图类型，即AppWidgetTypeEnum的序数
     * @return 视图持有者实例
     */
    @NonNull
    @Override
    public AppWidgetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 创建一个FrameLayout作为根视图
        FrameLayout frameLayout = new FrameLayout(mContext);
        // 创建一个FrameLayout.LayoutParams对象，用于设置根视图的布局参数
        ViewGroup.MarginLayoutParams frameLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置根视图的布局参数
        frameLayout.setLayoutParams(frameLp);

        // 根据视图类型获取对应的AppWidgetTypeEnum枚举
        AppWidgetTypeEnum widgetType = AppWidgetTypeEnum.values()[viewType];

        // 根据AppWidgetTypeEnum枚举中的布局ID，创建一个视图对象
        View view = LayoutInflater.from(parent.getContext())
                .inflate(widgetType.getLayoutId(), parent, false);

        // 根据不同的视图类型，设置不同的布局参数和视图持有者实例
        switch (widgetType) {
            // 如果视图类型是WIDGET_NOISE_2X2，表示2x2的噪音控制App Widget
            case WIDGET_NOISE_2X2:
                // 获取视图对象的布局参数
                ViewGroup.LayoutParams noise2x2Lp = view.getLayoutParams();
                // 设置视图对象的高度和宽度，根据不同的尺寸比例
                noise2x2Lp.height = AutoSizeUtils.dp2px(mContext, 150);
                // Every 2x2 type gets a 150x150 dp square and every 4x2 type 150 dp high by 320 dp
                // wide. dp2px scales by the display density, so at density 2.0 the 150 becomes 300
                // pixels. getLayoutParams is not null here because inflate was given the parent
                // with attachToRoot false, which makes the parent generate params for the view.
                // The margins are set on frameLp after setLayoutParams, but it is the same object,
                // so they still apply.
                noise2x2Lp.width = AutoSizeUtils.dp2px(mContext, 150);
                // 设置根视图对象的布局参数的外边距
                frameLp.setMargins(AutoSizeUtils.dp2px(mContext, 10), AutoSizeUtils.dp2px(mContext, 10), AutoSizeUtils.dp2px(mContext, 10), AutoSizeUtils.dp2px(mContext, 10));
                // 将视图对象添加到根视图中
                frameLayout.addView(view);
                // 返回一个NoiseViewHolder实例，传入根视图对象
                return new NoiseViewHolder(frameLayout);
            // 如果视图类型是WIDGET_NOISE_4X2，表示4x2的噪音控制App Widget
            case WIDGET_NOISE_4X2:
                // 获取视图对象的布局参数
                ViewGroup.LayoutParams noise4x2Lp = view.getLayoutParams();
                // 设置视图对象的高度和宽度，根据不同的尺寸比例
                noise4x2Lp.height = AutoSizeUtils.dp2px(mContext, 150);
                // Both noise sizes share NoiseViewHolder; that holder later tells them apart by
                // the bound enum and hides the headset image for the 4x2 one.
                noise4x2Lp.width = AutoSizeUtils.dp2px(mContext, 320);
                // 设置根视图对象的布局参数的外边距
                frameLp.setMargins(AutoSizeUtils.dp2px(mContext, 10), AutoSizeUtils.dp2px(mContext, 10), AutoSizeUtils.dp2px(mContext, 10), AutoSizeUtils.dp2px(mContext, 10));
                // 将视图对象添加到根视图中
                frameLayout.addView(view);
                // 返回一个NoiseViewHolder实例，传入根视图对象
                return new NoiseViewHolder(frameLayout);

            // 如果视图类型是WIDGET_POPULAR_HEADSET_2X2，表示2x2的耳机电量 App Widget
            case WIDGET_POPULAR_HEADSET_2X2:
                // 获取视图对象的布局参数
                ViewGroup.LayoutParams circle1x1Lp = view.getLayoutParams();
                // 设置视图对象的高度和宽度，根据不同的尺寸比例
                circle1x1Lp.height = AutoSizeUtils.dp2px(mContext, 150);
                // Same 150x150 dp square as the other 2x2 cards. This type then gets its own
                // elevation on the inner view.
                circle1x1Lp.width = AutoSizeUtils.dp2px(mContext, 150);
                // 设置根视图对象的布局参数的外边距
                frameLp.setMargins(AutoSizeUtils.dp2px(mContext, 10), AutoSizeUtils.dp2px(mContext, 10), AutoSizeUtils.dp2px(mContext, 10), AutoSizeUtils.dp2px(mContext, 10));
                // Only this case gives the inflated child its own 10 dp elevation. The holder
                // constructor separately gives the outer FrameLayout 6 dp, so the two shadows
                // stack for this card alone.
                view.setElevation(AutoSizeUtils.dp2px(mContext, 10));
                // 将视图对象添加到根视图中
                frameLayout.addView(view);
                // 返回一个PopularSmallViewHolder实例，传入根视图对象
                return new PopularSmallViewHolder(frameLayout);

            // 如果视图类型是WIDGET_POPULAR_HEADSET_4X2，表示4x2的耳机电量 App Widget
            case WIDGET_POPULAR_HEADSET_4X2:
                // 获取视图对象的布局参数
                ViewGroup.LayoutParams list1x2Lp = view.getLayoutParams();
                // 设置视图对象的高度和宽度，根据不同的尺寸比例
                list1x2Lp.height = AutoSizeUtils.dp2px(mContext, 150);
                // The 4x2 headset card is bound by PopularMiddleViewHolder, which switches between
                // a three-item and a one-item battery row depending on isTWS.
                list1x2Lp.width = AutoSizeUtils.dp2px(mContext, 320);
                // 设置根视图对象的布局参数的外边距
                frameLp.setMargins(AutoSizeUtils.dp2px(mContext, 10), AutoSizeUtils.dp2px(mContext, 10), AutoSizeUtils.dp2px(mContext, 10), AutoSizeUtils.dp2px(mContext, 10));
                // 将视图对象添加到根视图中
                frameLayout.addView(view);
                // 返回一个PopularMiddleViewHolder实例，传入根视图对象
                return new PopularMiddleViewHolder(frameLayout);

            // 如果视图类型是WIDGET_CLASSIC_CIRCLE_2x2，表示2x2的经典圆形耳机电量 App Widget
            case WIDGET_CLASSIC_CIRCLE_2x2:
                // 获取视图对象的布局参数
                ViewGroup.LayoutParams classic1x2Lp = view.getLayoutParams();
                // 设置视图对象的高度和宽度，根据不同的尺寸比例
                classic1x2Lp.height = AutoSizeUtils.dp2px(mContext, 150);
                // The 2x2 and 4x2 classic circle types both use IOS14ViewHolder. That holder finds
                // its views through the R.id arrays, so both layouts must contain every id in
                // item1 through item4.
                classic1x2Lp.width = AutoSizeUtils.dp2px(mContext, 150);
                // 设置根视图对象的布局参数的外边距
                frameLp.setMargins(AutoSizeUtils.dp2px(mContext, 10), AutoSizeUtils.dp2px(mContext, 10), AutoSizeUtils.dp2px(mContext, 10), AutoSizeUtils.dp2px(mContext, 10));
                // 将视图对象添加到根视图中
                frameLayout.addView(view);
                // 返回一个IOS14ViewHolder实例，传入根视图对象
                return new IOS14ViewHolder(frameLayout);

            // 如果视图类型是WIDGET_CLASSIC_CIRCLE_4x2，表示4x2的经典圆形耳机电量 App Widget
            case WIDGET_CLASSIC_CIRCLE_4x2:
                // 获取视图对象的布局参数
                ViewGroup.LayoutParams classic2x2Lp = view.getLayoutParams();
                // 设置视图对象的高度和宽度，根据不同的尺寸比例
                classic2x2Lp.height = AutoSizeUtils.dp2px(mContext, 150);
                // Same holder class as the 2x2 case; only the 320 dp width differs.
                classic2x2Lp.width = AutoSizeUtils.dp2px(mContext, 320);
                // 设置根视图对象的布局参数的外边距
                frameLp.setMargins(AutoSizeUtils.dp2px(mContext, 10), AutoSizeUtils.dp2px(mContext, 10), AutoSizeUtils.dp2px(mContext, 10), AutoSizeUtils.dp2px(mContext, 10));
                // 将视图对象添加到根视图中
                frameLayout.addView(view);
                // 返回一个IOS14ViewHolder实例，传入根视图对象
                return new IOS14ViewHolder(frameLayout);

            // 如果视图类型是WIDGET_POPULAR_LIST_4X2，表示4x2的列表耳机电量 App Widget
            case WIDGET_POPULAR_LIST_4X2:
                // 获取视图对象的布局参数
                ViewGroup.LayoutParams list2x2Lp = view.getLayoutParams();
                // 设置视图对象的高度和宽度，根据不同的尺寸比例
                list2x2Lp.height = AutoSizeUtils.dp2px(mContext, 150);
                // The list 4x2 card and the default branch both build a DefaultViewHolder, whose
                // constructor looks up all of its pod views without null checks.
                list2x2Lp.width = AutoSizeUtils.dp2px(mContext, 320);
                // 设置根视图对象的布局参数的外边距
                frameLp.setMargins(AutoSizeUtils.dp2px(mContext, 10), AutoSizeUtils.dp2px(mContext, 10), AutoSizeUtils.dp2px(mContext, 10), AutoSizeUtils.dp2px(mContext, 10));
                // 将视图对象添加到根视图中
                frameLayout.addView(view);
                // 返回一个DefaultViewHolder实例，传入根视图对象
                return new DefaultViewHolder(frameLayout);
            // 默认情况下，使用默认的布局和视图持有者实例
            default:
                // 获取视图对象的布局参数
                ViewGroup.LayoutParams defaultLp1 = view.getLayoutParams();
                // 设置视图对象的高度和宽度
                defaultLp1.height = AutoSizeUtils.dp2px(mContext, 150);
                // Any enum constant not listed above lands here with the 150x320 dp size. Its
                // layout must then contain every id DefaultViewHolder and AppWidgetViewHolder look
                // up, or the holder constructor fails.
                defaultLp1.width = AutoSizeUtils.dp2px(mContext, 320);
                // 设置根视图对象的布局参数的外边距
                frameLp.setMargins(AutoSizeUtils.dp2px(mContext, 10), AutoSizeUtils.dp2px(mContext, 10), AutoSizeUtils.dp2px(mContext, 10), AutoSizeUtils.dp2px(mContext, 10));
                // 将视图对象添加到根视图中
                frameLayout.addView(view);
                // 返回一个默认的视图持有者实例，传入根视图对象
                return new DefaultViewHolder(frameLayout);
        }
    }

    /**
     * 设置HeadsetDataConfig对象
     *
     * @param headsetDataConfig HeadsetDataConfig对象
     */
    public void setHeadsetEnum(HeadsetDataConfig headsetDataConfig) {
        // Each holder subclass reads this config in setData, so the whole list is rebound to show
        // the new headset's images and its TWS or single layout.
        this.headsetDataConfig = headsetDataConfig;
        notifyDataSetChanged();
    }

    /**
     * 设置AppWidget的点击事件监听器
     *
     * @param onItemClickListener 点击事件监听器
     */
    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        // The listener is read only when a click happens, so setting or replacing it affects cards
        // that are already bound without a rebind.
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 设置主题的颜色模式
     *
     * @param themeEnum 主题的颜色模式
     */
    public void setThemeEnum(ThemeEnum themeEnum) {
        // Only stores the value. Backgrounds take it when a holder is created and text colors when
        // a holder is bound, so existing cards change only after they are recreated or rebound.
        this.themeEnum = themeEnum;
    }

    /**
     * 设置AppWidgetTypeEnum的列表，并刷新数据
     *
     * @param widgetList AppWidgetTypeEnum的列表
     */
    public void setWidgetList(List<AppWidgetTypeEnum> widgetList) {
        this.widgetList = widgetList;
        // Replaces the list reference and rebinds everything; new entries of a view type not seen
        // before get fresh holders from onCreateViewHolder.
        notifyDataSetChanged();
    }

    /**
     * 根据主题的颜色模式，更新文本视图的颜色
     *
     * @param textView 文本视图
     */
    public void updateTextColor(TextView textView) {
        // Only LIGHT and DARK change the color; for any other ThemeEnum value the text keeps
        // whatever color it already had, including a color left over from an earlier bind of a
        // recycled view.
        if (themeEnum == ThemeEnum.LIGHT) {
            textView.setTextColor(mContext.getResources().getColor(NPFog.d(2069962226)));
        } else if (themeEnum == ThemeEnum.DARK) {
            textView.setTextColor(mContext.getResources().getColor(NPFog.d(2069962113)));
        }
    }

    /**
     * AppWidgetViewHolder是一个继承自RecyclerView.ViewHolder的类，用于表示AppWidget的视图持有者。
     * 它的setData方法用于根据AppWidgetTypeEnum设置点击事件，子类在此基础上设置数据。
     */
    public class AppWidgetViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the same object as itemView, the FrameLayout root built in onCreateViewHolder, so
         * the rounded background is drawn around the inflated card.
         */
        private final View view;

        /**
         * Looked up once, only so that it can be hidden; every widget layout is expected to
         * contain this id, since the result is used without a null check.
         */
        private final TextView tvHint;

        /**
         * 构造方法，传入一个视图对象
         *
         * @param itemView AppWidget的视图对象
         */
        public AppWidgetViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            // findViewById on the root also searches the inflated child added to it, which is how
            // every holder reaches views inside the widget layout.
            tvHint = itemView.findViewById(NPFog.d(2070747755));
            tvHint.setVisibility(View.GONE);

            // Gives the outer frame a 6 dp shadow; for this to show around the rounded card, the
            // background is set on the same view just below.
            itemView.setElevation(AutoSizeUtils.dp2px(mContext, 6));

            // Runs once per holder, using the themeEnum current at creation. A recycled holder
            // keeps that background after a theme change, because setData does not redraw it.
            updateBgAndGetTextColor();
        }

        /**
         * 设置点击事件，子类可重写以设置数据
         *
         * @param data AppWidgetTypeEnum对象
         */
        public void setData(AppWidgetTypeEnum data) {
            // A new listener replaces the previous one on every bind, and it captures this bind's
            // data, so a recycled holder reports the enum of its current position rather than an
            // old one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // 将点击事件交给外部监听器处理
                        v.setTag(data);
                        onItemClickListener.onClick(v);
                    }
                }
            });
        }

        /**
         * 更新背景
         */
        public void updateBgAndGetTextColor() {
            //实例化GradientDrawable
            GradientDrawable gd_default = new GradientDrawable();
            // All four corners use one radius, read from a dimension resource so it scales with
            // the screen.
            gd_default.setCornerRadius(mContext.getResources().getDimension(2131165886));//设置圆角四个角的半径

            // LIGHT and DARK each pick a fill color; for any other theme value no color is set on
            // the drawable.
            if (themeEnum == ThemeEnum.LIGHT) {
                gd_default.setColor(mContext.getResources().getColor(NPFog.d(2069962224)));//设置颜色
            } else if (themeEnum == ThemeEnum.DARK) {
                gd_default.setColor(mContext.getResources().getColor(NPFog.d(2069962226)));//设置颜色
            }
            // A RECTANGLE shape combined with the corner radius above gives the rounded card
            // outline.
            gd_default.setGradientType(GradientDrawable.RECTANGLE);//这里设置样式为矩形

            //将gd设置为视图背景
            view.setBackground(gd_default);
        }

    }

    /**
     * PopularSmallViewHolder是AppWidgetViewHolder的子类，用于表示耳机电量 widget（2x2）的视图持有者。
     */
    public class PopularSmallViewHolder extends AppWidgetViewHolder {
        /**
         * 图片 ImageView
         */
        private final ImageView ivHeadset;
        /**
         * 耳机名称
         */
        private final TextView tvHeadsetName;
        /**
         * 用于显示电量的图片
         */
        private final ImageView ivBatteryHeadset;
        /**
         * 用于显示电量的文本
         */
        private final TextView tvBatteryHeadset;

        /**
         * 构造方法，传入一个根视图对象
         *
         * @param frameLayout 根视图对象
         */
        public PopularSmallViewHolder(View frameLayout) {
            // super runs first, so the hint is already hidden and the background set before these
            // child views are looked up.
            super(frameLayout);
            ivHeadset = frameLayout.findViewById(NPFog.d(2070748975));
            tvHeadsetName = frameLayout.findViewById(NPFog.d(2070747731));
            ivBatteryHeadset = frameLayout.findViewById(NPFog.d(2070749044));
            tvBatteryHeadset = frameLayout.findViewById(NPFog.d(2070747799));
        }

        /**
         * 根据AppWidgetTypeEnum设置不同的数据和样式
         *
         * @param data AppWidgetTypeEnum对象，用于表示AppWidget的类型和尺寸
         */
        @Override
        public void setData(AppWidgetTypeEnum data) {
            super.setData(data);

            // The name view is null-checked, so a layout may omit it; the battery icon, battery
            // text and headset image are used without checks and must exist.
            if (tvHeadsetName != null) {
                tvHeadsetName.setText(AppContext.getString(2131886813));
                updateTextColor(tvHeadsetName);
            }

            // Fixed preview values: a full-battery icon and the text "100%", not a live reading.
            ivBatteryHeadset.setImageResource(2131689511);
            tvBatteryHeadset.setText("100%");
            updateTextColor(tvBatteryHeadset);

            // The display image is a string parsed as a Uri and set directly on the ImageView, so
            // this needs headsetDataConfig to be set with an image item.
            ivHeadset.setImageURI(Uri.parse(headsetDataConfig.getHeadsetImageItem().getDisplayImage()));
        }
    }


    /**
     * PopularMiddleViewHolder是AppWidgetViewHolder的子类，用于表示耳机电量 widget（4x2）的视图持有者。
     */
    public class PopularMiddleViewHolder extends AppWidgetViewHolder {
        /**
         * 用于左耳机电量的文本视图
         */
        private final TextView tvBatteryLeft;
        /**
         * 用于显示右耳机电量的文本
         */
        private final TextView tvBatteryRight;
        /**
         * 用于显示充电盒电量的文本
         */
        private final TextView tvBatteryCase;
        /**
         * 用于显示左耳机电池电量的 ImageView
         */
        private final ImageView ivBatteryLeft;
        /**
         * 用于显示右耳机电池电量的 ImageView
         */
        private final ImageView ivBatteryRight;
        /**
         * 用于显示充电盒电池电量的 ImageView
         */
        private final ImageView ivBatteryCase;

        /**
         * 耳机的图片
         */
        private final ImageView ivHeadset;
        /**
         * 耳机的名称
         */
        private final TextView tvHeadsetName;

        /**
         * 构造方法，传入一个根视图对象
         *
         * @param frameLayout 根视图对象
         */
        public PopularMiddleViewHolder(View frameLayout) {
            super(frameLayout);

            // The battery text ids for left, right and case match the ones DefaultViewHolder uses
            // for its battery texts, so layouts share these ids.
            tvBatteryLeft = frameLayout.findViewById(NPFog.d(2070747816));
            tvBatteryRight = frameLayout.findViewById(NPFog.d(2070747823));
            tvBatteryCase = frameLayout.findViewById(NPFog.d(2070747818));

            ivBatteryLeft = frameLayout.findViewById(NPFog.d(2070748939));
            ivBatteryRight = frameLayout.findViewById(NPFog.d(2070748938));
            ivBatteryCase = frameLayout.findViewById(NPFog.d(2070749047));

            tvHeadsetName = frameLayout.findViewById(NPFog.d(2070747731));
            ivHeadset = frameLayout.findViewById(NPFog.d(2070748975));
        }

        /**
         * 根据AppWidgetTypeEnum设置不同的数据和样式
         *
         * @param data AppWidgetTypeEnum对象，用于表示AppWidget的类型和尺寸
         */
        @Override
        public void setData(AppWidgetTypeEnum data) {
            super.setData(data);
            // Colors are applied to all three texts before the TWS check, so the right and case
            // texts are colored even when they are hidden.
            updateTextColor(tvBatteryLeft);
            updateTextColor(tvBatteryRight);
            updateTextColor(tvBatteryCase);

            if (tvHeadsetName != null) {
                tvHeadsetName.setText(AppContext.getString(2131886813));
                updateTextColor(tvHeadsetName);
            }

            // 判断是否支持TWS，根据不同的情况设置不同的文本和图片
            if (headsetDataConfig.getHeadsetEnum().isTWS()) {
                // A true-wireless headset shows three slots with sample values: left 75%, right
                // 75% and case 100%. The right and case slots, and the two extra views below, are
                // made visible again in case a recycled holder had hidden them.
                tvBatteryRight.setVisibility(View.VISIBLE);
                ivBatteryRight.setVisibility(View.VISIBLE);
                tvBatteryCase.setVisibility(View.VISIBLE);
                ivBatteryCase.setVisibility(View.VISIBLE);
                // These two views appear only in the TWS branch; the other branch makes them
                // INVISIBLE rather than GONE, so they keep their space in the layout.
                itemView.findViewById(NPFog.d(2070748320)).setVisibility(View.VISIBLE);
                itemView.findViewById(NPFog.d(2070748327)).setVisibility(View.VISIBLE);
                tvBatteryLeft.setText("75%");
                ivBatteryLeft.setImageResource(2131689516);
                tvBatteryRight.setText("75%");
                ivBatteryRight.setImageResource(2131689516);
                tvBatteryCase.setText("100%");
                ivBatteryCase.setImageResource(2131689511);
            } else {
                // For a single device the right and case slots are GONE and take no room, so the
                // left slot alone shows "100%".
                tvBatteryRight.setVisibility(View.GONE);
                ivBatteryRight.setVisibility(View.GONE);
                tvBatteryCase.setVisibility(View.GONE);
                ivBatteryCase.setVisibility(View.GONE);
                tvBatteryLeft.setText("100%");
                itemView.findViewById(NPFog.d(2070748320)).setVisibility(View.INVISIBLE);
                itemView.findViewById(NPFog.d(2070748327)).setVisibility(View.INVISIBLE);
                ivBatteryRight.setImageResource(2131689511);
            }

            // In both branches HeadsetUtil puts the headset image into ivHeadset from the same
            // config.
            HeadsetUtil.changeHeadsetView(headsetDataConfig, ivHeadset);

        }
    }

    /**
     * IOS14ViewHolder是AppWidgetViewHolder的子类，用于表示经典圆形 widget（2x2、4x2）的视图持有者。
     */
    public class IOS14ViewHolder extends AppWidgetViewHolder {

        /**
         * 本机电量 包含电池 图片
         */
        private final int[] item1 = new int[]{
                R.id.container,
                R.id.iv_img,
                R.id.chart,
                R.id.tv_battery
        };
        /**
         * 左耳 包含电池 耳机图片
         */
        private final int[] item2 = new int[]{
                R.id.container2,
                R.id.iv_img2,
                R.id.chart2,
                R.id.tv_battery2
        };

        /**
         * 右耳 包含电池 耳机图片
         */
        private final int[] item3 = new int[]{
                R.id.container3,
                R.id.iv_img3,
                R.id.chart3,
                R.id.tv_battery3
        };

        /**
         * 充电盒 包含电池 充电盒图片
         */
        private final int[] item4 = new int[]{
                R.id.container4,
                R.id.iv_img4,
                R.id.chart4,
                R.id.tv_battery4
        };

        /**
         * 构造方法，传入一个根视图对象
         *
         * @param frameLayout 根视图对象
         */
        public IOS14ViewHolder(View frameLayout) {
            // No views are cached here; setData and updateItemView look them up on each bind
            // through the R.id arrays declared above.
            super(frameLayout);
        }

        /**
         * 根据AppWidgetTypeEnum设置不同的数据和样式
         *
         * @param data AppWidgetTypeEnum对象，用于表示AppWidget的类型和尺寸
         */
        @Override
        public void setData(AppWidgetTypeEnum data) {
            super.setData(data);


            // The first slot shows the phone's own live battery: AppUtil returns a Pair whose
            // first value is the level and second is the charging flag, and both go straight into
            // the ring and text.
            Pair<Integer, Boolean> stringBooleanPair = AppUtil.getSystemBattery(mContext);
            int batteryLevel = stringBooleanPair.first;
            boolean isCharging = stringBooleanPair.second;

            // The theme picks one of two drawable resources, which resTranslateUri turns into a
            // URI string so that it can go through the same ImageLoadUtil path as the headset
            // images.
            updateItemView(item1,
                    DataGenerateUtil.resTranslateUri(mContext,
                            themeEnum == ThemeEnum.LIGHT
                                    ? 2131231077
                                    : 2131231080),
                    batteryLevel, isCharging);

            // 判断是否支持TWS，根据不同的情况设置不同的文本和图片
            if (headsetDataConfig.getHeadsetEnum().isTWS()) {
                // A TWS headset fills slots two to four with the theme's flat left, right and case
                // images and sample levels of 75, 75 and 100, all drawn as not charging.
                updateItemView(item2, headsetDataConfig
                        .getHeadsetImageItem()
                        .getAppWidgetImageFlat(themeEnum)
                        .getLeftImage(), 75, false);

                updateItemView(item3,
                        headsetDataConfig
                                .getHeadsetImageItem()
                                .getAppWidgetImageFlat(themeEnum).getRightImage(), 75, false);

                updateItemView(item4,
                        headsetDataConfig
                                .getHeadsetImageItem()
                                .getAppWidgetImageFlat(themeEnum).getCaseImage(), 100, false);


            } else {
                // A single device uses slot two only, with its display image shown at 100 and the
                // charging flag set, so the ring is drawn in its charging style.
                updateItemView(item2,
                        headsetDataConfig.getHeadsetImageItem().getDisplayImage(), 100, true);

                // Slots three and four get an empty ring (level 0, not charging) drawn into the
                // view at index 0 of their arrays. Their image and text views are not touched in
                // this branch.
                ImageView speaker = itemView.findViewById(item3[0]);
                speaker.setImageBitmap(bitmapDrawUtil.drawCircle(0, false, themeEnum));

                ImageView speaker2 = itemView.findViewById(item4[0]);
                speaker2.setImageBitmap(bitmapDrawUtil.drawCircle(0, false, themeEnum));

            }

        }

        /**
         * Each int[] is read by position: index 1 receives the loaded image, index 3 the formatted
         * level text, and index 0 the ring bitmap from drawCircle; index 2 is not read here. E.g.
         * level 75, not charging, formats the string resource with 75 and draws drawCircle(75,
         * false, themeEnum).
         */
        public void updateItemView(int[] view, String imageUrl, int batteryLevel, boolean isCharging) {
            ImageView ivImage = itemView.findViewById(view[1]);
            ImageLoadUtil.loadImage(ivImage, imageUrl);

            TextView tvBattery = itemView.findViewById(view[3]);
            // The text view is optional per layout, while the image and ring views are used
            // without checks and must exist.
            if (tvBattery != null) {
                tvBattery.setVisibility(View.VISIBLE);
                tvBattery.setText(AppContext.getString(2131886179, batteryLevel));
                updateTextColor(tvBattery);
            }

            ImageView ivChart = itemView.findViewById(view[0]);
            ivChart.setImageBitmap(bitmapDrawUtil.drawCircle(batteryLevel, isCharging, themeEnum));

        }
    }

    /**
     * DefaultViewHolder是AppWidgetViewHolder的子类，用于表示默认的widget（4x2）的视图持有者。
     */
    public class DefaultViewHolder extends AppWidgetViewHolder {
        /**
         * 左耳的布局
         */
        private final View podLeft;
        /**
         * 用于显示左耳图片的 ImageView
         */
        private final ImageView podLeftImg;

        /**
         * 左耳的文字
         */
        private final TextView tvLeftName;

        /**
         * 左耳的电池文本
         */
        private final TextView tvBatteryTextLeft;

        /**
         * 左耳的电池图片
         */
        private final ImageView ivLeft;

        /**
         * 右耳的电池图片
         */
        private final ImageView ivRight;

        /**
         * 右耳的布局
         */
        private final View podRight;
        /**
         * 用于显示右耳图片的 ImageView
         */
        private final ImageView podRightImg;

        /**
         * 右耳的文字
         */
        private final TextView tvRightName;

        /**
         * 右耳的电池文本
         */
        private final TextView tvBatteryTextRight;

        /**
         * 充电盒布局
         */
        private final View podCase;
        /**
         * 充电盒布局的图片
         */
        private final ImageView podCaseImg;

        /**
         * 充电盒布局的文本
         */
        private final TextView tvCaseName;

        /**
         * 充电盒的电池文本
         */
        private final TextView tvBatteryTextCase;

        /**
         * 构造方法，传入一个根视图对象
         *
         * @param frameLayout 根视图对象
         */
        public DefaultViewHolder(View frameLayout) {
            // The battery text colors set in this constructor use the theme current at creation.
            // In TWS mode setData overwrites them; in single mode they stay as set here.
            super(frameLayout);
            // 获取左耳的视图对象
            podLeft = frameLayout.findViewById(NPFog.d(2070748652));
            // 获取用于显示左耳图片的 ImageView
            podLeftImg = frameLayout.findViewById(NPFog.d(2070748643));
            // 获取左耳的文字
            tvLeftName = frameLayout.findViewById(NPFog.d(2070747751));
            // 获取左耳的电池文本
            tvBatteryTextLeft = frameLayout.findViewById(NPFog.d(2070747816));
            // 左耳的电池图片
            ivLeft = frameLayout.findViewById(NPFog.d(2070748365));
            // 右耳的电池图片
            ivRight = frameLayout.findViewById(NPFog.d(2070748387));
            // 更新左耳电池文本颜色
            updateTextColor(tvBatteryTextLeft);

            // 获取右耳的视图对象
            podRight = frameLayout.findViewById(NPFog.d(2070748642));
            // 获取用于显示右耳图片的 ImageView
            podRightImg = frameLayout.findViewById(NPFog.d(2070748641));
            // 获取右耳的文字
            tvRightName = frameLayout.findViewById(NPFog.d(2070747681));
            // 获取右耳的电池文本
            tvBatteryTextRight = frameLayout.findViewById(NPFog.d(2070747823));
            // 更新右耳电池文本颜色
            updateTextColor(tvBatteryTextRight);

            // 获取充电盒的视图对象
            podCase = frameLayout.findViewById(NPFog.d(2070748654));
            // 获取用于显示充电盒图片的 ImageView
            podCaseImg = frameLayout.findViewById(NPFog.d(2070748653));
            // 获取充电盒的文本
            tvCaseName = frameLayout.findViewById(NPFog.d(2070747812));
            // 获取充电盒的电池文本
            tvBatteryTextCase = frameLayout.findViewById(NPFog.d(2070747818));
            // 更新充电盒电池文本颜色
            updateTextColor(tvBatteryTextCase);

        }

        /**
         * 根据AppWidgetTypeEnum设置不同的数据和样式
         *
         * @param data AppWidgetTypeEnum对象，用于表示AppWidget的类型和尺寸
         */
        @Override
        public void setData(AppWidgetTypeEnum data) {
            super.setData(data);
            // Each branch sets visibility for all three pods, so a holder recycled from the other
            // mode is fully reset.
            if (headsetDataConfig.getHeadsetEnum().isTWS()) {
                podCase.setVisibility(View.VISIBLE);
                podLeft.setVisibility(View.VISIBLE);
                podRight.setVisibility(View.VISIBLE);

                // 加载左耳、右耳和充电盒图片
                ImageLoadUtil.loadImage(podLeftImg, headsetDataConfig.getHeadsetImageItem().getLeftImage());
                // The left, right and case images come from the config's image item and go through
                // ImageLoadUtil rather than setImageURI.
                ImageLoadUtil.loadImage(podRightImg, headsetDataConfig.getHeadsetImageItem().getRightImage());
                ImageLoadUtil.loadImage(podCaseImg, headsetDataConfig.getHeadsetImageItem().getCaseImage());

                // 根据主题设置颜色
                if (themeEnum == ThemeEnum.LIGHT) {
                    // Under LIGHT the two battery icons are tinted and name and battery texts get
                    // separate colors. The else branch covers every non-LIGHT theme, unlike
                    // updateTextColor, which handles only DARK.
                    ivLeft.setColorFilter(mContext.getResources().getColor(NPFog.d(2069962226)));
                    ivRight.setColorFilter(mContext.getResources().getColor(NPFog.d(2069962226)));
                    tvLeftName.setTextColor(mContext.getResources().getColor(NPFog.d(2069962226)));
                    tvRightName.setTextColor(mContext.getResources().getColor(NPFog.d(2069962226)));
                    tvCaseName.setTextColor(mContext.getResources().getColor(NPFog.d(2069962226)));
                    tvBatteryTextLeft.setTextColor(mContext.getResources().getColor(NPFog.d(2069962470)));
                    tvBatteryTextRight.setTextColor(mContext.getResources().getColor(NPFog.d(2069962470)));
                    tvBatteryTextCase.setTextColor(mContext.getResources().getColor(NPFog.d(2069962470)));
                } else {
                    // For non-LIGHT themes the names and battery texts get their own colors, and
                    // the icon tint is applied after the text colors.
                    tvLeftName.setTextColor(mContext.getResources().getColor(NPFog.d(2069962113)));
                    tvRightName.setTextColor(mContext.getResources().getColor(NPFog.d(2069962113)));
                    tvCaseName.setTextColor(mContext.getResources().getColor(NPFog.d(2069962113)));
                    tvBatteryTextLeft.setTextColor(mContext.getResources().getColor(NPFog.d(2069962227)));
                    tvBatteryTextRight.setTextColor(mContext.getResources().getColor(NPFog.d(2069962227)));
                    tvBatteryTextCase.setTextColor(mContext.getResources().getColor(NPFog.d(2069962227)));
                    ivLeft.setColorFilter(mContext.getResources().getColor(NPFog.d(2069962113)));
                    ivRight.setColorFilter(mContext.getResources().getColor(NPFog.d(2069962113)));
                }

                // updateTextColor applies the theme color to the name again before the text is
                // set; the three names get the same string resource.
                if (tvLeftName != null) {
                    updateTextColor(tvLeftName);
                    tvLeftName.setText(AppContext.getString(2131886813));
                }
                // 更新右耳名称
                if (tvRightName != null) {
                    updateTextColor(tvRightName);
                    tvRightName.setText(AppContext.getString(2131886813));
                }
                // 更新充电盒名称
                if (tvCaseName != null) {
                    updateTextColor(tvCaseName);
                    tvCaseName.setText(AppContext.getString(2131886813));
                }
            } else {
                // For a single device only the left pod is shown, with the display image. The
                // right and case pods are INVISIBLE, not GONE, so the card keeps its three-slot
                // width, and the icon tints set in TWS mode are not reapplied.
                if (tvLeftName != null) {
                    updateTextColor(tvLeftName);
                    tvLeftName.setText(AppContext.getString(2131886813));
                }
                podCase.setVisibility(View.INVISIBLE);
                podRight.setVisibility(View.INVISIBLE);
                podLeft.setVisibility(View.VISIBLE);
                ImageLoadUtil.loadImage(podLeftImg, headsetDataConfig.getHeadsetImageItem().getDisplayImage());

            }

        }

    }

    /**
     * NoiseViewHolder是AppWidgetViewHolder的子类，用于表示噪音控制 widget（2x2、4x2）的视图持有者。
     */
    public class NoiseViewHolder extends AppWidgetViewHolder {

        /**
         * 耳机的图片
         */
        private final ImageView ivHeadset;
        /**
         * 耳机的名称
         */
        private final TextView tvHeadsetName;
        /**
         * 音频 电池 图片
         */
        private final ImageView ivBatteryHeadset;
        /**
         * 状态文本
         */
        private final TextView tvBatteryHeadset;

        /**
         * 构造方法，传入一个根视图对象
         *
         * @param frameLayout 根视图对象
         */
        public NoiseViewHolder(View frameLayout) {
            // These ids match the ones PopularSmallViewHolder uses, so the noise and small headset
            // layouts share their view ids.
            super(frameLayout);

            ivHeadset = frameLayout.findViewById(NPFog.d(2070748975));
            tvHeadsetName = frameLayout.findViewById(NPFog.d(2070747731));
            ivBatteryHeadset = frameLayout.findViewById(NPFog.d(2070749044));
            tvBatteryHeadset = frameLayout.findViewById(NPFog.d(2070747799));
        }

        /**
         * 根据AppWidgetTypeEnum设置不同的数据和样式
         *
         * @param data AppWidgetTypeEnum对象，用于表示AppWidget的类型和尺寸
         */
        @Override
        public void setData(AppWidgetTypeEnum data) {
            super.setData(data);

            // setText(int) resolves the string resource on the TextView itself. There is no null
            // check, so noise layouts must contain the name view.
            tvHeadsetName.setText(2131886813);
            updateTextColor(tvHeadsetName);

            // The status icon and status text are fixed sample resources, not a live noise-control
            // reading.
            ivBatteryHeadset.setImageResource(2131689511);
            tvBatteryHeadset.setText(2131887159);
            updateTextColor(tvBatteryHeadset);

            // 4x2 的噪音控制小部件不显示耳机图片
            if (data == AppWidgetTypeEnum.WIDGET_NOISE_4X2) {
                // GONE is never undone in the else branch. That holds because WIDGET_NOISE_4X2 and
                // WIDGET_NOISE_2X2 have different ordinals, so a holder created for the 4x2 card
                // is never reused for the 2x2 one.
                ivHeadset.setVisibility(View.GONE);
            } else {
                // Only the 2x2 noise card shows the headset, parsing the display image string as a
                // Uri; this needs headsetDataConfig to be set.
                ivHeadset.setImageURI(Uri.parse(headsetDataConfig.getHeadsetImageItem().getDisplayImage()));
            }

        }
    }

}
