/*
 * Binds activity_invite_list from the fund module's resources and keeps the invite button, the
 * list and the empty placeholder as required children. inflate builds the tree and passes it to
 * bind, which looks up the three ids in order and throws, naming the first one absent. The
 * RecyclerView is typed as such, so an adapter and layout manager can be set on it directly.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.fund.R;

/**
 * Views of activity_invite_list: the invited friends and the invite button.
 */
public final class ActivityInviteListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View btnInvite;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View vEmpty;

  private ActivityInviteListBinding(@NonNull LinearLayout rootView, @NonNull View btnInvite,
      @NonNull RecyclerView recyclerView, @NonNull View vEmpty) {
    this.rootView = rootView;
    this.btnInvite = btnInvite;
    this.recyclerView = recyclerView;
    this.vEmpty = vEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated detached, and its own size attributes wait for whoever
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false. The root is added to parent afterwards only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_invite_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If btnInvite and recyclerView are found but vEmpty is not, id is left at vEmpty and the
    // thrown message ends with id/vEmpty.
    missingId: {
      id = R.id.btnInvite;
      // findChildViewById searches the root's descendants, not the root itself.
      View btnInvite = ViewBindings.findChildViewById(rootView, id);
      if (btnInvite == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      // Reached only with all three found, and the root must be a LinearLayout for the cast.
      return new ActivityInviteListBinding((LinearLayout) rootView, btnInvite, recyclerView,
          vEmpty);
    }
    // getResourceName turns the int id into package:id/name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
