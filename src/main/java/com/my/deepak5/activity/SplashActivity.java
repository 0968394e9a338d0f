/*
 * Shows the splash screen, sets the "dialogShow" preference to true, and moves on to
 * PosterActivity after a short delay when the device is online. When offline, a dialog offers a
 * retry, which checks the connection again, or a quit, which closes the splash. handler is shared
 * by loadingAndSend, which posts the delayed start, and onDestroy, which removes any pending post.
 */
package com.my.deepak5.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.my.deepak5.R;
import com.my.deepak5.utils.MyUtils;

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = "SplashActivity";

    Context mContext;
    Activity activity;

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    Dialog splashDialog;
    /**
     * Created while the activity is being constructed on the main thread, so runnables posted to
     * it run on the main thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        initialize();

    }


    private void initialize() {

        mContext = this;
        activity = this;

        initViews();

        // MyPref is opened in private mode. commit writes synchronously before the connection
        // check, so dialogShow is true on every launch.
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();

        editor.putBoolean("dialogShow", true);
        editor.commit();

        if (MyUtils.isConnectedToInternet(mContext)) {
            loadingAndSend();
        } else {
            showNoInternetDialog();
            Toast.makeText(mContext, getResources().getString(R.string.no_internet_title), Toast.LENGTH_SHORT).show();
        }

    }

    private void initViews() {
        TextView textView = findViewById(R.id.txtAppVersion);
        textView.setText("version : 53.0");

    }


    private void showNoInternetDialog() {
        splashDialog = new Dialog(mContext, R.style.RoundCornersView);
        splashDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        splashDialog.setContentView(R.layout.dialog_check_internet);

        // A transparent window background means only the layout's own background is drawn inside
        // the RoundCornersView dialog.
        splashDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        splashDialog.show();

        // Looked up after setContentView. txtYes and txtNo must be Buttons in
        // dialog_check_internet, or the assignment fails with a cast error.
        Button btn_yes = splashDialog.findViewById(R.id.txtYes);
        Button btn_No = splashDialog.findViewById(R.id.txtNo);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes proceeds only when the device is online. Otherwise it shows a toast and
                // leaves the dialog open so the user can try again.
                if (MyUtils.isConnectedToInternet(mContext)) {
                    loadingAndSend();
                    splashDialog.dismiss();
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.no_internet_title), Toast.LENGTH_LONG).show();
                }
            }
        });

        btn_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                splashDialog.dismiss();
                finish();
            }
        });

    }


    /**
     * The 800 ms delay keeps the splash visible; leaving the splash before then cancels it.
     * finish() removes the splash so Back from PosterActivity does not return to it. The cast
     * holds because initialize sets mContext to this activity.
     */
    void loadingAndSend() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, PosterActivity.class);
                // NEW_TASK is set because the launch goes through mContext rather than through a
                // direct call on the activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
            }
        }, 800);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
