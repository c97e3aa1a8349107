/*
 * Implements an RxJava Function that maps a String through ImageCropActivity.resolveCropPath. A
 * non-String input fails the cast, and RxJava delivers that exception as onError.
 */
package net.garmelor.activity;

import io.reactivex.functions.Function;

public final class ImageCropPathFunction implements Function {
    public final ImageCropActivity activity;

    public ImageCropPathFunction(ImageCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object input) throws Exception {
        return ImageCropActivity.resolveCropPath(activity, (String) input);
    }
}
