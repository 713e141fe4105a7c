/*
 * Loads network images into ImageViews through a process-wide bitmap cache, and turns file or
 * content URIs into local files. Each load first checks bitmapCache. On a miss, each call starts a
 * new thread that opens the url and decodes it. The bitmap then reaches the UI thread either
 * through an inline Runnable or through ImageDownloadTask and ImageSetTask, which also cache it.
 * preloadImage only fills the cache. The static URI helpers copy content URIs into the app cache
 * directory on API 26 and later; getFileFromUri falls back to a MediaStore lookup before that.
 */
package app.support;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import org.apache.commons.io.FileUtils;

import com.lzy.okgo.utils.HttpUtils;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.utils.ResourceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {

    /**
     * Shared by every ImageLoader and by ImageSetTask, keyed by the exact url string. Worker
     * threads here and ImageSetTask on the UI thread both write to it, so every access is
     * synchronized, and nothing ever removes an entry.
     */
    static Map<String,Bitmap> bitmapCache = Collections.synchronizedMap(new HashMap<String,Bitmap>());

    /**
     * A cached bitmap is shown at once. Otherwise every call starts its own thread, so two quick
     * calls for the same url both download. The cache entry is written after the UI post is
     * queued, so it may land before or after the view updates.
     */
    public void loadImage(final ImageView view, final String url) {
        if (bitmapCache.containsKey(url)) {
            view.setImageBitmap(bitmapCache.get(url));
        } else {
            new Thread() {
                public void run() {
                    try {
                        // decodeStream gives null for data it cannot decode, and that null is
                        // still posted and cached, so later calls show nothing and do not retry.
                        // Open or read errors fall into the empty catch and leave both the view
                        // and the cache unchanged.
                        final Bitmap bitmap = BitmapFactory.decodeStream(new URL(url).openStream());
                        // A shown view may only be touched on the UI thread.
                        HttpUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                        bitmapCache.put(url,bitmap);
                    } catch (Exception e) {}
                }
            }.start();
        }
    }

    /**
     * On a miss, a placeholder is shown first and the download goes through ImageDownloadTask. Its
     * ImageSetTask caches the bitmap and sets it on the UI thread.
     */
    public void loadImageWithVipBg(ImageView view,String url,boolean needBg) {
        if (bitmapCache.containsKey(url)) {
            view.setImageBitmap(null);
            view.setImageDrawable(null);
            view.setImageBitmap(bitmapCache.get(url));
        } else {
            if (needBg) {
                // The ky_country string resource picks the placeholder mipmap. "+886", "+852" and
                // "+853" all share ky_vip_bg, and any value not listed leaves the view's current
                // image in place.
                switch (CommonPartyInit.mContext.getString(ResourceUtils.getStringId("ky_country"))) {
                    case "+971":
                        view.setImageResource(ResourceUtils.getMipmapId("ky_vip_bg_en"));
                        break;
                    case "+86":
                        view.setImageResource(ResourceUtils.getMipmapId("ky_vip_bg_cn"));
                        break;
                    case "+886":
                        view.setImageResource(ResourceUtils.getMipmapId("ky_vip_bg"));
                        break;
                    case "+82":
                        view.setImageResource(ResourceUtils.getMipmapId("ky_vip_bg_kr"));
                        break;
                    case "+84":
                        view.setImageResource(ResourceUtils.getMipmapId("ky_vip_bg_vi"));
                        break;
                    case "+33":
                        view.setImageResource(ResourceUtils.getMipmapId("ky_vip_bg_fr"));
                        break;
                    case "+49":
                        view.setImageResource(ResourceUtils.getMipmapId("ky_vip_bg_de"));
                        break;
                    case "+81":
                        view.setImageResource(ResourceUtils.getMipmapId("ky_vip_bg_jp"));
                        break;
                    case "+852":
                    case "+853":
                        view.setImageResource(ResourceUtils.getMipmapId("ky_vip_bg"));
                        break;
                    case "+66":
                        view.setImageResource(ResourceUtils.getMipmapId("ky_vip_bg_th"));
                        break;
                }
            }
            // A null or empty url keeps the placeholder and starts no download.
            if (url != null && url.length() > 0) {
                new Thread(new ImageDownloadTask(this, url, view)).start();
            }
        }
    }

    /**
     * Fills bitmapCache without touching any view, so a later load for the same exact url string
     * is served from memory. Failures are dropped silently.
     */
    public void preloadImage(String url) {
        if (url != null && url.length() > 0) {
            new Thread() {
                public void run() {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(new URL(url).openStream());
                        bitmapCache.put(url,bitmap);
                    } catch (Exception e) {}
                }
            }.start();
        }
    }

    /**
     * Returns a file URI for a private copy of a content URI. The given URI comes back unchanged
     * when it is null, uses any other scheme, runs below API 26, or the copy fails.
     */
    public static Uri copyContentToCache(Uri uri,Context context) {
        if (uri == null) {
            return uri;
        }
        if (uri.getScheme().equals("file")) {
            File file = new File(uri.getPath());
        } else if (uri.getScheme().equals("content")) {
            if (Build.VERSION.SDK_INT >= 26) {
                ContentResolver resolver = context.getContentResolver();
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                // the time and the random number are added, not joined
                String fileName = (System.currentTimeMillis()+Math.round((Math.random()+1)*1000))+"."+mimeTypeMap.getExtensionFromMimeType(resolver.getType(uri));
                try {
                    InputStream input = resolver.openInputStream(uri);
                    File file = new File(context.getCacheDir().getAbsolutePath(),fileName);
                    FileOutputStream output = new FileOutputStream(file);

                    // An IOException from opening or copying skips the return below, so the caller
                    // gets the original content URI.
                    FileUtils.copyInputStreamToFile(input,file);
                    output.close();
                    input.close();

                    return Uri.fromFile(file);
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return uri;
    }

    /**
     * Resolves a file or content URI to a File. A content URI with no row, and any other scheme,
     * give null.
     */
    public static File getPathFromUri(Uri uri, Context context) {
        // A file URI is looked up in MediaStore by its decoded path. If no row matches, the
        // decoded path itself becomes the File.
        if(ContentResolver.SCHEME_FILE.equals(uri.getScheme())){
            String path = uri.getEncodedPath();
            if(path != null){
                path = Uri.decode(path);
                ContentResolver cr = context.getContentResolver();
                StringBuffer buff  = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA },
                        buff.toString(),
                        new String[] { path },
                        null);
                int index = 0;
                // Each matching row overwrites path and index, so when several rows match, the
                // last one wins.
                for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    path = cur.getString(cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                }
                cur.close();
                if(index != 0) {
                    Uri u = Uri.parse("content://media/external/images/media/" + index);
                }
            }
            if(path != null){
                return new File(path);
            }
        } else if(ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] proj = { MediaStore.Images.Media.DATA };
            // Only the first row's DATA column is read. An empty result leaves path null, and the
            // method returns null.
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            int column_index;
            String path=null;
            if (cursor.moveToFirst()) {
                column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(column_index);
            }
            cursor.close();
            if(path != null){
                return new File(path);
            }
        }
        return null;
    }

    /**
     * On API 26 and later a content URI is copied into the cache directory; older versions resolve
     * it through getPathFromUri. Null, other schemes, and a failed open or copy give null.
     */
    public static File getFileFromUri(Uri uri,Context context) {
        if (uri == null) {
            return null;
        }
        File result = null;
        if (uri.getScheme().equals("file")) {
            result = new File(uri.getPath());
        } else if (uri.getScheme().equals("content")) {
            if (Build.VERSION.SDK_INT >= 26) {
                ContentResolver resolver = context.getContentResolver();
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                // the time and the random number are added, not joined
                String fileName = (System.currentTimeMillis()+Math.round((Math.random()+1)*1000))+"."+mimeTypeMap.getExtensionFromMimeType(resolver.getType(uri));
                try {
                    InputStream input = resolver.openInputStream(uri);
                    File file = new File(context.getCacheDir().getAbsolutePath(),fileName);
                    FileOutputStream output = new FileOutputStream(file);

                    FileUtils.copyInputStreamToFile(input,file);
                    // result is set before the streams are closed. An IOException from closing
                    // therefore still returns the copied file, while one from opening or copying
                    // leaves null.
                    result = file;
                    output.close();
                    input.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            } else {
                result = getPathFromUri(uri,context);
            }
        }

        return result;
    }

    /**
     * Integer division truncates to whole megabytes. For example, 6,291,455 bytes becomes 5 and
     * passes, while 6,291,456 bytes becomes 6 and fails.
     */
    public static boolean isFileSizeValid(File file) {
        return (file.length()/1024/1024)<=5;
    }
}
