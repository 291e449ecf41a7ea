/*
 * Gives typed access to the views of the ekyc_info layout, so callers do not repeat id lookups.
 * Either inflate overload builds the layout and hands its root to bind. bind looks up each
 * required child by id and builds the binding only when all eight are found. The first absent id
 * ends the lookup and raises a NullPointerException naming that id. getRoot returns the root
 * ConstraintLayout, which callers pass to setContentView or return as a fragment view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import my.com.m1.ekyc.base.components.editText.EkycEditText;
import my.com.m1.ekyc.base.components.ekycloadingimageview.EkycLoadingButton;
import my.com.m1.ekyc.base.components.toolbar.EkycToolbar;
import my.com.m1.ekyc.R;

/** Typed references to the views of ekyc_info. */
public final class EkycInfoBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, the accessor that ViewBinding requires.
   */
  @NonNull private final ConstraintLayout rootView;
  /**
   * Every view field is final and set once by the private constructor, so a binding always holds
   * the views bind found.
   */
  @NonNull public final EkycEditText editLayoutDateOfBirth;
  @NonNull public final EkycEditText editLayoutFirstName;
  @NonNull public final EkycEditText editLayoutIdNumber;
  @NonNull public final EkycEditText editLayoutLastName;
  @NonNull public final EkycEditText editLayoutNationality;
  @NonNull public final EkycLoadingButton nextImgv;
  @NonNull public final AppCompatImageView prevImgv;
  @NonNull public final EkycToolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private EkycInfoBinding(@NonNull ConstraintLayout rootView, @NonNull EkycEditText editLayoutDateOfBirth, @NonNull EkycEditText editLayoutFirstName, @NonNull EkycEditText editLayoutIdNumber, @NonNull EkycEditText editLayoutLastName, @NonNull EkycEditText editLayoutNationality, @NonNull EkycLoadingButton nextImgv, @NonNull AppCompatImageView prevImgv, @NonNull EkycToolbar toolbar) {
    this.rootView = rootView;
    this.editLayoutDateOfBirth = editLayoutDateOfBirth;
    this.editLayoutFirstName = editLayoutFirstName;
    this.editLayoutIdNumber = editLayoutIdNumber;
    this.editLayoutLastName = editLayoutLastName;
    this.editLayoutNationality = editLayoutNationality;
    this.nextImgv = nextImgv;
    this.prevImgv = prevImgv;
    this.toolbar = toolbar;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EkycInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EkycInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false still gives the root the parent's layout params, and the
    // call returns the inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.ekyc_info, parent, false);
    if (attachToParent) {
      // A caller passing true must also pass a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EkycInfoBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each failed lookup breaks out while id still holds the id that was not
    // found, and the code after the block reports it.
    missingId: {
      id = R.id.editLayoutDateOfBirth;
      EkycEditText editLayoutDateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (editLayoutDateOfBirth == null) break missingId;
      id = R.id.editLayoutFirstName;
      EkycEditText editLayoutFirstName = ViewBindings.findChildViewById(rootView, id);
      if (editLayoutFirstName == null) break missingId;
      id = R.id.editLayoutIdNumber;
      EkycEditText editLayoutIdNumber = ViewBindings.findChildViewById(rootView, id);
      if (editLayoutIdNumber == null) break missingId;
      id = R.id.editLayoutLastName;
      EkycEditText editLayoutLastName = ViewBindings.findChildViewById(rootView, id);
      if (editLayoutLastName == null) break missingId;
      id = R.id.editLayoutNationality;
      EkycEditText editLayoutNationality = ViewBindings.findChildViewById(rootView, id);
      if (editLayoutNationality == null) break missingId;
      id = R.id.nextImgv;
      EkycLoadingButton nextImgv = ViewBindings.findChildViewById(rootView, id);
      if (nextImgv == null) break missingId;
      id = R.id.prevImgv;
      AppCompatImageView prevImgv = ViewBindings.findChildViewById(rootView, id);
      if (prevImgv == null) break missingId;
      // The toolbar field is found under the id toolBar, which is spelled differently from the
      // field.
      id = R.id.toolBar;
      EkycToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) break missingId;

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new EkycInfoBinding((ConstraintLayout) rootView, editLayoutDateOfBirth, editLayoutFirstName, editLayoutIdNumber, editLayoutLastName, editLayoutNationality, nextImgv, prevImgv, toolbar);
    }
    // Only the first missing id in lookup order is reported, even when several views are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
