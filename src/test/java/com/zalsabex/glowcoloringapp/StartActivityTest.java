package com.zalsabex.glowcoloringapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.share;
import com.zalsabex.glowcoloringapp.stub.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void startServer() throws Exception {
        ContentServer.start();
    }

    @Test
    public void firstStartDownloadsRawDataThenStartOpensTheMenuAndASecondStartDownloadsNothing() {
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNotNull(first.downloadAsyncTask);
        Waits.idleUntil(() -> first.dataLoaded);
        File rawData = new File(StartActivity.getFolder(first, "RawData"), "RawData");
        assertTrue(GlobalData.checkMusic(rawData));
        assertEquals(9, rawData.list().length);

        first.findViewById(R.id.start).performClick();
        assertTrue(share.flagB);
        assertTrue(first.findViewById(R.id.customL).isEnabled());
        first.onBackPressed();
        assertTrue(!share.flagB);
        assertTrue(!first.findViewById(R.id.customL).isEnabled());

        StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(second.dataLoaded);
        assertNull(second.downloadAsyncTask);
        assertEquals(View.VISIBLE, second.findViewById(R.id.start).getVisibility());
    }
}
