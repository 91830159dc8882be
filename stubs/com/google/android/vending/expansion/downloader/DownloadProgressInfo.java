package com.google.android.vending.expansion.downloader;

/**
 * Stand-in for the APK expansion downloader library's progress report. The stand-in service
 * downloads nothing, so it never sends one.
 */
public class DownloadProgressInfo {
}
