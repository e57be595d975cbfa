package com.xy.sdk;

import com.valretix.server.AdPlatformServer;
import com.valretix.testutil.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private AdPlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = AdPlatformServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void getsAndPostsAgainstTheServer() throws Exception {
        HttpClient client = new HttpClient();
        final List<HttpResponse> responses = new ArrayList<>();
        client.get(server.getBaseUrl() + "/service/sdk/config/home/demo_app.json", new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response, Exception error) {
                responses.add(response);
            }
        });
        Wait.until(() -> !responses.isEmpty(), 10000);
        assertEquals(200, responses.get(0).getCode());
        assertTrue(responses.get(0).getBodyString().contains("\"code\": 10000"));

        HttpResponse posted = client.post(server.getBaseUrl() + "/report", "event=05");
        assertEquals(200, posted.getCode());
        assertEquals("event=05", posted.getBodyString());
        assertEquals("event=05", server.getReports().get(0).body);
    }
}
