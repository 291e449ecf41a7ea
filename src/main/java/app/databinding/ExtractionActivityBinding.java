/*
 * Gives typed access to the seven required views of extraction_activity: a camera view, a capture
 * control, a frame and a preview image, next and refresh buttons, and a toolbar. The inflate
 * overloads inflate the layout and pass its root to bind. bind looks up each child by id in order
 * and constructs the binding only when every lookup succeeds. Otherwise it throws a
 * NullPointerException naming the first id that was not found.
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
import com.otaliastudios.cameraview.CameraView;
import my.com.m1.ekyc.base.components.ekycloadingimageview.EkycLoadingButton;
import my.com.m1.ekyc.base.components.ekycloadingimageview.EkycLoadingImageView;
import my.com.m1.ekyc.base.components.toolbar.EkycToolbar;
import my.com.m1.ekyc.R;

/** Typed references to the views of extraction_activity. */
public final class ExtractionActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot and typed as ConstraintLayout, so callers need no cast.
   */
  @NonNull private final ConstraintLayout rootView;
  /**
   * Every view field is final and assigned only by the private constructor.
   */
  @NonNull public final CameraView cameraView;
  @NonNull public final EkycLoadingImageView captureBtn;
  @NonNull public final AppCompatImageView frame;
  @NonNull public final EkycLoadingButton nextImgv;
  @NonNull public final AppCompatImageView preview;
  @NonNull public final EkycLoadingButton refreshImgv;
  @NonNull public final EkycToolbar toolbar;

  /**
   * Private; bind is the sole caller and has checked every argument for null.
   */
  private ExtractionActivityBinding(@NonNull ConstraintLayout rootView, @NonNull CameraView cameraView, @NonNull EkycLoadingImageView captureBtn, @NonNull AppCompatImageView frame, @NonNull EkycLoadingButton nextImgv, @NonNull AppCompatImageView preview, @NonNull EkycLoadingButton refreshImgv, @NonNull EkycToolbar toolbar) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.captureBtn = captureBtn;
    this.frame = frame;
    this.nextImgv = nextImgv;
    this.preview = preview;
    this.refreshImgv = refreshImgv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtractionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExtractionActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root its layout params; attach stays false so the inflated root,
    // not the parent, is returned.
    View root = inflater.inflate(R.layout.extraction_activity, parent, false);
    if (attachToParent) {
      // Callers passing true must supply a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtractionActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cameraView field is found under the id camera, whose name differs from the field.
      id = R.id.camera;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) break missingId;
      id = R.id.captureBtn;
      EkycLoadingImageView captureBtn = ViewBindings.findChildViewById(rootView, id);
      if (captureBtn == null) break missingId;
      id = R.id.frame;
      AppCompatImageView frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) break missingId;
      id = R.id.nextImgv;
      EkycLoadingButton nextImgv = ViewBindings.findChildViewById(rootView, id);
      if (nextImgv == null) break missingId;
      id = R.id.preview;
      AppCompatImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) break missingId;
      id = R.id.refreshImgv;
      EkycLoadingButton refreshImgv = ViewBindings.findChildViewById(rootView, id);
      if (refreshImgv == null) break missingId;
      // The toolbar field uses the id toolBar, spelled differently from the field.
      id = R.id.toolBar;
      EkycToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) break missingId;

      // Throws ClassCastException if the root of extraction_activity is not a ConstraintLayout.
      return new ExtractionActivityBinding((ConstraintLayout) rootView, cameraView, captureBtn, frame, nextImgv, preview, refreshImgv, toolbar);
    }
    // Only the first missing id in lookup order is named, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
