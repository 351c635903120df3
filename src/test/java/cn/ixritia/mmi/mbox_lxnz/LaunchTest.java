/*
 * Launches the app from its welcome screen and checks that the main activity and its tabs follow
 * the server's config and tab list. It also checks that the welcome screen starts the notification
 * service, finishes itself and loads its background image.
 */
package cn.ixritia.mmi.mbox_lxnz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.cache.NotificationService;
import cn.ixritia.mmi.mbox_lxnz.contenttype.ContentActivityTypeMap;
import cn.ixritia.mmi.mbox_lxnz.pageview.WelcomeActivity;

import com.google.gson.JsonObject;
import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.melsafen.mboxlibrary.model.config.TabModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The start (README): the launcher, then the main screen the server's navigation style picks. */
public class LaunchTest extends ShopTestCase {

	@Test
	public void launchOpensTheMainScreenWithTheServersTabs() throws Exception {
		WelcomeActivity welcome = launch();
		Activity main = next(welcome);
		TextView title = main.findViewById(R.id.text_title);
		List<String> tabs = new ArrayList<>();
		for (TabModel tab : MBoxAppcontent.getInstance().getTabModels()) {
			tabs.add(tab.getName());
		}
		// Printed only as a record of what launched; nothing is asserted on this line.
		System.out.println(main.getClass().getSimpleName() + " | " + (title == null ? main.getTitle() : title.getText()) + " | " + tabs);
		JsonObject config = server.data.getAsJsonObject("config");
		// The key is built from the two JSON elements' text, so the numbers 3 and 1 give "3-1"; a
		// string value would keep its quotes in the key.
		assertEquals(ContentActivityTypeMap.mainActivityMap.get(config.get("voType") + "-" + config.get("navLayout")), main.getClass());
		assertEquals(server.list("tabs").size(), tabs.size());
		// Comparing the second tab by name checks the order of the tabs as well as their count.
		assertEquals(server.list("tabs").get(1).getAsJsonObject().get("name").getAsString(), tabs.get(1));
		assertEquals(NotificationService.class.getName(), shadowOf(welcome).getNextStartedService().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		// The background image may be set after launch, so it is polled rather than read once.
		waitFor(() -> ((ImageView) welcome.findViewById(R.id.welcome_bg)).getDrawable() != null);
	}
}
