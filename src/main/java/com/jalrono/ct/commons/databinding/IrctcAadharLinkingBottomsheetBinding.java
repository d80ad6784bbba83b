/*
 * View binding of irctc_aadhar_linking_bottomsheet, in the form the build generates.
 */
package com.jalrono.ct.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalrono.ct.commons.R;

/**
 * Binds the eight views of irctc_aadhar_linking_bottomsheet: four TextViews (cancel, desc,
 * laterOrChangeIrctcId, title), one ImageView and three Buttons; the binding sets no text or
 * visibility, so what each shows is left to the caller.
 */
public final class IrctcAadharLinkingBottomsheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView imageStatus;

  @NonNull
  public final TextView laterOrChangeIrctcId;

  @NonNull
  public final Button linkNow;

  @NonNull
  public final Button notifyMeOrGotIt;

  @NonNull
  public final Button retry;

  @NonNull
  public final TextView title;

  /**
   * Private, so each field is set once from views that bind has already found non-null.
   */
  private IrctcAadharLinkingBottomsheetBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel, @NonNull TextView desc, @NonNull ImageView imageStatus, @NonNull TextView laterOrChangeIrctcId, @NonNull Button linkNow, @NonNull Button notifyMeOrGotIt, @NonNull Button retry, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.desc = desc;
    this.imageStatus = imageStatus;
    this.laterOrChangeIrctcId = laterOrChangeIrctcId;
    this.linkNow = linkNow;
    this.notifyMeOrGotIt = notifyMeOrGotIt;
    this.retry = retry;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IrctcAadharLinkingBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes in the XML are not turned into layout params
    // until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IrctcAadharLinkingBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because inflate would otherwise return the parent;
    // attaching by addView below keeps bind working on the inflated layout root.
    View root = inflater.inflate(R.layout.irctc_aadhar_linking_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IrctcAadharLinkingBottomsheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Eight lookups in field order, with id assigned before each, so a break leaves it on the
    // first missing view; if linkNow is missing, cancel, desc, imageStatus and
    // laterOrChangeIrctcId are found, id ends as R.id.linkNow and the last three are never
    // searched.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.imageStatus;
      ImageView imageStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageStatus == null) {
        break missingId;
      }

      id = R.id.laterOrChangeIrctcId;
      TextView laterOrChangeIrctcId = ViewBindings.findChildViewById(rootView, id);
      if (laterOrChangeIrctcId == null) {
        break missingId;
      }

      id = R.id.linkNow;
      Button linkNow = ViewBindings.findChildViewById(rootView, id);
      if (linkNow == null) {
        break missingId;
      }

      id = R.id.notifyMeOrGotIt;
      Button notifyMeOrGotIt = ViewBindings.findChildViewById(rootView, id);
      if (notifyMeOrGotIt == null) {
        break missingId;
      }

      id = R.id.retry;
      Button retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the root must be a LinearLayout for the
      // cast.
      return new IrctcAadharLinkingBottomsheetBinding((LinearLayout) rootView, cancel, desc, imageStatus, laterOrChangeIrctcId, linkNow, notifyMeOrGotIt, retry, title);
    }
    // Builds the message from the resource name of the id the block left behind and throws
    // NullPointerException, so no partial binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
