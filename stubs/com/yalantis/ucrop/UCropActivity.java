/*
 * Stand-in for uCrop's crop screen (com.yalantis.ucrop, PictureSelector fork), which no registry serves. It shows the
 * input picture with a frame of the asked aspect ratio (the largest that fits, centred); the user drags the frame,
 * and "Done" writes the part of the picture inside it as a JPEG to the output Uri and returns RESULT_OK with it.
 */
package com.yalantis.ucrop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends AppCompatActivity {
    private Bitmap picture;
    /** The crop frame in picture pixels. */
    private final RectF cropRect = new RectF();
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        cropView = new CropView(this);
        root.addView(cropView, new FrameLayout.LayoutParams(-1, -1));
        TextView done = new TextView(this);
        done.setText(android.R.string.ok);
        done.setTextColor(Color.WHITE);
        done.setPadding(48, 48, 48, 48);
        done.setOnClickListener(v -> crop());
        root.addView(done, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END));
        root.setBackgroundColor(Color.BLACK);
        setContentView(root);
        Uri input = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        if (UCrop.imageEngine != null) {
            UCrop.imageEngine.loadImage(this, input, 2048, 2048, this::show);
        } else {
            try (InputStream in = getContentResolver().openInputStream(input)) {
                show(BitmapFactory.decodeStream(in));
            } catch (IOException | RuntimeException e) {
                // A picture that cannot be opened ends with RESULT_CANCELED here, while uCrop
                // reports such a failure with UCrop.RESULT_ERROR and the error in the result.
                show(null);
            }
        }
    }

    private void show(Bitmap bitmap) {
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        picture = bitmap;
        float x = getIntent().getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
        float y = getIntent().getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
        float width = picture.getWidth();
        float height = picture.getHeight();
        if (x > 0 && y > 0) {
            if (width / height > x / y) {
                width = height * x / y;
            } else {
                height = width * y / x;
            }
        }
        cropRect.set((picture.getWidth() - width) / 2, (picture.getHeight() - height) / 2,
                (picture.getWidth() + width) / 2, (picture.getHeight() + height) / 2);
        cropView.invalidate();
    }

    /** Moves the frame by the given picture pixels, keeping it inside the picture. */
    void moveCropRect(float dx, float dy) {
        dx = Math.max(-cropRect.left, Math.min(dx, picture.getWidth() - cropRect.right));
        dy = Math.max(-cropRect.top, Math.min(dy, picture.getHeight() - cropRect.bottom));
        cropRect.offset(dx, dy);
        cropView.invalidate();
    }

    private void crop() {
        if (picture == null) {
            return;
        }
        Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        int left = Math.round(cropRect.left);
        int top = Math.round(cropRect.top);
        int width = Math.max(1, Math.min(Math.round(cropRect.width()), picture.getWidth() - left));
        int height = Math.max(1, Math.min(Math.round(cropRect.height()), picture.getHeight() - top));
        Bitmap cropped = Bitmap.createBitmap(picture, left, top, width, height);
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            // Always JPEG at quality 90. The compression format and quality that uCrop's options
            // can pass are not read here.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output)
                .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, width).putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, height));
        finish();
    }

    /** Draws the picture fitted to the view, dims it outside the frame, and moves the frame by touch. */
    private final class CropView extends View {
        private final Paint dim = new Paint();
        private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float lastX;
        private float lastY;

        CropView(Context context) {
            super(context);
            dim.setColor(0x99000000);
            frame.setColor(Color.WHITE);
            frame.setStyle(Paint.Style.STROKE);
            frame.setStrokeWidth(4f);
        }

        private float scale() {
            return Math.min(getWidth() / (float) picture.getWidth(), getHeight() / (float) picture.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (picture == null || getWidth() == 0) {
                return;
            }
            float scale = scale();
            canvas.translate((getWidth() - picture.getWidth() * scale) / 2, (getHeight() - picture.getHeight() * scale) / 2);
            canvas.scale(scale, scale);
            canvas.drawBitmap(picture, 0, 0, null);
            canvas.drawRect(0, 0, picture.getWidth(), cropRect.top, dim);
            canvas.drawRect(0, cropRect.bottom, picture.getWidth(), picture.getHeight(), dim);
            canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, dim);
            canvas.drawRect(cropRect.right, cropRect.top, picture.getWidth(), cropRect.bottom, dim);
            canvas.drawRect(cropRect, frame);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (picture == null) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Only the frame moves here, keeping its size. uCrop instead keeps the frame still
                // and lets the user pan, zoom and rotate the picture beneath it.
                moveCropRect((event.getX() - lastX) / scale(), (event.getY() - lastY) / scale());
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }
    }
}
