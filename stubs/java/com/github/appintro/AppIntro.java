/**
 * Stand-in for the AppIntro library's AppIntro activity (not served here): shows one slide at a
 * time filling the screen; a horizontal fling on the slide moves to the next or previous one, and
 * onSlideChanged(old, new) follows each change and the first slide. The other setters only keep
 * the state of its own controls, which it does not draw.
 */
package com.github.appintro;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class AppIntro extends AppCompatActivity {

    private final List<Fragment> slides = new ArrayList<>();
    private int currentSlide = -1;
    private FrameLayout container;
    private GestureDetector gestureDetector;

    private boolean skipButtonEnabled = true;
    private boolean indicatorEnabled = true;
    private int selectedIndicatorColor;
    private int unselectedIndicatorColor;
    private int separatorColor;
    private boolean buttonsEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A fling to the left brings the next slide, to the right the previous one.
                showSlide(velocityX < 0 ? currentSlide + 1 : currentSlide - 1);
                return true;
            }
        });
        // The slide's own views (its buttons) still get every touch; the detector sees them too.
        container = new FrameLayout(this) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                boolean handled = super.dispatchTouchEvent(event);
                return gestureDetector.onTouchEvent(event) || handled;
            }
        };
        setContentView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The subclass has added its slides in onCreate; the first one is shown once.
        if (currentSlide < 0) {
            showSlide(0);
        }
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
    }

    private void showSlide(int index) {
        if (index < 0 || index >= slides.size()) {
            return;
        }
        Fragment oldFragment = currentSlide < 0 ? null : slides.get(currentSlide);
        Fragment newFragment = slides.get(index);
        currentSlide = index;
        container.removeAllViews();
        if (newFragment instanceof AppIntroCustomLayoutFragment) {
            getLayoutInflater().inflate(((AppIntroCustomLayoutFragment) newFragment).getLayoutResId(), container, true);
        }
        onSlideChanged(oldFragment, newFragment);
    }

    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
    }

    public void setSkipButtonEnabled(boolean enabled) {
        skipButtonEnabled = enabled;
    }

    public void setIndicatorEnabled(boolean enabled) {
        indicatorEnabled = enabled;
    }

    public void setIndicatorColor(int selectedIndicatorColor, int unselectedIndicatorColor) {
        this.selectedIndicatorColor = selectedIndicatorColor;
        this.unselectedIndicatorColor = unselectedIndicatorColor;
    }

    public void setSeparatorColor(int color) {
        separatorColor = color;
    }

    public void setButtonsEnabled(boolean enabled) {
        buttonsEnabled = enabled;
    }
}
