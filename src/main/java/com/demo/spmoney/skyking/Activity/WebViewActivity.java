/*
 * Loads the address passed in the starting intent's "PAYMENTURL" extra into the layout's WebView,
 * unchanged.
 */
package com.demo.spmoney.skyking.Activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.demo.spmoney.skyking.R;

/** Shows the payment page whose address AddFundActivity passes as "PAYMENTURL". */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // findViewById returns null until setContentView has inflated the layout, so these two
        // steps must stay in this order.
        WebView webView = findViewById(R.id.webView);
        webView.loadUrl(getIntent().getStringExtra("PAYMENTURL"));
    }
}
