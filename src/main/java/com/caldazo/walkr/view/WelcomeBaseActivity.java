/*
 * Runs a paged onboarding flow: a subclass fills steps in initSteps, each step becomes a
 * StepFragment in a ViewPager, and each fragment lists its step's items in a recycler view whose
 * holders bind by item type. The next button advances only when every item in the current step is
 * checked; an unchecked provision item stops with a toast, and unchecked permission items trigger
 * one combined runtime request. The permission result refreshes every bound PermissionHolder,
 * re-reads the checked flags and then advances or shows a toast. Past the last step it starts the
 * activity named by the "home_activity" intent extra and finishes.
 */
package com.caldazo.walkr.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.caldazo.walkr.R;
import com.caldazo.walkr.presenter.Presenter;
import com.caldazo.walkr.presenter.PresenterHolder;
import com.caldazo.walkr.theme.ThemeIcon;
import com.caldazo.walkr.util.PermissionUtil;
import com.caldazo.walkr.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.model.Model;
import app.state.ThemeManager;
import common.app.ui.util.NavigationBarUtils;
import common.app.ui.util.StatusBarUtils;

public abstract class WelcomeBaseActivity extends FragmentActivity {
    /**
     * Filled by initSteps during onCreate, before the pager adapter reads its size; list indices
     * are pager positions.
     */
    protected List<Step> steps = new ArrayList<>();
    /**
     * Each PermissionHolder adds itself here on every bind, so a holder bound twice appears twice;
     * all entries are refreshed when permission results arrive.
     */
    protected List<PermissionHolder> holders = new ArrayList<>();
    protected ViewPager viewPager;
    protected TextView titleView;
    protected TextView subtitleView;
    protected int themeColor;
    /**
     * Stays null when the intent extra is absent or names no loadable class.
     */
    protected Class activityClass;
    protected abstract void initSteps();

    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Example: a step with one unchecked permission item holding two permissions gives a
            // two-entry request and finished false, so advancing waits for the result callback. An
            // unchecked provision item returns before any request is made, even if permission
            // items were pooled earlier in the loop.
            int index = viewPager.getCurrentItem();
            List<String> needRequestList = new ArrayList<>();
            Step step = steps.get(index);
            boolean finished = true;
            for (Item item : step.items) {
                if (item.checked) {
                    continue;
                }
                finished = false;
                if (item.type == ItemType.PROVISION) {
                    Toast.makeText(v.getContext(), step.toastMessage, Toast.LENGTH_SHORT).show();
                    return;
                } else if (item.type == ItemType.PERMISSION) {
                    Collections.addAll(needRequestList, item.permissions);
                }
            }
            if (!needRequestList.isEmpty()) {
                // The result handler does not compare request codes, so it reacts to this request
                // by any code.
                ActivityCompat.requestPermissions(WelcomeBaseActivity.this, needRequestList.toArray(new String[needRequestList.size()]), 1048);
            }
            if (finished) {
                goNext();
            }
        }
    };

    private void readHomeActivity() {
        String activityName = getIntent().getStringExtra("home_activity");
        try {
            // Class.forName throws on a null name, and the empty catch absorbs that, leaving
            // activityClass null.
            activityClass = Class.forName(activityName);
        } catch (Exception e) {
        }
    }

    private void goNext() {
        int index = viewPager.getCurrentItem();
        // On the last page it starts the home activity and finishes this one; on other pages it
        // animates to the next page. The header text is refreshed only here and in onCreate.
        if (index == steps.size() - 1) {
            Intent intent = new Intent(this, activityClass);
            startActivity(intent);
            finish();
        } else {
            viewPager.setCurrentItem(index + 1, true);
            refreshStepText();
        }
    }

    private void refreshStepText() {
        titleView.setText(steps.get(viewPager.getCurrentItem()).title);
        subtitleView.setText(steps.get(viewPager.getCurrentItem()).subtitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeColor = ThemeManager.getInstance().getThemeColor();
        setContentView(R.layout.welcome_activity);
        // initSteps must run before the adapter is set, because getCount reads steps.
        // refreshStepText below reads steps.get(0), so an empty list throws there.
        initSteps();
        readHomeActivity();

        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new StepPagerAdapter(getSupportFragmentManager()));

        findViewById(R.id.next_button).setOnClickListener(nextClickListener);
        titleView = findViewById(R.id.title);
        titleView.setTextColor(themeColor);
        subtitleView = findViewById(R.id.subtitle);
        refreshStepText();
        int primaryColor = ContextCompat.getColor(this, R.color.color_primary);
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setStatusBarColor(this, primaryColor);
        // The theme colour is used unless the navigation bar is light, in which case the primary
        // colour is used.
        NavigationBarUtils.setNavigationBarColor(this, !NavigationBarUtils.isLightNavigationBar(this) ? themeColor : primaryColor);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // update permission steps
        Step permissionStep = null;
        // If several permission steps exist, the last one in the list is the one evaluated.
        for (Step step : steps) {
            if (step.type == ItemType.PERMISSION) {
                permissionStep = step;
            }
        }
        if (permissionStep == null) {
            return;
        }
        // Permission items get their checked flags only from refreshGranted, so every holder is
        // refreshed before the flags are read.
        for (PermissionHolder holder : holders) {
            holder.refreshGranted();
        }
        boolean finished = true;
        for (Item item : permissionStep.items) {
            if (!item.checked) {
                finished = false;
                break;
            }
        }
        // goNext advances from the pager's current page, not from the permission step's own index.
        if (finished) {
            goNext();
        } else {
            Toast.makeText(this, permissionStep.toastMessage, Toast.LENGTH_SHORT).show();
        }
    }

    private static class ProvisionHolder extends ItemHolder {
        private Item item;

        @Override
        protected void bindItem(Item item) {
            this.item = item;
            binder.find(R.id.content).setText(item.descriptionResId);
            binder.find(R.id.content).getTextView().setLinkTextColor(item.activity.themeColor);
            // LinkMovementMethod makes links in the description text clickable, and they are drawn
            // in the theme colour.
            binder.find(R.id.content).getTextView().setMovementMethod(LinkMovementMethod.getInstance());
            // Each bind starts the box unchecked; the listener then copies its state into
            // item.checked, which the next button reads.
            binder.find(R.id.check_box).setChecked(false);
            binder.find(R.id.check_box).getCompoundButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ProvisionHolder.this.item.checked = isChecked;
                }
            });
        }
    }

    private static class InstructionHolder extends ItemHolder {
        @Override
        protected void bindItem(Item item) {
            // A resource id of 0 means no icon, so the icon view is removed from the layout.
            if (item.iconResId != 0) {
                ((ThemeIcon) binder.find(R.id.icon).getView()).setImageResId(item.iconResId);
            } else {
                binder.find(R.id.icon).setVisibility(View.GONE);
            }
            binder.find(R.id.title).setText(item.titleResId);
            binder.find(R.id.title).setTextColor(item.activity.themeColor);
            binder.find(R.id.content).setText(item.descriptionResId);
        }
    }

    private static class PermissionHolder extends ItemHolder {
        private Item item;

        @Override
        protected void bindItem(Item item) {
            this.item = item;
            // refreshGranted reads this.item, so the field has to be assigned first.
            refreshGranted();
            ((ThemeIcon) binder.find(R.id.granted_icon).getView()).setImageResId(R.drawable.icon_check);
            // The icon is set back to visible explicitly because the same row view may earlier
            // have been hidden by an item without an icon.
            if (this.item.iconResId != 0) {
                binder.find(R.id.icon).setVisibility(View.VISIBLE);
                ((ThemeIcon) binder.find(R.id.icon).getView()).setImageResId(this.item.iconResId);
            } else {
                binder.find(R.id.icon).setVisibility(View.GONE);
            }
            binder.find(R.id.title).setText(item.titleResId);
            binder.find(R.id.title).setTextColor(item.activity.themeColor);
            binder.find(R.id.content).setText(item.descriptionResId);
            this.item.activity.holders.add(this);
        }

        public void refreshGranted() {
            // The first denied permission unchecks the item and hides the tick. INVISIBLE keeps
            // its space, so the row does not reflow. An empty permissions array ends with the item
            // checked.
            for (String p : item.permissions) {
                if (!PermissionUtil.isGranted(p, item.activity)) {
                    item.checked = false;
                    binder.find(R.id.granted_icon).setVisibility(View.INVISIBLE);
                    return;
                }
            }
            item.checked = true;
            binder.find(R.id.granted_icon).setVisibility(View.VISIBLE);
        }
    }

    private static abstract class ItemHolder extends Presenter {
        @Override
        public void bind(Model model) {
            // Expects the model's first argument to be an Item; any other type fails the cast.
            bindItem((Item) model.getArg1());
        }

        @Override
        public void onUnbind() {

        }

        protected abstract void bindItem(Item item);
    }

    public static class ItemAdapter extends WalkrRecyclerView.WalkrAdapter<Item> {
        @Override
        protected PresenterHolder createHolder(ViewGroup parent, int viewType) {
            ViewGroup itemRoot;
            PresenterHolder presenterHolder;
            ItemHolder itemHolder;
            // viewType is the ordinal returned by getItemViewType, so values() maps it back to the
            // same constant; the default case is not reached for those ordinals.
            switch (ItemType.values()[viewType]) {
                case PERMISSION:
                    itemRoot = (ViewGroup) ViewUtils.inflate(parent, R.layout.welcome_item_permission);
                    presenterHolder = new PresenterHolder(itemRoot);
                    itemHolder = new PermissionHolder();
                    break;
                case PROVISION:
                    itemRoot = (ViewGroup) ViewUtils.inflate(parent, R.layout.welcome_item_provision);
                    presenterHolder = new PresenterHolder(itemRoot);
                    itemHolder = new ProvisionHolder();
                    break;
                case INSTRUCTION:
                    itemRoot = (ViewGroup) ViewUtils.inflate(parent, R.layout.welcome_item_instruction);
                    presenterHolder = new PresenterHolder(itemRoot);
                    itemHolder = new InstructionHolder();
                    break;
                default:
                    return null;
            }
            presenterHolder.setPresenter(itemHolder);
            return presenterHolder;
        }

        @Override
        public int getItemViewType(int index) {
            // The view type is tied to enum order, so reordering ItemType keeps this consistent
            // only because createHolder decodes the ordinal with the same enum.
            return getItem(index).type.ordinal();
        }
    }

    public enum ItemType {
        PERMISSION,
        PROVISION,
        INSTRUCTION
    }

    public class Step {
        public String title;
        public String subtitle;
        public String toastMessage;
        public List<Item> items = new ArrayList<>();
        public ItemType type;

        public Step(ItemType type) {
            this.type = type;
        }
    }

    public class Item {
        public boolean checked;
        public ItemType type;
        public String[] permissions;
        public WelcomeBaseActivity activity;

        public int iconResId = 0;
        public int titleResId = 0;
        public int descriptionResId = 0;

        public Item(ItemType type, WelcomeBaseActivity activity) {
            this.activity = activity;
            this.type = type;
            // Instruction items need no user action, so they start checked and never block the
            // next button.
            this.checked = (type == ItemType.INSTRUCTION);
        }
    }

    public static class StepFragment extends Fragment {
        public Step step;
        public ItemAdapter adapter;
        public WalkrRecyclerView recyclerView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.welcome_fragment, container, false);
            recyclerView = root.findViewById(R.id.recycler_view);
            return root;
        }

        public void setStep(Step step) {
            this.step = step;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            // The pager adapter sets step directly. A fragment recreated by the framework has only
            // its arguments, so it looks its step up by the saved position.
            if (step == null && getArguments() != null) {
                step = ((WelcomeBaseActivity) getActivity()).steps.get(getArguments().getInt("step_position"));
            }
            adapter = new ItemAdapter();
            adapter.setData(step.items);
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            recyclerView.setAdapter(adapter);
            super.onViewCreated(view, savedInstanceState);
        }
    }

    private class StepPagerAdapter extends FragmentPagerAdapter {
        public StepPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return steps.size();
        }

        @Override
        public Fragment getItem(int position) {
            StepFragment fragment = new StepFragment();
            // The position is saved in the arguments so that a recreated fragment can find its
            // step again without setStep.
            Bundle args = new Bundle();
            args.putInt("step_position", position);
            fragment.setArguments(args);
            fragment.setStep(steps.get(position));
            return fragment;
        }
    }
}
