/*
 * Gives typed access to the three required views of the m1_kyc layout: an id type dropdown, a next
 * button and a toolbar. The inflate overloads inflate the layout and pass its root to bind. bind
 * finds each child by id and builds the binding only when all three exist. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import my.com.m1.ekyc.base.components.dropdown.EkycDropDown;
import my.com.m1.ekyc.base.components.ekycloadingimageview.EkycLoadingButton;
import my.com.m1.ekyc.base.components.toolbar.EkycToolbar;
import my.com.m1.ekyc.R;

/** Typed references to the views of m1_kyc. */
public final class M1KycBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;
  /**
   * Fields are final and set once by the private constructor, so none is ever null.
   */
  @NonNull public final EkycDropDown idTypeDropdown;
  @NonNull public final EkycLoadingButton nextImgv;
  @NonNull public final EkycToolbar toolbar;

  private M1KycBinding(@NonNull ConstraintLayout rootView, @NonNull EkycDropDown idTypeDropdown, @NonNull EkycLoadingButton nextImgv, @NonNull EkycToolbar toolbar) {
    this.rootView = rootView;
    this.idTypeDropdown = idTypeDropdown;
    this.nextImgv = nextImgv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static M1KycBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static M1KycBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root; parent only supplies layout params.
    View root = inflater.inflate(R.layout.m1_kyc, parent, false);
    if (attachToParent) {
      // This call needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static M1KycBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order, and the first failure skips the rest.
      id = R.id.idTypeDropdown;
      EkycDropDown idTypeDropdown = ViewBindings.findChildViewById(rootView, id);
      if (idTypeDropdown == null) break missingId;
      id = R.id.nextImgv;
      EkycLoadingButton nextImgv = ViewBindings.findChildViewById(rootView, id);
      if (nextImgv == null) break missingId;
      // The toolbar field is found under the id toolBar.
      id = R.id.toolBar;
      EkycToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) break missingId;

      // Throws ClassCastException if the root of m1_kyc is not a ConstraintLayout.
      return new M1KycBinding((ConstraintLayout) rootView, idTypeDropdown, nextImgv, toolbar);
    }
    // getResourceName gives the full name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
