/*
 * Wraps Glide image loading. Helpers load a URL into an ImageView, either plainly or with one
 * drawable used as both placeholder and error image. Another helper loads into a SimpleTarget
 * through the application context, so no view is needed. The three setImageViewResource overloads
 * return quietly when their target is null.
 */
package com.soldador.base.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.soldador.application.WeexApplication;
import com.soldador.teacherapp.R;

public class ImageLoaderUtils {
   public static void setImageViewResource(ImageView imageView,String url,int def_img){
       if(imageView == null)return;
       // def_img is both the placeholder and the error image. dontAnimate turns off the transition
       // when the loaded bitmap replaces the placeholder.
       RequestOptions requestOptions = RequestOptions.placeholderOf(def_img).error(def_img).dontAnimate();
       Glide.with(imageView.getContext()).asBitmap().load(url).apply(requestOptions).into(imageView);
   }
   public static void setImageViewResource(ImageView imageView,String url){
       if(imageView == null)return;
       Glide.with(imageView.getContext())
               .asBitmap()
               .load(url)
               .into(imageView);
   }

    public static void show(String url, ImageView imagIcon) {
    }

    public static void loadImage(String url,ImageView imageView){
        RequestOptions requestOptions = new RequestOptions().centerCrop();
        RequestOptions circleRequestOptions = RequestOptions.placeholderOf(R.mipmap.user).error(R.mipmap.user);
        // The second apply merges into the first, so the request keeps centerCrop and gains the
        // user placeholder and error image.
        Glide.with(imageView.getContext()).load(url).apply(requestOptions).apply(circleRequestOptions)
                .into(imageView);
    }
    public static  void setImageViewResource(String url,SimpleTarget simpleTarget){
        if(simpleTarget == null)return;
        // Binding Glide to the application context means the request does not follow any
        // activity's lifecycle and is not cancelled when an activity stops.
        Glide.with(WeexApplication.getApplication())
                .asBitmap()
                .load(url)
                .into(simpleTarget);
    }
}
