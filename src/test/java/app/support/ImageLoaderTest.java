/*
 * Exercises ImageLoader against a local HTTP server that serves one small blue PNG. A download
 * must reach both the ImageView and the shared bitmap cache, a repeat load must come from the
 * cache without a new request, and a failed load must leave the view and the cache untouched. The
 * placeholder of the VIP variant, the copying and resolving of picked content URIs, and the file
 * size limit are checked as well. Work that loader threads post to the UI only reaches the view
 * once the test idles the main looper, which is what waitFor does.
 */
package app.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.app.commom_ky.CommonPartyInit;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private HttpServer server;
    /**
     * Counts every request the server receives, hits and misses alike, so a test can tell cache
     * reads from downloads.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private String base;
    private ImageView view;
    private final ImageLoader loader = new ImageLoader();

    @Before
    public void setUp() throws Exception {
        CommonPartyInit.init(RuntimeEnvironment.getApplication());
        // The cache is static, so it is emptied before each test; otherwise an entry from an
        // earlier test would count as a hit.
        ImageLoader.bitmapCache.clear();
        // The image is 7 by 5, so a width of 7 and a blue centre pixel at (3, 2) identify this
        // exact download.
        Bitmap image = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, and base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            boolean found = exchange.getRequestURI().getPath().endsWith(".png");
            // A path ending in .png gets the image with status 200. Any other path gets 404, and a
            // length of -1 means no body is sent.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            try (OutputStream output = exchange.getResponseBody()) {
                output.write(found ? png.toByteArray() : new byte[0]);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ImageView(activity);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Runs what the workers post to the UI thread until done holds. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, before the assertion below fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
        // One more idle runs UI work posted after the condition turned true, such as setting the
        // bitmap once it has been cached.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap shown() {
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void loadImageShowsDownloadedBitmapAndCachesIt() throws Exception {
        loader.loadImage(view, base + "a.png");
        waitFor(() -> ImageLoader.bitmapCache.containsKey(base + "a.png"));
        Bitmap first = shown();
        assertEquals(7, first.getWidth());
        assertEquals(Color.BLUE, first.getPixel(3, 2));

        // The drawable is cleared first, so the same bitmap reappearing at once while the request
        // count stays at 1 shows that the second load was served from the cache synchronously.
        view.setImageDrawable(null);
        loader.loadImage(view, base + "a.png");
        assertSame(first, shown());
        assertEquals(1, requests.get());

        loader.preloadImage(base + "b.png");
        waitFor(() -> ImageLoader.bitmapCache.containsKey(base + "b.png"));
        assertSame(first, shown());

        loader.loadImage(view, base + "missing");
        // The requests so far are a.png, b.png and missing, so a count of 3 means the 404 has been
        // served. The sleep and the idle then let any late UI post run before the test checks that
        // the view kept its bitmap.
        waitFor(() -> requests.get() == 3);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, shown());
        assertFalse(ImageLoader.bitmapCache.containsKey(base + "missing"));
    }

    @Test
    public void vipImageShowsCountryPlaceholderThenDownload() throws Exception {
        loader.loadImageWithVipBg(view, base + "vip.png", true);
        // The placeholder colour is shown synchronously, before the download finishes and the blue
        // image replaces it.
        assertEquals(Color.rgb(40, 160, 80), shown().getPixel(0, 0));
        waitFor(() -> ImageLoader.bitmapCache.containsKey(base + "vip.png"));
        assertEquals(Color.BLUE, shown().getPixel(0, 0));

        ImageView other = new ImageView(view.getContext());
        loader.loadImageWithVipBg(other, base + "vip.png", true);
        // A second view gets the cached bitmap instance at once.
        assertSame(shown(), ((BitmapDrawable) other.getDrawable()).getBitmap());

        ImageView plain = new ImageView(view.getContext());
        loader.loadImageWithVipBg(plain, base + "plain.png", false);
        // With the flag false no placeholder is set, so nothing is shown right after the call.
        assertNull(plain.getDrawable());

        // An empty URL still gets the placeholder but is never added to the cache.
        loader.loadImageWithVipBg(other, "", true);
        assertEquals(Color.rgb(40, 160, 80), ((BitmapDrawable) other.getDrawable()).getBitmap().getPixel(0, 0));
        Thread.sleep(100);
        assertFalse(ImageLoader.bitmapCache.containsKey(""));
    }

    /**
     * A picker's provider: one picture, whose _data path is fixed.
     */
    public static class Pictures extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "_data"});
            // Matches either a lookup by an id path ending in /5 or a lookup whose first selection
            // argument is the fixed path. Anything else yields an empty cursor.
            if (uri.getPath().endsWith("/5") || selectionArgs != null && selectionArgs[0].equals("/storage/DCIM/a b.png")) {
                cursor.addRow(new Object[] {5, "/storage/DCIM/a b.png"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void pickedFilesAreCopiedOrResolved() throws Exception {
        byte[] bytes = new byte[20000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31);
        }
        Robolectric.setupContentProvider(Pictures.class, "picker.test");
        // The same provider is registered under both authorities, so a query against either one
        // finds the fixed row.
        Robolectric.setupContentProvider(Pictures.class, "media");
        Context context = RuntimeEnvironment.getApplication();
        Uri picked = Uri.parse("content://picker.test/images/5");
        // Opening the picked URI returns these 20000 bytes, so each copy can be compared byte for
        // byte.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(bytes));

        Uri copied = ImageLoader.copyContentToCache(picked, context);
        assertEquals("file", copied.getScheme());
        assertEquals(context.getCacheDir(), new File(copied.getPath()).getParentFile());
        assertArrayEquals(bytes, Files.readAllBytes(new File(copied.getPath()).toPath()));
        File file = ImageLoader.getFileFromUri(picked, context);
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));

        Uri fileUri = Uri.fromFile(file);
        // A file URI comes back as the same instance instead of being copied.
        assertSame(fileUri, ImageLoader.copyContentToCache(fileUri, context));
        assertEquals(file, ImageLoader.getFileFromUri(fileUri, context));
        assertNull(ImageLoader.getFileFromUri(null, context));

        assertEquals(new File("/storage/DCIM/a b.png"), ImageLoader.getPathFromUri(picked, context));
        assertEquals(new File("/storage/DCIM/a b.png"), ImageLoader.getPathFromUri(Uri.parse("file:///storage/DCIM/a%20b.png"), context));
        // Id 6 has no row, so no path can be resolved and null is expected.
        assertNull(ImageLoader.getPathFromUri(Uri.parse("content://picker.test/images/6"), context));

        try (RandomAccessFile sized = new RandomAccessFile(file, "rw")) {
            // The limit is 6 MiB, exclusive: 6291455 bytes passes and 6291456 bytes fails.
            sized.setLength(6 * 1024 * 1024 - 1);
            assertTrue(ImageLoader.isFileSizeValid(file));
            sized.setLength(6 * 1024 * 1024);
            assertFalse(ImageLoader.isFileSizeValid(file));
        }
    }
}
