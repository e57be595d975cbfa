/*
 * Stand-in for the GDT (Tencent) SDK, com.qq.e: the stand-in's own helper for its loaders (not SDK API):
 * load errors and the answer of a load. Public because the SDK's classes live in several packages.
 */
package com.qq.e.comm;

import android.text.TextUtils;

import com.qq.e.comm.util.AdError;
import com.valretix.server.StandIns;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;

public final class StandInSupport {

    public static final int ERROR_NOT_LOADED = 4014;
    /** The stand-in's ads have one image and two texts (title, description). */
    public static final int PATTERN_1IMAGE_2TEXT = 4;

    private StandInSupport() {
    }

    /** The error of a load for this placement with the app id given, or null when the load fills. */
    public static AdError loadError(String appId, String posId) {
        if (TextUtils.isEmpty(appId)) {
            return new AdError(2001, "GDT SDK is not initialised with an app id");
        }
        return StandIns.noFill(posId) ? new AdError(5004, "no ad fill for " + posId) : null;
    }

    /**
     * Answers a load later on the main thread: onNoAD with the error, or onLoaded with the count of ads asked
     * (one when none is set), each made by make(index, count).
     */
    public static <T> void answer(final String appId, final String posId, final int count,
                                  final BiFunction<Integer, Integer, T> make, final Consumer<List<T>> onLoaded,
                                  final Consumer<AdError> onNoAD) {
        StandIns.post(() -> {
            AdError error = loadError(appId, posId);
            if (error != null) {
                onNoAD.accept(error);
                return;
            }
            int total = Math.max(1, count);
            List<T> ads = new ArrayList<>();
            for (int i = 0; i < total; i++) {
                ads.add(make.apply(i, total));
            }
            onLoaded.accept(ads);
        });
    }
}
