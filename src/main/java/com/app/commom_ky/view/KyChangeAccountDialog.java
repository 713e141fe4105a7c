/*
 * A non-cancelable two-button prompt built from the ky_hint_dialog layout, showing a title,
 * scrollable content, cancel and confirm buttons, and a close icon that starts hidden. Each button
 * first calls the optional OnDialogClickListener and then dismisses the dialog. Optional setters
 * can hide the cancel button, show the close icon, or switch the content to HTML with clickable
 * links. show() centers the window and sizes it from dimension resources.
 */
package com.app.commom_ky.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.commom_ky.callback.OnLoginStateCallback;
import com.app.commom_ky.inter.OnDialogClickListener;
import com.app.commom_ky.utils.ResourceUtils;

public class KyChangeAccountDialog extends Dialog {
   /**
    * Optional: when it is null, the buttons only dismiss the dialog.
    */
   private OnDialogClickListener listener;
   private Context context;

   //1.定义控件
   TextView ky_text_dialog_title;
   TextView ky_text_dialog_content;
   Button ky_button_dialog_cancel;
   Button ky_button_dialog_confirm;
   ImageButton ky_img_close;

   /**
    * Inflates and fills the layout before disabling back-key cancellation. This is the only
    * constructor that sets up the view fields.
    */
   public KyChangeAccountDialog(Context context, String title, String content, String confirmStr, String cancelStr) {
      //根据资源loader获取
      super(context, ResourceUtils.getStyleId("dialog"));
      this.context = context;
      initView(title, content, confirmStr, cancelStr);
      //屏蔽back key事件
      this.setCancelable(false);
   }

   /**
    * Does not inflate the layout, so the view fields stay null, and the setters that touch them
    * require the five-argument constructor.
    */
   public KyChangeAccountDialog(Context context, int themeResId) {
      super(context, themeResId);
      this.context = context;
   }

   private void initView(String title, String content, String confirmStr, String cancelStr) {
      View mView = View.inflate(context, ResourceUtils.getLayoutId("ky_hint_dialog"), null);
      this.getWindow().setContentView(mView);

      //2.获取控件
      ky_text_dialog_title = mView.findViewById(ResourceUtils.getViewId("ky_text_dialog_title"));
      ky_text_dialog_content = mView.findViewById(ResourceUtils.getViewId("ky_text_dialog_content"));
      ky_button_dialog_cancel = mView.findViewById(ResourceUtils.getViewId("ky_button_dialog_cancel"));
      ky_button_dialog_confirm = mView.findViewById(ResourceUtils.getViewId("ky_button_dialog_confirm"));
      //3.显示信息
      ky_button_dialog_cancel.setText(cancelStr);
      ky_button_dialog_confirm.setText(confirmStr);
      ky_text_dialog_content.setText(content);
      ky_text_dialog_title.setText(title);
      // Lets long content scroll inside the dialog. setEUType replaces this with link handling.
      ky_text_dialog_content.setMovementMethod(ScrollingMovementMethod.getInstance());
      ky_img_close= mView.findViewById(ResourceUtils.getViewId("ky_img_close"));
      // The close icon stays hidden unless setClose is called.
      ky_img_close.setVisibility(View.GONE);
      //4.调用接口返回
      ky_button_dialog_cancel.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The listener is called before dismiss, so it runs while the dialog is still showing.
            if (listener != null) {
               listener.onCancel();
            }

            dismiss();
         }
      });

      ky_button_dialog_confirm.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (listener != null) {
               listener.onConfirm();
            }
            dismiss();
         }
      });

   }

   /*
    *  用于隐藏取消按钮,并显示合适宽度
    */
   public void setCancelNone(){
      ky_button_dialog_cancel.setVisibility(View.GONE);
      // The cast requires the confirm button's parent to be a FrameLayout, so the centered gravity
      // can take effect once the cancel button is gone.
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ky_button_dialog_confirm.getLayoutParams();
      layoutParams.gravity = Gravity.CENTER;
      ky_button_dialog_confirm.setLayoutParams(layoutParams);
   }

   /*
    *  用于显示关闭按钮
    */
   public void setClose(final OnLoginStateCallback onLoginStateCallback){
      ky_img_close.setVisibility(View.VISIBLE);
      ky_img_close.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Reports state 0 to the callback, which must be non-null, then dismisses without
            // calling the click listener.
            onLoginStateCallback.onStateChange(0);
            KyChangeAccountDialog.this.dismiss();
         }
      });
   }

   /*
    * set EU服务条款 内容
    * */
   public void setEUType(String info){
      ky_text_dialog_content.setGravity(Gravity.LEFT);
      //使内容中的链接可点击
      ky_text_dialog_content.setMovementMethod(LinkMovementMethod.getInstance());
      // The content is rendered as HTML, and LinkMovementMethod makes the links in it clickable.
      ky_text_dialog_content.setText(Html.fromHtml(info));
   }

   /*
    * 保持不关闭
    * */
   public void setNoClose() {
      ky_img_close.setVisibility(View.GONE);
   }

   public void setContentFont(String info,int gravity) {
      ky_text_dialog_content.setText(Html.fromHtml(info));
      ky_text_dialog_content.setGravity(gravity);
      // TextView.setTextSize takes this value in sp.
      ky_text_dialog_content.setTextSize(11);
   }

   public void setOnDialogClickListener(OnDialogClickListener listener) {
      this.listener = listener;
   }

   @Override
   public void show() {
      // Sizing happens after super.show(), so every show resets the window to the two dimension
      // resources and centers it.
      super.show();
      //获取对话框所在的窗体
      WindowManager.LayoutParams lp = this.getWindow().getAttributes();
      lp.gravity = Gravity.CENTER;
      int width= context.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_small_dialog_width"));
      int height = context.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height"));

      lp.width = width;
      lp.height = height;
      //赋值给窗体
      this.getWindow().setAttributes(lp);
   }
}
