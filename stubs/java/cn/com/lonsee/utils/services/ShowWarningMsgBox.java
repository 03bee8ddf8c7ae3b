// Stand-in for the maker's utility library (not to be had here): written from this app's callers.
package cn.com.lonsee.utils.services;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/** A simple confirm/warning dialog. */
public final class ShowWarningMsgBox {
    private ShowWarningMsgBox() {
    }

    /**
     * Shows title and (if non-empty) msg. The positive button calls pos (if any) and dismisses;
     * a negative button, only when negText is non-null, just dismisses.
     */
    public static void show(Context ctx, String title, String msg, String posText, String negText,
                            final DialogInterface.OnClickListener pos) {
        AlertDialog.Builder b = new AlertDialog.Builder(ctx).setTitle(title);
        if (!TextUtils.isEmpty(msg)) {
            b.setMessage(msg);
        }
        b.setPositiveButton(posText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (pos != null) {
                    pos.onClick(dialog, which);
                }
                dialog.dismiss();
            }
        });
        if (negText != null) {
            b.setNegativeButton(negText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        b.show();
    }
}
