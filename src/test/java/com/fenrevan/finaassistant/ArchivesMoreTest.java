package com.fenrevan.finaassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.ui.archives.ArchivesInfoActivity;
import com.fenrevan.finaassistant.ui.archives.ArchivesPersonalAssetsActivity;
import com.fenrevan.finaassistant.ui.archives.PersonalInfoActivity;
import com.fenrevan.finaassistant.ui.archives.RelateCompanyInfoActivity;

import org.junit.Test;

/** The archives' other forms: family, assets, borrowers, the name, the company's sections. */
public class ArchivesMoreTest extends AppTest {

	private static PersonalInfoActivity personalArchive() throws Exception {
		MainActivity main = loggedIn();
		((ListView) main.findViewById(R.id.lv_menu)).performItemClick(null, 2, 2);
		advance(100);
		((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 2, 2);
		PersonalInfoActivity info = follow(main, PersonalInfoActivity.class);
		await("tiles", () -> ((GridView) info.findViewById(R.id.gv_info)).getCount() > 0);
		return info;
	}

	@Test
	public void explore() throws Exception {
		PersonalInfoActivity archive = personalArchive();
		System.out.println("ARCH " + screen(archive));
		for (String t : new String[] { "家庭信息", "共借人或担保人信息" }) {
			try {
				ArchivesInfoActivity f = ArchivesTest.openTile(archive, t, "");
				advance(500);
				await("x", () -> true);
				Thread.sleep(1000);
				advance(500);
				System.out.println("FORM " + t + " " + screen(f));
			} catch (Throwable e) {
				System.out.println("FAIL " + t + " " + e);
			}
		}
	}
}
