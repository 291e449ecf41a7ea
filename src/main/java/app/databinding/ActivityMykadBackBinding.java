/*
 * Looks up a CameraView, two image views, two loading buttons, a loading image view and a toolbar
 * in the activity_mykad_back layout and holds them as typed fields. inflate builds the tree and
 * hands its root to bind, which searches for seven child IDs in a fixed order and stops at the
 * first one absent, throwing with that ID's resource name. Only when all seven are found does bind
 * call the private constructor, which sets each final field once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.otaliastudios.cameraview.CameraView;

import my.com.m1.ekyc.R;
import my.com.m1.ekyc.base.components.ekycloadingimageview.EkycLoadingButton;
import my.com.m1.ekyc.base.components.ekycloadingimageview.EkycLoadingImageView;
import my.com.m1.ekyc.base.components.toolbar.EkycToolbar;

public final class ActivityMykadBackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final EkycLoadingImageView captureBtn;

  @NonNull
  public final AppCompatImageView frame;

  @NonNull
  public final EkycLoadingButton nextImgv;

  @NonNull
  public final AppCompatImageView preview;

  @NonNull
  public final EkycLoadingButton refreshImgv;

  @NonNull
  public final EkycToolbar toolbar;

  private ActivityMykadBackBinding(@NonNull ConstraintLayout rootView,
      @NonNull CameraView cameraView, @NonNull EkycLoadingImageView captureButton,
      @NonNull AppCompatImageView frame, @NonNull EkycLoadingButton nextButton,
      @NonNull AppCompatImageView preview, @NonNull EkycLoadingButton refreshButton,
      @NonNull EkycToolbar toolbar) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.captureBtn = captureButton;
    this.frame = frame;
    this.nextImgv = nextButton;
    this.preview = preview;
    this.refreshImgv = refreshButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMykadBackBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root comes back detached and
    // without layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMykadBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps root as the layout's top view rather
    // than the parent an attaching inflate would return; a true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_mykad_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMykadBackBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup so that after a break it names the view not found; for
    // example, if only refreshImgv is absent, the first five lookups succeed and the message names
    // refreshImgv.
    missingId: {
      id = R.id.camera;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.captureBtn;
      EkycLoadingImageView captureButton = ViewBindings.findChildViewById(rootView, id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.frame;
      AppCompatImageView frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.nextImgv;
      EkycLoadingButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.preview;
      AppCompatImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.refreshImgv;
      EkycLoadingButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.toolBar;
      EkycToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the top view is not a ConstraintLayout, and the
      // argument order must match the constructor's.
      return new ActivityMykadBackBinding((ConstraintLayout) rootView, cameraView, captureButton,
          frame, nextButton, preview, refreshButton, toolbar);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
