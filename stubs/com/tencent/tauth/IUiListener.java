package com.tencent.tauth;

/**
 * 替身（stand-in）：QQ SDK的回调接口。
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
