/*
 * Shows the privacy policy and user agreement from bundled HTML assets in a WebView dialog. It
 * also shows a first-run consent panel over the activity's content. showPolicyDialog sizes a
 * Dialog to the screen and passes its WebView to setupWebView, which reads the asset through
 * loadAssetHtml and fills in placeholders. setLinkText turns two titles in the consent message
 * into clickable spans that call showPolicyDialog again. The static showing flag stops policy
 * dialogs from stacking.
 */
package com.lorvavo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.constants.CacheCleaner;
import app.core.AndroidHelper;
import app.core.CompleteCallback;
import app.core.RemoteConfig;
import app.res.ArrayIds;
import app.res.DimenIds;
import app.res.MenuIds;

public class PolicyDialog {
    /**
     * Both URLs must start with the asset prefix that loadAssetHtml strips. Otherwise the whole
     * string is used as the asset path.
     */
    public static String policyUrl = "file:///android_asset/policy.html";
    public static String agreementUrl = "file:///android_asset/agree.html";
    /**
     * Set while a policy dialog opens. It is cleared by the close button or by a timer three
     * seconds after opening, whichever comes first.
     */
    private static boolean showing = false;
    public static void loadAssetHtml(String url, WebView webview, Activity act) {
        try {
            String assetPath = url.replace("file:///android_asset/", "");
            AssetManager assetManager = act.getAssets();
            InputStream is = assetManager.open(assetPath);
            // The buffer size comes from available(), and the bytes are decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String content = new String(buffer, StandardCharsets.UTF_8);
            // Every {us} becomes the remote config tag, and every {game} is removed.
            content = content.replace("{us}", RemoteConfig.getTag());
            content = content.replace("{game}", "");
            // Keeping the original URL as the base lets relative links in the page resolve inside
            // the asset folder.
            webview.loadDataWithBaseURL(url, content, "text/html", "UTF-8", null);
        } catch (Exception e) {
            // A missing asset or read error is only logged, and the WebView is left without this
            // content.
            e.printStackTrace();
        }
    }
    private static void setLinkText(final Activity activity, boolean isPortrait, TextView messageView, String msg){
        // Eight non-breaking spaces indent the first line. They shift every index, so the search
        // below runs on the padded string.
        msg = "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0"+msg;
        SpannableStringBuilder builder = new SpannableStringBuilder(msg);
        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                showPolicyDialog(activity,1);
            }
            @Override
            public void updateDrawState( TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#0a24a9"));
                ds.setUnderlineText(true);
                ds.setFakeBoldText(true);
            }
        };
        ClickableSpan agree = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                showPolicyDialog(activity,2);
            }
            @Override
            public void updateDrawState( TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#0a24a9"));
                ds.setUnderlineText(true);
                ds.setFakeBoldText(true);
            }
        };
        // The offsets assume the message holds 《隐私政策》, one joining character, then 《用户协议》, each
        // title six characters long. For example, with p = 40 the privacy span covers 40–45 and
        // the agreement span covers 47–52. If the first title is absent, no links are made.
        int p = msg.indexOf("《隐私政策》",0);
        if (p>=0){
            builder.setSpan(privacy,p,p+6,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(agree,p+7,p+7+6,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // LinkMovementMethod routes taps to the spans' onClick. The transparent highlight hides
        // the background shown on tap.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setHighlightColor(Color.TRANSPARENT);
        messageView.setText(builder);
    }
    public static void showPolicyDialog(Activity activity, int type) {
        if (showing) return;
        showing = true;
        boolean isPortrait = AndroidHelper.isPortrait(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        final View dialogView = inflater.inflate(MenuIds.policyDialog, null);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // w and h start as the short and long screen sides, chosen by orientation, so the box
        // follows the current layout whatever order the metrics report.
        int w = isPortrait ? Math.min(width, height) : Math.max(width, height);
        int h = isPortrait ? Math.max(width, height) : Math.min(width, height);
        // In portrait, 1080×2340 gives a box 980 wide by 1404 high. In landscape, 2340×1080 gives
        // 1638 wide by 980 high.
        if (isPortrait){
            w = w - 100;
            h = (int) (h * 0.6f);
        } else {
            w = (int) (w * 0.7f);
            h = h - 100;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        final Dialog dialog = new Dialog(activity, ArrayIds.dialogTheme);
        WebView webView = dialogView.findViewById(DimenIds.webView);
        // Content is loaded before the dialog is shown. Type 1 picks the privacy policy; any other
        // value picks the agreement.
        setupWebView(activity, webView, type);
        dialog.setContentView(dialogView, params);
        dialog.show();
        dialogView.findViewById(DimenIds.closeButton).setOnClickListener(v->{
            dialog.dismiss();
            showing = false;
        });
        TextView titleView = dialogView.findViewById(DimenIds.title);
        titleView.setText(type==1? "隐私政策" : "用户协议");
        // Clears the flag even while the dialog stays open, so after three seconds another dialog
        // can open on top.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showing = false; // 重置
            }
        }, 3000);
    }
    private static void setupWebView(Activity activity, WebView webView, int type) {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        String loadUrl = type==1? policyUrl : agreementUrl;
        loadAssetHtml(loadUrl, webView, activity);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urls) {
                // Returning false lets the WebView itself load tapped links instead of passing
                // them to another app.
                return false;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    /**
     * Unlike showPolicyDialog, this adds the panel to the activity's content view instead of a
     * Dialog. It has no guard against repeated calls, so each call adds another panel.
     */
    public static void showFirstRunDialog(Activity activity, boolean isPortrait, CompleteCallback callback){
        LayoutInflater inflater = activity.getLayoutInflater();
        final View dialogView = inflater.inflate(MenuIds.consentDialog, null);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int w = isPortrait ? Math.min(width, height) : Math.max(width, height);
        int h = isPortrait ? Math.max(width, height) : Math.min(width, height);
        // Sized like showPolicyDialog, but smaller: portrait height is 40% of the long side, and
        // landscape width is 50%.
        if (isPortrait){
            w = w - 100;
            h = (int) (h * 0.4f);
        } else {
            w = (int) (w * 0.5f);
            h = h - 100;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.gravity = Gravity.CENTER;
        activity.addContentView(dialogView, params);
        TextView messageView = dialogView.findViewById(DimenIds.message);
        // The message contains 《隐私政策》和《用户协议》, which lets setLinkText find and link both titles.
        setLinkText(activity, isPortrait, messageView,"欢迎您使用本产品"+ CacheCleaner.getVersionName()+"！为了保护您的用户隐私和使用安全，请您务必仔细阅读我们的\n《隐私政策》和《用户协议》，在确认充分理解并同意后再开始使用本产品，谢谢！");
        View agree = dialogView.findViewById(DimenIds.agreeButton);
        View disagree = dialogView.findViewById(DimenIds.disagreeButton);
        agree.setOnClickListener(v->{
            // Agreeing hides the panel, which stays in the view hierarchy, and reports 0 to the
            // callback.
            dialogView.setVisibility(View.GONE);
            callback.onComplete(0);
        });
        disagree.setOnClickListener(v->{
            // The runnable finishes the activity and kills the process.
            AndroidHelper.showDialog(activity, "不同意隐私政策将无法进入游戏", "退出", "继续", new Runnable() {
               @Override
               public void run() {
                   activity.finish();
                   android.os.Process.killProcess(android.os.Process.myPid());
               }
           });
        });
    }
}
