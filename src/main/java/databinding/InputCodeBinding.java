/*
 * Binds input_code's LinearLayout root and its three children. inflate creates the layout and
 * delegates to bind. bind must find btnConfirm, etCode and ivScan below the root, or it throws
 * NullPointerException with the name of the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.fund.R;

/**
 * Views of input_code: the invite code field, the scan button and the confirm button.
 */
public final class InputCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View btnConfirm;

  /**
   * Typed as EditText, so bind rejects any other class here with ClassCastException. It is the
   * only field here that exposes text input.
   */
  @NonNull
  public final EditText etCode;

  @NonNull
  public final View ivScan;

  /**
   * Private, so only bind builds a binding, after all three lookups succeed.
   */
  private InputCodeBinding(@NonNull LinearLayout rootView, @NonNull View btnConfirm,
      @NonNull EditText etCode, @NonNull View ivScan) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etCode = etCode;
    this.ivScan = ivScan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's root rather than parent because attaching is left to addView. With
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.input_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If btnConfirm and etCode exist but ivScan does not, id is R.id.ivScan at the break and the
    // message names ivScan.
    missingId: {
      id = R.id.btnConfirm;
      View btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.etCode;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.ivScan;
      View ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new InputCodeBinding((LinearLayout) rootView, btnConfirm, etCode, ivScan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
