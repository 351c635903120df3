package cn.ixritia.mmi.mbox_lxnz;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;

public class LaunchTest extends ShopTestCase {

	@Test
	public void launchOpensTheMainScreenWithTheServersTabs() throws Exception {
		Activity main = start();
		assertEquals("T2_Main", main.getClass().getSimpleName());
		assertEquals(server.list("tabs").size(), ((ViewGroup) main.findViewById(R.id.tab_container)).getChildCount());
	}
}
