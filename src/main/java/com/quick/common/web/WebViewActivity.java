/*
 * Shows a page in a WebView, taking its address from the "web_url" extra and its heading from the
 * "title" extra. Page start and finish events post messages 0 and 1 to a main-thread handler,
 * which shows or hides the progress indicator. The back key steps through page history first, and
 * the back view closes the activity.
 */
package com.quick.common.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quick.R;
import com.quick.base.activity.BaseActivity;
import com.quick.common.router.RouterManager;
import com.quick.util.StatusBarUtil;

/**
 * 描述：通用网页加载处理
 */
@Route(path = RouterManager.Path.PATH_WEBVIEW)
public class WebViewActivity extends BaseActivity {
  @BindView(R.id.wvInfo)
  WebView wvInfo;
  @BindView(R.id.tv_title)
  TextView tvTitle;

  /**
   * Replaced in initView by the "web_url" extra before anything loads.
   */
  String homeUrl = "about:blank";

  /**
   * Progress calls go through this handler so they run on the main thread. what 0 shows progress,
   * 1 hides it, and any other value is ignored; exceptions are caught and printed.
   */
  @SuppressLint("HandlerLeak")
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      try {
        switch (msg.what) {
          case 0:
            showProgress();
            break;
          case 1:
            hideProgress();
            break;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      super.handleMessage(msg);
    }
  };

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected int getContentViewResId() {
    return R.layout.activity_web_view;
  }

  @OnClick(R.id.lin_back)
  public void back() {
    finish();
  }

  @Override
  protected void initView() {
    StatusBarUtil.from(this).setLightStatusBar(true).process();
    homeUrl = getIntent().getStringExtra("web_url");
    tvTitle.setText(getIntent().getStringExtra("title"));
    initWebview();
  }

  /**
   * The clients and key listener are set before loadUrl so the first page already triggers the
   * progress messages.
   */
  private void initWebview() {
    // chrome客户端
    wvInfo.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
      }
    });
    wvInfo.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false keeps every link inside this WebView instead of handing it to another
        // app.
        return false;
      }
    });
    setDefaultWebSettings(wvInfo);
    // Only a back-key press with history to go back to is consumed. Otherwise false passes the key
    // on to the activity's normal handling.
    wvInfo.setOnKeyListener((v, keyCode, event) -> {
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          // 网页可后退时由返回键后退网页
          if (wvInfo.canGoBack()) {
            wvInfo.goBack();
            return true;
          }
        }
      }
      return false;
    });
    wvInfo.loadUrl(homeUrl);
  }

  /**
   * setMixedContentMode exists only from API 21, hence the version check. Overview mode with a
   * wide viewport fits page width to the screen; file access and password saving are turned off.
   */
  public void setDefaultWebSettings(WebView webView) {
    WebSettings settings = webView.getSettings();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      settings.setMixedContentMode(
          WebSettings.MIXED_CONTENT_NEVER_ALLOW); // HTTPS 页面不加载 HTTP 的混合内容
    }
    settings.setLoadWithOverviewMode(true);
    settings.setUseWideViewPort(true);
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setDisplayZoomControls(false);
    settings.setBuiltInZoomControls(false);
    settings.setTextZoom(100); // 禁止字体缩放
    settings.setAppCacheMaxSize(1024 * 1024 * 10); // 设置缓存最大容量 10M
    settings.setAppCacheEnabled(true);
    // Cache files go in a private app directory obtained through getDir.
    settings.setAppCachePath(getDir("appcache", Context.MODE_PRIVATE).getPath());
    settings.setAllowFileAccess(false);
    settings.setSavePassword(false);
    settings.setLoadsImagesAutomatically(true); // 是否自动加载图像
  }
}
