/*
 * Runs on the UI thread after ImageDownloadTask finishes, caching the bitmap under the task's url,
 * then showing it in the task's view.
 */
package app.support;

import android.graphics.Bitmap;

class ImageSetTask implements Runnable {

    final Bitmap bitmap;
    final ImageDownloadTask task;

    ImageSetTask(ImageDownloadTask task,Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ImageLoader.bitmapCache.put(task.url,bitmap);
        task.view.setImageBitmap(bitmap);
    }
}
