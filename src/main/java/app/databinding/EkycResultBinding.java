/*
 * Gives typed access to the single required finishImgv button of the ekyc_result layout. The
 * inflate overloads build the layout and pass its root to bind. bind returns a binding only if
 * finishImgv is found, and otherwise throws a NullPointerException naming that id.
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
import my.com.m1.ekyc.base.components.ekycloadingimageview.EkycLoadingButton;
import my.com.m1.ekyc.R;

/** Typed references to the views of ekyc_result. */
public final class EkycResultBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;
  @NonNull public final EkycLoadingButton finishImgv;

  private EkycResultBinding(@NonNull ConstraintLayout rootView, @NonNull EkycLoadingButton finishImgv) {
    this.rootView = rootView;
    this.finishImgv = finishImgv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EkycResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EkycResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params even though attaching is done separately below.
    View root = inflater.inflate(R.layout.ekyc_result, parent, false);
    if (attachToParent) {
      // Attaching here needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EkycResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.finishImgv;
      EkycLoadingButton finishImgv = ViewBindings.findChildViewById(rootView, id);
      // finishImgv is the only lookup, so the error path can report only this id.
      if (finishImgv == null) break missingId;

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new EkycResultBinding((ConstraintLayout) rootView, finishImgv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
