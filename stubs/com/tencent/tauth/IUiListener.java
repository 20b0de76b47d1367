package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's listener: how a share ended.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
