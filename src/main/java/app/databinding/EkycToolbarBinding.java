/*
 * Binds the ekyc_toolbar layout: a ConstraintLayout root with start and end image views and a
 * title text view. inflate builds the tree and calls bind, which checks endImageView,
 * startImageView and titleTv in that order and throws with the first missing ID's resource name;
 * the binding is built only when all three exist.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import my.com.m1.ekyc.R;

public final class EkycToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView endImageView;

  @NonNull
  public final AppCompatImageView startImageView;

  @NonNull
  public final TextView titleTv;

  private EkycToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView endImageView, @NonNull AppCompatImageView startImageView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.endImageView = endImageView;
    this.startImageView = startImageView;
    this.titleTv = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EkycToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching happens through addView so the value passed to bind
    // is the ConstraintLayout, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.ekyc_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EkycToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.endImageView;
      AppCompatImageView endImageView = ViewBindings.findChildViewById(rootView, id);
      if (endImageView == null) {
        break missingId;
      }

      id = R.id.startImageView;
      AppCompatImageView startImageView = ViewBindings.findChildViewById(rootView, id);
      if (startImageView == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top view is not a ConstraintLayout.
      return new EkycToolbarBinding((ConstraintLayout) rootView, endImageView, startImageView,
          titleText);
    }
    // getResourceName returns the ID's package:type/name form, which is appended to the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
