/** Stand-in for AppIntro's AppIntroCustomLayoutFragment (not served here): a slide that holds the id of its layout. */
package com.github.appintro;

import androidx.fragment.app.Fragment;

public class AppIntroCustomLayoutFragment extends Fragment {

    private final int layoutResId;

    private AppIntroCustomLayoutFragment(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public static AppIntroCustomLayoutFragment newInstance(int layoutResId) {
        return new AppIntroCustomLayoutFragment(layoutResId);
    }

    int getLayoutResId() {
        return layoutResId;
    }
}
