package dorlelor.app.com.yesmadamservices.service.model;

import androidx.fragment.app.Fragment;

/**
 * One page of a tabbed pager: the fragment and its tab title.
 */
public class PagerFragment {

    private final Fragment fragment;
    private final String title;

    public PagerFragment(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }
}
