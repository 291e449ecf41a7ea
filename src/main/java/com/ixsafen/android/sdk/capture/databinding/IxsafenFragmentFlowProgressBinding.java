/*
 * Binds the progress layout's six children to typed fields under a RelativeLayout root: a timer
 * progress bar, main text, an overlay frame and two plain views, among others. inflate produces
 * the view tree and bind resolves each child by id. Bind returns an instance only when all six
 * exist; otherwise it names the first id without a view in a NullPointerException.
 */
package com.ixsafen.android.sdk.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsafen.android.sdk.capture.R;

/**
 * Holds the views of ixsafen_fragment_flow_progress. The root and progressContainer are both
 * RelativeLayouts but are distinct fields.
 */
public final class IxsafenFragmentFlowProgressBinding implements ViewBinding {
  /**
   * Returned by getRoot as a RelativeLayout; bind's cast requires the inflated root to be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed View, like middle, so bind accepts any view class carrying this id.
   */
  @NonNull
  public final View accessibilityView;

  @NonNull
  public final FrameLayout frameOverlayContainer;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final View middle;

  @NonNull
  public final RelativeLayout progressContainer;

  @NonNull
  public final ProgressBar timerProgress;

  private IxsafenFragmentFlowProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull View accessibilityView, @NonNull FrameLayout frameOverlayContainer,
      @NonNull TextView mainText, @NonNull View middle,
      @NonNull RelativeLayout progressContainer, @NonNull ProgressBar timerProgress) {
    this.rootView = rootView;
    this.accessibilityView = accessibilityView;
    this.frameOverlayContainer = frameOverlayContainer;
    this.mainText = mainText;
    this.middle = middle;
    this.progressContainer = progressContainer;
    this.timerProgress = timerProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IxsafenFragmentFlowProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root view is returned detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IxsafenFragmentFlowProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating with false, which keeps root as the
    // inflated layout rather than parent; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ixsafen_fragment_flow_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IxsafenFragmentFlowProgressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups run in the order below and stop at the first miss. For example, with
    // accessibilityView and frameOverlayContainer present but mainText absent, id holds mainText's
    // id when the break reaches the throw.
    missingId: {
      id = R.id_2.accessibilityView;
      View accessibilityView = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityView == null) {
        break missingId;
      }

      id = R.id_2.frameOverlayContainer;
      FrameLayout frameOverlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameOverlayContainer == null) {
        break missingId;
      }

      id = R.id_2.mainText;
      TextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      id = R.id_2.middle;
      View middle = ViewBindings.findChildViewById(rootView, id);
      if (middle == null) {
        break missingId;
      }

      id = R.id_2.progressContainer;
      RelativeLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id_2.timerProgress;
      // timerProgress must be a ProgressBar or a subclass; the generic lookup casts on assignment
      // and throws ClassCastException otherwise.
      ProgressBar timerProgress = ViewBindings.findChildViewById(rootView, id);
      if (timerProgress == null) {
        break missingId;
      }

      return new IxsafenFragmentFlowProgressBinding((RelativeLayout) rootView, accessibilityView,
          frameOverlayContainer, mainText, middle, progressContainer, timerProgress);
    }
    // getResourceName maps the failing id back to its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
