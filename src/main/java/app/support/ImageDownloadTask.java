package app.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Runs on a background thread and hands the bitmap to the UI thread. The loader argument is not
 * kept.
 */
class ImageDownloadTask implements Runnable {

    final String url;
    final ImageView view;

    ImageDownloadTask(ImageLoader loader, String url, ImageView view) {
        this.url = url;
        this.view = view;
    }

    @Override
    public void run() {
        InputStream input = null;
        try {
            // If the open fails, input stays null and decodeStream returns null. That null bitmap
            // is still posted and cached.
            input = new URL(url).openStream();
        } catch (IOException e) {}
        Bitmap bitmap = BitmapFactory.decodeStream(input);
        HttpUtils.runOnUiThread(new ImageSetTask(this,bitmap));
    }
}
