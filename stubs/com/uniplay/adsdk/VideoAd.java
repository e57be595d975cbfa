/*
 * Stand-in for the Uniplay SDK's rewarded video (com.uniplay.adsdk.VideoAd): only checked by name
 * (UniplayAdHolder); the project shows no Uniplay video.
 */
package com.uniplay.adsdk;

public class VideoAd {
}
