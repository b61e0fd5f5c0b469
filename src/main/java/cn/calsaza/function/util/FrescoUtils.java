/*
 * Hands an image url to a Fresco SimpleDraweeView, which loads and shows it once Fresco is
 * initialized.
 */
package cn.calsaza.function.util;

import com.facebook.drawee.view.SimpleDraweeView;

public class FrescoUtils {

    public static void loadImage(String url, SimpleDraweeView view) {
        view.setImageURI(url);
    }
}
