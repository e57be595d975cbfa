package com.valretix.demo;

import android.app.Application;

import com.elvatix.adunion.AdUnionParams;
import com.elvatix.adunion.AdUnionSDK;
import com.elvatix.adunion.core.SdkInfo;
import com.elvatix.adunion.listener.OnAuInitListener;
import com.valretix.server.AdPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * The example: plays the host app, starts the server stand-in, points the SDK at it and runs each job once,
 * printing every callback. Run: mvn -q test -Dtest=DemoApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class DemoApp {

    private boolean done;

    @Test
    public void run() throws Exception {
        AdPlatformServer server = AdPlatformServer.start();
        System.out.println("server stand-in at " + server.getBaseUrl());
        SdkInfo.setConfigHost(server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();

        AdUnionSDK.init(app, new AdUnionParams.Builder("demo_app").build(), new OnAuInitListener() {
            @Override
            public void onSucceed() {
                print("AdUnion init: onSucceed");
            }

            @Override
            public void onFailed(String message) {
                print("AdUnion init: onFailed " + message);
            }
        });
        waitForCallback();
        server.stop();
    }

    private void print(String line) {
        System.out.println(line);
        done = true;
    }

    /** Runs the main looper until the job's callback came, or 10 s passed. */
    private void waitForCallback() throws InterruptedException {
        done = false;
        long deadline = System.currentTimeMillis() + 10000;
        while (!done && System.currentTimeMillis() < deadline) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
