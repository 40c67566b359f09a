/*
 * Keeps one fragment back stack per tab in a single container, using FragmentManager transactions
 * so that only the selected tab's top fragment is attached. The constructor either rebuilds the
 * stacks from a saved bundle or opens tab 0. switchTab detaches the current top and then attaches
 * or creates the next tab's top. pushFragment adds a fragment on top of the selected tab; the pop
 * methods remove fragments down toward the root, which they never pop. Every transaction is
 * executed at once, so the stacks and the FragmentManager stay in step.
 */
package co.melsato.skincare.Control;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * One stack of fragments per bottom tab in a single container. Each stack starts with the root
 * fragment that the RootFragmentListener gives for its tab; only the top fragment of the selected
 * tab is attached, the rest stay detached in the FragmentManager. The stacks are kept in the
 * saved state as fragment tags and found again by tag after a restore.
 */
public class FragNavController {

    private static final String EXTRA_TAG_COUNT = FragNavController.class.getName() + ":EXTRA_TAG_COUNT";
    private static final String EXTRA_SELECTED_TAB_INDEX = FragNavController.class.getName() + ":EXTRA_SELECTED_TAB_INDEX";
    /**
     * Saved once per tab with the tab index appended, for example the key ending in "_2" for tab
     * 2.
     */
    private static final String EXTRA_FRAGMENT_STACK = FragNavController.class.getName() + ":EXTRA_FRAGMENT_STACK_";

    public enum TransactionType {
        PUSH,
        POP
    }

    public interface RootFragmentListener {
        Fragment getRootFragment(int index);
    }

    public interface TransactionListener {
        void onFragmentTransaction(Fragment fragment, TransactionType transactionType);
    }

    private final FragmentManager mFragmentManager;
    @IdRes
    private final int mContainerId;
    private final List<Stack<Fragment>> mFragmentStacks;
    private final RootFragmentListener mRootFragmentListener;
    private final TransactionListener mTransactionListener;
    private int mSelectedTabIndex;
    /**
     * Last number used in a generated tag. It is incremented before use, so the first tag ends in
     * 1.
     */
    private int mTagCount;

    private FragNavController(Builder builder, @Nullable Bundle savedInstanceState) {
        mFragmentManager = builder.mFragmentManager;
        mContainerId = builder.mContainerId;
        mRootFragmentListener = builder.mRootFragmentListener;
        mTransactionListener = builder.mTransactionListener;
        // The number of stacks is fixed here by the builder's tab count and never changes
        // afterwards.
        mFragmentStacks = new ArrayList<>(builder.mNumberOfTabs);
        for (int i = 0; i < builder.mNumberOfTabs; i++)
            mFragmentStacks.add(new Stack<Fragment>());

        // A successful restore calls switchTab itself, so tab 0's root is created here only on a
        // fresh start.
        if (!restoreFromBundle(savedInstanceState))
            switchTab(0);
    }

    public static Builder newBuilder(@Nullable Bundle savedInstanceState, FragmentManager fragmentManager, @IdRes int containerId) {
        return new Builder(savedInstanceState, fragmentManager, containerId);
    }

    /** Shows the top of the given tab's stack, creating its root on the first visit. */
    public void switchTab(int index) {
        if (index < 0 || index >= mFragmentStacks.size())
            throw new IndexOutOfBoundsException("Can't switch to a tab that hasn't been initialized, Index : " + index);

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // Read before mSelectedTabIndex changes, so this is the old tab's top fragment.
        Fragment current = getCurrentFrag();
        mSelectedTabIndex = index;
        Stack<Fragment> stack = mFragmentStacks.get(index);
        Fragment next = stack.isEmpty() ? null : stack.peek();
        // Selecting the tab that is already shown makes current equal next, so nothing is
        // detached.
        if (current != null && current != next)
            ft.detach(current);
        if (next == null) {
            next = mRootFragmentListener.getRootFragment(index);
            stack.push(next);
            // The root is created lazily on the first visit; for example, the first switchTab(2)
            // asks the listener for getRootFragment(2).
            ft.add(mContainerId, next, generateTag(next));
        } else if (next != current || next.isDetached()) {
            ft.attach(next);
        }
        commit(ft);
    }

    public void pushFragment(@Nullable Fragment fragment) {
        if (fragment == null)
            return;
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        Fragment current = getCurrentFrag();
        if (current != null)
            ft.detach(current);
        // The previous top is only detached, not removed, so its state survives in the
        // FragmentManager until it is popped.
        ft.add(mContainerId, fragment, generateTag(fragment));
        mFragmentStacks.get(mSelectedTabIndex).push(fragment);
        commit(ft);
        if (mTransactionListener != null)
            mTransactionListener.onFragmentTransaction(fragment, TransactionType.PUSH);
    }

    public void popFragment() {
        popFragments(1);
    }

    /** Removes up to popDepth fragments from the current tab; popping past the root stops at it. */
    public void popFragments(int popDepth) {
        Stack<Fragment> stack = mFragmentStacks.get(mSelectedTabIndex);
        // Subtracting one protects the root. With a stack of 4, popFragments(10) pops 3; with a
        // stack of 1, count is 0 and nothing happens.
        int count = Math.min(popDepth, stack.size() - 1);
        if (count <= 0)
            return;
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (int i = 0; i < count; i++)
            ft.remove(stack.pop());
        Fragment top = stack.peek();
        // The new top was detached when something was pushed over it, so it must be attached
        // again.
        ft.attach(top);
        commit(ft);
        if (mTransactionListener != null)
            mTransactionListener.onFragmentTransaction(top, TransactionType.POP);
    }

    /** Pops the current tab back to its root fragment. */
    public void clearStack() {
        // With only the root on the stack this is popFragments(0), which does nothing.
        popFragments(mFragmentStacks.get(mSelectedTabIndex).size() - 1);
    }

    public boolean isRootFragment() {
        // Also true for an empty stack, which covers a tab whose root has not been created yet.
        return mFragmentStacks.get(mSelectedTabIndex).size() <= 1;
    }

    /** The given tab's stack, bottom (root) first; null for an index that has no tab. */
    @Nullable
    public Stack<Fragment> getStack(int index) {
        if (index < 0 || index >= mFragmentStacks.size())
            return null;
        return mFragmentStacks.get(index);
    }

    public int getCurrentStackIndex() {
        return mSelectedTabIndex;
    }

    @Nullable
    public Fragment getCurrentFrag() {
        Stack<Fragment> stack = mFragmentStacks.get(mSelectedTabIndex);
        return stack.isEmpty() ? null : stack.peek();
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(EXTRA_TAG_COUNT, mTagCount);
        outState.putInt(EXTRA_SELECTED_TAB_INDEX, mSelectedTabIndex);
        for (int i = 0; i < mFragmentStacks.size(); i++) {
            ArrayList<String> tags = new ArrayList<>();
            for (Fragment fragment : mFragmentStacks.get(i))
                tags.add(fragment.getTag());
            outState.putStringArrayList(EXTRA_FRAGMENT_STACK + i, tags);
        }
    }

    /** Finds the saved stacks' fragments again by tag; false when there is nothing to restore. */
    private boolean restoreFromBundle(@Nullable Bundle savedInstanceState) {
        // Without the selected-index key the bundle was not written by onSaveInstanceState, so the
        // constructor falls back to switchTab(0).
        if (savedInstanceState == null || !savedInstanceState.containsKey(EXTRA_SELECTED_TAB_INDEX))
            return false;
        // The counter is restored so that new tags continue past those still held by the
        // FragmentManager and never collide with them.
        mTagCount = savedInstanceState.getInt(EXTRA_TAG_COUNT, 0);
        for (int i = 0; i < mFragmentStacks.size(); i++) {
            ArrayList<String> tags = savedInstanceState.getStringArrayList(EXTRA_FRAGMENT_STACK + i);
            if (tags == null)
                continue;
            for (String tag : tags) {
                Fragment fragment = mFragmentManager.findFragmentByTag(tag);
                // A tag whose fragment can no longer be found is skipped, which leaves that stack
                // shorter.
                if (fragment != null)
                    mFragmentStacks.get(i).push(fragment);
            }
        }
        int index = savedInstanceState.getInt(EXTRA_SELECTED_TAB_INDEX, 0);
        // A saved index beyond the current tab count, for example after the builder was given
        // fewer tabs, falls back to tab 0.
        if (index >= mFragmentStacks.size())
            index = 0;
        mSelectedTabIndex = index;
        switchTab(index);
        return true;
    }

    private String generateTag(Fragment fragment) {
        // Pre-increment gives, for example, the class name followed by 1 on the first call and by
        // 2 on the next.
        return fragment.getClass().getName() + ++mTagCount;
    }

    private void commit(FragmentTransaction ft) {
        ft.commit();
        // Running pending transactions right away lets the next call see the attach and detach
        // state that was just committed.
        mFragmentManager.executePendingTransactions();
    }

    public static final class Builder {
        private final Bundle mSavedInstanceState;
        private final FragmentManager mFragmentManager;
        private final int mContainerId;
        private RootFragmentListener mRootFragmentListener;
        private TransactionListener mTransactionListener;
        private int mNumberOfTabs;

        private Builder(@Nullable Bundle savedInstanceState, FragmentManager fragmentManager, @IdRes int containerId) {
            mSavedInstanceState = savedInstanceState;
            mFragmentManager = fragmentManager;
            mContainerId = containerId;
        }

        /**
         * numberOfTabs decides how many stacks are made; build rejects values below 1.
         */
        public Builder rootFragmentListener(RootFragmentListener listener, int numberOfTabs) {
            mRootFragmentListener = listener;
            mNumberOfTabs = numberOfTabs;
            return this;
        }

        public Builder transactionListener(TransactionListener listener) {
            mTransactionListener = listener;
            return this;
        }

        public FragNavController build() {
            if (mRootFragmentListener == null || mNumberOfTabs < 1)
                throw new IllegalArgumentException("A root fragment listener with at least one tab is required");
            return new FragNavController(this, mSavedInstanceState);
        }
    }
}
