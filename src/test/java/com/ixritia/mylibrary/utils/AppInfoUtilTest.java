package com.ixritia.mylibrary.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppInfoUtilTest {

    @Test
    public void readsVersionFromManifest() throws Exception {
        assertEquals("1.0", AppInfoUtil.getApplcationInfo(RuntimeEnvironment.getApplication()).getVersionName());
        assertEquals("cn.ixritia.mmi.mbox_lxnz",
                AppInfoUtil.getApplcationPackageName(RuntimeEnvironment.getApplication()));
    }
}
