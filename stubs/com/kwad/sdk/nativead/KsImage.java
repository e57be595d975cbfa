/*
 * Stand-in for the Kuaishou SDK's ad image (com.kwad.sdk.nativead.KsImage).
 */
package com.kwad.sdk.nativead;

public class KsImage {

    private final int width;
    private final int height;
    private final String imageUrl;

    public KsImage(int width, int height, String imageUrl) {
        this.width = width;
        this.height = height;
        this.imageUrl = imageUrl;
    }

    /** An image can be shown when it has a URL and a size. */
    public boolean isValid() {
        return imageUrl != null && !imageUrl.isEmpty() && width > 0 && height > 0;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
