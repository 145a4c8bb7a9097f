/*
 * Passes page load progress to the fragment's progress bar. The bar is hidden at 100 and otherwise
 * shown with the current value. The title and JavaScript alert, confirm and prompt callbacks only
 * defer to WebChromeClient's default handling.
 */
package wl.smartled.fragment;

import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class PlaylearnWebChromeClient extends WebChromeClient {
    final PlaylearnWebViewFragment fragment;

    PlaylearnWebChromeClient(PlaylearnWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            fragment.progressBar.setVisibility(View.GONE);
        } else {
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.progressBar.setProgress(newProgress);
        }
        // The base class is still called after the bar is updated, so the default progress
        // handling still runs.
        super.onProgressChanged(view, newProgress);
    }
}
