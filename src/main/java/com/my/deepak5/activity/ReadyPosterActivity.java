/*
 * Reuses the whole editor and changes only the layers fragment type and the watertag sent to
 * ShareActivity.
 */
package com.my.deepak5.activity;

import androidx.fragment.app.Fragment;

import com.my.deepak5.movableLayout.ReadyPoster_ListFragment;

/**
 * The poster editor opened on a ready-made poster (its picture and ratio as extras "profile" and
 * "ratio"); its layers list is ReadyPoster_ListFragment and its posters are shared as "INBUILT".
 */
public class ReadyPosterActivity extends CreatePosterActivity {

    public ReadyPosterActivity() {
        // Set in the constructor so the value is in place before onCreate or savePoster reads it.
        watertag = "INBUILT";
    }

    @Override
    protected Fragment createLayersFragment() {
        return new ReadyPoster_ListFragment();
    }

    @Override
    protected void refreshLayers() {
        ((ReadyPoster_ListFragment) getSupportFragmentManager().findFragmentByTag(LAYERS)).getLayoutChild();
    }
}
