/*
 * Binds the info layout's confirm and discard buttons, check icon, icon background and text to
 * typed fields. inflate turns the layout resource into views and passes the root to bind. Bind
 * checks five ids in order and either builds the binding from them or throws, naming the first id
 * with no matching view.
 */
package com.ixsafen.android.sdk.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsafen.android.sdk.capture.R;
import com.ixsafen.android.sdk.capture.ui.widget.Button;

/**
 * Holds the views of ixsafen_fragment_flow_info. All five child fields are required and non-null
 * once bind returns.
 */
public final class IxsafenFragmentFlowInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnDiscard;

  @NonNull
  public final ImageView checkIcon;

  /**
   * Declared as plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View iconBackground;

  @NonNull
  public final TextView infoText;

  private IxsafenFragmentFlowInfoBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnConfirm, @NonNull Button btnDiscard, @NonNull ImageView checkIcon,
      @NonNull View iconBackground, @NonNull TextView infoText) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnDiscard = btnDiscard;
    this.checkIcon = checkIcon;
    this.iconBackground = iconBackground;
    this.infoText = infoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IxsafenFragmentFlowInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching; the caller adds getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IxsafenFragmentFlowInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ixsafen_fragment_flow_info, parent, false);
    // Attaching is done here rather than by the inflater, so the inflated value is still the
    // layout root that bind expects; this addView needs parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IxsafenFragmentFlowInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id_2.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id_2.btnDiscard;
      Button btnDiscard = ViewBindings.findChildViewById(rootView, id);
      if (btnDiscard == null) {
        break missingId;
      }

      id = R.id_2.checkIcon;
      // findChildViewById is generic and its result is cast to ImageView at this assignment. A
      // view of another class under this id therefore throws ClassCastException instead of
      // reaching the missing-id throw.
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id_2.iconBackground;
      View iconBackground = ViewBindings.findChildViewById(rootView, id);
      if (iconBackground == null) {
        break missingId;
      }

      id = R.id_2.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views; the LinearLayout cast is the last
      // check.
      return new IxsafenFragmentFlowInfoBinding((LinearLayout) rootView, btnConfirm, btnDiscard,
          checkIcon, iconBackground, infoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
