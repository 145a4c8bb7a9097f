/*
 * Keeps link navigation inside the fragment's WebView. The page start and finish callbacks only
 * call the WebViewClient defaults.
 */
package wl.smartled.fragment;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PlaylearnWebViewClient extends WebViewClient {
    final PlaylearnWebViewFragment fragment;

    PlaylearnWebViewClient(PlaylearnWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads every requested URL in this same view. Returning true tells the WebView the host
        // has handled it, so the link is not handed elsewhere.
        view.loadUrl(url);
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favIcon) {
        super.onPageStarted(view, url, favIcon);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
