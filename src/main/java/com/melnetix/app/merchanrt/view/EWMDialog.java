/*
 * Builds and immediately shows an AlertDialog displaying an image loaded with Picasso from a url,
 * sized as a square from the screen through geth. The first constructor adds a title, closes on an
 * outside touch, and saves the displayed image through PictureUtil when its button is pressed. The
 * second cannot be closed by an outside touch and runs only the caller's listener on its cancel
 * button. Both keep the dialog in the public field show so callers can dismiss it.
 */
package com.melnetix.app.merchanrt.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.melnetix.app.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.IOException;

import me.nereo.multi_image_selector.utils.PictureUtil;

public class EWMDialog {
    public AlertDialog show;
    Context context;
    Activity activity;

    public EWMDialog(Context context, String title, String url, Activity activity) {
        this.context = context;
        this.activity = activity;
        show = new AlertDialog.Builder(context).create();
        show.setCanceledOnTouchOutside(true);
        Window window = show.getWindow();
        // The dialog is shown first so that its window exists; the custom layout set next replaces
        // the AlertDialog's own content.
        show.show();
        window.setContentView(R.layout.my_ewm_dialog);
        final ImageView img = (ImageView) window.findViewById(R.id.img);
        Button btn = (Button) window.findViewById(R.id.btn);
        TextView tv_title = (TextView) window.findViewById(R.id.title);
        tv_title.setText(title);
        AutoUtils.auto(tv_title);
        LinearLayout layout = (LinearLayout) window.findViewById(R.id.bg);
        // With an empty url a fixed string is loaded instead. In both branches the default
        // merchant drawable serves as both placeholder and error image.
        if(TextUtils.isEmpty(url)){
           Picasso.with(context)
                   .load("httt")
                   .fit()
                   .error(R.drawable.default_merchart)
                   .placeholder(R.drawable.default_merchart)
                   .into(img);
        }else {
            Picasso.with(context)
                    .load(url)
                    .fit()
                    .error(R.drawable.default_merchart)
                    .placeholder(R.drawable.default_merchart)
                    .into(img);
        }

        // The side is 70% of the shorter screen side: a 1080x1920 screen gives 1080, so the image
        // is 756x756. A square screen makes geth return -1, and the image falls back to a fixed
        // 400x400.
        if (geth() != -1) {
            img.setLayoutParams(new LinearLayout.LayoutParams((int) (geth() * 0.7), (int) (geth() * 0.7)));
        } else {
            img.setLayoutParams(new LinearLayout.LayoutParams(400, 400));
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The bitmap comes from whatever drawable the ImageView holds at click time,
                    // so before the load finishes this is the placeholder's.
                    Bitmap image = ((BitmapDrawable) img.getDrawable()).getBitmap();
                    PictureUtil.saveFile(EWMDialog.this.context, image, title, "");
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed save is logged and reported with a toast; the dialog stays open.
                    Toast.makeText(EWMDialog.this.context, "图片保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public EWMDialog(Context context, String url, Activity activity,View.OnClickListener lister) {
        this.context = context;
        this.activity = activity;
        show = new AlertDialog.Builder(context).create();
        // Outside touches do not close this dialog. Its cancel button runs only the caller's
        // listener, which must dismiss show itself if the button is meant to close it.
        show.setCanceledOnTouchOutside(false);
        Window window = show.getWindow();
        show.show();
        window.setContentView(R.layout.ewm_dialog);
        ImageView img = (ImageView) window.findViewById(R.id.img);
        ImageButton btn_no = (ImageButton) window.findViewById(R.id.cancel);
        LinearLayout layout = (LinearLayout) window.findViewById(R.id.bg);

        if(TextUtils.isEmpty(url)){
            Picasso.with(context)
                    .load("httt")
                    .fit()
                    .error(R.drawable.default_merchart)
                    .placeholder(R.drawable.default_merchart)
                    .into(img);
        }else {
            Picasso.with(context)
                    .load(url)
                    .fit()
                    .error(R.drawable.default_merchart)
                    .placeholder(R.drawable.default_merchart)
                    .into(img);
        }

        if (geth() != -1) {
            img.setLayoutParams(new LinearLayout.LayoutParams((int) (geth() * 0.7), (int) (geth() * 0.7)));
        } else {
            img.setLayoutParams(new LinearLayout.LayoutParams(400, 400));
        }
        btn_no.setOnClickListener(lister);
    }

    /**
     * Returns the shorter screen side in pixels, or -1 when width and height are equal. It needs
     * the activity passed to the constructor.
     */
    public int geth() {
        int resault = -1;
        WindowManager wm = this.activity.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        Log.i("data", "w:" + width + "h:" + height);
        // Example: 720 wide and 1280 high gives 720; 1280 wide and 720 high also gives 720.
        if (height > width) {
            resault = width;
        } else if (width > height) {
            resault = height;
        }
        return resault;
    }

}
