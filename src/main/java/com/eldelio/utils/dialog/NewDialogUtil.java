/*
 * Builds a full-width dialog from a layout, pinned to the bottom of the screen with a slide
 * animation, and shows or closes it. initBottomDialog has to run first: show and close do nothing
 * while no dialog exists, and each new init call replaces the previous dialog.
 */
package com.eldelio.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.example.xuemeiplayer.R;

public class NewDialogUtil {

    private Context context;

    private Dialog bottomDialog;


    public NewDialogUtil(Context context){
        this.context = context;
    }

    /**
     * Returns the inflated root so the caller can find and bind its views before showing; back or
     * a touch outside cancels the dialog.
     */
    public View initBottomDialog(@LayoutRes int layoutId){
        bottomDialog = new Dialog(context, R.style.dialog_bottom_full);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.setCancelable(true);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        // The layout is inflated without a parent, so its root layout params are dropped;
        // setLayout after setContentView then forces full width and wrap-content height.
        View view = View.inflate(context, layoutId,null);
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        return view;
    }

    public void showBottomDialog(){
        // Skips calls made before initBottomDialog and repeated shows of an already visible
        // dialog.
        if(bottomDialog != null && !bottomDialog.isShowing()){
            bottomDialog.show();
        }
    }

    public void closeBottomDialog(){
        if(bottomDialog != null && bottomDialog.isShowing()){
            bottomDialog.dismiss();
        }
    }


}
