/*
 * Hands ViewPager2 the fragment instances it was given, by position, so the page count and order
 * follow the caller's list.
 */
package net.garmelor.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/** The home screen's pages: the Device tab and the Me tab. */
public class DeviceListPagerAdapter extends FragmentStateAdapter {
    /**
     * The list is held, not copied, and createFragment returns these same instances rather than
     * creating new ones.
     */
    private final ArrayList<Fragment> fragments;

    public DeviceListPagerAdapter(FragmentActivity activity, ArrayList<Fragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
