/*
 * Wraps the ekyc_drop_down layout, whose top view is a TextInputLayout holding an
 * AutoCompleteTextView. inflate builds the tree and calls bind, which requires only the
 * spinnerDropDown child and otherwise throws with that ID's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import my.com.m1.ekyc.R;

public final class EkycDropDownBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final AutoCompleteTextView dropDown;

  @NonNull
  public final TextInputLayout textInputLayout;

  private EkycDropDownBinding(@NonNull TextInputLayout rootView,
      @NonNull AutoCompleteTextView dropDown, @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.dropDown = dropDown;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EkycDropDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards so bind receives the TextInputLayout itself;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ekyc_drop_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EkycDropDownBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.spinnerDropDown;
      AutoCompleteTextView dropDown = ViewBindings.findChildViewById(rootView, id);
      if (dropDown == null) {
        break missingId;
      }

      // textInputLayout is the root view itself rather than a separate child, so it needs no
      // lookup and rootView and textInputLayout refer to the same object; the cast fails if the
      // top view is not a TextInputLayout.
      TextInputLayout textInputLayout = (TextInputLayout) rootView;

      return new EkycDropDownBinding((TextInputLayout) rootView, dropDown, textInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
