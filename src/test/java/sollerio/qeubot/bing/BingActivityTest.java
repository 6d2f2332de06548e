package sollerio.qeubot.bing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sollerio.qeubot.R;
import sollerio.qeubot.data.AppPrefs;
import standin.WebStandIns;

@RunWith(RobolectricTestRunner.class)
public class BingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File images = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "qeuBot/images");

    @Before
    public void setUp() throws Exception {
        WebStandIns.start();
        AppPrefs.getPrefs(app).edit().putString("bing_api_key", "test-key").putString("bing_count_key", "2").commit();
    }

    /** Opens the screen as BingLaunchRunnable does, and waits for its results. */
    private BingActivity open(String query) {
        Intent intent = new Intent(app, BingActivity.class).putExtra("BingValue", query)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BingActivity activity = Robolectric.buildActivity(BingActivity.class, intent).setup().get();
        waitFor(() -> BingActivity.imageUrls != null && cells(activity).size() == BingActivity.imageUrls.length);
        return activity;
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int waited = 0; !condition.getAsBoolean() && waited < 10000; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static List<ImageView> cells(BingActivity activity) {
        List<ImageView> cells = new ArrayList<>();
        for (int row = 0; row < activity.recyclerView.getChildCount(); row++) {
            ViewGroup columns = (ViewGroup) activity.recyclerView.getChildAt(row);
            for (int column = 0; column < columns.getChildCount(); column++) {
                cells.add((ImageView) columns.getChildAt(column));
            }
        }
        return cells;
    }

    private File[] saved() {
        File[] files = images.listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void searchShowsTheResultsAndTappingOneSharesItToTheChatApp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BingActivity activity = open("kittens");
        List<ImageView> cells = cells(activity);
        assertEquals(2, cells.size());
        assertEquals(1, activity.recyclerView.getChildCount());
        assertTrue(BingActivity.imageUrls[0].endsWith("/kitten-1.png"));
        Bitmap canvas = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (ImageView cell : cells) {
            cell.draw(new Canvas(canvas));
        }
        waitFor(() -> cells.get(0).getDrawable() != null && cells.get(1).getDrawable() != null);
        assertNotNull(cells.get(1).getDrawable());

        cells.get(1).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("-via qeuBot", share.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        File file = new File(images, stream.getLastPathSegment());
        assertTrue(file.length() > 0);
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void aPictureThatFailsToDownloadLeavesTheScreenOpen() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BingActivity activity = open("kittens");
        BingActivity.imageUrls[0] = "https://gone.example.net/kitten.png";
        cells(activity).get(0).performClick();
        waitFor(() -> Ion.getDefault(app).getPendingRequestCount(app) == 0);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutAKeyItSaysSo() {
        AppPrefs.getPrefs(app).edit().putString("bing_api_key", "").commit();
        open("kittens");
        assertTrue(ShadowToast.showedToast(app.getString(R.string.bing_no_api)));
    }

    @Test
    public void withoutStoragePermissionNothingIsSaved() {
        BingActivity activity = open("mountain");
        int before = saved().length;
        cells(activity).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.storage_required), ShadowToast.getTextOfLatestToast());
        assertEquals(before, saved().length);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tappingAroundTheResultsOrBackCloses() {
        for (int id : new int[] {R.id.topView, R.id.bottomView, 0}) {
            BingActivity activity = open("kittens");
            if (id == 0) {
                activity.onBackPressed();
            } else {
                View area = activity.findViewById(id);
                area.performClick();
            }
            assertTrue(activity.isFinishing());
        }
    }
}
