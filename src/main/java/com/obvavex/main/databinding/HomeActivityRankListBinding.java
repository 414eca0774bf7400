/*
 * Binds the home_activity_rank_list layout's root and four child views to final fields. inflate
 * passes the inflated root to bind, which checks ids in ASCII order of their names. bind throws a
 * NullPointerException naming the first id not found, and casts the root to RelativeLayout only
 * after all four lookups succeed.
 */
package com.obvavex.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.view.TitleView;
import com.obvavex.main.R;

public final class HomeActivityRankListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TitleView titleView;

    @NonNull
    public final View vEmpty;

    private HomeActivityRankListBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView imageView, @NonNull RecyclerView recyclerView,
            @NonNull TitleView titleView, @NonNull View vEmpty) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
        this.vEmpty = vEmpty;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeActivityRankListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeActivityRankListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for LayoutParams here; attaching happens in the next step, so
        // bind always receives this layout's root.
        View root = inflater.inflate(R.layout.home_activity_rank_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeActivityRankListBinding bind(@NonNull View rootView) {
        // Views are looked up in a fixed order; the first missing id is reported.
        int id;
        missingId: {
            // The id iv1 fills the field imageView, so the layout's view with that id must be an
            // ImageView or a subclass.
            id = R.id.iv1;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // rcList must be an androidx RecyclerView, because the lookup result is cast to that
            // class.
            id = R.id.rcList;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The id title fills titleView, typed as the base module's TitleView.
            id = R.id.title;
            TitleView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.vEmpty;
            // Typed only as View, so a view of any class with id vEmpty passes.
            View vEmpty = ViewBindings.findChildViewById(rootView, id);
            if (vEmpty == null) {
                break missingId;
            }

            // With all four found, the root is cast and the binding is built; a root of another
            // class throws ClassCastException here.
            return new HomeActivityRankListBinding((RelativeLayout) rootView, imageView,
                    recyclerView, titleView, vEmpty);
        }
        // id still holds the failing lookup, so if rcList were absent the message would name
        // rcList.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
