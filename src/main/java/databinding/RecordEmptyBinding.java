/*
 * Wraps the one-view layout record_empty: inflate builds it, bind checks and casts the root, and
 * getRoot hands back the same TextView.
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
 * Binding for record_empty, a single TextView with no children.
 */
public final class RecordEmptyBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private RecordEmptyBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the TextView itself; attaching, when asked, is done afterwards by addView.
    View root = inflater.inflate(R.layout.record_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordEmptyBinding bind(@NonNull View rootView) {
    // There are no children to search, so this check alone rejects a null root, with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the root is not a TextView.
    return new RecordEmptyBinding((TextView) rootView);
  }
}
