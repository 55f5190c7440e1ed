/*
 * Keeps one Fragment per ViewPager page, creating pages lazily through getItem and saving each
 * removed page's state so it can be rebuilt later. ViewPager calls it in a fixed order:
 * startUpdate first, then instantiateItem, destroyItem and setPrimaryItem, which all add
 * operations to one shared pending transaction, then finishUpdate, which commits that transaction
 * at once and clears it. The fragments and savedStates lists are indexed by page position and are
 * padded with nulls as they grow. saveState and restoreState carry both lists across a state save,
 * using a "states" array plus one "f<position>" key for each added fragment.
 */
package com.tortemex.news2.util;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.PagerAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import unnamed.ListUtils;
import unnamed.LogUtil;

public abstract class CustomFragmentStatePagerAdapter extends PagerAdapter {
    public static final String TAG = "FragmentStatePagerAdapt";
    public static final boolean DEBUG = false;
    public final FragmentManager fragmentManager;

    /**
     * @deprecated use {@link #BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT} instead.
     * With this behavior the fragments get their user visible hint set.
     */
    @Deprecated
    public static final int DEPRECATED_BEHAVIOR = 0;
    /**
     * Only the primary item is resumed; all other fragments are capped at
     * {@link Lifecycle.State#STARTED}.
     */
    public static final int BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT = 1;

    /**
     * Set at construction and never changed. It decides whether pages that are not primary are
     * limited through setMaxLifecycle or through setUserVisibleHint.
     */
    public final int behavior;
    /**
     * Pending transaction shared by instantiateItem, destroyItem and setPrimaryItem. It is created
     * on first need and set back to null by finishUpdate, so one batch of ViewPager changes is
     * committed together.
     */
    public FragmentTransaction currentTransaction = null;
    /**
     * Keeps finishUpdate from starting a second commit while a commitNowAllowingStateLoss call is
     * still running.
     */
    public boolean committing;

    /**
     * Saved state of removed pages, indexed by position. A null entry means the slot was only
     * padding or the fragment was not added when it was destroyed.
     */
    public ArrayList<Fragment.SavedState> savedStates = new ArrayList<>();
    /**
     * Live fragment for each position, null where no page is instantiated.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * The page shown as primary. Only this page has its menu visible, and under
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only this page may reach RESUMED.
     */
    public Fragment currentPrimaryFragment = null;

    /**
     * @param fm FragmentManager for interacting with fragments associated
     *           with this adapter.
     */
    @Deprecated
    public CustomFragmentStatePagerAdapter(@NonNull FragmentManager fm) {
        this(fm, DEPRECATED_BEHAVIOR);
    }

    /**
     * Constructor for CustomFragmentStatePagerAdapter that sets the fragment manager for
     * the adapter and sets the behavior for the Lifecycle
     * on fragments contained in the adapter.
     *
     * @param fm       FragmentManager for interacting with fragments associated
     *                 with this adapter.
     * @param behavior Determines if only the current fragment is in the Lifecycle.State#RESUMED
     *                 state. See {@link #BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT}.
     */
    public CustomFragmentStatePagerAdapter(@NonNull FragmentManager fm,
                                           int behavior) {
        this.fragmentManager = fm;
        this.behavior = behavior;
    }

    /**
     * Return the Fragment associated with a specified position.
     *
     * @param position the position of the Fragment to return.
     * @return The {@link Fragment} associated with a specified position.
     */
    @NonNull
    public abstract Fragment getItem(int position);

    /**
     * Gives the tag that instantiateItem passes to FragmentTransaction.add for the page at index.
     */
    public abstract String makeFragmentTag(int index);

    /**
     * Returns -1 for an empty list; otherwise returns the first position holding an equal
     * fragment, or -1 if no position does.
     */
    public final int fragmentIndexOf(Object object) {
        if (ListUtils.isEmpty(fragments)) {
            return -1;
        }
        return fragments.indexOf(object);
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        // Pages are added to the container by its id, so a pager without an id cannot host them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Reuses the live fragment if this position already has one; no transaction is opened in
        // that case.
        if (fragments.size() > position) {
            Fragment fragment = fragments.get(position);
            if (fragment != null) {
                return fragment;
            }
        }
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = getItem(position);
        // Restores the state that destroyItem saved for this position, so a page scrolled away and
        // back keeps its state.
        if (savedStates.size() > position) {
            Fragment.SavedState savedState = savedStates.get(position);
            if (savedState != null) {
                fragment.setInitialSavedState(savedState);
            }
        }
        // Pads the list with nulls so set(position) is valid. For example, with two entries and
        // position 4, three nulls are added so that indexes 2 to 4 exist.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        // New pages start with their menu hidden; setPrimaryItem later marks the page that is
        // shown.
        fragment.setMenuVisibility(false);
        if (behavior == DEPRECATED_BEHAVIOR) {
            fragment.setUserVisibleHint(false);
        }
        fragments.set(position, fragment);
        currentTransaction.add(container.getId(), fragment, makeFragmentTag(position));

        // Caps a new page at STARTED so that it does not resume until it becomes primary.
        if (behavior == BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            currentTransaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
        }

        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // ViewPager passes back the object that instantiateItem returned, so this cast holds.
        Fragment fragment = (Fragment) object;

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        while (savedStates.size() <= position) {
            savedStates.add(null);
        }
        // The FragmentManager can only save state for an added fragment; otherwise null is stored,
        // so instantiateItem later builds a fresh page.
        savedStates.set(position, fragment.isAdded()
                ? fragmentManager.saveFragmentInstanceState(fragment) : null);
        // Clears the live slot so the next instantiateItem for this position creates a new
        // fragment from the saved state.
        fragments.set(position, null);

        currentTransaction.remove(fragment);

        // Drops the primary reference so that setPrimaryItem never changes the lifecycle of a
        // fragment that has been removed.
        if (fragment.equals(currentPrimaryFragment)) {
            currentPrimaryFragment = null;
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        // Passing the current primary again changes nothing, so repeated calls while the pager is
        // idle add no operations.
        if (fragment != currentPrimaryFragment) {
            // Demotes the old primary: its menu is hidden, and it is either capped at STARTED or
            // has its user-visible hint cleared, depending on the behavior.
            if (currentPrimaryFragment != null) {
                currentPrimaryFragment.setMenuVisibility(false);
                if (behavior == BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                    if (currentTransaction == null) {
                        currentTransaction = fragmentManager.beginTransaction();
                    }
                    currentTransaction.setMaxLifecycle(currentPrimaryFragment,
                            Lifecycle.State.STARTED);
                } else {
                    currentPrimaryFragment.setUserVisibleHint(false);
                }
            }
            // Promotes the new primary: its menu is shown, and it is either allowed to reach
            // RESUMED or has its visible hint set.
            fragment.setMenuVisibility(true);
            if (behavior == BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                if (currentTransaction == null) {
                    currentTransaction = fragmentManager.beginTransaction();
                }
                currentTransaction
                        .setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
            } else {
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (currentTransaction != null) {
            // commitNow runs the batched operations at once, and allowing state loss lets them run
            // even after the host's state was saved. Any exception is logged and swallowed, and
            // the finally block always resets committing.
            if (!committing) {
                try {
                    committing = true;
                    currentTransaction.commitNowAllowingStateLoss();
                } catch (Exception e) {
                    LogUtil.error("jisu-error", "commit error");
                    e.printStackTrace();
                } finally {
                    committing = false;
                }
            }
            // Cleared even when the commit threw or was skipped, so the next update starts a new
            // transaction.
            currentTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page view belongs to the fragment whose getView returns that exact view instance.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader classLoader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            // The class loader is set before reading so that the SavedState array and the fragment
            // entries can be unparcelled.
            bundle.setClassLoader(classLoader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            // Both lists are replaced entirely by the bundle contents.
            savedStates.clear();
            fragments.clear();
            if (fss != null) {
                for (int i = 0; i < fss.length; i++) {
                    savedStates.add((Fragment.SavedState) fss[i]);
                }
            }
            Iterable<String> keys = bundle.keySet();
            for (String key : keys) {
                // Keys written by saveState have the form "f<position>", and the number after the
                // prefix is the page index; for example, "f3" restores into position 3.
                if (key.startsWith("f")) {
                    int position = Integer.parseInt(key.substring(1));
                    Fragment f = fragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        while (fragments.size() <= position) {
                            fragments.add(null);
                        }
                        // Restored fragments start with their menus hidden until setPrimaryItem
                        // picks one.
                        f.setMenuVisibility(false);
                        fragments.set(position, f);
                    } else {
                        String msg = "Bad fragment at key " + key;
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        // Stays null when no page state is saved and no fragment is added, so saveState then
        // returns null.
        Bundle state = null;
        if (savedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
            savedStates.toArray(fss);
            state.putParcelableArray("states", fss);
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            // The FragmentManager only puts added fragments into the bundle. Null or unadded slots
            // are skipped, and restoreState fills the gaps they leave with nulls.
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                String key = "f" + i;
                fragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Behavior {
    }
}
