/*
 * Shows a guide screen with two panels that fade and slide in, then moves on after three seconds
 * or when the skip button is pressed. Both the timer and the button post the same message to the
 * handler, which calls checkAndEnter, and the entered flag lets only the first of them navigate.
 * When a router is connected, checkAndEnter asks it whether it needs initial setup, and then
 * either offers the setup flow in a dialog or goes to HomeActivity. The pending timer is dropped
 * in onStop and posted again in onRestart while navigation has not yet started.
 */
package com.zensatra;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;
import com.zensatra.ui.main.HomeActivity;

import unnamed.CommandDispatcher;
import unnamed.CommandResult;
import unnamed.MapCallback;
import unnamed.MessageDialog;

public class GuideActivity extends BaseActivity {

    private Button skipButton;
    private View leftView;
    private View rightView;

    /**
     * Message code posted by both the timer and the skip button; handleMessage maps it to
     * checkAndEnter.
     */
    private final int startMessage = 1;
    private final int delayMillis = 3000;// 延迟3s
    /**
     * Set on the first call to checkAndEnter, so a skip press followed by the timer firing, or the
     * reverse, starts navigation only once.
     */
    private boolean entered = false;

    private AnimatorSet animatorSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_guidance);

        // 更改参数
        SharedPreferences pref = getSharedPreferences("first_pref",
                MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putBoolean("isFirstIn", false);
        editor.commit();

        skipButton = (Button) findViewById(R.id.h_guide_close);
        skipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳转到下个界面
                handler.sendEmptyMessage(startMessage);
            }
        });

        // 设置动画
        leftView = findViewById(R.id.h_guide_part_2_left_part);
        rightView = findViewById(R.id.h_guide_part_2_right_part);
        // Both panels start invisible so that the alpha animators below fade them in from 0 to 1
        // over 600 ms.
        leftView.setAlpha(0f);
        rightView.setAlpha(0f);
        ObjectAnimator leftAlphaAnimator = ObjectAnimator.ofFloat(leftView,
                "alpha", 0f, 1f).setDuration(600);
        ObjectAnimator rightAlphaAnimator = ObjectAnimator.ofFloat(rightView,
                "alpha", 0f, 1f).setDuration(600);

        ObjectAnimator leftTranslationAnimator = ObjectAnimator.ofFloat(
                leftView, "translationX", -200, 0).setDuration(800);
        ObjectAnimator rightTranslationAnimator = ObjectAnimator.ofFloat(
                rightView, "translationX", 200, 0).setDuration(800);

        animatorSet = new AnimatorSet();
        animatorSet.play(leftAlphaAnimator);
        // Each slide starts 100 ms after its fade and takes 800 ms, moving the left panel in from
        // -200 px and the right from +200 px to where the layout placed it.
        animatorSet.play(leftTranslationAnimator).after(100);
        animatorSet.play(rightAlphaAnimator);
        animatorSet.play(rightTranslationAnimator).after(100);
        animatorSet.start();

        // 延迟3s跳转
        handler.sendEmptyMessageDelayed(startMessage, delayMillis);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-arms the full 3 s timer that onStop removed, unless navigation has already started.
        if (!entered) {
            handler.sendEmptyMessageDelayed(startMessage, delayMillis);
        }
    }

    @Override
    protected void onStop() {
        // Drops the pending timer so the activity does not navigate away while it is not visible.
        handler.removeMessages(startMessage);
        super.onStop();
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // 处理接收到的消息
            switch (msg.what) {
                case startMessage:// 跳转
                    checkAndEnter();
                    break;
                default:
                    break;
            }

        }

    };

    final void checkAndEnter() {
        // entered is set before the router reply arrives, so a later timer or skip message cannot
        // send a second request.
        if (!entered) {
            entered = true;
            if (NetAPP.getInstance().isRouterConnected()) {
                CommandDispatcher.getInstance().sendMapCommand(null, 5515, null, new MapCallback() {

                    @Override
                    public void onResult(int resultId, CommandResult res) {
                        // The reply may arrive after the activity has begun finishing; in that
                        // case nothing is shown or started.
                        if (GuideActivity.this == null || isFinishing()) {
                            return;
                        }
                        if (res.success) {
                            // Only the first row is read. Setup is offered only when its
                            // NeedInitialize value is exactly Yes; any other value, a missing key
                            // or a failed command leads to HomeActivity.
                            String status = res.rows.get(0).get("NeedInitialize");
                            if (status != null && status.equals("Yes")) {
                                MessageDialog md = new MessageDialog(GuideActivity.this);
                                md.setTitle("初始化配置");
                                md.setMessage("您第一次使用该路由器，请进行初始化配置");
                                md.setFirstButton(R.string.confirm, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming goes straight to InitialSettingActivity when
                                        // already logged in and to InitialSettingLogin otherwise;
                                        // either way this activity finishes.
                                        if (NetAPP.getInstance().isLoggedIn()) {
                                            Intent intent = new Intent(GuideActivity.this, InitialSettingActivity.class);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                            finish();
                                        } else {
                                            Intent intent = new Intent(GuideActivity.this, InitialSettingLogin.class);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                            finish();
                                        }
                                    }
                                });
                                md.setSecondButton(R.string.cancel, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        goHome();
                                    }

                                });
                                md.show();
                            } else {
                                goHome();
                            }
                        } else {
                            goHome();
                        }
                    }

                });
            } else {
                goHome();
            }
        }

    }

    /**
     * Opens HomeActivity and finishes this activity, so the back key does not return to the guide.
     */
    final void goHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

}
