package net.garmelor.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.UCropMultipleActivity;

import java.util.ArrayList;

import net.garmelor.app.AppContext;

public class ImageFileCropEngine {

    private int x; // 宽比例
    private int y; //高比例

    public ImageFileCropEngine() {
        this.x = 8;
        this.y = 7;
    }

    public ImageFileCropEngine(int x, int y) {
        this.x = x;
        this.y = y;
    }

    private u8.b_2 buildOptions() {
        u8.b_2 options = new u8.b_2();
        Bundle optionBundle = options.a;
        optionBundle.putFloat("com.yalantis.ucrop.AspectRatioX", x);
        optionBundle.putFloat("com.yalantis.ucrop.AspectRatioY", y);
        optionBundle.putBoolean("com.yalantis.ucrop.DragSmoothToCenter", false);
        optionBundle.putBoolean("com.yalantis.ucrop.ForbidCropGifWebp", true);
        b0.c_2.getColor(AppContext.getContext(), 2131100407);
        b0.c_2.getColor(AppContext.getContext(), 2131099721);
        b0.c_2.getColor(AppContext.getContext(), 2131099721);
        Color.parseColor("#EEEEEE");
        b0.c_2.getColor(AppContext.getContext(), 2131100373);
        b0.c_2.getColor(AppContext.getContext(), 2131100379);
        b0.c_2.getColor(AppContext.getContext(), 2131099721);

        b0.c_2.getColor(AppContext.getContext(), 2131100373);
        b0.c_2.getColor(AppContext.getContext(), 2131100373);
        b0.c_2.getColor(AppContext.getContext(), 2131099678);
        b0.c_2.getColor(AppContext.getContext(), 2131100182);
        b0.c_2.getColor(AppContext.getContext(), 2131100379);
        b0.c_2.getColor(AppContext.getContext(), 2131099721);
        b0.c_2.getColor(AppContext.getContext(), 2131100407);
        optionBundle.putBoolean("com.yalantis.ucrop.isDarkStatusBarBlack", true);
        optionBundle.putInt("com.yalantis.ucrop.StatusBarColor", b0.c_2.getColor(AppContext.getContext(), 2131099721));
        optionBundle.putInt("com.yalantis.ucrop.ToolbarColor", b0.c_2.getColor(AppContext.getContext(), 2131099721));
        return options;
    }

    public Intent createCropIntent(Context context, Uri sourceUri, Uri destinationUri) {
        u8.b_2 options = buildOptions();
        ArrayList<String> viewLangs = new ArrayList<String>();
        viewLangs.add(sourceUri.toString());
        if (viewLangs.size() <= 0) {
            throw new IllegalArgumentException("Missing required parameters, count cannot be less than 1");
        } else {
            j8.e_2 builder;
            if (viewLangs.size() == 1) {
                builder = new j8.e_2(19, false);
                builder.e = new Intent();
                Bundle bundle = new Bundle();
                builder.f = bundle;
                bundle.putParcelable("com.yalantis.ucrop.InputUri", sourceUri);
                bundle.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
            } else {
                builder = new j8.e_2(19, false);
                builder.e = new Intent();
                Bundle bundle = new Bundle();
                builder.f = bundle;
                bundle.putParcelable("com.yalantis.ucrop.InputUri", sourceUri);
                bundle.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
                bundle.putStringArrayList("com.yalantis.ucrop.CropTotalDataSource", viewLangs);
            }
            Bundle optionBundle = options.a;
            Bundle extras = (Bundle) builder.f;
            extras.putAll(optionBundle);
            u8.m_2 imageLoader = new u8.m_2() {
                @Override
                public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, final u8.l_2 call) {
                    com.bumptech.glide.b_2.i(context)
                            .asBitmap()
                            .load(url)
                            .override(maxWidth, maxHeight)
                            .into(new t2.d<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, u2.c_2<? super Bitmap> transition) {
                                    if (call != null) {
                                        ((ab.j_2) call).D(resource);
                                    }
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                    if (call != null) {
                                        ((ab.j_2) call).D(null);
                                    }
                                }
                            });
                }

                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    boolean isCanLoadImage = true;
                    if (context instanceof Activity) {
                        isCanLoadImage = !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
                    } else if (context instanceof ContextWrapper) {
                        Context ctx = ((ContextWrapper) context).getBaseContext();
                        if (ctx instanceof Activity) {
                            isCanLoadImage = !((Activity) ctx).isFinishing() && !((Activity) ctx).isDestroyed();
                        }
                    }
                    if (!isCanLoadImage) {
                        return;
                    }
                    com.bumptech.glide.b_2.i(context).load(url).override(180, 180).into(imageView);
                }
            };
            ArrayList<String> cropUrlList = extras.getStringArrayList("com.yalantis.ucrop.CropTotalDataSource");
            extras.getBoolean("com.yalantis.ucrop.CustomLoaderCropBitmap", false);
            if (cropUrlList != null) {
                cropUrlList.size();
            }
            // 设置裁剪页使用的图片加载器
            s8.c_2.c = imageLoader;
            ArrayList<String> cropDataSource = extras.getStringArrayList("com.yalantis.ucrop.CropTotalDataSource");
            Intent intent = (Intent) builder.e;
            if (cropDataSource != null && cropDataSource.size() > 1) {
                intent.setClass(context, UCropMultipleActivity.class);
            } else {
                intent.setClass(context, UCropActivity.class);
            }
            intent.putExtras(extras);
            return intent;
        }
    }

    public void onStartCrop(Fragment fragment, Uri sourceUri, Uri cropOutputUri, ArrayList<String> dataSource, int requestCode) {
        Context context = fragment.requireContext();
        Intent intent = createCropIntent(context, sourceUri, cropOutputUri);
        fragment.startActivityForResult(intent, requestCode);
    }
}
