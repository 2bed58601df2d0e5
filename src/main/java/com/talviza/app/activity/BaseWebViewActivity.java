/*
 * Hosts a WebView that loads bundled HTML pages and exposes native features to their JavaScript.
 * initWebView sets up WebView settings, two JavaScript bridges (a SQLite-backed LocalStorage
 * object and an "Android" object), scroll-aware pull-to-refresh and page callbacks; subclasses
 * call it and then loadPageHtml. Bridge methods that need activity work post a message to the
 * handler, which runs tab switching, QQ login, WeChat login and WeChat payment on the main thread.
 * Results go back to the page by calling JavaScript functions through loadUrl. Image picks, crops
 * and camera shots return through onActivityResult as Base64 strings, and a receiver registered in
 * onResume and removed in onPause forwards two broadcasts to the page.
 */
package com.talviza.app.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.talviza.app.R;
import com.talviza.app.common.BaseActivity;
import com.talviza.app.common.BaseWebView;
import com.talviza.app.common.JsWebChromeClient;
import com.talviza.app.common.LocalStorage;
import com.talviza.app.share.ShareActivity;
import com.talviza.app.share.ShareDialog;
import com.talviza.app.util.Constants;
import com.talviza.app.util.FilesUitl;
import com.talviza.app.util.ToastUtil;
import com.talviza.app.util.bitmap.FileUtil;
import com.talviza.app.util.bitmap.ImgUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可加载html5页面
 */
public abstract class BaseWebViewActivity extends ShareActivity {

    // 获取微信登录授权
    private static final int TYPE_LOGIN_WX = 4;
    // 获取到getui推送id通知
    public static final String BROAD_GETUI_ID = "getuiid";
    // 获取到android中奖的消息通知
    public static final String BROAD_ZHONG_JIANG = "awarding";

    @BaseActivity.id(R.id.webView)
    protected BaseWebView webView;
    /**
     * Its enabled state is switched by the scroll listener, so a pull-to-refresh can only start
     * while the page is scrolled to the top.
     */
    @BaseActivity.id(R.id.swipe_ctn)
    protected SwipeRefreshLayout swiper;
    // QQ授权结果
    protected static Tencent tencent;
    // 微信支付
    private static final int TYPE_PAY_WX = 5;
    // 获取图片的request code
    private static final int REQUEST_IMAGE = 2;
    // QQ授权
    private static final int TYPE_LOGIN_QQ = 3;
    // 返回个人首页
    private static final int TYPE_TOMAIN = 2;
    // 要去的tab在MainActivity
    protected static final int FROM_MAIN = 4;
    // 要去的tab在OtherActivity
    protected static final int FROM_OTHER = 3;
    // 刷新
    private static final int TYPE_RELOAD = 1;
    /**
     * Built in a field initializer while the activity is constructed, so messages run on the main
     * thread even when they are sent from JavaScript bridge calls. msg.what picks the action; for
     * TYPE_TOMAIN, arg1 is the tab index and arg2 is FROM_MAIN or FROM_OTHER.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_RELOAD:
                    reload();
                    break;
                case TYPE_TOMAIN:
                    int tab = msg.arg1;
                    int from = msg.arg2;
                    // A SecondaryActivity handles the jump itself. Otherwise the inequality test
                    // opens a new home when the target tab belongs to the other home type: for
                    // example, from == FROM_OTHER (3) inside a MainActivity gives false != true,
                    // so the intent from SecondaryActivity.getHomeIntent is started.
                    if (BaseWebViewActivity.this instanceof SecondaryActivity) {
                        SecondaryActivity activity = (SecondaryActivity) BaseWebViewActivity.this;
                        activity.gotoHome(tab, from);
                    } else if ((from == FROM_MAIN) != (BaseWebViewActivity.this instanceof MainActivity)) {
                        // 要去的tab在另一个首页，打开那个首页
                        startActivity(SecondaryActivity.getHomeIntent(tab, from, BaseWebViewActivity.this));
                    } else {
                        // 从主tab切换的话，就判断是个人详情还是mine页面跳转
                        if (from == FROM_MAIN) {
                            MainActivity activity = (MainActivity) BaseWebViewActivity.this;
                            activity.switchMainTab(tab);
                        } else {
                            // This branch is reached when from is FROM_OTHER and this activity is
                            // not a MainActivity, so the cast holds only for subclasses that are
                            // SecondaryActivity, MainActivity or OtherActivity.
                            OtherActivity activity = (OtherActivity) BaseWebViewActivity.this;
                            activity.switchMainTab(tab);
                        }
                    }
                    break;
                case TYPE_LOGIN_QQ:
                    // The QQ client is created on first use and kept in a static field, so every
                    // instance of this activity type shares it.
                    if (tencent == null) {
                        tencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
                    }
                    IUiListener baseUiListener = new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                            try {
                                // On success the raw login response is wrapped as {type: 'qq',
                                // content: ...} and passed to the page's loginSuccess function.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("type", "qq");
                                jsonObject.put("content", o);
                                webView.loadUrl("javascript:loginSuccess(" + jsonObject.toString() + ")");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(UiError uiError) {
                            // Errors and cancellation only show a toast; the page gets no callback
                            // in those cases.
                            ToastUtil.showLongToast(uiError.errorMessage);
                        }

                        @Override
                        public void onCancel() {
                            ToastUtil.showLongToast("qq授权取消");
                        }
                    };
                    // 快速登录
                    tencent.login(BaseWebViewActivity.this, "all", baseUiListener);
                    break;
                case TYPE_LOGIN_WX:
                    bindWechat();
                    break;
                case TYPE_PAY_WX:
                    try {
                        // msg.obj is the raw JSON string from jswxpay. All seven keys are
                        // required: a missing one throws JSONException, so no request is sent and
                        // the error is only printed.
                        JSONObject json = new JSONObject(msg.obj.toString());
                        PayReq req = new PayReq();
                        req.appId = json.getString("appid");
                        req.partnerId = json.getString("partnerid");
                        req.prepayId = json.getString("prepayid");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        req.packageValue = json.getString("package");
                        req.sign = json.getString("sign");
                        wechat.sendReq(req);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    // 授权结果回调
    @Override
    protected void onWechatCodeObtain(SendAuth.Resp authResp) {
        try {
            // Serializes the whole response with fastjson and passes it to loginSuccess under type
            // 'weixin', in the same object shape as the QQ path.
            webView.loadUrl("javascript:loginSuccess({type: 'weixin', content:" + JSON.toJSONString(authResp) + "})");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v){
        // Only the share button is handled; clicks from other views fall through the switch with
        // no effect.
        switch (v.getId()){
            case R.id.btn_share: // 点击右边分享按钮
                shareUrl();
                break;
        }
    }

    private void shareUrl(){
        // The dialog is kept in a field so the item listener can dismiss it before dispatching.
        // Every branch passes fixed title and link strings; the two WeChat items differ only in
        // the final boolean flag.
        shareDialog = ShareDialog.getShareDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                switch (v.getId()) {
                    case R.id.share_weixin:
                        shareUrlToWeixin("title", "", "http://192.168.1.110:6060/assets/img/icon_share.png", "url", false);
                        break;
                    case R.id.share_weixin_friends:
                        shareUrlToWeixin("title", "", "http://192.168.1.110:6060/assets/img/icon_share.png", "url", true);
                        break;
                    case R.id.share_qq:
                        shareToQq("title", "", "http://192.168.1.110:6060/assets/img/icon_share.png", "url");
                        break;
                    case R.id.share_qq_zone:
                        shareToQqZone("title", "", "http://192.168.1.110:6060/assets/img/icon_share.png", "url");
                        break;
                    case R.id.share_weibo:
                        shareToWeibo("title", "", "http://192.168.1.110:6060/assets/img/icon_share.png", "url");
                        break;
                    case R.id.share_url:
                        shareCopyUrl("url");
                }
            }
        });
        shareDialog.show();
    }

    /**
     * Created anew on each share click and assigned only in shareUrl.
     */
    private Dialog shareDialog;
    // 是否从相机返回，如果是，则页面不刷新，防止打开父页面
    private int cameraTag = 0;
    // 下载文件时的进度框
    private ProgressDialog pd;
    // 已选中的图片路径
    private ArrayList<String> mSelectPath = new ArrayList<>();
    // 拼接后的图片base64字符串
    private String urlString = "";
    /**
     * Call this before loadPageHtml so the bridges and clients exist when the first page's script
     * runs. It enables JavaScript, DOM storage and the database API, and sets the database path to
     * the app data directory plus /databases/.
     */
    @SuppressLint("JavascriptInterface")
    protected void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        // 设置窗口是否自适应屏幕大小
        webSettings.setUseWideViewPort(true);
        //开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        // 启动js
        webSettings.setJavaScriptEnabled(true);
        // 开启DOM存储接口
        webSettings.setDomStorageEnabled(true);
        // 开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        /* 设置数据库缓存路径 */
        webSettings.setDatabasePath(getFilesDir().getParentFile().getPath() + "/databases/");
        // 增加js接口
        webView.addJavascriptInterface(new LocalStorageJavaScriptInterface(getApplicationContext()), "LocalStorage");
        webView.setWebChromeClient(new JsWebChromeClient());
        webView.setScrollChangeListener(new BaseWebView.ScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Refresh is enabled only when the vertical scroll offset t is 0. On the
                // edit_contract page it stays disabled at every scroll position, matching
                // loadPageHtml.
                if (!("edit_contract").equals(pageName)) {
                    if (t == 0) {
                        swiper.setEnabled(true);
                    } else {
                        swiper.setEnabled(false);
                    }
                } else {
                    swiper.setEnabled(false);
                }
            }
        });
        // The methods of this object are reachable from page script as Android.<name>. WebView
        // calls them on a background thread, not the main thread.
        webView.addJavascriptInterface(new Object() {

            /**
             * 跳转指定页面
             * 参数：{page: 'menu', params: ''}
             * @param content
             */
            @JavascriptInterface
            @TargetApi(11)
            public void jspage(String content) {
                try {
                    JSONObject json = new JSONObject(content);
                    // Both the page and params keys are required; if either is missing,
                    // JSONException drops the whole call.
                    String page = json.getString("page");
                    String params = json.getString("params");
                    // A page name maps to a home tab when either home returns an index other than
                    // -1. MainActivity is checked first, so a name known to both homes goes to the
                    // main home. Unknown names open a SecondaryActivity with the page and its
                    // params.
                    int mainIndex = MainActivity.getPageTab(page);
                    int otherIndex = OtherActivity.getPageTab(page);
                    if (mainIndex == -1 && otherIndex == -1) {
                        Intent intent = SecondaryActivity.getIntent(page, params, BaseWebViewActivity.this);
                        startActivity(intent);
                    } else if (mainIndex != -1) {
                        Message msg = Message.obtain();
                        msg.what = TYPE_TOMAIN;
                        msg.arg1 = mainIndex;
                        msg.arg2 = FROM_MAIN;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = TYPE_TOMAIN;
                        msg.arg1 = otherIndex;
                        msg.arg2 = FROM_OTHER;
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            /**
             * 返回
             * 参数：''
             * @param params
             */
            @JavascriptInterface
            public void jsback(String params) {
                // Closes this activity; the argument is ignored.
                finish();
            }
            /**
             * 提示
             * 参数：{info: '登录失败'}
             * @param params
             */
            @JavascriptInterface
            public void jsinfo(String params) {
                try {
                    JSONObject json = new JSONObject(params);
                    String info = json.getString("info");
                    ToastUtil.showLongToast(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            /**
             * 三级页面作答
             * 参数：当前字符串
             * @param params
             */
            @JavascriptInterface
            public void jssaidan(String params) {
            }
            /**
             * qq登录
             * 参数：''
             * @param params
             */
            @JavascriptInterface
            public void jsqqlogin(String params) {
                // Posting an empty message moves the QQ login onto the handler's main-thread loop.
                handler.sendEmptyMessage(TYPE_LOGIN_QQ);
            }
            /**
             * 微信登录
             * 参数：''
             * @param params
             */
            @JavascriptInterface
            public void jswxlogin(String params) {
                handler.sendEmptyMessage(TYPE_LOGIN_WX);
            }
            /**
             * 微信支付
             * 参数：{
             * packageValue: appParams.packageValue,
             * appid: appParams.appId,
             * partnerid: appParams.partnerId,
             * prepayid: appParams.prepayId,
             * noncestr: appParams.nonceStr,
             * timestamp: appParams.timeStamp,
             * sign: appParams.sign
             * }
             * @param params
             */
            @JavascriptInterface
            public void jswxpay(String params) {
                // The JSON is passed unparsed in msg.obj; parsing and key checks happen in the
                // handler's TYPE_PAY_WX case.
                Message msg = Message.obtain();
                msg.obj = params;
                msg.what = TYPE_PAY_WX;
                handler.sendMessage(msg);
            }
            /**
             * 显示进度条
             * 参数：''
             * @param params
             */
            @JavascriptInterface
            public void jsloading(String params) {
                // showLoading and cancelLoading post to the UI thread themselves, so they are
                // called directly from this bridge thread.
                showLoading();
            }

            /**
             * 隐藏进度条
             * 参数：''
             * @param params
             */
            @JavascriptInterface
            public void jsloaded(String params) {
                cancelLoading();
            }

            /**
             * 添加打开pdf文件的方法
             */
            @JavascriptInterface
            public void jsopenpdf(String content) {
                // The target is named after the last path segment of the URL and sits directly in
                // the external storage root. For example, a URL ending in /docs/report.pdf saves
                // to <root>/report.pdf. A null target stops the call before any request is made.
                final File file = getDownloadTarget(content);
                if (file == null) {
                    ToastUtil.showShortToast("文件下载失败");
                    return;
                }
                AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
                // pd is shared by the PDF and Word downloads and is dismissed in both the success
                // and failure callbacks.
                pd = ProgressDialog.show(BaseWebViewActivity.this, null, "正在下载，请稍候...");
                asyncHttpClient.get(content, new FileAsyncHttpResponseHandler(file) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, File file) {
                        pd.dismiss();
                        // Only status 200 opens a viewer; any other success status just closes the
                        // dialog. If no app handles application/pdf, a toast is shown instead of
                        // the exception escaping.
                        if (statusCode == 200) {
                            // 下载成功
                            Uri path = Uri.fromFile(file);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(path, "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                ToastUtil.showShortToast("没有相关软件打开PDF文件");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                        pd.dismiss();
                        ToastUtil.showShortToast("文件下载失败");
                    }
                });
            }

            /**
             * 添加打开Word文件的方法
             */
            @JavascriptInterface
            public void jsopenword(String content) {
                // Same flow as jsopenpdf, except for the MIME type application/msword and the
                // toast text.
                final File file = getDownloadTarget(content);
                if (file == null) {
                    ToastUtil.showShortToast("文件下载失败");
                    return;
                }
                AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
                pd = ProgressDialog.show(BaseWebViewActivity.this, null, "正在下载，请稍候...");
                asyncHttpClient.get(content, new FileAsyncHttpResponseHandler(file) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, File file) {
                        pd.dismiss();
                        if (statusCode == 200) {
                            // 下载成功
                            Uri path = Uri.fromFile(file);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(path, "application/msword");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                ToastUtil.showShortToast("没有相关软件打开word文件");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                        pd.dismiss();
                        ToastUtil.showShortToast("文件下载失败");
                    }
                });
            }

            /***
             * 调用本地相册，获取获取到头像的base64
             * @param content
             */
            @JavascriptInterface
            public void jschangeHeadImg(String content){
                // Setting cameraTag to 1 stops onResume from reloading build_detail when the user
                // comes back from the gallery; onResume then resets it to 0.
                cameraTag = 1;
                Intent picture = new Intent(
                        Intent.ACTION_PICK, null);
                picture.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                // Request code 10 is handled in onActivityResult, which passes the picked image to
                // FileUtil.cropPhoto.
                startActivityForResult(picture, 10);
            }

            @JavascriptInterface
            public void multiplyImgs(String content){
                cameraTag = 1;
                // Allows up to 9 images in multi-select mode, with a camera entry. Earlier
                // selections are preselected, but onActivityResult clears mSelectPath after each
                // result it delivers, so this list is usually empty.
                Intent intent = new Intent(BaseWebViewActivity.this, MultiImageSelectorActivity.class);
                // 是否显示拍摄图片
                intent.putExtra("show_camera", true);
                // 最大可选择数量
                intent.putExtra("max_select_count", 9);
                // 图片选择模式，单选或多选
                intent.putExtra("select_count_mode", 1);
                // 默认显示的图片
                if(mSelectPath != null && mSelectPath.size() > 0){
                    intent.putExtra("default_list", mSelectPath);
                }
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        }, "Android");
        // Both a finished load and a load error stop the refresh spinner. The finished page's
        // title goes to afterGetTitle for subclasses.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                afterGetTitle(view.getTitle());
                swiper.setRefreshing(false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                swiper.setRefreshing(false);
            }
        });

        // A pull gesture reloads the current URL.
        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code; case 20 accepts any other result
        // code as long as data is present.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    if (resultCode == RESULT_OK) {
                        // 获取返回的图片列表
                        mSelectPath = data.getStringArrayListExtra("select_result");
                        if(mSelectPath.size() > 0){
                            for (int i = 0; i < mSelectPath.size(); i++) {
                                // The separator is added after every image except the last. A file
                                // that throws during compression or encoding adds nothing, not
                                // even its separator.
                                if(i != mSelectPath.size() -1){
                                    try {
                                        File file = ImgUtil.compress(new File(mSelectPath.get(i)), 50);
                                        urlString += FilesUitl.encodeBase64File(file) + "||";
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        File file = ImgUtil.compress(new File(mSelectPath.get(i)), 50);
                                        urlString += FilesUitl.encodeBase64File(file);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // urlString is reset right after sending so the next batch starts
                            // empty.
                            webView.loadUrl("javascript:uploadHeadImg('" + urlString + "')");
                            urlString = "";
                            // 清除所有选中的路径
                            mSelectPath.clear();
                        }

                    }
                    break;
                // The gallery pick from jschangeHeadImg arrives here, and the chosen image's Uri
                // is handed to the crop step.
                case 10://相册
                    if(resultCode == RESULT_OK) {
                        FileUtil.cropPhoto(this,data.getData());
                    }
                    break;
                // onActivityResult runs before onResume, so setting cameraTag here stops the
                // build_detail reload that would follow. The bitmap comes from the 'data' extra,
                // is saved as avatarImage.jpg, and is then read back from
                // Constants.SAVE_PHOTO_PATH, compressed and sent Base64-encoded to uploadHeadImg.
                case 20://相机
                    if (data != null) {
                        cameraTag = 1;
                        Bundle extras = data.getExtras();
                        head = extras.getParcelable("data");
                        FileUtil.savePicToMedia(head, "/avatarImage.jpg");
                        //设置头像到手机上
                        if (head != null) {
                            File fileData = ImgUtil.compress(new File(Constants.SAVE_PHOTO_PATH + "/avatarImage.jpg"), 70);
                            try {
                                webView.loadUrl("javascript:uploadHeadImg('" + FilesUitl.encodeBase64File(fileData) + "')"
                                );
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                // Broadcasts a media scan for avatarImage.jpg in the external storage root, then
                // starts a crop of that file.
                case 30:// 系统裁剪
                    if(resultCode == RESULT_OK) {
                        File temp = new File(Environment.getExternalStorageDirectory() + "/avatarImage.jpg");
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(temp));
                        sendBroadcast(intent);
                        FileUtil.cropPhoto(this,Uri.fromFile(temp));
                    }
                    break;
            }
        }
    }
    /**
     * Holds the last camera bitmap from request 20; it is only read inside that case.
     */
    private Bitmap head;
    // 当前页面名字，用于区分不同的页面隐藏掉刷新控件
    private String pageName;

    /***
     * 加载html页面
     * @param page  页面名字
     */
    protected void loadPageHtml(String page, String params) {
        // 区分不同的页面刷新
        pageName = page;
        // edit_contract disables refresh at load time, and the scroll listener keeps it off.
        if (("edit_contract").equals(pageName))
            swiper.setEnabled(false);
        // params is appended after '?' only when it is non-empty. For example, page 'menu' with
        // 'id=3' loads html/menu.html?id=3, and with '' it loads html/menu.html. A null params
        // throws here.
        webView.loadUrl("file:///android_asset/html/" + page + ".html" + (params.isEmpty() ? "" : "?") + params);
    }

    protected void loadPageHtml(String page) {
        loadPageHtml(page, "");
    }

    /***
     * 根据下载地址得到外部存储根目录下的目标文件，不在该目录下时返回null
     * @param content 下载地址
     */
    private File getDownloadTarget(String content) {
        // The last path segment is resolved against the storage root, and the result must have the
        // canonical root as its direct parent.
        File dir = Environment.getExternalStorageDirectory();
        File file = new File(dir, content.substring(content.lastIndexOf("/") + 1));
        try {
            // A segment of '..' canonicalizes to the root's own parent, and an empty segment (URL
            // ending in '/') resolves to the root itself; in both cases the parent is not the
            // root, so null is returned. An IOException also yields null.
            File parent = file.getCanonicalFile().getParentFile();
            if (parent != null && parent.equals(dir.getCanonicalFile())) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /***
     * 取得titie后的操作
     * @param title
     */
    protected void afterGetTitle(String title){

    }

    /***
     * 关闭加载动画效果
     */
    private void cancelLoading(){
        // Both loading methods touch loadingDialog only on the UI thread. The null check makes a
        // repeated hide do nothing, and clearing the field lets the next showLoading create a new
        // dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }

    // 加载动画
    private ProgressDialog loadingDialog;

    /***
     * 打开加载动画效果
     */
    private void showLoading(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // At most one loading dialog exists; a second jsloading before jsloaded leaves the
                // first dialog in place.
                if (loadingDialog == null) {
                    loadingDialog = ProgressDialog.show(BaseWebViewActivity.this, null, "加载中...");
                }
            }
        });
    }

    /***
     * 加载错误的页面
     */
    @SuppressLint("JavascriptInterface")
    private void loadErrorHtml(){
        webView.clearHistory();
        // Registers under the same name "Android" as initWebView's bridge, exposing only jsreload,
        // which posts TYPE_RELOAD so the reload runs on the main thread.
        webView.addJavascriptInterface(new Object(){
            /**
             * 刷新
             * 参数：{}
             * @param content
             */
            @JavascriptInterface
            @TargetApi(11)
            public void jsreload(String content) {
                handler.sendEmptyMessage(TYPE_RELOAD);
            }
        }, "Android");
    }

    /**
     * webview 重新加载
     */
    protected void reload() {
        // Loads the current URL again, which keeps any query string added by loadPageHtml.
        webView.loadUrl(webView.getUrl());
    }

    @Override protected void onResume(){
        super.onResume();
        // Only the build_detail page reloads on resume, and not when the activity returns from a
        // gallery, picker or camera result that set cameraTag. The tag is cleared on every resume,
        // so the next ordinary resume reloads again.
        if(("build_detail").equals(pageName) && cameraTag == 0) {
            reload();
        }
        cameraTag = 0;
        // 注册广播接收者
        IntentFilter filter = new IntentFilter(BROAD_ZHONG_JIANG);
        filter.addAction(BROAD_GETUI_ID);
        // Registered here and unregistered in onPause, so broadcasts reach the page only while
        // this activity is in the foreground. The two calls must stay paired, because
        // unregistering a receiver that is not registered throws.
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(broadcastReceiver);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The id extra is placed inside a single-quoted JavaScript string and passed as {id:
            // ...} to getuiid; awarding is called with no arguments.
            String action = intent.getAction();
            switch (action) {
                case BROAD_GETUI_ID:
                    // 当前页面是登录页面才需要给回调
                    webView.loadUrl("javascript:getuiid({id:'" + intent.getStringExtra("id") + "'})");
                    break;
                case BROAD_ZHONG_JIANG:
                    webView.loadUrl("javascript:awarding()");
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ViewGroup)webView.getParent()).removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * LocalStorage 存取 js 接口实现类
     *
     *
     */
    private class LocalStorageJavaScriptInterface {
        /**
         * Backs the page's LocalStorage object with the table local_storage_table, keyed by _id.
         * The database field is reopened on every call and closed before the call returns.
         */
        private Context mContext;
        private LocalStorage localStorageDBHelper;
        private SQLiteDatabase database;

        LocalStorageJavaScriptInterface(Context c) {
            mContext = c;
            localStorageDBHelper = LocalStorage.getInstance(mContext);
        }

        /**
         * Returns the value stored for the key, or null if there is none
         *
         * @param key
         */
        @JavascriptInterface
        public String getItem(String key) {
            // A null key returns null without opening the database. Otherwise the first matching
            // row's column at index 1 is returned, or null if no row matches.
            String value = null;
            if (key != null) {
                database = localStorageDBHelper.getReadableDatabase();
                Cursor cursor = database.query("local_storage_table", null, "_id = ?", new String[]{key}, null, null, null);
                if (cursor.moveToFirst()) {
                    value = cursor.getString(1);
                }

                cursor.close();
                database.close();
            }
            return value;
        }

        @JavascriptInterface
        public void setItem(String key, String value) {
            if (key != null && value != null) {
                // Reads the key first to choose between update and insert, so each key keeps a
                // single row. A null key or value is ignored, so this method never stores null.
                // getItem has already closed its readable handle before the writable one is
                // opened.
                String oldValue = getItem(key);

                database = localStorageDBHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("_id", key);
                values.put("value", value);

                if (oldValue != null) { // in this case the UPDATE is better than INSERT [REPLACE]
                    database.update("local_storage_table", values, "_id = ?", new String[]{key});
                } else {
                    database.insert("local_storage_table", null, values);
                }

                database.close();
            }
        }

        /**
         * Delete item by key
         *
         * @param key
         */
        @JavascriptInterface
        public void removeItem(String key) {
            // Deleting a key with no row changes nothing; a null key is ignored.
            if (key != null) {
                database = localStorageDBHelper.getWritableDatabase();
                database.delete("local_storage_table", "_id = ?", new String[]{key});
                database.close();
            }
        }

        /**
         * Clear local storage
         */
        @JavascriptInterface
        public void clear() {
            // Removes every row in the table, whatever its key.
            database = localStorageDBHelper.getWritableDatabase();
            database.delete("local_storage_table", null, null);
            database.close();
        }
    }

}
