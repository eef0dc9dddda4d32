/*
 * WebView whose init sends page start, page finish, title, download and non-HTTP link events to
 * one OnWebListener, then loads the start page with JavaScript on. getAllImg fetches the current
 * address again with OkHttp on a worker thread, scans the raw HTML for img src attributes and
 * resolves each against the page address. It waits for that thread with join, so the caller blocks
 * for up to the 15-second call timeout. Images added by scripts after load are absent, as the HTML
 * comes fresh from the server rather than from the rendered page.
 */
package com.lanvezo.xjccutandcolor.MyWebView.SDK;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A WebView that reports its page events to an OnWebListener and lists the page's images.
 */
public class YYWebView extends WebView {
    /**
     * Captures an img tag's src value, quoted or not: <img class="a" src='/p.png'> yields /p.png;
     * the required whitespace before src keeps data-src from matching.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*[\"']?([^\"'\\s>]+)", Pattern.CASE_INSENSITIVE);

    public interface OnWebListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        /**
         * true means the link was handled, which stops the WebView from loading it.
         */
        boolean onUrlSchemeBack(String url);

        void onTitleBack(String title);

        void onDownloadStart(String url);

        void onPageFinished(WebView view, String url);
    }

    public YYWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Activity activity, String url, final OnWebListener listener) {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The check is case-sensitive: only lower-case http and https load in the view;
                // any other scheme goes to the listener, whose answer is returned as is.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                return listener.onUrlSchemeBack(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(view, url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                listener.onTitleBack(title);
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                listener.onDownloadStart(url);
            }
        });
        loadUrl(url);
    }

    /**
     * The absolute addresses of the page's images, read from its HTML off the main thread.
     */
    public Set<String> getAllImg() {
        final Set<String> images = new LinkedHashSet<>();
        // getUrl is null before any load, and HttpUrl.parse returns null for non-HTTP addresses
        // such as about:blank, so both give an empty set.
        final HttpUrl page = getUrl() == null ? null : HttpUrl.parse(getUrl());
        if (page == null) {
            return images;
        }
        // A separate thread, because a network call on the Android main thread throws
        // NetworkOnMainThreadException.
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                // callTimeout caps the whole call, from connecting to reading the body, at 15
                // seconds.
                OkHttpClient client = new OkHttpClient.Builder().callTimeout(15, TimeUnit.SECONDS).build();
                try (Response response = client.newCall(new Request.Builder().url(page).build()).execute()) {
                    // The body is read whatever the status code, so the images of an error page
                    // are returned too.
                    Matcher m = IMG_SRC.matcher(response.body().string());
                    while (m.find()) {
                        // &amp; in the source becomes & first; resolve handles relative paths, so
                        // img/a.png on a page at /dir/page becomes /dir/img/a.png on the same
                        // host, and returns null for values it cannot resolve.
                        HttpUrl img = page.resolve(m.group(1).replace("&amp;", "&"));
                        if (img != null) {
                            images.add(img.toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        reader.start();
        try {
            // Waiting here makes the set complete on return; the LinkedHashSet drops duplicates
            // and keeps document order.
            reader.join();
        } catch (InterruptedException e) {
            // The interrupt flag is restored for the caller, and the method returns without
            // waiting further.
            Thread.currentThread().interrupt();
        }
        return images;
    }
}
