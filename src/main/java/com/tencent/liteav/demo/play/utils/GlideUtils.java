/*
 * Thin wrappers that load an image URL into an ImageView with Glide, either unchanged, with the
 * caller's RoundedCorners, or cropped to a circle; Glide.with ties each load to the given
 * context's lifecycle.
 */
package com.tencent.liteav.demo.play.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class GlideUtils {
    public static void loadImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void loadImage(Context context, String url, ImageView view, RoundedCorners corners) {
        Glide.with(context).load(url).transform(corners).into(view);
    }

    public static void loadRoundImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).transform(new CircleCrop()).into(view);
    }
}
