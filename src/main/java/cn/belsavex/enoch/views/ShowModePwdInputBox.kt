/*
 * Builds two custom AlertDialogs from inflated layouts. The first has a title and one text field;
 * the second has two fields for entering a new password twice. In both, the sure button passes the
 * trimmed text and the dialog to the listener without dismissing it, so the listener decides when
 * it closes. The cancel button calls the listener first and then dismisses the dialog. Both
 * builders live in the companion object and are called without an instance.
 */
package cn.belsavex.enoch.views

import android.app.AlertDialog
import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.belsavex.enoch.R


/**
 * ##修改用户密码
 */
class ShowModePwdInputBox {

    /**
     * 修改已有密码
     */

    interface OnInputBoxResultListener {
        /**
         * Receives the trimmed text and the dialog while it is still open; closing it is up to the
         * implementation.
         */
        fun inputSure(input: String, alertDialog: AlertDialog)
        fun inputCancel(alertDialog: AlertDialog)
    }

    /**
     * 修改新密码
     */

    interface OnInputBoxNewResultListener {
        /**
         * Receives both trimmed inputs in field order; comparing them is up to the implementation.
         */
        fun inputSure(input1: String, input2: String, alertDialog: AlertDialog)
        fun inputCancel(alertDialog: AlertDialog)
    }

    companion object {

        /**
         * Because of the defaults, callers usually pass only context and the listener, by name.
         */
        fun showInputOneBox(context: Context, titleDes: String = "修改用户密码", oldTextDes: String = "", onInputBoxResultListener: OnInputBoxResultListener, isModePwd: Boolean = true) {
            val mBuilder = AlertDialog.Builder(context)
            val view = View.inflate(context, R.layout.item_inputoldbox, null)
            mBuilder.setView(view)
            val tv_title_inputbox = view.findViewById<TextView>(R.id.tv_title_inputbox)
            val tv_sure_inputbox = view.findViewById<TextView>(R.id.tv_sure_inputbox)
            val tv_cancel_inputbox = view.findViewById<TextView>(R.id.tv_cancel_inputbox)
            val et_input_old = view.findViewById<EditText>(R.id.et_input_old)
            val alertDialog = mBuilder.create()

            // An empty oldTextDes shows titleDes as a hint in the field; otherwise the field
            // starts filled with oldTextDes.
            if (oldTextDes.isEmpty()) {
                et_input_old.hint = titleDes
            } else {
                et_input_old.setText(oldTextDes)
            }

            if (isModePwd)
                // When isModePwd is false, the field keeps the input type set by its layout.
                et_input_old.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            tv_title_inputbox.text = titleDes
            tv_sure_inputbox.setOnClickListener {
                onInputBoxResultListener.inputSure(et_input_old.text.toString().trim(), alertDialog)
            }
            tv_cancel_inputbox.setOnClickListener {
                onInputBoxResultListener.inputCancel(alertDialog)
                alertDialog.dismiss()
            }
            // The dialog is shown only after both buttons have their listeners.
            alertDialog.show()
        }

        /**
         * No title or hint is set here, so the layout supplies them.
         */
        fun showInputNewBox(context: Context, onInputBoxNewResultListener: OnInputBoxNewResultListener) {
            val mBuilder = AlertDialog.Builder(context)
            val view = View.inflate(context, R.layout.item_inputnewbox, null)
            mBuilder.setView(view)
            val tv_sure_inputbox = view.findViewById<TextView>(R.id.tv_sure_inputbox)
            val tv_cancel_inputbox = view.findViewById<TextView>(R.id.tv_cancel_inputbox)
            val et_input_new_1 = view.findViewById<EditText>(R.id.et_input_new_1)
            val et_input_new_2 = view.findViewById<EditText>(R.id.et_input_new_2)
            val alertDialog = mBuilder.create()

            tv_sure_inputbox.setOnClickListener {
                onInputBoxNewResultListener.inputSure(et_input_new_1.text.toString().trim(), et_input_new_2.text.toString().trim(), alertDialog)
            }
            tv_cancel_inputbox.setOnClickListener {
                onInputBoxNewResultListener.inputCancel(alertDialog)
                alertDialog.dismiss()
            }
            alertDialog.show()
        }
    }

}
