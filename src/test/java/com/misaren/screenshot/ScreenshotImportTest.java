/*
 * Tests the screenshot import with synthetic PNG screenshots written to the public Pictures
 * folder, which a media-store provider registered before each test serves. Tests open
 * ScreenshotAnalyzerActivity with the upgrade marked as bought, then trigger a scan. They wait for
 * its decode thread and idle the main looper, so results posted back are delivered. Coverage
 * includes reading letters and bonus colours into the search screen, releasing a reader thread
 * around its run, the labeller's window limits, the thumbnail fallback, the error dialog for a
 * non-board image, the unpaid redirect and the help dialog's screenshot method.
 */
package com.misaren.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;

import com.b.imagecache.DiskCache;
import com.misaren.billing.BillingActivity;
import com.misaren.billing.PurchasePrefs;
import com.misaren.scramblehelp.R;
import com.misaren.scramblehelp.SearchMainActivity;
import com.misaren.ui.TileView;
import com.sun.net.httpserver.HttpServer;

import host.MediaStoreProvider;
import host.ScreenshotMethodServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotImportTest {
	/**
	 * Static, so file times keep rising across every test in the run. Each screenshot moves it on
	 * by a minute, making the file just written the newest.
	 */
	private static long time = 1500000000000L;
	private File pictures;

	@Before
	public void mediaStore() {
		Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
		// The screenshots are written to this same folder. mkdirs creates it when it is missing.
		pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
	}

	/**
	 * A 480x800 screenshot of the game: a dark background and 4x4 light tiles (colour codes 0
	 * plain, 1 blue, 2 red) with dark bold capitals, where BoardReaderThread looks for the board.
	 */
	private File screenshot(String name, String letters, String colors) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(0xff1e2233);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		// In pixels, the crop is 451.2 wide and tiles are 90.24 square on a 112.8 step, with the
		// first tile at (27.936, 225.12).
		float crop = 480 * 0.94f, tile = crop * 0.2f, left = 480 * 0.03f + crop * 0.03f, top = 800 * 0.225f + crop * 0.1f;
		Rect bounds = new Rect();
		paint.setTextSize(100);
		paint.getTextBounds("H", 0, 1, bounds);
		// Measures a capital H at size 100, then scales so an H is half a tile tall. For example,
		// if H measured 72 pixels, the size would become 90.24 × 50 / 72, about 62.7.
		paint.setTextSize(tile * 50 / bounds.height());
		int[] fills = { 0xfff0ebe1, 0xff78b4ff, 0xffff8c8c };
		for (int i = 0; letters != null && i < 16; i++) {
			float x = left + crop * 0.25f * (i % 4), y = top + crop * 0.25f * (i / 4);
			// The colour digit picks the fill, so colors must hold 16 digits from 0 to 2 whenever
			// letters is given.
			paint.setColor(fills[colors.charAt(i) - '0']);
			canvas.drawRect(x, y, x + tile, y + tile, paint);
			paint.getTextBounds(letters, i, i + 1, bounds);
			paint.setColor(0xff282828);
			// Each letter is centred horizontally on its tile by its own bounds and placed
			// slightly below the vertical middle.
			canvas.drawText(letters, i, i + 1, x + tile / 2 - bounds.exactCenterX(), y + tile * 0.52f - bounds.exactCenterY(), paint);
		}
		if (letters == null)// no board: a photo-like picture
			for (int r = 400; r > 0; r -= 40) {
				paint.setColor(0xff000000 | r * 0x20304);
				canvas.drawCircle(240, 420, r, paint);
			}
		File file = new File(pictures, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		file.setLastModified(time += 60000);// each newer than the last
		return file;
	}

	private static ScreenshotAnalyzerActivity open() {
		// Marks the upgrade as bought, because otherwise the activity starts billing and finishes.
		PurchasePrefs.setScreenshotPurchased(true);
		return Robolectric.buildActivity(ScreenshotAnalyzerActivity.class).setup().get();
	}

	private static void settle(long millis) throws InterruptedException {
		// Idles the main looper every 20 ms until the time is up, so work posted from background
		// threads gets to run.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20))
			shadowOf(Looper.getMainLooper()).idle();
	}

	private static void scan(ScreenshotAnalyzerActivity a) throws InterruptedException {
		a.findViewById(R.id.btn_scan).performClick();
		// Joining decodeTask waits for the scan thread, and the idle that follows delivers what it
		// posted.
		a.decodeTask.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void lastImageScansIntoTheSearchScreensLettersAndColours() throws Exception {
		String[] boards = { "ABCDEFGHIJKLMNOP", "QRSTUVWXYZBOARDS" };
		String[] colors = { "0000100020000000", "1200000000000210" };
		// Colour digits 0, 1 and 2 become bonuses 11, 7 and 8. For example, the 1 at index 4 of
		// the first board gives tile E bonus 7.
		for (int b = 0; b < 2; b++) {
			File shot = screenshot("board" + b + ".png", boards[b], colors[b]);
			ScreenshotAnalyzerActivity a = open();
			// Deleting the source is asked for only on the second board, so only that file must be
			// gone after its scan.
			a.deleteCheckBox.setChecked(b == 1);
			a.findViewById(R.id.btn_last_image).performClick();
			scan(a);

			Intent search = shadowOf(a).getNextStartedActivity();
			assertEquals(SearchMainActivity.class.getName(), search.getComponent().getClassName());
			assertTrue(a.isFinishing());
			assertEquals("deleted only when asked", b == 0, shot.exists());
			ViewGroup board = (ViewGroup) Robolectric.buildActivity(SearchMainActivity.class, search).setup().get()
					.findViewById(R.id.board);
			for (int i = 0; i < 16; i++) {
				TileView tile = (TileView) board.getChildAt(i);
				assertEquals("board " + b + " tile " + i, boards[b].charAt(i), tile.tile.letter);
				assertEquals("board " + b + " tile " + i, new byte[] { 11, 7, 8 }[colors[b].charAt(i) - '0'], tile.tile.bonus);
			}
		}
	}

	@Test
	public void aScanReleasedWhileRunningOrAfterPostingEndsQuietly() {
		// Both callbacks fail the test if called, so the test passes only if neither reader
		// delivers a result.
		BoardReaderThread running = new BoardReaderThread(new Handler(), success -> fail());
		running.bitmap = Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888);
		running.release();// as loadImage does when another image is picked mid-scan
		running.run();
		BoardReaderThread posted = new BoardReaderThread(new Handler(), success -> fail());
		posted.bitmap = Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888);
		// The second reader runs to the end first, and is released before the looper handles
		// anything it posted.
		posted.run();
		posted.release();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void labellingAWindowLeavesTheCellsAboveAndLeftOfItUnlabelled() {
		boolean[][] mask = { { true, true, false }, { true, true, false }, { false, false, false } };
		// A 2×2 block of true cells sits in the top-left corner, and the window is given as 1 and
		// 2 for each axis. Only [1][1] gets label 1; the cells above it and to its left stay 0
		// even though they are true.
		int[][] labels = ComponentLabeler.labelComponents(mask, 1, 2, 1, 2);
		assertEquals(1, labels[1][1]);
		assertEquals(0, labels[0][1]);
		assertEquals(0, labels[1][0]);
	}

	@Test
	public void theLastImagesThumbnailShowsWhenItsDiskCopyCantBeWritten() throws Exception {
		File shot = screenshot("thumb.png", null, null);
		// A directory at the cache file's path makes writing the copy fail.
		DiskCache.getFilesFile(shot.getPath()).mkdirs();// a folder stands where the copy goes
		ImageView icon = (ImageView) open().findViewById(R.id.last_photo_icon);
		// The icon holds a 16-pixel-wide bitmap until the thumbnail arrives. The loop waits up to
		// 100 × 50 ms for the width to change.
		for (int i = 0; i < 100 && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 16; i++)
			settle(50);
		assertEquals(120, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());// 480 / 4
	}

	@Test
	public void anImageFromAllImagesThatIsNoBoardGivesTheErrorDialogWhoseEmailSendsIt() throws Exception {
		File photo = screenshot("photo.png", null, null);
		ScreenshotAnalyzerActivity a = open();
		a.findViewById(R.id.btn_all_images).performClick();
		// Waits up to 100 × 50 ms for the grid's adapter, then clicks the first item.
		for (int i = 0; i < 100 && a.thumbnailAdapter == null; i++)
			settle(50);
		a.gridView.performItemClick(null, 0, 0);
		scan(a);

		AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Error Scanning", shadowOf(error).getTitle().toString());
		assertFalse(a.isFinishing());
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The started activity carries the mail intent in EXTRA_INTENT, and that intent's stream
		// is the scanned file's Uri.
		Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(photo), mail.getParcelableExtra(Intent.EXTRA_STREAM));

		a.findViewById(R.id.btn_cancel).performClick();// back to the search screen
		assertEquals("com.misaren.scramblehelp.SearchMainActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void withoutTheUpgradeTheImportOpensTheUpgradeScreen() {
		PurchasePrefs.setScreenshotPurchased(false);// statics outlive a test: start unpaid
		// Only create runs, and that is enough for the activity to start billing with action s and
		// finish.
		ScreenshotAnalyzerActivity a = Robolectric.buildActivity(ScreenshotAnalyzerActivity.class).create().get();
		Intent billing = shadowOf(a).getNextStartedActivity();
		assertEquals(BillingActivity.class.getName(), billing.getComponent().getClassName());
		assertEquals("s", billing.getAction());
		assertTrue(a.isFinishing());
	}

	@Test
	public void helpHasTwoTabsAndTheScreenshotMethodComesFromTheServerForUnknownOldModels() throws Exception {
		ScreenshotAnalyzerActivity a = open();
		a.findViewById(R.id.btn_help).performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		TabHost tabs = (TabHost) help.findViewById(R.id.tab_host);
		assertNotNull(shadowOf(tabs).getSpecByTag("Importing"));// Robolectric keeps the tabs itself
		help.findViewById(R.id.btn_check_screenshot_method).performClick();
		ScreenshotMethodDialog local = (ScreenshotMethodDialog) ShadowDialog.getLatestDialog();
		// Before any server is started, the dialog's text already begins with "Good news!".
		assertTrue(local.methodText.getText().toString().startsWith("Good news!"));

		HttpServer server = ScreenshotMethodServer.start();
		System.setProperty("http.proxyHost", "localhost");
		// Pointing http.proxyHost and http.proxyPort at the local server sends the dialogs' HTTP
		// requests to it.
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			ScreenshotMethodDialog known = new ScreenshotMethodDialog(a, "Example One", 10, "Example");
			ScreenshotMethodDialog unknown = new ScreenshotMethodDialog(a, "Nobody 1", 10, "Nobody");
			// Waits up to 200 × 50 ms while either progress bar is still visible; 0 is
			// View.VISIBLE.
			for (int i = 0; i < 200 && (known.progressBar.getVisibility() == 0 || unknown.progressBar.getVisibility() == 0); i++)
				settle(50);
			assertEquals("Hold the power button and press the home button.\n", known.methodText.getText().toString());
			assertTrue(unknown.methodText.getText().toString().startsWith("It appears that your device isn't in our database"));
		} finally {
			server.stop(0);
			// Clearing the proxy properties stops later tests in the same JVM from being routed to
			// the stopped server.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}
}
