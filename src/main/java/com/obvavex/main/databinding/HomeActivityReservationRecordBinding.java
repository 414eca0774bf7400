/*
 * Holds typed references to the views of the reservation record layout so callers avoid repeated
 * id lookups. Either inflate overload builds the view tree and hands its root to bind. bind
 * resolves emptyButton, llEmpty and rcList in that order and passes them, with the root, to the
 * private constructor. All fields are final, so a binding always points at the tree it was built
 * from, and getRoot returns the same FrameLayout on every call.
 */
package com.obvavex.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.main.R;

/**
 * Binding for home_activity_reservation_record: the record list and the empty state with its
 * button, under a FrameLayout root. All three are required.
 */
public final class HomeActivityReservationRecordBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type from View
   * to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View emptyButton;

  @NonNull
  public final View llEmpty;

  @NonNull
  public final RecyclerView rcList;

  private HomeActivityReservationRecordBinding(@NonNull FrameLayout rootView,
      @NonNull View emptyButton, @NonNull View llEmpty, @NonNull RecyclerView rcList) {
    this.rootView = rootView;
    this.emptyButton = emptyButton;
    this.llEmpty = llEmpty;
    this.rcList = rcList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeActivityReservationRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the layout_ attributes on the layout's root are not turned into
    // LayoutParams; a container gives the root default ones when it is added later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeActivityReservationRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. When attachToParent is true it must not be null.
    View root = inflater.inflate(R.layout.home_activity_reservation_record, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeActivityReservationRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup overwrites id before searching, so after a break id holds the first required id
    // not found. With llEmpty absent, the message names llEmpty even if rcList is absent too.
    missingId: {
      id = R.id.emptyButton;
      View emptyButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyButton == null) {
        break missingId;
      }

      id = R.id.llEmpty;
      View llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.rcList;
      RecyclerView rcList = ViewBindings.findChildViewById(rootView, id);
      if (rcList == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the view passed in is not a FrameLayout, so bind
      // accepts only a root whose type matches this layout's.
      return new HomeActivityReservationRecordBinding((FrameLayout) rootView, emptyButton, llEmpty,
          rcList);
    }
    // getResourceName gives the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
