package com.valretix.adx.download;

import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.listener.NativeDownloadListener;
import com.valretix.server.AdPlatformServer;
import com.valretix.testutil.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NativeDownloadManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AdPlatformServer server;

    @Before
    public void setUp() throws Exception {
        File creatives = folder.newFolder("www", "creative");
        Files.write(new File(creatives, "icon.png").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(creatives, "image.png").toPath(), new byte[]{4, 5, 6, 7});
        server = AdPlatformServer.start(new File(folder.getRoot(), "www"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadsIconAndImageAndFailsOnAMissingFile() throws Exception {
        NativeAdBean bean = new NativeAdBean();
        bean.title = "title";
        bean.iconUrl = AdPlatformServer.url("creative/icon.png");
        bean.imageUrl = AdPlatformServer.url("creative/image.png");
        final List<NativeAdBean> succeeded = new ArrayList<>();
        final List<NativeAdBean> failed = new ArrayList<>();
        NativeDownloadListener listener = new NativeDownloadListener() {
            @Override
            public void onDownloadSucceeded(NativeAdBean result) {
                succeeded.add(result);
            }

            @Override
            public void onDownloadFailed(NativeAdBean result) {
                failed.add(result);
            }
        };

        NativeDownloadManager.getInstance().download(RuntimeEnvironment.getApplication(), "our1", bean, listener);
        Wait.until(() -> succeeded.size() + failed.size() > 0, 5000);
        assertEquals(1, succeeded.size());
        NativeAdBean local = succeeded.get(0);
        assertEquals("title", local.title);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(local.iconUrl).toPath()));
        assertArrayEquals(new byte[]{4, 5, 6, 7}, Files.readAllBytes(new File(local.imageUrl).toPath()));
        assertTrue(bean.iconUrl.startsWith("http"));

        NativeAdBean missing = new NativeAdBean();
        missing.iconUrl = AdPlatformServer.url("creative/icon.png");
        missing.imageUrl = AdPlatformServer.url("creative/missing.png");
        NativeDownloadManager.getInstance().download(RuntimeEnvironment.getApplication(), "our1", missing, listener);
        Wait.until(() -> !failed.isEmpty(), 5000);
        assertEquals(1, succeeded.size());
        assertTrue(failed.get(0) == missing);
    }
}
