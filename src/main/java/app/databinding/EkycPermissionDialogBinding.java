/*
 * Binds the ekyc_permission_dialog layout, a CardView root holding cancel and try-again buttons,
 * an image and a title. inflate creates the tree and hands its root to bind, which requires four
 * child IDs in a fixed order and throws with the resource name of the first one missing. The
 * private constructor is called only after all four are found, so no binding exists with a null
 * view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import my.com.m1.ekyc.R;

public final class EkycPermissionDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AppCompatImageView dialogImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final AppCompatButton tryAgainButton;

  private EkycPermissionDialogBinding(@NonNull CardView rootView,
      @NonNull AppCompatButton cancelButton, @NonNull AppCompatImageView dialogImage,
      @NonNull TextView titleText, @NonNull AppCompatButton tryAgainButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.dialogImage = dialogImage;
    this.titleText = titleText;
    this.tryAgainButton = tryAgainButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EkycPermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached and has no
    // layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EkycPermissionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView after inflating rather than by the inflater, keeping
    // root as the CardView that bind casts; a true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.ekyc_permission_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EkycPermissionDialogBinding bind(@NonNull View rootView) {
    int id;
    // For example, if cancelBtn and dialogImgv are found but titleTv is not, id is left at
    // R.id.titleTv when the break happens and the message names it.
    missingId: {
      id = R.id.cancelBtn;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.dialogImgv;
      AppCompatImageView dialogImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogImage == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tryAgainBtn;
      AppCompatButton tryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainButton == null) {
        break missingId;
      }

      return new EkycPermissionDialogBinding((CardView) rootView, cancelButton, dialogImage,
          titleText, tryAgainButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
