/*
 * Maps each main-screen menu layout code to the class that shows that layout, so a caller can look
 * up a received code string and get the class to open. Codes have the form group-variant: groups
 * 1, 2 and 4 use only variant 0, while group 3 has variants 1 to 5 for the scrolling menus.
 */
package cn.ixritia.mmi.mbox_lxnz.contenttype;

import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t1.SlidingMenuMain;
import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t2.T2_Main;
import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t3.ScrollMenuCenterListMain;
import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t3.ScrollMenuGridMain;
import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t3.ScrollMenuGridShortMain;
import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t3.ScrollMenuGridVerticalMain;
import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t3.ScrollMenuListMain;
import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t4.T4_Main;

import java.util.HashMap;
import java.util.Map;

public class ContentActivityTypeMap {
	
	// 左滑菜单
	private static final String MAIN_ACTIVITY_VOTYPE_SLIDING="1-0";
	// 底部菜单
	private static final String MAIN_ACTIVITY_VOTYPE_BOTTOM_BAR="2-0";
	// 横向滚动列表菜单
	private static final String MAIN_ACTIVITY_VOTYPE_SCROLL_ONE="3-1";
	// 横向滚动(3个为一列)菜单
	private static final String MAIN_ACTIVITY_VOTYPE_SCROLL_TWO="3-2";
	// 横向滚动(2个为一列)菜单
	private static final String MAIN_ACTIVITY_VOTYPE_SCROLL_THREE="3-3";
	// 横向滚动使用页卡内容菜单
	private static final String MAIN_ACTIVITY_VOTYPE_SCROLL_FOUR="3-4";
	// 居中滚动列表菜单
	private static final String MAIN_ACTIVITY_VOTYPE_SCROLL_FIVE="3-5";
	// Metro菜单
	private static final String MAIN_ACTIVITY_VOTYPE_METRO="4-0";
	
	
	/**
	 * 
					( 1-0 )	左滑菜单						
					( 2-0 )	底部菜单						
					( 3-1 )	横向滚动列表菜单
					( 3-2 )	横向滚动(3个为一列)菜单					
					( 3-3 )	横向滚动(2个为一列)菜单					
					( 3-4 )	横向滚动使用页卡内容菜单
					( 3-5 )	居中滚动列表菜单				
					( 4-0 )	Metro菜单	
	 */
	
	public static final Map<String, Class<?>> mainActivityMap = new HashMap<String, Class<?>>() {
		{
			// Entries are added once, when the class initialises, by an instance initialiser of an
			// anonymous HashMap subclass. A code not put here, such as "3-6", makes get return
			// null, so callers must handle a missing class.
			put(MAIN_ACTIVITY_VOTYPE_SLIDING, SlidingMenuMain.class);
			put(MAIN_ACTIVITY_VOTYPE_BOTTOM_BAR, T2_Main.class);
			put(MAIN_ACTIVITY_VOTYPE_SCROLL_ONE, ScrollMenuListMain.class);
			put(MAIN_ACTIVITY_VOTYPE_SCROLL_TWO, ScrollMenuGridMain.class);
			put(MAIN_ACTIVITY_VOTYPE_SCROLL_THREE, ScrollMenuGridShortMain.class);
			put(MAIN_ACTIVITY_VOTYPE_SCROLL_FOUR, ScrollMenuGridVerticalMain.class);
			put(MAIN_ACTIVITY_VOTYPE_SCROLL_FIVE, ScrollMenuCenterListMain.class);
			// Eight entries in all. The map is public and shared, so a put from any caller changes
			// the lookup for every other caller.
			put(MAIN_ACTIVITY_VOTYPE_METRO,T4_Main.class);
		}
	};

}
