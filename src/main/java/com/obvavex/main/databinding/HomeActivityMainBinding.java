/*
 * Binds the home_activity_main layout's root and five child views to final fields. inflate
 * inflates the layout and passes its root to bind, which looks up the children by id in ASCII
 * order of their names. bind throws a NullPointerException naming the first id it cannot find. The
 * root must be a RelativeLayout.
 */
package com.obvavex.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.main.R;
import com.obvavex.view.ss.SuperTextView;

public final class HomeActivityMainBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout containerRoot;

    @NonNull
    public final FrameLayout mainBottomLayout;

    @NonNull
    public final FrameLayout mainContainer;

    @NonNull
    public final SuperTextView homeTabIcon;

    @NonNull
    public final SuperTextView mineTabIcon;

    @NonNull
    public final SuperTextView watchTabIcon;

    /**
     * mainContainer comes before containerRoot in the parameter list, although the fields are
     * assigned in another order; the two have different types, so a swap there would not compile.
     */
    private HomeActivityMainBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout mainContainer, @NonNull RelativeLayout containerRoot,
            @NonNull FrameLayout mainBottomLayout, @NonNull SuperTextView homeTabIcon,
            @NonNull SuperTextView mineTabIcon, @NonNull SuperTextView watchTabIcon) {
        this.rootView = rootView;
        this.containerRoot = containerRoot;
        this.mainBottomLayout = mainBottomLayout;
        this.mainContainer = mainContainer;
        this.homeTabIcon = homeTabIcon;
        this.mineTabIcon = mineTabIcon;
        this.watchTabIcon = watchTabIcon;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and attaches below, so bind receives the layout's root
        // rather than the parent.
        View root = inflater.inflate(R.layout.home_activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeActivityMainBinding bind(@NonNull View rootView) {
        // Views are looked up in a fixed order; the first missing id is reported.
        int id;
        missingId: {
            id = R.id.flMainContainer;
            FrameLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
            if (mainContainer == null) {
                break missingId;
            }

            // containerRoot is the root itself, cast directly rather than looked up, so it can
            // never be reported missing. Because getRoot returns the same object, the two are one
            // view.
            RelativeLayout containerRoot = (RelativeLayout) rootView;

            id = R.id.llMainBottom;
            FrameLayout mainBottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainBottomLayout == null) {
                break missingId;
            }

            id = R.id.mainTabHomeIcon;
            SuperTextView homeTabIcon = ViewBindings.findChildViewById(rootView, id);
            if (homeTabIcon == null) {
                break missingId;
            }

            id = R.id.mainTabMineIcon;
            SuperTextView mineTabIcon = ViewBindings.findChildViewById(rootView, id);
            if (mineTabIcon == null) {
                break missingId;
            }

            id = R.id.mainTabWatchIcon;
            SuperTextView watchTabIcon = ViewBindings.findChildViewById(rootView, id);
            if (watchTabIcon == null) {
                break missingId;
            }

            // The root is cast twice, once above for containerRoot and once here, so a
            // non-RelativeLayout root throws ClassCastException at the earlier cast.
            return new HomeActivityMainBinding((RelativeLayout) rootView, mainContainer,
                    containerRoot, mainBottomLayout, homeTabIcon, mineTabIcon, watchTabIcon);
        }
        // id holds the lookup that broke out of the block; getResourceName gives its full name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
