/*
 * Feeds an image carousel that appears to loop without end. With two or more images it reports
 * 10000 positions and maps each position to an image by position modulo the image count.
 * getInitialPosition gives a start index near the middle so the user can scroll far in either
 * direction. With no images or a single image, nothing loops.
 */
package net.garmelor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.garmelor.service.widget.ViewInflater;

import np.NPFog;

public class ProRightImageBannerAdapter extends RecyclerView.Adapter<ProRightImageBannerAdapter.ViewHolder> {

    private static final int LOOP_ITEM_COUNT = NPFog.d(73873883);
    private final List<Integer> imageResList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * Copies the given ids; the argument must not be null, because addAll would throw.
     */
    public ProRightImageBannerAdapter(List<Integer> imageResList) {
        this.imageResList.addAll(imageResList);
    }

    public int getInitialPosition() {
        return getInitialPosition(0);
    }

    public int getInitialPosition(int step) {
        if (imageResList.size() <= 1) {
            return 0;
        }
        // step is clamped to the range 0 to size - 1; step 7 with 3 images becomes 2.
        int safeStep = Math.max(0, Math.min(step, imageResList.size() - 1));
        // Start near the middle of the looped range, aligned to the first image
        int middle = 5000 - 5000 % imageResList.size();
        // With 3 images, 5000 % 3 is 2, so middle is 4998, which maps to the first image; step 2
        // then returns 5000.
        return middle + safeStep;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Zero or one image reports the real count, so there is nothing to loop over.
        if (imageResList.size() <= 1) {
            return imageResList.size();
        }
        return 10000;
    }

    /**
     * The number of distinct images, used to turn a looped position into a real index.
     */
    public int getRealItemCount() {
        return imageResList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, 2131558550, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Avoids a modulo by zero when there are no images.
        if (imageResList.isEmpty()) {
            return;
        }
        // Position 5001 with 3 images shows image 0, since 5001 % 3 is 0.
        holder.ivBanner.setImageResource(imageResList.get(position % imageResList.size()));

        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The listener gets the looped adapter position captured at bind time, not the
                // image index; reduce it modulo getRealItemCount() to find the image.
                onItemClickListener.onItemClick(position);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivBanner;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivBanner = itemView.findViewById(NPFog.d(2070748393));
        }
    }
}
