/*
 * Playlearn screen: a WebView with JavaScript enabled loads the playlearn_url string resource. Its
 * page client and chrome client both receive this fragment, which holds the progress bar.
 */
package wl.smartled.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.*;
import android.webkit.WebView;
import android.widget.ProgressBar;

import wl.smartled.playlearn.R;

public final class PlaylearnWebViewFragment extends Fragment {
    WebView webView;
    ProgressBar progressBar;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlearn, container, false);
        webView = view.findViewById(R.id.web);
        progressBar = view.findViewById(R.id.progress);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PlaylearnWebViewClient(this));
        webView.setWebChromeClient(new PlaylearnWebChromeClient(this));
        // Loading starts again each time the tab is shown, since showTab always creates a new
        // fragment.
        webView.loadUrl(getString(R.string.playlearn_url));
        return view;
    }
}
