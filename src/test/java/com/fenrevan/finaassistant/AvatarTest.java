package com.fenrevan.finaassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.ui.userimage.HistoryHeadActivity;
import com.fenrevan.finaassistant.ui.userimage.PersonalInfoActivity;
import com.fenrevan.finaassistant.ui.userimage.PreviewImageActivity;
import com.fenrevan.finaassistant.ui.userimage.SelectPhotoActivity;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import stubserver.AccountRoutes;

/** The user's details and avatar, from the main screen's account page. */
public class AvatarTest extends AppTest {

	@After
	public void noPosition() {
		System.clearProperty("stub.location.latitude");
		System.clearProperty("stub.location.longitude");
	}

	private PersonalInfoActivity personalInfo() throws Exception {
		MainActivity main = loggedIn();
		main.findViewById(R.id.rv_civ_menu_head).performClick();
		advance(100);
		main.findViewById(R.id.my_account_rl_person).performClick();
		return follow(main, PersonalInfoActivity.class);
	}

	private String picture(PersonalInfoActivity page) {
		return PreferenceUtils.getString(page, "UserInfo", "USERPICTURE", "");
	}

	/** The view of one grid item, as the grid would show it. */
	private static View item(GridView grid, int position) {
		return grid.getAdapter().getView(position, null, grid);
	}

	@Test
	public void photoFromTheDeviceBecomesTheAvatar() throws Exception {
		System.setProperty("stub.location.latitude", "39.9");
		System.setProperty("stub.location.longitude", "116.4");
		File photo = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
		BufferedImage image = new BufferedImage(70, 50, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 70; x++) {
			for (int y = 0; y < 50; y++) {
				image.setRGB(x, y, x * y * 7919);
			}
		}
		ImageIO.write(image, "jpg", photo);
		// The device's image store holds one photo.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			@Override
			public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
				MatrixCursor images = new MatrixCursor(columns);
				images.addRow(new Object[] { 1L, "photo.jpg", photo.getPath(), photo.length() });
				return images;
			}

			public boolean onCreate() { return true; }
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String where, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
		});
		PersonalInfoActivity page = personalInfo();
		await("the details", () -> shows(page, "张三") && shows(page, "13800000001"));

		page.findViewById(R.id.personal_info_rl_head).performClick();
		click(page, "选择手机照片");
		SelectPhotoActivity select = follow(page, SelectPhotoActivity.class);
		GridView grid = (GridView) select.findViewById(R.id.select_photo_gv);
		// The photos are shown 100 ms after they are read.
		await("the device's photos", () -> {
			advance(100);
			return grid.getAdapter().getCount() == 1;
		});
		grid.performItemClick(item(grid, 0), 0, 0);
		advance(10);
		PreviewImageActivity preview = follow(select, PreviewImageActivity.class);
		click(preview, "使用照片");
		// The photo goes up with the address the map service gives for the position.
		AccountRoutes routes = server.routes(AccountRoutes.class);
		await("the new avatar", () -> routes.currentAvatar("13800000001") != null
				&& routes.currentAvatar("13800000001").url.equals(picture(page)));
		assertEquals("39.9", server.last("/AddUserAvatar").param("Latitude"));
		assertEquals("北京市北京市朝阳区", server.last("/AddUserAvatar").param("Address"));
		assertTrue(preview.isFinishing() && select.isFinishing());
		// The page shows the new head image, as the server keeps it.
		ImageView head = (ImageView) page.findViewById(R.id.personal_info_iv_head);
		await("the head image", () -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 70);
	}

	@Test
	public void earlierAvatarIsChosenAgainOrDeleted() throws Exception {
		AccountRoutes routes = server.routes(AccountRoutes.class);
		AccountRoutes.Avatar first = routes.addAvatar("13800000001", "Upload/Avatar/first.jpg");
		AccountRoutes.Avatar second = routes.addAvatar("13800000001", "Upload/Avatar/second.jpg");
		PersonalInfoActivity page = personalInfo();
		page.findViewById(R.id.personal_info_rl_head).performClick();
		click(page, "历史头像");
		HistoryHeadActivity history = follow(page, HistoryHeadActivity.class);
		GridView grid = (GridView) history.findViewById(R.id.history_head_gv);
		await("the avatars", () -> grid.getAdapter().getCount() == 2);
		item(grid, 0).findViewById(R.id.history_head_iv_image).performClick();
		PreviewImageActivity preview = follow(history, PreviewImageActivity.class);
		click(preview, "使用照片");
		await("the first again", () -> first.url.equals(picture(page)));
		assertEquals(first, routes.currentAvatar("13800000001"));

		page.findViewById(R.id.personal_info_rl_head).performClick();
		click(page, "历史头像");
		HistoryHeadActivity again = follow(page, HistoryHeadActivity.class);
		GridView grid2 = (GridView) again.findViewById(R.id.history_head_gv);
		await("the avatars", () -> grid2.getAdapter().getCount() == 2);
		click(again, "编辑");
		item(grid2, 0).findViewById(R.id.history_head_iv_image).performClick();
		click(again, "删除");
		await("deleted", () -> routes.avatars.get("13800000001").equals(Arrays.asList(second)));
		// The avatar in use was deleted: the app forgets it too.
		await("no avatar", () -> picture(page).isEmpty());
		assertNull(routes.currentAvatar("13800000001"));
	}
}
