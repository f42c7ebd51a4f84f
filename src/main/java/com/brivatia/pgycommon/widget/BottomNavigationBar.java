/*
 * Main-screen navigation built in code: a vertical layout with a pager filling the space above a
 * fixed 56dp white row of tabs. The chained setters only store settings; build() turns the titles
 * into tabs, gives the pager an adapter over the fragment list plus a page listener, and paints
 * the current tab. Taps go through selectTab, which the tab listener may veto. Both taps and page
 * changes end in updateTabs, which colours the titles and swaps the icons. The setters must
 * therefore run before build, and a later change shows only after the next build.
 */
package com.brivatia.pgycommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen tabs: a pager of the tab fragments above a row of tabs (icon and title). Set up
 * with the chained setters, then build().
 */
public class BottomNavigationBar extends LinearLayout {

    /**
     * Called before a tab is shown; returning true keeps the current tab.
     */
    public interface OnTabClickListener {
        /**
         * view is the tapped tab's layout in the row, and position is its index in titles.
         */
        boolean onTabClick(View view, int position);
    }

    /**
     * The number of tabs comes only from titles. The icon arrays and the fragment list are matched
     * to it by index.
     */
    private String[] titles = new String[0];
    /**
     * May stay null, in which case the tabs show no icon in that state.
     */
    private int[] normalIcons;
    private int[] selectIcons;
    private int normalTextColor = Color.GRAY;
    private int selectTextColor = Color.BLACK;
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    /**
     * Copied into the pager by build; false blocks swiping between pages.
     */
    private boolean canScroll = true;
    private OnTabClickListener tabClickListener;

    /**
     * Gets a generated id in the constructor, since FragmentPagerAdapter needs a container with an
     * id to tag its fragments.
     */
    private final TabViewPager mViewPager;
    private final LinearLayout tabLayout;
    private final List<ImageView> tabIcons = new ArrayList<>();
    private final List<TextView> tabTitles = new ArrayList<>();

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mViewPager = new TabViewPager(context);
        mViewPager.setId(View.generateViewId());
        // Height 0 with weight 1 gives the pager all the height left over by the tab row.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(HORIZONTAL);
        tabLayout.setBackgroundColor(Color.WHITE);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, dp(56)));
    }

    public BottomNavigationBar titleItems(String[] titles) {
        this.titles = titles;
        return this;
    }

    public BottomNavigationBar normalIconItems(int[] icons) {
        this.normalIcons = icons;
        return this;
    }

    public BottomNavigationBar selectIconItems(int[] icons) {
        this.selectIcons = icons;
        return this;
    }

    public BottomNavigationBar normalTextColor(int color) {
        this.normalTextColor = color;
        return this;
    }

    public BottomNavigationBar selectTextColor(int color) {
        this.selectTextColor = color;
        return this;
    }

    public BottomNavigationBar fragmentList(List<Fragment> fragments) {
        this.fragments = fragments;
        return this;
    }

    public BottomNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public BottomNavigationBar canScroll(boolean canScroll) {
        this.canScroll = canScroll;
        return this;
    }

    /**
     * Unlike the other setters, this returns nothing and cannot be chained.
     */
    public void onTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public ViewPager getmViewPager() {
        return mViewPager;
    }

    /**
     * Creates the tabs and the pager; all tab fragments stay alive, only the shown one is resumed.
     */
    public void build() {
        // Clearing first lets build run again without adding a second row of tabs.
        tabLayout.removeAllViews();
        tabIcons.clear();
        tabTitles.clear();
        for (int i = 0; i < titles.length; i++) {
            // Each click lambda captures its own final copy of the index.
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LayoutParams(dp(24), dp(24)));
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tab.setOnClickListener(v -> selectTab(position));
            // Width 0 with weight 1 gives every tab an equal share of the row.
            tabLayout.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabIcons.add(icon);
            tabTitles.add(title);
        }
        mViewPager.scrollable = canScroll;
        // Keeps every page except the current one offscreen instead of destroying it: 4 fragments
        // give a limit of 3, and 0 or 1 fragments give 1, since the pager accepts no lower limit.
        mViewPager.setOffscreenPageLimit(Math.max(1, fragments.size() - 1));
        // fragmentManager must be set before build, because the adapter uses it to add the pages.
        mViewPager.setAdapter(new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Keeps the tab colours in step when the page changes by swiping or by setCurrentItem.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }
        });
        // Paints the starting state; on the first build the current item is 0.
        updateTabs(mViewPager.getCurrentItem());
    }

    /**
     * Shows tab position unless the tab listener keeps the current one.
     */
    public void selectTab(int position) {
        // Positions are bounded by the tabs made in build, not by the number of fragments.
        if (position < 0 || position >= tabTitles.size()) {
            return;
        }
        // The listener runs before any switch; true leaves both the pager and the tabs unchanged.
        if (tabClickListener != null && tabClickListener.onTabClick(tabLayout.getChildAt(position), position)) {
            return;
        }
        // false switches pages without the slide animation.
        mViewPager.setCurrentItem(position, false);
        // The page listener repaints only when the page really changes, so this direct call also
        // covers tapping the tab that is already current.
        updateTabs(position);
    }

    private void updateTabs(int selected) {
        for (int i = 0; i < tabTitles.size(); i++) {
            boolean isSelected = i == selected;
            tabTitles.get(i).setTextColor(isSelected ? selectTextColor : normalTextColor);
            int[] icons = isSelected ? selectIcons : normalIcons;
            // A missing or short icon array leaves that icon unchanged; with 3 tabs and 2 select
            // icons, the third tab keeps its icon when selected.
            if (icons != null && i < icons.length) {
                tabIcons.get(i).setImageResource(icons[i]);
            }
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 24dp at density 1.33 gives 31.92 + 0.5 = 32.42, which
        // becomes 32.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * ViewPager whose swiping can be switched off, so tabs change only by tapping.
     */
    private static class TabViewPager extends ViewPager {

        /**
         * Set by build from canScroll.
         */
        boolean scrollable = true;

        TabViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // When false, the pager neither intercepts touches from its pages nor handles them
            // itself, so swipes do nothing while taps inside the pages still reach their views.
            return scrollable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return scrollable && super.onTouchEvent(ev);
        }
    }
}
