/*
 * Gives typed access to the five required views of the ekyc_status layout: a cancel button, a
 * Lottie animation, a retry button, a status image and a status text. The inflate overloads
 * inflate ekyc_status and hand the root to bind. bind finds each view by id in a fixed order and
 * builds the binding only when all five exist. The first missing id raises a NullPointerException
 * carrying its resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.airbnb.lottie.LottieAnimationView;
import my.com.m1.ekyc.base.components.ekycloadingimageview.EkycLoadingButton;
import my.com.m1.ekyc.R;

/** Typed references to the views of ekyc_status. */
public final class EkycStatusBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;
  /**
   * Fields are final and set only by the private constructor, so a binding never holds a null
   * view.
   */
  @NonNull public final AppCompatButton cancelBtn;
  @NonNull public final LottieAnimationView lottieAnimation;
  @NonNull public final EkycLoadingButton retryImgv;
  @NonNull public final AppCompatImageView statusImage;
  @NonNull public final TextView statusText;

  /**
   * Private; bind is the only caller and has already checked every argument.
   */
  private EkycStatusBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton cancelBtn, @NonNull LottieAnimationView lottieAnimation, @NonNull EkycLoadingButton retryImgv, @NonNull AppCompatImageView statusImage, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.lottieAnimation = lottieAnimation;
    this.retryImgv = retryImgv;
    this.statusImage = statusImage;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EkycStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EkycStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the layout root, even when parent is
    // given for its layout params.
    View root = inflater.inflate(R.layout.ekyc_status, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EkycStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in a fixed order; if both cancelBtn and statusText are absent, only
      // cancelBtn is reported.
      id = R.id.cancelBtn;
      AppCompatButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) break missingId;
      id = R.id.lottieAnimation;
      LottieAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation == null) break missingId;
      id = R.id.retryImgv;
      EkycLoadingButton retryImgv = ViewBindings.findChildViewById(rootView, id);
      if (retryImgv == null) break missingId;
      id = R.id.statusImage;
      AppCompatImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) break missingId;
      id = R.id.statusText;
      // statusText is a plain TextView, unlike the other views here, which are AppCompat or
      // library types.
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) break missingId;

      // Throws ClassCastException if the root of ekyc_status is not a ConstraintLayout.
      return new EkycStatusBinding((ConstraintLayout) rootView, cancelBtn, lottieAnimation, retryImgv, statusImage, statusText);
    }
    // Turns the numeric id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
