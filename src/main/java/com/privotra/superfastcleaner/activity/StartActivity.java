/*
 * Splash screen that plays an intro animation and, after delayMillis, closes itself and opens
 * MainActivity. The same 2000 ms is both the animation length and the delay of navigateRunnable on
 * handler, so the motion ends as the main screen opens. onDestroy removes the pending runnable, so
 * leaving the splash early does not open the main screen.
 */
package com.privotra.superfastcleaner.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;

import com.privotra.superfastcleaner.R;

public class StartActivity extends BaseActivity {

    private final Handler handler = new Handler();

    /**
     * Shared by the AnimatorSet duration and the postDelayed call; changing it moves both
     * together.
     */
    long delayMillis = 2000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        playIntroAnimation();
        // Posted outside the animation's try block, so navigation still happens if the animation
        // fails.
        handler.postDelayed(navigateRunnable, delayMillis);

    }


    private final void playIntroAnimation() {
        try {
            View rockIcon = findViewById(R.id.rock_icon);
            // Each rock icon moves up by one full screen height from its current position while
            // shrinking and fading.
            ObjectAnimator animy = ObjectAnimator.ofFloat(rockIcon, "translationY", -displayMetrics.heightPixels);
            ObjectAnimator animsx = ObjectAnimator.ofFloat(rockIcon, "scaleX", 0.2f);
            ObjectAnimator animsy = ObjectAnimator.ofFloat(rockIcon, "scaleY", 0.2f);
            ObjectAnimator animalpha = ObjectAnimator.ofFloat(rockIcon, "alpha", 0.2f);


            View rockIconLeft = findViewById(R.id.rock_icon_left);
            ObjectAnimator animy1 = ObjectAnimator.ofFloat(rockIconLeft, "translationY", -displayMetrics.heightPixels);
            ObjectAnimator animsx1 = ObjectAnimator.ofFloat(rockIconLeft, "scaleX", 0.5f);
            ObjectAnimator animsy1 = ObjectAnimator.ofFloat(rockIconLeft, "scaleY", 0.5f);
            ObjectAnimator animalpha1 = ObjectAnimator.ofFloat(rockIconLeft, "alpha", 0.4f);


            View rockIconRight = findViewById(R.id.rock_icon_right);
            ObjectAnimator animy2 = ObjectAnimator.ofFloat(rockIconRight, "translationY", -displayMetrics.heightPixels);
            ObjectAnimator animsx2 = ObjectAnimator.ofFloat(rockIconRight, "scaleX", 0.5f);
            ObjectAnimator animsy2 = ObjectAnimator.ofFloat(rockIconRight, "scaleY", 0.5f);
            ObjectAnimator animalpha2 = ObjectAnimator.ofFloat(rockIconRight, "alpha", 0.4f);


            View alphaArea = findViewById(R.id.apla_area);
            // With a single target value, each animator starts from the view's current property
            // value; this one fades the area to fully transparent.
            ObjectAnimator animalpha3 = ObjectAnimator.ofFloat(alphaArea, "alpha", 0f);

            View appIcon = findViewById(R.id.appIcon);
            // Three keyframes give a pop: the app icon grows from half size past full to 1.1 and
            // settles at 1.0.
            ObjectAnimator animsx4 = ObjectAnimator.ofFloat(appIcon, "scaleX", 0.5f, 1.1f, 1.0f);
            ObjectAnimator animsy4 = ObjectAnimator.ofFloat(appIcon, "scaleY", 0.5f, 1.1f, 1.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(delayMillis);
            animatorSet.setInterpolator(new FastOutSlowInInterpolator());
            // All fifteen animators share the set's duration and interpolator and start at once.
            animatorSet.playTogether(animy,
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
            animatorSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到主界面
     */
    private final void openMainActivity() {
        // Finishing removes the splash from the back stack, so Back from the main screen does not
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
        // Drops navigateRunnable if it has not run yet.
        handler.removeCallbacks(navigateRunnable);
    }
}
