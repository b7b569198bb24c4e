/*
 * Feeds the intro pager a fixed, caller-built list of fragments; the page count is the list size.
 */
package adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import ir.lorrilix.passenger.activities.Intro;

import java.util.ArrayList;

import base.BaseDialogFragment;

public class IntroPagerAdapter extends FragmentStateAdapter {
    ArrayList<BaseDialogFragment<Intro>> fragments;

    public IntroPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, ArrayList<BaseDialogFragment<Intro>> fragments) {
        super(fragmentManager, lifecycle);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {

        // Returns the pre-built fragment at that position, not a new one, so every page of the
        // pager uses the instance given to the constructor.
        return fragments.get(position);

    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
