/*
 * Builds the share dialog from its layout and wires all six share buttons to one click listener,
 * which tells them apart by view id.
 */
package com.talviza.app.share;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.talviza.app.R;

/**
 * 分享对话框
 */
public class ShareDialog {

    private static final int[] SHARE_IDS = {R.id.share_weixin, R.id.share_weixin_friends, R.id.share_qq,
            R.id.share_qq_zone, R.id.share_weibo, R.id.share_url};

    public static Dialog getShareDialog(Context context, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setTitle("分享到");
        dialog.setContentView(R.layout.dialog_share);
        for (int id : SHARE_IDS) {
            // Every id here must exist in dialog_share. Otherwise findViewById returns null and
            // this line throws.
            dialog.findViewById(id).setOnClickListener(listener);
        }
        return dialog;
    }
}
