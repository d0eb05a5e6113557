/*
 * Contract for an image loader that creates a view of type T and shows an image from any path
 * object in it.
 */
package com.lanbenix.ZMXG.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable{

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
