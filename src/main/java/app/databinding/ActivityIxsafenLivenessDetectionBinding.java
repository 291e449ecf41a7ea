/*
 * Gives typed access to the views of the activity_ixsafen_liveness_detection layout. inflate
 * builds the view tree and passes its root to bind, which finds each required child by ID and
 * either wraps them in a new binding or throws naming the first ID not found. The private
 * constructor leaves bind as the only way to create an instance.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import my.com.m1.ekyc.R;
import my.com.m1.ekyc.base.components.toolbar.EkycToolbar;

/**
 * Typed references to the progress bar and toolbar of activity_ixsafen_liveness_detection;
 * construction succeeds only when both are present.
 */
public final class ActivityIxsafenLivenessDetectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EkycToolbar toolbar;

  private ActivityIxsafenLivenessDetectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull EkycToolbar toolbar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIxsafenLivenessDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIxsafenLivenessDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand so that bind gets the layout's own top
    // view rather than the parent; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_ixsafen_liveness_detection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIxsafenLivenessDetectionBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID before searching, so breaking out leaves id set to the lookup that
    // failed; if both views are missing, progress is the one reported.
    missingId: {
      id = R.id.progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolBar;
      EkycToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityIxsafenLivenessDetectionBinding((ConstraintLayout) rootView, progressBar,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
