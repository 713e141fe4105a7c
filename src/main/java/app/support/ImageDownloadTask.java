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
            // If the open fails, nothing is posted or cached, so the view keeps its placeholder
            // and a later load tries again.
            input = new URL(url).openStream();
        } catch (IOException e) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(input);
        try {
            input.close();
        } catch (IOException e) {}
        HttpUtils.runOnUiThread(new ImageSetTask(this,bitmap));
    }
}
