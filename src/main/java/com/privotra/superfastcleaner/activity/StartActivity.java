package com.privotra.superfastcleaner.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;

import com.privotra.superfastcleaner.R;

/**
 * Splash screen. It plays a 2-second intro animation, then replaces itself with the main screen.
 */
public class StartActivity extends BaseActivity {

    private final Handler handler = new Handler();

    /**
     * Used both as the animation length and as the navigation delay, so the hand-off happens as
     * the animation ends.
     */
    long delayMillis = 2000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        playIntroAnimation();
        handler.postDelayed(navigateRunnable, delayMillis);

    }


    private final void playIntroAnimation() {
        try {
            View View = findViewById(R.id.rock_icon);
            // Each rock icon slides up by a full screen height while shrinking and fading.
            // apla_area fades out, and appIcon overshoots to 1.1 before settling at 1.0.
            ObjectAnimator animy = ObjectAnimator.ofFloat(View, "translationY", -displayMetrics.heightPixels);
            ObjectAnimator animsx = ObjectAnimator.ofFloat(View, "scaleX", 0.2f);
            ObjectAnimator animsy = ObjectAnimator.ofFloat(View, "scaleY", 0.2f);
            ObjectAnimator animalpha = ObjectAnimator.ofFloat(View, "alpha", 0.2f);


            View View1 = findViewById(R.id.rock_icon_left);
            ObjectAnimator animy1 = ObjectAnimator.ofFloat(View1, "translationY", -displayMetrics.heightPixels);
            ObjectAnimator animsx1 = ObjectAnimator.ofFloat(View1, "scaleX", 0.5f);
            ObjectAnimator animsy1 = ObjectAnimator.ofFloat(View1, "scaleY", 0.5f);
            ObjectAnimator animalpha1 = ObjectAnimator.ofFloat(View1, "alpha", 0.4f);


            View View2 = findViewById(R.id.rock_icon_right);
            ObjectAnimator animy2 = ObjectAnimator.ofFloat(View2, "translationY", -displayMetrics.heightPixels);
            ObjectAnimator animsx2 = ObjectAnimator.ofFloat(View2, "scaleX", 0.5f);
            ObjectAnimator animsy2 = ObjectAnimator.ofFloat(View2, "scaleY", 0.5f);
            ObjectAnimator animalpha2 = ObjectAnimator.ofFloat(View2, "alpha", 0.4f);


            View View3 = findViewById(R.id.apla_area);
            ObjectAnimator animalpha3 = ObjectAnimator.ofFloat(View3, "alpha", 0f);

            View View4 = findViewById(R.id.appIcon);
            ObjectAnimator animsx4 = ObjectAnimator.ofFloat(View4, "scaleX", 0.5f, 1.1f, 1.0f);
            ObjectAnimator animsy4 = ObjectAnimator.ofFloat(View4, "scaleY", 0.5f, 1.1f, 1.0f);
            AnimatorSet AnimatorSet = new AnimatorSet();
            AnimatorSet.setDuration(delayMillis);
            AnimatorSet.setInterpolator(new FastOutSlowInInterpolator());
            AnimatorSet.playTogether(animy,
                    animalpha3,
                    animsx, animsy,
                    animalpha,
                    animsx4, animsy4,
                    animy1,
                    animsx1, animsy1,
                    animalpha1,
                    animy2,
                    animsx2, animsy2,
                    animalpha2);
            AnimatorSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到主界面
     */
    private final void openMainActivity() {
        // Finishing keeps the splash off the back stack, so back from the main screen does not
        // return here.
        finish();
        startActivity(new Intent(activityContext, MainActivity.class));
    }

    Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            openMainActivity();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending navigation so a splash closed early does not still open the main
        // screen.
        handler.removeCallbacks(navigateRunnable);
    }
}
