/*
 * Gives typed access to the capture result layout's two action buttons, frame container and video
 * player view. Both inflate overloads build the view tree and hand its root to bind. Bind looks up
 * the four children by id in a fixed order and returns an instance only when all are found;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package com.ixsafen.android.sdk.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsafen.android.sdk.capture.R;
import com.ixsafen.android.sdk.capture.ui.widget.Button;
import com.ixsafen.android.sdk.capture.ui.widget.ScalableVideoPlayerView;

/**
 * Holds the views of ixsafen_fragment_flow_capture_result. Every field is set once, in bind, and is
 * never null after construction.
 */
public final class IxsafenFragmentFlowCaptureResultBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns it typed as LinearLayout because bind casts
   * the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFirstAction;

  @NonNull
  public final Button btnSecondAction;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final ScalableVideoPlayerView videoPreview;

  private IxsafenFragmentFlowCaptureResultBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnFirstAction, @NonNull Button btnSecondAction,
      @NonNull FrameLayout videoContainer, @NonNull ScalableVideoPlayerView videoPreview) {
    this.rootView = rootView;
    this.btnFirstAction = btnFirstAction;
    this.btnSecondAction = btnSecondAction;
    this.videoContainer = videoContainer;
    this.videoPreview = videoPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IxsafenFragmentFlowCaptureResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into layout params until a
    // caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IxsafenFragmentFlowCaptureResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the inflater returns the layout's root instead of
    // parent while parent still shapes the layout params; attachToParent true therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.ixsafen_fragment_flow_capture_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IxsafenFragmentFlowCaptureResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Any break lands on the throw below with id still set to the lookup that failed. For example,
    // if btnFirstAction is found but btnSecondAction is not, the message names btnSecondAction and
    // the last two lookups never run.
    missingId: {
      id = R.id_2.btnFirstAction;
      Button btnFirstAction = ViewBindings.findChildViewById(rootView, id);
      if (btnFirstAction == null) {
        break missingId;
      }

      id = R.id_2.btnSecondAction;
      Button btnSecondAction = ViewBindings.findChildViewById(rootView, id);
      if (btnSecondAction == null) {
        break missingId;
      }

      id = R.id_2.videoContainer;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id_2.videoPreview;
      ScalableVideoPlayerView videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
        break missingId;
      }

      // The root is cast only after all four children are found; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new IxsafenFragmentFlowCaptureResultBinding((LinearLayout) rootView, btnFirstAction,
          btnSecondAction, videoContainer, videoPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
