/*
 * Drives the picture-posting screen end to end under Robolectric. A user on the community page
 * opens the picture wall and starts the posting screen for a result. On that screen the user trips
 * the empty-text check, picks a visibility range from a pop-up list, adds three photos through the
 * camera path and publishes. Once each screen's result is handed back, the new text must head both
 * the wall's list and the community page's list. The server's stored record must hold the chosen
 * visibility and three distinct pictures. A second test feeds a progress update to the image
 * loading listener when it has no dialog.
 */
package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velnofen.propertymanage.bean.CommunityShare;
import com.velnofen.propertymanage.bean.ImageList;
import com.velnofen.propertymanage.view.ImageLoadingProgressListener;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class ImageReleaseActivityTest extends CommunityTestCase {

	/**
	 * Adds a photo: the add cell opens the picker popup, and the camera's picture (a file the test
	 * writes where the screen asked the camera to put it) comes back through onActivityResult.
	 */
	private void takePhoto(ImageReleaseActivity release, Color color) throws Exception {
		GridView grid = (GridView) release.findViewById(R.id.noScrollgridview);
		// The add cell is the adapter's last item, so the count minus one targets it; before any
		// photo the count is 1 and position 0 is clicked.
		int add = grid.getAdapter().getCount() - 1;
		grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
		// The test only checks that the popup offers a camera entry; it never taps it and goes
		// straight to the activity result.
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.layout_camera));
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		graphics.setColor(color);
		graphics.fillRect(0, 0, 64, 48);
		// PNG data is written under the file name the screen reads. Every call reuses the same
		// name, so the screen has to take in the picture during onActivityResult before the next
		// call overwrites it. The different colours let the last assertion tell the stored
		// pictures apart.
		ImageIO.write(image, "png", new File(ImageReleaseActivity.tempFileDic + "graw_temp.jpg"));
		// Request code 1 comes with no data Intent, so the screen has to find the photo by its
		// file path alone.
		shadowOf(release).callOnActivityResult(1, Activity.RESULT_OK, null);
	}

	@Test
	public void publishesAPostWithAVisibilityChoiceAndThreePhotosThatThenHeadsTheList() throws Exception {
		// External storage is reported as mounted before the posting screen starts, because the
		// photo file lives under the screen's temp directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CommunityShareActivity page = communityPage("zhangsan01");
		ImageActivity wall = wall(page);
		click(wall, R.id.my_release);
		// The wall must start the posting screen with request code 2002. The returned Intent is
		// kept so the result can be sent back to the wall later.
		Intent publish = startedForResult(wall, ImageReleaseActivity.class, 2002);
		ImageReleaseActivity release = start(ImageReleaseActivity.class, publish);
		assertEquals("发布晒图", text(release, R.id.header_htv_subtitle));

		// With the text still empty, publishing must put an error on the edit field and leave the
		// screen open.
		click(release, R.id.release);
		assertEquals("晒图内容不能为空", ((EditText) release.findViewById(R.id.release_edit)).getError().toString());
		assertFalse(release.isFinishing());

		click(release, R.id.range_layout);
		Intent choose = startedForResult(release, PopListSmallActivity.class, 1001);
		PopListSmallActivity range = start(PopListSmallActivity.class, choose);
		assertEquals("请选择用户类型 所有人", text(range, R.id.pop_title) + " " + text(row(range, R.id.pop_list, 0), R.id.range_me));
		// Row 1 of the range list is picked. Its label must show in the range field, and the
		// stored post's feedBackType is checked at the end.
		row(range, R.id.pop_list, 1).findViewById(R.id.range_me).performClick();
		returnResult(range, release, choose);
		assertEquals("仅本小区业主", text(release, R.id.all_user));

		takePhoto(release, Color.RED);
		takePhoto(release, Color.GREEN);
		takePhoto(release, Color.BLUE);
		GridView grid = (GridView) release.findViewById(R.id.noScrollgridview);
		// After three photos, position 2 holds the third picture, so the viewer opens on "3/3".
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		assertEquals("3/3", text(open(PhotoActivity.class), R.id.count));

		type(release, R.id.release_edit, "新年的灯笼挂起来了");
		click(release, R.id.release);
		// Sending is asynchronous, so the finishing state is the signal that the post was
		// accepted.
		waitUntil("the post sent", release::isFinishing);
		returnResult(release, wall, publish);
		// The wall must reload to five rows with the new post first. Only then is its first row
		// checked for a visible third picture slot.
		waitUntil("the list reloaded", () -> list(wall, R.id.image_listview).getCount() == 5
				&& "新年的灯笼挂起来了".equals(this.<ImageList> list(wall, R.id.image_listview).list.get(0).content));
		assertEquals(View.VISIBLE, row(wall, R.id.image_listview, 0).findViewById(R.id.image3).getVisibility());
		wall.onBackPressed();
		// Backing out of the wall returns its own starting Intent as the request, which brings the
		// community page back to reload.
		returnResult(wall, page, wall.getIntent());
		waitUntil("the community page reloaded", () -> list(page, R.id.listView1).getCount() == 5
				&& "新年的灯笼挂起来了".equals(this.<CommunityShare> list(page, R.id.listView1).list.get(0).content));
		JsonObject post = server.store.find("realPics", "content", "新年的灯笼挂起来了");
		assertEquals(2, post.get("feedBackType").getAsInt());
		JsonArray pictures = post.getAsJsonArray("picList");
		assertEquals(3, pictures.size());
		// The first and third pictures came from red and blue images, so equal entries would mean
		// the same file was stored twice.
		assertNotEquals(pictures.get(0), pictures.get(2));
	}

	@Test
	public void aProgressListenerWithoutADialogTakesAPicturesProgress() {
		// A null fourth-from-last argument and 50 of 100 bytes; the test passes if the call throws
		// nothing.
		new ImageLoadingProgressListener().onProgressUpdate(server.base() + "/upload/advert1.jpg", null, 50, 100);
	}
}
