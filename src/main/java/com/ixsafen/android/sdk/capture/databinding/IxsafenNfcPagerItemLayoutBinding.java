/*
 * Binds the NFC pager item layout's image and text views to typed fields. inflate builds the views
 * and bind finds both children by id, throwing a NullPointerException that names whichever of the
 * two is missing first.
 */
package com.ixsafen.android.sdk.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsafen.android.sdk.capture.R;

/**
 * Holds the two views of ixsafen_nfc_pager_item_layout, under a ConstraintLayout root.
 */
public final class IxsafenNfcPagerItemLayoutBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout; bind casts the root to it, so the layout root must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView nfcPagerItemImageView;

  @NonNull
  public final TextView nfcPagerItemText;

  private IxsafenNfcPagerItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView nfcPagerItemImageView, @NonNull TextView nfcPagerItemText) {
    this.rootView = rootView;
    this.nfcPagerItemImageView = nfcPagerItemImageView;
    this.nfcPagerItemText = nfcPagerItemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IxsafenNfcPagerItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IxsafenNfcPagerItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so root is the item layout itself; attaching, when asked
    // for, happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.ixsafen_nfc_pager_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IxsafenNfcPagerItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // If nfcPagerItemImageView is absent, the break fires with its id and nfcPagerItemText is not
    // checked; if only the text is absent, its id is reported.
    missingId: {
      id = R.id_2.nfcPagerItemImageView;
      ImageView nfcPagerItemImageView = ViewBindings.findChildViewById(rootView, id);
      if (nfcPagerItemImageView == null) {
        break missingId;
      }

      id = R.id_2.nfcPagerItemText;
      TextView nfcPagerItemText = ViewBindings.findChildViewById(rootView, id);
      if (nfcPagerItemText == null) {
        break missingId;
      }

      return new IxsafenNfcPagerItemLayoutBinding((ConstraintLayout) rootView,
          nfcPagerItemImageView, nfcPagerItemText);
    }
    // id is the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
