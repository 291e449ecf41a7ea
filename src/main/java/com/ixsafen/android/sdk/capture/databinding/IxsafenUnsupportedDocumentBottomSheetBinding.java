/*
 * Binds the unsupported-document bottom sheet's title, description and two buttons, alternative
 * document and dismiss, to typed fields under a RelativeLayout root. Both inflate overloads lead
 * to bind, which resolves the four ids in order. Bind builds the binding only when all are
 * present; otherwise it throws with the first missing id's name.
 */
package com.ixsafen.android.sdk.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsafen.android.sdk.capture.R;

/**
 * Holds the views of ixsafen_unsupported_document_bottom_sheet. This binding uses
 * android.widget.Button for its buttons.
 */
public final class IxsafenUnsupportedDocumentBottomSheetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button alternativeDocument;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button dismiss;

  @NonNull
  public final TextView title;

  private IxsafenUnsupportedDocumentBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull Button alternativeDocument, @NonNull TextView description, @NonNull Button dismiss,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.alternativeDocument = alternativeDocument;
    this.description = description;
    this.dismiss = dismiss;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IxsafenUnsupportedDocumentBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the caller to place getRoot() in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IxsafenUnsupportedDocumentBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the sheet's own root; with attachToParent true it is
    // added to parent here, which must then be non-null.
    View root = inflater.inflate(R.layout.ixsafen_unsupported_document_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IxsafenUnsupportedDocumentBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The checks run alternativeDocument, description, dismiss, title; if dismiss is missing, id
    // is dismiss's id at the break and title is never looked up.
    missingId: {
      id = R.id_2.alternativeDocument;
      Button alternativeDocument = ViewBindings.findChildViewById(rootView, id);
      if (alternativeDocument == null) {
        break missingId;
      }

      id = R.id_2.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id_2.dismiss;
      Button dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id_2.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Built only once all four lookups succeed; the root must be a RelativeLayout for this cast
      // to pass.
      return new IxsafenUnsupportedDocumentBottomSheetBinding((RelativeLayout) rootView,
          alternativeDocument, description, dismiss, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
