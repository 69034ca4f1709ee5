/*
 * Shows two tabs, ONGOING and HISTORY, backed by OngoingOrdersFragment and OrdersHistoryFragment
 * in a ViewPager, with tab titles supplied by the adapter. Views are set up in onViewCreated,
 * where setupViewPager sets the adapter before tabLayout.setupWithViewPager builds the tabs from
 * its titles. Each onStart logs screen-open analytics.
 */
package dorlelor.app.com.yesmadamservices.module.service.appointment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.ui.BaseFragment;
import dorlelor.app.com.yesmadamservices.views.fragment.OngoingOrdersFragment;
import dorlelor.app.com.yesmadamservices.views.fragment.OrdersHistoryFragment;

public class AppointmentsFragment extends BaseFragment {

    public static final String RESCHEDULE = "reschedule";
    private static final int APPOINTMENT_REQUEST_CODE = 19;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private TabLayout tabLayout;

    private void initializeViews(View view) {
        viewPager = view.findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(0);
        setupViewPager(viewPager);
        tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
    }

    public static AppointmentsFragment newInstance() {
        AppointmentsFragment fragment = new AppointmentsFragment();
        return fragment;
    }

    private void setupViewPager(ViewPager viewPager) {
        try {
            // The child fragment manager ties the page fragments to this fragment's lifecycle
            // rather than the activity's.
            adapter = new ViewPagerAdapter(getChildFragmentManager());
            // Call order fixes tab positions: ONGOING is page 0 and HISTORY is page 1.
            adapter.addFragment(new OngoingOrdersFragment(), "ONGOING");
            adapter.addFragment(new OrdersHistoryFragment(), "HISTORY");
            viewPager.setAdapter(adapter);
        } catch (Exception e) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Appflyers.getInstance().trackMyAppointmentScreenOpen();
        Analytics.trackScreen(getString(R.string.activity_appointment));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViews(view);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_appointment;
    }


    /**
     * Keeps fragments and titles in two parallel lists indexed by page position; addFragment
     * appends to both, so the fragment and the title at index i belong together.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            // behavior 1: only the current page's fragment is resumed
            super(manager, 1);
        }

        public void addFragment(Fragment fragment, String title) {
            try {
                mFragmentList.add(fragment);
                mFragmentTitleList.add(title);
            } catch (Exception e) {

            }
        }

        @Override
        public int getCount() {
            // The page count is the number of added fragments, two after setupViewPager.
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance for the position instead of creating a new fragment each
            // time.
            return mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // With no titles added every page title is ""; otherwise the title at the same index
            // as the page is returned.
            if (mFragmentTitleList != null && mFragmentTitleList.size() > 0)
                return mFragmentTitleList.get(position);
            else
                return "";
        }

        // Pages are kept instead of being destroyed.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
