/*
 * Runs a three-page intro built from custom layouts, with the library's skip control and indicator
 * turned off. Each time the slide changes, the buttons inside the slide layouts are wired to the
 * guide listeners.
 */
package com.torbelor.leads.activity;

import android.os.Bundle;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.appintro.AppIntro;
import com.github.appintro.AppIntroCustomLayoutFragment;
import com.torbelor.leads.R;
import app.ui.callbacks.WelcomeGuideDoneListener;
import app.ui.callbacks.WelcomeGuideEnterListener;
import app.ui.callbacks.WelcomeGuideSkipListener;

public class WelcomeGuideActivity extends AppIntro {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addSlide(AppIntroCustomLayoutFragment.newInstance(R.layout.activity_intro_1));
        addSlide(AppIntroCustomLayoutFragment.newInstance(R.layout.activity_intro_2));
        addSlide(AppIntroCustomLayoutFragment.newInstance(R.layout.activity_intro_3));

        setSkipButtonEnabled(false);
        setIndicatorEnabled(false);
        // Selected and unselected indicator colours are the same, so pages would not differ by
        // indicator colour.
        setIndicatorColor(getResources().getColor(R.color.intro_btn), getResources().getColor(R.color.intro_btn));
        setSeparatorColor(ContextCompat.getColor(this, R.color.transparent));

    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
        // Buttons are looked up again on every change because a slide's views may not exist until
        // the pager reaches it, so each null check skips a missing id. skip gets
        // WelcomeGuideEnterListener, skip2 gets WelcomeGuideDoneListener and done gets
        // WelcomeGuideSkipListener.
        setButtonsEnabled(false);
        Button button = findViewById(R.id.skip);
        if(button != null)
            button.setOnClickListener(new WelcomeGuideEnterListener(this));

        Button button2 = findViewById(R.id.skip2);
        if(button2 != null)
            button2.setOnClickListener(new WelcomeGuideDoneListener(this));

        Button button3 = findViewById(R.id.done);
        if(button3 != null)
            button3.setOnClickListener(new WelcomeGuideSkipListener(this));
    }
}
