package com.telmeto.touch.empire2;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * Downloads the expansion file that SDK.start_Download asks for.
 */
public class MyDownloaderService extends DownloaderService {
}
