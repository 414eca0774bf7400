/*
 * Wraps the one-view layout layout_invite_list_footer: inflate builds it, bind checks the root and
 * casts it, and getRoot returns the TextView itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvavex.fund.R;

/**
 * Binding for layout_invite_list_footer, a single TextView with no children.
 */
public final class LayoutInviteListFooterBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LayoutInviteListFooterBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInviteListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInviteListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the TextView itself, because attaching is done afterwards by addView.
    View root = inflater.inflate(R.layout.layout_invite_list_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInviteListFooterBinding bind(@NonNull View rootView) {
    // There are no children to look up, so this explicit check is what turns a null root into a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a TextView throws ClassCastException here.
    return new LayoutInviteListFooterBinding((TextView) rootView);
  }
}
