/*
 * Shows the privacy policy page in a WebView with JavaScript enabled. Load errors appear as a
 * short toast, and links whose scheme is not http or https are handed to other apps through an
 * ACTION_VIEW intent.
 */
package com.zalvetro.twicekeyboard;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class WebActivity extends Activity 
{
    public WebView privacyWebView;

    @Override
    public void onBackPressed()
    {
        // Back closes the activity at once instead of stepping back through the WebView's page
        // history.
        finish();
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_web );

        privacyWebView = (WebView) findViewById( R.id.wvPrivacyPolicy );

        WebSettings settings = privacyWebView.getSettings();
        settings.setJavaScriptEnabled( true );
        // Page scripts may open windows without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically( true );
        privacyWebView.setWebViewClient( new PrivacyWebViewClient() );
        privacyWebView.loadUrl( "https://privacy-policy.example/home" );
    }

    public class PrivacyWebViewClient extends WebViewClient 
    {

        @Override
        public void onReceivedError( WebView view, int errorCode, String description, String failingUrl ) 
        {
            // Shows the WebView's own error description as the toast text.
            Toast.makeText( WebActivity.this, description, Toast.LENGTH_SHORT ).show();
        }

        // links with other schemes than http and https are opened outside the web view
        @Override
        public boolean shouldOverrideUrlLoading( WebView  view, String  url) {
            // Returning false lets the WebView load web links itself, while a link such as a
            // mailto: link goes on to the intent below.
            if ( url.startsWith( "http:" ) || url.startsWith( "https:" ) ) 
            {
                return false;
            }
            // A scheme that no installed app handles is not opened.
            Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( url ) );
            try {
                WebActivity.this.startActivity( intent );
            } catch ( ActivityNotFoundException e ) {
            }
            // Returning true keeps the WebView from loading the non-web link itself, even when no
            // app could open it.
            return true;
        }

    }
}
